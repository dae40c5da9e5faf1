/*
 * Covers the ad and points rules. VideoPlayer shows its banner and video ad only until a key is
 * bought, and the localAdView banner ticks once the stored startup delay is over. MyOffer sells a
 * month for points, and the key it stores stops being valid on another SIM or once its month is
 * past. Past the free cities, NotifyPoint offers the shop.
 */
package com.talvizo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.MyCoder;
import com.lorvaren.AppTestBase;
import com.lorvaren.VideoPlayer;
import com.lorvaren.utility;
import com.lorvaren.wxcs;
import com.ui.localAdView;
import com.valvovio.quanqiu.R;
import com.waps.AppConnect;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsAndPointsTest extends AppTestBase {
	@Before
	public void resetStatics() throws Exception {
		// Clearing the YoumiAd and MyCoder singletons and zeroing the AppConnect balance keeps ad,
		// key and points state of one test out of the next.
		YoumiAd._instance = null;
		setStatic(MyCoder.class, "_instance", null);
		setStatic(AppConnect.class, "snBalance", 0);
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void bannerAndVideoAdShowOnlyWithoutAKey() {
		YoumiAd.instance().mnmaxInterver = 3;
		YoumiAd.instance().mOpenCount = 0; // the video ad is due on this open
		ActivityController<VideoPlayer> first = openPlayer();
		// Without a key the adview container holds at least one banner and videoad exactly one
		// view.
		assertTrue(((ViewGroup) first.get().findViewById(R.id.adview)).getChildCount() > 0);
		assertEquals(1, ((ViewGroup) first.get().findViewById(R.id.videoad)).getChildCount());

		buy(first.get(), false);
		first.pause().stop().destroy();
		YoumiAd.instance().listener.onStartPlay(10); // the ad starts after its screen has gone
		// mOpenCount is set to 0 again so the video ad would be due on this open too, which leaves
		// the bought key as the only reason for both counts of 0.
		YoumiAd.instance().mOpenCount = 0;
		ActivityController<VideoPlayer> second = openPlayer();
		assertEquals(0, ((ViewGroup) second.get().findViewById(R.id.adview)).getChildCount());
		assertEquals(0, ((ViewGroup) second.get().findViewById(R.id.videoad)).getChildCount());
		second.pause().stop().destroy();
	}

	@Test
	public void bannerTicksOnceASecondAfterTheStartupDelay() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		localAdView banner = new localAdView(activity, 0, localAdView.LAYOUT_BOOTOM, false);
		utility.Instance().SaveIntPreference(activity, "startup", 1); // the delay is long over
		// idleFor moves the main looper's clock on by 10 seconds and runs every message due in
		// that span, so the delayed banner ticks run without real waiting.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(9, field(banner, "mQQAdShowTime").getInt(banner)); // the first tick rebuilds
	}

	ActivityController<VideoPlayer> openPlayer() {
		Intent intent = new Intent(mApp, VideoPlayer.class).putExtra("province", "广东").putExtra("city", "深圳")
				.putExtra("title", "无此摄像头");
		return Robolectric.buildActivity(VideoPlayer.class, intent).setup();
	}

	@Test
	public void aMonthIsSoldOnlyForPointsAndItsKeyFitsThisDeviceAndTime() throws Exception {
		MyOffer shop = Robolectric.buildActivity(MyOffer.class).setup().get();
		shadowOf(getMainLooper()).idle();
		TextView balance = (TextView) shop.findViewById(R.id.show_msg);
		assertEquals("当前余额：0M币", balance.getText().toString());
		buyOneMonth(shop);
		assertFalse(MyCoder.instance().isKeyValid(shop));

		// With 70 points the purchase goes through and the balance drops to 10, so one month costs
		// 70 − 10 = 60 points; with 0 points before, the key was not valid.
		AppConnect.awardPointsForTest(70);
		buyOneMonth(shop);
		assertTrue(MyCoder.instance().isKeyValid(shop));
		assertEquals("当前余额：10M币", balance.getText().toString());

		TelephonyManager phone = (TelephonyManager) shop.getSystemService(Context.TELEPHONY_SERVICE);
		// A SIM serial other than the one the key was made with makes the same stored key invalid;
		// the serial is set back to null afterwards.
		shadowOf(phone).setSimSerialNumber("89860099887766554433");
		assertFalse(MyCoder.instance().isKeyValid(shop));
		shadowOf(phone).setSimSerialNumber(null);

		// 31 days in seconds is 31 × 24 × 3600 = 2,678,400, taken from the current Unix time in
		// seconds.
		int monthAndADayAgo = (int) (System.currentTimeMillis() / 1000) - 31 * 24 * 3600;
		storeKey(shop, monthAndADayAgo, 1);
		assertFalse(MyCoder.instance().isKeyValid(shop));
	}

	void buyOneMonth(MyOffer shop) {
		shop.findViewById(R.id.consume).performClick();
		shadowOf(getMainLooper()).idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE); // 免一个月
	}

	/** A key as getKey makes it, but made in the past: it must be refused once its months are over. */
	static void storeKey(Context ctx, int time, int months) throws Exception {
		// Encode is called by reflection on "wxcskey" + device id + time + months joined with no
		// separator, so for time 100 and months 1 the input ends in "1001".
		Method encode = MyCoder.class.getDeclaredMethod("Encode", String.class);
		encode.setAccessible(true);
		String key = (String) encode.invoke(MyCoder.instance(), "wxcskey" + MyCoder.getDeviceID(ctx) + time + months);
		utility.Instance().SaveIntPreference(ctx, "keytime", time);
		utility.Instance().SaveIntPreference(ctx, "keymonths", months);
		utility.Instance().SaveStringPreference(ctx, "keyvalue", key);
	}

	@Test
	public void pastTheFreeCitiesTheShopIsOffered() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		YoumiAd.instance().setContext(activity, new Handler());
		MyCoder coder = MyCoder.instance();
		// The loop loads 39 distinct cities (城1市 to 城39市), reloading 城1市 adds none, and
		// CanLoadCity still allows more; the 40th distinct city makes it refuse.
		for (int i = 1; i < 40; i++)
			coder.loadCityOk(activity, "省", "城" + i + "市");
		coder.loadCityOk(activity, "省", "城1市"); // loaded before: not counted again
		assertTrue(coder.CanLoadCity(activity));
		coder.loadCityOk(activity, "省", "城40市");
		assertFalse(coder.CanLoadCity(activity));

		assertTrue(YoumiAd.instance().NotifyPoint());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("更多城市"));
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MyOffer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With the static wxcs.sbIsNormal set, NotifyPoint returns false although the city limit
		// is reached.
		wxcs.sbIsNormal = true;
		assertFalse(YoumiAd.instance().NotifyPoint());
	}
}
