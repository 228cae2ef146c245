/*
 * Lays out children like a RelativeLayout while one RCRoundHelper holds all of the shape state:
 * corner radii, clip path, layer bounds, touch region, stroke settings and checked flag. Size
 * changes and every invalidate ask the helper to refresh, and drawing uses its geometry to clip
 * the children and, optionally, the background. Touch dispatch refuses gestures that start outside
 * the helper's region. The Checkable methods keep their flag on the helper and report changes
 * through the drawable-state refresh. Every method except the constructors first checks the static
 * IpChange hook; if AndroidInstantRuntime supports that method's id, the call is forwarded to
 * ipc$dispatch and the body is skipped.
 */
package com.youku.laifeng.module.room.livehouse.utils.rc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RCRelativeLayout extends RelativeLayout implements Checkable, RoundCornerView {
    /**
     * Static hook read at the top of each method; when AndroidInstantRuntime.support rejects it
     * for a method's id, that method's own body runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Set by a field initializer, which runs only after the RelativeLayout constructor returns, so
     * it is still null during that constructor.
     */
    RCRoundHelper roundHelper = new RCRoundHelper();

    // constructor method
    public RCRelativeLayout(Context context) {
        // The helper's initAttrs receives a null AttributeSet on this path.
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        // Default style attribute is 0.
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // By this point super(...) and the field initializer have both run, so roundHelper exists
        // and can take the context and attributes.
        roundHelper.initAttrs(context, attrs);
    }

    // override methods

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20098")) {
            ipChange.ipc$dispatch("20098", new Object[]{this, w, h, oldW, oldH});
            return;
        }
        super.onSizeChanged(w, h, oldW, oldH);

        // Called after the superclass so the helper is handed the view's new width and height
        // before the next draw.
        roundHelper.onSizeChanged(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20114")) {
            ipChange.ipc$dispatch("20114", new Object[]{this, canvas});
            return;
        }
        // Children are drawn into an offscreen layer bounded by mLayer, so onClipDraw can paint
        // over their pixels before restore composites the layer back onto the canvas.
        canvas.saveLayer(roundHelper.mLayer, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Must come after the children are drawn and before restore, or it would not act on their
        // pixels in the layer.
        roundHelper.onClipDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20116")) {
            ipChange.ipc$dispatch("20116", new Object[]{this, canvas});
            return;
        }
        // 按需将背景裁剪到圆角路径内
        if (roundHelper.mClipBackground) {
            // save/restore bracket the clip so it applies only to this view's own draw and does
            // not leak to later drawing on the shared canvas.
            canvas.save();
            canvas.clipPath(roundHelper.mClipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            // Without clipping, the background fills the full rectangular bounds.
            super.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20118")) {
            return (boolean) ipChange.ipc$dispatch("20118", new Object[]{this, event});
        }
        int action = event.getAction();
        // 在圆形区域按下才响应事件
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Only DOWN is tested. Returning false means this view does not take the gesture, so
            // Android sends its later events elsewhere and touches on cut-off corners reach views
            // behind. A gesture that starts inside keeps its later events even if they leave the
            // region.
            if (!roundHelper.mAreaRegion.contains(x, y)) {
                return false;
            }
        }
        // 刷新背景状态
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            refreshDrawableState();
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel clears the pressed flag before refreshing, so the view is not left drawn as
            // pressed.
            setPressed(false);
            refreshDrawableState();
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    // public/protected/private methods

    public void setClipBackground(boolean clipBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20119")) {
            ipChange.ipc$dispatch("20119", new Object[]{this, clipBackground});
            return;
        }
        // Like every setter here, this writes a helper field and then calls the overridden
        // invalidate, which refreshes the helper's region before asking for a redraw.
        roundHelper.mClipBackground = clipBackground;

        this.invalidate();
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20121")) {
            ipChange.ipc$dispatch("20121", new Object[]{this, roundAsCircle});
            return;
        }
        roundHelper.mRoundAsCircle = roundAsCircle;

        invalidate();
    }

    public void setRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20122")) {
            ipChange.ipc$dispatch("20122", new Object[]{this, radius});
            return;
        }
        // Every entry of radii gets the same value, so all corners match.
        for (int i = 0; i < roundHelper.radii.length; i++)
            roundHelper.radii[i] = radius;

        this.invalidate();
    }

    public void setTopLeftRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20125")) {
            ipChange.ipc$dispatch("20125", new Object[]{this, radius});
            return;
        }
        // Each corner owns two adjacent entries: 0-1 top-left, 2-3 top-right, 4-5 bottom-right,
        // 6-7 bottom-left. The setters write both entries equal.
        roundHelper.radii[0] = roundHelper.radii[1] = radius;

        this.invalidate();
    }

    public void setTopRightRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20126")) {
            ipChange.ipc$dispatch("20126", new Object[]{this, radius});
            return;
        }
        roundHelper.radii[2] = roundHelper.radii[3] = radius;

        this.invalidate();
    }

    public void setBottomLeftRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20159")) {
            ipChange.ipc$dispatch("20159", new Object[]{this, radius});
            return;
        }
        // Bottom-left is the last pair (6-7) and bottom-right comes before it (4-5), so the order
        // differs from the setter order.
        roundHelper.radii[6] = roundHelper.radii[7] = radius;

        this.invalidate();
    }

    public void setBottomRightRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20160")) {
            ipChange.ipc$dispatch("20160", new Object[]{this, radius});
            return;
        }
        roundHelper.radii[4] = roundHelper.radii[5] = radius;

        this.invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20162")) {
            ipChange.ipc$dispatch("20162", new Object[]{this, strokeWidth});
            return;
        }
        roundHelper.mStrokeWidth = strokeWidth;

        this.invalidate();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20164")) {
            ipChange.ipc$dispatch("20164", new Object[]{this, strokeColor});
            return;
        }
        roundHelper.mStrokeColor = strokeColor;

        this.invalidate();
    }

    @Override
    public void invalidate() {
        // Field initializers run only after super(...) returns, so an invalidate reached from the
        // RelativeLayout constructor sees roundHelper still null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20165")) {
            ipChange.ipc$dispatch("20165", new Object[]{this});
            return;
        }
        // 避免第一次invalidate时roundHelper尚未初始化而出现的空指针错误
        if (roundHelper != null)
            roundHelper.refreshRegion(this);

        // Runs after refreshRegion, so the redraw it schedules uses the refreshed geometry.
        super.invalidate();
    }

    public float getTopLeftRadius() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20171")) {
            return (float) ipChange.ipc$dispatch("20171", new Object[]{this});
        }
        // Each corner getter returns the first entry of its pair; the setters here keep both
        // entries of a pair equal.
        return roundHelper.radii[0];
    }

    public float getTopRightRadius() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20218")) {
            return (float) ipChange.ipc$dispatch("20218", new Object[]{this});
        }
        return roundHelper.radii[2];
    }

    public float getBottomLeftRadius() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20219")) {
            return (float) ipChange.ipc$dispatch("20219", new Object[]{this});
        }
        return roundHelper.radii[6];
    }

    public float getBottomRightRadius() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20220")) {
            return (float) ipChange.ipc$dispatch("20220", new Object[]{this});
        }
        return roundHelper.radii[4];
    }

    public int getStrokeWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20221")) {
            return (int) ipChange.ipc$dispatch("20221", new Object[]{this});
        }
        return roundHelper.mStrokeWidth;
    }

    public int getStrokeColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20222")) {
            return (int) ipChange.ipc$dispatch("20222", new Object[]{this});
        }
        return roundHelper.mStrokeColor;
    }

    @Override
    protected void drawableStateChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20223")) {
            ipChange.ipc$dispatch("20223", new Object[]{this});
            return;
        }
        super.drawableStateChanged();

        // The helper is called after the superclass, so it works from the state already applied to
        // the view.
        roundHelper.drawableStateChanged(this);
    }

    //  implements checkable

    // 增加对Checkable和OnCheckedChangeListener的支持
    @Override
    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20224")) {
            ipChange.ipc$dispatch("20224", new Object[]{this, checked});
            return;
        }
        // Only a real change triggers refreshDrawableState, which Android routes to
        // drawableStateChanged and on to the helper. Setting the same value again does nothing.
        if (roundHelper.mChecked != checked) {
            roundHelper.mChecked = checked;

            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20225")) {
            return (boolean) ipChange.ipc$dispatch("20225", new Object[]{this});
        }
        return roundHelper.mChecked;
    }

    @Override
    public void toggle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20226")) {
            ipChange.ipc$dispatch("20226", new Object[]{this});
            return;
        }
        // Goes through setChecked so a toggle gets the same change check and refresh.
        setChecked(!roundHelper.mChecked);
    }

    public void setOnCheckedChangeListener(RCRoundHelper.CheckedChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20227")) {
            ipChange.ipc$dispatch("20227", new Object[]{this, listener});
            return;
        }
        // Only stored on the helper; this class does not call the listener itself.
        roundHelper.listener = listener;
    }
}
