/*
 * Two-title tab strip with a sliding underline, tied to a ViewPager. The constructor chain
 * inflates the layout, finds the two titles and the indicator, and creates one
 * TabPageChangeListener. It then sizes the indicator from the screen width and stores the
 * resulting offsets in package-visible fields. setViewPager must be called to register the page
 * listener and the title click handlers, and detaching from the window unregisters the page
 * listener.
 */
package com.youku.laifeng.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;

/**
 * 选项卡指示器
 */
public class LfTabIndicator extends FrameLayout {
    int currentPosition;
    TextView titleLeft, titleRight;
    View indicator;
    ViewPager viewPager;
    int scrollOffset;
    int indicatorOffset;
    int halfWidth;

    private Context context;

    private LayoutInflater inflater;
    private TabPageChangeListener pageChangeListener;

    public LfTabIndicator(Context context) {
        this(context, null);
    }

    public LfTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LfTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        init();
        // Must run after init, because it reads the indicator view that init looks up.
        layoutIndicator();
    }

    private void init(){
        inflater.inflate(LayoutIds.lf_tab_indicator, this, true);
        titleLeft = (TextView) findViewById(IdRes.tv_title_l_id);
        titleRight = (TextView) findViewById(IdRes.tv_title_r_id);
        indicator = findViewById(IdRes.indicator_id);
        pageChangeListener = new TabPageChangeListener(this);

    }

    public void setViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
        // addOnPageChangeListener adds rather than replaces, so each call registers the same
        // listener again on the given pager.
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        titleLeft.setOnClickListener(new LeftTitleClickListener(this));
        titleRight.setOnClickListener(new RightTitleClickListener(this));
    }

    private void layoutIndicator(){
        int width = DensityUtil.getScreenWidth(context);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        // The underline is half the screen width minus 20 dp, so it is narrower than its tab's
        // half.
        layoutParams.width = width/2 - DensityUtil.dip2px(20f);
        layoutParams.height = DensityUtil.dip2px(3f);
        indicator.setLayoutParams(layoutParams);
        // This offset centers the underline inside one half: on a 1080 px screen with a 480 px
        // indicator it is (540 - 480) / 2 = 30 px.
        indicatorOffset = (int)((width/2.0 - indicator.getLayoutParams().width)/2.0);
        // One tab's share of the screen, 540 for a 1080 px width.
        halfWidth = (int)(width/2.0);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // viewPager stays null if setViewPager was never called, so the check avoids removing from
        // nothing.
        if (viewPager != null){
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }
}
