package com.youku.live.dago.customview.indicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** One tab of a pager indicator: the view it shows and the text view holding its title. */
public interface PagerTab {

    TextView getTabTextView();

    View onCreateTabView(Context context);
}
