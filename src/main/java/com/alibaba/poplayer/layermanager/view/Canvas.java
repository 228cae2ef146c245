/*
 * Keeps its children ordered by an integer inner id stored as a tag, ascending from index 0.
 * addInnerView tags a view and inserts it before the first child with a larger id, or appends it,
 * and drops it if the id is already present. findInnerView and getInnerViews read this ordering
 * back.
 */
package com.alibaba.poplayer.layermanager.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.R;
import com.alibaba.poplayer.utils.ViewUtil;

import java.util.ArrayList;

/**
 * 悬浮View的容器, 必须是AugmentedLayer的孩子&View必须以addView/reomoveView的方式加入或移出
 */
public class Canvas extends FrameLayout {

    public Canvas(@NonNull Context context) {
        super(context);
    }

    public Canvas(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Canvas(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 增加innerView
     * @param view innerView
     * @param innerId innerViewId, 标识innerView在canvas中的排列位置
     * @param isMarginMode 是否为innerView设置顶部margin
     */
    public void addInnerView(View view, int innerId, boolean isMarginMode) {
        // 按照innerViewId, 由小到大排列
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Every child is expected to carry the inner-id tag that tagInnerView sets before
            // addView.
            int childInnerId = (int) child.getTag(R.id.layermanager_canvas_innerview_id);
            // A duplicate id returns without adding, leaving the existing child in place and the
            // new view untagged.
            if (childInnerId == innerId) {
                return;
            }
            // Because children are sorted, the first larger id marks the slot; e.g. ids 1, 5 with
            // innerId 3 insert at index 1, and with no larger id the view is appended.
            if (childInnerId > innerId) {
                //region tag innerview
                tagInnerView(view, innerId, isMarginMode);
                //endregion

                addView(view, i);
                return;
            }
        }

        //region tag innerview
        tagInnerView(view, innerId, isMarginMode);
        //endregion

        addView(view, getChildCount());
    }

    //region tag innerview
    private void tagInnerView(View view, int innerId, boolean isMarginMode) {
        view.setTag(R.id.layermanager_canvas_innerview_id, innerId);
        if (isMarginMode) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                // A view without layout params gets match-parent params so the top margin can be
                // set.
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // The top margin equals the status bar height.
            layoutParams.topMargin = ViewUtil.getStatusBarHeight(PopLayer.getInstance().getApp().getResources());
            view.setLayoutParams(layoutParams);
        }
    }
    //endregion

    public View findInnerView(int innerViewId) {
        // Linear scan; returns null when no child has the id.
        for (int i = 0; i < getChildCount(); i++) {
            int id = (int) getChildAt(i).getTag(R.id.layermanager_canvas_innerview_id);
            if (id == innerViewId) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public ArrayList<View> getInnerViews() {
        // A new list in child order, which is ascending inner id; changing it leaves the children
        // unchanged.
        ArrayList<View> res = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            res.add(getChildAt(i));
        }
        return res;
    }
}
