package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.gardetia.util.JIAUpdate;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J12: the update check, against the server that the gardetia.update.url setting names on this machine. */
public class UpdateTest extends AppTestCase {

	private HttpServer server;
	/**
	 * Counts HEAD requests, so tests that expect no dialog can still prove the app asked the
	 * server.
	 */
	private final AtomicInteger heads = new AtomicInteger();

	private void serve(final int status, final byte[] body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 5960), 0);
		server.createContext("/download/apk/sdt3.8_beta.apk", exchange -> {
			boolean head = "HEAD".equals(exchange.getRequestMethod());
			if (head) {
				heads.incrementAndGet();
			}
			// A length of -1 tells HttpServer to send no body, which HEAD replies need; GET
			// replies declare the full body length.
			exchange.sendResponseHeaders(status, head ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (!head) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Every test calls serve first, so server is set by the time this runs.
		server.stop(0);
	}

	@Test
	public void offeredUpdateDownloadsAndTheSignatureCheckRefusesAndDeletesIt() throws Exception {
		byte[] apk = new byte[5000];
		serve(200, apk);
		startHome();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统更新", org.robolectric.Shadows.shadowOf(offer).getTitle().toString());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(JIAUpdate.pBar.isShowing());
		File download = new File(Environment.getExternalStorageDirectory(), "sdt3.8_beta.apk");
		// Polls for up to 1000 × 10 ms, about ten seconds, until the file reaches all 5000 bytes.
		for (int i = 0; i < 1000 && download.length() < apk.length; i++) {
			Thread.sleep(10);
		}
		assertEquals(apk.length, download.length());
		try {
			// the download thread hands the check to the main looper after its progress updates
			for (int i = 0; i < 1000; i++) {
				// Runs the main looper's pending tasks; the loop is expected to end by AppExit,
				// otherwise fail is reached.
				idle();
				Thread.sleep(10);
			}
			fail("the app goes on");
		} catch (AppExit expected) {
			assertFalse(download.exists());
			assertFalse(JIAUpdate.pBar.isShowing());
		}
	}

	@Test
	public void installedUpdateVersionOffersNothing() throws Exception {
		serve(200, new byte[10]);
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.gardetia.activity").versionName = "3.8";
		startHome();
		assertTrue(heads.get() > 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void missingUpdateFileOffersNothing() throws Exception {
		serve(404, new byte[0]);
		startHome();
		assertTrue(heads.get() > 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
