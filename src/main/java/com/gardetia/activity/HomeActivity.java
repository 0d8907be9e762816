/*
 * Home screen activity: it places the menu views, sets up the data link and sends button taps to
 * other screens. A launch carrying a "connect" extra saves the chosen mode, maps mode 2 to 1, and
 * opens a Wi-Fi or Bluetooth DataService that is handed to AppContext. The same launch also starts
 * a one-time update check through a receiver that re-broadcasts to itself. Two flags hold the
 * Bluetooth state from before the app and the state now, and exit() compares them to disable
 * Bluetooth or offer to reopen it before AppContext.exit(). click() uses a clicked flag shared in
 * AppContext to drop repeated taps, and the light and microphone images read shared state from
 * LightHandler and Setting.microphoneState.
 */
package com.gardetia.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.service.DataService;
import com.gardetia.service.wifi.DataServiceImpl;
import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.DataSender;
import com.gardetia.util.JIAUpdate;
import com.gardetia.util.LightHandler;
import com.gardetia.util.Position;

public class HomeActivity extends BaseActivity {
	/**
	 * The receiver is registered for this action and its own broadcasts use it too, so each
	 * broadcast it sends comes back to it.
	 */
	private static String RECVEIVER = "com.gardetia.activity.JIAUPDATE";

	private ImageView horizontalMicr;

	// 当前蓝牙设备的状态 true为打开 false为关闭
	private boolean originalBluetooth = false;
	/**
	 * Starts as the adapter state seen in onCreate; the close and reopen dialogs then overwrite it
	 * with the user's answer, and exit() reads it.
	 */
	private boolean currentBluetooth = false;

	/**
	 * Mode from the launch intent: 0 Bluetooth, 1 Wi-Fi, default 1. Later checks in this class
	 * read AppContext.getConnect() instead of this field.
	 */
	private int connect = 1;
	/**
	 * Zero until a launch with the extra sets it. That happens right after the first broadcast,
	 * and onReceive runs on the main thread only after onCreate returns, so it sees the set value.
	 */
	private long startTime = 0;// 用于检测版本更新

	/**
	 * Built before onCreate; it is used here for saved settings and for the settings dialog.
	 */
	private Setting setting = new Setting(HomeActivity.this);

