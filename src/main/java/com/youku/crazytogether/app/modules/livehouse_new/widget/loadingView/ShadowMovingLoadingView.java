/*
 * A self-animating loading effect in which 23 bands, each a rectangle sheared into a slanted
 * stripe, slide right across the view. They are painted with a vertical gradient that fades from a
 * dark translucent grey at the top to nearly clear at the bottom. Each onDraw advances every band
 * by moveStep, draws them and schedules the next frame 20 ms later, so the animation keeps running
 * as long as frames are drawn. When the first band would pass one band-plus-gap width, all bands
 * are rebuilt at their start, so the pattern loops without a visible jump.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.util.ArrayList;

public class ShadowMovingLoadingView extends View {

    /**
     * Number of bands; it is also the capacity of shadows and a divisor in the itemWidth formula.
     */
    private static int SHADOW_COUNT = 23;
    private Paint gradientPaint;
    private int itemWidth = 0;
    private int skewOffset = 50;
    private int moveStep = 6;
    private int startOffset = 0;
    private int resetOffset = 0;
    private ArrayList<Parallelogram> shadows = new ArrayList<Parallelogram>(SHADOW_COUNT);
    /**
     * Stays 0 until the first layout, so bands built in init have zero height until resetShadows
     * runs after layout.
     */
    private int viewHeight = 0;

    public ShadowMovingLoadingView(Context context) {
        super(context);
        init();
    }

    public ShadowMovingLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowMovingLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("test","t1:" + System.currentTimeMillis());
        moveShadows();

        drawShadows(canvas);

        super.onDraw(canvas);
        postInvalidateDelayed(20);
    }

    private void init() {
        int screenWidth = DensityUtils.getScreenWidth(getContext());

        // Band widths plus equal gaps span the screen width plus 200 px. A 1080 px screen gives
        // 1280 / 46 = 27 px by integer division, so bands start 54 px apart.
        itemWidth = (screenWidth + 200) / (2 * SHADOW_COUNT);

        // 畫第一個菱形從螢幕左邊起
        startOffset = 0;
        // 移動一個週期後重設位置
        resetOffset = startOffset + itemWidth + itemWidth;

        // Replaces the 6 px default with 2 dp converted to pixels.
        moveStep = DensityUtils.dpToPx(2.0F);

        // Builds the list now so that moveShadows always finds a first band, even before layout.
        createShadows();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only once: the height is known only after layout, so the gradient and the
                // band heights are set up here.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initGradient();
                resetShadows();
            }
        });
    }

    /**
     * With null positions the three colours are spread evenly from top to bottom, and the pattern
     * repeats beyond viewHeight.
     */
    final void initGradient() {
        viewHeight = getHeight();

        gradientPaint = new Paint();
        Shader gradient = new LinearGradient(0, 0, 0, viewHeight,
                new int[]{Color.argb(50, 20, 20, 20),
                        Color.argb(10, 120, 120, 120),
                        Color.argb(1, 200, 200, 200)
                },
                null,
                Shader.TileMode.REPEAT);
        gradientPaint.setShader(gradient);
        gradientPaint.setAntiAlias(true);
    }


    private void moveShadows() {
        // With itemWidth 27 and a 6 px step, the first band moves 0, 6, …, 48. Since 48 + 6
        // reaches 54, all bands then jump back to the start. Because bands repeat every 54 px, the
        // picture looks continuous.
        if (shadows.get(0).topLeft.x + moveStep >= resetOffset) {
            resetShadows();
        } else {
            for (int i = 0; i < SHADOW_COUNT; i++) {
                Parallelogram p = shadows.get(i);
                p.topLeft.x += moveStep;
                p.topRight.x += moveStep;
                p.bottomLeft.x += moveStep;
                p.bottomRight.x += moveStep;
            }
        }
    }

    private void drawShadows(Canvas canvas) {
        for (int i = 0; i < shadows.size(); i++) {
            float left = shadows.get(i).topLeft.x;
            float top = shadows.get(i).topLeft.y;
            float right = shadows.get(i).topRight.x;
            float bottom = shadows.get(i).bottomRight.y;

            Matrix m = new Matrix();
            // Row-major values give x' = x − 0.4·y + 0.5 and y' = y, so a band's bottom edge sits
            // 0.4·viewHeight px left of its top, for example 40 px in a 100 px tall view.
            float[] values={1,-0.4f,0.5f,0,1,0,0,0,1};
            m.setValues(values);
            canvas.setMatrix(m);
            // Only topLeft.x, topRight.x and the y values shape the rectangle; the shear above
            // turns it into a slanted band.
            canvas.drawRect(left,top,right,bottom,gradientPaint);
            }
        }

    private class Parallelogram {
        public Point topLeft;
        public Point topRight;
        public Point bottomLeft;
        public Point bottomRight;

        public Parallelogram(Point topLeft, Point topRight, Point bottomLeft,
                             Point bottomRight) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomLeft = bottomLeft;
            this.bottomRight = bottomRight;
        }
    }

    private void resetShadows() {
        shadows.clear();
        createShadows();
    }

    private void createShadows() {
        for (int i = 0; i < SHADOW_COUNT; i++) {
            // Bands start at multiples of 2·itemWidth from startOffset, so with itemWidth 27 band
            // i covers x from 54·i to 54·i + 27.
            Point point1 = new Point(startOffset + i * itemWidth * 2, 0);
            Point point2 = new Point(point1.x + itemWidth, point1.y);
            Point point3 = new Point(point1.x - skewOffset, viewHeight);
            Point point4 = new Point(point3.x + itemWidth, point3.y);
            shadows.add(new Parallelogram(point1, point2, point3, point4));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The redraw restarts the onDraw cycle, which then keeps rescheduling itself.
        if (visibility == View.VISIBLE) {
            postInvalidate();
        }
    }

}
