/*
 * Hosts a panel that slides vertically over a view stacked directly beneath it. A ViewDragHelper
 * moves the panel between top 0 and a raised position dragOffset above the top padding. As the
 * panel moves, its two overlays cross-fade and a relayout keeps the bottom view attached to the
 * panel's bottom edge. expandSelect must run before the user can drag, because it is the only
 * place that enables capture. It raises the panel and, the first time according to a stored
 * preference, shows a delayed tip popup.
 */
package com.youku.laifeng.module.roomwidgets.multilive.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.common.image.ImageOptionsHolder;

public class ActorSelect4Drag extends ViewGroup {
    /**
     * When a replacement implementation is registered for a method key, each method below forwards
     * the call through this field and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private ViewDragHelper dragHelper;
    private View selectedPanel;
    private View bottomView;
    private View selectedOverlay;
    private ImageView faceImage;
    private TextView nameText;
    private LinearLayout selectedContent;
    private View selectingOverlay;
    private int topBound;
    /**
     * Posts to the main thread, and onDetachedFromWindow clears its queue so a pending tip cannot
     * appear after the view leaves the window.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    private ArrowPopupWindow tipPopup;
    /**
     * Gates tryCaptureView; only expandSelect sets it to true, and nothing here resets it.
     */
    private boolean canDrag;
    //面板向上拖动的距离
    private int dragOffset = Utils.DpToPx(65F);

