/*
 * Help screen that pages through six help images in a Gallery, with a row of six indicator images
 * marking the selected page. onCreate sets the layout, then sets the connection icon, light and
 * microphone images and view positions, binds the gallery, and finally resets the DataTimer and
 * sends an empty operation. The light images mirror the LightHandler singleton's state, and the
 * microphone image toggles recording through a confirm dialog that flips the static
 * Setting.microphoneState. Leaving for HomeActivity takes two taps on the return button within 500
 * ms.
 */
package com.gardetia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.DataSender;
import com.gardetia.util.LightHandler;
import com.gardetia.util.Position;

public class HelpActivity extends BaseActivity {

	/**
	 * Assigned in setMicrophone and reused by the dialog callbacks to switch its image.
	 */
	private ImageView horizontalMicr;
	private ImageView img1, img2, img3, img4, img5, img6;

	private Gallery gallery;

	/**
	 * Order sets the gallery pages; the six entries match img1 to img6, and setPromptImage only
	 * marks positions 1 to 6.
	 */
	private Integer[] mThumbIds = { R.drawable.png_bg_help1, R.drawable.png_bg_help2, R.drawable.png_bg_help3,
			R.drawable.png_bg_help4, R.drawable.png_bg_help5, R.drawable.png_bg_help6 };

