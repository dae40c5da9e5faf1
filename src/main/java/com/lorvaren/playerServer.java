package com.lorvaren;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvizo.dypush;
import com.talvizo.mdpush;

/**
 * Started by AlarmReceiver: starts the two push services.
 */
public class playerServer extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		dypush.instance().InitPush(this);
		dypush.instance().startPush(this);
		mdpush.instance().InitPush(this);
		mdpush.instance().startPush(this);
		return START_STICKY;
	}
}
