package com.lorvaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.standin.StandInServer;
import com.talvizo.YoumiAd;
import com.ui.ButtonEx;
import com.valvovio.quanqiu.R;
import com.waps.AppConnect;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Runs each test against a fresh stand-in server, reached through the proxy setting, with the
 * permissions the manifest asks for granted as the host would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	protected StandInServer mServer;
	protected Application mApp;

	@Before
	public void setUpServer() throws Exception {
		// Port 0 lets the server take any free port, which getPort reads back.
		mServer = StandInServer.start(0);
		// Plain HTTP to any host then goes through the test server, so example hosts in test data
		// reach it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + mServer.getPort());
		System.setProperty("quanqiu.config.2", "test-key");
		mApp = RuntimeEnvironment.getApplication();
		shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
		// Reset after the proxy is set, so both singletons start each test against this server.
		httputility.Instance().initPara();
		RtspData.Instance().init(mApp);
		wxcs.sbIsNormal = false; // a test may set it: the reminders show again
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms give the ten seconds. In PAUSED mode posted tasks run only when the
		// looper is idled.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Checked again so that running out of rounds fails the test.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Every ButtonEx under root shows a word under its image. */
	protected static void assertEveryButtonHasAWord(View root) {
		if (root instanceof ButtonEx)
			assertTrue(root + " has no word", ((TextView) root.findViewById(R.id.btText)).getText().length() > 0);
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				assertEveryButtonHasAWord(((ViewGroup) root).getChildAt(i));
	}

	/**
	 * The field must be declared on cls itself; a null target means it is static.
	 */
	protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The named field of target's own class, made accessible. */
	protected static Field field(Object target, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, not its superclasses.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Buys a licence through the app's own shop path (an ad-free month, or camera control), with
	 * points that the test itself gives the points stand-in.
	 */
	protected static void buy(Activity activity, boolean control) {
		YoumiAd.instance().setContext(activity, new Handler(Looper.getMainLooper()));
		// The points are awarded before the purchase call, so the purchase finds them.
		AppConnect.awardPointsForTest(control ? 80 : 60);
		if (control)
			YoumiAd.instance().FreeControl();
		else
			YoumiAd.instance().OneMonFree(1);
		// Runs what the purchase posted to the main handler before the test checks the licence.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDownServer() {
		// The proxy settings are cleared so nothing after this test sends requests to a stopped
		// server.
		mServer.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
