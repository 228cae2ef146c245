/*
 * Shows the logged-in user's contribution top list as one scrolling tab under a header that a
 * holding page shares with other tabs. onCreateView builds the list with a spacer header and
 * footer, and it loads right away if the tab is visible; otherwise setUserVisibleHint starts the
 * load later. loadContent puts a single loading row in the adapter and sends an asynchronous
 * request. LoadCallback parses the answer and posts it to MainThreadHandler, which replaces the
 * rows with the contributors or with one empty or failed row. The list's scroll events go on to
 * the holder, tagged with this tab's position, and a layout listener keeps the footer tall enough
 * for scrolling.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.crazytogether.app.modules.lobby.widgets.UserFragmentListView;
import com.youku.crazytogether.app.modules.user.RoundFaceImage;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.SelfData;
import com.youku.laifeng.libcuteroom.model.data.bean.ContributionTopList;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll events are passed on through scrollListener, which this class uses but does not declare,
 * so it comes from the holder fragment and may be null until the holder sets it.
 */
public class SelfContributionTopListFragment extends ScrollTabHolderFragment implements
        AbsListView.OnScrollListener {
    /**
     * The tab index, read from the arguments in onCreate and sent with every scroll event so the
     * holder can tell which tab scrolled.
     */
    private int position;
    /**
     * Static, so newInstance sets it for the whole class, and every instance reads the value last
     * passed to newInstance when its view is created.
     */
    private static int headerHeight = 0;
    private static int defaultHeight = 0;
    UserFragmentListView listView;
    TopListAdapter adapter;
    private View headerView;
    private View footerView;

    private LayoutInflater layoutInflater;
    private View fragmentHeaderView;


    int headerOffset = 0;

    /**
     * Kept so onDestroyView can remove the same instance it added; it is set to null afterwards,
     * so a second onDestroyView does nothing.
     */
    private GlobalLayoutListener globalLayoutListener;

    public SelfContributionTopListFragment() {
    }

    /**
     * The position goes into the arguments bundle so it survives when the fragment is recreated.
     * headerHeight goes only into the static field.
     */
    public static SelfContributionTopListFragment newInstance(int position, int headerHeight, int footerHeight) {
        SelfContributionTopListFragment.headerHeight = headerHeight;
        SelfContributionTopListFragment fragment = new SelfContributionTopListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes effect only if it is called before onCreateView, which hands this field to the list;
     * after that, resetHeaderView reaches the list directly.
     */
    public void setFragmentHeaderView(View v) {
        this.fragmentHeaderView = v;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment being built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.self_fragment_contribution_top_list, container, false);

        listView = (UserFragmentListView) rootView.findViewById(R.id.contribution_top_list_view);
        // The list gets the holding page's header, which it moves as the rows scroll.
        listView.setFragmentHeaderView(fragmentHeaderView);
        // Inflating with listView as parent (not attached) gives the header
        // AbsListView.LayoutParams, which setHeaderViewHeight casts to.
        headerView = this.layoutInflater.inflate(R.layout.user_fragment_view_header_holder, listView, false);
        // headerView and listView must already be assigned here, since setHeaderViewHeight uses both.
        setHeaderViewHeight(headerHeight);
        // The header is added before setAdapter, since ListView on older platform versions rejects
        // header views added after an adapter is set.
        listView.addHeaderView(headerView);
        // The list learns which child is its spacer and what height it rests at, so it can animate
        // the spacer back after a pull.
        listView.setListViewHeaderView(headerView);
        setDefaultHeaderHeight(headerHeight);
        footerView = this.layoutInflater.inflate(R.layout.user_fragment_view_footer_holder, listView, false);
        // Disabled and not clickable so the spacer is not drawn as a pressed row and does not act
        // like one.
        footerView.setEnabled(false);
        footerView.setClickable(false);
        listView.addFooterView(footerView);
        adapter = new TopListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The listeners are static nested classes that hold the fragment explicitly, and each
        // reads its fields when it fires.
        listView.setOnItemClickListener(new ItemClickListener(this));
        globalLayoutListener = new GlobalLayoutListener(this);
        // Runs after every layout pass of the list, which lets the footer be resized once the rows
        // have real heights.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        listView.setOnPullScrollListener(new PullScrollListener(this));
        // setUserVisibleHint can run before this method, when adapter is still null and nothing
        // loads, so the visible case is handled here.
        if (getUserVisibleHint()) {
            loadContent();
        }
        return rootView;
    }

    public void setHeaderViewHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        // The list measures again, so the new spacer height shows without waiting for another
        // layout.
        listView.requestLayout();
    }

    public void setDefaultHeaderHeight(int height){
        listView.setHeaderDefaultHeight(height);
    }

    /** The holding page's header, at its new height. */
    public void resetHeaderView(View v, int height) {
        // Before onCreateView the list does not exist and the call is ignored. Only the list's
        // references and resting height change; the spacer keeps its current layout height.
        if (listView != null) {
            listView.setFragmentHeaderView(v);
            listView.setListViewHeaderView(headerView);
            setDefaultHeaderHeight(height);
        }
    }

    /** Empties the list, so that the tab loads again when it shows. */
    public void clearData() {
        // Before the view exists there is no adapter and nothing to clear.
        if (adapter != null) {
            adapter.replaceItems(new ArrayList());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed from the same observer it was added to, since a live listener
        // would keep reaching into this fragment after its view is gone.
        if (listView != null && globalLayoutListener != null) {
            listView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint() && adapter.getCount() > 0) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager calls this each time the tab becomes current, and loadContent decides whether
        // a request is needed; before onCreateView the adapter is null and the call does nothing.
        if (isVisibleToUser && adapter != null) {
            loadContent();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Without a listener the event is dropped; the tab's own scrolling is unaffected.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    private boolean isUserLoggedIn() {
        AccountManager.AccountInfo accountInfo = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
        // Only account type 2 (a user's own account) counts as logged in; a null account info counts as logged out.
        return accountInfo != null && accountInfo.type == 2;
    }

    /**
     * items holds either ContributionEntry rows or exactly one state item (loading, failed or
     * empty). The view type is chosen by the item's class, and five types are declared, type 4
     * covering any other class.
     */
    class TopListAdapter<T> extends BaseAdapter {
        private List<T> items = new ArrayList();
        private Context context;

        private TopListAdapter(Context context) {
            this.context = context;
        }

        final void replaceItems(List<T> newItems) {
            // The new items are copied into this adapter's own list, so the caller's list is not
            // kept. notifyDataSetChanged must run on the main thread, which is why loaded data
            // arrives through the handler.
            if (items.size() > 0)
                items.clear();

            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // For example, a list holding one LoadFailedItem gives type 2 at index 0, which
            // loadContent counts as retryable because it is 2 or more.
            return items.get(position) instanceof ContributionTopList.ContributionEntry ? 0 :
                   items.get(position) instanceof SelfData.LoadingItem ? 1 :
                   items.get(position) instanceof SelfData.LoadFailedItem ? 2 :
                   items.get(position) instanceof SelfData.EmptyItem ? 3 : 4;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Shifts by one to skip the header, because the click listener passes the list's own
            // position. Position 1 maps to items.get(0). Position 0 (the header) and anything past
            // getCount(), such as the footer at getCount() + 1, return null.
            return (position < 1 || position > getCount()) ? null : items.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            LoadingViewHolder loadingHolder = null;
            ItemViewHolder itemHolder = null;

            // Types 1 to 3 share the loading layout and its holder; only the texts and
            // visibilities set below differ.
            if (null == convertView) {
                switch (getItemViewType(position)) {
                    case 0:
                        itemHolder = new ItemViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.self_contribution_top_list_item_layout, null);

                        itemHolder.avatar = (RoundFaceImage) convertView.findViewById(R.id.contribution_top_item_avatar);
                        itemHolder.rankIcon = (ImageView) convertView.findViewById(R.id.contribution_top_list_item_index);
                        itemHolder.levelIcon = (ImageView) convertView.findViewById(R.id.contribution_top_item_level);
                        itemHolder.actorLevelIcon = (ImageView) convertView.findViewById(R.id.contribution_top_item_actor_level);
                        itemHolder.nicknameText = (TextView) convertView.findViewById(R.id.contribution_top_item_nickname);
                        itemHolder.coinsText = (TextView) convertView.findViewById(R.id.contribution_top_item_coins_number);
                        itemHolder.dividerView = (ImageView) convertView.findViewById(R.id.contribution_top_list_item_divider);
                        convertView.setTag(itemHolder);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        loadingHolder = new LoadingViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.self_feature_loading, null);
                        loadingHolder.loadingImage = (ImageView) convertView.findViewById(R.id.self_feature_load_image);
                        loadingHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.self_feature_load_progressbar);
                        loadingHolder.promptText = (TextView) convertView.findViewById(R.id.self_feature_load_prompt);
                        convertView.setTag(loadingHolder);
                        break;
                }
            } else {
                // A recycled view always comes from the same view type, so its tag holds the
                // matching holder class.
                switch (getItemViewType(position)) {
                    case 0:
                        itemHolder = (ItemViewHolder) convertView.getTag();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        loadingHolder = (LoadingViewHolder) convertView.getTag();
                        break;
                }
            }

            switch (getItemViewType(position)) {
                case 0:
                    // Here position already counts from the first item and not from the header,
                    // because the list wraps this adapter and subtracts the header before it calls
                    // getView.
                    final ContributionTopList.ContributionEntry contributionEntry = ((ContributionTopList.ContributionEntry) items.get(position));
                    itemHolder.avatar.setInfo(contributionEntry.getFaceUrl());

                    // The first three rows get rank badges. Every other row must hide the badge
                    // explicitly, since a recycled view may still show one.
                    if (position == 0) {
                        itemHolder.rankIcon.setVisibility(View.VISIBLE);
                        itemHolder.rankIcon.setImageResource(R.drawable.contribution_rank_tag_one);
                    }
                    else if (position == 1) {
                        itemHolder.rankIcon.setVisibility(View.VISIBLE);
                        itemHolder.rankIcon.setImageResource(R.drawable.contribution_rank_tag_two);
                    }
                    else if (position == 2) {
                        itemHolder.rankIcon.setVisibility(View.VISIBLE);
                        itemHolder.rankIcon.setImageResource(R.drawable.contribution_rank_tag_three);
                    }
                    else {
                        itemHolder.rankIcon.setVisibility(View.GONE);
                    }

                    // The level is looked up by its id as a string; if the lookup returns null the
                    // icon is hidden so a recycled row drops its old image.
                    if (LevelStatic.getInstance().getAnchorLevelById(String.valueOf(contributionEntry.getLevel())) != null) {
                        itemHolder.actorLevelIcon.setVisibility(View.VISIBLE);
                        itemHolder.actorLevelIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(contributionEntry.getLevel())));
                    }
                    else {
                        itemHolder.actorLevelIcon.setVisibility(View.GONE);
                    }

                    // The second level icon comes from getUserLevelById, keyed by the entry's
                    // getGuizuLevel value, with the same hide-on-null rule.
                    if (LevelStatic.getInstance().getUserLevelById(String.valueOf(contributionEntry.getGuizuLevel())) != null) {
                        itemHolder.levelIcon.setVisibility(View.VISIBLE);
                        itemHolder.levelIcon.setImageBitmap(LevelStatic.getInstance().getUserLevelById(String.valueOf(contributionEntry.getGuizuLevel())));
                    }
                    else {
                        itemHolder.levelIcon.setVisibility(View.GONE);
                    }

                    itemHolder.nicknameText.setText(contributionEntry.getNickName());
                    itemHolder.coinsText.setText(String.valueOf(contributionEntry.getCoins()));
                    break;
                case 1:
                    // Each state sets all three views, because a recycled loading-layout view
                    // keeps whatever the previous item set.
                    loadingHolder.loadingImage.setVisibility(View.GONE);
                    loadingHolder.progressBar.setVisibility(View.VISIBLE);
                    loadingHolder.promptText.setText("加载中...");
                    break;
                case 2:
                    loadingHolder.loadingImage.setVisibility(View.GONE);
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.promptText.setText("获取数据失败了, 下拉刷新试试");
                    break;
                case 3:
                    loadingHolder.loadingImage.setVisibility(View.VISIBLE);
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.promptText.setText("你还没有给任何直播频道送过礼物呢");
                    break;
            }

            return convertView;
        }

    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    private final class ItemViewHolder {
        private RoundFaceImage avatar;
        private ImageView rankIcon;
        private ImageView levelIcon;
        private ImageView actorLevelIcon;
        private TextView nicknameText;
        private TextView coinsText;
        private ImageView dividerView;
    }

    private final class LoadingViewHolder {
        private ImageView loadingImage;
        private ProgressBar progressBar;
        private TextView promptText;
    }

    /**
     * A request goes out only for a logged-in user and only while the list is empty or holds a
     * single failed or empty row.
     * The loading, failed and empty states each hold exactly one item, so becoming visible again
     * retries after a failure. A filled list is not reloaded.
     */
    public void loadContent() {
        // A logged-out user gets the empty row and no request, and that row replaces any list
        // shown before.
        if (isUserLoggedIn()) {
            // Only request when the list is empty or holds a single failed or empty row
            if (adapter.getCount() == 0 || (adapter.getCount() == 1 && adapter.getItemViewType(0) >= 2)) {
                // The loading row goes in before the request, so a second call while the request
                // is running sees one type-1 row, which is below 2, and does not send a duplicate
                // request.
                showLoading();
                requestTopList();
            }
        }
        else {
            showEmpty();
        }
    }

    private void requestTopList() {
        // The answer comes back through the shared loadCallback, which does not touch views and
        // hands the result to the main thread.
        LFHttpClient.getInstance().getAsync(getActivity(), ApiUrls.getInstance().selfContributionTopList, null, loadCallback);
    }

    final void showLoading() {
        List adapterItems = new ArrayList();
        adapterItems.add(new SelfData.LoadingItem());
        adapter.replaceItems(adapterItems);
    }

    final void showLoadFailed() {
        List adapterItems = new ArrayList();
        adapterItems.add(new SelfData.LoadFailedItem());
        adapter.replaceItems(adapterItems);
    }


    final void showEmpty() {
        List transformedItems = new ArrayList();
        transformedItems.add(new SelfData.EmptyItem());
        adapter.replaceItems(transformedItems);
    }


    /**
     * One callback instance serves every request this fragment makes.
     */
    private LFHttpClient.ResponseCallback<String> loadCallback = new LoadCallback(this);

    /**
     * Bound to the main looper, so handleMessage updates the adapter on the UI thread whatever
     * thread the HTTP callback runs on.
     */
    Handler handler = new MainThreadHandler(this, Looper.getMainLooper());

    /**
     * MSG_LOADED carries the parsed contributor list as its obj; MSG_FAILED carries nothing.
     */
    private static final int MSG_LOADED = 1, MSG_FAILED = 2;

    /** Hands the answer of the list request to the main thread. */
    private static final class LoadCallback extends LFHttpClient.ResponseCallback<String> {
        private final SelfContributionTopListFragment fragment;

        LoadCallback(SelfContributionTopListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            // A response that reports no success goes through the failure path, so the list shows
            // the failed row and not a partial parse.
            if (!response.isSuccess()) {
                onFailure(response);
                return;
            }
            ContributionTopList topList = new ContributionTopList();
            topList.parser(response.responseBody);
            // obtainMessage takes a pooled message and sendToTarget queues it on the fragment's
            // handler.
            fragment.handler.obtainMessage(MSG_LOADED, topList.getContributionList()).sendToTarget();
        }

        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
            fragment.handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /** Shows the contributors, the empty row when there are none, or the failed row. */
    private static final class MainThreadHandler extends Handler {
        private final SelfContributionTopListFragment fragment;

        MainThreadHandler(SelfContributionTopListFragment fragment, Looper looper) {
            super(looper);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_FAILED) {
                fragment.showLoadFailed();
            } else if (((List) msg.obj).isEmpty()) {
                fragment.showEmpty();
            } else {
                // Copies the list from the message before handing it to the adapter.
                fragment.adapter.replaceItems(new ArrayList((List) msg.obj));
            }
        }
    }

    /** A tap on a contributor opens the link of the entry (the adapter counts the spacer header in). */
    private static final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final SelfContributionTopListFragment fragment;

        ItemClickListener(SelfContributionTopListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // getItem removes the header offset, and the header and footer give null, which fails
            // the instanceof check below.
            Object item = fragment.adapter.getItem(position);
            if (item instanceof ContributionTopList.ContributionEntry
                    && !android.text.TextUtils.isEmpty(((ContributionTopList.ContributionEntry) item).getLink())) {
                AppProtocolManager.jumpActivityByProtocol(fragment.getActivity(),
                        ((ContributionTopList.ContributionEntry) item).getLink());
            }
        }
    }

    /** Keeps the spacing footer tall enough that the rows can scroll up under the shared header. */
    private static final class GlobalLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
        private final SelfContributionTopListFragment fragment;

        GlobalLayoutListener(SelfContributionTopListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGlobalLayout() {
            // Adds up the heights of the visible rows, skipping the spacer header and footer, and
            // gives the footer whatever height remains. For example, a 1000-pixel list with three
            // 200-pixel rows gives a 400-pixel footer, and rows taller than the list give 0.
            UserFragmentListView list = fragment.listView;
            int rows = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child != fragment.headerView && child != fragment.footerView) {
                    rows += child.getHeight();
                }
            }
            int height = Math.max(0, list.getHeight() - rows);
            ViewGroup.LayoutParams params = fragment.footerView.getLayoutParams();
            // The footer is changed only when its height differs and the last position is on
            // screen. list.getCount() includes the header and footer, so the last position is the
            // footer. Setting an equal height would start another layout pass and call this
            // listener again.
            if (params != null && params.height != height && list.getLastVisiblePosition() == list.getCount() - 1) {
                params.height = height;
                fragment.footerView.setLayoutParams(params);
            }
        }
    }

    /** The list's pull listener; the list itself animates the header back. */
    private static final class PullScrollListener implements UserFragmentListView.OnPullScrollListener {
        /**
         * The fragment reference is taken but not stored; the instance only registers with the
         * list in onCreateView.
         */
        PullScrollListener(SelfContributionTopListFragment fragment) {
        }
    }
}
