/*
 * Serializable data for grid playback: a play URL, a play type and the layout entries of the grid.
 */
package com.youku.live.dago.oneplayback.bean;

import com.youku.live.dago.oneplayback.player.plugins.dmmulti.GridViewLayoutBean;

import java.io.Serializable;
import java.util.List;

/**
 * 宫格数据
 *
 */
public class GridViewBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = -1721551860463758451L;

    /**
     * 播放地址
     */
    public String h264PlayUrl;

    /**
     * 播放类型
     */
    public String playType;

    /**
     * 宫格对象集合
     */
    public List<GridViewLayoutBean> gridViewLayout;

}
