/*
 * Stand-in for the Mobclick (umeng) analytics SDK: only the members the app calls
 * (onResume, onPause, onEvent). Nothing is reported anywhere; the calls do nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

}
