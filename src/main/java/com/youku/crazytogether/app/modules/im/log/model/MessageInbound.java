/*
 * Logs one inbound message as a row of the ORMLite table tb_im_log_msg_inbound. There are no
 * getters or setters, so the fields are set only through the constructor and read back only
 * through toString. ORMLite reads and writes them by reflection.
 */
package com.youku.crazytogether.app.modules.im.log.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入站消息日志(数据库表)
 * 
 */
@DatabaseTable(tableName ="tb_im_log_msg_inbound")
public class MessageInbound implements Serializable {

	/**
	 * Generated on insert, and left out of toString.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	
	@DatabaseField
	private String category;
	
	@DatabaseField
	private String network;

	@DatabaseField
	private String ip;

	@DatabaseField
	private String roomId;
	
	@DatabaseField
	private String userId;
	
	@DatabaseField
	private String messageName;

	@DatabaseField
	private String sid;
	
	@DatabaseField
	private long requestTime;
	
	/**
	 * Held as an int, while requestTime is a long.
	 */
	@DatabaseField
	private int responseTime;
	
	public MessageInbound() {
		super();
	}
	
	public MessageInbound(String category, String network, String ip,
			String roomId, String userId, String messageName, String sid,
			long requestTime, int responseTime) {
		super();
		this.category = category;
		this.network = network;
		this.ip = ip;
		this.roomId = roomId;
		this.userId = userId;
		this.messageName = messageName;
		this.sid = sid;
		this.requestTime = requestTime;
		this.responseTime = responseTime;
	}

	/**
	 * Null strings are left out of the JSON, because JSONObject.put removes a key on null.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("category", category);
			json.put("network", network);
			json.put("ip", ip);
			json.put("roomId", roomId);
			json.put("userId", userId);
			json.put("messageName", messageName);
			json.put("sid", sid);
			json.put("requestTime", requestTime);
			json.put("responseTime", responseTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}


}
