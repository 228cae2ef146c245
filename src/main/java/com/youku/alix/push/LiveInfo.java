/*
 * Serializable holder of the values for one push session: public fields plus a map of extra string
 * parameters.
 */
package com.youku.alix.push;

import com.youku.alix.model.AlixPushMode;

import java.io.Serializable;
import java.util.HashMap;

public class LiveInfo implements Serializable {

    public String uid;
    public String lusIp;
    public String r;
    public String apd;
    public String ln;
    public String upT;
    public String upUrl;
    public AlixPushMode mode;
    public int width;
    public int height;
    public String pushTitle;
    public String roomId;
    public String liveName;

    private HashMap<String, String> mExtraParams = new HashMap<String, String>();

    /**
     * Returns the map itself, so changes made through it show in this object.
     */
    public HashMap<String, String> getExtraParams() {
        return mExtraParams;
    }

    /**
     * Adds one entry; because the map is a HashMap, a repeated key replaces the earlier value.
     */
    public void setExtraParams(String key, String value) {
        mExtraParams.put(key, value);
    }
}
