/*
 * Robolectric tests of choosing the link type and bringing each link up. They cover the chooser
 * list; the USB, WiFi and Bluetooth paths to the home screen; losing the PC and connecting again;
 * and a control screen opened with no link. USB and WiFi are checked through PcStub frames.
 * Bluetooth is checked through the RFCOMM server socket of the Bluetooth DataServiceImpl:
 * acceptBluetoothPc reaches that socket by reflection, and bluetoothFrameOf reads it frame by
 * frame. RacingTest reuses these two helpers and assertArrayEquals.
 */
package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.gardetia.pc.PcStub;
import com.gardetia.service.DataService;
import com.gardetia.util.AppContext;
import com.gardetia.util.LightHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1 to J4, J16, J17: choosing the link, each link up, the link lost and taken up again. */
public class LinkTest extends AppTestCase {

	@Test
	public void eachPickOpensTheLinkScreenWithItsConnectCode() throws Exception {
		// List positions map to the code sent to LinkBWActivity as "position": pick 0 sends 2,
		// pick 1 sends 0 and pick 2 sends 1.
		int[] codes = { 2, 0, 1 };
		for (int pick = 0; pick < 3; pick++) {
			// Each pick needs a fresh chooser, because the chooser finishes and goes through
			// MessageActivity before the link screen starts.
			MainActivity chooser = startApp();
			shadowOf(chooser.getListView()).performItemClick(pick);
			assertTrue(chooser.isFinishing());
			MessageActivity message = next(chooser);
			Intent link = shadowOf(message).getNextStartedActivity();
			assertEquals(LinkBWActivity.class.getName(), link.getComponent().getClassName());
			assertEquals(codes[pick], link.getIntExtra("position", -1));
		}
	}

	@Test
	public void usbPickSavesTwoShowsTheUsbLabelAndServesTheWifiPort() throws Exception {
		HomeActivity home = startHome();
		// startHome takes the USB path. It gives connect extra 2, saves "2" as the link type,
		// shows a label beginning with USB and uses the WiFi data service.
		assertEquals(2, home.getIntent().getIntExtra("connect", -1));
		assertEquals("2", new Setting(home).getSetting(Setting.SETTING_KEY_WIFI_BLUETOOTH_USB, ""));
		assertTrue(((TextView) home.findViewById(R.id.homeIP)).getText().toString().startsWith("USB连接"));
		assertTrue(AppContext.getInstance().getDataService() instanceof com.gardetia.service.wifi.DataServiceImpl);
		// try-with-resources closes the stub after reading the default range 0x10 and a 0x0a frame
		// one byte long.
		try (PcStub pc = connectPc()) {
			assertEquals(0x10, frameOf(pc, 0x0b)[1]);
			assertEquals(1, frameOf(pc, 0x0a).length);
		}
	}

	@Test
	public void wifiPickWaitsForAConnectedScanThenListensOnTcp5959() throws Exception {
		// Link code 2 is the WiFi path, and picking it turns WiFi on.
		LinkBWActivity link = pickLink(2);
		WifiManager wifi = (WifiManager) link.getSystemService(Context.WIFI_SERVICE);
		assertTrue(wifi.isWifiEnabled());
		long scan = System.nanoTime();
		// A scan with no connection must not hold the main thread for two seconds or more. The
		// cancel layout stays shown and home is not started.
		link.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		assertTrue("the main thread waits for the next scan", System.nanoTime() - scan < 2000000000L);
		assertEquals(View.VISIBLE, link.findViewById(R.id.relativeLayout_cancel).getVisibility());
		assertEquals(null, shadowOf(link).peekNextStartedActivity());

		// DhcpInfo keeps the address low byte first: 0x0201a8c0 is the bytes c0 a8 01 02, which
		// home must show as 192.168.1.2.
		android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
		dhcp.ipAddress = 0x0201a8c0;
		shadowOf(wifi).setDhcpInfo(dhcp);
		wifiScanConnected(link);
		// Home opens only after five seconds of looper time. It gets connect 1 and the WiFi icon.
		assertEquals("the link screen stays up five seconds", null, shadowOf(link).peekNextStartedActivity());
		idleFor(5000);
		HomeActivity home = next(link);
		assertEquals(1, home.getIntent().getIntExtra("connect", -1));
		assertEquals(R.drawable.png_icon_wifi, shadowOf(home.findViewById(R.id.homeIcon).getBackground()).getCreatedFromResId());
		assertEquals("192.168.1.2", ((TextView) home.findViewById(R.id.homeIP)).getText().toString());
		try (PcStub pc = connectPc()) {
			assertEquals(0x10, frameOf(pc, 0x0b)[1]);
			frameOf(pc, 0x0a);
		}
	}

