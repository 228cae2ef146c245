/*
 * Shows a node list in a two-column staggered grid, fed by the shared page repository, with
 * pull-to-refresh and load-more. onViewCreated binds the pull-to-refresh layout, builds the
 * adapter and scroll listener, then optionally a preview controller; the first time the fragment
 * becomes visible, it requests the page. Every repository call made here reports to pageListener,
 * which fills or extends the adapter, restyles the page through setupView when a title model
 * arrives, and clears the isRefreshing, isRequesting and isLoadingMore flags that gate later
 * requests. setupView switches between a snapping, paged feature layout and a decorated grid.
 */
package com.youku.laifeng.nodekits.generic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.model.GenericNodeModel;
import com.youku.laifeng.nodekits.model.PageInfoModel;
import com.youku.laifeng.nodekits.preview.PreviewController;
import com.youku.laifeng.nodekits.preview.PreviewControllerImpl;
import com.youku.laifeng.nodekits.usecase.model.RequestResult;
import com.youku.laifeng.nodekits.usecase.model.RequestState;
import com.youku.laifeng.nodekits.usecase.callback.RequestCallback;
import com.youku.laifeng.nodekits.widget.GenericPullToRefreshRecyclerView;
import com.youku.laifeng.nodekits.listener.RefreshAndLoadMoreListener;
import com.youku.laifeng.nodekits.runtime.NodeKitsRuntime;
import com.youku.laifeng.nodekits.config.NodeKitsConfig;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.nodekits.util.LogUtil;

/**
 * 展示节点列表的Fragment，支持下拉刷新和加载更多
 */
public class GenericFragment extends GenericBaseFragment implements RefreshAndLoadMoreListener {
    /**
     * Hook checked at the top of most methods: when AndroidInstantRuntime.support accepts a
     * method's key, the call is handed to ipc$dispatch with the receiver and arguments, and the
     * method body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The new fragment starts with an empty areaCode; setAreaCode can change it at any time,
     * because every repository call reads the field when it is made.
     */
    public static GenericFragment newInstance() {
        if (AndroidInstantRuntime.support($ipChange, "17247")) {
            return (GenericFragment) $ipChange.ipc$dispatch("17247", new Object[0]);
        }
        return new GenericFragment();
    }

    /**
     * Region sent with every page, refresh and load-more request; empty until setAreaCode is
     * called.
     */
    protected String areaCode = "";
    protected GenericPullToRefreshRecyclerView refreshLayout;
    private TRecyclerView recyclerView;
    private GenericAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Null when preview is disabled, for a CITY node before the location permission prompt was
     * shown, after setupView styles a feature page, and after onDestroyView; every use checks for
     * null first.
     */
    private PreviewController previewController;

    /**
     * Position of the last snapped item, compared on idle scroll so onSnapPositionChanged fires
     * only on a change; it starts at 0, so a first snap onto item 0 is not reported.
     */
    private int currentPosition;
    private PagerSnapHelper snapHelper;
    private GenericItemDecoration itemDecoration;
    private View topShadowView;

    //是否正在刷新
    protected boolean isRefreshing = false;
    //是否正在加载更多
    protected boolean isLoadingMore = false;
    //是否发送过请求
    protected boolean hasRequested = false;
    //是否正在请求
    protected boolean isRequesting = false;

