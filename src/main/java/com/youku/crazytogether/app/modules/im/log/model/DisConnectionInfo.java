/*
 * Maps one disconnection to a row of the ORMLite table tb_im_log_dis_conn, holding category,
 * network, ip, room and user ids, a reason and times. Every field has a getter and setter,
 * including id. toString renders all these columns as JSON except id.
 */
package com.youku.crazytogether.app.modules.im.log.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接断开日志(数据库表)
 *
 */
@DatabaseTable(tableName = "tb_im_log_dis_conn")
public class DisConnectionInfo implements Serializable {

	/**
	 * Its value differs from the class name, unlike the KEY in ConnectionInfo.
	 */
	public static final String KEY = "dataInfo";

	/**
	 * ORMLite generates this on insert. setId can overwrite it, which changes the row that an
	 * ORMLite update by id targets.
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
	private String disconnReason;

	/**
	 * Stored next to the numeric disconnTime. The two are set separately, so callers must make
	 * sure they agree.
	 */
	@DatabaseField
	private Date disconnTimeHuman;

	@DatabaseField
	private long disconnTime;

	/**
	 * No-argument form that ORMLite uses when it builds instances from rows.
	 */
	public DisConnectionInfo() {
		super();
	}

	/**
	 * Takes every column except id. Room and user ids are strings here.
	 */
	public DisConnectionInfo(String category, String network, String ip,
			String roomId, String userId, String disconnReason,
			Date disconnTimeHuman, long disconnTime) {
		super();
		this.category = category;
		this.network = network;
		this.ip = ip;
		this.roomId = roomId;
		this.userId = userId;
		this.disconnReason = disconnReason;
		this.disconnTimeHuman = disconnTimeHuman;
		this.disconnTime = disconnTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDisconnReason() {
		return disconnReason;
	}

	public void setDisconnReason(String disconnReason) {
		this.disconnReason = disconnReason;
	}

	public Date getDisconnTimeHuman() {
		return disconnTimeHuman;
	}

	public void setDisconnTimeHuman(Date disconnTimeHuman) {
		this.disconnTimeHuman = disconnTimeHuman;
	}

	public long getDisconnTime() {
		return disconnTime;
	}

	public void setDisconnTime(long disconnTime) {
		this.disconnTime = disconnTime;
	}

	@Override
	public String toString() {
		// A null string or a null date drops its key, because JSONObject.put removes a mapping on
		// null. A JSONException is only printed.
		JSONObject json = new JSONObject();
		try {
			json.put("category", category);
			json.put("network", network);
			json.put("ip", ip);
			json.put("roomId", roomId);
			json.put("userId", userId);
			json.put("disconnReason", disconnReason);
			json.put("disconnTimeHuman", disconnTimeHuman);
			json.put("disconnTime", disconnTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
