/*
 * Keeps one process-wide Bluetooth link and moves it through states: 0 at rest, 1 once connect has
 * started a ThreadAccept, and 2 once connected has started a ThreadWriter on the accepted socket.
 * connected must follow connect, because it takes its socket from the accept thread. Once writing
 * starts, connected sends the settings that Setting reads (with delay argument 100) and resets
 * DataTimer, which starts the periodic writes. disconnect stops that timer and closes both
 * threads. All writes go through one lock on this instance.
 */
package com.gardetia.service.bluetooth;

import android.util.Log;

import com.gardetia.activity.Setting;
import com.gardetia.service.DataService;
import com.gardetia.timer.DataTimer;
import com.gardetia.util.AppContext;
import com.gardetia.util.JIAVibrator;

import java.io.IOException;

public class DataServiceImpl implements DataService {

	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only instance.
	 */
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
			accept = new ThreadAccept(this);

			accept.start();
			// State becomes 1 only when the thread was built and started without an exception, yet
			// connect returns true in either case.
			setState(1);
			Log.v("DataServiceImpl.connect", "监听服务");

		} catch (IOException e) {
			Log.e("DataServiceImpl.connect", "accept.IOException:"
					+ e);

		} catch (Exception e) {
			Log.e("DataServiceImpl.connect", "accept.Exception:"
					+ e);
		}
		return true;
	}

	@Override
	public void connected() {
		try {
			// With accept still null, the NullPointerException lands in the generic catch and the
			// state keeps its old value.
			writer = new ThreadWriter(this, accept.getSocket());
			writer.start();
			setState(2);
			Setting setting = new Setting(
					AppContext.getInstance().getActivity());
			setting.delaySendSenserSetting(setting.readSetting(), 100);
			JIAVibrator.getInstance().vibrate();
			// Starts or refreshes the periodic sending with the 8-byte Bluetooth frame; see
			// DataTimer.resetData.
			DataTimer.getDataTimer().resetData();
		} catch (IOException e) {
			Log.e("DataServiceImpl.connect", "writer.IOException:"
					+ e);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void disconnect() {
		if (accept != null) {
			// DataTimer's periodic writes are stopped here only while an accept thread exists.
			DataTimer.getDataTimer().cancelTimer();
			accept.close();
			accept = null;
		}

		if (writer != null) {
			writer.close();
			writer = null;
		}

		// State returns to 0 even when neither thread existed, so the next DataSender.send starts
		// a fresh connect.
		setState(0);
	}

	@Override
	public boolean reconnect() {
		disconnect();
		return connect();
	}

	/**
	 * Only acts when a writer exists and has not been started yet. In state 1, before any client
	 * arrives, there is no writer and nothing happens. A writer that has ended is not started
	 * again: a thread runs once, and its end has already disconnected the service.
	 */
	@Override
	public void start() {
		if (writer != null && writer.getState() == Thread.State.NEW) {
			writer.start();
			Log.v("DataServiceImpl.start", "启动服务");
			JIAVibrator.getInstance().vibrate();
		}
	}

	@Override
	public void write(byte[] data) {
		try {
			// Null or empty data, and any write before the writer thread is alive, are dropped
			// without notice.
			if (writer != null && writer.isAlive() && data != null
					&& data.length != 0) {
				// The lock serializes writes from the timer thread with those of other callers, so
				// two frames never pass through this service at once.
				synchronized (this) {
					try {
						writer.write(data);
					} catch (Exception e) {

						e.printStackTrace();
						Log.e("DataServiceImpl.write", "写入数据异常: " + writer);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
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
