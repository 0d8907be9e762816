/*
 * Drives the microphone screen. It positions the controls, mirrors the two indicator lights held
 * by LightHandler, and turns the microphone on and off, keeping the shared Setting.microphoneState
 * flag, the indicator image and the notice text in step. The order in onCreate matters: findViews
 * and setupLight (which calls setMicrophone) fill the view fields that setViewsPosition and the
 * click handlers use. On entry, the screen resets DataTimer and sends DataSender.TYPE_NULL. The
 * home control needs a double tap to leave.
 */
package com.gardetia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.DataSender;
import com.gardetia.util.LightHandler;
import com.gardetia.util.Position;

/**
 * 
 * 类名MicrophoneActivity
 * <p>功能说明：麦克风操作
 */
public class MicrophoneActivity extends BaseActivity {

	private TextView micrCloseOrOpenMicrophoneNoti;
	private ImageView horizontalMicr;
	
	/**
	 * Time of the previous home tap. It starts at 0, so the first tap never counts as a double
	 * tap.
	 */
	long lastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.microphone);
		findViews();
		setIcon();
		setupLight();
		setViewsPosition();
		sendTimerData();
	}

	/**
	 * findViews
	 * <p>功能说明：获取控件
	 */
	private void findViews() {
		micrCloseOrOpenMicrophoneNoti = (TextView)findViewById(R.id.micrCloseOrOpenMicrophoneNoti);
	}


	/**
	 * click
	 * <p>功能说明：点击事件
	 * <p>参数说明
	 * @param view
	 */
	public void click(View view) {
		switch (view.getId()) {

		// 返回home,500ms内连续点击两次才返回
		case R.id.micrReturnHome:
			// Two taps at most 500 ms apart return home; for example, taps at 1000 and 1400 ms (a
			// gap of 400) leave the screen. A lone tap only records its time.
			long thisClickTime = System.currentTimeMillis();
			if ((thisClickTime - lastClickTime) <= 500) {
				this.finish();
				Intent intent = new Intent();
				intent.setClass(this, HomeActivity.class);
				startActivity(intent);
			} else {
				lastClickTime = thisClickTime;
			}
			break;

		// 麦克风状态,open or close
		case R.id.micrCloseOrOpenMicrophone:
			// The flag is static and is read again by setMicrophone and setViewsPosition, so the
			// state survives leaving and re-entering this screen.
			if (Setting.microphoneState) {
				Setting.microphoneState = false;
				micrCloseOrOpenMicrophoneNoti.setText("");
				horizontalMicr.setImageResource(R.drawable.png_horizontal_light_off);
				stopMicrophone();
			} else {
				Setting.microphoneState = true;
				micrCloseOrOpenMicrophoneNoti.setText("麦克风功能已开启！");
				horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
				startRecording();
			}
			break;
		}
	}

	/**
	 * setupLight
	 * <p>功能说明：设置指示灯状态及麦克风
	 */
	@Override
	protected void setupLight() {
		ImageView hLight1 = (ImageView) findViewById(R.id.micrLLight);
		ImageView hLight2 = (ImageView) findViewById(R.id.micrRLight);
		LightHandler lightHandler = LightHandler.getHandler();
		lightHandler.setHLight1(hLight1);
		lightHandler.setHLight2(hLight2);

		// Each indicator shows as on when either its horizontal or vertical light is on in
		// LightHandler, which also receives these views.
		if (!lightHandler.isHLight1On() && !lightHandler.isVLight1On()) {
			hLight1.setImageResource(R.drawable.png_horizontal_light_off);
		} else {
			hLight1.setImageResource(R.drawable.png_horizontal_light_on);
		}
		if (!lightHandler.isHLight2On() && !lightHandler.isVLight2On()) {
			hLight2.setImageResource(R.drawable.png_horizontal_light_off);
		} else {
			hLight2.setImageResource(R.drawable.png_horizontal_light_on);
		}
		// setMicrophone assigns horizontalMicr, which click relies on, so setupLight must run
		// before any tap.
		setMicrophone();
	}
	
	/**
	 * setMicrophone
	 * <p>功能说明：设置麦克风初始状态,以及监听
	 */
	private void setMicrophone() {
		horizontalMicr = (ImageView)findViewById(R.id.horizontalMicr);
		if(Setting.microphoneState) {
			horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
		} else {
			horizontalMicr.setImageResource(R.drawable.png_horizontal_light_off);
		}
		// Tapping the indicator asks for confirmation first, unlike the micrCloseOrOpenMicrophone
		// button, which toggles at once. Confirming makes the same state, image and text changes
		// as that button.
		horizontalMicr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Setting.microphoneState) {
					new AlertDialog.Builder(MicrophoneActivity.this)
					.setTitle("消息提示")
					.setMessage("是否关闭麦克风功能？")
					.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									dialog.dismiss();
									stopMicrophone();			
									Setting.microphoneState = false;
									horizontalMicr.setImageResource(R.drawable.png_horizontal_light_off);
									micrCloseOrOpenMicrophoneNoti.setText("");
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									dialog.dismiss();
								}
							}).show();
				} else {
					new AlertDialog.Builder(MicrophoneActivity.this)
					.setTitle("消息提示")
					.setMessage("是否开启麦克风功能？")
					.setPositiveButton("开启", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									dialog.dismiss();
									startRecording();
									Setting.microphoneState = true;
									horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
									micrCloseOrOpenMicrophoneNoti.setText("麦克风功能已开启！");
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
	}

	/**
	 * setViewsPosition
	 * <p>功能说明：设置控件位置
	 */
	protected void setViewsPosition() {
		// 控件缩放显示
		setPosition(R.id.micrIcon, Position.KEY.MICR_ICON_X, Position.KEY.MICR_ICON_Y);
		setPosition(R.id.micrLLight, Position.KEY.MICR_LLIGHT_X, Position.KEY.MICR_LLIGHT_Y);
		setPosition(R.id.micrRLight, Position.KEY.MICR_RLIGHT_X, Position.KEY.MICR_RLIGHT_Y);
		setPosition(R.id.micrReturnHome, Position.KEY.MICR_RETURN_HOME_X,Position.KEY.MICR_RETURN_HOME_Y);
		setPosition(R.id.micrCloseOrOpenMicrophone, Position.KEY.MICR_COLSE_OPEN_X,	Position.KEY.MICR_COLSE_OPEN_Y);
		setPosition(R.id.micrCloseOrOpenMicrophoneNoti, Position.KEY.MICR_COLSE_OPEN_NOTI_X, Position.KEY.MICR_COLSE_OPEN_NOTI_Y);
		setPosition(R.id.horizontalMicr, Position.KEY.MICR_HORIZ_X, Position.KEY.MICR_HORIZ_Y);
		// micrCloseOrOpenMicrophoneNoti must already have been found by findViews. The notice is
		// set here only when the microphone is on; otherwise the layout's text stays.
		if(Setting.microphoneState) {
			micrCloseOrOpenMicrophoneNoti.setText("麦克风功能已开启！");
		}
	}

	/**
	 * sendTimerData
	 * <p>功能说明：重置并发送数据
	 */
	protected void sendTimerData() {
		DataTimer.getDataTimer().resetData();
		DataSender.sendOperationType(DataSender.TYPE_NULL);
	}

	/**
	 * setIcon
	 * <p>功能说明：设置使用wifi的时候相应的图标
	 */
	private void setIcon() {
		// Connect code 1 is WiFi, as set by LinkBWActivity; other codes keep the layout's default
		// icon.
		if(AppContext.getInstance().getConnect() == 1) {
			findViewById(R.id.micrIcon).setBackgroundResource(R.drawable.png_icon_wifi);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