    /**
     * Receives the results of the initial, quiet, refresh and load-more requests this fragment
     * sends to the repository.
     */
    protected final RequestCallback pageListener = new RequestCallback() {
        @Override
        public void onPageResult(RequestResult result) {
            if (AndroidInstantRuntime.support($ipChange, "17421")) {
                $ipChange.ipc$dispatch("17421", new Object[]{this, result});
                return;
            }
            // On success, the list is replaced and scrolled back to the top; a title model, when
            // present, also restyles the page through setupView.
            if (result.state == RequestState.SUCCESS) {
                if (result.pageInfo != null && adapter != null) {
                    adapter.setNodeModels(result.pageInfo.getNodeModelList());

                    if (result.pageInfo.getTitleModel() != null) {
                        applyPageModel(result.pageInfo.getTitleModel(), mTopMargin);
                        setupView();
                    }
                }

                // Runs even when pageInfo is null, so a success without data still shows the
                // content view with whatever nodes the adapter already held.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    showContentView();
                }
            } else {
                // On any other state, a result that still carries nodes is shown as content; only
                // a result with no nodes leads to the error or empty view.
                if (result.pageInfo != null && result.pageInfo.getNodeModelList() != null && !result.pageInfo.getNodeModelList().isEmpty()) {
                    if (adapter != null) {
                        adapter.setNodeModels(result.pageInfo.getNodeModelList());

                        if (result.pageInfo.getTitleModel() != null) {
                            applyPageModel(result.pageInfo.getTitleModel(), mTopMargin);
                            setupView();
                        }

                        showContentView();
                    }
                } else {
                    handleRequestState(result.state);
                }
            }

            // Ends the pull indicator whatever the outcome, and clearing the flag lets
            // onPageStarted resume the preview again.
            if (isRefreshing) {
                if (refreshLayout != null) {
                    refreshLayout.refreshFinished();
                }
                isRefreshing = false;
            }

            // Cleared for every result, so onFragmentVisibleChange may re-request when the
            // repository still holds no nodes.
            isRequesting = false;
        }

