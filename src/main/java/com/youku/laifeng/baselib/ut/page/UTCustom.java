/*
 * Sends play-start and play-stop tracking events for a live room through UTAgent.utCustomEvent.
 * Player, one eagerly created instance, builds a new string map on each call: fixed playback
 * fields, the room id under both roomid and liveid, channel fields chosen from AppContext, the
 * guid and a fixed spm-cnt. The page name comes from the pageName entry of props, or is empty.
 * playStart lays all props over its map, while playStop sends a duration computed from openTime.
 */
package com.youku.laifeng.baselib.ut.page;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.appmonitor.ut.UTSdkTools;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UTCustom {

    public final static class Player {
        private static transient IpChange $ipChange;
        private static final Player instance = new Player();

        public static Player getInstance() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7947")) {
                return (Player) change.ipc$dispatch("7947", new Object[0]);
            }
            return instance;
        }

        /**
         * outArgs goes to utCustomEvent as its own argument, while the map's outArgs key carries
         * tagId. The duration argument is null for a start event.
         */
        public void playStart(String roomId, String outArgs, String screen_id, String view, String topic_id, String tagId, Map<String, String> props) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7949")) {
                change.ipc$dispatch("7949", new Object[]{this, roomId, outArgs, screen_id, view, topic_id, tagId, props});
                return;
            }
            String pageName = null;
            if (props != null) {
                pageName = props.get("pageName");
            }
            // Covers props being null, lacking pageName, or holding an empty one, so utCustomEvent
            // gets a non-null page name.
            if (TextUtils.isEmpty(pageName)) {
                pageName = "";
            }
            Map<String, String> map = new HashMap<>();
            map.put("live_type", "4");
            map.put("screen_id", screen_id);
            map.put("view", view);
            map.put("video_format", "2");
            map.put("isFeeView\u00a0", "0");
            map.put("topic_id", topic_id);
            map.put("outArgs", tagId);
            map.put("roomid", roomId);
            map.put("liveid", roomId);
            map.put("type", "begin");
            map.put("isp2p", "cdn");
            // Channel source: with AppContext.usePid set, the pid fills both cpsPid and channelid.
            // Otherwise Utils.getDataChannel fills them, but only when an app context exists; with
            // neither, both keys are left out of the event.
            if (AppContext.usePid) {
                map.put("cpsPid", AppContext.getPid());
                map.put("channelid", AppContext.getPid());
            } else if (AppContext.getAppContext() != null) {
                map.put("cpsPid", Utils.getDataChannel());
                map.put("channelid", Utils.getDataChannel());
            }
            // Any Throwable while reading the channel TTID is swallowed, so the event is still
            // sent, only without channelTtid.
            try {
                if (AppContext.getAppContext() != null) {
                    map.put("channelTtid", ChannelUtil.getChannelTTID(AppContext.getAppContext()));
                }
            } catch (Throwable th) {
            }
            map.put("video_ctype", "UGC");
            map.put("play_decoding", "1");
            map.put("package", "com.youku.GarbeTo");
            map.put("playsdk_version", "");
            map.put("guid", Utils.getGUID());
            map.put("spm-cnt", "a2ha4.13588222");
            // Merged last, so a props entry replaces any fixed field with the same key; for
            // example, props {view: "full"} overrides the view argument. The pageName entry itself
            // also lands in the map.
            if (props != null) {
                map.putAll(props);
            }
            UTAgent.utCustomEvent(pageName, 12002, "video_play", outArgs, null, map);
        }

        public void playStop(String roomId, String outArgs, String screen_id, String view, String openTime, String topic_id, String tagId, Map<String, String> props) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7950")) {
                change.ipc$dispatch("7950", new Object[]{this, roomId, outArgs, screen_id, view, openTime, topic_id, tagId, props});
                return;
            }
            String pageName = null;
            if (props != null) {
                pageName = props.get("pageName");
            }
            if (TextUtils.isEmpty(pageName)) {
                pageName = "";
            }
            // Derived from openTime by UTSdkTools.getDiffTimeMillis and sent as the event's
            // duration argument, not as a map field.
            String duration = UTSdkTools.getDiffTimeMillis(openTime);
            Map<String, String> map = new HashMap<>();
            map.put("live_type", "4");
            map.put("screen_id", screen_id);
            map.put("view", view);
            map.put("video_format", "2");
            map.put("isFeeView\u00a0", "0");
            map.put("topic_id", topic_id);
            map.put("outArgs", tagId);
            map.put("roomid", roomId);
            map.put("liveid", roomId);
            // The map matches playStart's apart from type end. Here props is read only for
            // pageName; its other entries are not added to this event.
            map.put("type", "end");
            map.put("isp2p", "cdn");
            if (AppContext.usePid) {
                map.put("cpsPid", AppContext.getPid());
                map.put("channelid", AppContext.getPid());
            } else if (AppContext.getAppContext() != null) {
                map.put("cpsPid", Utils.getDataChannel());
                map.put("channelid", Utils.getDataChannel());
            }
            try {
                if (AppContext.getAppContext() != null) {
                    map.put("channelTtid", ChannelUtil.getChannelTTID(AppContext.getAppContext()));
                }
            } catch (Throwable th) {
            }
            map.put("video_ctype", "UGC");
            map.put("play_decoding", "1");
            map.put("package", "com.youku.GarbeTo");
            map.put("playsdk_version", "");
            map.put("guid", Utils.getGUID());
            map.put("spm-cnt", "a2ha4.13588222");
            UTAgent.utCustomEvent(pageName, 12003, "video_stop", outArgs, duration, map);
        }
    }

    public final static class Property {

    }
}
