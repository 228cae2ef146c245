/*
 * Keeps floating Canvas children placed over the on-screen rectangles of the views they follow.
 * attachCanvas positions a canvas relative to this layer and stores a weak reference to its target
 * in a tag. refreshCanvases later reads each target back and then moves the canvas, parks it
 * off-screen, or detaches it once the target has been collected. Touches are intercepted only
 * where the MirrorLayer's hitTest finds a mirrored view under the point. setSandoContainer must be
 * called before attachCanvas or touch handling, since both use the container without a null check.
 */
package com.alibaba.poplayer.layermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.alibaba.poplayer.R;
import com.alibaba.poplayer.utils.LogUtil;
import com.alibaba.poplayer.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 悬浮的View图层
 *
 */
public class AugmentedLayer extends AbsoluteLayout {
    public static final String TAG = AugmentedLayer.class.getSimpleName();

    /**
     * 已添加的悬浮Canvas集合
     */
    private final Set<Canvas> canvases = new HashSet<>();
    /**
     * Reused buffer for the followed view's screen position; each use fills it with
     * getLocationOnScreen before reading it.
     */
    private final int[] location = new int[2];
    private SandoContainer sandoContainer;

    public AugmentedLayer(Context context) {
        super(context);
    }

    public AugmentedLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AugmentedLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 往相应位置添加Canvas
     */
    public void attachCanvas(View dest, Canvas canvas) {
        // A null canvas or one already in the set is ignored, so repeated attaches add no second
        // child and request no second refresh.
        if (canvas == null || canvases.contains(canvas)) {
            return;
        }
        addCanvasView(dest, canvas);
        canvases.add(canvas);
        sandoContainer.requestRefresh();
    }

    private void addCanvasView(View follow, Canvas canvas) {
        // Layer-relative position is the followed view's screen position minus this layer's; e.g.
        // a view at (100, 300) on screen with this layer at (0, 75) lands at (100, 225), sized to
        // the view's current width and height.
        follow.getLocationOnScreen(location);
        // refreshCanvases reads this tag back with the same id, so every canvas added here can be
        // refreshed later.
        canvas.setTag(R.id.poplayer_augmentedview_record_tag_id, new ViewRecord(follow));
        int[] myLocation = new int[2];
        getLocationOnScreen(myLocation);
        LogUtil.Logi("AugmentedLayer: myLocation[0]=%s.myLocation[1]=%s.", myLocation[0], myLocation[1]);
        addView(canvas, new LayoutParams(follow.getWidth(), follow.getHeight(), location[0] - myLocation[0],
                location[1] - myLocation[1]));
    }

    /**
     * 移除悬浮Canvas图层
     */
    public void detachCanvas(Canvas canvas) {
        // A canvas not in the set is ignored, so a second detach does nothing.
        if (canvases.contains(canvas)) {
            canvases.remove(canvas);
            removeView(canvas);
        }
    }

    @Override
    public void removeView(View view) {
        // Clearing the layout transition makes a group leave at once instead of staying drawn
        // while a removal animation runs.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutTransition(null);
        }
        super.removeView(view);
    }

    void setSandoContainer(SandoContainer sandoContainer) {
        this.sandoContainer = sandoContainer;
    }

    /**
     * 点击过滤
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps the touch from the canvases; only points inside a mirrored view's
        // rectangle are intercepted, and all other touches reach children as usual.
        return sandoContainer.getMirrorLayer().hitTest(ev.getX(), ev.getY());
    }

    /**
     * 刷新Canvas, 使其尽可能持续地跟随Target View
     * 1.如果View存在,位置相应调整
     * 2.如果View不存在,移除Canvas; 如果View不可见,Canvas移出屏幕
     */
    public void refreshCanvases() {
        int childCount = getChildCount();
        // Created lazily, so a pass with nothing to remove allocates no list.
        List<Canvas> needRemoveCanvases = null;
        //region 根据是否存在,更新Canvas的位置
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!(child instanceof Canvas)) {
                continue;
            }
            Canvas canvas = (Canvas) child;
            ViewRecord record = (ViewRecord) canvas.getTag(R.id.poplayer_augmentedview_record_tag_id);
            View follow = ViewUtil.getView(record.viewRef);
            // 判断View是否满足条件
            boolean outScreen = follow == null
                    || follow.getVisibility() != View.VISIBLE
                    //增加不展示时，canvas也不展示
                    || !ViewUtil.isShownOnScreen(follow)
                    || !ViewUtil.isAttachedToWindow(follow);
            if (outScreen) {
                if (follow == null) {
                    if (needRemoveCanvases == null) {
                        needRemoveCanvases = new ArrayList<>();
                    }
                    needRemoveCanvases.add(canvas);
                } else {
                    canvas.setX(-10000);
                    canvas.setY(-10000);
                }
                continue;
            }
            // 更新Canvas位置
            follow.getLocationOnScreen(location);
            int[] myLocation = new int[2];
            getLocationOnScreen(myLocation);
            // Compares the canvas rectangle with the target's; only a difference moves or resizes
            // it, e.g. a target scrolled up 40 pixels changes only the top.
            boolean changed = isRectChanged((int) canvas.getX(), (int) canvas.getY(), canvas.getWidth(), canvas.getHeight(),
                    location[0] - myLocation[0], location[1] - myLocation[1], follow.getWidth(), follow.getHeight());
            if (changed) {
                canvas.setX(location[0] - myLocation[0]);
                canvas.setY(location[1] - myLocation[1]);
                // Right and bottom come from the existing left and top plus the target's size,
                // resizing the canvas without waiting for a layout pass.
                canvas.setRight(canvas.getLeft() + follow.getWidth());
                canvas.setBottom(canvas.getTop() + follow.getHeight());
            }
        }
        //endregion
        //region 移除无View引用的Canvas
        if (needRemoveCanvases != null) {
            for (Canvas c : needRemoveCanvases) {
                detachCanvas(c);
            }
        }
        //endregion
    }

    private boolean isRectChanged(int rect1left, int rect1top, int rect1width, int rect1height,
            int rect2left, int rect2top, int rect2width, int rect2height) {
        return rect1left != rect2left
                || rect1top != rect2top
                || rect1width != rect2width
                || rect1height != rect2height;
    }

    /**
     * Canvas以Tag形式记录与View的关联性
     */
    private static class ViewRecord {
        /**
         * Weak, so a canvas never keeps its target alive; a cleared reference is how
         * refreshCanvases knows to detach the canvas.
         */
        private final WeakReference<View> viewRef;

        private ViewRecord(View view) {
            viewRef = new WeakReference<>(view);
        }
    }
}
