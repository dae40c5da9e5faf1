/*
 * Background thread that refreshes one XML listing of video records from the server and reports
 * one chosen record. The download is skipped unless the stored version differs from the current
 * one or a day has passed since the last read. Relative names are resolved under the server's
 * "/xml2/" path, and a response under 10 chars counts as a failure. On success it saves the load
 * version, parses the XML through RtspData.readXML and stores the read time. It then hands the
 * record matching province, city and title to the listener, or to VideoPlayer with source code 3.
 */
package com.base;

import android.app.Activity;

import com.lorvaren.RtspData;
import com.lorvaren.VideoPlayer;
import com.lorvaren.config;
import com.lorvaren.httputility;
import com.lorvaren.utility;
import com.lorvaren.videodata;
import com.lorvaren.wxcs;

import java.io.ByteArrayInputStream;

public class LoadCityThread extends Thread
{
	String m_strCity, m_strProvince, m_strTitle, m_strUrl;
	OnFinishListener mOnFinishListener = null;
	public LoadCityThread(String province, String city, String tital, String url, OnFinishListener onFinish)
	{
		m_strUrl = url;
		m_strCity = city;
		m_strProvince = province;
		m_strTitle = tital;
		mOnFinishListener = onFinish;
	}
	/**
	 * Returns false when the main activity is gone. Empty version strings count as changed. The
	 * time gap uses abs, so a clock set back also counts: a last read at 1000 and a current time
	 * of 87400 give 86400, which triggers a refresh.
	 */
	boolean IsNeedReflash(){
		boolean bVersionNoChanged = false;
		Activity ctx = wxcs.s_MainActivity;
		if(ctx != null){
			String loadversion = config.Instance().GetLoadFileVersion(ctx, m_strUrl);
			String curVersion = config.Instance().GetFileVersion(ctx, m_strUrl);
			if(loadversion.length()>0 && curVersion.length()>0){
				if(curVersion.equals(loadversion))
					bVersionNoChanged = true;
			}
			
			int nLast = utility.Instance().getIntPreferencesValue(ctx,
					"lastReadTime:" + this.m_strUrl, 0);
			int curTime  = (int)(System.currentTimeMillis()/1000);

			int diffNum = Math.abs(curTime - nLast);
			// 版本变化或距上次读取超过一天时需要刷新
			if(!bVersionNoChanged || diffNum >= 86400)
				return true;
		}

		return false;
	}
	/**
	 * The listener gets null when set; otherwise VideoPlayer is told, with source code 3, that
	 * there is no record.
	 */
	void DoReturnNull(){
		if(mOnFinishListener != null){
			mOnFinishListener.OnFinish(null);
		}
		else
			VideoPlayer.OnFetchAddrFinish(null,null, null, 3);
	}
	@Override
	public void run() {
		if(!IsNeedReflash()){
			utility.Log("", "NotNeedReflash!");
			DoReturnNull();
			return;
		}
		
		Activity ctx = wxcs.s_MainActivity;
		if(ctx != null && this.m_strUrl != null)
		{
			String strBaseUrl = wxcs.s_strServer +"/xml2/";
			utility.Log("", "LoadXml:" + this.m_strUrl);
			String strUrl;
			// Names without "http:" are taken as paths under the server's "/xml2/" folder.
			if(!m_strUrl.contains("http:"))
				strUrl = strBaseUrl + m_strUrl;
			else
				strUrl= this.m_strUrl;
			
			String httpRes = httputility.Instance().getHttpRes(strUrl, true);
			
			if(httpRes != null && httpRes.length()>=10)
			{
				config.Instance().SaveLoadFileVersion(ctx, m_strUrl);
				
				// getBytes uses the platform default charset for the text that readXML parses.
				ByteArrayInputStream stream = new ByteArrayInputStream(httpRes.getBytes()); 
				
				String strVersion = config.Instance().GetFileVersion(ctx, m_strUrl);
				utility.Instance().getPreferencesValue(ctx, strUrl + " version", "");
				RtspData.Instance().readXML(ctx, stream, this.m_strUrl, true, strVersion);
				
				int curTime  = (int)(System.currentTimeMillis()/1000);
				
				utility.Instance().SaveIntPreference(ctx, "lastReadTime:" + this.m_strUrl, curTime);
				
		    	videodata video = RtspData.Instance().getVideoData(ctx, m_strProvince, m_strCity, m_strTitle);

			    if(mOnFinishListener != null){
			    	// The listener is skipped if the main activity went away during the download.
			    	if(wxcs.s_MainActivity != null)
			    		mOnFinishListener.OnFinish(video);
			    }
			    else
			    	VideoPlayer.OnFetchAddrFinish(video, video.mStrLDUrl, video.mStrHDUrl, 3);
			}
			else{
				
				DoReturnNull();
			}
		}
	}
}
