/*
 * Follows the alarm path: AlarmReceiver starts playerServer, whose start command brings up the
 * push clients after a delay, one of which posts an ad notification whose intent opens
 * AdPushActivity on a web page. The tests check that one notification appears, that a running
 * service adds no second fetch, that pushes restart after OnDestroy and that none run while a
 * bought key is valid; the last test checks RequestSigner's output.
 */
package com.lorvaren;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.base.MyCoder;
import com.igexin.slavesdk.MessageManager;
import com.talvizo.dypush;
import com.talvizo.mdpush;

import java.time.Duration;
import java.util.List;

import net.ellelia.iad.AdPushActivity;
import net.ellelia.iad.AdPushManager;
import net.ellelia.iad.RequestSigner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class PushTest extends AppTestBase {
	@Before
	public void resetPushes() throws Exception {
		// The push singletons and AdPushManager's flag are reset through reflection so every test
		// starts with uninitialised pushes.
		for (Class<?> push : new Class<?>[] { dypush.class, mdpush.class, MessageManager.class })
			setStatic(push, "_instance", null);
		AdPushManager.initialized = false;
	}

	/**
	 * Kept across alarms within one test, so only the first alarm creates the service and later
	 * ones reach it already running.
	 */
	ServiceController<playerServer> mService = null;

	/** Runs the alarm and the service it starts (made on the first alarm), past the pushes' 6 s delay. */
	void ringAlarm() throws Exception {
		// Cleared so getNextStartedService gives the intent from this alarm, not an older one.
		shadowOf(mApp).clearStartedServices();
		new AlarmReceiver().onReceive(mApp, new Intent());
		Intent started = shadowOf(mApp).getNextStartedService();
		assertEquals(playerServer.class.getName(), started.getComponent().getClassName());
		if (mService == null) {
			mService = Robolectric.buildService(playerServer.class, started).create();
			// Creating the service alone does not start the push client; the start command does.
			assertFalse(MessageManager.getInstance().isInitialized());
		}
		mService.startCommand(0, 1);
		// The main looper is paused, so its clock is moved 6 s to run the delayed posts.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Waits up to 5 s for each push worker thread, then idles the looper to run what they
		// posted back.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if ("iad-push".equals(t.getName()))
				t.join(5000);
		shadowOf(getMainLooper()).idle();
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) mApp.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void alarmStartsThePushesAndTheAdOpensItsPage() throws Exception {
		ringAlarm();
		assertTrue(MessageManager.getInstance().isInitialized());
		assertEquals(1, notifications().size());
		Notification ad = notifications().get(0);
		assertEquals("全球摄像头：高清路况免费看", ad.extras.getString(Notification.EXTRA_TITLE));

		Intent open = shadowOf(ad.contentIntent).getSavedIntent();
		AdPushActivity page = Robolectric.buildActivity(AdPushActivity.class, open).setup().get();
		// android.R.id.content holds the activity's root view, whose first child is the WebView.
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://push-ads.example/iad/ad1.html", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());

		// the next alarm finds the service running and adds no second push fetch
		((NotificationManager) mApp.getSystemService(NotificationManager.class)).cancelAll();
		ringAlarm();
		assertEquals(0, notifications().size());
	}

	@Test
	public void pushesStartAgainAfterTheyWereDestroyed() throws Exception {
		dypush.instance().OnDestroy(mApp);
		mdpush.instance().OnDestroy(mApp);
		ringAlarm();
		assertTrue(MessageManager.getInstance().isInitialized());
		assertEquals(1, notifications().size());
	}

	@Test
	public void noPushWhileAKeyIsValid() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		buy(activity, false);
		assertTrue(MyCoder.instance().isKeyValid(mApp));
		ringAlarm();
		assertFalse(MessageManager.getInstance().isInitialized());
		assertEquals(0, notifications().size());
	}

	@Test
	public void signaturesFollowKeyAndInput() {
		String sign = RequestSigner.signRequest("app1", "udid1", "default");
		assertEquals(sign, RequestSigner.signRequest("app1", "udid1", "default"));
		assertNotEquals(sign, RequestSigner.signRequestWithExtra("app1", "udid1", "default", ""));
		assertNotEquals(sign, RequestSigner.signRequest("app1", "udid2", "default"));
	}
}
