/*
 * Base for this package's full-screen screens, which subclasses extend by implementing setupLight,
 * sendTimerData and setViewsPosition. onCreate registers the screen with the AppContext singleton
 * and applies the window flags. It also caches the data service and the width and height scale
 * factors that every setPosition overload multiplies design coordinates by. onStart clears the
 * app's notifications and, when no data service exists and the intent lacks a "connect" extra,
 * replaces the screen with LinkBWActivity; onStop posts a notification that reopens it. The
 * recording section keeps one static MediaRecorder and output file shared by every instance, so
 * recording started on one screen can be stopped from another.
 */
package com.gardetia.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gardetia.service.DataService;
import com.gardetia.util.AppContext;
import com.gardetia.util.Position;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity {

	/**
	 * Built with this activity; onStart reads the stored link type from it, falling back to "0".
	 */
	private Setting setting = new Setting(this);
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private Notification notification;
	// The data service.
	protected DataService dataService;

	/**
	 * Scale factors copied from AppContext in onCreate; before that they are 0, which would
	 * collapse every scaled margin to 0.
	 */
	protected float multipWindowWidth;
	protected float multipWindowHeight;

	/**
	 * Subclasses must call this before setContentView, since windowSetting requests window
	 * features and Android only accepts those before content is set.
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		AppContext.getInstance().addActivity(this);
		/** 取得NotificationManager对象 */
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		/** 设置为未点击通知栏 */
		AppContext.getInstance().setClicked(false);

		windowSetting();
		// May be null; onStart treats a null service as the reason to send the user to
		// LinkBWActivity.
		dataService = AppContext.getInstance().getDataService();

		multipWindowWidth = AppContext.getInstance().getMultipleWidth();
		multipWindowHeight = AppContext.getInstance().getMultipleHeight();
		Log.v("BaseActivity.onCreate", "multipWindowWidth:" + multipWindowWidth + ",multipWindowHeight:"
				+ multipWindowHeight);
		Log.v("BaseActivity.onCreate", "windowXxY:" + AppContext.getInstance().getWindowType());
	}

	protected void windowSetting() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-2);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	/**
	 * The id-based overloads only resolve the view; an id not in the current layout yields null,
	 * which the View overloads ignore.
	 */
	protected void setPosition(final int id, final Position.KEY x, final Position.KEY y) {
		setPosition(findViewById(id), x, y);
	}

	protected void setPosition(final int id, final int x, final int y) {
		setPosition(findViewById(id), x, y);
	}

	protected void setPosition(final int id, final Position.KEY y) {
		setPosition(findViewById(id), y);
	}

	/**
	 * Replaces the view's layout params with new wrap-content ones, so any earlier size or rule is
	 * lost. Example: a design x of 101 with multipWindowWidth 1.5 gives 151.5, which Math.round
	 * turns into a left margin of 152.
	 */
	protected void setPosition(final View view, final Position.KEY x, final Position.KEY y) {
		if (view != null) {
			float left = Position.getInstance().getPosition(x) * multipWindowWidth;
			float top = Position.getInstance().getPosition(y) * multipWindowHeight;

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Math.round(left), Math.round(top), 0, 0);
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Same as the key-based overload but with raw design units, e.g. x 40 at factor 0.75 gives a
	 * left margin of 30.
	 */
	protected void setPosition(final View view, final int x, final int y) {
		if (view != null) {
			float left = x * multipWindowWidth;
			float top = y * multipWindowHeight;

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Math.round(left), Math.round(top), 0, 0);
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Only the top margin is scaled; the view fills the parent's width and keeps a left margin of
	 * 0.
	 */
	protected void setPosition(final View view, final Position.KEY y) {
		if (view != null) {
			float top = Position.getInstance().getPosition(y) * multipWindowHeight;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, Math.round(top), 0, 0);
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Returning true consumes the back, search and home keys, so they never reach the default
	 * handling; every other key goes to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void finish() {
		super.finish();
	}

	/**
	 * cancelAll also removes the id 0 notification this class posts in onStop. The redirect below
	 * runs only inside this manager check.
	 */
	protected void onStart() {
		super.onStart();
		if (notificationManager != null) {
			/** 取消通知栏 */
			Log.v("BaseActivity.notification", "取消通知栏");
			notificationManager.cancelAll();
			/** 如果不是从 LinkBWActivity 界面来的，点连接程序连接 */
			if (dataService == null && !getIntent().hasExtra("connect")) {
				String position = setting.getSetting(Setting.SETTING_KEY_WIFI_BLUETOOTH_USB, "0");
				Intent intent = new Intent();
				intent.putExtra("position", Integer.parseInt(position));
				intent.setClass(this, LinkBWActivity.class);
				startActivity(intent);
				// Finishing after the start keeps this screen from staying in the back stack
				// behind LinkBWActivity.
				finish();
			}
		}
	}

	/**
	 * The microphone timers are stopped first. Notification id 0 is reposted on every stop and
	 * replaces the previous one. Tapping it reopens the runtime subclass, which is the screen that
	 * was stopped. A screen that is finishing was left for another one, which is already started,
	 * so it posts nothing.
	 */
	protected void onStop() {
		super.onStop();
		// Only the timer and its task are cancelled here; a running MediaRecorder keeps recording
		// after the screen stops.
		colseSendMicr();
		if (isFinishing()) {
			return;
		}
		Log.v("BaseActivity.notification", "设置通知栏");
		/** 定义一个PendingIntent，当用户点击通知时，跳转到指定的Activity */
		Intent intent = new Intent(this, this.getClass());
		intent.addCategory("window");
		// The intent targets the runtime class, so each subclass gets a pending intent that
		// reopens that subclass.
		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification = new Notification();
		/** 设置通知在状态栏显示的图标 */
		notification.icon = R.drawable.icon;
		/** 通知到来时在状态栏显示的文字 */
		notification.tickerText = "手电通";
		/** 通知栏标题 */
		notification.setLatestEventInfo(this, "手电通", "手电通", pendingIntent);
		// 发送通知 id=0
		notificationManager.notify(0, notification);
	}

	/************************************************ 麦克风监听程序 **************************************************/
	private static final String TAG = "录音";
	private static final String PREFIX = "sdtTape";
	private static final String EXTENSION = ".mid";
	/**
	 * Static, so one recorder exists for the whole process; it is null whenever no recording is
	 * running.
	 */
	private static MediaRecorder mediaRecorder = null;
	/**
	 * Created once and then reused, so each new recording overwrites the same file; saveToDB
	 * copies its path into pathUri.
	 */
	private static File file = null;
	private static String pathUri = null;
	// 麦克风的时间定时器
	private Timer timer;
	// 麦克风的时间定时器任务
	private TimerTask timerTask;
	// 保存麦克风采集到的音频数据
	private byte[] micrBuffer;

	/**
	 * The null check stops a second recorder from being created. The MediaRecorder calls must keep
	 * this order: source, format, encoder, output file, prepare, start. A recorder that fails is
	 * logged and released, so none is left to stop.
	 */
	public void startRecording() {
		if (mediaRecorder == null) {
			try {
				// 创建MediaRecorder对象
				mediaRecorder = new MediaRecorder();
				// 设置麦克风
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// 指定输出的文件格式
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				// 指定音频编码方式
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// 指定录制的文件
				if (file == null) {
					// Example: with external storage at /sdcard the folder is /sdcard/sdtTape/ and
					// the file /sdcard/sdtTape/sdtTape.mid.
					String pathStr = Environment.getExternalStorageDirectory().getPath() + "/" + PREFIX + "/";
					File folder = new File(pathStr);
					if (!folder.exists()) {
						// The mkdirs result is only logged; if the folder still does not exist,
						// prepare throws an IOException that the catch below handles.
						folder.mkdirs();
						Log.v(TAG, "创建录音文件！" + folder.exists());
					}
					file = new File(pathStr, PREFIX + EXTENSION);
				}
				mediaRecorder.setOutputFile(file.getAbsolutePath());
				mediaRecorder.prepare();
				// 录制音频
				mediaRecorder.start();
			} catch (RuntimeException | IOException e) {
				e.printStackTrace();
				// Releasing and nulling the recorder lets the next call start again from scratch.
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
	}

	/**
	 * 关闭麦克风监听 .<br>
	 */
	public void stopMicrophone() {
		// Stopping first lets the recorder finish writing the file before saveToDB registers and
		// reads it.
		stopRecording();
		saveToDB();
	}

	// 停止录音
	private void stopRecording() {
		// The null check makes a second call, or a call after a failed start, do nothing.
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	// 将录音数据保存到数据库中
	private void saveToDB() {
		// 将录音数据保存到数据库中
		ContentValues values = new ContentValues(3);
		// DATE_ADDED is stored in seconds, so 5,250 ms becomes 5.
		long current = System.currentTimeMillis();
		values.put(MediaStore.Audio.Media.TITLE, "My Audio record");
		values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
		// Relies on startRecording having set the static file at least once.
		values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
		ContentResolver contentResolver = getContentResolver();

		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// The URI of the new row is what the media scanner broadcast below receives.
		Uri newUri = contentResolver.insert(base, values);

		// 通知媒体更新
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));

		pathUri = file.getAbsolutePath();
		try {
			BufferedInputStream fin = new BufferedInputStream(new FileInputStream(pathUri));
			Log.v(TAG, "打开文件的路径：" + pathUri);

			// The loop only drains the stream in 1024-byte reads, each overwriting micrBuffer, so
			// afterwards it holds the last block read.
			micrBuffer = new byte[1024];
			while (fin.read(micrBuffer) > 0) {

			}
			fin.close();
			Log.e(TAG, micrBuffer.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭部分麦克风信息.<br>
	 */
	private void colseSendMicr() {
		// Cancels the task before its timer and nulls both, so repeated calls are no-ops.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/****************************** 子类方法 ***************************/
	/**
	 * 设置灯.<br>
	 */
	protected abstract void setupLight();

	/**
	 * 设置时间定时器数据.<br>
	 */
	protected abstract void sendTimerData();

	/**
	 * 设置界面元素的位置.<br>
	 */
	protected abstract void setViewsPosition();
}
