package com.youku.resource.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**
 * The host resource library's text view, in no file of the tree; written from its caller, YKActionSheet: a text view
 * that takes one of the library's named text styles (text_view_1b, text_view_5b, text_view_5c in res/values).
 */
public class YKTextView extends AppCompatTextView {
    public YKTextView(Context context) {
        super(context);
    }

    /** Applies the text style of that name; an unknown name leaves the view as it is. */
    public void setStyle(String style) {
        int id = getResources().getIdentifier(style, "style", getContext().getPackageName());
        if (id != 0) {
            setTextAppearance(getContext(), id);
        }
    }
}
