/*
 * Computes MD5 digests and renders them as lowercase hexadecimal, two characters per byte, so each
 * result is 32 characters long. Both public overloads hash with a new MessageDigest and pass the
 * 16 digest bytes to toHexString. They differ on failure: the byte overload throws, while the
 * String overload returns an empty string.
 */
package com.youku.laifeng.baseutil.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityMD5 {

    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    /**
     * Hashes the raw bytes. A missing MD5 provider is printed and then rethrown as a
     * RuntimeException, so this overload never returns an empty or partial value. Reassigning key
     * changes only the local reference, not the caller's array.
     */
    public static String ToMD5(byte[] key) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17923")){
            return (String)ipChange.ipc$dispatch("17923",new Object[]{key});
        }
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(key);
            key = md.digest();
            return toHexString(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static String ToMD5(String key) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17925")){
            return (String)ipChange.ipc$dispatch("17925",new Object[]{key});
        }
        // Stays empty if the algorithm lookup or the UTF-8 encoding fails, so an empty return
        // signals failure. A null key still throws from getBytes, outside both catches.
        String cacheKey = "";
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.reset();
            mDigest.update(key.getBytes("UTF-8"));
            byte[] digestBytes = mDigest.digest();
            cacheKey = toHexString(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cacheKey;
    }

    private static String toHexString(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17928")){
            return (String)ipChange.ipc$dispatch("17928",new Object[]{bytes});
        }
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i];
            // Java bytes are signed, so adding 0x100 maps -128..-1 onto 128..255. For example, -85
            // becomes 171 and is printed as ab.
            if (v < 0) {
                v += 0x100;
            }
            // Pads values below 16 with a leading zero, so 10 becomes 0a and each byte always
            // takes two characters.
            if (v < 0x10) {
                strBuilder.append("0");
            }
            strBuilder.append(Integer.toHexString(v));
        }
        return strBuilder.toString();
    }
}
