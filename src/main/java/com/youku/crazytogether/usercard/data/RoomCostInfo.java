/*
 * Carries a room spending record, filled from a JSON object through opt getters so that absent
 * keys become 0 or empty strings, and flattened to a Parcel.
 */
package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RoomCostInfo  implements Parcelable {
    public String ln = "";   //等级
    public long ee = 0;   //花费金币总数
    public long ul = 0;     //上证经验
    public long ue = 0;     //升级经验
    public long rk = 0;           //排名
    public long se = 0;        //上周花费
    public long mi = 0;

    public RoomCostInfo() {
    }

    public RoomCostInfo(JSONObject data) {
        ln = data.optString("ln");
        ee = data.optLong("ee");
        ul =  data.optLong("ul");
        ue = data.optLong("ue");
        rk = data.optLong("rk");
        se = data.optLong("se");
        mi = data.optLong("mi");


    }
    public static final Parcelable.Creator<RoomCostInfo> CREATOR = new RoomCostInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is one string followed by six longs in this exact order; a reader must
        // match it.
        dest.writeString(ln);
        dest.writeLong(ee);
        dest.writeLong(ul);
        dest.writeLong(ue);
        dest.writeLong(rk);
        dest.writeLong(se);
        dest.writeLong(mi);
    }
}
