/*
 * Each request method picks a route with RoomStateChecker.isApiMode: in API mode it passes roomId
 * and its other arguments to the matching BattleApi call, always with null as the final argument.
 * Otherwise it builds a JSONObject holding the "battle" channel sid under "_sid" and a numeric
 * type under "t", adds its arguments and sends it with SocketIOClient.sendUp. Before either route
 * each full method checks the $ipChange hook and dispatches there if it handles the method's id.
 * The overloads without roomId pass null and run the same code.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.common.check.RoomStateChecker;
import com.youku.laifeng.baselib.common.api.BattleApi;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends PK battle requests, either through BattleApi or as IM messages on the "battle" channel.
 */
public class PkHelper {

    /**
     * Checked only by the full methods; the overloads without roomId have no check of their own
     * and reach it through those methods.
     */
    private static transient IpChange $ipChange;

    /**
     * Values 1 and 2; sendRecordInfo forwards any int as bm without checking it against these.
     */
    public static final int BM_RECORD_MATCH = 1;
    public static final int BM_RECORD_FRIEND = 2;

    /**
     * In API mode, roomId and bm go to BattleApi, with bm as text. Otherwise roomId is unused and
     * an IM message goes up the "battle" channel. For example, bm = 2 sends "2" to BattleApi, or
     * {"_sid": sid, "t": 22, "bm": 2} over IM.
     */
    public static void sendRecordInfo(String roomId, int bm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40423")) {
            ipChange.ipc$dispatch("40423", new Object[]{roomId, bm});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.sendRecordInfo(roomId, String.valueOf(bm), null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // The sid is fetched once and used both as "_sid" and as sendUp's first argument,
                // so the two always agree.
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 22);
                jsonObject.put("bm", bm);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same routing as sendRecordInfo. Here accept goes over IM as field "i" with t = 20.
     */
    public static void sendUpdateAccept(String roomId, int accept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40432")) {
            ipChange.ipc$dispatch("40432", new Object[]{roomId, accept});
        } else if (RoomStateChecker.isApiMode()) {
            // accept + "" gives the same text as String.valueOf, so accept = 1 sends "1".
            BattleApi.sendUpdateAccept(roomId, accept + "", null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 20);
                jsonObject.put("i", accept);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The IM message carries only _sid and t = 2; roomId is used only in API mode.
     */
    public static void sendMatchInfo(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40439")) {
            ipChange.ipc$dispatch("40439", new Object[]{roomId});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.sendMatchInfo(roomId, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 2);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The IM message type here is t = 3, with no other fields.
     */
    public static void cancelMeleeMatch(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40440")) {
            ipChange.ipc$dispatch("40440", new Object[]{roomId});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.cancelMeleeMatch(roomId, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 3);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The IM message type here is t = 10, with no other fields.
     */
    public static void cancelFriendMatch(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40446")) {
            ipChange.ipc$dispatch("40446", new Object[]{roomId});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.cancelFriendMatch(roomId, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 10);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The IM message type here is t = 8, with no other fields.
     */
    public static void requestFriends(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40451")) {
            ipChange.ipc$dispatch("40451", new Object[]{roomId});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.requestFriends(roomId, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 8);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * BattleApi receives rrid before raid, the reverse of this method's parameter order. extra is
     * used only in API mode: the IM message (t = 9) carries raid and rrid but not extra.
     */
    public static void sendFriendInfo(String roomId, String raid, String rrid, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40457")) {
            ipChange.ipc$dispatch("40457", new Object[]{roomId, raid, rrid, extra});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            BattleApi.sendFriendInfo(roomId, rrid, raid, extra, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 9);
                jsonObject.put("raid", raid);
                jsonObject.put("rrid", rrid);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends t = 24 over IM, or passes roomId to BattleApi.initPkState in API mode.
     */
    public static void initPkState(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40464")) {
            ipChange.ipc$dispatch("40464", new Object[]{roomId});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.initPkState(roomId, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 24);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * The forms the container's PK panels call: those panels hold no room id, so the battle HTTP
     * interface (API mode) gets none; the IM route does not use it.
     */
    public static void sendRecordInfo(int bm) {
        sendRecordInfo(null, bm);
    }

    public static void sendUpdateAccept(int accept) {
        sendUpdateAccept(null, accept);
    }

    public static void sendMatchInfo() {
        sendMatchInfo(null);
    }

    public static void cancelMeleeMatch() {
        cancelMeleeMatch(null);
    }

    public static void cancelFriendMatch() {
        cancelFriendMatch(null);
    }

    public static void requestFriends() {
        requestFriends(null);
    }

    /**
     * Also passes null for extra, so API mode receives no extra; the IM route never reads it.
     */
    public static void sendFriendInfo(String raid, String rrid) {
        sendFriendInfo(null, raid, rrid, null);
    }
}
