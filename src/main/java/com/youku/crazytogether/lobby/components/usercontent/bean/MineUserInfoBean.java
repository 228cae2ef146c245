/*
 * Holds one user's profile and account figures (counts, name, signature, avatar URLs, coins,
 * anchor and status flags, and a list of fan avatar URLs) so they can be passed around as a
 * Serializable value. Most fields are private and reached through getters and setters. Each
 * accessor first asks AndroidInstantRuntime.support whether the shared static IpChange takes the
 * call under that accessor's key. If so, it hands the receiver and boxed arguments to ipc$dispatch
 * and returns its result; otherwise it reads or writes the field directly. nobleLevel,
 * userHeadFrameIcon and fansFaceUrlList can also be reached without that check. No accessor
 * validates, copies or derives anything.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping a field changes that value, and streams written before the change
 * then fail to deserialize with InvalidClassException.
 */
public class MineUserInfoBean implements Serializable {
	/**
	 * One reference shared by every instance; as a static field it is never written out by Java
	 * serialization, with or without transient. Accessors copy it into a local first, so the
	 * support test and the dispatch call always see the same object even if the static changes in
	 * between.
	 */
	private static transient IpChange $ipChange;

    private long follows; // 关注数
    private long fans; // 粉丝数
    private long historyView;
    private long like;
    /**
     * Kept as a raw int with no range check; setGender never touches genderSetFlag, and nothing
     * here ties the two fields together.
     */
    private int gender;
    private String name;
    private String signature;
    private String faceUrl;// 头像url
    private boolean sign;// 是否已签到
    private long coins;// 余币
    /**
     * Plain longs with no sign or range check, exposed through accessors that keep the field's
     * lowercase first letter, as getyEarnings and settEarnings.
     */
    private long yEarnings;
    private long tEarnings;
	/**
	 * Separate from the int isAnchor and from canBeVideoAnchor; no accessor keeps these three in
	 * agreement, so each must be set on its own.
	 */
	private boolean videoAnchor;
    /**
     * An int, not a boolean, despite the getIsAnchor name; its value is returned unmapped.
     */
    private int isAnchor;
    private int fanAuth;
    private int al;
	/**
	 * Public, unlike most fields here, so code can write it directly and skip the support check
	 * that setNobleLevel performs.
	 */
	public int nobleLevel;  // 贵族等级
	private int ul;
	/**
	 * An int with no range check; getNotDisturb returns it unmapped.
	 */
	private int notDisturb;
	private boolean identity;
	/**
	 * Also public, so direct reads and writes bypass the dispatch path in its getter and setter.
	 */
	public String userHeadFrameIcon;//头像上的框

    /**
     * All String fields default to null on a new bean, and no setter rejects null or empty text.
     */
    private String notice;
    private String broadTitle;
    private int show;
	private boolean canBeVideoAnchor;
    private String link;
	private String abilityStatusStr;
    /**
     * Independent of faceUrl; setting one never fills in the other.
     */
    private String faceUrlBig;  // 大尺寸头像
    private String startTime;

	/**
	 * Not linked to abilityStatusStr; each has its own setter and neither updates the other.
	 */
	private int abilityStatusCode;
    private boolean genderSetFlag;
	/**
	 * Starts as an empty ArrayList, so a new bean hands back a non-null list, but
	 * setFansFaceUrlList(null) removes that. Because it is package-private, classes in this
	 * package can also read or replace it without the support check.
	 */
	List<String> fansFaceUrlList = new ArrayList<String>(); // 粉丝头像url列表

