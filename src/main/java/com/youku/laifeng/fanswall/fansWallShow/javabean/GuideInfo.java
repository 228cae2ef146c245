package com.youku.laifeng.fanswall.fansWallShow.javabean;

/**
 * Adds no fields; instances carry only what BaseFansWallInfo holds.
 */
public class GuideInfo extends BaseFansWallInfo{

}
