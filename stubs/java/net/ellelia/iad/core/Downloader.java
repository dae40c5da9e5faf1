/*
 * Stand-in for the ellelia iad ad-push SDK: the file downloader. A plain HttpURLConnection GET
 * into the cache folder, named after the URL's last path segment.
 */
package net.ellelia.iad.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	static final String TAG = "iad";
	Context mContext;

	public Downloader(Context context) {
		mContext = context;
	}

	/** Downloads url into context.getCacheDir(); returns the file, or null on failure. */
	public File download(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			String name = u.getPath();
			int slash = name.lastIndexOf('/');
			if(slash >= 0) name = name.substring(slash + 1);
			if(name.length() == 0) name = "download";
			File file = new File(context.getCacheDir(), name);

			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Log.w(TAG, "download " + url + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while((n = in.read(buf)) > 0)
				{
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			Log.w(TAG, "download " + url + " failed", e);
			return null;
		} finally {
			if(conn != null) conn.disconnect();
		}
	}

}
