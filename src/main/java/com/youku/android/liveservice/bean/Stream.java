package com.youku.android.liveservice.bean;

import java.io.Serializable;

/**
 * Serializable per-scene data. An unset paid flag is false, which reads as free, and an unset
 * defaultScene of 0 reads as not default.
 */
public class Stream implements Serializable {

    /**
     * scene id
     */
    public String sceneId;

    /**
     * 名称， 没有为空，长度不超过24个字符
     */
    public String name;

    /**
     * 是否付费, true 为付费。false 为免费
     */
    public boolean paid;

    /**
     * 播放画质类型，0 即为单四，1为16*9 ，
     */
    public int gridView;

    /**
     * 是否为默认场景，值为1 表示是默认场景
     */
    public int defaultScene;

    /**
     * 场景头像
     */
    public String imgMUrl;

    public String edgeParam;

    /***
     * 6dof相关配置
     */
    public FVVInfo sixDofInfo;
}