	@Test
	public void bluetoothPickAsksDiscoverableThenServesRfcommInBluetoothFrames() throws Exception {
		// Bluetooth starts off, so the pick must enable it. The set address is what home shows
		// later.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.disable();
		shadowOf(adapter).setAddress("00:11:22:AA:BB:CC");
		LinkBWActivity link = pickLink(1);
		assertTrue(adapter.isEnabled());
		// The result code of a discoverable request is the granted duration, 300 seconds here. A
		// result of 0 is a refusal, as in the next test.
		Intent discoverable = shadowOf(link).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
		shadowOf(link).receiveResult(discoverable, 300, null);
		// The last started intent is still the discoverable request, so home has not started yet.
		assertEquals("the link screen stays up five seconds", discoverable, shadowOf(link).peekNextStartedActivity());
		idleFor(5000);
		HomeActivity home = next(link);
		assertEquals(0, home.getIntent().getIntExtra("connect", -1));
		String address = ((TextView) home.findViewById(R.id.homeIP)).getText().toString();
		// Home shows the adapter name and, on a second line, the address without colons, here
		// 001122AABBCC.
		assertEquals(adapter.getName() + "\n" + adapter.getAddress().replaceAll(":", ""), address);

		DataInputStream in = acceptBluetoothPc();
		// The 0x0d range frame has length 1 and payload 0x10. The 0x0a frame has length 0. Both
		// end in 0d 0a.
		assertArrayEquals(new byte[] { 0x2b, 0x2b, 0x0d, 0, 1, 0, 0x10, 0x0d, 0x0a }, bluetoothFrameOf(in, 0x0d));
		assertArrayEquals(new byte[] { 0x2b, 0x2b, 0x0a, 0, 0, 0, 0x0d, 0x0a }, bluetoothFrameOf(in, 0x0a));
	}

	@Test
	public void refusedDiscoverableEndsTheApp() throws Exception {
		// A result of 0 refuses discoverable mode. The app finishes the link screen and throws
		// AppExit out of receiveResult.
		LinkBWActivity link = pickLink(1);
		Intent discoverable = shadowOf(link).getNextStartedActivityForResult().intent;
		try {
			shadowOf(link).receiveResult(discoverable, 0, null);
			fail("the app goes on");
		} catch (AppExit expected) {
			assertTrue(link.isFinishing());
		}
	}

