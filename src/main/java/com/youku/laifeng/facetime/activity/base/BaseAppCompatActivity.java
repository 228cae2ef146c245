package com.youku.laifeng.facetime.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.facetime.R;

/**
 * Base of the video-call screens. onCreate runs the page steps in this order: getExtra,
 * setContentView (the screen binds its layout), setStatusBar, the tool bar (title from setTitle(), back arrow to
 * goBack), initView, queryData. The back key goes through handleBackPressed first.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private CommonToolBarLayout mToolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        setContentView();
        setStatusBar();
        initToolBar();
        initView();
        queryData();
    }

    private void initToolBar() {
        View toolBar = findViewById(R.id.layoutCommonToolBar);
        if (!(toolBar instanceof CommonToolBarLayout)) {
            return;
        }
        mToolBar = (CommonToolBarLayout) toolBar;
        mToolBar.setTitleText(18, R.color.lf_color_black, setTitle());
        mToolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View view) {
                goBack();
            }

            @Override
            public void rightClick(View view) {
            }
        });
    }

    /**
     * Hook for screens that draw under the status bar; by default the bar stays as it is.
     */
    protected void setStatusBar() {
    }

    /**
     * Replaces the tool bar's title.
     */
    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitleText(18, R.color.lf_color_black, title);
        }
    }

    @Override
    public void onBackPressed() {
        if (handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * @return true to let the back key close the screen, false when the screen handled it.
     */
    protected boolean handleBackPressed() {
        return true;
    }

    protected abstract void getExtra();

    /**
     * Sets the screen's layout; screens with a data binding bind it here instead.
     */
    protected void setContentView() {
        setContentView(bindLayout());
    }

    protected abstract int bindLayout();

    protected abstract void initView();

    protected abstract void queryData();

    public abstract String setTitle();

    public abstract void goBack();
}
