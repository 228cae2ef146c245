/*
 * Holds the look of one tag: background resource, text colour or colour state list, text size,
 * width, height, padding, margin and text gravity. A caller starts from build() and chains
 * setters, each of which writes its fields and returns the same instance, so one object gathers
 * the whole style. Each public method first asks AndroidInstantRuntime whether $ipChange handles
 * it, and if so returns that dispatch's result instead of running its own body. No getters exist,
 * and the fields are package-private, so only code in this package can read them.
 */
package com.youku.live.dago.widgetlib.ailproom.view.flowview;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TagStyle {
    /**
     * Static and shared by every instance, so when it is set it redirects the methods of all
     * TagStyle objects at once.
     */
    private static transient IpChange $ipChange;
    int backgroundResId;
    int bottomMargin;
    int bottomPadding;
    /**
     * Text is centered both ways unless gravity() is called.
     */
    int gravity = Gravity.CENTER;
    /**
     * Width uses the same default.
     */
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    int leftMargin;
    int leftPadding;
    int rightMargin;
    int rightPadding;
    int textColor;
    /**
     * Stored separately from textColor; setting one does not clear the other.
     */
    ColorStateList textColorState;
    int textSize;
    int topMargin;
    int topPadding;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Private, so build() is the only way to obtain an instance outside this class.
     */
    private TagStyle() {
    }

    public static TagStyle build() {
        // When support() is true the dispatch's result is returned as is, and the new TagStyle
        // below is never created.
        if (AndroidInstantRuntime.support($ipChange, "35249")) {
            return (TagStyle) $ipChange.ipc$dispatch("35249", new Object[0]);
        }
        return new TagStyle();
    }

    public TagStyle backgroundResId(int backgroundResId) {
        if (AndroidInstantRuntime.support($ipChange, "35254")) {
            return (TagStyle) $ipChange.ipc$dispatch("35254", new Object[]{this, Integer.valueOf(backgroundResId)});
        }
        this.backgroundResId = backgroundResId;
        return this;
    }

    public TagStyle textColor(int textColor) {
        if (AndroidInstantRuntime.support($ipChange, "35256")) {
            return (TagStyle) $ipChange.ipc$dispatch("35256", new Object[]{this, Integer.valueOf(textColor)});
        }
        this.textColor = textColor;
        return this;
    }

    public TagStyle textColorState(ColorStateList textColorState) {
        if (AndroidInstantRuntime.support($ipChange, "35271")) {
            return (TagStyle) $ipChange.ipc$dispatch("35271", new Object[]{this, textColorState});
        }
        this.textColorState = textColorState;
        return this;
    }

    /**
     * Overwrites both of the WRAP_CONTENT defaults in one call, so a caller wanting to change only
     * width must pass the height again.
     */
    public TagStyle size(int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "35273")) {
            return (TagStyle) $ipChange.ipc$dispatch("35273", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
        }
        this.width = width;
        this.height = height;
        return this;
    }

    public TagStyle textSize(int textSize) {
        if (AndroidInstantRuntime.support($ipChange, "35284")) {
            return (TagStyle) $ipChange.ipc$dispatch("35284", new Object[]{this, Integer.valueOf(textSize)});
        }
        this.textSize = textSize;
        return this;
    }

    /**
     * Writes all four sides, so calling padding(8) after padding(1, 2, 3, 4) leaves every side at
     * 8; the last call wins.
     */
    public TagStyle padding(int padding) {
        if (AndroidInstantRuntime.support($ipChange, "35294")) {
            return (TagStyle) $ipChange.ipc$dispatch("35294", new Object[]{this, Integer.valueOf(padding)});
        }
        this.leftPadding = padding;
        this.topPadding = padding;
        this.rightPadding = padding;
        this.bottomPadding = padding;
        return this;
    }

    public TagStyle padding(int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "35300")) {
            return (TagStyle) $ipChange.ipc$dispatch("35300", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
        }
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
        return this;
    }

    /**
     * Same last-call-wins rule as padding, applied to the four margin fields.
     */
    public TagStyle margin(int margin) {
        if (AndroidInstantRuntime.support($ipChange, "35329")) {
            return (TagStyle) $ipChange.ipc$dispatch("35329", new Object[]{this, Integer.valueOf(margin)});
        }
        this.leftMargin = margin;
        this.topMargin = margin;
        this.rightMargin = margin;
        this.bottomMargin = margin;
        return this;
    }

    public TagStyle margin(int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "35332")) {
            return (TagStyle) $ipChange.ipc$dispatch("35332", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
        }
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
        return this;
    }

    /**
     * Replaces Gravity.CENTER entirely rather than adding flags to it, so passing Gravity.LEFT
     * drops vertical centering.
     */
    public TagStyle gravity(int gravity) {
        if (AndroidInstantRuntime.support($ipChange, "35340")) {
            return (TagStyle) $ipChange.ipc$dispatch("35340", new Object[]{this, Integer.valueOf(gravity)});
        }
        this.gravity = gravity;
        return this;
    }
}
