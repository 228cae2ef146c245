/*
 * Shows a tip popup with a transparent background, centred above a tied view. show measures both
 * views, and getPosition turns their sizes, the tied view's screen location and the offsets into
 * absolute x/y coordinates for showAtLocation.
 */
package com.youku.crazytogether.app.widgets.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.core.R;

public class AttentionTipsPopupWindow extends PopupWindow {
    /**
     * 内容view实例
     **/
    private View contentView;
    /**
     * view的宽度和高度
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * 绑定的view宽度和高度
     */
    private int tiedViewWidth;
    private int tiedViewHeight;
    /**
     * 显示位置横纵坐标
     */
    private int posX;
    private int posY;
    /**
     * 横纵坐标偏移量
     */
    private int xOffset;
    private int yOffset;
    /**
     * 动画样式
     */
    private int mDefaultAnimationStyle = R.style.lf_card_popup_animation;
    /**
     * 绑定的view实例
     */
    private View mTiedView;

    public AttentionTipsPopupWindow(Context context, View view, View tiedView) {
        super(context);
        this.contentView = view;
        this.mTiedView = tiedView;
    }

    /**
     * dp offset
     */
    public void setOffset(int xoffset, int yoffset) {
        // getPosition reads these offsets during show, so they must be set before show to take
        // effect.
        this.xOffset = UIUtil.dip2px(xoffset);
        this.yOffset = UIUtil.dip2px(yoffset);
    }

    public void show() {
        if (isShowing() || contentView == null) {
            return;
        }

        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 获取要显示view的宽高
        contentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so these values are the content's own wanted
        // size and are not limited by the screen.
        viewHeight = contentView.getMeasuredHeight();
        viewWidth = contentView.getMeasuredWidth();
        //获取绑定view的宽高
        tiedViewWidth = mTiedView.getMeasuredWidth();
        tiedViewHeight = mTiedView.getMeasuredHeight();
        //计算绑定的位置
        getPosition();

        /**设置动画*/
        setAnimationStyle(mDefaultAnimationStyle);

        showAtLocation(mTiedView, Gravity.NO_GRAVITY, posX, posY);
    }

    protected void getPosition() {
        int[] xy = new int[2];
        mTiedView.getLocationOnScreen(xy);
        // Example: tied view at (100, 500) with width 80, tip 120 by 40, no offsets. Then posX =
        // 100 + 40 - 60 = 80 and posY = 500 - 40 = 460, so the tip's bottom touches the tied
        // view's top.
        posX = xy[0] + (tiedViewWidth / 2) - (viewWidth / 2) + xOffset;
        posY = xy[1] - viewHeight + yOffset;
    }
}
