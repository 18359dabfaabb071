/*
 * Turns a batch of BmgLoggerInfo records into flat maps of table columns and sends the whole list
 * in one REST call to saveProcessBmgLogDB. Each map gets formatted start and finish times, an
 * isFail flag, an error message on failure, and then every entry of the record's own content. A
 * failed call is logged and rethrown as a RuntimeException, so the thread running this task sees
 * it. A null or empty list sends nothing and only logs.
 */
package com.ai.bmg.logger.output.impl;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.client.BmgControllerEnum;
import com.ai.bmg.logger.client.RestTemplateClient;
import com.ai.bmg.logger.constants.BmgLoggerConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 异步执行日志入库操作
 */
public class BmgLogAsynDBOutput implements Runnable {
	private final static Log log = LogFactory.getLog(BmgLogAsynDBOutput.class);
	private List<BmgLoggerInfo> loggerInfos;

	public BmgLogAsynDBOutput(List<BmgLoggerInfo> loggerInfos) {
		this.loggerInfos = loggerInfos;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void run() {
		if (null != loggerInfos && !loggerInfos.isEmpty()) {
			List<Map> list = new ArrayList<Map>();
			// One formatter per run, because SimpleDateFormat keeps mutable state and must not be
			// shared between threads running these tasks.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			for (BmgLoggerInfo bmgLoggerInfo : loggerInfos) {
				// 数据库表必填数据
				Map map = new HashMap();

				// 交易开始时间
				long startTimeInMill = bmgLoggerInfo.getStartTime();
				// 交易结束时间
				long endTimeInMill = bmgLoggerInfo.getEndTime();
				// The millisecond times become Dates and are formatted in the JVM's default time
				// zone.
				Date startDate = new Date();
				startDate.setTime(startTimeInMill);
				Date endDate = new Date();
				endDate.setTime(endTimeInMill);
				
				//格式化交易开始日期结束日期
				map.put("startDate", sdf.format(startDate));
				map.put("finishDate", sdf.format(endDate));
				
				/**
				 * 业务交易过程状态
				 */
				String status = bmgLoggerInfo.getStatus();
				/**
				 * 交易成功
				 */
				if (BmgLoggerConstants.LOG_STATUS.finish.equals(status)) {
					// Only the exact status "log_finish" counts as success; null or any other
					// status takes the failure branch below.
					map.put("isFail", "0");
				}
				/**
				 * 交易失败
				 */
				else {
					// 交易失败时间
					long exceptionTime = bmgLoggerInfo.getExceptionTime();
					// On failure the exception time replaces finishDate. getThrowable() must be
					// non-null here, or reading its message throws.
					Date exceptionDate = new Date();
					exceptionDate.setTime(exceptionTime);
					// 失败标识
					map.put("isFail", "1");
					// 覆盖之前的操作记录的交易结束时间
					map.put("finishDate", sdf.format(exceptionDate));
					// 失败异常原因
					map.put("errorMsg", bmgLoggerInfo.getThrowable().getMessage());
				}
				/**
				 * 其余业务动态属性
				 */
				Map content = bmgLoggerInfo.getContent();
				// Content keys are added last, so a content key such as "isFail" overrides the
				// value set above; a record with no content adds nothing.
				if (null != content) {
					map.putAll(content);
				}
				list.add(map);
			}
			try {
				// The whole batch goes in one call, so if it fails none of these records are saved
				// by this task.
				RestTemplateClient.mod(BmgControllerEnum.bmgLogController,"saveProcessBmgLogDB",list);
			} catch (Exception e) {
				log.error("BmgLogAsynDBOutput.run--{}调用restfull协议进行日志DB输出出现异常",e);
				throw new RuntimeException("BmgLogAsynDBOutput.run--{}调用restfull协议进行日志DB输出出现异常",e);
			}

		}else{
			log.info("BmgLogAsynDBOutput.run--{}异步输出日志数据到数据库内，检查出来日志数据为空，无需同步!");
		}
	}

}
