/*
 * Beauty toolbar entry that adds a parameter key and its float value.
 */
package com.youku.ykmediasdk.bytedeffect.model;

public class LFBeautyItem extends BaseBeautyToolItem {
    public String key;
    public float value;
}
