/*
 * Stand-in for the ellelia iad ad-push SDK: the loader that AdPushManager.init runs.
 * start() starts net.ellelia.iad.AdPushService.
 */
package net.ellelia.iad.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.ellelia.iad.AdPushService;

public class AdLoader {

	Context mContext;
	Bundle mBundle;

	public AdLoader(Context context, Bundle bundle) {
		mContext = context;
		mBundle = bundle;
	}

	public void start(boolean immediately) {
		try {
			Intent intent = new Intent(mContext, AdPushService.class);
			if(mBundle != null) intent.putExtras(mBundle);
			mContext.startService(intent);
		} catch (Exception e) {
			// e.g. a background start refused by the system
			Log.w("iad", "start AdPushService failed", e);
		}
	}

}
