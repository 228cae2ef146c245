/*
 * Shows a popup inflated from a fixed layout just above an anchor view, placed toward the right
 * side of the screen. preShow must come first: it sets the size, focus and touch options, measures
 * the content, computes posX and posY, and records in canShowWindow whether the anchor's bottom
 * edge lies within the screen height. show then displays the popup at that position only if that
 * check passed.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.Utils;

public class SponsorPromptPopupWindow extends PopupWindow {

    private WindowManager mWindowManager;
    private LayoutInflater mInflater;
    private View mContainer;
    private int posX,posY;
    /**
     * Starts true, so calling show without preShow places the popup at 0, 0.
     */
    private boolean canShowWindow = true;

    public SponsorPromptPopupWindow(Context context) {
        super(context);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mContainer = mInflater.inflate(R.layout.lf_sponser_prompt_popup_window_layout, null);
        setContentView(mContainer);
    }


    public void show(View anchor) {
        if (canShowWindow) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY);
            // The animation style is set after showAtLocation, and update() applies the changed
            // attributes to the popup already on screen.
            setAnimationStyle(R.style.lf_cardPopupAnimation);
            update();
        }
    }


    public void preShow(View anchor) {

        prepareShow();
        canShowWindow = setViewPosition(anchor);
    }

    private void prepareShow() {

        setBackgroundDrawable(new BitmapDrawable());
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        setContentView(mContainer);
    }

    private boolean setViewPosition(View anchor) {

        boolean b = false;
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        int mContainerHeight;
        int mContainerWidth ;
        int mH;
        int mScreenW; 
        int mScreenH;
        int[] location = new int[2];

        // Measuring with UNSPECIFIED gives the content's natural size before it is attached to any
        // window.
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mContainerHeight = mContainer.getMeasuredHeight();
        mContainerWidth = mContainer.getMeasuredWidth();

        anchor.getLocationOnScreen(location);
        // Bottom edge of the anchor in screen coordinates.
        mH = location[1] + anchor.getMeasuredHeight();
        mScreenW = mWindowManager.getDefaultDisplay().getWidth();
        mScreenH = mWindowManager.getDefaultDisplay().getHeight();

        // 锚点底部仍在屏幕内时，显示在锚点上方
        if (mH <= mScreenH) {
            // The popup's bottom overlaps the anchor's top by 10dp. posX divides before
            // multiplying: a width of 140 gives 140 / 7 * 8 = 160, so the left edge sits 160 px
            // from the right screen edge, and any remainder from dividing by 7 is dropped first.
            posY =  location[1] - mContainerHeight + Utils.DpToPx(10);
            posX = mScreenW - mContainerWidth / 7 * 8;
            b = true;
        }else{
            b = false;
        }
        return b;
    }
}
