/*
 * Contract for a view that can show a text, dot or bitmap badge and can report when the badge is
 * dragged away.
 */
package com.youku.crazytogether.app.widgets.bga;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewParent;

public interface BGABadgeable {

    /**
     * 显示文字提示
     */
    void showTextBadge(String text);

    /**
     * 显示圆点提示
     */
    void showCirclePointBadge();

    /**
     * 显示自定义的Drawable提示
     */
    void showDrawableBadge(Bitmap bitmap);

    /**
     * 隐藏二次提示
     */
    void hiddenBadge();

    /**
     * 设置气泡被拖拽消失的代理
     */
    void setDragDismissDelegage(BGADragDismissDelegate delegage);

    /**
     * 如果不重写onTouchEvent()，该方法直接返回false;否则，在onTouchEvent()方法的开头调用这个方法
     */
    boolean callSuperOnTouchEvent(MotionEvent event);

    /**
     * These match android.view.View signatures, so a View subclass satisfies them without extra
     * code.
     */
    int getId();

    ViewParent getParent();

    int getWidth();

    int getHeight();

    void postInvalidate();
}
