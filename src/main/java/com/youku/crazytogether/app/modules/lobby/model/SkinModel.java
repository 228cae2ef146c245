package com.youku.crazytogether.app.modules.lobby.model;

import java.util.Date;

/**
 * Describes a skin package, its active period and its text colors.
 */
public class SkinModel {
    public int version;//版本号
    public String url;//皮肤压缩包的URL
    public Date beginTime;//活动的开始时间
    public Date endTime;//活动的结束时间
    public String absoluteIconDirPath;//皮肤压缩包解压后的文件夹，即保存当期皮肤所有icon的路径
    public String textColor;//正常状态下字体色号
    public String textColorPressed;//按压状态下字体色号
    public String[] titles;//标题
}
