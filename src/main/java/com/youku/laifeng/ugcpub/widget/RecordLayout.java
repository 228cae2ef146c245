/*
 * A press-and-hold record button: a container that draws a coloured ring around its camera image
 * child and moves a stage flag through each press. A touch down inside the resting radius, while
 * idle and not blocked by the callback, sets stage 2 and starts three things: the ring grows, the
 * camera image hides, and the ring's inner radius widens. When that finishes the stage becomes 4
 * and a looping pulse starts. Moving drags the whole view after the finger. Lifting or cancelling
 * calls release(), which stops the press animations, reports the end if a press was active, and
 * plays the shrink-back that returns the flag to idle.
 */
package com.youku.laifeng.ugcpub.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.ugcpub.R;

public class RecordLayout extends FrameLayout implements View.OnTouchListener {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * mRadius is the outer radius of the drawn ring. It moves between baseRadius and maxRadius.
     */
    private int mRadius;
    private int baseRadius, maxRadius;

    /**
     * strokeOffset is the ring's inner radius. At 0 the ring is a filled disc, and values close to
     * mRadius leave a thin band.
     */
    private int strokeOffset, maxStroke, minStroke;   // 描边间隙

    private int mColor;
    private Paint mPaint;
    private int downRawX, downRawY, mDownX, mDownY; // 手指按下时的坐标

    private ValueAnimator startAnimator, endAnimator;
    private ValueAnimator expandAnimator, pulseAnimator;

    private ImageView cameraImage; // 摄像头图片

    // 1：空闲；2：第一阶段；4：第二阶段；8：停止
    private int mFlag;

    private Callback callback = null;

    public interface Callback {
        /** The press started recording. */
        void onPressStart();

        /** The finger left the button: recording stops. */
        void onPressEnd();

        /** True when recording may not start now (the press is then ignored). */
        boolean onPressBlocked();
    }

