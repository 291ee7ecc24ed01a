/*
 * Splits a received buffer into a one-character tag and a payload string, then passes the payload
 * to the matching callback on the given manager. A tag not listed below is dropped without any
 * call.
 */
package com.jalnoza.doodlebasket2;

import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;

public final class BluetoothData {
	
	public BluetoothData() {
		
	}
	
	public static void readMessageData(final byte[] buf, int size, IBluetoothManager pIBluetoothManager) {
		
		// The first character tags the message type, the rest is the payload
		String data = new String(buf, 0, size);
		// With size zero the string is empty, so charAt(0) throws StringIndexOutOfBoundsException.
		char SYMBOL = data.charAt(0);
		data = data.substring(1);
		
		if(SYMBOL == 'G') {
			pIBluetoothManager.readMessage(data);
		}
		else if(SYMBOL == 'I') {
			pIBluetoothManager.inGame(data);
		}
		else if(SYMBOL == 'S') {
			pIBluetoothManager.start(data);
		}
		else if(SYMBOL == 'N') {
			pIBluetoothManager.playerData(data);
		}
		else if(SYMBOL == 'R') {
			pIBluetoothManager.restart(data);
		}
		else if(SYMBOL == 'V') {
			// A 'V' payload must be a plain decimal integer, or parseInt throws
			// NumberFormatException to the caller.
			pIBluetoothManager.variant(Integer.parseInt(data));
		}
	}
}
