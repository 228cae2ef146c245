/*
 * Holds a user's profile figures in private fields behind plain getters and setters: identity,
 * face image URLs, counts of fans, follows and likes, coins, earnings and views. Each accessor
 * first reads the static $ipChange hook. When the hook is set, the accessor forwards the call with
 * a JVM method descriptor and an argument array whose first element is this, and returns or
 * discards the hook's result instead of touching the field. Setters store any value unchecked,
 * including null strings and negative counts, and getters return the field as stored. No accessor
 * depends on another, so calls may come in any order.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Only instance fields go into the serialized form; $ipChange is static, so its transient mark has
 * no effect and the hook is never written with a bean.
 */
public class UserContentBean implements Serializable {
    // Hot-patch hook: when set, method calls are dispatched to it instead.
    public static transient volatile IpChange $ipChange;
    /**
     * Until a setter runs, string fields are null and numeric fields are 0, so callers of the
     * getters must cope with null text and zero counts.
     */
    private String birthdayStr;
    private int city;
    private long coins;
    private String faceUrl;
    private String faceUrlBig;
    private int fanAuth;
    private long fans;
    private String firstPlayTimeStr;
    private long follows;
    private int gender;
    private long historyView;
    private int isAnchor;
    private long like;
    private String name;
    private String notice;
    private String phoneNum;
    private String signature;
    private long tEarnings;
    private long userId;
    private long yEarnings;

    public int getFanAuth() {
        IpChange ipChange = $ipChange;
        // The hook is read once into a local, so the type test and the dispatch see the same value
        // even if another thread replaces the volatile field in between.
        if (ipChange instanceof IpChange) {
            // The hook's result is cast to Number and unboxed, so a null result throws
            // NullPointerException and a non-Number result throws ClassCastException.
            return ((Number) ipChange.ipc$dispatch("getFanAuth.()I", new Object[]{this})).intValue();
        }
        return this.fanAuth;
    }

