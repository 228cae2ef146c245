package com.youku.laifeng.facetime;

/**
 * The ids of the facetime models' bindable properties, in the order that DataBinderMapper names
 * them (0 stands for all properties).
 */
public class BR {
    public static final int _all = 0;
    public static final int address = 1;
    public static final int anchor = 2;
    public static final int attention = 3;
    public static final int caller = 4;
    public static final int faceUrl = 5;
    public static final int mediaVideo = 6;
    public static final int nickName = 7;
    public static final int old = 8;
    public static final int sex = 9;
    public static final int skillDetail = 10;
    public static final int type = 11;
    public static final int user = 12;
}
