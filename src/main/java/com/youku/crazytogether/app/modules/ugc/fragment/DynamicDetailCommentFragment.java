/*
 * Shows the paged comment list for one dynamic detail page. Comments are fetched from the comments
 * endpoint, and the results come back to the main thread through a weakly held Handler. Pages are
 * chained by a cursor, which is the id of the last item received, and a map of ids drops
 * duplicates between pages. A ViewFlipper inside the list's empty view switches between child 0
 * (reset state), child 1 (no comments) and child 2 (error with retry). EventBus add and delete
 * events change the adapter in place, but only once a load has finished without error.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.adapter.DynamicDetailCommentAdapterV2;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugc.interfaces.IDynamicDetailLogic;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailCommentFragment extends Fragment implements View.OnClickListener, IDynamicDetailLogic {
    private static final String TAG = DynamicDetailCommentFragment.class.getName();
    private View mView;

    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private ListView mListView;
    private DynamicDetailCommentAdapterV2 mAdapter;

    /**
     * Taken from the last response's hasNext flag; both the footer click and the idle-scroll path
     * need it to be true before they load another page.
     */
    private boolean mHasNext;
    /**
     * True until the first load has started; showData uses it so the fetch runs once, and the
     * EventBus handlers ignore events while it is set.
     */
    private boolean isInit;
    /**
     * Set while a request is in flight and cleared by both result handlers, so scroll, footer
     * click and EventBus events don't overlap a load.
     */
    private boolean isRefreshing;

    /**
     * Starts at 1, which means the first page: a result on page 1 replaces the list, and a result
     * on a later page appends to it.
     */
    private int mCurrentPageNo;
    /**
     * Index of the last visible list row, footer included, refreshed by onScroll and compared with
     * the adapter count to detect the bottom.
     */
    private int mLastItem;

    /**
     * Values for Message.what that route an HTTP result to showSuccessUI or showFailedUI on the
     * main thread.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private static final int GET_DATA_FAILED = 2;

    /**
     * Delivers HTTP results on the main thread while holding the fragment only weakly, so queued
     * messages don't keep a destroyed fragment alive.
     */
    private static class WeakHandler extends Handler {
        WeakReference<DynamicDetailCommentFragment> weakReference;
        public WeakHandler(DynamicDetailCommentFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DynamicDetailCommentFragment fragment = weakReference.get();
            // The fragment may already have been collected; in that case the result is dropped.
            if (fragment != null) {
                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        fragment.showSuccessUI(jsonObject);
                        break;
                    case GET_DATA_FAILED:
                        fragment.showFailedUI(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    private WeakHandler mWeakHandler;

    /**
     * Given to the adapter at construction; the updateLikeList methods change it directly and then
     * notify the adapter.
     */
    private List<CommentInfo> mLists;
    /**
     * Comment ids seen since the last reset, used to skip items repeated across pages.
     */
    private Map<Long, CommentInfo> commentInfoMap;
    private View emptyView;
    private ViewFlipper mDynamicDetailEmptyVf;
    private TextView mEmptyTvOne;

    private String mRoomId;

    private String aid;
    private String key;
    private int bid;
    private int type;
    private int right;
    /**
     * Paging cursor sent as "lid"; it is -1 after resetInit and then the id of the last item in
     * the latest page.
     */
    private long lId;

    private Activity mParentActivity;
    private LayoutInflater mInflater;

    /**
     * Packs the constructor arguments into the Bundle that initData reads back in onCreate.
     */
    public static DynamicDetailCommentFragment newInstance(String key, int bid, int type, String aid, int right, String roomId) {
        DynamicDetailCommentFragment fragment = new DynamicDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("bid", bid);
        bundle.putInt("type", type);
        bundle.putString("aid", aid);
        bundle.putInt("right", right);
        bundle.putString("roomId", roomId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Same as the other factory but with no "roomId", so mRoomId reads back as null until
     * updateRoomId sets it.
     */
    public static DynamicDetailCommentFragment newInstance(String key, int bid, int type, String aid, int right) {
        DynamicDetailCommentFragment fragment = new DynamicDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("bid", bid);
        bundle.putInt("type", type);
        bundle.putString("aid", aid);
        bundle.putInt("right", right);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // When menu visibility is turned off, for example by a pager for a page that isn't
        // current, the root view is hidden entirely.
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to come first, because it creates the handler, list and map that later
        // callbacks and event handlers use.
        initData();

        // Registered here and unregistered in onDestroy through clearData, so events arrive for
        // the whole life of the fragment.
        EventBus.getDefault().register(DynamicDetailCommentFragment.this);
    }

    @Override
    public View onCreateView  (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        // Stored before initRefreshListView runs, because that method inflates the footer with
        // this inflater.
        mInflater = inflater;
        mView = inflater.inflate(R.layout.lf_layout_dynamic_detail_fragment, null);
        initRefreshListView(mView);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // With a pager the hint can change before the view exists; the getView check defers the
        // first load to onResume in that case.
        if (isVisibleToUser && getView() != null) {
            showData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers fragments that are already visible when resumed; showData makes sure only one of
        // the two paths starts the load.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    /**
     * Starts the first fetch just once: isInit is cleared before updateData, so later visibility
     * changes don't refetch.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            updateData();
        }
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
        // Stops pending handler messages and the EventBus subscription before the fragment goes
        // away.
        clearData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initData() {
        mWeakHandler = new WeakHandler(DynamicDetailCommentFragment.this);
        mLists = new ArrayList<>();
        commentInfoMap = new HashMap<>();
        // Fields stay at their defaults if the fragment was built without a factory method.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bid = bundle.getInt("bid");
            type = bundle.getInt("type");
            aid = bundle.getString("aid");
            key = bundle.getString("key");
            right = bundle.getInt("right");
            mRoomId = bundle.getString("roomId");
        }

        isInit = true;
        // Runs after the map is created above, since resetInit clears it.
        resetInit();
    }

    private void clearData() {
        if (mWeakHandler != null) {
            // Setting the field to null also makes in-flight HTTP callbacks return early, because
            // they read mWeakHandler when they finish.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }

        EventBus.getDefault().unregister(DynamicDetailCommentFragment.this);
    }

    private void initRefreshListView(View view) {
        View footerView = mInflater.inflate(R.layout.lf_found_listview_footer, null);
        // The footer gets a fixed 52dp row height so it has a set size as the last list row.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(52));
        footerView.setLayoutParams(lp);

        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
        mFooterText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
        // The footer text doubles as a manual load-more button; onClick only honours it when a
        // next page exists and no load is running.
        mFooterText.setOnClickListener(this);

        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mListView.addFooterView(footerView);
        emptyView = view.findViewById(R.id.empty);
        mDynamicDetailEmptyVf = (ViewFlipper) emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        mEmptyTvOne = (TextView) emptyView.findViewById(R.id.empty_tv_one);
        mEmptyTvOne.setText(R.string.lf_dynamic_detail_empty_comment);
        emptyView.setVisibility(View.GONE);

        // The ListView shows emptyView by itself when the adapter has no items, and the flipper
        // inside it picks which empty or error state is shown.
        mListView.setEmptyView(emptyView);
        // The image loader wrapper is built with both pause flags false, and it forwards scroll
        // events to mOnScrollListener, which drives paging.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, mOnScrollListener));
        // The adapter is built on the shared mLists, and it is only created once mInflater, the
        // arguments and the parent activity are all set.
        mAdapter = new DynamicDetailCommentAdapterV2(mLists, bid, type, aid, key,0, mParentActivity);
        mAdapter.setRoomId(mRoomId);
        mListView.setAdapter(mAdapter);
    }

    private void updateData() {
        // Set before the async call so that scroll, footer and event paths are blocked until a
        // result handler clears it.
        isRefreshing = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // "lid" carries the cursor: -1 asks for the first page, and after that it is the id of the
        // last comment already loaded.
        builder.add("lid", lId).add("bid", bid).add("type", type).add("aid", aid);
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                MyLog.d(TAG, "result Success" + response.responseBody);
                // Read once into a local, because clearData may set the field to null on another
                // path while the callback runs.
                final WeakHandler handler = mWeakHandler;
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                JSONObject root = null;

                // Counted as success only when the client reports SUCCESS and the body parses to
                // JSON with a response.data object; every other case becomes GET_DATA_FAILED with
                // arg1 left at 0.
                if (response != null && response.responseCode.equals("SUCCESS")) {
                    try {
                        root = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(root==null){
                        message.what = GET_DATA_FAILED;
                        handler.sendMessage(message);
                        return;
                    }
                    JSONObject responseObj = root.optJSONObject("response");
                    JSONObject obj = responseObj != null ? responseObj.optJSONObject("data") : null;
                    if (obj != null) {
                        message.what = GET_DATA_SUCCESS;
                        message.obj = obj;
                    } else {
                        message.what = GET_DATA_FAILED;
                    }
                } else {
                    message.what = GET_DATA_FAILED;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                final WeakHandler handler = mWeakHandler;
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = GET_DATA_FAILED;
                // Passes the error's numeric code, so showFailedUI can show it for a small set of
                // HTTP statuses.
                message.arg1 = error.code;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Replaces the whole backing list, and the adapter is told to redraw.
     */
    public void updateLikeList(List<CommentInfo> lists) {
        mLists.clear();
        mLists.addAll(lists);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts the comment at the top, so the newest entry shows first.
     */
    public void updateLikeList(CommentInfo commentInfo) {
        mLists.add(0, commentInfo);
        mAdapter.notifyDataSetChanged();
    }

    public void showSuccessUI(JSONObject jsonObject) {
        try {
            // A missing "items" array gives an empty page, while the footer and empty-state
            // updates below still run.
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            mHasNext = jsonObject.optBoolean("hasNext");

            List<CommentInfo> commentInfos = new ArrayList<>();
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    CommentInfo commentInfo = new CommentInfo(item);
                    long id = commentInfo.ID;
                    // Only new ids are added: if page 2 repeats id 57 from page 1, the repeat is
                    // skipped.
                    if(!commentInfoMap.containsKey(id)){
                        commentInfoMap.put(id, commentInfo);
                        commentInfos.add(commentInfo);
                    }
                    // The cursor takes the last item's id even when that item was a duplicate, so
                    // the next request still moves past it.
                    if(i == length -1){
                        lId = id;
                    }
                }
            }

            // Page 1 replaces the adapter's contents; later pages are appended.
            if (mCurrentPageNo == 1) {
                mAdapter.clearAddItems(commentInfos);
            } else {
                mAdapter.addItems(commentInfos);
            }

            // The footer shows a no-more label in grey when hasNext is false, and a spinner with a
            // loading label otherwise.
            if (!mHasNext) {
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
                mFooterText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
            } else {
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
                mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
            }
            // Child 1 is the no-comments state, and it is set only when it isn't already showing.
            if (mAdapter.isEmpty() && mDynamicDetailEmptyVf.getDisplayedChild() != 1) {
                mDynamicDetailEmptyVf.setDisplayedChild(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cleared outside the try block, so a malformed item still lets later loads run.
        isRefreshing = false;
    }

    public void showFailedUI(int errorCode) {
        // A failed first page empties the list and id map and switches to error child 2, where the
        // retry button and help text are set up.
        if (mCurrentPageNo == 1) {
            mLists.clear();
            commentInfoMap.clear();
            mAdapter.notifyDataSetChanged();
            if (mDynamicDetailEmptyVf.getDisplayedChild() !=2) {
                mDynamicDetailEmptyVf.setDisplayedChild(2);
                showErrorUserDo();

                Button button = (Button)emptyView.findViewById(R.id.btn_retry);
                button.setOnClickListener(this);

                TextView errorDetail = (TextView) emptyView.findViewById(R.id.lf_btn_networkstate_error_detail);
                if (errorDetail != null) {
                    errorDetail.setVisibility(View.GONE);
                    // Only these HTTP statuses show the detail line, as the error word followed by
                    // the code; for other codes, including the 0 sent for a bad body, the line
                    // stays hidden.
                    if (errorCode == 404 || errorCode == 401 || errorCode == 403 || errorCode == 500
                            || errorCode == 501 || errorCode == 502 || errorCode == 503) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + errorCode);
                    }
                }
            }
        } else {
            // Undoes the increment from loadNextPageLike, so a failed page 3 goes back to 2 and a
            // footer tap or scroll asks for page 3 again.
            mCurrentPageNo--;
            // Guards the counter from dropping to zero or below; resetInit also sets the cursor
            // back to -1.
            if (mCurrentPageNo <= 0) {
                resetInit();
            }
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
        }

        isRefreshing = false;
    }

    /**
     * 重置数据
     */
    private void resetInit() {
        // Restores first-page paging: cursor -1, page 1 and no ids seen. The adapter's items are
        // left alone, and callers clear them separately.
        lId = -1;
        mCurrentPageNo = 1;
        commentInfoMap.clear();
    }

    /**
     * Fills the help text from HTML, then replaces every URLSpan with a ClickableSpan that copies
     * a number to the clipboard instead of opening a link.
     */
    private void showErrorUserDo() {
        TextView layact_rpt_help = (TextView) emptyView.findViewById(R.id.lf_tv_networkstate_userdo);
        layact_rpt_help.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">100000001</a> 询问"));
        layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = layact_rpt_help.getText();

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) layact_rpt_help.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the text but its spans are stripped, so that only the replacement
            // spans are left.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                // On click it checks the href of the span it replaced; only that literal value
                // copies the number and shows a toast.
                class MyURLSpan extends ClickableSpan {
                    String mUrl;

                    public MyURLSpan(String url) {
                        mUrl = url;
                    }

                    @Override
                    public void onClick(View widget) {
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        if (mUrl.equals("qq")) {
                            clipboardManager.setText("100000001");
                            ToastUtil.showToast(getActivity(), "已复制到剪贴板中");
                        }
                    }
                }
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // Placed over the same character range as the URLSpan it replaces, taken from the
                // original Spannable.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            layact_rpt_help.setText(style);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.found_listview_footer_text:
                // Ignored while a load is running or when no further page exists.
                if (mHasNext && !isRefreshing) {
                    loadNextPageLike();
                }
                break;
            case R.id.btn_retry:
                // Goes back to child 0 before refetching, so the error view doesn't stay up during
                // the retry.
                if(mDynamicDetailEmptyVf.getDisplayedChild()!=0){
                    mDynamicDetailEmptyVf.setDisplayedChild(0);
                }
                updateData();
                break;
            default:
                break;
        }
    }

    /**
     * The footer shows the loading state and the page counter goes up before the request;
     * showFailedUI takes the counter back down if it fails.
     */
    private void loadNextPageLike() {
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
        mCurrentPageNo++;
        updateData();
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page when scrolling stops with the footer in view. Example: 20
            // adapter items put the footer at index 20, and first row 12 with 9 visible rows gives
            // mLastItem 20, which is at least 20, so the load starts.
            if (mLastItem >= mAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isRefreshing && mHasNext) {
                // With no connection the footer shows a network error instead of starting a
                // request, and the page counter is left unchanged.
                if (NetWorkUtil.isNetworkConnected(mParentActivity)) {
                    loadNextPageLike();
                } else {
                    mFooterProgress.setVisibility(View.GONE);
                    mFooterText.setText(getResources().getString(R.string.notice_network_error));
                    mFooterText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Index of the bottom visible row, counting the footer row that the ListView adds
            // after the adapter items.
            mLastItem = firstVisibleItem + visibleItemCount - 1;
        }
    };

    /**
     * Clears the list and paging state and sets isInit again, so the next showData call fetches
     * from the first page.
     */
    public void resetInitView(){
        isInit = true;
        resetInit();
        if(mDynamicDetailEmptyVf.getDisplayedChild()!=0){
            mDynamicDetailEmptyVf.setDisplayedChild(0);
        }
        mAdapter.clearAllData();
    }

    /**
     * Same reset as resetInitView but fetches right away, and isInit stays as it was.
     */
    public void refreshData(){
        resetInit();
        if(mDynamicDetailEmptyVf.getDisplayedChild()!=0){
            mDynamicDetailEmptyVf.setDisplayedChild(0);
        }
        mAdapter.clearAllData();
        updateData();
    }

    /**
     * Child 1 is shown once the last comment has been removed, so the list doesn't show a blank.
     */
    public void removeCommentById(long comId){
        mAdapter.removeItemByComId(comId);
        if(mAdapter.isEmpty()&&mDynamicDetailEmptyVf.getDisplayedChild()!=1){
            mDynamicDetailEmptyVf.setDisplayedChild(1);
        }
    }

    public void onEventMainThread(DynamicEvents.AddCommentEvent addCommetEvent) {
        // Events are dropped while a load is running, before the first load, or while the error
        // view is up, since the adapter's contents may be about to be replaced.
        if (isRefreshing || isInit || mDynamicDetailEmptyVf.getDisplayedChild()==2) {
            return;
        }
        addCommetEvent.getKey();
        CommentInfo commentInfo = addCommetEvent.getCommentInfo();
        // New comments go in at position 0, so they appear at the top of the list.
        mAdapter.addItemByPos(commentInfo, 0);
    }

    public void onEventMainThread(DynamicEvents.DelCommentEvent delCommentEvent) {
        // Ignored under the same conditions as the add event.
        if (isRefreshing || isInit || mDynamicDetailEmptyVf.getDisplayedChild()==2 ) {
            return;
        }
        long comId = delCommentEvent.getComId();
        mAdapter.removeItemByComId(comId);
        if(mAdapter.isEmpty()&&mDynamicDetailEmptyVf.getDisplayedChild()!=1){
            mDynamicDetailEmptyVf.setDisplayedChild(1);
        }
    }

    @Override
    public void updateRoomId(String roomId) {
        mRoomId  = roomId;
        if(mAdapter!=null){
            mAdapter.setRoomId(mRoomId);
        }
    }

    @Override
    public void updateRole(int role, int right) {
        this.right = right;
        if(mAdapter!=null){
            mAdapter.setRight(right);
        }
    }
}
