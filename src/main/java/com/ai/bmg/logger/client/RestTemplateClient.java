package com.ai.bmg.logger.client;

import com.ai.bmg.logger.util.ApplicationUtil;

import org.springframework.web.client.RestTemplate;

/**
 * 调用BMG服务端的restful接口
 */
public class RestTemplateClient {

	/**
	 * One RestTemplate shared by every call.
	 */
	private static final RestTemplate restTemplate = new RestTemplate();

	/**
	 * POSTs body as JSON to bmg.rest.url/controller/method; a refused connection or a non-2xx
	 * answer throws.
	 */
	public static void mod(BmgControllerEnum controller, String method, Object body) throws Exception {
		// An unset bmg.rest.url puts "null" in front, and a trailing slash there gives "//".
		String url = ApplicationUtil.getStringVal("bmg.rest.url") + "/" + controller + "/" + method;
		// The answer body is read as a String and dropped.
		restTemplate.postForEntity(url, body, String.class);
	}
}
