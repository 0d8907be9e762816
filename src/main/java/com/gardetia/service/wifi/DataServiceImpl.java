/*
 * Keeps one process-wide Wi-Fi link with the same states as the Bluetooth service: 0 at rest, 1
 * after connect starts a ThreadAccept built with 5959, and 2 after connected starts a ThreadWriter
 * on the accepted socket. connect returns false early when the accept thread reports a null
 * socket. disconnect also asks the system WifiManager to reconnect, then closes both threads and
 * stops DataTimer.
 */
package com.gardetia.service.wifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.gardetia.activity.Setting;
import com.gardetia.service.DataService;
import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.JIAVibrator;

import java.io.IOException;

public class DataServiceImpl implements DataService {

	private static DataServiceImpl service;
	private ThreadAccept accept;
	private ThreadWriter writer;
	private int state = 0;

	private DataServiceImpl() {

	}

	public static synchronized DataServiceImpl getInstance() {
		if (service == null) {
			service = new DataServiceImpl();
		}
		Log.v("DataServiceImpl.getInstance", "getInstance...");
		return service;
	}

	@Override
	public boolean connect() {
		Log.v("DataServiceImpl.connect", "尝试建立连接");
		try {
			accept = new ThreadAccept(this, 5959);
			// On a null socket the thread is never started and the state is left as it was, but
			// accept still holds this object until disconnect clears it.
			if (accept.isSocketNull()) {
				Log.v("DataServiceImpl.connect", "accept.isNull");
				return false;
			}
			accept.start();
			setState(1);
			Log.v("DataServiceImpl.connect", "监听服务");
		} catch (IOException e) {
			Log.e("DataServiceImpl.connect", "accept.IOException:" + e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True is also returned after a caught exception, in which case the state was not moved to
		// 1.
		return true;
	}

	/**
	 * Starts only a writer that has not been started yet; one that has ended already disconnected
	 * the service, and a thread runs once.
	 */
	@Override
	public void start() {
		if (writer != null && writer.getState() == Thread.State.NEW) {
			writer.start();
			Log.v("DataServiceImpl.start", "启动服务");
		}
	}

	@Override
	public void write(byte[] data) {

		try {
			if (writer != null && writer.isAlive() && data != null
					&& data.length != 0) {
				synchronized (this) {
					 // There is no inner catch here, so any exception from the writer is caught
					 // outside the lock and printed.
					 writer.write(data);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void connected() {
		try {
			// accept must come from an earlier successful connect; a null accept ends in the
			// generic catch with the state unchanged.
			writer = new ThreadWriter(this, accept.getSocket());
			writer.start();
			setState(2);
			Setting setting = new Setting(
					AppContext.getInstance().getActivity());
			setting.delaySendSenserSetting(setting.readSetting(), 100);
			JIAVibrator.getInstance().vibrate(60);
			DataTimer.getDataTimer().resetData();
		} catch (IOException e) {
			Log.e("DataServiceImpl.connect", "writer.IOException:" + e);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void disconnect() {
		// Needs AppContext to hold an activity; without one, the call below throws, so the threads
		// stay open and the state is not reset.
		Activity activity = AppContext.getInstance().getActivity();
		WifiManager wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			// The system is asked to reconnect Wi-Fi on every disconnect, including the one inside
			// reconnect.
			wifiManager.reconnect();
		}
		if (accept != null) {
			DataTimer.getDataTimer().cancelTimer();
			accept.close();
			accept = null;
		}

		if (writer != null) {
			writer.close();
			writer = null;
		}

		setState(0);

	}

	@Override
	public boolean reconnect() {
		disconnect();
		return connect();
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		Log.v("ThreadWriter.setState", "state:" + state);
		this.state = state;
	}

}
