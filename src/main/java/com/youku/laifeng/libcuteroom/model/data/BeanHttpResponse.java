/*
 * Parcelable result of an HTTP request. setBody parses the body as JSON and copies response.code
 * into extraData and response.message into message. isSuccess then tests that code. The strings
 * start empty and the status starts at 0.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanHttpResponse implements Parcelable {
	
	
	public static final Parcelable.Creator<BeanHttpResponse> CREATOR = new BeanHttpResponseCreator();

	String cooike;
	String body;
	String extraData;
	String message;
	String parserData;
	int respStatusCode;
	String request;

	public BeanHttpResponse() {
		cooike = "";
		body = "";
		extraData = "";
		message = "";
		parserData = "";
		respStatusCode = 0;
		request = "";
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getMessage() {
		return message;
	}

	public String getParserData() {
		return parserData;
	}

	public void setParserData(String parserData) {
		this.parserData = parserData;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCooike() {
		return cooike;
	}

	public void setCooike(String cooike) {
		this.cooike = cooike;
	}

	public int getRespStatusCode() {
		return respStatusCode;
	}

	public void setRespStatusCode(int respStatusCode) {
		this.respStatusCode = respStatusCode;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		// Example: {"response":{"code":"SUCCESS","message":"ok"}} sets extraData to "SUCCESS" and
		// message to "ok". A body with no "response" object is still stored, but extraData and
		// message keep their earlier values. Invalid JSON leaves those two fields unchanged as
		// well.
		try {
			JSONObject obj = new JSONObject(body);

			JSONObject msg = obj.optJSONObject("response");
			if (msg != null) {
				extraData = msg.optString("code");
				message = msg.optString("message");
			}
			this.body = body;

		} catch (JSONException e) {
			// invalid JSON: body is left unchanged
		}
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public boolean isSuccess() {
		if (extraData == null) {
			return false;
		} else {
			// The test is exact and case-sensitive, so "success" or an empty code gives false.
			return extraData.equals("SUCCESS");
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format, and respStatusCode comes last, unlike its place among
		// the fields. CREATOR must read the fields in this same order.
		dest.writeString(cooike);
		dest.writeString(body);
		dest.writeString(extraData);
		dest.writeString(message);
		dest.writeString(parserData);
		dest.writeString(request);
		dest.writeInt(respStatusCode);
		
		
	}
	
	public void readFromParcel(Parcel source) {
		
	}
}
