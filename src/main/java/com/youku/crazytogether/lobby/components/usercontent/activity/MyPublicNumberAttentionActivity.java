/*
 * Shows a paged list of the accounts that the user passed in the intent follows, fetched from the
 * attention-list endpoint with fanId, pageNo and limit and shown through an AttentionAdapter
 * inside a DefaultRefreshHelper. Setup in onCreate registers with EventBus, reads the intent,
 * builds the toolbar and views, then loads page 1. One shared listener parses every list, follow
 * and unfollow response, using the URL to pick the branch. The adapter reports taps to the
 * Handler, which sends follow requests, opens the unfollow dialog or posts EventBus navigation
 * events. The list, the next page number and the last tapped row are state shared by all of these
 * paths.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.adapter.AttentionAdapter;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyAttention;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyPublicNumberAttention;
import com.youku.crazytogether.lobby.components.usercontent.widgets.DefaultRefreshHelper;
import com.youku.crazytogether.lobby.components.usercontent.widgets.PageLoader;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的娱乐号页面
 */

public class MyPublicNumberAttentionActivity extends PermissionFragmentActivity{

    /**
     * The one backing list given to the adapter; replaceList and appendList change it in place,
     * and follow/unfollow responses edit its rows by index.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<>();
    private int limit;//每页展示记录数
    private AttentionAdapter attentionAdapter;
    private Context mContext;

    //多状态控件
    MultiStateView mMultiStateView;
    //刷新加载更多控件
    SmartRefreshLayout smartRefreshLayout;
    //刷新
    PageLoader listController;
    ListView attentionListView;
    TextView emptyText;//空列表提示文字
    Button emptyButton;//点击去开播按钮
    Button errorButton;//错误重试按钮
    /**
     * Number of the next page to request: reset to 1 before a first load or refresh and advanced
     * by one after each successfully parsed page.
     */
    private int pageNo;//当前页数
    private long userId;// 用户id
    private String nickName;// 昵称

