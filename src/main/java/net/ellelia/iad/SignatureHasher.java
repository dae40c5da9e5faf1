/*
 * Turns a string into the lowercase hex SHA-256 digest of its UTF-8 bytes, 64 characters long.
 */
package net.ellelia.iad;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名摘要: lowercase hex SHA-256 of the UTF-8 bytes.
 */
public class SignatureHasher {

	static String hash(String strIn) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] bytes = digest.digest(strIn.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Masking after the shift drops sign extension: byte 0xAB (-85) writes 'a' then 'b'.
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
			sb.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return sb.toString();
	}

}
