/*
 * Follows the same per-thread lifecycle as the database logger: getLoggerInfo, then start to
 * validate and bind, then end or exception to stamp and emit. The record goes to
 * BmgLogMidwareOutputImpl instead. Its thread slot is separate from the database logger's, so a
 * record started on one logger is never seen by the other.
 */
package com.ai.bmg.logger.api.impl;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.api.IBmgLogger;
import com.ai.bmg.logger.constants.BmgLoggerConstants;
import com.ai.bmg.logger.output.IBmgLogOutputSV;
import com.ai.bmg.logger.output.impl.BmgLogMidwareOutputImpl;
import com.ai.bmg.logger.util.DateUtil;
import com.ai.bmg.logger.util.UUIDUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 中间件接口实现
 */
@Component
public class BmgMidwareLogger implements IBmgLogger {

    /**
     * 日志输出
     */
    private static final Log log = LogFactory.getLog(BmgMidwareLogger.class);

    /**
     * Shared by all instances of this class and separate per thread, cleared only when
     * getLoggerInfo runs again.
     */
    private static ThreadLocal<BmgLoggerInfo> bmgLogInfo = new ThreadLocal<BmgLoggerInfo>();

    private IBmgLogOutputSV outputSV = new BmgLogMidwareOutputImpl();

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
        // Spring's StringUtils.isEmpty is true for null or "", so a missing code stops the call
        // here before anything is bound.
        if (StringUtils.isEmpty(uniCode)) {
            log.error("BmgMidwareLogger.start--{}唯一码uniqueCode不能为空，BmgLoggerInfo对象必须通过方法IBmgLogger.getLoggerInfo()方式获得");
            throw new RuntimeException("BmgMidwareLogger.start--{}唯一码uniqueCode不能为空，BmgLoggerInfo对象必须通过方法IBmgLogger.getLoggerInfo()方式获得");
        }
        info.setStartTime(DateUtil.getNowTime());
        bmgLogInfo.set(info);
    }

    @Override
    public void end() {
        // Returns null, and the next line fails, when this thread never called start.
        BmgLoggerInfo infoEnd = bmgLogInfo.get();
        infoEnd.setEndTime(DateUtil.getNowTime());
        infoEnd.setStatus(BmgLoggerConstants.LOG_STATUS.finish);
        try {
            outputSV.output(infoEnd);
        } catch (Exception e) {
            // Failures from the output are logged, then wrapped in an unchecked exception with the
            // cause kept.
            log.error("BmgMidwareLogger.end--{}日志输出到中间件出现异常", e);
            throw new RuntimeException("BmgMidwareLogger.end--{}日志输出到中间件出现异常", e);
        }
    }

    @Override
    public void exception(Throwable e) {
        BmgLoggerInfo infoException = bmgLogInfo.get();
        // Exception and end time come from two separate clock reads.
        infoException.setExceptionTime(DateUtil.getNowTime());
        infoException.setEndTime(DateUtil.getNowTime());
        infoException.setStatus(BmgLoggerConstants.LOG_STATUS.exception);
        infoException.setThrowable(e);
        try {
            outputSV.output(infoException);
        } catch (Exception t) {
            log.error("BmgMidwareLogger.exception--{}日志输出到中间件出现异常", t);
            throw new RuntimeException("BmgMidwareLogger.exception--{}日志输出到中间件出现异常", t);
        }
    }
}