	private BroadcastReceiver mRecveiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent broadcast) {
			// Re-broadcasts to itself until more than 1000 ms have passed since onCreate, so the
			// update check runs at least a second after start. It then unregisters, so the check
			// runs once per registration. A screen left before then unregisters and checks nothing.
			if (isFinishing()) {
				unregisterReceiver(mRecveiver);
			} else if (System.currentTimeMillis() - startTime > 1000) {
				JIAUpdate.getInstance().checkForUpdate(HomeActivity.this);
				unregisterReceiver(mRecveiver);
			} else {
				Intent intent = new Intent(RECVEIVER);
				sendBroadcast(intent);
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// These static fields let HomeScrollLayout reach this screen's images, and each new home
		// screen overwrites them.
		HomeScrollLayout.homeimg1 = (ImageView) findViewById(R.id.homeimg1);
		HomeScrollLayout.homeimg2 = (ImageView) findViewById(R.id.homeimg2);

		AppContext.getInstance().addActivity(this);
		setViewsPosition();

		// Read on every launch, so that exit() puts Bluetooth back as it was from any home screen.
		originalBluetooth = AppContext.getInstance()
				.isBluetoothOriginalSate();
		Log.e("HomeActivity.onCreate.originalBluetooth", originalBluetooth
				+ "");

		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// A device with no Bluetooth adapter counts as Bluetooth off.
		currentBluetooth = bluetooth != null && bluetooth.isEnabled();
		Log.e("HomeActivity.onCreate.currentBluetooth", connect + "||"
				+ currentBluetooth);

		// Only a launch that carries the extra opens a data link and checks for updates; coming
		// back here from another screen without it keeps whatever service AppContext already
		// holds.
		if (getIntent().hasExtra("connect")) {

			// 作用：版本更新
			IntentFilter intentFilter = new IntentFilter(RECVEIVER);
			// The receiver is registered before the first broadcast so that it catches it.
			registerReceiver(mRecveiver, intentFilter);
			Intent intent = new Intent(RECVEIVER);
			sendBroadcast(intent);
			startTime = System.currentTimeMillis();

			connect = getIntent().getIntExtra("connect", 1);

			// Saved before 2 is rewritten, so the stored value keeps 2, while the code below opens
			// the Wi-Fi service for it. Example: extra 2 stores "2" and calls
			// createDataService(1).
			setting.setSetting(Setting.SETTING_KEY_WIFI_BLUETOOTH_USB, connect + "");

			if (connect == 2)
				connect = 1;
			// The result is ignored; a failed connect leaves AppContext's data service as it was.
			createDataService(connect);
		}
		sendTimerData();
		if (AppContext.getInstance().getConnect() == 1) {
			findViewById(R.id.homeIcon).setBackgroundResource(
					R.drawable.png_icon_wifi);
		}
		loadValue();
		// 作用：防连续点击
		AppContext.getInstance().setClicked(false);
		AppContext.getInstance().setHandler(LightHandler.getHandler());
		setupLight();
	}

	@Override
	protected void sendTimerData() {
		// Resets the shared timer data and sends the home operation type.
		DataTimer.getDataTimer().resetData();
		DataSender.sendOperationType(DataSender.TYPE_HOME);
	}

	@Override
	protected void setupLight() {
		ImageView hLight1 = (ImageView) findViewById(R.id.horizontalLLight);
		ImageView hLight2 = (ImageView) findViewById(R.id.horizontalRLight);

		// The singleton handler gets this screen's images so it can change them later. Either the
		// horizontal or the vertical state lights the same image: hLight1 off but vLight1 on still
		// shows the on image.
		LightHandler handler = LightHandler.getHandler();
		handler.setHLight1(hLight1);
		handler.setHLight2(hLight2);

		if (handler.isHLight1On() || handler.isVLight1On()) {
			hLight1.setImageResource(R.drawable.png_horizontal_light_on);
		} else {
			hLight1.setImageResource(R.drawable.png_horizontal_light_off);
		}

		if (handler.isHLight2On() || handler.isVLight2On()) {
			hLight2.setImageResource(R.drawable.png_horizontal_light_on);
		} else {
			hLight2.setImageResource(R.drawable.png_horizontal_light_off);
		}
		setMicrophone();
	}

	/**
	 * The view is looked up on each call because the warning layout replaces the content and
	 * brings its own microphone view.
	 */
	private void setMicrophone() {
		horizontalMicr = (ImageView) findViewById(R.id.horizontalMicr);
		if (Setting.microphoneState)
			horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
		else
			horizontalMicr
					.setImageResource(R.drawable.png_horizontal_light_off);
		horizontalMicr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State and image change only on the positive button; cancelling leaves both as
				// they were.
				if (Setting.microphoneState) {
					new AlertDialog.Builder(HomeActivity.this)
							.setTitle("消息提示")
							.setMessage("是否关闭麦克风功能？")
							.setPositiveButton("关闭",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											stopMicrophone();
											Setting.microphoneState = false;
											horizontalMicr
													.setImageResource(R.drawable.png_horizontal_light_off);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									}).show();
				} else {
					new AlertDialog.Builder(HomeActivity.this)
							.setTitle("消息提示")
							.setMessage("是否开启麦克风功能？")
							.setPositiveButton("开启",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											startRecording();
											Setting.microphoneState = true;
											horizontalMicr
													.setImageResource(R.drawable.png_horizontal_light_on);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									}).show();
				}

			}
		});
	}

	/**
	 * @return WIFI连接是否成功
	 */
	private boolean wifiConnect() {
		// The dialog does not block, so the connect below runs at once, whatever the user later
		// answers.
		if (AppContext.getInstance().getConnect() == 1) {
			if (originalBluetooth)
				closeBluetooth("蓝牙打开了，是否关闭？");
		}

		DataService ds = DataServiceImpl.getInstance();
		// On success the service is stored in AppContext; on failure nothing is stored.
		if (ds.connect()) {
			AppContext.getInstance().setDataService(ds);
			return true;
		} else {
			return false;
		}
	}

	private void exit() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Log.e("HomeActivity.exit", "0");

		// 作用：当真打开蓝牙成功时，退出时会关闭它。
		if (originalBluetooth == false && currentBluetooth == true) {
			BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
			if (bluetooth != null) {
				try {
					bluetooth.disable();
				} catch (Exception e) {
					Log.e("HomeActivity.exit", "Exception:" + e);
				}
			}
		}

		// 作用状态恢复
		if (originalBluetooth == true && currentBluetooth == false) {
			Log.e("HomeActivity.exit", "2.1");
			if (AppContext.getInstance().getConnect() == 1)
				openBluetooth("程序开启时为您关了蓝牙设备，现在是否重新打开？");
			else
				AppContext.getInstance().exit();
		} else {
			AppContext.getInstance().exit();
		}
	}

	private void openBluetooth(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setIcon(0);
		builder.setTitle("消息提示");
		builder.setMessage(string);
		builder.setPositiveButton("开吧", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BluetoothAdapter bluetooth = BluetoothAdapter
						.getDefaultAdapter();
				bluetooth.enable();
				// Records that Bluetooth is back on, matching the state from before the app.
				currentBluetooth = true;

				AppContext.getInstance().exit();
			}
		});
		builder.setNegativeButton("不用了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						AppContext.getInstance().exit();
					}
				});
		builder.show();

	}

	private void closeBluetooth(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setTitle("消息提示");
		builder.setMessage(string);
		builder.setIcon(0);
		builder.setPositiveButton("关了吧",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						BluetoothAdapter bluetooth = BluetoothAdapter
								.getDefaultAdapter();
						bluetooth.disable();
						// With this false, a later exit() sees on-before and off-now, and offers
						// to turn Bluetooth back on.
						currentBluetooth = false;
					}
				});
		builder.setNegativeButton("我不关",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// With this true, exit() neither disables Bluetooth, since it was on
						// before, nor offers to reopen it.
						currentBluetooth = true;
					}
				});
		builder.show();

	}

	public void click(View v) {
		// While the flag is set, taps are dropped. Branches that leave this screen clear it before
		// starting the next activity.
		if (!AppContext.getInstance().isClicked()) {
			AppContext.getInstance().setClicked(true);
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.homeMoukey:
				intent.setClass(HomeActivity.this, MoukeyActivity.class);
				startActivity(intent);
				AppContext.getInstance().setClicked(false);
				finish();
				break;

			case R.id.homeStick:
				// The default is the warning value, so the warning shows until the user chooses
				// not to see it again.
				String flag = setting.getSetting(Setting.SETTING_KEY_GAME_WARING,
						Setting.SETTING_VALUE_GAME_WARING_TRUE);
				if (Setting.SETTING_VALUE_GAME_WARING_TRUE.equals(flag)) {
					// The warning layout replaces the home layout inside this same activity. The
					// light images must be bound to LightHandler again and every view placed
					// again, and taps on the warning buttons come back into this method.
					setContentView(R.layout.warning);
					AppContext.getInstance().setClicked(false);

					LightHandler handler = LightHandler.getHandler();
					ImageView hLight1 = (ImageView) findViewById(R.id.warningLLight);
					ImageView hLight2 = (ImageView) findViewById(R.id.warningRLight);
					handler.setHLight1(hLight1);
					handler.setHLight2(hLight2);

					if (handler.isHLight1On() || handler.isVLight1On()) {
						hLight1.setImageResource(R.drawable.png_horizontal_light_on);
					} else {
						hLight1.setImageResource(R.drawable.png_horizontal_light_off);
					}
					if (handler.isHLight2On() || handler.isVLight2On()) {
						hLight2.setImageResource(R.drawable.png_horizontal_light_on);
					} else {
						hLight2.setImageResource(R.drawable.png_horizontal_light_off);
					}

					if (AppContext.getInstance().getConnect() == 1) {
						findViewById(R.id.warningIcon)
								.setBackgroundResource(R.drawable.png_icon_wifi);
					}
					setPosition(R.id.warningIcon, Position.KEY.WARNING_ICON_X,
							Position.KEY.WARNING_ICON_Y);
					setPosition(R.id.warningNoTip,
							Position.KEY.WARNING_NO_TIP_X,
							Position.KEY.WARNING_NO_TIP_Y);
					setPosition(R.id.warningConfirm,
							Position.KEY.WARNING_CONFIRM_X,
							Position.KEY.WARNING_CONFIRM_Y);
					setPosition(R.id.warningLLight,
							Position.KEY.WARNING_LLIGHT_X,
							Position.KEY.WARNING_LLIGHT_Y);
					setPosition(R.id.warningRLight,
							Position.KEY.WARNING_RLIGHT_X,
							Position.KEY.WARNING_RLIGHT_Y);
					setPosition(R.id.horizontalMicr, Position.KEY.MICR_HORIZ_X,
							Position.KEY.MICR_HORIZ_Y);
					setMicrophone();

					AppContext.getInstance().setClicked(false);

					break;
				} else if (Setting.SETTING_VALUE_GAME_WARING_FALSE.equals(flag)) {
					Intent intentStick = new Intent();
					intentStick.setClass(HomeActivity.this, StickActivity.class);
					AppContext.getInstance().setClicked(false);
					startActivity(intentStick);
					finish();
				}
				break;
			case R.id.homeRacing:
				intent.setClass(HomeActivity.this, RacingActivity.class);
				AppContext.getInstance().setClicked(false);
				startActivity(intent);
				finish();
				break;

			case R.id.warningNoTip:
				// Saving the no-warning value sends later stick taps straight to StickActivity.
				setting.setSetting(Setting.SETTING_KEY_GAME_WARING, Setting.SETTING_VALUE_GAME_WARING_FALSE);
				Intent intentNoWaring = new Intent();
				intentNoWaring.setClass(HomeActivity.this, StickActivity.class);
				AppContext.getInstance().setClicked(false);
				startActivity(intentNoWaring);
				finish();
				break;

			case R.id.warningConfirm:
				Intent intentWaring = new Intent();
				intentWaring.setClass(HomeActivity.this, StickActivity.class);
				AppContext.getInstance().setClicked(false);
				startActivity(intentWaring);
				finish();
				break;

			case R.id.homeTape:
				intent.setClass(HomeActivity.this, MicrophoneActivity.class);
				AppContext.getInstance().setClicked(false);
				startActivity(intent);
				finish();
				break;

			case R.id.homeTele:
				AppContext.getInstance().setClicked(false);
				// Confirming opens the page in a browser and then quits the whole app; cancelling
				// only closes the dialog.
				new AlertDialog.Builder(HomeActivity.this)
						.setTitle("友情提示")
						.setMessage("打开天翼爱游戏网页\n将关闭手电通程序")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										Uri uri = Uri
												.parse("http://wapgame.189.cn");
										Intent intent = new Intent(
												"android.intent.action.VIEW",
												uri);
										startActivity(intent);
										AppContext.getInstance().exit();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								}).show();

				break;

			case R.id.homeSetting:
				// Opens the settings dialog. Unlike the other branches, this one does not clear
				// the flag.
				setting.showSenger();
				break;
			case R.id.homeHelp:
				intent.setClass(HomeActivity.this, HelpActivity.class);
				AppContext.getInstance().setClicked(false);
				startActivity(intent);
				finish();
				break;

			case R.id.homeExit:
				AppContext.getInstance().setClicked(false);
				exit();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @return bluetooth 连接是否成功
	 */
	private boolean bluetoothConnect() {
		// The class name is written out in full because the Wi-Fi DataServiceImpl holds the short
		// name in this file.
		DataService ds = com.gardetia.service.bluetooth.DataServiceImpl.getInstance();

		if (ds.connect()) {
			AppContext.getInstance().setDataService(ds);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param connect
	 *            连接方式: 蓝牙:0 Wifi:1
	 * @return 是否连接成功
	 */
	private boolean createDataService(int connect) {
		// A mode other than 0 or 1 returns false without connecting; onCreate maps 2 to 1 before
		// it calls this.
		switch (connect) {
		case 0:
			if (bluetoothConnect()) {
				Log.v("HomeActivity.createDataService():", "设置蓝牙对象");
				return true;
			}
			break;
		case 1:
			if (wifiConnect()) {
				Log.v("HomeActivity.createDataService():", "设置Wifi对象");
				return true;
			}
			break;
		default:
			break;

		}
		return false;
	}

	/**
	 * 再textview中载入Ip地址也可显示蓝牙设备地址
	 */
	private void loadValue() {
		// Any exception, such as a missing adapter, is printed. The label is then already visible
		// and styled but keeps its old text, because the text is set last.
		try {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			TextView tv = ((TextView) findViewById(R.id.homeIP));
			tv.setVisibility(View.VISIBLE);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			String text = "";

			if (AppContext.getInstance().getConnect() == 0) {
				BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
				// The colons are removed from the adapter address, so six two-character groups
				// become twelve characters, and the device name goes on the line above.
				text = ba.getAddress().replaceAll(":", "");
				text = BluetoothAdapter.getDefaultAdapter().getName() + "\n"
						+ text;

			} else if (AppContext.getInstance().getConnect() == 1) {
				// The DHCP address is an int with its first octet in the lowest byte; intToString
				// turns it into dotted form.
				text = intToString(wifiManager.getDhcpInfo().ipAddress);

			} else if (AppContext.getInstance().getConnect() == 2) {

				text = "USB连接\n\t\t\t\t\t";
			}
			tv.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String intToString(int value) {
		int first = value & 0xff;
		int second = (value >> 8) & 0xff;
		int third = (value >> 16) & 0xff;
		int forth = (value >> 24) & 0xff;
		return first + "." + second + "." + third + "." + forth;
	}

	@Override
	protected void setViewsPosition() {
		// Each view is placed by the x and y keys passed with it in its call; moving one view
		// means changing only its own line.
		setPosition(R.id.homeIcon, Position.KEY.HOME_ICON_X,
				Position.KEY.HOME_ICON_Y);
		setPosition(R.id.homeMoukey, Position.KEY.HOME_MOUKEY_X,
				Position.KEY.HOME_MOUKEY_Y);
		setPosition(R.id.homeStick, Position.KEY.HOME_STICK_X,
				Position.KEY.HOME_STICK_Y);
		setPosition(R.id.homeRacing, Position.KEY.HOME_RACING_X,
				Position.KEY.HOME_RACING_Y);
		setPosition(R.id.homeHelp, Position.KEY.HOME_SETTING_X,
				Position.KEY.HOME_SETTING_Y);
		setPosition(R.id.homeTele, Position.KEY.HOME_HELP_X,
				Position.KEY.HOME_HELP_Y);
		setPosition(R.id.homeSetting, Position.KEY.HOME_TAPE_X,
				Position.KEY.HOME_TAPE_Y);
		setPosition(R.id.horizontalLLight, Position.KEY.HOME_LLIGHT_X,
				Position.KEY.HOME_LLIGHT_Y);
		setPosition(R.id.horizontalRLight, Position.KEY.HOME_RLIGHT_X,
				Position.KEY.HOME_RLIGHT_Y);
		setPosition(R.id.homeExit, Position.KEY.HOME_EXIT_X,
				Position.KEY.HOME_EXIT_Y);
		setPosition(R.id.homeIP, Position.KEY.HOME_IP_X, Position.KEY.HOME_IP_Y);
		// The microphone view uses the same keys here and on the warning layout, so it keeps its
		// place when the layouts are swapped.
		setPosition(R.id.horizontalMicr, Position.KEY.MICR_HORIZ_X,
				Position.KEY.MICR_HORIZ_Y);
	}

}
