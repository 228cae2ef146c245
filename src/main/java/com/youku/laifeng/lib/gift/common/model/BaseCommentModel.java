package com.youku.laifeng.lib.gift.common.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the last gift config payload that the gift panel parsed.
 */
public class BaseCommentModel {

    private static volatile BaseCommentModel sInstance;

    private JSONObject mData;

    public static BaseCommentModel getInstance() {
        if (sInstance == null) {
            synchronized (BaseCommentModel.class) {
                if (sInstance == null) {
                    sInstance = new BaseCommentModel();
                }
            }
        }
        return sInstance;
    }

    public void parseData(String jsonInfo) throws JSONException {
        mData = new JSONObject(jsonInfo);
    }
}
