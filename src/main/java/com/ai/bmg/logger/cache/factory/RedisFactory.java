/*
 * Stores and reads serialized values in Redis, as plain keys (put, get) or hash fields (hashPut,
 * hashGet), with a pooled connection from RedisPoolManager for each call. The connection is
 * returned in every finally block, even when taking it failed and cmd is still null. Both writes
 * hold the class lock, so writes from all instances run one at a time, while reads run without a
 * lock. Reads turn an empty or absent value into null.
 */
package com.ai.bmg.logger.cache.factory;

import com.ai.bmg.logger.cache.MidwareFactory;
import com.ai.bmg.logger.util.SerializeUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import redis.clients.jedis.JedisCommands;

public class RedisFactory extends MidwareFactory{
	private final static Log log = LogFactory.getLog(RedisFactory.class);
	public RedisFactory(){}
	@Override
	public <T> void put(String key, T t) throws Exception {
		JedisCommands cmd = null;
		String ret = "";
		try {
			// The lock is on RedisFactory.class rather than on this object, so two factory
			// instances still cannot write at the same time.
			synchronized (RedisFactory.class) {
				cmd = RedisPoolManager.getNewConnection();
				String str = SerializeUtils.serialize(t);
				ret = cmd.set(key, str);
			}
		} catch (Exception e) {
			// A failed connection or set is only logged here; ret then stays "", so the check
			// below turns it into a thrown exception.
			log.error("RedisFactory.put--{}redis连接出现异常",e);
		} finally {
			RedisPoolManager.returnConnection(cmd);
		}
		// Redis SET answers "OK" on success, so anything else, including the "" left by a caught
		// exception, counts as a failed write.
		if(!"OK".equalsIgnoreCase(ret)){
			log.error("RedisFactory.put--{}Redis[key"+key+",value="+t+"]"+ret);
			throw new Exception("redis write error");
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(String key) throws Exception {
		// Null or "" from Redis returns null without deserializing; other strings go through
		// SerializeUtils.serializeToObject.
		String val = readString(key);
		if(StringUtils.isNotEmpty(val)){
			return (T) SerializeUtils.serializeToObject(val);
		}
		return null;
	}
	
	/**
	 * Returns the raw stored string, or null when the key or field is absent; connection errors
	 * are logged and rethrown.
	 */
	public String hashReadString(String key, String field) throws Exception {
		JedisCommands cmd = null;
		try {
			cmd = RedisPoolManager.getNewConnection();
			return cmd.hget(key, field);
		} catch (Exception e) {
			log.error("RedisFactory.put--{}redis连接出现异常",e);
			throw e;
		} finally {
			RedisPoolManager.returnConnection(cmd);
		}
	}
	
	/**
	 * Connection or read failures are logged and rethrown, so callers do not take them for a
	 * missing key.
	 */
	public String readString(String key) throws Exception {
		JedisCommands cmd = null;
		try {
			cmd = RedisPoolManager.getNewConnection();
			return cmd.get(key);
		} catch (Exception e) {
			log.error("RedisFactory.put--{}redis连接出现异常",e);
			throw e;
		} finally {
			RedisPoolManager.returnConnection(cmd);
		}
	}

	@Override
	public <T> void hashPut(String key, String field, T value) throws Exception {
		JedisCommands cmd = null;
		// HSET answers 1 for a new field and 0 for an overwrite, so only the starting -1, kept
		// when an exception was caught, marks a failure.
		Long ret = -1L;
		try {
			synchronized (RedisFactory.class) {
				cmd = RedisPoolManager.getNewConnection();
				String str = SerializeUtils.serialize(value);
				ret = cmd.hset(key, field, str);
			}
		} catch (Exception e) {
			log.error("RedisFactory.put--{}redis连接出现异常",e);
		} finally {
			RedisPoolManager.returnConnection(cmd);
		}
		if(ret == -1){
			log.error("RedisFactory.hashPut--{}Redis[key"+key+",field"+field+",value="+value+"]"+ret);
			throw new Exception("redis write error");
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T hashGet(String key, String field) throws Exception {
		String val = hashReadString(key,field);
		if(StringUtils.isNotEmpty(val)){
			return (T) SerializeUtils.serializeToObject(val);
		}
		return null;
	}
}
