/*
 * Shows a full-screen waiting image while it brings up the link chosen earlier, then opens
 * HomeActivity with that link's code in the "connect" extra. onCreate stores the screen metrics in
 * AppContext, reads the link code, places the cancel button and calls connect. For Bluetooth,
 * connect asks the system to make the device discoverable; for WiFi, it registers a scan-results
 * receiver that polls until WiFi is connected. A successful Bluetooth or WiFi setup ends in
 * startHomeAfterWait, which holds this screen until five seconds after creation; the local code
 * opens HomeActivity at once. One shared Handler carries every delayed step, so onDestroy can
 * cancel them along with the receiver.
 */
package com.gardetia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardetia.util.AppContext;

/**
 * 
 * 类名LinkBWActivity
 * <p>
 * 功能说明：连接WIFI、蓝牙界面
 * 
 */
public class LinkBWActivity extends Activity {

	/** 打开蓝牙 requestCode */
	private static final int REQUEST_ENABLE_BLUETOOTH = 2;

	/** 设置设备蓝牙可被搜索 */
	private static final int REQUEST_DISCOVERABLE_BLUETOOTH = 3;

	/**
	 * 蓝牙原始设置 ,记录开始的时候是否原是蓝牙开启的
	 */
	private boolean originalBluetooth = false;

	/** wifi管理类 */
	private WifiManager wifiManager;

	/**
	 * Reused by every path that opens HomeActivity; only its "connect" extra is set.
	 */
	private Intent intent;

	/**
	 * Link code from the launching intent: 0 for Bluetooth, 1 for WiFi, 2 for local. It picks both
	 * the start image and the branch taken in connect.
	 */
	private int position;

	/** 界面开始显示的时间 */
	private long startTime = 0;
	/** 连接完成的时间 */
	private long endTime = 0;

	/** 最短显示时间(毫秒) */
	private long apartTime = 5000;

	/** Runs the waits below on the main thread's queue instead of blocking it. */
	private Handler handler = new Handler();

