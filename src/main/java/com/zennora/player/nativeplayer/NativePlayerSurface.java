/*
 * SurfaceView that owns a MyNativePlayer and hands it the view's drawing surface. The player is
 * created by the Context-only constructor or by Init. The surface is attached in Init and
 * surfaceChanged and detached in surfaceDestroyed. open records duration and a display size that
 * later calls rely on. Most wrappers check for a missing player and return a default. play and the
 * surface callbacks use mPlayer without that check, so the two-argument constructor needs Init
 * before them.
 */
package com.zennora.player.nativeplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvaren.utility;

public class NativePlayerSurface extends SurfaceView implements
		SurfaceHolder.Callback {
	private String TAG = "NativePlayerSurface";
	private MyNativePlayer mPlayer = null;
	private SurfaceHolder mSurfaceHolder;
	String strFileplay = "";
	private int mDuration = 0;
	private int nWidth = 0;
	private int nHeight = 0;
	private boolean isHighResolution=false;
	private int nDeviceHight = 0;
	private int nDeviceWight =0;
	
	/**
	 * A message with what == 1 requests video mode 2.
	 */
	Handler mHandler = new Handler() {
		@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1)
			setVideoMode(2);
		}
	};

	/**
	 * True on platform API levels below 7, read by parsing the SDK string.
	 */
	public static boolean IsLowLevel() {
		return (Integer.parseInt(Build.VERSION.SDK) < 7);
	}

	public NativePlayerSurface(Context context) {
		super(context);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		if (mPlayer == null)
		{
			mPlayer = new MyNativePlayer();
			mPlayer.setVideoMode(0);
		}
		
		// Default device size when Init has not supplied one.
		nDeviceHight=360;nDeviceWight=480;
	}

	public NativePlayerSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	 
	}
	/**
	 * Records the device size and registers for surface callbacks. Creates the player once,
	 * passing it the SDK level and utility.DEBUG_MODE, then attaches the current surface. attach
	 * returns 0 on success.
	 */
	public void Init(int nWidth,int nHeight)
	{
		nDeviceHight=nHeight;
		nDeviceWight=nWidth;
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		if (mPlayer == null)
		{
			mPlayer = new MyNativePlayer();
			mPlayer.setSdkVersion(Integer.parseInt(Build.VERSION.SDK));
			mPlayer.setVideoMode(0);
			utility.Instance();
			mPlayer.setDebugMod(utility.DEBUG_MODE);
			if(nDeviceWight>100&&nDeviceHight>100&&nDeviceWight<1500)
				;
		}
		if(mPlayer.attach(mSurfaceHolder.getSurface())==0)
			utility.Log(TAG, "attach ok");
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceHolder = holder;
		mSurfaceHolder.addCallback(this);
		if(mPlayer.attach(holder.getSurface())==0)
			utility.Log(TAG, "surfaceChanged attach ok");
       
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		utility.Log(TAG, "surfaceDestroyed");
		// A height of zero means no video track or no file yet; the surface attached in Init or
		// surfaceChanged is detached all the same.
		if(nHeight==0)
			utility.Log(TAG, "it is music");
		mPlayer.detach();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		utility.Log(TAG, "surfaceCreated");

	}

	public int open(String strName, String strSite, int nPort) {
		utility.Log(TAG, "remodeOpen "+mPlayer);
		if (mPlayer == null)
			return -1;
		mPlayer.setVfpFlag(0);
		int nRet = mPlayer.remodeOpen(strName,strSite,8888);
		// A remote stream gets a fixed 800x480 size instead of one read from the player.
		nWidth=800;nHeight=480;
		
		return nRet;
	}

	public int open(String file) {
		utility.Log(TAG, "open");
		if (mPlayer == null)
			return -1;
	 
		mPlayer.setVfpFlag(0);
		int nRet = mPlayer.open(file);
		utility.Log(TAG, "open:"+file+" = "+nRet);
		// Width above 800 marks high resolution and scales both sides down: 1920 is divided by 3,
		// 3840 by 6 and any other by 2. So 1920x1080 becomes 640x360, and 1280x720 becomes
		// 640x360.
		if (nRet == 0) {
			mDuration = (int) getDuration();
			
			nWidth=mPlayer.getVideoWidth();
			nHeight=mPlayer.getVideoHeight();
		 
			isHighResolution=false;
			utility.Log(TAG, "native x*y="+nWidth+"*"+nHeight);
			
			if(nWidth>800)
			{
				isHighResolution=true;
{
					int nDivNum=2;
					if(nWidth==1920)
						nDivNum=3;
					if(nWidth==3840)
						nDivNum=6;
					
					nWidth/=nDivNum;nHeight/=nDivNum;
				}
			}
		}
		return nRet;
	}

	/**
	 * Stops playback, then cancels any recording in progress.
	 */
	public void close() {
		if (mPlayer != null)
			mPlayer.close();
		if(mPlayer!=null)
				mPlayer.CancelRecord();
		utility.Log(TAG, "close");
	}

	public int play(int nRate, int nAidVideo, int nAidAudio, int nAidCaption) {
		utility.Log(TAG, "play");
		return mPlayer.play(nRate, nAidVideo, nAidAudio, nAidCaption);
	}
	
	public void resumeRead() {
		if (mPlayer != null)
			mPlayer.resumeRead();
		utility.Log(TAG, "resumeRead");
	}
	
	public void pauseRead() {
		if (mPlayer != null)
			mPlayer.pauseRead();
		utility.Log(TAG, "pauseRead");
	}

	public void pause() {
		if (mPlayer != null)
			mPlayer.pause();
		utility.Log(TAG, "pause");
	}

	public void resume() {
		if (mPlayer != null)
			mPlayer.resume();
		utility.Log(TAG, "resume");
	}

	/**
	 * Clamps the target: a negative value goes to 0, and a value past a known duration goes to
	 * that duration. With mDuration 120, a request of 150 seeks to 120. While mDuration is 0 there
	 * is no upper bound.
	 */
	public int seek(int nPosition) {
		if (mPlayer == null)
			return -1;
		utility.Log(TAG, "seek time:"+nPosition);
		if (nPosition < 0) {
			utility.Log(TAG,
					"Attempt to seek to invalid position: " + nPosition);
			nPosition = 0;
		} else if ((mDuration > 0) && (nPosition > mDuration)) {
			utility.Log(TAG,
					"Attempt to seek to past end of file: request = "
							+ nPosition + ", EOF = " + mDuration);
			nPosition = mDuration;
		}
		return mPlayer.seek(nPosition);
	}

	public double getDuration() {
		if (mPlayer == null)
			return 0;
		return mPlayer.getDuration();
	}

	public double getCurrentTime() {
		if (mPlayer == null)
			return 0;
		return mPlayer.getCurrentTime();
	}

	/**
	 * Falls back to 320 wide and 480 high when there is no player.
	 */
	public int getVideoWidth() {
		return mPlayer == null?320:mPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mPlayer == null?480:mPlayer.getVideoHeight();
	}

	/**
	 * Returns 0 without changing the player's mode.
	 */
	public int setVideoMode(int nMode) {
		
		if(mPlayer != null && IsLowLevel()){

		}
		return 0;
	}

	public boolean isError() {
		return (mPlayer != null && mPlayer.isPlaying() == -1);
	}

	public boolean isPlaying() {
		return (mPlayer != null && mPlayer.isPlaying() == 1);
		
	}

	/**
	 * Also reports the end when there is no player.
	 */
	public boolean isvideoend()
	{
		return(mPlayer == null) || (mPlayer.isvideoend() == 1);
	}
	
	public int GetVideoBuffSize() {
		if (mPlayer == null)
			return 0;
		return mPlayer.GetVideoBuffSize();
	}

	/**
	 * Static callback that logs only the width.
	 */
	public static void OnPicOutput(int nWidth, int nHigh) {
		utility.Log("", "OnPicOutput" + " " + nWidth);
	}

	public  int StartRecoder(String strPath) {
		if (mPlayer == null)
			return -1;
		else
			return mPlayer.StartRecoder(strPath);
	}

	public  int CancelRecord() {
		if (mPlayer == null)
			return -1;
		else
			return mPlayer.CancelRecord();
	}

	public void OnRgbData(int[] bufInt) {
		Bitmap bmRgbBuff = Bitmap.createBitmap(bufInt, 320, 240,
				Bitmap.Config.RGB_565);
	}

	/**
	 * Native attach and detach declared on the view itself, separate from the player's.
	 */
	public native int attach();

	public native void detach();


}
