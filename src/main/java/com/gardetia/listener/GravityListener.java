package com.gardetia.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The accelerometer listener. It keeps the latest x, y and z for the frames that the control
 * screens send.
 */
public class GravityListener implements SensorEventListener {

	private static GravityListener gravityListener;
	private volatile float x, y, z;

	public static synchronized GravityListener getGravityListener() {
		if (gravityListener == null) {
			gravityListener = new GravityListener();
		}
		return gravityListener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * x, y and z as unsigned bytes: 0x80 is zero and one g is 0x40, clamped to 0..255. For
	 * example 9.8 m/s2 gives 0xc0 and -2 g gives 0x00.
	 */
	public char[] getAxis() {
		return new char[] { toAxis(x), toAxis(y), toAxis(z) };
	}

	private static char toAxis(float value) {
		int axis = Math.round(0x80 + value / SensorManager.GRAVITY_EARTH * 0x40);
		return (char) Math.max(0, Math.min(255, axis));
	}
}
