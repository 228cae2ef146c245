/*
 * Shows one category's live rooms as a paged pull-to-refresh list with two rooms per row. Becoming
 * visible, pulling down, pressing retry or a msgRefresh message each ask for page 1, and scrolling
 * to the end asks for pageNo + 1 while loaded is true. Each reply goes to a CategoryLoadCallback
 * that carries its page number and is dropped unless that number equals pageNo. A kept reply is
 * merged into itemMap and recommendItems, pageItems is rebuilt, and messages go to
 * CategoryHandler. CategoryHandler then switches the flipper between waiting, list and retry
 * views, or sets the footer's state.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.adapter.CategoryTabAdapter;
import com.youku.crazytogether.data.CategoryTabItem;
import com.youku.crazytogether.data.CategoryTabViewItem;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CategoryTabFragment extends Fragment implements CategoryTabAdapter.OnItemClickListener {

    Activity activity;

    /**
     * True when another page may be asked for. The scroll listener clears it before it asks. A
     * successful reply sets it to true only if that page had rooms. A failure with rows already
     * shown sets it to true again.
     */
    boolean loaded = true;

    /**
     * Inflated in onCreateView and attached to the list in initViews. Its progress bar and text
     * show loading, the end of the list, or a failed page.
     */
    private View footerView;
    ProgressBar footerProgressBar;
    TextView footerText;

    /**
     * Child 0 shows at start and on retry, child 1 once a page has arrived, and child 2 when a
     * load fails with no rows shown.
     */
    ViewFlipper viewFlipper;

    private Button retryButton;

    private ListView listView;

    PullToRefreshListView pullRefreshListView;

    /**
     * Compared against msg.what in CategoryHandler. Only their being distinct matters.
     */
    private final int msgFirstLoad = 0xa0;
    private final int msgLoadError = 0xa1;
    private final int msgRefresh = 0xa2;

    CategoryTabAdapter adapter;
    /**
     * The page being asked for or last loaded, starting at 1. Callbacks compare their own page to
     * it. For example, at page 3 a pull-down sets it to 1, and a late page-3 reply then sees 3 !=
     * 1 and changes nothing.
     */
    int pageNo = 1;
    int pendingCount = 0;

    /**
     * Rows handed to the adapter, rebuilt from recommendItems by buildRows. They are cleared when
     * the view is destroyed and the list is set to null in onDestroy.
     */
    List<CategoryTabViewItem> pageItems = new ArrayList<CategoryTabViewItem>();
    /**
     * Rooms in the order they arrived, each room id appearing once.
     */
    List<CategoryTabItem> recommendItems = new ArrayList<CategoryTabItem>();

    /**
     * Maps room id to item so a room repeated on a later page is skipped. It is cleared together
     * with recommendItems when page 1 arrives.
     */
    LinkedHashMap<String, CategoryTabItem> itemMap = new LinkedHashMap<String, CategoryTabItem>();

    /**
     * The arguments must hold a "categoryId" string. initViews, loadPage and onSuccess all read
     * it.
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
        // Inflated without a parent and given AbsListView params 52 dp tall, so the ListView can
        // lay it out as a footer row.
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

        // The footer is added before setAdapter below, an order that ListView on older platform
        // versions requires.
        pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.scrollcontainer);

        // The label is read under the categoryId key, the same key onSuccess saves to after each
        // successful load.
        pullRefreshListView.getLoadingLayoutProxy()
                .setLastUpdatedLabel(DateUtils.getInstance().getUpdateTimeLabel(getArguments().getString("categoryId")));

        listView = pullRefreshListView.getRefreshableView();

        // Image loading pauses while the list scrolls or flings (the two true flags). Scroll
        // events are passed on to scrollListener, which drives paging.
        pullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
                scrollListener));

        pullRefreshListView.setPullToRefreshOverScrollEnabled(false);

        listView.addFooterView(footerView);

        pullRefreshListView.setOnRefreshListener(refreshListener);

        // Only pull-down refresh is enabled. Further pages come from the scroll listener, not from
        // a pull-up.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new CategoryTabAdapter(this, pageItems);

        listView.setAdapter(adapter);

    }

    /**
     * Sends a GET with "catagory" set to the categoryId and "pageNo" set to pageNum. The callback
     * keeps pageNum so stale replies can be recognised. This method changes no state, so callers
     * set pageNo first.
     */
    private void loadPage(int pageNum) {
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.put("catagory", getArguments().getString("categoryId"))
                .put("pageNo", pageNum);
        LFHttpClient.getInstance().getAsync(this.getActivity(),
                RestAPI.getInstance().LF_HOME_TAB1_CATEGORY, requestParams.build(), new CategoryLoadCallback(this, pageNum));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // With no rows yet, this asks for page 1 directly. Otherwise msgRefresh makes the handler
        // reset pageNo and reload page 1 as well.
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

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new CategoryRefreshListener(this);

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread sends
     * the message.
     */
    Handler messageHandler = new CategoryHandler(this, Looper.getMainLooper());

    @Override
    public void onClick(CategoryTabItem item) {
        // Rooms with an empty id are ignored, as judged by DensityUtil.isEmpty.
        if (!DensityUtil.isEmpty(item.mRoomId)) {
            RoomLauncher.launch(getActivity(), item.mRoomId, -1);
        }
    }

    /**
     * Clears the rows and resets pageNo but keeps recommendItems and itemMap. The page-1 reload on
     * the next visible call replaces them. Replies for later pages still in flight no longer match
     * pageNo.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        pageItems.clear();

        pageNo = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With adapter set to null, a late onSuccess returns at once. The scroll listener checks
        // pageItems for null.
        pageItems.clear();
        pageItems = null;
        adapter = null;

    }

    /** Lays the rooms out two to a row for the adapter. */
    private void buildRows() {
        pageItems.clear();
        // Steps by two, leaving the last row's second slot null on an odd count. For example, 5
        // rooms give rows (0,1), (2,3), (4,null). The middle argument is always null.
        for (int i = 0; i < recommendItems.size(); i += 2) {
            pageItems.add(new CategoryTabViewItem(CategoryTabAdapter.TYPE_TWO, recommendItems.get(i), null,
                    i + 1 < recommendItems.size() ? recommendItems.get(i + 1) : null));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The progress bar is visible only while a page is loading. The text comes from the string
     * resource given.
     */
    private void showFooter(boolean loading, int textId) {
        footerProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        footerText.setText(textId);
    }

    /*
     * The page's request, retry, scroll, refresh and message listeners, in no file; written from the calls above: a
     * page is the data array of the category anchors' answer, its rooms kept once each by room id (rid) in order;
     * the first page replaces them, an empty page ends the list, a failed first page shows the retry view.
     */
    static class CategoryLoadCallback extends HttpCallback<String> {
        private final CategoryTabFragment fragment;
        private final int page;

        CategoryLoadCallback(CategoryTabFragment fragment) {
            this(fragment, 0);
        }

        CategoryLoadCallback(CategoryTabFragment fragment, int page) {
            this.fragment = fragment;
            this.page = page;
        }

        @Override
        public void onSuccess(String response) {
            CategoryTabFragment f = fragment;
            // The reply is dropped if the fragment is destroyed (adapter null), its view is gone,
            // or the reply is for a page other than pageNo.
            if (f.adapter == null || f.getView() == null || page != f.pageNo) {
                return;
            }
            // Parses the whole body as an array. A null result makes the loop do nothing and
            // counts as an empty page in the loaded test below.
            JSONArray anchors = JSON.parseArray(response);
            // Page 1 replaces the earlier rooms; later pages add to them.
            if (f.pageNo == 1) {
                f.itemMap.clear();
                f.recommendItems.clear();
            }
            for (int i = 0; anchors != null && i < anchors.size(); i++) {
                JSONObject o = anchors.getJSONObject(i);
                CategoryTabItem item = new CategoryTabItem();
                item.mRoomId = o.getString("rid");
                item.mNickName = o.getString("nn");
                item.mCoverLink = o.getString("cl");
                item.mSmallCoverLink = o.getString("scl");
                // Numbers and booleans are stored as strings. Missing keys become 0 or false
                // through fastjson's getIntValue and getBooleanValue.
                item.mOnlineNum = String.valueOf(o.getIntValue("online"));
                item.mType = String.valueOf(o.getIntValue("type"));
                item.mShowing = String.valueOf(o.getBooleanValue("showing"));
                // The first occurrence of a room id wins. A room that page 2 repeats from page 1
                // is skipped.
                if (!f.itemMap.containsKey(item.mRoomId)) {
                    f.itemMap.put(item.mRoomId, item);
                    f.recommendItems.add(item);
                }
            }
            f.buildRows();
            DateUtils.getInstance().saveUpdateTime(f.getArguments().getString("categoryId"));
            f.pullRefreshListView.onRefreshComplete();
            // An empty page ends paging. For example, if page 4 returns [], loaded becomes false,
            // the footer shows found_footer_final, and the scroll listener stops asking for pages.
            f.loaded = anchors != null && anchors.size() > 0;
            f.showFooter(false, f.loaded ? R.string.found_footer_progress : R.string.found_footer_final);
            // Sent after every success. Once the list is showing, showing child 1 again changes
            // nothing.
            f.messageHandler.sendEmptyMessage(f.msgFirstLoad);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Failures for a page that is no longer current are ignored.
            if (page == fragment.pageNo) {
                fragment.messageHandler.sendEmptyMessage(fragment.msgLoadError);
            }
        }
    }

    static class CategoryRetryClickListener implements View.OnClickListener {
        private final CategoryTabFragment fragment;

        CategoryRetryClickListener(CategoryTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Shows the waiting view again and restarts from page 1.
            fragment.viewFlipper.setDisplayedChild(0);
            fragment.pageNo = 1;
            fragment.loadPage(fragment.pageNo);
        }
    }

    /** At the list's end, with more pages to come and none asked, asks the next page. */
    static class CategoryScrollListener implements AbsListView.OnScrollListener {
        private final CategoryTabFragment fragment;

        CategoryScrollListener(CategoryTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            CategoryTabFragment f = fragment;
            // Fires when the last item, counting the footer, is visible. For example, with 10 rows
            // plus the footer the total is 11, and first 6 plus 5 visible gives 11 >= 11. Clearing
            // loaded first stops the repeated onScroll calls from sending more requests before the
            // reply arrives.
            if (f.loaded && f.pageItems != null && f.pageItems.size() > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                f.loaded = false;
                f.showFooter(true, R.string.found_footer_progress);
                f.pageNo++;
                f.loadPage(f.pageNo);
            }
        }
    }

    static class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final CategoryTabFragment fragment;

        CategoryRefreshListener(CategoryTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Because pageNo resets to 1, replies for higher pages are dropped when they arrive.
            fragment.pageNo = 1;
            fragment.loadPage(fragment.pageNo);
        }
    }

    /** msgFirstLoad shows the list, msgLoadError the retry view (or, with rooms shown, the failed footer), msgRefresh asks the first page again. */
    static class CategoryHandler extends Handler {
        private final CategoryTabFragment fragment;

        CategoryHandler(CategoryTabFragment fragment, Looper looper) {
            super(looper);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            CategoryTabFragment f = fragment;
            // Messages that arrive after the view is destroyed are ignored, since the fields would
            // point at old views.
            if (f.getView() == null) {
                return;
            }
            if (msg.what == f.msgFirstLoad) {
                f.viewFlipper.setDisplayedChild(1);
            } else if (msg.what == f.msgLoadError) {
                // Ends the pull-down spinner in both branches.
                f.pullRefreshListView.onRefreshComplete();
                if (f.pageItems.isEmpty()) {
                    f.viewFlipper.setDisplayedChild(2);
                } else {
                    // A failed next page steps pageNo back so the next scroll to the end asks for
                    // the same page again. For example, a failed page 3 sets pageNo to 2, and the
                    // next request is for page 3. Setting loaded re-enables that request.
                    if (f.pageNo > 1) {
                        f.pageNo--;
                    }
                    f.showFooter(false, R.string.found_footer_faile);
                    f.loaded = true;
                }
            } else if (msg.what == f.msgRefresh) {
                f.pageNo = 1;
                f.loadPage(f.pageNo);
            }
        }
    }
}
