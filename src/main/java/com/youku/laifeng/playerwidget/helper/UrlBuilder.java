/*
 * Assembles a URL string from protocol, host, optional port and query parameters through chained
 * setters; build produces the final string.
 */
package com.youku.laifeng.playerwidget.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {

    private String mProtocol;

    private String mHost;

    private int mPort;

    /**
     * Query parameters held as strings in a HashMap. Their order in the built URL is not defined,
     * and a repeated key keeps only its last value.
     */
    private Map<String, String> mMap;

    public UrlBuilder(){
        mMap = new HashMap<>();
        // A port of -1 means no port is written into the URL.
        mPort = -1;
    }

    public UrlBuilder setProtocol(String protocol){
        mProtocol = protocol;
        return this;
    }

    public UrlBuilder setHost(String host){
        mHost = host;
        return this;
    }

    public UrlBuilder setPort(int port){
        mPort = port;
        return this;
    }

    public UrlBuilder add(String key, Object value) {
        // Null values are skipped rather than written as the text null.
        if (value != null) {
            mMap.put(key, String.valueOf(value));
        }
        return this;
    }

    public String build(){
        if (TextUtils.isEmpty(mProtocol) || TextUtils.isEmpty(mHost)) {
            return null;
        }
        String result = null;
        String str = mProtocol + "://" + mHost;
        if (mPort != -1) {
            str += ":" + mPort;
        }
        if (mMap.size() > 0) {
            StringBuffer buffer = new StringBuffer("");
            Set<Map.Entry<String, String>> entrySet = mMap.entrySet();
            Iterator<Map.Entry<String,String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                buffer.append("&");
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(Uri.encode(entry.getValue()));
            }
            String param = buffer.toString();
            if (!TextUtils.isEmpty(param)) {
                // Every pair was prefixed with &, so replacing only the first one turns it into
                // the ? that starts the query.
                param = param.replaceFirst("&", "?");
            }
            str += param;
        }
        result = str;
        return result;
    }

}
