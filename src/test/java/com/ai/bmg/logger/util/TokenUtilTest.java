/*
 * Pins TokenUtil.getToken's output for a fixed name and password to one known token string.
 */
package com.ai.bmg.logger.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TokenUtilTest {

	@Test
	public void tokenIsNameDotHmacOfPassword() throws Exception {
		assertEquals("Ym1nLWxvZ2dlcg.gSUSDlNMTwW5Wmoe_f6xY9sGrau-LDpQIRgV4UynvAo", TokenUtil.getToken("bmg-logger", "s3cret"));
	}
}