	// 用来和上次点击的时间进行比较，判断是否为双击事件
	long lastClickTime = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		// super.onCreate applies the window features, so it must run before setContentView; the
		// calls after setContentView all look up views in this layout.
		super.onCreate(icicle);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.help);

		setIcon();
		setupLight();
		setViewsPosition();

		// findViews runs before the listener is set, since each selection callback writes to img1
		// to img6.
		findViews();
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(new ItemSelected());

		// 发送数据定时器
		sendTimerData();
	}

	private void findViews() {
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);

		gallery = (Gallery) findViewById(R.id.gallery);
	}

	/***************** 父类方法 ******************/
	protected void sendTimerData() {
		// 在这个界面是，发送取消数据就行了
		DataTimer.getDataTimer().resetData();
		// The timer data is reset before TYPE_NULL is sent.
		DataSender.sendOperationType(DataSender.TYPE_NULL);
	}

	/**
	 * Registers both images with the LightHandler singleton, then shows each as on when either its
	 * horizontal or vertical counterpart is on. Example: HLight1 off and VLight1 on gives hLight1
	 * the on image; only both off gives the off image.
	 */
	protected void setupLight() {
		ImageView hLight1 = (ImageView) findViewById(R.id.helpLLight);
		ImageView hLight2 = (ImageView) findViewById(R.id.helpRLight);
		LightHandler lightHandler = LightHandler.getHandler();
		lightHandler.setHLight1(hLight1);
		lightHandler.setHLight2(hLight2);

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

		// The microphone image is set up here, so it follows every setupLight call.
		setMicrophone();
	}

	/**
	 * rl_prompt takes only a vertical key, so it spans the full width; the other views get both x
	 * and y margins.
	 */
	protected void setViewsPosition() {
		setPosition(R.id.helpIcon, Position.KEY.HELP_ICON_X, Position.KEY.HELP_ICON_Y);
		setPosition(R.id.helpLLight, Position.KEY.HELP_LLIGHT_X, Position.KEY.HELP_LLIGHT_Y);
		setPosition(R.id.helpRLight, Position.KEY.HELP_RLIGHT_X, Position.KEY.HELP_RLIGHT_Y);
		setPosition(R.id.helpReturnHome, Position.KEY.HELP_RETURN_HOME_X, Position.KEY.HELP_RETURN_HOME_Y);
		setPosition(R.id.rl_prompt, Position.KEY.HELP_PROMPT_Y);
		setPosition(R.id.horizontalMicr, Position.KEY.MICR_HORIZ_X, Position.KEY.MICR_HORIZ_Y);
	}
	/**************************** 事件方法 ********************************/

	private void setMicrophone() {
		// The image shows the static flag, which is shared with every other screen.
		horizontalMicr = (ImageView) findViewById(R.id.horizontalMicr);
		if (Setting.microphoneState) {
			horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
		} else {
			horizontalMicr.setImageResource(R.drawable.png_horizontal_light_off);
		}

		horizontalMicr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is read at click time; it changes only when the positive button is
				// pressed, and cancel leaves everything as it was.
				if (Setting.microphoneState) {
					new AlertDialog.Builder(HelpActivity.this).setTitle("消息提示").setMessage("是否关闭麦克风功能？")
							.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									// Recording is stopped and saved before the flag and image
									// switch to off.
									stopMicrophone();
									Setting.microphoneState = false;
									horizontalMicr.setImageResource(R.drawable.png_horizontal_light_off);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).show();

				} else {
					new AlertDialog.Builder(HelpActivity.this).setTitle("消息提示").setMessage("是否开启麦克风功能？")
							.setPositiveButton("开启", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									// The flag and image switch to on after startRecording
									// returns.
									startRecording();
									Setting.microphoneState = true;
									horizontalMicr.setImageResource(R.drawable.png_horizontal_light_on);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
	}

	/**
	 * A first tap only stores its time; a second tap within 500 ms finishes this screen and starts
	 * HomeActivity. Example: taps at 1000 and 1300 ms are 300 apart, so the screen leaves; taps at
	 * 1000 and 1600 ms are 600 apart, so 1600 becomes the new reference. Because lastClickTime
	 * starts at 0, the very first tap never leaves.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.helpReturnHome:// 返回
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastClickTime) > 500) {
				lastClickTime = currentTime;
			} else {
				finish();
				Intent intent = new Intent();
				intent.setClass(this, HomeActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void setIcon() {
		// Only a connect value of 1 swaps in the wifi background; any other value keeps the
		// layout's icon.
		if (AppContext.getInstance().getConnect() == 1) {
			findViewById(R.id.helpIcon).setBackgroundResource(R.drawable.png_icon_wifi);
		}
	}

	/**
	 * 设置底部的提示图标.<br>
	 */
	private void setPromptImage(int position) {
		// default
		img1.setImageResource(R.drawable.png_prompt_up);
		img2.setImageResource(R.drawable.png_prompt_up);
		img3.setImageResource(R.drawable.png_prompt_up);
		img4.setImageResource(R.drawable.png_prompt_up);
		img5.setImageResource(R.drawable.png_prompt_up);
		img6.setImageResource(R.drawable.png_prompt_up);

		// All six were reset to the up image first, so exactly one shows down for positions 1 to
		// 6; any other position leaves all six up.
		switch (position) {
		case 1:
			img1.setImageResource(R.drawable.png_prompt_down);
			break;
		case 2:
			img2.setImageResource(R.drawable.png_prompt_down);
			break;
		case 3:
			img3.setImageResource(R.drawable.png_prompt_down);
			break;
		case 4:
			img4.setImageResource(R.drawable.png_prompt_down);
			break;
		case 5:
			img5.setImageResource(R.drawable.png_prompt_down);
			break;
		case 6:
			img6.setImageResource(R.drawable.png_prompt_down);
			break;
		}
	}

	private class ItemSelected implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Gallery positions start at 0, so adding 1 maps them onto setPromptImage's cases,
			// e.g. page 0 marks img1.
			setPromptImage(position + 1);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Serves mThumbIds to the gallery; getItem and getItemId both return the position itself.
	 */
	private class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on each call; convertView is not reused.
			ImageView i = new ImageView(mContext);

			i.setImageResource(mThumbIds[position]);
			// Adjusted bounds with a wrap-content size let each image keep its aspect ratio.
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			return i;
		}
	}

	public void finish() {
		super.finish();
	}
}
