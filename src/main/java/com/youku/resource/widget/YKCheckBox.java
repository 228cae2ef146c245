/*
 * Check box that replaces its button with the checkbox_style drawable right after construction.
 * Both constructors pass through init, so views built in code and from XML look the same.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.R;

public class YKCheckBox extends AppCompatCheckBox {

    private static transient IpChange $ipChange;

    public YKCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public YKCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62210")) {
            ipChange.ipc$dispatch("62210", new Object[]{this, context, attrs});
            return;
        }
        // Replaces whatever button drawable the theme or XML attributes set in the super
        // constructor.
        setButtonDrawable(R.drawable.checkbox_style);
    }
}
