/*
 * Shows a user's photo grid with paged loading. onViewCreated binds views, attaches a header and a
 * load-more footer, sets the adapter and listeners, and registers with EventBus; requestData posts
 * aid and lastLiveId to the dynamic-atlas URL, with PhotoListCallback handling the reply.
 * lastLiveId of -1 marks the first page: reloadFromStart resets it, and onLoadError uses it to
 * choose between a full-screen error state and a footer retry. Failures that come through
 * MainHandler with message 161 are routed to onLoadError.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.ugc.adapter.DynamicAtlasAdapter;
import com.youku.crazytogether.app.modules.ugc.event.ui.PaddingUpdateEvent;
import com.youku.crazytogether.app.modules.ugc.utils.GridScrollHelper;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.lang.ref.WeakReference;

public class DynamicAtlasFragmentNew extends BaseDynamicFragment {

    /**
     * Static with a WeakReference so queued messages do not keep the fragment alive; handleMessage
     * drops them once the fragment is collected.
     */
    static class MainHandler extends Handler {

        WeakReference<DynamicAtlasFragmentNew> fragment;

        public MainHandler(DynamicAtlasFragmentNew fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicAtlasFragmentNew xFragment = fragment.get();
            if (xFragment == null) {
                return;
            }
            // Only 161 is handled; arg1 carries the result code passed to onLoadError.
            switch (msg.what) {
                case 161: // 加载失败
                    xFragment.onLoadError(msg.arg1);
                    break;
            }
        }
    }

    /**
     * These four fields are filled by the ViewBinder and cleared in onDestroyView.
     */
    @Bind(R.id.id_stickynavlayout_innerscrollview)
    GridViewWithHeaderAndFooter gridView;

    @Bind(R.id.id_multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.buttonLoadEmpty)
    Button buttonLoadEmpty;

    @Bind(R.id.textLoadEmpty)
    TextView mtextLoadEmpty;

    private GridScrollHelper scrollHelper;

    private TextView networkStateText;

    private TextView errorDetailText;

    DynamicAtlasAdapter adapter;

    ViewSwitcher footerSwitcher;

    Button loadMoreButton;

    DynamicAtlasFragmentNew.MainHandler handler;

    int page = 0;

    /**
     * -1 means the next request starts from the beginning; any other value means a later page.
     */
    long lastLiveId = -1;

    boolean hasMore = true;

    /**
     * Set true when a request starts and false in onLoadError.
     */
    boolean loading;

    public static DynamicAtlasFragmentNew newInstance(Bundle args) {
        DynamicAtlasFragmentNew fragment = new DynamicAtlasFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.dynamicatlas_layout_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // aid comes from the arguments, defaulting to 0.
        long userId = getArguments().getLong("aid", 0);
        // Matching the current user's id switches the empty text to the own-profile prompt;
        // Integer.parseInt throws if the stored id is not a decimal int.
        if (userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
            mtextLoadEmpty.setText("空空如也，去发个照片动态吧~");
        }
        handler = new MainHandler(this);
        // Header and footer are attached before setAdapter is called.
        setupHeaderFooter();
        adapter = new DynamicAtlasAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        // PauseOnScrollListener pauses image loading during scroll and fling, both true here, and
        // forwards scroll events to scrollListener.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));

        networkStateText = (TextView) ButterKnife.findById(view, R.id.lf_tv_networkstate_userdo);
        errorDetailText = (TextView) ButterKnife.findById(view, R.id.lf_btn_networkstate_error_detail);
        Button retryButton = (Button) ButterKnife.findById(view, R.id.btn_retry);
        retryButton.setOnClickListener(retryListener);
        buttonLoadEmpty.setOnClickListener(new EmptyLoadClickListener(this));
        ViewUtils.applyClickEffect(new View[]{retryButton, buttonLoadEmpty});
        // Paired with the d(this) call in onDestroyView.
        EventBus.getDefault().a(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().d(this);
    }

    /**
     * 初始化gridview header，footer
     */
    private void setupHeaderFooter() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.dynamicatlas_gv_layout_header, gridView, false);
        View footerView = inflater.inflate(R.layout.dynamicatlas_gv_layout_footer, gridView, false);
        footerSwitcher = (ViewSwitcher) footerView.findViewById(R.id.viewSwitcher_id);
        loadMoreButton = (Button) footerSwitcher.findViewById(R.id.btnLoadMore_id);
        loadMoreButton.setOnClickListener(loadMoreListener);
        // Starts on the first child; onLoadError flips to child 1 when a later page fails.
        footerSwitcher.setDisplayedChild(0);
        //设置header,footer
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewUtils.dpToPx(10));
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewUtils.dpToPx(52));
        headerView.setLayoutParams(headerParams);
        footerView.setLayoutParams(footerParams);
        gridView.a(headerView);
        gridView.b(footerView);
        gridView.setClipChildren(true);
        // Bottom padding of 150 dp plus 50 dp, 200 dp in total; a PaddingUpdateEvent later cuts it
        // to 45 dp.
        gridView.setPadding(0, 0, 0, ViewUtils.dpToPx(150) + ViewUtils.dpToPx(50));
    }

    /**
     * EventBus delivers this on the main thread, so the grid can be touched directly.
     */
    public void onEventMainThread(PaddingUpdateEvent event) {
        gridView.setClipChildren(true);
        gridView.setPadding(0, 0, 0, ViewUtils.dpToPx(0 + 45));
    }

    /**
     * Resetting lastLiveId to -1 makes the request fetch the first page and makes a failure show
     * the full-screen error.
     */
    public void reloadFromStart() {
        multiStateView.setViewState(3);
        lastLiveId = -1;
        requestData();
    }

    @Override
    public void onLoadStart() {
        if (gridView != null) {
            // Created lazily once and reused on every later load start.
            if (scrollHelper == null) {
                scrollHelper = new GridScrollHelper(gridView);
            }
            scrollHelper.apply();
        }
    }

    @Override
    public void resetScroll() {
        super.resetScroll();
        if (gridView != null) {
            gridView.setSelection(0);
        }
    }

    final void requestData() {
        loading = true;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("aid", getArguments().getLong("aid", 0));
        // lid is -1 on the first page, otherwise the last id loaded.
        params.put("lid", lastLiveId);
        LFHttpClient.getInstance().request(context, ApiUrls.getInstance().dynamicAtlasUrl, params.build(), responseCallback);
    }


    //网络交互接口回调
    private LFHttpClient.ResponseCallback<String> responseCallback = new PhotoListCallback(this);

    @Override
    public void onRefresh() {
        // requestData sets loading again through reloadFromStart.
        loading = true;
        reloadFromStart();
    }


    //加载失败
    public void onLoadError(int result) {
        loading = false;
        // A first-page failure replaces the grid with the error state.
        if (lastLiveId == -1) {
            multiStateView.setViewState(1);
            com.youku.laifeng.sword.utils.NetworkStateUtils.updateNetworkState(context, networkStateText);
            // For 401, 403, 404 and 500 to 503 the code is formatted into load_error_msg, so a 404
            // shows that number; any other result gets the generic error detail.
            switch (result) {
                case 404:
                case 401:
                case 403:
                case 500:
                case 501:
                case 502:
                case 503:
                    com.youku.laifeng.sword.utils.NetworkStateUtils.updateErrorDetail(errorDetailText, false);
                    errorDetailText.setText(String.format(getResources().getString(R.string.load_error_msg), result));
                    break;
                default:
                    com.youku.laifeng.sword.utils.NetworkStateUtils.updateErrorDetail(errorDetailText, true);
                    break;
            }
        } else {
            // A later-page failure keeps the loaded content and turns the footer button into a
            // retry showing load_error.
            multiStateView.setViewState(0);
            footerSwitcher.setDisplayedChild(1);
            loadMoreButton.setText(getResources().getString(R.string.load_error));
        }
    }

    //-----------------view 事件监听---------------------------//
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Listener fields are built with this fragment at construction, so they exist before
     * onViewCreated wires them to views.
     */
    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

    private View.OnClickListener loadMoreListener = new LoadMoreClickListener(this);

    private View.OnClickListener retryListener = new RetryClickListener2(this);

}
