/*
 * Checks that MidwareFactory's plain and hash operations round-trip typed values against a live
 * store. UUID-based keys keep runs from colliding.
 */
package com.ai.bmg.logger.cache.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ai.bmg.logger.cache.MidwareFactory;
import com.ai.bmg.logger.util.UUIDUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class RedisFactoryTest {

	/**
	 * A Redis call that waits for ever fails its test instead of hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(10);

	private final MidwareFactory commands = MidwareFactory.getInstance();

	@Test
	public void valuesComeBackAndMissingKeysGiveNull() throws Exception {
		String key = "test-" + UUIDUtil.getUUID();
		// hashPut stores 42L and hashGet returns a Long, so values keep their Java type; a missing
		// key or field gives null.
		commands.put(key, "value");
		commands.hashPut(key + "-hash", "field", 42L);
		assertEquals("value", commands.get(key));
		assertEquals(Long.valueOf(42L), commands.hashGet(key + "-hash", "field"));
		assertNull(commands.get(key + "-missing"));
		assertNull(commands.hashGet(key + "-hash", "missing"));
	}

	@Test
	public void twentyWritesInARowComplete() throws Exception {
		String key = "test-" + UUIDUtil.getUUID();
		// Twenty writes exceed a default JedisPool's eight connections; if one were not returned
		// after use, a later write would wait until the Timeout rule failed the test.
		for (int i = 0; i < 20; i++) {
			commands.hashPut(key, "field" + i, i);
		}
		assertEquals(Integer.valueOf(19), commands.hashGet(key, "field19"));
	}
}
