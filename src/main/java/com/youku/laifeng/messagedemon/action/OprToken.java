/*
 * Carries the details of one connection operation as a Parcelable: an action code, the connection
 * handle, host, port and client id, response fields, and an error code and message. NotifyService
 * fills one with setters for each connect attempt or lost connection. writeToParcel flattens every
 * field in one fixed order. Defaults are -1 for messageId, action and code, 0 for completion,
 * respType and port, and empty strings or an empty array elsewhere.
 */
package com.youku.laifeng.messagedemon.action;

import android.os.Parcel;
import android.os.Parcelable;

public class OprToken implements Parcelable {

	int messageId = -1;

	int completion = 0;

	String respKey = "";

	byte[] respPayload = {};

	byte respType = 0;

	int action = -1;

	String handle = "";

	String host = "";

	String clientId = "";

	String publishContent = "";
	
	String topic = "";
	
	String message = "";
	
	int code = -1;

	/**
	 * Has no initializer, so it is 0 until setPort is called.
	 */
	int port;

	public OprToken() {

	}

	/**
	 * NotifyService passes 1 for a connect attempt and 2 for a lost connection.
	 */
	public OprToken(int action) {
		this.action = action;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getPublishContent() {
		return publishContent;
	}

	public void setPublishContent(String publishContent) {
		this.publishContent = publishContent;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public int getAction() {
		return action;
	}

	public byte getRespType() {
		return respType;
	}

	public void setRespType(byte respType) {
		this.respType = respType;
	}

	public byte[] getRespPayload() {
		return respPayload;
	}

	public void setRespPayload(byte[] respPayload) {
		this.respPayload = respPayload;
	}

	public String getRespKey() {
		return respKey;
	}

	public void setRespKey(String respKey) {
		this.respKey = respKey;
	}

	/**
	 * Returns an int rather than a boolean; connectionLost sets it to 1.
	 */
	public int isCompletion() {
		return completion;
	}

	public void setCompletion(int completion) {
		this.completion = completion;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<OprToken> CREATOR = new OprTokenCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Whatever reads this parcel back must read in exactly this order; port is written between
		// host and clientId, not in declaration order.
		dest.writeInt(messageId);
		dest.writeInt(completion);
		dest.writeString(respKey);
		dest.writeByteArray(respPayload);
		dest.writeByte(respType);
		dest.writeInt(action);
		dest.writeString(handle);
		dest.writeString(host);
		dest.writeInt(port);
		dest.writeString(clientId);
		dest.writeString(publishContent);
		dest.writeString(topic);
		dest.writeString(message);
		dest.writeInt(code);
	}

	public void readFromParcel(Parcel inp) {

	}
}
