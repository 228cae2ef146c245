/*
 * Describes a makeup style: icon, name, resource path, tag and intensities for each key. keyArray
 * and values pair up by index, and by default the whole filter and the whole makeup are each set
 * to 70.
 */
package com.youku.ykmediasdk.beautyconfig;

import java.io.Serializable;

public class YKMMakeupStyleItem implements Serializable {
    public int iconRes;
    public String name;
    public String path;
    public String tag;
    public String[] keyArray = {"Filter_ALL", "Makeup_ALL"};
    public int[] values = {70, 70};

    public YKMMakeupStyleItem(int iconRes, String name, String path, String[] keyArray, String tag) {
        this.name = name;
        this.iconRes = iconRes;
        this.path = path;
        this.keyArray = keyArray;
        this.tag = tag;
    }

    public YKMMakeupStyleItem(int iconRes, String name) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public YKMMakeupStyleItem() {
    }
}
