/*
 * Stand-in for the ellelia iad ad-push SDK: its background service. Each start runs a
 * ServiceTask, whose background work only records the run time in Preferences
 * and stops the service.
 */
package net.ellelia.iad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.ellelia.iad.core.Preferences;

public class AdPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ServiceTask(this).execute();
		return START_NOT_STICKY;
	}

	void handleInBackground(AdPushService s) {
		Preferences.setLastRunTime(s, System.currentTimeMillis());
		s.stopSelf();
	}

}
