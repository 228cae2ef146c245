/*
 * Plain data holder passed through Barrage.updateApng to native updateAnimation: two floats, an
 * origin point and a url.
 */
package com.youku.barrage;

/**
 * 序列帧封装类
 */
public class OPRAnimation {
    public float dh;
    public float dw;
    public OPRPoint origin;
    public String url;
}
