/*
 * Drives WebPlayer in Robolectric over three rows stored with RtspData for one city: two cameras
 * with web pages and, between them in insert order, a "#分组" row of type "2". It checks the page
 * loaded first and the title. It checks that next and pre move between the two pages without
 * stopping on that row, and that the city window's Gallery lists just the two camera names, each
 * measuring wider than zero.
 */
package com.lorvaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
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
		// setup() takes the activity through create, start and resume, so the first page has
		// already been handed to the WebView when get() returns.
		WebPlayer player = Robolectric.buildActivity(WebPlayer.class, intent).setup().get();

		WebView webView = (WebView) player.findViewById(R.id.webview1);
		// The shadow records the URL last passed to loadUrl; nothing is fetched.
		assertEquals(page1, shadowOf(webView).getLastLoadedUrl());
		assertEquals("广东 深圳 深南大道", ((TextView) player.findViewById(R.id.titleText)).getText().toString());

		player.findViewById(R.id.next).performClick();
		assertEquals(page2, shadowOf(webView).getLastLoadedUrl());
		player.findViewById(R.id.pre).performClick();
		assertEquals(page1, shadowOf(webView).getLastLoadedUrl());
		assertEveryButtonHasAWord(player.getWindow().getDecorView());

		// the city window (menu, 城市摄像头) lists the camera names, each with a width of its own
		player.findViewById(R.id.menu).performClick();
		player.m_popuMenuView.findViewById(R.id.cityvideo).performClick();
		assertTrue(player.mSelecTitleWindow.isShowing());
		Gallery gallery = (Gallery) player.mSelecTitleWindow.m_popuView.findViewById(R.id.Gallery01);
		assertEquals(2, gallery.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View item = gallery.getAdapter().getView(i, null, gallery);
			// A row made by getView outside any layout pass has a measured width of 0 until it is
			// measured, so it is measured here by hand before getMeasuredWidth is checked.
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			TextView name = (TextView) item.findViewById(R.id.TextView01);
			assertEquals(i == 0 ? "深南大道" : "滨海大道", name.getText().toString());
			assertTrue(name.getMeasuredWidth() > 0);
		}
	}
}
