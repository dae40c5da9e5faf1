/*
 * Replacement for the app's MyBase64 helper (a copy of commons-codec's Base64 decoder):
 * it hands on to org.apache.commons.codec.binary.Base64.
 */
package org.apache.commons.codec.binary;

public class MyBase64 {

	public static byte[] decodeBase64(String base64String) {
		return Base64.decodeBase64(base64String);
	}

}
