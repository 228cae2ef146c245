/*
 * Hashes the key with MessageDigest and writes each digest byte as two hex digits. Any exception
 * is caught, printed and turned into the empty result, including the NullPointerException that a
 * null key raises.
 */
package com.youku.laifeng.baseutil.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex characters; "" when digesting fails.
 */
public class MD5Util {

    public static String ToMD5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF makes a byte such as -1 read as 255, so it gives "ff" and not
                // "ffffffff"; a value under 16, such as 10, gives "a" and gets a leading zero just
                // below.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
