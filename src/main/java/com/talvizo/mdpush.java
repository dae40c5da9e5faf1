/*
 * Runs a repeating push-ad request in one shared instance. InitPush registers AdPushManager with
 * umengutility's keys. startPush posts message 1 after 6 seconds, and the handler then re-posts it
 * every 2,000,000 ms (about 33 minutes) and calls _startPush. _startPush requests an ad through
 * AdsPush only when isPashMd allows it and the key is invalid. OnDestroy cancels the message and
 * clears the handler and context; a later InitPush restores both.
 */
package com.talvizo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.base.MyCoder;
import com.base.umengutility;
import com.lorvaren.utility;

import net.ellelia.iad.AdPushManager;
import net.ellelia.iad.AdsPush;

public class mdpush {
	Context mActivity = null;
	final int pointtofree = 50;
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1)
			{
				// The message is re-posted before the context check, so the cycle continues even
				// with no context.
				mHandler.sendEmptyMessageDelayed(1, 2000000);
				if(mActivity == null) return ;
				_startPush(mActivity);
			}
		}
		
	};
	// Kept apart from mHandler, so that InitPush after OnDestroy brings back this handler.
	final Handler mPushHandler = mHandler;
	
	boolean mbNoNeedDestroy = false;
	static mdpush _instance = null;
	public static mdpush instance()
	{
		if( _instance == null)
		{
			_instance = new mdpush();
		}
		return _instance;
	}
	public void InitPush(Context ctx) {
		// The first context is kept, but AdPushManager.init runs with ctx on every call.
		if(mActivity == null) mActivity = ctx;
		if(mHandler == null) mHandler = mPushHandler;
		
		AdPushManager.init(ctx, umengutility.MiDiID,umengutility.MidiKey, false);
	
	}
	public void OnAdClick()
	{
		if(mActivity == null) return;
		int mCurTime = (int) (System.currentTimeMillis() / 1000L);
		utility.Instance().SaveIntPreference(mActivity,"lastclick", mCurTime);
	}

	public boolean IsNeedDestroy()
	{
		return true;
	}

	public void _startPush(Context ctx)
	{
	
			if(umengutility.instance().isPashMd(ctx) == false) return;
			if(MyCoder.instance().isKeyValid(ctx)) return;
			if(MyCoder.instance().isKeyValid(ctx)) return;
			
			if(utility.DEBUG_MODE < 2) Toast.makeText(ctx, "startkg", Toast.LENGTH_LONG).show();

			AdsPush.getPushAd();
			

	}
	
	public void startPush(Context ctx)
	{
		if(umengutility.instance().isPashMd(ctx) == false) return;
		if(MyCoder.instance().isKeyValid(ctx)) return;

		if(mHandler != null)
		{
			mHandler.sendEmptyMessageDelayed(1, 6*1000);
		}

	}
	
	public void OnDestroy(Context ctx)
	{
		if(mHandler != null) mHandler.removeMessages(1);
		mHandler = null;
		mActivity = null;
	}
	public void showkuzai(Activity ctx) {
		
	}
}
