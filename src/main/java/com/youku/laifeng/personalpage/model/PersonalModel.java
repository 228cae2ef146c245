/*
 * Serializable holder of a user's profile data as plain public fields: names, several face URL
 * variants, personal details, counts, room and link info and task state. It has no logic of its
 * own. Nested serializable classes carry a status for each album photo, the user-information task
 * state, and a voice clip's time and URL. Most values are kept as strings, even number-like ones
 * such as height, age, weight and the fan and attention counts.
 */
package com.youku.laifeng.personalpage.model;

import java.io.Serializable;
import java.util.List;

public class PersonalModel implements Serializable {
    public String nickName;
    public String faceUrl;
    public String gender;
    public String height;
    public String birthday;
    public String signature;
    public String link;
    public String duration;
    /**
     * The field's type is the nested voiceDesc class declared below, which shares the field's
     * name.
     */
    public voiceDesc voiceDesc;
    public String userLevel;
    public String yid;
    public String ytid;
    public String age;
    public int realPerson;
    public String city;
    public List<String> userTags;
    public List<String> fansFaceUrlList;
    public List<String> photoAlbum;
    public String faceUrlBig;
    public String faceUrl600;
    public String faceUrl120;
    public String faceUrl40;
    /**
     * Pairs each album photo URL with a status. It is kept apart from the plain photoAlbum URL
     * list.
     */
    public List<PhotoAudit> photoAlbumAudit;

    // 家乡
    public String hometown;
    // 家乡code
    public long hometownCode;
    // 感情状况
    public String marital;
    // 是否吸烟
    public String isSmoke;
    // 是否喜欢喝酒
    public String isWine;
    // 是否可以接受同居
    public String isLivingTogether;
    // 年收入
    public String annualIncome;
    // 体重
    public String weight;
    // 学历
    public String education;
    // 职业
    public String profession;
    // 有房
    public String house;
    // 有车
    public String car;
    public String isAppointment;

    /**
     * Starts with a fixed non-empty text, so distance is non-null even when it is never assigned.
     */
    public String distance = "火星";
    public String ext;//附加扩展字段
    public boolean relation;
    @Deprecated
    public boolean isAnchor;//是否是主播，兼容老版本
    public boolean show;
    public boolean accompany;
    public boolean sign;
    public boolean identity;
    public boolean genderSetFlag;//用户是否设置过性别 true设置过
    public String dwellingStatus;
    public String fanCount;
    public String attentionCount;
    public String constellation;
    public String anchorLevel;//主播等级
    public int playType;
    public long roomId;
    public String newLinkUrl;
    public String status;
    /**
     * Typed as the nested userTaskVo class below, which shares the field's name, and null unless
     * assigned.
     */
    public userTaskVo userTaskVo;//用户信息任务
    public List<String> userPropTaskSet; //道具标识的任务

    public static class PhotoAudit implements Serializable {
        public String url;
        public String status;
    }

    public static class userTaskVo implements Serializable {
        //是否领取过用户信息任务
        public boolean userInfoTask;
        //领取的任务ID
        public long userInfoTaskId;
        //用户信息任务推广连接
        public String infoTaskShowUrl;
        //是否领取过用户上传图片任务
        public boolean userPhotoTask;
        //用户上传图片任务推广连接
        public String photoTaskshowUrl;
    }

    public static class voiceDesc implements Serializable {
        public String time;//录音的时间
        public String url;//录音的url
    }
}
