/*
 * Replacement for the com.cellcom MD5 helper: it hands on to java.security.MessageDigest.
 * Both methods give the lowercase hex MD5 of the UTF-8 bytes of their input.
 */
package com.cellcom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public static String Encode2Md5(String strIn) {
		try {
			return MD5Encode(strIn);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String MD5Encode(String strIn) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest((strIn == null ? "" : strIn).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
			sb.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return sb.toString();
	}

}
