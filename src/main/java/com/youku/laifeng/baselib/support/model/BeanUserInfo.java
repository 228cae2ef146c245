/*
 * Holds a user's profile and session data as strings, set through constructors or a few setters
 * and read back through getters, two of which turn the stored text into numbers or a boolean. The
 * Parcelable half works as a pair: writeToParcel writes 21 profile fields in a fixed order, and
 * CREATOR reads them back in that same order into a fresh instance. Every method first asks
 * AndroidInstantRuntime whether the static $ipChange handles that method's key. If it does, the
 * call is forwarded there and the local body is skipped. Java serialization is also declared, so
 * the instance fields travel through ObjectOutputStream, while the static $ipChange does not.
 */
package com.youku.laifeng.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * UserInfo
 */
public class BeanUserInfo implements Parcelable, Serializable {
    /**
     * Rebuilds a BeanUserInfo from a Parcel for the Android Parcelable contract. It must stay in
     * step with writeToParcel field by field, because a Parcel holds no field names, only a
     * sequence of values.
     */
    public static final Creator<BeanUserInfo> CREATOR = new Creator<BeanUserInfo>() {
        // A separate hook slot for the anonymous Creator, checked the same way as the outer
        // class's $ipChange.
        private static transient IpChange $ipChange;

        @Override
        public BeanUserInfo createFromParcel(Parcel in) {
            // When the runtime reports a handler for this key, the handler builds the object and
            // none of the reads below run.
            if (AndroidInstantRuntime.support($ipChange, "6433")) {
                return (BeanUserInfo) $ipChange.ipc$dispatch("6433", new Object[]{this, in});
            }
            // Starting from the no-arg constructor gives every field its initial value first.
            // Fields that are never read from the parcel, from token through isYoungerModel, keep
            // those initial values.
            BeanUserInfo beanUserInfo = new BeanUserInfo();
            // Reads must follow writeToParcel's order exactly, id first and nextShow last.
            // Swapping two lines here without swapping them there would silently put one field's
            // text into another field.
            beanUserInfo.id = in.readString();
            beanUserInfo.nickName = in.readString();
            beanUserInfo.faceUrl = in.readString();
            beanUserInfo.nobleLevel = in.readString();
            beanUserInfo.hasExp = in.readString();
            beanUserInfo.needExp = in.readString();
            beanUserInfo.anchorLevel = in.readString();
            beanUserInfo.isAnchor = in.readString();
            beanUserInfo.logined = in.readString();
            beanUserInfo.coins = in.readString();
            beanUserInfo.banSpeak = in.readString();
            beanUserInfo.kickOut = in.readString();
            beanUserInfo.gender = in.readString();
            beanUserInfo.city = in.readString();
            beanUserInfo.birthday = in.readString();
            beanUserInfo.posterUrl = in.readString();
            beanUserInfo.attention = in.readString();
            beanUserInfo.newFeeds = in.readString();
            beanUserInfo.telPhone = in.readString();
            beanUserInfo.roomId = in.readString();
            beanUserInfo.nextShow = in.readString();
            return beanUserInfo;
        }

        @Override
        public BeanUserInfo[] newArray(int size) {
            // Allocates a typed array of the requested length with all slots null, as the
            // Parcelable contract requires for arrays of this type.
            if (AndroidInstantRuntime.support($ipChange, "6434")) {
                return (BeanUserInfo[]) $ipChange.ipc$dispatch("6434", new Object[]{this, size});
            }
            return new BeanUserInfo[size];
        }
    };

    /**
     * Static, so one hook is shared by all instances. Marking it transient has no added effect on
     * serialization, because static fields are not serialized anyway.
     */
    private static transient IpChange $ipChange;
    /**
     * Numeric fields start as "0" and text fields as "", so an instance built with the no-arg
     * constructor returns non-null values from every getter.
     */
    private String id = "0";
    private String nickName = "";
    private String faceUrl = "";
    private String nobleLevel = "0";
    private String hasExp = "0";
    private String needExp = "0";
    private String anchorLevel = "0";
    /**
     * Flags are kept as text. isAnchor() only treats the exact string "1" as true, so this initial
     * "false" makes it return false.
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
     * These six fields are not written by writeToParcel, so a copy passed through a Parcel carries
     * their initial values instead of the sender's. Java serialization does carry them. Apart from
     * a few getters and setters, they are reached only through the full constructor.
     */
    private String token = "";
    private String secretKey = "";
    private String thirdLoginType = "0";
    private String firstCharge = "0";
    private String yktk = "";
    /**
     * isYoungerModel is the only field stored as a real boolean, and it is changed only through
     * setYoungerModel.
     */
    private boolean isYoungerModel = false;

    public BeanUserInfo() {
    }

    /**
     * Sets just the identity and login fields. Every other field keeps its initial value.
     */
    public BeanUserInfo(String id, String nickName, String faceUrl, String logined) {
        this.id = id;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.logined = logined;
    }

