/*
 * A PopupWindow that shows a given content view as a drop-down under an anchor view, on a
 * transparent background, and closes itself when the content is tapped. The constructor stores the
 * content and anchor and wires the tap-to-dismiss listener. show() then installs the content and
 * anchors it. setOffset stores dp offsets as pixels, and getPosition combines them with the
 * anchor's screen location and the stored sizes to compute a point centred above the anchor.
 */
package com.youku.live.dago.widgetlib.view.noble;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.util.UIUtil;

public class NobleTipsPopupWindow extends PopupWindow {

    private static transient /* synthetic */ IpChange $ipChange;

    private View mTiedView;// 弹窗锚定的视图
    private int tiedViewHeight;
    private int tiedViewWidth;

    private View contentView;
    /**
     * Popup height in pixels, subtracted in getPosition so the popup sits above the anchor.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Screen pixel coordinates written by getPosition.
     */
    private int posX;
    private int posY;
    /**
     * Pixel offsets set by setOffset; they stay 0 until it is called.
     */
    private int yOffset;
    private int xOffset;

    public NobleTipsPopupWindow(Context context, View contentView, View tiedView) {
        super(context);

        // If any argument is null, the constructor returns early and leaves contentView null, so
        // show() never displays anything.
        if (null == context || null == contentView || null == tiedView) {
            return;
        }
        this.contentView = contentView;
        mTiedView = tiedView;

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "32568")) {
                    $ipChange.ipc$dispatch("32568", new Object[]{this, v});
                    return;
                }
                try {
                    // Any tap on the content closes the popup.
                    dismiss();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 设置偏移量（单位dp，内部转换为px）。设置后不会重新更新位置，可以在弹窗显示之前设置
     *
     * @param xOffset 水平偏移量
     * @param yOffset 垂直偏移量
     */
    public void setOffset(int xOffset, int yOffset) {
        if (AndroidInstantRuntime.support($ipChange, "32589")) {
            $ipChange.ipc$dispatch("32589", new Object[]{this, xOffset, yOffset});
            return;
        }
        this.xOffset = UIUtil.dip2px(xOffset);
        this.yOffset = UIUtil.dip2px(yOffset);
    }

    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "32607")) {
            $ipChange.ipc$dispatch("32607", new Object[]{this});
            return;
        }
        // Skips the call while the popup is already visible, so repeated show() calls do nothing.
        if (!isShowing()) {
            if (null != contentView) {
                setContentView(contentView);
                // 透明背景
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                // PopupWindow places the popup just below the anchor's bottom-left corner.
                showAsDropDown(mTiedView);
            }
        }
    }

    /**
     * 根据mTiedView的位置，重新计算弹窗位置（水平居中对齐）
     */
    protected void getPosition() {
        if (AndroidInstantRuntime.support($ipChange, "32610")) {
            $ipChange.ipc$dispatch("32610", new Object[]{this});
            return;
        }
        int[] location = new int[2];
        // Fills location with the anchor's top-left corner in screen pixels; mTiedView must be
        // non-null here.
        mTiedView.getLocationOnScreen(location);
        // 水平居中于锚点并加上水平偏移，垂直位于锚点上方并加上垂直偏移
        posX = location[0] + tiedViewWidth / 2 - viewWidth / 2 + xOffset;
        // Example: anchor y 500, viewHeight 60, yOffset -5 gives 435, so the popup's bottom edge
        // lands 5 px above the anchor's top.
        posY = location[1] - viewHeight + yOffset;
    }
}
