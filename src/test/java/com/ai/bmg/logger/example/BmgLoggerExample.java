package com.ai.bmg.logger.example;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.api.IBmgLogger;
import com.ai.bmg.logger.cache.MidwareFactory;
import com.ai.bmg.logger.constants.BmgLoggerConstants;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * What a calling application does: takes both loggers from Spring and logs one finished and one
 * failed call through each. The Redis records are printed; the DB rows go to bmg.rest.url.
 */
public class BmgLoggerExample {

	public static void main(String[] args) throws Exception {
		// Scanning the impl package registers both loggers under the bean names bmgMidwareLogger
		// and bmgDBLogger.
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.ai.bmg.logger.api.impl");
		String[] codes = logTwoCalls(context.getBean("bmgMidwareLogger", IBmgLogger.class));
		logTwoCalls(context.getBean("bmgDBLogger", IBmgLogger.class));
		// The DB rows may still be in flight here, posted from the output's own worker threads.
		context.close();

		MidwareFactory commands = MidwareFactory.getInstance();
		// The counter is read again; if it has moved since logging, the printed records come out
		// null.
		String hash = BmgLoggerConstants.BMG_LOG + "_" + commands.get(BmgLoggerConstants.BMG_LOG_CTR);
		for (String code : codes) {
			BmgLoggerInfo stored = commands.hashGet(hash, code);
			System.out.println("Redis " + hash + " " + code + ": " + stored);
		}
	}

	private static String[] logTwoCalls(IBmgLogger logger) {
		BmgLoggerInfo info = logger.getLoggerInfo();
		info.setMethodName("placeOrder");
		info.addContent("orderId", "42");
		logger.start(info);
		logger.end();

		BmgLoggerInfo failed = logger.getLoggerInfo();
		failed.setMethodName("cancelOrder");
		failed.addContent("orderId", "43");
		logger.start(failed);
		logger.exception(new IllegalStateException("order 43 already shipped"));
		return new String[] { info.getUniqueCode(), failed.getUniqueCode() };
	}
}
