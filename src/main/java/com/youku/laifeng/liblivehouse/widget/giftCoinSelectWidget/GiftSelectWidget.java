/*
 * Frame layout that reads one boolean attribute, giftshowpan, into showPanel, and on detach drops
 * its listener, gift names, child widget references and ready flag.
 */
package com.youku.laifeng.liblivehouse.widget.giftCoinSelectWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.laifeng.liblivehouse.StyleableIds;

import java.util.ArrayList;

public class GiftSelectWidget extends FrameLayout {

    private final String logTag = "PresentWidget";

    private boolean showPanel = true;

    private inerGiftSelectDotSeekBar selectDotSeekBar;
    private inerGiftInfoShowPanel infoPanel;

    private GiftListener listener;

    private boolean ready = false;

    private ArrayList<String> giftNames;

    /**
     * Built from code, no attributes are read, so showPanel keeps its default of true.
     */
    public GiftSelectWidget(Context context) {
        super(context);
    }

    public GiftSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                StyleableIds.GiftSelectWidget);
        // A missing attribute gives true; the TypedArray is recycled at once because it is pooled
        // and must not be read afterwards.
        showPanel = arr.getBoolean(StyleableIds.GiftSelectWidget_giftshowpan, true);
        arr.recycle();
    }

    public GiftSelectWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                StyleableIds.GiftSelectWidget);
        showPanel = arr.getBoolean(StyleableIds.GiftSelectWidget_giftshowpan, true);
        arr.recycle();
    }

    private void reset() {
        this.listener = null;
        this.giftNames = null;
        this.ready = false;
        this.infoPanel = null;
        this.selectDotSeekBar = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // reset runs before the superclass detach, so a widget attached again starts unready, with
        // no listener or names until they are set again.
        this.reset();
        super.onDetachedFromWindow();
    }

}
