/*
 * Sends room messages up a socket.io connection and remembers the request id of each one sent.
 * Every send method asks SocketIOClient for an id keyed by the event name, stores it, puts it in
 * the JSON body under _sid and calls sendUp with the same id and event name. isSpecifySid lets a
 * caller recognise a reply to one of these requests, and each id matches only once.
 */
package com.youku.crazytogether.app.modules.livehouse.im;

import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSendUpStreamRequest {
	
	private List<String> mSendIMUpStreamSids = new ArrayList<String>();
	
	/**
	 * Removes the id when found, so a second call with the same id returns false; ids that never
	 * match stay in the list.
	 */
	public boolean isSpecifySid(String targetSid){
		boolean is = false;
		if(mSendIMUpStreamSids.contains(targetSid)){
			mSendIMUpStreamSids.remove(targetSid);
			is = true;
		}
		return is;
	}
	
	// 给直播间中明星赠送气泡
	public void sendStar(int q, String r) {
		String sid = SocketIOClient.getInstance().getSid("SendStar");
		// The id is stored before the body is built, so it remains recorded even when a
		// JSONException skips sendUp.
		mSendIMUpStreamSids.add(sid);
		try {
			JSONObject args_obj;
			args_obj = new JSONObject();
			args_obj.put("q", q);
			args_obj.put("r", r);
			args_obj.put("_sid", sid);
			SocketIOClient.getInstance().sendUp(sid, "SendStar", args_obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 给直播间发送聊天消息
	public void sendChatMessage(String message, String ai, String r) {
		String sid = SocketIOClient.getInstance().getSid("Chat");
		mSendIMUpStreamSids.add(sid);
		try {
			JSONObject args_obj;
			args_obj = new JSONObject();
			args_obj.put("m", message);
			args_obj.put("ai", ai);
			args_obj.put("r", r);
			args_obj.put("_sid", sid);
			SocketIOClient.getInstance().sendUp(sid, "Chat", args_obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// PeopleLive 直播间 聊天
	public void peopleLiveSendChatMessage(String message, String ai, String r) {
		String sid = SocketIOClient.getInstance().getSid("PeopleLiveChat");
		mSendIMUpStreamSids.add(sid);
		try {
			JSONObject args_obj;
			args_obj = new JSONObject();
			args_obj.put("m", message);
			args_obj.put("ai", ai);
			args_obj.put("r", r);
			args_obj.put("_sid", sid);
			SocketIOClient.getInstance().sendUp(sid, "PeopleLiveChat", args_obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 给直播间发送小喇叭 喊话
	public void sendGoldHorn(String message) {
		String sid = SocketIOClient.getInstance().getSid("GoldHorn");
		mSendIMUpStreamSids.add(sid);
		try {
			JSONObject args_obj;
			args_obj = new JSONObject();
			args_obj.put("m", message);
			args_obj.put("_sid", sid);
			SocketIOClient.getInstance().sendUp(sid, "GoldHorn", args_obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 给直播间发送小喇叭 喊话,按房间类型区分
	public void sendGoldHorn(String message,RoomType roomType) {
		String sid = null;
		String nameSendGoldHornUpStream = null;
		// People rooms use the PeopleLiveGoldHorn event, and actor rooms use the GoldHorn event of
		// the one-argument overload. In both cases the body holds only the message and the id.
		switch (roomType) {
		case SOPCAST_PEOPLE:
		case VIEWER_PEOPLE:
			nameSendGoldHornUpStream = "PeopleLiveGoldHorn";
			sid = SocketIOClient.getInstance().getSid(nameSendGoldHornUpStream);
			break;
		case VIEWER_ACTOR:
		case SOPCAST_ACTOR:	
			nameSendGoldHornUpStream = "GoldHorn";
			 sid = SocketIOClient.getInstance().getSid(nameSendGoldHornUpStream);
			break;
		default:
			break;
		}
		mSendIMUpStreamSids.add(sid);
		try {
			JSONObject args_obj;
			args_obj = new JSONObject();
			args_obj.put("m", message);
			args_obj.put("_sid", sid);
			SocketIOClient.getInstance().sendUp(sid, nameSendGoldHornUpStream, args_obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
