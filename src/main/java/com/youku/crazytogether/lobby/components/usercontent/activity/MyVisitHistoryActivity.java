/*
 * Shows the signed-in user's visit history as a list and lets them open a live room or profile,
 * follow a user, start a GarbetoPersonalActivity or clear the whole history. The list is fetched
 * by one mtop request, both at startup and on pull-to-refresh. Results are parsed into the shared
 * `list`, which backs the AttentionAdapter, and a MultiStateView switches between loading, empty,
 * error and content. Row actions come back from the adapter as Handler messages. Follow and
 * delete-all requests go through LFHttpClient, and their replies are routed by URL in one
 * listener. EventBus is registered in onCreate and unregistered in onDestroy, and an invalid-token
 * event closes the screen.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.youku.crazytogether.lobby.components.usercontent.util.UserContentSync;
import com.youku.crazytogether.lobby.components.usercontent.widgets.DefaultRefreshHelper;
import com.youku.crazytogether.lobby.components.usercontent.widgets.PageLoader;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyVisitHistoryActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVisitHistoryActivity extends Activity {

    private Context mContext;
    /**
     * 标题栏
     */
    CommonToolBarLayout toolBarLayout;
    /**
     * 刷新布局
     */
    SmartRefreshLayout smartRefreshLayout;
    /**
     * 列表
     */
    ListView listView;
    MultiStateView mMultiStateView;
    TextView emptyText;
    Button emptyButton;
    Button errorButton;
    /**
     * The single list the adapter shows. updateList and the delete branch clear and refill this
     * same object, and the follow and unfollow replies index into it with `position`.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<MyPublicNumberAttention>();
    private AttentionAdapter adapter;
    PageLoader refreshHelper;
    private int limit = 40;

    /**
     * Callers must pass an Activity: after starting the screen the context is cast to Activity to
     * apply the right-fade transition, so any other Context type throws ClassCastException.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyVisitHistoryActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        setContentView(R.layout.lf_activity_myattention);
        // Registration is needed for onEventMainThread below to receive invalid-token events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        // The order matters. The toolbar must exist before any load result calls setRightText on
        // it, and initView must build mMultiStateView, the adapter and refreshHelper before
        // initData starts the first request.
        InitActionBar();
        initView();
        initData();
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.myattention_smartrefreshlayout);
        listView = (ListView) findViewById(R.id.myattention_listview);
        // Load-more is turned off both here and on refreshHelper below, so the screen only ever
        // shows the single page that one request returns.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        emptyText = (TextView) findViewById(R.id.textLoadEmpty);
        emptyButton = (Button) findViewById(R.id.buttonLoadEmpty);
        errorButton = (Button) findViewById(R.id.buttonLoadError);
        emptyButton.setText("去看看直播吧");
        UIUtil.setGone(true, emptyButton);
        UIUtil.setGone(true, errorButton);
        TextView emptySummary = (TextView) findViewById(R.id.textLoadEmptySummary);
        TextView errorSummary = (TextView) findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true, emptySummary);
        UIUtil.setGone(true, errorSummary);
        emptyText.setText("你还没看过直播，去看看吧");
        // The adapter is given `handler`, so taps on row buttons arrive as Messages in
        // handleMessage below rather than as direct callbacks.
        adapter = new AttentionAdapter(this, handler, 0);
        adapter.setData(list);
        refreshHelper = new DefaultRefreshHelper(this, smartRefreshLayout, listView);
        refreshHelper.setAdapter(adapter);
        refreshHelper.setLoadMoreEnabled(false);
        // Only pull-to-refresh triggers a reload here, because load-more is disabled.
        refreshHelper.setPageLoadListener(new PageLoader.PageLoadListener() {
            @Override
            public void request() {

            }

            @Override
            public void refresh() {
                // Pull-to-refresh reuses the same mtop API and callback as initData, but passes
                // true as the third argument where initData passes false.
                if (NetWorkUtil.isNetworkConnected(MyVisitHistoryActivity.this)) {
                    LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.rec.visit.history.list", null, true, visitHistoryCallback);
                } else {
                    // When offline no request is sent, so the refresh animation is finished here;
                    // otherwise it would only stop when a callback reaches updateList or
                    // onSystemError.
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                    ToastUtil.showToast(MyVisitHistoryActivity.this, getResources().getString(R.string.notice_network_error));
                }
            }

        });
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        UIUtil.addClickEffect(emptyButton, errorButton);
    }

    private void initData() {
        // The loading state is set before the first request and stays until a callback sets
        // another state.
        // Once a response has arrived, the error button reruns this to reset the screen.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.rec.visit.history.list", null, false, visitHistoryCallback);
    }

    /**
     * Shared by the first load and by every refresh. The replacement list is built fully before
     * updateList swaps it in, so a parse failure part-way through leaves the old rows on screen.
     */
    private LFMtopRequestListner visitHistoryCallback = new LFMtopRequestListner() {
        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
            try {
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject == null) {
                    return;
                }
                JSONArray jsonArray = dataJsonObject.optJSONArray("result");
                // A missing "result" array is treated like an empty one. The list is still
                // replaced with an empty one, so rows from an earlier load are cleared and
                // updateList ends the refresh animation.
                if (jsonArray == null) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    showEmptyState();
                    updateList(new ArrayList<MyPublicNumberAttention>());
                    return;
                }
                List<MyPublicNumberAttention> publicNumberAttentionList = new ArrayList<>();
                int jsonArrayLength = jsonArray.length();
                // Each array element becomes one row with type 0 that wraps the deserialized
                // MyAttention. For example, a "result" of 3 objects gives 3 rows, the content
                // state and an enabled delete-all button.
                for (int i = 0; i < jsonArrayLength; i++) {
                    // getJSONObject throws JSONException if an element is not an object. That
                    // skips to the catch, which shows the error state only if the adapter has no
                    // rows yet.
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    MyPublicNumberAttention publicNumberAttention = new MyPublicNumberAttention();
                    publicNumberAttention.type = 0;
                    publicNumberAttention.myAttention = FastJsonTools.deserialize(itemObject.toString(), MyAttention.class);
                    publicNumberAttentionList.add(publicNumberAttention);
                }
                if (publicNumberAttentionList.size() == 0) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    showEmptyState();
                } else {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // This undoes showEmptyState, turning the delete-all text back to black and
                    // re-enabling it after a load that finds rows.
                    toolBarLayout.setRightText(14, R.color.lf_color_black, getString(R.string.lf_detele_all));
                    toolBarLayout.setRightLayoutEnable(true);
                }
                updateList(publicNumberAttentionList);
                refreshHelper.onPageLoaded(1, true);
            } catch (JSONException e) {
                ToastUtil.showToast(MyVisitHistoryActivity.this, "服务器数据异常");
                e.printStackTrace();
                if (adapter != null && adapter.isEmpty()) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            }
        }

        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
            if (adapter != null && adapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            if (adapter != null && adapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    };

    /**
     * Copies the incoming rows into the field `list`, so the adapter keeps the same reference. It
     * also finishes the refresh animation, which is how a successful load stops the spinner.
     */
    public void updateList(List<MyPublicNumberAttention> list) {
        if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
        this.list.clear();
        this.list.addAll(list);
        adapter.setData(this.list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds PERSONAL_PAGE_PROTOCOL + "/" + id and adds "?position=N" unless position is -1. For
     * example, id "123" with position 4 gives "<protocol>/123?position=4". The link is posted as
     * an AppProtocolEvent on EventBus and is not opened here.
     */
    private void openUserProfile(String profileId, int position) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(LinkConstants.PERSONAL_PAGE_PROTOCOL);
        stringBuilder.append("/");
        stringBuilder.append(profileId);
        if (position != -1) {
            stringBuilder.append("?");
            String keyPosition = "position";
            stringBuilder.append(keyPosition);
            stringBuilder.append("=");
            stringBuilder.append(position);
        }
        String url = stringBuilder.toString();
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, url, position);
        EventBus.getDefault().post(event);
    }


    /**
     * The right-hand text is set when the screen starts, and its enabled state is set later by the
     * load result: showEmptyState disables it and a non-empty load enables it. Tapping it only
     * opens a confirmation dialog.
     */
    private void InitActionBar() {
        toolBarLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        toolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                showDeleteAllDialog();
            }
        });
        toolBarLayout.setTitleText(18, R.color.lf_color_black, "经常访问");
        toolBarLayout.setRightText(14, R.color.lf_color_black, getString(R.string.lf_detele_all));
        toolBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking isRegistered keeps unregister tied to the registration made in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The extra finish and overridePendingTransition give the back key the same left-fade exit
        // as the toolbar's back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServiceLocator.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IMineActivityMethod.class).onResume(this);
        // A sync for the current user ID runs each time the screen returns to the foreground,
        // including the first time, not only after a load.
        UserContentSync.sync(UserInfo.getInstance().getUserID(), null);
    }

    private void showDeleteAllDialog() {
        // The first listener is the confirm action. It posts to deleteVisitHistoryUrl with no
        // parameters, and the reply is handled by the delete branch of mRequestListener.
        AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(MyVisitHistoryActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LFHttpClient.getInstance().post(MyVisitHistoryActivity.this,
                                UrlConfig.getInstance().deleteVisitHistoryUrl, null, mRequestListener);
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        attentionBottomPopupDialog.setTitle(getString(R.string.lf_detele_all_visit));
        attentionBottomPopupDialog.setAction(getString(R.string.lf_detele_all));
        attentionBottomPopupDialog.show();
    }

    /**
     * Greys out and disables delete-all, so it cannot be tapped while the list is empty; a later
     * non-empty load enables it again.
     */
    private void showEmptyState() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        toolBarLayout.setRightText(14, R.color.lf_color_9d9e9f, getString(R.string.lf_detele_all));
        toolBarLayout.setRightLayoutEnable(false);
    }

    /**
     * One listener serves follow, unfollow and delete-all requests and tells them apart by
     * comparing response.url with the UrlConfig URLs. Each reply body is read as
     * {"response":{"code":…,"message":…}}, and only the code "SUCCESS" counts as success.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().followUrl)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    if (jsonObject.optString("code").equals("SUCCESS")) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // `position` is the row index stored by the what == 2 handler branch just
                        // before the follow request was sent. The row is marked with relation 1
                        // and the IM relation extra is updated for that user.
                        list.get(position).myAttention.setRelation(1);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(MyVisitHistoryActivity.this, "关注成功");
                        //在融云添加好友关系
                        ServiceLocator.getService(IMineRongCloud.class).updateRelationIMExtra(NumberUtil.valueOf(list.get(position).myAttention.getUserId()), "MESSAGE_TYPE_ATTENTION");
                    } else {
                        // On a non-SUCCESS follow reply, the server's own message is shown.
                        ToastUtil.showToast(MyVisitHistoryActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyVisitHistoryActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    if (jsonObject.optString("code").equals("SUCCESS")) {
                        list.get(position).myAttention.setRelation(0);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        //在融云改为陌生人关系
                        ServiceLocator.getService(IMineRongCloud.class).updateRelationIMExtra(NumberUtil.valueOf(list.get(position).myAttention.getUserId()), "MESSAGE_TYPE_STRANGE");
                    } else {
                        ToastUtil.showToast(MyVisitHistoryActivity.this, getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyVisitHistoryActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(UrlConfig.getInstance().deleteVisitHistoryUrl)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    if (jsonObject.optString("code").equals("SUCCESS")) {
                        // A successful delete-all empties the list in place and shows the empty
                        // state directly, without fetching the list again.
                        list.clear();
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        showEmptyState();
                    } else {
                        ToastUtil.showToast(MyVisitHistoryActivity.this, getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyVisitHistoryActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().attentionListUrl)) {
                ToastUtil.showToast(MyVisitHistoryActivity.this, getResources().getString(R.string.notice_network_error));
            } else if (response.url.equals(UrlConfig.getInstance().followUrl)) {
                ToastUtil.showToast(MyVisitHistoryActivity.this, getResources().getString(R.string.notice_network_error));
            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                ToastUtil.showToast(MyVisitHistoryActivity.this, getResources().getString(R.string.notice_network_error));
            }
            // As with the mtop failures, the error state is shown only when no rows are displayed.
            if (adapter != null && adapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    };
    /**
     * Row index of the most recent follow tap, read later by the follow and unfollow reply
     * branches.
     */
    int position = 0;
    /**
     * Created as a field, so it binds to the thread that builds the Activity, which is the main
     * thread. The adapter's message codes are: 2 to follow, 1 to open a row, and 3 to start
     * GarbetoPersonalActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // For what == 2, obj must be a Long (the user ID to follow), and arg1 is the row
                // index. `position` is updated before the self-check, and the request is sent with
                // rid set to 0.
                long id = (Long) msg.obj;
                position = msg.arg1;
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", id);
                builder.add("rid", 0);
                // Following yourself is stopped here with a toast, and no request is made.
                if (id == NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId())) {
                    ToastUtil.showToast(MyVisitHistoryActivity.this, "不能关注自己哦~");
                    return;
                }
                LFHttpClient.getInstance().post(MyVisitHistoryActivity.this, UrlConfig.getInstance().followUrl, builder.build(), mRequestListener);
            } else if (msg.what == 1) {
                // The itemClick service call runs before the network check, so it happens even
                // when the tap ends at the offline toast.
                ServiceLocator.getService(IMyVisitHistoryActivity.class).itemClick();
                MyAttention data = (MyAttention) msg.obj;
                int position = msg.arg1;
                if (!NetWorkUtil.isNetworkConnected(MyVisitHistoryActivity.this)) {
                    ToastUtil.showToast(MyVisitHistoryActivity.this, getResources().getString(R.string.notice_network_error));
                    return;
                }
                //在直播
                if (data.getState() == 1) {
                    String link = "lf://room/" + data.getRoomId() + "?rt=" + data.getRoomType() + "&" + LinkConstants.SOURCE_KEY + "=mine_visi_history";
                    AppEvents.AppProtocolEvent appEvent = new AppEvents.AppProtocolEvent(MyVisitHistoryActivity.this, link, position);
                    EventBus.getDefault().post(appEvent);
                } else {
                    // When the user is not live, only roles 0 and 7 open a profile; a tap on any
                    // other role does nothing.
                    if (data.getRole() == 0) {
                        openUserProfile(NumberUtil.valueOf(data.getUserId()), position);
                    } else if (data.getRole() == 7) {
                        openUserProfile(NumberUtil.valueOf(data.getUserId()), position);
                    }
                }
            } else if (msg.what == 3) {
                // For what == 3, obj must be a MyAttention. The user ID is passed as a String, and
                // the follow and message-center flags are always sent as true.
                MyAttention data = (MyAttention) msg.obj;
                Intent intent = new Intent(mContext, GarbetoPersonalActivity.class);
                intent.putExtra("target_user_id", String.valueOf(data.getUserId()));
                intent.putExtra("target_user_name", data.getNickName());
                intent.putExtra("target_user_face_url", data.getFaceUrl());
                intent.putExtra("target_user_is_follow", true);
                intent.putExtra("target_user_come_from_message_center_page", true);
                startActivity(intent);
            }
        }
    };

    /**
     * Under the greenrobot EventBus naming convention this method runs on the main thread. An
     * invalid token just closes the screen.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        finish();
    }
}
