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

    private static transient IpChange $ipChange;

    public static final int BM_RECORD_MATCH = 1;
    public static final int BM_RECORD_FRIEND = 2;

    /**
     * In API mode, str and i go to BattleApi, with i as text. Otherwise str is unused and an IM
     * message goes up the "battle" channel. For example, i = 2 sends "2" to BattleApi, or {"_sid":
     * sid, "t": 22, "bm": 2} over IM.
     */
    public static void sendRecordInfo(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40423")) {
            ipChange.ipc$dispatch("40423", new Object[]{str, i});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.sendRecordInfo(str, String.valueOf(i), null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // The same sid is written into the body and used as the send target, so the two
                // always agree.
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 22);
                jsonObject.put("bm", i);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same routing as sendRecordInfo. Here i goes over IM as field "i" with t = 20.
     */
    public static void sendUpdateAccept(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40432")) {
            ipChange.ipc$dispatch("40432", new Object[]{str, i});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.sendUpdateAccept(str, i + "", null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", 20);
                jsonObject.put("i", i);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendMatchInfo(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40439")) {
            ipChange.ipc$dispatch("40439", new Object[]{str});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.sendMatchInfo(str, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                // Message types are told apart only by t, so each method's value must stay
                // distinct and match the receiving side.
                jsonObject.put("t", 2);
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void cancelMeleeMatch(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40440")) {
            ipChange.ipc$dispatch("40440", new Object[]{str});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.cancelMeleeMatch(str, null);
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
     * A friend-match cancel uses t = 10, distinct from the melee cancel's t = 3.
     */
    public static void cancelFriendMatch(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40446")) {
            ipChange.ipc$dispatch("40446", new Object[]{str});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.cancelFriendMatch(str, null);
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

    public static void requestFriends(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40451")) {
            ipChange.ipc$dispatch("40451", new Object[]{str});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.requestFriends(str, null);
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
     * BattleApi is called with rrid before raid, the reverse of this method's parameter order.
     * extra goes only to BattleApi, and the IM message carries raid and rrid without it.
     */
    public static void sendFriendInfo(String str, String raid, String rrid, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40457")) {
            ipChange.ipc$dispatch("40457", new Object[]{str, raid, rrid, extra});
            return;
        }
        if (RoomStateChecker.isApiMode()) {
            BattleApi.sendFriendInfo(str, rrid, raid, extra, null);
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
     * Sends t = 24 over IM, or passes str to BattleApi.initPkState in API mode.
     */
    public static void initPkState(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40464")) {
            ipChange.ipc$dispatch("40464", new Object[]{str});
        } else if (RoomStateChecker.isApiMode()) {
            BattleApi.initPkState(str, null);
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
    public static void sendRecordInfo(int i) {
        sendRecordInfo(null, i);
    }

    public static void sendUpdateAccept(int i) {
        sendUpdateAccept(null, i);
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

    public static void sendFriendInfo(String raid, String rrid) {
        sendFriendInfo(null, raid, rrid, null);
    }
}
