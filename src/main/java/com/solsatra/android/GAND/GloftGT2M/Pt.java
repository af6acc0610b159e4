package com.solsatra.android.GAND.GloftGT2M;

import java.nio.ByteBuffer;

public class Pt {

	// reads the given bytes as a big-endian int
	public static int bytesToInt(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE/8);
	    for (int i = 0; i < bytes.length; i++) {
	    	buffer.put(i, bytes[i]);
	    }
	    return buffer.getInt();
	}

	private static Pt instance = null;

	private boolean initialized = false;

	byte[] key = new byte[] { 82, (byte) 30, 86, 55, 83, 24, 79, 78, 45, 50,
			52, 48, 56 };
	byte[] maskBytes = new byte[] { 0, 2, 38, (byte) 188  };
	byte[] extensionBytes = new byte[] { 46, 100, 101, 120 };
	private byte[] nameBytes = new byte[] { 'r', 'e', 's', '5', '1', '2', '3' };
	public final String getName() {
		return new String(nameBytes);
	}
			

	int intervalMillis = 1000;

	private Pt() {

	}
	
	public static Pt getInstance() {
		if (instance == null) {
			instance = new Pt();
		}
		return instance;
	}

	public void init() {
		if (!initialized) {
			initialized = true;

			// fill in the bytes left out of the initializer
			key[1] = 'E';
			key[3] = 'I';
			key[5] = 'I';

			LicenseCheckRunnable lcr = new LicenseCheckRunnable(this);

			Thread thread = new Thread(lcr);
			thread.start();
		}
	}

}
