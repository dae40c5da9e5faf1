/*
 * Stand-in for the Waps points (offer wall) SDK, the app's billing service. It is not rebuilt:
 * it answers unpaid. The balance is 0 and spending fails, unless a test itself awards points
 * with awardPointsForTest. The offer wall opens nothing (only a short Toast). Callbacks run
 * synchronously on the caller's thread.
 */
package com.waps;

import android.content.Context;
import android.widget.Toast;

public class AppConnect {

	static final String CURRENCY_NAME = "points";
	static AppConnect _instance = null;
	static int snBalance = 0;

	String mStrAppId = null;
	String mStrChannel = null;
	Context mContext = null;

	public static synchronized AppConnect getInstance(String appId, String channel, Context ctx) {
		AppConnect connect = getInstance(ctx);
		connect.mStrAppId = appId;
		connect.mStrChannel = channel;
		return connect;
	}

	public static synchronized AppConnect getInstance(Context ctx) {
		if(_instance == null)
		{
			_instance = new AppConnect();
		}
		if(ctx != null) _instance.mContext = ctx;
		return _instance;
	}

	/**
	 * For tests only: adds points to the balance, as if offers had been completed.
	 * Nothing in the app or in the stand-ins calls it.
	 */
	public static synchronized void awardPointsForTest(int points) {
		snBalance += points;
	}

	public void showOffers(Context ctx) {
		if(ctx == null) return;
		try
		{
			Toast.makeText(ctx, "积分墙暂不可用", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
		}
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		int nBalance;
		synchronized (AppConnect.class) {
			nBalance = snBalance;
		}
		if(notifier != null) notifier.getUpdatePoints(CURRENCY_NAME, nBalance);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		int nBalance = -1;
		synchronized (AppConnect.class) {
			if(amount >= 0 && snBalance >= amount)
			{
				snBalance -= amount;
				nBalance = snBalance;
			}
		}
		if(notifier == null) return;
		if(nBalance >= 0)
		{
			notifier.getUpdatePoints(CURRENCY_NAME, nBalance);
		}
		else
		{
			notifier.getUpdatePointsFailed("积分不足");
		}
	}

}
