/*
 * Wraps a badge view that marks a target view with a count in its top-end corner. The constructor
 * creates the badge and shows it with no number. show rebinds and restyles the badge, then sets
 * its text; setTextNumber formats the count, and adjustPosition rebinds after layout changes.
 */
package com.youku.laifeng.baselib.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.widget.badgeview.Badge;
import com.youku.laifeng.baseutil.widget.badgeview.QBadgeView;

public class LFRedPoint {

    /**
     * Public handle to the same object as mBadgeView; the two are always assigned together.
     */
    public QBadgeView mQBadgeView;
    private Badge mBadgeView;

    public void show(Activity context, View targetView) {
        // Number 0 gives empty badge text, with zero offset.
        show(context, targetView, 0, 0, 0);
    }

    public LFRedPoint(Activity context, View targetView) {
        mQBadgeView = new QBadgeView(context);
        mBadgeView = mQBadgeView;
        show(context, targetView);
    }


    public void show(Activity context, View targetView, int number) {
        show(context, targetView, number, 0, 0);
    }

    /**
     * Styling is reapplied on every call, and the text is set last.
     */
    public void show(Activity context, View targetView, int number, float x, float y) {
        if (mBadgeView == null) {
            mQBadgeView = new QBadgeView(context);
            mBadgeView = mQBadgeView;
        }
        mBadgeView.bindTarget(targetView)
                .setGravityOffset(x, y, true)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeTextSize(10, true)
                .setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.lf_CB03))
                .setBadgeTextColor(ContextCompat.getColor(context, android.R.color.white))
                .setExactMode(true)
                .setShowShadow(false);
        setTextNumber(number);
    }


    // Empty text for non-positive numbers, capped at "999+"
    public void setTextNumber(int number) {

        // 0 or -3 give empty text, 42 gives "42", and 1000 gives "999+". Nothing changes when no
        // badge exists.
        String text = "";
        if (mBadgeView != null) {
            if (number > 0) {
                if (number > 999) {
                    text = "999+";
                } else {
                    text = String.valueOf(number);
                }
            }
            mBadgeView.setBadgeText(text);
        }
    }

    public void hide() {
        if (mBadgeView != null) {
            mBadgeView.hide(false);
        }
    }

    /**
     * room screens: binds the badge to the target again after the target's layout has
     * changed (the bottom bar going in or out of full screen), so it follows the target's corner.
     */
    public void adjustPosition(View targetView) {
        if (mBadgeView != null && targetView != null) {
            mBadgeView.bindTarget(targetView);
        }
    }

    /**
     * Delegates to adjustPosition with no other work.
     */
    public void resetPosition(View targetView) {
        adjustPosition(targetView);
    }
}
