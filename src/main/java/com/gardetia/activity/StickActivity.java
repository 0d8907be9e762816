/*
 * Turns the screen into a gamepad that streams input to the connected device. Nine touch buttons
 * set or clear bits in an int mask, and its low two bytes are copied into oldButtonStates. A Timer
 * task runs every 40 ms and writes those bytes and three accelerometer axis values into the tail
 * of a packet, then passes the packet to DataTimer. The packet layout depends on whether the data
 * service is wifi or bluetooth. onCreate registers the sensor, binds the buttons, places the views
 * and starts the timer; onStop releases the sensor and timer, and onRestart acquires them again.
 */
package com.gardetia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardetia.listener.GravityListener;
import com.gardetia.service.wifi.DataServiceImpl;
import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.DataSender;
import com.gardetia.util.JIAVibrator;
import com.gardetia.util.LightHandler;
import com.gardetia.util.Position;

import java.util.Timer;
import java.util.TimerTask;

public class StickActivity extends BaseActivity
{
	/**
	 * Hex strings parsed in onTouch with radix 16, for example "00000800" gives 0x800, which lands
	 * in the second button byte as 0x08.
	 */
	private static final String BUTTON_A_MASK = "00000001";
	private static final String BUTTON_B_MASK = "00000002";
	private static final String BUTTON_HOME_MASK = "00000004";
	private static final String BUTTON_UP_MASK = "00000008";
	private static final String BUTTON_DOWN_MASK = "00000010";
	private static final String BUTTON_LEFT_MASK = "00000020";
	private static final String BUTTON_RIGHT_MASK = "00000040";
	private static final String BUTTON_PLUS_MASK = "00000800";
	private static final String BUTTON_MINUS_MASK = "00001000";

	/**
	 * Bits of all buttons held right now; it is changed only by the touch listener.
	 */
	private int newButtonStates = 0;
	/**
	 * Only bytes 0 and 1 are ever written, so bytes 2 and 3 go out as 0 in every packet.
	 */
	private byte[] oldButtonStates = new byte[4];
	private GravityListener sensorListener = null;
	private SensorManager sensorManager;
	private Sensor sensor;
	private byte[] data;
	private DataTimer dataTimer;
	private TimerTask timerTask;
	private Timer timer;
	/**
	 * One timestamp is shared by all three navigation buttons, so a tap on any of them within 500
	 * ms of the last accepted tap is ignored.
	 */
	long lastClickTime = 0;

	/**
	 * Index just past the last payload byte; the timer task writes the button and axis fields
	 * backwards from here.
	 */
	private int length;

