/*
 * Shows a paged list of the accounts a given user follows, fetched from one list endpoint, and
 * lets the viewer follow, unfollow or open an entry. onCreate reads the user id from the intent,
 * builds the toolbar and views, then loads page 1. The pull-to-refresh proxy's refresh and
 * load-more callbacks send the same request with the current pageNo. Every reply goes through
 * mRequestListener, which tells requests apart by URL: list replies replace or extend the shared
 * list and switch the multi-state view, while follow and cancel replies update the row at the
 * position field. The handler given to the adapter receives message codes 0 to 3, sets position,
 * and starts follow requests, cancel dialogs or navigation events.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.baselib.support.http.LFHttpClient.ParamsBuilder;
import com.youku.laifeng.baselib.support.http.LFHttpClient.RequestListener;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.adapter.MyAttentionListAdapter;
import com.youku.laifeng.usercontent.model.MyAttention;
import com.youku.laifeng.usercontent.model.MyPublicNumberAttention;
import com.youku.laifeng.usercontent.widget.PtrListViewProxy;
import com.youku.laifeng.usercontent.widget.PtrListViewProxyImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublicNumberAttentionActivity extends PermissionFragmentActivity {

    /**
     * Intent extra key for the followed-list owner; both launch overloads write it and onCreate
     * reads it back with a default of 0.
     */
    public static final String USERID = "UserID";
    PullToRefreshListView mAttentionListview;
    MultiStateView mMultiStateView;
    /**
     * The one list instance shared with the adapter; page 1 replies clear and refill it, later
     * pages append to it, and follow or cancel replies index into it by position.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<>();
    private MyAttentionListAdapter adapter;
    private Context mContext;
    PtrListViewProxy mProxyListView;
    /**
     * Next page to request. initData and refresh set it to 1, and it is incremented only after a
     * successful reply that carries a dataList, so after page 1 loads it is 2 and load-more sends
     * 2.
     */
    private int pageNo;
    /**
     * Page size sent as "limit" with every list request.
     */
    private int limit = 20;
    /**
     * Sent as "fanId" on every list request and compared with the logged-in user's id to word the
     * empty text.
     */
    private int userId;

    private String nickName;
    TextView mtextLoadEmpty;
    Button mbuttonLoadEmpty;
    Button mbuttonReLoad;

    /**
     * The cast after startActivity requires the context to be an Activity; any other Context
     * throws ClassCastException after the new screen has already been started.
     */
    public static void launch(Context context, int userId) {
        Intent intent = new Intent();
        intent.setClass(context, MyPublicNumberAttentionActivity.class);
        intent.putExtra(USERID, userId);
        context.startActivity(intent);
        ((Activity) (context)).overridePendingTransition(
                R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }
    /**
     * 跳转我的关注界面
     * @param nikeName 非登录用户获取名字
     */
    public static void launch(Context context, int userId, String nikeName) {
        Intent intent = new Intent();
        intent.setClass(context, MyPublicNumberAttentionActivity.class);
        intent.putExtra(USERID, userId);
        // onCreate only checks whether this key is present, so passing a null nickname still
        // counts as present.
        intent.putExtra("intent.user.nickname", nikeName);
        context.startActivity(intent);
        ((Activity) (context)).overridePendingTransition(
                R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        // Registration lets onEventMainThread receive token events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mContext = MyPublicNumberAttentionActivity.this;
        // With no USERID extra the id is 0, which is then sent as fanId.
        userId = getIntent().getIntExtra(USERID, 0);
        boolean isVisitUser = getIntent().hasExtra("intent.user.nickname");
        if (isVisitUser) {

            nickName = getIntent().getStringExtra("intent.user.nickname");
        }

        // Order matters: the content view must be set before these lookups, and initView must
        // create mMultiStateView, mProxyListView and the adapter before initData's request can
        // complete and use them.
        InitActionBar();
        initView();
        initData();
    }

    private void initView() {
        mAttentionListview = (PullToRefreshListView) findViewById(R.id.my_attention_listview);
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        mtextLoadEmpty = (TextView) findViewById(R.id.textLoadEmpty);
        mbuttonLoadEmpty = (Button) findViewById(R.id.buttonLoadEmpty);
        mbuttonReLoad = (Button) findViewById(R.id.buttonLoadError);
        mbuttonLoadEmpty.setText("去看看直播吧");
        UIUtil.setGone(true, mbuttonLoadEmpty);
        UIUtil.setGone(true, mbuttonReLoad);
        TextView mtextLoadEmptySummary = (TextView) findViewById(R.id.textLoadEmptySummary);
        TextView mtextLoadErrorSummary = (TextView) findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true, mtextLoadEmptySummary);
        UIUtil.setGone(true, mtextLoadErrorSummary);
        // "%1s" only sets a minimum width of 1, so the one- or two-character word is inserted
        // unchanged; viewing your own list gives "你还没有关注任何人哦". Integer.parseInt throws
        // NumberFormatException if the stored id is not numeric.
        mtextLoadEmpty.setText(String.format("%1s还没有关注任何人哦",
                        userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()) ?
                                "你" : "ta"));

        // 用以加载更多
        adapter = new MyAttentionListAdapter(this, handler);
        adapter.setData(list);
        // The proxy wraps the pull-to-refresh list view; all later completion and paging calls go
        // through it except updateDataXiala, which calls the list view directly.
        mProxyListView = new PtrListViewProxyImpl(this, mAttentionListview);
        mProxyListView.setAdapter(adapter);

        mProxyListView.setHostListener(new PtrListViewProxy.HostListener() {
            // Load-more: sends the current pageNo without resetting it. Without a network it only
            // stops the indicator and shows a toast, so the view state is left unchanged.
            @Override
            public void request() {
                if(NetWorkUtil.isNetworkConnected(MyPublicNumberAttentionActivity.this)) {
                    ParamsBuilder builder = new ParamsBuilder();
                    builder.add("fanId", userId);
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);
                    LFHttpClient.getInstance().get(
                            MyPublicNumberAttentionActivity.this,
                            RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO,
                            builder.build(), mRequestListener);
                }else {
                    mProxyListView.onRefreshComplete();
                    ToastUtil.showToast(
                            mContext,
                            getResources().getString(
                                    R.string.notice_network_error));
                }
            }

            // Refresh sets pageNo to 1 and resets the proxy before sending, so the reply takes the
            // page-1 branch and replaces the list instead of appending to it.
            @Override
            public void refresh() {
                if(NetWorkUtil.isNetworkConnected(MyPublicNumberAttentionActivity.this)) {
                    pageNo = 1;
                    mProxyListView.reset();
                    ParamsBuilder builder = new ParamsBuilder();
                    builder.add("fanId", userId);
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);
                    LFHttpClient.getInstance().get(
                            MyPublicNumberAttentionActivity.this,
                            RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO,
                            builder.build(), mRequestListener);
                }else {
                    mProxyListView.onRefreshComplete();
                    ToastUtil.showToast(
                            mContext,
                            getResources().getString(
                                    R.string.notice_network_error));
                }
            }
        });

        mbuttonLoadEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button runs the broadcast permission check, not a list reload.
                httpCheckStartSopCastPermission();
            }
        });
        mbuttonReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses initData, which switches the view back to the loading state and
                // starts again from page 1.
                initData();
            }
        });
        UIUtil.addClickEffect(mbuttonLoadEmpty, mbuttonReLoad);
    }

    /**
     * 检查开播权限
     */
    private void httpCheckStartSopCastPermission() {
        // Checks the network first so that no waiting dialog is opened when the request cannot be
        // sent.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            return;
        }
        WaitingProgressDialog.show(MyPublicNumberAttentionActivity.this, "请稍候...", true, true);
        // Posts with a null context and no params; both callbacks close the waiting dialog opened
        // just above.
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_SOPCAST_ACTOR_CHECK_PERMISSION, null,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        // Only the PL_NO_PERMIT code shows the server's message; any other code
                        // just closes the dialog.
                        if (response.responseCode.equals("PL_NO_PERMIT")) {
                            ToastUtil.showToast(MyPublicNumberAttentionActivity.this.mContext, response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(MyPublicNumberAttentionActivity.this.mContext, "检查开播权限失败，请重试");
                    }
                });
    }

    /**
     * Unlike refresh, this path does not check the network; a failed send reaches onException,
     * which shows the error state while the adapter is still empty.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        pageNo = 1;
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("fanId", userId);
        builder.add("pageNo", pageNo);
        builder.add("limit", limit);
        LFHttpClient.getInstance().get(MyPublicNumberAttentionActivity.this,
                RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO,
                builder.build(), mRequestListener);
    }

    /**
     * Shared by the list and cancel requests, and reached through listenerForRow for follow
     * requests. Replies are routed by exact equality of response.url with the RestAPI constants;
     * any other URL is ignored.
     */
    private RequestListener<String> mRequestListener = new RequestListener<String>() {

        @Override
        public void onCompleted(OkHttpResponse<String> response) {

            // Everything in this branch ends in finally, so the pull indicator is stopped on
            // success, early return, JSON failure or any other exception.
            if (response.url.equals(RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO)) {

                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);

                    JSONObject rspObject = (JSONObject) jsonObject
                            .get("response");
                    String code = rspObject.getString("code");
                    // On a non-SUCCESS code the error state is shown only when the adapter is
                    // empty, so rows from earlier pages stay visible after a failed load-more.
                    if (code.equals("SUCCESS")) {
                        JSONObject dataObject = rspObject
                                .getJSONObject("data");
                        JSONObject pageInfoObject = dataObject
                                .getJSONObject("pageInfo");

                        JSONArray dataArray = pageInfoObject
                                .optJSONArray("dataList");
                        // With no dataList the view goes to state 2 only when no rows are shown,
                        // and the list is told there is nothing more to load. The return still
                        // passes through finally, so the pull indicator is stopped.
                        if (dataArray == null) {

                            if (list.isEmpty()) {
                                mMultiStateView
                                        .setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                            mProxyListView.showSuccessful(pageInfoObject.optInt("pageNo"), true);
                            return;
                        }
                        List<MyPublicNumberAttention> attlist = new ArrayList<MyPublicNumberAttention>();
                        int len = dataArray.length();
                        // Each element is parsed by FastJsonTools into a MyAttention and wrapped
                        // with type 0 before it is added to the list.
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObj = dataArray.getJSONObject(i);
                            MyPublicNumberAttention attention = new MyPublicNumberAttention();
                            attention.type = 0;
                            MyAttention myAttention = FastJsonTools.deserialize(jsonObj.toString(), MyAttention.class);
                            attention.myAttention = myAttention;
                            attlist.add(attention);
                        }

                        // optInt returns 0 for a missing key, so a reply without lastPageNo makes
                        // every page count as the last.
                        int page = pageInfoObject.optInt("pageNo");

                        int pageCount = pageInfoObject.optInt("lastPageNo");
                        // Page 1 replaces the list and chooses empty or content by row count; any
                        // other page appends and always shows content, even when it adds no rows.
                        if (page == 1) {
                            updateDataXiala(attlist);
//                            更新空数据的显示
                            if(attlist.size() ==0) {

                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }else {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }
                        } else {
                            updateDataShangla(attlist);
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                        pageNo++;
                        // pageNo is the local counter, not the server's page. After page 2 it
                        // becomes 3; with lastPageNo 3 the check 3 > 3 is false and load-more
                        // stays on, while with lastPageNo 2 it is true and the list is marked
                        // finished.
                        boolean isLastPage = pageNo > pageCount;
                        mProxyListView.showSuccessful(page, isLastPage);
                    }else {
                        /**
                         * 如果没有判断成功，则显示重新加载
                         */
                        if(adapter != null && adapter.isEmpty()){

                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed body, or a missing response, data or pageInfo object, lands
                    // here; the error state is shown only when no rows are displayed.
                    ErrorContants.showerror(MyPublicNumberAttentionActivity.this,
                            "服务器数据异常");
                    e.printStackTrace();
                    if (adapter != null && adapter.isEmpty()) {

                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                } finally {
                    // Runs for every list reply, including the early return when there is no
                    // dataList.
                    mProxyListView.onRefreshComplete();
                }
            }else if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)){
                try {
                    JSONObject resObject = new JSONObject(response.responseBody);
                    JSONObject jsonObject = resObject.getJSONObject("response");
                    String code = jsonObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The relation value is taken from data.code of the follow reply and
                        // written onto the tapped row before the adapter is refreshed.
                        int relation = dataObject.optInt("code");
                        // position is the row index of the tap that sent this add request (see
                        // listenerForRow). A cancel reply reads the row last stored by the handler
                        // for message 1 or 2.
                        MyPublicNumberAttention attention= list.get(position);
                        attention.myAttention.setRelation(relation);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(mContext,"关注成功");
                    }else {

                        ToastUtil.showToast(mContext,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(
                            MyPublicNumberAttentionActivity.this,
                            "服务器数据异常");
                    e.printStackTrace();
                }
            }else if (response.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)){
                try {
                    JSONObject resObject = new JSONObject(response.responseBody);
                    JSONObject jsonObject = resObject.getJSONObject("response");
                    String code = jsonObject.optString("code");

                    if (code.equals("SUCCESS")) {
                        // A successful cancel sets the row's relation to 0; the row stays in the
                        // list rather than being removed.
                        MyPublicNumberAttention attention = list.get(position);
                        attention.myAttention.setRelation(0);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(
                            MyPublicNumberAttentionActivity.this,
                            "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(OkHttpResponse<String> error) {
            // Only a list failure stops the pull indicator; all three URLs show the same network
            // toast.
            if (error.url.equals(RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO)){
                mProxyListView.onRefreshComplete();
                ToastUtil.showToast(mContext,getResources().getString(R.string.notice_network_error));
            }else if (error.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)){
                ToastUtil.showToast(mContext,getResources().getString(R.string.notice_network_error));
            }else if (error.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)){
                ToastUtil.showToast(mContext,getResources().getString(R.string.notice_network_error));
            }
            // Applies to failures on any URL, so a failed follow or cancel while the list is empty
            // also switches to the error state.
            if (adapter != null && adapter.isEmpty()) {

                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    };
    /**
     * Stops the underlying list view's indicator, then clears and refills the same list object, so
     * the adapter keeps the instance it was given.
     */
    public void updateDataXiala(List<MyPublicNumberAttention> attentionList) {
        mAttentionListview.onRefreshComplete();
        list.clear();
        list.addAll(attentionList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends to the end and does not stop the indicator; the caller's finally block does that.
     */
    public void updateDataShangla(List<MyPublicNumberAttention> attentionList) {
        list.addAll(attentionList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Captures the tapped row when the request is sent. On completion it sets position to that
     * row, delegates, then restores the earlier value. For example, follow row 3, then open a
     * cancel dialog for row 7: the follow reply updates row 3 and position is restored to 7.
     */
    private RequestListener<String> listenerForRow(final int row) {
        return new RequestListener<String>() {
            @Override
            public void onCompleted(OkHttpResponse<String> response) {
                int lastTapped = position;
                position = row;
                mRequestListener.onCompleted(response);
                position = lastTapped;
            }

            @Override
            public void onException(OkHttpResponse<String> response) {
                mRequestListener.onException(response);
            }
        };
    }

    /**
     * Row index of the latest tap from message 0, 1 or 2. It is read by follow and cancel replies
     * and by postEvent.
     */
    int position = 0;

    /**
     * Created with the no-argument constructor while the activity's fields are initialised, so it
     * is bound to the main thread's Looper and its messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is a follow tap: obj must be an Integer user id and arg1 the row.
            // Following yourself is refused before any request is sent.
            if (msg.what == 0) {
                int id = (Integer) msg.obj;
                position = msg.arg1;

                if (id == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())){
                    ToastUtil.showToast(mContext, "不能关注自己哦~");
                    return;
                }

                ParamsBuilder builder = new ParamsBuilder();
                builder.add("id", id);
                // The follow request always sends rid 0.
                builder.add("rid", 0);
                LFHttpClient.getInstance().post(
                        MyPublicNumberAttentionActivity.this,
                        RestAPI.getInstance().LF_ADD_ATTENTION_POST,
                        builder.build(),
                        listenerForRow(position));
            } else if (msg.what == 1 || msg.what == 2) {
                // Messages 1 and 2 are handled the same way: arg2 is passed on as the state that
                // picks the dialog title.
                int id = (Integer) msg.obj;
                int state = msg.arg2;
                position = msg.arg1;
                attentionDialog(id, state);

            }else if (msg.what == 3) {
                MyAttention myAttention = (MyAttention)msg.obj;
                // This local shadows the position field. The room event below uses this local; the
                // personal page event is built with the field, which still holds the row from the
                // last follow or cancel message.
                int position = msg.arg1;
                if (!NetWorkUtil.isNetworkConnected(MyPublicNumberAttentionActivity.this)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                } else {
                    int isLive = myAttention.getState();
                    // 正在直播的进入房间，否则进入个人主页
                    if (isLive == 1) {
                        String url = "lf://room/" + myAttention.getRoomId() + "?rt=" + myAttention.getRoomType();
                        AppEvents.AppProtocolEvent e = new AppEvents.AppProtocolEvent(MyPublicNumberAttentionActivity.this, url, position);
                        EventBus.getDefault().post(e);
                        return;
                    }
                    int role = myAttention.getRole();
                    // Only roles 0 and 7 open a personal page; any other role does nothing.
                    if (role == 0) {
                        postEvent(String.valueOf(myAttention.getUserId()));
                    } else if (role == 7) {
                        postEvent(String.valueOf(myAttention.getUserId()));
                    }
                }
            }
        }
    };
    /**
     * Builds the page URL as the protocol constant, then "/", then the user id, and posts it on
     * EventBus with the position field.
     */
    private void postEvent(String pageUserId) {
        AppEvents.AppProtocolEvent e = new AppEvents.AppProtocolEvent(this, GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER + "/" + pageUserId, MyPublicNumberAttentionActivity.this.position);
        EventBus.getDefault().post(e);
    }

    /**
     * The confirm listener sends the cancel with mRequestListener directly, so its reply uses
     * whatever position holds when the reply arrives. The second listener does nothing and only
     * closes the choice.
     */
    public void attentionDialog(final int id, int state) {
        AttentionBottomPopupDialog printDialog = new AttentionBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ParamsBuilder builder = new ParamsBuilder();
                builder.add("id", id);
                LFHttpClient.getInstance().post(
                        MyPublicNumberAttentionActivity.this,
                        RestAPI.getInstance().LF_CANCEL_ATTENTION_POST,
                        builder.build(),
                        mRequestListener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // State 1 shows the title warning that the activity level will be reset; any other value
        // shows the plain confirmation.
        if (state == 1){
            printDialog.setTitle("确定取消关注，取消关注活跃等级会被清零");
        }else {
            printDialog.setTitle("确定取消关注");
        }
        printDialog.show();
    }

    /**
     * The left toolbar button closes the screen with the same left-fade transition that
     * onBackPressed uses.
     */
    private void InitActionBar() {
        CommonToolBarLayout mActionBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        //设置左右点击事件
        mActionBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                MyPublicNumberAttentionActivity.this.finish();
                MyPublicNumberAttentionActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
            }
        });
        // The title is drawn at size 18 with a fixed color resource.
        mActionBar.setTitleText(18, R.color.lf_color_424448, "我关注的娱乐号");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so EventBus does not throw if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the explicit finish and the
        // transition make sure the left-fade animation is used.
        super.onBackPressed();
        finish();
        this.overridePendingTransition(
                R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the IMineActivityMethod service, which receives this
        // activity as its argument.
        LaifengService.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IMineActivityMethod.class).onResume(this);
    }

    /**
     * By greenrobot EventBus naming, this runs on the main thread whenever an invalid-token event
     * is posted, and it closes the screen.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        finish();
    }
}
