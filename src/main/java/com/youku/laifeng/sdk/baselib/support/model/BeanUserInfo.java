/*
 * Parcelable holder for one user's profile and session values, storing every field as a String
 * with a non-null default. Numeric values such as experience are parsed on demand and fall back to
 * 0, and isAnchor turns the stored text into a boolean. writeToParcel and CREATOR move the 21
 * profile fields in one fixed order. The four session fields are set only through the full
 * constructor or, for thirdLoginType and yktk, their setters, and they are not parcelled.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanUserInfo implements Parcelable {

    /**
     * Defaults hold the text form of each value, "0" for numbers and "false" for flags, so a bean
     * built with the no-arg constructor returns non-null strings from every String getter.
     */
    private String id = "0";
    private String nickName = "";
    private String faceUrl = "";
    private String nobleLevel = "0";
    private String hasExp = "0";    // 当前经验值
    private String needExp = "0";   // 升级所需经验值
    private String anchorLevel = "0";   // 主播等级
    /**
     * Stored as text; isAnchor() treats only "1" as true, so this default of "false" reads as not
     * an anchor.
     */
    private String isAnchor = "false";
    private String logined = "false";
    private String coins = "0";
    private String banSpeak = "false";
    private String kickOut = "false";
    private String gender = "0";
    private String city = "0";
    private String birthday = "";
    private String posterUrl = "";
    private String attention = "false";
    private String newFeeds = "0";
    private String telPhone = "";
    private String roomId = "";
    private String nextShow = "0";

    /**
     * token and secretKey are filled only by the 25-argument constructor; neither is written to
     * the parcel or printed by toString.
     */
    private String token = "";

    private String secretKey = "";

    //第三方登录方式
    private String thirdLoginType = "0";
    private String yktk = "";

    /**
     * CREATOR uses this constructor, then overwrites the 21 parcelled fields and leaves the rest
     * at their defaults.
     */
    public BeanUserInfo() {

    }

    /**
     * Sets only identity and login state; every other field keeps its default, e.g. coins stays
     * "0" and isAnchor() returns false.
     */
    public BeanUserInfo(String id, String nickName, String faceUrl, String logined) {
        this.id = id;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.logined = logined;
    }

    /**
     * Arguments are stored as given, with no null check, so passing null replaces that field's
     * non-null default.
     */
    public BeanUserInfo(String id, String nickName, String faceUrl,
                        String nobleLevel, String hasExp, String needExp, String anchorLevel, String isAnchor,
                        String logined, String coins, String banSpeak, String kickOut, String gender, String city,
                        String birthday, String posterUrl, String attention, String newFeeds, String telPhone, String roomId, String nextShow,
                        String token, String secretKey, String thirdLoginType, String yktk) {
        this.id = id;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.nobleLevel = nobleLevel;
        this.hasExp = hasExp;
        this.needExp = needExp;
        this.anchorLevel = anchorLevel;
        this.isAnchor = isAnchor;
        this.logined = logined;
        this.coins = coins;
        this.banSpeak = banSpeak;
        this.kickOut = kickOut;
        this.gender = gender;
        this.city = city;
        this.birthday = birthday;
        this.posterUrl = posterUrl;
        this.attention = attention;
        this.newFeeds = newFeeds;
        this.telPhone = telPhone;
        this.roomId = roomId;
        this.nextShow = nextShow;

        this.token = token;
        this.secretKey = secretKey;
        this.thirdLoginType = thirdLoginType;
        this.yktk = yktk;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    /**
     * Parses hasExp with Long.valueOf; null, empty or non-numeric text throws inside the try and
     * yields 0, e.g. "150" gives 150 and "1.5" gives 0.
     */
    public long getHasExp() {
        long exp = 0;
        try {
            exp = Long.valueOf(hasExp);
        } catch (Exception e) {
        }
        return exp;
    }

    /**
     * Uses the same fallback as getHasExp, so an unparseable needExp and a real zero both return
     * 0.
     */
    public long getNeedExp() {
        long exp = 0;
        try {
            exp = Long.valueOf(needExp);
        } catch (Exception e) {
        }
        return exp;
    }

    public String getNewFeeds() {
        return newFeeds;
    }

    public void setNewFeeds(String newFeeds) {
        this.newFeeds = newFeeds;
    }

    public String getAnchorLevel() {
        return anchorLevel;
    }

    public String getIsAnchor() {
        return isAnchor;
    }

    /**
     * Only the exact string "1" counts; "true", " 1" and null all return false.
     */
    public boolean isAnchor() {
        if (isAnchor != null) {
            return isAnchor.equals("1");
        }
        return false;
    }

    public String getLogined() {
        return logined;
    }

    public String getCoins() {
        return coins;
    }

    /**
     * Stored back as decimal text, e.g. 2500 becomes "2500", so getCoins returns the string form.
     */
    public void setCoins(long coins) {
        this.coins = String.valueOf(coins);
    }

    public String getBanSpeak() {
        return banSpeak;
    }

    public String getKickOut() {
        return kickOut;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getAttention() {
        return attention;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNextShow() {
        return nextShow;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public String getYktk() {
        return yktk;
    }

    public void setYktk(String yktk) {
        this.yktk = yktk;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here must match the reads in createFromParcel exactly; a new field has
     * to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(faceUrl);
        dest.writeString(nobleLevel);
        dest.writeString(hasExp);
        dest.writeString(needExp);
        dest.writeString(anchorLevel);
        dest.writeString(isAnchor);
        dest.writeString(logined);
        dest.writeString(coins);
        dest.writeString(banSpeak);
        dest.writeString(kickOut);
        dest.writeString(gender);
        dest.writeString(city);
        dest.writeString(birthday);
        dest.writeString(posterUrl);
        dest.writeString(attention);
        dest.writeString(newFeeds);
        dest.writeString(telPhone);
        dest.writeString(roomId);
        dest.writeString(nextShow);
    }

    /**
     * Rebuilds a bean by reading the strings back in write order; a field written as null comes
     * back null and overrides its default.
     */
    public static final Creator<BeanUserInfo> CREATOR = new Creator<BeanUserInfo>() {
        @Override
        public BeanUserInfo createFromParcel(Parcel source) {
            BeanUserInfo userInfo = new BeanUserInfo();
            userInfo.id = source.readString();
            userInfo.nickName = source.readString();
            userInfo.faceUrl = source.readString();
            userInfo.nobleLevel = source.readString();
            userInfo.hasExp = source.readString();
            userInfo.needExp = source.readString();
            userInfo.anchorLevel = source.readString();
            userInfo.isAnchor = source.readString();
            userInfo.logined = source.readString();
            userInfo.coins = source.readString();
            userInfo.banSpeak = source.readString();
            userInfo.kickOut = source.readString();
            userInfo.gender = source.readString();
            userInfo.city = source.readString();
            userInfo.birthday = source.readString();
            userInfo.posterUrl = source.readString();
            userInfo.attention = source.readString();
            userInfo.newFeeds = source.readString();
            userInfo.telPhone = source.readString();
            userInfo.roomId = source.readString();
            userInfo.nextShow = source.readString();
            return userInfo;
        }

        @Override
        public BeanUserInfo[] newArray(int size) {
            return new BeanUserInfo[size];
        }
    };

    /**
     * Prints the 21 parcelled fields and leaves out the four session fields.
     */
    @Override
    public String toString() {
        return "BeanUserInfo{" +
                "id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", faceUrl='" + faceUrl + '\'' +
                ", nobleLevel='" + nobleLevel + '\'' +
                ", hasExp='" + hasExp + '\'' +
                ", needExp='" + needExp + '\'' +
                ", anchorLevel='" + anchorLevel + '\'' +
                ", isAnchor='" + isAnchor + '\'' +
                ", logined='" + logined + '\'' +
                ", coins='" + coins + '\'' +
                ", banSpeak='" + banSpeak + '\'' +
                ", kickOut='" + kickOut + '\'' +
                ", gender='" + gender + '\'' +
                ", city='" + city + '\'' +
                ", birthday='" + birthday + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", attention='" + attention + '\'' +
                ", newFeeds='" + newFeeds + '\'' +
                ", telPhone = '" + telPhone + '\'' +
                ", roomId = '" + roomId + '\'' +
                ", nextShow = '" + nextShow + '\'' +
                '}';
    }
}
