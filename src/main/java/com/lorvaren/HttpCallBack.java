package com.lorvaren;

/**
 * Receiver for the native socket fetch (httputility.getHttpAndCallBack): each received chunk is
 * appended to the destination buffer at its current offset, as much as still fits.
 */
public class HttpCallBack {
	byte[] mDest = null;
	int mType = 0;
	int mOffset = 0;

	public HttpCallBack(byte[] dest, int nType) {
		mDest = dest;
		mType = nType;
		mOffset = 0;
	}

	/**
	 * Called from the native side for every chunk; returns the count of bytes stored, which is 0
	 * once the destination is full, so the native total never exceeds the destination length.
	 */
	public int OnReceive(byte[] buf, int len) {
		if (mDest == null || buf == null || len <= 0)
			return 0;
		// Capped at the chunk's own length so arraycopy never reads past buf.
		if (len > buf.length)
			len = buf.length;
		int nFree = mDest.length - mOffset;
		if (nFree <= 0)
			return 0;
		// The part that does not fit is dropped: with a 100-byte destination at offset 90, a
		// 30-byte chunk stores and returns 10.
		int nCopy = len < nFree ? len : nFree;
		System.arraycopy(buf, 0, mDest, mOffset, nCopy);
		mOffset += nCopy;
		return nCopy;
	}
}
