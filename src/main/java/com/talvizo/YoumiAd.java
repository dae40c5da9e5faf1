/*
 * Ties the app's ads and points features together in one shared instance. It builds a banner
 * layout and an occasional video ad, checks MyCoder's key and free-city state to decide which
 * prompts to show, and spends offer-wall points through AppConnect to unlock ad-free months, more
 * cities or camera control. setContext or InitAd must supply the Activity and Handler first,
 * because most methods either return early or use mActivity and mHandler directly. Points results
 * are posted to mHandler before any Toast or dialog appears. Times kept in preferences are seconds
 * since the epoch, stored as int.
 */
package com.talvizo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.MyCoder;
import com.base.umengutility;
import com.cooguo.advideo.VideoAdsListener;
import com.cooguo.advideo.VideoAdsManager;
import com.cooguo.advideo.VideoAdsView;
import com.nd.diandong.AdView;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;
import com.lorvaren.utility;
import com.lorvaren.wxcs;

public class YoumiAd  {
	/**
	 * Passed as the application id when initAd registers AppConnect.
	 */
	static String WAPID = "YOUR_WAPS_APP_ID";
	Activity mActivity = null;
	Handler mHandler = null;
	boolean mbNoNeedDestroy = false;
	final int pointtofree = 60;
	static YoumiAd _instance = null;
	/**
	 * Creates the single shared instance on the first call; every later call returns that same
	 * object.
	 */
	public static YoumiAd instance()
	{
		if( _instance == null)
		{
			_instance = new YoumiAd();
		}
		return _instance;
	}
	 public boolean IsPush()
	 {
		 return true;
	 }
	boolean bIsInit = false;
	TextView mShowMsg;
	/**
	 * Returns null for a null Activity; otherwise it wraps a banner AdView, keyed by
	 * umengutility.sDianDongKey, in a new RelativeLayout.
	 */
	public View CreateLayout(Activity ctx)
	{
		if(ctx == null) return null;
		AdView adView = new AdView(ctx, umengutility.sDianDongKey);
		RelativeLayout root = new RelativeLayout(ctx);
		root.addView(adView);
		root.getLayoutParams();
		return root;
	}		
	public void setContext(Activity ctx,Handler handler) {
		mActivity = ctx;
		mHandler = handler;
	}
	/**
	 * Stores the current time in seconds as "lastclick"; InitAd compares against this value in its
	 * two-day check.
	 */
	public void OnAdClick()
	{
		if(mActivity == null) return;
		int mCurTime = (int) (System.currentTimeMillis() / 1000L);
		utility.Instance().SaveIntPreference(mActivity,"lastclick", mCurTime);
	}
	/**
	 * Returns true when there are more than five free cities and the key is valid. Otherwise it
	 * returns false only if InitAd set mbNoNeedDestroy.
	 */
	public boolean IsNeedDestroy()
	{
		if(mActivity != null&&MyCoder.instance().getFreeCitys(mActivity)>5&&MyCoder.instance().isKeyValid(mActivity))return true;
		if(mbNoNeedDestroy ) return false;
		return true;
	}
	 /**
	  * The only visible effect is a Toast, shown when the key is invalid and DEBUG_MODE is below
	  * 2.
	  */
	 public void startPush(Context ctx)
	 {
		 int nLastPush = utility.Instance().getIntPreferencesValue(ctx,"lastpush", 0);
		 int nLastShow = utility.Instance().getIntPreferencesValue(ctx,"lastclick", 0);
		 int mCurTime =(int) (System.currentTimeMillis() / 1000L);

		 if(!MyCoder.instance().isKeyValid(ctx)&&utility.DEBUG_MODE<2)
		 {
			 Toast.makeText(ctx, "你好呀！", Toast.LENGTH_LONG).show();
		 }
	 }
	/**
	 * A null handler only stores the Activity. Otherwise the method sets the video cooId and
	 * stores both objects. If the key is invalid and the last ad click is more than s2daytime ago,
	 * mbNoNeedDestroy is set. For example, a "lastclick" of 0 (never clicked) against a current
	 * time near 1.7e9 takes that branch. Otherwise "lastpush" is reset to 0. NotifyPoint may then
	 * open a prompt.
	 */
	public void InitAd(Activity ctx, Handler handler) {
		if(handler == null)
		{
			mActivity = ctx;
		}
		else
		{
			VideoAdsManager mgr = VideoAdsManager.getInstance(ctx);
			if(mgr != null) mgr.setCooId(umengutility.strKuguoCodeID);
			mActivity = ctx;
			mHandler = handler;
			utility.Instance().getIntPreferencesValue(mActivity,"lastpush", 0);
			int nLastShow = utility.Instance().getIntPreferencesValue(mActivity,"lastclick", 0);
			int mCurTime = (int) (System.currentTimeMillis() / 1000L);
			if(!MyCoder.instance().isKeyValid(mActivity) 
					&& Math.abs(mCurTime - nLastShow)>s2daytime
					)
			{
				mbNoNeedDestroy = true;
				if(utility.DEBUG_MODE<2)
				{
					Toast.makeText(ctx, "你好", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				{
					utility.Instance().SaveIntPreference(mActivity,"lastpush", 0);
					
					if(utility.DEBUG_MODE<2)
					{
						Toast.makeText(ctx, "欢迎使用", Toast.LENGTH_LONG).show();
					}
				}
			}
			NotifyPoint();
		}
		
	}
	/**
	 * bIsInit is set only once an Activity exists, so a call made before setContext or InitAd is
	 * retried later. Each points method calls this before AppConnect.getInstance(mActivity).
	 */
	void initAd()
	{
		if(bIsInit == true) return;
		if(mActivity == null) return;
		bIsInit = true;
		AppConnect.getInstance(WAPID, "gfan", mActivity);
	}
	void showwapsNotity(final int npoint)
	{
	}
	void _showwapsNotity(int npoint)
	{
	}
	
	
	public void CleanAd()
	{

	}
	public void getPoint()
	{
		initAd();		
		AppConnect.getInstance(mActivity).showOffers(mActivity);
	}
	/**
	 * Opens the offer wall and returns 0 whatever bIsShow is.
	 */
	public int getYoumiPoint(boolean bIsShow)
	{
		int moneyTotal = 0;
		initAd();
		AppConnect.getInstance(mActivity).showOffers(mActivity);
		return moneyTotal;

	}
	void InitView(TextView showMsg)
	{	
		mShowMsg = showMsg;
	}
	/**
	 * A failure passes -1, so ShowMessage shows the Toast but leaves the balance text unchanged.
	 * The query runs against mActivity, not ctx.
	 */
	public void showPoint(Activity ctx)
	{
		initAd();
        AppConnect.getInstance(mActivity).getPoints(new UpdatePointsNotifier() {
            
            @Override
            public void getUpdatePointsFailed(String arg0) {
                ShowMessage("查询积分失败,原因:"+arg0, -1);
            }
            
            @Override
            public void getUpdatePoints(String arg0, int pointTotal) {
				ShowMessage("查询积分成功", pointTotal);
            }
        });		
	}
	/**
	 * Chooses the price from the highest tier that nMonths reaches: 1 costs 60, 2 costs 80, 4
	 * costs 100, 8 costs 150, 36 costs 200 and 1000 or more costs 300. The grant happens only in
	 * the success callback, through doFree.
	 */
	public void OneMonFree(final int nMonths)
	{
		float moneyTotal = 60.f;

		if(nMonths >= 1000)
		{
			moneyTotal = 300.f;
		}	
		else if(nMonths >= 36)
		{
			moneyTotal = 200.f;
		}
		else if(nMonths >= 8)
		{
			moneyTotal = 150.f;
		}
		else if(nMonths >= 4)
		{
			moneyTotal = 100.f;
		}
		else if(nMonths >= 2)
		{
			moneyTotal = 80.f;
		}
		initAd();
		AppConnect.getInstance(mActivity).spendPoints((int)moneyTotal, new UpdatePointsNotifier() {
            
            @Override
			public void getUpdatePoints(String arg0, int currentScore) {
            	ShowMessage("你获得"+nMonths+"个月免费使用权，重启后生效，谢谢", currentScore);
            	doFree(true,nMonths);
			}
			
			@Override
			public void getUpdatePointsFailed(String arg0) {
				ShowMessage("支付请求失败:"+arg0,-1);
			}
	      });
	}

	/**
	 * Posts to mHandler, so setContext or InitAd must have supplied a Handler; it returns 0
	 * straight away.
	 */
	public int OneMonthFree() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				_OneMonthFree(1);
				
			}
		});
		return 0;
	}
	public int _OneMonthFree(final int nMonths) {
		
		if(MyCoder.instance().isKeyValid(mActivity))
		{
			// nTime is split using 86400 seconds per day: for example, 90061 gives 1 day, and the
			// remainder 3661 divided by 3600 gives 1 hour.
			int nTime = MyCoder.instance().getFreeTime(mActivity);
			//公告内容
			new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("您已经处于免广告状态，还剩余"+nTime/(60*60*24)+"天"+(nTime%(60*60*24))/3600+"小时"+(nTime%3600)+"秒").setPositiveButton("确定",null).show();
		}
		else
		new AlertDialog.Builder(mActivity).setTitle("免广告").setMessage("60积分，免广告一个月，100积分免广告4个月，200积分免广告3年。").setNegativeButton("免一个月",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OneMonFree(1);
			}
		}).setPositiveButton("免3年",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OneMonFree(36);
				
			}
		}).setNeutralButton("4个月", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OneMonFree(4);
			}
		}).show();
		return 0;
	}
	/**
	 * Moves _doFree onto mHandler's thread.
	 */
	void doFree(final boolean bIsOk,final int nmonths)
	{
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				_doFree(bIsOk,nmonths);
				
			}
		});
	}
	/**
	 * On success it shows the message box, grants the key for nmonths through MyCoder, and adds 50
	 * to the "youmipoint" preference. On failure it offers the offer wall through getPoint.
	 */
	void _doFree(boolean bIsOk,int nmonths)
	{
		if(bIsOk)
		{
		showMessageBox("免广告成功", "谢谢您的支持，重启后生效");
		
		MyCoder.instance().getKey(mActivity,nmonths);
		int value = utility.Instance().getIntPreferencesValue(mActivity, "youmipoint", 0);
		utility.Instance().SaveIntPreference(mActivity, "youmipoint", value+50);
		}
		else
		{
			new AlertDialog.Builder(mActivity).setTitle("积分消费失败").setMessage("您的积分余额不足").setNegativeButton("获取积分",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getPoint();
				}
			}).setPositiveButton("以后再说",null).show();
		}
	}
	 /**
	  * Posts the dialog through mHandler; any exception raised while building or showing it is
	  * caught and dropped.
	  */
	 private void showMessageBox(final String title,final String msg)
	 {
		 if(mHandler == null || mActivity == null) return;
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try
					{
					new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg).setNegativeButton("确定",null).show();
					}
					catch (Exception e)
					{
						
					}
				}
			});
	 }
	public void savePoint()
	{
	}
	/**
	 * Returns true only when it shows a dialog. The activation prompt saves no timestamp, so it
	 * appears on every call while the key is invalid and CanLoadCity is false.
	 */
	public boolean NotifyPoint()
	{
		if(mActivity == null ) return false;
		if(wxcs.sbIsNormal) return false;
		if(MyCoder.instance().isKeyValid(mActivity) == false
				&& MyCoder.instance().CanLoadCity(mActivity) == false)
		
		{
			
			
			//公告内容
			new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("要加载更多城市的摄像头，请先激活，是否马上获取金币后再激活？").setNegativeButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mActivity == null) return;
					Intent in = new Intent(mActivity, MyOffer.class);
			    	mActivity.startActivity(in);
				}
			}).setPositiveButton("以后再说",null).show();
			
			return true;
		}
		// Example: with "lastshownotify" at 100000 and the current time at 200000, the gap is
		// 100000. That is more than 86400, so the prompt shows unless there are more than five
		// free cities, since the gap also exceeds s2daytime.
		int nCurTime = (int) (System.currentTimeMillis() / 1000L);
		int nLastShow = utility.Instance().getIntPreferencesValue(mActivity,"lastshownotify", 0);
		if(MyCoder.instance().getFreeCitys(mActivity)>5&&Math.abs(nCurTime - nLastShow)>s2daytime)
		return false;
		if((Math.abs(nCurTime - nLastShow)>24*3600
				|| Math.abs(nCurTime - nLastShow)>umengutility.instance().mNotifyTime)
				&& !MyCoder.instance().isKeyValid(mActivity)
				)
		{
			
			
			//公告内容
			new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("只要获取60m币，即可免广告，是否马上获取？").setNegativeButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mActivity == null) return;
					Intent in = new Intent(mActivity, MyOffer.class);
			    	mActivity.startActivity(in);
				}
			}).setPositiveButton("以后再说",null).show();


			// Saving the time here limits this prompt by the 24-hour or mNotifyTime gap.
			utility.Instance().SaveIntPreference(mActivity, "lastshownotify", nCurTime);
			return true;
		}		
		return false;
	}
	public void OnDestroy(Activity ctx)
	{
		
	}
	/**
	 * Two days in seconds: 2 × 24 × 3600.
	 */
	final int s2daytime = 172800;
	/**
	 * Costs 50 points, or 1 when DEBUG_MODE is below 2. On success it grants 100 free cities and
	 * records "lastclick" through OnAdClick.
	 */
	public void FreeCitys()
	{
		int moneyTotal = 50;
		initAd();
		if(utility.DEBUG_MODE < 2) moneyTotal = 1;
		AppConnect.getInstance(mActivity).spendPoints((int)moneyTotal, new UpdatePointsNotifier() {
            
            @Override
			public void getUpdatePoints(String arg0, int currentScore) {
            	ShowMessage("已经激活，将不限制加载的城市数量", currentScore);
            	MyCoder.instance().getFreeCity(mActivity,100);
            	OnAdClick();
			}
			
			@Override
			public void getUpdatePointsFailed(String arg0) {
				ShowMessage("支付请求失败:"+arg0,-1);
			}
	      });
	}
	/**
	 * Costs 80 points, or 12 when DEBUG_MODE is below 2; on success it calls gotControl with 10.
	 */
	public void FreeControl()
	{
		int moneyTotal = 80;
		if(utility.DEBUG_MODE < 2) moneyTotal = 12;
		initAd();
		AppConnect.getInstance(mActivity).spendPoints((int)moneyTotal, new UpdatePointsNotifier() {
            
            @Override
			public void getUpdatePoints(String arg0, int currentScore) {
            	ShowMessage("已经获得控制权，将不可以观看并控制可控摄像头", currentScore);
            	MyCoder.instance().gotControl(mActivity,10);
            	OnAdClick();
			}
			
			@Override
			public void getUpdatePointsFailed(String arg0) {
				ShowMessage("支付请求失败:"+arg0,-1);
			}
	      });
	}
	public boolean IsHitmarket()
	{
		return true;
	}
	
	/**
	 * mOpenCount counts calls to CreateVideoAd; a video plays only on a call where the count is 0.
	 */
	int mOpenCount = 0;
	int mnmaxInterver = 11;
	ViewGroup mAdVideoRoot = null;
	VideoAdsView mVideo = null;
	public View CreateVideoAd(Activity ctx, ViewGroup root) {
		if(MyCoder.instance().isKeyValid(ctx))
		{
			mbIsPlay = false;
			return null;
		}
		// The first load replaces the default 11 with "maxadinter" and sets the count to 1, so the
		// first call never plays. If "maxadinter" holds 3, calls 3, 6 and so on play: the count
		// climbs to 3, is reset to 0, and the next call plays.
		if(mnmaxInterver == 11)
		{
			mnmaxInterver = utility.Instance().getIntPreferencesValue(ctx, "maxadinter", mnmaxInterver);
			mOpenCount = 1;
		}
			
		if(mOpenCount == 0)
		{
			mOpenCount ++;
			mAdVideoRoot = root;
			root.removeAllViews();
			LinearLayout layout = new LinearLayout(ctx);
			layout.setOrientation(LinearLayout.VERTICAL); 
			// 加载层
			LoadingLayout loading = new LoadingLayout(ctx," loading", 1000); 
			loading.getLoadingTextView().setTextSize(20);
			loading.getLoadingTextView().setTextColor(Color.BLACK);
			layout.addView(loading);

			mVideo = new VideoAdsView(ctx);
			WindowManager windowManager = ctx.getWindowManager();  
			Display display = windowManager.getDefaultDisplay();  
			int width = display.getWidth();  
			int height = display.getHeight();  
			// The video width is the shorter screen side, capped at 600 and raised to at least
			// 100. For example, 480x800 gives 480 and 1080x1920 gives 600.
			width = Math.min(width, height);
			width = Math.min(600, width);
			width = Math.max(100, width);
			mVideo.setVideoWidth(width);
			mVideo.setVideoAdsListener(listener);
			root.addView(mVideo, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);  
			mVideo.requestVideoAd(); 
			mAdVideoRoot.setBackgroundColor(Color.BLACK);
			mbIsPlay = true;
			mnPlayBegin = (int) (System.currentTimeMillis() / 1000L);
			return mVideo;
		}
		else
		{
			mOpenCount ++;
		}
		if(mOpenCount >= mnmaxInterver)
		{
			mOpenCount = 0;
		}
		mbIsPlay = false;
		return null;
	}
	int mnPlayBegin = 0;
	int mDuration = 10;
	boolean mbIsPlay = false;

	public boolean IsPlaying(boolean isQuit)
	{
		// Dropping the root makes the later start, completion and ignore callbacks skip the view.
		if(isQuit) mAdVideoRoot = null;
		return mbIsPlay;
	}
	/**
	 * Returns the seconds left in mDuration since mnPlayBegin. For example, after onStartPlay(15)
	 * sets mDuration to 30, a call 12 seconds later returns 18, and any call after 30 seconds
	 * returns 0.
	 */
	public int getPlayDelay()
	{
		if(mbIsPlay == false) return 0;
		int nDelay = (int) (System.currentTimeMillis() / 1000L) - mnPlayBegin;
		nDelay = Math.abs(nDelay);
		if(nDelay <= mDuration)
		{
			return mDuration - nDelay;
		}
		else
			return 0;
	}
	/**
	 * Start shows the root and sets mDuration to twice the video length. Completion and ignore
	 * hide the root, reset the start time and clear mbIsPlay, so getPlayDelay then returns 0.
	 */
	VideoAdsListener listener = new VideoAdsListener() {  
	    @Override  
	    public void onPlayedCompleted() {  
	    	if(mAdVideoRoot != null)
	    	{
	    		mAdVideoRoot.setVisibility(View.GONE);
	    	}
	    	mnPlayBegin = 0;
	    	mbIsPlay = false;
	    }         
	    @Override  
	    public void onStartPlay(int videoDuration) {  
	    	if(mAdVideoRoot != null)
	    	{
	    		mAdVideoRoot.setVisibility(View.VISIBLE);
	    	}
	    	mDuration = videoDuration * 2;
	    	mnPlayBegin = (int) (System.currentTimeMillis() / 1000L) ;
	    }                 
	    @Override  
	    public void onIgnorePlayback() {  
	    	mnPlayBegin = 0;
	    	if(mAdVideoRoot != null)
	    	{
	    		mAdVideoRoot.setVisibility(View.GONE);
	    	}
	    	mbIsPlay = false;
	    }  
	};
	/**
	 * Does nothing if there is no Handler. A null or empty str skips the Toast, and -1 leaves
	 * mShowMsg unchanged.
	 */
	void ShowMessage(final String str,final int currentScore)
	{
		if(mHandler != null)
		{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(str!=null&&str.length()>0)
						Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
					if(mShowMsg != null)
					{
						if( currentScore != -1)
						{
							mShowMsg.setText("当前余额：" + currentScore + "M币");
						}
					}
				}
			});
		}
	}
}
