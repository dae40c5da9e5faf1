/*
 * Runs a repeating push check in one shared instance. startPush posts message 1 after 6 seconds.
 * The handler then re-posts it every 1,000,000 ms (about 16.7 minutes) and calls _startPush, which
 * initializes MessageManager only when isPashDy allows it and the key is invalid. OnDestroy
 * cancels the message and clears the handler and context; a later InitPush restores both.
 */
package com.talvizo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.base.MyCoder;
import com.base.umengutility;
import com.igexin.slavesdk.MessageManager;
import com.lorvaren.utility;

public class dypush  {
	Context mActivity = null;
	final int pointtofree = 50;
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1)
			{
				// The message is re-posted before the null check, so the cycle keeps running even
				// without a context.
				mHandler.sendEmptyMessageDelayed(1, 1000000);
				if(mActivity == null) return ;
				_startPush(mActivity);
			}
		}
		
	};
	// Kept apart from mHandler, so that InitPush after OnDestroy brings back this handler.
	final Handler mPushHandler = mHandler;
	
	boolean mbNoNeedDestroy = false;
	static dypush _instance = null;
	public static dypush instance()
	{
		if( _instance == null)
		{
			_instance = new dypush();
		}
		return _instance;
	}
	public void InitPush(Context ctx) {
		// Only the first context is kept until OnDestroy clears it.
		if(mActivity == null) mActivity = ctx;
		if(mHandler == null) mHandler = mPushHandler;
		MyCoder.instance().isKeyValid(ctx);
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
			if(umengutility.instance().isPashDy(ctx) == false) return;
			if(MyCoder.instance().isKeyValid(ctx)) return;
			
			if(utility.DEBUG_MODE < 2) Toast.makeText(ctx, "startdy!", Toast.LENGTH_LONG).show();

			// 手动初始化配置
			MessageManager.getInstance().initialize(ctx); 

	}
	
	public void startPush(Context ctx)
	{
		if(umengutility.instance().isPashDy(ctx) == false) return;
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
}
