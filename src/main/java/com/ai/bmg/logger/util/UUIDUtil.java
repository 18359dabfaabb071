/*
 * Supplies random UUID strings, used as unique codes and test keys.
 */
package com.ai.bmg.logger.util;

import java.util.UUID;

public class UUIDUtil {

	/**
	 * 随机生成的唯一码
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
