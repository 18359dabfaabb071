/*
 * Writes one log record to the configured middleware, read once in the constructor. For Redis, the
 * record goes into a hash whose name ends with a control value stored under BMG-LOG-CTR, so
 * changing that value switches which hash new records go to. For Kafka, it is sent keyed by its
 * unique code. Any other cache type writes nothing.
 */
package com.ai.bmg.logger.output.impl;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.cache.Commands;
import com.ai.bmg.logger.cache.MidwareFactory;
import com.ai.bmg.logger.constants.BmgLoggerConstants;
import com.ai.bmg.logger.output.IBmgLogOutputSV;

import org.apache.commons.lang.StringUtils;

/**
 * 日志输出至中间件
 */
public class BmgLogMidwareOutputImpl implements IBmgLogOutputSV {
	
	private Commands commands;
	
	private String cacheType;
	
	public BmgLogMidwareOutputImpl(){
		commands = MidwareFactory.getInstance();
		cacheType = MidwareFactory.getCacheType();
	}

	@Override
	public void output(BmgLoggerInfo info) throws Exception {
		/**
		 * redis
		 */
		if(BmgLoggerConstants.MID_WARE.redis.equals(cacheType)){
			//获取动态控制标识
			String ctr = commands.get(BmgLoggerConstants.BMG_LOG_CTR);
			// With no control value yet, "0" is stored and used, so the first record goes to hash
			// "BMG-LOG_0" under its unique code.
			if(StringUtils.isEmpty(ctr)){
				commands.put(BmgLoggerConstants.BMG_LOG_CTR,"0");
				ctr = "0";
			}
			String outKey = BmgLoggerConstants.BMG_LOG+"_"+ctr;
			commands.hashPut(outKey,info.getUniqueCode(),info);
		}
		/**
		 * kafka
		 */
		else if(BmgLoggerConstants.MID_WARE.kafka.equals(cacheType)){
			//kafka输出
			commands.put(info.getUniqueCode(), info);
		}
	}

}
