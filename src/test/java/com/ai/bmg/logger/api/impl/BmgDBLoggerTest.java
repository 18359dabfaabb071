/*
 * Checks that BmgDBLogger posts each finished or failed call as a JSON row to the REST endpoint. A
 * local HttpServer bound to the host, port and path of bmg.rest.url stands in for the server. Each
 * batch it receives is parsed into maps and queued, and the test polls the queue for them.
 */
package com.ai.bmg.logger.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.api.IBmgLogger;
import com.ai.bmg.logger.util.ApplicationUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BmgDBLoggerTest {

	/**
	 * Pattern for yyyy-MM-dd HH:mm:ss text, the form the rows carry for their dates.
	 */
	private static final String DATE = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

	/**
	 * Filled on the server's thread and read by the test thread; poll on this blocking queue waits
	 * until a row arrives.
	 */
	private final BlockingQueue<Map> rows = new LinkedBlockingQueue<Map>();

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		URI url = URI.create(ApplicationUtil.getStringVal("bmg.rest.url"));
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		// The URL's own path is prefixed so the context matches the URL that RestTemplateClient
		// builds from bmg.rest.url.
		server.createContext(url.getPath() + "/bmgLogController/saveProcessBmgLogDB", exchange -> {
			List batch = new ObjectMapper().readValue(exchange.getRequestBody(), List.class);
			// Answers 200 with no body (-1) before queuing, so the sender sees success.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			rows.addAll(batch);
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void finishedAndFailedCallsArePostedAsRows() throws Exception {
		IBmgLogger logger = new BmgDBLogger();
		BmgLoggerInfo info = logger.getLoggerInfo();
		info.addContent("order", "42");
		logger.start(info);
		logger.end();
		// The DB output is asynchronous, so the test waits up to ten seconds instead of reading at
		// once.
		Map row = rows.poll(10, TimeUnit.SECONDS);
		assertNotNull("no row for the finished call", row);
		assertTrue(((String) row.get("startDate")).matches(DATE));
		assertTrue(((String) row.get("finishDate")).matches(DATE));
		// isFail is "0" after end() and "1" after exception().
		assertEquals("0", row.get("isFail"));
		assertEquals("42", row.get("order"));

		logger.start(logger.getLoggerInfo());
		logger.exception(new Exception("boom"));
		row = rows.poll(10, TimeUnit.SECONDS);
		assertNotNull("no row for the failed call", row);
		assertTrue(((String) row.get("finishDate")).matches(DATE));
		assertEquals("1", row.get("isFail"));
		assertEquals("boom", row.get("errorMsg"));
	}
}
