/*
 * Carries one recommended user's profile: description texts, icon and image strings, numeric codes
 * for location, gender, certification and online status, and voice clip fields. The private
 * profile fields are reached through plain getters and setters that store and return values
 * unchanged, with no checks and no defaults. Three public boolean flags keep per-item selection
 * and animation state next to the profile data, so one object serves as both data and list state.
 */
package com.youku.laifeng.makingfriends.model;

import java.io.Serializable;

/**
 * Every field is serialized, including the public boolean flags, because none is marked transient;
 * a copy passed this way keeps its selection state.
 */
public class RecUserBean implements Serializable {
    /**
     * Age is kept as text, so no numeric range applies; a null is stored and returned as is.
     */
    private String age;
    /**
     * The numeric certification value and certificationIcon are set separately, so nothing keeps
     * them consistent with each other.
     */
    private int certification;
    private String certificationIcon;
    /**
     * Both location codes default to 0 when never set; the city and province names are separate
     * strings and are not derived from the codes.
     */
    private long cityCode;
    private String cityName;
    private String distanceDesc;
    /**
     * The gender number and genderDesc are independent: changing one through its setter leaves the
     * other as it was.
     */
    private int gender;
    private String genderDesc;
    private int realPerson;
    private String realPersonIcon;
    /**
     * The height number and heightDesc are likewise stored apart, so a new height does not rewrite
     * the description.
     */
    private int height;
    private String heightDesc;
    private String img;
    private String lastOnlineDesc;
    /**
     * The last online time is a string, separate from the numeric lastOnlineStatus and the
     * lastOnlineDesc text.
     */
    private String lastOnlineTime;
    private String name;
    private String pickUpGiftIcon;
    private long pickUpGiftId;
    private long provinceCode;
    private String provinceName;
    private String signature;
    private long userId;
    private String userTags;
    private String voiceIcon;
    private String voiceUrl;
    private String userTagsDesc;
    private String professionDesc;
    private String voiceTime;

    /**
     * Starts true, so a newly created item counts as selected until invertSelected or a direct
     * write changes it.
     */
    public boolean isSelected = true;
    /**
     * Both animation flags start false, and no method here sets them, so only direct writes to the
     * fields change them.
     */
    public boolean isTantalizeFlag = false;
    public boolean isPalyTantalizeAnim = false;
    /**
     * Defaults to 0 when never set, like the other numeric fields.
     */
    private int lastOnlineStatus;
    private long yid;
    private long ytid;


    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return this.age;
    }


    public void setCertification(int certification) {
        this.certification = certification;
    }

    public int getCertification() {
        return this.certification;
    }

    public void setCertificationIcon(String certificationIcon) {
        this.certificationIcon = certificationIcon;
    }

    public String getCertificationIcon() {
        return this.certificationIcon;
    }


    public void setCityCode(long cityCode) {
        this.cityCode = cityCode;
    }

    public long getCityCode() {
        return this.cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return this.cityName;
    }


    public void setDistanceDesc(String distanceDesc) {
        this.distanceDesc = distanceDesc;
    }

    public String getDistanceDesc() {
        return this.distanceDesc;
    }


    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return this.gender;
    }


    public void setGenderDesc(String genderDesc) {
        this.genderDesc = genderDesc;
    }

    public String getGenderDesc() {
        return this.genderDesc;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }


    public void setHeightDesc(String heightDesc) {
        this.heightDesc = heightDesc;
    }

    public String getHeightDesc() {
        return this.heightDesc;
    }


    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return this.img;
    }


    public void setLastOnlineDesc(String lastOnlineDesc) {
        this.lastOnlineDesc = lastOnlineDesc;
    }

    public String getLastOnlineDesc() {
        return this.lastOnlineDesc;
    }


    public void setLastOnlineTime(String lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public String getLastOnlineTime() {
        return this.lastOnlineTime;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }


    public void setProvinceCode(long provinceCode) {
        this.provinceCode = provinceCode;
    }

    public long getProvinceCode() {
        return this.provinceCode;
    }


    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public void setRealPerson(int realPerson) {
        this.realPerson = realPerson;
    }

    public int getRealPerson() {
        return this.realPerson;
    }

    public void setRealPersonIcon(String realPersonIcon) {
        this.realPersonIcon = realPersonIcon;
    }

    public String getRealPersonIcon() {
        return this.realPersonIcon;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return this.signature;
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return this.userId;
    }


    public void setUserTags(String userTags) {
        this.userTags = userTags;
    }

    public String getUserTags() {
        return this.userTags;
    }

    public void setUserTagsDesc(String userTagsDesc) {
        this.userTagsDesc = userTagsDesc;
    }

    public String getUserTagsDesc() {
        return this.userTagsDesc;
    }


    public void setVoiceIcon(String voiceIcon) {
        this.voiceIcon = voiceIcon;
    }

    public String getVoiceIcon() {
        return this.voiceIcon;
    }


    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceUrl() {
        return this.voiceUrl;
    }


    public void setYid(long yid) {
        this.yid = yid;
    }

    public long getYid() {
        return this.yid;
    }


    public void setYtid(long ytid) {
        this.ytid = ytid;
    }

    public long getYtid() {
        return this.ytid;
    }

    /**
     * Flips the flag instead of assigning it, so the result depends on the current state: true
     * becomes false, and a second call gives true again. Callers who need a fixed value should
     * write isSelected directly.
     */
    public void invertSelected() {
        this.isSelected = !isSelected;
    }

    /**
     * Returns the stored icon string; nothing in this class assigns it, so it holds only what
     * deserialization or reflection puts there, or else null.
     */
    public String getPickUpGiftIcon() {
        return this.pickUpGiftIcon;
    }

    /**
     * Returns 0 when no gift id was set.
     */
    public long getPickUpGiftId() {
        return this.pickUpGiftId;
    }
    public void setPickUpGiftId(long pickUpGiftId) {
        this.pickUpGiftId = pickUpGiftId;
    }
    public int getLastOnlineStatus() {
        return lastOnlineStatus;
    }

    public void setLastOnlineStatus(int lastOnlineStatus) {
        this.lastOnlineStatus = lastOnlineStatus;
    }

    public String getProfessionDesc() {
        return professionDesc;
    }

    public void setProfessionDesc(String professionDesc) {
        this.professionDesc = professionDesc;
    }

    /**
     * The voice length is kept as text, next to voiceUrl and voiceIcon, and is not parsed here.
     */
    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
}
