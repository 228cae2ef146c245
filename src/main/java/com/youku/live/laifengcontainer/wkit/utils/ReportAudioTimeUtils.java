package com.youku.live.laifengcontainer.wkit.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.ApmManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.livesdk.util.LiveTimeUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportAudioTimeUtils {
    private static transient IpChange $ipChange;
    public static String TAG = "ReportAudioTimeUtils";

    /**
     * Sends one custom UT hit; a null context sends nothing. All long and int arguments are
     * written as decimal strings.
     */
    public static void reportSecondPlay(Context context, String str, String str2, String str3, long j, long j2, long j3, long j4, long j5, long j6, long j7, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41290")) {
            ipChange.ipc$dispatch("41290", new Object[]{context, str, str2, str3, Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3), Long.valueOf(j4), Long.valueOf(j5), Long.valueOf(j6), Long.valueOf(j7), Integer.valueOf(i)});
            return;
        }
        if (context != null) {
            if (context != null) {
                HashMap hashMap = new HashMap();
                // firstEnter is a shared static flag cleared here. Only the first report after it
                // is set sends "1"; every later report sends "2".
                if (LiveTimeUtils.firstEnter) {
                    LiveTimeUtils.firstEnter = false;
                    hashMap.put("is_frist", "1");
                } else {
                    hashMap.put("is_frist", "2");
                }
                hashMap.put("network", NetWorkUtil.getCurrentNetworkType(context) + "");
                // If looking up the user info throws, "uid" is left out and the report is still
                // sent.
                try {
                    hashMap.put("uid", UserInfo.getInstance().getUserInfo().getId());
                } catch (Exception e) {
                }
                hashMap.put("os_type", "Android");
                hashMap.put("liveid", str);
                hashMap.put("apd", str2);
                hashMap.put("cid", str3);
                hashMap.put("load_page_cost", j + "");
                hashMap.put("join_channel_cost", j2 + "");
                hashMap.put("first_received_audio_cost", j3 + "");
                hashMap.put("first_received_120_audio_cost", j4 + "");
                hashMap.put("appear_time_cost", j5 + "");
                hashMap.put("sdk_channel", context.getPackageName());
                hashMap.put("init_time", j6 + "");
                hashMap.put("first_packet_time", j7 + "");
                hashMap.put("signal_mode", i + "");
                // i2 stays -1 in the log when the score lookup throws, and "phone_score" is then
                // left out of the hit.
                int i2 = -1;
                try {
                    int i3 = ApmManager.getAppPreferences().getInt("oldDeviceScore", -1);
                    if (i3 == -1) {
                        // This falls back to the "device_score" preference only when the first
                        // source returns -1. If both return -1, "-1" is sent.
                        i3 = LFBaseWidget.getApplicationContext().getSharedPreferences("device_score", 0).getInt("device_score", -1);
                    }
                    hashMap.put("phone_score", i3 + "");
                    i2 = i3;
                } catch (Exception e2) {
                }
                UTAnalytics.getInstance().getDefaultTracker().send(new UTOriginalCustomHitBuilder("audio_page_enter_play", 19999, "audio_room_performance_firstplay", "audio_page_enter_play", "", hashMap).build());
                LogUtil.i(TAG, "load cost: " + j + ", appear cost : " + j5 + ", init time cost : " + j6 + ", join channel cost : " + j2 + ", received 120 audio cost : " + j4 + ", init time : " + j6 + ", first packet time : " + j7 + ", signal mode : " + i + ", phone score : " + i2);
            }
        }
    }
}
