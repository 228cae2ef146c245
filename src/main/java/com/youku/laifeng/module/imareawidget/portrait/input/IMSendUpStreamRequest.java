/*
 * Sends chat and horn messages up the socket connection and remembers the sid of each message
 * sent. Every send asks SocketIOClient for a sid for the event name, records it, and puts it in
 * the JSON payload as _sid next to the message. isSpecifySid lets a caller check whether a sid
 * belongs to a message sent from here, and removes it when found, so each recorded sid matches
 * once.
 */
package com.youku.laifeng.module.imareawidget.portrait.input;

import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSendUpStreamRequest {
    /**
     * Sids that have been sent but not yet matched. They are added before sending and removed only
     * by isSpecifySid, so sids that never come back stay in the list.
     */
    private List<String> mSendIMUpStreamSids;

    public IMSendUpStreamRequest() {
        mSendIMUpStreamSids = new ArrayList<>();
    }

    /**
     * Returns true and removes one occurrence when the sid is listed. A second call with the same
     * sid returns false unless that sid was added twice.
     */
    public boolean isSpecifySid(String sid) {
        boolean isSpecifySid = false;
        if(mSendIMUpStreamSids.contains(sid)) {
            isSpecifySid = true;
            mSendIMUpStreamSids.remove(sid);
        }
        return isSpecifySid;
    }



    /**
     * 发送文本聊天信息
     *
     * @param chatText
     * @param ownerId
     * @param roomId
     */
    public void sendChatMessage(String chatText, String ownerId, String roomId) {
        String name = "Chat";
        String sid = SocketIOClient.getInstance().getSid(name);
        // Recorded before sendUp so that a quick reply can still be matched; the sid stays
        // recorded even when building the JSON fails.
        mSendIMUpStreamSids.add(sid);
        try {
            JSONObject args_obj = new JSONObject();
            args_obj.put("m",  chatText);
            args_obj.put("ai", ownerId);
            args_obj.put("r",  roomId);
            args_obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, args_obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送真人直播文本聊天信息
     *
     * @param chatText
     * @param ownerId
     * @param roomId
     */
    public void peopleLiveSendChatMessage(String chatText, String ownerId, String roomId) {
        // Same payload as sendChatMessage, sent under a different event name.
        String name = "PeopleLiveChat";
        String sid = SocketIOClient.getInstance().getSid(name);
        mSendIMUpStreamSids.add(sid);

        try {
            JSONObject args_obj = new JSONObject();
            args_obj.put("m",  chatText);
            args_obj.put("ai", ownerId);
            args_obj.put("r",  roomId);
            args_obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, args_obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送金色喇叭
     *
     * @param IMConect
     */
    public void sendGoldHorn(String IMConect) {
        // This horn message carries only the text and the sid, with no owner or room.
        String name = "GoldHorn";
        String sid = SocketIOClient.getInstance().getSid(name);
        mSendIMUpStreamSids.add(sid);

        try {
            JSONObject args_obj = new JSONObject();
            args_obj.put("m",  IMConect);
            args_obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, args_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送金色喇叭
     *
     * @param IMConect
     */
    public void sendGoldHorn(String IMConect ,RoomType roomType) {

        // Actor room types use the GoldHorn event and people room types use PeopleLiveGoldHorn.
        // For any other type, name and sid stay null, yet the null sid is still added to the list
        // and passed to sendUp. A null roomType makes the switch throw a NullPointerException
        // before anything is recorded.
        String sid = null;
        String name = null;
        switch (roomType) {
            case VIEWER_ACTOR:
            case SOPCAST_ACTOR:
                name = "GoldHorn";
                sid = SocketIOClient.getInstance().getSid(name);
                break;
            case VIEWER_PEOPLE:
            case SOPCAST_PEOPLE:
                name = "PeopleLiveGoldHorn";
                sid = SocketIOClient.getInstance().getSid(name);
                break;
            default:
                break;
        }

        mSendIMUpStreamSids.add(sid);

        try {
            JSONObject args_obj = new JSONObject();
            args_obj.put("m",  IMConect);
            args_obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, args_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
