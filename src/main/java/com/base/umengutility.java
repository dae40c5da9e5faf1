package com.base;

import android.content.Context;

/**
 * Switches and keys of the ad, push and analytics services, as plain values.
 */
public class umengutility {
	public static boolean sIsfor91 = false;
	public static String sDianDongKey = "YOUR_DIANDONG_KEY";
	public static String strKuguoCodeID = "YOUR_KUGUO_CODE_ID";
	public static String MiDiID = "YOUR_MIDI_ID";
	public static String MidiKey = "YOUR_MIDI_KEY";

	static umengutility _instance = null;

	public static umengutility instance() {
		if (_instance == null) {
			_instance = new umengutility();
		}
		return _instance;
	}

	/**
	 * Seconds between two reminders of the points shop.
	 */
	public int mNotifyTime = 24 * 3600;
	/**
	 * Raised by OnAdClick; nothing in this class resets it.
	 */
	int mAdClickCount = 0;

	public boolean IsShowqq() {
		return true;
	}

	public void OnAdClick() {
		mAdClickCount++;
	}

	public boolean isKuguoOn(Context ctx) {
		return true;
	}

	/**
	 * Ads wait for the start-up delay.
	 */
	public boolean isNotDelay(Context ctx) {
		// False keeps the start-up delay on for every context.
		return false;
	}

	public boolean isPashDy(Context ctx) {
		return true;
	}

	public boolean isPashMd(Context ctx) {
		return true;
	}
}
