/*
 * Single-line edit field that shares a drag gesture with its parent and keeps the caret at the end
 * of its text. On touch down it tells the parent not to intercept, so a tap reaches the field.
 * Once a move goes past the touch slop from the down point on either axis, it lets the parent
 * intercept again, so the parent can take over the drag.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LFStickerEditTextView extends AppCompatEditText{
    private static transient IpChange $ipChange;

    public LFStickerEditTextView(Context context) {
        super(context);
    }

    public LFStickerEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFStickerEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
    }

    private int downRawX, downRawY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64469")) {
            return (Boolean) change.ipc$dispatch("64469", new Object[]{this, ev});
        }

        // Raw screen coordinates are used, so the measured distance does not change when the field
        // itself is translated during a drag.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX() - downRawX;
                int moveY = (int) ev.getRawY() - downRawY;
                // Each move is compared with the down point, not with the previous move, so small
                // steps add up until they cross the slop.
                if(Math.abs(moveX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(moveY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64474")) {
            change.ipc$dispatch("64474", new Object[]{this, selStart, selEnd});
            return;
        }

        //光标始终移到文本末尾
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed caret is moved to the end; a range selection whose ends differ is left as it
        // is.
        if(selStart == selEnd){
            setSelection(getText().length());
        }
    }
}
