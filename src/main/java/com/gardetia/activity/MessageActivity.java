/*
 * Turns the list row chosen in MainActivity into a link code, shows the matching start image and
 * launches LinkBWActivity. It finishes itself as soon as it is paused.
 */
package com.gardetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gardetia.util.AppContext;

/**
 * 
 * 类名MessageActivity
 * <p>
 * 功能说明：连接提示界面
 * 
 */
public class MessageActivity extends Activity {

	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.message);
		init();
	}

	/**
	 * init
	 * <p>
	 * 功能说明：设置相关数据
	 */
	private void init() {
		int type = this.getIntent().getExtras().getInt("TYPE");
		switch (type) {
		case 2:
			ImageView imageView = (ImageView) findViewById(R.id.image_message);
			imageView.setVisibility(View.VISIBLE);
			position = this.getIntent().getExtras().getInt("position");
			// Maps row index to link code: the USB row 0 becomes 2 (local), the Bluetooth row 1
			// becomes 0 and the WiFi row 2 becomes 1. For example, tapping the WiFi row sends 1,
			// so LinkBWActivity starts a WiFi scan.
			switch (position) {
			// 0->bluetooth; 1->wifi ;2-->USB
			case 0:
				position = 2;
				break;
			case 1:
				position = 0;
				break;
			case 2:
				position = 1;
				break;
			}
			if (position == 0) {
				imageView.setImageResource(R.drawable.jpg_bluetooth_start);
			} else if (position == 1) {
				imageView.setImageResource(R.drawable.jpg_wifi_start);
			}
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.setClass(this, LinkBWActivity.class);
			startActivity(intent); 
			break;
		}
	}

	@Override
	protected void onPause() {
		// Launching LinkBWActivity pauses this screen, so it finishes at that point and does not
		// stay beneath it.
		finish();
		super.onPause();
	}
}
