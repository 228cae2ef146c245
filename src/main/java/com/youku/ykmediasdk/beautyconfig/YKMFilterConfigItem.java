/*
 * Holds the chosen filter's name, index and strength; the manager copies it with clone, and an
 * empty itemName makes getFilterConfig load the config.
 */
package com.youku.ykmediasdk.beautyconfig;

public class YKMFilterConfigItem implements Cloneable {
    public String itemName = "";
    public int filterIndex = -1;
    public float filterValue = 0.0f;

    @Override
    public YKMFilterConfigItem clone(){
        YKMFilterConfigItem cloneItem = null;
        try {
            cloneItem = (YKMFilterConfigItem)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneItem;
    }
}
