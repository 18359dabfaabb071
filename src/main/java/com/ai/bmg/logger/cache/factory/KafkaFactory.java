package com.ai.bmg.logger.cache.factory;

import com.ai.bmg.logger.cache.MidwareFactory;
import com.ai.bmg.logger.util.ApplicationUtil;
import com.ai.bmg.logger.util.SerializeUtils;

import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * put sends the value, serialized by SerializeUtils, to the topic of bmg.kafka.topic and waits for
 * the broker's acknowledgement, so a failed send throws. Kafka is not read back by key: both reads
 * always return null and hashPut does nothing.
 */
public class KafkaFactory extends MidwareFactory{
	private final KafkaProducer<String, String> producer;
	public KafkaFactory(){
		Properties props = new Properties();
		props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, ApplicationUtil.getStringVal("bmg.kafka.servers"));
		producer = new KafkaProducer<String, String>(props, new StringSerializer(), new StringSerializer());
	}
	@Override
	public <T> void put(String key, T t) throws Exception {
		String topic = ApplicationUtil.getStringVal("bmg.kafka.topic");
		producer.send(new ProducerRecord<String, String>(topic, key, SerializeUtils.serialize(t))).get();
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
