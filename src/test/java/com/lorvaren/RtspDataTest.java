/*
 * Checks the list load started by utility.LoadXml, its failure path, and what RtspData,
 * TitleAdapter, CityVideoWindow and utility.getCity return from the loaded rows; a second test
 * checks which calls add a row and which change one.
 */
package com.lorvaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;

import com.ui.CityVideoWindow;
import com.valvovio.quanqiu.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RtspDataTest extends AppTestBase {
	/**
	 * Joins the titles with single spaces so a whole list compares as one string.
	 */
	static String titles(List<TitleInfo> infos) {
		StringBuilder sb = new StringBuilder();
		for (TitleInfo info : infos)
			sb.append(info.mStrTitle).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void loadsTheServerListAndFindsItsCameras() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		wxcs.sStrpkgName = "com.valvovio.quanqiu";
		wxcs.sVersion2 = "108";
		utility util = utility.Instance();
		util.mLoadXmlCallBack = null;
		util.mConfigure = util.new Configure();
		assertEquals(0, util.readConfigXML(act));
		final CountDownLatch done = new CountDownLatch(1);
		// LoadXml returns 1 and calls the callback when the load ends; the latch waits up to 5 s,
		// then idling the main looper runs what the load posted there.
		assertEquals(1, util.LoadXml(act, () -> {
			done.countDown();
			return 0;
		}));
		assertTrue(done.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// the loaded list's version is saved, so the next configuration read no longer lists it
		assertEquals("1", util.getPreferencesValue(act, "rtsp1.xml version", ""));
		assertEquals(0, util.readConfigXML(act));
		assertEquals(0, util.mRtspList.size());
		// a bundled list that can't be read ends the load, and its progress dialog goes away
		util.mConfigure.mloadFromLocal = true;
		util.mConfigure.mRscount = 3;
		util.SaveIntPreference(act, "lastReadTime", 0);
		final CountDownLatch failed = new CountDownLatch(1);
		assertEquals(1, util.LoadXml(act, () -> {
			failed.countDown();
			return 0;
		}));
		assertTrue(failed.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		RtspData data = RtspData.Instance();
		List<TitleInfo> sz = data.getTitleInfoOfCity(act, "广东", "深圳");
		assertEquals("深南大道 华强北 莲花山云台 !测试摄像头", titles(sz));
		assertEquals(1, sz.get(0).mPlayMode);
		assertEquals(0, sz.get(1).mPlayMode);
		// TitleAdapter leaves out the title starting with '!', which getTitleInfoOfCity still
		// returns: four titles in, three listed.
		assertEquals("深南大道 华强北 莲花山云台", titles(new TitleAdapter(sz, act).mListTitle));
		List<TitleInfo> cs = data.getTitleInfoOfCity(act, "湖南", "长沙");
		assertEquals("五一大道 橘子洲", titles(new TitleAdapter(cs, act).mListTitle));

		CityVideoWindow window = new CityVideoWindow(act, "湖南", "长沙");
		// The window's gallery shows one item per listed title of the city given to the
		// constructor.
		assertEquals(2, ((Gallery) window.m_popuView.findViewById(R.id.Gallery01)).getAdapter().getCount());
		// getNext gives the title after the one passed.
		assertEquals("橘子洲", window.getNext("五一大道").mStrTitle);
		// Reflah switches the window to another city; its count of 3 matches TitleAdapter's list
		// for that city.
		window.Reflah("广东", "深圳");
		assertEquals(3, ((Gallery) window.m_popuView.findViewById(R.id.Gallery01)).getAdapter().getCount());

		videodata row = data.getVideoData(act, "湖南", "长沙", "五一大道");
		assertEquals("#长沙路况", row.mStrUrl);
		assertEquals("10", row.mStrVideoType);

		// a second row with the same group title is grouped away by getCity's GROUP BY
		data.FirstInsert(act, "湖南", "长沙", "#长沙路况", "http://203.0.113.84/x.flow?aid=1", "3");
		// getCity gives one videodata per group title, so the added row with a repeated title adds
		// no third entry.
		List<videodata> groups = util.getCity(act, "湖南", "长沙");
		assertEquals(2, groups.size());
		String names = groups.get(0).mStrTitle + " " + groups.get(1).mStrTitle;
		assertTrue(names, names.contains("#长沙路况") && names.contains("#长沙直播"));
		assertEquals(0, util.getCity(act, "广东", "深圳").size());
	}

	@Test
	public void insertOrUpdateChangesTheSameRow() {
		RtspData data = RtspData.Instance();
		// InsertOrUpdate returns 1 when it adds a row and 0 when a row with the same province,
		// city and title already exists and is changed.
		assertEquals(1, data.InsertOrUpdate(mApp, "湖南", "长沙", "五一大道", "#长沙路况", "rtsp://a/1.sdp", null, "10"));
		// threads pass no context: the one given to init is used
		assertEquals(0, data.InsertOrUpdate(null, "湖南", "长沙", "五一大道", "#长沙路况", "rtsp://a/2.sdp", "rtsp://a/l.sdp", "10"));
		// The same title in another city is a different row, so this one is added.
		assertEquals(1, data.InsertOrUpdate(mApp, "湖南", "株洲", "五一大道", "#株洲路况", "rtsp://b/1.sdp", null, "10"));
		assertEquals(1, data.getTitleInfoOfCity(mApp, "湖南", "长沙").size());
		videodata row = data.getVideoData(mApp, "湖南", "长沙", "五一大道");
		assertEquals("rtsp://a/2.sdp", row.mStrHDUrl);
		assertEquals("rtsp://a/l.sdp", row.mStrLDUrl);
		assertEquals("rtsp://b/1.sdp", data.getVideoData(mApp, "湖南", "株洲", "五一大道").mStrHDUrl);
		// FirstInsert adds without looking
		data.FirstInsert(mApp, "湖南", "长沙", "五一大道", "#长沙路况", "rtsp://a/3.sdp", null, "10");
		// The duplicate now lists twice.
		assertEquals(2, data.getTitleInfoOfCity(mApp, "湖南", "长沙").size());
	}
}
