/*
 * Keeps one process-wide gift configuration. updateGiftConfig parses a JSON string, keeps the
 * parsed object and copies the sign and several string sections out of it. It then passes the
 * gifts section on to Gifts. getSign returns the sign read by the latest update.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftConfig {

    public static transient volatile IpChange $ipChange;

    public static final String DATA_GIFTS = "gifts";
    public static final String DATA_SIGN = "sign";
    public static final String GIFTS_DICT = "dict";
    public static final String SHOW_DATA_CODE = "code";
    public static final String SHOW_DATA_RESOURCES = "resources";

    public static final String DATA_MULTICONFIG = "multiConf";
    public static final String DATA_SHOW_GIFT_IDS = "giftIds";
    public static final String DATA_SHOW_NAME = "name";
    public static final String DATA_SHOW = "show";
    public static final String DATA_SHOW_GIFT_ID = "gid";
    /**
     * volatile, so a thread that sees mInstance non-null outside the lock also sees a fully built
     * object.
     */
    private static volatile GiftConfig mInstance = null;

    private static Object mMutex = new Object();

    /**
     * Private, so instances only come from getInstance; the dictionary root starts as an empty
     * JSON object.
     */
    private GiftConfig() {
        dictRoot = new JSONObject();

    }

    private JSONObject data = null;
    private JSONObject dictRoot = null;
    private String sign = "";
    private String show_sign = "";
    private JSONArray show_data = null;
    private String mMultiConfig = "";
    private String mGiftMap = "";
    private String mAllRoomGift = "";

    public static GiftConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The argument array is empty because the method is static and has no receiver to
            // pass.
            return (GiftConfig) ipChange.ipc$dispatch("getInstance.()Lcom/youku/garbeto/sdk/baselib/support/model/GiftConfig;", new Object[0]);
        }
        // double-checked lazy initialisation
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new GiftConfig();
                }
            }
        }
        return mInstance;
    }

    public void updateGiftConfig(String config) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateGiftConfig.(Ljava/lang/String;)V", new Object[]{this, config});
            return;
        }
        // If parsing fails, data still holds the previously parsed object, or null on the first
        // call. The block below then re-reads the old values and pushes the old gifts section to
        // Gifts again.
        try {
            data = new JSONObject(config);
        } catch (JSONException e) {
            a_2.p(e);
        }
        if (data != null) {
            // optString returns an empty string for a missing key. So a section absent from the
            // new config clears the cached string instead of keeping the old one.
            sign = data.optString(DATA_SIGN);
            mMultiConfig = data.optString(DATA_MULTICONFIG);
            mAllRoomGift = data.optString(DATA_SHOW);
            mGiftMap = data.optString(DATA_GIFTS);
            // Reads the same gifts key that mGiftMap was just set from, so Gifts receives the same
            // text.
            Gifts.getInstance().updateGift(data.optString(DATA_GIFTS));
        }
    }

    public String getSign() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so with no hook set this returns the cached sign, which
        // starts empty.
        return (ipChange instanceof IpChange) ? (String) ipChange.ipc$dispatch("getSign.()Ljava/lang/String;", new Object[]{this}) : this.sign;
    }
}