    public RecordLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecordLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "29139")) {
            $ipChange.ipc$dispatch("29139", new Object[]{this});
            return;
        }
        // The dp sizes are converted once here. The outer radius is 42 dp at rest and 70 dp when
        // pressed, and the inner radius pulses between 55 and 65 dp.
        maxRadius = Utils.DpToPx(70);

        maxStroke = Utils.DpToPx(65);   // 最大描边空隙
        minStroke = Utils.DpToPx(55);// 最小描边空隙

        baseRadius = Utils.DpToPx(42);
        mRadius = baseRadius;
        strokeOffset = 0;
        mDownX = mDownY = -1;
        // Stages: 1 idle, 2 pressed with the ring opening, 4 held with the pulse running, 8
        // released and shrinking back. Only stage 1 accepts a new press, and only endAnimator's
        // last frame returns the flag to 1.
        mFlag = 1;
        mColor = AppContext.getContext().getResources().getColor(R.color.lf_color_fe2c55);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // The view is its own touch listener, so onTouch() sees every event delivered to this
        // container.
        setOnTouchListener(this);
        initAnimator();
        // 设置外层容器会调用onDraw()
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        if (AndroidInstantRuntime.support($ipChange, "29149")) {
            $ipChange.ipc$dispatch("29149", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // start() and end() animate this child, so the inflated layout has to contain a view with
        // id imageViewCamera.
        cameraImage = (ImageView) findViewById(R.id.imageViewCamera);
    }

    /**
     * 初始化动画
     */
    private void initAnimator() {
        if (AndroidInstantRuntime.support($ipChange, "29163")) {
            $ipChange.ipc$dispatch("29163", new Object[]{this});
            return;
        }
        // 初始化描边动画
        pulseAnimator = ValueAnimator.ofFloat(0, 1);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setDuration(700);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "29081")) {
                    $ipChange.ipc$dispatch("29081", new Object[]{this, animation});
                    return;
                }
                // The fraction runs from 0 to 1 and back because of REVERSE, so the inner radius
                // swings from maxStroke down to minStroke and back every 700 ms. With 55 and 65
                // dp, a fraction of 0.5 puts it at 55 + 10 * 0.5 = 60 dp.
                strokeOffset = (int) (minStroke + (maxStroke - minStroke)
                        * (1.0f - animation.getAnimatedFraction()));

                invalidate();
            }
        });
        // 初始化放大动画
        expandAnimator = ValueAnimator.ofFloat(0, 1);
        expandAnimator.setDuration(100);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "28943")) {
                    $ipChange.ipc$dispatch("28943", new Object[]{this, animation});
                    return;
                }
                // Grows the outer radius from baseRadius to maxRadius over 100 ms. It starts
                // together with startAnimator.
                mRadius = (int) (baseRadius + (maxRadius - baseRadius)
                        * animation.getAnimatedFraction());

                invalidate();
            }
        });
        // 初始化缩小动画
        startAnimator = ValueAnimator.ofFloat(0, 1);
        startAnimator.setDuration(300);
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "28993")) {
                    $ipChange.ipc$dispatch("28993", new Object[]{this, animation});
                    return;
                }
                //小圆点消失动画
                float fraction = animation.getAnimatedFraction();
                // The inner radius grows from 0 to maxStroke over 300 ms, turning the filled disc
                // into a thin ring.
                strokeOffset = (int) (maxStroke * (fraction));

                invalidate();

                // The stage moves to 4 only on the last frame, and only while it is still 2. A
                // release during this animation therefore never starts the pulse.
                if (Math.abs(fraction - 1) <= 0.00001 && mFlag == 2) {
                    // 换阶段
                    mFlag = 4;
                    // 第二阶段动画，启动描边呼吸动画
                    pulseAnimator.start();
                }

            }
        });
        // 初始化缩放动画
        endAnimator = ValueAnimator.ofFloat(0, 1);
        endAnimator.setDuration(300);
        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // These are filled while savedStrokeWidth is 0, which is the first frame of a run once
            // the previous run has reset it. Capturing them lets the shrink start from wherever
            // release() left the radii.
            int savedRadius = 0, savedStrokeWidth = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "28965")) {
                    $ipChange.ipc$dispatch("28965", new Object[]{this, animation});
                    return;
                }
                //小圆点消失、描边线恢复动画
                float fraction = 1 - animation.getAnimatedFraction();

                if (savedStrokeWidth == 0) {
                    savedRadius = mRadius;
                    savedStrokeWidth = strokeOffset;
                }
                // fraction falls from 1 to 0, so both values ease linearly back. For example, a
                // saved radius of 70 dp at fraction 0.5 gives 42 + 28 * 0.5 = 56 dp, and the inner
                // radius is half its saved value.
                mRadius = (int) (baseRadius + (savedRadius - baseRadius) * fraction);
                strokeOffset = (int) (savedStrokeWidth * (fraction));

                invalidate();

                // Idle is restored only on the last frame and only if the stage is still 8.
                // Resetting savedStrokeWidth to 0 makes the next run capture fresh values.
                if (Math.abs(fraction) <= 0.00001 && mFlag == 8) {
                    // 换阶段
                    mFlag = 1;
                    savedRadius = baseRadius;
                    savedStrokeWidth = 0;
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "29172")) {
            return ((Boolean) $ipChange.ipc$dispatch("29172", new Object[]{this, v, event})).booleanValue();
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                // The raw screen coordinates are stored before the hit test because
                // isInsideButton() measures from them.
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                // 点击区域在录制按钮内且录制未被占用时
                if (isInsideButton() && mFlag == 1) {
                    // When the callback blocks the press, the stage stays idle and the event is
                    // not consumed.
                    if (null != callback && callback.onPressBlocked()) return false;
                    startPress();
                    // Returning true consumes the down event, so the rest of the gesture reaches
                    // this listener.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The offsets come from raw screen coordinates, which do not shift when the view
                // itself is translated. The view follows the finger without feeding its own
                // movement back into the offset.
                int translationX = (int) (event.getRawX()) - downRawX;
                int translationY = (int) (event.getRawY()) - downRawY;
                // 跟随手指移动
                animate().translationX(translationX)
                        .translationY(translationY).setDuration(0)
                        .start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // release() runs in every stage, but it reports onPressEnd only when a press was
                // active.
                release();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "29181")) {
            $ipChange.ipc$dispatch("29181", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int mWidth = getWidth();
        // With outer radius R and inner radius o, a stroke of width R - o centred at (R + o) / 2
        // covers exactly o to R. For example, R 42 dp and o 0 give a 21 dp circle with a 42 dp
        // stroke, which draws a filled disc.
        int radiusCenter = (mRadius + strokeOffset) / 2;
        int strokeWidth = (mRadius - strokeOffset);
        mPaint.setStrokeWidth(strokeWidth);
        // 画小圆点
        canvas.drawCircle(mWidth / 2, mWidth / 2, radiusCenter, mPaint);
    }

    /**
     * 判断点击区域是否在按钮区域内
     */
    private boolean isInsideButton() {
        if (AndroidInstantRuntime.support($ipChange, "29197")) {
            return ((Boolean) $ipChange.ipc$dispatch("29197", new Object[]{this})).booleanValue();
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int originX = location[0];
        int originY = location[1];
        // The centre is taken in screen coordinates so it can be compared with the raw touch
        // point.
        int centerX = originX + getWidth() / 2;
        int centerY = originY + getWidth() / 2;
        int distanceX = Math.abs(downRawX - centerX);
        int distanceY = Math.abs(downRawY - centerY);
        // Squared distances are compared to avoid a square root. The hit area is the resting
        // circle of radius baseRadius, not the view's whole rectangle.
        if (distanceX * distanceX + distanceY * distanceY <= baseRadius * baseRadius) {
            return true;
        }
        return false;
    }

    /**
     * 开始录制
     */
    public void startPress() {
        if (AndroidInstantRuntime.support($ipChange, "29202")) {
            $ipChange.ipc$dispatch("29202", new Object[]{this});
            return;
        }
        // Stage 2 is set before start() so that startAnimator's last frame sees it and moves on to
        // stage 4.
        mFlag = 2;
        start();
        if (callback != null) {
            callback.onPressStart();
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "29206")) {
            $ipChange.ipc$dispatch("29206", new Object[]{this});
            return;
        }
        // This is read before mFlag is overwritten, so onPressEnd() fires only for a press that
        // startPress() began.
        boolean pressed = mFlag == 2 || mFlag == 4;
        mFlag = 8;
        // The press animators are cancelled first so they stop writing the radii that endAnimator
        // captures on its first frame.
        expandAnimator.cancel();
        pulseAnimator.cancel();
        startAnimator.cancel();
        end();
        if (pressed && callback != null) {
            callback.onPressEnd();
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "29214")) {
            $ipChange.ipc$dispatch("29214", new Object[]{this});
            return;
        }
        // 小红点变大
        expandAnimator.start();
        // 按钮变小
        cameraImage.animate().scaleX(0).scaleY(0).alpha(0)
                .setDuration(100).start();
        // 第一阶段动画，启动按钮缩小动画
        startAnimator.start();
    }

    /**
     * 结束动画
     */
    public void end() {
        if (AndroidInstantRuntime.support($ipChange, "29223")) {
            $ipChange.ipc$dispatch("29223", new Object[]{this});
            return;
        }
        // Resets the scale and the drag translation set in onTouch(), moving the view back to its
        // laid-out place over 300 ms.
        animate().scaleX(1).scaleY(1).setDuration(300)
                .translationX(0).translationY(0).start();
        cameraImage.animate().scaleX(1).scaleY(1).alpha(1)
                .setDuration(300).start();
        // 第三阶段动画，启动小圆点消失动画
        endAnimator.start();
    }

    public void setCallback(Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "29230")) {
            $ipChange.ipc$dispatch("29230", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

}
