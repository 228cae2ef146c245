package com.youku.laifeng.im.model;

import java.io.Serializable;

/**
 * Serializable, so renaming public fields changes the serialized form.
 */
public class MsgTabUserInfo implements Serializable{
    public String icon;//用户头像
    public String nickname;//用户名
    public String yid;//yid
    public String isOnline;//是否在线
    public String payDirection;//profile（-1：无支付 ；0 :未登录  ； 1：两边都有支付 ； 2：对方无支付 ；3：自己无支付）
    public String isFriends;//0判断不出来 1是好友 2非好友
    public String ytid;//对方的ytid
}
