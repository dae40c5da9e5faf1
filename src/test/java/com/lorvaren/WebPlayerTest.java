package com.lorvaren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvovio.quanqiu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPlayerTest extends AppTestBase {
	@Test
	public void opensTheCameraPageAndStepsToTheNext() {
		String page1 = "http://static-data.example/svn/trunk/pages/cam_web1.html";
		String page2 = "http://static-data.example/svn/trunk/pages/cam_web2.html";
		RtspData.Instance().Insert(mApp, "广东", "深圳", "深南大道", page1, "1");
		RtspData.Instance().Insert(mApp, "广东", "深圳", "#分组", "x", "2");
		RtspData.Instance().Insert(mApp, "广东", "深圳", "滨海大道", page2, "1");
		Intent intent = new Intent(mApp, WebPlayer.class).putExtra("province", "广东").putExtra("city", "深圳")
				.putExtra("title", "深南大道");
		WebPlayer player = Robolectric.buildActivity(WebPlayer.class, intent).setup().get();

		WebView webView = (WebView) player.findViewById(R.id.webview1);
		assertEquals(page1, shadowOf(webView).getLastLoadedUrl());
		assertEquals("广东 深圳 深南大道", ((TextView) player.findViewById(R.id.titleText)).getText().toString());

		player.findViewById(R.id.next).performClick();
		assertEquals(page2, shadowOf(webView).getLastLoadedUrl());
		player.findViewById(R.id.pre).performClick();
		assertEquals(page1, shadowOf(webView).getLastLoadedUrl());
	}
}
