/*
 * Draws a loading shimmer of stripeCount slanted, translucent stripes that slide right about every
 * 20 ms. initView sizes the stripes from the screen width and builds their quads. After the first
 * layout, a one-time listener builds the gradient paint from the measured height, rebuilds the
 * quads with that height and hides the view. Each onDraw then moves the quads by moveStep, moves
 * them back to startX once the leftmost would reach endX, draws them through a skew matrix and
 * schedules the next frame. Making the view visible again restarts the cycle.
 */
package com.youku.laifeng.module.roomwidgets.showlive.loading;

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
     * Static, so it is shared by every instance; after createStripes the shapes list holds exactly
     * this many quads.
     */
    private static int stripeCount=23;          //条带数量
    private Paint shadowPaint;
    /**
     * Set in initView to (screen width + 200) / (2 * stripeCount), so stripes and equal gaps cover
     * a little more than the screen; for a 1080 px screen, 1280 / 46 gives 27 px.
     */
    private int stripeWidth=0;                  //条带宽度
    private int slantOffset=50;                 //平行四边形的倾斜宽度，也可以说是X轴方向的宽度

    private int moveStep=6;                     //移动的步长
    private int startX=0;                       //开始的X坐标
    /**
     * One stripe plus one gap past startX, which is the period of the stripe pattern, so jumping
     * back from here to startX looks continuous.
     */
    private int endX=0;                         //结束的X坐标
    private ArrayList<ShadowQuad> shapes=new ArrayList<ShadowQuad>(stripeCount);
    /**
     * Zero until the first layout, so the quads built in initView have bottom y 0 until the layout
     * callback rebuilds them.
     */
    private int viewHeight=0;

    public ShadowMovingLoadingView(Context context) {
        super(context);
        initView();
    }

    public ShadowMovingLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShadowMovingLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange,"21121")){
            $ipChange.ipc$dispatch("21121",new Object[]{this,canvas});
            return;
        }
        LogUtil.d("test", "t1:" + System.currentTimeMillis());
        // Position advances before drawing, so each frame shows the stripes already moved.
        advance();
        drawStripes(canvas);
        super.onDraw(canvas);
        // Keeps the animation running: another onDraw about 20 ms later, roughly 50 frames a
        // second, as long as the view is still being drawn.
        this.postInvalidateDelayed(20);
    }

    /**
     * 初始化方法
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange,"21123")){
            $ipChange.ipc$dispatch("21123",new Object[]{this});
            return;
        }
        stripeWidth = (UIUtil.getScreenWidth(getContext()) + 200) / (stripeCount * 2);
        // With slantOffset 50, startX is 0; for the 27 px width above, endX is 54 and the stripes
        // start at x 0, 54, 108 and so on up to 22 * 54 = 1188.
        startX = 0 - slantOffset + 50;
        endX = startX + stripeWidth + stripeWidth;

        moveStep = Utils.DpToPx(2.0f);

        createStripes();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                if (AndroidInstantRuntime.support($ipChange,"21142")){
                    $ipChange.ipc$dispatch("21142",new Object[]{this});
                    return;
                }
                // Order matters: the paint needs the measured height, and resetStripes rebuilds
                // the quads with the viewHeight that initPaint has just stored.
                initPaint();
                resetStripes();
                // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older releases
                // use the older name; removing the listener makes this callback run once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ShadowMovingLoadingView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ShadowMovingLoadingView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The view is hidden after its first layout until a caller shows it with
                // setVisibility(VISIBLE).
                setVisibility(View.GONE);
            }
        });

    }



    /**
     * 初始化画笔，设置渐变色，注意最后一种参数：设置渐变循环类型
     */
    private void initPaint() {
        if (AndroidInstantRuntime.support($ipChange,"21124")){
            $ipChange.ipc$dispatch("21124",new Object[]{this});
            return;
        }
        viewHeight = getHeight();
        shadowPaint = new Paint();
        // Vertical gradient over the view height with three evenly spaced colors, from dark gray
        // at alpha 50 at the top to alpha 1 near the bottom, so each stripe fades downward.
        Shader mShader = new LinearGradient(0, 0, 0, this.viewHeight,
                new int[] {
                        Color.argb(50, 20, 20, 20), Color.argb(10, 120, 120, 120),
                        Color.argb(1, 200, 200, 200)
                },
                null,
                Shader.TileMode.REPEAT);
        shadowPaint.setShader(mShader);
        shadowPaint.setAntiAlias(true);

    }

    /**
     * 移动的步长变量（moveStep）加到Quad的X坐标轴上
     * 包括判断移动后，最左边快看不到的Quad，如果它看不到，则重建stripes
     */
    private void advance() {
        if (AndroidInstantRuntime.support($ipChange,"21126")){
            $ipChange.ipc$dispatch("21126",new Object[]{this});
            return;
        }
        // Example with moveStep 6 and endX 54: the leftmost quad goes 0, 6, ..., 48, then 48 + 6
        // reaches 54, so all quads are rebuilt from startX, a shift of one full period that leaves
        // the pattern looking the same.
        Point leftMostPoint = shapes.get(0).topLeft;
        if (leftMostPoint.x + moveStep >=endX){
            resetStripes();
            return;
        }

        // Every corner moves by the same step, so each quad keeps its shape.
        for (int i = 0; i < stripeCount; i++) {
            ShadowQuad quad = shapes.get(i);
            quad.topLeft.x += moveStep;
            quad.topRight.x += moveStep;
            quad.bottomLeft.x += moveStep;
            quad.bottomRight.x += moveStep;
        }
    }

    /**
     * 遍历条带集合，用斜切矩阵绘制每个条带
     */
    private void drawStripes(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange,"21128")){
            $ipChange.ipc$dispatch("21128",new Object[]{this,canvas});
            return;
        }
        // Each rectangle spans the x range of the top corners and the full height; the slant comes
        // from the skew matrix.
        for (int i = 0; i < shapes.size(); i++) {
            float left = shapes.get(i).topLeft.x;
            float top = shapes.get(i).topLeft.y;
            float right = shapes.get(i).topRight.x;
            float bottom = shapes.get(i).bottomRight.y;
            Matrix skewMatrix =new Matrix();
            // This is a row-major 3x3 matrix giving x' = x - 0.4y + 0.5 and y' = y. A point 100 px
            // down moves 40 px left.
            skewMatrix.setValues(new float[]{1.0f,-0.4f,0.5f,0,1.0f,0,0,0,1});
            // save and restore keep the skew from piling up across stripes and from reaching any
            // drawing done later.
            canvas.save();
            canvas.concat(skewMatrix);
            canvas.drawRect(left, top,right, bottom,shadowPaint);
            canvas.restore();
        }

    }

    /**
     * 重置条带集合，清空条带集合，并重新创建
     */
    private void resetStripes() {
        if (AndroidInstantRuntime.support($ipChange,"21130")){
            $ipChange.ipc$dispatch("21130",new Object[]{this});
            return;
        }
        // Clearing first keeps the list at stripeCount quads, since createStripes only appends.
        shapes.clear();
        createStripes();
    }

    /**
     * 创建条带，填充条带集合
     */
    private void createStripes() {
        if (AndroidInstantRuntime.support($ipChange,"21132")){
            $ipChange.ipc$dispatch("21132",new Object[]{this});
            return;
        }
        for (int i = 0; i < stripeCount; i++) {
            // Stripe i starts 2 * i stripe widths right of startX, which leaves a one-stripe gap
            // between stripes; the bottom corners sit slantOffset further left.
            Point topLeft = new Point(startX + stripeWidth * i *2, 0);
            Point topRight = new Point(topLeft.x + stripeWidth, topLeft.y);
            Point bottomLeft = new Point(topLeft.x - slantOffset, viewHeight);
            Point bottomRight = new Point(bottomLeft.x + stripeWidth, bottomLeft.y);

            shapes.add(new ShadowQuad(topLeft, topRight, bottomLeft, bottomRight));
        }

    }

    @Override
    public void setVisibility(int visibility) {
        if (AndroidInstantRuntime.support($ipChange,"21135")){
            $ipChange.ipc$dispatch("21135",new Object[]{this,visibility});
            return;
        }
        super.setVisibility(visibility);
        // onDraw does not run while the view is hidden, so showing it again needs postInvalidate
        // to restart the redraw loop.
        if (View.VISIBLE == visibility) {
            postInvalidate();
        }
    }


    /**
     * 单个条带的四个顶点
     */
    private static class ShadowQuad{

        public Point topLeft;
        public Point topRight;
        public Point bottomLeft;
        public Point bottomRight;


        /**
         * Keeps the given Point objects themselves, so advance moves these same points in place.
         */
        public ShadowQuad(Point topleft, Point topRight, Point bottomLeft, Point bottomRight) {
            super();
            this.topLeft = topleft;
            this.topRight = topRight;
            this.bottomLeft = bottomLeft;
            this.bottomRight = bottomRight;
        }
    }
}
