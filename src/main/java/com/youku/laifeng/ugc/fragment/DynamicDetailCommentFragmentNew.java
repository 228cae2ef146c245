/*
 * Shows a paged list of comments for one item inside a fragment, fetching each page from an mtop
 * endpoint with the data type, data id and the id of the last comment already received. Network
 * callbacks post results to CommentHandler, which calls handleCommentsResponse or handleLoadError
 * on the fragment from the thread that created the handler. Those two methods merge items into the
 * adapter, update the list footer, and move a ViewFlipper between child 0 before a request, child
 * 1 when a successful load leaves the list empty, and child 2 when the first page fails. The first
 * request waits until the fragment is visible and has a view, guarded by isInit; later pages come
 * from scrolling to the footer or tapping it. The fields page, lastId, loading, hasNext and
 * commentsById hold the paging state that resetPaging restores, and EventBus add and delete events
 * edit the loaded list in place.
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
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.DynamicDetailCommentAdapterV2New;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the comment list and acts as the click listener for both the footer text and the retry
 * button on the error screen.
 */
public class DynamicDetailCommentFragmentNew extends Fragment implements View.OnClickListener {
    /**
     * Most methods check this first: when AndroidInstantRuntime.support accepts the method's id,
     * the call goes to ipc$dispatch and the body below it is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG;
    private String aid;
    private DynamicDetailCommentAdapterV2New adapter;
    /**
     * Sent as dataId in every request and narrowed to int when handed to the adapter.
     */
    private long bid;
    /**
     * Created empty in initData and cleared directly by handleLoadError when the first page fails.
     */
    private List<CommentInfo> comments;
    /**
     * Holds the ids of loaded comments so a comment that shows up again on a later page is not
     * added twice; resetPaging empties it.
     */
    private Map<Long, CommentInfo> commentsById;
    private View emptyView;
    private TextView emptySummary;
    private TextView emptyTitle;
    private ProgressBar footerProgress;
    private TextView footerText;
    private CommentHandler handler;
    /**
     * Copied from the server's hasNext flag on each successful response; while false, neither
     * scrolling nor a footer tap asks for another page.
     */
    private boolean hasNext;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter and the network check
     * receive a non-null Activity.
     */
    private Activity attachedActivity = null;
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (AndroidInstantRuntime.support($ipChange, "29472")) {
                $ipChange.ipc$dispatch("29472", new Object[]{this, view, Integer.valueOf(scrollState)});
                return;
            }
            // Loads the next page only when the footer row is on screen, the list is idle, no
            // request is running and the server reported more. The footer sits at position
            // adapter.getCount(), so that is the index lastVisibleIndex reaches when the footer
            // becomes visible.
            if (DynamicDetailCommentFragmentNew.this.lastVisibleIndex >= DynamicDetailCommentFragmentNew.this.adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !DynamicDetailCommentFragmentNew.this.loading && DynamicDetailCommentFragmentNew.this.hasNext) {
                // Without a connection no request is sent and page stays the same, so the next
                // idle scroll to the footer tries again.
                if (NetWorkUtil.isNetworkConnected(DynamicDetailCommentFragmentNew.this.attachedActivity)) {
                    DynamicDetailCommentFragmentNew.this.loadNextPage();
                    return;
                }
                DynamicDetailCommentFragmentNew.this.footerProgress.setVisibility(View.GONE);
                DynamicDetailCommentFragmentNew.this.footerText.setText(DynamicDetailCommentFragmentNew.this.getResources().getString(R.string.notice_network_error));
                DynamicDetailCommentFragmentNew.this.footerText.setTextColor(DynamicDetailCommentFragmentNew.this.getResources().getColor(R.color.lf_color_c6c6c6));
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (AndroidInstantRuntime.support($ipChange, "29475")) {
                $ipChange.ipc$dispatch("29475", new Object[]{this, view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)});
                return;
            }
            // Index of the last row on screen, footer row included: with firstVisibleItem 3 and
            // visibleItemCount 5 it is 7, which equals the footer's position when the adapter
            // holds 7 comments.
            DynamicDetailCommentFragmentNew.this.lastVisibleIndex = (firstVisibleItem + visibleItemCount) - 1;
        }
    };
    private ListView mListView;
    private LayoutInflater mInflater;
    private View mView;
    /**
     * True until the first automatic load starts; reload sets it again so the next time the
     * fragment is shown it fetches afresh.
     */
    private boolean isInit;
    private String key;
    /**
     * Paging cursor sent as lastId; -1 after resetPaging, and otherwise the id of the last item in
     * the most recent successful response.
     */
    private long lastId;
    private int lastVisibleIndex;
    /**
     * Set when a request starts and cleared only once its result has been handled, which keeps
     * scroll, footer tap and EventBus edits from overlapping a request.
     */
    private boolean loading;
    /**
     * 1 means the next result replaces the list; larger values append. loadNextPage raises it
     * before a request and handleLoadError lowers it again on failure.
     */
    private int page;
    private int type;
    private ViewFlipper viewFlipper;

    static {
        TAG = DynamicDetailCommentFragmentNew.class.getName();
    }

    /**
     * Packs the arguments into a Bundle so they survive re-creation of the fragment; initData
     * reads key, bid, type and aid back from it.
     */
    public static DynamicDetailCommentFragmentNew newInstance(String key, long bid, int type2, String aid2, String id) {
        if (AndroidInstantRuntime.support($ipChange, "29514")) {
            return (DynamicDetailCommentFragmentNew) $ipChange.ipc$dispatch("29514", new Object[]{key, Long.valueOf(bid), Integer.valueOf(type2), aid2, id});
        }
        DynamicDetailCommentFragmentNew fragment = new DynamicDetailCommentFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putLong("bid", bid);
        bundle.putInt("type", type2);
        bundle.putString("aid", aid2);
        bundle.putString("roomId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the root view when the menu is not visible. Before the
     * view exists there is nothing to hide.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (AndroidInstantRuntime.support($ipChange, "29519")) {
            $ipChange.ipc$dispatch("29519", new Object[]{this, Boolean.valueOf(menuVisible)});
            return;
        }
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "29525")) {
            $ipChange.ipc$dispatch("29525", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // Kept for the network check in the scroll listener and for the adapter.
        this.attachedActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29527")) {
            $ipChange.ipc$dispatch("29527", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // initData runs before registration, so the handler, the lists and the paging state exist
        // before any event can arrive.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29533")) {
            return (View) $ipChange.ipc$dispatch("29533", new Object[]{this, inflater, container, savedInstanceState});
        }
        this.mInflater = inflater;
        // Inflated without a parent; the layout supplies the list, the empty view and the
        // ViewFlipper that initViews looks up.
        this.mView = inflater.inflate(R.layout.layout_dynamic_detail_fragment, (ViewGroup) null);
        initViews(this.mView);
        return this.mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29536")) {
            $ipChange.ipc$dispatch("29536", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "29538")) {
            $ipChange.ipc$dispatch("29538", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "29541")) {
            $ipChange.ipc$dispatch("29541", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AndroidInstantRuntime.support($ipChange, "29544")) {
            $ipChange.ipc$dispatch("29544", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; in that case onResume triggers the first
        // load instead.
        if (isVisibleToUser && getView() != null) {
            loadOnFirstShow();
        }
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "29549")) {
            $ipChange.ipc$dispatch("29549", new Object[]{this});
            return;
        }
        super.onResume();
        // Covers a fragment that was already marked visible before its view was created.
        if (getUserVisibleHint()) {
            loadOnFirstShow();
        }
    }

    private void loadOnFirstShow() {
        if (AndroidInstantRuntime.support($ipChange, "29554")) {
            $ipChange.ipc$dispatch("29554", new Object[]{this});
        } else if (this.isInit) {
            this.isInit = false;
            requestComments();
        }
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "29557")) {
            $ipChange.ipc$dispatch("29557", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "29560")) {
            $ipChange.ipc$dispatch("29560", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (AndroidInstantRuntime.support($ipChange, "29565")) {
            $ipChange.ipc$dispatch("29565", new Object[]{this});
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "29568")) {
            $ipChange.ipc$dispatch("29568", new Object[]{this});
            return;
        }
        super.onDestroy();
        clearData();
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "29571")) {
            $ipChange.ipc$dispatch("29571", new Object[]{this});
            return;
        }
        super.onDetach();
    }

    private void initData() {
        if (AndroidInstantRuntime.support($ipChange, "29574")) {
            $ipChange.ipc$dispatch("29574", new Object[]{this});
            return;
        }
        // Created in onCreate, so the handler posts to the main thread's looper, where list and
        // view changes must happen.
        this.handler = new CommentHandler(this);
        this.comments = new ArrayList();
        this.commentsById = new HashMap();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.bid = bundle.getLong("bid");
            this.type = bundle.getInt("type");
            this.aid = bundle.getString("aid");
            String string = bundle.getString("key");
            this.key = string;
        }
        this.isInit = true;
        // Starts at page 1 with lastId -1, so the first request asks for the newest comments.
        resetPaging();
    }

    private void clearData() {
        if (AndroidInstantRuntime.support($ipChange, "29576")) {
            $ipChange.ipc$dispatch("29576", new Object[]{this});
            return;
        }
        CommentHandler commentHandler = this.handler;
        if (commentHandler != null) {
            // Drops results still waiting in the queue, and setting the field to null makes every
            // network callback return without posting.
            commentHandler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        // Pairs with the registration in onCreate so no further events reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        if (AndroidInstantRuntime.support($ipChange, "29581")) {
            $ipChange.ipc$dispatch("29581", new Object[]{this, view});
            return;
        }
        // Inflated without a parent because setLayoutParams supplies AbsListView params next.
        View footer = this.mInflater.inflate(R.layout.lf_found_listview_footer, (ViewGroup) null);
        // Full width and a fixed 52dp height.
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(52.0f)));
        this.footerProgress = (ProgressBar) footer.findViewById(R.id.found_listview_footer_progressBar);
        TextView textView = (TextView) footer.findViewById(R.id.found_listview_footer_text);
        this.footerText = textView;
        // Tapping the footer text loads the next page through onClick when a load is possible.
        textView.setOnClickListener(this);
        this.mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The footer is added before setAdapter, which older platform ListView versions require.
        this.mListView.addFooterView(footer);
        this.emptyView = view.findViewById(R.id.empty);
        this.viewFlipper = (ViewFlipper) this.emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        this.emptyTitle = (TextView) this.emptyView.findViewById(R.id.empty_tv_one);
        this.emptyTitle.setText("还没有人评论哦");
        this.emptySummary = (TextView) this.emptyView.findViewById(R.id.textLoadEmptySummary);
        this.emptySummary.setText("快抢占沙发!");
        this.emptyView.setVisibility(View.GONE);
        // The list shows emptyView in its place whenever the adapter reports no items.
        this.mListView.setEmptyView(this.emptyView);
        // Wrapping lets the image loader watch scroll state without pausing on scroll or fling,
        // while still passing every scroll callback on to mOnScrollListener.
        this.mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, this.mOnScrollListener));
        this.adapter = new DynamicDetailCommentAdapterV2New(this.comments, (int) this.bid, this.type, this.aid, this.key, SaveRoleAndRightUtil.getInstance().getRight(), this.attachedActivity);
        this.mListView.setAdapter(this.adapter);
    }

    private void requestComments() {
        if (AndroidInstantRuntime.support($ipChange, "29585")) {
            $ipChange.ipc$dispatch("29585", new Object[]{this});
            return;
        }
        // Stays true until CommentHandler delivers a success or error result; a request whose
        // callback finds no handler never clears it.
        this.loading = true;
        HashMap<String, String> paramsMap = new HashMap<>();
        // The three parameters are sent as strings; with type 3 and bid 42 on the first page they
        // are dataType "3", dataId "42" and lastId "-1".
        paramsMap.put("lastId", this.lastId + "");
        paramsMap.put("dataType", this.type + "");
        paramsMap.put("dataId", this.bid + "");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.feed.comment.list", paramsMap, true, new LFMtopRequestListner() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object pojoObject) {
                if (AndroidInstantRuntime.support($ipChange, "29389")) {
                    $ipChange.ipc$dispatch("29389", new Object[]{this, Integer.valueOf(requestType), mtopResponse, pojoObject});
                    return;
                }
                super.onSystemError(requestType, mtopResponse, pojoObject);
                // The handler is null once onDestroy has run, so late callbacks post nothing; the
                // response code travels in arg1.
                if (DynamicDetailCommentFragmentNew.this.handler != null) {
                    Message message = DynamicDetailCommentFragmentNew.this.handler.obtainMessage();
                    message.what = 2;
                    message.arg1 = mtopResponse.getResponseCode();
                    DynamicDetailCommentFragmentNew.this.handler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object pojoObject) {
                if (AndroidInstantRuntime.support($ipChange, "29408")) {
                    $ipChange.ipc$dispatch("29408", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, pojoObject});
                    return;
                }
                super.onSuccess(requestType, mtopResponse, baseOutDo, pojoObject);
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    LogUtil.d(DynamicDetailCommentFragmentNew.TAG, "result Success" + mtopResponse.getDataJsonObject().toString());
                }
                // The fragment may have been destroyed before the response arrived
                if (DynamicDetailCommentFragmentNew.this.handler == null) {
                    return;
                }
                Message message = DynamicDetailCommentFragmentNew.this.handler.obtainMessage();
                // A response that is missing or whose retCode is not exactly "SUCCESS" becomes an
                // error message (what 2) with no response code in arg1.
                if (mtopResponse == null || !mtopResponse.getRetCode().equals("SUCCESS")) {
                    message.what = 2;
                } else {
                    JSONObject json = mtopResponse.getDataJsonObject();
                    if (json == null) {
                        message.what = 2;
                        DynamicDetailCommentFragmentNew.this.handler.sendMessage(message);
                        return;
                    } else if (json != null) {
                        // The raw data object goes to the handler, where handleCommentsResponse
                        // parses it on the main thread.
                        message.what = 1;
                        message.obj = json;
                    } else {
                        message.what = 2;
                    }
                }
                DynamicDetailCommentFragmentNew.this.handler.sendMessage(message);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object pojoObject) {
                if (AndroidInstantRuntime.support($ipChange, "29415")) {
                    $ipChange.ipc$dispatch("29415", new Object[]{this, Integer.valueOf(requestType), mtopResponse, pojoObject});
                    return;
                }
                super.onError(requestType, mtopResponse, pojoObject);
                // Reports the failure as an error message (what 2) with the response code, as
                // onSystemError does.
                if (DynamicDetailCommentFragmentNew.this.handler != null) {
                    Message message = DynamicDetailCommentFragmentNew.this.handler.obtainMessage();
                    message.what = 2;
                    message.arg1 = mtopResponse.getResponseCode();
                    DynamicDetailCommentFragmentNew.this.handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Passes network results to the fragment: what 1 carries a JSONObject for
     * handleCommentsResponse, what 2 an error code for handleLoadError, and other values are
     * ignored.
     */
    public static class CommentHandler extends Handler {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * A weak reference, so a queued message does not keep the fragment alive once it has been
         * let go.
         */
        WeakReference<DynamicDetailCommentFragmentNew> fragmentRef;

        public CommentHandler(DynamicDetailCommentFragmentNew fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "29665")) {
                $ipChange.ipc$dispatch("29665", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            DynamicDetailCommentFragmentNew detailCommentFragment = this.fragmentRef.get();
            // Null once the fragment has been collected; the message is then dropped.
            if (detailCommentFragment != null) {
                switch (msg.what) {
                    case 1:
                        detailCommentFragment.handleCommentsResponse((JSONObject) msg.obj);
                        return;
                    case 2:
                        detailCommentFragment.handleLoadError(msg.arg1);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Parses one page of comments, appends new ones to the adapter or replaces its items on page
     * 1, updates the footer to match hasNext, and shows the empty child when nothing is loaded.
     */
    public void handleCommentsResponse(JSONObject json) {
        if (AndroidInstantRuntime.support($ipChange, "29594")) {
            $ipChange.ipc$dispatch("29594", new Object[]{this, json});
            return;
        }
        try {
            JSONArray array = json.optJSONArray("items");
            // optBoolean returns false when the key is missing, so a response without hasNext ends
            // paging.
            this.hasNext = json.optBoolean("hasNext");
            List<CommentInfo> acceptedComments = new ArrayList<>();
            if (array != null) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    // Throws JSONException when an element is not an object; the catch below then
                    // skips the rest of the page, the footer and empty-view updates, but loading
                    // is still cleared.
                    JSONObject jsonObject = array.getJSONObject(i);
                    CommentInfo comment = new CommentInfo(jsonObject);
                    comment.initByJson(jsonObject);
                    long id = comment.ID;
                    // Only ids not seen since the last resetPaging are kept; a repeated id is
                    // dropped from acceptedComments.
                    if (this.commentsById != null && !this.commentsById.containsKey(Long.valueOf(id))) {
                        this.commentsById.put(Long.valueOf(id), comment);
                        acceptedComments.add(comment);
                    }
                    // The cursor comes from the last element even when that element was a
                    // duplicate: ids 10, 9, 8 give lastId 8.
                    if (i == len - 1) {
                        this.lastId = id;
                    }
                }
            }
            // Page 1 swaps out whatever the adapter held; later pages add to the end.
            if (this.page == 1) {
                this.adapter.clearAddItems(acceptedComments);
            } else {
                this.adapter.addItems(acceptedComments);
            }
            // With no further pages the footer shows the no-more text in grey; otherwise it shows
            // the loading text with its spinner.
            if (!this.hasNext) {
                this.footerProgress.setVisibility(View.GONE);
                this.footerText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
                this.footerText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
            } else {
                this.footerProgress.setVisibility(View.VISIBLE);
                this.footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
                this.footerText.setTextColor(getResources().getColor(R.color.lf_color_black));
            }
            // An empty result on an otherwise empty list shows the no-comments child.
            if (this.adapter.isEmpty() && this.viewFlipper.getDisplayedChild() != 1) {
                this.viewFlipper.setDisplayedChild(1);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Cleared after both the normal path and a JSON failure, so paging can go on.
        this.loading = false;
    }

    /**
     * Handles a failed request; the error code is accepted but not read here.
     */
    public void handleLoadError(int error) {
        if (AndroidInstantRuntime.support($ipChange, "29601")) {
            $ipChange.ipc$dispatch("29601", new Object[]{this, Integer.valueOf(error)});
            return;
        }
        // A failed first page clears the list and its id index and switches to the error child,
        // whose retry button calls onClick.
        if (this.page == 1) {
            this.comments.clear();
            if (this.commentsById != null) {
                this.commentsById.clear();
            }
            this.adapter.notifyDataSetChanged();
            if (this.viewFlipper.getDisplayedChild() != 2) {
                // The retry button's listener is set only when moving to the error child, since it
                // belongs to that child.
                this.viewFlipper.setDisplayedChild(2);
                ((Button) this.emptyView.findViewById(R.id.buttonLoadEmptyNoFull)).setOnClickListener(this);
            }
        } else {
            // Undoes the increment from loadNextPage: a failure while loading page 3 leaves page
            // 2, and lastId is unchanged, so the next attempt asks for the same page.
            this.page--;
            // Page should not fall to 0 here, but if it does, paging starts again at page 1 with
            // lastId -1.
            if (this.page <= 0) {
                resetPaging();
            }
            this.footerProgress.setVisibility(View.GONE);
            this.footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            this.footerText.setTextColor(getResources().getColor(R.color.lf_color_black));
        }
        // Cleared on both paths so a retry can start.
        this.loading = false;
    }

    private void resetPaging() {
        if (AndroidInstantRuntime.support($ipChange, "29605")) {
            $ipChange.ipc$dispatch("29605", new Object[]{this});
            return;
        }
        // -1 is the cursor value for the first page.
        this.lastId = -1;
        this.page = 1;
        if (this.commentsById != null) {
            this.commentsById.clear();
        }
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "29613")) {
            $ipChange.ipc$dispatch("29613", new Object[]{this, view});
        } else if (R.id.buttonLoadEmptyNoFull == view.getId()) {
            if (this.viewFlipper.getDisplayedChild() != 0) {
                this.viewFlipper.setDisplayedChild(0);
            }
            requestComments();
        } else if (R.id.found_listview_footer_text == view.getId() && this.hasNext && !this.loading) {
            loadNextPage();
        }
    }

    private void loadNextPage() {
        if (AndroidInstantRuntime.support($ipChange, "29617")) {
            $ipChange.ipc$dispatch("29617", new Object[]{this});
            return;
        }
        this.footerProgress.setVisibility(View.VISIBLE);
        this.footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        this.footerText.setTextColor(getResources().getColor(R.color.lf_color_black));
        // The increment comes before the request so handleCommentsResponse appends; a failure
        // lowers it again.
        this.page++;
        requestComments();
    }

    /**
     * Clears the list and paging but sends no request; because isInit is set again, the next
     * visibility change or resume loads page 1.
     */
    public void reload() {
        if (AndroidInstantRuntime.support($ipChange, "29620")) {
            $ipChange.ipc$dispatch("29620", new Object[]{this});
            return;
        }
        this.isInit = true;
        resetPaging();
        if (this.viewFlipper.getDisplayedChild() != 0) {
            this.viewFlipper.setDisplayedChild(0);
        }
        this.adapter.clearAllData();
    }

    /**
     * Unlike reload, sends a request for page 1 at once, with no wait for visibility.
     */
    public void refreshData() {
        if (AndroidInstantRuntime.support($ipChange, "29622")) {
            $ipChange.ipc$dispatch("29622", new Object[]{this});
            return;
        }
        resetPaging();
        if (this.viewFlipper != null && this.viewFlipper.getDisplayedChild() != 0) {
            this.viewFlipper.setDisplayedChild(0);
        }
        this.adapter.clearAllData();
        requestComments();
    }

    /**
     * Adds a newly posted comment at the top of the list, but only when no request is running, the
     * first load has started and the error screen is not showing.
     */
    public void onEventMainThread(DynamicEvents.AddCommentEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "29639")) {
            $ipChange.ipc$dispatch("29639", new Object[]{this, event});
        } else if (!this.loading && !this.isInit && this.viewFlipper.getDisplayedChild() != 2) {
            event.getKey();
            this.adapter.addItemByPos(event.getCommentInfo(), 0);
        }
    }

    /**
     * Removes a deleted comment under the same conditions as adding one, and shows the no-comments
     * child if the list is now empty.
     */
    public void onEventMainThread(DynamicEvents.DelCommentEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "29643")) {
            $ipChange.ipc$dispatch("29643", new Object[]{this, event});
        } else if (!this.loading && !this.isInit && this.viewFlipper.getDisplayedChild() != 2) {
            this.adapter.removeItemByComId(event.getComId());
            if (this.adapter.isEmpty() && this.viewFlipper.getDisplayedChild() != 1) {
                this.viewFlipper.setDisplayedChild(1);
            }
        }
    }

    /**
     * Does nothing unless a dispatch target accepts its id.
     */
    public void onKeyChanged(String key) {
        if (AndroidInstantRuntime.support($ipChange, "29647")) {
            $ipChange.ipc$dispatch("29647", new Object[]{this, key});
        }
    }

    /**
     * Does nothing unless a dispatch target accepts its id.
     */
    public void onRangeChanged(int start, int end) {
        if (AndroidInstantRuntime.support($ipChange, "29651")) {
            $ipChange.ipc$dispatch("29651", new Object[]{this, Integer.valueOf(start), Integer.valueOf(end)});
        }
    }
}
