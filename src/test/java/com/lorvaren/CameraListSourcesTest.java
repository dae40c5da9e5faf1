/*
 * Checks how camera lists reach the database: the configuration XML, road view lists read by
 * cellcomHuNan, link pages read by Threadgpernet, and getHttpRes's choice of source. Each parser
 * stores its rows through RtspData, so the tests read results back with getTitleInfoOfCity and
 * getVideoData; all HTTP goes to the test server through the proxy properties set in AppTestBase.
 */
package com.lorvaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CameraListSourcesTest extends AppTestBase {
	static final String XML2 = "http://static-data.example/svn/trunk/xml2/";

	@Test
	public void readConfigXmlStoresTheParaValuesAndListsTheCameraFiles() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		wxcs.sStrpkgName = "com.valvovio.quanqiu";
		wxcs.sVersion2 = "108";
		utility util = utility.Instance();
		// A new Configure replaces whatever another test left in utility's singleton.
		util.mConfigure = util.new Configure();
		assertEquals(0, util.readConfigXML(act));
		assertEquals(2, util.mConfigure.mRscount);
		assertEquals(1, util.getIntPreferencesValue(act, "freeday", 0));
		assertEquals(1, util.getIntPreferencesValue(act, "showyoumimod", 0));
		assertEquals(3, util.getIntPreferencesValue(act, "maxadinter", 0));
		assertEquals("0.9", util.getPreferencesValue(act, "vinvalid", ""));
		assertEquals("http://static-data.example/svn/trunk/apk/spjt.apk", util.getPreferencesValue(act, "pkgurl", ""));
		assertEquals("欢迎使用全球摄像头，路况视频每小时更新。", util.getPreferencesValue(act, "showmessage1", ""));
		assertTrue(util.getBoolPreferencesValue(act, "hasappoffer", false));
		assertFalse(util.IsNeedForceUpdate());
		assertEquals(1, util.mRtspList.size());
		assertEquals("rtsp1.xml", util.mRtspList.get(0).mStrUrl);
		assertEquals("1", util.mRtspList.get(0).mVersion);
	}

	@Test
	public void roadViewListsPutTheirCamerasIntoTheDatabase() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		RtspData data = RtspData.Instance();
		String list = "http://203.0.113.84/RoadViewServer/roadview_get_videolist.flow?icpname=gtmobile&aid=1";
		// InitVideo returns 0 when the list was read; its fifth argument is stored as the row's
		// mStrUrl, the title that groups the city's rows.
		assertEquals(0, cellcomHuNan.Instance().InitVideo(act, "湖南", "长沙", list, "#长沙路况", false));
		assertEquals(3, data.getTitleInfoOfCity(act, "湖南", "长沙").size());
		videodata row = data.getVideoData(act, "湖南", "长沙", "五一大道");
		assertEquals("#长沙路况", row.mStrUrl);
		assertEquals("rtsp://roadview.example:554/live/cs_wuyidadao.sdp", row.mStrHDUrl);
		assertEquals("10", row.mStrVideoType);
		// an empty child tag (no picture) leaves that one value empty, not the rest of the list
		assertEquals(0, cellcomHuNan.Instance().InitVideo(act, "湖南", "湘潭", list.replace("aid=1", "aid=2"), "#湘潭路况", false));
		assertEquals(2, data.getTitleInfoOfCity(act, "湖南", "湘潭").size());

		// InitNbVideo reads a different list format from the same server and stores its rows the
		// same way, here with type 120.
		assertEquals(0, cellcomHuNan.Instance().InitNbVideo(act, "浙江", "宁波",
				"http://203.0.113.84/RoadViewServer/nbpoints.flow?id=1", "#5宁波监控", false));
		assertEquals(3, data.getTitleInfoOfCity(act, "浙江", "宁波").size());
		row = data.getVideoData(act, "浙江", "宁波", "江厦桥");
		assertEquals("#5宁波监控", row.mStrUrl);
		assertEquals("rtsp://nbvideo.example:554/live?channel=102&overtcp=0", row.mStrHDUrl);
		assertEquals("120", row.mStrVideoType);

		// a wrong key: the server refuses the signature and nothing is added
		cellcomHuNan.MD5_KEY = "wrong-key";
		cellcomHuNan.Instance().InitVideo(act, "湖南", "株洲", list, "#株洲路况", false);
		// Zero rows for a city this test has not loaded, so nothing came from the refused request.
		assertEquals(0, data.getTitleInfoOfCity(act, "湖南", "株洲").size());
	}

	@Test
	public void threadgpernetReadsAListPageIntoRows() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		RtspData data = RtspData.Instance();
		String page = "http://static-data.example/svn/trunk/pages/gpernet1.html";
		assertEquals(0, Threadgpernet.Instance().InitVideo(act, "湖南", "长沙", page, "#长沙直播", false));
		List<TitleInfo> rows = data.getTitleInfoOfCity(act, "湖南", "长沙");
		assertEquals(2, rows.size());
		assertEquals("岳麓山", rows.get(1).mStrTitle);
		videodata row = data.getVideoData(act, "湖南", "长沙", "橘子洲");
		assertEquals("#长沙直播", row.mStrUrl);
		// Each page entry gives a high and a low quality link, stored as mStrHDUrl and mStrLDUrl.
		assertEquals("rtsp://live.gpernet.example:554/cs/juzizhou_hd.sdp", row.mStrHDUrl);
		assertEquals("rtsp://live.gpernet.example:554/cs/juzizhou_ld.sdp", row.mStrLDUrl);
		assertEquals("20", row.mStrVideoType);
		// the link words, not their order, tell the low quality link from the high one
		List<VideoInfo> infos = new ArrayList<VideoInfo>();
		// getVideoSrcFrom3gpernet parses a page straight into VideoInfo objects without touching
		// the database, returning 0 here as InitVideo does for a readable page.
		assertEquals(0, httputility.Instance().getVideoSrcFrom3gpernet(page.replace("gpernet1", "gpernet2"), infos));
		assertEquals("rtsp://live.gpernet.example:554/xt/yaowan_hd.sdp", infos.get(0).m_strHDUrl);
		assertEquals("rtsp://live.gpernet.example:554/xt/yaowan_ld.sdp", infos.get(0).m_strLDUrl);
		// a missing page gives no rows
		assertEquals(-1, Threadgpernet.Instance().InitVideo(act, "湖南", "株洲", page.replace("gpernet1", "none"), "#x", false));
	}

	@Test
	public void getHttpResTakesTheZippedCopyThenTheBundledAsset() {
		wxcs.s_MainActivity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> asked = new ArrayList<String>();
		final ProxySelector proxies = ProxySelector.getDefault();
		// Wraps the default ProxySelector to record every URI HttpURLConnection asks it about,
		// while delegating, so the proxy properties still send the request to the test server.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				asked.add(uri.toString());
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		String res;
		try {
			res = httputility.Instance().getHttpRes(XML2 + "version.xml", true);
		} finally {
			// Restored in finally so later tests get the default selector even if the fetch
			// throws.
			ProxySelector.setDefault(proxies);
		}
		assertTrue(res, res.contains("<vfile name=\"city_gz.xml\" version=\"2\"/>"));
		// The only URI asked for is version.data: getHttpRes fetched that copy in place of the
		// .xml name it was given, and the text it returns is the xml.
		assertEquals("[" + XML2 + "version.data]", asked.toString());

		mServer.stop();
		// With the server stopped the same text still comes back, from the app's bundled copy.
		assertEquals(res, httputility.Instance().getHttpRes(XML2 + "version.xml", true));
		// For this name nothing comes back once the server is down.
		assertNull(httputility.Instance().getHttpRes(XML2 + "rtsp1.xml", true));
	}
}
