package com.ai.bmg.logger.output.impl;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.output.IBmgLogOutputSV;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日志输出至数据库
 */
public class BmgLogDBOutputImpl implements IBmgLogOutputSV {

	/**
	 * Idle threads end after a second, so they do not keep the JVM alive once the records are sent.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 1L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	static {
		// Without this the two core threads would never time out, despite the keep-alive.
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Returns once queued; the unbounded queue takes every record, one task per record.
	 */
	@Override
	public void output(BmgLoggerInfo info) throws Exception {
		//异步执行日志入库
		executor.execute(new BmgLogAsynDBOutput(Collections.singletonList(info)));
	}
}
