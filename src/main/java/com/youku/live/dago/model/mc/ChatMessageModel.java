/*
 * Holds one chat message as read by fastjson: an outer record with an id and a widget name wraps a
 * Data payload. The payload's "d" entry travels as a JSON string, which is turned into a nested D
 * object on read and back into text on write. Data's VIP check reuses the static vipInfo rule of
 * the outer class. Each method first asks AndroidInstantRuntime whether its IpChange hook takes
 * the call, and runs its own body only when it does not.
 */
package com.youku.live.dago.model.mc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class ChatMessageModel implements Serializable {
    private static transient IpChange $ipChange;
    public Data data;
    public String msgId;
    public String widgetName;

    public static class D implements Serializable {
        public String did;
    }

    public static class Data implements Serializable {
        private static transient IpChange $ipChange;
        public long aid;
        public long au;
        public long bt;
        public D d;
        public String fl;
        public long i;
        public String id;
        public String m;
        public String nk;
        public long r;
        public long sc;
        public long t;
        public String tid;
        public List<Object> tms;
        public long u;
        public String vipInfo;
        public long yid;

        /**
         * Fastjson uses this getter and setter pair for the "d" key, so the payload carries d as
         * embedded JSON text rather than as a nested object.
         */
        @JSONField(name = "d")
        public String getD() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "32107") ? (String) ipChange.ipc$dispatch("32107", new Object[]{this}) : JSON.toJSONString(this.d);
        }

        @JSONField(name = "d")
        public void setD(String json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32109")) {
                ipChange.ipc$dispatch("32109", new Object[]{this, json});
                return;
            }
            try {
                // A malformed string is only logged, and any earlier d stays in place.
                this.d = JSON.parseObject(json, D.class);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        public boolean isVip() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "32111") ? ((Boolean) ipChange.ipc$dispatch("32111", new Object[]{this})).booleanValue() : ChatMessageModel.isVip(this.vipInfo);
        }

        public boolean compareDid(String did) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32113")) {
                return ((Boolean) ipChange.ipc$dispatch("32113", new Object[]{this, did})).booleanValue();
            }
            // Returns false when d or its did is missing, and also for a null argument, since
            // equals(null) is false.
            return (this.d == null || this.d.did == null) ? false : this.d.did.equals(did);
        }
    }

    public static boolean isVip(String vipInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32119")) {
            return ((Boolean) ipChange.ipc$dispatch("32119", new Object[]{vipInfo})).booleanValue();
        }
        // Only null and exactly "0" count as non-VIP, so "1", "2" and even an empty string return
        // true.
        return vipInfo == null ? false : !vipInfo.equals("0");
    }
}
