/*
 * A background thread that reloads one video list through Threadgpernet.InitVideo, refreshing a
 * source only when its last read is at least 360 s away. A '#'-prefixed URL is first swapped for
 * its parent entry's URL and title from RtspData. Skips and failures send null to the listener, or
 * to VideoPlayer.OnFetchAddrFinish with code 2. Success saves the file version and then the read
 * time. The result then goes to VideoPlayer.OnFetchAddrFinish with code 3, or to the listener only
 * while wxcs.s_MainActivity is still set.
 */
package com.base;

import android.app.Activity;

import com.lorvaren.RtspData;
import com.lorvaren.Threadgpernet;
import com.lorvaren.VideoPlayer;
import com.lorvaren.config;
import com.lorvaren.utility;
import com.lorvaren.videodata;
import com.lorvaren.wxcs;

public class ReflashThreadgpernet extends Thread {
	public ReflashThreadgpernet(videodata video, OnFinishListener onFinish, boolean bIsFirstLoad) {
		mbIsFirstLoad = bIsFirstLoad;
		m_strUrl = video.mStrUrl;
		m_strCity = video.mStrCity;
		m_strProvince = video.mStrProvince;
		m_strTitle = video.mStrTitle;
		mOnFinishListener = onFinish;
	}
	public ReflashThreadgpernet(String province, String city,String tital, String url,OnFinishListener onFinish,boolean bIsFirstLoad) {
		mbIsFirstLoad = bIsFirstLoad;
		m_strUrl = url;
		m_strCity = city;
		m_strProvince = province;
		m_strTitle = tital;
		mOnFinishListener = onFinish;
	}
	boolean mbIsFirstLoad = false;
	String m_strCity;
	String m_strProvince;
	String m_strTitle;
	String m_strUrl;

	/**
	 * Keyed as lastReadTime:<url>. An unset entry reads 0 and so refreshes, and a time 360 s or
	 * more in the future also refreshes. Returns false without a main activity.
	 */
	boolean IsNeedReflash(String url) {
		boolean bNeedReflash = false;
		Activity ctx = wxcs.s_MainActivity;

		if (ctx != null) {
			int nLast = utility.Instance().getIntPreferencesValue(ctx,
					"lastReadTime:" + url, 0);
			int curTime = (int) (System.currentTimeMillis() / 1000);
			if (Math.abs(curTime - nLast) >= 360)
				bNeedReflash = true;
		}
		return bNeedReflash;
	}
	void DoReturnNull()
	{
		if (null != mOnFinishListener) {
			mOnFinishListener.OnFinish(null);
		} else {
			VideoPlayer.OnFetchAddrFinish(null, null, null, 2);
		}
	}
	@Override
	public void run() {
		Activity ctx = wxcs.s_MainActivity;

		if (ctx != null) {
			String strUrl = m_strUrl;
			String url = m_strUrl;
			String strTitle = m_strTitle;
			// The log below prints the original '#' URL, not the parent URL that replaces it.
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

			// Relative names go under wxcs.s_strServer + "/xml2/"; a name containing "http:" is
			// used as is.
			if (!url.contains("http:"))
				strUrl = wxcs.s_strServer + "/xml2/" + url;
			else
				strUrl = url;

			int nRet = -1;

			nRet = Threadgpernet.Instance().InitVideo(ctx, m_strProvince,
					m_strCity, strUrl, strTitle, mbIsFirstLoad);
			if (nRet == -1) {
				DoReturnNull();
				return;
			}

			config.Instance().SaveLoadFileVersion(ctx, url);

			int curTime = (int) (System.currentTimeMillis() / 1000);
			utility.Instance().SaveIntPreference(ctx, "lastReadTime:" + url,
					curTime);

			utility.Log("",
					"lastReadTime:" + curTime + " " + url);

			videodata video = RtspData.Instance().getVideoData(ctx,
					m_strProvince, m_strCity, m_strTitle);
			if (mOnFinishListener != null) {
				if (wxcs.s_MainActivity != null)
					mOnFinishListener.OnFinish(video);
			} else {
				VideoPlayer.OnFetchAddrFinish(video, video.mStrLDUrl,
						video.mStrHDUrl, 3);
			}

		}
	}

	OnFinishListener mOnFinishListener = null;
}