	private ImageView horizontalMicr;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.stick);

		registerGravityListener();
		bindListener();

		// Must be set before sendTimerData, whose task first runs with no delay and calls
		// dataTimer.sendData.
		dataTimer = DataTimer.getDataTimer();

		setupLight();
		setIcon();
		setViewsPosition();

		sendTimerData();
	}

	public void click(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.stickGotoMoukey:
			long thisClickTime1 = System.currentTimeMillis();
			if (thisClickTime1 - lastClickTime > 500)
				lastClickTime = thisClickTime1;
			else
				break;
			// finish also unregisters the sensor; the "claxx" extra passes this class name to
			// MoukeyActivity.
			finish();
			intent = new Intent();
			intent.putExtra("claxx", "com.gardetia.activity.StickActivity");
			intent.setClass(this, MoukeyActivity.class);
			startActivity(intent);
			break;
		case R.id.stickABCutover:
			long thisClickTime2 = System.currentTimeMillis();
			if (thisClickTime2 - lastClickTime > 500)
				lastClickTime = thisClickTime2;
			else
				break;
			// Only STICKA and STICKB are toggled; any other value is left as it is.
			if (Setting.getStickAB() == Setting.STICKA)
				Setting.setStickAB(Setting.STICKB);
			else if (Setting.getStickAB() == Setting.STICKB)
				Setting.setStickAB(Setting.STICKA);
			Log.v("StickActivity.click", "stickCutover");
			View viewA = findViewById(R.id.stickA);
			View viewB = findViewById(R.id.stickB);
			int viewALeft = viewA.getLeft();
			int viewBLeft = viewB.getLeft();
			int viewARight = viewA.getRight();
			int viewBRight = viewB.getRight();
			// Swaps only the horizontal bounds, and each view keeps its own top and bottom;
			// setViewsPosition uses the stored flag to place them on the next creation.
			viewA.layout(viewBLeft, viewA.getTop(), viewBRight, viewA.getBottom());
			viewB.layout(viewALeft, viewB.getTop(), viewARight, viewB.getBottom());
			break;
		case R.id.stickReturnHome:
			long thisClickTime = System.currentTimeMillis();
			if (thisClickTime - lastClickTime > 500)
				lastClickTime = thisClickTime;
			else
				break;
			finish();
			intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void sendTimerData()
	{
		try
		{
			// With no service, nothing is scheduled and data stays unset.
			if (dataService != null)
			{
				if (dataService instanceof DataServiceImpl)
				{
					// Wifi packet of 11 bytes: a four-byte header, button bytes at 4 to 7, and
					// axes at 8 to 10 (length 11 minus 7 gives 4).
					data = new byte[11];
					length = 11;
					data[0] = '+';
					data[1] = '+';
					data[2] = DataSender.DATA_TYPE_INPUT;
					data[3] = 0x07;
				} else if (dataService instanceof com.gardetia.service.bluetooth.DataServiceImpl)
				{
					// Bluetooth packet: a fixed header at 0 to 9, button bytes at 10 to 13, axes
					// at 14 to 16, and CR LF at 17 and 18, which is why length is 17 and not 19.
					data = new byte[19];
					length = 17;
					data[0] = '+';
					data[1] = '+';
					data[2] = DataSender.DATA_TYPE_INPUT;
					data[3] = 0;
					data[4] = 11;
					data[5] = 0;
					data[6] = 1;
					data[7] = 0;
					data[8] = 0;
					data[9] = 0;
					data[17] = '\r';
					data[18] = '\n';
				}

				// Runs on the Timer thread and overwrites the same data array in place on each
				// tick.
				timerTask = new TimerTask()
				{
					@Override
					public void run()
					{

						// A local copy, since onStop may null the field while this runs.
						GravityListener listener = sensorListener;
						if (listener != null)
						{
							char axis[] = listener.getAxis();
							// The char-to-byte cast keeps only the low 8 bits, so 0x0105 is sent
							// as 0x05.
							data[length - 1] = (byte) axis[2];
							data[length - 2] = (byte) axis[1];
							data[length - 3] = (byte) axis[0];
							data[length - 4] = oldButtonStates[3];
							data[length - 5] = oldButtonStates[2];
							data[length - 6] = oldButtonStates[1];
							data[length - 7] = oldButtonStates[0];
							dataTimer.sendData(data);

						}
					}
				};
				timer = new Timer();
				// The first send is immediate and then repeats every 40 ms until onStop cancels
				// the task and the timer; onRestart starts them again.
				timer.schedule(timerTask, 0, 40);
				// Tells the device the stick mode is active once the stream has been scheduled.
				DataSender.sendOperationType(DataSender.TYPE_STICK);
			}
		} catch (Exception e)
		{
			// Any failure during setup is only printed, so the timer may be left running without
			// the mode message.
			e.printStackTrace();
		}
	}

	@Override
	protected void setupLight()
	{
		LightHandler handler = LightHandler.getHandler();
		ImageView hLight1 = (ImageView) findViewById(R.id.stickLLight);
		ImageView hLight2 = (ImageView) findViewById(R.id.stickRLight);

		handler.setHLight1(hLight1);
		handler.setHLight2(hLight2);

		// A light shows as on when either its horizontal or its vertical flag is set in the shared
		// LightHandler, which also receives the two views.
		if (handler.isHLight1On() || handler.isVLight1On())
			hLight1.setImageResource(R.drawable.png_horizontal_light_on);
		else
			hLight1.setImageResource(R.drawable.png_horizontal_light_off);

		if (handler.isHLight2On() || handler.isVLight2On())
			hLight2.setImageResource(R.drawable.png_horizontal_light_on);
		else
			hLight2.setImageResource(R.drawable.png_horizontal_light_off);

		setMicrophone();
	}

	private void setMicrophone()
	{
		horizontalMicr = (ImageView) findViewById(R.id.horizontalMicr);
		// The flag is static, so the icon matches the state set on an earlier screen.
		if (Setting.microphoneState)
			horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
		else
			horizontalMicr.setImageResource(R.drawable.png_horizontal_light_off);

		horizontalMicr.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (Setting.microphoneState)
				{
					// The state and the icon change only on the positive button; cancelling leaves
					// both as they were.
					new AlertDialog.Builder(StickActivity.this).setTitle("消息提示").setMessage("是否关闭麦克风功能？").setPositiveButton("关闭", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							stopMicrophone();
							Setting.microphoneState = false;
							horizontalMicr.setImageResource(R.drawable.png_horizontal_light_off);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
				} else
				{
					new AlertDialog.Builder(StickActivity.this).setTitle("消息提示").setMessage("是否开启麦克风功能？").setPositiveButton("开启", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							startRecording();
							Setting.microphoneState = true;
							horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
				}
			}
		});
	}

	private void setIcon()
	{
		// The wifi icon is set only when the connection value is 1; otherwise the layout's own
		// background stays.
		if (AppContext.getInstance().getConnect() == 1)
		{
			View icon = findViewById(R.id.stickIcon);
			icon.setBackgroundResource(R.drawable.png_icon_wifi);
		}
	}

	private void registerGravityListener()
	{
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager == null)
		{
			Toast.makeText(this, "不支持重力感应，程序无法启动", 300).show();
			// The activity finishes here, and sensorListener stays null, so the timer task sends
			// nothing.
			this.finish();
		} else
		{
			sensorListener = GravityListener.getGravityListener();
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// Uses the shared GravityListener instance at SENSOR_DELAY_GAME rate; onStop and
			// finish unregister it.
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	private void bindListener()
	{
		setupTouchListener(R.id.stickA, BUTTON_A_MASK);
		setupTouchListener(R.id.stickB, BUTTON_B_MASK);
		setupTouchListener(R.id.stickUp, BUTTON_UP_MASK);
		setupTouchListener(R.id.stickDown, BUTTON_DOWN_MASK);
		setupTouchListener(R.id.stickLeft, BUTTON_LEFT_MASK);
		setupTouchListener(R.id.stickRight, BUTTON_RIGHT_MASK);
		setupTouchListener(R.id.stickHome, BUTTON_HOME_MASK);
		setupTouchListener(R.id.stickMinus, BUTTON_MINUS_MASK);
		setupTouchListener(R.id.stickPlus, BUTTON_PLUS_MASK);
	}

	private void setupTouchListener(int id, String tag)
	{
		View view = findViewById(id);
		view.setOnTouchListener(touchListener);
		// The mask string is stored as the tag, so one listener serves all nine buttons.
		view.setTag(tag);
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int buttonMask = Integer.parseInt(v.getTag().toString(), 16);
			if (buttonMask == 0)
				return false;
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				JIAVibrator.getInstance().vibrate(100);
				// Several buttons can be held at once, for example A with Up gives 0x09, and byte
				// 0 becomes 0x09.
				newButtonStates |= buttonMask;
				// The two bytes are updated together under the activity's monitor.
				synchronized (StickActivity.this)
				{
					oldButtonStates[0] = (byte) (newButtonStates & 0xff);
					oldButtonStates[1] = (byte) (newButtonStates >> 8 & 0xff);
				}
				break;

			case MotionEvent.ACTION_UP:
				// Clears only this button's bit, so other held buttons stay set.
				newButtonStates &= ~buttonMask;
				synchronized (StickActivity.this)
				{
					oldButtonStates[0] = (byte) (newButtonStates & 0xff);
					oldButtonStates[1] = (byte) (newButtonStates >> 8 & 0xff);
				}
				break;

			default:
				break;
			}
			// Returning false leaves the event for the view's own handling as well.
			return false;
		}
	};

	@Override
	protected void setViewsPosition()
	{
		setPosition(R.id.stickIcon, Position.KEY.STICK_ICON_X, Position.KEY.STICK_ICON_Y);
		setPosition(R.id.stickGotoMoukey, Position.KEY.STICK_GOTO_MOUKEY_X, Position.KEY.STICK_GOTO_MOUKEY_Y);
		setPosition(R.id.stickABCutover, Position.KEY.STICK_AB_CUTOVER_X, Position.KEY.STICK_AB_CUTOVER_Y);

		// A/B 键互换时位置对调
		if (Setting.getStickAB() == Setting.STICKA)
		{
			setPosition(R.id.stickA, Position.KEY.STICK_A_X, Position.KEY.STICK_A_Y);
			setPosition(R.id.stickB, Position.KEY.STICK_B_X, Position.KEY.STICK_B_Y);
		} else if (Setting.getStickAB() == Setting.STICKB)
		{
			// In STICKB each button takes the other's stored position, which matches the swap made
			// in click.
			setPosition(R.id.stickB, Position.KEY.STICK_A_X, Position.KEY.STICK_A_Y);
			setPosition(R.id.stickA, Position.KEY.STICK_B_X, Position.KEY.STICK_B_Y);
		}

		setPosition(R.id.stickUp, Position.KEY.STICK_UP_X, Position.KEY.STICK_UP_Y);
		setPosition(R.id.stickDown, Position.KEY.STICK_DOWN_X, Position.KEY.STICK_DOWN_Y);
		setPosition(R.id.stickLeft, Position.KEY.STICK_LEFT_X, Position.KEY.STICK_LEFT_Y);
		setPosition(R.id.stickRight, Position.KEY.STICK_RIGHT_X, Position.KEY.STICK_RIGHT_Y);
		setPosition(R.id.stickHome, Position.KEY.STICK_HOME_X, Position.KEY.STICK_HOME_Y);
		setPosition(R.id.stickPlus, Position.KEY.STICK_PLUS_X, Position.KEY.STICK_PLUS_Y);
		setPosition(R.id.stickMinus, Position.KEY.STICK_MINUS_X, Position.KEY.STICK_MINUS_Y);
		setPosition(R.id.stickLLight, Position.KEY.STICK_LLIGHT_X, Position.KEY.STICK_LLIGHT_Y);
		setPosition(R.id.stickRLight, Position.KEY.STICK_RLIGHT_X, Position.KEY.STICK_RLIGHT_Y);
		setPosition(R.id.stickReturnHome, Position.KEY.STICK_RETURN_HOME_X, Position.KEY.STICK_RETURN_HOME_Y);
		setPosition(R.id.horizontalMicr, Position.KEY.MICR_HORIZ_X, Position.KEY.MICR_HORIZ_Y);
	}

	@Override
	protected void onStop()
	{
		Log.v("RacingActivity.onStop", "停止程序");
		if ((sensorListener != null) && (sensorManager != null))
			sensorManager.unregisterListener(sensorListener);
		// A task run already in progress works from its local copy, and later runs see null and
		// send nothing.
		sensorListener = null;
		sensorManager = null;
		sensor = null;
		// Both the task and the timer are cancelled, because a cancelled Timer cannot be scheduled
		// again; onRestart creates new ones.
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onStop();
	}

	/**
	 * Back from the background: the sensor and the send timer that onStop released start again.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		registerGravityListener();
		sendTimerData();
	}

	@Override
	public void finish()
	{
		// Only the sensor is released here; the timer is left for onStop to cancel.
		if ((sensorListener != null) && (sensorManager != null))
			sensorManager.unregisterListener(sensorListener);
		sensorListener = null;
		sensorManager = null;
		sensor = null;
		super.finish();
	}
}
