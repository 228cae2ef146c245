/*
 * Serializable holder for an anchor's string id, avatar URL, nickname and profile text.
 */
package com.youku.crazytogether.app.modules.multibroadcast.model;

import java.io.Serializable;

public class ActorBean implements Serializable {

    public String anchorId;
    public String faceUrl;// 主播头像
    public String anchorName;// 主播昵称
    public String anchorResume;//主播简介

}
