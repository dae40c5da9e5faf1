/*
 * Stand-in for the AdView (kyview) ad SDK: the banner layout. A plain, empty LinearLayout;
 * it loads and shows no ad, so it never calls its AdViewInterface.
 */
package com.kyview;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdViewLayout extends LinearLayout {

	String mStrKey;
	AdViewInterface mAdViewInterface = null;

	public AdViewLayout(Activity context, String key) {
		super(context);
		mStrKey = key;
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		mAdViewInterface = adViewInterface;
	}

}
