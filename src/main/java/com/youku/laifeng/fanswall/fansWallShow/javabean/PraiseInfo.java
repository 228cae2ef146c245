/*
 * Records one praise on a wall post: the giver's user id, role, nickname, avatar URL and level,
 * plus a time. It is read from a JSON object and written to a Parcel.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PraiseInfo implements Parcelable {
    public int ID;
    public String uID;
    public int role;
    public String nn;
    public long tt;
    public String furl;
    public int ul;

    private final String idKey  = "";
    private final String uidKey = "uid";
    private final String roleKey = "role";
    private final String nickNameKey = "nn";
    private final String timeKey = "tt";
    private final String faceUrlKey = "furl";
    private final String userLevelKey = "";

    public PraiseInfo() {
    }

    /**
     * The object must be non-null. Each opt call falls back to 0, 0L or an empty string when its
     * key is absent, so a sparse object still builds.
     */
    public PraiseInfo(JSONObject obj) {
        ID = obj.optInt(idKey);
        uID = obj.optString(uidKey);
        role = obj.optInt(roleKey);
        nn = obj.optString(nickNameKey);
        tt = obj.optLong(timeKey);
        furl = obj.optString(faceUrlKey);
        ul = obj.optInt(userLevelKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader of this parcel must take the fields in this exact order, from ID through ul.
        dest.writeInt(ID);
        dest.writeString(uID);
        dest.writeInt(role);
        dest.writeString(nn);
        dest.writeLong(tt);
        dest.writeString(furl);
        dest.writeInt(ul);
    }

    public static final Parcelable.Creator<PraiseInfo> CREATOR = new PraiseInfoCreator();
}
