/*
 * Draws a looping animation of 23 slanted, gradient-shaded bands that slide rightward across the
 * view. Each band is a ShadowBand holding four corner points; every onDraw shifts all bands by
 * moveStep, draws each through a skew matrix, then schedules another draw 20 ms later. Bands are
 * spaced two widths apart, and once the first band would reach endX (two widths) the set is
 * rebuilt at its starting positions, so the motion repeats without a visible jump. After the first
 * layout the paint and bands are rebuilt with the measured height and the view hides itself;
 * making it visible again restarts the draw loop.
 */
package com.youku.laifeng.module.room.replay.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.ArrayList;

public class ShadowMovingLoadingView extends View {
    private static transient IpChange $ipChange;
    /**
     * Fixed number of bands, shared by all instances.
     */
    private static int bandCount = 23;
    private ArrayList<ShadowBand> bands;
    private int bandWidth;
    private int endX;
    /**
     * The constructors set 6, but initView replaces it with 2 dp converted to pixels.
     */
    private int moveStep;
    private Paint paint;
    /**
     * Horizontal shift of each band's bottom corners; drawBands reads only the top-left corner,
     * the top-right x and the bottom-right y, so on-screen slant comes from the matrix.
     */
    private int slantOffset;
    private int startX;
    /**
     * Stays 0 until initPaint reads the measured height after the first layout.
     */
    private int viewHeight;

    /**
     * Corner points are mutable and are shifted in place each frame instead of being reallocated.
     */
    private static class ShadowBand {
        public Point bottomLeft;
        public Point bottomRight;
        public Point topLeft;
        public Point topRight;

        public ShadowBand(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomLeft = bottomLeft;
            this.bottomRight = bottomRight;
        }
    }

    public ShadowMovingLoadingView(Context context) {
        super(context);
        this.bandWidth = 0;
        this.slantOffset = 50;
        this.moveStep = 6;
        this.startX = 0;
        this.endX = 0;
        this.bands = new ArrayList<>(bandCount);
        this.viewHeight = 0;
        initView();
    }

