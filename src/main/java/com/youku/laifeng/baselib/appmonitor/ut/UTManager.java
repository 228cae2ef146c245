/*
 * Collects the app's analytics reporting into static nested classes, one per screen or feature,
 * with no instances or fields of UTManager's own. Page-view wrappers hand an Activity straight to
 * UTAgent's page appear and disappear calls. The video and live reporters build a string property
 * map from AppContext, Utils, SdkChannel and ChannelUtil, merge the caller's page properties last,
 * and pass the result to UTAgent.utCustomEvent. The home exposure methods tag list views through
 * UTAgent. PLAYER keeps its start time on the UTSdkTools singleton, so its begin call has to come
 * before its end call for the duration to mean anything.
 */
package com.youku.laifeng.baselib.appmonitor.ut;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.AMapLocationTools;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Deprecated, so every call site compiles with a warning, but calls still behave as described on
 * each nested class. Every member is static, so callers reach a method as
 * UTManager.Group.method(...) without creating any object.
 */
@Deprecated
public class UTManager {

    /**
     * Account reports. The one method builds its map from a fixed spm plus the caller's id.
     */
    public static class AccountTrack {
        /**
         * Starts a fresh map on each call, so no value carries over between reports. A null midjia
         * is stored as a null value, because HashMap accepts null values.
         */
        public static void reportUserIdEvent(String midjia) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.10136100.9774391.10193");
            config.put("mid", midjia);
        }
    }

    /**
     * Publish report for a finished short video. Its numeric inputs are recorded as text.
     */
    public static class VideoPublishTrack {
        /**
         * Each number becomes its decimal text by string concatenation. For example, duration
         * 15000 becomes "15000" and an effectId of -1 stays "-1"; no unit conversion is applied.
         */
        public static void reportVideoPublish(long duration, int count, long musicId, int effectId,
                                              int videoSource) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2o.8991628.5098386.8943");
            config.put("duration", "" + duration);
            config.put("count", "" + count);
            config.put("music_id", "" + musicId);
            config.put("effect_id", "" + effectId);
            config.put("video_source", "" + videoSource);
        }
    }

    /**
     * Recharge page reports, keyed by the amount the user picked.
     */
    public static class RechargeTrack {
        /**
         * The money string goes in unchanged, so any formatting, such as "6" versus "6.00", is the
         * caller's choice; null is stored as a null value.
         */
        public static void reportMoneyClick(String money) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.10423398.page_laifengrecharge_moneyclick");
            config.put("money", money);
        }
    }

    /**
     * Guard-list reports for the live room. Only the list-button click carries any key.
     */
    public static class GuardTrack {
        /**
         * Carries only the fixed spm key, with no room or user data attached.
         */
        public static void reportGuardListClick() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.10423142.lnteraction.guardlistbutton");
        }

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }
    }

    /**
     * Six slot reporters that differ only in their fixed spm. Each reads the channel id fresh from
     * Utils.getDataChannel() at call time, so a channel change shows up on the next report without
     * any reset.
     */
    public static class ChannelTrack {
        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }

        public static void reportChannelSlot1() {
            final Map<String, String> config = new HashMap<String, String>();
            // The spm suffixes do not rise with the slot number: slot 1 ends in 7931 and slot 3
            // ends in 7929. A slot's spm therefore has to come from its own method and cannot be
            // computed from the slot index.
            config.put("spm", "a2h2k.8622677.4001250.7931");//频道的第1个坑位
            config.put("channelId", Utils.getDataChannel());//频道的id
        }

        public static void reportChannelSlot2() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.8622677.4001250.7932");//频道的第2个坑位
            config.put("channelId", Utils.getDataChannel());//频道的id
        }

        public static void reportChannelSlot3() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.8622677.4001250.7929");//频道的第3个坑位
            config.put("channelId", Utils.getDataChannel());//频道的id
        }

        public static void reportChannelSlot4() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.8622677.4001250.7928");//频道的第4个坑位
            config.put("channelId", Utils.getDataChannel());//频道的id
        }

        public static void reportChannelSlot5() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.8622677.4001250.7930");//频道的第5个坑位
            config.put("channelId", Utils.getDataChannel());//频道的id
        }

        public static void reportChannelSlot6() {
            final Map<String, String> config = new HashMap<String, String>();
            // Slot 6 uses a suffix outside the run shared by the other five, which is one more
            // reason the values are listed one by one.
            config.put("spm", "a2h2k.8622677.4001250.9010");//频道的第6个坑位
            config.put("channelId", Utils.getDataChannel());//频道的id
        }
    }

    public static class MiscTrack {

        public static void reportMiscEvent1() {
        }

        public static void reportMiscEvent2() {
        }
    }

    /**
     * Three play reporters that share one property layout: playStart, reportPlayEvent and
     * playStop. They differ in their event id (12002, 12030, 12003), in how the event name is
     * formed, and in a few keys such as "type", "view" and "live_broadcastclass". A change to a
     * shared key has to be made in all three copies and in LiveTrack.reportLiveEvent.
     */
    public static class VideoTrack {
        /**
         * Reports the start of a playback under event id 12002. UTAgent receives the page name,
         * the built event name, an empty string and null, plus the property map.
         */
        public static void playStart(String roomId, String eventType, String screen_id, String view,
                                     String topicId, String outArgs, Map<String, String> pageProperties) {
            // The page name comes only from the "pageName" entry of pageProperties; there is no
            // separate argument for it.
            String pageName = null;
            if (pageProperties != null) {
                pageName = pageProperties.get("pageName");
            }

            // TextUtils.isEmpty is true for both null and "". Either way the name becomes "", so
            // the concatenation below never produces "null_video_play".
            if (TextUtils.isEmpty(pageName)) {
                pageName = "";
            }
            // For example, pageName "page_a" gives "page_a_video_play", and with no page name the
            // event is just "_video_play".
            String eventName = pageName + "_video_play";
            final Map<String, String> config = new HashMap<String, String>();
            config.put("live_type", "7");
            // Null arguments such as a missing screen_id or view are stored as null values in the
            // map rather than being skipped.
            config.put("screen_id", screen_id);
            config.put("view", view);
            config.put("video_format", "2");
            config.put("isFeeView\u00a0", "0");
            config.put("topic_id", topicId);
            config.put("outArgs", outArgs);
            // The room id fills both roomid and liveid, so the two keys start out identical; only
            // an entry in pageProperties can change either one.
            config.put("roomid", roomId);
            config.put("liveid", roomId);
            config.put("type", "begin");
            config.put("isp2p", "cdn");
            // When the shared AppContext.usePid flag is set, both channel keys take
            // AppContext.getPid(). Otherwise both take Utils.getDataChannel(), but only if an
            // application context exists. With usePid false and no context, neither cpsPid nor
            // channelid is present.
            if (AppContext.usePid) {
                config.put("cpsPid", AppContext.getPid());
                config.put("channelid", AppContext.getPid());
            } else if (AppContext.getContext() != null) {
                config.put("cpsPid", Utils.getDataChannel());
                config.put("channelid", Utils.getDataChannel());
            }
            // Any Throwable from looking up the ttid is swallowed. A failure there leaves
            // channelTtid out but still lets the event be sent, and the null-context check skips
            // the lookup before a context is set.
            try {
                if (AppContext.getContext() != null) {
                    config.put("channelTtid", ChannelUtil.getTtid(AppContext.getContext()));
                }
            } catch (Throwable e) {
            }
            // Fixed values that the three VideoTrack reports share. Utils.getGUID() is read on
            // every call.
            config.put("video_ctype", "UGC");
            config.put("play_decoding", "1");
            config.put("package", "com.youku.GarbeTo");
            config.put("playsdk_version", "");
            config.put("guid", Utils.getGUID());

            // spm-cnt is set by the first SdkChannel check that matches, tried in the order shown.
            // If none matches, or there is no context, the key is left out rather than given a
            // default.
            if (AppContext.getContext() != null) {
                if (SdkChannel.isGarbeto(AppContext.getContext())) {
                    config.put("spm-cnt", "a2ha4.13588222");
                } else if (SdkChannel.isYouku(AppContext.getContext())) {
                    config.put("spm-cnt", "a2h0m.room");
                } else if (SdkChannel.isUC(AppContext.getContext())) {
                    config.put("spm-cnt", "uclive.room");
                } else if (SdkChannel.isXiami(AppContext.getContext())) {
                    config.put("spm-cnt", "a2o2q.room");
                }
            }
            // Present in the start and stop reports but absent from reportPlayEvent.
            config.put("live_broadcastclass", "3");
            config.put("play_type", "1");

            // Merged last on purpose, so any key the caller supplies replaces the fixed one above.
            // For example, a "screen_id" in pageProperties wins over the screen_id argument, and
            // the "pageName" entry itself is also copied into the map.
            if (pageProperties != null) {
                config.putAll(pageProperties);
            }
            // The map is handed to UTAgent together with the page name, the event id, the built
            // event name, an empty string and null, and this method does nothing with it
            // afterwards.
            UTAgent.utCustomEvent(pageName, 12002, eventName, "", null, config);
        }

        /**
         * Reports a play-related event whose kind the caller chooses, under event id 12030. The
         * name is the page name, an underscore and the room id, and eventType and viewId go
         * through as UTAgent's fourth and fifth arguments.
         */
        public static void reportPlayEvent(String roomId, String eventType, String screen_id,
                                           String viewId, String topicId, String outArgs,
                                           Map<String, String> pageProperties) {
            String pageName = null;
            if (pageProperties != null) {
                pageName = pageProperties.get("pageName");
            }

            // Unlike playStart, a missing page name falls back to a fixed non-empty default, and
            // that default then forms the prefix of the event name.
            if (TextUtils.isEmpty(pageName)) {
                pageName = "page_youkulive";
            }
            // For example, pageName "p" and roomId "88" give "p_88". A null roomId gives "p_null",
            // since Java string concatenation prints null that way.
            String eventName = pageName + "_" + roomId;
            // This layout leaves out "view", "type" and "live_broadcastclass", which the start and
            // stop reports carry. pageProperties can still add them.
            final Map<String, String> config = new HashMap<String, String>();
            config.put("live_type", "7");
            config.put("screen_id", screen_id);
            config.put("video_format", "2");
            config.put("isFeeView\u00a0", "0");
            config.put("topic_id", topicId);
            config.put("outArgs", outArgs);
            config.put("roomid", roomId);
            config.put("liveid", roomId);
            config.put("isp2p", "cdn");
            // Same channel-key rule as playStart: usePid wins; otherwise the data channel is used
            // only when a context exists.
            if (AppContext.usePid) {
                config.put("cpsPid", AppContext.getPid());
                config.put("channelid", AppContext.getPid());
            } else if (AppContext.getContext() != null) {
                config.put("cpsPid", Utils.getDataChannel());
                config.put("channelid", Utils.getDataChannel());
            }
            try {
                if (AppContext.getContext() != null) {
                    config.put("channelTtid", ChannelUtil.getTtid(AppContext.getContext()));
                }
            } catch (Throwable e) {
            }
            config.put("video_ctype", "UGC");
            config.put("play_decoding", "1");
            config.put("package", "com.youku.GarbeTo");
            config.put("playsdk_version", "");
            config.put("guid", Utils.getGUID());

            if (AppContext.getContext() != null) {
                if (SdkChannel.isGarbeto(AppContext.getContext())) {
                    config.put("spm-cnt", "a2ha4.13588222");
                } else if (SdkChannel.isYouku(AppContext.getContext())) {
                    config.put("spm-cnt", "a2h0m.room");
                } else if (SdkChannel.isUC(AppContext.getContext())) {
                    config.put("spm-cnt", "uclive.room");
                } else if (SdkChannel.isXiami(AppContext.getContext())) {
                    config.put("spm-cnt", "a2o2q.room");
                }
            }
            config.put("play_type", "1");

            // Caller properties override the fixed keys here too, so the result depends on the
            // merge coming after every put above.
            if (pageProperties != null) {
                config.putAll(pageProperties);
            }
            // Unlike playStart, the fourth and fifth arguments are the caller's eventType and
            // viewId rather than an empty string and null.
            UTAgent.utCustomEvent(pageName, 12030, eventName, eventType, viewId, config);
        }

        /**
         * Reports the end of a playback under event id 12003, mirroring playStart with type "end".
         * Its fifth UTAgent argument is the elapsed-time text rather than null.
         */
        public static void playStop(String roomId, String eventType, String screen_id, String view,
                                    String startTime, String topicId, String outArgs,
                                    Map<String, String> pageProperties) {
            String pageName = null;
            if (pageProperties != null) {
                pageName = pageProperties.get("pageName");
            }

            if (TextUtils.isEmpty(pageName)) {
                pageName = "";
            }
            // For example, pageName "page_a" gives "page_a_video_stop"; an empty page name gives
            // "_video_stop".
            String eventName = pageName + "_video_stop";
            // The elapsed text is computed at this point from the caller's startTime string, so
            // the caller is responsible for keeping the start value from the matching playStart.
            String diffTimeMillis = UTSdkTools.getDiffTimeMillis(startTime);
            final Map<String, String> config = new HashMap<String, String>();
            config.put("live_type", "7");
            config.put("screen_id", screen_id);
            config.put("view", view);
            config.put("video_format", "2");
            config.put("isFeeView\u00a0", "0");
            config.put("topic_id", topicId);
            config.put("outArgs", outArgs);
            config.put("roomid", roomId);
            config.put("liveid", roomId);
            // The only key whose value differs from playStart's fixed set.
            config.put("type", "end");
            config.put("isp2p", "cdn");
            if (AppContext.usePid) {
                config.put("cpsPid", AppContext.getPid());
                config.put("channelid", AppContext.getPid());
            } else if (AppContext.getContext() != null) {
                config.put("cpsPid", Utils.getDataChannel());
                config.put("channelid", Utils.getDataChannel());
            }
            try {
                if (AppContext.getContext() != null) {
                    config.put("channelTtid", ChannelUtil.getTtid(AppContext.getContext()));
                }
            } catch (Throwable e) {
            }
            config.put("video_ctype", "UGC");
            config.put("play_decoding", "1");
            config.put("package", "com.youku.GarbeTo");
            config.put("playsdk_version", "");
            config.put("guid", Utils.getGUID());

            if (AppContext.getContext() != null) {
                if (SdkChannel.isGarbeto(AppContext.getContext())) {
                    config.put("spm-cnt", "a2ha4.13588222");
                } else if (SdkChannel.isYouku(AppContext.getContext())) {
                    config.put("spm-cnt", "a2h0m.room");
                } else if (SdkChannel.isUC(AppContext.getContext())) {
                    config.put("spm-cnt", "uclive.room");
                } else if (SdkChannel.isXiami(AppContext.getContext())) {
                    config.put("spm-cnt", "a2o2q.room");
                }
            }
            config.put("live_broadcastclass", "3");
            config.put("play_type", "1");

            // Merged after the fixed keys, as in playStart, so the caller can override "type" or
            // any other key.
            if (pageProperties != null) {
                config.putAll(pageProperties);
            }
            // The elapsed text from UTSdkTools goes through as UTAgent's fifth argument, with an
            // empty fourth argument.
            UTAgent.utCustomEvent(pageName, 12003, eventName, "", diffTimeMillis, config);
        }
    }

    /**
     * Live-room reports. They use live_type "4" where the VideoTrack reports use "7".
     */
    public static class LiveTrack {
        /**
         * Unlike VideoTrack.reportPlayEvent, the event name passed to UTAgent is the room id
         * itself with no page prefix. The page name reaches UTAgent only as its first argument.
         */
        public static void reportLiveEvent(String roomId, String eventType, String screen_id,
                                           String viewId, String videoId, String requestId,
                                           Map<String, String> pageProperties) {
            String pageName = null;
            if (pageProperties != null) {
                pageName = pageProperties.get("pageName");
            }

            if (TextUtils.isEmpty(pageName)) {
                pageName = "page_youkulive";
            }
            // Unlike the VideoTrack reports, this map has no "view", "type", "live_broadcastclass"
            // or "play_type" key unless pageProperties adds one.
            final Map<String, String> config = new HashMap<String, String>();
            config.put("live_type", "4");//直播去的页面使用常量 4
            config.put("screen_id", screen_id);//直播间的系统的大小屏，取值点播的逻辑
            config.put("video_format", "2");//直播去固定为常量 2
            config.put("isFeeView\u00a0", "0");//“0”，UT统一这么上报
            config.put("topic_id", videoId);//传id
            config.put("outArgs", requestId);//传requestId
            config.put("roomid", roomId);//传roomid
            config.put("liveid", roomId);//另外还一个liveid  这个上报vid  直播间是固定id

            config.put("isp2p", "cdn");//常量cdn
            // The shared AppContext flag is read once into this local, so both channel keys are
            // filled from the same decision.
            final boolean isSybersecurity = AppContext.usePid;
            if (isSybersecurity) {
                config.put("cpsPid", AppContext.getPid());//ChannelId
                config.put("channelid", AppContext.getPid());//ChannelId
            } else if (AppContext.getContext() != null) {
                config.put("cpsPid", Utils.getDataChannel());//ChannelId
                config.put("channelid", Utils.getDataChannel());//ChannelId
            }
            try {
                if (AppContext.getContext() != null) {
                    config.put("channelTtid", ChannelUtil.getTtid(AppContext.getContext()));//ChannelType
                }
            } catch (Throwable e) {
            }
            config.put("video_ctype", "UGC");//固定常量
            config.put("play_decoding", "1");//播放的解码类型，根本这个字段表示是硬解解码还是软解解码， 点播 1
            config.put("package", "com.youku.GarbeTo");//包名
            config.put("playsdk_version", "");//播放器版本号
            config.put("guid", Utils.getGUID());//GUID

            // Same first-match order of SdkChannel checks as in VideoTrack. No match, or no
            // context, leaves spm-cnt out.
            if (AppContext.getContext() != null) {
                if (SdkChannel.isGarbeto(AppContext.getContext())) {
                    config.put("spm-cnt", "a2ha4.13588222");//传应用的区分
                } else if (SdkChannel.isYouku(AppContext.getContext())) {
                    config.put("spm-cnt", "a2h0m.room");//传应用的区分
                } else if (SdkChannel.isUC(AppContext.getContext())) {
                    config.put("spm-cnt", "uclive.room");//传应用的区分
                } else if (SdkChannel.isXiami(AppContext.getContext())) {
                    config.put("spm-cnt", "a2o2q.room");//传应用的区分
                }
            }

            // Caller properties are merged last, so they replace any fixed key above with the same
            // name.
            if (pageProperties != null) {
                config.putAll(pageProperties);
            }
            // Uses the same event id, 12030, as VideoTrack.reportPlayEvent, with roomId as the
            // event name and eventType and viewId as the next two arguments.
            UTAgent.utCustomEvent(pageName, 12030, roomId, eventType, viewId, config);
        }

        /**
         * Records the room under live_id, not the roomid and liveid pair that reportLiveEvent
         * uses, and adds a fixed spm_url. The spman and tid arguments fill topic_id and outArgs.
         */
        public static void reportLiveStatus(String roomID, String Type, String screen_id, String view,
                                            String spman, String tid) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm_url", "a2h29.8292485");
            config.put("live_type", "4");//直播去的页面使用常量 4
            config.put("screen_id", screen_id);//直播间的系统的大小屏，取值点播的逻辑
            config.put("view", view);//上报该Activity的上一级的Activity
            config.put("video_format", "2");//直播去固定为常量 2
            config.put("isFeeView\u00a0", "0");//“0”，UT统一这么上报
            config.put("topic_id", spman);//传id
            config.put("outArgs", tid);//传requestId
            config.put("live_id", roomID);//传roomid

        }

        /**
         * Builds the same keys as reportLiveStatus. The extra mtStartTime is passed to
         * UTSdkTools.getDiffTimeMillis before the map is built.
         */
        public static void reportLiveStatusEnd(String roomID, String Type, String screen_id, String view,
                                               String mtStartTime, String spman, String tid) {
            UTSdkTools.getDiffTimeMillis(mtStartTime);
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm_url", "a2h29.8292485");
            config.put("live_type", "4");//直播去的页面使用常量 4
            config.put("screen_id", screen_id);//直播间的系统的大小屏，取值点播的逻辑
            config.put("view", view);//上报该Activity的上一级的Activity
            config.put("video_format", "2");//直播去固定为常量 2
            config.put("isFeeView\u00a0", "0");//“0”，UT统一这么上报
            config.put("topic_id", spman);//传id
            config.put("outArgs", tid);//传requestId
            config.put("live_id", roomID);//传roomid
        }
    }

    public static class PlayFailTrack {

        /**
         * Playback failure report. topid is recorded under vid, and the url and message are stored
         * as given, with null kept as a null value.
         */
        public static void reportPlayFailure(String topid, String code, String url, String errormsg) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm_url", "a2h2o.8329688.3072239.7450");
            config.put("vid", topid);
            config.put("error_code", code);//错误码
            config.put("fail_url", url);
            config.put("err_msg", errormsg);
            // The current wall-clock time in epoch milliseconds, as decimal text taken at this
            // call; for example, 12345 ms becomes "12345".
            config.put("cur_timestamp", String.valueOf(System.currentTimeMillis()));//当前时间戳
        }
    }

    public static class FollowTrack {

        public static void reportFollowClick1() {
        }

        public static void reportFollowClick2() {
        }
    }

    public static class MessageTrack {

        /** The short-video recorder was opened from the publish screens. */
        public static void trackVideoRecordEntry() {
        }

        public static void reportMessageEvent1() {
        }

        public static void reportMessageEvent2() {
        }

        public static void reportMessageEvent3() {
        }

        public static void reportMessageEvent4() {
        }

        public static void reportMessageEvent5() {
        }

        public static void trackFollowClick() {
        }

        public static void trackHistoryClick() {
        }

        public static void trackSetupClick() {
        }

        public static void trackShareClick() {
        }
    }

    /**
     * Session-level reports. Only pageAppear and pageDisappear call into UTAgent.
     */
    public static class SessionTrack {

        /**
         * Forwards the Activity unchanged to UTAgent.utPageAppear, so page naming and timing are
         * decided inside UTAgent.
         */
        public static void pageAppear(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        /**
         * Counterpart of pageAppear; it forwards the same kind of Activity to
         * UTAgent.utPageDisAppear.
         */
        public static void pageDisappear(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void trackFollowClick() {
        }

        public static void trackItemClick() {
        }

        public static void reportActivityExit(Activity activity) {
        }

        public static void reportSessionTap1() {
        }

        public static void reportSessionTap2() {
        }

        public static void reportSessionTap3() {
        }

        public static void reportSessionTap4() {
        }

        /**
         * Records only the fixed session spm, with no user or page data.
         */
        public static void reportSessionStart() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.9423945.6577526.9561");
        }

        public static void reportSessionActivity(Activity activity) {
        }
    }

    public static class ReportTrack {

        public static void reportEvent(String eventName, String viewId, String eventType) {
        }

        public static void reportEventPair(String eventName, String eventType) {
        }
    }

    public static class EventTrack {

        public static void reportEvent(String eventName, String viewId, String eventType) {
        }

        public static void reportEventPair(String eventName, String eventType) {
        }
    }

    /**
     * Music picker reports. The click report attaches the chosen id only when one is given.
     */
    public static class MusicTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }

        /**
         * music_id is added only for a non-empty id, so null or "" leaves the key out instead of
         * storing an empty value.
         */
        public static void reportMusicClick(String musicId) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2o.8496292.3657800.7745");
            if (!TextUtils.isEmpty(musicId)) {
                config.put("music_id", musicId);
            }
        }
    }

    public static class MusicCategoryTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }

        /**
         * Same rule as MusicTrack.reportMusicClick: the category id is added only when
         * TextUtils.isEmpty is false.
         */
        public static void reportMusicCategoryClick(String musicCategoryId) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2o.8496115.3657158.7744");
            if (!TextUtils.isEmpty(musicCategoryId)) {
                config.put("music_category_id", musicCategoryId);
            }
        }

    }

    public static class TabTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }
    }

    public static class HomeTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }

        public static void reportHomeVisit() {
        }
    }

    /** user: the my-attention list and the personal page. */
    public static class MyAttentionTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }

        public static void reportHeadClick() {
        }
    }

    public static class PersonalPageTrack {

        public static void trackShareClick() {
        }

        public static void trackFansRankClick() {
        }
    }

    public static class SettingsTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }
    }

    /**
     * Live-room interaction reports. The builders store the room id, screen id and uuid under
     * names that vary between methods: most use roomId and screenId, while the review, laud, gift
     * and room-screen reports use screen_id or room_id. Copying one method's keys into another
     * therefore changes the field names.
     */
    public static class InteractionTrack {

        public static void privateChatClick(String roomId, String screenId, String uuid) {
        }

        public static void trackPrivateChat(String roomId, String screenId, String uuid) {
        }

        public static void trackPrivateChatWindow(String roomId, String screenId, String uuid) {
        }

        public static void reportGuardClick() {
        }

        public static void reportSlideUp() {
        }

        public static void reportSlideDown() {
        }

        /**
         * reportViptoastClickAlt builds the same spm and the same three keys as this method.
         */
        public static void reportViptoastClick(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.viptoastclick");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportViptoastClickAlt(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.viptoastclick");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteraction1() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8720");
        }

        public static void reportInteraction2() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8698");
        }

        public static void reportInteraction3() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.lnteraction.9012");
        }

        public static void reportInteraction4() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.lnteraction.9013");
        }

        public static void reportInteraction5() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8692");
        }

        public static void reportInteraction6() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8693");
        }

        public static void reportInteraction7() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8695");
        }

        public static void reportInteraction8() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8694");
        }

        public static void reportLiveRewardClick() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.livereward.lingjiang");
        }

        /**
         * The uuid goes under outArgs, which matches the other room reports in this class.
         */
        public static void reportInteractionL(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8682");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        /** room screens: the watcher bar's follow button, its success, and the watcher count. */
        public static void reportFollowClick(String roomId, String screenId, String uuid) {
            reportRoomEvent(roomId, screenId, uuid);
        }

        public static void reportFollowSuccess(String roomId, String screenId, String uuid) {
            reportRoomEvent(roomId, screenId, uuid);
        }

        public static void reportWatcherNumberClick(String roomId, String screenId, String uuid) {
            reportRoomEvent(roomId, screenId, uuid);
        }

        /**
         * Builds a new map on each call with the room id, the screen id and the uuid under
         * outArgs. Unlike the other room reports, it includes no spm.
         */
        private static Map<String, String> reportRoomEvent(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
            return config;
        }

        /**
         * Records the screen under screen_id, unlike most neighbours, which use screenId.
         */
        public static void reportReviewButtonClick(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.ReviewButtonClick");
            config.put("roomId", roomId);
            config.put("screen_id", screenId);
            config.put("outArgs", uuid);
        }

        /**
         * Same key layout as reportReviewButtonClick, differing only in the spm.
         */
        public static void reportLaudButtonClick(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.LaudButtonClick");
            config.put("roomId", roomId);
            config.put("screen_id", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteractionO(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8681");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteractionP(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8683");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteractionQ(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8684");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteractionR(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8685");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteractionS(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8686");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteractionT(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8687");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportInteractionU(String roomId, String screenId, String uuid) {
            final Map<String, String> config = new HashMap<String, String>();

            config.put("spm", "a2h29.8292485.Interaction.8690");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);
        }

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }

        public static void reportRoomScreen(Activity activity, String roomId, String screenId) {
            Map<String, String> anse = new HashMap<String, String>();
            anse.put("room_id", roomId);
            anse.put("screen_id", screenId);
        }

        /**
         * 上报送礼物事件
         *
         * @param roomId     房间id
         * @param screenId   直播间标识
         * @param uuid       该直播接口唯一标识
         * @param giftType   礼物类型
         * @param giftNum    送出礼物个数
         * @param giftid     礼物 id
         * @param giftUnit   送出礼物金额
         * @param combinable 是否连击
         */
        public static void reportGiftSent(String roomId, String screenId, String uuid, int giftType,
                                          long giftNum, long giftid, long giftUnit, boolean combinable) {
            // Builds the gift report with room_id and screen_id keys. The Alt variant uses roomId
            // and screenId instead.
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8689");
            config.put("room_id", roomId);
            config.put("screen_id", screenId);
            config.put("outArgs", uuid);
            // Numbers become decimal text by concatenation: giftNum 5 gives "5" and giftUnit 100
            // gives "100".
            config.put("giftType", giftType + "");
            config.put("giftCount", giftNum + "");
            config.put("giftId", giftid + "");
            config.put("giftCoins", giftUnit + "");
            // String.valueOf(boolean) gives "true" or "false", so the flag is stored as a word
            // rather than as 1 or 0.
            config.put("comboFlag", String.valueOf(combinable));
        }

        /**
         * 上报送礼物事件
         *
         * @param roomId       房间id
         * @param screenId     直播间标识
         * @param uuid         该直播接口唯一标识
         * @param tyGiftType   礼物类型
         * @param tyGiftNum    送出礼物个数
         * @param tyGiftid     礼物 id
         * @param tyGiftUnit   送出礼物金额
         * @param tyCombinable 是否连击
         */
        public static void reportGiftSentAlt(String roomId, String screenId, String uuid,
                                             int tyGiftType, long tyGiftNum, long tyGiftid,
                                             long tyGiftUnit, boolean tyCombinable) {
            // Differs from reportGiftSent only in its spm and in using the roomId and screenId
            // keys. The gift fields are formatted the same way, for example tyGiftNum 2 becomes
            // "2".
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h29.8292485.Interaction.8691");
            config.put("roomId", roomId);
            config.put("screenId", screenId);
            config.put("outArgs", uuid);

            config.put("giftType", tyGiftType + "");
            config.put("giftCount", tyGiftNum + "");
            config.put("giftId", tyGiftid + "");
            config.put("giftCoins", tyGiftUnit + "");
            config.put("comboFlag", String.valueOf(tyCombinable));
        }

        /**
         * Builds a one-key map from the spm that each bag reporter below passes in.
         */
        private static void reportSpmEvent(String item, String spm) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", spm);
        }

        /**
         * Each bag reporter passes its own fixed item name and spm to reportSpmEvent, so adding a
         * new bag action only needs another such pair.
         */
        public static void reportBagEntryClick() {
            //背包入口点击
            reportSpmEvent("page_laifengperliveroom_BagEntryButton_Click", "a2h29.8292485.Interaction.8696");
        }

        public static void reportBagPrizeClick() {
            //背包奖品点击
            reportSpmEvent("page_laifengperliveroom_BagPrizeButton_Click", "a2h29.8292485.Interaction.8699");
        }

        public static void reportBagUseClick() {
            //背包奖品使用
            reportSpmEvent("page_laifengperliveroom_BagUseButton_Click", "a2h29.8292485.Interaction.8700");
        }

        public static void reportBagSendClick() {
            //背包奖品赠送
            reportSpmEvent("page_laifengperliveroom_BagSendButton_Click", "a2h29.8292485.Interaction.8701");
        }

        public static void reportBagPropIconClick() {
            //背包奖品点击查看
            reportSpmEvent("page_laifengperliveroom_BagPropIcon_Click", "a2h29.8292485.Interaction.8702");
        }

        public static void reportActivityEnter2(Activity activity) {
        }

        public static void reportActivityExit2(Activity activity) {
        }
    }

    public static class PanelTrack {

        public static void reportPanelOpen(String panelType, String panelCategory, String roomId) {
        }

        public static void reportPanelAction(String panelID, String panelName, String itemID) {
        }

        public static void reportPanelTab(String panelType, String panelCategory, String roomId) {
        }

        public static void reportPanelButton1() {
        }

        public static void reportPanelButton2() {
        }

        public static void reportPanelButton3() {
        }

        public static void reportPanelButton4() {
        }

        public static void reportPanelButton5() {
        }

        public static void reportPanelButton6() {
        }

        public static void reportPanelButton7() {
        }

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }
    }

    /**
     * Room-level reports. The single room event carries a fixed spm.
     */
    public static class RoomTrack {

        /**
         * Carries only the fixed spm key.
         */
        public static void reportRoomEvent() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "a2h2k.8905734.5241633.9009");
        }

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }
    }

    public static class ProfileTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }
    }

    /**
     * Instant-messaging connection reports. Each success or failure is identified by its own fixed
     * spm.
     */
    public static class ImTrack {

        public static void reportImConnected() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "develop.coolchat.rongyunsuccess");
        }

        /**
         * errorstep is stored as given, with null kept as a null value.
         */
        public static void reportImFailure(String errorstep) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "develop.coolchat.rongyunfail");
            config.put("errorstep", errorstep);
        }

        /**
         * The int becomes text by concatenation, so -3 is stored as "-3".
         */
        public static void reportImStatusError(int errorcode) {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "develop.coolchat.rongyunstatusunconnected");
            config.put("errorcode", errorcode + "");
        }

        public static void reportAccsLoginSuccess() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "develop.coolchat.accsusersuccess");
        }

        public static void reportAccsLoginFailure() {
            final Map<String, String> config = new HashMap<String, String>();
            config.put("spm", "develop.coolchat.accsuserfail");
        }

    }

    public static class SubscribeTrack {
        public SubscribeTrack() {
        }

        public static void reportSubscribeStep1() {
        }

        public static void reportSubscribeStep2() {
        }

        public static void reportSubscribeStep3() {
        }

        public static void reportSubscribeStep4() {
        }

        public static void reportSubscribeStep5() {
        }

        public static void reportSubscribeStep6() {
        }
    }

    /**
     * Paired play reports for the four pages in Anchor. reportPlayBegin stores the start time on
     * UTSdkTools.getInstance(), and reportPlayEnd reads it back, so the pair depends on that one
     * shared field. Two plays that overlap share it too.
     */
    public static class PLAYER {

        /**
         * Builds the play-begin parameters and records the start time on the shared UTSdkTools
         * instance, which reportPlayEnd reads.
         */
        public static void reportPlayBegin(Anchor pageName, String anchorID, String liveId, String tID,
                                           String spmUrl, String vid, String topicId) {
            // Each call starts with an empty map, so nothing from an earlier begin leaks into this
            // one.
            final Map<String, String> config = new HashMap<String, String>();
            String spmUrl1 = "";
            // The spm_url is chosen from the Anchor with ==, which works because enum constants
            // are single instances. A null pageName leaves it as "", and that empty value is still
            // put into the map.
            if (pageName == Anchor.ATTENTION) {
                spmUrl1 = "a2h2k.8296273";
            } else if (pageName == Anchor.PERSONAL) {
                spmUrl1 = "a2h2k.8319791";
            } else if (pageName == Anchor.MY) {
                spmUrl1 = "a2h2k.8328770";
            } else if (pageName == Anchor.DETAIL) {
                spmUrl1 = "a2h2o.8303066.2961616";
            }

            config.put("pid", "8d02c2e207162307");//预定id，日志使用唯一标示的-
            config.put("spm_url", spmUrl1);
            config.put("package", "com.youku.crazytogether");//包名
            config.put("play_types", "net");//播放的类型  页面传递 (这个字段是开放给第三方的，可能存在播放类型在本平台有，但是开放的没有) 本地这里不区分
            config.put("video_ctype", "UGC");//固定常量
            config.put("type", "begin");//固定常量
            config.put("video_format", "2");//直播去固定为常量 2
            config.put("play_decoding", "1");//播放的解码类型，根本这个字段表示是硬解解码还是软解解码， 点播 1

            // The bid key takes the spmUrl parameter, while spm_url above takes the value chosen
            // from the Anchor; the two are separate inputs.
            config.put("bid", spmUrl);
            // UTSdkTools supplies extra keys for tID. Because they are merged here, any of them
            // named like a key put above replaces it, and the keys put after this line
            // (play_codes, longitude, latitude, scm, startplaytime) replace any of theirs.
            Map<String, String> tyObject = UTSdkTools.getInstance().getAntiTheftChainParams(tID);
            config.putAll(tyObject);

            config.put("play_codes", vid);//播放码率
            // The coordinates are read from the location tools singleton at call time and
            // converted with String.valueOf, so the text is Java's default rendering of the
            // returned number.
            config.put("longitude", String.valueOf(AMapLocationTools.getInstance().getLongitude()));
            config.put("latitude", String.valueOf(AMapLocationTools.getInstance().getLatitude()));
            config.put("scm", topicId);
            // The start time is stored on the shared UTSdkTools instance so that reportPlayEnd
            // can measure against it. A second reportPlayBegin before the end overwrites it, and
            // the end is then measured from the later start.
            UTSdkTools.getInstance().mPlayStartTimeMillis = System.currentTimeMillis();
            // Stores seconds as a double: milliseconds divided by 1000.0 keeps the fraction, so
            // 12345678901 ms gives 1.2345678901E7. String.valueOf(double) switches to this
            // exponent form for values of 10^7 and above, which covers any current wall-clock
            // time.
            config
                    .put("startplaytime", String.valueOf(((double) UTSdkTools.getInstance()
                            .mPlayStartTimeMillis) / 1000.0));
        }

        /**
         * Reports the end of the play that reportPlayBegin started. Here the anti-theft parameters
         * are looked up by liveId rather than tID, and bid comes from its own parameter.
         */
        public static void reportPlayEnd(Anchor pageName, String anchorID, String mState, String liveId,
                                         @Deprecated String topicId, String bid, String vid) {
            // For example, a stored start of 10000 and a current time of 25000 give 15000 ms. A
            // reportPlayBegin in between would move the start forward and shorten the value.
            long playDurationMillis = System.currentTimeMillis()
                    - UTSdkTools.getInstance().mPlayStartTimeMillis;
            UTSdkTools.getDiffTimeMillis(playDurationMillis);
            final Map<String, String> config = new HashMap<String, String>();
            String spmUrl = "";
            // Same Anchor-to-spm mapping as reportPlayBegin. Both copies have to change together
            // if a page is added.
            if (pageName == Anchor.ATTENTION) {
                spmUrl = "a2h2k.8296273";
            } else if (pageName == Anchor.PERSONAL) {
                spmUrl = "a2h2k.8319791";
            } else if (pageName == Anchor.MY) {
                spmUrl = "a2h2k.8328770";
            } else if (pageName == Anchor.DETAIL) {
                spmUrl = "a2h2o.8303066.2961616";
            }
            config.put("pid", "8d02c2e207162307");//预定id，日志使用唯一标示的-
            config.put("spm_url", spmUrl);
            config.put("package", "com.youku.crazytogether");//包名
            config.put("play_types", "net");//播放的类型  页面传递 (这个字段是开放给第三方的，可能存在播放类型在本平台有，但是开放的没有) 本地这里不区分
            config.put("video_ctype", "UGC");//固定常量
            config.put("type", "end");//固定常量
            config.put("video_format", "2");//直播去固定为常量 2
            config.put("play_decoding", "1");//播放的解码类型，根本这个字段表示是硬解解码还是软解解码， 点播 1

            // Keys put after the anti-theft merge below cannot be replaced by it; play_codes comes
            // before the merge, so a key of that name from UTSdkTools would replace it.
            config.put("play_codes", vid);//播放码率
            config.put("complete", "1");
            config.put("is_initial", "0");//固定常量
            config.put("bid", bid);
            // Merged after the fixed keys, so a same-named key from UTSdkTools replaces values
            // such as "type" or "complete".
            Map<String, String> tyObject = UTSdkTools.getInstance().getAntiTheftChainParams(liveId);
            config.putAll(tyObject);

            config.put("longitude", String.valueOf(AMapLocationTools.getInstance().getLongitude()));
            config.put("latitude", String.valueOf(AMapLocationTools.getInstance().getLatitude()));
            // Repeats the stored start in seconds, in the same exponent form as reportPlayBegin.
            // The begin and end of one play therefore carry the same value unless another begin
            // ran between them.
            config
                    .put("startplaytime", String.valueOf(((double) UTSdkTools.getInstance()
                            .mPlayStartTimeMillis) / 1000.0));
            // Reads the clock again, so this value can be a few milliseconds later than the moment
            // used for playDurationMillis above.
            config.put("end_play_time", String.valueOf(((double) System.currentTimeMillis()) / 1000.0));
        }

        /**
         * Selects spm_url in both PLAYER reports. ATTENTION, PERSONAL, MY and DETAIL each map to
         * one fixed value, and a new constant without a branch in both methods would get an empty
         * spm_url.
         */
        public enum Anchor {
            ATTENTION, PERSONAL, MY, DETAIL
        }
    }

    public static class GuideTrack {

        public static void reportActivityEnter(Activity activity) {
        }

        public static void reportActivityExit(Activity activity) {
        }
    }

    /** The live room's pages: page appear and disappear of the actor's pre-show page, and its start click. */
    public static class LIVE_ROOM {
        /**
         * Forwards the Activity to UTAgent.utPageAppear. The pause method below forwards it to
         * utPageDisAppear, so the pair brackets one visible period of the page.
         */
        public static void pv_page_laifengperliveprepare_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        /**
         * Disappear half of the pair; it passes the Activity straight through.
         */
        public static void pv_page_laifengperliveprepare_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void page_laifengperliveprepare_onClickStart(String topicId) {
        }
    }

    /** Page appear and disappear of the personal page, and its clicks. */
    public static class PERSONAL {
        /**
         * Same forwarding as the other pv_onResume wrappers. Only which wrapper the caller picks
         * distinguishes the pages, since the Activity is the sole input.
         */
        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void laifengpersonal_follownumberclick() {
        }

        public static void laifengpersonal_fansnumberclick() {
        }

        public static void laifengpersonal_privateletterclick() {
        }

        public static void laifengpersonal_followbuttonclick() {
        }

        public static void laifengpersonal_visionbuttonclick() {
        }

        public static void laifengpersonal_signinclick() {
        }

        public static void laifengpersonal_fansclick() {
        }

        public static void laifengpersonal_more() {
        }

        public static void laifengpersonal_moreshareclick() {
        }

        public static void page_laifengpersonal_coolcallRechargeclick() {
        }

        public static void page_laifengpersonal_infomationclick() {
        }

        public static void page_laifengpersonal_intomytskill(String userId) {
        }

        public static void page_laifengpersonal_intovisitskill(String userId) {
        }
    }

    public static class COOLCHAT_CUSTOM {
        public static void page_coolchat_custom_cool_button_net_status(int imStatus, int accsStatus) {
        }

        public static void page_coolchat_custom_cool_homepage_net_status(int imStatus, int accsStatus) {
        }
    }

    /** Page appear and disappear of the login page, and its clicks. */
    public static class LOGIN {
        /**
         * Login page appear; the Activity goes unchanged to UTAgent.utPageAppear.
         */
        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void page_laifenglogin_login() {
        }

        public static void page_laifenglogin_register() {
        }

        public static void page_laifenglogin_qq() {
        }

        public static void page_laifenglogin_weixin() {
        }

        public static void page_laifenglogin_weibo() {
        }
    }

    /** Exposure of the home lists' items, through the UT exposure tags. */
    public static class HOME_EXPOSURE {
        /**
         * Shorter form that passes a null outArgs, so the tag's map carries only spm and index.
         */
        public static void setExposureTag(String spmA, String spmB, String spmC, String spmD, View view,
                                          String index, int position) {
            // Delegates to the eight-argument overload, so both forms build the same spm and id
            // strings.
            setExposureTag(spmA, spmB, spmC, spmD, view, index, position, null);
        }

        public static void setExposureTag(String spmA, String spmB, String spmC, String spmD, View view,
                                          String index, int position, String outArgs) {
            Map<String, String> ctrlMap = new HashMap<String, String>();
            // Joins the four spm parts with dots, so "a", "b", "c", "d" give "a.b.c.d". A null
            // part becomes the text "null" through concatenation.
            ctrlMap.put("spm", spmA + "." + spmB + "." + spmC + "." + spmD);
            ctrlMap.put("index", index);
            // outArgs is added only when it is non-null; an empty string is still added.
            if (outArgs != null) {
                ctrlMap.put("outArgs", outArgs);
            }
            // The second argument is spmB alone, and the third joins spmC, spmD and the list
            // position with underscores. For example, "c", "d" and 3 give "c_d_3", so the string
            // differs for each position in the list.
            UTAgent.setExposureTag(view, spmB, spmC + "_" + spmD + "_" + position, ctrlMap);
        }

        /**
         * Forwards straight to UTAgent.refreshExposureData, with no arguments of its own.
         */
        public static void refreshExposureData() {
            UTAgent.refreshExposureData();
        }
    }

    public static class HOME_LOCAL_AREA {
        public static void page_garbeto_city_ranking_exposure(View view, String index, int position) {
        }

        public static void page_garbeto_city_show(String uid, String cityId) {
        }

        public static void page_garbeto_city_contentclick(String outArgs, int position) {
        }

        public static void page_garbeto_city_popup_selectlocationclick() {
        }

        public static void page_garbeto_local_city() {
        }

        public static void page_garbeto_hot_city() {
        }

        public static void page_garbeto_big_area() {
        }

        public static void page_garbeto_other_area() {
        }
    }

    /**
     * Page appear and disappear for a home page, plus its usage reports.
     */
    public static class HOME_WEEX {
        /**
         * Forwards the Activity to UTAgent.utPageAppear; pv_onPause below is its disappear
         * counterpart.
         */
        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void page_garbeto_weex_used() {
        }

        public static void page_garbeto_weex_used_fail() {
        }
    }

    public static class WeexMonitor {
        public static void reportLoadFinished() {
        }

        public static void reportLoadFailed() {
        }

        public static void markDowngrade() {
        }

        public static void commit() {
        }
    }

    public static class LocationPopup {
        public static void expose() {
        }

        public static void clickClose() {
        }
    }

    public static class Home {
        public static void onProxyItemClick(String position) {
        }

        public static void onProxyMoreClick(String id) {
        }
    }

    public static class LobbyTracker {
        public static void clickItem(String outArgs, int position) {
        }
    }

    public static class LocalArea {
        public static void clickRanking(int position) {
        }
    }

    public static class SubCategory {
        public static void clickCategory(String categoryId) {
        }
    }

    public static class ShareTrack {
        public static void reportShareEvent(String userId, String anchorId, String roomId) {
        }

        /** room screens: a share from the watcher bar, by user and room. */
        public static void reportShareEventPair(String userId, String roomId) {
        }
    }

    /** Short-video recording: one recorded clip, and the merge of the clips into one video. */
    public static class VideoRecord {
        public static void trackRecord(int code, float speed, String filterName) {
        }

        public static void trackMerge(int code, long musicDuration, int clipCount, long costTime) {
        }
    }

    /** Video editing: one transcode of a clip (result code, size, length and time taken). */
    public static class TranscodeStat {
        public static void report(int code, int videoWidth, int videoHeight, long videoDuration, long costTime) {
        }
    }

    /** Short-video effects: an effect applied to a video, and the reversed-video effect. */
    public static class VIDEO_MAKER {
        public static void videoEffect(int code, int effectType) {
        }

        public static void videoReverse(int code, int videoWidth, int videoHeight, long videoDuration, long costTime) {
        }
    }

    /** Short-video publishing: the publish page, a published video, and a cancelled or failed upload. */
    public static class VIDEO_RELEASE {
        /**
         * Publish page appear; it pairs with pv_onPause, which calls UTAgent.utPageDisAppear.
         */
        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void page_laifengvideo_releaseClick(String musicId, String vid, String bid, String longitude,
                                                         String latitude, String topicId, String topicName) {
        }

        public static void page_laifengvideo_release_upload_cancle(String vid, String percent) {
        }

        public static void page_laifengvideo_release_upload_fail(String vid, String errCode, String failUrl, String failed) {
        }
    }

    /** Short videos and posts: the followed feed's taps and its page, and the recommendation under it. */
    public static class ATTENTION {
        /**
         * Followed-feed page appear. It forwards to the same UTAgent call as the recommend wrapper
         * below.
         */
        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        /**
         * The recommend pair forwards to the same UTAgent calls as pv_onResume and pv_onPause.
         * Only the caller's choice of method tells the two pages apart, because the Activity is
         * the only input.
         */
        public static void pv_recommend_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }

        public static void pv_recommend_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void attentionImagebuttonClick(String bid) {
        }

        public static void attentionImageheadClick(String bid) {
        }

        public static void attentionImagereviewbuttonClick(String bid) {
        }

        public static void attentionreplayClick(String bid) {
        }

        public static void attentionreplayheadClick(String bid) {
        }

        public static void attentionreplayreviewbuttonClick(String bid) {
        }

        public static void laifengattentionliveitemClick(String bid) {
        }

        public static void laifengattentionrecommend_clickfollow() {
        }

        public static void laifengattentionrecommend_clickportrait() {
        }

        public static void page_laifengattention_Video_spnsorClick(String videoId, String bid) {
        }

        public static void page_laifengattention_zanzhutanchuangquchongzhiclick() {
        }

        public static void page_laifengattentionl_Video_commentClick(String videoId, String bid) {
        }

        public static void page_laifengattentionl_Video_likeClick(String videoId, String bid) {
        }

        public static void page_laifengattentionl_Video_shareClick(String videoId, String bid) {
        }
    }

    /** Short videos and posts: taps of the topic lists. */
    public static class TOPIC {
        public static void page_laifengalltopic_SV_click() {
        }

        public static void page_laifengalltopic_detail_click() {
        }

        public static void page_laifenglivetopicdetail_item_click(String outArgs) {
        }

        public static void page_laifengtopicchoic_click() {
        }
    }

    /** Short videos and posts: taps of a topic's page. */
    public static class TopicDetail {
        public static void clickHotTab() {
        }

        public static void clickHotVideo() {
        }

        public static void clickMoreActivity() {
        }

        public static void clickNewestTab() {
        }

        public static void clickNewestVideo() {
        }

        public static void participateClick(String topicId) {
        }
    }

    /** Short videos and posts: taps of the short-video room. */
    public static class VIDEO {
        public static void page_laifengvideo_sponsorClick(String videoId, String bid, String scm) {
        }
    }

    /* other current features: the video-call pages (artist plaza, skill pages, calls) */

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_ALLSKILL {
        public static void page_laifengallskill_Returnclick() {
        }

        public static void page_laifengallskill_positionclick() {
        }

        /**
         * Declared before pv_onResume here, but declaration order has no effect: each method
         * forwards only to its own UTAgent call.
         */
        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }
    }

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_CALLERWAITING {
        public static void page_laifengcallerconversationwaiting_cancelclick() {
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }
    }

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_CALLING {
        public static void page_laifengcallerconversation_beautifyswitch() {
        }

        public static void page_laifengcallerconversation_cancelcloseclick() {
        }

        public static void page_laifengcallerconversation_closeclick() {
        }

        public static void page_laifengcallerconversation_followclick() {
        }

        public static void page_laifengcallerconversation_headsculptureclick() {
        }

        public static void page_laifengcallerconversation_lensflipping() {
        }

        public static void page_laifengcallerconversation_okcloseclick() {
        }

        public static void page_laifengcallerconversation_rechargeclick() {
        }

        public static void page_laifengcallerconversation_sizescreen() {
        }

        public static void page_laifengcallerconversation_videoswitch() {
        }

        public static void page_laifengcallerconversation_vioceswitch() {
        }

        /**
         * Disappear wrapper for the caller-side call page. It passes the Activity straight to
         * UTAgent.utPageDisAppear.
         */
        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }
    }

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_EDITSKILL {
        public static void page_laifengeditskill_videoexamine() {
        }

        public static void page_laifengeditskill_vioceexamine() {
        }

        public static void page_laifengeditskill_writingexamine() {
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }
    }

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_LISTENERWAITING {
        public static void page_laifenglistenerconversationwaiting_answerclick() {
        }

        public static void page_laifenglistenerconversationwaiting_noops() {
        }

        public static void page_laifenglistenerconversationwaiting_refuseclick() {
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }
    }

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_LISTENING {
        public static void page_laifenglistenerconversation_beautifyswitch() {
        }

        public static void page_laifenglistenerconversation_cancelcloseclick() {
        }

        public static void page_laifenglistenerconversation_closeclick() {
        }

        public static void page_laifenglistenerconversation_followclick() {
        }

        public static void page_laifenglistenerconversation_headsculptureclick() {
        }

        public static void page_laifenglistenerconversation_lensflipping() {
        }

        public static void page_laifenglistenerconversation_mirrorswitch() {
        }

        public static void page_laifenglistenerconversation_okcloseclick() {
        }

        public static void page_laifenglistenerconversation_sizescreen() {
        }

        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }
    }

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_MYSKILL {
        public static void page_laifengmyskill_Returnclick() {
        }

        public static void page_laifengmyskill_fullscreenpaly() {
        }

        public static void page_laifengmyskill_videoplay() {
        }

        public static void page_laifengmyskill_vioceplay() {
        }
    }

    /** Page appear and disappear of a video-call page, and its clicks. */
    public static class VIDEO_VISITSKILL {
        public static void page_laifengvisitskill_Returnclick() {
        }

        public static void page_laifengvisitskill_coolcallRechargeclick() {
        }

        public static void page_laifengvisitskill_followclick() {
        }

        public static void page_laifengvisitskill_fullscreenpaly() {
        }

        public static void page_laifengvisitskill_infomationclick() {
        }

        public static void page_laifengvisitskill_intomypage() {
        }

        public static void page_laifengvisitskill_onlinecoolcallclick() {
        }

        public static void page_laifengvisitskill_skilleditorclick() {
        }

        public static void page_laifengvisitskill_videoplay() {
        }

        public static void page_laifengvisitskill_vioceplay() {
        }

        /**
         * Disappear wrapper for the visited skill page, forwarding the Activity unchanged.
         */
        public static void pv_onPause(Activity activity) {
            UTAgent.utPageDisAppear(activity);
        }

        /**
         * Appear wrapper for the visited skill page. It has the same body as every other
         * pv_onResume in this class, so the page is identified by the Activity UTAgent receives.
         */
        public static void pv_onResume(Activity activity) {
            UTAgent.utPageAppear(activity);
        }
    }
}
