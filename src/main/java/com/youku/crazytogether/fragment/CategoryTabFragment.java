package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.l;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.adapter.CategoryAdapter;
import com.youku.crazytogether.adapter.ItemClickListener;
import com.youku.crazytogether.data.CategoryItem;
import com.youku.crazytogether.data.ContentItem;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the rooms of one category page by page. The category id is read from the "categoryId"
 * argument in initViews and loadPage.
 */
public class CategoryTabFragment extends Fragment implements ItemClickListener {

    Activity activity;

    boolean loaded = true;

    private View footerView;
    ProgressBar footerProgressBar;
    TextView footerText;

    ViewFlipper viewFlipper;

    private Button retryButton;

    private ListView listView;

    PullToRefreshListView pullRefreshListView;

    private final int msgFirstLoad = 0xa0;
    private final int msgLoadError = 0xa1;
    private final int msgRefresh = 0xa2;

    CategoryAdapter adapter;
    /**
     * One-based page counter. It is reset to 1 on the first visible load and in onDestroyView.
     */
    int pageNo = 1;
    int pendingCount = 0;

    List<CategoryItem> pageItems = new ArrayList<CategoryItem>();
    List<ContentItem> recommendItems = new ArrayList<ContentItem>();

    LinkedHashMap<String, ContentItem> itemMap = new LinkedHashMap<String, ContentItem>();

    /**
     * The Bundle must carry "categoryId". getArguments() is dereferenced without a null check when
     * the view is built and when a page is requested.
     */
    public static Fragment newInstance(Bundle arguments) {

        Fragment f = new CategoryTabFragment();
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the footer gets explicit list params: full width and 52dp
        // tall.
        footerView = inflater.inflate(R.layout.found_listview_footer, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(52.0F));
        footerView.setLayoutParams(lp);
        footerProgressBar = (ProgressBar) footerView
                .findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);

        View curView = inflater.inflate(R.layout.layout_category, container,
                false);

        return curView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

    }

    private void initViews(View rootView) {
        viewFlipper = (ViewFlipper) rootView
                .findViewById(R.id.viewflipper_recommend_wait);
        viewFlipper.setDisplayedChild(0);

        retryButton = (Button) viewFlipper.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(retryClickListener);

        pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.scrollcontainer);

        pullRefreshListView.getLoadingLayoutProxy()
                .setLastUpdatedLabel(DateUtils.getInstance().getUpdateTimeLabel(getArguments().getString("categoryId")));

        listView = pullRefreshListView.getRefreshableView();

        // Pauses image loading while the list scrolls or flings, and forwards scroll events to
        // scrollListener.
        pullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
                scrollListener));

        pullRefreshListView.setPullToRefreshOverScrollEnabled(false);

        // The footer is added before setAdapter because older platform versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);

        pullRefreshListView.setOnRefreshListener(refreshListener);

        // Only pulling down from the top of the list triggers refreshListener.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new CategoryAdapter(this, pageItems);

        listView.setAdapter(adapter);

    }

    private void loadPage(int pageNum) {
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.put("catagory", getArguments().getString("categoryId"))
                .put("pageNo", pageNum);
        LFHttpClient.getInstance().request(this.getActivity(),
                UrlConfig.getInstance().categoryListUrl, requestParams.build(), loadCallback);
    }

    /**
     * With no items (the list is empty, or null after onDestroy), loading restarts at page 1.
     * Otherwise a msgRefresh message is posted. This can run before onCreateView, so it must not
     * touch views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (pageItems == null || pageItems.size() == 0) {
                pageNo = 1;
                loadPage(pageNo);
            } else {
                messageHandler.sendEmptyMessage(msgRefresh);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private HttpCallback<String> loadCallback = new CategoryLoadCallback(this);

    private View.OnClickListener retryClickListener = new CategoryRetryClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new CategoryScrollListener(this);

    l<ListView> refreshListener = new CategoryRefreshListener(this);

    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread sends
     * them.
     */
    Handler messageHandler = new CategoryHandler(this, Looper.getMainLooper());

    @Override
    public void onItemClick(ContentItem item) {
        // Items without a room id are ignored.
        if (!DensityUtil.isEmpty(item.roomId)) {
            RoomLauncher.launch(getActivity(), item.roomId, -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Emptying the list and resetting the page makes the next visible hint reload from page 1.
        pageItems.clear();

        pageNo = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        pageItems.clear();
        // From here on pageItems is null. setUserVisibleHint's null check treats that as empty.
        pageItems = null;
        adapter = null;

    }
}
