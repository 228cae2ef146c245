/*
 * Draws a row of small dots, one per ViewPager page, with the first dot marked selected and scaled
 * up by a short animation. setViewPager registers pageChangeListener and builds the dots from the
 * adapter's count. The listener is built with this view, so it shares the indicators list and the
 * hideLast flag. Fewer than two pages leaves the row invisible.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {

    /**
     * Dots in page order, so a list index equals a page position.
     */
    List<View> indicators = new ArrayList<>();
    boolean hideLast;
    private ViewPager.OnPageChangeListener pageChangeListener = new IndicatorPageListener(this);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager, boolean hideLast) {
        // The adapter must be set first because the count is read once; pages added later get no
        // dot.
        if(viewPager.getAdapter() == null) throw new IllegalStateException("ViewPager does not have adapter instance.");

        this.hideLast = hideLast;
        // Each call adds the listener and another set of dots again, so call this once per view.
        viewPager.addOnPageChangeListener(pageChangeListener);
        createIndicators(viewPager.getAdapter().getCount());
    }

    private void createIndicators(int count) {
        // Each dot is 4dp square with 2.5dp on both sides, so it takes 9dp of the row.
        int width = DensityUtils.dp2px(4.0f);
        int height = DensityUtils.dp2px(4.0f);
        int margin = DensityUtils.dp2px(2.5f);
        // A single page gets no indicator
        if(count >= 2) {
            for (int i = 0; i < count; ++i) {
                View view = new View(getContext());
                LinearLayout.LayoutParams params = new LayoutParams(width, height);
                params.rightMargin = margin;
                params.leftMargin = margin;
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.n_v_g_i_selected);
                } else {
                    view.setBackgroundResource(R.drawable.n_v_g_i_normal);
                }
                // The last dot loses its background but keeps its space; for example, 3 pages show
                // two dots and an empty slot.
                if (i == count - 1 && hideLast) {
                    view.setBackgroundResource(0);
                }
                indicators.add(view);
                addView(view, params);
            }
        }

        // With zero or one page the list stays empty, so the view becomes INVISIBLE but keeps its
        // layout space.
        if(indicators.size() >= 1) {
            // Scales the first dot from 1.0 to 1.2 over 300 ms, and it stays at 1.2 afterwards.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(indicators.get(0),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f));
            objectAnimator.setDuration(300);
            objectAnimator.start();
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
