package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.gardetia.pc.PcStub;
import com.gardetia.util.DataSender;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does and plays the PC with the stand-in from stubs/. AppContext.exit
 * ends the process with System.exit: here that call throws AppExit instead.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static class AppExit extends SecurityException {
	}

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
					if (element.getClassName().equals("com.gardetia.util.AppContext")) {
						throw new AppExit();
					}
				}
			}
		});
	}

	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	/** Hosts the activity that the intent names, as Android would start it. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		controllers.add(controller);
		return controller.setup().get();
	}

	ActivityController<?> controllerOf(Activity activity) {
		for (ActivityController<?> controller : controllers) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new AssertionError(activity + " not started here");
	}

	/** The activity that the given one started last. */
	<T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started from " + from, intent != null);
		return launch(intent);
	}

	/** MainActivity from the manifest's launcher entry, as Android starts it. */
	MainActivity startApp() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.gardetia.activity");
		return launch(launcher.setComponent(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).getComponentInfo().getComponentName()));
	}

	/** The app started and its pick of a link followed to LinkBWActivity. */
	LinkBWActivity pickLink(int position) throws Exception {
		MainActivity chooser = startApp();
		ListView list = chooser.getListView();
		shadowOf(list).performItemClick(position);
		return next(next(chooser));
	}

	/** The app started on the USB link: home screen with the Wi-Fi service listening. */
	HomeActivity startHome() throws Exception {
		return next(pickLink(0));
	}

	/** The PC that startHomeWithPc connected. */
	PcStub pc;

	/**
	 * The app started on the USB link, with the PC connected and its frames coming: after the range
	 * frame, which the accept thread sends just before it sets the repeated frame back to 0x0a.
	 */
	HomeActivity startHomeWithPc() throws Exception {
		HomeActivity home = startHome();
		pc = connectPc();
		frameOf(pc, 0x0b);
		frameOf(pc, 0x0a);
		return home;
	}

	/** A scan result on the link screen while Wi-Fi is connected. */
	static void wifiScanConnected(LinkBWActivity link) {
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) link
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		link.sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
	}

	/** The PC stand-in connected to the phone's port. */
	PcStub connectPc() throws Exception {
		PcStub pc = new PcStub("127.0.0.1", 5959);
		closeables.add(pc);
		return pc;
	}

	/** Reads frames until one of the type comes. */
	static byte[] frameOf(PcStub pc, int type) throws Exception {
		for (int i = 0; i < 500; i++) {
			byte[] frame = pc.readFrame();
			if (frame[0] == (byte) type) {
				return frame;
			}
		}
		throw new AssertionError("no frame of type " + type);
	}

	/** Reads frames of the type until one carries the payload. */
	static void expectPayload(PcStub pc, int type, int... payload) throws Exception {
		byte[] expected = new byte[payload.length + 1];
		expected[0] = (byte) type;
		for (int i = 0; i < payload.length; i++) {
			expected[i + 1] = (byte) payload[i];
		}
		byte[] frame = null;
		for (int i = 0; i < 200; i++) {
			frame = frameOf(pc, type);
			if (java.util.Arrays.equals(expected, frame)) {
				return;
			}
		}
		throw new AssertionError("no frame " + PcStub.hex(expected, 0) + ", last " + PcStub.hex(frame, 0));
	}

	static void touch(android.view.View view, int action, float x, float y) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The operation type that the next 0x0f frame carries. */
	static int operation(PcStub pc) throws Exception {
		byte[] frame = frameOf(pc, 0x0f);
		assertEquals(2, frame.length);
		return frame[1] & 0xff;
	}

	/** Clicks a button of the dialog shown last; the dialog hands the click on through the main looper. */
	static void clickButton(int which) {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private final List<java.io.Closeable> closeables = new ArrayList<java.io.Closeable>();

	@After
	public void resetApp() throws Exception {
		for (ActivityController<?> controller : controllers) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		for (java.io.Closeable closeable : closeables) {
			closeable.close();
		}
		for (Object service : new Object[] { staticField(com.gardetia.service.wifi.DataServiceImpl.class, "service"),
				staticField(com.gardetia.service.bluetooth.DataServiceImpl.class, "service") }) {
			if (service != null) {
				try {
					((com.gardetia.service.DataService) service).disconnect();
				} catch (RuntimeException e) {
					// the Wi-Fi service needs AppContext's activity
				}
			}
		}
		com.gardetia.timer.DataTimer timer = (com.gardetia.timer.DataTimer) staticField(com.gardetia.timer.DataTimer.class, "dataTimer");
		if (timer != null) {
			timer.cancelTimer();
		}
		Object[][] statics = { { com.gardetia.util.AppContext.class, "appContext" },
				{ com.gardetia.service.wifi.DataServiceImpl.class, "service" },
				{ com.gardetia.service.bluetooth.DataServiceImpl.class, "service" },
				{ com.gardetia.timer.DataTimer.class, "dataTimer" }, { com.gardetia.util.LightHandler.class, "handler" },
				{ com.gardetia.util.Position.class, "instance" }, { com.gardetia.util.JIAUpdate.class, "jiaUpdate" },
				{ DataSender.class, "dataService" }, { com.gardetia.listener.GravityListener.class, "gravityListener" } };
		for (Object[] entry : statics) {
			Field field = ((Class<?>) entry[0]).getDeclaredField((String) entry[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		Setting.microphoneState = false;
		Setting.setStickAB(Setting.STICKA);
	}

	static Object staticField(Class<?> type, String name) throws Exception {
		return field(null, type, name);
	}

	static Object field(Object object, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