    public ShadowMovingLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bandWidth = 0;
        this.slantOffset = 50;
        this.moveStep = 6;
        this.startX = 0;
        this.endX = 0;
        this.bands = new ArrayList<>(bandCount);
        this.viewHeight = 0;
        initView();
    }

    public ShadowMovingLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.bandWidth = 0;
        this.slantOffset = 50;
        this.moveStep = 6;
        this.startX = 0;
        this.endX = 0;
        this.bands = new ArrayList<>(bandCount);
        this.viewHeight = 0;
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14000")) {
            ipChange.ipc$dispatch("14000", new Object[]{this, canvas});
            return;
        }
        // Logs a timestamp on every frame, about once per 20 ms while visible.
        LogUtil.d("test", "t1:" + System.currentTimeMillis());
        advanceBands();
        drawBands(canvas);
        super.onDraw(canvas);
        // Keeps the loop going: each draw schedules the next, and the loop stops only when the
        // view is no longer drawn, such as while GONE.
        postInvalidateDelayed(20);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14005")) {
            ipChange.ipc$dispatch("14005", new Object[]{this});
            return;
        }
        // Spreads 46 slots (band plus gap) over the screen plus 200 px; for a 1080 px screen,
        // (1080 + 200) / 46 = 27 px per band after integer division.
        this.bandWidth = (UIUtil.getScreenWidth(getContext()) + 200) / (bandCount * 2);
        this.startX = 0;
        // Two band widths, one band plus one gap, e.g. 54 px for 27 px bands; reaching it means
        // every band now sits where its right neighbour started.
        this.endX = this.startX + this.bandWidth + this.bandWidth;
        this.moveStep = Utils.DpToPx(2.0f);
        // viewHeight is still 0 here, so these bands have zero height until the layout listener
        // below rebuilds them with the measured height.
        createBands();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14036")) {
                    ipChange.ipc$dispatch("14036", new Object[]{this});
                    return;
                }
                // initPaint must run first because it stores the measured height that resetBands
                // uses for the bottom corners; reversed, the bands would keep zero height.
                ShadowMovingLoadingView.this.initPaint();
                ShadowMovingLoadingView.this.resetBands();
                // Before API 16 only the older, differently named removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ShadowMovingLoadingView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ShadowMovingLoadingView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Setup ends hidden; the loop draws only after something sets the view VISIBLE.
                ShadowMovingLoadingView.this.setVisibility(View.GONE);
            }
        });
    }

    private void initPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14008")) {
            ipChange.ipc$dispatch("14008", new Object[]{this});
            return;
        }
        this.viewHeight = getHeight();
        this.paint = new Paint();
        // Vertical gradient over the view height, from a darker, more opaque grey at the top to
        // almost transparent at the bottom, repeating beyond that height.
        this.paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float)this.viewHeight, new int[]{Color.argb(50, 20, 20, 20), Color.argb(10, 120, 120, 120), Color.argb(1, 200, 200, 200)}, null, Shader.TileMode.REPEAT));
        this.paint.setAntiAlias(true);
    }

    private void advanceBands() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14010")) {
            ipChange.ipc$dispatch("14010", new Object[]{this});
        } else if (this.bands.get(0).topLeft.x + this.moveStep >= this.endX) {
            resetBands();
        } else {
            for (int i = 0; i < bandCount; i++) {
                ShadowBand shadowBand = this.bands.get(i);
                shadowBand.topLeft.x = shadowBand.topLeft.x + this.moveStep;
                shadowBand.topRight.x = shadowBand.topRight.x + this.moveStep;
                shadowBand.bottomLeft.x = shadowBand.bottomLeft.x + this.moveStep;
                shadowBand.bottomRight.x = shadowBand.bottomRight.x + this.moveStep;
            }
        }
    }

    private void drawBands(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14012")) {
            ipChange.ipc$dispatch("14012", new Object[]{this, canvas});
            return;
        }
        for (int i = 0; i < this.bands.size(); i++) {
            float left = (float)this.bands.get(i).topLeft.x;
            float top = (float)this.bands.get(i).topLeft.y;
            float right = (float)this.bands.get(i).topRight.x;
            float bottom = (float)this.bands.get(i).bottomRight.y;
            // Skew the canvas so each band is drawn slanted
            Matrix matrix = new Matrix();
            // Row-major 3×3 values give x' = x − 0.4·y + 0.5, so a point 100 px down shifts 40 px
            // left, slanting each rectangle.
            matrix.setValues(new float[]{1.0f, -0.4f, 0.5f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
            // Save and restore keep the skew from compounding across bands.
            canvas.save();
            canvas.concat(matrix);
            canvas.drawRect(left, top, right, bottom, this.paint);
            canvas.restore();
        }
    }

    private void resetBands() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14015")) {
            ipChange.ipc$dispatch("14015", new Object[]{this});
            return;
        }
        this.bands.clear();
        createBands();
    }

    private void createBands() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14019")) {
            ipChange.ipc$dispatch("14019", new Object[]{this});
            return;
        }
        for (int i = 0; i < bandCount; i++) {
            // Band i starts at startX + 2·i·bandWidth, so each band is followed by an equal-width
            // gap.
            Point topLeft = new Point(this.startX + ((i * this.bandWidth) * 2), 0);
            Point topRight = new Point(topLeft.x + this.bandWidth, topLeft.y);
            // Bottom corners sit slantOffset px left of the top ones and at viewHeight, which is 0
            // before the first layout.
            Point bottomLeft = new Point(topLeft.x - this.slantOffset, this.viewHeight);
            this.bands.add(new ShadowBand(topLeft, topRight, bottomLeft, new Point(bottomLeft.x + this.bandWidth, bottomLeft.y)));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14022")) {
            ipChange.ipc$dispatch("14022", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.setVisibility(visibility);
        // Invalidating restarts the drawing loop.
        if (visibility == View.VISIBLE) {
            // postInvalidate may be called from any thread and triggers the onDraw that starts the
            // self-rescheduling loop.
            postInvalidate();
        }
    }
}
