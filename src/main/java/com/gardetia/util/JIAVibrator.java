/*
 * A singleton that vibrates for a given time, 30 ms by default.
 */
package com.gardetia.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates through the system Vibrator of AppContext's activity.
 */
public class JIAVibrator {

	private static JIAVibrator instance;

	public static synchronized JIAVibrator getInstance() {
		if (instance == null) {
			instance = new JIAVibrator();
		}
		return instance;
	}

	public void vibrate(long ms) {
		// Looked up on each call from AppContext's current activity, so one must be registered.
		Vibrator vibrator = (Vibrator) AppContext.getInstance().getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(ms);
	}

	/** A short pulse. */
	public void vibrate() {
		vibrate(30);
	}
}
