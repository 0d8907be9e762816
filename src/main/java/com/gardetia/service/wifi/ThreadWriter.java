package com.gardetia.service.wifi;

import android.util.Log;

import com.gardetia.service.DataService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Writes frames to the PC's socket; the Bluetooth writer reuses it over its RFCOMM streams. It stays alive while the connection is open and disconnects
 * the service when the PC closes its end or a write fails.
 */
public class ThreadWriter extends Thread {

	private DataService service;
	private InputStream in;
	private OutputStream out;
	private volatile boolean closed = false;

	public ThreadWriter(DataServiceImpl service, Socket socket) throws IOException {
		this(service, socket.getInputStream(), socket.getOutputStream());
	}

	protected ThreadWriter(DataService service, InputStream in, OutputStream out) {
		this.service = service;
		this.in = in;
		this.out = out;
	}

	public void write(byte[] data) throws IOException {
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			lost();
			throw e;
		}
	}

	@Override
	public void run() {
		try {
			// The PC sends nothing; a read of -1 means it closed its end.
			while (in.read() != -1) {
			}
		} catch (IOException e) {
			Log.v("ThreadWriter.run", "read:" + e);
		}
		lost();
	}

	private void lost() {
		if (!closed) {
			closed = true;
			service.disconnect();
		}
	}

	public void close() {
		closed = true;
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			Log.e("ThreadWriter.close", "" + e);
		}
	}
}
