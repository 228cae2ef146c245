/*
 * Draws an on/off switch from three drawable bitmaps and follows the user's finger to decide its
 * state. init decodes the bitmaps and registers the view as its own touch listener; onTouch
 * updates the shared thumbX, dragging and checked fields and calls invalidate, and onDraw reads
 * those same fields to pick the background and place the thumb. A registered OnChangedListener
 * hears only changes made by touch, while setSlidingButtonStatus sets checked directly without
 * notifying it.
 */
package com.youku.crazytogether.app.modules.user.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.youku.crazytogether.R;

public class SlidingButton extends View implements View.OnTouchListener {

    /**
     * Every size used for drawing and hit testing comes from these bitmaps, not from the view's
     * measured bounds.
     */
    private Bitmap bitmapOn, bitmapOff, bitmapThumb;
    /**
     * Rest positions of the thumb; onDraw reads only their left values, 0 for off and background
     * width minus thumb width for on.
     */
    private Rect leftRect, rightRect;
    private boolean checked = false;
    private boolean dragging = false;
    /**
     * Finger x in view coordinates during a drag; onDraw centers the thumb on it by subtracting
     * half the thumb width.
     */
    private float thumbX;

    private float downX;
    private OnChangedListener listener;
    /**
     * Guards the callback in onTouch until setOnChangedListener has been called.
     */
    private boolean hasListener = false;

    private boolean status;
    public SlidingButton(Context context) {
        super(context);
        init();
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Runs from every constructor, so the bitmaps exist before the first onDraw or onTouch,
        // both of which use them directly.
        bitmapOn = BitmapFactory.decodeResource(getResources(), R.drawable.lf_btn_setting_on);
        bitmapOff = BitmapFactory.decodeResource(getResources(), R.drawable.lf_btn_setting_off);
        bitmapThumb = BitmapFactory.decodeResource(getResources(), R.drawable.lf_btn_setting_focus);

        leftRect = new Rect(0, 0, bitmapThumb.getWidth(), bitmapThumb.getHeight());
        // With a 100px off bitmap and a 40px thumb, rightRect spans 60 to 100, so the on rest
        // position has left 60.
        rightRect = new Rect(bitmapOff.getWidth() - bitmapThumb.getWidth(), 0, bitmapOff.getWidth(), bitmapThumb.getHeight());

        // Setting another OnTouchListener on this view later would replace this one and stop the
        // switch from responding.
        setOnTouchListener(this);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float left;

        // The first background is chosen by which half thumbX lies in: with a 100px background it
        // switches to the on image once thumbX reaches 50.
        if(thumbX < (bitmapOn.getWidth() / 2)) {
            left = thumbX - (bitmapThumb.getWidth() / 2);
            canvas.drawBitmap(bitmapOff, matrix, paint);
        } else {
            left = bitmapOn.getWidth() - (bitmapThumb.getWidth() / 2);
            canvas.drawBitmap(bitmapOn, matrix, paint);
        }

        // During a drag the thumb stays centered on the finger, and past the right end it is
        // placed at width minus half the thumb before the clamp below.
        if(dragging) {
            if(thumbX >= bitmapOn.getWidth()) {
                left = bitmapOn.getWidth() - (bitmapThumb.getWidth() / 2);
            } else if(thumbX < 0) {
                left = 0;
            } else {
                left = thumbX - (bitmapThumb.getWidth() / 2);
            }
        } else {
            if (checked) {
                left = rightRect.left;
                canvas.drawBitmap(bitmapOn, matrix, paint);
            } else {
                left = leftRect.left;
            }
        }

        // When not dragging, this background is drawn last and is the one left visible, and a
        // true checked pins the thumb to the right.
        if (!dragging && checked) {
            canvas.drawBitmap(bitmapOn, matrix, paint);
            left = rightRect.left;
        } else if (!dragging) {
            canvas.drawBitmap(bitmapOff,matrix,paint);
        }

        //越界修正
        if (left < 0)
            left = 0;
        else if(left > bitmapOn.getWidth() - bitmapThumb.getWidth())
            left = bitmapOn.getWidth() - bitmapThumb.getWidth();

        // The thumb is drawn last so it sits over whichever background was drawn, with its left
        // held in 0 to width minus thumb width, for example 0 to 60 for 100px and 40px.
        canvas.drawBitmap(bitmapThumb, left, 0, paint);
    }

    /**用于确定按钮的停留了哪一边
     *
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch starting beyond the bitmap's right or bottom edge returns false, so this
                // listener gets no further events of that gesture and the state does not change.
                if (event.getX() > bitmapOn.getWidth() || event.getY() > bitmapOn.getHeight())
                    return false;

                // Starting a drag jumps the thumb straight to the finger.
                dragging = true;
                downX = event.getX();
                thumbX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;

                boolean lastChecked = checked;
                // The release point decides the state: with a 100px background, lifting at x 50 or
                // more turns it on and anything less turns it off.
                if (event.getX() >= (bitmapOn.getWidth() / 2)) {

                    thumbX = bitmapOn.getWidth() - (bitmapThumb.getWidth()/2);
                    checked = true;
                } else {
                    thumbX = thumbX - (bitmapThumb.getWidth() / 2);
                    checked = false;
                }

                // Fires only when the state actually flipped, so releasing on the side already
                // selected stays silent.
                if(hasListener && (lastChecked != checked)) {
                    listener.onStatusChanged(this, checked);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;

                boolean lastChecked1 = checked;
                // Cancel uses the last thumbX recorded by DOWN or MOVE instead of the cancel
                // event's own x.
                if (thumbX >= (bitmapOn.getWidth() / 2)) {
                    //滑块滑过中点时
                    thumbX = bitmapOn.getWidth() - (bitmapThumb.getWidth()/2);
                    checked = true;
                } else {
                    thumbX = thumbX - (bitmapThumb.getWidth() / 2);
                    checked = false;
                }

                if(hasListener && (lastChecked1 != checked)) {
                    listener.onStatusChanged(this, checked);
                }
                break;
        }
        // Every event that reaches here, including unhandled actions, redraws the view and returns
        // true, consuming the gesture.
        invalidate();
        return true;
    }

    /**
     * A single slot: registering again replaces the earlier listener.
     */
    public void setOnChangedListener(OnChangedListener listener) {
        hasListener = true;
        this.listener = listener;
    }

    public interface OnChangedListener {
       /**
        * 用于监听开关状态
        */
        public void onStatusChanged(SlidingButton v, boolean status);
    }
    public void setSlidingButtonStatus(boolean status){
        this.status = status;
        // Changes the shown state without calling the listener; postInvalidate lets this be called
        // from a thread other than the UI thread.
        checked = status;
        postInvalidate();
    }
    /**
     * Returns the current checked state, whether set by setSlidingButtonStatus or by touch.
     */
    public boolean getSlidingButtonStatus(){
        return checked;
    }
}
