/*
 * Shows a paged list of sponsors for one feed item, with an optional header built from fan-wall
 * data, and keeps it updated as the user scrolls and as events arrive. The factory methods pack
 * the feed and owner fields into arguments, which onCreate copies into fields. The first page is
 * requested only once the fragment is both visible and has a view. Each request runs on
 * LFHttpClient and posts its outcome to SponsorHandler, which calls handleSponsorResponse or
 * handleRequestError on the main thread. The shared state that ties these together is the flags
 * loading, hasNext, isInit and refreshPending, plus the lastSponsorId cursor and the duplicate
 * map.
 */
package com.youku.laifeng.ugc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.DynamicDetailSponsorAdapter;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.widget.DynamicDetailSponsorListLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method first asks AndroidInstantRuntime.support whether its key is handled by $ipChange; if
 * so, it passes the call and its arguments to ipc$dispatch and returns that result without running
 * its own body.
 */
public class DynamicDetailSponsorFragmentNew extends Fragment implements View.OnClickListener {

    private static transient IpChange $ipChange;
    private static final String TAG = DynamicDetailSponsorFragmentNew.class.getName();
    private ProgressBar footerProgressBar;
    private TextView footerText;
    private View mView;
    private ListView mListView;
    private DynamicDetailSponsorAdapter adapter;
    private TextView emptyTextOne;
    private TextView emptySummaryText;
    private ViewFlipper viewFlipper;
    private SponsorHandler handler;
    /**
     * Starts at 1 and only chooses between replacing the adapter list (page 1) and appending to
     * it; the server is paged by lastSponsorId, not by this number.
     */
    private int pageIndex;
    /**
     * Cursor sent as "lid"; "-1" after resetPaging asks for the first page, and after each
     * successful page it holds the id of that page's last item.
     */
    private String lastSponsorId;
    /**
     * Last visible adapter position from onScroll, counting header and footer rows; compared with
     * adapter.getCount() to detect that the footer has been reached.
     */
    private int lastVisibleIndex;
    private boolean hasNext;
    private List<Sponsor> sponsors;
    private View emptyView;
    /**
     * Keyed by sponsor id across all loaded pages, so an item the server repeats on a later page
     * is not added twice; cleared whenever paging resets.
     */
    private Map<String, Sponsor> sponsorMap;
    private Activity activity;
    /**
     * True from requestSponsors until a handler message is processed; it blocks scroll and footer
     * loads and makes refreshes wait.
     */
    private boolean loading;
    /**
     * Set when a refresh is asked for while a request is in flight; the next response or error is
     * then dropped and a fresh first page is requested instead.
     */
    private boolean refreshPending;

    private long bid;
    private int type;
    private String aid;
    private String feedId;
    private int role;
    private boolean myselfDynamic;
    private String mRoomId;
    private String mKey;
    private FansWallGraphicObject fansWallObject;

    /**
     * True until the first request is made from loadPendingData; clearAndReset can set it again so
     * that a later visit reloads.
     */
    private boolean isInit;
    private LayoutInflater mInflater;

