/*
 * Describes one beauty effect by parameter key, bundle, active node, strength and node list; clone
 * is shallow, so a copy shares the original's nodes list.
 */
package com.youku.ykmediasdk.beautyconfig;

import java.util.ArrayList;

public class YKMBytedBeautyCustomItem implements Cloneable{
    public String key;
    public String bundle;
    public String node;
    public float value;
    public ArrayList<String> nodes;

    @Override
    public YKMBytedBeautyCustomItem clone(){
        YKMBytedBeautyCustomItem cloneItem = null;
        try {
            cloneItem = (YKMBytedBeautyCustomItem)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneItem;
    }
}