	/** Whether mRecveiver is registered for scan results. */
	private boolean scanning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so these calls come ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.message);
		// Must run before setViewsPosition, which scales the cancel margin by the window height
		// stored here.
		initApp();
		position = this.getIntent().getExtras().getInt("position");
		// Start of the minimum display period that startHomeAfterWait measures against.
		startTime = System.currentTimeMillis();
		setViewsPosition();
		connect(position);
	}

	private void initApp() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppContext.getInstance().setWindowWidth(dm.widthPixels);
		AppContext.getInstance().setWindowHeight(dm.heightPixels);
		AppContext.getInstance().setWindowDensity(dm.density);
		Log.v("MainActivity.initApp", "屏幕尺寸(XxY):" + dm.widthPixels + "X"
				+ dm.heightPixels);
		Log.v("MainActivity.initApp", "屏幕分辨率float:" + dm.density + ",int:"
				+ AppContext.getInstance().getWindowIntDensity());

		AppContext.getInstance().setActivity(this);
	}

	/**
	 * connect
	 * <p>
	 * 功能说明:连接蓝牙或wifi
	 * <p>
	 * 参数说明：
	 * 
	 * @param connect
	 *            0->bluetooth; 1->wifi ;2-->test(本地)
	 */
	private void connect(int connect) {
		try {
			/** set connect type */
			AppContext.getInstance().setConnect(connect);
			// The adapter state is read before anything is enabled, for every connect code, so
			// AppContext keeps whether Bluetooth was already on when this screen began.
			BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
			originalBluetooth = bluetooth != null && bluetooth.isEnabled();
			AppContext.getInstance().setBluetoothOriginalSate(originalBluetooth);
			Log.e("MainActivity.connect.originalBluetooth", ""
					+ originalBluetooth);
			/** connect bluetooth */
			if (connect == 0) {
				if (bluetooth == null) {
					findViewById(R.id.relativeLayout_cancel).setVisibility(
							View.VISIBLE);
				}
				if (!originalBluetooth) {
					bluetooth.enable();
				}
				Intent discoverableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				startActivityForResult(discoverableIntent,
						REQUEST_DISCOVERABLE_BLUETOOTH);
			} else if (connect == 1) {
				wifiManager = (WifiManager) LinkBWActivity.this
						.getSystemService(Context.WIFI_SERVICE);
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
					Log.v("HomeActivity.wifiConnect", "WIFI未开启,开启WIFI");
				}

				// reassociate is tried first, and reconnect runs only when it reports failure; the
				// scan then started leads to the SCAN_RESULTS_AVAILABLE_ACTION broadcast that
				// mRecveiver waits for.
				if (!wifiManager.reassociate())
					wifiManager.reconnect();
				wifiManager.startScan();

				IntentFilter filter = new IntentFilter(
						WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
				registerReceiver(mRecveiver, filter);
				// Marks the receiver as registered, so onDestroy unregisters it only while it
				// still is.
				scanning = true;

			} else if (connect == 2) {
				// The local code needs no radio, so it opens HomeActivity at once, without the
				// minimum wait.
				intent = new Intent();
				intent.putExtra("connect", 2);
				intent.setClass(LinkBWActivity.this, HomeActivity.class);
				startActivity(intent);
				LinkBWActivity.this.finish();
			}
		} catch (Exception e1) {
			// Any exception thrown while setting up the link ends here; the dialog's one button
			// exits the app through AppContext.
			Log.e("HomeActivity.connect", "没有检测到设备");
			new AlertDialog.Builder(LinkBWActivity.this)
					.setTitle("友情提示")
					.setMessage("没有检测到设备！")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AppContext.getInstance().exit();
								}
							}).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ENABLE_BLUETOOTH:
			if (resultCode == RESULT_CANCELED) {
				Toast.makeText(LinkBWActivity.this, "蓝牙未启用，程序无法运行",
						Toast.LENGTH_LONG).show();
				Log.v("LinkBluetooth1:", "蓝牙未启用，程序无法运行");
				AppContext.getInstance().exit();
			} else {
				Intent discoverableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				startActivityForResult(discoverableIntent,
						REQUEST_DISCOVERABLE_BLUETOOTH);
			}
			break;
		case REQUEST_DISCOVERABLE_BLUETOOTH:
			// For a discoverable request, the system returns the granted discoverable duration in
			// seconds, or RESULT_CANCELED (0) when the user declines, so any positive code means
			// the request was accepted.
			if (resultCode > 0) {
				/** 如果小于5s,强制等待到5s */
				startHomeAfterWait(0);
			} else {
				Toast.makeText(LinkBWActivity.this, "蓝牙未启用，程序无法运行",
						Toast.LENGTH_LONG).show();
				Log.v("LinkBluetooth2:", "蓝牙未启用，程序无法运行");
				AppContext.getInstance().exit();
			}
			break;
		}
	}

	/**
	 * Starts HomeActivity on the given link once this screen has been up for apartTime, e.g.
	 * connected after 1200 ms waits 3800 ms; 5000 ms or more means no wait.
	 */
	private void startHomeAfterWait(final int connect) {
		// startTime was set in onCreate, so time spent in the Bluetooth dialog or in WiFi scans
		// counts toward the five seconds.
		endTime = System.currentTimeMillis();
		Log.i("time", (apartTime - (endTime - startTime)) + "dd");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Carries the link code in the "connect" extra: 0 for Bluetooth or 1 for WiFi.
				intent = new Intent();
				intent.putExtra("connect", connect);
				intent.setClass(LinkBWActivity.this, HomeActivity.class);
				startActivity(intent);
				LinkBWActivity.this.finish();
			}
		}, apartTime - (endTime - startTime));
	}

	/** WIFI扫描结果广播,WIFI连上后进入主界面,否则继续扫描 */
	private BroadcastReceiver mRecveiver = new BroadcastReceiver() {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				// Each scan-results broadcast checks whether the WiFi network is actually
				// connected, not just whether scan results exist.
				ConnectivityManager mConnectivityManager = (ConnectivityManager) LinkBWActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiManager.isWifiEnabled() && netInfo.isConnected()) {
					Log.v("MainActivity.connect", "创建WIFI锁\"wifiLock.connect\",使其在休眠时候不断开连接。");
					// A WiFi lock keeps the radio awake while the device sleeps; it is taken once,
					// when the connection is first seen.
					WifiLock wifiLock = wifiManager.createWifiLock("wifiLock.connect");
					wifiLock.acquire();
					// Unregistering stops further checks. Clearing scanning keeps onDestroy from
					// unregistering the receiver a second time, which would throw
					// IllegalArgumentException.
					LinkBWActivity.this.unregisterReceiver(mRecveiver);
					scanning = false;
					startHomeAfterWait(1);
				} else {
					// Not yet connected: the cancel button is shown and another scan is queued on
					// the handler two seconds later. The receiver keeps polling this way until the
					// network comes up or the screen is destroyed.
					findViewById(R.id.relativeLayout_cancel).setVisibility(
							View.VISIBLE);
					Log.v("MainActivity.connect.Wifi", "休眠2秒");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							wifiManager.startScan();
						}
					}, 2*1000);
				}

			}
		}

	};
	
	/**
	 * Leaving before WiFi connects or before a wait ends drops the pending scan or start, and the
	 * scan receiver.
	 */
	@Override
	protected void onDestroy() {
		// A null token removes every pending Runnable on this handler, both the delayed
		// HomeActivity start and any queued rescan.
		handler.removeCallbacksAndMessages(null);
		if (scanning) {
			unregisterReceiver(mRecveiver);
		}
		super.onDestroy();
	}

	/**
	 * setViewsPosition
	 * <p>功能说明：设置提示图片、取消按钮及其位置
	 */
	private void setViewsPosition() {
		ImageView imageView = (ImageView) findViewById(R.id.image_message);
		imageView.setVisibility(View.VISIBLE);
		if (position == 0) {
			imageView.setImageResource(R.drawable.jpg_bluetooth_start);
		} else if (position == 1) {
			imageView.setImageResource(R.drawable.jpg_wifi_start);
		}
		
		/** 添加监听 */
		findViewById(R.id.bg_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppContext.getInstance().exit();
					}
				});		
		
		ImageView imageView_bcg = (ImageView) findViewById(R.id.bg_cancel);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The bottom margin scales 20 px on an 800 px-tall reference screen to the real height;
		// for example, a 1280 px screen gives 20 × 1.6 = 32 px.
		float baseHeight = 800, margin = 20;
		float windowHeight = AppContext.getInstance().getWindowHeight();
		layoutParam.setMargins(0, 0, 0, (int) (margin * (windowHeight / baseHeight)));
		imageView_bcg.setLayoutParams(layoutParam);	
	}
}
