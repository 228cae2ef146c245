/*
 * Sends the luck card's show and click events for the page page_garbeto_room through the
 * IUserTracker service found via Dsl; when no tracker is registered, nothing is sent. Both events
 * carry the same base arguments, and the click event adds its link fields to them.
 */
package com.youku.live.dago.track;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.usertrack.IUserTracker;

import java.util.HashMap;
import java.util.Map;

/** Tracking of the luck card in the chat list: when one is shown and when its button is tapped. */
public class BaseCommentModel {

    private static final String PAGE_NAME = "page_garbeto_room";

    public static void onLuckCardShown(boolean isAnchor, String roomId, String screenId) {
        IUserTracker tracker = Dsl.getService(IUserTracker.class);
        if (tracker != null) {
            tracker.track4Show(PAGE_NAME, "luckcard", params(isAnchor, roomId, screenId));
        }
    }

    public static void trackLuckClick(boolean isAnchor, String roomId, String screenId, String spm, int actLinkType,
                                      String actLinkData) {
        IUserTracker tracker = Dsl.getService(IUserTracker.class);
        if (tracker == null) {
            return;
        }
        // The click starts from the same base arguments as the show event, then adds the spm, the
        // link type as a decimal string and the link data.
        Map<String, String> args = params(isAnchor, roomId, screenId);
        args.put("spm", spm);
        args.put("actLinkType", String.valueOf(actLinkType));
        args.put("actLinkData", actLinkData);
        tracker.track4Click(PAGE_NAME, "luckcard_click", args);
    }

    private static Map<String, String> params(boolean isAnchor, String roomId, String screenId) {
        Map<String, String> args = new HashMap<>();
        // isAnchor is sent as "1" or "0"; a null room or screen id is stored as a null value in
        // the map.
        args.put("isAnchor", isAnchor ? "1" : "0");
        args.put("roomid", roomId);
        args.put("screenid", screenId);
        return args;
    }
}
