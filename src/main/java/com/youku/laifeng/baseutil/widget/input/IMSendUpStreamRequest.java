/*
 * Sends chat and gold-horn messages upstream through the shared SocketIOClient. Each send asks the
 * client for a sid for its event name, records the sid in a list and puts it in the JSON payload
 * as "_sid". isSpecifySid then checks an incoming sid against that list and removes it on a match,
 * so a recorded sid is recognised once. Sids that are never checked stay in the list.
 */
package com.youku.laifeng.baseutil.widget.input;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSendUpStreamRequest {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * im上行流sid列表
     */
    private List<String> mSendIMUpStreamSids = new ArrayList<>();

    /**
     * Removes only the first matching entry. A sid recorded twice therefore returns true twice and
     * false after that.
     */
    public boolean isSpecifySid(String sid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3731")) {
            return ((Boolean) ipChange.ipc$dispatch("3731", new Object[]{this, sid})).booleanValue();
        } else if (!mSendIMUpStreamSids.contains(sid)) {
            return false;
        } else {
            mSendIMUpStreamSids.remove(sid);
            return true;
        }
    }

    public void sendChatMessage(String msg, String msgColor, String srcId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3734")) {
            ipChange.ipc$dispatch("3734", new Object[]{this, msg, msgColor, srcId});
            return;
        }
        // The sid is recorded before the payload is built. If building throws, the sid stays in
        // the list even though nothing was sent.
        String sid = SocketIOClient.getInstance().getSid("Chat");
        mSendIMUpStreamSids.add(sid);
        try {
            JSONObject mJSONObject = new JSONObject();
            // The keys carry the message, msgColor, srcId and the sid, in that order.
            mJSONObject.put("m", msg);
            mJSONObject.put("ai", msgColor);
            mJSONObject.put("r", srcId);
            mJSONObject.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "Chat", mJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as sendChatMessage, except that the sid and the event name are both
     * PeopleLiveChat.
     */
    public void peopleLiveSendChatMessage(String msg, String msgColor, String srcId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3740")) {
            ipChange.ipc$dispatch("3740", new Object[]{this, msg, msgColor, srcId});
            return;
        }
        String sid = SocketIOClient.getInstance().getSid("PeopleLiveChat");
        mSendIMUpStreamSids.add(sid);
        try {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("m", msg);
            mJSONObject.put("ai", msgColor);
            mJSONObject.put("r", srcId);
            mJSONObject.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "PeopleLiveChat", mJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Horn payloads carry only the message and the sid, with no color or source id.
     */
    public void sendGoldHorn(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3744")) {
            ipChange.ipc$dispatch("3744", new Object[]{this, msg});
            return;
        }
        String sid = SocketIOClient.getInstance().getSid("GoldHorn");
        mSendIMUpStreamSids.add(sid);
        try {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("m", msg);
            mJSONObject.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "GoldHorn", mJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendGoldHorn(String msg, RoomType roomType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3747")) {
            ipChange.ipc$dispatch("3747", new Object[]{this, msg, roomType});
            return;
        }
        // A null room type returns before any sid is requested or recorded.
        if (roomType == null) {
            return;
        }
        String goldHornUpEvent = null;
        String sidGoldHorn = null;
        // People room types, broadcaster or viewer, send on PeopleLiveGoldHorn. Actor room types
        // send on GoldHorn, and the sid is requested for that same event name.
        switch (roomType) {
            case SOPCAST_PEOPLE:
            case VIEWER_PEOPLE:
                goldHornUpEvent = "PeopleLiveGoldHorn";
                sidGoldHorn = SocketIOClient.getInstance().getSid("PeopleLiveGoldHorn");
                break;
            case SOPCAST_ACTOR:
            case VIEWER_ACTOR:
                goldHornUpEvent = "GoldHorn";
                sidGoldHorn = SocketIOClient.getInstance().getSid("GoldHorn");
                break;
            default:
                break;
        }
        mSendIMUpStreamSids.add(sidGoldHorn);
        try {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("m", msg);
            mJSONObject.put("_sid", sidGoldHorn);
            SocketIOClient.getInstance().sendUp(sidGoldHorn, goldHornUpEvent, mJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
