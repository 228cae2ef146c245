/*
 * Shows the signed-in user's blacklist as a paged pull-to-refresh list, lets the user unblock a
 * row or open that user's home page, and keeps a multi-state view in step with loading, empty,
 * error and content. initData and the proxy's refresh and request callbacks all send the same list
 * GET, and every reply, including the unblock POST, goes to the one shared mRequestListener, which
 * branches on the reply URL. The adapter reports row actions as Handler messages, and the handler
 * issues the unblock request or posts a navigation event. The fields pageNo and list are shared by
 * the request builders, the reply parser and the unblock path.
 */
package com.youku.laifeng.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.adapter.BlacklistListAdapter;
import com.youku.crazytogether.app.modules.user.model.BlackList;
import com.youku.laifeng.usercontent.widget.PtrListViewProxy;
import com.youku.laifeng.usercontent.widget.PtrListViewProxyImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackListActivity extends Activity {
    Button mbuttonReLoad;
    PullToRefreshListView mAttentionListview;
    MultiStateView mMultiStateView;
    private BlacklistListAdapter adapter;
    private List<BlackList> list = new ArrayList<>();
    PtrListViewProxy mProxyListView;
    /**
     * Next page to request, starting at 1; it is incremented only after a page reply is applied.
     */
    private int pageNo;
    /**
     * Page size sent as the "limit" parameter of every list request.
     */
    private int limit = 20;
    private Context mContext;

    /**
     * The context must be an Activity, because it is cast to apply the right-side fade transition
     * after starting this screen.
     */
    public static void launch(Context context) {
        Intent i = new Intent();
        i.setClass(context, BlackListActivity.class);
        context.startActivity(i);
        ((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_blacklist);
        mContext = this;
        // initView must run before initData, because initData sets the state of mMultiStateView,
        // which is only found in initView.
        initActionBar();
        initView();
        initData();
    }

    private void initView() {
        mAttentionListview = (PullToRefreshListView) this.findViewById(R.id.blacklist_listview);
        mMultiStateView = (MultiStateView) this.findViewById(R.id.id_multiStateView);
        mbuttonReLoad = (Button) this.findViewById(R.id.buttonReLoad);
        // The adapter gets the handler so row buttons can report unblock (what 1) and open-home
        // (what 2) back to this activity.
        adapter = new BlacklistListAdapter(BlackListActivity.this, handler);
        // The adapter shares the activity's own list instance, so the update methods edit it in
        // place and then hand it back.
        adapter.setData(list);
        mProxyListView = new PtrListViewProxyImpl(this, mAttentionListview);
        mProxyListView.setAdapter(adapter);
        mProxyListView.setHostListener(new PtrListViewProxy.HostListener() {

            @Override
            public void request() {
                // Load-more path: it asks for the current pageNo, which the previous successful
                // reply already advanced.
                if (NetWorkUtil.isNetworkConnected(BlackListActivity.this)) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);
                    LFHttpClient.getInstance().get(BlackListActivity.this, RestAPI.getInstance().LF_POST_FAN_BLACK_LIST, builder.build(),mRequestListener);
                } else {
                    mProxyListView.onRefreshComplete();
                    ToastUtil.showToast(mContext,getResources().getString(R.string.notice_network_error));
                }
            }

            @Override
            public void refresh() {
                if (NetWorkUtil.isNetworkConnected(BlackListActivity.this)) {
                    // Pull-down path: it restarts at page 1 and resets the proxy before sending,
                    // so the page-1 reply replaces the rows rather than adding to them.
                    pageNo = 1;
                    mProxyListView.reset();
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);
                    LFHttpClient.getInstance().get(BlackListActivity.this, RestAPI.getInstance().LF_POST_FAN_BLACK_LIST, builder.build(),mRequestListener);
                } else {
                    mProxyListView.onRefreshComplete();
                    ToastUtil.showToast(mContext,getResources().getString(R.string.notice_network_error));
                }

            }

        });

        mbuttonReLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reload re-runs the first-page load, showing the loading state again and starting
                // over at page 1.
                initData();
            }

        });

        UIUtil.addClickEffect(mbuttonReLoad);

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For an unblock message, obj carries the target user id as an Integer and arg1 the
            // row index when the message was sent.
            if (msg.what == 1) {//取消拉黑
                int userId = (Integer) msg.obj;
                // The row object is captured now, and an out-of-range arg1 gives null, so the
                // reply can find the row again by identity even if rows moved meanwhile.
                final BlackList target = msg.arg1 >= 0 && msg.arg1 < list.size() ? list.get(msg.arg1) : null;
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("targetUser", userId);
                WaitingProgressDialog.show(mContext, "", true, true);
                LFHttpClient.getInstance().post(BlackListActivity.this, RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                        // The index is looked up again when the reply arrives. If a refresh
                        // replaced the list, indexOf returns -1 and the shared listener shows the
                        // failure toast instead of removing a wrong row.
                        position = target == null ? -1 : list.indexOf(target);
                        // The reply goes on to the shared listener, which picks the delete branch
                        // by the URL.
                        mRequestListener.onCompleted(result);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> result) {
                        mRequestListener.onException(result);
                    }
                });
            } else if (msg.what == 2) {//进入主页
                int userId = (Integer) msg.obj;
                if (!NetWorkUtil.isNetworkConnected(BlackListActivity.this)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    return;
                }
                // Passing -1 leaves the position query off the profile URL.
                postEvent(String.valueOf(userId), -1);
            }
        }
    };

    /**
     * Current row index of the item whose unblock reply is being handled, looked up when the
     * delete response arrives, or -1 when that item is no longer in the list.
     */
    int position = 0;
    /**
     * The single callback for both endpoints. Branching on result.url keeps list replies and
     * delete replies apart.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
            if (result.url.equals(RestAPI.getInstance().LF_POST_FAN_BLACK_LIST)) {

                try {
                    JSONObject object = new JSONObject(result.responseBody);
                    JSONObject response = (JSONObject) object
                            .get("response");
                    // A reply whose code is not "SUCCESS" falls to the else branch below and
                    // changes no rows.
                    if (response.getString("code").equals("SUCCESS")) {
                        JSONObject data = response
                                .getJSONObject("data");
                        JSONArray attentionList = data.optJSONArray("dataList");
                        // A missing "dataList" leaves the current rows untouched. The first page
                        // switches the view to state 2 and a later page marks the list as ended.
                        if(attentionList == null){
                            if (1 == pageNo) {
                                mMultiStateView.setViewState(2);
                            } else {
                                mProxyListView.showSuccessful(pageNo, true);
                            }
                            return;
                        }
                        List<BlackList> attlist = FastJsonTools
                                .deserializeList(attentionList.toString(), BlackList.class);
                        // The page number is taken from the reply, not from pageNo, so a page-1
                        // reply always replaces the list whatever pageNo holds.
                        int page = data.optInt("pageNo");
                        int nextPage = data.optInt("lastPageNo");

                        // Both early returns inside this try still run the finally block, so the
                        // pull-to-refresh indicator is always closed. optInt yields 0 for a
                        // missing "lastPageNo", and since pageNo is at least 1 such a response is
                        // dropped here unless it is for page 1.
                        if (page != 1 && pageNo > nextPage) {
                            return;
                        }

                        // A page-1 reply with no rows shows state 2, the one used for an empty
                        // list; any rows show state 0.
                        if (page == 1) {// 下拉刷新
                            updateDataXiala(attlist);
                            if (attlist.size() == 0) {
                                mMultiStateView.setViewState(2);
                            }else{
                                mMultiStateView.setViewState(0);
                            }
                        } else {// 上拉刷新
                            updateDataShangla(attlist);
                            mMultiStateView.setViewState(0);
                        }

                        // Example: with lastPageNo 3, page 1 moves pageNo to 2 (not finished), and
                        // page 3 moves it to 4, where 4 > 3 marks the list as finished.
                        pageNo++;
                        boolean isFinish = pageNo > nextPage;
                        mProxyListView.showSuccessful(page, isFinish);
                    } else {
                        // The error state (1) is shown only when no rows are shown yet, so a
                        // failed load-more keeps the visible rows.
                        if (adapter != null && adapter.isEmpty()) {
                            mMultiStateView.setViewState(1);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing "response" or "data" object, ends up here.
                    ErrorContants.showerror(BlackListActivity.this, "服务器数据异常");
                    e.printStackTrace();
                    if (adapter != null && adapter.isEmpty()) {
                        mMultiStateView.setViewState(1);
                    }
                } finally {
                    // Closes the pull-to-refresh indicator on every list reply, whether it
                    // succeeds, is dropped, or fails to parse.
                    mProxyListView.onRefreshComplete();

                }
            } else if (result.url.equals(RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE)) {
                try{
                    // The waiting dialog opened by the unblock handler is closed first, before any
                    // parsing that could throw.
                    WaitingProgressDialog.close();
                    JSONObject responseobj = new JSONObject(result.responseBody);
                    JSONObject response = responseobj.getJSONObject("response");
                    String code = response.optString("code");
                    if(code.equals("SUCCESS")){
                        // The row may have been replaced by a refresh since the request was
                        // sent. This bound keeps remove() from throwing
                        // IndexOutOfBoundsException.
                        if(position < 0 || position>=list.size()){
                            ToastUtil.showToast(mContext,getResources().getString(R.string.black_list_delete_fail));
                        }else{
                            list.remove(position);
                            // The list is passed back after the removal, and notifyListChange
                            // switches to the empty state if that was the last row.
                            adapter.setData(list);
                            notifyListChange();
                            ToastUtil.showHeaderToast(BlackListActivity.this, getResources().getString(R.string.black_list_delete), R.color.lf_black,R.color.lf_color_E5ffd855);
                        }
                    }else{
                        ToastUtil.showToast(mContext,getResources().getString(R.string.black_list_delete_fail));
                    }
                }catch (JSONException e){
                    ErrorContants.showerror(BlackListActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }

            }
        }

        // Network failure for either endpoint. Each branch undoes its own pending UI (refresh
        // indicator or waiting dialog), and the shared check below then shows the error state if
        // the list is still empty.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> result) {
            if (result.url.equals(RestAPI.getInstance().LF_POST_FAN_BLACK_LIST)) {
                mProxyListView.onRefreshComplete();
                ToastUtil.showToast(mContext,getResources().getString(R.string.notice_network_error));
            } else if (result.url.equals(RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE)) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(mContext,getResources().getString(R.string.black_list_delete_fail));
            }
            if (adapter != null && adapter.isEmpty()) {
                mMultiStateView.setViewState(1);
            }
        }

    };

    /**
     * First-page load, used at start and by the reload button. State 3 is shown while it runs.
     * Unlike refresh, it does not reset the proxy.
     */
    private void initData() {
        mMultiStateView.setViewState(3);
        pageNo = 1;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("pageNo", pageNo);
        builder.add("limit", limit);
        LFHttpClient.getInstance().get(BlackListActivity.this, RestAPI.getInstance().LF_POST_FAN_BLACK_LIST, builder.build(),mRequestListener);
    }

    /**
     * Only switches to the empty state; callers that have rows set state 0 themselves.
     */
    private void notifyListChange() {
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            mMultiStateView.setViewState(2);
        }
    }

    /**
     * Pull-down update: replaces every row with the new page.
     */
    public void updateDataXiala(List<BlackList> mListMark) {
        list.clear();
        list.addAll(mListMark);
        adapter.setData(list);
        notifyListChange();
    }

    /**
     * Load-more update: adds the new page to the end of the existing rows.
     */
    public void updateDataShangla(List<BlackList> mListMark) {
        list.addAll(mListMark);
        adapter.setData(list);
        notifyListChange();
    }

    /**
     * Builds the profile URL from the protocol prefix, "/" and the user id, adding "?position=N"
     * only when position is not -1, and posts it as an AppProtocolEvent on the default EventBus.
     * For example, user 42 with position -1 gives the prefix followed by "/42".
     */
    private void postEvent(String userId, int position) {
        StringBuilder url = new StringBuilder();
        url.append(GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER);
        url.append("/");
        url.append(userId);
        if (position != -1) {
            url.append("?").append("position").append("=").append(position);
        }
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, url.toString(), position);
        EventBus.getDefault().post(event);
    }

    private void initActionBar() {
        CommonToolBarLayout actionBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_blacklist);
        // The left button closes the screen with the left fade, the reverse of the transition used
        // in launch; the right button does nothing.
        actionBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any queued row messages so they are not handled after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onBackPressed() {//物理返回键监听
        super.onBackPressed();
        this.finish();
        // Applies the same left fade as the toolbar's back button.
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the registered IMineActivityMethod service, matched by the
        // onResume call below.
        LaifengService.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IMineActivityMethod.class).onResume(this);
    }

}
