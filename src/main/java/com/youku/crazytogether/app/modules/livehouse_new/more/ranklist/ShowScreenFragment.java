/*
 * Lists the ranking for the current show in one room. sendRequest fetches showRankUrl formatted
 * with the room id from the arguments, parseList turns the body into GuardLocalModel items, and
 * ActorLocalAdapter displays them. The list has a single page and its own pull is disabled;
 * ActorRankListActivity reloads it through reloadData. After each load, onFooterStateChanged
 * reports to the activity as event 41 and moves the id_stickynavlayout_innerscrollview id between
 * the list and the state view.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BaseListFragment;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardLocalModel;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter.ActorLocalAdapter;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;

import java.util.List;

/**
 * 本场榜
 */
public class ShowScreenFragment extends BaseListFragment<GuardLocalModel> {
    private ActorLocalAdapter localAdapter;


    /**
     * Read once in onCreate from keyRoomId and formatted into the request URL.
     */
    private int roomId;
    /**
     * Last parsed list, also given to the adapter when it is created.
     */
    private List<GuardLocalModel> localGuards;

    public static final ShowScreenFragment newInstance(Bundle args) {
        ShowScreenFragment fragment = new ShowScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFooterStateChanged(boolean resetFlag, boolean hasNextPage) {
        super.onFooterStateChanged(resetFlag, hasNextPage);
        // The reset flag is sent as result; the activity's onRefreshComplete stops its refresh
        // indicator on this event.
        ComponentRegistry.getInstance().post(getActivity(), 41, new Object[]{"result", resetFlag});

        // With more pages, the list takes the holder id and the state view's scroll view goes back
        // to the top; without more pages, the list takes id_stickynavlayout_innerscrollview itself
        // and jumps to its first row when it has rows.
        if(resetFlag){
            ListView mListView = mPullToRefreshListView.getRefreshableView();
            if(mListView !=null){
                if(hasNextPage) {
                    mListView.setId(R.id.id_stickynavlayout_innerscrollview_holder);
                    if(getStateView()!=null) {
                        View view = ButterKnife.findById(getStateView(), R.id.id_stickynavlayout_innerscrollview);
                        if (view instanceof ScrollView) {
                            ScrollView scrollview = (ScrollView) view;
                            scrollview.scrollTo(0, 0);
                            scrollview.invalidate();
                        }
                    }
                }else{
                    mListView.setId(R.id.id_stickynavlayout_innerscrollview);
                    if (mListView.getChildCount() > 0) {
                        mListView.setSelection(0);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets arguments, and ActorRankListActivity puts keyRoomId into them.
        roomId = getArguments().getInt("keyRoomId");
    }

    /**
     * An empty body leaves localGuards untouched, so the previous list is returned again, or null
     * before any successful parse.
     */
    @Override
    protected List<GuardLocalModel> parseList(LFHttpClient.OkHttpResponse<String> response) {
        if(!TextUtils.isEmpty(response.responseData)){
            localGuards =JsonParser.parseList(response.responseData, GuardLocalModel.class);
        }

        return localGuards;
    }

    @Override
    protected int getRefreshKey() {
        return 0;
    }

    @Override
    protected BaseListAdapter<GuardLocalModel> createAdapter() {

        localAdapter = new ActorLocalAdapter(getContext());
        // The adapter receives the same bundle: room id, room type and anchor id.
        localAdapter.setArguments(getArguments());
        localAdapter.replace(localGuards);
        return localAdapter;
    }

    @Override
    protected boolean hasNextPage() {
        // Single page: the whole ranking comes in one response.
        return false;
    }

    @Override
    protected void sendRequest(LFHttpClient.ResponseCallback<String> responseCallback) {
        // No query parameters are sent; the room id is part of the URL.
        LFHttpClient.getInstance().getAsync(getActivity(), String.format(ApiUrls.getInstance().showRankUrl,roomId), null, responseCallback);
    }

    @Override
    public String getTitle() {
        return "本场榜";
    }

    @Override
    public View getLoadingView() {
        // Loading shows as a full-size transparent view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = new View(getContext());
        ViewUtils.setBackground(view, new ColorDrawable(ViewUtils.getColor(R.color.transparent)));
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Pull is off here because the activity's RefreshView drives reloads.
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected boolean hasCustomLoadingView() {
        return true;
    }

    @Override
    public int getLoadingLayoutId() {
        return R.layout.lf_list_empty_ranklist;
    }

    @Override
    protected void onInitList(View stateView){
        super.onInitList(stateView);
        if(stateView != null) {
            View view = stateView.findViewById(getScrollContainerId());
            if(view != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if(lp instanceof ViewGroup.MarginLayoutParams){
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)lp;
                    marginParams.bottomMargin=0;
                    marginParams.rightMargin=0;
                    marginParams.leftMargin=0;
                    marginParams.topMargin=0;
                    view.setLayoutParams(marginParams);
                }
            }
        }
    }
}
