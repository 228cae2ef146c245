package com.youku.laifeng.game.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 游戏的氛围组数据
 */

public class LFGameAtmosphereModel implements Serializable {

    /**
     * 申明资源对象
     */
    public Map<String, LFGameAtmosphereResourceModel> resources;

    /**
     * 申明样式对象
     */
    public Map<String, String> style;

}
