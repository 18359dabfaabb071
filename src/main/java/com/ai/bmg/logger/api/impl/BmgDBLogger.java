/*
 * Logs one method call per thread. getLoggerInfo makes a record with a fresh unique code and
 * clears this thread's slot. start rejects a record without a code, stamps the start time and
 * binds the record to the thread. end or exception then reads the bound record, stamps times and
 * status, and hands it to the database output. The calls must run in that order on one thread.
 */
package com.ai.bmg.logger.api.impl;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.api.IBmgLogger;
import com.ai.bmg.logger.constants.BmgLoggerConstants;
import com.ai.bmg.logger.output.IBmgLogOutputSV;
import com.ai.bmg.logger.output.impl.BmgLogDBOutputImpl;
import com.ai.bmg.logger.util.DateUtil;
import com.ai.bmg.logger.util.UUIDUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * 日志输出到数据库接口实现
 */
@Component
public class BmgDBLogger implements IBmgLogger {

    /**
     * 日志输出
     */
    private static final Log log = LogFactory.getLog(BmgDBLogger.class);

    /**
     * Static, so every instance of this class shares it, yet each thread sees only its own record.
     * It is not cleared after end or exception, only by the next getLoggerInfo.
     */
    private static ThreadLocal<BmgLoggerInfo> bmgLogInfo = new ThreadLocal<BmgLoggerInfo>();

    /**
     * Each logger instance builds its own database output object.
     */
    private IBmgLogOutputSV outputSV = new BmgLogDBOutputImpl();

    @Override
    public BmgLoggerInfo getLoggerInfo() {
        BmgLoggerInfo bmgLoggerInfo = new BmgLoggerInfo();
        bmgLoggerInfo.setUniqueCode(UUIDUtil.getUUID());
        //每次获取新对象时清除当前线程中残留的日志对象
        bmgLogInfo.remove();
        return bmgLoggerInfo;
    }

    @Override
    public void start(BmgLoggerInfo info) {
        //业务开始把获取到的日志对象设置到本地变量,业务完成时从本地变量获取对象并完成日志的输出
        //检验本地日志对象的唯一码是否为空，如果为空不应该用日志
        String uniCode = info.getUniqueCode();
        // Commons-lang treats both null and "" as empty, so a record built with new and no code
        // set fails here.
        if (StringUtils.isEmpty(uniCode)) {
            log.error("BmgDBLogger.start--{}唯一码uniqueCode不能为空，BmgLoggerInfo对象必须通过方法IBmgLogger.getLoggerInfo()方式获得");
            throw new RuntimeException("BmgDBLogger.start--{}唯一码uniqueCode不能为空，BmgLoggerInfo对象必须通过方法IBmgLogger.getLoggerInfo()方式获得");
        }
        info.setStartTime(DateUtil.getNowTime());
        bmgLogInfo.set(info);
    }

    @Override
    public void end() {
        // If start was not called on this thread, get returns null and the next line throws
        // NullPointerException.
        BmgLoggerInfo info = bmgLogInfo.get();
        info.setEndTime(DateUtil.getNowTime());
        info.setStatus(BmgLoggerConstants.LOG_STATUS.finish);
        try {
            outputSV.output(info);
        } catch (Exception e) {
            log.error("BmgDBLogger.end--{}日志输出到中间件出现异常", e);
            throw new RuntimeException("BmgDBLogger.end--{}日志输出到中间件出现异常", e);
        }
    }

    @Override
    public void exception(Throwable e) {
        BmgLoggerInfo infoException = bmgLogInfo.get();
        // The two getNowTime calls are separate, so exception time and end time can differ
        // slightly.
        infoException.setExceptionTime(DateUtil.getNowTime());
        infoException.setEndTime(DateUtil.getNowTime());
        infoException.setStatus(BmgLoggerConstants.LOG_STATUS.exception);
        infoException.setThrowable(e);
        try {
            outputSV.output(infoException);
        } catch (Exception t) {
            log.error("BmgDBLogger.exception--{}日志输出到中间件出现异常", t);
            throw new RuntimeException("BmgDBLogger.exception--{}日志输出到中间件出现异常", t);
        }
    }
}
