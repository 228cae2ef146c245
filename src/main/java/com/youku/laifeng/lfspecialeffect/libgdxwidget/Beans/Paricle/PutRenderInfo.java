package com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.Paricle;

/**
 * 用来携带一些通用的渲染的数据
 * */
public class PutRenderInfo {
    /*当前渲染SP的位置*/
    public int storeType;
    /*当前渲染SP的值*/
    public String storePath;
    /*当前渲染SP的持续时长*/
    public int duration;
    /*当前渲染SP的颜色R*/
    public float R;
    /*当前渲染SP的颜色G*/
    public float G;
    /*当前渲染SP的颜色BlUe*/
    public float B;
    /*是否前景SP*/
    public boolean isForeground;
    /*当前需要渲染的粒子是否自己 在某些时候 自己的特效可能会跟别人的特效有所区分*/
    public boolean isSelf;
    /*是否礼物特效事件*/
    public boolean giftEvent;
}
