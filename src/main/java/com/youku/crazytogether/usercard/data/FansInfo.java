/*
 * Holds one fan entry read from a JSON object and written to a Parcel. Missing JSON keys give
 * empty strings and zero numbers rather than exceptions. writeToParcel writes the five fields in a
 * fixed order that any reader must follow.
 */
package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FansInfo implements Parcelable {
    public String nickName = "";
    public String faceUrl = "";
    public int userLevel = 0; //用户等级

    public long coins = 0; //佣金
    public String indexUrl = ""; //用户卡域名地址

    public FansInfo() {
    }

    public FansInfo(JSONObject data) {
        nickName = data.optString("nickName");
        faceUrl = data.optString("faceUrl");
        userLevel = data.optInt("userLevel");
        coins = data.optLong("coins");
        indexUrl = data.optString("indexUrl");

    }

    public static final Parcelable.Creator<FansInfo> CREATOR = new FansInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(faceUrl);
        dest.writeInt(userLevel);
        dest.writeLong(coins);
        dest.writeString(indexUrl);
    }
}
