package com.gardetia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.gardetia.activity.R;

/**
 * The two status lights: light 1 is on while the phone listens for the PC, light 2 while the PC
 * is connected. H is the horizontal screens' pair and V the vertical screens' pair. Any thread
 * may send a light; the views change on the main thread.
 */
public class LightHandler extends Handler {

	private static LightHandler handler;
	private boolean hLight1On, hLight2On, vLight1On, vLight2On;
	private ImageView hLight1, hLight2, vLight1, vLight2;

	private LightHandler() {
		super(Looper.getMainLooper());
	}

	public static synchronized LightHandler getHandler() {
		if (handler == null) {
			handler = new LightHandler();
		}
		return handler;
	}

	/**
	 * @param light 1 or 2
	 */
	public void sendLight(int light, boolean on) {
		sendMessage(obtainMessage(light, on ? 1 : 0, 0));
	}

	@Override
	public void handleMessage(Message msg) {
		boolean on = msg.arg1 == 1;
		if (msg.what == 1) {
			hLight1On = vLight1On = on;
			show(hLight1, vLight1, on);
		} else if (msg.what == 2) {
			hLight2On = vLight2On = on;
			show(hLight2, vLight2, on);
		}
	}

	private void show(ImageView hLight, ImageView vLight, boolean on) {
		if (hLight != null) {
			hLight.setImageResource(on ? R.drawable.png_horizontal_light_on : R.drawable.png_horizontal_light_off);
		}
		if (vLight != null) {
			vLight.setImageResource(on ? R.drawable.png_vertical_light_on : R.drawable.png_vertical_light_off);
		}
	}

	public boolean isHLight1On() {
		return hLight1On;
	}

	public boolean isHLight2On() {
		return hLight2On;
	}

	public boolean isVLight1On() {
		return vLight1On;
	}

	public boolean isVLight2On() {
		return vLight2On;
	}

	public void setHLight1(ImageView hLight1) {
		this.hLight1 = hLight1;
	}

	public void setHLight2(ImageView hLight2) {
		this.hLight2 = hLight2;
	}

	public void setVLight1(ImageView vLight1) {
		this.vLight1 = vLight1;
	}

	public void setVLight2(ImageView vLight2) {
		this.vLight2 = vLight2;
	}
}
