/*
 * Checks that in Kafka mode a finished call reaches the BMG-LOG topic, keyed by its unique code,
 * with the serialized BmgLoggerInfo as the record value.
 */
package com.ai.bmg.logger.api.impl;

import static org.junit.Assert.assertEquals;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.api.IBmgLogger;
import com.ai.bmg.logger.util.SerializeUtils;

import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.springframework.kafka.test.rule.EmbeddedKafkaRule;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * Kafka mode, against a broker in this JVM. Surefire runs each test class in a JVM of its own, so
 * MidwareFactory first loads here, after the settings below are in place.
 */
public class BmgMidwareLoggerKafkaTest {

	/**
	 * One embedded broker with controlled shutdown on, and topic BMG-LOG created up front.
	 */
	@ClassRule
	public static EmbeddedKafkaRule kafka = new EmbeddedKafkaRule(1, true, "BMG-LOG");

	@BeforeClass
	public static void useKafka() {
		// These are set as system properties because ApplicationUtil lets those win over
		// bmg-logger.properties.
		System.setProperty("bmg.midware.type", "kafka");
		System.setProperty("bmg.kafka.servers", kafka.getEmbeddedKafka().getBrokersAsString());
	}

	@Test
	public void finishedCallIsSentToTheTopic() throws Exception {
		IBmgLogger logger = new BmgMidwareLogger();
		BmgLoggerInfo info = logger.getLoggerInfo();
		info.addContent("order", "42");
		logger.start(info);
		logger.end();

		// Consumer group bmg-test with auto-commit off.
		Map<String, Object> props = KafkaTestUtils.consumerProps("bmg-test", "false", kafka.getEmbeddedKafka());
		try (KafkaConsumer<String, String> consumer = new KafkaConsumer<String, String>(props,
				new StringDeserializer(), new StringDeserializer())) {
			// Subscribes the consumer to the topic so it can read the record that end() already
			// sent.
			kafka.getEmbeddedKafka().consumeFromAnEmbeddedTopic(consumer, "BMG-LOG");
			ConsumerRecord<String, String> record = KafkaTestUtils.getSingleRecord(consumer, "BMG-LOG");
			assertEquals(info.getUniqueCode(), record.key());
			// The value is a SerializeUtils Base64 string, so decoding yields the whole info
			// object, content map included.
			BmgLoggerInfo sent = (BmgLoggerInfo) SerializeUtils.serializeToObject(record.value());
			assertEquals(info.getUniqueCode(), sent.getUniqueCode());
			assertEquals("log_finish", sent.getStatus());
			assertEquals("42", sent.getContent().get("order"));
		}
	}
}
