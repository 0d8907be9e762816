/*
 * Waits on a TCP server socket for one PC connection, keeps the accepted socket and calls the
 * service's connected method from this thread.
 */
package com.gardetia.service.wifi;

import android.util.Log;

import com.gardetia.util.LightHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on the TCP port for the PC, hands its socket to the service and tells it so.
 */
public class ThreadAccept extends Thread {

	private DataServiceImpl service;
	private ServerSocket serverSocket;
	private Socket socket;

	public ThreadAccept(DataServiceImpl service, int port) throws IOException {
		this.service = service;
		try {
			// A bind failure is only logged; serverSocket stays null, which isSocketNull reports
			// to the caller.
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			Log.e("ThreadAccept", "ServerSocket:" + e);
		}
	}

	public boolean isSocketNull() {
		return serverSocket == null;
	}

	public Socket getSocket() {
		return socket;
	}

	@Override
	public void run() {
		LightHandler.getHandler().sendLight(1, true);
		try {
			// Blocks until the PC connects; closing the server socket makes it throw and ends the
			// thread.
			socket = serverSocket.accept();
			LightHandler.getHandler().sendLight(2, true);
			// After the socket is stored, so getSocket returns it.
			service.connected();
		} catch (IOException e) {
			Log.v("ThreadAccept.run", "accept:" + e);
		}
	}

	public void close() {
		try {
			serverSocket.close();
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.e("ThreadAccept.close", "" + e);
		}
		LightHandler.getHandler().sendLight(1, false);
		LightHandler.getHandler().sendLight(2, false);
	}
}
