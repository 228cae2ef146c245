/*
 * Shows a paged, pull-to-refresh list of BlackList entries fetched from the blacklist endpoint.
 * loadFirstPage requests page 1 and the list's load-more listener requests later pages, both with
 * a limit of pageSize and the shared httpCallback. A successful response goes to ParseJsonTask
 * together with uiHandler, and the handler's offset check then decides whether the rows replace
 * the list (0) or are appended (above 0). blackList is the single backing list shared with the
 * adapter, and mMultiStateView switches between the loading, error, empty and content states.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.modules.user.adapter.BlacklistListAdapter;
import com.youku.crazytogether.app.modules.user.model.BlackList;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.crazytogether.app.widgets.SimpleRefreshListView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends Activity {
    @Bind(R.id.blacklist_listview)
    SimpleRefreshListView mAttentionListview;

    @Bind(R.id.id_multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.buttonReLoad)
    Button mbuttonReLoad;

    /**
     * Last requested page: loadFirstPage sets it to 1 and each load-more increments it before the
     * request, so the first load-more asks for page 2.
     */
    int page;

    BlacklistListAdapter adapter;

    /**
     * Backing list handed to the adapter; refresh clears and refills it, load-more appends to it,
     * and a DICANCEL_FOLLOW_SUCCESS message removes one row.
     */
    List<BlackList> blackList = new ArrayList<>();

    int pageSize = 20;
    /**
     * The context must be an Activity, since it is cast to apply the entry animation.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_blacklist);
        // Binding must happen before initList and loadFirstPage, which use the bound views
        // straight away.
        ButterKnife.bind(this);
        initToolbar();
        initList();
        loadFirstPage();
    }


    private void initList() {
        // The adapter gets uiHandler, the same handler that processes parse results and row
        // removals.
        adapter = new BlacklistListAdapter(this, uiHandler);

        adapter.setItems(blackList);
        mAttentionListview.setAdapter(adapter);
        mAttentionListview.setonRefreshListener(new SimpleRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Setting offset back to 0 makes the next successful response replace the list
                // instead of appending.
                offset = 0;
                loadFirstPage();
            }
        });
        mAttentionListview.setOnLoadListener(new SimpleRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
                page++;
                params.put("pageNo", page);
                params.put("limit", pageSize);
                // Any value above 0 marks the coming response as a load-more; it counts load-more
                // requests since the last refresh.
                offset++;
                LFHttpClient.getInstance().request(BlackListActivity.this, ApiUrls.getInstance().blackListUrl, params.build(), httpCallback);
            }
        });
        mbuttonReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                offset = 0;
                loadFirstPage();
            }
        });

        ViewUtils.setupButtons(new View[]{mbuttonReLoad});

    }

    /**
     * Shared by first-page and load-more requests; offset tells the two apart.
     */
    LFHttpClient.ResponseCallback<String> httpCallback = new LFHttpClient.ResponseCallback<String>() {
        @Override
        public void onSuccess(String response) {
            // ButterKnife.unbind in onDestroy nulls the views, so a response arriving after the
            // screen is gone is dropped here.
            if (mMultiStateView == null) {
                return;
            }
            // The parsed rows are not returned to this callback; ParseJsonTask is given uiHandler
            // to deliver them.
            ParseJsonTask parseJsonTask = new ParseJsonTask(uiHandler);
            parseJsonTask.execute(response);
            if(blackList.size()<=0){
                mMultiStateView.setViewState(2);
            }
        }

        @Override
        public void onFailure(int errorCode, String exception) {
            if (mMultiStateView == null) {
                return;
            }
            // With offset 0 the failed request was a first load or refresh, so the pull indicator
            // stops and the error state with the reload button shows; otherwise only the load-more
            // footer stops and the rows already shown stay.
            if (0 == offset) {
                mAttentionListview.refreshComplete();
                // error state
                mMultiStateView.setViewState(1);
            } else {
                mAttentionListview.loadMoreComplete();
            }

        }
    };
    /**
     * Load-more requests since the last refresh; the refresh and reload handlers reset it to 0.
     */
    int offset = 0;

    final void loadFirstPage() {
        // Numeric view states used in this file: 3 while loading, 2 when empty, 1 on failure, 0 for content.
        mMultiStateView.setViewState(3);
        // loadFirstPage does not reset offset itself: callers set it to 0 first, and onCreate
        // relies on its initial 0.
        page = 1;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("pageNo", page);
        params.put("limit", pageSize);
        LFHttpClient.getInstance().request(BlackListActivity.this, ApiUrls.getInstance().blackListUrl, params.build(), httpCallback);

    }

    /**
     * Runs after every change to the list. It switches to the empty state when the adapter has no
     * rows, and to the content state otherwise.
     */
    final void refreshEmptyState() {
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            mMultiStateView.setViewState(2);
        } else {
            mMultiStateView.setViewState(0);
        }

    }

    /**
     * Replaces the list with the first page and passes setResultSize the row count of this page
     * only.
     */
    public void onRefreshSuccess(List<BlackList> result) {
        mAttentionListview.refreshComplete();
        blackList.clear();
        blackList.addAll(result);
        adapter.setItems(blackList);
        mAttentionListview.setResultSize(result.size());
        refreshEmptyState();
    }

    public void onMoreLoaded(List<BlackList> result) {
        mAttentionListview.loadMoreComplete();
        // Example: after a first page and one load-more of 20 rows each, blackList holds 40 and
        // setResultSize receives 20.
        blackList.addAll(result);
        adapter.setItems(blackList);
        mAttentionListview.setResultSize(result.size());
        refreshEmptyState();
    }

    private void initToolbar() {
        CommonToolBarLayout toolbar = (CommonToolBarLayout) this.findViewById(R.id.lf_actionbar_blacklist);

        toolbar.setLeftRightListener(new CommonToolBarLayout.LeftRightImageListener() {
            @Override
            public void leftImageOnClick() {
                finish();
            }

            @Override
            public void rightImageOnClick() {

            }
        });
    }

    /**
     * Created on the main thread with the no-argument constructor, so its messages run on the main
     * looper.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops handling once unbind has nulled the views.
            if (mAttentionListview == null) {
                return;
            }
            switch (msg.what) {
                case Consts.MSG_SHOW_TOAST:
                    CrazyTogetherApp.getInstance().showToast(msg.obj.toString());
                    break;
                case Consts.UI_REQUST_SUCCESS:
                    if (0 == offset) {
                        // msg.obj must hold a List<BlackList>; the cast is unchecked.
                        onRefreshSuccess((List<BlackList>) msg.obj);
                    } else {
                        onMoreLoaded((List<BlackList>) msg.obj);
                    }
                    break;
                case  Consts.DICANCEL_FOLLOW_SUCCESS:
                    // msg.arg1 must be a valid index into blackList, or remove throws
                    // IndexOutOfBoundsException; this path notifies the adapter but does not
                    // recheck the empty state.
                    int position = msg.arg1;
                    blackList.remove(position);
                    adapter.setItems(blackList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message so none reaches handleMessage after the screen is destroyed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        ButterKnife.unbind(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish so the exit plays the left-fade animations.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume for Umeng session timing.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
