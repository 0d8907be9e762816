/*
 * Turns the phone into a racing controller. A java.util.Timer sends a packet every 40 ms through
 * DataTimer, and getFullKeyData builds each packet from the throttle byte, the bytes in the shared
 * keyData array and three accelerometer axis bytes read from GravityListener. Two touch paths fill
 * keyData. Action buttons on touchListener hold their tagged bytes until release. Dragging the
 * start key on onTouchListener past a size limit in a recorded direction sends one key byte for
 * about 50 ms. The saved mode picks the layout, the button bytes, the drag geometry and the
 * operation type sent through DataSender. onCreate, onRestart and toggleSensor start the sensor
 * and timer; onStop, finish and toggleSensor release them, and timerClosed keeps a user switch-off
 * across a restart.
 */
package com.gardetia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardetia.listener.GravityListener;
import com.gardetia.service.wifi.DataServiceImpl;
import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.DataSender;
import com.gardetia.util.JIAVibrator;
import com.gardetia.util.Keyborad;
import com.gardetia.util.LightHandler;
import com.gardetia.util.Position;

import java.util.Timer;
import java.util.TimerTask;

public class RacingActivity extends BaseActivity {
	/**
	 * Copied into the throttle byte of every packet; refreshContentView and closeTimer reset it to
	 * 0.
	 */
	private byte throttle = 0;// 油门
	/**
	 * setKeyData replaces this array whole, from the UI thread and from short helper timers, while
	 * the send timer thread reads it every 40 ms, so a press or release is one reference swap.
	 * Being static, it is shared by every instance of this activity.
	 */
	private static byte[] keyData;
	/**
	 * One timestamp shared by the three double-tap buttons in click, so a tap on any of them
	 * within 500 ms of the last recorded tap triggers the action of the button tapped second.
	 */
	long lastClickTime = 0;

	/**
	 * Mode chosen in the open dialog; selectModle loads it from the saved setting and the positive
	 * button passes it to refreshContentView.
	 */
	private int selected = -1;
	private Setting setting = new Setting(this);

	/**
	 * Shared by every action button; the bytes that setTouchListener stores as each view's tag
	 * become keyData while the finger is down.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView iv = (ImageView) v;
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				byte[] data = (byte[]) v.getTag();
				// Replaces rather than adds to keyData, so only the last pressed button is in the
				// packet.
				setKeyData(data);
				switch (v.getId()) {
				case R.id.racingNeedForSpeedDrifting:
					iv.setImageResource(R.drawable.png_drifting_down);
					break;
				case R.id.racingNeedForSpeedCompression:
					iv.setImageResource(R.drawable.png_compression_down);
					break;
				case R.id.racingPopkartCtrl:
					iv.setImageResource(R.drawable.png_racing_prop_down);
					break;
				case R.id.racingPopkartShift:
					iv.setImageResource(R.drawable.png_racing_excur_down);
					break;
				}
				JIAVibrator.getInstance().vibrate(60);
			} else if (action == MotionEvent.ACTION_UP) {
				// Empties keyData, so the next 40 ms packet carries no key bytes.
				setKeyData();
				switch (v.getId()) {
				case R.id.racingNeedForSpeedDrifting:
					iv.setImageResource(R.drawable.png_drifting_up);
					break;
				case R.id.racingNeedForSpeedCompression:
					iv.setImageResource(R.drawable.png_compression_up);
					break;
				case R.id.racingPopkartCtrl:
					iv.setImageResource(R.drawable.png_racing_prop_up);
					break;
				case R.id.racingPopkartShift:
					iv.setImageResource(R.drawable.png_racing_excur_up);
					break;
				}
			}
			// Returning true consumes the event, so this view keeps getting the gesture's later
			// events, ACTION_UP included.
			return true;
		}
	};
	/**
	 * timer and timerTask belong to the 40 ms send loop; closeTimer sets both to null.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Set only by toggleSensor; onStop and finish release the timer without touching it, so a
	 * switch-off by the user is told apart from a trip to the background.
	 */
	private boolean timerClosed;
	private GravityListener sensorListener;
	private SensorManager sensorManager;
	private Sensor sensor;
	private DisplayMetrics dm;
	private String TAG = "RacingActivity";

	/** 两个点的位置误差值 */
	private int minSize = 40, differSize = 25;
	/**
	 * 两个方向盘十字架中心位置差值；
	 */
	private int maxSize;
	/** 尺寸信息 */
	private Sign topSign, bottomSign, centerSign, biasSign;
	/**
	 * Overlay shown while the start key is held; a drag past maxSize sends a key only while it is
	 * visible, and sending hides it.
	 */
	private RelativeLayout startRelative;
	/**
	 * Drag limits for the start key; the height is the display height minus 50 pixels.
	 */
	private int screenWidth, screenHeight;
	private ImageView startKey;
	/**
	 * 只是为了记录手指有没有离开屏幕；
	 */
	private boolean fingerLifted = true;

	/** 方向盘方向 */
	public static enum ANGLE {
		/** 右上方 */
		ANGLE_RIGHT_TOP,
		/** 上方 */
		ANGLE_TOP,
		/** 左上方 */
		ANGLE_LEFT_TOP,
		/** 左方 */
		ANGLE_LEFT,
		/** 右方 */
		ANGLE_RIGHT,
		/** 左下方 */
		ANGLE_LEFT_BOTTOM,
		/** 下方 */
		ANGLE_BOTTOM,
		/** 右下方 */
		ANGLE_RIGHT_BOTTOM
	}

