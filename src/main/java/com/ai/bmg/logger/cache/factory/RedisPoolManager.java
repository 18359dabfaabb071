package com.ai.bmg.logger.cache.factory;

import com.ai.bmg.logger.constants.BmgLoggerConstants;
import com.ai.bmg.logger.util.ApplicationUtil;

import java.util.HashSet;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisCommands;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Redis connections from bmg.redis.nodes: a pooled Jedis on the first node for "single", one
 * shared JedisCluster over all nodes for "cluster". Both are built once, on first use.
 */
public class RedisPoolManager {

	private static JedisPool pool;

	private static JedisCluster cluster;

	public static JedisCommands getNewConnection() {
		synchronized (RedisPoolManager.class) {
			if (null == pool && null == cluster) {
				// An unset bmg.redis.nodes throws NullPointerException here; entries are
				// host:port, trimmed.
				String[] nodes = ApplicationUtil.getStringVal("bmg.redis.nodes").split(",");
				// Any other or missing group type means single, and only the first node is used.
				if (BmgLoggerConstants.REDIS_GROUP_TYPE.cluster.equals(ApplicationUtil.getStringVal("bmg.redis.group.type"))) {
					Set<HostAndPort> clusterNodes = new HashSet<HostAndPort>();
					for (String node : nodes) {
						clusterNodes.add(HostAndPort.parseString(node.trim()));
					}
					cluster = new JedisCluster(clusterNodes);
				} else {
					HostAndPort node = HostAndPort.parseString(nodes[0].trim());
					pool = new JedisPool(new JedisPoolConfig(), node.getHost(), node.getPort());
				}
			}
		}
		// Cluster callers all share one object; each single caller gets its own pooled Jedis to
		// hand back through returnConnection.
		return null != cluster ? cluster : pool.getResource();
	}

	/**
	 * Gives a pooled Jedis back to its pool; the shared JedisCluster stays open.
	 */
	public static void returnConnection(JedisCommands cmd) {
		if (cmd instanceof Jedis) {
			((Jedis) cmd).close();
		}
	}
}
