/*
 * Turns touches on the screen into mouse, key and text frames for the PC through DataSender. The
 * touch pad sends relative moves with the held-button mask, and the two buttons update that mask.
 * The text panel sends UTF-8 text between two operation-type switches. The function-key panel
 * sends key combinations for the mode chosen in a dialog. That mode is stored in Setting and
 * indexes parallel tables of layout, operation type, placement box, button ids and key codes,
 * while modleType keeps the PC on the current mode after text is sent.
 */
package com.gardetia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.DataSender;
import com.gardetia.util.Keyborad;
import com.gardetia.util.LightHandler;
import com.gardetia.util.Position;

import java.nio.charset.Charset;

/**
 * 
 * 类名MoukeyActivity
 * <p>
 * 功能说明：鼠标键盘界面。触摸板移动鼠标，左右键，文字输入，以及所选模式（PPT、小说、视频、游戏）的功能键
 */
public class MoukeyActivity extends BaseActivity {

	/** 模式：0 PPT，1 小说，2 视频，3 游戏 */
	private static final int[] MODLE_LAYOUTS = { R.layout.moukey_modle_ppt, R.layout.moukey_modle_novel,
			R.layout.moukey_modle_video, R.layout.moukey_modle_game };
	/**
	 * Indexed like MODLE_LAYOUTS and the dialog's choices, so the stored mode number picks the
	 * operation type sent to the PC.
	 */
	private static final byte[] MODLE_TYPES = { DataSender.TYPE_MOUKEY_PPT, DataSender.TYPE_MOUKEY_NOVEL,
			DataSender.TYPE_MOUKEY_VIDEO, DataSender.TYPE_MOUKEY_GAME };
	/**
	 * Left, top, right and bottom Position keys of each mode's panel box, read by showFunckey at
	 * indexes 0 to 3.
	 */
	private static final Position.KEY[][] MODLE_BOXES = {
			{ Position.KEY.MOUKEY_LAYOUT_PPT_L, Position.KEY.MOUKEY_LAYOUT_PPT_T, Position.KEY.MOUKEY_LAYOUT_PPT_R, Position.KEY.MOUKEY_LAYOUT_PPT_B },
			{ Position.KEY.MOUKEY_LAYOUT_NOVEL_L, Position.KEY.MOUKEY_LAYOUT_NOVEL_T, Position.KEY.MOUKEY_LAYOUT_NOVEL_R, Position.KEY.MOUKEY_LAYOUT_NOVEL_B },
			{ Position.KEY.MOUKEY_LAYOUT_VIDEO_L, Position.KEY.MOUKEY_LAYOUT_VIDEO_T, Position.KEY.MOUKEY_LAYOUT_VIDEO_R, Position.KEY.MOUKEY_LAYOUT_VIDEO_B },
			{ Position.KEY.MOUKEY_LAYOUT_GAME_L, Position.KEY.MOUKEY_LAYOUT_GAME_T, Position.KEY.MOUKEY_LAYOUT_GAME_R, Position.KEY.MOUKEY_LAYOUT_GAME_B } };
	/** 每个模式的功能键，和各键发送的按键（Android 键码） */
	private static final int[][] MODLE_KEY_IDS = {
			{ R.id.moukey_modelppt_up, R.id.moukey_modelppt_esc, R.id.moukey_modelppt_shiftAndf5, R.id.moukey_modelppt_brush,
					R.id.moukey_modelppt_f5, R.id.moukey_modelppt_down },
			{ R.id.moukeyModleNovelUp, R.id.moukeyModleNovelLeft, R.id.moukeyModleNovelF5, R.id.moukeyModleNovelPageUp,
					R.id.moukeyModleNovelPageDown, R.id.moukeyModleNovelBackspace, R.id.moukeyModleNovelRight, R.id.moukeyModleNovelDown },
			{ R.id.moukeyModleVideoBack, R.id.moukeyModleVideoMinsVolume, R.id.moukeyModleVideoStop, R.id.moukeyModleVideoStart,
					R.id.moukeyModleVideoPlusVolume, R.id.moukeyModleVideoForward },
			{ R.id.moukeyModleGameEsc, R.id.moukeyModleGameLeft, R.id.moukeyModleGameDown, R.id.moukeyModleGameUp,
					R.id.moukeyModleGameRight, R.id.moukeyModleGameEnter } };
	/**
	 * Parallel to MODLE_KEY_IDS: entry [mode][i] lists the key codes that button i sends in one
	 * frame, two of them for combinations such as shift with F5.
	 */
	private static final int[][][] MODLE_KEY_CODES = {
			{ { KeyEvent.KEYCODE_DPAD_UP }, { KeyEvent.KEYCODE_ESCAPE }, { KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_F5 },
					{ KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_P }, { KeyEvent.KEYCODE_F5 }, { KeyEvent.KEYCODE_DPAD_DOWN } },
			{ { KeyEvent.KEYCODE_DPAD_UP }, { KeyEvent.KEYCODE_DPAD_LEFT }, { KeyEvent.KEYCODE_F5 }, { KeyEvent.KEYCODE_PAGE_UP },
					{ KeyEvent.KEYCODE_PAGE_DOWN }, { KeyEvent.KEYCODE_DEL }, { KeyEvent.KEYCODE_DPAD_RIGHT }, { KeyEvent.KEYCODE_DPAD_DOWN } },
			{ { KeyEvent.KEYCODE_DPAD_LEFT }, { KeyEvent.KEYCODE_VOLUME_DOWN }, { KeyEvent.KEYCODE_MEDIA_STOP }, { KeyEvent.KEYCODE_SPACE },
					{ KeyEvent.KEYCODE_VOLUME_UP }, { KeyEvent.KEYCODE_DPAD_RIGHT } },
			{ { KeyEvent.KEYCODE_ESCAPE }, { KeyEvent.KEYCODE_DPAD_LEFT }, { KeyEvent.KEYCODE_DPAD_DOWN }, { KeyEvent.KEYCODE_DPAD_UP },
					{ KeyEvent.KEYCODE_DPAD_RIGHT }, { KeyEvent.KEYCODE_ENTER } } };

