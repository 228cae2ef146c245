/*
 * Maps one connection attempt to a row of the ORMLite table tb_im_log_conn, using private fields
 * with getters and setters. toString gives a JSON form of the fields, leaving out id and
 * requestId.
 */
package com.youku.crazytogether.app.modules.im.log.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接日志(数据库表)
 * 
 */
@DatabaseTable(tableName = "tb_im_log_conn")
public class ConnectionInfo implements Serializable {

	public static final String KEY = "ConnectionInfo";

	/**
	 * Left at 0 by both constructors, and ORMLite fills it with the generated key on insert. No
	 * accessor is exposed.
	 */
	@DatabaseField(generatedId = true)
	private long id;

	@DatabaseField
	private long requestId;

	@DatabaseField
	private boolean isConnected;

	@DatabaseField
	private long connectionTime;

	@DatabaseField
	private int statusCode;

	@DatabaseField
	private String connectFailReason;

	/**
	 * A Date column stored next to the long connectTime. The two are set separately, and nothing
	 * here keeps them in step.
	 */
	@DatabaseField
	private Date connectTimeHuman;

	@DatabaseField
	private long connectTime;

	/**
	 * ORMLite needs a no-argument constructor to build instances when it reads rows.
	 */
	public ConnectionInfo() {
		super();
	}

	/**
	 * Sets every column except id, which is left for ORMLite to generate.
	 */
	public ConnectionInfo(long requestId, boolean isConnected,
			long connectionTime, int statusCode, String connectFailReason,
			Date connectTimeHuman, long connectTime) {
		super();
		this.requestId = requestId;
		this.isConnected = isConnected;
		this.connectionTime = connectionTime;
		this.statusCode = statusCode;
		this.connectFailReason = connectFailReason;
		this.connectTimeHuman = connectTimeHuman;
		this.connectTime = connectTime;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public long getConnectionTime() {
		return connectionTime;
	}

	public void setConnectionTime(long connectionTime) {
		this.connectionTime = connectionTime;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getConnectFailReason() {
		return connectFailReason;
	}

	public void setConnectFailReason(String connectFailReason) {
		this.connectFailReason = connectFailReason;
	}

	public Date getConnectTimeHuman() {
		return connectTimeHuman;
	}

	public void setConnectTimeHuman(Date connectTimeHuman) {
		this.connectTimeHuman = connectTimeHuman;
	}

	public long getConnectTime() {
		return connectTime;
	}

	public void setConnectTime(long connectTime) {
		this.connectTime = connectTime;
	}

	/**
	 * Leaves out id and requestId. A Date is written as its toString text, and a null
	 * connectFailReason or connectTimeHuman drops that key.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("isConnected", isConnected);
			json.put("connectionTime", connectionTime);
			json.put("statusCode", statusCode);
			json.put("connectFailReason", connectFailReason);
			json.put("connectTimeHuman", connectTimeHuman);
			json.put("connectTime", connectTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
