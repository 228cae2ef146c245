/*
 * Holds a lucky-god payload and offers two ways to parse one. getLuckyGodBean deserializes a whole
 * JSON response string. getLuckyGodMsgBean first pulls out the message's "body" object and
 * deserializes only that. Both return null for empty input or any parse failure, printing the
 * stack trace instead of throwing.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyGodBean implements Serializable {
    private static transient IpChange $ipChange;
    public long anchorId;
    public String anchorName;
    public long angelGiftId;
    public String appName;
    public long coins;
    public String desc;
    public long id;
    public long num;
    public String nickName;
    public long remaindTime;
    public long rewardCoins;
    public long roomId;
    public long screenId;
    public long showTime;
    public int state;
    public long uid;
    public List<String> userList;
    /**
     * These two fields start at 0 and keep that value unless the parsed JSON sets them. The other
     * fields keep their language defaults.
     */
    public long giftNum = 0;
    public long giftId = 0;

    /**
     * Null or empty input skips parsing, and any exception from FastJsonTools is caught, so either
     * case returns null.
     */
    public static LuckyGodBean getLuckyGodBean(String response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39434")) {
            return (LuckyGodBean) ipChange.ipc$dispatch("39434", new Object[]{response});
        }
        LuckyGodBean bean = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                bean = FastJsonTools.deserialize(response, LuckyGodBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * For example, {"body":{"id":7,"state":1}} gives the body string {"id":7,"state":1} and a bean
     * with id 7 and state 1. A message with no body gives a null body object, so bodyStr stays
     * empty and the result is null.
     */
    public static LuckyGodBean getLuckyGodMsgBean(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39464")) {
            return (LuckyGodBean) ipChange.ipc$dispatch("39464", new Object[]{message});
        }
        LuckyGodBean bean = null;
        try {
            JSONObject bodyObject = getBodyObject(message);
            String bodyStr = "";
            if (bodyObject != null) {
                bodyStr = bodyObject.toString();
            }
            if (!TextUtils.isEmpty(bodyStr)) {
                bean = FastJsonTools.deserialize(bodyStr, LuckyGodBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * getJSONObject throws when "body" is missing or is not an object. That exception is caught
     * here, so the method returns null instead of failing.
     */
    private static JSONObject getBodyObject(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39468")) {
            return (JSONObject) ipChange.ipc$dispatch("39468", new Object[]{json});
        }
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json).getJSONObject("body");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
