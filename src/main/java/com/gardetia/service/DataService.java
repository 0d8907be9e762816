package com.gardetia.service;

/**
 * The link to the PC. State 0 is idle, 1 is listening for the PC and 2 is connected with a
 * running writer; DataSender dispatches on these three values.
 */
public interface DataService {

	boolean connect();

	void connected();

	void disconnect();

	boolean reconnect();

	void start();

	void write(byte[] data);

	int getState();

	void setState(int state);
}
