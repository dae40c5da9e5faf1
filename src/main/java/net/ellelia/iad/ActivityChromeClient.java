/*
 * Chrome client for the ad activity's WebView that hides the activity's progress view once loading
 * reaches 100 and claims every new-window request.
 */
package net.ellelia.iad;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ActivityChromeClient extends WebChromeClient {
	
	final AdPushActivity activity;

	ActivityChromeClient(AdPushActivity adPushActivity) {
		this.activity = adPushActivity;
	}
	
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		// Returning true tells WebView a window is being created, but resultMsg is never sent, so
		// no new window opens.
		return true;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			if(activity.progressView != null) {
				activity.progressView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
