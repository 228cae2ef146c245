/*
 * Serializable bean holding one user's profile values: names, face image URLs, several text
 * fields, a tag list, a boolean and a group of long-valued fields. It has no logic beyond paired
 * getters and setters over private fields, so values go in and come out unchanged and unchecked.
 * Each accessor first asks AndroidInstantRuntime whether the static $ipChange handles its own key
 * string. If it does, the accessor forwards this plus any boxed argument to ipc$dispatch and
 * returns the handler's result in place of the field.
 */
package com.youku.laifeng.baselib.support.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class UserContentBean implements Serializable {
    /**
     * Static and transient, so it is shared by all instances and is not part of a serialized bean.
     */
    private static transient IpChange $ipChange;
    /**
     * Until a setter runs, the String fields and tagList are null, the long fields are 0 and
     * isSign is false. The getters return these defaults as they are.
     */
    private String birthdayStr;
    private long city;
    private long coins;
    private String faceUrl;
    private String faceUrlBig;
    private long fanAuth;
    private long fans;
    private String firstPlayTimeStr;
    private long follows;
    private long gender;
    private long historyView;
    private long isAnchor;
    private boolean isSign;
    private long like;
    private String name;
    private String notice;
    private String phoneNum;
    private String signature;
    /**
     * Held by reference: setTagList stores the caller's list and getTagList hands back that same
     * object, so edits made through either side change this bean.
     */
    private List<String> tagList;
    private long tEarnings;
    private long userId;
    private long yEarnings;

    /**
     * Under JavaBeans naming this pair forms a property called "sign", not "isSign", even though
     * the field is named isSign.
     */
    public boolean isSign() {
        if (AndroidInstantRuntime.support($ipChange, "6658")) {
            // The handler's result is cast to Boolean and unboxed.
            return ((Boolean) $ipChange.ipc$dispatch("6658", new Object[]{this})).booleanValue();
        }
        return this.isSign;
    }

    public void setSign(boolean sign) {
        if (AndroidInstantRuntime.support($ipChange, "6660")) {
            $ipChange.ipc$dispatch("6660", new Object[]{this, Boolean.valueOf(sign)});
            // Boolean.valueOf boxes the flag so it fits the Object array passed to ipc$dispatch.
            return;
        }
        this.isSign = sign;
    }

    public List<String> getTagList() {
        if (AndroidInstantRuntime.support($ipChange, "6662")) {
            return (List) $ipChange.ipc$dispatch("6662", new Object[]{this});
        }
        // Returns null if setTagList was never called or was given null.
        return this.tagList;
    }

    public void setTagList(List<String> tagList) {
        if (AndroidInstantRuntime.support($ipChange, "6666")) {
            $ipChange.ipc$dispatch("6666", new Object[]{this, tagList});
            return;
        }
        this.tagList = tagList;
    }

    public long getFanAuth() {
        if (AndroidInstantRuntime.support($ipChange, "6679")) {
            // Long-typed getters cast the handler's Object to Long and unbox it; the matching
            // setters box their argument with Long.valueOf before dispatch.
            return ((Long) $ipChange.ipc$dispatch("6679", new Object[]{this})).longValue();
        }
        return this.fanAuth;
    }

    public void setFanAuth(long fanAuth) {
        if (AndroidInstantRuntime.support($ipChange, "6688")) {
            // Like every setter here, it returns right after dispatch, so the field stays
            // unchanged when a handler takes the call.
            $ipChange.ipc$dispatch("6688", new Object[]{this, Long.valueOf(fanAuth)});
            return;
        }
        this.fanAuth = fanAuth;
    }

    public long getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "6691")) {
            return ((Long) $ipChange.ipc$dispatch("6691", new Object[]{this})).longValue();
        }
        return this.userId;
    }

    public void setUserId(long userId) {
        if (AndroidInstantRuntime.support($ipChange, "6694")) {
            $ipChange.ipc$dispatch("6694", new Object[]{this, Long.valueOf(userId)});
            return;
        }
        // No check on the value: zero, negative or repeated ids are stored as given.
        this.userId = userId;
    }

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "6710")) {
            return (String) $ipChange.ipc$dispatch("6710", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        if (AndroidInstantRuntime.support($ipChange, "6711")) {
            // Null or an empty string is accepted, and the value is stored without trimming.
            $ipChange.ipc$dispatch("6711", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getFaceUrl() {
        if (AndroidInstantRuntime.support($ipChange, "6712")) {
            return (String) $ipChange.ipc$dispatch("6712", new Object[]{this});
        }
        // faceUrl and faceUrlBig are separate fields with their own accessors; setting one leaves
        // the other as it was.
        return this.faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        if (AndroidInstantRuntime.support($ipChange, "6713")) {
            $ipChange.ipc$dispatch("6713", new Object[]{this, faceUrl});
            return;
        }
        this.faceUrl = faceUrl;
    }

    public long getGender() {
        if (AndroidInstantRuntime.support($ipChange, "6717")) {
            return ((Long) $ipChange.ipc$dispatch("6717", new Object[]{this})).longValue();
        }
        return this.gender;
    }

    /**
     * Stored as a long with no range check; whatever value the caller passes is returned as it is.
     */
    public void setGender(long gender) {
        if (AndroidInstantRuntime.support($ipChange, "6718")) {
            $ipChange.ipc$dispatch("6718", new Object[]{this, Long.valueOf(gender)});
            return;
        }
        this.gender = gender;
    }

    public String getSignature() {
        if (AndroidInstantRuntime.support($ipChange, "6722")) {
            return (String) $ipChange.ipc$dispatch("6722", new Object[]{this});
        }
        return this.signature;
    }

    public void setSignature(String signature) {
        if (AndroidInstantRuntime.support($ipChange, "6723")) {
            $ipChange.ipc$dispatch("6723", new Object[]{this, signature});
            return;
        }
        this.signature = signature;
    }

    public long getFans() {
        if (AndroidInstantRuntime.support($ipChange, "6725")) {
            return ((Long) $ipChange.ipc$dispatch("6725", new Object[]{this})).longValue();
        }
        return this.fans;
    }

    /**
     * Values such as fans, follows and like can only be replaced whole through their setters; the
     * class offers no increment.
     */
    public void setFans(long fans) {
        if (AndroidInstantRuntime.support($ipChange, "6726")) {
            $ipChange.ipc$dispatch("6726", new Object[]{this, Long.valueOf(fans)});
            return;
        }
        this.fans = fans;
    }

    public long getFollows() {
        if (AndroidInstantRuntime.support($ipChange, "6731")) {
            return ((Long) $ipChange.ipc$dispatch("6731", new Object[]{this})).longValue();
        }
        return this.follows;
    }

    public void setFollows(long follows) {
        if (AndroidInstantRuntime.support($ipChange, "6732")) {
            $ipChange.ipc$dispatch("6732", new Object[]{this, Long.valueOf(follows)});
            return;
        }
        this.follows = follows;
    }

    public long getLike() {
        if (AndroidInstantRuntime.support($ipChange, "6738")) {
            return ((Long) $ipChange.ipc$dispatch("6738", new Object[]{this})).longValue();
        }
        return this.like;
    }

    public void setLike(long like) {
        if (AndroidInstantRuntime.support($ipChange, "6740")) {
            $ipChange.ipc$dispatch("6740", new Object[]{this, Long.valueOf(like)});
            return;
        }
        this.like = like;
    }

    public long getCoins() {
        if (AndroidInstantRuntime.support($ipChange, "6749")) {
            return ((Long) $ipChange.ipc$dispatch("6749", new Object[]{this})).longValue();
        }
        return this.coins;
    }

    /**
     * Fields are written without synchronization or volatile, so this class gives no visibility
     * guarantee for reads from another thread.
     */
    public void setCoins(long coins) {
        if (AndroidInstantRuntime.support($ipChange, "6751")) {
            $ipChange.ipc$dispatch("6751", new Object[]{this, Long.valueOf(coins)});
            return;
        }
        this.coins = coins;
    }

    public String getFirstPlayTimeStr() {
        if (AndroidInstantRuntime.support($ipChange, "6753")) {
            return (String) $ipChange.ipc$dispatch("6753", new Object[]{this});
        }
        // Kept as a String; no parsing or date format check happens here.
        return this.firstPlayTimeStr;
    }

    public void setFirstPlayTimeStr(String firstPlayTimeStr) {
        if (AndroidInstantRuntime.support($ipChange, "6763")) {
            $ipChange.ipc$dispatch("6763", new Object[]{this, firstPlayTimeStr});
            return;
        }
        this.firstPlayTimeStr = firstPlayTimeStr;
    }

    public String getPhoneNum() {
        if (AndroidInstantRuntime.support($ipChange, "6771")) {
            return (String) $ipChange.ipc$dispatch("6771", new Object[]{this});
        }
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        if (AndroidInstantRuntime.support($ipChange, "6829")) {
            $ipChange.ipc$dispatch("6829", new Object[]{this, phoneNum});
            return;
        }
        // Stored and returned exactly as given, with no formatting applied.
        this.phoneNum = phoneNum;
    }

    public long getCity() {
        if (AndroidInstantRuntime.support($ipChange, "6843")) {
            return ((Long) $ipChange.ipc$dispatch("6843", new Object[]{this})).longValue();
        }
        // Held as a long; this class does not map it to any text.
        return this.city;
    }

    public void setCity(long city) {
        if (AndroidInstantRuntime.support($ipChange, "6860")) {
            $ipChange.ipc$dispatch("6860", new Object[]{this, Long.valueOf(city)});
            return;
        }
        this.city = city;
    }

    public String getNotice() {
        if (AndroidInstantRuntime.support($ipChange, "6863")) {
            return (String) $ipChange.ipc$dispatch("6863", new Object[]{this});
        }
        return this.notice;
    }

    public void setNotice(String notice) {
        if (AndroidInstantRuntime.support($ipChange, "6867")) {
            $ipChange.ipc$dispatch("6867", new Object[]{this, notice});
            return;
        }
        // Replaces any earlier notice text outright; nothing is appended.
        this.notice = notice;
    }

    public String getBirthdayStr() {
        if (AndroidInstantRuntime.support($ipChange, "6870")) {
            return (String) $ipChange.ipc$dispatch("6870", new Object[]{this});
        }
        return this.birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        if (AndroidInstantRuntime.support($ipChange, "6889")) {
            $ipChange.ipc$dispatch("6889", new Object[]{this, birthdayStr});
            return;
        }
        this.birthdayStr = birthdayStr;
    }

    /**
     * The accessor names keep the field's lowercase second letter, as in getyEarnings and
     * gettEarnings, so callers must use these exact spellings.
     */
    public long getyEarnings() {
        if (AndroidInstantRuntime.support($ipChange, "6892")) {
            return ((Long) $ipChange.ipc$dispatch("6892", new Object[]{this})).longValue();
        }
        return this.yEarnings;
    }

    public void setyEarnings(long yEarnings) {
        if (AndroidInstantRuntime.support($ipChange, "6897")) {
            $ipChange.ipc$dispatch("6897", new Object[]{this, Long.valueOf(yEarnings)});
            return;
        }
        this.yEarnings = yEarnings;
    }

    public long gettEarnings() {
        if (AndroidInstantRuntime.support($ipChange, "6902")) {
            return ((Long) $ipChange.ipc$dispatch("6902", new Object[]{this})).longValue();
        }
        return this.tEarnings;
    }

    /**
     * Independent of yEarnings; setting one never touches the other.
     */
    public void settEarnings(long tEarnings) {
        if (AndroidInstantRuntime.support($ipChange, "6910")) {
            $ipChange.ipc$dispatch("6910", new Object[]{this, Long.valueOf(tEarnings)});
            return;
        }
        this.tEarnings = tEarnings;
    }

    public long getHistoryView() {
        if (AndroidInstantRuntime.support($ipChange, "6915")) {
            return ((Long) $ipChange.ipc$dispatch("6915", new Object[]{this})).longValue();
        }
        return this.historyView;
    }

    /**
     * Overwrites the previous value; nothing keeps earlier values.
     */
    public void setHistoryView(long historyView) {
        if (AndroidInstantRuntime.support($ipChange, "6919")) {
            $ipChange.ipc$dispatch("6919", new Object[]{this, Long.valueOf(historyView)});
            return;
        }
        this.historyView = historyView;
    }

    /**
     * Returns a long, not a boolean, despite the is prefix on the field, so callers compare it to
     * a number rather than test it as a flag.
     */
    public long getIsAnchor() {
        if (AndroidInstantRuntime.support($ipChange, "6925")) {
            return ((Long) $ipChange.ipc$dispatch("6925", new Object[]{this})).longValue();
        }
        return this.isAnchor;
    }

    /**
     * Any long is accepted; no check limits it to particular values.
     */
    public void setIsAnchor(long anchor) {
        if (AndroidInstantRuntime.support($ipChange, "6929")) {
            $ipChange.ipc$dispatch("6929", new Object[]{this, Long.valueOf(anchor)});
            return;
        }
        this.isAnchor = anchor;
    }

    public String getFaceUrlBig() {
        if (AndroidInstantRuntime.support($ipChange, "6932")) {
            return (String) $ipChange.ipc$dispatch("6932", new Object[]{this});
        }
        return this.faceUrlBig;
    }

    /**
     * Null is accepted and simply replaces the stored URL.
     */
    public void setFaceUrlBig(String faceUrlBig) {
        if (AndroidInstantRuntime.support($ipChange, "6935")) {
            $ipChange.ipc$dispatch("6935", new Object[]{this, faceUrlBig});
            return;
        }
        this.faceUrlBig = faceUrlBig;
    }
}
