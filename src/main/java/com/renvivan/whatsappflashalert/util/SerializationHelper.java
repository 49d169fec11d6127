/*
 * Turns a Serializable object into a letters-only string and back with Java object streams, so it
 * can be stored as text. serialize feeds bytesToHex, deserialize feeds hexToBytes, and both
 * swallow exceptions.
 */
package com.renvivan.whatsappflashalert.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationHelper {
	
	public static Object deserialize(String serialized) {
		Object settingsObject = null;
		try {
			// Null, empty or undecodable input gives null instead of an exception.
			if (serialized != null && serialized.length() != 0) {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(hexToBytes(serialized)));
                settingsObject = in.readObject();
            }
		} 
		catch (Exception e) { }
		return settingsObject;
	}
	
	public static String serialize(Serializable obj) {
        if (obj == null) {
            // A null object maps to the empty string, which deserialize turns back into null.
            return "";
        }
        String str = null;
        try {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            objStream.close();
            str = bytesToHex(serialObj.toByteArray());

        } catch (Exception e) { }
        return str;
    }
	
	public static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two letters from 'a' to 'p', high nibble first: 0x3C gives 'd'
            // then 'm', so the output is always twice the byte count.
            result.append((char) (((bytes[i] >> 4) & 0xf) + 'a'));
            result.append((char) (((bytes[i]) & 0xf) + 'a'));
        }
        return result.toString();
    }

	public static byte[] hexToBytes(String str) {
        // Assumes an even length; with an odd length, charAt(i + 1) throws past the end.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i = i + 2) {
            char c = str.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            // Byte addition wraps: 'p' then 'm' gives (byte)0xF0 = -16, plus 12 = -4, which is
            // 0xFC.
            bytes[i / 2] += (byte) (c - 'a');
        }
        return bytes;
    }
}
