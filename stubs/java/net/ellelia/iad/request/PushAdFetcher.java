/*
 * Stand-in for the ellelia iad ad-push SDK: the push ad fetcher. On a new thread it asks the
 * push server for one ad (<ad><title>..</title><url>..</url></ad>) and posts a notification
 * that opens the ad page in net.ellelia.iad.AdPushActivity.
 */
package net.ellelia.iad.request;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import net.ellelia.iad.AdPushActivity;
import net.ellelia.iad.RequestSigner;
import net.ellelia.iad.core.AdManager;
import net.ellelia.iad.core.Preferences;

public class PushAdFetcher {

	static final String TAG = "iad";
	public static final String CHANNEL_ID = "iad";
	public static final int NOTIFICATION_ID = 0x1ad;

	Context mContext;

	public PushAdFetcher(Context context, Bundle bundle) {
		mContext = context;
	}

	public void start(boolean immediately) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				fetch();
			}
		}, "iad-push").start();
	}

	void fetch() {
		try {
			String appid = Preferences.getAppId(mContext);
			String udid = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if(udid == null || udid.length() == 0) udid = "unknown";
			String sign = RequestSigner.signRequest(appid, udid, "default");
			String url = HostConfig.getServerUrl() + "/push?appid=" + encode(appid)
					+ "&udid=" + encode(udid) + "&sign=" + encode(sign);

			byte[] body = get(url);
			if(body == null) return;
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body));
			String title = text(doc, "title");
			String page = text(doc, "url");
			if(title == null || page == null || page.length() == 0)
			{
				Log.w(TAG, "no push ad in answer");
				return;
			}
			notify(title, page);
		} catch (Exception e) {
			Log.w(TAG, "push ad fetch failed", e);
		}
	}

	static String encode(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	static String text(Document doc, String tag) {
		NodeList list = doc.getElementsByTagName(tag);
		if(list.getLength() == 0) return null;
		return list.item(0).getTextContent().trim();
	}

	static byte[] get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Log.w(TAG, "push ad: HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				while((n = in.read(buf)) > 0)
				{
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	void notify(String title, String page) {
		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if(nm == null) return;

		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= 26)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "iad",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(mContext);
		}

		Intent intent = new Intent(mContext, AdPushActivity.class);
		intent.putExtra("url", page);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setSmallIcon(AdManager.getInstance().pushIconResource)
				.setContentTitle(title)
				.setContentText(page)
				.setAutoCancel(true)
				.setContentIntent(pending);
		nm.notify(NOTIFICATION_ID, builder.build());
	}

}
