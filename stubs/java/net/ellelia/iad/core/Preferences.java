/*
 * Stand-in for the ellelia iad ad-push SDK: its settings, kept in the SharedPreferences file "iad".
 */
package net.ellelia.iad.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

	static final String NAME = "iad";
	static final String KEY_APPID = "appid";
	static final String KEY_APPKEY = "appkey";
	static final String KEY_START = "start";
	static final String KEY_LASTRUN = "lastrun";

	static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setAppId(Context context, String appid) {
		get(context).edit().putString(KEY_APPID, appid).commit();
	}

	public static String getAppId(Context context) {
		return get(context).getString(KEY_APPID, "");
	}

	public static void setAppKey(Context context, String appkey) {
		get(context).edit().putString(KEY_APPKEY, appkey).commit();
	}

	public static void setStartEnabled(Context context, boolean start) {
		get(context).edit().putBoolean(KEY_START, start).commit();
	}

	/** Time (ms since the epoch) of the last AdPushService run. */
	public static void setLastRunTime(Context context, long time) {
		get(context).edit().putLong(KEY_LASTRUN, time).commit();
	}

}
