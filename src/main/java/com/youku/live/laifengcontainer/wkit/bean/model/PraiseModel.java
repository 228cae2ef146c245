/*
 * Plain holder of a begin and end Date, a url, an absolute icon directory path and an int version.
 */
package com.youku.live.laifengcontainer.wkit.bean.model;

import java.util.Date;

/**
 * 点赞模型
 */

public class PraiseModel {

    public Date beginTime;
    public Date endTime;
    public String url;
    public String absoluteIconDirPath;
    public int version;
}
