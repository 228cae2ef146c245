/*
 * A Dialog subclass whose protected constructor passes Dialog a null context.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.app.Dialog;

public class UnlockBoxDialog  extends Dialog {

    protected UnlockBoxDialog() {
        super(null);
    }
}
