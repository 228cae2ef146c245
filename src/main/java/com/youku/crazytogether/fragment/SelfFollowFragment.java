/*
 * Loads the follow list from followListUrl into one tab of a scrolling tab host, with the same
 * spacer-header and disabled-footer layout as the other tabs so the list lines up with a shared
 * header. It stays in sync from two outside sources: a broadcast receiver for
 * FollowActions.ACTION_FOLLOW_CHANGED, registered on the host activity in onCreate, and EventBus
 * FollowUpdateEvent posts; both are unregistered in onDestroy. Loading runs from onResume or, once
 * resumed, from setUserVisibleHint whenever the adapter has at most one row, and replies go
 * through one HTTP callback object. It also builds a "下期直播" label by comparing a date string with
 * a server timestamp day by day.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.UserFollowFragmentListView;
import com.youku.laifeng.broadcast.FollowActions;
import com.youku.laifeng.common.widget.dialog.CommonDialog;
import com.youku.laifeng.fanswall.fansWallShow.event.FollowUpdateEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SelfFollowFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    private int position;
    private View rootView = null;
    int rootViewHeight = 0;
    /**
     * Set at the end of onResume and never cleared; setUserVisibleHint loads only after this, by
     * which point onCreateView has built the adapter.
     */
    private boolean resumed = false;

    private LayoutInflater inflater;

    private View headerHolder;
    private View fragmentHeaderView;
    private View footerHolder;

    /**
     * Static, so every instance shares them; each newInstance call overwrites the values used by
     * any later onCreateView.
     */
    private static int defaultHeaderHeight = 0;
    private static int defaultFooterHeight = 0;

    UserFollowFragmentListView listView;

    FollowListAdapter adapter;
    Activity hostActivity;
    long lastUpdateTime = -1;
    public long timestamp = 0;

    public static SelfFollowFragment newInstance(int position, int headerHeight, int footerHeight) {

        defaultHeaderHeight = headerHeight;
        defaultFooterHeight = footerHeight;

        SelfFollowFragment f = new SelfFollowFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);

        return f;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreate and onDestroy register and unregister the receiver on the same
        // activity; onAttach runs before onCreate, so the field is set in time.
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.position = getArguments().getInt("position");

        receiver = new FollowChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(FollowActions.ACTION_FOLLOW_CHANGED);
        // Paired with the unregister in onDestroy, so the receiver spans the fragment's whole life
        // rather than only its view's.
        hostActivity.registerReceiver(receiver, intentFilter);
        // Registration lets EventBus deliver FollowUpdateEvent to onEventMainThread until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;

        rootView = inflater.inflate(R.layout.self_fragment_follow, container, false);

        listView = (UserFollowFragmentListView) rootView.findViewById(R.id.follow_list_view);

        // 设置listview的headerview为headerHolder
        headerHolder = this.inflater.inflate(R.layout.user_fragment_view_header_holder, listView, false);
        setHeaderViewHeight(defaultHeaderHeight);
        // Added before setAdapter, so the spacer is position 0 and adjustScroll's position 1 is
        // the first data row.
        listView.addHeaderView(headerHolder);

        listView.setListViewHeaderView(headerHolder);
        listView.setFragmentHeaderView(fragmentHeaderView);

        setHeaderDefaultHeight(defaultHeaderHeight);

        footerHolder = this.inflater.inflate(R.layout.user_fragment_view_footer_holder, listView, false);
        footerHolder.setEnabled(false);
        footerHolder.setClickable(false);
        listView.addFooterView(footerHolder);

        adapter = new FollowListAdapter(this, getActivity());
        listView.setAdapter(adapter);

        listView.setOnScrollListener(this);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new FollowGlobalLayoutListener(this));

        listView.setOnPullScrollListener(new FollowPullScrollListener(this));

        return rootView;
    }

    public void setHeaderViewHeight(int height) {
        // The null check lets the host call this before onCreateView has inflated the holder; the
        // call is then a no-op.
        if (headerHolder != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerHolder.getLayoutParams();
            params.height = height;
            headerHolder.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    public void updateHeaderView(View v, int height) {
        // Same guard: before the view exists the host's header update is dropped.
        if (listView != null) {
            listView.setFragmentHeaderView(v);
            listView.setListViewHeaderView(headerHolder);
            listView.setHeaderDefaultHeight(height);
        }
    }

    public void setHeaderDefaultHeight(int height) {
        listView.setHeaderDefaultHeight(height);
    }

    public void setFooterViewHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerHolder.getLayoutParams();
        params.height = height;
        footerHolder.setLayoutParams(params);
        listView.requestLayout();
    }

    public void setFragmentHeaderView(View v) {
        this.fragmentHeaderView = v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The height read at this point is stored once; adjustScroll later sizes the footer from
        // this stored value.
        rootViewHeight = rootView.getHeight();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when visible and the adapter holds at most one row, so a tab already showing
        // its list is not refetched on every resume.
        if (getUserVisibleHint() && adapter.getCount() <= 1) {
            showLoadingPlaceholder();
            requestData();
        }
        resumed = true;
    }

    CommonDialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // A dialog still showing is dismissed with the fragment and the reference dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // receiver is assigned in onCreate, so this matches that registration on the same
        // hostActivity.
        if (receiver != null) {
            hostActivity.unregisterReceiver(receiver);
        }
    }

    private HttpCallback<String> dataCallback = new FollowListCallback(this);

    Handler handler = new FollowListHandler(this, Looper.getMainLooper());

    private FollowChangeReceiver receiver;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The resumed flag keeps this from running before onResume, when adapter would still be
        // null.
        if (isVisibleToUser && resumed && adapter.getCount() <= 1) {
            showLoadingPlaceholder();
            requestData();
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
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

        Logger.debug("SelfFollowFragment", "adjustScroll...............");

        // When the host asks for a zero offset and the spacer is already off screen, the list is
        // left as it is.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        // Footer height is the stored root height minus 200, e.g. 1000 gives an 800 px footer;
        // then position 1, the first row after the spacer, is placed scrollHeight pixels from the
        // top.
        setFooterViewHeight(rootViewHeight - 200);
        listView.setSelectionFromTop(1, scrollHeight);
    }

    /**
     * Empties the adapter so the next onResume or visibility change, which check for at most one
     * row, requests the list again.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void requestData() {
        final String api = UrlConfig.getInstance().followListUrl;
        LFHttpClient.getInstance().request(getActivity(), api, null, dataCallback);
    }

    final void showLoadingPlaceholder() {
        List list = new ArrayList<>();
        list.add(new com.youku.laifeng.libcuteroom.model.data.LoadingItem());
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    final void showNoDataPlaceholder() {
        List list = new ArrayList<>();
        list.add(new com.youku.laifeng.libcuteroom.model.data.NoDataItem());
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    final void showLoginPlaceholder() {
        List list = new ArrayList<>();
        list.add(new com.youku.laifeng.libcuteroom.model.data.LoginItem());
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted FollowUpdateEvent while registered,
     * so the adapter can be updated directly.
     */
    public void onEventMainThread(FollowUpdateEvent event) {
        if (adapter != null) {
            adapter.updateData(event.data);
        }
    }

    int currentIndex = -1;

    Handler timerHandler = new FollowInfoHandler(this);

    private void fetchFollowInfo(final long uxid) {
        final String api = UrlConfig.getInstance().followInfoUrl;
        LFHttpClient.ParamsBuilder param = new LFHttpClient.ParamsBuilder();
        // The id is sent as a Long parameter; the reply goes to the same dataCallback as the list
        // request.
        param.put("id", Long.valueOf(uxid));
        LFHttpClient.getInstance().requestWithParams(getActivity(), api, param.build(), dataCallback);
    }

    /**
     * Returns a label whose wording depends on how many calendar days separate the timestamp's day
     * from the parsed date's day: same day, next day, or later; any other case returns null.
     */
    private SpannableStringBuilder buildNextShowText(String nextShowTime, long timeStamp) {

        SpannableStringBuilder spannableString = null;

        // An empty date string, as reported by DensityUtil.isEmpty, or a zero timestamp gives null
        // at once.
        if (DensityUtil.isEmpty(nextShowTime) || timeStamp == 0) {
            return null;
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string is read in yyyy-MM-dd HH:mm:ss form as Asia/Shanghai time, whatever the
        // device zone is.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Date date = null;
        try {
            date = format.parse(nextShowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // timeStamp is epoch milliseconds; year and day-of-year are read in the device's default
        // zone, and the later setTimeZone call comes after both reads, so it changes neither
        // value.
        Calendar serverCal = Calendar.getInstance();
        serverCal.setTimeInMillis(timeStamp);
        int serverYear = serverCal.get(Calendar.YEAR);
        int serverDayOfYear = serverCal.get(Calendar.DAY_OF_YEAR);
        serverCal.setTimeZone(TimeZone.getDefault());

        Calendar nextShowCal = Calendar.getInstance();
        nextShowCal.setTime(date);
        int nextShowYear = nextShowCal.get(Calendar.YEAR);
        int nextShowDayOfYear = nextShowCal.get(Calendar.DAY_OF_YEAR);

        if (serverYear == nextShowYear) {
            if (serverDayOfYear == nextShowDayOfYear) {
                // The span covers indexes 5 and 6, the two characters right after the
                // five-character prefix "下期直播：", here the day word.
                spannableString = new SpannableStringBuilder("下期直播：今天 " + new SimpleDateFormat("HH:mm").format(date));
                spannableString.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FFF7065D")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (nextShowDayOfYear - serverDayOfYear == 1) {
                // A difference of exactly 1 within the same year, e.g. server day 100 and show day
                // 101, gives the next-day wording.
                spannableString = new SpannableStringBuilder("下期直播：明天 " + new SimpleDateFormat("HH:mm").format(date));
                spannableString.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FFF7065D")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (nextShowDayOfYear - serverDayOfYear > 1) {
                // A difference above 1 switches to month/day format, and the span then covers the
                // two month digits; a negative difference matches no branch, so null is returned.
                spannableString = new SpannableStringBuilder("下期直播："
                        + new SimpleDateFormat("MM月dd日 HH:mm").format(date));
                spannableString.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FF828282")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {

            // Different years: the days left in the year plus the show's day-of-year give the gap
            // across the year boundary.
            int daysInServerYear = getDaysInYear();

            // E.g. in a 365-day year, server day 365 and show day 1 give 365 - 365 + 1 = 1, the
            // next-day case; server day 364 and show day 2 give 3, the month/day case.
            if (daysInServerYear - serverDayOfYear + nextShowDayOfYear == 1) {
                spannableString = new SpannableStringBuilder("下期直播：明天 " + new SimpleDateFormat("HH:mm").format(date));
                spannableString.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FFF7065D")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (daysInServerYear - serverDayOfYear + nextShowDayOfYear > 1) {
                spannableString = new SpannableStringBuilder("下期直播："
                        + new SimpleDateFormat("MM月dd日 HH:mm").format(date));
                spannableString.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FF828282")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return spannableString;
    }

    private int getDaysInYear() {
        int ret = 0;

        Calendar calendar = Calendar.getInstance();
        // Setting day 1 and then rolling back one day wraps within the same year to its last day,
        // so the result is 365 or 366 for the year on the device clock.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        ret = calendar.get(Calendar.DAY_OF_YEAR);

        return ret;
    }

}
