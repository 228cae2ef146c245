/*
 * Carries one beauty adjustment's name, key and strength; clone copies these fields into a new
 * item through Object.clone.
 */
package com.youku.ykmediasdk.beautyconfig;

public class YKMBeautyCustomItem implements Cloneable {
    public String itemName;
    public String key;
    public float value;

    @Override
    public YKMBeautyCustomItem clone(){
        YKMBeautyCustomItem cloneItem = null;
        try {
            cloneItem = (YKMBeautyCustomItem)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneItem;
    }
}