    /**
     * Stores every argument in the Bundle so the values survive fragment re-creation; initData
     * reads them back under the same keys.
     */
    public static DynamicDetailSponsorFragmentNew newInstance(String feedId, long bid, int type, String aid, int role, boolean isMyselfDynamic, String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "29443")) {
            return (DynamicDetailSponsorFragmentNew) $ipChange.ipc$dispatch("29443",
                    new Object[]{feedId, bid, type, aid, role, isMyselfDynamic, roomId});
        }
        DynamicDetailSponsorFragmentNew dynamicDetailSponsorFragmentNew = new DynamicDetailSponsorFragmentNew();
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        args.putLong("bid", bid);
        args.putInt("type", type);
        args.putString("aid", aid);
        args.putInt("role", role);
        args.putBoolean("isMyselfDynamic", isMyselfDynamic);
        args.putString("roomId", roomId);
        dynamicDetailSponsorFragmentNew.setArguments(args);
        return dynamicDetailSponsorFragmentNew;
    }

    /**
     * Same as newInstance but also stores "key" and the fan-wall object; when that object is
     * present, initViews adds a sponsor header above the list.
     */
    public static DynamicDetailSponsorFragmentNew newInstanceWithWall(String feedId, long bid, int type, String aid, int role, boolean isMyselfDynamic,
                                                                      String roomId, String key, FansWallGraphicObject fansWallGraphicObject) {
        if (AndroidInstantRuntime.support($ipChange, "29455")) {
            return (DynamicDetailSponsorFragmentNew) $ipChange.ipc$dispatch("29455",
                    new Object[]{feedId, bid, type, aid, role, isMyselfDynamic, roomId, key, fansWallGraphicObject});
        }
        DynamicDetailSponsorFragmentNew dynamicDetailSponsorFragmentNew = new DynamicDetailSponsorFragmentNew();
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        args.putLong("bid", bid);
        args.putInt("type", type);
        args.putString("aid", aid);
        args.putInt("role", role);
        args.putBoolean("isMyselfDynamic", isMyselfDynamic);
        args.putString("roomId", roomId);
        args.putString("key", key);
        args.putParcelable("fansWallGraphicObject", fansWallGraphicObject);
        dynamicDetailSponsorFragmentNew.setArguments(args);
        return dynamicDetailSponsorFragmentNew;
    }


    /**
     * Hides the whole root view when the menu is not visible, so a pager showing this fragment off
     * screen lays out nothing for it; before the view exists only the superclass runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (AndroidInstantRuntime.support($ipChange, "29465")) {
            $ipChange.ipc$dispatch("29465", new Object[]{this, menuVisible});
            return;
        }
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "29470")) {
            $ipChange.ipc$dispatch("29470", new Object[]{this, activity});
            return;
        }
        // The activity is kept for the network check in the scroll listener and for the adapter
        // created in initViews.
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29473")) {
            $ipChange.ipc$dispatch("29473", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // initData must run before registering with EventBus, because the event handlers use the
        // adapter and the flags that it sets up.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29474")) {
            return (View) $ipChange.ipc$dispatch("29474", new Object[]{this, inflater, container, savedInstanceState});
        }
        this.mInflater = inflater;
        // Inflated with a null parent, so layout params from the XML root are not applied against
        // the container.
        mView = inflater.inflate(R.layout.layout_dynamic_detail_fragment, null);
        // onCreate has already run initData, so fansWallObject, feedId and the sponsors list are
        // ready when initViews builds the header and adapter.
        initViews(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29478")) {
            $ipChange.ipc$dispatch("29478", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29480")) {
            $ipChange.ipc$dispatch("29480", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "29482")) {
            $ipChange.ipc$dispatch("29482", new Object[]{this});
            return;
        }
        super.onStart();
    }



    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "29485")) {
            $ipChange.ipc$dispatch("29485", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "29486")) {
            $ipChange.ipc$dispatch("29486", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (AndroidInstantRuntime.support($ipChange, "29487")) {
            $ipChange.ipc$dispatch("29487", new Object[]{this});
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "29489")) {
            $ipChange.ipc$dispatch("29489", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Removing queued messages and nulling the handler makes any later network callback return
        // early, so no result reaches a destroyed view.
        clearData();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "29490")) {
            $ipChange.ipc$dispatch("29490", new Object[]{this});
            return;
        }
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AndroidInstantRuntime.support($ipChange, "29493")) {
            $ipChange.ipc$dispatch("29493", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Requires a view because loadPendingData leads to handlers that touch the footer and
        // flipper; if the hint arrives before the view exists, onResume loads instead.
        if (isVisibleToUser && getView() != null) {
            loadPendingData();
        }
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "29495")) {
            $ipChange.ipc$dispatch("29495", new Object[]{this});
            return;
        }
        super.onResume();
        // Covers the case where the fragment was already marked visible before it had a view.
        if (getUserVisibleHint()) {
            loadPendingData();
        }
    }

    private void loadPendingData() {
        if (AndroidInstantRuntime.support($ipChange, "29496")) {
            $ipChange.ipc$dispatch("29496", new Object[]{this});
            return;
        }
        // Clearing isInit before requesting makes sure that the hint and resume paths together
        // start at most one initial load.
        if (isInit) {
            isInit = false;
            requestSponsors();
        }
    }

    private void initData() {
        if (AndroidInstantRuntime.support($ipChange, "29498")) {
            $ipChange.ipc$dispatch("29498", new Object[]{this});
            return;
        }
        // Marks the first page as still to be loaded; loadPendingData makes that request later,
        // not here.
        isInit = true;
        // The handler is created on the thread that runs onCreate, the main thread, so its
        // messages are handled where views may be changed.
        handler = new SponsorHandler(this);
        sponsors = new ArrayList<>();
        sponsorMap = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bid = bundle.getLong("bid");
            type = bundle.getInt("type");
            aid = bundle.getString("aid");
            feedId = bundle.getString("feedId");
            role = bundle.getInt("role");
            myselfDynamic = bundle.getBoolean("isMyselfDynamic");
            mRoomId = bundle.getString("roomId");
            mKey = bundle.getString("key");
            // Left null for instances made by newInstance, which turns off the header in
            // initViews.
            fansWallObject = bundle.getParcelable("fansWallGraphicObject");
        }
        // Sets the cursor to "-1" and the page to 1; sponsorMap must already exist at this point
        // because resetPaging clears it.
        resetPaging();
    }

    private void clearData() {
        if (AndroidInstantRuntime.support($ipChange, "29501")) {
            $ipChange.ipc$dispatch("29501", new Object[]{this});
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Used as the delegate of PauseOnScrollListener, so scroll callbacks reach this code after the
     * image loader has seen them.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (AndroidInstantRuntime.support($ipChange, "29649")) {
                $ipChange.ipc$dispatch("29649", new Object[]{this, view, scrollState});
                return;
            }
            // Loads only when scrolling stops with the footer in view, no request is in flight and
            // the server said more exist. Example: no header and 20 items gives adapter count 20
            // and footer position 20; if the footer is the last visible row, lastVisibleIndex is
            // 20 and 20 >= 20 triggers.
            if (lastVisibleIndex >= adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && !loading && hasNext) {
                if (NetWorkUtil.isNetworkConnected(activity)) {
                    loadNextPage();
                } else {
                    footerProgressBar.setVisibility(View.GONE);
                    footerText.setText(getResources().getString(R.string.notice_network_error));
                    footerText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (AndroidInstantRuntime.support($ipChange, "29654")) {
                $ipChange.ipc$dispatch("29654", new Object[]{this, view, firstVisibleItem, visibleItemCount, totalItemCount});
                return;
            }
            // Example: first visible 12 and 9 visible rows give last index 12 + 9 - 1 = 20.
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    private void initViews(View view) {
        if (AndroidInstantRuntime.support($ipChange, "29504")) {
            $ipChange.ipc$dispatch("29504", new Object[]{this, view});
            return;
        }
        // Stays null when there is no fan-wall data; it is only used under the same null check
        // further down.
        DynamicDetailSponsorListLayout listLayout = null;
        View footerView;
        if(fansWallObject != null) {
            listLayout = new DynamicDetailSponsorListLayout(view.getContext());
            listLayout.setFeedInfo(feedId, mKey);
            // The header takes the sponsor count and the sponsor links straight from the fan-wall
            // object passed in the arguments.
            listLayout.setSponsorListNum(fansWallObject.sponsorNum);
            listLayout.setDynamicDetailSponsorList(fansWallObject.sponsorLinks);
        }
        footerView = mInflater.inflate(R.layout.lf_found_listview_footer, null);
        // Fixed 52 dp height, converted to pixels, for the footer row that shows loading, no-more
        // and failure states.
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(52.0F)));
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
        // A tap on the footer text is handled in onClick as a manual next-page load.
        footerText.setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        if(fansWallObject != null) {
            // Headers are added before setAdapter and before the footer, so the list order is
            // header, items, then footer.
            mListView.addHeaderView(listLayout);
        }
        mListView.addFooterView(footerView);
        emptyView = view.findViewById(R.id.empty);
        viewFlipper = (ViewFlipper) emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        emptyTextOne = (TextView) emptyView.findViewById(R.id.empty_tv_one);
        emptyTextOne.setText("还没有人赞助哦");
        emptySummaryText = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        emptySummaryText.setText("快赞助表达爱意吧!");
        emptyView.setVisibility(View.GONE);
        // The list shows this view on its own while the adapter is empty; the flipper inside it
        // chooses which empty state is displayed.
        mListView.setEmptyView(emptyView);
        mListView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
                ImageLoader.getInstance(), false, false, mOnScrollListener));
        // The adapter is built on the same sponsors list object that handleRequestError clears.
        adapter = new DynamicDetailSponsorAdapter(sponsors, activity, feedId, mListView,myselfDynamic);
        adapter.setRoomId(mRoomId);
        mListView.setAdapter(adapter);
    }

    private void requestSponsors() {
        if (AndroidInstantRuntime.support($ipChange, "29508")) {
            $ipChange.ipc$dispatch("29508", new Object[]{this});
            return;
        }
        // Set before the call returns so that scroll, footer, refresh and event handlers see a
        // request in flight straight away.
        loading = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // Only the cursor and the feed fields are sent; pageIndex is not part of the request.
        builder.add("lid", lastSponsorId)
                .add("bid", bid)
                .add("type", type)
                .add("aid", aid);
        // The request is sent for LF_DYNAMIC_SPONSOR_LIST, and the listener's result is handed to
        // the handler rather than applied to views directly.
        LFHttpClient.getInstance().getAsync(
                getActivity(), RestAPI.getInstance().LF_DYNAMIC_SPONSOR_LIST,
                builder.build(), new LFHttpClient.RequestListener<String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (AndroidInstantRuntime.support($ipChange, "29353")) {
                            $ipChange.ipc$dispatch("29353", new Object[]{this, response});
                            return;
                        }
                        LogUtil.d(TAG, "result Success" + response.responseBody);
                        // A null handler means the fragment has been destroyed, so the result is
                        // dropped.
                        if (handler == null) {
                            return;
                        }
                        final Message message = handler.obtainMessage();
                        // Only a SUCCESS code whose body parses to JSON and holds response.data
                        // becomes message 1 carrying that data object; all other outcomes become
                        // message 2 with arg1 left at 0.
                        if (response != null && response.responseCode.equals("SUCCESS")) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.responseBody);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject == null) {
                                message.what = 2;
                                handler.sendMessage(message);
                                return;
                            }
                            JSONObject responseJson = jsonObject.optJSONObject("response");
                            JSONObject dataJson = responseJson != null ? responseJson.optJSONObject("data") : null;
                            if (dataJson != null) {
                                message.what = 1;
                                message.obj = dataJson;
                            } else {
                                message.what = 2;
                            }
                        } else {
                            message.what = 2;
                        }
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        if (AndroidInstantRuntime.support($ipChange, "29364")) {
                            $ipChange.ipc$dispatch("29364", new Object[]{this, response});
                            return;
                        }
                        if (handler == null) {
                            return;
                        }
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        // Unlike onCompleted failures, this path passes the response code to
                        // handleRequestError in arg1.
                        message.arg1 = response.code;
                        handler.sendMessage(message);
                    }
                });
    }

    public void handleSponsorResponse(JSONObject result) {
        if (AndroidInstantRuntime.support($ipChange, "29518")) {
            $ipChange.ipc$dispatch("29518", new Object[]{this, result});
            return;
        }
        // A refresh was asked for while this request ran, so its page belongs to the old list; it
        // is discarded and the first page is requested with the reset cursor.
        if (refreshPending) {
            refreshPending = false;
            requestSponsors();
            return;
        }
        try {
            JSONArray items = result.optJSONArray("items");
            hasNext = result.optBoolean("hasNext");
            List<Sponsor> tempList = new ArrayList<>();
            if (items != null) {
                JSONObject obj = null;
                String sponsorId;
                int len = items.length();
                for (int i = 0; i < len; ++ i) {
                    obj = items.getJSONObject(i);
                    Sponsor sponsor = new Sponsor(obj);
                    // An id that is already in the map is skipped, but the cursor below still
                    // moves to it if it is the last item, so paging keeps moving past repeats.
                    if (!sponsorMap.containsKey(sponsorId = sponsor.id)) {
                        sponsorMap.put(sponsorId, sponsor);
                        tempList.add(sponsor);
                    }
                    // Example: a page with ids a, b, c sets lastSponsorId to c, which becomes
                    // "lid" on the next request; an empty or missing items array leaves the cursor
                    // as it was.
                    if (i == len - 1) lastSponsorId = sponsorId;
                }
            }
            // Page 1 replaces the list, so a refresh after clearAll starts clean; later pages
            // append only the items that were new.
            if (pageIndex == 1) {
                adapter.setList(tempList);
            } else {
                adapter.appendList(tempList);
            }
            // The footer shows the no-more text when hasNext is false, and the loading text
            // otherwise, ready for the next scroll-triggered page.
            if (!hasNext) {
                footerProgressBar.setVisibility(View.GONE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
                footerText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
            } else {
                footerProgressBar.setVisibility(View.VISIBLE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
                footerText.setTextColor(getResources().getColor(R.color.lf_color_black));
            }
            // Child 1 is the empty state, shown when a successful load leaves no rows.
            if (adapter.isEmpty() && viewFlipper.getDisplayedChild() != 1) {
                viewFlipper.setDisplayedChild(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loading = false;
    }

    public void handleRequestError(int code) {
        if (AndroidInstantRuntime.support($ipChange, "29531")) {
            $ipChange.ipc$dispatch("29531", new Object[]{this, code});
            return;
        }
        // As in handleSponsorResponse, an error for a request that was overtaken by a refresh is
        // ignored and the first page is requested again.
        if (refreshPending) {
            refreshPending = false;
            requestSponsors();
            return;
        }
        // A first-page failure empties the list and the duplicate map and shows child 2, the error
        // state, whose retry button is wired to onClick.
        if (pageIndex == 1) {
            sponsors.clear();
            sponsorMap.clear();
            adapter.notifyDataSetChanged();
            if (viewFlipper.getDisplayedChild() != 2) {
                viewFlipper.setDisplayedChild(2);
                ((Button) emptyView.findViewById(R.id.buttonLoadEmptyNoFull)).setOnClickListener(this);
            }
        } else {
            // Undoes the increment from loadNextPage; the cursor is unchanged, so tapping the
            // footer asks for the same page again. If the count falls to 0 or below, paging is
            // reset to the first page.
            --pageIndex;
            if (pageIndex <= 0) {
                resetPaging();
            }
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            footerText.setTextColor(getResources().getColor(R.color.lf_color_black));
        }
        loading = false;
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "29546")) {
            $ipChange.ipc$dispatch("29546", new Object[]{this, v});
            return;
        }
        // Retry from the error state switches the flipper back to child 0 and asks for the page at
        // the current cursor.
        if (R.id.buttonLoadEmptyNoFull == v.getId()) {
            if (viewFlipper.getDisplayedChild() != 0) {
                viewFlipper.setDisplayedChild(0);
            }
            requestSponsors();
        } else if (R.id.found_listview_footer_text == v.getId()) {
            // The same guard as the scroll path, so a tap during a load or after the last page
            // does nothing.
            if (hasNext && !loading) {
                loadNextPage();
            }
        }
    }

    private void loadNextPage() {
        if (AndroidInstantRuntime.support($ipChange, "29550")) {
            $ipChange.ipc$dispatch("29550", new Object[]{this});
            return;
        }
        // The footer is set to loading before the page is counted and the request is sent.
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        footerText.setTextColor(getResources().getColor(R.color.lf_color_black));
        ++pageIndex;
        requestSponsors();
    }

    /**
     * Does not clear the adapter; refreshData and clearAndReset call clearAll on it separately.
     */
    private void resetPaging() {
        if (AndroidInstantRuntime.support($ipChange, "29555")) {
            $ipChange.ipc$dispatch("29555", new Object[]{this});
            return;
        }
        lastSponsorId = "-1";
        pageIndex = 1;
        sponsorMap.clear();
    }

    /**
     * Resets paging and the view but does not request. The load happens the next time the fragment
     * becomes visible or resumes; while a request is in flight, a fresh first page follows it
     * instead, as in refreshData.
     */
    public void clearAndReset() {
        if (AndroidInstantRuntime.support($ipChange, "29558")) {
            $ipChange.ipc$dispatch("29558", new Object[]{this});
            return;
        }
        // If nothing is loading, the reload is left to the next visible resume through isInit; if
        // a request is in flight, refreshPending makes its handler request the first page as soon
        // as it finishes.
        isInit = !loading;
        refreshPending = loading;
        resetPaging();
        if (viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.setDisplayedChild(0);
        }
        adapter.clearAll();
    }

    /**
     * Unlike clearAndReset, this requests at once unless a load is running, in which case it
     * defers to refreshPending and the handler restarts from page 1.
     */
    public void refreshData() {
        if (AndroidInstantRuntime.support($ipChange, "29559")) {
            $ipChange.ipc$dispatch("29559", new Object[]{this});
            return;
        }
        resetPaging();
        if (viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.setDisplayedChild(0);
        }
        adapter.clearAll();
        if (loading) {
            refreshPending = true;
            return;
        }
        requestSponsors();
    }

    /**
     * Only the adapter's marking of that sponsor id changes; no request is made.
     */
    public void onEventMainThread(DynamicEvents.SponsorAcknowledgeSucceed event) {
        if (AndroidInstantRuntime.support($ipChange, "29563")) {
            $ipChange.ipc$dispatch("29563", new Object[]{this, event});
            return;
        }
        adapter.markAcknowledged(event.sponsorId);
    }

    /**
     * Inserts the current user's sponsorship at the top of the list locally instead of reloading,
     * skipped while a page is loading.
     */
    public void onEventMainThread(DynamicEvents.SponsorSucceed event) {
        if (AndroidInstantRuntime.support($ipChange, "29567")) {
            $ipChange.ipc$dispatch("29567", new Object[]{this, event});
            return;
        }
        if (loading) return;
        // Skipped before the first load has run and while the error state is shown, so that a lone
        // row does not appear over a list that was never loaded.
        if (!isInit && viewFlipper.getDisplayedChild() != 2) {
            long count = event.count;
            Sponsor sponsor = new Sponsor();
            sponsor.q = count;
            sponsor.tt = System.currentTimeMillis();
            sponsor.nn = UserInfo.getInstance().getUserInfo().getNickName();
            sponsor.role = role;
            sponsor.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
            // Integer.parseInt is used here, so the user's noble level string has to be numeric.
            sponsor.ul = Integer.parseInt(UserInfo.getInstance().getUserInfo().getNobleLevel());
            sponsor.uid = UserInfo.getInstance().getUserInfo().getId();
            // Index 0 puts the new row before every row that was already loaded.
            adapter.addSponsor(sponsor, 0);
        }
    }

    public void setRoomId(String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "29572")) {
            $ipChange.ipc$dispatch("29572", new Object[]{this, roomId});
            return;
        }
        mRoomId = roomId;
        // The adapter exists only after onCreateView; before that only the field is set, and
        // initViews passes it to the adapter.
        if (adapter != null) {
            adapter.setRoomId(mRoomId);
        }
    }

    public void setRole(int role,int  anInt) {
        if (AndroidInstantRuntime.support($ipChange, "29579")) {
            $ipChange.ipc$dispatch("29579", new Object[]{this, role, anInt});
            return;
        }
        // Only role is stored; it is used for locally added sponsors in the SponsorSucceed
        // handler.
        this.role = role;
    }

    /**
     * Static nested class holding the fragment by WeakReference, so queued messages do not keep
     * the fragment alive; once it has been collected, messages are dropped.
     */
    public static class SponsorHandler extends Handler {
        private static transient IpChange $ipChange;

        WeakReference<DynamicDetailSponsorFragmentNew> fragmentRef;

        public SponsorHandler(DynamicDetailSponsorFragmentNew fragment) {
            fragmentRef = new WeakReference<DynamicDetailSponsorFragmentNew>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "29393")) {
                $ipChange.ipc$dispatch("29393", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            DynamicDetailSponsorFragmentNew fragment = fragmentRef.get();
            if (fragment != null) {
                // what 1 carries the response data object and goes to handleSponsorResponse; what
                // 2 carries the error code in arg1 and goes to handleRequestError; any other value
                // is ignored.
                switch (msg.what) {
                    case 1:
                        JSONObject rootJson = (JSONObject) msg.obj;
                        fragment.handleSponsorResponse(rootJson);
                        break;
                    case 2:
                        fragment.handleRequestError(msg.arg1);
                        break;
                }
            }
        }

    }
}
