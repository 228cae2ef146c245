/*
 * Sends usage-tracking events for show, PK and mic-link outcomes through the IUTService that
 * ServiceLocator provides. Each public report method flattens its arguments into name/value pairs
 * for send. send adds the screen id once StartLiveTracker has set one, wraps everything in a
 * UTEntity and sends it. The instance is a lazily created singleton; release nulls it, so the next
 * getInstance starts with fresh parameters.
 */
package com.youku.laifeng.livestudio.reporter;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The studio's show, PK and mic-link reports, sent as custom events (19999) with the show's
 * public parameters. One reporter lives per studio screen; release drops it.
 */
public class LiveReporter {

    private static final String TAG = "LiveReporter";
    private static final String PAGE_NAME = "garbeto-live-studio";
    /**
     * Read and written only under the class lock, in getInstance and release.
     */
    private static LiveReporter instance;

    /**
     * Shared by every report, so a screen id set through the tracker goes into all later events
     * from this instance.
     */
    private final PublicParams params = new PublicParams();
    private final StartLiveTracker startLiveTracker = new StartLiveTracker();

    /** The show's start, as the live page learns its screen. */
    public class StartLiveTracker {
        /**
         * StartLiveTracker is an inner class, so it writes into its own reporter's params; a
         * tracker kept across release still points at the old instance.
         */
        public void setScreenId(String screenId) {
            params.setScreenid(screenId);
        }
    }

    public static synchronized LiveReporter getInstance() {
        if (instance == null) {
            instance = new LiveReporter();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public StartLiveTracker getStartLiveTracker() {
        return startLiveTracker;
    }

    public void reportPkEvent(int type, String bid, String extra, int event) {
        send("pk_event", "type", type, "bid", bid, "extra", extra, "event", event);
    }

    public void reportMatchResult(String bid, String streamType, int result) {
        send("pk_match_result", "bid", bid, "streamType", streamType, "result", result);
    }

    public void reportPkEnd(int result) {
        send("pk_end", "result", result);
    }

    public void reportMicStart(String channelId, int status, String errorCode, String errorMsg) {
        send("mic_start", "channelId", channelId, "status", status, "errorCode", errorCode, "errorMsg", errorMsg);
    }

    public void reportMicLeave(String reason, int status, String errorCode, String errorMsg, String streamType) {
        send("mic_leave", "reason", reason, "status", status, "errorCode", errorCode, "errorMsg", errorMsg,
                "streamType", streamType);
    }

    public void reportConfluenceLeave(String aliasChannel, int status, String errorCode, String errorMsg) {
        send("confluence_leave", "aliasChannel", aliasChannel, "status", status, "errorCode", errorCode,
                "errorMsg", errorMsg);
    }

    public void reportJoinResult(String channelId, int status, String errorCode, String errorMsg, String streamType) {
        send("join_result", "channelId", channelId, "status", status, "errorCode", errorCode, "errorMsg", errorMsg,
                "streamType", streamType);
    }

    public void reportMicDetail(String channelId, String aliasChannel, int status, String errorCode, String errorMsg,
                                String streamType, String streamId, String startTime, String duration, String codec,
                                String hardware, String extra) {
        send("mic_detail", "channelId", channelId, "aliasChannel", aliasChannel, "status", status,
                "errorCode", errorCode, "errorMsg", errorMsg, "streamType", streamType, "streamId", streamId,
                "startTime", startTime, "duration", duration, "codec", codec, "hardware", hardware, "extra", extra);
    }

    /** pairs: name, value, name, value ... */
    private void send(String arg1, Object... pairs) {
        try {
            Map<String, String> args = new HashMap<>();
            // Pairs are read two at a time and a trailing unpaired name is dropped; for example,
            // (a, 1, b) yields only a=1. A null value becomes an empty string, while a null name
            // becomes the text "null".
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                args.put(String.valueOf(pairs[i]), pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
            }
            // screenid is put in after the pairs, so it overrides a pair that has the same name.
            if (params.screenid != null) {
                args.put("screenid", params.screenid);
            }
            UTEntity entity = new UTEntity();
            entity.pageName = PAGE_NAME;
            entity.eventId = 19999;
            entity.arg1 = arg1;
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
        } catch (Exception e) {
            LogUtil.e(TAG, arg1 + ": " + e.getMessage());
        }
    }
}
