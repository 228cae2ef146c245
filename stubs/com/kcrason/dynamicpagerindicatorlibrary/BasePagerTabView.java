// Stand-in for DynamicPagerIndicator (com.kcrason.dynamicpagerindicatorlibrary, not served): one tab; the
// subclass makes the tab's content view and names its title text.
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BasePagerTabView extends FrameLayout {
    public BasePagerTabView(Context context) {
        this(context, null);
    }

    public BasePagerTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePagerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View tab = onCreateTabView(context);
        if (tab != null) {
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public abstract TextView getTabTextView();

    public abstract View onCreateTabView(Context context);
}
