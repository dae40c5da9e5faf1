/*
 * Stand-in for the ellelia iad ad-push SDK: the AdManager singleton. It keeps the application
 * context from init, and the push notification icon (by default the app's own icon).
 */
package net.ellelia.iad.core;

import android.content.Context;

public class AdManager {

	static AdManager _instance = null;

	/** Small icon of the push notification; AdsPush.setPushAdIcon changes it. */
	public int pushIconResource = 0;

	Context mContext = null;
	String mStrAppId = null;
	String mStrAppKey = null;
	boolean mbStart = false;

	public static synchronized AdManager getInstance() {
		if(_instance == null)
		{
			_instance = new AdManager();
		}
		return _instance;
	}

	public void init(Context context, String appid, String appkey, boolean start) {
		Context app = context.getApplicationContext();
		mContext = (app != null) ? app : context;
		mStrAppId = appid;
		mStrAppKey = appkey;
		mbStart = start;
		if(pushIconResource == 0)
		{
			pushIconResource = context.getApplicationInfo().icon;
		}
	}

	public Context getContext() {
		return mContext;
	}

}
