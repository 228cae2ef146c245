/*
 * Result list view that puts a SearchRegularView sort bar above the list; the base constructor
 * calls getSelectView, which builds the bar and keeps it for getSearchRegularView.
 */
package com.youku.crazytogether.lobby.components.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AnchorResultView extends SearchAbstractResultView {

    private SearchRegularView searchRegularView;

    public AnchorResultView(Context context) {
        super(context);
    }

    public AnchorResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getSelectView() {
        // Runs inside the superclass constructor; the assignment survives because this field has
        // no initializer to run afterwards.
        searchRegularView= new SearchRegularView(getContext());
        return searchRegularView;
    }

    /**
     * Null until getSelectView has run.
     */
    public SearchRegularView getSearchRegularView() {
        return searchRegularView;
    }
}
