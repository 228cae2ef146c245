/*
 * Draws snapshots of registered views at their on-screen positions, or turns some of them into
 * margins on the AugmentedLayer instead. addMirrors and removeMirrors keep a reference-counted
 * list of weakly held views and read the margin mode and realTime flag from a trigger's JSON
 * params. Both then recompute the margins, invalidate, and refresh the canvases. onDraw prunes
 * collected views, paints each plain mirror's fresh drawing cache with the view's alpha, and
 * passes margin items to updateMargins. hitTest tells the AugmentedLayer which touches to
 * intercept, and refreshIfChanged redraws only on alpha or position changes unless realTime is
 * set.
 */
package com.alibaba.poplayer.layermanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.view.TriggerManager;
import com.alibaba.poplayer.utils.LogUtil;
import com.alibaba.poplayer.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * MirrorView之下的一张自定义绘制的Layer
 *
 */
public class MirrorLayer extends View {
    //region Variables of MirrorView图层
    private final List<MirrorItem> mirrors = new ArrayList<>();
    /**
     * Refilled on each draw with only the margin-mode items, which become margins rather than
     * being drawn.
     */
    private List<MirrorItem> pendingMirrors = new ArrayList<>();
    //endregion
    private final int[] location = new int[2];
    /**
     * Shared paint whose alpha is set for each item before its bitmap is drawn.
     */
    private final Paint mPaint = new Paint();
    /**
     * Must be set before addMirrors or removeMirrors, which use it without a null check.
     */
    private SandoContainer sandoContainer;

    //region Variables of layer缓存
    private boolean cacheDirty = true; // 在本次Layer需要覆盖上一次Layer内容时, 设置此变量
    //endregion
    private final Rect hitRect = new Rect();

    /**
     * Once any trigger's params contain the text realTime, this stays true, even after that mirror
     * is removed.
     */
    private boolean realTime; // 参数中包含realTime时, 每次刷新都重绘
    public MirrorLayer(Context context) {
        super(context);
    }

    public MirrorLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setSandoContainer(SandoContainer sandoContainer) {
        this.sandoContainer = sandoContainer;
    }

    /**
     * 找出指定View的MirrorItem
     */
    private MirrorItem findMirror(View view) {
        for (MirrorItem item : mirrors) {
            // Matched by identity with the referenced view, so items whose view was collected
            // never match.
            if (view == ViewUtil.getView(item.viewRef)) {
                return item;
            }
        }
        return null;
    }

    public void addMirrors(TriggerManager.TriggerRequest tag, View... views) {
        for (View view : views) {
            MirrorItem item = findMirror(view);
            if (item == null) {
                // 添加
                item = new MirrorItem(view);
                mirrors.add(item);
                LogUtil.Logi("MirrorLayer.addMirrorView.reqTag=" + tag);
                sandoContainer.requestRefresh();
            } else {
                // A repeated add only raises the count, so a view added twice needs two removes
                // before it leaves the list.
                item.triggerCount++;
            }
            if (tag != null && !TextUtils.isEmpty(tag.getParams())) {
                String triggerArgs = tag.getParams();
                // A plain substring test, so realTime anywhere in the params text turns the flag
                // on.
                realTime |= triggerArgs.contains("realTime");
                // marginMode top or bottom sets the item's mode; any other value leaves the mode
                // unchanged.
                JSONObject marginObject = JSON.parseObject(triggerArgs);
                if (marginObject != null) {
                    String mode = marginObject.getString("marginMode");
                    if (!TextUtils.isEmpty(mode)) {
                        if (mode.equals("top")) {
                            item.mMode = MirrorItem.MODE_MARGIN_TOP;
                        } else if (mode.equals("bottom")) {
                            item.mMode = MirrorItem.MODE_MARGIN_BOTTOM;
                        }
                    }
                }
            }
        }

        // Margins, drawing and canvas positions are refreshed even when no new view was added.
        updateMargins(mirrors);
        invalidate();
        sandoContainer.getAugmentedLayer().refreshCanvases();
    }

