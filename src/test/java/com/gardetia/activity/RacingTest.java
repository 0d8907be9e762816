/*
 * Robolectric tests of the racing screen at 480x800 dp. Each test opens the screen from home over
 * the pc link, with a fake accelerometer and stubbed media. It checks mode choice, tilt and key
 * payloads of 0x0c frames, start-key drags, the sensor toggle, a return from the background and
 * the Bluetooth frame form. chooseMode, tilt and drag are the shared steps. drag reads the held
 * keys directly from RacingActivity's static keyData.
 */
package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.gardetia.listener.GravityListener;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** J8: the racing screen, on a 480x800 screen as its drag boxes are drawn for. */
@Config(qualifiers = "w480dp-h800dp")
public class RacingTest extends AppTestCase {

	private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void sensorAndSound() {
		shadowOf(sensors).addSensor(accelerometer);
		// Every media source reports 200 ms and no preparation delay, so the key sound can be
		// prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	private RacingActivity openRacing() throws Exception {
		HomeActivity home = startHomeWithPc();
		home.findViewById(R.id.homeRacing).performClick();
		return next(home);
	}

	private void chooseMode(RacingActivity racing, int mode) {
		racing.findViewById(R.id.racingModleCutover).performClick();
		// The mode dialog must offer four items, and the choice is confirmed with the positive
		// button.
		assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode);
		clickButton(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Sends one reading with only y set. The tests expect +g on y to give 0xc0 in the second axis,
	 * -g to give 0x40 and rest to give 0x80.
	 */
	private void tilt(float y) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, y, 0 }).build());
	}

	@Test
	public void racingModesHeldKeysAndFramesThenMouseAndHome() throws Exception {
		RacingActivity racing = openRacing();
		// Opening racing reads as operation 0x30; after choosing mode 1 it reads as 0x31.
		assertEquals(0x30, operation(pc));
		tilt(SensorManager.GRAVITY_EARTH);
		expectPayload(pc, 0x0c, 0, 0x80, 0xc0, 0x80);

		racing.findViewById(R.id.racingModleCutover).performClick();
		AlertDialog left = ShadowAlertDialog.getLatestAlertDialog();
		left.cancel();
		idle();
		chooseMode(racing, 1);
		assertNotSame("the back key leaves the mode dialog that opens again", left, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0x31, operation(pc));
		// The chosen mode is stored as "1" under racing.modle.
		assertEquals("1", new Setting(racing).getSetting("racing.modle", ""));
		View ctrl = racing.findViewById(R.id.racingPopkartCtrl);
		// In mode 1 the held control adds a byte 10 before the axes, and letting go removes it, so
		// the payload goes from five bytes to four.
		touch(ctrl, MotionEvent.ACTION_DOWN, 5, 5);
		expectPayload(pc, 0x0c, 0, 10, 0x80, 0xc0, 0x80);
		touch(ctrl, MotionEvent.ACTION_UP, 5, 5);
		expectPayload(pc, 0x0c, 0, 0x80, 0xc0, 0x80);

		// Two taps start the mouse and keyboard screen with the racing class name in "claxx"; two
		// taps on return home go home.
		racing.findViewById(R.id.racingGotoMoukey).performClick();
		racing.findViewById(R.id.racingGotoMoukey).performClick();
		Intent moukey = shadowOf(racing).getNextStartedActivity();
		assertEquals(RacingActivity.class.getName(), moukey.getStringExtra("claxx"));
		racing.findViewById(R.id.racingReturnHome).performClick();
		racing.findViewById(R.id.racingReturnHome).performClick();
		HomeActivity home = next(racing);
		// Reopening racing keeps mode 1: home's operation 0x00 is read first, then 0x31.
		home.findViewById(R.id.homeRacing).performClick();
		RacingActivity again = next(home);
		assertNotNull(again.findViewById(R.id.racingPopkartCtrl));
		assertEquals(0x00, operation(pc));
		assertEquals(0x31, operation(pc));
	}

	/**
	 * Drags the start key by two moves from where it stands and lets go, as a finger does. Gives
	 * the keys held right after the second move: the screen holds them for about 50 ms only, too
	 * short for a busy machine to be sure to put them on the wire, or even to read them.
	 */
	private byte[] drag(View key, int dx1, int dy1, int dx2, int dy2) throws Exception {
		// The bounds are saved so the key can be laid out again after the drag moves it, and every
		// drag starts from the same place.
		int left = key.getLeft(), top = key.getTop(), right = key.getRight(), bottom = key.getBottom();
		// Touches start at (300,400). The first move adds (dx1,dy1) and the second adds (dx2,dy2)
		// on top of it.
		touch(key, MotionEvent.ACTION_DOWN, 300, 400);
		touch(key, MotionEvent.ACTION_MOVE, 300 + dx1, 400 + dy1);
		touch(key, MotionEvent.ACTION_MOVE, 300 + dx1 + dx2, 400 + dy1 + dy2);
		byte[] held = (byte[]) staticField(RacingActivity.class, "keyData");
		touch(key, MotionEvent.ACTION_UP, 300 + dx1 + dx2, 400 + dy1 + dy2);
		key.layout(left, top, right, bottom);
		return held;
	}

	@Test
	public void startKeyDragSendsTheKeyOfItsFirstDirectionOnceInEachMode() throws Exception {
		RacingActivity racing = openRacing();
		// Each row is the mode, the first move, the second move and the one key byte expected. For
		// example, row one in mode 2 moves (-5,-60) and then (0,-120), and must hold 0x43.
		int[][] drags = { { 2, -5, -60, 0, -120, 0x43 }, { 2, -5, 60, 0, 120, 0x52 }, { 2, -60, -60, -120, 0, 24 },
				{ 1, 60, 0, 120, 0, 12 }, { 1, -60, -60, -120, 0, 0xa0 }, { 1, -60, 60, -120, 0, 0x52 } };
		for (int[] drag : drags) {
			// The mode dialog is used only when the stored mode differs, so consecutive rows of
			// one mode skip it.
			if (!String.valueOf(drag[0]).equals(new Setting(racing).getSetting("racing.modle", ""))) {
				chooseMode(racing, drag[0]);
			}
			byte[] held = {};
			// Retries up to 20 drags, because a drag that misses the short hold window returns no
			// key.
			for (int i = 0; i < 20 && held.length == 0; i++) {
				held = drag(racing.findViewById(R.id.racing_startKey), drag[1], drag[2], drag[3], drag[4]);
			}
			LinkTest.assertArrayEquals(new byte[] { (byte) drag[5] }, held);
			// After each release the frame returns to no key and centred 0x80 axes.
			expectPayload(pc, 0x0c, 0, 0x80, 0x80, 0x80);
		}
		// The key listener's player must be in the started state after the drags.
		Object keyListener = field(racing, RacingActivity.class, "onTouchListener");
		android.media.MediaPlayer sound = (android.media.MediaPlayer) field(keyListener, keyListener.getClass(), "mPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());
	}

	@Test
	public void doubleTapTurnsTheSensorOffWithItsAlertAndTheAlertTurnsItOn() throws Exception {
		RacingActivity racing = openRacing();
		// With -g on y, the second axis reads 0x40.
		tilt(-SensorManager.GRAVITY_EARTH);
		expectPayload(pc, 0x0c, 0, 0x80, 0x40, 0x80);
		// A double tap removes the sensor listener, shows the alert and sends centred axes.
		// Tapping the alert image hides it, registers the listener again and brings back the tilt
		// value.
		racing.findViewById(R.id.racingToggleSensor).performClick();
		racing.findViewById(R.id.racingToggleSensor).performClick();
		assertEquals(View.VISIBLE, racing.findViewById(R.id.relativeLayout_alert).getVisibility());
		assertFalse(shadowOf(sensors).hasListener(GravityListener.getGravityListener()));
		expectPayload(pc, 0x0c, 0, 0x80, 0x80, 0x80);

		racing.findViewById(R.id.alert_image).performClick();
		assertEquals(View.INVISIBLE, racing.findViewById(R.id.relativeLayout_alert).getVisibility());
		assertTrue(shadowOf(sensors).hasListener(GravityListener.getGravityListener()));
		expectPayload(pc, 0x0c, 0, 0x80, 0x40, 0x80);
	}

	@Test
	public void backFromTheBackgroundTheSensorAndFramesGoOn() throws Exception {
		RacingActivity racing = openRacing();
		// After a pause, stop, restart and resume, the sensor must be registered again so that
		// tilt still reaches the PC.
		controllerOf(racing).pause().stop();
		controllerOf(racing).restart().resume();
		tilt(SensorManager.GRAVITY_EARTH);
		expectPayload(pc, 0x0c, 0, 0x80, 0xc0, 0x80);
	}

	@Test
	public void bluetoothRacingFramesCarryTheirPaddingAndLineEnd() throws Exception {
		LinkBWActivity link = pickLink(1);
		// Accepts the discoverable request with 300 seconds and waits out the five-second link
		// screen, so home opens on Bluetooth.
		shadowOf(link).receiveResult(shadowOf(link).getNextStartedActivityForResult().intent, 300, null);
		idleFor(5000);
		HomeActivity home = next(link);
		DataInputStream in = LinkTest.acceptBluetoothPc();
		LinkTest.bluetoothFrameOf(in, 0x0a);
		home.findViewById(R.id.homeRacing).performClick();
		next(home);
		// The Bluetooth racing frame has length 4, a 0 byte after the length, the payload 0 80 80
		// 80 and the 0d 0a end.
		LinkTest.assertArrayEquals(new byte[] { 0x2b, 0x2b, 0x0c, 0, 4, 0, 0, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x0d, 0x0a },
				LinkTest.bluetoothFrameOf(in, 0x0c));
	}
}
