/*
 * One public static flag, true at class load and writable from anywhere.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.report;

/**
 * 判断是否是新容器
 */
public class LFVideoReport {

    public static boolean ISNEWCONTAINER = true; // 是否是新容器
    
}
