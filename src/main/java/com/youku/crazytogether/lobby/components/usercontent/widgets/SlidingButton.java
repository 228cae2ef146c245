/*
 * A two-state switch view drawn from three bitmaps: an on background, an off background and a
 * thumb stretched to a square of the view's height. The view's own onTouch tracks the finger in
 * currentX while dragging, flips toggled on release and snaps by half width on cancel. It notifies
 * the listener only when toggled changes, and every handled event ends with invalidate. onDraw
 * positions the thumb from dragging, toggled and isChecked.
 */
package com.youku.crazytogether.lobby.components.usercontent.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;

public class SlidingButton extends View implements OnTouchListener {
    private static transient IpChange $ipChange;

    private OnSlidingChangeListener onChangedListener;

    /**
     * Decoded once in init; the thumb rectangles and the touch hit test use their pixel sizes, not
     * the view's size.
     */
    private Bitmap switchOnBitmap,switchOffBitmap,thumbBitmap;
    private Rect leftThumbRect,rightThumbRect,backgroundRect,thumbRect;
    private Paint paint;

    private float downX, currentX;
    private boolean toggled = false;
    private boolean dragging = false;
    private boolean hasListener = false;

    /**
     * Cached from getWidth and getHeight on the first draw where they are positive; later size
     * changes are not picked up.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * isChecked changes only through setSlidingButtonStatus, while toggled also flips on touch;
     * onDraw and getSlidingButtonStatus read isChecked.
     */
    private boolean isChecked;

    public interface OnSlidingChangeListener {

        public void onCheckedChanged(SlidingButton sb, boolean isChecked);
    }

    public SlidingButton(Context context) {
        super(context);
        init();
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors call this, so the bitmaps and rectangles exist before any draw or
     * touch. rightThumbRect puts the thumb against the right edge of the off bitmap, measured in
     * bitmap pixels.
     */
    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22967")) {
            change.ipc$dispatch("22967", new Object[]{this});
            return;
        }
        // load bitmap;
        switchOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_btn_setting_on);
        switchOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_btn_setting_off);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_btn_setting_focus);

        leftThumbRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        rightThumbRect = new Rect(switchOffBitmap.getWidth() - thumbBitmap.getWidth(), 0, switchOffBitmap.getWidth(),
                thumbBitmap.getHeight());

        setOnTouchListener(this);
        paint = new Paint();

        backgroundRect = new Rect(0, 0, 0, 0);
        thumbRect = new Rect(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22975")) {
            change.ipc$dispatch("22975", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);

        float thumbX;

        if(mWidth <= 0) {
            mWidth = this.getWidth();
        }
        if(mHeight <= 0) {
            mHeight = this.getHeight();
        }
        // backgroundRect is set to the full view size once, on the first draw that finds it empty.
        if (backgroundRect.right <= 0 || backgroundRect.right<=0) {
            backgroundRect.right = mWidth;
            backgroundRect.bottom = mHeight;
        }

        if (currentX < mWidth / 2.0f)
            canvas.drawBitmap(switchOffBitmap, null, backgroundRect, paint);
        else
            canvas.drawBitmap(switchOnBitmap, null, backgroundRect, paint);

        // While dragging, the thumb is centred on the finger: in a 200 x 60 view with currentX
        // 150, thumbX is 120.
        if (dragging) {
            if (currentX >= mWidth)
                thumbX = mWidth - mHeight / 2.0f;
            else if (currentX < 0)
                thumbX = 0;
            else
                thumbX = currentX - mHeight / 2.0f;
        } else {
            if (toggled) {
                thumbX = rightThumbRect.left;
                canvas.drawBitmap(switchOnBitmap, null, backgroundRect, paint);
            } else {
                thumbX = leftThumbRect.left;
            }
        }

        // When isChecked is true, it overrides any drag or toggle position, draws the on
        // background over the earlier one and puts the thumb at the right.
        if(isChecked){
            canvas.drawBitmap(switchOnBitmap, null, backgroundRect, paint);
            thumbX = rightThumbRect.left;
        }else {
            canvas.drawBitmap(switchOffBitmap, null, backgroundRect, paint);
        }

        // Clamps the thumb to the range 0 to width minus height; in the 200 x 60 example, a finger
        // at 190 gives 160, which is clamped to 140.
        if (thumbX < 0)
            thumbX = 0;
        else if (thumbX > mWidth - mHeight)
            thumbX = mWidth - mHeight;

        thumbRect.left = (int) thumbX;
        thumbRect.top = 0;
        thumbRect.right = (int) thumbX + mHeight;
        thumbRect.bottom = mHeight;

        if(thumbRect.right > mWidth){
            thumbRect.left = mWidth - mHeight;
            thumbRect.right = mWidth;
        }
        canvas.drawBitmap(thumbBitmap, null, thumbRect, paint);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22979")) {
            return (Boolean) change.ipc$dispatch("22979", new Object[]{this, v, event});
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the on bitmap's pixel size is refused without a redraw.
                if (event.getX() > switchOnBitmap.getWidth()
                        || event.getY() > switchOnBitmap.getHeight()) {
                    return false;
                }
                dragging = true;
                downX = event.getX();
                currentX = downX;
                break;

            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean wasOn = toggled;
                // Cancel snaps on half the bitmap width using integer division: with a 120 px
                // bitmap, currentX of 60 or more snaps on.
                if (currentX >= switchOnBitmap.getWidth() / 2) {
                    currentX = switchOnBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                    toggled = true;
                } else {
                    currentX = currentX - thumbBitmap.getWidth() / 2;
                    toggled = false;
                }

                if (hasListener) {
                    if (wasOn != toggled) {
                        onChangedListener.onCheckedChanged(this, toggled);
                    }
                }
                break;

            // Release flips toggled whatever the drag distance, so a set listener is notified on
            // every up; isChecked is not changed here.
            case MotionEvent.ACTION_UP:
                dragging = false;

                wasOn = toggled;
                toggled = (!toggled);
                if (hasListener) {
                    if (wasOn != toggled) {
                        onChangedListener.onCheckedChanged(this, toggled);
                    }
                }
                break;
        }

        // Every handled event, moves included, triggers a redraw, and returning true marks the
        // event consumed.
        invalidate();
        return true;
    }

    public void setOnChangedListener(OnSlidingChangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22985")) {
            change.ipc$dispatch("22985", new Object[]{this, listener});
            return;
        }
        // hasListener becomes true on any call and is never cleared; the last listener passed
        // replaces any earlier one.
        hasListener = true;
        this.onChangedListener = listener;
    }

    public void setSlidingButtonStatus(boolean isChecked){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23023")) {
            change.ipc$dispatch("23023", new Object[]{this, isChecked});
            return;
        }
        // Sets both flags without notifying the listener; postInvalidate lets this be called from
        // a non-UI thread.
        this.isChecked = isChecked;
        toggled = isChecked;
        postInvalidate();
    }

    public boolean getSlidingButtonStatus(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23038")) {
            return (Boolean) change.ipc$dispatch("23038", new Object[]{this});
        }
        // Returns isChecked, so a state flipped only by touch is not reflected here.
        return isChecked;
    }
}
