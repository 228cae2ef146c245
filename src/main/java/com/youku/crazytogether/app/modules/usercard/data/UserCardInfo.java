/*
 * Holds one user's profile card, built either from a JSON response object or from a Parcel, and
 * written back to a Parcel so it can travel between Android components. The JSON constructor fills
 * every field except extraLong and builds the nested RoomCostInfo, RoomActiveInfo and FansInfo
 * objects from sub-objects and arrays. writeToParcel and CREATOR.createFromParcel form a pair: the
 * fields are written and read in exactly the same order and with the same types, so any field
 * added to one must be added at the same position in the other.
 */
package com.youku.crazytogether.app.modules.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息 接口返回
 */
public class UserCardInfo implements Parcelable {
    public String nickName = "";
    public long uid = 0;
    /**
     * The -1 and "火星" defaults only last on instances made with the no-argument constructor; the
     * JSON constructor overwrites them with optLong's 0 and optString's "" when the keys are
     * missing.
     */
    public long birthday = -1;//默认-1
    public String city = "火星";
    public int gender = 0;
    public String faceUrl = "";
    public String anchorResume = "";
    public long coin = 0;
    public int attentioned = 0;
    public long patronSaintEndTime = -1;//默认-1
    public int ldRank = 0;
    public int lhRank = 0;
    public int userRole = 0;
    public int activeLevel = 0;
    public int consumerLevel = 0;
    /**
     * Never set from JSON, so it stays 0 unless assigned directly, but it is still carried through
     * the Parcel.
     */
    public long extraLong = 0;
    public long attentionedNum = 0;
    public int isShowing = 0;
    public String nickAlias = "";
    /**
     * Starts as an empty array, not null, because writeToParcel reads medals.length without a null
     * check.
     */
    public int[] medals = new int[]{};
    public long sysCurTime = 0;
    public int anchorLevel = 0;
    public int userLevel = 0;
    public boolean localAnchor = false;
    public boolean showCommunity = false;
    public int roles = 0;
    public int rights = 0;
    public RoomCostInfo consumerDetail = new RoomCostInfo();
    public RoomActiveInfo activeDetail = new RoomActiveInfo();
    /**
     * Null on instances from the default constructor; writeTypedArray and createTypedArray carry
     * that null through the Parcel.
     */
    public FansInfo[] fansList;

    /**
     * Used by CREATOR, which then assigns each field from the Parcel.
     */
    public UserCardInfo() {

    }

