package com.gardetia.pc;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for the PC program, which is outside code: it connects to the phone's TCP port, reads
 * the frames the phone sends (2b 2b type len payload) and prints one line for each, with its type
 * and its payload in hex.
 * <p>
 * Run: java stubs/com/gardetia/pc/PcStub.java HOST PORT
 */
public class PcStub implements Closeable {

	private final Socket socket;
	private final DataInputStream in;

	public PcStub(String host, int port) throws IOException {
		socket = new Socket(host, port);
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
	}

	/** The next frame: its type, then its payload. */
	public byte[] readFrame() throws IOException {
		int last = 0;
		int b;
		while ((b = in.readUnsignedByte()) != 0x2b || last != 0x2b) {
			last = b;
		}
		int type = in.readUnsignedByte();
		byte[] frame = new byte[1 + in.readUnsignedByte()];
		frame[0] = (byte) type;
		in.readFully(frame, 1, frame.length - 1);
		return frame;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	public static String hex(byte[] bytes, int from) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i < bytes.length; i++) {
			text.append(String.format("%02x ", bytes[i] & 0xff));
		}
		return text.toString().trim();
	}

	public static void main(String[] args) throws IOException {
		try (PcStub pc = new PcStub(args[0], Integer.parseInt(args[1]))) {
			pc.socket.setSoTimeout(0);
			while (true) {
				byte[] frame = pc.readFrame();
				System.out.println(String.format("type %02x payload %s", frame[0] & 0xff, hex(frame, 1)));
			}
		}
	}
}
