/*
 * Base tracker that every game helper extends. It keeps the static room and screen ids shared by
 * all helpers. Each public report method tags the event with a type code: 2101 for click, 2201 for
 * exposure and 19999 for custom. The private method then adds common fields and sends the event to
 * the matching GarbetoInvoker analytics call.
 */
package com.youku.laifeng.game.tracker;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.GarbetoAnalyticsEvent;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LFGameBaseUTHelper implements Serializable {
    /**
     * 房间id
     */
    public static String roomId = "";
    /**
     * These are static, so one value is shared by every helper instance. Until they are set, empty
     * strings are sent.
     */
    public static String screenId = "";

    protected String PAGE_NAME = "page_garbeto_room";
    protected String SPM_POINT_B = "13588222";
    protected String SPM_POINT_C = "interaction";

    public String getPageName() {
        return PAGE_NAME;
    }

    public String getSpmCnt() {
        return GarbetoAnalyticsEvent.APP_SPMA + "." + SPM_POINT_B;
    }


    /**
     * 点击事件打点
     */
    public void reportGameClickTracker(String event, Map<String, String> params) {
        reportGameTracker(2101, event, params);
    }

    /**
     * 曝光事件打点
     */
    public void reportGameExposureTracker(String event, Map<String, String> params) {
        reportGameTracker(2201, event, params);
    }

    /**
     * 自定义事件打点
     */
    public void reportGameCustomTracker(String event, Map<String, String> params) {
        reportGameTracker(19999, event, params);
    }

    /**
     * A non-null caller map is changed in place, and caller keys with the same names are
     * overwritten.
     */
    private void reportGameTracker(int ttype, String event, Map<String, String> params) {
        Map<String, String> param = params;
        if (params == null) {
            param = new HashMap<String, String>();
        }
        try {
            param.put("roomid", roomId);
            param.put("liveid", roomId);
            param.put("screenid", screenId);
            // If the user lookup throws, the catch below skips the track call and the event is
            // lost.
            param.put("ytid", Dsl.getService(IUser.class).getId());
            // For example, "page_garbeto_room_interaction_gamepay".
            param.put("arg1", String.format("%s_%s_%s", PAGE_NAME, SPM_POINT_C,event));

            // Any code other than 2201 or 2101 falls through to the custom track, which gets the
            // joined arg1 string as its event name.
            if (ttype == 2201) {
                GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_POINT_B, SPM_POINT_C, event, param);
            } else if (ttype == 2101) {
                GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_POINT_B, SPM_POINT_C, event, param);
            } else {
                GarbetoInvoker.analytics().trackCustom(PAGE_NAME,String.format("%s_%s_%s", PAGE_NAME, SPM_POINT_C,event), param);
            }
        } catch (Exception e) {
            // Failures are only logged and are never passed to the caller.
            GarbetoInvoker.logger().loge("LFGameBaseUTHelper", e.getMessage());
        }

    }
}