    /**
     * 网络请求的回调
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

            // Responses are routed by comparing the request URL with the configured endpoints; a
            // URL matching none of them is ignored.
            if (response.url.equals(UrlConfig.getInstance().pubAttentionListUrl)) {
                try {
                    JSONObject myAttentionJson = new JSONObject(response.responseBody);
                    JSONObject responseJson = (JSONObject) myAttentionJson.get("response");
                    // The list body is expected as response.code, then response.data.pageInfo; a
                    // missing key throws JSONException and lands in the catch below.
                    if (responseJson.getString("code").equals("SUCCESS")) {

                        JSONObject myAttentionListArray = responseJson.getJSONObject("data");

                        JSONObject pageInfo = myAttentionListArray.getJSONObject("pageInfo");
                        JSONArray dataList = pageInfo.optJSONArray("dataList");

                        // A missing dataList shows the empty state only when no rows are shown, and
                        // tells the helper there is nothing more to load. The return still runs the
                        // finally block, so the refresh indicator stops, but the page counter is
                        // not advanced.
                        if (dataList == null) {
                            if (list.isEmpty()) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                            listController.onPageLoaded(pageInfo.optInt("pageNo"), true);
                            return;
                        }

                        List<MyPublicNumberAttention> tempMyAttentionList = new ArrayList<MyPublicNumberAttention>();
                        int length = dataList.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject itemJSON = dataList.getJSONObject(i);
                            // Each item is deserialized into a MyAttention and wrapped in a row of
                            // type 0 before any of them reach the shared list.
                            MyAttention myAttention = FastJsonTools.deserialize(itemJSON.toString(), MyAttention.class);

                            MyPublicNumberAttention attention = new MyPublicNumberAttention();
                            attention.type = 0;
                            attention.myAttention = myAttention;

                            tempMyAttentionList.add(attention);
                        }


                        // This local pageNo is the page the server says it returned and hides the
                        // field of the same name, which is reached through the outer class.
                        int pageNo = pageInfo.optInt("pageNo");
                        int totalPage = pageInfo.optInt("lastPageNo");

                        // Page 1 replaces all rows, so a first load or pull-to-refresh drops stale
                        // entries, and an empty page 1 shows the empty state; any later page is
                        // appended.
                        if (pageNo == 1) {
                            replaceList(tempMyAttentionList);
                            if (tempMyAttentionList.size() == 0) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }
                        } else {
                            appendList(tempMyAttentionList);
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                        // Example: lastPageNo is 3 and page 3 arrives, so the field becomes 4, 4 >
                        // 3, and the helper is told no more pages remain; after page 2 the field
                        // is 3, not greater than 3, so loading continues.
                        MyPublicNumberAttentionActivity.this.pageNo++;
                        listController.onPageLoaded(pageNo, MyPublicNumberAttentionActivity.this.pageNo > totalPage);
                    } else {
                        // A server error only replaces the screen with the error state when no
                        // rows are shown, so rows already loaded stay visible.
                        if (attentionAdapter != null && attentionAdapter.isEmpty()) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyPublicNumberAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                    if (attentionAdapter != null && attentionAdapter.isEmpty()) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                } finally{
                    // The finally block stops the refresh indicator after success, server error,
                    // parse failure and the early return for a missing dataList alike.
                    listController.finishRefresh();
                }
            } else if (response.url.equals(UrlConfig.getInstance().followUrl)) {
                try {
                    JSONObject followJson = new JSONObject(response.responseBody);
                    JSONObject responseJson = followJson.getJSONObject("response");
                    if (responseJson.optString("code").equals("SUCCESS")) {
                        JSONObject dataObject = responseJson.getJSONObject("data");
                        // The relation value returned in data.code is stored on the row so the
                        // adapter can redraw its follow state.
                        int code = dataObject.optInt("code");

                        // position here is the row of the tap that sent this follow, set by the
                        // wrapper from listenerForRow around this call.
                        list.get(position).myAttention.setRelation(code);
                        attentionAdapter.setData(list);
                        attentionAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(mContext, "关注成功");

                    } else {

                        ToastUtil.showToast(mContext, responseJson.optString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyPublicNumberAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }

            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                try {
                    JSONObject unFollowJson = new JSONObject(response.responseBody);
                    JSONObject responseJson = unFollowJson.getJSONObject("response");
                    if (responseJson.optString("code").equals("SUCCESS")) {

                        // Unfollow sets the relation to 0; the row index is whatever position
                        // holds when the response arrives.
                        list.get(position).myAttention.setRelation(0);
                        attentionAdapter.setData(list);
                        attentionAdapter.notifyDataSetChanged();

                    } else {

                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyPublicNumberAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            // Only the list request needs its refresh indicator stopped; every failure shows the
            // network error toast.
            if (response.url.equals(UrlConfig.getInstance().pubAttentionListUrl)) {
                listController.finishRefresh();
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            } else if (response.url.equals(UrlConfig.getInstance().followUrl)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            }

            // For any failed request, the error state replaces the screen only while no rows are
            // shown.
            if (attentionAdapter != null && attentionAdapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);

        // When the light-mode call returns 0 the bar color is set with 40 as the last argument,
        // otherwise with 0.
        if(StatusBarUtils.StatusBarLightMode(this) == 0){
            StatusBarUtils.setColor(this,getResources().getColor(R.color.lf_statusbar_bg),40);
        }else{
            StatusBarUtils.setColor(this,getResources().getColor(R.color.lf_statusbar_bg),0);
        }


        // Registration lets onEventMainThread receive the invalid-token event; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        mContext = this;

        // Every list request asks for 20 rows per page.
        limit = 20;

        // Without a UserID extra the id is 0, and requests are sent for fanId 0.
        userId = getIntent().getLongExtra("UserID", 0l);
        if (getIntent().hasExtra("intent.user.nickname")) {
            nickName = getIntent().getStringExtra("intent.user.nickname");
        }
        InitActionBar();
        initView();
        initData();
    }

    private void initView(){
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.myattention_smartrefreshlayout);
        attentionListView = (ListView) findViewById(R.id.myattention_listview);
        // Load-more starts disabled; the refresh helper owns paging after setup.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);//开始就禁用他
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        emptyText = (TextView) findViewById(R.id.textLoadEmpty);
        emptyButton = (Button) findViewById(R.id.buttonLoadEmpty);
        errorButton = (Button) findViewById(R.id.buttonLoadError);
        emptyButton.setText("去看看直播吧");
        UIUtil.setGone(true, emptyButton);
        UIUtil.setGone(true, errorButton);
        TextView emptySummaryText = (TextView) findViewById(R.id.textLoadEmptySummary);
        TextView errorSummaryText = (TextView) findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true, emptySummaryText);
        UIUtil.setGone(true, errorSummaryText);

        // The empty message says "you" when the listed user is the logged-in user and "ta"
        // otherwise.
        emptyText.setText(String.format("%1s还没有关注任何人哦",
                userId == NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId()) ? "你" : "ta"));
        // The adapter gets the Handler so its tap messages come back to handleMessage below.
        attentionAdapter = new AttentionAdapter(this, handler,-1);
        attentionAdapter.setData(list);
        listController = new DefaultRefreshHelper(this, smartRefreshLayout, attentionListView);
        listController.setAdapter(attentionAdapter);
        listController.setPageLoadListener(new PageLoader.PageLoadListener() {
            @Override
            public void request() {
                // A load-more request reuses the current pageNo field, which the last successful
                // response already advanced to the next page.
                if (NetWorkUtil.isNetworkConnected(MyPublicNumberAttentionActivity.this)) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("fanId", userId);
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);
                    LFHttpClient.getInstance().get(MyPublicNumberAttentionActivity.this, UrlConfig.getInstance().pubAttentionListUrl, builder.build(), mRequestListener);

                } else {
                    listController.finishRefresh();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }
            }

            @Override
            public void refresh() {
                if (NetWorkUtil.isNetworkConnected(MyPublicNumberAttentionActivity.this)) {
                    // A refresh restarts from page 1 and resets the helper's paging state before
                    // sending, so the page-1 response replaces the list.
                    pageNo = 1;
                    listController.reset();
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("fanId", userId);
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);
                    LFHttpClient.getInstance().get(MyPublicNumberAttentionActivity.this, UrlConfig.getInstance().pubAttentionListUrl, builder.build(), mRequestListener);

                } else {
                    listController.finishRefresh();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }
            }
        });

        //点击按钮
        emptyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The empty-state button only runs the live-permission check.
                checkBroadcastPermission();
            }
        });

        //错误刷新请求数据
        errorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the error state repeats the first load from page 1.
                initData();
            }
        });

        UIUtil.addClickEffect(emptyButton, errorButton);
    }

    private void checkBroadcastPermission() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            // The waiting dialog is closed on both completion and failure of the permission
            // request.
            WaitingProgressDialog.show(this, "请稍候...", true, true);
            LFHttpClient.getInstance().post(null, UrlConfig.getInstance().livePermissionUrl, null, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    WaitingProgressDialog.close();
                    // Only a PL_NO_PERMIT response code gives feedback, a toast of the server
                    // message; any other code just closes the dialog.
                    if (response.responseCode.equals("PL_NO_PERMIT")) {
                        ToastUtil.showToast(mContext, response.responseMessage);
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(mContext, "检查开播权限失败，请重试");
                }
            });
        } else {
            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
        }
    }

    /**
     * 第一次加载数据
     */
    private void initData() {

        // Shows the loading state, then requests page 1 directly, without the refresh helper's
        // reset.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        pageNo = 1;

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("fanId", userId);
        builder.add("pageNo", pageNo);
        builder.add("limit", limit);
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().pubAttentionListUrl, builder.build(), mRequestListener);
    }

    /**
     * 替换list，下拉刷新、第一次的时候使用
     *
     * @param tempList
     */
    public void replaceList(List<MyPublicNumberAttention> tempList) {
        // Stops the pull-to-refresh indicator before the rows are swapped.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }

        // The list is cleared and refilled rather than replaced, because the adapter and the
        // row-index updates hold this same list object.
        list.clear();
        list.addAll(tempList);
        attentionAdapter.setData(list);
        attentionAdapter.notifyDataSetChanged();
    }

    /**
     * 添加list，上拉加载更多时使用
     *
     * @param tempList
     */
    public void appendList(List<MyPublicNumberAttention> tempList) {
        // Appends after the existing rows, so row indexes already handed out stay valid.
        list.addAll(tempList);
        attentionAdapter.setData(list);
        attentionAdapter.notifyDataSetChanged();
    }

    private void openUserProfile(String userId) {
        String baseUrl = LinkConstants.PERSONAL_PAGE_PROTOCOL;
        // The URL is the personal-page protocol plus "/" and the id, for example the protocol
        // followed by "/123"; the current position rides along in the event.
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, baseUrl + "/" + userId,position);
        EventBus.getDefault().post(event);
    }

    /**
     * Wraps the shared listener so that a follow response updates the row tapped when it was sent,
     * not the row tapped last.
     */
    private LFHttpClient.RequestListener<String> listenerForRow(final int row) {
        return new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Example: follow tapped on row 2, then unfollow tapped on row 5, so position is
                // 5; when the follow response arrives position is set to 2 for the call, row 2 is
                // updated, and 5 is put back.
                int lastTapped = position;
                position = row;
                mRequestListener.onCompleted(response);
                position = lastTapped;
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                // Failures need no row, so they pass straight to the shared listener.
                mRequestListener.onException(response);
            }
        };
    }

    /**
     * Holds the row from the most recent adapter message. The unfollow response uses it to pick the
     * row to update (a follow response briefly holds its own tap's row here), and openUserProfile
     * passes it along with the event.
     */
    int position = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes from the adapter: 0 is follow, 1 and 2 open the unfollow dialog, 3
            // opens a room or profile; other codes are ignored.
            if (msg.what == 0) {
                long id = (long) msg.obj;
                position = msg.arg1;
                // Following oneself is refused with a toast before any request is built.
                if (id == NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId())) {
                    ToastUtil.showToast(mContext, "不能关注自己哦~");
                    return;
                }

                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", id);
                // The follow request always sends rid 0, and the response goes through the
                // row-bound wrapper.
                builder.add("rid", 0);
                LFHttpClient.getInstance().post(MyPublicNumberAttentionActivity.this, UrlConfig.getInstance().followUrl, builder.build(), listenerForRow(position));

            } else if (msg.what == 1 || msg.what == 2) {
                long id = (long) msg.obj;
                position = msg.arg1;
                // arg2 is passed on as the club flag that picks the dialog title.
                showUnfollowDialog(id, msg.arg2);
            } else if (msg.what == 3) {
                MyAttention myAttention = (MyAttention) msg.obj;

                int rid = msg.arg1;

                // Navigation from a row needs a network connection; without one only a toast is
                // shown.
                if (!NetWorkUtil.isNetworkConnected(MyPublicNumberAttentionActivity.this)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    return;
                }

                if (myAttention.getState() == 1) {

                    String url = "lf://room/" + myAttention.getRoomId() + "?rt=" + myAttention.getRoomType();
                    AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyPublicNumberAttentionActivity.this, url,rid);
                    EventBus.getDefault().post(event);

                } else {
                    // Otherwise the profile opens only for role 0 or 7; any other role does
                    // nothing.
                    if (myAttention.getRole() == 0) {
                        openUserProfile(NumberUtil.valueOf(myAttention.getUserId()));
                    } else if (myAttention.getRole() == 7) {
                        openUserProfile(NumberUtil.valueOf(myAttention.getUserId()));
                    }
                }
            }
        }
    };

    /**
     * 是否取关
     *
     * @param id
     */
    public void showUnfollowDialog(final long id, int isClub) {
        // The confirm click posts the unfollow with the bare shared listener, so the updated row
        // is the position current when the response arrives; the cancel click does nothing here.
        AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(this,
                new View.OnClickListener() { // 确定
                    @Override
                    public void onClick(View arg0) {
                        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                        builder.add("id", id);
                        LFHttpClient.getInstance().post(MyPublicNumberAttentionActivity.this, UrlConfig.getInstance().unfollowUrl, builder.build(), mRequestListener);
                    }
                }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // A club flag of 1 warns that the activity level will be reset; any other value shows the
        // plain question.
        if (isClub == 1) { // 俱乐部
            attentionBottomPopupDialog.setTitle("确定取消关注，取消关注活跃等级会被清零");
        } else {
            attentionBottomPopupDialog.setTitle("确定取消关注");
        }

        attentionBottomPopupDialog.show();

    }

    /**
     * 初始化actionbar
     */
    private void InitActionBar() {
        CommonToolBarLayout actionBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        // Back on the toolbar finishes with the same left-fade animation as the hardware back key;
        // the right action does nothing.
        actionBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {

            @Override
            public void rightClick(View v) {
            }

            @Override
            public void leftClick(View v) {
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }
        });
        String name = "我关注的娱乐号";
        actionBar.setTitleText(18, R.color.lf_color_333333, name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregistering from failing if registration did not take place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after finish so the left-fade animation replaces the
        // default close animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and resume are forwarded to the IMineActivityMethod service located at runtime.
        ServiceLocator.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IMineActivityMethod.class).onResume(this);
    }

    /**
     * EventBus delivers this on the main thread; an invalid-token event from the HTTP client
     * closes the page.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        finish();
    }
}
