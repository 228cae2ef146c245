/*
 * Two static helpers: one shows the soft keyboard for an EditText, the other hides it for
 * whichever view has focus in an Activity.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Utils {

    private static transient IpChange $ipChange;

    /**
     * Takes the input method service from the EditText's own context and passes flags 0, so the
     * keyboard is not forced open.
     */
    public static void openSoftKeyboard(EditText editText) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41829")) {
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        } else {
            ipChange.ipc$dispatch("41829", new Object[]{editText});
        }
    }

    /**
     * context must be an Activity, since it is cast to one. If no view has focus, nothing happens.
     */
    public static void closeSoftKeyboard(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41831")) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && ((Activity) context).getCurrentFocus() != null) {
                // HIDE_NOT_ALWAYS hides a keyboard unless it was shown forced, and
                // openSoftKeyboard's flag 0 does not force it.
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("41831", new Object[]{context});
    }
}
