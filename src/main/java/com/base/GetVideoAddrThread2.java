package com.base;

import android.app.Activity;

import com.lorvaren.RtspData;
import com.lorvaren.VideoPlayer;
import com.lorvaren.httputility;
import com.lorvaren.utility;
import com.lorvaren.videodata;

import java.io.IOException;

/**
 * Variant that pulls a single rtsp address out of a raw socket response and reports it as both LD
 * and HD with source code 2.
 */
public class GetVideoAddrThread2 extends Thread
{
	videodata mVideoData = null;
	String m_strUrl;
	public GetVideoAddrThread2(Activity ctx, String strUrl, videodata data)
	{
		m_strUrl = strUrl;
		mVideoData = RtspData.Instance().getVideoData(ctx, 
				data.mStrProvince, data.mStrCity, data.mStrTitle);
	}
	@Override
	public void run() {
		
		String str = null;
		String strHdAddr = null;
		try {
			str = httputility.Instance().getHttpResOverTcpSocket(m_strUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(str != null){
			int nBegin = str.indexOf("rtsp://");
			if(nBegin > 0){
				int pos1 = str.indexOf("<", nBegin);
				if(pos1 > 0){
					str = str.substring(nBegin, pos1);
					if(str.endsWith("]]>"))
						strHdAddr = str.substring(0, str.length() - 3);
				}
			}
		}
		
		if(strHdAddr != null && mVideoData !=null){
			strHdAddr = strHdAddr.replace("&amp;", "&");
			if(strHdAddr != null)
				mVideoData.mStrHDUrl = strHdAddr;
			mVideoData.mLastReflashTime = System.currentTimeMillis()/1000;
			RtspData.Instance().UpdateOrInsert(null, mVideoData);
		}
		utility.Log("", "GetVideoAddrThread2 " + this.m_strUrl);
		VideoPlayer.OnFetchAddrFinish(mVideoData, strHdAddr, strHdAddr, 2);	
	}
}
