/*
 * Shows a full-screen pop-layer whose content box is centred in the window, over a backdrop that
 * takes the configured background colour and consumes touches. c(...) sets the centre anchor.
 * a(...) and b(...) place the box by subtracting half its configured size and adding the
 * configured deviation, then pass the result with edge margins to DimenUtils. As in the corner
 * view, each method defers to $ipChange.ipc$dispatch when that field holds an IpChange.
 */
package com.youku.poplayer.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.poplayer.R;
import com.youku.poplayer.util.AppUtils;
import com.youku.poplayer.util.DimenUtils;
import com.youku.poplayer.xspace.XspaceConfigBaseItem;

/**
 * 全屏类
 */
@PLViewInfo(type = "nativeFullScreen")
public class PopLayerFullScreenView extends CustomBaseView {
    public static transient volatile IpChange $ipChange;

    public PopLayerFullScreenView(Context context) {
        super(context);
    }

    /**
     * Sets the centre anchor. x is half the window width and y is half of the height left after
     * the upper offset, using integer division. For example, 1080x1920 with a 72 px status bar
     * gives x = 540 and y = 924.
     */
    @Override
    public void c(HuDongPopRequest huDongPopRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.x = AppUtils.getWindowWidth((Activity) this.mContext) / 2;
            this.y = (AppUtils.getWindowHeight((Activity) this.mContext) - getUpOffet()) / 2;
            return;
        }
        ipChange.ipc$dispatch("c.(Lcom/alibaba/poplayer/trigger/HuDongPopRequest;)V", new Object[]{this, huDongPopRequest});
    }

    @Override
    public int getLayerResources() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? R.layout.layer_type_full_screen : ((Number) ipChange.ipc$dispatch("getLayerResources.()I", new Object[]{this})).intValue();
    }

    @Override
    public void a(View view, XspaceConfigBaseItem xspaceConfigBaseItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The layout must contain backgroundView, because the call below is made on it without
            // a null check.
            View findViewById = view.findViewById(R.id.backgroundView);
            // An empty or null colour string keeps the layout's own background. A non-empty string
            // that Color.parseColor cannot read throws IllegalArgumentException.
            String str = xspaceConfigBaseItem.materialInfo.formatMaterialValue.background;
            if (!TextUtils.isEmpty(str)) {
                findViewById.setBackgroundColor(Color.parseColor(str));
            }
            // Swallow all touches on the backdrop
            findViewById.setOnTouchListener(new View.OnTouchListener() {
                public static transient volatile IpChange $ipChange;

                // Returning true consumes every event, so nothing is passed on to views beneath
                // the backdrop.
                @Override
                public boolean onTouch(View view2, MotionEvent motionEvent) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        return true;
                    }
                    return ((Boolean) ipChange2.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, view2, motionEvent})).booleanValue();
                }
            });
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/view/View;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem;)V", new Object[]{this, view, xspaceConfigBaseItem});
    }

    /**
     * This uses the configured width from customEvent rather than layoutParams.width, centring the
     * box on x. If toPx yields 600 and 30 for the deviation, then 540 - 300 + 30 = 270 goes to
     * clampX.
     */
    @Override
    public int a(RelativeLayout.LayoutParams layoutParams, XspaceConfigBaseItem.MaterialInfo.CustomEvent customEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/widget/RelativeLayout$LayoutParams;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem$MaterialInfo$CustomEvent;)I", new Object[]{this, layoutParams, customEvent})).intValue();
        }
        int d = DimenUtils.toPx(this.mContext, customEvent.width);
        int d2 = DimenUtils.toPx(this.mContext, customEvent.deviationX);
        return DimenUtils.clampX(getContext(), (this.x - (d / 2)) + d2, getRightOffet(), getLeftOffet());
    }

    /**
     * Centres the box on y using the configured height. A height of 400 px and no deviation give
     * 924 - 200 = 724. The upper margin passed to clampY is the status bar height plus a raw 80
     * px.
     */
    @Override
    public int b(RelativeLayout.LayoutParams layoutParams, XspaceConfigBaseItem.MaterialInfo.CustomEvent customEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("b.(Landroid/widget/RelativeLayout$LayoutParams;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem$MaterialInfo$CustomEvent;)I", new Object[]{this, layoutParams, customEvent})).intValue();
        }
        int d = DimenUtils.toPx(this.mContext, customEvent.height);
        int d2 = DimenUtils.toPx(this.mContext, customEvent.deviationY);
        return DimenUtils.clampY(getContext(), (this.y - (d / 2)) + d2, getBottomOffet(), AppUtils.getStatusBarHeight(this.mContext) + 80);
    }

    /**
     * 45 dp, for example 135 px at density 3.
     */
    @Override
    public int getRightOffet() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? DimenUtils.dip2px(this.mContext, 45.0f) : ((Number) ipChange.ipc$dispatch("getRightOffet.()I", new Object[]{this})).intValue();
    }

    /**
     * 45 dp, matching the right margin.
     */
    @Override
    public int getBottomOffet() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? DimenUtils.dip2px(this.mContext, 45.0f) : ((Number) ipChange.ipc$dispatch("getBottomOffet.()I", new Object[]{this})).intValue();
    }

    /**
     * A raw 30 px, not converted from dp, unlike the right and bottom margins.
     */
    @Override
    public int getLeftOffet() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? 30 : ((Number) ipChange.ipc$dispatch("getLeftOffet.()I", new Object[]{this})).intValue();
    }

    /**
     * Reserves the status bar height only when not in full screen. This value shifts the anchor y
     * in c(...).
     */
    @Override
    public int getUpOffet() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return AppUtils.isFullScreen() ? 0 : AppUtils.getStatusBarHeight(this.mContext);
        }
        return ((Number) ipChange.ipc$dispatch("getUpOffet.()I", new Object[]{this})).intValue();
    }
}
