/*
 * Exercises the wxcs main activity against the StandInServer held in mServer. It follows the list
 * from cities to cameras and on to WebPlayer or VideoPlayer, through the items and click helpers.
 * It checks that a city whose file can't be fetched is shown but not counted in loadcitys, and
 * that a changed file version brings a new fetch. Two more tests cover the https plugin address
 * and the outdated-version dialog.
 */
package com.lorvaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.standin.StandInServer;
import com.talvizo.MyOffer;
import com.valvovio.quanqiu.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WxcsTest extends AppTestBase {
	/**
	 * Collects each row's label in adapter order: a row that is a TextView gives its own text, any
	 * other row the text of its R.id.TextView01 child. getView gets no view to reuse, so each
	 * label comes from the adapter's own data.
	 */
	static List<String> items(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View view = adapter.getView(i, null, list);
			android.widget.TextView text = view instanceof android.widget.TextView ? (android.widget.TextView) view
					: (android.widget.TextView) view.findViewById(R.id.TextView01);
			names.add(text.getText().toString());
		}
		return names;
	}

	/**
	 * Fails with the current labels when name is absent (indexOf gives -1); the item click passes
	 * a null view and id 0, and idling the main looper then runs anything the click posted.
	 */
	static void click(ListView list, String name) {
		int pos = items(list).indexOf(name);
		assertTrue(name + " in " + items(list), pos >= 0);
		list.performItemClick(null, pos, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsLoadsTheListsAndOpensThePickedCamera() throws Exception {
		final wxcs main = Robolectric.buildActivity(wxcs.class).setup().get();
		// the first dialog of a first start, before the lists' progress, is the points reminder
		AlertDialog reminder = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertTrue(shadowOf(reminder).getMessage().toString().contains("免广告"));
		final ListView list = (ListView) main.findViewById(R.id.ListView01);
		waitFor(() -> items(list).contains("湖南 长沙") && items(list).contains("广东 广州"));
		// the configuration offers the points shop: its button shows and opens it
		main.findViewById(R.id.btappoffer).performClick();
		// getNextStartedActivity takes one recorded start off Robolectric's list, so it is not
		// seen again by the later checks.
		assertEquals(MyOffer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("rtsp://video.sz.example:554/live/huaqiangbei.sdp",
				RtspData.Instance().getVideoData(main, "广东", "深圳", "华强北").mStrUrl);

		click(list, "广东 深圳");
		assertEquals(java.util.Arrays.asList("深南大道", "华强北", "莲花山云台"), items(list));
		click(list, "深南大道");
		Intent web = shadowOf(main).getNextStartedActivity();
		// The two cameras of one city lead to different players: 深南大道 to WebPlayer, 华强北 to
		// VideoPlayer, with province and city passed as extras.
		assertEquals(WebPlayer.class.getName(), web.getComponent().getClassName());
		assertEquals("深南大道", web.getStringExtra("title"));
		click(list, "华强北");
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
		assertEquals("广东", video.getStringExtra("province"));
		assertEquals("深圳", video.getStringExtra("city"));

		// back to the cities; a city whose list file is not loaded yet is loaded first, and counted
		// only once it loaded
		final TextView title = (TextView) main.findViewById(R.id.titleText);
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// With the server stopped the 广州 list file can't be fetched; the title still turns to the
		// city, yet loadcitys must not gain 广东-广州.
		mServer.stop();
		click(list, "广东 广州");
		waitFor(() -> "广东 广州".equals(title.getText().toString()));
		assertFalse(utility.Instance().getPreferencesValue(main, "loadcitys", "").contains("广东-广州"));
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		mServer = StandInServer.start(0);
		System.setProperty("http.proxyPort", "" + mServer.getPort());
		click(list, "广东 广州");
		waitFor(() -> items(list).contains("天河路"));
		assertTrue(utility.Instance().getPreferencesValue(main, "loadcitys", "").contains("广东-广州"));

		// a loaded city whose version in version.xml changed is fetched again
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertFalse(config.Instance().NeedFileUpdata(main, "city_gz.xml"));
		// Right after the successful load no update is needed; saving 3 with SaveFileVersion makes
		// NeedFileUpdata true, and the click below must then bring GetLoadFileVersion to 3 with
		// 天河路 listed again.
		config.Instance().SaveFileVersion(main, "city_gz.xml", "3");
		assertTrue(config.Instance().NeedFileUpdata(main, "city_gz.xml"));
		click(list, "广东 广州");
		waitFor(() -> "3".equals(config.Instance().GetLoadFileVersion(main, "city_gz.xml")) && items(list).contains("天河路"));
	}

	@Test
	public void thePluginDownloadGoesOverHttps() {
		android.app.Activity act = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		utility.Instance().SaveStringPreference(act, "tplayerurl", "http://static-data.example/svn/trunk/apk/tplayer.apk");
		// The stored address uses http; after the positive button, the started intent's data must
		// be the same address with https.
		utility.Instance().downloadTplayerapk(act);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://static-data.example/svn/trunk/apk/tplayer.apk",
				shadowOf(act).getNextStartedActivity().getData().toString());
	}

	@Test
	public void anOutdatedVersionGetsTheForceUpdateDialog() throws Exception {
		Path data = Files.createTempDirectory("standin");
		// Copies the stubs/data tree to a temporary folder under the same relative paths, editing
		// each file's text on the way: vinvalid 0.9 becomes 2.0 and appoffer 1 becomes 0 wherever
		// those attributes appear exactly so.
		for (Path from : (Iterable<Path>) Files.walk(Paths.get("stubs/data"))::iterator) {
			Path to = data.resolve(Paths.get("stubs/data").relativize(from).toString());
			if (Files.isDirectory(from))
				Files.createDirectories(to);
			else
				Files.write(to, new String(Files.readAllBytes(from), "UTF-8")
						.replace("name=\"vinvalid\" value=\"0.9\"", "name=\"vinvalid\" value=\"2.0\"")
						.replace("name=\"appoffer\" value=\"1\"", "name=\"appoffer\" value=\"0\"").getBytes("UTF-8"));
		}
		mServer.stop();
		mServer = StandInServer.start(0, data.toString());
		System.setProperty("http.proxyPort", "" + mServer.getPort());
		// All default preferences are cleared, as on a first start, and hasappoffer is stored as
		// true, the opposite of the edited appoffer 0.
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().clear().putBoolean("hasappoffer", true).commit();

		ActivityController<wxcs> controller = Robolectric.buildActivity(wxcs.class).setup();
		// The test expects the raised vinvalid of 2.0 to bring up an alert with this title;
		// waitFor polls the latest one.
		waitFor(() -> "版本过旧，请升级，谢谢".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		// shown from the last configuration, the button is looked at again: the new one no longer
		// offers the points shop
		assertEquals(View.GONE, controller.get().findViewById(R.id.btappoffer).getVisibility());
		controller.destroy();
		assertTrue(wxcs.s_bIsDestroy);
	}
}
