/*
 * Shows a paged list of praise entries for one item, fetched from a REST endpoint with a cursor,
 * and keeps that list in step with praise events. The first load starts when the fragment first
 * becomes visible; updateData sends an asynchronous request, and its callback only packs the
 * outcome into a Message tagged with a request sequence number. WeakHandler delivers that message
 * on the main thread and drops stale ones, then showSuccessUI or showFailedUI updates the adapter,
 * the footer and the empty-view flipper. isRefreshing blocks overlapping loads, mHomeInfoMap
 * removes duplicate IDs across pages, and mCurrentPageNo decides whether a result replaces the
 * list or is appended to it.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.youku.crazytogether.app.modules.ugc.adapter.DynamicDetailLikeAdapter;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugc.interfaces.IDynamicDetailLogic;
import com.youku.laifeng.ugc.model.PraiseInfo;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailLikeFragment extends Fragment implements View.OnClickListener, IDynamicDetailLogic{

    private static final String TAG = DynamicDetailLikeFragment.class.getName();

    /**
     * Set to true in updateData and cleared at the end of showSuccessUI or showFailedUI. While
     * true, scroll, footer and event-driven inserts do nothing.
     */
    private boolean isRefreshing; //是否正在刷新
    /**
     * Consumed by showData, so the first load runs once after initData or resetInitView rather
     * than on every resume or visibility change.
     */
    private boolean isInit; //只初始化一次
    private Activity mParentActivity;
    private ListView mListView;
    private ViewFlipper mDynamicDetailEmptyVf;
    private TextView mEmptyTvOne;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    /**
     * The footer is also a list row, so this reaches mAdapter.getCount() exactly when the footer
     * is visible.
     */
    private int mLastItem; //当前可见的最后一条列表项索引
    private boolean mHasNext; // 有无下一页信息流
    /**
     * Sent as "lid". resetInit sets it to -1 for the first page, and each response sets it to the
     * ID of its last item.
     */
    private int lId;    //lId 分页请求游标
    private View mView;
    private LayoutInflater mInflater;
    private WeakHandler mWeakHandler;
    private View emptyView;
    /**
     * Incremented for each request. The handler ignores any message whose arg2 differs, so an
     * older response that arrives after a refresh is discarded.
     */
    private int mRequestSeq; //当前请求序号




    private String aid;
    /**
     * Page 1 means a result replaces the list and a failure shows the full-screen error; higher
     * pages append, and a failure there only changes the footer.
     */
    private int mCurrentPageNo; //当前页码
    private int bid; // bid信息流的id
    private int type;
    private DynamicDetailLikeAdapter mAdapter;
    private List<PraiseInfo> mLists;
    /**
     * IDs seen since the last resetInit. Entries whose ID is already here are skipped in
     * showSuccessUI.
     */
    private Map<Integer, PraiseInfo> mHomeInfoMap;

    /**
     * Values for Message.what. arg1 carries the HTTP code on exception and arg2 the request
     * sequence.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private static final int GET_DATA_FAILED = 2;

    private int role;

    /**
     * initData reads bid, type, aid and role back from this bundle; roomId stays null with this
     * overload.
     */
    public static DynamicDetailLikeFragment newInstance(int position, int bid, int type, String aid, int role){
        DynamicDetailLikeFragment f = new DynamicDetailLikeFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("bid", bid);
        args.putInt("type", type);
        args.putString("aid", aid);
        args.putInt("role", role);
        f.setArguments(args);

        return f;
    }

    private String mRoomId;
    /**
     * roomId is read in initData and handed to the adapter when the list view is built.
     */
    public static DynamicDetailLikeFragment newInstance(int position, int bid, int type, String aid, int role, String roomId){
        DynamicDetailLikeFragment f = new DynamicDetailLikeFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("bid", bid);
        args.putInt("type", type);
        args.putString("aid", aid);
        args.putInt("role", role);
        args.putString("roomId", roomId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for initRefreshListView, which inflates the footer with it.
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
        // clearData nulls mWeakHandler, so request callbacks that finish later see null and return
        // without posting.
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
        //fragment可见时加载数据
        if (isVisibleToUser && getView() != null) {
            showData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.getUserVisibleHint()) {
            showData();
        }
    }

    /**
     * The handler is created on the thread running onCreate, which is the main thread, so its
     * messages are handled there. resetInit must come after the map is created because it clears
     * it.
     */
    private void initData(){
        isInit = true;
        mWeakHandler = new WeakHandler(DynamicDetailLikeFragment.this);
        mLists = new ArrayList<PraiseInfo>();
        mHomeInfoMap = new HashMap<Integer, PraiseInfo>();

        //读取传入的参数
        Bundle bundle = getArguments();
        if (bundle != null){
            bid = bundle.getInt("bid");
            type = bundle.getInt("type");
            aid = bundle.getString("aid");
            role = bundle.getInt("role");
            mRoomId = bundle.getString("roomId");
        }
        resetInit();
    }

    private void clearData(){
        // Removing pending messages keeps a queued result from updating views after destruction.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }

    private void showData(){
        if(isInit){
            isInit = false;
            updateData();
        }
    }

    /**
     * Loads the next page when scrolling stops with the footer visible, no load is running and the
     * server reported more items. When offline, it only shows a network error in the footer, and
     * the page number is left unchanged.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            //当前处于滑动停止状态，并且当前可见item显示最后一个时，加载更多
            if (mLastItem >= mAdapter.getCount() && scrollState == SCROLL_STATE_IDLE && !isRefreshing) {
                if(mHasNext){
                    if (NetWorkUtil.isNetworkConnected(mParentActivity)) {
                        loadNextPageLike();
                    }else {
                        mFooterProgress.setVisibility(View.GONE);
                        mFooterText.setText(getResources().getString(R.string.notice_network_error));
                        mFooterText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: with 10 items the footer is row 10. If first is 5 and 6 rows are visible,
            // 5+6-1 = 10, which is at least 10, so the next page is loaded.
            mLastItem = firstVisibleItem + visibleItemCount - 1;// 减1是可见的条目止包括footview
        }
    };

    /**
     * Builds a 52dp footer whose text doubles as a tap target for onClick. The empty view holds a
     * ViewFlipper: child 1 is shown for an empty result, child 2 for a first-page failure, and
     * child 0 is restored on retry or refresh. PauseOnScrollListener forwards scroll events to
     * mOnScrollListener without pausing image loading.
     */
    private void initRefreshListView(View view){

        View footerView = mInflater.inflate(R.layout.lf_found_listview_footer, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(52f));
        footerView.setLayoutParams(lp);
        mFooterProgress = (ProgressBar)footerView.findViewById(R.id.found_listview_footer_progressBar);
        mFooterText = (TextView)footerView.findViewById(R.id.found_listview_footer_text);
        mFooterText.setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mListView.addFooterView(footerView);

        emptyView = view.findViewById(R.id.empty);
        mDynamicDetailEmptyVf = (ViewFlipper)emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        mEmptyTvOne = (TextView)emptyView.findViewById(R.id.empty_tv_one);
        mEmptyTvOne.setText(R.string.lf_dynamic_detail_empty_like);
        emptyView.setVisibility(View.GONE);
        mListView.setEmptyView(emptyView);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, mOnScrollListener));

        // The adapter is given mLists, the same list that updateLikeList edits.
        mAdapter = new DynamicDetailLikeAdapter(mLists, mParentActivity);
        mAdapter.setRoomId(mRoomId);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The callback may run off the main thread, so it touches no views; it only fills a Message.
     * requestSeq is captured so the handler can tell whether this response is still current.
     */
    private void updateData(){
        isRefreshing = true;
        final int requestSeq = ++mRequestSeq;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("lid", lId)
                .add("bid", bid)
                .add("type", type)
                .add("aid", aid);
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_DYNAMIC_LIKE_LIST, builder.build(), new LFHttpClient.RequestListener<String>() {

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                MyLog.d(TAG, "result Success"+okHttpResponse.responseBody);
                // fragment 已销毁时丢弃结果
                if (mWeakHandler == null) {
                    return;
                }
                Message message = mWeakHandler.obtainMessage();
                message.arg2 = requestSeq;

                // Success needs the code "SUCCESS", a body that parses as JSON and an object at
                // response.data. Any other case posts GET_DATA_FAILED with arg1 left at 0, so
                // showFailedUI shows no error code.
                if (okHttpResponse != null && okHttpResponse.responseCode.equals("SUCCESS")) {
                    JSONObject response = null;

                    try {
                        response = new JSONObject(okHttpResponse.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (response == null) {
                        message.what = GET_DATA_FAILED;
                        mWeakHandler.sendMessage(message);
                        return;
                    }
                    JSONObject responseObj = response.optJSONObject("response");
                    JSONObject data = responseObj != null ? responseObj.optJSONObject("data") : null;

                    if(data != null){
                        message.what = GET_DATA_SUCCESS;
                        message.obj = data;
                    }else {
                        message.what = GET_DATA_FAILED;
                    }
                }else {
                    message.what = GET_DATA_FAILED;
                }
                mWeakHandler.sendMessage(message);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (mWeakHandler == null) {
                    return;
                }
                Message message = mWeakHandler.obtainMessage();
                message.what = GET_DATA_FAILED;
                // This HTTP code is what showFailedUI turns into the visible error detail.
                message.arg1 = okHttpResponse.code;
                message.arg2 = requestSeq;
                mWeakHandler.sendMessage(message);
            }
        });
    }

    /**
     * Replaces the contents of the list shared with the adapter, then redraws.
     */
    public void updateLikeList(List<PraiseInfo> lists){
        mLists.clear();
        mLists.addAll(lists);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts at the top, so the newest entry appears first.
     */
    public void updateLikeList(PraiseInfo praiseInfo){
        mLists.add(0,praiseInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Example: a page with IDs 9, 8, 7 where 8 was already seen adds 9 and 7 and sets lId to 7.
     * isRefreshing is cleared even when parsing throws.
     */
    public void showSuccessUI(JSONObject jsonObject){
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            mHasNext = jsonObject.optBoolean("hasNext");

            List<PraiseInfo> praiseInfos = new ArrayList<PraiseInfo>();
            if(jsonArray != null){
                int len = jsonArray.length();
                for (int i=0; i<len;i++){
                    JSONObject jb = jsonArray.getJSONObject(i);
                    PraiseInfo pra = new PraiseInfo(jb);
                    int id = pra.ID;
                    if(!mHomeInfoMap.containsKey(id)) {
                        mHomeInfoMap.put(id, pra);
                        praiseInfos.add(pra);
                    }
                    // The cursor comes from the last array element even when that element was
                    // skipped as a duplicate.
                    if(i == len - 1){
                        lId = id;
                    }
                }
            }
            // Page 1 replaces the adapter contents; later pages append to them.
            if(mCurrentPageNo == 1) {
                mAdapter.clearAddItems(praiseInfos);
            }else {
                mAdapter.addItems(praiseInfos);
            }
            if(!mHasNext){
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
                mFooterText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
            }else {
                //恢复"上拉加载"状态
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
                mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
            }
            // When there is nothing to show, the flipper moves to child 1, the empty-list notice.
            if(mAdapter.isEmpty()) {
                if(mDynamicDetailEmptyVf.getDisplayedChild() != 1) {
                    mDynamicDetailEmptyVf.setDisplayedChild(1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        isRefreshing = false;
    }

    /**
     * Page 1 clears the list and the ID map and shows flipper child 2 with a retry button; only
     * the codes listed below produce visible detail text. For later pages the page number is
     * rolled back and lId is kept, so a footer tap resends the same request.
     */
    public void showFailedUI(int errorCode){
        if(mCurrentPageNo == 1){
            mLists.clear();
            mHomeInfoMap.clear();
            mAdapter.notifyDataSetChanged();
            if(mDynamicDetailEmptyVf.getDisplayedChild() != 2) {
                // The retry button and help text are only set up when switching to child 2, so
                // repeated failures do not redo that work.
                mDynamicDetailEmptyVf.setDisplayedChild(2);
                //显示错误提示信息
                showErrorUserDo();
                Button button = (Button) emptyView.findViewById(R.id.btn_retry);
                button.setOnClickListener(this);
                TextView errorDetail = (TextView) emptyView.findViewById(R.id.lf_btn_networkstate_error_detail);
                if (errorDetail != null) {
                    errorDetail.setVisibility(View.GONE);
                    if (errorCode == 404) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + 404);
                    } else if (errorCode == 401) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + 401);
                    } else if (errorCode == 403) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + 403);
                    } else if (errorCode == 500) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + 500);
                    } else if (errorCode == 501) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + 501);
                    } else if (errorCode == 502) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + 502);
                    } else if (errorCode == 503) {
                        errorDetail.setVisibility(View.VISIBLE);
                        errorDetail.setText("错误" + 503);
                    }
                }
            }
        }
        else {
            mCurrentPageNo--;
            // Keeps the page number from dropping below 1.
            if(mCurrentPageNo<=0){
                resetInit();
            }
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
        }
        isRefreshing = false;
    }

    /**
     * Clears the cursor, the page number and the dedupe map. It does not clear mLists or the
     * adapter, so callers that need an empty list do that themselves.
     */
    private void resetInit(){
        lId = -1;
        mCurrentPageNo = 1; // 页码默认1
        mHomeInfoMap.clear();
    }

    /**
     * Parses the HTML help text, then clears every span it produced and puts a ClickableSpan over
     * each link range. Tapping a link therefore copies text to the clipboard and shows a toast
     * instead of opening the href.
     */
    private void showErrorUserDo(){
        TextView userDoText = (TextView)emptyView.findViewById(R.id.lf_tv_networkstate_userdo);
        userDoText.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">100000000</a> 询问"));
        userDoText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = userDoText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) userDoText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (final URLSpan url : urls) {
                // 去除原先的html <a href="url">着色
                class MyURLSpan extends ClickableSpan {
                    String mUrl;

                    public MyURLSpan(String url) {
                        mUrl = url;
                    }

                    @Override
                    public void onClick(View widget) {
                        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copying happens only when the stored href equals this literal; other
                        // links do nothing on tap.
                        if (mUrl.equals("qq")) {
                            clipboardManager.setText("100000000");
                            ToastUtil.showToast(getActivity(), "已复制到剪贴板中");
                        }
                    }
                }
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a link range becomes
                // part of the span.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            userDoText.setText(style);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.found_listview_footer_text:
                if (mHasNext && !isRefreshing) {
                    loadNextPageLike();
                }
                break;
            case R.id.btn_retry:
                if(mDynamicDetailEmptyVf.getDisplayedChild() != 0) {
                    mDynamicDetailEmptyVf.setDisplayedChild(0);
                }
                updateData();
                break;

            default:
                break;
        }
    }

    /**
     * The page number goes up before the request so that showSuccessUI appends the result;
     * showFailedUI takes it back on failure.
     */
    private void loadNextPageLike(){
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
        mCurrentPageNo++;
        updateData();
    }

    /**
     * Does not request anything. It only sets isInit so the next showData triggers a fresh
     * first-page load.
     */
    public void resetInitView(){
        isInit = true;
        resetInit();
        if(mDynamicDetailEmptyVf.getDisplayedChild() != 0) {
            mDynamicDetailEmptyVf.setDisplayedChild(0);
        }
        mAdapter.clearAll();
    }

    /**
     * Reloads immediately. The new request sequence makes any response still in flight from before
     * the reset get ignored.
     */
    public void refreshData(){
        resetInit();
        if(mDynamicDetailEmptyVf.getDisplayedChild() != 0) {
            mDynamicDetailEmptyVf.setDisplayedChild(0);
        }
        mAdapter.clearAll();
        updateData();
    }


    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive. A message
     * is dropped once the fragment has been collected or when its sequence is no longer current.
     */
    private static class WeakHandler extends  Handler{

        WeakReference<DynamicDetailLikeFragment> weakReference;

        public WeakHandler(DynamicDetailLikeFragment f) {
            weakReference = new WeakReference<DynamicDetailLikeFragment>(f);
        }


        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            DynamicDetailLikeFragment f = weakReference.get();
            if(f != null && message.arg2 == f.mRequestSeq) {
                switch (message.what) {
                    case GET_DATA_SUCCESS:
                        JSONObject jsonObject = (JSONObject) message.obj;
                        f.showSuccessUI(jsonObject);
                        break;
                    case GET_DATA_FAILED:
                        f.showFailedUI(message.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * EventBus calls this on the main thread. It adds the current user at the top only after the
     * first load, while no load is running and while the error screen is not shown. The entry is
     * not recorded in mHomeInfoMap.
     */
    public void onEventMainThread(DynamicEvents.PariseEventBusObj pariseEventBusObj){
        if(!isRefreshing && !isInit && mDynamicDetailEmptyVf.getDisplayedChild() != 2){
            PraiseInfo praiseInfo = new PraiseInfo();
            praiseInfo.tt = System.currentTimeMillis();
            praiseInfo.nn = UserInfo.getInstance().getUserInfo().getNickName();
            praiseInfo.role = role;
            praiseInfo.uID = UserInfo.getInstance().getUserInfo().getId();
            praiseInfo.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
            praiseInfo.ul = Integer.parseInt(UserInfo.getInstance().getUserInfo().getNobleLevel());
            mAdapter.addItemByPos(praiseInfo, 0);
        }
    }

    @Override
    public void updateRoomId(String roomId) {
        mRoomId = roomId;
        if(mAdapter != null){
            mAdapter.setRoomId(mRoomId);
        }
    }

    @Override
    public void updateRole(int role, int right) {
        this.role = role;
    }
}
