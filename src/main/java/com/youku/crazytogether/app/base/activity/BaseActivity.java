package com.youku.crazytogether.app.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * The older screens' base activity (in no file; written from the screens that extend it): it
 * shows the layout that a screen names and binds the screen's views, so they are there when the
 * screen's own onCreate goes on. A screen says whether it carries the app's tool bar in its layout
 * and whether it closes by a swipe; no swipe-back is here, and the bar is the screen's own view.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (needBindViews()) {
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needBindViews()) {
            ButterKnife.unbind(this);
        }
    }

    protected abstract int getLayoutId();

    /** Whether the screen's views are bound by the view binder (the screens that say so bind theirs). */
    protected boolean needBindViews() {
        return true;
    }

    protected boolean useCommonToolBar() {
        return false;
    }

    protected boolean isToolBarEnabled() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isPullDisabled() {
        return false;
    }
}
