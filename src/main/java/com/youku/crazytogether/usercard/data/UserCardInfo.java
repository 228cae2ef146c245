/*
 * Aggregates the data shown on a user card: profile fields, role and level values, medal ids, a
 * spending record, an activity record and the top fans. It is built either empty or from a JSON
 * object, where nested objects and arrays are handed to the RoomCostInfo, RoomActiveInfo and
 * FansInfo constructors. It is written to a Parcel in one fixed field order. The card activity
 * reads userRole from these objects to pick a card fragment.
 */
package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCardInfo implements Parcelable {
    /**
     * 昵称
     */
    public String nickName = "";
    /**
     * 用户id
     */
    public long uid = 0;
    public long birthday = -1; // 生日
    public String city = "火星"; // 所在城市
    public int gender = 0; // 性别
    public String faceUrl = ""; // 头像图片URL
    public String anchorResume = ""; // 个人签名

    /**用户金币**/
    public long coin = 0;
    public int attentioned = 0; // 是否已关注

    public RoomCostInfo consumerDetail;
    public RoomActiveInfo activeDetail;


    // 以下为守护特有字段
    public long patronSaintEndTime = -1; //守护截止时间
    public int ld = 0; // 亲密度
    public int lh = 0; //幸运热度

    // 用户角色
    public int userRole = 0;
    public int activeLevel = 0; // 活跃度等级
    public int consumerLevel = 0; // 消费等级
    public long starNum = 0; // 明星fans总数
    public long attentionedNum = 0; // 已关注量
    // 在播状态 0-当前没播，1-当前在播
    public int isShowing = 0;
    public String roomUri = "";

    /**
     * 勋章集合
     * */
    public int[] medal = new int[0];

    /**
     * 系统当前时间戳
     * */
    public long sysCurTime = 0;

    public int anchorLevel = 0;
    public int userLevel = 0;
    public boolean localAnchor = false; // 是否是该房间房主

    // 个人聊聊
    public boolean showCommunity = false;
    /**1= 管理员 0=普通用户*/
    public int roles = 0;
    public int rights = 0; // 举报权限

    /**粉丝*/
    public FansInfo[] topFans = null;

    /**
     * Creates empty detail records so both are non-null even without JSON; topFans stays null
     * here.
     */
    public UserCardInfo() {
        consumerDetail = new RoomCostInfo();
        activeDetail = new RoomActiveInfo();

    }

    /**
     * Field defaults are not kept here: an absent key yields an empty string, zero or false from
     * the opt getters. So city becomes empty rather than its declared default, and birthday and
     * patronSaintEndTime become 0 rather than -1.
     */
    public UserCardInfo(JSONObject data) {
        nickName = data.optString("nickName");

        uid = data.optLong("uid");
        birthday = data.optLong("birthday");

        city = data.optString("city");
        gender = data.optInt("gender");
        faceUrl = data.optString("faceUrl");
        anchorResume = data.optString("anchorResume");
        coin = data.optLong("coin");
        attentioned = data.optInt("attentioned");
        patronSaintEndTime = data.optLong("patronSaintEndTime");
        ld = data.optInt("ld");
        lh = data.optInt("lh");
        userRole = data.optInt("userRole");
        activeLevel = data.optInt("activeLevel");
        consumerLevel = data.optInt("consumerLevel");
        starNum = data.optLong("starNum");
        attentionedNum = data.optLong("attentionedNum");
        isShowing = data.optInt("isShowing");
        roomUri = data.optString("roomUri");
        //解析勋章
        JSONArray medalJsonArr =  data.optJSONArray("medal");
        // The array is sized from the JSON length, so an element that getInt cannot convert stays
        // 0 after its exception is printed; for example, [3, "x", 5] gives {3, 0, 5}. A missing
        // key gives an empty array.
        medal = new int[medalJsonArr == null ? 0 : medalJsonArr.length()];
        for (int i = 0; medalJsonArr != null && i < medalJsonArr.length(); i++){
            try {
                medal[i] = medalJsonArr.getInt(i);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        sysCurTime = data.optLong("sysCurTime");
        anchorLevel = data.optInt("anchorLevel");
        userLevel = data.optInt("userLevel");
        localAnchor = data.optBoolean("localAnchor");
        showCommunity = data.optBoolean("showCommunity");
        roles = data.optInt("roles");
        rights = data.optInt("rights");

        // A missing "consumerDetail" or "activeDetail" falls back to an empty object, since their
        // constructors read from the object they are given.
        JSONObject consumerJson = data.optJSONObject("consumerDetail");
        JSONObject activeJson = data.optJSONObject("activeDetail");
        consumerDetail = consumerJson != null ? new RoomCostInfo(consumerJson) : new RoomCostInfo();
        activeDetail = activeJson != null ? new RoomActiveInfo(activeJson) : new RoomActiveInfo();


        //解析粉丝
        JSONArray topFansJsonArr = data.optJSONArray("topFans");
        // As with medals, an element that is not a JSON object leaves a null slot, and a missing
        // key gives an empty array rather than null.
        topFans = new FansInfo[topFansJsonArr == null ? 0 : topFansJsonArr.length()];
        for (int i = 0; topFansJsonArr != null && i < topFansJsonArr.length(); i++){
            try {
                topFans[i] = new FansInfo(topFansJsonArr.getJSONObject(i));
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    public static final Parcelable.Creator<UserCardInfo> CREATOR = new UserCardInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writing order defines the parcel layout; any reader must take the same types in the
        // same sequence.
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
        dest.writeInt(ld);
        dest.writeInt(lh);
        dest.writeInt(userRole);
        dest.writeInt(activeLevel);
        dest.writeInt(consumerLevel);
        dest.writeLong(starNum);
        dest.writeLong(attentionedNum);
        dest.writeInt(isShowing);
        dest.writeString(roomUri);
        // The medal count is written as its own int before the array, so a reader has to consume
        // it first.
        dest.writeInt(medal.length);
        dest.writeIntArray(medal);
        dest.writeLong(sysCurTime);
        dest.writeInt(anchorLevel);
        dest.writeInt(userLevel);
        // Booleans are stored as ints, 1 for true and 0 for false.
        dest.writeInt(localAnchor?1 : 0);
        dest.writeInt(showCommunity?1:0);
        dest.writeInt(roles);
        dest.writeInt(rights);

        // The nested records go through writeParcelable, which also records their class, and the
        // fans are written as a typed array.
        dest.writeParcelable(consumerDetail, flags);
        dest.writeParcelable(activeDetail, flags);
        dest.writeTypedArray(topFans, flags);
    }

}