	private Setting setting = new Setting(this);
	private RelativeLayout layoutCenter;
	/**
	 * Null while the panel is hidden, so it doubles as the panel's shown flag.
	 */
	private View funckeyPanel;
	private EditText inputStringText;
	private ImageView vertMicr;
	/** 模式对话框中选中的模式 */
	private int selected;
	/** 按住的鼠标键：左键 1，右键 2 */
	private int buttons;
	/** 当前的操作类型，发送文字后重新发送 */
	private byte modleType = DataSender.TYPE_MOUKEY;
	/**
	 * Previous touch-pad point; the next move is measured from it.
	 */
	private float lastX, lastY;
	/**
	 * Time of the first click of a pending double click on the home button.
	 */
	long lastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.moukey);
		layoutCenter = (RelativeLayout) findViewById(R.id.moukeyLayoutCenter);
		inputStringText = (EditText) findViewById(R.id.inputStringText);
		findViewById(R.id.moukeySlide).setOnTouchListener(slideListener);
		findViewById(R.id.moukeyLeft).setOnTouchListener(buttonListener);
		findViewById(R.id.moukeyRight).setOnTouchListener(buttonListener);
		// Lights and microphone icon first, then placement, then the timer reset and the
		// mouse-keyboard operation type for the PC.
		setupLight();
		setViewsPosition();
		sendTimerData();
	}

	/** 触摸板：每次移动发送相对上次的位移 */
	private View.OnTouchListener slideListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only moves send; a down just records its point, so a new touch never jumps by the
			// distance from the last one. From (100, 50) to (112, 47) sends dx 12 and dy -3 with
			// the held buttons.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				sendMouse(buttons, event.getX() - lastX, event.getY() - lastY);
			}
			lastX = event.getX();
			lastY = event.getY();
			// Claiming the down is what keeps later moves coming to this listener.
			return true;
		}
	};

	/** 左键 1，右键 2，按下和抬起时发送按住的键 */
	private View.OnTouchListener buttonListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any view other than the left button counts as the right one.
			int button = v.getId() == R.id.moukeyLeft ? 1 : 2;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A bit mask, so holding both buttons sends 3 and then releasing the left leaves
				// 2.
				buttons |= button;
				sendMouse(buttons, 0, 0);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				buttons &= ~button;
				sendMouse(buttons, 0, 0);
			}
			// False passes the event on to the view's own touch handling; the up only reaches here
			// if that handling claims the gesture.
			return false;
		}
	};

	private void sendMouse(int button, float dx, float dy) {
		// A mouse frame carries the button mask and the two moves, each cut to one byte.
		DataSender.send(DataSender.DATA_TYPE_MOUSE, (byte) button, toByte(dx), toByte(dy));
	}

	private static byte toByte(float value) {
		// Rounds, then clamps to the signed byte range: 12.6 gives 13, 200 gives 127 and -300
		// gives -128, so a very fast move loses its excess.
		return (byte) Math.max(-128, Math.min(127, Math.round(value)));
	}

	private void sendKeys(int... keyCodes) {
		byte[] data = new byte[keyCodes.length];
		for (int i = 0; i < keyCodes.length; i++) {
			// Key codes missing from the table become 0; a code of 256 or more falls outside the
			// table and throws.
			data[i] = Keyborad.alphaTable[keyCodes[i]];
		}
		// All codes go in one frame, so a combination arrives together.
		DataSender.send(DataSender.DATA_TYPE_KEY, data);
	}

	public void click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.moukeyKeyboard:
			findViewById(R.id.inputStringLayout).setVisibility(View.VISIBLE);
			break;
		case R.id.inputStringSend:
			// The type switch frames the text: the PC reads the next key frame as UTF-8 text, then
			// goes back to the mode held in modleType.
			DataSender.sendOperationType(DataSender.TYPE_MOUKEY_SENDSTR);
			DataSender.send(DataSender.DATA_TYPE_KEY,
					inputStringText.getText().toString().getBytes(Charset.forName("UTF-8")));
			DataSender.sendOperationType(modleType);
			inputStringText.setText("");
			Toast.makeText(this, R.string.moukey_send, Toast.LENGTH_SHORT).show();
			break;
		case R.id.inputStringDelete:
			sendKeys(KeyEvent.KEYCODE_DEL);
			break;
		case R.id.inputStringTab:
			sendKeys(KeyEvent.KEYCODE_TAB);
			break;
		case R.id.inputStringBack:
			findViewById(R.id.inputStringLayout).setVisibility(View.GONE);
			break;
		case R.id.moukeyFunckey:
			// Toggles, since a null panel means hidden.
			showFunckey(funckeyPanel == null);
			break;
		case R.id.moukeyModleCutover:
			selectModle();
			break;
		case R.id.moukeyReturnHome:
			// 500ms内连续点击两次才返回
			long thisClickTime = System.currentTimeMillis();
			// A second click within 500 ms returns home, and a slower one just starts a new
			// window: clicks at 1000 and 1400 ms return, clicks at 1000 and 1600 ms do not.
			if (thisClickTime - lastClickTime > 500) {
				lastClickTime = thisClickTime;
			} else {
				finish();
				intent = new Intent();
				intent.setClass(this, HomeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.moukeyBack:
			finish();
			intent = new Intent();
			// The screen to return to, named by the caller in the claxx extra; without it the home
			// screen is used.
			String claxx = getIntent().getStringExtra("claxx");
			intent.setClassName(this, claxx != null ? claxx : HomeActivity.class.getName());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 显示或隐藏所选模式的功能键，放在该模式的 MOUKEY_LAYOUT 方框中
	 */
	private void showFunckey(boolean show) {
		// Any shown panel is removed first, so showing again rebuilds it for the current mode.
		if (funckeyPanel != null) {
			layoutCenter.removeView(funckeyPanel);
			funckeyPanel = null;
		}
		if (!show) {
			return;
		}
		// The stored mode indexes every table here, so it must stay in 0 to 3.
		int modle = storedModle();
		funckeyPanel = getLayoutInflater().inflate(MODLE_LAYOUTS[modle], layoutCenter, false);
		for (int i = 0; i < MODLE_KEY_IDS[modle].length; i++) {
			// A final copy for each button, because the listener runs long after the loop.
			final int[] keyCodes = MODLE_KEY_CODES[modle][i];
			funckeyPanel.findViewById(MODLE_KEY_IDS[modle][i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendKeys(keyCodes);
				}
			});
		}
		Position.KEY[] box = MODLE_BOXES[modle];
		Position position = Position.getInstance();
		// Size and margins are Position values scaled by the window multipliers: left 40 and right
		// 440 with width multiplier 1.5 give a 600-pixel-wide panel with a 60-pixel left margin.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				Math.round((position.getPosition(box[2]) - position.getPosition(box[0])) * multipWindowWidth),
				Math.round((position.getPosition(box[3]) - position.getPosition(box[1])) * multipWindowHeight));
		lp.setMargins(Math.round(position.getPosition(box[0]) * multipWindowWidth),
				Math.round(position.getPosition(box[1]) * multipWindowHeight), 0, 0);
		layoutCenter.addView(funckeyPanel, lp);
	}

	private int storedModle() {
		// Stored as text with "0", the PPT mode, as default; a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(setting.getSetting(Setting.SETTING_KEY_MOUKEY_MODLE, "0"));
	}

	private void selectModle() {
		// selected holds the dialog's pick until confirmed, so cancelling leaves the stored mode
		// unchanged.
		selected = storedModle();
		new AlertDialog.Builder(this).setTitle("模式选择")
				.setSingleChoiceItems(R.array.select_item, selected, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selected = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setting.setSetting(Setting.SETTING_KEY_MOUKEY_MODLE, String.valueOf(selected));
						// Kept so that sending text returns the PC to this mode.
						modleType = MODLE_TYPES[selected];
						DataSender.sendOperationType(modleType);
						// The panel is rebuilt only if it is open, to swap in the new mode's keys.
						if (funckeyPanel != null) {
							showFunckey(true);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void sendTimerData() {
		// Resets the timer's data before telling the PC the operation type.
		DataTimer.getDataTimer().resetData();
		DataSender.sendOperationType(DataSender.TYPE_MOUKEY);
	}

	@Override
	protected void setupLight() {
		ImageView vLight1 = (ImageView) findViewById(R.id.moukeyLVlight);
		ImageView vLight2 = (ImageView) findViewById(R.id.moukeyRVlight);
		LightHandler handler = LightHandler.getHandler();
		// Registered so that later light messages reach this screen's views.
		handler.setVLight1(vLight1);
		handler.setVLight2(vLight2);
		// Either pair's flag lights the icon; handleMessage sets both pairs together.
		vLight1.setImageResource(handler.isHLight1On() || handler.isVLight1On() ? R.drawable.png_vertical_light_on
				: R.drawable.png_vertical_light_off);
		vLight2.setImageResource(handler.isHLight2On() || handler.isVLight2On() ? R.drawable.png_vertical_light_on
				: R.drawable.png_vertical_light_off);
		setMicrophone();
	}

	private void setMicrophone() {
		vertMicr = (ImageView) findViewById(R.id.vertMicr);
		// Reads the shared microphone flag, so the icon matches what other screens set.
		vertMicr.setImageResource(Setting.microphoneState ? R.drawable.png_vertical_light_on : R.drawable.png_vertical_light_off);
		vertMicr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured when the icon is clicked; the dialog's text and action follow this
				// value.
				final boolean on = Setting.microphoneState;
				new AlertDialog.Builder(MoukeyActivity.this).setTitle("消息提示")
						.setMessage(on ? "是否关闭麦克风功能？" : "是否开启麦克风功能？")
						.setPositiveButton(on ? "关闭" : "开启", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (on) {
									stopMicrophone();
								} else {
									startRecording();
								}
								// The flag flips after the start or stop call, then setMicrophone
								// redraws the icon and sets a fresh listener.
								Setting.microphoneState = !on;
								setMicrophone();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	@Override
	protected void setViewsPosition() {
		// Each view is placed from its X and Y Position keys.
		setPosition(R.id.moukeyLeft, Position.KEY.MOUKEY_LEFT_X, Position.KEY.MOUKEY_LEFT_Y);
		setPosition(R.id.moukeyRight, Position.KEY.MOUKEY_RIGHT_X, Position.KEY.MOUKEY_RIGHT_Y);
		setPosition(R.id.moukeyBack, Position.KEY.MOUKEY_BACK_X, Position.KEY.MOUKEY_BACK_Y);
		setPosition(R.id.moukeySlide, Position.KEY.MOUKEY_SLIDE_X, Position.KEY.MOUKEY_SLIDE_Y);
		setPosition(R.id.moukeyKeyboard, Position.KEY.MOUKEY_KEYBOARD_X, Position.KEY.MOUKEY_KEYBOARD_Y);
		setPosition(R.id.moukeyFunckey, Position.KEY.MOUKEY_FUNCKEY_X, Position.KEY.MOUKEY_FUNCKEY_Y);
		setPosition(R.id.moukeyModleCutover, Position.KEY.MOUKEY_MODEL_CUTOVER_X, Position.KEY.MOUKEY_MODEL_CUTOVER_Y);
		setPosition(R.id.moukeyLVlight, Position.KEY.MOUKEY_LVLIGHT_X, Position.KEY.MOUKEY_LVLIGHT_Y);
		setPosition(R.id.moukeyRVlight, Position.KEY.MOUKEY_RVLIGHT_X, Position.KEY.MOUKEY_RVLIGHT_Y);
		setPosition(R.id.moukeyReturnHome, Position.KEY.MOUKEY_RETURN_HOME_X, Position.KEY.MOUKEY_RETURN_HOME_Y);
		setPosition(R.id.vertMicr, Position.KEY.MICR_VERT_X, Position.KEY.MICR_VERT_Y);
	}
}
