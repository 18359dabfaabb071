/*
 * Common contract through which the tests drive both the middleware logger and the DB-posting
 * logger.
 */
package com.ai.bmg.logger.api;

/**
 * 日志接口：getLoggerInfo()获取日志对象，start(info)开始记录，end()或exception(e)完成输出
 */
public interface IBmgLogger {

    public BmgLoggerInfo getLoggerInfo();

    public void start(BmgLoggerInfo info);

    public void end();

    public void exception(Throwable e);
}
