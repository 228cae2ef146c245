package com.youku.laifeng.baselib.support.model;

import java.io.Serializable;

/**
 * Actor Data Object
 */

public class ActorInfoBean implements Serializable {

    // ID
    public long anchorId;
    // 昵称
    public String anchorName;
    // 头像URL
    public String faceUrl;
    // 个人简介
    public String anchorResume;
    // check
    public boolean isChecked;
    // 是否已关注
    public boolean attention;

}
