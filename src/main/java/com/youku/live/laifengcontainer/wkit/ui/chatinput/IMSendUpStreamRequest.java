/*
 * Builds JSON chat and gold-horn messages and sends them upstream through the shared
 * SocketIOClient, under a sid that client issues for the event name. Each send records its sid,
 * and isSpecifySid consumes those records to tell whether a given sid came from this instance.
 * Every method first offers the call to $ipChange and runs its own body only when the runtime
 * reports no support for that method key.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatinput;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSendUpStreamRequest {

    /**
     * When AndroidInstantRuntime.support is true, the arguments are packed into an Object array
     * with this first and passed to ipc$dispatch instead of the local body.
     */
    private transient static IpChange $ipChange;
    /**
     * Sids from this instance's sends not yet matched; duplicates stay as separate entries.
     */
    private List<String> mSendIMUpStreamSids;

    public IMSendUpStreamRequest() {
        mSendIMUpStreamSids = new ArrayList<>();
    }

    /**
     * Returns true and removes one occurrence, so a repeat call with the same sid returns false
     * unless that sid was recorded twice.
     */
    public boolean isSpecifySid(String sid) {
        if (AndroidInstantRuntime.support($ipChange, "54255")) {
            return (boolean) $ipChange.ipc$dispatch("54255", new Object[]{this, sid});
        } else {
            if (mSendIMUpStreamSids.contains(sid)) {
                mSendIMUpStreamSids.remove(sid);
                return true;
            }
            return false;
        }
    }


    /**
     * 发送公聊
     *
     * @param msg
     * @param avatartype
     */
    public void sendChatMessage(String msg, String avatartype, String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "54263")) {
            $ipChange.ipc$dispatch("54263", new Object[]{this, msg, avatartype, roomId});
        } else {
            // The sid is added before the JSON is built, so it stays recorded even if a
            // JSONException stops the send.
            String sid = SocketIOClient.getInstance().getSid("Chat");
            mSendIMUpStreamSids.add(sid);

            JSONObject requ = null;
            try {
                requ = new JSONObject();
                requ.put("m", msg);
                requ.put("ai", avatartype);
                requ.put("r", roomId);
                // The sid travels both in the payload under "_sid" and as sendUp's first argument.
                requ.put("_sid", sid);
                SocketIOClient.getInstance().sendUp(sid, "Chat", requ);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 斗游戏公聊
     *
     * @param msg
     * @param avatartype
     */
    public void peopleLiveSendChatMessage(String msg, String avatartype, String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "54278")) {
            $ipChange.ipc$dispatch("54278", new Object[]{this, msg, avatartype, roomId});
        } else {
            // Same flow as sendChatMessage, with "PeopleLiveChat" as both the sid key and the
            // event.
            String sid = SocketIOClient.getInstance().getSid("PeopleLiveChat");
            mSendIMUpStreamSids.add(sid);

            JSONObject requ = null;
            try {
                requ = new JSONObject();
                requ.put("m", msg);
                requ.put("ai", avatartype);
                requ.put("r", roomId);
                requ.put("_sid", sid);
                SocketIOClient.getInstance().sendUp(sid, "PeopleLiveChat", requ);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送金喇叭
     */
    public void sendGoldHorn(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "54301")) {
            $ipChange.ipc$dispatch("54301", new Object[]{this, msg});
        } else {
            // Payload carries only the text and sid, without avatar type or room id.
            String sid = SocketIOClient.getInstance().getSid("GoldHorn");
            mSendIMUpStreamSids.add(sid);
            JSONObject requ = null;
            try {
                requ = new JSONObject();
                requ.put("m", msg);
                requ.put("_sid", sid);
                SocketIOClient.getInstance().sendUp(sid, "GoldHorn", requ);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送金喇叭,斗游戏金喇叭
     *
     * @param msg
     */
    public void sendGoldHorn(String msg, RoomType roomType, String ai, String rid) {
        if (AndroidInstantRuntime.support($ipChange, "54312")) {
            $ipChange.ipc$dispatch("54312", new Object[]{this, msg, roomType, ai, rid});
        } else {
            String event = null;
            String sid = null;
            // ACTOR room types map to "GoldHorn" and PEOPLE types to "PeopleLiveGoldHorn", with
            // the sid requested for that same event. An unlisted value leaves event and sid null,
            // and a null roomType makes the switch throw NullPointerException.
            switch (roomType) {
                case VIEWER_ACTOR:
                case SOPCAST_ACTOR:

                    event = "GoldHorn";
                    sid = SocketIOClient.getInstance().getSid("GoldHorn");

                    break;
                case VIEWER_PEOPLE:
                case SOPCAST_PEOPLE:

                    event = "PeopleLiveGoldHorn";
                    sid = SocketIOClient.getInstance().getSid("PeopleLiveGoldHorn");

                    break;
            }

            // Records the sid whichever branch ran, even when it is null.
            mSendIMUpStreamSids.add(sid);
            JSONObject requ = null;
            try {
                requ = new JSONObject();
                requ.put("m", msg);
                requ.put("_sid", sid);
                requ.put("ai", ai);
                requ.put("r", rid);
                SocketIOClient.getInstance().sendUp(sid, event, requ);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
