package net.ellelia.iad;

import android.os.AsyncTask;

import net.ellelia.iad.core.Downloader;

// Implementation of AsyncTask, to fetch the data in the background away from
// the UI thread.
class DownloadTask extends AsyncTask<String, Void, Void> {

	final DownloadHost outer;

	DownloadTask(DownloadHost outer) {
		this.outer  = outer;
	}

	@Override
	protected Void doInBackground(String... params) {
		Downloader downloader = new Downloader(outer.context);
		downloader.download(outer.context, params[0]);
		return null;
	}
}
