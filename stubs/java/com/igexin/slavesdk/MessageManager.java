/*
 * Stand-in for the Igexin (getui) push SDK: the message manager singleton. initialize only
 * records that it was called; no push service is started.
 */
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {

	static MessageManager _instance = null;
	boolean mbInitialized = false;

	public static synchronized MessageManager getInstance() {
		if(_instance == null)
		{
			_instance = new MessageManager();
		}
		return _instance;
	}

	public void initialize(Context ctx) {
		mbInitialized = true;
	}

	public boolean isInitialized() {
		return mbInitialized;
	}

}
