/*
 * A static lookup table, filled once at class load, that sendKeys uses to turn Android key codes
 * into the bytes the PC receives.
 */
package com.gardetia.util;

import android.view.KeyEvent;

/**
 * The PC's key codes (Windows virtual-key codes), indexed by Android KeyEvent key code, for the
 * keys that the app sends; 0 elsewhere.
 */
public class Keyborad {

	/**
	 * 256 entries: keys not set here map to 0, and key codes of 256 or more fall outside the
	 * table.
	 */
	public static final byte[] alphaTable = new byte[256];

	static {
		alphaTable[KeyEvent.KEYCODE_C] = 0x43;
		alphaTable[KeyEvent.KEYCODE_R] = 0x52;
		alphaTable[KeyEvent.KEYCODE_P] = 0x50;
		alphaTable[KeyEvent.KEYCODE_SPACE] = 0x20;
		alphaTable[KeyEvent.KEYCODE_TAB] = 0x09;
		alphaTable[KeyEvent.KEYCODE_DEL] = 0x08;
		alphaTable[KeyEvent.KEYCODE_ENTER] = 0x0d;
		alphaTable[KeyEvent.KEYCODE_ESCAPE] = 0x1b;
		alphaTable[KeyEvent.KEYCODE_SHIFT_LEFT] = 0x10;
		alphaTable[KeyEvent.KEYCODE_CTRL_LEFT] = 0x11;
		alphaTable[KeyEvent.KEYCODE_PAGE_UP] = 0x21;
		alphaTable[KeyEvent.KEYCODE_PAGE_DOWN] = 0x22;
		alphaTable[KeyEvent.KEYCODE_DPAD_LEFT] = 0x25;
		alphaTable[KeyEvent.KEYCODE_DPAD_UP] = 0x26;
		alphaTable[KeyEvent.KEYCODE_DPAD_RIGHT] = 0x27;
		alphaTable[KeyEvent.KEYCODE_DPAD_DOWN] = 0x28;
		alphaTable[KeyEvent.KEYCODE_F5] = 0x74;
		// Values above 0x7f need the cast to fit a signed byte; the stored bit pattern is
		// unchanged.
		alphaTable[KeyEvent.KEYCODE_VOLUME_DOWN] = (byte) 0xae;
		alphaTable[KeyEvent.KEYCODE_VOLUME_UP] = (byte) 0xaf;
		alphaTable[KeyEvent.KEYCODE_MEDIA_STOP] = (byte) 0xb2;
	}
}
