package net.ellelia.iad;

import android.os.AsyncTask;

import net.ellelia.iad.core.Downloader;

// Implementation of AsyncTask, to fetch the data in the background away from
// the UI thread.
class DownloadTask extends AsyncTask<String, Void, Void> {

	final DownloadHost host;

	DownloadTask(DownloadHost host) {
		this.host  = host;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Runs off the UI thread. Only params[0] is downloaded and extra URLs are ignored.
		Downloader downloader = new Downloader(host.context);
		downloader.download(host.context, params[0]);
		return null;
	}
}
