/*
 * 2D sticker toolbar entry that adds the path of its resource.
 */
package com.youku.ykmediasdk.bytedeffect.model;

public class LFSticker2DItem extends BaseBeautyToolItem {
    public String path;
}
