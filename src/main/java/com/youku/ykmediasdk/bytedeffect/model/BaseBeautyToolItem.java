/*
 * Serializable base for one toolbar entry: id, name, checked flag, and normal and checked icons
 * given by resource or by key.
 */
package com.youku.ykmediasdk.bytedeffect.model;

import java.io.Serializable;

public class BaseBeautyToolItem implements Serializable {
    public String resId;
    public int resIcon;
    public String name;
    public boolean isChecked;
    public int checkedResIcon;
    public String iconKey;
    public String checkedIconKey;
}
