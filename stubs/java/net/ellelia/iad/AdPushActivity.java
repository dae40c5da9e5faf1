/*
 * Stand-in for the ellelia iad ad-push SDK: the screen that a push notification opens. A
 * WebView (built in code, JavaScript on, the "iad" JavaScriptCallBack) shows the ad page
 * given as the "url" extra; a ProgressBar shows until the page is loaded.
 */
package net.ellelia.iad;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AdPushActivity extends Activity {

	public View progressView = null;
	WebView mWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout root = new FrameLayout(this);
		mWebView = new WebView(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new ActivityChromeClient(this));
		mWebView.addJavascriptInterface(new JavaScriptCallBack(mWebView), "iad");
		root.addView(mWebView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		progressView = new ProgressBar(this);
		root.addView(progressView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		setContentView(root);

		String url = getIntent().getStringExtra("url");
		if(url == null || url.length() == 0)
		{
			finish();
			return;
		}
		mWebView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		if(mWebView != null)
		{
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

}
