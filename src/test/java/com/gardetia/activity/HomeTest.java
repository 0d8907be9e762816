/*
 * Robolectric tests of the home screen. Each test starts the app through the AppTestCase helpers
 * and then drives views, dialogs, touches and the lifecycle by hand. It checks what the screen
 * shows, which activity it starts next, what it stores in Setting, and which frames reach a stub
 * PC. A PcStub comes either from connectPc or from the inherited pc field that startHomeWithPc
 * fills. Dialog buttons are pressed with clickButton on the latest AlertDialog, so each dialog
 * must be opened before its button is pressed. An ended app is seen as an AppExit thrown out of
 * the click that ends it.
 */
package com.gardetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.pc.MediaStoreProvider;
import com.gardetia.pc.PcStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J5, J6, J10, J11, J13, J14, J15: the home screen and what its buttons do. */
public class HomeTest extends AppTestCase {

	/**
	 * Gives the resource id that the view's drawable was created from, so the tests compare
	 * drawables by resource. The cast fails if the id is not an ImageView.
	 */
	static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeShowsTheLightsAndTwoPagesAndItsButtonsOpenTheirScreens() throws Exception {
		HomeActivity home = startHome();
		// Before any PC is linked, the right light shows the off drawable.
		assertEquals(R.drawable.png_horizontal_light_off, imageOf(home, R.id.horizontalRLight));
		PcStub pc = connectPc();
		// Once the app has sent its 0x0a frame and idle() has let the main looper catch up, both
		// horizontal lights show the on drawable.
		frameOf(pc, 0x0a);
		idle();
		assertEquals(R.drawable.png_horizontal_light_on, imageOf(home, R.id.horizontalLLight));
		assertEquals(R.drawable.png_horizontal_light_on, imageOf(home, R.id.horizontalRLight));

		// The paging view sits two levels above the tape button. The swipe moves from x 300 to x
		// 20 in seven moves (260, 220, … 20) at (300 - x) / 4 ms: 10 ms at x 260, 70 ms at x 20,
		// and up at 80 ms. That is a left fling of about 4 px per ms.
		View pages = (View) home.findViewById(R.id.homeTape).getParent().getParent();
		long down = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int x = 260; x >= 20; x -= 40) {
			pages.dispatchTouchEvent(MotionEvent.obtain(down, down + (300 - x) / 4, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 20, 200, 0));
		assertEquals(R.drawable.png_prompt_up, imageOf(home, R.id.homeimg1));
		assertEquals(R.drawable.png_prompt_down, imageOf(home, R.id.homeimg2));

		// Buttons and screens are paired by index. Each click must start the matching activity,
		// read from the queue of started intents in order.
		int[] buttons = { R.id.homeTape, R.id.homeMoukey, R.id.homeRacing, R.id.homeHelp };
		Class<?>[] screens = { MicrophoneActivity.class, MoukeyActivity.class, RacingActivity.class, HelpActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingSendsTheChosenRangeStoresItAndOffersItNextTime() throws Exception {
		HomeActivity home = startHome();
		PcStub pc = connectPc();
		// On connect the app sends the stored sensor range in byte 1 of a 0x0b frame, 0x10 when
		// nothing is stored.
		assertEquals(0x10, frameOf(pc, 0x0b)[1]);
		home.findViewById(R.id.homeSetting).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, shadowOf(dialog).getItems().length);
		// Item 1 of the three gives range 0x20, which is sent at once and stored as the decimal
		// string "32" under senser.range.
		shadowOf(dialog).clickOnItem(1);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0x20, frameOf(pc, 0x0b)[1]);
		assertEquals("32", new Setting(home).getSetting("senser.range", ""));

		// Cancelling the dialog, as the back key does, must drop it so the next click builds a
		// fresh one, and that one still has the stored item 1 checked.
		home.findViewById(R.id.homeSetting).performClick();
		AlertDialog left = ShadowAlertDialog.getLatestAlertDialog();
		left.cancel();
		idle();
		home.findViewById(R.id.homeSetting).performClick();
		assertNotSame("the back key leaves the dialog that opens again", left, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0x20, frameOf(pc, 0x0b)[1]);
	}

