/*
 * Background thread that resolves the high- and low-quality stream addresses for a page URL
 * through httputility and turns "&amp;" into "&". It stores them on the cached videodata record
 * with a refresh time in seconds and saves the record through RtspData. It then reports to
 * VideoPlayer.OnFetchAddrFinish with source code 1, even when no record was found.
 */
package com.base;

import android.app.Activity;

import com.lorvaren.RtspData;
import com.lorvaren.VideoPlayer;
import com.lorvaren.httputility;
import com.lorvaren.utility;
import com.lorvaren.videodata;

public class GetVideoAddrThread extends Thread
{
	videodata mVideoData = null;
	String m_strUrl;
	/**
	 * The record is looked up by province, city and title here, on the caller's thread; it may be
	 * null.
	 */
	public GetVideoAddrThread(Activity ctx, String strUrl, videodata data)
	{
		m_strUrl = strUrl;
		mVideoData = RtspData.Instance().getVideoData(ctx, 
				data.mStrProvince, data.mStrCity, data.mStrTitle);
	}
	@Override
	public void run() {
		utility.Log("", "test:GetVideoAddrThread " + this.m_strUrl);
		// Both buffers are filled in place by getVideoSrcFromUrl.
		StringBuffer strHD = new StringBuffer();
		StringBuffer strLD = new StringBuffer();
		httputility.Instance().getVideoSrcFromUrl(this.m_strUrl, strHD, strLD);
		
		String strLdAddr = strLD.toString();
		String strHdAddr = strHD.toString().replace("&amp;", "&");
		strLdAddr = strLdAddr.replace("&amp;", "&");
		
		if((strLdAddr != null || strHdAddr != null ) && mVideoData !=null){
			if(strHdAddr != null)
				mVideoData.mStrLDUrl = strLdAddr;
			if(strHdAddr != null)
				mVideoData.mStrHDUrl = strHdAddr;
			mVideoData.mLastReflashTime = System.currentTimeMillis()/1000;
			RtspData.Instance().UpdateOrInsert(null, mVideoData);
		}
		VideoPlayer.OnFetchAddrFinish(mVideoData, strLdAddr, strHdAddr, 1);	
	}
}
