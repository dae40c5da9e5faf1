package com.base;

import com.lorvaren.videodata;

/**
 * Told when a list load ends: the row that was asked for, or null when nothing was loaded.
 */
public interface OnFinishListener {
	/**
	 * The listener in wxcs posts its work to the main handler.
	 */
	void OnFinish(videodata data);
}
