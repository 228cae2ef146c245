package com.youku.crazytogether.app.modules.ugc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class BaseDynamicFragment extends AppCompatFragment {
    protected int mLoadingViewHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the default Fragment view, which is null. Subclasses must inflate their own
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. A missing "loadingViewHeight" reads as 0 and leaves the
        // layout untouched.
        mLoadingViewHeight = getArguments().getInt("loadingViewHeight");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a positive height overrides the layout. The loading layout must sit in a
        // LinearLayout, or the params cast fails.
        if (mLoadingViewHeight > 0) {
            LinearLayout loadingLayout = ButterKnife.findById(view, R.id.dynamic_loading_layout);
            LinearLayout.LayoutParams loadingParam = (LinearLayout.LayoutParams) loadingLayout.getLayoutParams();
            loadingParam.height = mLoadingViewHeight;
            loadingParam.topMargin = 0;
            loadingLayout.setLayoutParams(loadingParam);
        }
    }

    /** Called by the page that holds this tab when the tab is shown; a tab that reloads then overrides it. */
    public void onShow() {
    }

    /** Called by the page that holds this tab when the tab is hidden. */
    public void onHide() {
    }

    /** Called when the tab's list comes to rest; a tab that loads its rows' media then overrides it. */
    public void onScrollIdle() {
    }
}
