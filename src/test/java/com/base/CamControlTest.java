/*
 * Checks CamControl.MoveLeft's return codes against the test server: 1 for a step, 2 at the end
 * stop, -1 for a dropped repeat, 0 once the server is gone.
 */
package com.base;

import static org.junit.Assert.assertEquals;

import com.lorvaren.AppTestBase;

import org.junit.Test;

public class CamControlTest extends AppTestBase {
	@Test
	public void moveLeftAnswersOkThenTheEndStop() {
		String cam = "http://cam1.example/mjpg/video.mjpg?camera=1";
		assertEquals(1, CamControl.MoveLeft(null, cam));
		assertEquals(1, CamControl.MoveLeft(null, cam));
		assertEquals(2, CamControl.MoveLeft(null, cam));
		assertEquals(1, CamControl.MoveLeft(null, "http://cam2.example/nphMotionJpeg?Resolution=320x240"));
		// with a context, a second command within a second is dropped
		CamControl.mLastControlTime = 0;
		assertEquals(2, CamControl.MoveLeft(mApp, cam));
		assertEquals(-1, CamControl.MoveLeft(mApp, cam));
		mServer.stop();
		assertEquals(0, CamControl.MoveLeft(null, cam));
	}
}
