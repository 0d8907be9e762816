/*
 * Robolectric tests of the mouse and keyboard screen, opened from home over the inherited pc link.
 * Pad moves and the left button are checked as 0x07 payloads, and typed text and mode keys as 0x09
 * payloads. Opening, typing and mode changes are checked as operation codes. The mode is chosen in
 * a dialog or stored in Setting beforehand, and the function panel offers that mode's keys.
 */
package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9: the mouse and keyboard screen. */
public class MoukeyTest extends AppTestCase {

	@Test
	public void padButtonsTextAndModeKeysReachThePc() throws Exception {
		HomeActivity home = startHomeWithPc();
		home.findViewById(R.id.homeMoukey).performClick();
		MoukeyActivity moukey = next(home);
		// Opening this screen reads as operation 0x10.
		assertEquals(0x10, operation(pc));

		View pad = moukey.findViewById(R.id.moukeySlide);
		// A move from (100,100) to (110,95) sends button byte 0 and the deltas 10 and -5. With the
		// left button held, the next move of +10, +5 carries button byte 1.
		touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
		touch(pad, MotionEvent.ACTION_MOVE, 110, 95);
		expectPayload(pc, 0x07, 0, 10, -5);
		View left = moukey.findViewById(R.id.moukeyLeft);
		touch(left, MotionEvent.ACTION_DOWN, 5, 5);
		expectPayload(pc, 0x07, 1, 0, 0);
		touch(pad, MotionEvent.ACTION_MOVE, 120, 100);
		expectPayload(pc, 0x07, 1, 10, 5);
		// Letting go of the left button sends button byte 0 with no motion.
		touch(left, MotionEvent.ACTION_UP, 5, 5);
		expectPayload(pc, 0x07, 0, 0, 0);

		moukey.findViewById(R.id.moukeyKeyboard).performClick();
		assertEquals(View.VISIBLE, moukey.findViewById(R.id.inputStringLayout).getVisibility());
		EditText text = (EditText) moukey.findViewById(R.id.inputStringText);
		text.setText("hi");
		// Sent text is bracketed by operations 0x14 and 0x10, and the characters go as one 0x09
		// payload.
		moukey.findViewById(R.id.inputStringSend).performClick();
		assertEquals(0x14, operation(pc));
		expectPayload(pc, 0x09, 'h', 'i');
		assertEquals(0x10, operation(pc));
		// Delete sends 0x08 and empties the field.
		moukey.findViewById(R.id.inputStringDelete).performClick();
		expectPayload(pc, 0x09, 0x08);
		assertEquals("", text.getText().toString());

		moukey.findViewById(R.id.moukeyModleCutover).performClick();
		// Mode item 3 reads as operation 0x15, and its Enter key in the function panel sends 0x0d.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0x15, operation(pc));
		moukey.findViewById(R.id.moukeyFunckey).performClick();
		moukey.findViewById(R.id.moukeyModleGameEnter).performClick();
		expectPayload(pc, 0x09, 0x0d);

		// A single tap of return home starts nothing and leaves the screen up.
		moukey.findViewById(R.id.moukeyReturnHome).performClick();
		assertFalse(moukey.isFinishing());
		assertNull(shadowOf(moukey).peekNextStartedActivity());
	}

	@Test
	public void functionPanelShowsTheStoredModesKeysAndHidesAgain() throws Exception {
		HomeActivity home = startHomeWithPc();
		new Setting(home).setSetting(Setting.SETTING_KEY_MOUKEY_MODLE, "0");
		home.findViewById(R.id.homeMoukey).performClick();
		MoukeyActivity moukey = next(home);
		moukey.findViewById(R.id.moukeyFunckey).performClick();
		moukey.findViewById(R.id.moukey_modelppt_shiftAndf5).performClick();
		// With stored mode 0, this panel key sends 0x10 and then 0x74.
		expectPayload(pc, 0x09, 0x10, 0x74);
		// A second click of the function key removes the panel's views, so the lookup returns
		// null.
		moukey.findViewById(R.id.moukeyFunckey).performClick();
		assertNull(moukey.findViewById(R.id.moukey_modelppt_shiftAndf5));

		moukey.findViewById(R.id.moukeyBack).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(moukey).getNextStartedActivity().getComponent().getClassName());
	}
}
