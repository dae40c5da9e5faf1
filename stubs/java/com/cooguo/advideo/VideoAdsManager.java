/*
 * Stand-in for the Cooguo video ad SDK: the manager singleton that keeps the app's ad id.
 * No ad service is contacted.
 */
package com.cooguo.advideo;

import android.content.Context;

public class VideoAdsManager {

	static VideoAdsManager _instance = null;
	Context mContext = null;
	String mStrCooId = null;

	public static synchronized VideoAdsManager getInstance(Context ctx) {
		if(_instance == null)
		{
			_instance = new VideoAdsManager();
		}
		if(ctx != null) _instance.mContext = ctx.getApplicationContext();
		return _instance;
	}

	public void setCooId(String cooId) {
		mStrCooId = cooId;
	}

}
