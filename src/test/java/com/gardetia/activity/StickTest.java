/*
 * Robolectric tests of the gamepad screen, reached from home through a warning panel. Held buttons
 * and the accelerometer arrive as 7-byte 0x06 payloads: two button bytes, two bytes that stay 0
 * here, and three axes. The screen reads as operation 0x20 when it opens and again when it
 * resumes. Choosing the no-tip option on the warning is remembered, so a later home opens the
 * gamepad without the panel.
 */
package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.gardetia.pc.PcStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J7: the gamepad. */
public class StickTest extends AppTestCase {

	private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	/**
	 * Adds the accelerometer before the screen starts, confirms the warning and expects operation
	 * 0x20. Callers pass the pc that startHomeWithPc set up.
	 */
	private StickActivity openStick(PcStub pc, HomeActivity home) throws Exception {
		shadowOf(sensors).addSensor(accelerometer);
		home.findViewById(R.id.homeStick).performClick();
		assertNotNull(home.findViewById(R.id.warningConfirm));
		home.findViewById(R.id.warningConfirm).performClick();
		StickActivity stick = next(home);
		assertEquals(0x20, operation(pc));
		return stick;
	}

	@Test
	public void gamepadWarnsUntilNoTipThenStreamsButtonsAndAxes() throws Exception {
		HomeActivity home = startHomeWithPc();
		StickActivity stick = openStick(pc, home);
		// With A held, +g on y and -3g on z, the payload is button byte 1 and the axes 0x80, 0xc0,
		// 0x00.
		touch(stick.findViewById(R.id.stickA), MotionEvent.ACTION_DOWN, 5, 5);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, SensorManager.GRAVITY_EARTH, -3 * SensorManager.GRAVITY_EARTH }).build());
		expectPayload(pc, 0x06, 1, 0, 0, 0, 0x80, 0xc0, 0x00);

		// The AB switch sets the stick type to STICKB.
		stick.findViewById(R.id.stickABCutover).performClick();
		assertEquals(Setting.STICKB, Setting.getStickAB());
		Thread.sleep(510);
		stick.findViewById(R.id.stickGotoMoukey).performClick();
		Intent moukey = shadowOf(stick).getNextStartedActivity();
		assertEquals(MoukeyActivity.class.getName(), moukey.getComponent().getClassName());
		// The mouse and keyboard screen gets the gamepad's class name in "claxx".
		assertEquals(StickActivity.class.getName(), moukey.getStringExtra("claxx"));
		Thread.sleep(510);
		stick.findViewById(R.id.stickReturnHome).performClick();
		HomeActivity again = next(stick);

		again.findViewById(R.id.homeStick).performClick();
		// After the no-tip choice, a fresh home starts StickActivity at the first click, with no
		// warning to confirm.
		again.findViewById(R.id.warningNoTip).performClick();
		next(again);
		HomeActivity third = launch(new Intent(again, HomeActivity.class));
		third.findViewById(R.id.homeStick).performClick();
		assertEquals(StickActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backFromTheBackgroundButtonsGoOut() throws Exception {
		HomeActivity home = startHomeWithPc();
		StickActivity stick = openStick(pc, home);
		controllerOf(stick).pause().stop();
		controllerOf(stick).restart().resume();
		// Resuming sends 0x20 again, and B sets 0x02 in the first button byte.
		assertEquals(0x20, operation(pc));
		touch(stick.findViewById(R.id.stickB), MotionEvent.ACTION_DOWN, 5, 5);
		expectPayload(pc, 0x06, 0x02, 0, 0, 0, 0x80, 0x80, 0x80);
	}

	@Test
	public void heldButtonsSetTheirOwnBitsAcrossBothButtonBytes() throws Exception {
		HomeActivity home = startHomeWithPc();
		StickActivity stick = openStick(pc, home);
		touch(stick.findViewById(R.id.stickA), MotionEvent.ACTION_DOWN, 5, 5);
		touch(stick.findViewById(R.id.stickPlus), MotionEvent.ACTION_DOWN, 5, 5);
		touch(stick.findViewById(R.id.stickMinus), MotionEvent.ACTION_DOWN, 5, 5);
		// A gives 0x01 in the first byte, and Plus with Minus together give 0x18 in the second.
		// After A is released, Right sets 0x40 in the first byte.
		expectPayload(pc, 0x06, 0x01, 0x18, 0, 0, 0x80, 0x80, 0x80);
		touch(stick.findViewById(R.id.stickA), MotionEvent.ACTION_UP, 5, 5);
		touch(stick.findViewById(R.id.stickRight), MotionEvent.ACTION_DOWN, 5, 5);
		expectPayload(pc, 0x06, 0x40, 0x18, 0, 0, 0x80, 0x80, 0x80);
	}
}
