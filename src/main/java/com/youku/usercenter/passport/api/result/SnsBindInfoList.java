/*
 * Holds the bound third-party accounts. Each account is read from JSON and written back under the
 * same seven keys, so a BindInfo parsed from a string and then serialized keeps the same field
 * names.
 */
package com.youku.usercenter.passport.api.result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party accounts bound to the signed-in account.
 */
public class SnsBindInfoList extends AbsResult2 {
    /**
     * Starts empty rather than null, so callers can iterate it without a check.
     */
    public List<BindInfo> mBindInfos = new ArrayList<>();

    /**
     * One bound third-party account.
     */
    public static class BindInfo {
        public long mCreateTime;
        public String mPortrait;
        public String mNickName;
        public int mShareSet;
        public String mTlsite;
        public String mYtid;
        public String mTuid;

        /**
         * Reads the account from its JSON form; missing fields stay 0 or "".
         */
        public void parseFrom(String json) throws JSONException {
            // A string that is not a JSON object throws JSONException before any field is set, so
            // a failed parse leaves the earlier values in place.
            JSONObject object = new JSONObject(json);
            mCreateTime = object.optLong("createTime");
            mPortrait = object.optString("portrait");
            mNickName = object.optString("nickname");
            mShareSet = object.optInt("shareSet");
            mTlsite = object.optString("tlsite");
            mYtid = object.optString("ytid");
            mTuid = object.optString("tuid");
        }

        /**
         * Every field is written, including zero and empty strings. A null string field is put as
         * a removal, so its key is left out of the object.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("createTime", mCreateTime);
            object.put("portrait", mPortrait);
            object.put("nickname", mNickName);
            object.put("shareSet", mShareSet);
            object.put("tlsite", mTlsite);
            object.put("ytid", mYtid);
            object.put("tuid", mTuid);
            return object;
        }
    }
}
