/*
 * Checks the Redis path of BmgMidwareLogger against a live server. Records land in the hash named
 * BMG_LOG + "_" + the current value of the BMG_LOG_CTR key, with uniqueCode as the field. Tests
 * that change the counter put the old value back in a finally block, or "0" when it was unset, so
 * later tests see the same layout.
 */
package com.ai.bmg.logger.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.Socket;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.api.IBmgLogger;
import com.ai.bmg.logger.cache.MidwareFactory;
import com.ai.bmg.logger.constants.BmgLoggerConstants;
import com.ai.bmg.logger.util.ApplicationUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import redis.clients.jedis.HostAndPort;

public class BmgMidwareLoggerTest {

	/**
	 * A Redis call that waits for ever fails its test instead of hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(10);

	/**
	 * JUnit makes a fresh instance per test method, so each test gets its own logger.
	 */
	private final IBmgLogger logger = new BmgMidwareLogger();

	private final MidwareFactory commands = MidwareFactory.getInstance();

	/**
	 * Reads the counter first, then looks up the record in that counter's hash; counter "3", for
	 * example, picks the hash BMG_LOG + "_3".
	 */
	private BmgLoggerInfo stored(String uniqueCode) throws Exception {
		String ctr = commands.get(BmgLoggerConstants.BMG_LOG_CTR);
		return commands.hashGet(BmgLoggerConstants.BMG_LOG + "_" + ctr, uniqueCode);
	}

	@Test
	public void finishedAndFailedCallsAreStored() throws Exception {
		BmgLoggerInfo info = logger.getLoggerInfo();
		info.addContent("order", "42");
		info.addContent("user", "alice");
		// end() must set endTime and status log_finish, and both content entries must survive the
		// trip through Redis.
		logger.start(info);
		logger.end();
		BmgLoggerInfo done = stored(info.getUniqueCode());
		assertEquals("log_finish", done.getStatus());
		assertNotNull(done.getStartTime());
		assertNotNull(done.getEndTime());
		assertEquals("42", done.getContent().get("order"));
		assertEquals("alice", done.getContent().get("user"));

		info = logger.getLoggerInfo();
		logger.start(info);
		// exception() must record both exceptionTime and endTime and keep the Throwable itself, so
		// its message can be read back.
		logger.exception(new Exception("boom"));
		BmgLoggerInfo failed = stored(info.getUniqueCode());
		assertEquals("log_exception", failed.getStatus());
		assertNotNull(failed.getExceptionTime());
		assertNotNull(failed.getEndTime());
		assertEquals("boom", failed.getThrowable().getMessage());
	}

	@Test
	public void startRejectsAnInfoWithoutUniqueCode() {
		try {
			// A bare BmgLoggerInfo carries no uniqueCode, unlike one obtained from
			// getLoggerInfo().
			logger.start(new BmgLoggerInfo());
			fail("start accepted an info without uniqueCode");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void recordGoesToTheHashOfTheCurrentCounter() throws Exception {
		String before = commands.get(BmgLoggerConstants.BMG_LOG_CTR);
		// Forcing counter 7 makes the expected hash name known without reading it back.
		commands.put(BmgLoggerConstants.BMG_LOG_CTR, "7");
		try {
			BmgLoggerInfo info = logger.getLoggerInfo();
			logger.start(info);
			logger.end();
			BmgLoggerInfo done = commands.hashGet(BmgLoggerConstants.BMG_LOG + "_7", info.getUniqueCode());
			assertEquals(info.getUniqueCode(), done.getUniqueCode());
		} finally {
			commands.put(BmgLoggerConstants.BMG_LOG_CTR, null == before ? "0" : before);
		}
	}

	@Test
	public void aFailedCounterReadIsNotTakenForAMissingCounter() throws Exception {
		String before = commands.get(BmgLoggerConstants.BMG_LOG_CTR);
		commands.put(BmgLoggerConstants.BMG_LOG_CTR, "7");
		// Redis answers nothing for 3 s, so the counter read times out after the client's 2 s.
		HostAndPort node = HostAndPort.parseString(ApplicationUtil.getStringVal("bmg.redis.nodes").split(",")[0]);
		try (Socket socket = new Socket(node.getHost(), node.getPort())) {
			// CLIENT PAUSE holds replies to every client for 3000 ms.
			socket.getOutputStream().write("CLIENT PAUSE 3000\r\n".getBytes());
			// Waits for the server's reply, so the pause is in effect before end() runs.
			socket.getInputStream().read();
		}
		try {
			BmgLoggerInfo info = logger.getLoggerInfo();
			logger.start(info);
			try {
				logger.end();
				fail("end() reported success after the counter could not be read");
			} catch (RuntimeException expected) {
			}
			// Once the pause ends the counter must still be 7, so the failed read must not have
			// led end() to write a new counter.
			assertEquals("7", commands.get(BmgLoggerConstants.BMG_LOG_CTR));
		} finally {
			commands.put(BmgLoggerConstants.BMG_LOG_CTR, null == before ? "0" : before);
		}
	}
}
