/*
 * Inflates a whole gzip byte array in memory, streaming it through a 1 KB buffer into a growing
 * output array.
 */
package com.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZipUtils {
	/**
	 * Unpacks gzip data; null when it is not gzip.
	 */
	public static byte[] decompress(byte[] data) {
		if (data == null)
			return null;
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			while ((len = in.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// Corrupt or truncated input also ends here, so a null result cannot tell those cases
			// from data that is not gzip.
			e.printStackTrace();
			return null;
		}
	}
}
