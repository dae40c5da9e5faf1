/*
 * Static entry points that check AdPushManager has been initialized, then either start a
 * PushAdFetcher or store the push icon on the AdManager singleton; before init they only show an
 * alert dialog.
 */
package net.ellelia.iad;

import android.app.AlertDialog;
import android.os.Bundle;

import net.ellelia.iad.request.PushAdFetcher;
import net.ellelia.iad.core.AdManager;

/*
 * 获取推送广告及设定推送广告图标接口
 */
public class AdsPush {

	private static void showAlert(String title, String exp) {
		// Any exception while building or showing the dialog is swallowed, so the caller never
		// sees a failure.
		try {
			new AlertDialog.Builder(AdManager.getInstance().getContext())
					.setTitle(title)
					.setMessage(exp)
					.create().show();
		} catch (Exception e) {

		}
	}

	public static void getPushAd() {
		if (!AdPushManager.initialized) {
			showAlert("Error", "没有调用初始化接口AdHelper.init()!");
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("GetPushAdsMode", 0);
			PushAdFetcher pushAdFetcher = new PushAdFetcher(AdManager.getInstance().getContext(),
					bundle);
			pushAdFetcher.start(false);
		}
	}

	public static void setPushAdIcon(int iconResource) {
		if (!AdPushManager.initialized) {
			showAlert("Error", "没有调用初始化接口AdHelper.init()!");
		} else {
			AdManager.getInstance().pushIconResource = iconResource;
		}
	}
	
}
