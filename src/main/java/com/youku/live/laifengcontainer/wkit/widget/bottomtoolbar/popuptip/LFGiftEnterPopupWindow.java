/*
 * Popup window holding one text view that shows a tip bubble above an anchor view and forwards
 * taps to a listener with the tip's jump url. show sets the text and click handling at once,
 * measures the content, then posts the actual display to the main thread through BottomTipBuilder,
 * skipping it when the anchor's Activity is finishing or destroyed.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.baselib.utils.UIUtil;

public class LFGiftEnterPopupWindow extends PopupWindow {
    private static transient IpChange $ipChange;
    private final View rootView;
    private final TextView tipTv;

    public LFGiftEnterPopupWindow(Context context) {
        // Inflated with no parent, so the root gets no layout params from XML and they are set to
        // wrap content here.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.lf_container_gift_enter_popup_window, (ViewGroup) null);
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.tipTv = (TextView) this.rootView.findViewById(R.id.tv_gift_enter_tip);
        setContentView(this.rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(final View targetView, String text, final String jumpUrl, final BottomBarPopupTipManager.OnTipClickListener onTipClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43919")) {
            ipChange.ipc$dispatch("43919", new Object[]{this, targetView, text, jumpUrl, onTipClickListener});
            return;
        }
        this.tipTv.setText(text);
        // Replaced on every show, so a tap always reports the listener and url of the latest tip.
        this.tipTv.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43888")) {
                    ipChange.ipc$dispatch("43888", new Object[]{this, view});
                } else if (onTipClickListener != null) {
                    onTipClickListener.onTipClick(jumpUrl);
                }
            }
        });
        // Zero specs are UNSPECIFIED, giving the content's natural size; the offsets below need
        // getMeasuredWidth and getMeasuredHeight before the window is shown.
        this.rootView.measure(0, 0);
        BottomTipBuilder.getInstance().handleAction(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43943")) {
                    ipChange.ipc$dispatch("43943", new Object[]{this});
                } else if (targetView.getContext() == null || !(targetView.getContext() instanceof Activity)) {
                    View contentView = LFGiftEnterPopupWindow.this.getContentView();
                    LFGiftEnterPopupWindow.this.showAsDropDown(targetView, -((contentView.getMeasuredWidth() / 2) - UIUtil.dip2px(17.0f)), -(contentView.getMeasuredHeight() + UIUtil.dip2px(44.0f)));
                } else {
                    Activity activity = (Activity) targetView.getContext();
                    // Skip showing when the hosting activity is finishing or already destroyed
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity.isFinishing()) {
                            return;
                        }
                    } else if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    View contentView = LFGiftEnterPopupWindow.this.getContentView();
                    // Drop-down places the popup below the anchor's bottom-left; the y offset
                    // lifts it by its own height plus 44 dp and the x offset moves it left by half
                    // its width less 17 dp. Example: width 200 px, height 90 px, and dip2px giving
                    // 51 and 132 yield offsets -49 and -222.
                    LFGiftEnterPopupWindow.this.showAsDropDown(targetView, -((contentView.getMeasuredWidth() / 2) - UIUtil.dip2px(17.0f)), -(contentView.getMeasuredHeight() + UIUtil.dip2px(44.0f)));
                }
            }
        });
    }
}
