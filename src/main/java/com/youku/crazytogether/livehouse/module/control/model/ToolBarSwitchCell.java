/*
 * Mutable model of one toolbar toggle: its kind, its selected state, and a label and icon for each
 * state.
 */
package com.youku.crazytogether.livehouse.module.control.model;

import android.graphics.drawable.Drawable;

import java.util.Map;

public class ToolBarSwitchCell {
    public ToolBarSwitchCell$ItemType itemType;
    public Map<Boolean, String> labels;
    public Map<Boolean, Drawable> icons;
    public boolean selected;
}
