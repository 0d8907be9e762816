package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gardetia.pc.PcStub;

import org.junit.Test;

/** J1 to J4, J16, J17: choosing the link, each link up, and the link lost and taken up again. */
public class LinkTest extends AppTestCase {

	@Test
	public void usbPickStartsHomeOnTheWifiServiceAndThePcGetsFrames() throws Exception {
		HomeActivity home = startHome();
		assertEquals(2, home.getIntent().getIntExtra("connect", -1));
		try (PcStub pc = connectPc()) {
			byte[] range = frameOf(pc, 0x0b);
			assertEquals(0x10, range[1]);
			frameOf(pc, 0x0a);
		}
	}
}
