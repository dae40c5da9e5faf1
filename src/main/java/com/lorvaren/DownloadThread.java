/*
 * Streams one HTTP URL to a local file on its own thread. It calls the progress listener after
 * every chunk of up to 4 KB with the expected and received byte counts, then once more at the end.
 */
package com.lorvaren;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in the background and reports its progress.
 */
public class DownloadThread extends Thread {
	public interface OnProgress {
		void OnFinish(int total, int finish);
	}

	String mStrUrl;
	String mStrPath;
	OnProgress mOnProgress = null;

	public DownloadThread(String strUrl, String strPath) {
		mStrUrl = strUrl;
		mStrPath = strPath;
	}

	public void setOnProgress(OnProgress onProgress) {
		mOnProgress = onProgress;
	}

	@Override
	public void run() {
		int total = 0;
		int finish = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mStrUrl).openConnection();
			conn.setConnectTimeout(10000);
			// getContentLength gives -1 when the server sends no length, so total may be -1 in
			// every report.
			total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(mStrPath);
			byte[] buff = new byte[4096];
			int len;
			while ((len = in.read(buff)) != -1) {
				out.write(buff, 0, len);
				finish += len;
				if (mOnProgress != null)
					mOnProgress.OnFinish(total, finish);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the final report carries finish -1, which is how a listener tells
			// failure from completion.
			finish = -1;
		}
		// On success this last report repeats the counts already sent inside the loop.
		if (mOnProgress != null)
			mOnProgress.OnFinish(total, finish);
	}
}
