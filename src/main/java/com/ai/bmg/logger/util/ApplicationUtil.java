package com.ai.bmg.logger.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from bmg-logger.properties on the classpath; a system property of the same name wins.
 */
public class ApplicationUtil {

	private static final Properties props = new Properties();

	static {
		try (InputStream in = ApplicationUtil.class.getClassLoader().getResourceAsStream("bmg-logger.properties")) {
			// A missing file is not an error, and every key then comes from system properties
			// alone.
			if (null != in) {
				props.load(in);
			}
		} catch (Exception e) {
			throw new IllegalStateException("bmg-logger.properties cannot be read", e);
		}
	}

	public static String getStringVal(String key) {
		// Null when the key is set in neither place.
		return System.getProperty(key, props.getProperty(key));
	}
}
