/*
 * Serializable anchor record for selection: a numeric id, avatar, nickname, profile, and whether
 * it is checked.
 */
package com.youku.crazytogether.app.modules.multibroadcast.model;

import java.io.Serializable;

public class ActorInfoBean implements Serializable {

    public long anchorId;
    public String faceUrl;// 主播头像
    public String anchorName;// 主播昵称
    public String anchorResume;// 主播简介
    public boolean isChecked;//是否选中

}
