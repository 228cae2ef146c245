/*
 * Shows, as one tab of a pager whose header is shared with other tabs, the list of channels a user
 * has watched, with a button to follow each channel's anchor. Showing the tab, resuming it while
 * the list is empty, or a HistoryRefreshEvent calls reloadData, which either requests the history
 * from the server for a logged-in account or reads locally saved records. Server answers reach
 * HistoryAdapter through mainHandler on the main thread. The adapter holds either history rows or
 * one loading, failed or empty placeholder, and a spacer header and a stretched footer keep the
 * list aligned under the shared header. A follow tap posts a request whose result returns through
 * pendingHandler to hide that row's button.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.modules.lobby.widgets.UserFragmentListView;
import com.youku.crazytogether.app.modules.user.RoundFaceImage;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.util.FileSaveUtils;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;
import com.youku.laifeng.libcuteroom.model.data.SelfData;
import com.youku.laifeng.libcuteroom.model.data.bean.HistoryRecord;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * 观看历史列表Fragment
 */
public class SelfHistoryFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    /**
     * Created in onCreateView, so methods that touch it without a null check, such as
     * setHeaderViewHeight, may only run once the view exists.
     */
    UserFragmentListView listView;

    /**
     * Its height is set by setHeaderViewHeight, and GlobalLayoutHandler leaves it out when it sums
     * row heights.
     */
    private View headerHolderView; // 列表header占位view

    /**
     * Spacer footer whose height GlobalLayoutHandler recomputes after layout so that a short list
     * can still scroll.
     */
    private View footerView;

    /**
     * Set through setFragmentHeaderView before onCreateView, which hands it to the list; later
     * changes go through resetHeaderView.
     */
    private View headerView; // 列表fragment header view

    int pageIndex = 0;

    /**
     * Kept from onCreateView so the header and footer spacers come from the same inflater.
     */
    private LayoutInflater inflater;

    /**
     * Built in onCreateView; onResume and reloadData dereference it, so before that point
     * reloadData ends in its catch block.
     */
    HistoryAdapter adapter;

    /**
     * Tab index read from the arguments; onScroll passes it on so the holding page knows which tab
     * scrolled.
     */
    private int position;

    /**
     * Static, so shared by every instance. Nothing in this class assigns them, so a new view's
     * holder starts at the height newInstance gave, and setHeaderViewHeight resizes it from outside.
     */
    private static int headerHeight = 0;
    private static int initialHeaderHeight = 0;

    // 请求回调
    @SuppressWarnings("unchecked")
    private LFHttpClient.ResponseCallback<String> requestCallback = new LastItemVisibleListener(this);

    /**
     * Bound to the main looper, so the messages requestCallback sends are handled on the UI
     * thread, whichever thread the HTTP callback itself runs on.
     */
    Handler mainHandler = new RetryClickListener(this, Looper.getMainLooper());

    /**
     * Adapter position of the row whose follow button was last tapped; -1 means no follow has been
     * tapped yet.
     */
    int selectedPosition = -1;

    int pendingPosition = -1;

    /**
     * Receives MSG_LOADED or MSG_FAILED from the follow request started by AttentionClickListener.
     */
    Handler pendingHandler = new EmptyClickListener(this);

    /**
     * Stored in onAttach and used as the adapter's context for inflating rows.
     */
    Activity activity;

    /**
     * The header height goes into a static field rather than the arguments, so it applies to every
     * instance whose view is created afterwards; only position travels in the bundle.
     */
    public static SelfHistoryFragment newInstance(int position, int headerHeight, int footerHeight) {
        SelfHistoryFragment.headerHeight = headerHeight;
        SelfHistoryFragment f = new SelfHistoryFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Only takes effect if called before onCreateView, which passes this view to the list.
     */
    public void setFragmentHeaderView(View v) {
        this.headerView = v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so a HistoryRefreshEvent reaches this fragment
        // across recreations of its view.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Assumes arguments exist, so the fragment must be built through newInstance.
        position = bundle.getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.self_fragment_history,
                container, false);

        listView = (UserFragmentListView) rootView
                .findViewById(R.id.history_list_view);

        // 设置列表fragment header view
        listView.setFragmentHeaderView(headerView);

        // The list is given as parent with attach false, so the spacer gets
        // AbsListView.LayoutParams, the type setHeaderViewHeight casts to.
        headerHolderView = this.inflater.inflate(
                R.layout.user_fragment_view_header_holder, listView, false);
        // Must follow the inflation above, since setHeaderViewHeight edits headerHolderView's
        // layout params.
        setHeaderViewHeight(headerHeight);
        // Headers are added before setAdapter; older platform versions reject addHeaderView after
        // an adapter is set.
        listView.addHeaderView(headerHolderView);

        // 设置列表header占位view
        listView.setListViewHeaderView(headerHolderView);

        // 设置header默认高度
        applyHeaderDefaultHeight(headerHeight);

        footerView = this.inflater.inflate(
                R.layout.user_fragment_view_footer_holder, listView, false);
        // Disabled and not clickable so the spacer footer does not act on taps.
        footerView.setEnabled(false);
        footerView.setClickable(false);
        listView.addFooterView(footerView);

        // Created raw-typed so the same list can hold history rows and placeholder items.
        adapter = new HistoryAdapter<>(activity);
        listView.setAdapter(adapter);
        // Item clicks carry list positions that count the spacer header as position 0.
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setOnScrollListener(this);
        // Runs after every layout pass to resize the footer spacer to the current rows.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutHandler(this));
        // 为列表设置下拉监听
        listView.setOnPullScrollListener(new FooterRetryListener(this));
        return rootView;
    }

    /**
     * Needs headerHolderView and listView, so it only works after onCreateView; requestLayout
     * makes the list remeasure with the new spacer height.
     */
    public void setHeaderViewHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerHolderView
                .getLayoutParams();
        params.height = height;

        headerHolderView.setLayoutParams(params);

        listView.requestLayout();
    }

    public void applyHeaderDefaultHeight(int headerDefaultHeight) {
        listView.setHeaderDefaultHeight(headerDefaultHeight);
    }

    /** The holding page's header, at its new height. */
    public void resetHeaderView(View v, int height) {
        // Before the view exists this does nothing; only the list receives v, while the headerView
        // field keeps its earlier value.
        if (listView != null) {
            listView.setFragmentHeaderView(v);
            listView.setListViewHeaderView(headerHolderView);
            applyHeaderDefaultHeight(height);
        }
    }

    /** Empties the list, so that the tab loads again when it shows. */
    public void clearData() {
        // An empty adapter makes onResume reload when the tab is visible, because every load path
        // otherwise leaves at least one item.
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
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // Count is zero only before the first load or after clearData, since each load step
            // puts at least one placeholder or row in the list.
            if (adapter.getCount() == 0) {
                reloadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreate or onCreateView; adapter is then null and reloadData's
        // catch prints the exception.
        if (isVisibleToUser) {
            reloadData();
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so the adapter is updated on the
     * UI thread.
     */
    public void onEventMainThread(IMEvents.HistoryRefreshEvent event) {
        reloadData();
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
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // scrollListener comes from the parent class; the tab position lets the holding page move
        // the shared header for this tab only.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount, position);
        }
    }

    private boolean isLoggedIn() {
        AccountManager.AccountInfo accountInfo = AccountManager
                .getInstance(LibAppApplication.getAppContext()).getAccountInfo();//获取登录的帐号信息
        // Only account type 2 counts as logged in; missing account info counts as logged out.
        return accountInfo != null && accountInfo.type == 2;
    }

    /**
     * Wraps each locally saved record in a HistoryItem, keeping the saved order; no saved records
     * give an empty list.
     */
    private List<HistoryRecord.HistoryItem> buildHistoryRecords() {
        ArrayList<NoLoginRecordObject> oringinNoLoginList = FileSaveUtils
                .readNoLoginCustomerRecord();// 获取原始数据
        List<HistoryRecord.HistoryItem> list = new ArrayList<>();
        if (oringinNoLoginList.size() > 0) {
            for (int i = 0; i < oringinNoLoginList.size(); i++) {
                list.add(new HistoryRecord.HistoryItem(oringinNoLoginList.get(i), true));
            }
        }
        return list;
    }

    /**
     * 重新加载
     */
    public void reloadData() {
        try {
            // Logged-in accounts load from the server; others only from records saved on the
            // device.
            if (isLoggedIn()) {
                // More than one item means real history rows are shown, since a placeholder is a
                // single item; with 5 rows this returns, while a single loading, failed or empty
                // row (or a single history row) triggers a new request.
                if (adapter.getCount() > 1) {
                    return;
                }

                // The loading row stays until mainHandler replaces it with rows, the empty row or
                // the failed row.
                showLoading();
                requestHistory();
            } else {
                List<HistoryRecord.HistoryItem> records = buildHistoryRecords();
                if (records.size() > 0) {
                    // The loading row is replaced at once by the next line, in the same call.
                    showLoading();
                    adapter.setItems(records);
                } else {
                    showEmpty();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null adapter before the view exists, is printed and the
            // list is left as it was.
            e.printStackTrace();
        }
    }

    private void requestHistory() {
        // GET with no parameters; the answer goes to LastItemVisibleListener and then mainHandler.
        LFHttpClient
                .getInstance()
                .getAsync(getActivity(), ApiUrls.getInstance().historyUrl, null, requestCallback);
    }

    /**
     * 标记点选位置下一条记录已关注
     */
    final void markNextItemSelected() {
        // getItem subtracts one, so getItem(selectedPosition + 1) reads items[selectedPosition],
        // the tapped row: a tap on adapter position 2 reads getItem(3), which is items.get(2);
        // placeholders fail the instanceof test and are skipped.
        if (selectedPosition != -1 && adapter.getItem(selectedPosition + 1) != null && adapter.getItem(selectedPosition + 1) instanceof HistoryRecord.HistoryItem) { // 防止数组越界
            ((HistoryRecord.HistoryItem) adapter.getItem(selectedPosition + 1)).setAtted(true);
            // The redraw takes the isAtted branch in getView, which hides the follow button.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示正在加载
     */
    final void showLoading() {
        // getItemViewType maps this single item to type 2, the spinner with "加载中...".
        List<SelfData.LoadingItem> placeholders = new ArrayList<>();
        placeholders.add(new SelfData.LoadingItem());
        adapter.setItems(placeholders);
    }

    /**
     * 显示加载失败
     */
    final void showLoadFailed() {
        // Type 3, the row asking the user to pull down and retry.
        List<SelfData.LoadFailedItem> placeholders = new ArrayList<>();
        placeholders.add(new SelfData.LoadFailedItem());
        adapter.setItems(placeholders);
    }

    /**
     * 显示空白
     */
    final void showEmpty() {
        // Type 4, the row with the image and the no-history prompt.
        List<SelfData.EmptyItem> placeholders = new ArrayList<>();
        placeholders.add(new SelfData.EmptyItem());
        adapter.setItems(placeholders);
    }

    /**
     * 按id发起请求，结果交给requestCallback
     */
    final void requestUserDetail(int uid) {
        // The answer is handled by the same callback as the history request, so it is parsed by
        // HistoryRecord and sent on to mainHandler.
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.put("id", uid);
        LFHttpClient.getInstance().postAsync(getActivity(),
                ApiUrls.getInstance().userDetailUrl,
                paramsBuilder.build(),
                requestCallback);
    }

    /**
     * 构建频道名或预告文本
     */
    private SpannableStringBuilder buildTitle(String nickName,
                                              boolean isNoLogin, String nexttime, long timeStamp, String theme)
            throws ParseException {
        SpannableStringBuilder buffer;

        // true uses the theme, or the nickname plus "的直播频道" when the theme is empty; false goes to
        // the next-show preview when nexttime is set.
        if (isNoLogin) {
            if (theme.equals("")) {
                String title = nickName + "的直播频道";
                buffer = new SpannableStringBuilder(title);
            } else {
                buffer = new SpannableStringBuilder(theme);
            }

        } else {
            if (!DensityUtils.isEmpty(nexttime)) {// 格式 yyyy-MM-dd HH:mm:ss

                // timeStamp is taken as epoch milliseconds and is the reference point for "today"
                // and "tomorrow".
                Date date = new Date();
                date.setTime(timeStamp);

                // 上海时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // nexttime is read as Shanghai time, so the resulting instant does not depend on
                // the device's zone.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                Date nextdate = simpleDateFormat.parse(nexttime);
                // The year, month and day comparisons below use the Date getters, which read
                // fields in the device's default zone.
                simpleDateFormat.setTimeZone(TimeZone.getDefault());

                // Year and month must match before days are compared, so a next show on the first
                // of the following month falls to the full-date branch.
                if (date.getYear() == nextdate.getYear()
                        && date.getMonth() == nextdate.getMonth()) {
                    if (date.getDate() == nextdate.getDate()) {// 当天
                        // HH:mm is formatted in the device's default zone.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        buffer = new SpannableStringBuilder("预告：今天 "
                                + format.format(nextdate));
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                Color.parseColor("#f7065d"));
                        // "预告：" takes indices 0 to 2, so span 3 to 5 colors the two characters
                        // "今天".
                        buffer.setSpan(colorSpan, 3, 5,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (date.getDate() + 1 == nextdate.getDate()) {// 明天
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        buffer = new SpannableStringBuilder("预告：明天 "
                                + format.format(nextdate));
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                Color.parseColor("#f7065d"));
                        buffer.setSpan(colorSpan, 3, 5,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {// 其他天
                        // Fields are read in the device's default zone and zero-padded, giving
                        // text such as "预告：03月07日 09:05" with no color span.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(nextdate);
                        String title = String.format("%02d",
                                calendar.get(Calendar.MONTH) + 1)
                                + "月"
                                + String.format("%02d",
                                calendar.get(Calendar.DAY_OF_MONTH))
                                + "日 "
                                + String.format("%02d",
                                calendar.get(Calendar.HOUR_OF_DAY))
                                + ":"
                                + String.format("%02d",
                                calendar.get(Calendar.MINUTE));
                        buffer = new SpannableStringBuilder("预告：" + title);
                    }
                } else {
                    // A different year or month produces the same padded month-day-time text as
                    // the other-day branch above.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(nextdate);
                    String title = String.format("%02d",
                            calendar.get(Calendar.MONTH) + 1)
                            + "月"
                            + String.format("%02d",
                            calendar.get(Calendar.DAY_OF_MONTH))
                            + "日 "
                            + String.format("%02d",
                            calendar.get(Calendar.HOUR_OF_DAY))
                            + ":"
                            + String.format("%02d",
                            calendar.get(Calendar.MINUTE));
                    buffer = new SpannableStringBuilder("预告：" + title);
                }
            } else {
                //没有预告显示频道名
                if (DensityUtils.isEmpty(theme)) {
                    String title = nickName + "的直播频道";
                    buffer = new SpannableStringBuilder(title);
                } else {
                    buffer = new SpannableStringBuilder(theme);
                }
            }
        }

        // Every branch assigns buffer; a nexttime that does not match the pattern throws
        // ParseException to the caller instead.
        return buffer;
    }

    /**
     * 历史记录item的holder
     */
    private final class HistoryItemHolder {

        /**
         * Its RelativeLayout params get a LEFT_OF rule when the follow button is shown, so the
         * data area sits left of the button.
         */
        private LinearLayout dataLayout;
        // 头像
        private RoundFaceImage avatar;
        // 等级图标
        private ImageView levelIcon;
        // 昵称
        private TextView nicknameView;

        // 在线时显示的内容layout
        private LinearLayout onlineLayout;
        // 开播时间
        private TextView showTimeView;
        // 热度
        private TextView showHotView;

        // 离线时显示的内容layout
        private LinearLayout offlineLayout;
        // 频道名或预告
        private TextView themeOrNextTimeView;

        // 关注按钮
        private TextView attentionView;

        /**
         * onlineNumberIcon is hidden for type 3 channels, which show a fixed label instead of a
         * viewer count.
         */
        private ImageView onlineNumberIcon, dividerIcon;
    }

    /**
     * Shared by the loading, failed and empty placeholders, which differ only in visibility and
     * prompt text.
     */
    private final class LoadingHolder {
        private ImageView image;
        private ProgressBar progressBar;
        private TextView promptView;
    }

    /**
     * T is not constrained; getItemViewType tells rows from placeholders by instanceof on each
     * element.
     */
    class HistoryAdapter<T> extends BaseAdapter {

        /**
         * Owned by the adapter; setItems copies elements in, so the caller's list is not kept.
         */
        private List<T> items = new ArrayList<>();

        private Context context;

        private HistoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * The size check only skips clearing an already empty list; an empty argument leaves count
         * at zero.
         */
        public void setItems(List<T> items) {
            if (this.items.size() > 0) {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            /*0、1历史记录 2加载中 3加载失败 4无数据 5其他*/
            if (items.get(position) instanceof HistoryRecord.HistoryItem) {
                HistoryRecord.HistoryItem item = (HistoryRecord.HistoryItem) items
                        .get(position);
                // Rows whose isSelf() returns true use the simpler type 1 layout, without the
                // online area or the follow button.
                return item.isSelf() ?
                        1 : 0;
            } else if (items.get(position) instanceof SelfData.LoadingItem) {
                return 2;
            } else if (items.get(position) instanceof SelfData.LoadFailedItem) {
                return 3;
            } else if (items.get(position) instanceof SelfData.EmptyItem) {
                return 4;
            }
            // Any other element gets type 5, which getView has no branch for.
            return 5;
        }

        @Override
        public int getViewTypeCount() {
            // The ListView requires every type to be below this count; types run from 0 to 5, so
            // 6.
            return 6;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Shifts by one to skip the spacer header: list position 1 maps to items[0]; it
            // returns null only for positions above the count, such as the footer.
            return position > getCount() ? null : items.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            HistoryItemHolder itemHolder = null;
            LoadingHolder loadingHolder = null;
            // Recycling is by view type, so a recycled view's tag holds the holder class that this
            // type created.
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                    case 1:
                        itemHolder = new HistoryItemHolder();
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.self_history_item_layout, null);
                        itemHolder.dataLayout = (LinearLayout) convertView
                                .findViewById(R.id.history_item_data_layout);
                        itemHolder.onlineNumberIcon = (ImageView) convertView
                                .findViewById(R.id.onLineNumberIcon_id);
                        itemHolder.avatar = (RoundFaceImage) convertView
                                .findViewById(R.id.history_item_avatar);
                        itemHolder.levelIcon = (ImageView) convertView
                                .findViewById(R.id.history_item_level);
                        itemHolder.nicknameView = (TextView) convertView
                                .findViewById(R.id.history_item_nickname);
                        itemHolder.onlineLayout = (LinearLayout) convertView
                                .findViewById(R.id.history_item_online_layout);
                        itemHolder.offlineLayout = (LinearLayout) convertView
                                .findViewById(R.id.history_item_offline_layout);
                        itemHolder.showTimeView = (TextView) convertView
                                .findViewById(R.id.history_item_show_time);
                        itemHolder.showHotView = (TextView) convertView
                                .findViewById(R.id.history_item_show_hot);
                        itemHolder.themeOrNextTimeView = (TextView) convertView
                                .findViewById(R.id.history_item_theme_or_next_time);
                        itemHolder.attentionView = (TextView) convertView
                                .findViewById(R.id.history_item_attention);
                        itemHolder.dividerIcon = (ImageView) convertView.findViewById(R.id.history_item_divider);
                        convertView.setTag(itemHolder);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        loadingHolder = new LoadingHolder();
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.self_feature_loading, null);
                        loadingHolder.image = (ImageView) convertView
                                .findViewById(R.id.self_feature_load_image);
                        loadingHolder.progressBar = (ProgressBar) convertView
                                .findViewById(R.id.self_feature_load_progressbar);
                        loadingHolder.promptView = (TextView) convertView
                                .findViewById(R.id.self_feature_load_prompt);
                        convertView.setTag(loadingHolder);
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                    case 1:
                        itemHolder = (HistoryItemHolder) convertView.getTag();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        loadingHolder = (LoadingHolder) convertView.getTag();
                        break;
                }
            }
            // Positions here exclude the header, so items are read directly without the shift
            // getItem applies.
            switch (getItemViewType(position)) {
                case 0:
                    HistoryRecord.HistoryItem record = (HistoryRecord.HistoryItem) items.get(position);
                    itemHolder.avatar.setInfo(record.getFaceUrl());
                    itemHolder.nicknameView.setText(record.getNickName());
                    // An unknown level id gives a null bitmap, and the icon is hidden instead.
                    if (LevelStatic.getInstance().getAnchorLevelById(String.valueOf(record.getLevel())) == null) {
                        itemHolder.levelIcon.setVisibility(View.GONE);
                    } else {
                        itemHolder.levelIcon.setVisibility(View.VISIBLE);
                        itemHolder.levelIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
                                String.valueOf(record.getLevel())));
                    }
                    try {
                        // A live channel shows its elapsed showing time and viewer count, and
                        // hides the offline area.
                        if (record.isShowing()) {
                            itemHolder.onlineLayout.setVisibility(View.VISIBLE);
                            itemHolder.offlineLayout.setVisibility(View.GONE);
                            itemHolder.showTimeView.setText("开播" + ShowNumberUtils.calculateShowTimeByMilliseconds(record.getShowingTime()));
                            if (record.getType() == 3) {//来疯直播没有显示人数
                                itemHolder.showHotView.setText(context.getResources().getString(R.string.lf_garbeto_live));
                                itemHolder.onlineNumberIcon.setVisibility(View.GONE);
                            } else {
                                itemHolder.showHotView.setText(record.getOnlineNum() + "");
                                itemHolder.onlineNumberIcon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            itemHolder.offlineLayout.setVisibility(View.VISIBLE);
                            itemHolder.onlineLayout.setVisibility(View.GONE);
                            // isShowing() is false in this branch, so buildTitle takes its
                            // next-show path: a preview when nexttime is set, else the theme or
                            // channel name.
                            itemHolder.themeOrNextTimeView.setText(buildTitle(
                                    record.getNickName(), record.isShowing(), record.getNextShow(), record
                                            .getTimestamp(), record.getTheme()));
                        }
                    } catch (Exception e) {
                        // A ParseException from buildTitle is printed, and the view keeps the text
                        // it showed before.
                        e.printStackTrace();
                    }

                    if (record.isAtted()) {
                        // 已关注则隐藏关注按钮
                        RelativeLayout.LayoutParams dataParams = (RelativeLayout.LayoutParams) itemHolder.dataLayout.getLayoutParams();
                        itemHolder.dataLayout
                                .setLayoutParams(dataParams);
                        itemHolder.attentionView.setVisibility(View.GONE);
                    } else {
                        // 未关注则显示关注按钮，数据区位于其左侧
                        RelativeLayout.LayoutParams dataParams = (RelativeLayout.LayoutParams) itemHolder.dataLayout.getLayoutParams();
                        // LEFT_OF keeps the data area from running under the visible follow
                        // button.
                        dataParams.addRule(
                                RelativeLayout.LEFT_OF,
                                R.id.history_item_attention);
                        itemHolder.dataLayout
                                .setLayoutParams(dataParams);
                        itemHolder.attentionView.setVisibility(View.VISIBLE);

                        // A new listener is set on each bind so a recycled view follows the row
                        // now shown, not an earlier one.
                        itemHolder.attentionView.setOnClickListener(new AttentionClickListener(this, position, record));
                    }
                    break;
                case 1:
                    HistoryRecord.HistoryItem recordOffline = (HistoryRecord.HistoryItem) items.get(position);
                    itemHolder.avatar.setInfo(recordOffline.getFaceUrl());
                    itemHolder.nicknameView.setText(recordOffline.getNickName());
                    if (LevelStatic.getInstance().getAnchorLevelById(String.valueOf(recordOffline.getLevel())) == null) {
                        itemHolder.levelIcon.setVisibility(View.GONE);
                    } else {
                        itemHolder.levelIcon.setVisibility(View.VISIBLE);
                        itemHolder.levelIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
                                String.valueOf(recordOffline.getLevel())));
                    }

                    itemHolder.offlineLayout.setVisibility(View.VISIBLE);
                    itemHolder.onlineLayout.setVisibility(View.GONE);

                    // Empty themes fall back to the nickname plus "的直播频道".
                    if (DensityUtils.isEmpty(recordOffline.getTheme())) {
                        itemHolder.themeOrNextTimeView.setText(recordOffline.getNickName() + "的直播频道");
                    } else {
                        itemHolder.themeOrNextTimeView.setText(recordOffline.getTheme());
                    }
                    break;
                case 2:
                    loadingHolder.image.setVisibility(View.GONE);
                    loadingHolder.progressBar.setVisibility(View.VISIBLE);
                    loadingHolder.promptView.setText("加载中...");
                    break;
                case 3:
                    loadingHolder.image.setVisibility(View.GONE);
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.promptView.setText("获取数据失败了, 下拉刷新试试");
                    break;
                case 4:
                    loadingHolder.image.setVisibility(View.VISIBLE);
                    loadingHolder.progressBar.setVisibility(View.GONE);
                    loadingHolder.promptView.setText("你还没有进过直播频道，木有你喜欢的？");
                    break;
            }

            return convertView;
        }
    }

    /**
     * Used by both handlers: mainHandler for history answers and pendingHandler for follow
     * answers.
     */
    private static final int MSG_LOADED = 1, MSG_FAILED = 2;

    /** Hands the answer of the history request to the main thread. */
    private static final class LastItemVisibleListener extends LFHttpClient.ResponseCallback<String> {
        private final SelfHistoryFragment fragment;

        LastItemVisibleListener(SelfHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            // A response that arrives but is not successful is handled as a failure.
            if (!response.isSuccess()) {
                onFailure(response);
                return;
            }
            HistoryRecord record = new HistoryRecord();
            record.parser(response.responseBody);
            // The parsed list travels as msg.obj to RetryClickListener on the main thread.
            fragment.mainHandler.obtainMessage(MSG_LOADED, record.getHistoryRecords()).sendToTarget();
        }

        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
            fragment.mainHandler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /** Shows the history, the empty row when there is none, or the failed row. */
    private static final class RetryClickListener extends Handler {
        private final SelfHistoryFragment fragment;

        RetryClickListener(SelfHistoryFragment fragment, Looper looper) {
            super(looper);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Any message other than MSG_FAILED is treated as loaded, with a List in obj.
            if (msg.what == MSG_FAILED) {
                fragment.showLoadFailed();
            } else if (((List) msg.obj).isEmpty()) {
                fragment.showEmpty();
            } else {
                // The raw list is copied before setItems, which copies the elements again into the
                // adapter's list.
                fragment.adapter.setItems(new ArrayList((List) msg.obj));
            }
        }
    }

    /** Told the answer of a follow request: a followed channel loses its follow button. */
    private static final class EmptyClickListener extends Handler {
        private final SelfHistoryFragment fragment;

        EmptyClickListener(SelfHistoryFragment fragment) {
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Only a successful follow marks the row; on MSG_FAILED the button stays visible.
            if (msg.what == MSG_LOADED) {
                fragment.markNextItemSelected();
            }
        }
    }

    /** A tap on a channel opens its link (the adapter counts the spacer header in). */
    private static final class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final SelfHistoryFragment fragment;

        HistoryItemClickListener(SelfHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the spacer header; the footer sits past the last row, so with 3 rows
            // it is position 4, and getItem(4) returns null since 4 > 3.
            Object item = position < 1 ? null : fragment.adapter.getItem(position);
            // Placeholders and rows without a link do nothing on tap.
            if (item instanceof HistoryRecord.HistoryItem
                    && !android.text.TextUtils.isEmpty(((HistoryRecord.HistoryItem) item).getLink())) {
                AppProtocolManager.jumpActivityByProtocol(fragment.getActivity(),
                        ((HistoryRecord.HistoryItem) item).getLink());
            }
        }
    }

    /** Keeps the spacing footer tall enough that the rows can scroll up under the shared header. */
    private static final class GlobalLayoutHandler implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
        private final SelfHistoryFragment fragment;

        GlobalLayoutHandler(SelfHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGlobalLayout() {
            UserFragmentListView list = fragment.listView;
            int rows = 0;
            // Sums the heights of the visible rows, leaving out the header and footer spacers.
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child != fragment.headerHolderView && child != fragment.footerView) {
                    rows += child.getHeight();
                }
            }
            // Footer takes the rest of the list's height, never negative: a 1200 px list with 3
            // rows of 150 px gives a 750 px footer.
            int height = Math.max(0, list.getHeight() - rows);
            ViewGroup.LayoutParams params = fragment.footerView.getLayoutParams();
            // Resizes only when the footer is on screen and the height changed; the height check
            // stops the layout this triggers from resizing again forever.
            if (params != null && params.height != height && list.getLastVisiblePosition() == list.getCount() - 1) {
                params.height = height;
                fragment.footerView.setLayoutParams(params);
            }
        }
    }

    /** The list's pull listener; the list itself animates the header back. */
    private static final class FooterRetryListener implements UserFragmentListView.OnPullScrollListener {
        /**
         * Implements no methods, so pulls on the list cause no reload here.
         */
        FooterRetryListener(SelfHistoryFragment fragment) {
        }
    }

    /** Follows the channel's anchor; the answer goes to the pending handler. */
    private final class AttentionClickListener implements View.OnClickListener {
        /**
         * Non-static, so clicks read and write the fragment's selectedPosition and pendingHandler
         * directly.
         */
        private final int position;
        private final HistoryRecord.HistoryItem record;

        AttentionClickListener(HistoryAdapter adapter, int position, HistoryRecord.HistoryItem record) {
            this.position = position;
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            // Stored before the request so markNextItemSelected can find the row when the answer
            // arrives; a second tap before the first answer overwrites it.
            selectedPosition = position;
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder().put("id", record.getUserId());
            LFHttpClient.getInstance().postAsync(getActivity(), ApiUrls.getInstance().followActorUrl, params.build(),
                    new LFHttpClient.ResponseCallback<String>() {
                        @Override
                        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
                            // A response that arrives but reports failure sends MSG_FAILED, the
                            // same as a failed request.
                            pendingHandler.sendEmptyMessage(response.isSuccess() ? MSG_LOADED : MSG_FAILED);
                        }

                        @Override
                        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
                            pendingHandler.sendEmptyMessage(MSG_FAILED);
                        }
                    });
        }
    }
}
