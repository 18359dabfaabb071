/*
 * Timestamp helper giving the current epoch milliseconds as a boxed Long.
 */
package com.ai.bmg.logger.util;

public class DateUtil {

	/**
	 * 当前时间的毫秒数
	 */
	public static Long getNowTime() {
		return System.currentTimeMillis();
	}
}
