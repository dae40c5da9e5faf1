/*
 * Entry point that stores the app id, key and start flag in Preferences, initializes the AdManager
 * singleton once, and on every call starts an AdLoader; the static lock keeps concurrent callers
 * from initializing twice.
 */
package net.ellelia.iad;

import android.content.Context;

import net.ellelia.iad.request.AdLoader;
import net.ellelia.iad.core.AdManager;
import net.ellelia.iad.core.Preferences;

/**
 * 
 * AdPushManager 初始化工具类
 * 
 */
public class AdPushManager {

	/**
	 * Set inside the lock before Preferences are written; AdsPush reads it to refuse push requests
	 * before init.
	 */
	public static boolean initialized = false;

	/** 同步锁 */
	private static Object lock = new Object();

	/**
	 *  AdPushManager对外接口
	 *
	 */
	public static void init(Context context, String appid, String appkey, boolean start) {
		synchronized (lock) {
			if (initialized) {
				//不重复初始化
				new AdLoader(context, null).start(false);
				return;
			}
			initialized = true;
			Preferences.setAppId(context, appid);
			Preferences.setAppKey(context, appkey);
			Preferences.setStartEnabled(context, start);
			AdManager.getInstance().init(context, appid, appkey, start);
			new AdLoader(context, null).start(false);
		}
	}
	/**
	 * 广告SDK版本号
	 */
	public static String getSdkVersion() {
		// android_v 标识 Android平台, 后面的是具体版本号
		return "android_v10.2.5";
	}
}
