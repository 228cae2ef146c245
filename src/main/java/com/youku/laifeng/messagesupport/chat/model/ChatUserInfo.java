package com.youku.laifeng.messagesupport.chat.model;

import java.io.Serializable;

/**
 * One user's profile entry; gender, isAnchor and isAttention are int fields, not booleans.
 */
public class ChatUserInfo implements Serializable{
    public long ytid;//用户ytid
    public String faceUrl;//用户头像
    public long yid;//用户主播Id
    public String nickName;//用户昵称
    public int gender;//性别
    public int isAnchor;//是否是主播
    public int anchorLevel;//主播等级
    public int isAttention;//是否关注对方
    public int age;//年龄
    public int userLevel;//用户等级

}
