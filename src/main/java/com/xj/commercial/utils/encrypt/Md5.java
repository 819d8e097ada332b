/*
 * Computes the MD5 digest of a byte array, either as the raw digest bytes or as text produced by
 * Hex.byte2hex. Both methods return null if the platform has no MD5 implementation.
 */
package com.xj.commercial.utils.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
	public static byte[] getMD5Code(byte[] data) {
		byte[] code = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// A null array throws NullPointerException here, because only NoSuchAlgorithmException
			// is caught.
			messageDigest.update(data, 0, data.length);
			code = messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getMD5CodeHex(byte[] data) {
		byte[] code = getMD5Code(data);
		if (code != null) {
			return Hex.byte2hex(code);
		}
		return null;
	}
}