    /**
     * Assigns arguments one to one, in declaration order, except that yktk comes before
     * firstCharge at the end. Callers passing values by position must follow this order.
     * isYoungerModel is not a parameter and stays false.
     */
    public BeanUserInfo(String id, String nickName, String faceUrl,
                        String nobleLevel, String hasExp, String needExp,
                        String anchorLevel, String isAnchor, String logined,
                        String coins, String banSpeak, String kickOut,
                        String gender, String city, String birthday,
                        String posterUrl, String attention, String newFeeds,
                        String telPhone, String roomId, String nextShow,
                        String token, String secretKey, String thirdLoginType, String yktk, String firstCharge) {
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
        this.firstCharge = firstCharge;
    }

    /**
     * Returns the flag directly unless the hook is active. The hook's result is unboxed, so a null
     * from it would throw.
     */
    public boolean isYoungerModel() {
        if (AndroidInstantRuntime.support($ipChange, "6178")) {
            return (Boolean) $ipChange.ipc$dispatch("6178", new Object[]{this});
        }
        return isYoungerModel;
    }

    public void setYoungerModel(boolean youngerModel) {
        if (AndroidInstantRuntime.support($ipChange, "6180")) {
            $ipChange.ipc$dispatch("6180", new Object[]{this, youngerModel});
        } else {
            isYoungerModel = youngerModel;
        }
    }

    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "6182")) {
            return (String) $ipChange.ipc$dispatch("6182", new Object[]{this});
        }
        return id;
    }

    public String getNickName() {
        if (AndroidInstantRuntime.support($ipChange, "6183")) {
            return (String) $ipChange.ipc$dispatch("6183", new Object[]{this});
        }
        return nickName;
    }

    public String getFaceUrl() {
        if (AndroidInstantRuntime.support($ipChange, "6184")) {
            return (String) $ipChange.ipc$dispatch("6184", new Object[]{this});
        }
        return faceUrl;
    }

    public String getNobleLevel() {
        if (AndroidInstantRuntime.support($ipChange, "6185")) {
            return (String) $ipChange.ipc$dispatch("6185", new Object[]{this});
        }
        return nobleLevel;
    }

    /**
     * Parses the stored text on every call. For example, "1200" gives 1200, while "", "1.5", text
     * with letters, or null all raise NumberFormatException, which is caught here and turned into
     * 0.
     */
    public long getHasExp() {
        if (AndroidInstantRuntime.support($ipChange, "6186")) {
            return ((Long) $ipChange.ipc$dispatch("6186", new Object[]{this})).longValue();
        }
        try {
            return Long.valueOf(hasExp);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same parsing as getHasExp. Values past Long's range, such as "99999999999999999999", also
     * fail to parse and come back as 0.
     */
    public long getNeedExp() {
        if (AndroidInstantRuntime.support($ipChange, "6187")) {
            return ((Long) $ipChange.ipc$dispatch("6187", new Object[]{this})).longValue();
        }
        try {
            return Long.valueOf(needExp);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getNewFeeds() {
        if (AndroidInstantRuntime.support($ipChange, "6188")) {
            return (String) $ipChange.ipc$dispatch("6188", new Object[]{this});
        }
        return newFeeds;
    }

    public void setNewFeeds(String newFeeds) {
        if (AndroidInstantRuntime.support($ipChange, "6189")) {
            $ipChange.ipc$dispatch("6189", new Object[]{this, newFeeds});
        } else {
            this.newFeeds = newFeeds;
        }
    }

    public String getAnchorLevel() {
        if (AndroidInstantRuntime.support($ipChange, "6190")) {
            return (String) $ipChange.ipc$dispatch("6190", new Object[]{this});
        }
        return anchorLevel;
    }

    /**
     * Returns the raw stored text, whatever it holds. isAnchor() below is the form that answers
     * true or false.
     */
    public String getIsAnchor() {
        if (AndroidInstantRuntime.support($ipChange, "6191")) {
            return (String) $ipChange.ipc$dispatch("6191", new Object[]{this});
        }
        return isAnchor;
    }

    /**
     * Turns the string flag into a boolean. Only "1" counts as true, so values such as "true" or
     * "TRUE" give false.
     */
    public boolean isAnchor() {
        if (AndroidInstantRuntime.support($ipChange, "6192")) {
            return ((Boolean) $ipChange.ipc$dispatch("6192", new Object[]{this})).booleanValue();
        }
        // Checking for null first avoids a NullPointerException when a constructor argument or a
        // parcel read has put null here.
        return isAnchor != null ? isAnchor.equals("1") : false;
    }

    public String getLogined() {
        if (AndroidInstantRuntime.support($ipChange, "6193")) {
            return (String) $ipChange.ipc$dispatch("6193", new Object[]{this});
        }
        return logined;
    }

    public String getCoins() {
        if (AndroidInstantRuntime.support($ipChange, "6195")) {
            return (String) $ipChange.ipc$dispatch("6195", new Object[]{this});
        }
        return coins;
    }

    /**
     * Takes a number but stores its decimal text, so setCoins(1500) makes getCoins() return
     * "1500". Negative values are kept as-is, for example "-3".
     */
    public void setCoins(long coins) {
        if (AndroidInstantRuntime.support($ipChange, "6196")) {
            $ipChange.ipc$dispatch("6196", new Object[]{this, coins});
        } else {
            this.coins = String.valueOf(coins);
        }
    }

    public String getBanSpeak() {
        if (AndroidInstantRuntime.support($ipChange, "6199")) {
            return (String) $ipChange.ipc$dispatch("6199", new Object[]{this});
        }
        return banSpeak;
    }

    public String getKickOut() {
        if (AndroidInstantRuntime.support($ipChange, "6200")) {
            return (String) $ipChange.ipc$dispatch("6200", new Object[]{this});
        }
        return kickOut;
    }

    public String getGender() {
        if (AndroidInstantRuntime.support($ipChange, "6202")) {
            return (String) $ipChange.ipc$dispatch("6202", new Object[]{this});
        }
        return gender;
    }

    public String getCity() {
        if (AndroidInstantRuntime.support($ipChange, "6203")) {
            return (String) $ipChange.ipc$dispatch("6203", new Object[]{this});
        }
        return city;
    }

    public String getBirthday() {
        if (AndroidInstantRuntime.support($ipChange, "6205")) {
            return (String) $ipChange.ipc$dispatch("6205", new Object[]{this});
        }
        return birthday;
    }

    public String getPosterUrl() {
        if (AndroidInstantRuntime.support($ipChange, "6207")) {
            return (String) $ipChange.ipc$dispatch("6207", new Object[]{this});
        }
        return posterUrl;
    }

    public String getAttention() {
        if (AndroidInstantRuntime.support($ipChange, "6209")) {
            return (String) $ipChange.ipc$dispatch("6209", new Object[]{this});
        }
        return attention;
    }

    public String getTelPhone() {
        if (AndroidInstantRuntime.support($ipChange, "6210")) {
            return (String) $ipChange.ipc$dispatch("6210", new Object[]{this});
        }
        return telPhone;
    }

    public String getRoomId() {
        if (AndroidInstantRuntime.support($ipChange, "6211")) {
            return (String) $ipChange.ipc$dispatch("6211", new Object[]{this});
        }
        return roomId;
    }

    public String getNextShow() {
        if (AndroidInstantRuntime.support($ipChange, "6212")) {
            return (String) $ipChange.ipc$dispatch("6212", new Object[]{this});
        }
        return nextShow;
    }

    public String getThirdLoginType() {
        if (AndroidInstantRuntime.support($ipChange, "6213")) {
            return (String) $ipChange.ipc$dispatch("6213", new Object[]{this});
        }
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        if (AndroidInstantRuntime.support($ipChange, "6214")) {
            $ipChange.ipc$dispatch("6214", new Object[]{this, thirdLoginType});
        } else {
            this.thirdLoginType = thirdLoginType;
        }
    }

    public String getYktk() {
        if (AndroidInstantRuntime.support($ipChange, "6215")) {
            return (String) $ipChange.ipc$dispatch("6215", new Object[]{this});
        }
        return yktk;
    }

    public void setYktk(String yktk) {
        if (AndroidInstantRuntime.support($ipChange, "6216")) {
            $ipChange.ipc$dispatch("6216", new Object[]{this, yktk});
        } else {
            this.yktk = yktk;
        }
    }

    /**
     * Returns 0 because no parceled field is a file descriptor, which is the only content flag the
     * Parcelable contract defines.
     */
    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "6218")) {
            return ((Integer) $ipChange.ipc$dispatch("6218", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * When the hook handles this key, the early return stops the fields below from also being
     * written, which would otherwise leave two copies in the parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "6219")) {
            $ipChange.ipc$dispatch("6219", new Object[]{this, out, flags});
            return;
        }
        // Writes 21 fields, from id through nextShow, in the order CREATOR reads them. A field
        // added or moved here needs the same change in createFromParcel, or every later field
        // shifts by one.
        out.writeString(id);
        out.writeString(nickName);
        out.writeString(faceUrl);
        out.writeString(nobleLevel);
        out.writeString(hasExp);
        out.writeString(needExp);
        out.writeString(anchorLevel);
        out.writeString(isAnchor);
        out.writeString(logined);
        out.writeString(coins);
        out.writeString(banSpeak);
        out.writeString(kickOut);
        out.writeString(gender);
        out.writeString(city);
        out.writeString(birthday);
        out.writeString(posterUrl);
        out.writeString(attention);
        out.writeString(newFeeds);
        out.writeString(telPhone);
        out.writeString(roomId);
        out.writeString(nextShow);
    }

    /**
     * Builds a text form of the 21 parceled fields plus isYoungerModel. token, secretKey,
     * thirdLoginType, firstCharge and yktk do not appear in it.
     */
    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "6221")) {
            return (String) $ipChange.ipc$dispatch("6221", new Object[]{this});
        }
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
                ", isYoungerModel = '" + isYoungerModel + '\'' +
                '}';
    }
}
