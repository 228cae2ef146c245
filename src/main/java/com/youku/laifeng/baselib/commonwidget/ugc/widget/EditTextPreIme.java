/*
 * An EditText that can take the Back key before the input method sees it and report it to one
 * CloseListener. While backEnable is true, dispatchKeyEventPreIme consumes Back and calls
 * notifyCloseListener. Otherwise every key event goes on to the normal EditText handling. The
 * listener is held only while the view is attached, because detaching clears it.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * EditText
 * 拦截返回键
 */

public class EditTextPreIme extends EditText {
    /**
     * Shared by every instance. At the top of each method, if AndroidInstantRuntime.support
     * accepts this hook for that method's key, the call is forwarded to ipc$dispatch and the
     * method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * True by default, so Back is intercepted until setBackEnable(false) is called.
     */
    private boolean backEnable = true;
    private CloseListener closeListener;

    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackEnable(boolean backEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8894")) {
            ipChange.ipc$dispatch("8894", new Object[]{this, Boolean.valueOf(backEnable)});
            return;
        }
        this.backEnable = backEnable;
    }

    public void setICloseInputSoft(CloseListener closeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8905")) {
            ipChange.ipc$dispatch("8905", new Object[]{this, closeListener});
            return;
        }
        this.closeListener = closeListener;
    }

    public void notifyCloseListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8910")) {
            ipChange.ipc$dispatch("8910", new Object[]{this});
            return;
        }
        CloseListener closeListener = this.closeListener;
        if (closeListener != null) {
            closeListener.close();
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8913")) {
            return ((Boolean) ipChange.ipc$dispatch("8913", new Object[]{this, event})).booleanValue();
        }
        // Only Back events whose action is not UP are consumed. A press therefore calls the
        // listener on its down event, while the matching up event still reaches super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (backEnable) {
                notifyCloseListener();
                return true;
            } else {
                return super.dispatchKeyEventPreIme(event);
            }
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8922")) {
            ipChange.ipc$dispatch("8922", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Dropping the reference means a view attached again needs setICloseInputSoft called
        // again. If backEnable is still true, Back is then consumed with no listener to call.
        closeListener = null;
    }

    public interface CloseListener {
        void close();
    }

}
