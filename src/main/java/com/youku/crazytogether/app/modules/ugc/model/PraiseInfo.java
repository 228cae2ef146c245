/*
 * Holds one like record (user id, role, nickname, like time, avatar address and level). It is
 * filled from a JSON object through opt getters, so an absent key gives 0 or an empty string
 * instead of an exception. The fields are then written into a Parcel one by one so the record can
 * pass between Android components.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PraiseInfo implements Parcelable {
    /**
     * Rebuilds instances from a Parcel, so it must read the values back in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<PraiseInfo> CREATOR = new PraiseInfoCreator();

    public int ID;
    public String uID;             // 用户ID  
    public int role;               // 身份id  
    public String nn;              // 用户昵称  
    public long tt;                // 点赞时间  
    public String furl;            // 头像地址  
    public int ul;                 // 用户等级  
    
    private final String idKey = "";
    private final String uidKey = "uid";
    private final String roleKey = "role";
    private final String nnKey = "nn";
    private final String ttKey = "tt";
    private final String furlKey = "furl";
    private final String ulKey = "";

    public PraiseInfo() {
    }

    public PraiseInfo(JSONObject o) {
        ID = o.optInt(idKey);
        uID = o.optString(uidKey);
        role = o.optInt(roleKey);
        nn = o.optString(nnKey);
        tt = o.optLong(ttKey);
        furl = o.optString(furlKey);
        ul = o.optInt(ulKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is ID, uID, role, nn, tt, furl, ul. Changing, adding or removing a field
        // here needs the same change in the creator's read order, or later values are read into
        // the wrong fields.
        dest.writeInt(ID);
        dest.writeString(uID);
        dest.writeInt(role);
        dest.writeString(nn);
        dest.writeLong(tt);
        dest.writeString(furl);
        dest.writeInt(ul);
    }
}
