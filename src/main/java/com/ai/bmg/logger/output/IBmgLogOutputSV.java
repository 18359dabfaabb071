/*
 * Sink for one log record; the DB implementation queues it for asynchronous sending.
 */
package com.ai.bmg.logger.output;

import com.ai.bmg.logger.api.BmgLoggerInfo;

/**
 * 日志输出接口
 */
public interface IBmgLogOutputSV {

    public void output(BmgLoggerInfo info) throws Exception;
}
