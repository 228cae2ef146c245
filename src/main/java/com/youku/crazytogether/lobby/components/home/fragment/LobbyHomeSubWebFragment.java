/*
 * Shows a home-lobby tab as a pull-to-refresh web page and reports the tab's page start, page end
 * and first-view events to the lobby service. inflateWebView builds the view and makes the first
 * load. A pull gesture calls refreshing, which reloads the page, and the EventBus page-finished
 * event ends the refresh. loadCount and pull2RefreshTrigger are shared between these paths, and
 * the bus registration in onAttach is balanced by the one in onDetach.
 */
package com.youku.crazytogether.lobby.components.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.lobby.components.home.widget.LFHomeProgressWebView;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshWebView;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;

import de.greenrobot.event.EventBus;

public class LobbyHomeSubWebFragment extends LobbyHomeSubCommonFragmentBase implements LFHomeProgressWebView.IonScrollListener{

    Pull2RefreshWebView mPull2RefreshWebView;
    LFHomeProgressWebView mLfProgressWebView;
    boolean pull2RefreshTrigger = false;
    /**
     * Counts every load or reload made for a non-empty url, the first load included; a value of
     * exactly 1 marks the state before any reload.
     */
    int loadCount = 0;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setLoadingState(18);
        // Registered here and unregistered in onDetach, so page-finished events reach
        // onEventMainThread only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_amusement_view_page_start();
    }

    @Override
    public void onPause() {
        super.onPause();
        LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_amusement_view_page_end();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected Pull2RefreshWebView inflateWebView(ViewStub viewStub) {
        super.inflateWebView(viewStub);
        mPull2RefreshWebView  = (Pull2RefreshWebView)viewStub.inflate();
        mLfProgressWebView = mPull2RefreshWebView.getRefreshableView();
        mLfProgressWebView.setActivity(getActivity());
        mLfProgressWebView.setInLiveRoom(false);
        mLfProgressWebView.setIonScrollListener(this);
        // Runs after both view fields above are set, because loadUrl uses both of them.
        loadUrl(false);

        return mPull2RefreshWebView;
    }
    @Override
    protected void visibleToUser() {
        super.visibleToUser();
        LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_entertainment();
    }

    /**
     * With an empty url nothing loads and loadCount stays 0. Otherwise loadCount rises first; a
     * non-refresh call loads the configured url and a refresh call reloads the current page.
     */
    private void loadUrl(boolean isRefreshTrigger){
        if(!TextUtils.isEmpty(mItemConfig.url)){
            loadCount ++;
            if (!isRefreshTrigger) {
                mLfProgressWebView.loadUrl(mItemConfig.url);
                // pull-to-refresh stays off until the first page has finished loading
                if (loadCount == 1) {
                    mPull2RefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                mLfProgressWebView.reload();
            }
        }

    }

    public void onEventMainThread(LfPtrWebView.WebviewPageFinishedEvent event){
        // Pull-from-start is enabled only while loadCount is 1, that is after the first load and
        // before any reload; after a refresh loadCount is 2 or more and the mode is left as it is.
        if (loadCount == 1) {
            if (mPull2RefreshWebView.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
                mPull2RefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        if (pull2RefreshTrigger) {
            pull2RefreshTrigger = false;
        }
        // Ends the refresh on every page-finished event and passes whether the network is
        // connected.
        refreshComplete(NetWorkUtil.isNetworkConnected(getContext()));
    }


    @Override
    protected void refreshing(boolean isRefreshTrigger) {
        // Records whether the user's pull started this refresh; the next page-finished event
        // clears it.
        pull2RefreshTrigger = isRefreshTrigger;
        loadUrl(true);
    }

    @Override
    protected void refreshMySelf() {
        super.refreshMySelf();
        // Starts a refresh only when the view exists and its header or footer reports reset, so a
        // new refresh is not stacked on one still in progress.
        if(mPull2RefreshWebView !=null && mPull2RefreshWebView.isHeaderOrFooterReseted()) {
            mLfProgressWebView.scrollTo(0, 0);
            mPull2RefreshWebView.setRefreshing();

        }
    }

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        if (mLfProgressWebView != null) {
            mLfProgressWebView.scrollTo(0, 0);
        }
    }

    /**
     * Latch that lets a downward content scroll end a pending refresh once per change of
     * direction; an upward scroll rearms it.
     */
    boolean onRefreshCompleteInvoked = false;
    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: scrollY 140 after 100 gives dy 40 > 0, so the first such event ends an active
        // refresh, and later positive dy values do nothing until a negative dy clears the latch. A
        // dy of 0 changes nothing.
        final int dy = scrollY - oldScrollY;
        if (dy > 0) {
            if (!onRefreshCompleteInvoked) {
                onRefreshCompleteInvoked = true;
                if(mPull2RefreshWebView!=null && mPull2RefreshWebView.isRefreshing()){
                    mPull2RefreshWebView.onRefreshComplete();
                }
            }
        } else if (dy < 0) {
            onRefreshCompleteInvoked = false;
        }
    }
}