    /**
     * Every lookup uses opt* methods, so a missing or mistyped key yields 0, false or "" instead
     * of throwing.
     */
    public UserCardInfo(JSONObject jsonObject) {
        nickName = jsonObject.optString("nickName");
        uid = jsonObject.optLong("uid");
        birthday = jsonObject.optLong("birthday");
        city = jsonObject.optString("city");
        gender = jsonObject.optInt("gender");
        faceUrl = jsonObject.optString("faceUrl");
        anchorResume = jsonObject.optString("anchorResume");
        coin = jsonObject.optLong("coin");
        attentioned = jsonObject.optInt("attentioned");
        patronSaintEndTime = jsonObject.optLong("patronSaintEndTime");
        // The JSON keys are "ld" and "lh", not the field names.
        ldRank = jsonObject.optInt("ld");
        lhRank = jsonObject.optInt("lh");
        userRole = jsonObject.optInt("userRole");
        activeLevel = jsonObject.optInt("activeLevel");
        consumerLevel = jsonObject.optInt("consumerLevel");
        attentionedNum = jsonObject.optLong("attentionedNum");
        attentionedNum = jsonObject.optLong("attentionedNum");
        isShowing = jsonObject.optInt("isShowing");
        nickAlias = jsonObject.optString("nickAlias");
        JSONArray medal = jsonObject.optJSONArray("medal");
        // Sized from the JSON array even before the loop, so an element that fails getInt stays 0
        // in place; for example "medal":[1,"x"] gives {1, 0}.
        medals = new int[medal == null ? 0 : medal.length()];
        for (int i = 0; medal != null && i < medal.length(); i++) {
            try {
                medals[i] = medal.getInt(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sysCurTime = jsonObject.optLong("sysCurTime");
        anchorLevel = jsonObject.optInt("anchorLevel");
        userLevel = jsonObject.optInt("userLevel");
        localAnchor = jsonObject.optBoolean("localAnchor");
        showCommunity = jsonObject.optBoolean("showCommunity");
        roles = jsonObject.optInt("roles");
        rights = jsonObject.optInt("rights");
        JSONObject consumerJson = jsonObject.optJSONObject("consumerDetail");
        JSONObject activeJson = jsonObject.optJSONObject("activeDetail");
        // A missing sub-object still produces an empty nested object, so later readers of
        // consumerDetail and activeDetail never see null from this path.
        consumerDetail = consumerJson != null ? new RoomCostInfo(consumerJson) : new RoomCostInfo();
        activeDetail = activeJson != null ? new RoomActiveInfo(activeJson) : new RoomActiveInfo();
        JSONArray topFans = jsonObject.optJSONArray("topFans");
        // A "topFans" entry that is not an object leaves a null slot at that index, and a missing
        // "topFans" gives an empty array.
        fansList = new FansInfo[topFans == null ? 0 : topFans.length()];
        for (int i = 0; topFans != null && i < topFans.length(); i++) {
            try {
                fansList[i] = new FansInfo(topFans.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in createFromParcel; changing one without the
        // other shifts every later field.
        dest.writeString(nickName);
        dest.writeLong(uid);
        dest.writeLong(birthday);
        dest.writeString(city);
        dest.writeInt(gender);
        dest.writeString(faceUrl);
        dest.writeString(anchorResume);
        dest.writeLong(coin);
        dest.writeInt(attentioned);
        dest.writeLong(patronSaintEndTime);
        dest.writeInt(ldRank);
        dest.writeInt(lhRank);
        dest.writeInt(userRole);
        dest.writeInt(activeLevel);
        dest.writeInt(consumerLevel);
        dest.writeLong(extraLong);
        dest.writeLong(attentionedNum);
        dest.writeInt(isShowing);
        dest.writeString(nickAlias);
        // Writes the count separately so the reader can allocate an array of that size before
        // readIntArray, which requires the lengths to match.
        dest.writeInt(medals.length);
        dest.writeIntArray(medals);
        dest.writeLong(sysCurTime);
        dest.writeInt(anchorLevel);
        dest.writeInt(userLevel);
        // Booleans go through the Parcel as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(localAnchor ? 1 : 0);
        dest.writeInt(showCommunity ? 1 : 0);
        dest.writeInt(roles);
        dest.writeInt(rights);
        // writeParcelable records the class name, so the reader must supply a class loader that
        // can find it.
        dest.writeParcelable(consumerDetail, flags);
        dest.writeParcelable(activeDetail, flags);
        dest.writeTypedArray(fansList, flags);
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * instances.
     */
    public static final Parcelable.Creator<UserCardInfo> CREATOR = new Parcelable.Creator<UserCardInfo>() {
        // 将Parcel对象反序列化为UserCardInfo
        @Override
        public UserCardInfo createFromParcel(Parcel source) {
            UserCardInfo roomsubInfo = new UserCardInfo();
            roomsubInfo.nickName = source.readString();
            roomsubInfo.uid = source.readLong();
            roomsubInfo.birthday = source.readLong();
            roomsubInfo.city = source.readString();
            roomsubInfo.gender = source.readInt();
            roomsubInfo.faceUrl = source.readString();
            roomsubInfo.anchorResume = source.readString();
            roomsubInfo.coin = source.readLong();
            roomsubInfo.attentioned = source.readInt();
            roomsubInfo.patronSaintEndTime = source.readLong();
            roomsubInfo.ldRank = source.readInt();
            roomsubInfo.lhRank = source.readInt();
            roomsubInfo.userRole = source.readInt();
            roomsubInfo.activeLevel = source.readInt();
            roomsubInfo.consumerLevel = source.readInt();
            roomsubInfo.extraLong = source.readLong();
            roomsubInfo.attentionedNum = source.readLong();
            roomsubInfo.isShowing = source.readInt();
            roomsubInfo.nickAlias = source.readString();
            // Reads the count written before the array and allocates to it, so readIntArray can
            // copy into a correctly sized array.
            roomsubInfo.medals = new int[source.readInt()];
            source.readIntArray(roomsubInfo.medals);
            roomsubInfo.sysCurTime = source.readLong();
            roomsubInfo.anchorLevel = source.readInt();
            roomsubInfo.userLevel = source.readInt();
            roomsubInfo.localAnchor = source.readInt() == 1;
            roomsubInfo.showCommunity = source.readInt() == 1;
            roomsubInfo.roles = source.readInt();
            roomsubInfo.rights = source.readInt();
            // Each nested type's own class loader is passed so the class name written by
            // writeParcelable can be resolved.
            roomsubInfo.consumerDetail = source.readParcelable(RoomCostInfo.class.getClassLoader());
            roomsubInfo.activeDetail = source.readParcelable(RoomActiveInfo.class.getClassLoader());
            // Returns null if fansList was null when written.
            roomsubInfo.fansList = source.createTypedArray(FansInfo.CREATOR);

            return roomsubInfo;
        }

        // 创建指定长度的原始对象数组
        @Override
        public UserCardInfo[] newArray(int size) {
            return new UserCardInfo[size];
        }


    };


}
