/*
 * Encodes a byte array as a lowercase hex string, two characters per byte.
 */
package com.xj.commercial.utils.encrypt;

public class Hex {

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 (ff) rather than a
            // sign-extended int, and a one-digit result such as a gets a leading 0.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
