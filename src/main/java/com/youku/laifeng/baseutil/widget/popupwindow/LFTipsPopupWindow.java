/*
 * Shows a non-interactive tip bubble, inflated from lf_tips_popup, centred above an anchor view.
 * The constructor inflates the layout and sets the optional text. It also makes the window ignore
 * focus and touches, and measures the content once so that showUp can place the window using that
 * cached size.
 */
package com.youku.laifeng.baseutil.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.widget.LFTipsView;

public class LFTipsPopupWindow extends PopupWindow {
    private static transient IpChange $ipChange;
    private LFTipsView mLFTipsView;
    private int mPopupHeight;
    private int mPopupWidth;

    public LFTipsPopupWindow(Activity activity, String tips) {
        super(activity);
        View layout = LayoutInflater.from(activity)
                .inflate(R.layout.lf_tips_popup, null);
        mLFTipsView = (LFTipsView) layout.findViewById(R.id.lf_id_popup_tips);
        if (!TextUtils.isEmpty(tips)) {
            mLFTipsView.setText(tips);
        }

        layout.setFocusable(false);
        layout.setFocusableInTouchMode(true);
        this.setFocusable(false);
        this.setTouchable(false);
        this.setOutsideTouchable(false);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own drawing is
        // visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(layout);

        // Measuring with two zero specs (UNSPECIFIED) gives the content's natural size. These
        // fields are set only here, so text changed later through getLFTipsView does not change
        // where showUp places the window.
        layout.measure(0, 0);
        mPopupHeight = layout.getMeasuredHeight();
        mPopupWidth = layout.getMeasuredWidth();
    }

    public LFTipsView getLFTipsView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3211")) {
            return (LFTipsView) change.ipc$dispatch("3211", new Object[]{this});
        }
        return mLFTipsView;
    }

    public void showUp(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3230")) {
            change.ipc$dispatch("3230", new Object[]{this, view});
            return;
        }
        // 获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        // 获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location);
        // The window's centre is lined up with the anchor's centre, and its bottom edge sits on
        // the anchor's top. For example, an anchor at x=100 with width 80, a popup of width 60 and
        // height 40, and an anchor top at y=500 give x = 100 + 40 - 30 = 110 and y = 500 - 40 =
        // 460.
        showAtLocation(view, Gravity.NO_GRAVITY,
                (location[0] + view.getWidth() / 2) - (mPopupWidth / 2),
                location[1] - mPopupHeight);
    }

}
