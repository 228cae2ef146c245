/*
 * A plain Dialog subclass that adds no behaviour. Each constructor passes its context, theme or
 * cancel settings straight to the matching Dialog constructor.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class UnlockBoxDialog extends Dialog {
    public UnlockBoxDialog(@NonNull Context context) {
        super(context);
    }

    public UnlockBoxDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Protected, so only subclasses or code in this package can pick cancelability and a cancel
     * listener through it.
     */
    protected UnlockBoxDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
