package com.youku.laifeng.module.room.livehouse.model;

import java.util.Date;

//动画资源包的信息
public class PraiseModel {
    /**
     * Plain holder with public fields; each stays null or zero until assigned.
     */
    public String url;//压缩包的url
    public int version;//版本号
    public Date beginTime;//动画生效的时间
    public Date endTime;//动画失效的时间
    public String absoluteIconDirPath;//保存的解压后的全路径路径
}
