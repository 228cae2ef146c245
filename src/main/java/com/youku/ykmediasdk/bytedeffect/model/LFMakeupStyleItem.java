/*
 * Makeup or filter style entry with a namespace, a path, a tag, and parallel arrays of effect keys
 * and strength values.
 */
package com.youku.ykmediasdk.bytedeffect.model;

public class LFMakeupStyleItem extends BaseBeautyToolItem {
    public String nameSpace;
    public String path;
    public String[] keyArray = new String[]{"Filter_ALL","Makeup_ALL"};
    public String tag;
    public float[] values = new float[]{0.7f, 0.7f};

    public LFMakeupStyleItem() {
    }

    /**
     * Field initializers run before this body, so values keeps its default of two 0.7 entries
     * while keyArray is replaced by the argument.
     */
    public LFMakeupStyleItem(String nameSpace, int resIcon, String name, String path, String[] keyArray, String tag) {
        this.nameSpace = nameSpace;
        this.resIcon = resIcon;
        this.name = name;
        this.path = path;
        this.keyArray = keyArray;
        this.tag = tag;
    }

    public LFMakeupStyleItem(String nameSpace, int resIcon, String name, String path, String[] keyArray, float[] values, String tag) {
        this.nameSpace = nameSpace;
        this.resIcon = resIcon;
        this.name = name;
        this.path = path;
        this.keyArray = keyArray;
        this.values = values;
        this.tag = tag;
    }
}
