/*
 * Turns PK actions into fire-and-forget commands. Each public method first hands the call to
 * $ipChange when AndroidInstantRuntime reports support for its key. In API mode it then calls the
 * matching BattleApi method with a null callback. Otherwise it sends a JSONObject holding the
 * battle channel's sid, a fixed "t" code and any arguments. The no-argument initPkState is the one
 * method that skips the mode check. No state is kept between calls, so the methods can run in any
 * order, and none returns a result or reports a failure to its caller.
 */
package com.youku.laifeng.module.room.livehouse.pk.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.common.api.BattleApi;
import com.youku.laifeng.baselib.common.check.RoomStateChecker;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends PK commands either as HTTP requests or as upstream messages on the IM "battle" channel,
 * chosen on each call by RoomStateChecker.isApiMode(). In socket mode each command is told apart
 * only by its "t" value; the HTTP path sends no "t".
 */
public class PkHelper {
    /**
     * Set from outside this class; when AndroidInstantRuntime.support accepts it for a method's
     * key, that method's arguments are passed to ipc$dispatch and the body below never runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Neither constant is read in this class; sendRecordInfo takes any int for bm and forwards it
     * unchanged.
     */
    public static final int BM_RECORD_FRIEND = 2;
    public static final int BM_RECORD_MATCH = 1;

    /**
     * In socket mode roomId is not sent, only t 22 and bm; for example sendRecordInfo(id, 2) sends
     * _sid, t=22 and bm=2, while API mode sends bm as the string "2".
     */
    public static void sendRecordInfo(String roomId, int bm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19581")) {
            change.ipc$dispatch("19581", new Object[]{roomId, bm});
            return;
        }
        // isApiMode is read on every call, so a change of mode takes effect on the very next
        // command.
        if (RoomStateChecker.isApiMode()) {
            BattleApi.sendRecordInfo(roomId, String.valueOf(bm), null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // The sid is read once so the _sid field in the body and the target given to sendUp
            // always match.
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 22);
            json.put("bm", bm);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            // Only JSONException from put is caught here; the failure is printed and the command
            // is dropped without a retry.
            e.printStackTrace();
        }
    }

    /**
     * The accept value travels as the "i" field with t 20 over the socket, and as its decimal
     * string over HTTP.
     */
    public static void sendUpdateAccept(String roomId, int accept) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19600")) {
            change.ipc$dispatch("19600", new Object[]{roomId, accept});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            BattleApi.sendUpdateAccept(roomId, String.valueOf(accept), null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 20);
            json.put("i", accept);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Socket mode sends nothing but _sid and t 2, so the room id reaches the server only through
     * BattleApi; the three methods below follow the same shape with t 3, 10 and 8.
     */
    public static void sendMatchInfo(String roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19607")) {
            change.ipc$dispatch("19607", new Object[]{roomId});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            // With a null callback the HTTP result is never seen by this class.
            BattleApi.sendMatchInfo(roomId, null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 2);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void cancelMeleeMatch(String roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19612")) {
            change.ipc$dispatch("19612", new Object[]{roomId});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            BattleApi.cancelMeleeMatch(roomId, null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 3);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void cancelFriendMatch(String roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19619")) {
            change.ipc$dispatch("19619", new Object[]{roomId});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            BattleApi.cancelFriendMatch(roomId, null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 10);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestFriends(String roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19624")) {
            change.ipc$dispatch("19624", new Object[]{roomId});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            BattleApi.requestFriends(roomId, null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 8);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendFriendInfo(String roomId, String raid, String rrid, String extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19629")) {
            change.ipc$dispatch("19629", new Object[]{roomId, raid, rrid, extra});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            // BattleApi takes rrid before raid, the reverse of this method's own parameter order.
            // extra is sent only over HTTP.
            BattleApi.sendFriendInfo(roomId, rrid, raid, extra, null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 9);
            json.put("raid", raid);
            json.put("rrid", rrid);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No isApiMode check here: even in API mode this sends t 24 on the battle socket, while the
     * overload that takes a roomId follows the mode switch.
     */
    public static void initPkState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19635")) {
            change.ipc$dispatch("19635", new Object[0]);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 24);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Over HTTP this goes through BattleApi.initPkState. Otherwise it sends the same message as
     * initPkState().
     */
    public static void initPkState(String roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19640")) {
            change.ipc$dispatch("19640", new Object[]{roomId});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            BattleApi.initPkState(roomId, null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            json.put("_sid", sid);
            json.put("t", 24);
            SocketIOClient.getInstance().sendUp(sid, "battle", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
