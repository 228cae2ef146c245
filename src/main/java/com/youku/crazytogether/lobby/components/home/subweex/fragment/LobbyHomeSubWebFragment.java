/*
 * Shows the tab's configured URL in a pull-to-refresh web view. Inflating the view starts the
 * first load and turns pulling off until that page finishes. A page-finished event arrives over
 * EventBus, turns pull-from-start on after the first load, and ends the refresh state. A pull or a
 * self-refresh reloads the current page. Scrolling the content down ends a refresh that is still
 * showing.
 */
package com.youku.crazytogether.lobby.components.home.subweex.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.lobby.components.home.main.fragment.LobbyHomeSubCommonFragmentBase;
import com.youku.crazytogether.lobby.components.home.subnative.widget.LFHomeProgressWebView;
import com.youku.crazytogether.lobby.components.home.subweex.widget.Pull2RefreshWebView;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;

import de.greenrobot.event.EventBus;

public class LobbyHomeSubWebFragment extends LobbyHomeSubCommonFragmentBase implements LFHomeProgressWebView.IonScrollListener {

    LFHomeProgressWebView mLfProgressWebView;
    Pull2RefreshWebView mPull2RefreshWebView;

    /**
     * Set by refreshing() to whether the reload came from a pull gesture, and cleared when a page
     * finishes.
     */
    boolean pull2RefreshTrigger = false;
    /**
     * Counts every load started through loadUrl, first load and reloads alike, so the value 1
     * means only the first load has run.
     */
    int loadCount = 0;

    @Override public void onAttach(Context activity) {
        super.onAttach(activity);
        setLoadingState(18);
        // Registered here and unregistered in onDetach, so onEventMainThread gets page-finished
        // events only while the fragment is attached.
        EventBus.getDefault().register(this);
    }




    @Override public void onResume() {
        super.onResume();
        // Pairs with the page-end report in onPause, so each resume is matched by an end report.
        LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_amusement_view_page_start();
    }



    @Override public void onPause() {
        super.onPause();
        LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_amusement_view_page_end();
    }



    @Override public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);

    }



    @Override protected Pull2RefreshWebView inflateWebView(ViewStub viewStub) {
        super.inflateWebView(viewStub);

        // The stub's layout must inflate to a Pull2RefreshWebView or this cast throws.
        mPull2RefreshWebView = (Pull2RefreshWebView) viewStub.inflate();
        mLfProgressWebView = mPull2RefreshWebView.getRefreshableView();

        mLfProgressWebView.setActivity(getActivity());
        mLfProgressWebView.setInLiveRoom(false);
        mLfProgressWebView.setIonScrollListener(this);
        // Must run after both view fields are assigned, because loadUrl uses them.
        loadUrl(false);

        return mPull2RefreshWebView;
    }



    @Override protected void visibleToUser() {
        super.visibleToUser();
        LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_entertainment();
    }



    /**
     * Does nothing when the configured URL is empty, and then loadCount stays unchanged. A first
     * load loads the URL and disables pulling; a refresh reloads whatever page is showing.
     */
    private void loadUrl(boolean isRefresh) {
        if (!TextUtils.isEmpty(mItemConfig.getUrl())) {
            loadCount++;
            if (!isRefresh) {
                mLfProgressWebView.loadUrl(mItemConfig.getUrl());
                if (loadCount == 1) {
                    mPull2RefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                mLfProgressWebView.reload();
            }
        }
    }



    public void onEventMainThread(LfPtrWebView.WebviewPageFinishedEvent event) {
        // Example: after the first load, loadCount is 1 and pulling is switched to
        // PULL_FROM_START. After a pull reload, loadCount is 2 and the mode is left as it is.
        if (loadCount == 1 && mPull2RefreshWebView.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
            mPull2RefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (pull2RefreshTrigger) {
            pull2RefreshTrigger = false;
        }

        // Tells the base class the refresh ended and whether the network is connected.
        refreshComplete(NetWorkUtil.isNetworkConnected(getContext()));
    }



    @Override protected void refreshing(boolean fromPull2Refresh) {
        pull2RefreshTrigger = fromPull2Refresh;
        loadUrl(true);
    }



    @Override protected void refreshMySelf() {
        super.refreshMySelf();
        //更新webView
        if (mPull2RefreshWebView != null && mPull2RefreshWebView.isHeaderOrFooterReseted()) {
            mLfProgressWebView.scrollTo(0, 0);
            mPull2RefreshWebView.setRefreshing();
        }
    }



    @Override protected void scrollToTop() {
        super.scrollToTop();
        if (mLfProgressWebView != null) {
            mLfProgressWebView.scrollTo(0, 0);
        }
    }





    //避免onRefreshComplete函数被多次调用
    boolean onRefreshCompleteInvoked = false;





    @Override public void onScrollChange(View v, int l, int t, int oldl, int oldt) {

        // t is the new vertical scroll offset. While the offset keeps growing, onRefreshComplete
        // runs at most once. Any scroll back up re-arms it.
        if (t > oldt) {
            if (!onRefreshCompleteInvoked) {
                onRefreshCompleteInvoked = true;

                if (mPull2RefreshWebView != null && mPull2RefreshWebView.isRefreshing()) {
                    mPull2RefreshWebView.onRefreshComplete();
                }
            }
        } else if (t < oldt) {
            onRefreshCompleteInvoked = false;
        }

    }
}
