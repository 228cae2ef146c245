/*
 * Supplies fragment activities with a chain of alert overloads that fill in default values and all
 * lead to one nine-argument form, plus a dismissProgressDialog hook. Every method first asks
 * AndroidInstantRuntime whether the static $ipChange handler supports its id. If it does, the call
 * and its arguments go to ipc$dispatch and the local body is skipped.
 */
package com.youku.laifeng.im.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;

public class GarbetoBaseFragmentActivity extends PermissionFragmentActivity {
    /**
     * Shared by all instances of the class. When support returns false for a method's id, that
     * method runs its own body instead of dispatching.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23646")) {
            change.ipc$dispatch("23646", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 默认 cancelable 与 canceledOnTouchOutside 均为 true
     */
    public void alert(String title, String message, String textOK,
                      DialogInterface.OnClickListener clickOKListener, String textCancel, DialogInterface.OnClickListener clickCancelListener)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23653")) {
            change.ipc$dispatch("23653", new Object[]{this, title, message, textOK, clickOKListener, textCancel, clickCancelListener});
            return;
        }
        // Passes true for both cancelable and canceledOnTouchOutside, autoboxed into the Boolean
        // parameters of the eight-argument overload.
        alert(title, message, textOK, clickOKListener, textCancel, clickCancelListener, true, true);
    }

    public void alert(String title, String message, String textOK, DialogInterface.OnClickListener clickOKListener,
                      String textCancel, DialogInterface.OnClickListener clickCancelListener, Boolean cancelable, Boolean canceledOnTouchOutside)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23659")) {
            change.ipc$dispatch("23659", new Object[]{this, title, message, textOK, clickOKListener, textCancel, clickCancelListener, cancelable, canceledOnTouchOutside});
            return;
        }
        // Supplies null as the dismiss listener; the cast fixes that argument to the
        // OnDismissListener type of the nine-argument overload.
        alert(title, message, textOK, clickOKListener, textCancel, clickCancelListener, (DialogInterface.OnDismissListener) null, cancelable, canceledOnTouchOutside);
    }

    public void alert(String title, String message, String textOK, DialogInterface.OnClickListener clickOKListener,
                      String textCancel, DialogInterface.OnClickListener clickCancelListener, final DialogInterface.OnDismissListener dismissListener, Boolean cancelable, Boolean canceledOnTouchOutside)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23667")) {
            change.ipc$dispatch("23667", new Object[]{this, title, message, textOK, clickOKListener, textCancel, clickCancelListener, dismissListener, cancelable, canceledOnTouchOutside});
            return;
        }
        // The body of the final overload consists of this single call.
        dismissProgressDialog();
    }

    /**
     * In this class it has no behavior beyond the dispatch check, so a subclass override decides
     * what it does.
     */
    public void dismissProgressDialog()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23671")) {
            change.ipc$dispatch("23671", new Object[]{this});
        }
    }
}
