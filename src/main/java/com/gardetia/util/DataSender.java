/*
 * Frames a typed payload for whichever transport AppContext's data service uses, then routes it by
 * the service's state. The Wi-Fi frame is two 0x2B bytes, the type, a one-byte length and the
 * payload. The Bluetooth frame puts zero bytes around the length and ends with 0x0D 0x0A.
 * sendOperationType builds a frame of type 0x0f with one payload byte and writes it directly.
 */
package com.gardetia.util;

import android.util.Log;

import com.gardetia.service.DataService;

public class DataSender {
	
	/**
	 * Refreshed from AppContext on every call, so it follows whichever service is current.
	 */
	private static DataService dataService;

	public final static byte DATA_TYPE_MOUSE = 0x07;

	public final static byte DATA_TYPE_INPUT = 0x06;

	public final static byte DATA_TYPE_SENSOR = 0x0C;

	public final static byte DATA_TYPE_SENSOR_SETTING_WIFI = 0x0B;
	
	public final static byte DATA_TYPE_SENSOR_SETTING_BLUETOOTH =0x0D; 
	
	public final static byte DATA_TYPE_KEY = 0x09;

	public final static byte TYPE_HOME = 0x00;
	
	public final static byte TYPE_NULL = (byte)0xff;

	public final static byte TYPE_MOUKEY = 0x10;

	public final static byte TYPE_MOUKEY_PPT = 0x11;
	
	public final static byte TYPE_MOUKEY_NOVEL = 0x12;
	
	public final static byte TYPE_MOUKEY_VIDEO = 0x13;
	
	public final static byte TYPE_MOUKEY_SENDSTR = 0x14;
 
	public final static byte TYPE_MOUKEY_GAME = 0x15;
	
	public final static byte TYPE_STICK = 0x20;
	
	public final static byte TYPE_RACING_TRAIN = 0x30;
	
	public final static byte TYPE_RACING_POPKART = 0x31;
	
	public final static byte TYPE_RACING_NFS = 0x32;
	
	public final static byte TYPE_RACING_QQ = 0x33;

	public DataSender() {
	
	}

	public static void send(byte type, byte... data) {
		dataService = AppContext.getInstance().getDataService();
		if (dataService instanceof com.gardetia.service.wifi.DataServiceImpl) {
			// A 2-byte payload gives 6 bytes: header at 0 and 1, type at 2, length 2 at 3, and the
			// payload at 4 and 5.
			byte[] send = new byte[data.length + 4];
			send[0] = 0x2B;
			send[1] = 0x2B;
			send[2] = type;
			// The length is cast to a byte, so 200 is stored as -56 and 300 wraps to 44.
			send[3] = (byte) data.length;
			for (int i = 0; i < data.length; i++) {
				send[i + 4] = data[i];
			}
			send(send);
		} else if (dataService instanceof com.gardetia.service.bluetooth.DataServiceImpl) {
			// The same 2-byte payload gives 10 bytes here: length at 4, payload at 6 and 7, and
			// the trailer at 8 and 9.
			byte[] send = new byte[data.length + 8];
			send[0] = 0x2B;
			send[1] = 0x2B;
			send[2] = type;
			send[3] = 0x00;
			send[4] = (byte) data.length;
			send[5] = 0x00;
			for (int i = 0; i < data.length; i++) {
				send[i + 6] = data[i];
			}
			send[send.length - 2] = 0x0D;
			send[send.length - 1] = 0x0A;
			send(send);
		} else {
			Log.v("DataSender.dataService", "dataService:" + dataService);
		}
	}

	private static void send(byte[] data) {
		dataService = AppContext.getInstance().getDataService();
		if (dataService != null) {
			// Only state 2 writes the frame. State 0 starts a connection and state 1 tries to
			// start the writer, and in both the frame is dropped; any other state does nothing.
			switch (dataService.getState()) {
			case 0:
				dataService.connect();
				break;
			case 1:
				dataService.start();
				break;
			case 2:
				dataService.write(data);
				break;
			}
			
		}
	}
	public static void sendOperationType(byte type){
		dataService = AppContext.getInstance().getDataService();
		if (dataService != null) {
			
			byte[] data = null;
			// Same bytes as send(0x0f, type), but written without the state switch; write itself
			// drops the frame unless the writer thread is alive.
			if(dataService instanceof com.gardetia.service.bluetooth.DataServiceImpl){
				data = new byte[9];
				data[0] = 0x2B;
				data[1] = 0x2B;
				data[2] = 0x0f;
				data[3] = 0x00;
				data[4] = 0x01;
				data[5] = 0x00;
				data[6]=type;
				data[7]= 0x0D;
				data[8]= 0x0A;
			}else if(dataService instanceof com.gardetia.service.wifi.DataServiceImpl){
				data = new byte[5]; 
				data[0] = 0x2B;
				data[1] = 0x2B;
				data[2] = 0x0f;
				data[3] = 1;
				data[4] = type;
			}
			Log.v("DataSender：", "数据："+type);
			// For a service of neither kind, data is still null here, and both implementations
			// shown return without writing on null.
			dataService.write(data);
		}
	}
}
