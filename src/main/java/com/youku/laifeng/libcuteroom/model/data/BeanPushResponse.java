/*
 * Parcelable result of a push request, holding a cookie, a body, extra data, a message and a
 * status code. Unlike the HTTP response type, it stores the body as given, without parsing it, and
 * has no success test. The strings start empty and the status starts at 0.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanPushResponse implements Parcelable {

    public static final Parcelable.Creator<BeanPushResponse> CREATOR
            = new BeanPushResponseCreator();

    String cooike;
    String body;
    String extraData;
    String message;
    int respStatusCode;

    public BeanPushResponse(){
        cooike = "";
        body = "";
        extraData = "";
        message = "";
        respStatusCode = 0;
    }

    public String getMessage() {
        return message;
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
        // The body is stored raw, so extraData and message change only through their own setters.
        this.body = body;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: four strings, then the status code. CREATOR must read
        // them back in the same order.
        dest.writeString(cooike);
        dest.writeString(body);
        dest.writeString(extraData);
        dest.writeString(message);
        dest.writeInt(respStatusCode);
    }

    public void readFromParcel(Parcel source) {

    }
}
