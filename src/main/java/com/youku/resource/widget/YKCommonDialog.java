/*
 * A Dialog subclass whose only constructor is protected and passes a null context.
 */
package com.youku.resource.widget;

import android.app.Dialog;

public class YKCommonDialog extends Dialog {

    protected YKCommonDialog() {
        super(null);
    }


}
