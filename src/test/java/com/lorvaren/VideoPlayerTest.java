/*
 * Opens VideoPlayer screens on rows loaded from the server's rtsp1.xml and checks how each finds
 * what to play: a link page read for its high quality address, a stored address reused while
 * younger than the reflashtime setting, a road view row, and the message for a camera with none.
 * Other tests cover steering that needs the control licence, recording with its replay list, and
 * buttons bound to preference keys. open records every screen so closeScreens can pause, stop and
 * destroy those still open.
 */
package com.lorvaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.base.CamControl;
import com.talvizo.YoumiAd;
import com.ui.ButtonEx;
import com.ui.SkipButton;
import com.valvovio.quanqiu.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class VideoPlayerTest extends AppTestBase {
	/**
	 * Screens from open; a test that closes one removes it first, so closeScreens never closes it
	 * twice.
	 */
	List<ActivityController<VideoPlayer>> mScreens = new ArrayList<ActivityController<VideoPlayer>>();

	@Before
	public void setUp() throws Exception {
		wxcs.s_MainActivity = Robolectric.buildActivity(Activity.class).setup().get();
		setStatic(YoumiAd.class, "_instance", null);
		// A time of 0 keeps the first move of a test from falling inside CamControl's one-second
		// window.
		setStatic(CamControl.class, "mLastControlTime", 0L);
		config.sbIsInit = false;
		config.Instance().mTimeForSecondShot = -1;
		// rtsp1.xml is fetched through getHttpRes and read into RtspData so the rows named by the
		// tests exist.
		String xml = httputility.Instance().getHttpRes(wxcs.s_strServer + "/xml2/rtsp1.xml", true);
		RtspData.Instance().readXML(mApp, new ByteArrayInputStream(xml.getBytes("UTF-8")), "rtsp1.xml", true, "1");
	}

	@After
	public void closeScreens() {
		// the player stand-in is one native state: close every screen so the next test starts stopped
		for (ActivityController<VideoPlayer> screen : mScreens)
			screen.pause().stop().destroy();
	}

	@Test
	public void playsTheHighQualityLinkOfALinkPageAndAReloadedRoadViewRow() throws Exception {
		VideoPlayer player = open("浙江", "宁波", "天一广场");
		// A link page is read after setup returns, so the test waits for the address.
		waitFor(() -> player.m_strPlayAddr != null);
		assertEquals("rtsp://nbcam.example:554/live/tianyi_hd.sdp?ch=1&user=guest", player.m_strPlayAddr);
		assertTrue(player.mSurface.isPlaying());
		assertEquals(View.GONE, player.findViewById(R.id.messagetext).getVisibility());
		assertEquals("浙江 宁波 天一广场", ((TextView) player.findViewById(R.id.titleText)).getText().toString());

		// remove(0) takes the screen out of mScreens as it is closed; stopping it ends playback.
		mScreens.remove(0).pause().stop().destroy();
		assertFalse(player.mSurface.isPlaying());
		// the address read from the page is kept: while younger than "reflashtime" it plays without
		// reading the page, an older one is read again
		utility.Instance().SaveIntPreference(mApp, "reflashtime", 3600);
		videodata row = RtspData.Instance().getVideoData(mApp, "浙江", "宁波", "天一广场");
		// A different stored address shows whether the next screen read the page or used the row.
		row.mStrHDUrl = "rtsp://nbcam.example:554/live/tianyi_stored.sdp";
		RtspData.Instance().UpdateOrInsert(mApp, row);
		VideoPlayer young = open("浙江", "宁波", "天一广场");
		waitFor(() -> young.m_strPlayAddr != null);
		assertEquals("rtsp://nbcam.example:554/live/tianyi_stored.sdp", young.m_strPlayAddr);
		mScreens.remove(0).pause().stop().destroy();
		// Moving the refresh time back 3600 s makes the row as old as reflashtime allows, so the
		// page is read again and the first address returns.
		row.mLastReflashTime -= 3600;
		RtspData.Instance().UpdateOrInsert(mApp, row);
		VideoPlayer old = open("浙江", "宁波", "天一广场");
		waitFor(() -> old.m_strPlayAddr != null);
		assertEquals("rtsp://nbcam.example:554/live/tianyi_hd.sdp?ch=1&user=guest", old.m_strPlayAddr);
		mScreens.remove(0).pause().stop().destroy();

		VideoPlayer road = open("湖南", "长沙", "五一大道");
		waitFor(() -> road.m_strPlayAddr != null);
		assertEquals("rtsp://roadview.example:554/live/cs_wuyidadao.sdp", road.m_strPlayAddr);
		assertTrue(road.mSurface.isPlaying());
		// The address resolved for the road view row is written back to its mStrHDUrl.
		assertEquals("rtsp://roadview.example:554/live/cs_wuyidadao.sdp",
				RtspData.Instance().getVideoData(mApp, "湖南", "长沙", "五一大道").mStrHDUrl);
	}

	@Test
	public void showsTheMessageWhenACameraHasNoAddress() throws Exception {
		// A title missing from the database gives the message at once, without waiting.
		VideoPlayer missing = open("广东", "深圳", "没有的摄像头");
		assertEquals("找不到该摄像头", message(missing));
		assertFalse(missing.mSurface.isPlaying());

		String page = "http://127.0.0.1:" + mServer.getPort() + "/pages/cam_web1.html";
		// A row whose page exists but holds no camera links.
		RtspData.Instance().Insert(mApp, "广东", "深圳", "无链接页", page, "4");
		VideoPlayer noLinks = open("广东", "深圳", "无链接页");
		waitFor(() -> "找不到该摄像头".equals(message(noLinks)));
		assertNull(noLinks.m_strPlayAddr);
		assertFalse(noLinks.mSurface.isPlaying());
	}

	@Test
	public void moveButtonSteersTheCameraOnlyWithTheControlLicence() throws Exception {
		String camera = "http://cam1.example/mjpg/video.mjpg?camera=1";
		VideoPlayer player = open("广东", "深圳", "莲花山云台");
		assertEquals(camera, player.m_strPlayAddr);

		// Without the licence a move opens an offer dialog instead of steering.
		player.findViewById(R.id.moveright).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertTrue(shadowOf(offer).getMessage().toString().contains("控制权"));
		offer.dismiss();

		buy(player, true);
		player.findViewById(R.id.moveright).performClick();
		// quitSafely lets the already queued move run before the thread ends; join waits up to 5 s
		// for that.
		player.mControlThread.quitSafely();
		player.mControlThread.join(5000);
		// pan range -2..2: the screen's move (only the licensed one) leaves one step before the end
		assertEquals(1, CamControl.MoveRight(null, camera));
		// A second step reaches the end and returns 2.
		assertEquals(2, CamControl.MoveRight(null, camera));
	}

	@Test
	public void recordsIntoTheRecordFolderListsAndDeletesTheRecording() {
		VideoPlayer player = open("广东", "深圳", "华强北");
		assertEveryButtonHasAWord(player.getWindow().getDecorView());
		player.findViewById(R.id.record).performClick();
		assertTrue(player.findViewById(R.id.record).isSelected());
		// Recording creates exactly one .mp4 file in config.getRecordPath() at once.
		File[] files = new File(config.getRecordPath()).listFiles((dir, name) -> name.endsWith(".mp4"));
		assertEquals(1, files.length);
		// Looper time: recording is still on after 9 s and off after 10 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(player.mbIsRecording);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(player.mbIsRecording);
		assertFalse(player.findViewById(R.id.record).isSelected());

		// replay opens the selection window listing the recordings.
		player.findViewById(R.id.replay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.mSelectVideoWindow.isShowing());
		Gallery gallery = (Gallery) player.mSelectVideoWindow.m_popuView.findViewById(R.id.Gallery01);
		assertEquals(1, gallery.getAdapter().getCount());
		View row = gallery.getAdapter().getView(0, null, gallery);
		assertTrue(((TextView) row.findViewById(R.id.TextView01)).getText().toString().startsWith(files[0].getName()));

		assertEquals("删除", ((TextView) row.findViewById(R.id.btdelete).findViewById(R.id.btText)).getText().toString());
		// The click goes to the delete button's inner R.id.bottom view, as the other button clicks
		// in these tests do.
		row.findViewById(R.id.btdelete).findViewById(R.id.bottom).performClick();
		assertFalse(files[0].exists());
		assertEquals(0, gallery.getAdapter().getCount());
		// with nothing left to pick, 回放 closes the window again
		player.findViewById(R.id.replay).performClick();
		assertFalse(player.mSelectVideoWindow.isShowing());
	}

	@Test
	public void keyedButtonsToggleAndShowTheirStoredSetting() throws Exception {
		VideoPlayer player = open("广东", "深圳", "华强北");
		for (String key : new String[] { "pluginstate", "landscape_only" }) {
			SkipButton toggle = new SkipButton(player);
			field(toggle, "m_strKey").set(toggle, key);
			// The stored value is read first, so the check holds whichever value an earlier run
			// left.
			boolean before = toggle.getPreBoolean(key, false);
			toggle.findViewById(R.id.bottom).performClick();
			assertEquals(!before, toggle.getPreBoolean(key, false));
		}
		ButtonEx record = (ButtonEx) player.findViewById(R.id.record);
		field(record, "m_strKey").set(record, "recordkey");
		// commit writes the value before sysncState reads it back and marks the button selected.
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("recordkey", true).commit();
		record.sysncState();
		assertTrue(record.isSelected());
	}

	VideoPlayer open(String province, String city, String title) {
		Intent intent = new Intent(mApp, VideoPlayer.class).putExtra("province", province).putExtra("city", city)
				.putExtra("title", title);
		// setup runs the screen through create, start and resume, so it is on show when returned.
		ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
		mScreens.add(controller);
		return controller.get();
	}

	static String message(Activity player) {
		TextView text = (TextView) player.findViewById(R.id.messagetext);
		// A hidden message counts as none, so old text in a GONE view is ignored.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

}
