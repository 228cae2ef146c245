/*
 * Serializable bundle holding the current and target user profiles, a relation code, a distance,
 * intimacy data and a list of named rights entries.
 */
package com.youku.laifeng.im.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LFIMInitInfo implements Serializable {

    public UserInfo userInfo;
    public UserInfo targetUserInfo;
    public int relation; // 是否好友：0 未知，1是好友
    /**
     * Defaults to -1, and keeps that value when no distance is assigned.
     */
    public double distance = -1;
    public String ot;
    /**
     * Starts as an empty list rather than null, so callers can iterate it before anything is
     * added.
     */
    public List<Rights> rights = new ArrayList<>();
    public IntimacyInfo intimacyInfo;
    public int isShowRedPack; //是否显示红包

    public static class UserInfo implements Serializable {
        public long ytid;
        public String nickName;
        public String icon;
        public int gender; // 性别 -1未知 0女 1男
        public String age; // 年龄
        public String area; // 地区
        public int isOnline; //  0不在线  1在线
        public int realPerson;  //是否认证主播
        public int level; //级别

        /**
         * Only the value 1 returns true; 0 and any other number return false.
         */
        public boolean isOnline() {
            return isOnline == 1;
        }
    }

    public static class Rights implements Serializable {
        public static final String RIGHTS_CAN_SEND_PIC = "canSendPic";
        public static final String RIGHTS_CAN_SEND_VOICE = "canSendVoice";
        public String right;
        public boolean hasRight;
        public int userLevel; // 0 未知 >0 用户等级
        public String desc; // 无权限描述
    }
}
