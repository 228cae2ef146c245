/*
 * Carries the selected gift board item (gid, pid, tid and count) and converts it to and from a
 * JSON string. toJSONString fills absent ids with defaults, and parse reads the same keys back.
 * Because pid travels under "did" in both directions, the two methods must change together to keep
 * the round trip intact.
 */
package com.youku.live.dago.widgetlib.gift.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class GiftBoardSelectBean implements Serializable {
    private static transient IpChange $ipChange;
    public String gid;
    public String pid;
    public String tid;
    /**
     * Starts at 1 for a new instance, but parse overwrites it with 0 when the JSON has no "num"
     * key.
     */
    public int num = 1;

    public String toJSONString() {
        // When the runtime support check accepts this method id, the call goes to ipc$dispatch and
        // the body below is skipped; the same guard opens every method in these classes.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34762")) {
            return (String) ipChange.ipc$dispatch("34762", new Object[]{this});
        }
        // Every key is always written: a null or empty gid or pid becomes "", and tid becomes "0".
        // For example, gid "12" with null pid and tid gives
        // {"gid":"12","tid":"0","did":"","num":1} (key order follows the JSONObject).
        JSONObject js = new JSONObject();
        if(!TextUtils.isEmpty(gid)){
            js.put("gid", gid);
        }else{
            js.put("gid", "");
        }
        if(!TextUtils.isEmpty(tid)){
            js.put("tid", tid);
        }else{
            js.put("tid", "0");
        }
        // pid is stored under "did", matching parse()
        if(!TextUtils.isEmpty(pid)){
            js.put("did", pid);
        }else{
            js.put("did", "");
        }
        js.put("num", num);
        return js.toString();
    }

    /**
     * A null or empty string returns early and leaves every field unchanged; otherwise all four
     * fields are overwritten.
     */
    public void parse(String str){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34767")) {
            ipChange.ipc$dispatch("34767", new Object[]{this, str});
            return;
        }
        if(TextUtils.isEmpty(str)){
            return;
        }
        // Exceptions thrown when the string is not a JSON object are not caught here.
        JSONObject js = JSON.parseObject(str);
        // Missing keys become null for the strings, so the "0" default that toJSONString writes
        // for tid comes back as "0", not as null.
        gid = js.getString("gid");
        tid = js.getString("tid");
        pid = js.getString("did");
        // getIntValue yields 0 for a missing key, which replaces the default of 1.
        num = js.getIntValue("num");
    }
}
