/*
 * Builds an access token: the UTF-8 text "clientId-timestamp-expires" is Base64-encoded, then a
 * hyphen and the uppercase MD5 of that Base64 text joined to the security code by a hyphen are
 * appended.
 */
package com.youku.laifeng.messagedemon.utils;

import com.youku.laifeng.baseutil.utils.SecurityMD5;

import android.util.Base64;

import java.nio.charset.Charset;

public class Tokens {
    public static final String DEFAULT_SECURITY_CODE = "YOUR_SECURITY_CODE";

    public static String generate(String clientId, long timestamp, int expires, String securityCode) {
        String data = String.format("%s-%s-%s", clientId, timestamp, expires);
        // With Base64.DEFAULT the encoded text ends in a newline, which stays inside both the
        // hashed string and the returned token.
        String base64 = Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
        String md5 = SecurityMD5.ToMD5(base64 + "-" + securityCode).toUpperCase();
        return base64 + "-" + md5;
    }
}
