/*
 * A LinearLayout that switches between horizontal and vertical to follow the device orientation.
 * It applies the current configuration once inflation finishes and again on each configuration
 * change. Each switch goes through adjustOrientation, which rotates every child's gravity and
 * padding, flips the layout axis, reverses the child order and requests a new layout. Each layout
 * pass then hands the length of the main axis and a direction code to any MultiToggleImageButton
 * child. Every method first asks AndroidInstantRuntime.support about its id; when it agrees, the
 * call is forwarded to $ipChange.ipc$dispatch and the body here is skipped.
 */
package com.youku.laifeng.easteregg;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class TopRightWeightedLayout extends LinearLayout {
    private static transient IpChange $ipChange;

    public TopRightWeightedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "276")) {
            ipChange.ipc$dispatch("276", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // Runs after super so that the inflated children exist and can be rearranged for the
        // starting orientation.
        adjustOrientation(getContext().getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "282")) {
            ipChange.ipc$dispatch("282", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        adjustOrientation(newConfig.orientation);
    }

    private void adjustOrientation(int srcCfg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "288")) {
            ipChange.ipc$dispatch("288", new Object[]{this, srcCfg});
            return;
        }
        // Nothing changes unless the wanted axis differs from the current one, so repeated calls
        // with the same orientation leave the children untouched.
        boolean preIsLand;
        // "preIsLand" means the current layout is
        // horizontal.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            preIsLand = true;
        } else {
            preIsLand = false;
        }
        boolean isLand;
        // 1 is Configuration.ORIENTATION_PORTRAIT, the same constant onLayout compares against, so
        // isLand is true in portrait and that case makes the layout horizontal.
        if (1 == srcCfg) {
            isLand = true;
        } else {
            isLand = false;
        }
        // Gravity is rotated before the axis switches; argument 0 targets the horizontal form and
        // 1 the vertical one.
        if (isLand && !preIsLand) {
            flipChildGravity(0);
            setOrientation(LinearLayout.HORIZONTAL);
            reverseChildOrder();
            requestLayout();
        } else if (!isLand && preIsLand) {
            flipChildGravity(1);
            setOrientation(LinearLayout.VERTICAL);
            reverseChildOrder();
            requestLayout();
        }
    }

    private void reverseChildOrder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "307")) {
            ipChange.ipc$dispatch("307", new Object[]{this});
            return;
        }
        // Children are gathered first, last to first, because bringChildToFront moves a child to
        // the end of the list and would shift indices mid-loop. For A,B,C the list is C,B,A;
        // moving C gives A,B,C, then B gives A,C,B, then A gives C,B,A.
        List<View> children = new ArrayList();
        int i = getChildCount() - 1;
        while (i >= 0) {
            children.add(getChildAt(i));
            i += -1;
        }
        for (View child : children) {
            bringChildToFront(child);
        }
    }

    private void flipChildGravity(int dstCfg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "313")) {
            ipChange.ipc$dispatch("313", new Object[]{this, dstCfg});
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Masks are android.view.Gravity values: 3 LEFT, 5 RIGHT, 48 TOP, 80 BOTTOM, 1
            // CENTER_HORIZONTAL, 16 CENTER_VERTICAL, 17 CENTER. With 1, horizontal bits are
            // swapped for vertical ones; otherwise vertical bits are swapped for horizontal ones.
            int gv = params.gravity;
            if (dstCfg == 1) {
                if ((gv & 3) != 0) {
                    gv = (gv & -4) | 80;
                }
            } else if ((gv & 80) != 0) {
                gv = (gv & -81) | 3;
            }
            if (dstCfg == 1) {
                if ((gv & 5) != 0) {
                    gv = (gv & -6) | 48;
                }
            } else if ((gv & 48) != 0) {
                gv = (gv & -49) | 5;
            }
            // Skipped when both center bits are set, since a fully centered child needs no swap.
            if ((gv & 17) != 17) {
                if (dstCfg == 1) {
                    if ((gv & 16) != 0) {
                        gv = (gv & -17) | 1;
                    }
                } else if ((gv & 1) != 0) {
                    gv = (gv & -2) | 16;
                }
            }
            params.gravity = gv;
            int l = child.getPaddingLeft();
            int t = child.getPaddingTop();
            int r = child.getPaddingRight();
            int b = child.getPaddingBottom();
            // Rotates padding one step: with left, top, right, bottom of 1, 2, 3, 4 the new values
            // are 4, 3, 2, 1.
            child.setPadding(b, r, t, l);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "323")) {
            ipChange.ipc$dispatch("323", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // True in portrait; then ps is the height and the direction code is 0, otherwise ps is the
        // width and the code is 1.
        boolean isLand = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
        int ps = isLand ? getHeight() : getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MultiToggleImageButton) {
                MultiToggleImageButton mt = (MultiToggleImageButton) child;
                mt.setParentSize(ps);
                mt.setAnimDirection(isLand ? 0 : 1);
            }
        }
    }
}
