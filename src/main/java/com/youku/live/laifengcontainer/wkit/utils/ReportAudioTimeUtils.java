/*
 * Reports how long an audio room took to start playing. reportSecondPlay turns the caller's
 * timings and ids into string values in a map and adds the network type, user id, package name and
 * a device score. It sends the map as one UTAnalytics custom hit on the default tracker and logs
 * the main numbers. It does nothing when context is null. It also clears the shared
 * LiveTimeUtils.firstEnter flag, so the order of reports matters.
 */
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

    public static void reportSecondPlay(Context context, String liveId, String apd, String cid, long loadPageCost, long joinChannelCost, long firstReceivedAudioCost, long firstReceived120AudioCost, long appearTimeCost, long initTime, long firstPacketTime, int signalMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41290")) {
            ipChange.ipc$dispatch("41290", new Object[]{context, liveId, apd, cid, Long.valueOf(loadPageCost), Long.valueOf(joinChannelCost), Long.valueOf(firstReceivedAudioCost), Long.valueOf(firstReceived120AudioCost), Long.valueOf(appearTimeCost), Long.valueOf(initTime), Long.valueOf(firstPacketTime), Integer.valueOf(signalMode)});
            return;
        }
        if (context != null) {
            if (context != null) {
                HashMap hashMap = new HashMap();
                // The first report after firstEnter is set sends "is_frist" as "1" and clears the
                // flag; later reports send "2" until other code sets the flag again.
                if (LiveTimeUtils.firstEnter) {
                    LiveTimeUtils.firstEnter = false;
                    hashMap.put("is_frist", "1");
                } else {
                    hashMap.put("is_frist", "2");
                }
                // Numbers are concatenated with "" because every map value is sent as a string.
                hashMap.put("network", NetWorkUtil.getCurrentNetworkType(context) + "");
                try {
                    // If the user info lookup throws, "uid" is left out and the report is still
                    // sent.
                    hashMap.put("uid", UserInfo.getInstance().getUserInfo().getId());
                } catch (Exception e) {
                }
                hashMap.put("os_type", "Android");
                // liveId, apd and cid are stored as given, including null.
                hashMap.put("liveid", liveId);
                hashMap.put("apd", apd);
                hashMap.put("cid", cid);
                hashMap.put("load_page_cost", loadPageCost + "");
                hashMap.put("join_channel_cost", joinChannelCost + "");
                hashMap.put("first_received_audio_cost", firstReceivedAudioCost + "");
                hashMap.put("first_received_120_audio_cost", firstReceived120AudioCost + "");
                hashMap.put("appear_time_cost", appearTimeCost + "");
                hashMap.put("sdk_channel", context.getPackageName());
                hashMap.put("init_time", initTime + "");
                hashMap.put("first_packet_time", firstPacketTime + "");
                hashMap.put("signal_mode", signalMode + "");
                // phoneScore stays -1 in the log when the score lookup throws, and "phone_score" is then
                // left out of the hit.
                int phoneScore = -1;
                try {
                    // The score comes from the APM preferences under "oldDeviceScore"; the app's
                    // own "device_score" preference is read only when that value is -1, and "-1"
                    // is sent when both are -1.
                    int score = ApmManager.getAppPreferences().getInt("oldDeviceScore", -1);
                    if (score == -1) {
                        score = LFBaseWidget.getApplicationContext().getSharedPreferences("device_score", Context.MODE_PRIVATE).getInt("device_score", -1);
                    }
                    hashMap.put("phone_score", score + "");
                    phoneScore = score;
                } catch (Exception e) {
                }
                // The event name, the numeric event id and the page arguments are fixed constants;
                // the map carries all the measured values.
                UTAnalytics.getInstance().getDefaultTracker().send(new UTOriginalCustomHitBuilder("audio_page_enter_play", 19999, "audio_room_performance_firstplay", "audio_page_enter_play", "", hashMap).build());
                // The log repeats the main timings and the score that was sent.
                LogUtil.i(TAG, "load cost: " + loadPageCost + ", appear cost : " + appearTimeCost + ", init time cost : " + initTime + ", join channel cost : " + joinChannelCost + ", received 120 audio cost : " + firstReceived120AudioCost + ", init time : " + initTime + ", first packet time : " + firstPacketTime + ", signal mode : " + signalMode + ", phone score : " + phoneScore);
            }
        }
    }
}
