/*
 * An EditText that catches the back key before the input method sees it. While back handling is
 * on, a back press becomes one call to a registered close listener, and the input method never
 * gets the key. invokeCloseListener and its two aliases fire the same listener on demand, and the
 * listener is dropped when the view leaves its window. Methods guarded by
 * AndroidInstantRuntime.support pass the call to $ipChange and skip their own body when it reports
 * a handler for their key.
 */
package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EditTextPreIme extends EditText {

    public interface CloseInputSoftListener {
        void close();
    }

    public interface ICloseInputSoft extends CloseInputSoftListener {
    }

    private static transient IpChange $ipChange;

    /**
     * Starts true, so a new view consumes the back key until setBackEnable(false) is called.
     */
    private boolean backEnable = true;

    /**
     * May be null, and then invokeCloseListener does nothing.
     */
    private CloseInputSoftListener closeInputSoftListener;

    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackEnable(boolean backEnable) {
        if (AndroidInstantRuntime.support($ipChange, "30408")) {
            $ipChange.ipc$dispatch("30408", new Object[]{this, Boolean.valueOf(backEnable)});
            return;
        }
        this.backEnable = backEnable;
    }

    /**
     * Accepts any CloseInputSoftListener, including an ICloseInputSoft. Passing null clears it.
     */
    public void setICloseInputSoft(CloseInputSoftListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "30434")) {
            $ipChange.ipc$dispatch("30434", new Object[]{this, listener});
        } else {
            this.closeInputSoftListener = listener;
        }
    }

    public void invokeCloseListener() {
        if (AndroidInstantRuntime.support($ipChange, "30441")) {
            $ipChange.ipc$dispatch("30441", new Object[]{this});
        } else if (this.closeInputSoftListener != null) {
            this.closeInputSoftListener.close();
        }
    }

    /** Closes input as the back key does. */
    public void closeInputSoft() {
        invokeCloseListener();
    }

    public void closeSoftInput() {
        invokeCloseListener();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "30453")) {
            return ((Boolean) $ipChange.ipc$dispatch("30453", new Object[]{this, event})).booleanValue();
        }
        // Only KEYCODE_BACK is intercepted, and any other key takes the default pre-IME path.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEventPreIme(event);
        }
        // With back handling off, the back key goes through the default path like any other key.
        if (!this.backEnable) {
            return super.dispatchKeyEventPreIme(event);
        }
        // Back key: close the soft input via the listener once, on key up, and consume the event
        if (event.getAction() == KeyEvent.ACTION_UP) {
            invokeCloseListener();
        }
        // Both the down and up events for back return true, so neither reaches the input method
        // while backEnable is true.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "30467")) {
            $ipChange.ipc$dispatch("30467", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // After detaching, a close request does nothing until a new listener is set.
        this.closeInputSoftListener = null;
    }
}