	@Test
	public void microphoneRecordsAndStoppingRegistersTheFile() throws Exception {
		// MediaStore inserts go to the stub provider, whose last inserted values are checked at
		// the end.
		org.robolectric.Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		HomeActivity home = startHomeWithPc();
		home.findViewById(R.id.homeTape).performClick();
		MicrophoneActivity micr = next(home);
		// Opening the microphone screen reads as operation 0xff on the PC.
		assertEquals(0xff, operation(pc));

		micr.findViewById(R.id.micrCloseOrOpenMicrophone).performClick();
		assertTrue(Setting.microphoneState);
		assertEquals("麦克风功能已开启！", ((TextView) micr.findViewById(R.id.micrCloseOrOpenMicrophoneNoti)).getText().toString());

		// Tapping the light asks before turning the microphone off. The positive button clears
		// microphoneState, turns the light off, inserts sdtTape/sdtTape.mid into MediaStore and
		// broadcasts a media scan.
		micr.findViewById(R.id.horizontalMicr).performClick();
		assertEquals("是否关闭麦克风功能？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(Setting.microphoneState);
		assertEquals(R.drawable.png_horizontal_light_off, imageOf(micr, R.id.horizontalMicr));
		assertTrue(MediaStoreProvider.inserted.getAsString(MediaStore.Audio.Media.DATA).endsWith("/sdtTape/sdtTape.mid"));
		// Other broadcasts may be in the list; any one scan request is enough.
		boolean announced = false;
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			announced |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction());
		}
		assertTrue(announced);
	}

	@Test
	public void helpShowsSixPagesWithMarkersAndADoubleTapGoesHome() throws Exception {
		HomeActivity home = startHomeWithPc();
		home.findViewById(R.id.homeHelp).performClick();
		HelpActivity help = next(home);
		// The help screen also reads as operation 0xff.
		assertEquals(0xff, operation(pc));
		Gallery gallery = (Gallery) help.findViewById(R.id.gallery);
		assertEquals(6, gallery.getAdapter().getCount());
		// Selecting page index 3 moves the down prompt to the fourth marker, and the first marker
		// shows the up prompt.
		gallery.setSelection(3);
		idle();
		assertEquals(R.drawable.png_prompt_down, imageOf(help, R.id.img4));
		assertEquals(R.drawable.png_prompt_up, imageOf(help, R.id.img1));

		// The first tap of the return button starts nothing. The second tap finishes help and
		// starts home, which reads as operation 0x00.
		help.findViewById(R.id.helpReturnHome).performClick();
		assertNull(shadowOf(help).peekNextStartedActivity());
		help.findViewById(R.id.helpReturnHome).performClick();
		assertTrue(help.isFinishing());
		next(help);
		assertEquals(0x00, operation(pc));
	}

	@Test
	public void gameSiteOpensTheBrowserAndEndsTheApp() throws Exception {
		HomeActivity home = startHome();
		home.findViewById(R.id.homeTele).performClick();
		try {
			// Confirming starts a VIEW intent for the game site, finishes home and throws AppExit
			// out of the click. The catch then checks the state left behind.
			clickButton(DialogInterface.BUTTON_POSITIVE);
			fail("the app goes on");
		} catch (AppExit expected) {
			Intent browser = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://wapgame.189.cn", browser.getDataString());
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void exitPutsBluetoothBackAsItWasWithTheDialogsOfTheWifiLink() throws Exception {
		// Bluetooth is on before the WiFi link is picked. Once the link is up and the five seconds
		// of the link screen have passed, home asks whether to turn Bluetooth off.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		LinkBWActivity link = pickLink(2);
		wifiScanConnected(link);
		idleFor(5000);
		HomeActivity home = next(link);
		assertEquals("蓝牙打开了，是否关闭？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(adapter.isEnabled());

		// Because Bluetooth was turned off at start, exit offers to turn it back on.
		home.findViewById(R.id.homeExit).performClick();
		assertEquals("程序开启时为您关了蓝牙设备，现在是否重新打开？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		try {
			// Confirming turns Bluetooth on again, finishes home, leaves no notification and ends
			// with AppExit.
			clickButton(DialogInterface.BUTTON_POSITIVE);
			fail("the app goes on");
		} catch (AppExit expected) {
			assertTrue(adapter.isEnabled());
			assertTrue(home.isFinishing());
			assertEquals(0, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		}
	}

	@Test
	public void exitOfAnotherLinkEndsTheAppThoughBluetoothWentOff() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		// Link 0 is picked while Bluetooth is on, and then Bluetooth goes off outside the app.
		LinkBWActivity link = pickLink(0);
		adapter.disable();
		HomeActivity home = next(link);
		try {
			// With this link, exit shows no dialog: the click itself throws.
			home.findViewById(R.id.homeExit).performClick();
			fail("the app goes on");
		} catch (IllegalStateException clickFailed) {
			// the layout's onClick hands on what the click threw
			assertTrue(clickFailed.getCause().getCause() instanceof AppExit);
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void stoppedScreenLeavesANoticeThatReopensItUntilAScreenStarts() throws Exception {
		HomeActivity home = startHome();
		// Stopping home posts notification 0, whose PendingIntent reopens HomeActivity.
		controllerOf(home).pause().stop();
		NotificationManager notices = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(notices).getNotification(0);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		// Starting another screen removes that notification.
		home.findViewById(R.id.homeHelp).performClick();
		next(home);
		assertEquals(0, shadowOf(notices).size());
	}
}
