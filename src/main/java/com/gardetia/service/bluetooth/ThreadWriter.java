package com.gardetia.service.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * The Wi-Fi writer over the streams of the PC's RFCOMM socket.
 */
public class ThreadWriter extends com.gardetia.service.wifi.ThreadWriter {

	public ThreadWriter(DataServiceImpl service, BluetoothSocket socket) throws IOException {
		super(service, socket.getInputStream(), socket.getOutputStream());
	}
}
