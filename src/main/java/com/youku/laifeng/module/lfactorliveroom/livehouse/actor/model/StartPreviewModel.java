/*
 * Holds a serializable response as public fields: flags for missing identity or mobile, a message,
 * the room id and live data.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model;

import com.youku.laifeng.module.room.livehouse.model.LfLiveData;

import java.io.Serializable;

/**
 * 开始直播返回的响应实体
 */
public class StartPreviewModel implements Serializable {
    public String api;
    public boolean isNoIdentity;
    public boolean isNoMobile;
    public boolean isNoMobileH5;
    public String msg;
    public String roomId;
    public LfLiveData liveData;
}