	@Test
	public void lostPcDropsToStateZeroAndTheNextFrameListensAgain() throws Exception {
		HomeActivity home = startHome();
		DataService service = AppContext.getInstance().getDataService();
		LightHandler lights = LightHandler.getHandler();
		PcStub pc = connectPc();
		// the range frame is the last that the accept thread sends, after a 100 ms wait
		frameOf(pc, 0x0b);
		idle();
		// After the first frames the service reports state 2 and both lights are on.
		assertEquals(2, service.getState());
		assertTrue(lights.isHLight1On() && lights.isHLight2On());

		pc.close();
		// Polls up to 500 times at 20 ms, about ten seconds, for the service to notice the closed
		// socket.
		for (int i = 0; i < 500 && service.getState() != 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(0, service.getState());
		// idle() lets the lights-off update reach the views.
		idle();
		assertFalse(lights.isHLight1On() || lights.isHLight2On());
		assertEquals(R.drawable.png_horizontal_light_off,
				shadowOf(((android.widget.ImageView) home.findViewById(R.id.horizontalRLight)).getDrawable()).getCreatedFromResId());

		// the next frame sent: the sensor range set on the home screen
		home.findViewById(R.id.homeSetting).performClick();
		// Item 2 gives range 0x40. Sending it moves the service to state 1. The next connect gets
		// that range before its 0x0a frame, and then the state is 2 again.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		clickButton(android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, service.getState());
		try (PcStub again = connectPc()) {
			assertEquals(0x40, frameOf(again, 0x0b)[1]);
			frameOf(again, 0x0a);
			assertEquals(2, service.getState());
		}
	}

	@Test
	public void controlScreenWithoutALinkGoesToTheLinkScreenWithTheSavedType() throws Exception {
		// With link type "0" saved and no link up, the gamepad screen goes to LinkBWActivity with
		// position 0 and finishes itself.
		new Setting(RuntimeEnvironment.getApplication()).setSetting(Setting.SETTING_KEY_WIFI_BLUETOOTH_USB, "0");
		StickActivity stick = launch(new Intent(RuntimeEnvironment.getApplication(), StickActivity.class));
		Intent link = shadowOf(stick).getNextStartedActivity();
		assertEquals(LinkBWActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(0, link.getIntExtra("position", -1));
		assertTrue(stick.isFinishing());
	}

	/**
	 * The PC's end of the RFCOMM link, accepted by the Bluetooth service: what the app writes to it.
	 * The pipe behind it refuses a read while it is empty and the thread that wrote last has ended,
	 * as the service's accept thread does after the first frames; the timer's next frame comes soon.
	 */
	static DataInputStream acceptBluetoothPc() throws Exception {
		// Reads the private accept field of the Bluetooth service singleton, then its
		// serverSocket, through field. Call this only after the Bluetooth pick has brought home
		// up.
		Object accept = field(com.gardetia.service.bluetooth.DataServiceImpl.getInstance(),
				com.gardetia.service.bluetooth.DataServiceImpl.class, "accept");
		BluetoothServerSocket server = (BluetoothServerSocket) field(accept, accept.getClass(), "serverSocket");
		// Connects a fake remote device to the server socket. The sink gives the bytes the app
		// writes to that connection.
		final InputStream sink = shadowOf(shadowOf(server).deviceConnected(
				BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"))).getOutputStreamSink();
		return new DataInputStream(new InputStream() {
			@Override
			public int read() throws IOException {
				// Retries only the "Write end dead" failure, every 10 ms for up to 500 retries,
				// about five seconds, and then rethrows. Any other IOException is thrown at once.
				for (int i = 0;; i++) {
					try {
						return sink.read();
					} catch (IOException e) {
						if (i == 500 || !"Write end dead".equals(e.getMessage())) {
							throw e;
						}
						LockSupport.parkNanos(10000000);
					}
				}
			}
		});
	}

	/** Reads Bluetooth frames (2b 2b type 00 len 00 payload 0d 0a) until one of the type comes, whole. */
	static byte[] bluetoothFrameOf(DataInputStream in, int type) throws Exception {
		// Frames of other types are skipped, at most 500 of them, and then an AssertionError ends
		// the wait.
		for (int i = 0; i < 500; i++) {
			byte[] head = new byte[6];
			in.readFully(head);
			assertEquals(0x2b, head[0]);
			// A whole frame is the 6-byte head, head[4] payload bytes and the 0d 0a end, so a
			// 1-byte payload gives 9 bytes.
			byte[] frame = Arrays.copyOf(head, 8 + head[4]);
			in.readFully(frame, 6, 2 + head[4]);
			if (frame[2] == type) {
				return frame;
			}
		}
		throw new AssertionError("no frame of type " + type);
	}

	/**
	 * Compares the Arrays.toString forms so that a failure prints both arrays; a null array
	 * compares as "null".
	 */
	static void assertArrayEquals(byte[] expected, byte[] actual) {
		assertEquals(Arrays.toString(expected), Arrays.toString(actual));
	}
}
