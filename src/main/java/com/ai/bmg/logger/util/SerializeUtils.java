/*
 * Lets records travel as text; the Kafka test, for one, decodes a record value with
 * serializeToObject.
 */
package com.ai.bmg.logger.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * Java serialization of an object, carried as a Base64 string.
 */
public class SerializeUtils {

	/**
	 * obj must be Serializable, or writeObject throws NotSerializableException.
	 */
	public static String serialize(Object obj) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream is closed before toByteArray so its buffered bytes are flushed; reading
		// earlier could miss the tail.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(obj);
		}
		return Base64.encodeBase64String(bytes.toByteArray());
	}

	public static Object serializeToObject(String str) throws IOException, ClassNotFoundException {
		// Reverses serialize; the caller casts the result, and a class absent from the classpath
		// throws ClassNotFoundException.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decodeBase64(str)))) {
			return in.readObject();
		}
	}
}
