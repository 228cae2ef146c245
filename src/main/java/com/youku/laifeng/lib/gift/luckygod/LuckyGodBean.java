/*
 * Turns lucky-god JSON from the server into a LuckyGodBean, either from the whole response text or
 * from its nested "body" object. Both factory methods return null instead of throwing when the
 * input is empty, malformed or cannot be mapped. getLuckyGodMsgBean goes through getBodyObject and
 * turns that object back into text before mapping it onto the public fields.
 */
package com.youku.laifeng.lib.gift.luckygod;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public fields let FastJsonTools map JSON keys of the same name straight onto them.
 */
public class LuckyGodBean implements Serializable {
    private static transient IpChange $ipChange;

    public long roomId;
    public long giftId;
    public String appName;
    public int state;
    public long anchorId;
    public String anchorName;
    public String desc;
    public long num;
    public long showTime;//广播存在的秒数
    public long id;
    public long screenId;
    public long remaindTime;//活动剩余的秒数
    public long uid;//当前用户id
    public long giftNum;//礼物个数
    public long rewardCoins;//本次转盘获得的奖池金额
    public long coins;//当前用户的奖励金额
    public long angelGiftId;//天使礼物礼物id
    public String nickName;
    /**
     * Names listed by the result dialog; null or empty means there is nobody to show.
     */
    public List<String> userList;

    public static LuckyGodBean getLuckyGodBean(String response) {
        IpChange ipChange = $ipChange;
        // When the runtime holds a replacement for this method, the call is forwarded to it and
        // the body below is skipped; most methods in these files open with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "18061")) {
            return (LuckyGodBean) ipChange.ipc$dispatch("18061", new Object[]{response});
        }

        LuckyGodBean obj = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                // Any parse exception is caught below, so a bad payload gives null rather than a
                // crash and callers must null-check.
                obj = FastJsonTools.deserialize(response, LuckyGodBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static LuckyGodBean getLuckyGodMsgBean(String response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18062")) {
            return (LuckyGodBean) ipChange.ipc$dispatch("18062", new Object[]{response});
        }

        LuckyGodBean obj = null;
        try {
            // Starting empty means a missing body skips deserialization and the method returns
            // null.
            String body = "";
            JSONObject jor = getBodyObject(response);
            if (jor != null) {
                // Turning the body back into a string hands FastJsonTools only the inner object;
                // for example {"body":{"giftId":5}} becomes {"giftId":5} before mapping.
                body = jor.toString();
            }
            if (!TextUtils.isEmpty(body)) {
                obj = FastJsonTools.deserialize(body, LuckyGodBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static JSONObject getBodyObject(String response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18063")) {
            return (JSONObject) ipChange.ipc$dispatch("18063", new Object[]{response});
        }

        JSONObject jor = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                // Throws when the text is not JSON or has no object under "body"; both catch paths
                // leave jor null.
                jor = new JSONObject(response).getJSONObject("body");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jor;
    }

}
