/*
 * Extends the base result's JSON with a content object that carries the bound flag and, when one
 * is set, the bound account's JSON.
 */
package com.youku.usercenter.passport.api.result;

import org.json.JSONObject;

/**
 * Whether a third-party account is bound to the signed-in account, and which.
 */
public class BindStatusResult extends AbsResult2 {
    public boolean bound;
    public SnsBindInfoList.BindInfo bindInfo;

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject content = new JSONObject();
            content.put("bound", bound);
            // Without a bound account the content holds only the flag. An exception while building
            // it leaves the base fields without content.
            if (bindInfo != null) {
                content.put("bindInfo", bindInfo.toJson());
            }
            json.put("content", content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }
}
