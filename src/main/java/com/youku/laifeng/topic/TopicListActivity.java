/*
 * Shows a paged list of topics and hands the one the user taps back to the screen that opened it.
 * onCreate binds the views and starts loadTopics, which asks DynamicsMoreTopicLoader for page
 * pageNo. The loader's callbacks move to the UI thread, where handleTopicList fills or extends the
 * adapter and stores the next page number. Reaching the list bottom or the footer asking for more
 * runs loadTopics again, and isLoadingMore stops a second request from starting while one runs.
 * The error layout covers a failed or empty first load, and its retry button reloads.
 */
package com.youku.laifeng.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageTopicMore;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicitem.loader.DynamicsMoreTopicLoader;
import com.youku.laifeng.dynamicitem.listener.OnTopicItemClickListener;
import com.youku.laifeng.dynamicitem.model.DynamicsMoreTopicListModel;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.dynamicpage.listener.DycLoadStateListener;
import com.youku.laifeng.dynamicpage.widget.DycRecyclerView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.topic.adapter.TopicListAdapter;

/**
 * 全部话题列表页面
 */
public class TopicListActivity extends AppCompatActivity implements View.OnClickListener, OnTopicItemClickListener,
        DycLoadStateListener, DycRecyclerView.RecyclerScrollEventListener {

    private DycRecyclerView recyclerView;
    private TopicListAdapter adapter;

    private View errorLayout;
    private TextView errorText;
    private View retryButton;

    /**
     * Page to request next. It starts at 1, which handleTopicList treats as the first page, and is
     * replaced by the server's nextPageNo after each result that is shown.
     */
    private int pageNo = 1;
    private boolean hasNext;
    /**
     * True while a request started by scrolling or the footer is running. It is cleared on a
     * success that has data, on failure, and when there is no network.
     */
    private boolean isLoadingMore;

    private DynamicsMoreTopicLoader topicLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_topic_list_page);

        // All views are bound before loadTopics, because an offline first load touches the adapter
        // and error views straight away.
        initStatusBar();
        initTitleBar();
        initRecyclerView();
        initErrorViews();

        //首次进入页面加载话题列表数据
        loadTopics();
    }

    private void initStatusBar() {
        StatusBarUtils.setTranslucent(this, true, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
    }

    private void initTitleBar() {
        ((ImageView) findViewById(R.id.lf_topic_title_back_icon)).setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = (DycRecyclerView) findViewById(R.id.lf_topic_list_rcy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopicListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRecyclerScrollEventListener(this);
        adapter.setOnTopicItemClickListener(this);
    }

    private void initErrorViews() {
        errorLayout = findViewById(R.id.errorLayout);
        errorText = (TextView) findViewById(R.id.errorTv);
        retryButton = findViewById(R.id.errorBtn);
        retryButton.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread. For example, a first response with ten topics and nextPageNo 2
     * replaces the adapter data and sets pageNo to 2, so the next call appends page 2.
     */
    private void handleTopicList(DynamicsMoreTopicListModel model) {
        hasNext = model.hasNext;
        // A result with no topics still counts as content when topics are already shown. The empty
        // view appears only when both the result and the adapter are empty.
        if ((model.result != null && model.result.size() > 0) || adapter.getItemCount() > 0) {
            if (pageNo == 1) {
                adapter.setData(model.result);
                pageNo = model.nextPageNo;
            } else {
                adapter.addData(model.result);
                pageNo = model.nextPageNo;
            }

            // Footer state 17 is used when the server reports more pages, and 18 when it reports
            // none.
            if (hasNext) {
                adapter.setFooterState(17);
            } else {
                adapter.setFooterState(18);
            }

            if (isLoadingMore) {
                isLoadingMore = false;
            }
        } else {
            showEmptyView();
        }
    }

    private void showNetworkErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText("网络异常，尝试刷新一下吧");
        retryButton.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        errorText.setText("空空如也~");
    }

    private void loadTopics() {
        // When offline with nothing shown, the full-page error with retry appears. With topics
        // already shown, only a toast appears and the list stays visible.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            isLoadingMore = false;
            if (adapter.getItemCount() <= 0) {
                showNetworkErrorView();
            } else {
                ToastUtil.showCenterToast(this, "网络连接失败，请稍后重试");
            }
            return;
        }

        // One loader is created on the first call and reused for every page.
        if (topicLoader == null) {
            topicLoader = new DynamicsMoreTopicLoader();
        }

        topicLoader.load(pageNo, new DynamicsMoreTopicLoader.MoreTopicCallback() {
            @Override
            public void onSuccess(final DynamicsMoreTopicListModel model) {
                // The loader may answer off the main thread, so adapter and view changes are
                // posted with runOnUiThread.
                TopicListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleTopicList(model);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                TopicListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure keeps the existing topics and only sets footer state 19. The
                        // full-page error appears only when the list is empty.
                        isLoadingMore = false;
                        if (adapter.getItemCount() <= 0) {
                            showNetworkErrorView();
                        }
                        adapter.setFooterState(19);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lf_topic_title_back_icon) {
            finish();
        } else if (v.getId() == R.id.errorBtn) {
            // handleTopicList never hides the error layout, so it is hidden here before retrying.
            errorLayout.setVisibility(View.GONE);
            loadTopics();
        }
    }

    @Override
    public void onTopicItemClick(DynamicsTopicModel model) {
        //将选中的话题返回给调用方
        Intent intent = getIntent();
        // The launching intent is reused to carry topicId and topicName back with RESULT_OK.
        intent.putExtra("topicId", model.topicId);
        intent.putExtra("topicName", model.name);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onReachTop() {

    }

    @Override
    public void onReachBottom() {
        // Footer state 17 is set on every bottom event, but a load starts only when none is
        // running. hasNext is not checked here.
        adapter.setFooterState(17);
        if (!isLoadingMore) {
            isLoadingMore = true;
            loadTopics();
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrollPastHalf() {

    }

    @Override
    public void onRecyclerScrollState(int state) {

    }

    @Override
    public void updateFooterView(View footerView) {
        adapter.setFooterState(17);
        if (!isLoadingMore) {
            isLoadingMore = true;
            // The footer view is disabled before the request starts, and a second call while
            // loading only resets the footer state.
            footerView.setEnabled(false);
            loadTopics();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page-appear here and page-disappear in onPause report each visible span of this page to
        // the UT service.
        UTPageTopicMore utPage = UTPageTopicMore.getInstance();
        ServiceLocator.getService(IUTService.class).pageAppear(this, utPage);
    }

    @Override
    protected void onPause() {
        super.onPause();

        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }
}