    public long getFollows() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // When support returns true the field is not read at all. ipc$dispatch gets an array
        // holding only this, and its result is cast to Long and unboxed, so a null result throws
        // NullPointerException and a non-Long one throws ClassCastException.
        if (AndroidInstantRuntime.support(ipChange,"22344")) {
            return ((Long)ipChange.ipc$dispatch("22344", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return follows;
    }

    public void setFollows(long follows) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The primitive is boxed so it can sit in the Object[] after this. On the dispatch path
        // the method returns before the assignment, so follows keeps its previous value.
        if (AndroidInstantRuntime.support(ipChange,"22347")) {
            ipChange.ipc$dispatch("22347", new Object[]{this, new Long(follows)});
            return;
        }
        /* IpChange end */
        this.follows = follows;
    }

    public long getFans() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // A fresh bean reports 0 here until setFans runs, since the long field has no initializer.
        if (AndroidInstantRuntime.support(ipChange,"22353")) {
            return ((Long)ipChange.ipc$dispatch("22353", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return fans;
    }

    public void setFans(long fans) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22355")) {
            ipChange.ipc$dispatch("22355", new Object[]{this, new Long(fans)});
            return;
        }
        /* IpChange end */
        this.fans = fans;
    }

    public long getHistoryView() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22357")) {
            return ((Long)ipChange.ipc$dispatch("22357", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return historyView;
    }

    public void setHistoryView(long historyView) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Any long is stored, negative values included; nothing here compares it with follows,
        // fans or like.
        if (AndroidInstantRuntime.support(ipChange,"22380")) {
            ipChange.ipc$dispatch("22380", new Object[]{this, new Long(historyView)});
            return;
        }
        /* IpChange end */
        this.historyView = historyView;
    }

    public long getLike() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Returns the stored value or the dispatch result; nothing increments or decrements it
        // inside this class.
        if (AndroidInstantRuntime.support(ipChange,"22387")) {
            return ((Long)ipChange.ipc$dispatch("22387", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return like;
    }

    public void setLike(long like) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22389")) {
            ipChange.ipc$dispatch("22389", new Object[]{this, new Long(like)});
            return;
        }
        /* IpChange end */
        this.like = like;
    }

    public int getGender() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The dispatch result must be an Integer here, not a Long, because it is cast to Integer
        // before intValue; a null result throws NullPointerException.
        if (AndroidInstantRuntime.support(ipChange,"22393")) {
            return ((Integer)ipChange.ipc$dispatch("22393", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return gender;
    }

    public void setGender(int gender) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Only gender changes; genderSetFlag needs its own setGenderSetFlag call if callers rely
        // on it.
        if (AndroidInstantRuntime.support(ipChange,"22395")) {
            ipChange.ipc$dispatch("22395", new Object[]{this, new Integer(gender)});
            return;
        }
        /* IpChange end */
        this.gender = gender;
    }

    public String getName() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // A String result from dispatch is returned as is, null included, because only a cast is
        // applied; any other type throws ClassCastException.
        if (AndroidInstantRuntime.support(ipChange,"22399")) {
            return (String)ipChange.ipc$dispatch("22399", new Object[]{this});
        }
        /* IpChange end */
        return name;
    }

    public void setName(String name) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Stores the reference given, null or empty, without trimming or length checks.
        if (AndroidInstantRuntime.support(ipChange,"22402")) {
            ipChange.ipc$dispatch("22402", new Object[]{this, name});
            return;
        }
        /* IpChange end */
        this.name = name;
    }

