/*
 * Extends the arrow popup so it moves whenever the tied view's window scrolls. show subscribes to
 * the tied view's ViewTreeObserver scroll callbacks, each callback calls updatePosition, and
 * dismiss unsubscribes.
 */
package com.youku.crazytogether.app.widgets.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;

public class ArrowTiedScrollPopupWindow extends ArrowTiedPopupWindow implements ViewTreeObserver.OnScrollChangedListener {

    private View mTiedView;

    public ArrowTiedScrollPopupWindow(Context context) {
        super(context);
    }

    /**
     * Removing the listener from the previously tied view first stops an old view from still
     * moving this popup after the tied view changes.
     */
    protected void startFollow() {
        if (mTiedView != null) {
            mTiedView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        mTiedView = getTiedView();
        mTiedView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged() {
        updatePosition();
    }


    @Override
    public void dismiss() {
        //注销监听
        if (mTiedView != null) {
            ViewTreeObserver vto = mTiedView.getViewTreeObserver();
            vto.removeOnScrollChangedListener(this);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        //开始绑定
        startFollow();
        super.show();
    }
}
