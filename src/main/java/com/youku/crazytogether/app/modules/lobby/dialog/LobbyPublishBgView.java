/*
 * Custom view that fills a quadratic curve as a raised cap above a filled rectangle, with the cap
 * height changeable at runtime. Attributes fix the maximum cap height and both colors in the
 * constructor. setArcHeight changes only the live height and asks for a redraw. Each draw rebuilds
 * the curve points and the rectangle from the current size, padding and live height, then fills
 * the curve first and the rectangle second.
 */
package com.youku.crazytogether.app.modules.lobby.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.youku.laifeng.core.R;

/**
 * 发布弹框背景:顶部为二次贝塞尔圆弧,下方为长方形,支持圆弧高度变化.
 */
public class LobbyPublishBgView extends View {
    public LobbyPublishBgView(Context context) {
        this(context, null);
    }

    public LobbyPublishBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LobbyPublishBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        readAttributes(attrs);
        initPaint();
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.LobbyPublishBgView);
        // Defaults to 20dp in pixels; the float dimension is truncated to int.
        arcMaxHeight = (int) attributes.getDimension(R.styleable.LobbyPublishBgView_arc_height, dip2px(mContext, 20.f));
        arcColor = attributes.getColor(R.styleable.LobbyPublishBgView_arc_color, Color.WHITE);
        rectangleColor = attributes.getColor(R.styleable.LobbyPublishBgView_rectangle_color, Color.WHITE);
        minWidth = dip2px(mContext, 50.f);
        // The live height starts at the maximum, so the cap shows in full until setArcHeight is
        // called.
        arcHeight = arcMaxHeight;
        attributes.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPath = new Path();
    }

    private Context mContext;
    private Paint mPaint;
    private Path mPath;
    private int minWidth;//最小宽度
    private int arcMaxHeight;//圆弧最大高度
    private int arcHeight;//圆弧实时高度
    private int arcColor;//圆弧颜色
    private int rectangleColor;//长方形颜色
    private Point startPoint;//开始点
    private Point endPoint;//结束点
    private Point controlPoint;//构造圆弧的控制点
    private Rect rectangle;//绘制长方形

    @Override
    public int getSuggestedMinimumWidth() {
        return minWidth;
    }

    /**
     * Used by measureSize as the wrap height, so wrap_content gives only the cap height plus
     * vertical padding, and the rectangle then has zero height.
     */
    @Override
    public int getSuggestedMinimumHeight() {
        return arcMaxHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        updatePath();//更新路径
        mPaint.setColor(arcColor);
        mPaint.setStrokeWidth(1.f);//弧形的线条宽1px,填满
        mPaint.setStyle(Paint.Style.FILL);
        // The path is reused across draws, so without this reset each draw would add another curve
        // to it.
        mPath.reset();
        mPath.moveTo(startPoint.x,startPoint.y);
        // With the endpoints at y = top padding + h and the control point at y = -h, the peak is a
        // quarter, a half and a quarter of those. For h = 40 and no padding that is 10 - 20 + 10 =
        // 0, so the peak touches the top edge. The fill closes the curve with a straight line
        // between the endpoints.
        mPath.quadTo(controlPoint.x,controlPoint.y,endPoint.x,endPoint.y);
        canvas.drawPath(mPath,mPaint);
        mPaint.setColor(rectangleColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectangle,mPaint);
    }

    /**
     * 更新路径点
     */
    private void updatePath() {
        // The points and the rectangle are created on the first draw only, then reused on later
        // draws.
        if(startPoint == null)
            startPoint = new Point(getPaddingLeft(), getPaddingTop()+arcHeight);
        startPoint.x = getPaddingLeft();
        startPoint.y = getPaddingTop()+arcHeight;

        if(endPoint == null)
            endPoint = new Point();
        endPoint.x = getWidth()-getPaddingRight();;
        endPoint.y = getPaddingTop()+arcHeight;

        int controlX = getPaddingLeft()+(getWidth()-getPaddingLeft()-getPaddingRight())/2;
        int controlY = -arcHeight;
        if(controlPoint == null)
            controlPoint = new Point();
        controlPoint.x = controlX;
        controlPoint.y = controlY;

        if(rectangle==null)
            rectangle = new Rect();
        rectangle.left = getPaddingLeft();
        rectangle.right = getWidth()-getPaddingRight();
        // The rectangle starts at the curve's endpoints, so the cap and the rectangle meet without
        // a gap.
        rectangle.top = getPaddingTop()+arcHeight;
        rectangle.bottom = getHeight()-getPaddingBottom();
    }

    /**
     * dp转px
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 50dp at density 1.33 is 66.5, which
        // becomes 67.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
    }

    private int measureSize(int measureSpec, boolean isWidth) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        if (mode == MeasureSpec.EXACTLY) {
            // Equals view size
            result = value;
        } else {
            // View's desired size
            result = (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()) + padding;
            // Example: AT_MOST 80 with 10px side padding and a 50dp minimum at density 2 wants 100
            // + 20 = 120, which is capped to 80; UNSPECIFIED keeps 120.
            if (mode == MeasureSpec.AT_MOST) {
                // Couldn't be larger than "value"
                result =  Math.min(result, value);
            }
        }
        return result;
    }

    /**
     * 设置圆弧高度
     */
    public void setArcHeight(int arcHeight) {
        // The value is not clamped to the maximum. postInvalidate lets any thread call this, and
        // the redraw happens later on the UI thread.
        this.arcHeight = arcHeight;
        postInvalidate();
    }

    public int getArcMaxHeight() {
        return arcMaxHeight;
    }
}
