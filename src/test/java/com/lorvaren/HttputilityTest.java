package com.lorvaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttputilityTest extends AppTestBase {
	@Test
	public void socketFetchGivesTheBodyWithoutTheHeader() throws Exception {
		String page = httputility.Instance()
				.getHttpResOverTcpSocket("http://127.0.0.1:" + mServer.getPort() + "/pages/cdata1.html");
		assertTrue(page, page.startsWith("<"));
		assertTrue(page.contains("<![CDATA[rtsp://nbcam.example:554/live/sanjiangkou.sdp]]>"));
		assertEquals("", httputility.Instance().getHttpResOverTcpSocket("http://127.0.0.1:1/none.html"));
	}
}
