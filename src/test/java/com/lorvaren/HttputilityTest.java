/*
 * Checks the raw-socket fetch, which returns a page's body with the HTTP header removed and an
 * empty string when it cannot connect, and the class's main method.
 */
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
		// Port 1 on localhost refuses the connection.
		assertEquals("", httputility.Instance().getHttpResOverTcpSocket("http://127.0.0.1:1/none.html"));
	}

	@Test
	public void mainPrintsItsDecodedSample() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.PrintStream old = System.out;
		// System.out is captured as UTF-8 and restored in finally, so the Chinese output compares
		// exactly.
		System.setOut(new java.io.PrintStream(out, true, "UTF-8"));
		try {
			httputility.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("米市巷街道", out.toString("UTF-8").trim());
	}
}
