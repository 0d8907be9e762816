/*
 * Resends one shared frame through the data service every 40 ms (25 times a second) from a
 * java.util.Timer thread. resetData and sendData set the frame and create the timer if none is
 * running. cancelTimer stops the timer and clears both fields, so the next call creates a new one.
 */
package com.gardetia.timer;

import com.gardetia.service.DataService;
import com.gardetia.util.AppContext;

import java.util.Timer;
import java.util.TimerTask;

public class DataTimer {

	private static DataTimer dataTimer;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Fetched once, when the singleton is built, so AppContext must already hold its DataService;
	 * a later setDataService is not seen here.
	 */
	private DataService writer;
	private byte[] data;

	private DataTimer() {
		writer = AppContext.getInstance().getDataService();
	}

	public static synchronized DataTimer getDataTimer() {
		if (dataTimer == null) {
			dataTimer = new DataTimer();

		}
		return dataTimer;
	}

	private void createTimer() {
		timer = new Timer();
		timerTask = new WriteTimerTask();
		timer.schedule(timerTask, 0, 40);
		// Runs the task once more on the caller's thread, in addition to the timer's own run at
		// delay 0.
		timerTask.run();

	}

	public void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void resetData() {
		
		// If the service is neither implementation, data keeps whatever frame it held before.
		if(writer instanceof com.gardetia.service.wifi.DataServiceImpl){
			data= new byte[4]; 
			data[0]= 0x2b; 
			data[1]= 0x2b; 
			data[2]= 0x0a; 
			data[3]= 0x00; 
		}else if(writer instanceof com.gardetia.service.bluetooth.DataServiceImpl){
			data= new byte[8]; 
			data[0]= 0x2b; //'+' 
			data[1]= 0x2b; //'+' 
			data[2]= 0x0a; 
			data[3]= 0x00; 
			data[4]= 0x00; 
			data[5]= 0x00; 
			data[6]= 0x0d; //结束符，回车键 
			data[7]= 0x0a; //结束符，换行键 
		}
		if(timer==null || timerTask==null){
			createTimer();
		}
	}

	public void sendData(byte[] data) {
		// The running task reads this field on every tick, so the new frame replaces the old one
		// without restarting the timer.
		this.data = data;
		if(timer==null || timerTask==null){
			createTimer();
		}
	}

	private class WriteTimerTask extends TimerTask {

		@Override
		public void run() {

			if (data!=null && writer != null) {
				writer.write(data);
			}

		}
	}
}
