package com.youku.laifeng.baselib.common.api;

import com.youku.laifeng.baselib.request.battle.BattleCheckCallback;
import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * The PK commands as calls of the battle HTTP interface, taken when RoomStateChecker is in API
 * mode. The tree names no address of that interface (the back end is not here), so each call is
 * only logged and its callback, when given, is not answered.
 */
public class BattleApi {
    private static final String TAG = "BattleApi";

    private static void send(String command, String roomId) {
        LogUtil.d(TAG, command + " room " + roomId + ": no battle HTTP interface here");
    }

    public static void exitBattle(String roomId, Object callback) {
        send("exitBattle", roomId);
    }

    public static void sendRecordInfo(String roomId, String bm, Object callback) {
        send("sendRecordInfo", roomId);
    }

    public static void sendUpdateAccept(String roomId, String accept, Object callback) {
        send("sendUpdateAccept", roomId);
    }

    public static void sendMatchInfo(String roomId, Object callback) {
        send("sendMatchInfo", roomId);
    }

    public static void cancelMeleeMatch(String roomId, Object callback) {
        send("cancelMeleeMatch", roomId);
    }

    public static void cancelFriendMatch(String roomId, Object callback) {
        send("cancelFriendMatch", roomId);
    }

    public static void requestFriends(String roomId, Object callback) {
        send("requestFriends", roomId);
    }

    public static void sendFriendInfo(String roomId, String rrid, String raid, String extra, Object callback) {
        send("sendFriendInfo", roomId);
    }

    /** in-room extras: the PK state of a room on entering it (battle.enter.room.init). */
    public static void requestEnterRoomInit(String roomId, Object callback) {
        send("requestEnterRoomInit", roomId);
    }

    public static void initPkState(String roomId, Object callback) {
        send("initPkState", roomId);
    }

    public static void checkBattle(String roomId, BattleCheckCallback callback) {
        send("checkBattle", roomId);
    }

    public static void requestBattleInit(String roomId, Object callback) {
        send("requestBattleInit", roomId);
    }

    public static void requestMyGains(String roomId, Object callback) {
        send("requestMyGains", roomId);
    }

    /** The studio's PK button while a battle is loading: the anchor's live state. */
    public static void reportStatus(String roomId, Object callback) {
        send("reportStatus", roomId);
    }
}
