/*
 * Result list view with no selector bar: the base constructor calls getSelectView, and because it
 * returns null nothing is added above the list.
 */
package com.youku.crazytogether.lobby.components.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AllUserResultView extends SearchAbstractResultView {

    public AllUserResultView(Context context) {
        super(context);
    }

    public AllUserResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllUserResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getSelectView() {
        return null;
    }
}
