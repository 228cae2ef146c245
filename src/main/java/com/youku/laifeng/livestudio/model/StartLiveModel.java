/*
 * Builds the start-live response into a tree of Serializable classes through
 * FastJsonTools.deserialize. The model holds a LiveStartDTO, which carries a capture stream and a
 * start time, and a PlayCtrlInfo, which carries room and screen ids, flags and two CmcuRtcInfo
 * entries. The nested classes hold data only, and transformStartLive is their entry point.
 */
package com.youku.laifeng.livestudio.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;
import java.util.List;

public class StartLiveModel implements Serializable {

    // hot patch dispatch hook
    private static transient IpChange $ipChange;

    public LiveStartDTO liveStartDTO;
    public PlayCtrlInfo playCtrlInfo;


    public static class LiveStartDTO implements Serializable {
        public CaptureStream captureStream;
        public String startTime;

    }

    public static class CaptureStream implements Serializable {

        public long id;
        public long roomId;
        public long fkUser;
        public long fkScreen;
        public long csId;
        public long psId;
        public String alias;
        public int status;
        public String createTime;

    }

    public static class PlayCtrlInfo implements Serializable {

        public String roomId;
        public String screenId;
        public boolean showing;
        public String mcs;
        public CmcuRtcInfo cmcuRtc;
        public CmcuRtcInfo currentUserRtc;
        public int dfi;
        public boolean horizontalScreen;
        public String micStatus;
        public List<String> po;
        public List<Object> tls;

    }

    public static class CmcuRtcInfo implements Serializable {

        public String apd;
        public String cnn;
        public String tk;
        public long ts;
        public String u;
        public String sessionId;
        public String non;
        /**
         * Starts as a ten-slot array of nulls until something assigns it.
         */
        public String[] gslb = new String[10];

    }

    /**
     * With non-null input it returns whatever FastJsonTools.deserialize gives for StartLiveModel.
     */
    public static StartLiveModel transformStartLive(String responseData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47252")) {
            return (StartLiveModel) change.ipc$dispatch("47252", new Object[]{responseData});
        }

        // With null input, the method prints a stack trace and returns null instead of propagating
        // the exception, so callers must check for null.
        if (responseData != null) {
            return FastJsonTools.deserialize(responseData, StartLiveModel.class);
        } else {
            try {
                throw new IllegalArgumentException("Cannot transform a null value");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
