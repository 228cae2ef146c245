/*
 * Wraps a channel-management push as a TYPE_CHANNEL_MANAGMENT message. Its detail quotes the
 * affected user's name and follows it with the server's hint text. The constructor treats every
 * management kind alike and does not read the room id.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import org.json.JSONObject;

public class ChannelManagmentMessage extends MessageInfo {
	
	public static final int TYPE_CHANNELMANAGMENT_ADMIN_MSG = 1;
	public static final int TYPE_CHANNELMANAGMENT_UNADMIN_MSG = 2;
	public static final int TYPE_CHANNELMANAGMENT_KICKOUT_MSG = 3;
	public static final int TYPE_CHANNELMANAGMENT_BAN_SPEAK_MSG = 4;

	// 频道管理消息key
	public static final String CHANNELMANAGMENT_BAN_SPEAK_MSG = "userRoomBanpeakV2"; // 频道管理-禁言
	public static final String CHANNELMANAGMENT_KICKOUT_MSG = "userRoomKickoutV2"; // 频道管理-踢人
	public static final String CHANNELMANAGMENT_ADMIN_MSG = "userRoomPromoteManagerV2"; // 频道管理-升为管理员
	public static final String CHANNELMANAGMENT_UNADMIN_MSG = "userRoomDegradeManagerV2"; // 频道管理-取消管理员

	public static final String BODY_ID = "i"; // 被禁言或者踢人或者升为管理员的人id
	public static final String BODY_NAME = "n"; // 被禁言或者踢人或者升为管理员的人Name
	public static final String BODY_MSG = "m"; // 提示类型

	public ChannelManagmentMessage(String channelManagmentMsg) {
		type = MessageInfo.TYPE_CHANNEL_MANAGMENT;
		try {
			JSONObject ob = new JSONObject(channelManagmentMsg);
			// A missing name or hint becomes an empty string, so body {"n":"u1","m":"x"} yields
			// "\"u1\"  x" with two spaces. A missing body throws, and the catch keeps the detail
			// empty.
			mBody = ob.optJSONObject(MessageInfo.BODY);
			// 收到管理命令消息时,为其设置提示信息
			mMessageDetail = String.format("\"%1$s\"  %2$s",
					mBody.optString(BODY_NAME, ""), mBody.optString(BODY_MSG, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
