/*
 * Pull-to-refresh header sized from the screen, whose title can be hidden for a full-pull mode.
 * initView picks the header height from one of two dimensions depending on whether a status bar is
 * present. It sets both the refresh and pull thresholds to a tenth of the screen height plus that
 * header height, inflates the header layout and builds the arrow and spinner rotations. setState
 * defers to the parent header and then hides the title while full pull is enabled.
 */
package com.youku.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.ui.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.utils.StatusBarUtil2;

public class FullScreenRefreshHeader extends ArrowRefreshHeader {
    /**
     * When true, the title text is hidden in initView and after every state change.
     */
    public boolean fullPullEnabled = false;

    @Override
    public void setState(int state,SpannableStringBuilder headerTip) {
        super.setState(state,headerTip);
        if (fullPullEnabled) {
            headerTitleView.setVisibility(View.GONE);
        }
    }


    public FullScreenRefreshHeader(Context context) {
        super(context);


    }

    /**
     * Only records the flag; the title is hidden from the next setState call on.
     */
    public void setEnableFullPull(boolean enable) {
        fullPullEnabled = enable;
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A value of -1 means no height has been chosen yet, so one is read from a dimension
        // resource.
        if (headerHeight == -1) {
            if (StatusBarUtil2.hasStatusBar()) {
                headerHeight = getResources().getDimensionPixelOffset(R.dimen.recycler_view_header_height_with_status_bar);
            } else {
                headerHeight = getResources().getDimensionPixelOffset(R.dimen.recycler_view_header_height_no_status_bar);
            }
        }
        screenHeight = dm.heightPixels;
        // On a 1920 px screen with a 200 px header, both thresholds are (int)(192 + 200) = 392 px.
        refreshHeight = (int) (0.1f * screenHeight + headerHeight);
        pullHeight = (int) (0.1f * screenHeight + headerHeight);

        mContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        bgImageView = (TUrlImageView) mContainer.findViewById(R.id.bg_image);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        // The inflated container is exactly headerHeight tall, and bottom gravity keeps it at the
        // bottom of this header.
        addView(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        setGravity(Gravity.BOTTOM);
        // init headerView
        headerTitleView = (TextView) findViewById(R.id.listview_header_title);
        if (fullPullEnabled) {
            headerTitleView.setVisibility(View.GONE);
        }
        arrowView = (ImageView) findViewById(R.id.listview_header_arrow);
        // 箭头向上
        rotateUpAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Both arrow turns last 400 ms and keep their final angle, so the arrow stays flipped
        // until the reverse turn runs.
        rotateUpAnim.setDuration(400);
        rotateUpAnim.setFillAfter(true);
        // 箭头向下
        rotateDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(400);
        rotateDownAnim.setFillAfter(true);
        // 正在刷新
        refreshingAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The spinner turns 0 to 359 degrees so the loop's last frame differs from its first, and
        // it repeats without end at constant speed.
        refreshingAnim.setDuration(400);
        refreshingAnim.setRepeatCount(Animation.INFINITE);
        refreshingAnim.setRepeatMode(Animation.RESTART);
        LinearInterpolator lin = new LinearInterpolator();
        refreshingAnim.setInterpolator(lin);
        // Measures with an exact headerHeight and unbounded width so the header's size is known
        // before its first layout.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
    }

}
