/*
 * Shows a paged list of the users who liked one dynamic item, and loads the first page lazily the
 * first time the fragment is both visible and has a view. requestData sends the last seen item ID
 * as a cursor and hands the parsed reply to the main thread through FragmentHandler. Each reply is
 * tagged with a request number, so only the newest request's reply is applied. bindItems drops
 * already seen IDs and either replaces or appends adapter rows depending on pageIndex, while
 * onLoadFailed rolls paging back or switches to an error page. Praise events from EventBus put the
 * current user at the top of the list.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.PraiseAdapter;
import com.youku.laifeng.ugc.model.PraiseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

//动态详页喜欢fragment
public class DynamicDetailLikeFragmentNew extends Fragment implements View.OnClickListener {
    private static final String TAG = DynamicDetailLikeFragmentNew.class.getName();
    /**
     * Posts network results to the main thread; clearData sets it to null so callbacks that arrive
     * after onDestroy return early.
     */
    private FragmentHandler handler;
    private ListView mListView;
    private PraiseAdapter adapter;
    /**
     * Backing list shared with the adapter; onLoadFailed clears it directly and then notifies the
     * adapter.
     */
    private List<PraiseInfo> praiseList;
    /**
     * IDs seen since the last resetPaging, used to drop items repeated across pages.
     */
    private Map<Integer, PraiseInfo> praiseById;

    private int type;
    private long bizId;
    private String activityId;
    private LayoutInflater mInflater;

    /**
     * Cursor sent as "lid"; -1 after a reset, otherwise the ID of the last item in the most recent
     * page, even if that item was a duplicate.
     */
    private int lastId;
    /**
     * 1 means the first page: a success replaces the adapter contents and a failure shows the
     * error page, while higher values append rows and report failure in the footer.
     */
    private int pageIndex;
    /**
     * Position of the last visible row, counting the footer, as set in onScroll.
     */
    private int lastVisibleIndex;
    private boolean hasNext;
    /**
     * True from requestData until bindItems or onLoadFailed runs; it blocks load-more and event
     * inserts in the meantime.
     */
    private boolean loading;
    /**
     * Only replies whose seq equals this value reach bindItems or onLoadFailed.
     */
    private int requestSeq; //当前请求序号
    /**
     * True until the first load is triggered; reset() sets it again so the next visible moment
     * reloads.
     */
    private boolean isInit;

    private Activity attachedActivity;
    private ProgressBar footerProgressBar;
    private TextView footerText;
    private ViewFlipper viewFlipper;
    private View emptyView;
    private View mView;
    private TextView emptyTextOne;
    private TextView emptySummary;
    private int role;
    private String mRoomId;

    /**
     * Arguments go into the Bundle under the keys that initData reads back.
     */
    public static DynamicDetailLikeFragmentNew newInstance(int position, long bid, int type, String aid, int role, String mRoomId) {
        DynamicDetailLikeFragmentNew fragment = new DynamicDetailLikeFragmentNew();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putLong("bid", bid);
        args.putInt("type", type);
        args.putString("aid", aid);
        args.putInt("role", role);
        args.putString("roomId", mRoomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.attachedActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.layout_dynamic_detail_fragment, null);
        initViews(mView);
        return mView;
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearData();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null) {
                loadIfNeeded();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadIfNeeded();
        }
    }

    /**
     * Runs once in onCreate; sets isInit so the first visible moment triggers loadIfNeeded.
     */
    private void initData() {

        isInit = true;

        handler = new FragmentHandler(this);
        praiseList = new ArrayList<PraiseInfo>();
        praiseById = new HashMap<Integer, PraiseInfo>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            bizId = bundle.getLong("bid");
            type = bundle.getInt("type");
            activityId = bundle.getString("aid");
            role = bundle.getInt("role");
            mRoomId = bundle.getString("roomId");
        }
        // resetPaging clears praiseById, so that map has to be created above first.
        resetPaging();
    }

    private void clearData() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Only the first call after isInit is set sends a request; later calls do nothing.
     */
    private void loadIfNeeded() {
        // lazy load
        if (isInit) {
            isInit = false;
            requestData();
        }
    }

    private void initViews(View _mView) {

        View footer = mInflater.inflate(R.layout.lf_found_listview_footer, null);
        // The footer is 52dp tall.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(52.0F));
        footer.setLayoutParams(params);
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footer.findViewById(R.id.found_listview_footer_text);
        // Tapping the footer text loads the next page through onClick.
        footerText.setOnClickListener(this);

        mListView = (ListView) _mView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mListView.addFooterView(footer);

        emptyView = _mView.findViewById(R.id.empty);
        viewFlipper = (ViewFlipper) emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        emptyTextOne = (TextView) emptyView.findViewById(R.id.empty_tv_one);
        emptyTextOne.setText("还没有人喜欢哦");
        emptySummary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        emptySummary.setText("点个喜欢，让Ta记住你!");
        emptyView.setVisibility(View.GONE);
        // The list hides itself and shows emptyView whenever the adapter has no items.
        mListView.setEmptyView(emptyView);

        // The two false flags keep images loading during scroll and fling; scroll events are still
        // forwarded to mOnScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                false, false, mOnScrollListener));

        // The adapter receives praiseList and attachedActivity, so onAttach must already have run.
        adapter = new PraiseAdapter(praiseList, attachedActivity);
        adapter.setRoomId(mRoomId);
        mListView.setAdapter(adapter);
    }

    private void requestData() {
        loading = true;
        // The number is captured as seq, so a reply from an older request can be told apart after
        // a retry or refresh.
        final int seq = ++requestSeq;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // lid is the cursor; -1 asks for the first page.
        builder.add("lid", lastId).add("bid", bizId).add("type", type).add("aid", activityId);

        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_DYNAMIC_LIKE_LIST, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                        LogUtil.d(TAG, "result Success" + result.responseBody);
                        // A null handler means onDestroy already ran, so the result is dropped.
                        if (handler == null) {
                            return;
                        }
                        Message msg = handler.obtainMessage();
                        msg.arg2 = seq;

                        // Only the exact code string "SUCCESS" counts as success; anything else is
                        // treated as a failure.
                        if (result == null || !result.responseCode.equals("SUCCESS")) {
                            msg.what = FragmentHandler.MSG_LOAD_FAILED;
                            handler.sendMessage(msg);
                            return;
                        }

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result.responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonObject == null) {
                            msg.what = FragmentHandler.MSG_LOAD_FAILED;
                            handler.sendMessage(msg);
                            return;
                        }

                        // The payload is expected at response.data; a missing level at either step
                        // is treated as a failure.
                        JSONObject responseJson = jsonObject.optJSONObject("response");
                        JSONObject dataJson = responseJson != null ? responseJson.optJSONObject("data") : null;
                        if (dataJson != null) {
                            msg.what = FragmentHandler.MSG_LOAD_SUCCESS;
                            msg.obj = dataJson;
                        } else {
                            msg.what = FragmentHandler.MSG_LOAD_FAILED;
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> errResponse) {
                        if (handler == null) {
                            return;
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = FragmentHandler.MSG_LOAD_FAILED;
                        // arg1 carries the error code to onLoadFailed; the other failure paths
                        // leave it at 0.
                        msg.arg1 = errResponse.code;
                        msg.arg2 = seq;
                        handler.sendMessage(msg);
                    }
                });

    }

    /**
     * Example: if praiseById already holds 6 and the page has IDs 5, 6, 7, the rows 5 and 7 are
     * shown and lastId becomes 7.
     */
    public void bindItems(JSONObject json) {
        try {
            JSONArray items = json.optJSONArray("items");
            hasNext = json.optBoolean("hasNext");
            List<PraiseInfo> list = new ArrayList<PraiseInfo>();
            if (items != null) {
                int len = items.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = items.getJSONObject(i);
                    PraiseInfo info = new PraiseInfo(jsonObject);
                    int id = info.ID;
                    if (!praiseById.containsKey(id)) {
                        praiseById.put(id, info);
                        list.add(info);
                    }
                    // lastId follows the last item even when it was skipped as a duplicate, so the
                    // cursor still moves forward.
                    if (i == len - 1) {
                        lastId = id;
                    }
                }
            }
            if (pageIndex == 1) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
            // Without a next page the footer shows a grey no-more label; otherwise it shows a
            // spinner while it waits for scroll or a tap.
            if (!hasNext) {
                footerProgressBar.setVisibility(View.GONE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
                footerText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
            } else {
                footerProgressBar.setVisibility(View.VISIBLE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
                footerText.setTextColor(getResources().getColor(R.color.lf_black));
            }
            // Child 1 of the flipper is the empty state, shown when the first page has no items.
            if (adapter.isEmpty() && viewFlipper.getDisplayedChild() != 1) {
                viewFlipper.setDisplayedChild(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, so a malformed page does not block further loads.
        loading = false;
    }

    public void onLoadFailed(int code) {
        // When the first page fails, all rows and seen IDs are cleared and child 2 with a retry
        // button is shown.
        if (pageIndex == 1) {
            praiseList.clear();
            praiseById.clear();
            adapter.notifyDataSetChanged();
            if (viewFlipper.getDisplayedChild() != 2) {
                viewFlipper.setDisplayedChild(2);
                Button btnRetry = ((Button) emptyView.findViewById(R.id.buttonLoadEmptyNoFull));
                btnRetry.setOnClickListener(this);
            }
        } else {
            // Example: if page 3 fails, pageIndex goes back to 2, and since lastId is unchanged
            // the next loadMore asks for the same page again.
            pageIndex--;//加载更多失败
            if (pageIndex <= 0) {
                resetPaging();
            }
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            footerText.setTextColor(getResources().getColor(R.color.lf_black));
        }
        loading = false;
    }

    /**
     * Leaves the adapter alone; reset and refreshData clear it themselves.
     */
    private void resetPaging() {
        lastId = -1;
        pageIndex = 1;
        praiseById.clear();
    }

    @Override
    public void onClick(View v) {
        // Retry goes back to flipper child 0 and sends the request again with the current cursor
        // and pageIndex.
        if (R.id.btn_retry == v.getId() || R.id.buttonLoadEmptyNoFull == v.getId()) {
            if (viewFlipper.getDisplayedChild() != 0) {
                viewFlipper.setDisplayedChild(0);
            }
            requestData();
        } else if (R.id.found_listview_footer_text == v.getId()) {
            //点击底部加载更多
            if (hasNext && !loading) {
                loadMore();
            }
        }
    }

    /**
     * pageIndex is raised before the request so that bindItems appends rather than replaces.
     */
    private void loadMore() {
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        footerText.setTextColor(getResources().getColor(R.color.lf_black));
        pageIndex++;
        requestData();
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The footer sits at position getCount(), so this matches once the footer is visible.
            // Example: with 20 items, first visible 12 and 9 visible, lastVisibleIndex is 20.
            if (lastVisibleIndex >= adapter.getCount() && scrollState == SCROLL_STATE_IDLE
                    && !loading && hasNext) {
                // With no network nothing is sent and the footer shows a network error instead.
                if (NetWorkUtil.isNetworkConnected(attachedActivity)) {
                    loadMore();
                } else {
                    footerProgressBar.setVisibility(View.GONE);
                    footerText.setText(getResources().getString(R.string.notice_network_error));
                    footerText.setTextColor(getResources().getColor(
                            R.color.lf_color_c6c6c6));

                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    /**
     * Empties the list without a request; the next loadIfNeeded call reloads because isInit is
     * true again.
     */
    public void reset() {
        isInit = true;
        resetPaging();
        if (viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.setDisplayedChild(0);
        }
        adapter.clearAll();
    }

    /**
     * Like reset, but it sends the first page request right away.
     */
    public void refreshData() {
        resetPaging();
        if (viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.setDisplayedChild(0);
        }
        adapter.clearAll();
        requestData();
    }

    // 在列表顶部插入当前用户的喜欢
    public void onEventMainThread(DynamicEvents.PariseEventBusObj obj) {
        if (loading) {
            return;
        }
        if (isInit || viewFlipper.getDisplayedChild() == 2) {
            return;
        }
        PraiseInfo info = new PraiseInfo();
        info.tt = System.currentTimeMillis();
        info.nn = UserInfo.getInstance().getUserInfo().getNickName();
        info.role = role;
        info.uID = UserInfo.getInstance().getUserInfo().getId();
        info.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        // The noble level comes back as a String and is parsed to an int here.
        info.ul = Integer.parseInt(UserInfo.getInstance().getUserInfo().getNobleLevel());
        adapter.insertItem(info, 0);
    }

    public void updateRoomId(String roomId) {
        mRoomId = roomId;
        if (adapter != null) {
            adapter.setRoomId(mRoomId);
        }
    }

    /**
     * The stored role is used by praise rows inserted in onEventMainThread.
     */
    public void setRole(int role, int pageType) {
        this.role = role;
    }

    /**
     * The Handler is static and holds the fragment only through a WeakReference, so queued
     * messages do not keep the fragment alive.
     */
    public static class FragmentHandler extends Handler {

        public static final int MSG_LOAD_SUCCESS = 1;
        public static final int MSG_LOAD_FAILED = 2;

        WeakReference<DynamicDetailLikeFragmentNew> fragmentRef;

        public FragmentHandler(DynamicDetailLikeFragmentNew fragment) {
            fragmentRef = new WeakReference<DynamicDetailLikeFragmentNew>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DynamicDetailLikeFragmentNew fragment = fragmentRef.get();
            // Drops replies once the fragment has been collected, and replies whose sequence
            // number has been superseded by a newer request.
            if (fragment == null || msg.arg2 != fragment.requestSeq) {
                return;
            }

            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    fragment.bindItems((JSONObject) msg.obj);
                    break;
                case MSG_LOAD_FAILED:
                    fragment.onLoadFailed(msg.arg1);
                    break;
            }
        }
    }
}
