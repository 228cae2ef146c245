/*
 * Holds the options of a time picker in public fields that TimePickerView reads, since build
 * passes the builder itself to the view's constructor. Setters return the builder so they chain,
 * and the constructor fixes the context and the confirm listener. The view reads the type,
 * cancelable and title flags once while it is built, but looks up cancelListener on each cancel
 * tap, so that one can still be changed afterwards.
 */
package com.youku.laifeng.widgets.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.youku.laifeng.widgets.pickerview.listener.OnTimeSelectListener;
import com.youku.laifeng.widgets.pickerview.view.TimePickerView;

/**
 * Collects the options of a time picker dialog and builds it.
 */
public class TimePickerBuilder {
    public final Context context;
    /**
     * May be null; the view then only dismisses on confirm.
     */
    public final OnTimeSelectListener timeSelectListener;
    /** Which of year, month, day, hours, minutes, seconds are offered. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public boolean cancelable = true;
    public View.OnClickListener cancelListener;
    public int itemCount = 7;
    public float lineSpacing = 1.6F;
    public boolean dividerVisible = true;
    public boolean titleVisible = true;
    /** Whether the wheels run round from the last value to the first. */
    public boolean cyclic;
    /** Whether the wheels fade their outer items. */
    public boolean alphaGradient;
    /** Whether the picker shows as a dialog. */
    public boolean dialog = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /**
     * The view reads entries 0 to 4, so the array needs at least five: any of the first three
     * shows the date wheels, and entry 3 or 4 shows the time wheels.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * When set, a cancel tap calls this instead of dismissing, so the listener must close the
     * picker itself.
     */
    public TimePickerBuilder setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public TimePickerBuilder setItemCount(int itemCount) {
        this.itemCount = itemCount;
        return this;
    }

    public TimePickerBuilder setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public TimePickerBuilder setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
        return this;
    }

    public TimePickerBuilder setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
