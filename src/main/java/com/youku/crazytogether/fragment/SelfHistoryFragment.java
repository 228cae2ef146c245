/*
 * Shows a list of history room entries inside a scrolling tab, filled either from a server request
 * or from locally stored records. Loading starts from onResume, from becoming user-visible and
 * from a HistoryRefreshEvent, and each path goes through loadHistory, which picks the source by
 * the signed-in user's state. The list carries a spacer header and footer sized from class-wide
 * heights given to newInstance. The fragment reports scrolls to the inherited scrollListener with
 * its tab position. Both network calls share one response callback, and the adapter switches
 * between a single placeholder item and real beans.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.UserFragmentListView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.account.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.account.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.EmptyPlaceholderItem;
import com.youku.laifeng.libcuteroom.model.data.ErrorPlaceholderItem;
import com.youku.laifeng.libcuteroom.model.data.LoadingPlaceholderItem;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;
import com.youku.laifeng.libcuteroom.model.data.bean.HistoryRoomBean;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.event.HistoryRefreshEvent;
import com.youku.util.NoLoginRecordUtil;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SelfHistoryFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    /**
     * Static, so every instance shares them and each newInstance call overwrites the values;
     * onCreateView reads headerHeight when the view is built.
     */
    private static int footerHeight = 0;
    private static int headerHeight = 0;
     Activity activity;
    HistoryAdapter adapter;
    private View fragmentHeaderView;
    private View footerHolder;
    private View headerHolder;
    private LayoutInflater inflater;
     Handler mainHandler = new HistoryMainHandler(this, Looper.getMainLooper());
    private int position;
    int pendingPosition = -1;
    UserFragmentListView listView;
    int scrollY = 0;
    /**
     * One callback handles the responses of both requestHistory and requestItemDetail.
     */
    private HttpCallback<String> responseListener = new HistoryResponseCallback(this);

    /**
     * -1 means no row is selected; markNextItemSelected does nothing in that case.
     */
    int selectedIndex = -1;

    Handler retryHandler = new HistoryRetryHandler(this);

    /**
     * i is the tab position stored in the arguments, i2 the header spacer height and i3 the footer
     * height; the heights go to the static fields, not the bundle.
     */
    public static SelfHistoryFragment newInstance(int i, int i2, int i3) {
        headerHeight = i2;
        footerHeight = i3;
        SelfHistoryFragment selfHistoryFragment = new SelfHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        selfHistoryFragment.setArguments(bundle);
        return selfHistoryFragment;
    }

    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().a(this);
        // Requires arguments set by newInstance; a fragment built any other way has no bundle
        // here.
        this.position = getArguments().getInt("position");
    }

    @Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.inflater = layoutInflater;
        View inflate = layoutInflater.inflate(R.layout.self_fragment_history, viewGroup, false);
        this.listView = (UserFragmentListView) inflate.findViewById(R.id.history_list_view);
        // Passes whatever setFragmentHeaderView stored beforehand, which is null if it was not
        // called before view creation; configureHeader can supply the view later.
        this.listView.setFragmentHeaderView(this.fragmentHeaderView);
        // Inflated with the list as parent but not attached, so its layout params are
        // AbsListView.LayoutParams, the type setHeaderHeight casts to; this must run before
        // setHeaderHeight.
        this.headerHolder = this.inflater.inflate(R.layout.user_fragment_view_header_holder, this.listView, false);
        setHeaderHeight(headerHeight);
        this.listView.addHeaderView(this.headerHolder);
        this.listView.setListViewHeaderView(this.headerHolder);
        setDefaultHeaderHeight(headerHeight);
        this.footerHolder = this.inflater.inflate(R.layout.user_fragment_view_footer_holder, this.listView, false);
        // The footer is only a spacer, so it is disabled and unclickable and tapping it does not
        // reach the item click listener.
        this.footerHolder.setEnabled(false);
        this.footerHolder.setClickable(false);
        this.listView.addFooterView(this.footerHolder);
        this.adapter = new HistoryAdapter<>(this, this.activity);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new HistoryItemClickListener(this));
        this.listView.setOnScrollListener(this);
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new HistoryLayoutListener(this));
        this.listView.setOnPullScrollListener(new HistoryPullScrollListener(this));
        return inflate;
    }

    /**
     * Needs onCreateView to have run, since it dereferences headerHolder and listView.
     */
    public void setHeaderHeight(int i) {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) this.headerHolder.getLayoutParams();
        layoutParams.height = i;
        this.headerHolder.setLayoutParams(layoutParams);
        this.listView.requestLayout();
    }

    public void setFooterHeight(int i) {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) this.footerHolder.getLayoutParams();
        layoutParams.height = i;
        this.footerHolder.setLayoutParams(layoutParams);
        this.listView.requestLayout();
    }

    public void setDefaultHeaderHeight(int i) {
        this.listView.setHeaderDefaultHeight(i);
    }

    /**
     * Rebinds the header views on the list after creation, for cases where the header view or
     * default height becomes known later.
     */
    public void configureHeader(View headerView, int defaultHeaderHeight) {
        this.listView.setFragmentHeaderView(headerView);
        this.listView.setListViewHeaderView(this.headerHolder);
        this.listView.setHeaderDefaultHeight(defaultHeaderHeight);
    }

    public void setFragmentHeaderView(View view) {
        this.fragmentHeaderView = view;
    }

    @Override
	public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
	public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
	public void onResume() {
        super.onResume();
        // Fetches only when this tab is visible and nothing has been loaded yet, so returning to a
        // filled tab does not reload it.
        if (getUserVisibleHint() && this.adapter.getCount() == 0) {
            loadHistory();
        }
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().d(this);
    }

    @Override
	public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z) {
            loadHistory();
        }
    }

    public void onEventMainThread(HistoryRefreshEvent event) {
        loadHistory();
    }

    @Override
	public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
    }

    @Override
	public void setMenuVisibility(boolean z) {
        super.setMenuVisibility(z);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Adds this fragment's tab position so the listener can tell which tab scrolled.
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(absListView, i, i2, i3, this.position);
        }
    }

    @Override
	public void adjustScrollPosition(int i, int i2) {
        // Runs when an offset is given or the list is at its top row; it then resizes the footer
        // from scrollY and puts row 1, the first row after the header spacer, i pixels from the
        // top.
        if (i != 0 || this.listView.getFirstVisiblePosition() < 1) {
            setFooterHeight(this.scrollY - 200);
            this.listView.setSelectionFromTop(1, i);
        }
    }

    private boolean hasActiveRoom() {
        SquareUserInfo userInfo = UserInfoManager.getInstance(LibAppApplication.getInstance()).getUserInfo();
        // True only when user info exists and its state field equals 2; the value decides between
        // the network and the local records.
        return userInfo != null && userInfo.state == 2;
    }

    /**
     * Leaves the adapter empty, so the next loadHistory passes its count check and requests again.
     */
    public void refresh() {
        this.adapter.clear();
    }

    private List<HistoryRoomBean> loadNoLoginRecords() {
        ArrayList<NoLoginRecordObject> records = NoLoginRecordUtil.getRecords();
        List<HistoryRoomBean> arrayList = new ArrayList<>();
        // Every stored record is converted. With none, the list is empty and the caller shows the
        // error placeholder.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                arrayList.add(new HistoryRoomBean(records.get(i), true));
            }
        }
        return arrayList;
    }

    /**
     * If a user in state 2 exists, it fetches from the server. Otherwise it shows the stored
     * records, or the error placeholder when there are none.
     */
    public void loadHistory() {
        try {
            if (hasActiveRoom()) {
                // A count of 0 or 1 means the list holds nothing or a single placeholder, so an
                // already filled list is not fetched again.
                if (this.adapter.getCount() <= 1) {
                    showLoadingPlaceholder();
                    requestHistory();
                }
            } else {
                List<HistoryRoomBean> loadNoLoginRecords = loadNoLoginRecords();
                if (loadNoLoginRecords.size() > 0) {
                    // The loading placeholder is set first, then setItems is called again with the
                    // records.
                    showLoadingPlaceholder();
                    this.adapter.setItems(loadNoLoginRecords);
                } else {
                    showErrorPlaceholder();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestHistory() {
        // No query parameters; the shared responseListener receives the result.
        LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().historyUrl, null, this.responseListener);
    }

    /**
     * Marks the adapter item after selectedIndex as selected, only if that item exists and is a
     * HistoryRoomBean, then redraws the list.
     */
    final void markNextItemSelected() {
        // the list header shifts adapter positions by one
        if (this.selectedIndex != -1 && this.adapter.getItem(this.selectedIndex + 1) != null && (this.adapter.getItem(this.selectedIndex + 1) instanceof HistoryRoomBean)) {
            ((HistoryRoomBean) this.adapter.getItem(this.selectedIndex + 1)).setSelected(true);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each placeholder method replaces the adapter contents with a one-item list, which is why
     * loadHistory treats a count of 1 as not yet loaded.
     */
    final void showLoadingPlaceholder() {
        List arrayList = new ArrayList<>();
        arrayList.add(new LoadingPlaceholderItem());
        this.adapter.setItems(arrayList);
    }

    final void showEmptyPlaceholder() {
        List arrayList = new ArrayList<>();
        arrayList.add(new EmptyPlaceholderItem());
        this.adapter.setItems(arrayList);
    }

    final void showErrorPlaceholder() {
        List arrayList = new ArrayList<>();
        arrayList.add(new ErrorPlaceholderItem());
        this.adapter.setItems(arrayList);
    }

    /**
     * Posts the room id i and reuses the same callback as the history request.
     */
    final void requestItemDetail(int i) {
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.put("id", Integer.valueOf(i));
        LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().roomDetailUrl, requestParams.build(), this.responseListener);
    }

    /**
     * str is a name, z selects the plain form, str2 a scheduled time text, j a reference time in
     * milliseconds and str3 a preset subtitle. A malformed str2 throws ParseException to the
     * caller.
     */
    private SpannableStringBuilder buildSubtitle(String str, boolean z, String str2, long j, String str3) throws ParseException {
        SpannableStringBuilder spannableStringBuilder;
        // In the plain form, str3 is used if it has text; otherwise the subtitle is str followed
        // by a fixed suffix.
        if (z) {
            CharSequence charSequence;
            if (str3.equals("")) {
                charSequence = str + "的直播频道";
            } else {
                charSequence = str3;
            }
            spannableStringBuilder = new SpannableStringBuilder(charSequence);
        } else {
            DateFormat simpleDateFormat;
            if (DensityUtil.isEmpty(str2)) {
                if (DensityUtil.isEmpty(str3)) {
                    spannableStringBuilder = new SpannableStringBuilder(str + "的直播频道");
                } else {
                    spannableStringBuilder = new SpannableStringBuilder(str3);
                }
            } else {
                Date date = new Date();
                date.setTime(j);
                // str2 is read as Asia/Shanghai wall time, while the Date getters below compare in
                // the device's default zone.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                Date parse = simpleDateFormat2.parse(str2);
                simpleDateFormat2.setTimeZone(TimeZone.getDefault());
                // Today or tomorrow is checked only within the same year and month. Example: j on
                // the 12th and str2 on the 13th at 20:30 gives the tomorrow text with 20:30.
                if (date.getYear() == parse.getYear() && date.getMonth() == parse.getMonth()) {
                    if (date.getDate() == parse.getDate()) {
                        simpleDateFormat = new SimpleDateFormat("HH:mm");
                        spannableStringBuilder = new SpannableStringBuilder("预告：今天 " + simpleDateFormat.format(parse));
                        // Characters 3 to 5 are the two-character day word after the
                        // three-character prefix, which is drawn in the fixed color.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f7065d")), 3, 5, 34);
                        return spannableStringBuilder;
                    } else if (date.getDate() + 1 == parse.getDate()) {
                        simpleDateFormat = new SimpleDateFormat("HH:mm");
                        spannableStringBuilder = new SpannableStringBuilder("预告：明天 " + simpleDateFormat.format(parse));
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f7065d")), 3, 5, 34);
                        return spannableStringBuilder;
                    }
                }
                Calendar instance = Calendar.getInstance();
                instance.setTime(parse);
                // Calendar field 2 is the zero-based month, hence the +1; fields 5, 11 and 12 give
                // day, hour and minute. March 7 at 09:05 becomes 03月07日 09:05.
                String dateText = String.format("%02d", Integer.valueOf(instance.get(2) + 1)) + "月" + String.format("%02d", Integer.valueOf(instance.get(5))) + "日 " + String.format("%02d", Integer.valueOf(instance.get(11))) + ":" + String.format("%02d", Integer.valueOf(instance.get(12)));
                spannableStringBuilder = new SpannableStringBuilder("预告：" + dateText);
            }
        }
        return spannableStringBuilder;
    }
}
