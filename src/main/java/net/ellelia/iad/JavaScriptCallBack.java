/*
 * Bridge bound to one WebView that lets page code step back in history or finish the hosting
 * activity, pass a URL to AppInstaller, and launch an installed app by package name.
 */
package net.ellelia.iad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import net.ellelia.iad.core.AppInstaller;

public class JavaScriptCallBack {

	private Context context;
	private WebView webView;
	
	public JavaScriptCallBack(WebView w) {
		webView = w;
		context = w.getContext();
	}
	
	public void goBack() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			// The cast fails, and is ignored, when the WebView's context is not an Activity.
			try{
				((Activity) webView.getContext()).finish();
			} catch(Exception e){}
		}
	}
	
	public void installApp(String url) {
		new AppInstaller(context).install(context, url);
	}
	
	public void openApp(String packageName) {
		try {
			// For a package with no launch intent this returns null, and the resulting exception
			// is caught below.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);   
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
	
}
