package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.giftCoinSelectWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The dot seek bar of the gift quantity picker (in no file; written from GiftSelectWidget, which gives it the
 * entries by SetCount and listens by SetOnRangeBarChangeListener): one dot per entry along a line, the picked one
 * marked; a touch picks the nearest dot and tells the listener its index and how far along the bar it stands
 * (0 to 100).
 */
public class inerGiftSelectDotSeekBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(inerGiftSelectDotSeekBar rangeBar, int curindex, int dgree);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeBarChangeListener listener;
    private int count;
    private int index;

    public inerGiftSelectDotSeekBar(Context context) {
        super(context);
    }

    public inerGiftSelectDotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** One dot per entry; the first is picked. */
    public void SetCount(ArrayList<String> list) {
        count = list == null ? 0 : list.size();
        index = 0;
        invalidate();
    }

    private float dotX(int i) {
        float left = getPaddingLeft() + getHeight() / 2f;
        float right = getWidth() - getPaddingRight() - getHeight() / 2f;
        return count <= 1 ? left : left + (right - left) * i / (count - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count == 0) {
            return false;
        }
        int nearest = 0;
        for (int i = 1; i < count; i++) {
            if (Math.abs(dotX(i) - event.getX()) < Math.abs(dotX(nearest) - event.getX())) {
                nearest = i;
            }
        }
        if (nearest != index || event.getAction() == MotionEvent.ACTION_DOWN) {
            index = nearest;
            invalidate();
            if (listener != null) {
                listener.onIndexChangeListener(this, index, count <= 1 ? 0 : index * 100 / (count - 1));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(y / 4);
        canvas.drawLine(dotX(0), y, dotX(Math.max(count - 1, 0)), y, paint);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? Color.rgb(0x03, 0xb1, 0xa8) : Color.GRAY);
            canvas.drawCircle(dotX(i), y, i == index ? y / 2 : y / 4, paint);
        }
    }
}
