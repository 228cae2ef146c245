/*
 * Builds a pull-to-refresh header whose visible size is set from outside: the caller changes the
 * inner header's height through setVisibleHeight and reads it back with getVisibleHeight, and
 * getRefreshingHeight exposes a reference height in pixels. initView inflates the header, adds it
 * at zero height so nothing shows at first, and prepares a spin for the progress circle.
 * updateState, also reached through setState, records the state in mState and starts or stops that
 * spin. Every method apart from the constructors first asks AndroidInstantRuntime whether a
 * handler is registered for its key and, if so, forwards the call through $ipChange and skips its
 * own body.
 */
package com.youku.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;

public class HintRefreshHeader extends LinearLayout {
    private static transient IpChange $ipChange;
    private LinearLayout headerView;
    /**
     * Starts at 0, the value that makes updateState clear the spin.
     */
    private int mState = 0;
    private ImageView progressCircle;
    private int refreshingHeight;
    private Animation rotateAnimation;

    /**
     * Repeating the current state returns at once, so the spin is not restarted. State 0 clears
     * the animation, 1 and 2 start it, and any other value is only stored; for example 0 then 1
     * starts spinning, 1 then 2 starts it again, and 2 then 0 stops it.
     */
    public void updateState(int state, SpannableStringBuilder sbName) {
        if (AndroidInstantRuntime.support($ipChange, "55606")) {
            $ipChange.ipc$dispatch("55606", new Object[]{this, Integer.valueOf(state), sbName});
            return;
        }
        if (state == this.mState) {
            return;
        }
        if (state != 0) {
            if (state == 1 || state == 2) {
                this.progressCircle.startAnimation(this.rotateAnimation);
            }
        } else {
            this.progressCircle.clearAnimation();
        }
        this.mState = state;
    }

    public HintRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public HintRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void setState(int state) {
        if (AndroidInstantRuntime.support($ipChange, "55614")) {
            $ipChange.ipc$dispatch("55614", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        // Delegates with a null name, so both entry points follow the same rules and share mState.
        updateState(state, null);
    }

    public int getVisibleHeight() {
        return AndroidInstantRuntime.support($ipChange, "55619") ? ((Integer) $ipChange.ipc$dispatch("55619", new Object[]{this})).intValue() : ((LayoutParams) this.headerView.getLayoutParams()).height;
    }

    public void setVisibleHeight(int height) {
        if (AndroidInstantRuntime.support($ipChange, "55622")) {
            $ipChange.ipc$dispatch("55622", new Object[]{this, height});
        } else {
            LayoutParams lp = (LayoutParams) this.headerView.getLayoutParams();
            // Negative heights are clamped, so a value of -30 leaves the header at 0 rather than
            // passing a negative size to layout.
            lp.height = height < 0 ? 0 : height;
            this.headerView.setLayoutParams(lp);
        }
    }

    public int getState() {
        return AndroidInstantRuntime.support($ipChange, "55624") ? ((Integer) $ipChange.ipc$dispatch("55624", new Object[]{this})).intValue() : this.mState;
    }

    public int getRefreshingHeight() {
        return AndroidInstantRuntime.support($ipChange, "55627") ? ((Integer) $ipChange.ipc$dispatch("55627", new Object[]{this})).intValue() : this.refreshingHeight;
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "55631")) {
            $ipChange.ipc$dispatch("55631", new Object[]{this});
            return;
        }
        // Read once here in pixels and only returned by getRefreshingHeight.
        this.refreshingHeight = getResources().getDimensionPixelOffset(R.dimen.homepage_refreshing_height);
        // Inflated without a parent, so the layout root's own params are not kept and are replaced
        // when it is added below.
        this.headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.personalized_page_header, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height following the child.
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);
        setPadding(0, 0, 0, 0);
        // A starting height of 0 keeps the header hidden until setVisibleHeight grows it;
        // getInitHeight reports the same 0.
        addView(this.headerView, new LayoutParams(-1, 0));
        // 80 is Gravity.BOTTOM, aligning the child to this view's bottom edge.
        setGravity(80);
        this.progressCircle = (ImageView) this.headerView.findViewById(R.id.progress_circle);
        // Turns from 0 to 359 degrees around the image's own centre, since type 1 is
        // RELATIVE_TO_SELF with 0.5 pivots.
        this.rotateAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
        // One turn every 400 ms, repeated without end (-1 is INFINITE) until updateState clears
        // it.
        this.rotateAnimation.setDuration(400);
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setRepeatMode(-1);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        this.rotateAnimation.setInterpolator(lirInterpolator);
        measure(-2, -2);
    }

    /**
     * Matches the zero height the header is added with in initView.
     */
    public int getInitHeight() {
        return AndroidInstantRuntime.support($ipChange, "55628") ? ((Integer) $ipChange.ipc$dispatch("55628", new Object[]{this})).intValue() : 0;
    }
}