	/**
	 * 使用此属性记录是方向盘方向
	 */
	private ANGLE fristAngle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout, and with it the mode's operation type, goes out first, then the
		// accelerometer listener is registered, then the 40 ms timer that reads both is started.
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		defaultContentView();
		registerGravityListener();
		sendTimerData();
	}

	/**
	 * 获取setting中的模式，并刷新到界面上
	 */
	private void defaultContentView() {
		// The mode is stored as text, "0" when none is saved; a value that is not an integer makes
		// parseInt throw.
		String settingSelected = setting.getSetting(Setting.SETTING_KEY_RACING_MODLE, "0");
		refreshContentView(Integer.parseInt(settingSelected));
	}

	/**
	 * 根据参数refresh Content View，并将操作模式保存到setting中
	 * 
	 * @param selected
	 */
	private void refreshContentView(int selected) {
		// Rebuilds the whole screen for a mode, at start and when the mode dialog is confirmed;
		// each setContentView replaces every view, which is why listeners, positions and lights
		// are set again after it.
		throttle = 0;
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Taken from the resources' metrics before dm is refilled below; used only to clamp the
		// start key drag.
		screenHeight = dm.heightPixels - 50;
		
		// 获得手机屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The display metrics just written into dm decide the fixed 480x800 or 480x854 positions
		// and the setTouchInfo rectangles. Modes 1 and 3 share the same button ids and bytes, 10
		// and 11, and differ here only in layout file; mode 2 has its own ids.
		switch (selected) {
		case 1:
			setContentView(R.layout.racing_popkart);
			setTouchListener(R.id.racingPopkartCtrl, (byte) 10);
			setTouchListener(R.id.racingPopkartShift, (byte) 11);
			resetPopkartPosition();
			setViewsPosition();
			setupLight();
			break;
		case 2:
			setContentView(R.layout.racing_needforspeed);
			resetNeedForSpeedPosition();
			setViewsPosition();
			setTouchListener(R.id.racingNeedForSpeedDrifting,
					Keyborad.alphaTable[62]);
			setTouchListener(R.id.racingNeedForSpeedCompression,
					(byte) 11);
			setupLight();
			break;

		case 3:
			setContentView(R.layout.racing_qqspeed);
			setTouchListener(R.id.racingPopkartCtrl, (byte) 10);
			setTouchListener(R.id.racingPopkartShift, (byte) 11);
			resetPopkartPosition();
			setViewsPosition();
			setupLight();
			break;
		// Mode 0 and any other number get the training layout, with no action buttons.
		default:
			setContentView(R.layout.racing_training);
			resetPopkartTraining();
			setViewsPosition();
			setupLight();
			break;
		}

		// Saved before setTouchInfo, which reads the mode back from the setting to pick biasSign.
		// Mode 0 skips setTouchInfo, so its start key gets no drag listener.
		setting.setSetting(Setting.SETTING_KEY_RACING_MODLE, String.valueOf(selected));
		if (selected != 0) {
			setTouchInfo();
		}
		// 初始化keyData
		keyData = new byte[0];
		// keyData was emptied just above so a button held on the old layout is not sent under the
		// new mode; setModeData then announces the new operation type.
		setModeData(selected);
	}

	/**
	 * Maps 1, 2 and 3 to their DataSender types; 0 and every other value send TYPE_RACING_TRAIN.
	 */
	private void setModeData(int selected) {
		switch (selected) {
		case 1:
			/** 跑跑卡丁车专用 */
			DataSender.sendOperationType(DataSender.TYPE_RACING_POPKART);
			break;
		case 2:
			/** 极品飞车专用 */
			DataSender.sendOperationType(DataSender.TYPE_RACING_NFS);
			break;
		case 3:
			/** QQ飞车 */
			DataSender.sendOperationType(DataSender.TYPE_RACING_QQ);
			break;
		default:
			/** 通用模式 */
			DataSender.sendOperationType(DataSender.TYPE_RACING_TRAIN);
			break;
		}
	}

	/**
	 * Three buttons act only on a double tap. Example: taps at 1000 ms and 1300 ms differ by 300,
	 * not over 500, so the second acts, and lastClickTime stays 1000 after acting.
	 */
	public void click(View view) {
		switch (view.getId()) {
		// 双击跳转到键鼠板
		case R.id.racingGotoMoukey:
			long thisClickTime = System.currentTimeMillis();
			if (thisClickTime - lastClickTime > 500L) {
				lastClickTime = thisClickTime;
			} else {
				// finish runs first, and its override stops the sensor and the timer; then
				// MoukeyActivity opens with this class name under "claxx".
				this.finish();
				Intent intentStick = new Intent();
				intentStick.putExtra("claxx",
						"com.gardetia.activity.RacingActivity");
				intentStick.setClass(this, MoukeyActivity.class);
				this.startActivity(intentStick);
			}
			break;

		case R.id.racingModleCutover:
			selectModle();
			break;
		case R.id.racingToggleSensor:
			long thisClickTimes = System.currentTimeMillis();
			if (thisClickTimes - lastClickTime > 500L) {
				lastClickTime = thisClickTimes;
			} else {
				// A double tap switches the sensor and the send timer off, or back on.
				toggleSensor();
			}
			break;
		case R.id.racingReturnHome:
			long thisTime = System.currentTimeMillis();
			if (thisTime - lastClickTime > 500L) {
				lastClickTime = thisTime;
			} else {
				finish();
				Intent intentHome = new Intent();
				intentHome.setClass(this, HomeActivity.class);
				this.startActivity(intentHome);
			}
			break;
		case R.id.alert_true:
			findViewById(R.id.relativeLayout_prompt).setVisibility(
					View.INVISIBLE);
			break;
		}
	}

	public void modelPopkartClick(View view) {
		// Haptic feedback only; keyData is not touched.
		JIAVibrator.getInstance().vibrate();
	}

	public void modelNeedForSpeedClick(View view) {
		JIAVibrator.getInstance().vibrate();
	}

	/** 启用禁用 */
	private void toggleSensor() {
		// The first call switches sensor and timer off, the next one back on. The off state shows
		// relativeLayout_alert, and tapping alert_image hides it and calls this method again to
		// turn everything back on.
		if (timerClosed == false) {// 当前启用，禁用
			this.findViewById(R.id.relativeLayout_alert).setVisibility(
					View.VISIBLE);
			// unregisterListener sets sensorListener to null, so the last packet sent by
			// closeTimer carries 0x80 axis bytes and the on branch later re-registers.
			if (sensorListener != null) {
				unregisterListener();
			}
			Log.v("RacingActivity: timerClosed == false", "启用禁用");
			closeTimer();
			ImageView imageView = (ImageView) this
					.findViewById(R.id.alert_image);
			// A new listener replaces the old one each time the sensor is switched off.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RacingActivity.this.findViewById(R.id.relativeLayout_alert)
							.setVisibility(View.INVISIBLE);
					toggleSensor();
				}
			});
			timerClosed = true;
		} else if (timerClosed == true) {
			// Restarts the 40 ms timer, which also empties keyData.
			sendTimerData();
			if (sensorListener == null) {
				registerGravityListener();
			}
			timerClosed = false;
		}
	}

	/**
	 * Clears keys and throttle and sends one last packet at once, so the receiver gets a released
	 * state before sending stops, then cancels task and timer. Called again after the timer is
	 * gone, it only resends that packet.
	 */
	private void closeTimer() {
		setKeyData();
		throttle = 0;
		DataTimer.getDataTimer().sendData(getFullKeyData(keyData));
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Called with no arguments to release keys, which stores an empty array.
	 */
	private void setKeyData(byte... data) {
		keyData = data;
		Log.v("setKeyData:", "length:" + data.length);
	}

	/**
	 * Empties keyData, then schedules a packet now and every 40 ms on the Timer's own thread. Each
	 * call creates a new Timer; closeTimer releases the one held in timer.
	 */
	@Override
	protected void sendTimerData() {
		keyData = new byte[0];
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				DataTimer.getDataTimer().sendData(getFullKeyData(keyData));
			}
		};
		timer.schedule(timerTask, 0, 40L);
	}

	/**
	 * With k key bytes, Wi-Fi packets are k+8 bytes: '+', '+', DATA_TYPE_SENSOR, length k+4, then
	 * throttle, the k keys and three axis bytes. Bluetooth packets are k+12 bytes: '+', '+', type,
	 * 0, k+4, 0, the same body, then 0x0d 0x0a. Example, one key on Wi-Fi: 9 bytes, header 0-3,
	 * throttle 4, key 5, axes 6-8, length byte 5.
	 */
	private byte[] getFullKeyData(byte[] keyData) {
		byte[] data = new byte[0];
		try {
			// With no dataService the empty array is returned; an exception is printed and the
			// array built so far is returned.
			if (dataService != null) {
				int keyDataLength = keyData.length;
				// 当前类型是wifi
				int len = 0;
				int index = 0;
				if (dataService instanceof DataServiceImpl) {
					data = new byte[keyDataLength + 8];
					// 长度
					len = data.length;
					// 2B2B 0C
					data[index++] = '+';
					data[index++] = '+';
					data[index++] = DataSender.DATA_TYPE_SENSOR;
					data[index++] = (byte) (keyDataLength + 4);
				} else if (dataService instanceof com.gardetia.service.bluetooth.DataServiceImpl) {
					// 当前服务是蓝牙服务
					data = new byte[keyDataLength + 12];
					// len marks the end of the axis bytes, two short of the array end so the 0x0d
					// 0x0a trailer is kept; both branches then place the body relative to len.
					len = keyDataLength + 10;
					data[index++] = '+';
					data[index++] = '+';
					data[index++] = DataSender.DATA_TYPE_SENSOR;
					data[index++] = 0x00;
					// 数据长度从后命令字的长度开始计算
					data[index++] = (byte) (keyDataLength + 4);
					data[index++] = 0x00;

					// 添加0D0A
					data[data.length - 2] = 0x0d;
					data[data.length - 1] = 0x0a;
				}
				// 油门等一直为0x00
				data[len - keyDataLength - 1 - 3] = throttle;

				// The throttle sits at len-k-4, index 4 on Wi-Fi and 6 on Bluetooth, and the key
				// bytes follow it.
				for (int i = 0; i < keyDataLength; i++) {
					data[len - keyDataLength - 1 - 3 + (i + 1)] = keyData[i];
				}
				// With the sensor switched off the three axis bytes are 0x80.
				if (sensorListener == null) {
					data[len - 3] = (byte) 0x80;
					data[len - 2] = (byte) 0x80;
					data[len - 1] = (byte) 0x80;
					return data;
				}
				// Each char axis value is cast to byte, so only its low 8 bits are sent.
				char[] axis = sensorListener.getAxis();
				data[len - 3] = (byte) axis[0];
				data[len - 2] = (byte) axis[1];
				data[len - 1] = (byte) axis[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private void selectModle() {
		// The shared clicked flag stops a second dialog from opening. The two buttons clear it
		// again, and so does leaving the dialog by the back key or a tap outside it.
		if (AppContext.getInstance().isClicked()) {
			return;
		} else {
			AppContext.getInstance().setClicked(true);
		}
		// The position of each item is the mode number that is saved and passed to
		// refreshContentView.
		final CharSequence[] items = { "通用模式", "跑跑卡丁车专用", "极品飞车专用", "QQ飞车" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("模式选择");
		String settingSelected = setting.getSetting(Setting.SETTING_KEY_RACING_MODLE, "0");
		// Preloads the saved mode, so confirming without a new choice rebuilds the same mode.
		selected = Integer.parseInt(settingSelected);
		builder.setSingleChoiceItems(items, Integer.parseInt(settingSelected),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						selected = item;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Rebuilds the screen for the chosen mode; the dialog closes itself on this
				// button.
				refreshContentView(selected);
				AppContext.getInstance().setClicked(false);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppContext.getInstance().setClicked(false);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				AppContext.getInstance().setClicked(false);
			}
		});
		builder.show();
	}

	private void setTouchListener(int id, byte... data) {
		// The id must exist in the current layout; the bytes travel as the view's tag to
		// touchListener.
		View view = findViewById(id);
		view.setTag(data);
		view.setOnTouchListener(touchListener);
	}

	/**
	 * 为练习模式设置相关信息
	 */
	private void resetPopkartTraining() {
	}

	/**
	 * 480x800 and 480x854 screens get fixed coordinates and matching background selectors; every
	 * other size takes the drifting and compression coordinates from Position.KEY, the same ones
	 * resetNeedForSpeedPosition uses.
	 */
	private void resetPopkartPosition() {
		if (dm.widthPixels == 480 && (dm.heightPixels == 800 || dm.heightPixels == 854)) {
			setPosition(R.id.racingPopkartShift, 95, 20);
			setPosition(R.id.racingPopkartCtrl, 95, 460);
			findViewById(R.id.racingPopkartShift).setBackgroundResource(R.drawable.selector_racing_excur_480x800);
			findViewById(R.id.racingPopkartCtrl).setBackgroundResource(R.drawable.selector_racing_prop_480x800);
		} else {
			setPosition(R.id.racingPopkartShift,
					Position.KEY.RACING_NEED_FOR_SPEED_DRIFTING_X,
					Position.KEY.RACING_NEED_FOR_SPEED_DRIFTING_Y);
			setPosition(R.id.racingPopkartCtrl,
					Position.KEY.RACING_NEED_FOR_SPEED_COMPRESSION_X,
					Position.KEY.RACING_NEED_FOR_SPEED_COMPRESSION_Y);
		}
	}

	/**
	 * The same split by screen size, for mode 2's buttons.
	 */
	private void resetNeedForSpeedPosition() {
		if (dm.widthPixels == 480 && (dm.heightPixels == 800 || dm.heightPixels == 854)) {
			setPosition(R.id.racingNeedForSpeedDrifting, 95, 20);
			setPosition(R.id.racingNeedForSpeedCompression, 95, 460);
			findViewById(R.id.racingNeedForSpeedDrifting).setBackgroundResource(R.drawable.selector_drifting_480x800);
			findViewById(R.id.racingNeedForSpeedCompression).setBackgroundResource(R.drawable.selector_compression_480x800);
		} else {
			setPosition(R.id.racingNeedForSpeedDrifting,
					Position.KEY.RACING_NEED_FOR_SPEED_DRIFTING_X,
					Position.KEY.RACING_NEED_FOR_SPEED_DRIFTING_Y);
			setPosition(R.id.racingNeedForSpeedCompression,
					Position.KEY.RACING_NEED_FOR_SPEED_COMPRESSION_X,
					Position.KEY.RACING_NEED_FOR_SPEED_COMPRESSION_Y);
		}
	}

	private void registerGravityListener() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Without the sensor service the activity shows a message and finishes.
		if (sensorManager == null) {
			Toast.makeText(this, "不支持重力感应，程序无法启动", 300).show();
			this.finish();
		} else {
			// The listener comes from GravityListener's static getter; getFullKeyData reads its
			// axes on the timer thread.
			sensorListener = GravityListener.getGravityListener();
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(sensorListener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	private void unregisterListener() {
		if (sensorListener != null && sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		// Nulling the listener switches getFullKeyData to 0x80 axis bytes and lets the on branch
		// of toggleSensor register again.
		sensorListener = null;
		sensor = null;
		sensorManager = null;
	}

	@Override
	protected void setupLight() {
		ImageView vLight1 = (ImageView) this.findViewById(R.id.racingLVLight);
		ImageView vLight2 = (ImageView) this.findViewById(R.id.racingRVLight);
		// Hands the fresh light views of this layout to the shared LightHandler; each shows on
		// when either its H or its V flag in the handler is on.
		LightHandler handler = LightHandler.getHandler();
		handler.setVLight1(vLight1);
		handler.setVLight2(vLight2);

		if (handler.isHLight1On() || handler.isVLight1On()) {
			vLight1.setImageResource(R.drawable.png_vertical_light_on);
		} else {
			vLight1.setImageResource(R.drawable.png_vertical_light_off);
		}
		if (handler.isHLight2On() || handler.isVLight2On()) {
			vLight2.setImageResource(R.drawable.png_vertical_light_on);
		} else {
			vLight2.setImageResource(R.drawable.png_vertical_light_off);
		}
		setMicrophone();
	}

	/**
	 * Microphone icon, kept as a field so the dialog callbacks can change its image.
	 */
	private ImageView vertMicr;

	private void setMicrophone() {
		vertMicr = (ImageView) findViewById(R.id.vertMicr);
		// The icon follows the static Setting.microphoneState, which outlives this activity.
		if (Setting.microphoneState) {
			vertMicr.setImageResource(R.drawable.png_vertical_light_on);
		} else {
			vertMicr.setImageResource(R.drawable.png_vertical_light_off);
		}
		// Each tap asks for confirmation; only the positive button changes the state, turning it
		// off when on and on when off.
		vertMicr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Setting.microphoneState) {
					new AlertDialog.Builder(RacingActivity.this)
							// 设置对话框的标题
							.setTitle("消息提示")
							// 设置对话框显示的内容
							.setMessage("是否关闭麦克风功能？")
							// 设置对话框的确定按钮文字
							.setPositiveButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											stopMicrophone();
											Setting.microphoneState = false;
											vertMicr.setImageResource(
													R.drawable.png_vertical_light_off);
										}
									})
							// 设置对话框的取消按钮
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
				} else {
					new AlertDialog.Builder(RacingActivity.this)
							// 设置对话框的标题
							.setTitle("消息提示")
							// 设置对话框显示的内容
							.setMessage("是否开启麦克风功能？")
							// 设置对话框的确定按钮文字
							.setPositiveButton("开启",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											startRecording();
											Setting.microphoneState = true;
											vertMicr.setImageResource(
													R.drawable.png_vertical_light_on);
										}
									})
							// 设置对话框的取消按钮
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
				}
			}
		});
	}

	/**
	 * Places the controls common to every mode at their Position.KEY coordinates.
	 */
	@Override
	protected void setViewsPosition() {
		setPosition(R.id.racingModelIcon, Position.KEY.RACING_MODEL_ICON_X,
				Position.KEY.RACING_MODEL_ICON_Y);
		setPosition(R.id.racingGotoMoukey, Position.KEY.RACING_GOTO_MOUKEY_X,
				Position.KEY.RACING_GOTO_MOUKEY_Y);
		setPosition(R.id.racingToggleSensor,
				Position.KEY.RACING_TOGGLE_SENSOR_X,
				Position.KEY.RACING_TOGGLE_SENSOR_Y);
		setPosition(R.id.racingModleCutover,
				Position.KEY.RACING_MODEL_CUTOVER_X,
				Position.KEY.RACING_MODEL_CUTOVER_Y);
		setPosition(R.id.racingLVLight, Position.KEY.RACING_LVLIGHT_X,
				Position.KEY.RACING_LVLIGHT_Y);
		setPosition(R.id.racingRVLight, Position.KEY.RACING_RVLIGHT_X,
				Position.KEY.RACING_RVLIGHT_Y);
		setPosition(R.id.racingReturnHome, Position.KEY.RACING_RETURN_HOME_X,
				Position.KEY.RACING_RETURN_HOME_Y);
		setPosition(R.id.vertMicr, Position.KEY.MICR_VERT_X,
				Position.KEY.MICR_VERT_Y);
	}

	@Override
	protected void onStop() {
		Log.v("RacingActivity.onStop", "停止程序");
		// Releases sensor and timer on every stop, leaving timerClosed as it was.
		unregisterListener();
		closeTimer();
		super.onStop();
	}

	/**
	 * Back from the background: the sensor and the send timer that onStop released start again,
	 * unless the user had turned them off.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!timerClosed) {
			sendTimerData();
			registerGravityListener();
		}
	}

	@Override
	public void finish() {
		// Sensor and timer are released here as well, since the double-tap navigation calls finish
		// before starting the next activity.
		unregisterListener();
		closeTimer();
		super.finish();
	}

	/**
	 * 设置触摸相关信息
	 */
	private void setTouchInfo() {
		Log.v("MainActivity.initApp", "屏幕尺寸(XxY):" + dm.widthPixels + "X"
				+ dm.heightPixels);
		Log.v("MainActivity.initApp", "屏幕分辨率float:" + dm.density);

		// Left empty here; the start key's own bounds fill it on each ACTION_DOWN.
		centerSign = new Sign();
		String settingSelected = setting.getSetting(Setting.SETTING_KEY_RACING_MODLE, "0");
		int selected = Integer.parseInt(settingSelected);
		// Pixel rectangles for three screen classes: 240x320, 320x480 and every other size.
		// topSign and bottomSign serve mode 2 only; biasSign differs between mode 2 and modes 1
		// and 3. maxSize, 80, 110 or 160, is how far any edge of the start key may move from its
		// start bounds before a key is sent.
		if (dm.widthPixels == 240 && dm.heightPixels == 320) {
			topSign = new Sign(90, 36, 140, 87);
			bottomSign = new Sign(90, 194, 140, 245);
			if (selected == 2) {
				biasSign = new Sign(15, 90, 67, 130);
			} else if (selected == 1 || selected == 3) {
				biasSign = new Sign(46, 72, 98, 123);
			}
			maxSize = 80;
		} else if (dm.widthPixels == 320 && dm.heightPixels == 480) {
			topSign = new Sign(120, 90, 185, 160);
			bottomSign = new Sign(120, 325, 185, 400);
			if (selected == 2) {
				biasSign = new Sign(20, 145, 85, 210);
			} else if (selected == 1 || selected == 3) {
				biasSign = new Sign(56, 107, 125, 175);
			}
			maxSize = 110;
		} else {
			topSign = new Sign(180, 155, 285, 255);
			bottomSign = new Sign(180, 480, 285, 575);
			if (selected == 2) {
				biasSign = new Sign(30, 285, 135, 380);
			} else if (selected == 1 || selected == 3) {
				biasSign = new Sign(80, 231, 183, 333);
			}
			maxSize = 160;
		}
		startRelative = (RelativeLayout) findViewById(R.id.racing_startRelative);
		startKey = (ImageView) findViewById(R.id.racing_startKey);
		startKey.setOnTouchListener(onTouchListener);
	}

	/**
	 * A press marks the key's bounds as the centre. Each move shifts the key by the finger's
	 * motion. The key then stays still near the centre, or fits to a direction track for the mode,
	 * or, once an edge is maxSize away, sends the key for the first direction recorded.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		// Raw finger position at the last applied move, the origin of the next move's delta.
		private int lastX;
		private int lastY;
		// Player for the unlock sound, held by the listener so playMusic can release an earlier
		// one.
		private MediaPlayer mPlayer;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.getId() == R.id.racing_startKey) {
					startRelative.setVisibility(View.VISIBLE);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					JIAVibrator.getInstance().vibrate(60);
					// dx and dy are 0 here, since lastX and lastY were just set from this event,
					// so centerSign receives the key's current bounds.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;
					centerSign.setLeft(left);
					centerSign.setBottom(bottom);
					centerSign.setRight(right);
					centerSign.setTop(top);
				}
				break;
			// Lifting the finger hides the overlay, unlocks the key and forgets the direction, so
			// the next drag records a new one.
			case MotionEvent.ACTION_UP:
				startRelative.setVisibility(View.INVISIBLE);
				startKey.setImageResource(R.drawable.png_racing_num_down);
				startKey.setImageResource(R.drawable.png_racing_num_up);
				fingerLifted = true;
				fristAngle = null;
				break;
			case MotionEvent.ACTION_MOVE:
				// playMusic sets fingerLifted to false, which freezes the key until ACTION_UP sets
				// it back to true.
				if (fingerLifted) {
					int right, bottom;
					String settingSelected = setting.getSetting(
							Setting.SETTING_KEY_RACING_MODLE, "0");
					int selected = Integer.parseInt(settingSelected);

					// Proposed bounds: the current layout position shifted by the finger's motion
					// since the last applied move.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					right = v.getRight() + dx;
					bottom = v.getBottom() + dy;
					// 限制在屏幕范围内
					if (left < 0) {
						// The clamps keep the full width and height of the key on screen, with the
						// bottom limit at screenHeight.
						left = 0;
						right = left + v.getWidth();
					}
					if (right > screenWidth) {
						right = screenWidth;
						left = right - v.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					if (bottom > screenHeight) {
						bottom = screenHeight;
						top = bottom - v.getHeight();
					}
					// 回到中心附近，或拖出最大范围
					if (Math.abs(left - centerSign.getLeft()) <= minSize
							&& Math.abs(right - centerSign.getRight()) <= minSize
							&& Math.abs(top - centerSign.getTop()) <= minSize
							&& Math.abs(bottom - centerSign.getBottom()) <= minSize
							|| Math.abs(left - centerSign.getLeft()) >= maxSize
							|| Math.abs(right - centerSign.getRight()) >= maxSize
							|| Math.abs(top - centerSign.getTop()) >= maxSize
							|| Math.abs(bottom - centerSign.getBottom()) >= maxSize) {
						// Within 40 pixels of the centre on all four edges the key is not moved
						// and lastX and lastY are kept, so the next move measures from the same
						// origin and the drag adds up until it leaves that zone. Example: centre
						// left 200, proposed left 230 is 30 off.
						if (Math.abs(left - centerSign.getLeft()) <= minSize
								&& Math.abs(right - centerSign.getRight()) <= minSize
								&& Math.abs(top - centerSign.getTop()) <= minSize
								&& Math.abs(bottom - centerSign.getBottom()) <= minSize) {
							break;
						}
						// 拖出最大范围时按记录的方向发送按键
						if (fristAngle != null
								&& startRelative.getVisibility() == View.VISIBLE) {
							// keyCode stays 0 for a recorded direction with no entry in the mode's
							// table below.
							byte keyCode = 0;
							// Mode 2 maps six directions, all but left and right; modes 1 and 3
							// map right, left-top and left-bottom.
							if (selected == 2) {
								switch (fristAngle) {
								case ANGLE_RIGHT_TOP:
									// 右上方
									keyCode = 22;
									break;
								case ANGLE_TOP:
									// 上方
									keyCode = Keyborad.alphaTable[31];
									break;
								case ANGLE_LEFT_TOP:
									// 左上方
									keyCode = 24;
									break;
								case ANGLE_LEFT_BOTTOM:
									// 左下方
									keyCode = 28;
									break;
								case ANGLE_BOTTOM:
									// 下方
									keyCode = Keyborad.alphaTable[46];
									break;
								case ANGLE_RIGHT_BOTTOM:
									// 右下方
									keyCode = 26;
									break;
								default:
									break;
								}
							} else if (selected == 1 || selected == 3) {
								switch (fristAngle) {
								case ANGLE_RIGHT:
									// 右方
									keyCode = 12;
									break;
								case ANGLE_LEFT_TOP:
									// 左上方
									keyCode = -96;
									break;
								case ANGLE_LEFT_BOTTOM:
									// 左下方
									keyCode = Keyborad.alphaTable[46];
									break;
								default:
									break;
								}
							}
							// The key goes into keyData; past maxSize the view is not laid out, so
							// it stays where the last accepted move put it.
							setKeyData(keyCode);
							startRelative.setVisibility(View.INVISIBLE);
							playMusic();
							fristAngle = null;
							/** 短暂保持按键后重置 */
							final Timer timer = new Timer();
							// The task runs at 0 ms and again at 50 ms, and the second run empties
							// keyData, so the key is held for about 50 ms, longer than one 40 ms
							// send period.
							TimerTask timerTask = new TimerTask() {
								
								boolean ranOnce = false;
								/**
								 * 第一次执行只把ranOnce置为true，第二次执行时重置keyData并取消定时器
								 */
								public void run() {
									if (ranOnce) {
										setKeyData();
										cancel();
										timer.cancel();
									} else {
										ranOnce = true;
									}
								}
							};
							// Each sent key gets its own Timer, cancelled from inside its second
							// run.
							timer.schedule(timerTask, 0, 50);
						}
						break;
					}
					// In mode 2 the key snaps to the top or bottom rectangle when both side edges
					// are within 25 pixels of it. Otherwise it follows a diagonal whose slope is
					// set by biasSign.
					if (selected == 2) {
						// 靠近上方或下方方框时对齐，否则沿斜线方向移动
						if (Math.abs(left - topSign.getLeft()) <= differSize
								&& Math.abs(right - topSign.getRight()) <= differSize
								&& top - centerSign.getTop() < 0) {
							// 方向上方
							left = topSign.getLeft();
							// Only the side edges snap; top and bottom keep following the finger.
							right = topSign.getRight();
							// setFristAngle keeps only the first direction of a press, so later
							// moves in another direction do not change the key that will be sent.
							setFristAngle(ANGLE.ANGLE_TOP);
						} else if (Math.abs(left - bottomSign.getLeft()) <= differSize
								&& Math.abs(right - bottomSign.getRight()) <= differSize
								&& top - centerSign.getTop() > 0) {
							// 方向下方
							left = bottomSign.getLeft();
							right = bottomSign.getRight();
							setFristAngle(ANGLE.ANGLE_BOTTOM);
						} else if ((left - centerSign.getLeft() < 0 && top
								- centerSign.getTop() < 0)
								|| (left - centerSign.getLeft() > 0 && top
										- centerSign.getTop() < 0)) {
							if (left - centerSign.getLeft() < 0 && top - centerSign.getTop() < 0) {
								// 方向左上方
								setFristAngle(ANGLE.ANGLE_LEFT_TOP);
							} else if (left - centerSign.getLeft() > 0
									&& top - centerSign.getTop() < 0) {
								// 方向右上方
								setFristAngle(ANGLE.ANGLE_RIGHT_TOP);
							}
							// 按斜线比例计算上边距
							int biasHeight = Math.abs(centerSign.getTop()
									- biasSign.getTop());
							// The key's vertical place follows from this horizontal distance, not
							// from the finger's vertical motion.
							int dragWidth = Math.abs(left - centerSign.getLeft());
							int biasWidth = Math.abs(biasSign.getLeft()
									- centerSign.getLeft());
							// rise = |centerTop - biasTop| * |dx| / |biasLeft - centerLeft|, using
							// integer division. Example: center (200,400) and bias (30,285) give
							// 115 and 170, so dx = -85 gives 115*85/170 = 57 and top = 343.
							// biasSign.left must differ from the center's left, or the division
							// throws.
							int rise = Math.abs(biasHeight * dragWidth / biasWidth);
							top = centerSign.getTop() - rise;
							bottom = top + v.getHeight();
						} else if ((left - centerSign.getLeft() > 0 && top - centerSign.getTop() > 0)
								|| (left - centerSign.getLeft() < 0 && top
										- centerSign.getTop() > 0)) {
							if (left - centerSign.getLeft() > 0
									&& top - centerSign.getTop() > 0) {
								// 方向右下方
								setFristAngle(ANGLE.ANGLE_RIGHT_BOTTOM);
							} else if (left - centerSign.getLeft() < 0
									&& top - centerSign.getTop() > 0) {
								// 方向左下方
								setFristAngle(ANGLE.ANGLE_LEFT_BOTTOM);
							}
							// 按斜线比例计算上边距
							int biasHeight = Math.abs(centerSign.getTop()
									- biasSign.getTop());
							int dragWidth = Math.abs(left - centerSign.getLeft());
							int biasWidth = Math.abs(biasSign.getLeft()
									- centerSign.getLeft());
							int rise = Math.abs(biasHeight * dragWidth / biasWidth);
							top = centerSign.getTop() + rise;
							bottom = top + v.getHeight();
						} else {
							// When left or top equals the centre's value, no diagonal applies and
							// the move is dropped.
							break;
						}
					} else if (selected == 1 || selected == 3) {
						// In modes 1 and 3, a key right of the centre and within 25 pixels of its
						// row locks to that row. Left of the centre, it follows the upper or lower
						// diagonal; any other move is dropped.
						if ((left - centerSign.getLeft() > 0)
								&& Math.abs(top - centerSign.getTop()) < differSize) {
							// 正右方
							setFristAngle(ANGLE.ANGLE_RIGHT);
							top = centerSign.getTop();
							bottom = centerSign.getBottom();
						} else if ((left - centerSign.getLeft() < 0 && top
								- centerSign.getTop() < 0)
								|| (left - centerSign.getLeft() < 0 && top
										- centerSign.getTop() > 0)) {
							if (left - centerSign.getLeft() < 0
									&& top - centerSign.getTop() < 0) {
								// 方向左上方
								setFristAngle(ANGLE.ANGLE_LEFT_TOP);
								// 按斜线比例计算上边距
								int biasHeight = Math.abs(centerSign.getTop()
										- biasSign.getTop());
								int dragWidth = Math.abs(left - centerSign.getLeft());
								int biasWidth = Math.abs(biasSign.getLeft()
										- centerSign.getLeft());
								int rise = Math.abs(biasHeight * dragWidth / biasWidth);
								top = centerSign.getTop() - rise;
								bottom = top + v.getHeight();
							} else if (left - centerSign.getLeft() < 0
									&& top - centerSign.getTop() > 0) {
								// 方向左下方
								setFristAngle(ANGLE.ANGLE_LEFT_BOTTOM);
								// 按斜线比例计算上边距
								int biasHeight = Math.abs(centerSign.getTop()
										- biasSign.getTop());
								int dragWidth = Math.abs(left - centerSign.getLeft());
								int biasWidth = Math.abs(biasSign.getLeft()
										- centerSign.getLeft());
								int rise = Math.abs(biasHeight * dragWidth / biasWidth);
								top = centerSign.getTop() + rise;
								bottom = top + v.getHeight();
							}
						} else {
							break;
						}
					}
					Log.i(TAG, "原点："+centerSign.getLeft()+","+centerSign.getTop()+","
							+centerSign.getRight()+","+centerSign.getBottom());
					Log.v(TAG, "\t" + " position:" + left + ", " + top
							+ ", " + right + ", " + bottom);
					// Sets the view's bounds directly; lastX and lastY advance only after a move
					// is applied.
					v.layout(left, top, right, bottom);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
				}
				break;
			}
			// Returning false lets the view's own onTouchEvent run too.
			return false;
		}

		/**
		 * 播放音乐结点，并改变图标 播放音乐的时候不允许图标移动
		 */
		private void playMusic() {
			// Releases any earlier player before creating a new one, so only one player is held at
			// a time, and each player once it has played, so none is held after the screen is left.
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			Log.v(TAG, "播放音乐:");
			// Plays the raw unlock sound once, not looping.
			mPlayer = MediaPlayer.create(RacingActivity.this.getApplicationContext(),
					R.raw.unlock);
			mPlayer.setLooping(false);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					mPlayer = null;
				}
			});
			mPlayer.start();
			// Leaves png_racing_num_up showing.
			startKey.setImageResource(R.drawable.png_racing_num_down);
			startKey.setImageResource(R.drawable.png_racing_num_up);
			fingerLifted = false;
		}
	};

	/**
	 * 使用内部类设置方框的范围
	 */
	private class Sign {
		/** 左边距 */
		private int left;
		/** 上边距 */
		private int top;
		/** 右边距 */
		private int right;
		/**下边距 */
		private int bottom;

		/**
		 * Empty rectangle with all edges 0, filled later by the setters.
		 */
		public Sign() {
		}

		/**
		 * Edges in pixels, in the same coordinates as the start key's layout bounds.
		 */
		public Sign(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public int getLeft() {
			return left;
		}

		public void setLeft(int left) {
			this.left = left;
		}

		public int getRight() {
			return right;
		}

		public void setRight(int right) {
			this.right = right;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public int getBottom() {
			return bottom;
		}

		public void setBottom(int bottom) {
			this.bottom = bottom;
		}

	}

	/**
	 * 设置四个方框的移动方向的角度值（右上方，上等等 ）
	 * 
	 * @param frist
	 */
	public void setFristAngle(ANGLE frist) {
		// Later calls do nothing until ACTION_UP or a sent key sets fristAngle back to null.
		if (fristAngle == null) {
			fristAngle = frist;
		}
	}
}
