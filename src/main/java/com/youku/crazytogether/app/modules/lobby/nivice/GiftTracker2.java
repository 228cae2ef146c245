/*
 * Sends the novice page's tracking events for the gift entrance and the gift dialog. Each public
 * method picks an event id, names its control and builds an argument map. send then adds the
 * control name and passes the map to the UT service as a novice entity of that page.
 */
package com.youku.crazytogether.app.modules.lobby.nivice;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageSquare;
import com.youku.laifeng.lib.diff.service.ut.IUTService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the novice gift entrance and dialog on the novice page: a show is event 2201, a tap
 * 2101, each with its control's name and the room, screen, bucket and sign-in state of the gift.
 */
public class GiftTracker2 {

    /**
     * The id for a show of a control; CLICK below is the id for a tap.
     */
    private static final int EXPOSURE = 2201;
    private static final int CLICK = 2101;

    public static void trackEntranceExposure(String roomId, String screenId) {
        // An entrance show sends event 2201 with three keys: roomid, screenid and spm-name
        // "novice_entrance".
        send(EXPOSURE, "novice_entrance", params(roomId, screenId));
    }

    public static void trackEntranceClick(String roomId, String screenId) {
        send(CLICK, "novice_entrance", params(roomId, screenId));
    }

    /**
     * The dialog methods send seven keys. For example, trackSignInClick sends event 2101 with
     * roomid, screenid, bucketid, donedays, todaystatus, rewardindex and spm-name
     * "novice_sign_in".
     */
    public static void trackExposure(String roomId, String screenId, String bucketId, String doneDays, String todayStatus, String rewardIndex) {
        send(EXPOSURE, "novice_dialog", params(roomId, screenId, bucketId, doneDays, todayStatus, rewardIndex));
    }

    public static void trackSignInClick(String roomId, String screenId, String bucketId, String doneDays, String todayStatus, String rewardIndex) {
        send(CLICK, "novice_sign_in", params(roomId, screenId, bucketId, doneDays, todayStatus, rewardIndex));
    }

    public static void trackEnterRoomClick(String roomId, String screenId, String bucketId, String doneDays, String todayStatus, String rewardIndex) {
        send(CLICK, "novice_enter_room", params(roomId, screenId, bucketId, doneDays, todayStatus, rewardIndex));
    }

    public static void trackCloseClick(String roomId, String screenId, String bucketId, String doneDays, String todayStatus, String rewardIndex) {
        send(CLICK, "novice_close", params(roomId, screenId, bucketId, doneDays, todayStatus, rewardIndex));
    }

    public static void trackRuleShow(String roomId, String screenId, String bucketId, String doneDays, String todayStatus, String rewardIndex) {
        send(EXPOSURE, "novice_rule", params(roomId, screenId, bucketId, doneDays, todayStatus, rewardIndex));
    }

    private static Map<String, String> params(String roomId, String screenId) {
        // A fresh HashMap is built for each call, so send can add spm-name to it without touching
        // any other report. HashMap also accepts null values.
        Map<String, String> args = new HashMap<>();
        args.put("roomid", roomId);
        args.put("screenid", screenId);
        return args;
    }

    private static Map<String, String> params(String roomId, String screenId, String bucketId, String doneDays, String todayStatus, String rewardIndex) {
        // Starts from the two-key room and screen map and adds the four dialog keys to it.
        Map<String, String> args = params(roomId, screenId);
        args.put("bucketid", bucketId);
        args.put("donedays", doneDays);
        args.put("todaystatus", todayStatus);
        args.put("rewardindex", rewardIndex);
        return args;
    }

    private static void send(int eventId, String spmName, Map<String, String> args) {
        // spm-name is added last, to whichever map the caller built.
        args.put("spm-name", spmName);
        ServiceLocator.getService(IUTService.class).send(UTPageSquare.getInstance().getNoviceEntity(eventId, args));
    }
}