    public String getSignature() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22403")) {
            return (String)ipChange.ipc$dispatch("22403", new Object[]{this});
        }
        /* IpChange end */
        return signature;
    }

    public void setSignature(String signature) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22406")) {
            ipChange.ipc$dispatch("22406", new Object[]{this, signature});
            return;
        }
        /* IpChange end */
        this.signature = signature;
    }

    public String getFaceUrl() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // faceUrl and faceUrlBig are read independently; this getter never falls back to the other
        // when its own field is null.
        if (AndroidInstantRuntime.support(ipChange,"22410")) {
            return (String)ipChange.ipc$dispatch("22410", new Object[]{this});
        }
        /* IpChange end */
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22413")) {
            ipChange.ipc$dispatch("22413", new Object[]{this, faceUrl});
            return;
        }
        /* IpChange end */
        this.faceUrl = faceUrl;
    }

    public boolean isSign() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The dispatch result is unboxed from Boolean, so a null result throws
        // NullPointerException rather than reading as false.
        if (AndroidInstantRuntime.support(ipChange,"22417")) {
            return ((Boolean)ipChange.ipc$dispatch("22417", new Object[]{this})).booleanValue();
        }
        /* IpChange end */
        return sign;
    }

    public void setSign(boolean sign) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The flag is boxed with new Boolean before going into the argument array; the field is
        // only assigned when support returns false.
        if (AndroidInstantRuntime.support(ipChange,"22422")) {
            ipChange.ipc$dispatch("22422", new Object[]{this, new Boolean(sign)});
            return;
        }
        /* IpChange end */
        this.sign = sign;
    }

    public long getCoins() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Returns the value exactly as last stored; yEarnings and tEarnings are never added to it
        // here.
        if (AndroidInstantRuntime.support(ipChange,"22428")) {
            return ((Long)ipChange.ipc$dispatch("22428", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return coins;
    }

    public void setCoins(long coins) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // No lower bound is enforced, so a negative value is stored as given.
        if (AndroidInstantRuntime.support(ipChange,"22429")) {
            ipChange.ipc$dispatch("22429", new Object[]{this, new Long(coins)});
            return;
        }
        /* IpChange end */
        this.coins = coins;
    }

    public long getyEarnings() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22434")) {
            return ((Long)ipChange.ipc$dispatch("22434", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return yEarnings;
    }

    public void setyEarnings(long yEarnings) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22437")) {
            ipChange.ipc$dispatch("22437", new Object[]{this, new Long(yEarnings)});
            return;
        }
        /* IpChange end */
        this.yEarnings = yEarnings;
    }

    public long gettEarnings() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22441")) {
            return ((Long)ipChange.ipc$dispatch("22441", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return tEarnings;
    }

    public void settEarnings(long tEarnings) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Stores the value with no check against yEarnings; the two are set separately.
        if (AndroidInstantRuntime.support(ipChange,"22445")) {
            ipChange.ipc$dispatch("22445", new Object[]{this, new Long(tEarnings)});
            return;
        }
        /* IpChange end */
        this.tEarnings = tEarnings;
    }

    public int getIsAnchor() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The int is returned unmapped; nothing here turns it into a yes or no.
        if (AndroidInstantRuntime.support(ipChange,"22450")) {
            return ((Integer)ipChange.ipc$dispatch("22450", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22454")) {
            ipChange.ipc$dispatch("22454", new Object[]{this, new Integer(isAnchor)});
            return;
        }
        /* IpChange end */
        this.isAnchor = isAnchor;
    }

    public int getFanAuth() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Works like getIsAnchor: a raw int, unboxed from Integer when dispatched.
        if (AndroidInstantRuntime.support(ipChange,"22458")) {
            return ((Integer)ipChange.ipc$dispatch("22458", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return fanAuth;
    }

    public void setFanAuth(int fanAuth) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22460")) {
            ipChange.ipc$dispatch("22460", new Object[]{this, new Integer(fanAuth)});
            return;
        }
        /* IpChange end */
        this.fanAuth = fanAuth;
    }

    public boolean isGenderSetFlag() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Reads only the flag; it is not computed from whether gender is non-zero.
        if (AndroidInstantRuntime.support(ipChange,"22464")) {
            return ((Boolean)ipChange.ipc$dispatch("22464", new Object[]{this})).booleanValue();
        }
        /* IpChange end */
        return genderSetFlag;
    }

    public void setGenderSetFlag(boolean genderSetFlag) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Changing the flag never changes gender itself.
        if (AndroidInstantRuntime.support(ipChange,"22466")) {
            ipChange.ipc$dispatch("22466", new Object[]{this, new Boolean(genderSetFlag)});
            return;
        }
        /* IpChange end */
        this.genderSetFlag = genderSetFlag;
    }

    public List<String> getFansFaceUrlList() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The dispatch result is cast to a raw List, an unchecked cast, so non-String elements
        // would only fail later when read as String. Otherwise the live field list is returned,
        // and changes made through it change this bean.
        if (AndroidInstantRuntime.support(ipChange,"22469")) {
            return (List)ipChange.ipc$dispatch("22469", new Object[]{this});
        }
        /* IpChange end */
        return fansFaceUrlList;
    }

    public void setFansFaceUrlList(List<String> fansFaceUrlList) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getFansFaceUrlList. Null is accepted and replaces the initial empty list.
        if (AndroidInstantRuntime.support(ipChange,"22472")) {
            ipChange.ipc$dispatch("22472", new Object[]{this, fansFaceUrlList});
            return;
        }
        /* IpChange end */
        this.fansFaceUrlList = fansFaceUrlList;
    }

    public int getAl() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22476")) {
            return ((Integer)ipChange.ipc$dispatch("22476", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return al;
    }

    public void setAl(int al) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22477")) {
            ipChange.ipc$dispatch("22477", new Object[]{this, new Integer(al)});
            return;
        }
        /* IpChange end */
        this.al = al;
    }

    public int getUl() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22481")) {
            return ((Integer)ipChange.ipc$dispatch("22481", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return ul;
    }

    public void setUl(int ul) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22484")) {
            ipChange.ipc$dispatch("22484", new Object[]{this, new Integer(ul)});
            return;
        }
        /* IpChange end */
        this.ul = ul;
    }

    public String getNotice() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // notice and broadTitle are independent Strings; neither getter substitutes a default for
        // null.
        if (AndroidInstantRuntime.support(ipChange,"22486")) {
            return (String)ipChange.ipc$dispatch("22486", new Object[]{this});
        }
        /* IpChange end */
        return notice;
    }

    public void setNotice(String notice) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22488")) {
            // Overwrites the previous notice outright; nothing appends or keeps earlier text.
            ipChange.ipc$dispatch("22488", new Object[]{this, notice});
            return;
        }
        /* IpChange end */
        this.notice = notice;
    }

    public String getBroadTitle() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22489")) {
            return (String)ipChange.ipc$dispatch("22489", new Object[]{this});
        }
        /* IpChange end */
        return broadTitle;
    }

    public void setBroadTitle(String broadTitle) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22491")) {
            ipChange.ipc$dispatch("22491", new Object[]{this, broadTitle});
            return;
        }
        /* IpChange end */
        this.broadTitle = broadTitle;
    }

    public int getShow() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The int is returned unmapped; nothing here limits it to two values.
        if (AndroidInstantRuntime.support(ipChange,"22492")) {
            return ((Integer)ipChange.ipc$dispatch("22492", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return show;
    }

    public void setShow(int show) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22493")) {
            ipChange.ipc$dispatch("22493", new Object[]{this, new Integer(show)});
            return;
        }
        /* IpChange end */
        this.show = show;
    }

    public String getFaceUrlBig() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Returns null on a new bean; it is not derived from faceUrl.
        if (AndroidInstantRuntime.support(ipChange,"22495")) {
            return (String)ipChange.ipc$dispatch("22495", new Object[]{this});
        }
        /* IpChange end */
        return faceUrlBig;
    }

    public void setFaceUrlBig(String faceUrlBig) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22497")) {
            ipChange.ipc$dispatch("22497", new Object[]{this, faceUrlBig});
            return;
        }
        /* IpChange end */
        this.faceUrlBig = faceUrlBig;
    }

    public String getLink() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // The link is returned as stored, with no URL parsing or validation.
        if (AndroidInstantRuntime.support(ipChange,"22498")) {
            return (String)ipChange.ipc$dispatch("22498", new Object[]{this});
        }
        /* IpChange end */
        return link;
    }

    public void setLink(String link) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22500")) {
            ipChange.ipc$dispatch("22500", new Object[]{this, link});
            return;
        }
        /* IpChange end */
        this.link = link;
    }

    public String getStartTime() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // startTime stays a String; callers must parse it themselves, and nothing here checks the
        // format.
        if (AndroidInstantRuntime.support(ipChange,"22501")) {
            return (String)ipChange.ipc$dispatch("22501", new Object[]{this});
        }
        /* IpChange end */
        return startTime;
    }

    public void setStartTime(String startTime) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22503")) {
            ipChange.ipc$dispatch("22503", new Object[]{this, startTime});
            return;
        }
        /* IpChange end */
        this.startTime = startTime;
    }

    public boolean isCanBeVideoAnchor() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Defaults to false on a new bean and is read as stored, with no check against the ability
        // status fields.
        if (AndroidInstantRuntime.support(ipChange,"22504")) {
            return ((Boolean)ipChange.ipc$dispatch("22504", new Object[]{this})).booleanValue();
        }
        /* IpChange end */
        return canBeVideoAnchor;
    }

    public void setCanBeVideoAnchor(boolean canBeVideoAnchor) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22506")) {
            ipChange.ipc$dispatch("22506", new Object[]{this, new Boolean(canBeVideoAnchor)});
            return;
        }
        /* IpChange end */
        this.canBeVideoAnchor = canBeVideoAnchor;
    }

    public String getAbilityStatusStr() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Returns only the text form; abilityStatusCode is never consulted.
        if (AndroidInstantRuntime.support(ipChange,"22507")) {
            return (String)ipChange.ipc$dispatch("22507", new Object[]{this});
        }
        /* IpChange end */
        return abilityStatusStr;
    }

    public void setAbilityStatusStr(String abilityStatusStr) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22508")) {
            ipChange.ipc$dispatch("22508", new Object[]{this, abilityStatusStr});
            return;
        }
        /* IpChange end */
        this.abilityStatusStr = abilityStatusStr;
    }

    public boolean isVideoAnchor() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Unboxed from Boolean when dispatched; reflects only this field, not isAnchor.
        if (AndroidInstantRuntime.support(ipChange,"22509")) {
            return ((Boolean)ipChange.ipc$dispatch("22509", new Object[]{this})).booleanValue();
        }
        /* IpChange end */
        return videoAnchor;
    }

    public void setVideoAnchor(boolean videoAnchor) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22510")) {
            ipChange.ipc$dispatch("22510", new Object[]{this, new Boolean(videoAnchor)});
            return;
        }
        /* IpChange end */
        this.videoAnchor = videoAnchor;
    }

    public int getNotDisturb() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22512")) {
            return ((Integer)ipChange.ipc$dispatch("22512", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return notDisturb;
    }

    public void setNotDisturb(int notDisturb) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Any int is accepted; no value is rejected or normalized.
        if (AndroidInstantRuntime.support(ipChange,"22513")) {
            ipChange.ipc$dispatch("22513", new Object[]{this, new Integer(notDisturb)});
            return;
        }
        /* IpChange end */
        this.notDisturb = notDisturb;
    }

    public int getAbilityStatusCode() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22515")) {
            return ((Integer)ipChange.ipc$dispatch("22515", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return abilityStatusCode;
    }

    public void setAbilityStatusCode(int abilityStatusCode) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22516")) {
            ipChange.ipc$dispatch("22516", new Object[]{this, new Integer(abilityStatusCode)});
            return;
        }
        /* IpChange end */
        this.abilityStatusCode = abilityStatusCode;
    }

    public boolean isIdentity() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // identity defaults to false; the getter returns it as stored, or returns the unboxed
        // Boolean from dispatch.
        if (AndroidInstantRuntime.support(ipChange,"22518")) {
            return ((Boolean)ipChange.ipc$dispatch("22518", new Object[]{this})).booleanValue();
        }
        /* IpChange end */
        return identity;
    }

    public void setIdentity(boolean identity) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22519")) {
            ipChange.ipc$dispatch("22519", new Object[]{this, new Boolean(identity)});
            return;
        }
        /* IpChange end */
        this.identity = identity;
    }

    public int getNobleLevel() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Reads the public field unless dispatched, so a direct write to nobleLevel is seen here
        // as well.
        if (AndroidInstantRuntime.support(ipChange,"22521")) {
            return ((Integer)ipChange.ipc$dispatch("22521", new Object[]{this})).intValue();
        }
        /* IpChange end */
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Unlike a direct field write, this path goes through the support check and may skip the
        // assignment entirely.
        if (AndroidInstantRuntime.support(ipChange,"22522")) {
            ipChange.ipc$dispatch("22522", new Object[]{this, new Integer(nobleLevel)});
            return;
        }
        /* IpChange end */
        this.nobleLevel = nobleLevel;
    }

    public String getUserHeadFrameIcon() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Returns null until a frame icon is set, either here or by a direct write to the public
        // field.
        if (AndroidInstantRuntime.support(ipChange,"22523")) {
            return (String)ipChange.ipc$dispatch("22523", new Object[]{this});
        }
        /* IpChange end */
        return userHeadFrameIcon;
    }

    public void setUserHeadFrameIcon(String userHeadFrameIcon) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        // Stores the reference as given, null included. When support returns true it returns early
        // and the field keeps its old value.
        if (AndroidInstantRuntime.support(ipChange,"22535")) {
            ipChange.ipc$dispatch("22535", new Object[]{this, userHeadFrameIcon});
            return;
        }
        /* IpChange end */
        this.userHeadFrameIcon = userHeadFrameIcon;
    }
}
