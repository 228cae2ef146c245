/*
 * Lays out a removal zone between a top area and a bottom area, with the bottom area's height set
 * to 40% of the screen height, and tests whether a vertical span lies between them. Both bounds
 * are read in screen coordinates at call time, so they need a laid-out view.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.lfactorliveroom.R;

public class StickerRemoveView extends LinearLayout {

    private View topArea;
    private View bottomArea;

    public StickerRemoveView(Context context) {
        super(context);
        initView();
    }

    public StickerRemoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerRemoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.lf_layout_sticker_remove, this);
        topArea = findViewById(R.id.remove_top_area);
        bottomArea = findViewById(R.id.remove_bottom_area);
        // Sized only when the inflated view already has layout params; for example, a 2000 px
        // screen gives 800 px.
        if(bottomArea.getLayoutParams() != null)
            bottomArea.getLayoutParams().height = (int) (UIUtil.getScreenHeight(getContext()) * 0.4);

    }

    public boolean isOutOfRemoveArea(int topY, int height) {
        // True when the span from topY to topY plus height crosses either bound, so topY must be a
        // screen y; a span that exactly touches a bound counts as inside.
        if(topY < getTopY() || (topY + height) > getBottomY()) {
            return true;
        } else {
            return false;
        }
    }

    public float getTopY() {
        int[] location = new int[2];
        topArea.getLocationOnScreen(location);
        // Bottom edge of the top area on screen, used as the upper bound.
        return location[1] + topArea.getHeight();
    }

    public float getBottomY() {
        int[] location = new int[2];
        bottomArea.getLocationOnScreen(location);
        // Top edge of the bottom area on screen, used as the lower bound.
        return location[1];
    }

}
