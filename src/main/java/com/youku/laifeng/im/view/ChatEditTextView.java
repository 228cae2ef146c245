/*
 * An EditText for the chat input box that adds no behavior; each constructor only passes its
 * arguments to the matching EditText one.
 */
package com.youku.laifeng.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the chat input box.
 */
public class ChatEditTextView extends EditText {

    public ChatEditTextView(Context context) {
        super(context);
    }

    public ChatEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
