/*
 * Waits on a Bluetooth RFCOMM server socket for one PC connection, keeps the accepted socket for
 * the service and calls the service's connected method from this thread.
 */
package com.gardetia.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.gardetia.util.LightHandler;

import java.io.IOException;
import java.util.UUID;

/**
 * Listens on an RFCOMM server socket for the PC, hands its socket to the service and tells it so.
 */
public class ThreadAccept extends Thread {

	/**
	 * Service record UUID; the PC must connect with the same one.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private DataServiceImpl service;
	private BluetoothServerSocket serverSocket;
	private BluetoothSocket socket;

	public ThreadAccept(DataServiceImpl service) throws IOException {
		this.service = service;
		serverSocket = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord("gardetia", SERIAL_PORT);
	}

	public BluetoothSocket getSocket() {
		return socket;
	}

	@Override
	public void run() {
		// Light 1 shows listening while accept blocks.
		LightHandler.getHandler().sendLight(1, true);
		try {
			// Blocks until the PC connects; close from another thread makes it throw, which is
			// logged and ends the thread.
			socket = serverSocket.accept();
			LightHandler.getHandler().sendLight(2, true);
			// Called after the socket is stored, so getSocket returns it there.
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
		// Both lights go off even if closing failed.
		LightHandler.getHandler().sendLight(1, false);
		LightHandler.getHandler().sendLight(2, false);
	}
}
