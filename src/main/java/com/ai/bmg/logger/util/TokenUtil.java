/*
 * Builds a login token as the URL-safe Base64 of the name, a dot, and the URL-safe Base64 of an
 * HMAC-SHA256.
 */
package com.ai.bmg.logger.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class TokenUtil {
	/**
	 * 
	 * 功能描述：
	 * <p>
	 * 生成token的方法
	 * </p>
	 * 
	 * 
	 * @param name
	 *            用户名称
	 * @param pwd
	 *            用户密码
	 * @return token
	 * @throws Exception
	 */
	public static String getToken(String name,String pwd) throws Exception {
		// The HMAC is keyed with the password and also computed over the password, so the name
		// does not enter the signature. The same password always gives the same signature.
		Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
		SecretKeySpec secret_key = new SecretKeySpec(pwd.getBytes("UTF-8"), "HmacSHA256");
		sha256_HMAC.init(secret_key);
		//对账号进行URLSafe编码，防止出现特殊字符
		String nameEncode = Base64.encodeBase64URLSafeString(name.getBytes("UTF-8"));
		String signature = Base64.encodeBase64URLSafeString(sha256_HMAC.doFinal(pwd.getBytes("UTF-8")));
		return nameEncode + "." + signature;
	}
	
	/**
	 * Prints one token generated from fixed arguments.
	 */
	public static void main(String[] args) throws Exception{
		String token = getToken("bmg-logger", "<password>");
		System.out.println(token);
	}
}
