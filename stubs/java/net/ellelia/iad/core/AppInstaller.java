/*
 * Stand-in for the ellelia iad ad-push SDK: the app installer that the ad page asks for. It
 * only downloads the package, through DownloadHost -> DownloadTask -> Downloader.
 */
package net.ellelia.iad.core;

import android.content.Context;

import net.ellelia.iad.DownloadHost;

public class AppInstaller {

	Context mContext;

	public AppInstaller(Context context) {
		mContext = context;
	}

	public void install(Context context, String url) {
		new DownloadHost(context).download(url);
	}

}