    public void removeMirrors(View... views) {
        for (View view : views) {
            MirrorItem item = findMirror(view);
            if (item == null) { // item不存在
                continue;
            }
            item.triggerCount--;
            // Still held by another trigger, so the item is kept.
            if (item.triggerCount > 0) {
                continue;
            }
            mirrors.remove(item);
        }

        updateMargins(mirrors);
        invalidate();
        sandoContainer.getAugmentedLayer().refreshCanvases();
    }

    /**
     * 根据当前TriggerArgs中的增加的Margin值, 动态调整容器参数
     */
    private void updateMargins(List<MirrorItem> mirrors) {
        try {
            // A null list leaves the layer's margins as they were.
            if (mirrors == null) {
                return;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sandoContainer.getAugmentedLayer().getLayoutParams();
            // Screen height here is the measured height of the content view under the container's
            // root view.
            int screenHeight = sandoContainer.getRootView().findViewById(android.R.id.content).getMeasuredHeight();
            boolean fullScreenMode = ViewUtil.isFullScreen(TriggerManager.getInstance().getCurrentActivity());
            int maxTopMargin = 0;
            int maxBottomMargin = 0;
            for (MirrorItem item : mirrors) {
                if (!item.isMarginMode()) { // 忽略非MarginMode
                    continue;
                }
                View view = ViewUtil.getView(item.viewRef);
                if (view == null) {
                    continue;
                }
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                // The status bar height is used only outside full-screen mode; in full-screen mode
                // it counts as 0.
                final int resHeightOnScreen = fullScreenMode ? 0 : ViewUtil.getStatusBarHeight(PopLayer.getInstance().getApp().getResources());
                if (item.mMode == MirrorItem.MODE_MARGIN_TOP) {
                    // The top margin is the lowest adjusted bottom edge among top-mode views; e.g.
                    // y 75, height 100 and a 75 status bar give 100.
                    maxTopMargin = Math.max(maxTopMargin, viewLocation[1] + view.getMeasuredHeight() - resHeightOnScreen);
                } else if (item.mMode == MirrorItem.MODE_MARGIN_BOTTOM) {
                    // The bottom margin is content height plus status bar minus the view's top;
                    // e.g. 1800 + 75 - 1700 = 175, and the largest value across views wins.
                    maxBottomMargin = Math.max(maxBottomMargin, screenHeight + resHeightOnScreen - viewLocation[1]);
                }
            }
            // Both margins are written even when no item uses margins, so they return to 0.
            params.topMargin = maxTopMargin;
            params.bottomMargin = maxBottomMargin;
            sandoContainer.getAugmentedLayer().setLayoutParams(params);
        } catch (Throwable t) {
            LogUtil.logError("MirrorLayer.updateMargin.error.", t);
        }
    }

    /**
     * 刷新Mirror图层: 视图有变化或处于realTime模式时重绘
     */
    public void refreshIfChanged() {
        if (hasChanged() || realTime) {
            invalidate();
        }
    }

    /**
     * 判断MirrorView的视图是否发生变化, 以决定是否需要重新绘制内容
     */
    private boolean hasChanged() {
        for (MirrorItem item : mirrors) {
            View view = ViewUtil.getView(item.viewRef);
            // Hidden or collected views never count as changes.
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view.getAlpha() != item.alpha) {
                return true;
            }
            // hasMoved also records the new position, and the && means it runs only for dirty
            // views, so each move is reported once.
            if (view.isDirty() && item.hasMoved()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Bitmap getDrawingCache() {
        // The cache is rebuilt only after a draw has set cacheDirty; otherwise the previous bitmap
        // is returned.
        if (!cacheDirty) {
            return super.getDrawingCache();
        }
        // 只有当cacheDirty的时候, 才会重新生成cache
        destroyDrawingCache();
        buildDrawingCache();
        cacheDirty = false;
        return super.getDrawingCache();
    }

    public boolean hitTest(float x, float y) {
        // region hittest
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        if (mirrors.isEmpty()) {
            return false;
        }
        for (MirrorItem item : mirrors) {
            View view = ViewUtil.getView(item.viewRef);
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(location);
            int[] myLocation = new int[2];
            getLocationOnScreen(myLocation);
            int left = location[0] - myLocation[0];
            int top = location[1] - myLocation[1];
            // The view's bounds moved into this layer's coordinates; e.g. a view at screen (40,
            // 500), 200 by 100, with this layer at (0, 75) covers 40 to 240 by 425 to 525.
            hitRect.set(left, top, left + view.getWidth(), top + view.getHeight());
            // Coordinates are truncated to int, and Rect.contains excludes the right and bottom
            // edges.
            if (hitRect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
        // endregion
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        try {
            //region 防止在onDraw时出现异常，用try捕获
            //region 刷新遮罩
            canvas.drawColor(1);

            pendingMirrors.clear();

            for (int i = 0, ilen = mirrors.size(); i < ilen; i++) {
                MirrorItem item = mirrors.get(i);
                View view = ViewUtil.getView(item.viewRef);
                // Removing in place and stepping i and ilen back keeps the next item from being
                // skipped; e.g. removing index 2 of 5 revisits index 2 with 4 items.
                if (view == null) { // 无效View引用, 移除
                    //region remove & size.--
                    mirrors.remove(item);
                    i--;
                    ilen--;
                    //endregion
                    continue;
                }
                if (item.isMarginMode()) { // Margin单独处理
                    pendingMirrors.add(item);
                    continue;
                }
                // 绘制cache
                view.destroyDrawingCache();
                view.buildDrawingCache();
                Bitmap cache = view.getDrawingCache();
                view.getLocationOnScreen(location);
                // hasChanged compares the view's alpha against this stored value.
                item.alpha = view.getAlpha();
                // Alpha from 0.0 to 1.0 maps to paint alpha 0 to 255; e.g. 0.5 gives 127.
                mPaint.setAlpha((int) (item.alpha * 255));
                //region draw
                int[] myLocation = new int[2];
                getLocationOnScreen(myLocation);
                canvas.drawBitmap(cache, location[0] - myLocation[0], location[1] - myLocation[1], mPaint);
                //endregion
                cacheDirty = true;
            }
            //endregion
            //region Margin模式下更新容器
            updateMargins(pendingMirrors);
            //endregion
            //endregion
        } catch (Throwable error) {
            // Any error during drawing is logged instead of leaving onDraw.
            LogUtil.logError("MirrorLayer.onDraw.error", error);
        }
    }

    public int size() {
        return mirrors.size();
    }

    private static class MirrorItem {
        /**
         * A single static buffer shared by every item's hasMoved call.
         */
        private static final int[] sharedLocation = new int[2]; // 防止大量新建变量
        private static final int MODE_MARGIN_TOP = 1;
        private static final int MODE_MARGIN_BOTTOM = 2;
        private final WeakReference<View> viewRef;
        /**
         * Starting at MAX_VALUE makes the first hasMoved call report a move.
         */
        private int lastX = Integer.MAX_VALUE;
        private int lastY = Integer.MAX_VALUE;
        /**
         * Starts at 1 for the trigger that created the item.
         */
        private int triggerCount = 1;
        float alpha = 1.0f;
        /**
         * 0 means the view is drawn as a bitmap; the two margin modes turn it into a margin
         * instead.
         */
        private int mMode = 0; // Mirror模式

        private MirrorItem(View view) {
            viewRef = new WeakReference<>(view);
        }

        private boolean isMarginMode() {
            return mMode == MODE_MARGIN_TOP || mMode == MODE_MARGIN_BOTTOM;
        }

        private boolean hasMoved() {
            View view = ViewUtil.getView(viewRef);
            if (view != null) {
                view.getLocationOnScreen(sharedLocation);
                int x = sharedLocation[0];
                int y = sharedLocation[1];
                boolean moved = x != lastX || y != lastY;
                lastX = x;
                lastY = y;
                return moved;
            }
            // A collected view counts as moved.
            return true;
        }
    }
}
