/*
 * A single-line text field for stickers that stops its parent from intercepting touches while the
 * finger stays within the touch slop of where it went down, then lets the parent take the gesture
 * once it moves farther. It also keeps the caret at the end of the text whenever the selection
 * collapses to one point.
 */
package com.youku.laifeng.livestudio.view.sticker;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class LFStickerEditTextView extends AppCompatEditText {

    public LFStickerEditTextView(Context context) {
        super(context);
    }

    public LFStickerEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFStickerEditTextView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setMaxLines(1);
    }

    /**
     * Screen position of the latest down; each move is compared against it to decide whether the
     * parent may intercept.
     */
    private int downRawX;
    private int downRawY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int)event.getRawX();
                downRawY = (int)event.getRawY();
                // Blocking interception from the down onward lets a tap reach this field instead
                // of being taken by the parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetRawX = (int)event.getRawX() - downRawX;
                int offsetRawY = (int)event.getRawY() - downRawY;
                // Example with a slop of 8 px: a move of 5 px across and 3 px down keeps the
                // block, but 9 px on either axis releases it, so an intercepting parent such as
                // LFStickerView can treat the gesture as a drag.
                if (Math.abs(offsetRawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(offsetRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed selection, which is a bare caret, is moved to the end of the text, so
        // the caret cannot rest mid-text; a range selection is left as it is.
        if(selStart == selEnd){
            setSelection(getText().length());
        }
    }
}
