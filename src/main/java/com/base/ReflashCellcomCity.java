/*
 * A background thread that reloads one city's video list from its XML source at most once an hour
 * per source. run resolves a '#'-prefixed URL to its parent entry through RtspData and skips the
 * load when the last read is under 3600 s old. Otherwise it loads through cellcomHuNan, using
 * InitNbVideo when the URL or title starts with "#5". On success it saves the read time and file
 * version and passes the videodata to the listener, or to VideoPlayer.OnFetchAddrFinish with code
 * 3. A skip or failure sends null to the same target. Nothing happens without wxcs.s_MainActivity.
 */
package com.base;

import android.app.Activity;

import com.lorvaren.RtspData;
import com.lorvaren.VideoPlayer;
import com.lorvaren.cellcomHuNan;
import com.lorvaren.config;
import com.lorvaren.utility;
import com.lorvaren.videodata;
import com.lorvaren.wxcs;

public class ReflashCellcomCity extends Thread {
	String m_strCity;
	String m_strProvince;
	String m_strTitle;
	String m_strUrl;
	public ReflashCellcomCity(videodata video, OnFinishListener onFinish,boolean bIsFristLoad) {
		m_strUrl = video.mStrUrl;
		m_strCity = video.mStrCity;
		m_strProvince = video.mStrProvince;
		m_strTitle = video.mStrTitle;
		mbIsFristLoad = bIsFristLoad;
		mOnFinishListener = onFinish;
	}
	public ReflashCellcomCity(String province, String city,String tital, String url,OnFinishListener onFinish,boolean bIsFirstLoad) {
		mbIsFristLoad = bIsFirstLoad;
		m_strUrl = url;
		m_strCity = city;
		m_strProvince = province;
		m_strTitle = tital;
		mOnFinishListener = onFinish;
	}

	/**
	 * Keyed as lastReadTime:<url>. An unset entry reads 0, so a never-read URL refreshes, and a
	 * stored time an hour or more in the future also refreshes. Returns false without a main
	 * activity.
	 */
	boolean IsNeedReflash(String url) {
		boolean bNeedReflash = false;
		Activity ctx = wxcs.s_MainActivity;
		if (ctx != null) {
			int nLast = utility.Instance().getIntPreferencesValue(ctx,
					"lastReadTime:" + url, 0);
			int curTime = (int) (System.currentTimeMillis() / 1000);
			if (Math.abs(curTime - nLast) >= 3600)
				bNeedReflash = true;
		}
		return bNeedReflash;
	}
	void DoReturnNull()
	{
		if (mOnFinishListener != null) {
			mOnFinishListener.OnFinish(null);
		} else {
			VideoPlayer.OnFetchAddrFinish(null, null, null, 3);
		}
	}
	@Override
	public void run() {
		Activity ctx = wxcs.s_MainActivity;
		if (ctx != null) {
			String strUrl = "";
			if (m_strUrl != null)
				strUrl = m_strUrl;
			String strTitle = "";
			if(m_strTitle !=null)
				strTitle = m_strTitle;
					
			String url = m_strUrl;
			boolean bIsNBCity = false;
			if(strUrl.indexOf("#5") == 0 || strTitle.indexOf("#5") == 0)
			{
				bIsNBCity = true;
			}
			// A '#' prefix means the real source is the parent entry's URL, and the parent's title
			// replaces the title.
			if (m_strUrl.indexOf("#") == 0) {
				videodata parent = RtspData.Instance().getVideoData(ctx,
						m_strProvince, m_strCity, m_strUrl);
				url = parent.mStrUrl;
				strTitle = parent.mStrTitle;
				utility.Log("", "LoadXml:" + strUrl);
			}
			if (!IsNeedReflash(url)) {

				utility.Log("", "NotNeedReflash!");
				DoReturnNull();
				return;
			}
			// Relative names go under the server's /xml2/ path, e.g. a.xml becomes s_strServer +
			// "/xml2/a.xml".
			if (!url.contains("http:"))
				strUrl = wxcs.s_strServer + "/xml2/" + url;
			else
				strUrl = url;

			int nRet = -1;
			if(bIsNBCity){
			nRet = cellcomHuNan.Instance().InitNbVideo(ctx, m_strProvince,
					m_strCity, strUrl, strTitle, mbIsFristLoad);}else
				nRet = cellcomHuNan.Instance().InitVideo(ctx, m_strProvince,
						m_strCity, strUrl, strTitle, mbIsFristLoad);
			if (nRet == -1) {
				DoReturnNull();
				return;
			}
			int curTime = (int) (System.currentTimeMillis() / 1000);
			utility.Instance().SaveIntPreference(ctx,
					"lastReadTime:" + url, curTime);
			config.Instance().SaveLoadFileVersion(ctx, url);
			// Looked up by the original title, not by the resolved URL.
			videodata video = RtspData.Instance().getVideoData(ctx,
					m_strProvince, m_strCity, m_strTitle);
			if (mOnFinishListener != null) {
				mOnFinishListener.OnFinish(video);
			} else {
				VideoPlayer.OnFetchAddrFinish(video, video.mStrLDUrl,
						video.mStrHDUrl, 3);
			}
		}
	}
	Boolean mbIsFristLoad = false;
	OnFinishListener mOnFinishListener = null;
}