    public ActorSelect4Drag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20665")) {
            return ((Boolean) ipChange.ipc$dispatch("20665", new Object[]{this, ev}))
                    .booleanValue();
        }

        // Lets the drag helper take over the gesture once a drag on a capturable child passes the
        // touch slop, so the panel's clickable content does not swallow the drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20668")) {
            return ((Boolean) ipChange.ipc$dispatch("20668", new Object[]{this, event}))
                    .booleanValue();
        }

        dragHelper.processTouchEvent(event);
        // Returning true keeps the gesture's later events coming here after ACTION_DOWN, so the
        // helper sees the whole drag.
        return true;
    }

    OnClickListener onClickListener = new OnClickListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20581")) {
                ipChange.ipc$dispatch("20581", new Object[]{this, v});
                return;
            }

            // Tapping the panel content slides the panel back to top 0.
            resetPosition();
        }
    };

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20673")) {
            ipChange.ipc$dispatch("20673", new Object[]{this});
            return;
        }

        super.onFinishInflate();
        // Relies on child order: the first child is the draggable panel and the second is the view
        // laid out under it.
        selectedPanel = getChildAt(0);
        bottomView = getChildAt(1);
        selectedOverlay = selectedPanel.findViewById(R.id.lf_gsw_selectedView);
        faceImage = (ImageView) selectedPanel.findViewById(R.id.lf_gsw_selected_face);
        nameText = (TextView) selectedPanel.findViewById(R.id.lf_gsw_selectedName);
        selectedContent = (LinearLayout) selectedPanel.findViewById(R.id.lf_gsw_selectedViewContent);
        selectingOverlay = selectedPanel.findViewById(R.id.lf_gsw_selectingView);

        // Hidden at start to match the resting position top 0, where the alpha formula in
        // onViewPositionChanged gives 0 for this overlay and 1 for the selecting overlay.
        selectedOverlay.setAlpha(0);

        // Sensitivity 1.0f keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());

        selectedContent.setOnClickListener(onClickListener);
        //拖动时面板顶部能到达的最小位置
        topBound = getPaddingTop() - dragOffset;
    }

    /**
     * Each view is filled only if onFinishInflate found it in the panel.
     */
    public void setData(String faceUrl, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20677")) {
            ipChange.ipc$dispatch("20677", new Object[]{this, faceUrl, name});
            return;
        }

        if (faceImage != null) {
            ImageLoader.getInstance().displayImage(faceUrl, faceImage,
                    ImageOptionsHolder.getInstance().getDisplayOptions());
        }
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20681")) {
            ipChange.ipc$dispatch("20681", new Object[]{this});
            return;
        }

        super.computeScroll();
        // Each frame advances the settle animation started by smoothSlideViewTo or
        // settleCapturedViewAt, and posts the next frame until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20688")) {
            ipChange.ipc$dispatch("20688", new Object[]{this, new Boolean(changed), new Integer(l),
                    new Integer(t), new Integer(r), new Integer(b)});
            return;
        }

        // Uses the panel's current top instead of a fixed value, so a relayout keeps the dragged
        // position; the bottom view then starts exactly at the panel's bottom.
        selectedPanel.layout(0, selectedPanel.getTop(), r - l,
                selectedPanel.getTop() + selectedPanel.getMeasuredHeight());
        bottomView.layout(0, selectedPanel.getBottom(), r - l,
                selectedPanel.getBottom() + bottomView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20705")) {
            ipChange.ipc$dispatch("20705", new Object[]{this, new Integer(widthMeasureSpec),
                    new Integer(heightMeasureSpec)});
            return;
        }

        // Measures both children first because onLayout sizes them from their measured heights.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20708")) {
            ipChange.ipc$dispatch("20708", new Object[]{this});
            return;
        }

        try {
            // Sliding only starts the animation; invalidate triggers computeScroll, which drives
            // it frame by frame. Failures are caught and printed instead of thrown.
            dragHelper.smoothSlideViewTo(selectedPanel, 0, 0);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void expandSelect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20710")) {
            ipChange.ipc$dispatch("20710", new Object[]{this});
            return;
        }

        try {
            setCanDrag(true);
            // Targets the same top as topBound, the highest position the vertical clamp allows.
            dragHelper.smoothSlideViewTo(selectedPanel, 0, getPaddingTop() - dragOffset);
            invalidate();
            // The flag is stored before the tip is posted, so the tip appears once per stored
            // preference even if the view is detached before the 500 ms delay ends.
            if (!PreferenceUtil.getBoolean(getContext(), "ActorSelectTip", false)) {
                PreferenceUtil.putBoolean(getContext(), "ActorSelectTip", true);
                mWeakHandler.postDelayed(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20660")) {
                            ipChange.ipc$dispatch("20660", new Object[]{this});
                            return;
                        }

                        showTips();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20714")) {
            ipChange.ipc$dispatch("20714", new Object[]{this});
            return;
        }

        PopupWindow window = new PopupWindow(getContext());
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View tipView = View.inflate(getContext(), R.layout.lf_layout_pop_gift, null);
        window.setContentView(tipView);
        window.setFocusable(true);
        // Fully transparent, so only the inflated tip layout is visible.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(cd);
        // Anchors below the panel, shifted right by a quarter of its width and raised 15 dp so it
        // overlaps the panel's lower edge.
        window.showAsDropDown(selectedPanel, selectedPanel.getMeasuredWidth() / 4,
                -UIUtil.dip2px(15));
    }

    public void showArrowTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20715")) {
            ipChange.ipc$dispatch("20715", new Object[]{this});
            return;
        }

        // Each call replaces the reference, so dismissArrowTip reaches only the most recently
        // shown popup.
        tipPopup = new ArrowPopupWindow(getContext());
        tipPopup.setBackground(R.color.lf_color_ffd855, 15.0f, 10, 10);
        tipPopup.setArrowDirection(ArrowPopupWindow.ArrowDirection.TOP);
        tipPopup.setArrow(R.color.lf_color_ffd855, 0.5f, ArrowPopupWindow.ArrowSize.SMALL);
        tipPopup.setText("点击头像即可选择赠送对象", R.color.lf_color_424448, 12);
        tipPopup.setFocusable(true);
        tipPopup.preShow();
        tipPopup.showAsDropDown(selectedPanel, 0, -UIUtil.dip2px(14));
    }

    public void dismissArrowTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20718")) {
            ipChange.ipc$dispatch("20718", new Object[]{this});
            return;
        }

        if (tipPopup != null) tipPopup.dismiss();
    }

    private void setCanDrag(boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20721")) {
            ipChange.ipc$dispatch("20721", new Object[]{this, new Boolean(flag)});
            return;
        }

        this.canDrag = flag;
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20724")) {
            ipChange.ipc$dispatch("20724", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        mWeakHandler.removeCallbacksAndMessages(null);
    }

    public class DragCallback extends ViewDragHelper.Callback {
        private static transient /* synthetic */ IpChange $ipChange;

        public int maxTop;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20603")) {
                return ((Boolean) ipChange.ipc$dispatch("20603",
                        new Object[]{this, child, new Integer(pointerId)})).booleanValue();
            }

            // Only the panel is draggable, and only after expandSelect has enabled it.
            return canDrag && child == selectedPanel;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20605")) {
                return ((Integer) ipChange.ipc$dispatch("20605",
                        new Object[]{this, child, new Integer(left), new Integer(dx)}))
                        .intValue();
            }

            // With no left padding and a panel laid out at the full width, both bounds are 0; for
            // example, width 1080 and panel 1080 give rightBound 0, which locks horizontal
            // movement.
            final int leftBound = getPaddingLeft();
            final int rightBound = ActorSelect4Drag.this.getWidth() - selectedPanel.getWidth()
                    - leftBound;
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20608")) {
                return ((Integer) ipChange.ipc$dispatch("20608",
                        new Object[]{this, child, new Integer(top), new Integer(dy)}))
                        .intValue();
            }

            maxTop = ActorSelect4Drag.this.getPaddingTop();
            // Keeps top between topBound and the top padding; with no padding and dragOffset 130
            // px, a drag to -200 is clamped to -130.
            return Math.min(Math.max(top, topBound), maxTop);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20610")) {
                ipChange.ipc$dispatch("20610", new Object[]{this, changedView, new Integer(left),
                        new Integer(top), new Integer(dx), new Integer(dy)});
                return;
            }

            super.onViewPositionChanged(changedView, left, top, dx, dy);
            System.out.println("top:" + top + "topBound:" + topBound + "######已选择的透明度：" + Math.abs(top
                    / (float) topBound) + "######选择中透明度：" + (1 - Math.abs(top / (float) topBound)));
            // The overlays cross-fade by the fraction of the raise travelled: with topBound -130,
            // top -65 gives 0.5 to each, and top -130 shows the selected overlay fully and hides
            // the selecting one.
            selectedOverlay.setAlpha(Math.abs(top / (float) topBound));
            selectingOverlay.setAlpha(1 - Math.abs(top / (float) topBound));
            // Relayout moves the bottom view so it follows the panel's new bottom edge.
            requestLayout();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20618")) {
                ipChange.ipc$dispatch("20618", new Object[]{this, releasedChild, new Float(xvel),
                        new Float(yvel)});
                return;
            }

            int settleLevel = 0;
            int topH = releasedChild.getHeight();
            // Fraction of the panel still below its top-0 line: height 200 and top -65 give
            // 135/200 = 0.675.
            final float floatTop = (topH + releasedChild.getTop()) * 1.0f / topH;
            // A fling faster than 1500 px/s decides by its direction alone; otherwise the position
            // decides.
            if (Math.abs(yvel) > 1500) {
                if (yvel > 0) {
                    //向下滑动
                    settleLevel = 0;
                } else {
                    //向上滑动
                    settleLevel = getPaddingTop() - dragOffset;
                }
            } else {
                //自然滑动
                settleLevel = floatTop > 0.5f ? 0 : getPaddingTop() - dragOffset;
            }
            // Keeps the current left and animates only vertically; invalidate starts the
            // computeScroll loop.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), settleLevel);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20624")) {
                return ((Integer) ipChange.ipc$dispatch("20624",
                        new Object[]{this, child})).intValue();
            }

            // ViewDragHelper uses a nonzero range when checking touch slop over clickable children
            // and when timing a settle; here it is the parent's measured height minus the panel's.
            return getMeasuredHeight() - child.getMeasuredHeight();
        }
    }
}