        @Override
        public void onLoadMoreResult(RequestResult result) {
            if (AndroidInstantRuntime.support($ipChange, "17427")) {
                $ipChange.ipc$dispatch("17427", new Object[]{this, result});
                return;
            }
            // Only a successful result with a node list is appended; failures add nothing but
            // still end the load-more state below.
            if (result.state == RequestState.SUCCESS) {
                if (result.pageInfo != null && result.pageInfo.getNodeModelList() != null) {
                    adapter.addNodeModels(result.pageInfo.getNodeModelList());
                }
            }

            refreshLayout.loadMoreFinished();

            // Resetting the flag lets the next onLoadMore from the adapter or the refresh layout
            // send another request.
            isLoadingMore = false;
        }
    };

    public void setAreaCode(final String areaCode) {
        if (AndroidInstantRuntime.support($ipChange, "17252")) {
            $ipChange.ipc$dispatch("17252", new Object[]{this, areaCode});
            return;
        }
        this.areaCode = areaCode;
    }

    @Override
    public int getLayoutId() {
        if (AndroidInstantRuntime.support($ipChange, "17259")) {
            return (int) $ipChange.ipc$dispatch("17259", new Object[]{this});
        }
        return R.layout.lf_nodkit_generic_fragment;
    }

    @Override
    public void onRetryLoad() {
        if (AndroidInstantRuntime.support($ipChange, "17264")) {
            $ipChange.ipc$dispatch("17264", new Object[]{this});
            return;
        }
        // Retry reuses the first-request path, so the loading view comes back and hasRequested and
        // isRequesting are set again.
        requestPageData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "17269")) {
            $ipChange.ipc$dispatch("17269", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The order follows the dependencies: the recycler view is taken from refreshLayout, and
        // the preview attaches to refreshLayout and reads the adapter.
        bindViews();
        initRecyclerView();
        initPreview();
    }

    @Override
    public void onDestroyView() {
        // The preview is rebuilt by initPreview when the view is created again.
        if (previewController != null) {
            previewController.release();
            previewController = null;
        }
        super.onDestroyView();
    }

    private void bindViews() {
        if (AndroidInstantRuntime.support($ipChange, "17275")) {
            $ipChange.ipc$dispatch("17275", new Object[]{this});
            return;
        }
        topShadowView = mRootView.findViewById(R.id.lf_generic_page_top_shadow);
        refreshLayout = (GenericPullToRefreshRecyclerView) mRootView.findViewById(R.id.lf_generic_refresh_recyclerview_layout);
        // Pull and load-more gestures from the layout arrive in onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshAndLoadMoreListener(this);
    }

    private void initRecyclerView() {
        if (AndroidInstantRuntime.support($ipChange, "17281")) {
            $ipChange.ipc$dispatch("17281", new Object[]{this});
            return;
        }
        recyclerView = refreshLayout.getRecyclerView();
        // Two vertical columns; the snap helper later uses this same layoutManager to map the
        // snapped view to its position.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter shares the base class's pageController with the scroll listener added below.
        adapter = new GenericAdapter(getContext(), pageController);
        adapter.setOnLoadMoreListener(new GenericAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (AndroidInstantRuntime.support($ipChange, "17350")) {
                    $ipChange.ipc$dispatch("17350", new Object[]{this});
                    return;
                }
                // Skipped while a load-more is in flight; onLoadMore checks the same flag again.
                if (!isLoadingMore) {
                    GenericFragment.this.onLoadMore();
                }
            }
        });
        // Stable ids let RecyclerView keep item views across setNodeModels and addNodeModels; this
        // must come before setAdapter, since RecyclerView rejects the change once the adapter has
        // observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (AndroidInstantRuntime.support($ipChange, "17453")) {
                    $ipChange.ipc$dispatch("17453", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                if (pageController != null) {
                    pageController.onScrollStateChanged(recyclerView, newState);
                }

                // On idle, the snapped position is reported once per change: settling from item 0
                // onto item 1 reports 1, and settling on 1 again reports nothing. snapHelper
                // exists only after setupView ran for a feature page, so other pages skip this.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (snapHelper != null && layoutManager != null) {
                        View snapView = snapHelper.findSnapView(layoutManager);
                        if (snapView != null) {
                            int pos = layoutManager.getPosition(snapView);
                            if (currentPosition != pos) {
                                currentPosition = pos;
                                pageController.onSnapPositionChanged(currentPosition);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AndroidInstantRuntime.support($ipChange, "17460")) {
                    $ipChange.ipc$dispatch("17460", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);

                if (pageController != null) {
                    pageController.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    private void initPreview() {
        if (AndroidInstantRuntime.support($ipChange, "17290")) {
            $ipChange.ipc$dispatch("17290", new Object[]{this});
            return;
        }
        // The preview is built only when the global config enables it.
        if (!NodeKitsConfig.getInstance().isPreviewEnabled()) {
            return;
        }

        // A node key containing CITY waits until the stored hasShowedLocationPermission flag
        // (default false) is set; until then this view gets no preview controller.
        boolean hasShowedLocationPermission = AppStateHolder.getInstance().getBoolean("hasShowedLocationPermission", false);
        if (!TextUtils.isEmpty(nodeKey) && nodeKey.contains("CITY") && !hasShowedLocationPermission) {
            return;
        }

        previewController = new PreviewControllerImpl(getContext(), nodeKey).build();
        // The provider reads the adapter field on each call, so it resolves positions against the
        // current node list.
        previewController.attach(refreshLayout, new PreviewController.NodeProvider() {
            @Override
            public GenericNodeModel getNodeModel(int pos) {
                if (AndroidInstantRuntime.support($ipChange, "17401")) {
                    return (GenericNodeModel) $ipChange.ipc$dispatch("17401", new Object[]{this, pos});
                }
                return adapter.getNodeModel(pos);
            }
        });
    }

    private void setupView() {
        if (AndroidInstantRuntime.support($ipChange, "17293")) {
            $ipChange.ipc$dispatch("17293", new Object[]{this});
            return;
        }
        updateTopLayout();

        LogUtil.logi("TestLife", nodeKey + " - setupView");

        startPage();

        // The feature page gets one-item snapping and no preview; other pages get item spacing.
        // Each helper is created once behind a null check, because setupView runs again for every
        // result that carries a title model.
        if (isFeaturePage()) {
            //精选页添加滑屏吸附效果，并释放预览
            if (snapHelper == null) {
                snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);
                recyclerView.setNestedScrollingEnabled(false);
            }

            // Once released here the field stays null, so later visibility changes, page starts
            // and refreshes do nothing for the preview.
            if (previewController != null) {
                previewController.release();
                previewController = null;
            }
        } else {
            if (itemDecoration == null) {
                itemDecoration = new GenericItemDecoration();
                recyclerView.addItemDecoration(itemDecoration);
            }
        }

        //非精选页显示刷新Tip，内容随下拉移动
        refreshLayout.setRefreshTipStyle(!isFeaturePage());
        refreshLayout.setTargetScrollWithLayout(!isFeaturePage());

        // The feature page floats the refresh layout by mTopMargin and shows the top shadow; other
        // pages hide the shadow.
        refreshLayout.configureFloatStyle(isFeaturePage(), mTopMargin);
        topShadowView.setVisibility(isFeaturePage() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageStarted() {
        if (AndroidInstantRuntime.support($ipChange, "17299")) {
            $ipChange.ipc$dispatch("17299", new Object[]{this});
            return;
        }
        super.onPageStarted();

        // No preview resume while a refresh is running; onRefresh has already passed the refresh
        // on to the controller.
        if (isRefreshing) {
            return;
        }

        if (mRootView == null) {
            return;
        }

        // Posted to the root view's queue, so the resume runs after pending layout, and the null
        // check sees the controller as it is then, after a possible release by setupView.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "17358")) {
                    $ipChange.ipc$dispatch("17358", new Object[]{this});
                    return;
                }
                if (previewController == null) {
                    return;
                }
                previewController.onResume();
            }
        });
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "17303")) {
            $ipChange.ipc$dispatch("17303", new Object[]{this, visible});
            return;
        }
        super.onFragmentVisibleChange(visible);

        // The first visible moment sends the request; later ones re-request only when no request
        // is in flight and the repository holds no nodes for nodeKey, as after a failed first
        // load.
        if (visible) {
            if (!hasRequested) {
                requestPageData();
            } else {
                if (!isRequesting) {
                    PageInfoModel pageInfo = NodeKitsRuntime.getInstance().pageRepository.getPageInfo(this.nodeKey);
                    if (pageInfo == null || pageInfo.getNodeModelList() == null || pageInfo.getNodeModelList().isEmpty()) {
                        requestPageData();
                    }
                }
            }
        }

        // The preview follows visibility: it resumes when the fragment is shown and pauses when it
        // is hidden.
        if(previewController == null){
            return;
        }

        if (visible) {
            previewController.onResume();
        } else {
            previewController.onPause();
        }
    }

    @Override
    public void onRefresh() {
        if (AndroidInstantRuntime.support($ipChange, "17311")) {
            $ipChange.ipc$dispatch("17311", new Object[]{this});
            return;
        }

        // Set before the request so onPageStarted skips the preview resume until onPageResult
        // clears it. Unlike requestPageData, no loading view is shown and isRequesting is left
        // unchanged; the pull indicator is the only progress shown.
        isRefreshing = true;

        if (pageController != null) {
            pageController.onRefreshStarted();
        }

        NodeKitsRuntime.getInstance().pageRepository.refreshPage(nodeKey, areaCode, pageListener);

        if (previewController == null) {
            return;
        }

        previewController.onRefresh();
    }

    @Override
    public void onLoadMore() {
        if (AndroidInstantRuntime.support($ipChange, "17318")) {
            $ipChange.ipc$dispatch("17318", new Object[]{this});
            return;
        }
        // Stops overlapping load-more requests; the flag is cleared only in onLoadMoreResult.
        if (isLoadingMore) {
            return;
        }

        isLoadingMore = true;

        NodeKitsRuntime.getInstance().pageRepository.loadMore(nodeKey, areaCode, pageListener);
    }

    public void loadPageDataQuietly() {
        // The same request as requestPageData, but with the last flag true, no loading view, and
        // hasRequested and isRequesting left untouched; results still reach pageListener.
        NodeKitsRuntime.getInstance().pageRepository.requestPage(nodeKey, areaCode, null, pageListener, false, false, true);
    }

    protected void requestPageData() {
        if (AndroidInstantRuntime.support($ipChange, "17320")) {
            $ipChange.ipc$dispatch("17320", new Object[]{this});
            return;
        }

        // The loading view stays until pageListener replaces it with the content, error or empty
        // view.
        showLoadingView();

        NodeKitsRuntime.getInstance().pageRepository.requestPage(nodeKey, areaCode, null, pageListener, false, false, false);

        // hasRequested stops onFragmentVisibleChange from repeating the first request;
        // isRequesting blocks its repository re-check until onPageResult clears it.
        hasRequested = true;
        isRequesting = true;
    }

    private void handleRequestState(RequestState requestState) {
        if (AndroidInstantRuntime.support($ipChange, "17325")) {
            $ipChange.ipc$dispatch("17325", new Object[]{this, requestState});
            return;
        }
        // Any state other than FAIL or EMPTY leaves the current view as it is, so the loading view
        // stays up.
        if (requestState == RequestState.FAIL) {
            showErrorView();
        } else if (requestState == RequestState.EMPTY) {
            showEmptyView();
        }
    }
}
