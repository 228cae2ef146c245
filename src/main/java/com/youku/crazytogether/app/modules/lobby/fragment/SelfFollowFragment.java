/*
 * Shows the accounts the user follows as a sectioned, pinned-header list inside a tab of a
 * scrolling page. When the tab is resumed or becomes visible while holding at most one row, it
 * shows a loading row and requests the follow list. The shared response callback flattens the
 * online and offline groups into section headers, follow items and a trailing spacer, and
 * FollowAdapter draws each kind with its own view type. A session refresh broadcast, a successful
 * unfollow and an EventBus follow-list event each reload or replace the rows. Scroll and pull
 * gestures go to listener fields inherited from the parent class, tagged with this tab's position.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.EnterLiveRoomWrapperUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.crazytogether.app.widgets.PinnedSectionListView;
import com.youku.crazytogether.app.modules.lobby.widgets.SwipeMenuViewAttention;
import com.youku.crazytogether.app.modules.lobby.widgets.UserFollowFragmentListView;
import com.youku.crazytogether.app.modules.user.RoundFaceImage;
import com.youku.crazytogether.app.widgets.CommonDialog;
import com.youku.laifeng.session.SessionHandler;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.model.data.SelfData;
import com.youku.laifeng.libcuteroom.model.data.bean.Follow;
import com.youku.laifeng.libcuteroom.model.data.bean.FollowParser;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import android.text.format.DateUtils;
import com.youku.laifeng.sword.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the scroll listener itself so that onScroll can pass list scroll positions on,
 * together with this tab's index, to the inherited scrollListener.
 */
public class SelfFollowFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {
    private View rootView = null;
    private LayoutInflater inflater;
    UserFollowFragmentListView listView;
    FollowAdapter adapter;
    CommonDialog dialog;
    private View footerView;
    private View headerView;
    /**
     * Tab index read back from the arguments in onCreate and attached to every forwarded scroll
     * event, so the holding page can tell which tab scrolled.
     */
    private int position;

    /**
     * Static, so all instances share it: each newInstance call overwrites it, and every fragment
     * that builds its views afterwards sizes its header placeholder from the latest value.
     */
    private static int initialHeight = 0;

    private static int unusedCount = 0;
    /**
     * Header of the holding page, handed to the list view in onCreateView; it must be set before
     * the view is created, or resetHeaderView must be used later.
     */
    private View fragmentHeaderView;

