/*
 * Holds process-wide state behind a lazily created singleton: the current activity, the data
 * service, a Handler, screen size and density, and several flags. The screen methods compare the
 * width-to-height ratio with 0.6 and 0.75. From that they pick a layout name and scale factors
 * against 480 by 800 or 480 by 640. exit finishes every activity registered through addActivity
 * and then ends the process.
 */
package com.gardetia.util;

import android.app.Activity;
import android.os.Handler;

import com.gardetia.service.DataService;

import java.util.ArrayList;
import java.util.List;

public class AppContext{
	public static final String WINDOW480x800 = "480x800";
	public static final String WINDOW480x640 = "480x640";
	public static final String WINDOW240x320 = "240x320";
	private static AppContext appContext;
	private float windowWidth;
	private float windowHeight;
	private float windowDensity;
	private DataService dataService;
	private Activity activity;
	private boolean bluetoothOriginalSate;
	private boolean clicked;
	private Handler handler;
	private int connect;
	/**
	 * notify starts true; the other flags start false and the numbers start at zero.
	 */
	private boolean notify;
	private final float unitageWindowWidth480 = 480;
	private final float unitageWindowHeight800 = 800;
	private final int unitageWindowHeight640 = 640;
	private final float unitageWindowWidth240 = 240;
	private final float unitageWindowHeight320 = 320;

	/**
	 * Keeps registration order; addActivity compares entries by identity, and null entries may be
	 * added but exit skips them.
	 */
	List<Activity> listActivity;

	private AppContext() {
		this.notify = true;
		listActivity = new ArrayList<Activity>(0);
	}

	public static synchronized AppContext getInstance() {
		if (appContext == null) {
			appContext = new AppContext();
		}
		return appContext;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public float getWindowWidth() {
		return windowWidth;
	}

	public void setWindowWidth(float windowWidth) {

		this.windowWidth = windowWidth;
	}

	public float getWindowHeight() {
		return windowHeight;
	}

	public void setWindowHeight(float windowHeight) {
		this.windowHeight = windowHeight;
	}

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	public DataService getDataService() {
		return dataService;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public float getWindowDensity() {
		return windowDensity;
	}

	public int getWindowIntDensity() {
		// Rounds half up, so a density of 1.5 gives 2 and 0.75 gives 1.
		return Math.round(windowDensity);
	}

	public void setWindowDensity(float windowDensity) {
		this.windowDensity = windowDensity;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}
	  
	public float getMultipleWidth(){  
		float multiple =0;  
		// Every branch divides by 480, so the result is width / 480 for any ratio; a 720-wide
		// screen gives 1.5.
		float widthHeight = getWindowWidth() / getWindowHeight();  
		if (widthHeight == 0.6f) {  
			multiple = getWindowWidth()/unitageWindowWidth480; 
		} else if (widthHeight == 0.75f) { 
			multiple = getWindowWidth()/unitageWindowWidth480; 
		} else {  
			multiple = getWindowWidth()/unitageWindowWidth480; 
		} 
		return multiple;
	}
	 
	public float getMultipleHeight(){ 
		float multiple =0; 
		// A 0.75 ratio scales against 640 and any other ratio against 800: 480 by 640 gives 1.0,
		// and 720 by 1280 (ratio 0.5625) gives 1.6.
		float widthHeight = getWindowWidth() / getWindowHeight(); 
		if (widthHeight == 0.6f) { 
			multiple = getWindowHeight()/unitageWindowHeight800; 
		} else if (widthHeight == 0.75f) { 
			multiple = getWindowHeight()/unitageWindowHeight640; 
		} else { 
			multiple = getWindowHeight()/unitageWindowHeight800; 
		}
		return multiple;
	}
	
	public String getWindowType(){
		String windowType = null;
		// Before the size is set both values are 0, so the ratio is NaN, every comparison fails
		// and the result is 480x800.
		float widthHeight = getWindowWidth() / getWindowHeight();
		if (widthHeight == 0.6f) {
			windowType = WINDOW480x800;
		} else if (widthHeight == 0.75f) {
			// Only the exact size 240 by 320 gets this name; 600 by 800 has the same ratio and
			// gets 480x640.
			if (getWindowWidth()== unitageWindowWidth240 && getWindowHeight() == unitageWindowHeight320) {
				windowType = WINDOW240x320;
			} else {
				windowType = WINDOW480x640;
			}
		} else {
			// pick the nearer of the two known aspect ratios
			windowType = WINDOW480x800;
			// Ties go to 480x800 because the test is strict; 1080 by 1920 has ratio 0.5625, which
			// is nearer 0.6, so it also gets 480x800.
			if (Math.abs(widthHeight - 0.6f) > Math.abs(widthHeight - 0.75f)) {
				windowType = WINDOW480x640;
			}
		}
		return windowType;
	}
	
	 

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public void setBluetoothOriginalSate(boolean bluetoothOriginalSate) {
		this.bluetoothOriginalSate = bluetoothOriginalSate;
	}

	public boolean isBluetoothOriginalSate() {
		return bluetoothOriginalSate;
	}

	public void exit() {
		// Each finish is tried on its own, so one activity that throws does not stop the rest from
		// being finished.
		for (Activity activity : listActivity) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Ends the whole process, so nothing after a call to exit runs.
		System.exit(0);
	}

	public void addActivity(Activity activity) {
		boolean isAdd = true;
		// Every entry is checked by reference, so the same activity added twice is kept once,
		// while a distinct object that is equal is still added.
		for (Activity activityTA : listActivity) {
			if (activityTA == activity) {
				isAdd = false;
			}
		}
		if (isAdd) {
			listActivity.add(activity);
		}
	}

}
