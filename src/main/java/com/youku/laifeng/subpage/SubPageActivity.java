/*
 * Activity that hosts one node-driven sub page. It reads "nodeKey" from the launching intent, asks
 * the page loader for that node, and switches a stateful overlay between loading, error, empty and
 * content according to the result. On success it chooses CitySubPageFragment or GenericSubFragment
 * from the title model's isCityChannel flag and places it in fl_container. It then passes resume
 * and pause to that fragment as user visibility. The retry button reruns the same load, and
 * onDestroy removes the node from the runtime under the key last read.
 */
package com.youku.laifeng.subpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.runtime.NodeKitsRuntime;
import com.youku.laifeng.nodekits.generic.GenericFragment;
import com.youku.laifeng.nodekits.model.PageInfoModel;
import com.youku.laifeng.nodekits.model.PageTitleModel;
import com.youku.laifeng.nodekits.usecase.callback.PageLoadCallback;
import com.youku.laifeng.nodekits.usecase.model.LoadResult;
import com.youku.laifeng.nodekits.usecase.model.RequestState;
import com.youku.laifeng.statefulview.GarbetoStatefulView;
import com.youku.laifeng.subpage.city.CitySubPageFragment;

public class SubPageActivity extends AppCompatActivity {

    private String nodeKey;
    private GenericFragment currentFragment;
    private GarbetoStatefulView statefulView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this, false, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_sub_page_layout);
        statefulView = findViewById(R.id.lf_generic_sub_page_loading);
        // Retry repeats all of initData, which re-reads the key from the intent and shows the
        // loading state again.
        statefulView.setRetryListener(new GarbetoStatefulView.RetryListener() {
            @Override
            public void onRetry() {
                initData();
            }
        });
        statefulView.setErrorStyle("", "无法连接网络，请稍后重试", "点击重试"
                , getResources().getDrawable(R.drawable.lf_nk_error_view_btn_bg));
        initData();
    }

    private void initData() {
        showLoadingView();
        Intent intent = getIntent();
        nodeKey = intent.getStringExtra("nodeKey");
        NodeKitsRuntime.getInstance().pageLoader.load(nodeKey, "1", null,
                new PageLoadCallback() {
                    @Override
                    public void onLoaded(LoadResult loadResult) {
                        // Only SUCCESS, FAIL and EMPTY change the overlay, and any other state
                        // leaves the loading view up. On SUCCESS the overlay is hidden even when
                        // pageInfo is null and no fragment has been added.
                        if (loadResult.state == RequestState.SUCCESS) {
                            if (loadResult.pageInfo != null) {
                                addPageFragment(loadResult.pageInfo);
                            }
                            showContentView();
                        } else if (loadResult.state == RequestState.FAIL) {
                            showErrorView();
                        } else if (loadResult.state == RequestState.EMPTY) {
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onUpdated(LoadResult loadResult) {

                    }
                }, false);
    }

    private void addPageFragment(PageInfoModel pageInfoModel) {
        Intent intent = getIntent();
        FragmentManager fragmentManager = getSupportFragmentManager();
        String nodeKey = intent.getStringExtra("nodeKey");
        // The intent's own extras are reused as the fragment arguments, so every launch extra
        // reaches the fragment together with the title values written below.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // With no title model, nothing is attached and currentFragment keeps its previous value,
        // yet the caller still shows the content state.
        if (pageInfoModel.getTitleModel() != null) {
            PageTitleModel titleModel = pageInfoModel.getTitleModel();
            int isCityChannel = titleModel.isCityChannel;
            bundle.putString("nodeKey", nodeKey);
            bundle.putString("titleImg", titleModel.titleImg);
            bundle.putString("title", titleModel.title);
            bundle.putString("backIcon", titleModel.backIcon);
            bundle.putInt("isCityChannel", titleModel.isCityChannel);
            bundle.putInt("pageType", titleModel.pageType);
            // Only an isCityChannel of 1 selects the city page, and any other value, 0 included,
            // gets the generic fragment. Both receive topMargin 0. applyPageModel runs before the
            // commit, so the title fields are already set by the time the fragment's view is
            // created.
            if (isCityChannel == 1) {
                bundle.putInt("topMargin", 0);
                currentFragment = CitySubPageFragment.newInstance3();
                currentFragment.applyPageModel(titleModel, 0);
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_container, currentFragment)
                        .commitAllowingStateLoss();
            } else {
                currentFragment = GenericSubFragment.newInstance2();
                currentFragment.applyPageModel(titleModel, 0);
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_container, currentFragment)
                        .commitAllowingStateLoss();
            }
            // Posting to a main-thread handler queues this behind the transaction that
            // commitAllowingStateLoss has already scheduled, so visibility is set after the
            // fragment is attached.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    currentFragment.setUserVisible(true);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentFragment stays null until a successful load adds a fragment, so a resume or pause
        // before then changes nothing.
        if (currentFragment != null) {
            currentFragment.setUserVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null) {
            currentFragment.setUserVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the nodeKey field set in initData. It is null if the intent had no such extra,
        // because getStringExtra returns null for a missing key.
        NodeKitsRuntime.getInstance().remove(nodeKey);
    }


    /**
     * Each of these helpers returns silently if it is called before onCreate has found the overlay
     * view.
     */
    public void showLoadingView() {
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("loading");
    }

    public void showEmptyView() {
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("empty");
    }

    public void showErrorView() {
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("error");
    }

    public void showContentView() {
        if (statefulView == null) {
            return;
        }
        // Content is the only state that hides the overlay entirely, while the other three make it
        // visible.
        statefulView.setLfStatefulViewState("content");
        statefulView.setVisibility(View.GONE);
    }
}