    public void setFanAuth(int fanAuth) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The int is boxed because the dispatch takes an Object array whose first slot is
            // this. With the hook set, the field is left untouched, so once the hook is cleared
            // the getter returns the value stored before.
            ipChange.ipc$dispatch("setFanAuth.(I)V", new Object[]{this, new Integer(fanAuth)});
        } else {
            this.fanAuth = fanAuth;
        }
    }

    public long getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // longValue returns a Long unchanged but drops any fraction from other Number types;
            // for example, a Double 12.9 from the hook comes back as 12.
            return ((Number) ipChange.ipc$dispatch("getUserId.()J", new Object[]{this})).longValue();
        }
        return this.userId;
    }

    public void setUserId(long userId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The descriptor (J)V means one long parameter and a void return and must match the
            // boxed Long in the array, so a change to the parameter type needs both updated.
            ipChange.ipc$dispatch("setUserId.(J)V", new Object[]{this, new Long(userId)});
        } else {
            this.userId = userId;
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The result is cast straight to String without conversion, so the hook must return a
            // String or null, and null passes through unchanged.
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
        } else {
            // Stored as given with no trimming or null check, so setName(null) makes getName
            // return null.
            this.name = name;
        }
    }

    public String getFaceUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFaceUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return this.faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFaceUrl.(Ljava/lang/String;)V", new Object[]{this, faceUrl});
        } else {
            this.faceUrl = faceUrl;
        }
    }

    public int getGender() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getGender.()I", new Object[]{this})).intValue();
        }
        // Any int passed to setGender is returned here unchanged; no range is enforced.
        return this.gender;
    }

    public void setGender(int gender) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGender.(I)V", new Object[]{this, new Integer(gender)});
        } else {
            this.gender = gender;
        }
    }

    public String getSignature() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSignature.()Ljava/lang/String;", new Object[]{this});
        }
        return this.signature;
    }

    public void setSignature(String signature) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSignature.(Ljava/lang/String;)V", new Object[]{this, signature});
        } else {
            this.signature = signature;
        }
    }

    public long getFans() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFans.()J", new Object[]{this})).longValue();
        }
        return this.fans;
    }

    public void setFans(long fans) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFans.(J)V", new Object[]{this, new Long(fans)});
        } else {
            // Counts are not checked, so a negative or decreasing value is stored as is.
            this.fans = fans;
        }
    }

    public long getFollows() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFollows.()J", new Object[]{this})).longValue();
        }
        return this.follows;
    }

    public void setFollows(long follows) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFollows.(J)V", new Object[]{this, new Long(follows)});
        } else {
            this.follows = follows;
        }
    }

    public long getLike() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLike.()J", new Object[]{this})).longValue();
        }
        return this.like;
    }

    public void setLike(long like) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLike.(J)V", new Object[]{this, new Long(like)});
        } else {
            this.like = like;
        }
    }

    public long getCoins() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCoins.()J", new Object[]{this})).longValue();
        }
        return this.coins;
    }

    public void setCoins(long coins) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCoins.(J)V", new Object[]{this, new Long(coins)});
        } else {
            // Plain overwrite with no arithmetic. A caller that adds coins must read, compute and
            // set, and two threads doing that at once can lose an update because nothing here is
            // synchronized.
            this.coins = coins;
        }
    }

    public String getFirstPlayTimeStr() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFirstPlayTimeStr.()Ljava/lang/String;", new Object[]{this});
        }
        // Kept as text with no parsing, so any format, empty text or null is returned exactly as
        // set.
        return this.firstPlayTimeStr;
    }

    public void setFirstPlayTimeStr(String firstPlayTimeStr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFirstPlayTimeStr.(Ljava/lang/String;)V", new Object[]{this, firstPlayTimeStr});
        } else {
            this.firstPlayTimeStr = firstPlayTimeStr;
        }
    }

    public String getPhoneNum() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPhoneNum.()Ljava/lang/String;", new Object[]{this});
        }
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPhoneNum.(Ljava/lang/String;)V", new Object[]{this, phoneNum});
        } else {
            // No format or length check is made on the number text.
            this.phoneNum = phoneNum;
        }
    }

    public int getCity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // intValue narrows wider results; for example, a hook returning the long 4294967297
            // yields 1, because only the low 32 bits are kept.
            return ((Number) ipChange.ipc$dispatch("getCity.()I", new Object[]{this})).intValue();
        }
        return this.city;
    }

    public void setCity(int city) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCity.(I)V", new Object[]{this, new Integer(city)});
        } else {
            this.city = city;
        }
    }

    public String getNotice() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNotice.()Ljava/lang/String;", new Object[]{this});
        }
        return this.notice;
    }

    public void setNotice(String notice) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNotice.(Ljava/lang/String;)V", new Object[]{this, notice});
        } else {
            this.notice = notice;
        }
    }

    public String getBirthdayStr() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getBirthdayStr.()Ljava/lang/String;", new Object[]{this});
        }
        return this.birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBirthdayStr.(Ljava/lang/String;)V", new Object[]{this, birthdayStr});
        } else {
            this.birthdayStr = birthdayStr;
        }
    }

    public long getyEarnings() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The descriptor string repeats the declared name and signature exactly, including the
            // lower-case letter after get, so a rename must be mirrored in this string to keep
            // them consistent.
            return ((Number) ipChange.ipc$dispatch("getyEarnings.()J", new Object[]{this})).longValue();
        }
        return this.yEarnings;
    }

    public void setyEarnings(long yEarnings) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setyEarnings.(J)V", new Object[]{this, new Long(yEarnings)});
        } else {
            // Independent of tEarnings; setting one never updates the other.
            this.yEarnings = yEarnings;
        }
    }

    public long gettEarnings() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("gettEarnings.()J", new Object[]{this})).longValue();
        }
        return this.tEarnings;
    }

    public void settEarnings(long tEarnings) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("settEarnings.(J)V", new Object[]{this, new Long(tEarnings)});
        } else {
            this.tEarnings = tEarnings;
        }
    }

    public long getHistoryView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHistoryView.()J", new Object[]{this})).longValue();
        }
        // Returned as stored; a hook result is narrowed through longValue like the other long
        // getters.
        return this.historyView;
    }

    public void setHistoryView(long historyView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHistoryView.(J)V", new Object[]{this, new Long(historyView)});
        } else {
            this.historyView = historyView;
        }
    }

    public int getIsAnchor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getIsAnchor.()I", new Object[]{this})).intValue();
        }
        // An int rather than a boolean: any int value set is returned unchanged, with no mapping
        // to true or false.
        return this.isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIsAnchor.(I)V", new Object[]{this, new Integer(isAnchor)});
        } else {
            this.isAnchor = isAnchor;
        }
    }

    public String getFaceUrlBig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFaceUrlBig.()Ljava/lang/String;", new Object[]{this});
        }
        // Separate from faceUrl: setting one image URL leaves the other as it was, so the two can
        // disagree.
        return this.faceUrlBig;
    }

    public void setFaceUrlBig(String faceUrlBig) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFaceUrlBig.(Ljava/lang/String;)V", new Object[]{this, faceUrlBig});
        } else {
            this.faceUrlBig = faceUrlBig;
        }
    }
}
