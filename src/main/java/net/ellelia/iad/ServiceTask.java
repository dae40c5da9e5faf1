/*
 * AsyncTask that runs the service's handleInBackground off the UI thread, passing that same
 * service back as its argument.
 */
package net.ellelia.iad;

import android.os.AsyncTask;

class ServiceTask extends AsyncTask<Void, Void, Void> {

	final AdPushService service;

	ServiceTask(AdPushService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		this.service.handleInBackground(service);
		return null;
	}

}
