/*
 * For state 2, this footer swaps its text and progress indicator for a logo layout; any other
 * state shows the text again. initView builds the parent footer first and then inflates the logo
 * without attaching it, so only setState decides when the logo is in the view tree. initView must
 * have run before setState is called, because both branches use logoView.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;

public final class LoadingMoreFooter_Logo extends LoadingMoreFooter {
    private static transient IpChange $ipChange;
    private View logoView;

    public LoadingMoreFooter_Logo(Context context) {
        super(context);
    }

    public LoadingMoreFooter_Logo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        // When an IpChange is installed and supports this key, the call and its arguments go to it
        // and the body is skipped. The same guard opens every non-constructor method in these
        // files.
        if (AndroidInstantRuntime.support(ipChange, "55333")) {
            ipChange.ipc$dispatch("55333", new Object[]{this});
            return;
        }
        super.initView();
        setupFooterView();
        // A null parent leaves the logo detached here, and setState adds or removes it.
        this.logoView = LayoutInflater.from(this.context).inflate(R.layout.loading_more_footer_logo, null);
    }

    @Override
    public void setState(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55340")) {
            ipChange.ipc$dispatch("55340", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        super.setState(status);
        if (status == 2) {
            // Sets full width (-1 is MATCH_PARENT) and a fixed height from a dimension resource.
            // It then clears margins and padding and centres content (17 is Gravity.CENTER), so
            // the logo fills that box.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.tab_guess_videos_login_width));
            layoutParams.setMargins(0, 0, 0, 0);
            setLayoutParams(layoutParams);
            setPadding(0, 0, 0, 0);
            setGravity(17);
            // The parent check stops a repeated state 2 from adding the logo again, since addView
            // throws for a view that already has a parent.
            if (this.logoView.getParent() == null) {
                addView(this.logoView, new LinearLayout.LayoutParams(-1, -1));
            }
            // 8 is GONE, so only the logo shows in this state.
            this.mText.setVisibility(8);
            this.progressView.setVisibility(8);
            return;
        }
        // Any other state detaches the logo and shows the text (0 is VISIBLE). This branch does
        // not touch the progress view or the layout params set for state 2.
        removeView(this.logoView);
        this.mText.setVisibility(0);
    }

    @Override
    public void setupFooterView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55383")) {
            ipChange.ipc$dispatch("55383", new Object[]{this});
        } else {
            super.setupFooterView();
        }
    }
}
