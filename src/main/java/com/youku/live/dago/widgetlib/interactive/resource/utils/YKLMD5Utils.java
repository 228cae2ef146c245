package com.youku.live.dago.widgetlib.interactive.resource.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits, the key a resource is stored under.
 */
public class YKLMD5Utils {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
