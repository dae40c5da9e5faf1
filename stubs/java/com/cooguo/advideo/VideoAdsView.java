/*
 * Stand-in for the Cooguo video ad SDK: the video ad view. It is an empty View; there is no ad
 * to play, so requestVideoAd tells the listener onIgnorePlayback, posted on the main looper.
 */
package com.cooguo.advideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class VideoAdsView extends View {

	int mnVideoWidth = 0;
	VideoAdsListener mListener = null;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public VideoAdsView(Context context) {
		super(context);
	}

	public void setVideoWidth(int width) {
		mnVideoWidth = width;
	}

	public void setVideoAdsListener(VideoAdsListener listener) {
		mListener = listener;
	}

	public void requestVideoAd() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(mListener != null) mListener.onIgnorePlayback();
			}
		});
	}

}
