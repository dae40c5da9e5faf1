package com.lorvaren;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvizo.dypush;
import com.talvizo.mdpush;

/**
 * Started by AlarmReceiver: starts the two push services once in its life, as each startPush adds
 * another repeating fetch; a later alarm only finds it running.
 */
public class playerServer extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// onCreate runs once per service instance, so the pushes start once however many alarms
		// arrive.
		super.onCreate();
		dypush.instance().InitPush(this);
		dypush.instance().startPush(this);
		mdpush.instance().InitPush(this);
		mdpush.instance().startPush(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart a killed service, which runs onCreate and starts
		// the pushes again.
		return START_STICKY;
	}
}
