/*
 * JNI binding to a native media player. The static block loads the "myplayer" library when the
 * class is first used, and a missing library fails at that point. Nearly every method is native,
 * while the video and subtitle stream counts are fixed at 0 in Java. NativePlayerSurface treats a
 * return of 0 from open and attach as success, a return of 1 from isPlaying as playing and -1 as
 * an error.
 */
package com.zennora.player.nativeplayer;

import android.view.Surface;

class MyNativePlayer implements NativePlayer {
	static {
		System.loadLibrary("myplayer");
	} 
 
	public native int open(String strFile);
	
	public native int remodeOpen(String strName,String strSite,int nPort);

	public native void close();

	public native int play(double start_time, int audio_id, int video_id,
			int subtitle_id);

	public native void resumeRead();

	public native void pauseRead();
	
	public native void pause();

	public native void resume();

	public native int getDuration();

	public native double getCurrentTime();

	public native int seek(double dPos);

	public native int attach(Surface surface);

	public native void detach();

	public native int getVideoWidth();

	public native int getVideoHeight(); 

	public native int getAudioStreamCount();

	/**
	 * Returns 0 without asking the native side.
	 */
	public int getVideoStreamCount() {
		return 0;
	}

	public int getSubtitleStreamCount() {
		return 0;
	}

	public native int setVideoMode(int nMode);

	public native int isPlaying();

	public native int setDebugMod(int nDebugMode);

	public native int GetVideoBuffSize();

	public native int setVfpFlag(int bFlag);
	
	public native int setDeviceSize(int nHeight,int nWidth);
	
	public native int setSdkVersion(int nSdkVersion);
	
	public native int isvideoend();
	
	public native int startTcpSvr();

	public native int stopTcpSvr();
	
	public native int StartRecoder(String strPath);
	
	public native int CancelRecord();
}
