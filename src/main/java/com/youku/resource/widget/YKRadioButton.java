/*
 * Radio button whose check indicator is replaced by the radiobutton_style drawable; both
 * constructors call init, which uses neither its context nor its attrs argument.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.youku.resource.R;

public class YKRadioButton extends AppCompatRadioButton {

    public YKRadioButton(Context context) {
        super(context);

        init(context, null);
    }

    public YKRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        setButtonDrawable(R.drawable.radiobutton_style);
    }
}