    /**
     * Stores headerHeight in the static field and the tab index in the arguments Bundle. onCreate
     * reads "position" from getArguments(), so instances must come from this factory or supply the
     * same key.
     */
    public static SelfFollowFragment newInstance(int position, int headerHeight, int footerHeight) {
        initialHeight = headerHeight;
        SelfFollowFragment f = new SelfFollowFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    public void setFragmentHeaderView(View v) {
        this.fragmentHeaderView = v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreate registers the broadcast receiver on this activity and onDestroy
        // must unregister it on the same one; onAttach runs before onCreate, so the field is set
        // by then.
        this.activity = activity;
    }

    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        position = args.getInt("position");
        // The receiver listens only for the session refresh action and reloads the list when it
        // arrives; it stays registered until onDestroy.
        receiver = new FollowReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SessionHandler.REFRESH_ACTION);
        activity.registerReceiver(receiver, filter);
        // Registration lets onEventMainThread receive follow-list events; it is balanced by the
        // unregister call in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.self_fragment_follow, container, false);
        listView = (UserFollowFragmentListView) rootView.findViewById(R.id.follow_list_view);
        // Inflating with the list view as parent, but not attaching, gives the header
        // AbsListView.LayoutParams, which setHeaderViewHeight casts to.
        headerView = this.inflater.inflate(R.layout.user_fragment_view_header_holder, listView, false);
        // Sized before it is added so the first layout already reserves room for the holding
        // page's header.
        setHeaderViewHeight(initialHeight);
        listView.addHeaderView(headerView);
        listView.setListViewHeaderView(headerView);
        listView.setFragmentHeaderView(fragmentHeaderView);
        // Runs after listView is assigned, as applyHeaderDefaultHeight uses it without a null
        // check.
        applyHeaderDefaultHeight(initialHeight);
        footerView = this.inflater.inflate(R.layout.user_fragment_view_footer_holder, listView, false);
        // The footer only fills space; disabling it keeps taps on it from acting as item clicks.
        footerView.setEnabled(false);
        footerView.setClickable(false);
        listView.addFooterView(footerView);
        // Raw use of the generic adapter, so it holds plain Objects of several kinds, which
        // getItemViewType tells apart.
        adapter = new FollowAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Removes itself on the first layout pass in which the list has a nonzero height and does
        // nothing else; the two branches call the same removal by its newer and older names.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (listView.getHeight() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        // Passes the list's pull-down gesture to the inherited pullScrollListener, if one is set,
        // so the holding page can move its own header along.
        listView.setOnPullScrollListener(new UserFollowFragmentListView.OnPullScrollListener() {
            @Override
            public void onPullStart() {
                if (pullScrollListener != null)
                    pullScrollListener.OnListViewPullScroll();
            }

            @Override
            public void onPulling(int scrollDistance) {
                if (pullScrollListener != null)
                    pullScrollListener.OnListViewPullScrolling(scrollDistance);
            }

            @Override
            public void onPullEnd() {
                if (pullScrollListener != null)
                    pullScrollListener.OnListViewPullScrollEnd();
            }
        });
        return rootView;
    }

    /**
     * Does nothing before onCreateView because headerView is still null; afterwards it resizes the
     * placeholder and asks the list to lay out again.
     */
    public void setHeaderViewHeight(int height) {
        if (headerView != null) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
            lp.height = height;
            headerView.setLayoutParams(lp);
            listView.requestLayout();
        }
    }

    /**
     * Requires listView to exist, so it can only be called once onCreateView has run.
     */
    public void applyHeaderDefaultHeight(int headerHeight) {
        listView.setHeaderDefaultHeight(headerHeight);
    }

    /** The holding page's header, at its new height. */
    public void resetHeaderView(View v, int height) {
        // The null check makes calls before view creation a no-op; the placeholder header is bound
        // again together with the new page header.
        if (listView != null) {
            listView.setFragmentHeaderView(v);
            listView.setListViewHeaderView(headerView);
            applyHeaderDefaultHeight(height);
        }
    }

    /** Empties the list, so that the tab loads again when it shows. */
    public void clearData() {
        // An empty list has a count of 0, which passes the at-most-one-row test in onResume and
        // setUserVisibleHint.
        if (adapter != null) {
            adapter.setItems(new ArrayList<Object>());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read right after the activity is created, before this view is laid out.
        rootHeight = rootView.getHeight();
    }

    int rootHeight = 0;

    /**
     * Set in onResume and never cleared here; it stops setUserVisibleHint from loading before the
     * adapter exists, since the hint can be set before the view is created.
     */
    private boolean resumed = false;

    long selectedAnchorId = -1L;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // One row or fewer means only a status row (loading or failed) or nothing. A
            // successful empty result gives two rows (empty item plus end spacer), so it is not
            // reloaded; a failed one has one row and is.
            if (adapter.getCount() <= 1) {
                showLoading();
                loadFollows();
            }
        }
        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so events stop once the fragment is gone.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // The dialog is dismissed here so a confirmation left open does not outlive the fragment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading here covers tab switches after the first resume; before that, onResume does the
        // check itself.
        if (isVisibleToUser && resumed) {
            if (adapter.getCount() <= 1) {
                showLoading();
                loadFollows();
            }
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The extra position argument lets one listener serve several tabs.
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
    }

    /**
     * Every reload path ends here: a GET with no parameters whose result goes to the shared
     * callback field. Overlapping calls each replace the rows, so the response that arrives last
     * wins.
     */
    public void loadFollows() {
        String url = ApiUrls.getInstance().followListUrl;
        LFHttpClient.getInstance().getAsync(getActivity(), url, null, callback);
    }

    /**
     * One callback object shared by all requests; both paths first end any pull-to-refresh
     * animation on the list.
     */
    private LFHttpClient.ResponseCallback<String> callback = new LFHttpClient.ResponseCallback<String>() {
        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> failure) {
            int statusCode = failure.code;
            if (listView != null)
                listView.stopRefresh();
            // A 401 leaves the rows unchanged; other failures show the error row only when no real
            // data is listed, so a failed refresh does not wipe a list already shown.
            if (statusCode != 401) {
                if (adapter != null && adapter.getCount() <= 1) {
                    showError();
                }
            }
        }

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> answer) {
            String response = answer.responseBody;
            if (listView != null)
                listView.stopRefresh();
            JsonParser parser = new JsonParser();
            // Expects a JSON object with a numeric status field; a body that is not one makes
            // these calls throw instead of reaching the failure row.
            JsonObject json = parser.parse(response).getAsJsonObject();
            int status = json.get("status").getAsInt();
            if (status == 1) {
                Follow followJson = FollowParser.getInstance().parse(response);
                if (followJson != null) {
                    List<Follow.FollowItem> onLineData = followJson.getOnLine();
                    List<Follow.FollowItem> offLineData = followJson.getOffline();
                    // Stored before the rows are replaced, so the getView calls that follow
                    // already compare next-show times with the server's clock.
                    serverTime = followJson.getTimestamp();
                    List<Object> items = new ArrayList<Object>();

                    // Example: 2 online and 3 offline gives [ONLINE header (2), 2 items, OFFLINE
                    // header (3), 3 items, end spacer], 8 rows. Both groups empty or null gives
                    // [empty item, end spacer]. A group that is empty adds no header.
                    if ((onLineData == null || onLineData.isEmpty()) && (offLineData == null || offLineData.isEmpty())) {
                        items.add(new SelfData.EmptyItem());
                    } else {
                        if (onLineData != null && !onLineData.isEmpty()) {
                            items.add(new SelfData.NameCount(SelfData.NameCount.ONLINE, onLineData.size()));
                            for (int i = 0; i < onLineData.size(); i++) {
                                Follow.FollowItem item = onLineData.get(i);
                                items.add(item);
                            }
                        }

                        if (offLineData != null && !offLineData.isEmpty()) {
                            items.add(new SelfData.NameCount(SelfData.NameCount.OFFLINE, offLineData.size()));
                            for (int i = 0; i < offLineData.size(); i++) {
                                Follow.FollowItem item = offLineData.get(i);
                                items.add(item);
                            }
                        }
                    }
                    // Added in every parsed case, so a successful load always has at least two
                    // rows.
                    items.add(new SelfData.EndPlaceholder());
                    if (adapter != null) {
                        adapter.setItems(items);
                    }
                } else {
                    // The parser returned null: the list is replaced with one failed row whatever
                    // it held, unlike showError, which is not involved here.
                    List<Object> items = new ArrayList<Object>();
                    items.add(new SelfData.LoadFailedItem());
                    adapter.setItems(items);
                }
            } else {
                List<Object> items = new ArrayList<Object>();
                items.add(new SelfData.LoadFailedItem());
                adapter.setItems(items);
            }
        }
    };

    /**
     * A single loading row, which leaves the count at 1 so later visibility checks still try to
     * load.
     */
    final void showLoading() {
        List<Object> items = new ArrayList<Object>();
        items.add(new SelfData.LoadingItem());
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    final void showError() {
        List<Object> items = new ArrayList<Object>();
        items.add(new SelfData.LoadFailedItem());
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * A single empty row without the trailing spacer that a parsed empty response also adds.
     */
    final void showEmpty() {
        List<Object> items = new ArrayList<Object>();
        items.add(new SelfData.EmptyItem());
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * Posts the anchor id to the unfollow endpoint. On success the whole list is fetched again
     * instead of removing the row in place; on failure nothing changes.
     */
    private void deleteFollow(long authorId) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("id", authorId);
        String url = ApiUrls.getInstance().unfollowUrl;
        LFHttpClient.getInstance().postAsync(getActivity(), url, builder.build(), new LFHttpClient.ResponseCallback<String>() {
            @Override
            public void onFailure(LFHttpClient.OkHttpResponse<String> failure) {
            }

            @Override
            public void onSuccess(LFHttpClient.OkHttpResponse<String> answer) {
                loadFollows();
            }
        });
    }

    /**
     * Reloads the follow list on the one action it is registered for in onCreate.
     */
    private class FollowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(SessionHandler.REFRESH_ACTION)) {
                loadFollows();
            }
        }
    }

    private FollowReceiver receiver;

    /**
     * Shared by the loading, failed and empty rows; getView only changes what is visible in it.
     */
    private final class LoadingHolder {
        private ImageView imageView;
        private ProgressBar progressBar;
        private TextView promptText;
    }

    /**
     * Holds the spacer shown at the end of every parsed list.
     */
    private final class SpaceHolder {
        LinearLayout spaceView;
    }

    /**
     * Holds the title and count of a pinned online or offline header.
     */
    private final class SectionHolder {
        private TextView titleText;
        private TextView countText;
    }

    /**
     * Holds the prompt of the row built for view type 1.
     */
    @SuppressWarnings("unused")
    private final class NoFollowHolder {
        private TextView promptText;
    }

    /**
     * Holder for follow items whose isSelf() is true (type 2); that layout has no sign button, and
     * the whole row opens the room.
     */
    private final class FollowHolder {
        public RoundFaceImage avatar;
        public ImageView levelIcon;
        public TextView nicknameText;
        public ImageView yingIcon;
        public LinearLayout onlineLayout;
        public LinearLayout offlineLayout;
        public TextView showTimeText;
        public ImageView onlineNumIcon;
        public TextView onlineNumText;
        public TextView themeText;
        public ImageView dividerView;
        public LinearLayout signLayout;
        public ImageView birthdayIcon;
    }

    /**
     * Holder for ordinary follow items (type 0); it adds the sign button, and the row root is a
     * swipe view with a delete action.
     */
    private final class SwapFollowHolder {
        public RoundFaceImage avatar;
        public ImageView levelIcon;
        public TextView nicknameText;
        public ImageView yingIcon;
        public LinearLayout onlineLayout;
        public LinearLayout offlineLayout;
        public TextView showTimeText;
        public ImageView onlineNumIcon;
        public TextView onlineNumText;
        public TextView themeText;
        public ImageView dividerView;
        public Button signButton;
        public LinearLayout signLayout;
        public ImageView birthdayIcon;
    }

    @SuppressWarnings("hiding")
    class FollowAdapter<T> extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        Context context;
        private List<T> items = new ArrayList<T>();

        private FollowAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the new elements into the adapter's own list, so the caller's list object is not
         * kept, then redraws.
         */
        public void setItems(List<T> newItems) {
            if (items.size() > 0) {
                items.clear();
            }
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getItemViewType(int position) {
            // Maps each row kind to a view type: own follow item 2, other follow item 0, empty
            // placeholder 1, section header 3, end spacer 4, loading 5, failed 6, empty 7,
            // anything else 8.
            if (items.get(position) instanceof Follow.FollowItem) {
                Follow.FollowItem item = (Follow.FollowItem) items.get(position);
                if (item.isSelf()) {
                    return 2;
                } else {
                    return 0;
                }
            } else if (items.get(position) instanceof SelfData.EmptyPlaceholder) {
                return 1;
            } else if (items.get(position) instanceof SelfData.NameCount) {
                return 3;
            } else if (items.get(position) instanceof SelfData.EndPlaceholder) {
                return 4;
            } else if (items.get(position) instanceof SelfData.LoadingItem) {
                return 5;
            } else if (items.get(position) instanceof SelfData.LoadFailedItem) {
                return 6;
            } else if (items.get(position) instanceof SelfData.EmptyItem) {
                return 7;
            } else {
                return 8;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must be greater than the largest type returned, 8, because ListView uses the type as
            // an index into its pool of reusable views.
            return 9;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, which is enough because the list does not ask for stable
            // ids.
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwapFollowHolder swapFollowHolder = null;
            FollowHolder followHolder = null;
            LoadingHolder loadingHolder = null;
            SectionHolder sectionHolder = null;
            NoFollowHolder noFollowHolder = null;
            SpaceHolder spaceHolder = null;
            View view = convertView;
            // With no recycled view, each type inflates its layout and keeps its holder in the
            // tag. A recycled view is always of the same type, because ListView recycles per type,
            // so its tag can be cast back safely.
            if (view == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        swapFollowHolder = new SwapFollowHolder();
                        // Inflated with a null parent, so the layout's root parameters are
                        // replaced by ones the list assigns.
                        view = LayoutInflater.from(context).inflate(R.layout.self_follow_item_swap_layout, null);
                        swapFollowHolder.avatar = (RoundFaceImage) view.findViewById(R.id.follow_item_avatar);
                        swapFollowHolder.birthdayIcon = (ImageView) view.findViewById(R.id.follow_item_birthday_icon);
                        swapFollowHolder.levelIcon = (ImageView) view.findViewById(R.id.follow_item_level);
                        swapFollowHolder.nicknameText = (TextView) view.findViewById(R.id.follow_item_nickname);
                        swapFollowHolder.yingIcon = (ImageView) view.findViewById(R.id.follow_item_is_ying);
                        swapFollowHolder.onlineLayout = (LinearLayout) view.findViewById(R.id.follow_item_online_layout);
                        swapFollowHolder.offlineLayout = (LinearLayout) view.findViewById(R.id.follow_item_offline_layout);
                        swapFollowHolder.showTimeText = (TextView) view.findViewById(R.id.follow_item_show_time);
                        swapFollowHolder.onlineNumIcon = (ImageView) view.findViewById(R.id.follow_item_show_online_number_icon);
                        swapFollowHolder.onlineNumText = (TextView) view.findViewById(R.id.follow_item_show_online_number);
                        swapFollowHolder.themeText = (TextView) view.findViewById(R.id.follow_item_theme_or_next_time);
                        swapFollowHolder.dividerView = (ImageView) view.findViewById(R.id.follow_item_divider);
                        swapFollowHolder.signButton = (Button) view.findViewById(R.id.id_btn_is_signed);
                        swapFollowHolder.signLayout = (LinearLayout) view.findViewById(R.id.id_right_sign_layout);
                        view.setTag(swapFollowHolder);
                        break;
                    case 1:
                        noFollowHolder = new NoFollowHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.self_follow_no_follow_item_layout, null);
                        noFollowHolder.promptText = (TextView) view.findViewById(R.id.follow_prompt_text);
                        view.setTag(noFollowHolder);
                        break;
                    case 2:
                        followHolder = new FollowHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.self_follow_item_layout, null);
                        followHolder.avatar = (RoundFaceImage) view.findViewById(R.id.follow_item_avatar);
                        followHolder.birthdayIcon = (ImageView) view.findViewById(R.id.follow_item_birthday_icon);
                        followHolder.levelIcon = (ImageView) view.findViewById(R.id.follow_item_level);
                        followHolder.nicknameText = (TextView) view.findViewById(R.id.follow_item_nickname);
                        followHolder.yingIcon = (ImageView) view.findViewById(R.id.follow_item_is_ying);
                        followHolder.onlineLayout = (LinearLayout) view.findViewById(R.id.follow_item_online_layout);
                        followHolder.offlineLayout = (LinearLayout) view.findViewById(R.id.follow_item_offline_layout);
                        followHolder.showTimeText = (TextView) view.findViewById(R.id.follow_item_show_time);
                        followHolder.onlineNumIcon = (ImageView) view.findViewById(R.id.follow_item_show_online_number_icon);
                        followHolder.onlineNumText = (TextView) view.findViewById(R.id.follow_item_show_online_number);
                        followHolder.themeText = (TextView) view.findViewById(R.id.follow_item_theme_or_next_time);
                        followHolder.dividerView = (ImageView) view.findViewById(R.id.follow_item_divider);
                        followHolder.signLayout = (LinearLayout) view.findViewById(R.id.id_right_sign_layout);
                        view.setTag(followHolder);
                        break;
                    case 3:
                        sectionHolder = new SectionHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.self_follow_header_section_layout, null);
                        sectionHolder.titleText = (TextView) view.findViewById(R.id.self_follow_section_title);
                        sectionHolder.countText = (TextView) view.findViewById(R.id.self_follow_section_count);
                        view.setTag(sectionHolder);
                        break;
                    case 4:
                        spaceHolder = new SpaceHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.self_follow_space_layout, null);
                        spaceHolder.spaceView = (LinearLayout) view.findViewById(R.id.space);
                        view.setTag(spaceHolder);
                        break;
                    // The three status rows share one layout and differ only in what the bind step
                    // below shows.
                    case 5:
                    case 6:
                    case 7:
                        loadingHolder = new LoadingHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.self_feature_loading, null);
                        loadingHolder.imageView = (ImageView) view.findViewById(R.id.self_feature_load_image);
                        loadingHolder.progressBar = (ProgressBar) view.findViewById(R.id.self_feature_load_progressbar);
                        loadingHolder.promptText = (TextView) view.findViewById(R.id.self_feature_load_prompt);
                        view.setTag(loadingHolder);
                        break;
                    default:
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        swapFollowHolder = (SwapFollowHolder) view.getTag();
                        break;
                    case 1:
                        noFollowHolder = (NoFollowHolder) view.getTag();
                        break;
                    case 2:
                        followHolder = (FollowHolder) view.getTag();
                        break;
                    case 3:
                        sectionHolder = (SectionHolder) view.getTag();
                        break;
                    case 4:
                        spaceHolder = (SpaceHolder) view.getTag();
                        break;
                    case 5:
                    case 6:
                    case 7:
                        loadingHolder = (LoadingHolder) view.getTag();
                        break;
                    default:
                        break;
                }
            }
            // Bind step: fills the holder chosen above with the data of this row.
            switch (getItemViewType(position)) {
                case 0:
                    Follow.FollowItem item = (Follow.FollowItem) items.get(position);
                    swapFollowHolder.avatar.setInfo(item.getFaceUrl());
                    swapFollowHolder.nicknameText.setText(item.getNickName());
                    // A level without a bitmap from LevelStatic hides the icon, so a recycled row
                    // does not keep an earlier badge.
                    if (LevelStatic.getInstance().getAnchorLevelById(item.getLevel()) != null) {
                        swapFollowHolder.levelIcon.setVisibility(View.VISIBLE);
                        swapFollowHolder.levelIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(item.getLevel()));
                    } else {
                        swapFollowHolder.levelIcon.setVisibility(View.GONE);
                    }
                    if (item.isPended()) {
                        swapFollowHolder.yingIcon.setVisibility(View.VISIBLE);
                    } else {
                        swapFollowHolder.yingIcon.setVisibility(View.GONE);
                    }
                    // A positive birthday is treated as epoch milliseconds, and the icon shows
                    // only when it falls on today in the device's zone; zero or negative always
                    // hides it.
                    if (item.getBirthday() > 0) {
                        if (DateUtils.isToday(item.getBirthday())) {
                            swapFollowHolder.birthdayIcon.setVisibility(View.VISIBLE);
                        } else {
                            swapFollowHolder.birthdayIcon.setVisibility(View.GONE);
                        }
                    } else {
                        swapFollowHolder.birthdayIcon.setVisibility(View.GONE);
                    }
                    // A live anchor shows the online layout with its elapsed show time; type 3
                    // hides the viewer count and type 0 shows it.
                    if (item.isShowing()) {
                        swapFollowHolder.onlineLayout.setVisibility(View.VISIBLE);
                        swapFollowHolder.offlineLayout.setVisibility(View.GONE);
                        if (item.getShowTime() > 0) {
                            swapFollowHolder.showTimeText.setText("" + ShowNumberUtils.calculateShowTimeByMilliseconds(item.getShowTime()));
                        }
                        if (item.getType() == 3) {
                            swapFollowHolder.onlineNumIcon.setVisibility(View.GONE);
                            swapFollowHolder.onlineNumText.setText("");
                        } else if (item.getType() == 0) {
                            swapFollowHolder.onlineNumIcon.setVisibility(View.VISIBLE);
                            swapFollowHolder.onlineNumText.setText(item.getOnlineNum());
                        }
                    } else {
                        swapFollowHolder.offlineLayout.setVisibility(View.VISIBLE);
                        swapFollowHolder.onlineLayout.setVisibility(View.GONE);
                        // Offline text priority: next show time if given, else theme, else
                        // nickname. Example: no next show and an empty theme shows the nickname.
                        if (StringUtils.isEmpty(item.getNextShow())) {
                            if (StringUtils.isEmpty(item.getTheme())) {
                                swapFollowHolder.themeText.setText(item.getNickName() + "");
                            } else {
                                swapFollowHolder.themeText.setText(item.getTheme());
                            }

                        } else {
                            swapFollowHolder.themeText.setText(buildNextShowText(item.getNextShow(), serverTime));
                        }
                    }
                    swapFollowHolder.signLayout.setVisibility(View.VISIBLE);
                    // The anchor id is kept on the button so markSigned can find the visible
                    // button of that anchor.
                    swapFollowHolder.signButton.setTag(item.getAnchorId());
                    // The checked flag selects both the color list and the label, so a signed and
                    // an unsigned anchor always differ in both.
                    if (item.isChecked()) {
                        swapFollowHolder.signButton.setTextColor(context.getResources()
                                .getColorStateList(R.color.self_f_is_signed_tv_s));
                        swapFollowHolder.signButton.setText(context.getResources().getString(R.string.self_f_signed));
                    } else {
                        swapFollowHolder.signButton.setTextColor(context.getResources().getColorStateList(
                                R.color.self_f_is_unsigned_tv_s));
                        swapFollowHolder.signButton.setText(context.getResources().getString(R.string.self_f_unsigned));
                    }
                    // The button and its surrounding layout get the same handler, so a tap on
                    // either side of the button opens the room.
                    swapFollowHolder.signButton.setOnClickListener(new SignClickListener(item));
                    swapFollowHolder.signLayout.setOnClickListener(new SignClickListener(item));
                    // The root of the swap layout must be a SwipeMenuViewAttention, or this cast
                    // throws.
                    SwipeMenuViewAttention item_swap = (SwipeMenuViewAttention) view;
                    item_swap.setExtraData(new SwipeMenuViewAttention.ExtraData(position, ""));
                    item_swap.setOnTapUpListener(new SwipeMenuViewAttention.OnTapUpListener() {
                        @Override
                        public void close() {
                            // -1 tells the list that no row has its swipe menu open.
                            if (listView != null)
                                listView.setCurrentItem(-1);
                        }

                        @Override
                        public boolean open(View holder, int oldPosition) {
                            // Records which row is open so the list can track it; returning true
                            // lets the open go on.
                            listView.setCurrentItem(oldPosition);
                            return true;
                        }

                        @Override
                        public boolean onTapUp(View holder, SwipeMenuViewAttention.ExtraData extraData, int position) {
                            // Builds a confirmation dialog and keeps it in the fragment field, so
                            // onDestroy can dismiss it. Returning false leaves further handling to
                            // the swipe view.
                            dialog = new CommonDialog(context);
                            dialog.setTitleText("");
                            dialog.setLeftText("");
                            dialog.setRightText("");
                            dialog.setOnBtnClickListener(new CommonDialog.BtnClickListener() {

                                @Override
                                public void clickRightBtn() {
                                    // The anchor id is parsed as a long; an id that is not a
                                    // number makes Long.valueOf throw.
                                    deleteFollow(Long.valueOf(item.getAnchorId()));
                                }

                                @Override
                                public void clickLeftBtn() {
                                }
                            });
                            dialog.show();
                            return false;
                        }
                    });
                    break;
                case 2:
                    Follow.FollowItem followItem = (Follow.FollowItem) items.get(position);
                    followHolder.avatar.setInfo(followItem.getFaceUrl());
                    followHolder.nicknameText.setText(followItem.getNickName());
                    if (LevelStatic.getInstance().getAnchorLevelById(followItem.getLevel()) != null) {
                        followHolder.levelIcon.setVisibility(View.VISIBLE);
                        followHolder.levelIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(followItem.getLevel()));
                    } else {
                        followHolder.levelIcon.setVisibility(View.GONE);
                    }
                    if (followItem.isPended()) {
                        followHolder.yingIcon.setVisibility(View.VISIBLE);
                    } else {
                        followHolder.yingIcon.setVisibility(View.GONE);
                    }
                    if (followItem.getBirthday() > 0) {
                        if (DateUtils.isToday(followItem.getBirthday())) {
                            followHolder.birthdayIcon.setVisibility(View.VISIBLE);
                        } else {
                            followHolder.birthdayIcon.setVisibility(View.GONE);
                        }
                    } else {
                        followHolder.birthdayIcon.setVisibility(View.GONE);
                    }
                    if (followItem.isShowing()) {
                        followHolder.onlineLayout.setVisibility(View.VISIBLE);
                        followHolder.offlineLayout.setVisibility(View.GONE);
                        if (followItem.getShowTime() > 0) {
                            followHolder.showTimeText.setText("" + ShowNumberUtils.calculateShowTimeByMilliseconds(followItem.getShowTime()));
                        }
                        if (followItem.getType() == 3) {
                            followHolder.onlineNumIcon.setVisibility(View.GONE);
                            followHolder.onlineNumText.setText("");
                        } else if (followItem.getType() == 0) {
                            followHolder.onlineNumIcon.setVisibility(View.VISIBLE);
                            followHolder.onlineNumText.setText(followItem.getOnlineNum());
                        }
                    } else {
                        followHolder.offlineLayout.setVisibility(View.VISIBLE);
                        followHolder.onlineLayout.setVisibility(View.GONE);
                        if (StringUtils.isEmpty(followItem.getNextShow())) {
                            if (StringUtils.isEmpty(followItem.getTheme())) {
                                followHolder.themeText.setText(followItem.getNickName() + "");
                            } else {
                                followHolder.themeText.setText(followItem.getTheme());
                            }
                        } else {
                            followHolder.themeText.setText(buildNextShowText(followItem.getNextShow(), serverTime));
                        }
                    }
                    // Own entries have no sign button, so the layout is hidden and a tap anywhere
                    // on the row opens that anchor's room.
                    followHolder.signLayout.setVisibility(View.GONE);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new EnterLiveRoomWrapperUtil(context).enterRoomById(followItem.getAnchorId());
                            }
                        });
                    }
                    break;
                case 3:
                    SelfData.NameCount section = (SelfData.NameCount) items.get(position);
                    sectionHolder.titleText.setText(section.getName());
                    // A negative count hides the number, so a header can be shown with a title
                    // only.
                    if (section.getCount() >= 0) {
                        sectionHolder.countText.setVisibility(View.VISIBLE);
                        sectionHolder.countText.setText("" + section.getCount() + "");
                    } else {
                        sectionHolder.countText.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // A fixed 11 dp gap, converted to pixels each time the row is bound.
                    spaceHolder.spaceView
                            .setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(11.0F)));
                    break;
                // Loading shows only the spinner and clears any prompt left by a recycled failed
                // or empty row.
                case 5:
                    loadingHolder.progressBar.setVisibility(View.VISIBLE);
                    loadingHolder.imageView.setVisibility(View.GONE);
                    loadingHolder.promptText.setText("");
                    break;
                // The failed row shows only its prompt text.
                case 6:
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.imageView.setVisibility(View.GONE);
                    loadingHolder.promptText.setText("\u83b7\u53d6\u6570\u636e\u5931\u8d25\u4e86, \u4e0b\u62c9\u5237\u65b0\u8bd5\u8bd5");
                    break;
                // The empty row shows both the image and its prompt.
                case 7:
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.imageView.setVisibility(View.VISIBLE);
                    loadingHolder.promptText.setText("\u4f60\u8fd8\u6ca1\u6709\u5173\u6ce8\u4efb\u4f55\u4eba\uff0c\u53bb\u9996\u9875\u901b\u901b\u5427");
                    break;
                default:
                    break;
            }
            return view;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 3;
        }

        /**
         * First marks the matching model item as checked, so later binds show it as signed, then
         * updates the one visible button tagged with that id. Each loop stops at the first match.
         */
        public void markSigned(String anchorId) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof Follow.FollowItem) {
                    Follow.FollowItem item = (Follow.FollowItem) items.get(i);
                    if (item.getAnchorId().equals(anchorId)) {
                        item.setChecked(true);
                        break;
                    }
                }
            }
            // Children include the header and footer placeholders; they have no sign button, so
            // the null check skips them.
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = listView.getChildAt(i);
                Button signBtn = (Button) childView.findViewById(R.id.id_btn_is_signed);
                if (signBtn != null) {
                    String btnTag = (String) signBtn.getTag();
                    if (btnTag != null && btnTag.equals(anchorId)) {
                        signBtn.setTextColor(context.getResources().getColorStateList(R.color.self_f_is_signed_tv_s));
                        signBtn.setText(context.getResources().getString(R.string.self_f_signed));
                        return;
                    }
                }
            }
        }

        //签到点击事件
        private class SignClickListener implements View.OnClickListener {

            /**
             * The row's item, captured when the row was bound, so a recycled row gets a new
             * listener for its new item.
             */
            private Follow.FollowItem item;

            public SignClickListener(Follow.FollowItem item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Without a network connection it only shows a toast and does not open the room.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    ToastUtil.showToast(context, "");
                    return;
                } else {
                    // The checked state only chooses which analytics event MobclickAgent logs;
                    // both branches then open the anchor's room.
                    if (item.isChecked()) {
                        MobclickAgent.onEvent(context, "");
                    } else {
                        MobclickAgent.onEvent(context, "");
                    }

                    new EnterLiveRoomWrapperUtil(context).enterRoomById(item.getAnchorId());
                }
            }

        }

    }

    /**
     * EventBus calls this on the main thread because of the method name; the event's list replaces
     * all rows, so it must hold the same row kinds the adapter knows.
     */
    public void onEventMainThread(DynamicEvents.FollowListEvent event) {
        if (adapter != null)
            adapter.setItems(event.items);
    }

    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * 显示下期开播的时间，使用服务端时间作为当前时间比较
     */
    private SpannableStringBuilder buildNextShowText(String nextShowStr, long serverTime) {
        // Returns null when the string is empty, when no server time has been received yet (0) or
        // when the string does not parse as "yyyy-MM-dd HH:mm:ss".
        SpannableStringBuilder span = null;
        if (DensityUtils.isEmpty(nextShowStr) || serverTime == 0) {
            return span;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The next-show string is read as Shanghai time, whatever the device zone.
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Date date = null;
        try {
            date = df.parse(nextShowStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return span;
        }
        // Both calendars use the device's default zone when year and day of year are read, so the
        // two dates are compared in one zone.
        Calendar serverCalendar = Calendar.getInstance();
        serverCalendar.setTimeInMillis(serverTime);
        int serverYear = serverCalendar.get(Calendar.YEAR);
        int serverDays = serverCalendar.get(Calendar.DAY_OF_YEAR);
        serverCalendar.setTimeZone(TimeZone.getDefault());

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int temp_year = c.get(Calendar.YEAR);
        int replyDays = c.get(Calendar.DAY_OF_YEAR);
        //同一年
        if (serverYear == temp_year) {
            // Same day gives the "today" text and a difference of one gives "tomorrow"; each
            // colors characters 5 to 7 (end exclusive). Example: server day 100, next show day
            // 101, so the second branch runs. A past day leaves span null.
            if (serverDays == replyDays) {
                SimpleDateFormat format = new SimpleDateFormat("");
                span = new SpannableStringBuilder("\u4e0b\u671f\u76f4\u64ad\uff1a\u4eca\u5929 " + format.format(date));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (replyDays - serverDays == 1) {
                SimpleDateFormat format = new SimpleDateFormat("");
                span = new SpannableStringBuilder("\u4e0b\u671f\u76f4\u64ad\uff1a\u660e\u5929 " + format.format(date));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (replyDays - serverDays > 1) {
                SimpleDateFormat format = new SimpleDateFormat("");
                span = new SpannableStringBuilder("" + format.format(date));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            // Across a year end, the remaining days of the year plus the days into the next give
            // the gap. Example: server on day 365 of a 365-day year and next show on day 1 gives 1
            // + (365 - 365) = 1, so "tomorrow".
            int i = replyDays + (getDaysInYear() - serverDays);
            if (i == 1) {
                SimpleDateFormat format = new SimpleDateFormat("");
                span = new SpannableStringBuilder("\u4e0b\u671f\u76f4\u64ad\uff1a\u660e\u5929 " + format.format(date));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (i > 1) {
                SimpleDateFormat format = new SimpleDateFormat("");
                span = new SpannableStringBuilder("" + format.format(date));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return span;
    }

    /**
     * Setting day 1 and rolling back one day wraps to the last day of the same year without
     * changing the year, which gives 365 or 366 for the device's current year.
     */
    private int getDaysInYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    int lastPosition = -1;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };
    /**
     * Server timestamp from the last parsed response; it stays 0 until then, and buildNextShowText
     * treats 0 as no time and returns null.
     */
    public long serverTime = 0;

}
