/*
 * Stand-in for the ellelia iad ad-push SDK: the host of DownloadTask (in the SDK, the
 * installer that held it as an inner class). download runs a DownloadTask for the url.
 */
package net.ellelia.iad;

import android.content.Context;

public class DownloadHost {

	final Context context;

	public DownloadHost(Context context) {
		this.context = context;
	}

	public void download(String url) {
		new DownloadTask(this).execute(url);
	}

}
