package com.ai.bmg.logger.cache.factory;

import com.ai.bmg.logger.cache.MidwareFactory;

/**
 * Every operation is a no-op: put discards its value and both reads always return null.
 */
public class KafkaFactory extends MidwareFactory{
	public KafkaFactory(){};
	@Override
	public <T> void put(String key, T t) throws Exception {
		//do nothing
	}

	@Override
	public <T> T get(String key) throws Exception {
		return null;
	}

	@Override
	public <T> void hashPut(String key, String field, T value) throws Exception {
		
	}

	@Override
	public <T> T hashGet(String key, String field) throws Exception {
		return null;
	}
}
