/*
 * Collects first-play timing for a room and sends it as one UTAgent custom event. Callers record
 * step timestamps under the KEY_ constants through setStepTime into a shared static map.
 * reportSecondPlay then measures time since the app start time, adds room, network and URL
 * details, merges the step map and UT service params, and sends. reportSecondPlay does not clear
 * the map, so steps stay in later reports until clearReportStepMap runs.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import java.util.HashMap;
import java.util.Map;

public class PlayerPerformanceHelper {
    public static String TAG = "PlayerPerformanceHelper";

    public static String KEY_REQUEST_LIVEFULLINFO_START         = "request_livefullinfo_start";
    public static String KEY_REQUEST_LIVEFULLINFO_END           = "request_livefullinfo_end";
    public static String KEY_SET_URL                            = "set_url_time";
    public static String KEY_REQUEST_ROOMINFO_START             = "request_roominfo_start";
    public static String KEY_REQUEST_ROOMINFO_END               = "request_roominfo_end";
    public static String KEY_IM_CONNECTED                       = "im_connected";
    public static String KEY_START_PLAY                         = "start_play";

    public static String KEY_ACTIVITY_ONCREATE_END             = "activity_oncreate_end";
    public static String KEY_ACTIVITY_ONRESUME_END             = "activity_onresume_end";
    public static String KEY_FELLING_START_TIME               = "felling_start_time";


    /**
     * Plain static HashMap shared process-wide; values are millisecond times stored as strings.
     */
    public static Map<String, String> sReportStepMap = new HashMap<>();

    public static void reportSecondPlay(Context context, LaifengRoomInfoData roomInfoData, String reportEnterRoomType, boolean isFastPlayEnabled, String orderValue, String realPlayUrl, String enterPlayUrl, boolean isRTP) {
        // Nothing is sent when the app start time was never set (0) or no context is given.
        if (AppContext.getStartTime() == 0 || context == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        Log.e(TAG,"time cost 秒开:" + NumberUtil.valueOf(Long.valueOf(currentTime - AppContext.getStartTime())));
        Map<String, String> utExtMap = new HashMap<>();
        // For example, app start at 1000 ms and now at 2500 ms gives "1500".
        utExtMap.put("first_play_time_cost", NumberUtil.valueOf(currentTime - AppContext.getStartTime()));
        utExtMap.put("spm", "a2hbs.room");
        if (context != null) {
            utExtMap.put("network", NetWorkUtil.getCurrentNetworkType(context) + "");
        }
        utExtMap.put("biz_type", "garbeto_app");
        utExtMap.put("os_type","Android");
        utExtMap.put("enter_room_type", reportEnterRoomType);
        utExtMap.put("is_fast_play", isFastPlayEnabled ? "1" : "0");
        utExtMap.put("mic_order", orderValue);
        utExtMap.put("isContainerRoom","1");

        // Room and anchor fields are added only when room and anchor are both present.
        if (roomInfoData != null && roomInfoData.room != null && roomInfoData.anchor != null) {
            utExtMap.put("nick_name", roomInfoData.anchor.nickName);
            utExtMap.put("user_id", NumberUtil.valueOf(roomInfoData.anchor.id));
            utExtMap.put("room_id", NumberUtil.valueOf(roomInfoData.room.id));
            utExtMap.put("screen_id", NumberUtil.valueOf(roomInfoData.room.screenId));
        }

        if (!TextUtils.isEmpty(realPlayUrl)) {
            utExtMap.put("real_play_url", realPlayUrl);
        }

        if (!TextUtils.isEmpty(enterPlayUrl)) {
            utExtMap.put("enter_play_url", enterPlayUrl);
        }

        utExtMap.put("is_rtp", isRTP ? "1" : "0");
        // Records the send time itself as the start_play step.
        utExtMap.put(KEY_START_PLAY, currentTime + "");


        // Step entries are merged after the fixed keys, so a step under the same key, such as
        // start_play, replaces the value set above.
        utExtMap.putAll(sReportStepMap);

        // Player params and then click params are merged last, each overriding earlier keys of the
        // same name.
        if (ServiceLocator.getService(IUTService.class) != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams() != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() > 0) {
            utExtMap.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
        }
        if (ServiceLocator.getService(IUTService.class) != null && ServiceLocator.getService(IUTService.class).getClickParams() != null && ServiceLocator.getService(IUTService.class).getClickParams().size() > 0) {
            utExtMap.putAll(ServiceLocator.getService(IUTService.class).getClickParams());
        }


        UTAgent.utCustomEvent("page_first_play",
                19999,
                "room_performance_firstplay",
                "", "", utExtMap);
    }

    /**
     * Stores the time as a decimal string; setting the same key again replaces the earlier time.
     */
    public static void setStepTime(String key, long time) {
        sReportStepMap.put(key, time + "");
    }

    /**
     * Empties the shared step map, so the next report carries only steps recorded after this call.
     */
    public static void clearReportStepMap() {
        sReportStepMap.clear();
    }
}
