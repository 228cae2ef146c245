package com.youku.laifeng.lib.gift.panel.view.floatingview;

import android.view.View;

import com.youku.laifeng.lib.gift.panel.view.floatingview.item.FloatingItem;

/**
 * What Floating puts on its layer and where: the target view (or a layout to inflate), centred
 * on the anchor view and moved by the offsets; itemListener gets each view once it is added.
 */
public class FloatingConfig {

    public interface ItemListener {
        void add(FloatingItem item);
    }

    public View anchorView;
    public View targetView;
    public int targetViewLayoutResId;
    public int offsetX;
    public int offsetY;
    public ItemListener itemListener;
}
