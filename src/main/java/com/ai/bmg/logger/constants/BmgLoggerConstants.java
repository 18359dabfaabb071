/*
 * Shared string keys and values for the logger: cache key names, the status values a log record
 * carries, and middleware and Redis group names compared against configuration.
 */
package com.ai.bmg.logger.constants;

public interface BmgLoggerConstants {
	/**
	 * 缓存配置类型，缓存控制标识
	 */
	public static final String BMG_LOG = "BMG-LOG";
	public static final String BMG_LOG_CTR = "BMG-LOG-CTR";
	
	public interface LOG_STATUS{
		/**
		 * 成功日志记录
		 */
		public static final String finish = "log_finish";
		
		/**
		 * 失败日志异常
		 */
		public static final String exception = "log_exception";
	}
	
	/**
	 * Compared with MidwareFactory.getCacheType() to pick where BmgLogMidwareOutputImpl writes.
	 */
	public interface MID_WARE{
		public static final String redis = "redis";
		public static final String kafka = "kafka";
	}
	
	public interface REDIS_GROUP_TYPE{
		public static final String single = "single";
		public static final String cluster = "cluster";
	}
}
