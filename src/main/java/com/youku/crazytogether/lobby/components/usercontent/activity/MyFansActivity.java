/*
 * Shows a paged list of the fans of one user, whose id comes from the launching intent, and lets
 * the viewer follow, unfollow or open each fan. Pages are fetched with the anchor id, page number
 * and page size, and every page response goes to fansCallback. That callback either replaces or
 * extends the shared list, advances pageNo and tells the PageLoader whether more pages remain. Row
 * actions come from the adapter as Handler messages keyed by what. Follow and unfollow responses
 * pass through listenerFor, which sets position and respondedUserId before delegating to
 * mRequestListener.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.adapter.FansListAdapter;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyAttention;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyPublicNumberAttention;
import com.youku.crazytogether.lobby.components.usercontent.widgets.DefaultRefreshHelper;
import com.youku.crazytogether.lobby.components.usercontent.widgets.PageLoader;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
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
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyFansActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends PermissionFragmentActivity {
    /**
     * Puts the id under the "UserID" extra and casts context to Activity to set the slide-in
     * transition, so callers must pass an Activity or the cast throws ClassCastException.
     */
    public static void start(Context context, long userid) {
        Intent intent = new Intent();
        intent.setClass(context, MyFansActivity.class);
        intent.putExtra("UserID", userid);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);
    }

    /**
     * Backing list handed to the adapter. setFirstPage clears and refills it, appendPage extends
     * it, and indexOfUser and the follow and unfollow handlers index into it, so a row's index
     * changes whenever a page replaces the content.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<>();

    Button emptyButton;
    Button errorButton;
    TextView emptyTextView;
    MultiStateView mMultiStateView;

    private FansListAdapter adapter;

    private Context mContext;
    /**
     * Number of the next page to request. initData and refresh reset it to 1, and fansCallback
     * increments it after each page that parses; request() sends whatever value it holds.
     */
    private int pageNo;
    private int limit = 20;
    /**
     * Id of the user whose fans are listed. It stays 0 when neither intent extra is present.
     */
    private long userId;
    private String nickName;

    ListView listView;
    PageLoader listPresenter;
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lf_activity_myattention);

        // Registration is needed for onEventMainThread to receive token events; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        // "anchorId" wins over "UserID". Because 0 is the fallback value, an explicit id of 0
        // cannot be told apart from a missing extra.
        userId = getIntent().getLongExtra("anchorId", 0);
        if (userId == 0) {
            userId = getIntent().getLongExtra("UserID", 0);
        }
        if (StatusBarUtils.StatusBarLightMode(MyFansActivity.this) == 0) {
            StatusBarUtils.setColor(MyFansActivity.this, this.getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(MyFansActivity.this, this.getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        // Read before InitActionBar runs, because the toolbar title depends on nickName.
        if (getIntent().hasExtra("intent.user.nickname"))
            nickName = getIntent().getStringExtra("intent.user.nickname");

        mContext = this;
        // Order matters: the title needs userId and nickName, and initData needs mMultiStateView,
        // which initView looks up.
        InitActionBar();
        initView();
        initData();
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.myattention_smartrefreshlayout);
        listView = (ListView) findViewById(R.id.myattention_listview);
        // The layout's own load-more is switched off here; only the PageLoader listener below
        // issues page requests.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        emptyTextView = (TextView) findViewById(R.id.textLoadEmpty);
        emptyButton = (Button) findViewById(R.id.buttonLoadEmpty);
        errorButton = (Button) findViewById(R.id.buttonLoadError);
        emptyButton.setText("去直播吧");
        UIUtil.setGone(true, emptyButton);
        UIUtil.setGone(true, errorButton);
        TextView emptySummaryView = (TextView) findViewById(R.id.textLoadEmptySummary);
        TextView errorSummaryView = (TextView) findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true, emptySummaryView);
        UIUtil.setGone(true, errorSummaryView);
        // Chooses between the two pronouns by comparing userId with the signed-in user's id.
        // Long.parseLong throws NumberFormatException if that id is not numeric. "%1s" is a string
        // with a minimum width of 1.
        emptyTextView.setText(String.format("还没有人关注%1s哦", (userId == Long.parseLong(UserInfo.getInstance().getUserInfo().getId())) ? "你" : "ta"));

        // The adapter reports row actions by sending messages to handler; see handleMessage for
        // the what codes.
        adapter = new FansListAdapter(this, handler);
        // The adapter receives the same list instance the activity mutates, so
        // notifyDataSetChanged is enough after later changes.
        adapter.setData(list);

        listPresenter = new DefaultRefreshHelper(this, smartRefreshLayout, listView);
        listPresenter.setAdapter(adapter);
        listPresenter.setPageLoadListener(new PageLoader.PageLoadListener() {
            @Override
            public void request() {
                if (NetWorkUtil.isNetworkConnected(MyFansActivity.this)) {
                    Map<String, String> paramsmap = new HashMap<>();
                    paramsmap.put("anchorId", userId + "");
                    paramsmap.put("pageNo", pageNo + "");
                    paramsmap.put("limit", limit + "");
                    // Same method name, version and parameters as initData and refresh; every page
                    // response, whatever triggered it, lands in fansCallback.
                    LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.community.relationList.fans.get", paramsmap, true, fansCallback, "1.0", true);
                } else {
                    listPresenter.finishLoading();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }
            }

            @Override
            public void refresh() {
                if (NetWorkUtil.isNetworkConnected(MyFansActivity.this)) {
                    pageNo = 1;
                    Map<String, String> paramsmap = new HashMap<>();
                    paramsmap.put("anchorId", userId + "");
                    paramsmap.put("pageNo", pageNo + "");
                    paramsmap.put("limit", limit + "");
                    LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.community.relationList.fans.get", paramsmap, true, fansCallback, "1.0", true);
                } else {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }
            }
        });
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLivePermission();
            }
        });

        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries from the first page and shows the loading state again.
                initData();
            }
        });
        UIUtil.addClickEffect(emptyButton, errorButton);

    }

    /**
     * Returns early with a toast when offline. Otherwise it shows a blocking progress dialog and
     * posts to the live-permission URL. Both callbacks close the dialog. On completion only the
     * "PL_NO_PERMIT" code gives feedback, using the server's message; any other code closes the
     * dialog without a message.
     */
    private void checkLivePermission() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            return;
        }

        WaitingProgressDialog.show(this, "请稍候...", true, true);
        LFHttpClient.getInstance().post(null, UrlConfig.getInstance().livePermissionUrl, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                if (response.responseCode.equals("PL_NO_PERMIT")) {
                    ToastUtil.showToast(MyFansActivity.this.mContext, response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(MyFansActivity.this.mContext, "检查开播权限失败，请重试");
            }
        });
    }

    /**
     * Initial or retry load: switches the state view to loading, then requests page 1.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        pageNo = 1;
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("anchorId", userId + "");
        paramsmap.put("pageNo", pageNo + "");
        paramsmap.put("limit", limit + "");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.community.relationList.fans.get", paramsmap, true, fansCallback, "1.0", true);
    }

    /**
     * Handles every page response. A non-"SUCCESS" code or malformed JSON shows the error state
     * only while the adapter is empty, so rows already shown stay visible. The finally block ends
     * the loader's loading state on every path, including the early return.
     */
    private LFMtopRequestListner fansCallback = new LFMtopRequestListner() {
        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
            super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
            try {
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (mtopResponse.getRetCode().equals("SUCCESS")) {

                    JSONArray dataList = dataJsonObject.optJSONArray("dataList");
                    // A response without a dataList means there is nothing more. On page 1 that is
                    // the empty state; on a later page the loader is told this page is the last,
                    // and pageNo is not advanced.
                    if (dataList == null) {
                        if (1 == MyFansActivity.this.pageNo) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            listPresenter.onPageLoaded(MyFansActivity.this.pageNo, true);
                        }
                        return;
                    }
                    // Local list that shadows the field; it holds only this page's rows until
                    // setFirstPage or appendPage merges them.
                    List<MyPublicNumberAttention> list = new ArrayList<>();
                    for (int i = 0, len = dataList.length(); i < len; i++) {
                        JSONObject lastestLiveInfo = dataList.getJSONObject(i);
                        MyPublicNumberAttention attention = new MyPublicNumberAttention();
                        // Every fan row is built with type 0 and wraps one deserialized
                        // MyAttention.
                        attention.type = 0;
                        attention.myAttention = FastJsonTools.deserialize(lastestLiveInfo.toString(), MyAttention.class);
                        list.add(attention);
                    }
                    // The page number the server reports, not the one requested, decides between
                    // replacing and appending. This local also shadows the pageNo field.
                    int pageNo = dataJsonObject.optInt("pageNo");
                    int lastPageNo = dataJsonObject.optInt("lastPageNo");

                    if (pageNo == 1) {
                        setFirstPage(list);
                        if (list.size() == 0) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                    } else {
                        appendPage(list);
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                    // The field is advanced before the last-page test. For example, after page 3
                    // arrives with lastPageNo 3, the field becomes 4 and 4 > 3 marks the last
                    // page. A missing lastPageNo reads as 0 through optInt, so any page then
                    // counts as the last.
                    MyFansActivity.this.pageNo++;
                    boolean isLastPage = MyFansActivity.this.pageNo > lastPageNo;
                    // Reports the server's page number together with whether no further page
                    // exists.
                    listPresenter.onPageLoaded(pageNo, isLastPage);
                } else {
                    if (adapter != null && adapter.isEmpty()) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }
            } catch (JSONException e) {
                ToastUtil.showToast(MyFansActivity.this, "服务器数据异常");
                e.printStackTrace();
                if (adapter != null && adapter.isEmpty()) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            } finally {
                listPresenter.finishLoading();
            }
        }

    };

    /**
     * Ends the refresh animation, then replaces all rows with the first page. adapter.setData
     * receives the same list instance each time.
     */
    public void setFirstPage(List<MyPublicNumberAttention> list) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        this.list.clear();
        this.list.addAll(list);
        adapter.setData(this.list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates, so rows the server repeats across pages appear
     * twice.
     */
    public void appendPage(List<MyPublicNumberAttention> list) {
        this.list.addAll(list);
        adapter.setData(this.list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared response handler, chosen by comparing response.url with the configured URLs. On any
     * failure it shows a toast for the three known URLs. Whatever the URL, it shows the error
     * state when the adapter has no rows.
     */
    private LFHttpClient.RequestListener<String> mRequestListener =
            new LFHttpClient.RequestListener<String>() {

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    if (response.url.equals(UrlConfig.getInstance().fansListUrl)) {
                        // Only the fans-list URL also ends the loader's loading state.
                        listPresenter.finishLoading();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    } else if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    }
                    if (adapter != null && adapter.isEmpty()) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    // Follow response. On success it updates the row found for the followed user,
                    // shows a toast, posts AttentionUserEvent and marks the chat relation as an
                    // attention. Any other code shows the server's message.
                    if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            JSONObject responseJson = jsonObject.getJSONObject("response");
                            String code = responseJson.optString("code");
                            if (code.equals("SUCCESS")) {
                                JSONObject data = responseJson.getJSONObject("data");
                                int relation = data.optInt("code");
                                // Uses the row of the user this request was sent for, looked up
                                // when the response arrives. The relation value comes from the nested
                                // data.code field, not the outer response.code.
                                if (position >= 0) {
                                    list.get(position).myAttention.setRelation(relation);
                                    adapter.setData(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // The toast, event and chat-relation update run even when position
                                // is -1, because they depend only on respondedUserId.
                                ToastUtil.showToast(mContext, "关注成功");
                                EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(respondedUserId));
                                ServiceLocator.getService(IMineRongCloud.class).updateRelationIMExtra(String.valueOf(respondedUserId), "MESSAGE_TYPE_ATTENTION");

                            } else {
                                ToastUtil.showToast(mContext, responseJson.optString("message"));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showToast(MyFansActivity.this, "服务器数据异常");
                            e.printStackTrace();
                        }
                    } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            JSONObject responseJson = jsonObject.getJSONObject("response");
                            String code = responseJson.optString("code");
                            if (code.equals("SUCCESS")) {
                                // Unfollow response. On success it sets the row's relation to 0,
                                // updates the chat relation to the stranger type, then posts
                                // UnAttentionUserEvent. No success toast is shown, and a
                                // non-success code shows the generic network-error text.
                                if (position >= 0) {
                                    list.get(position).myAttention.setRelation(0);
                                    adapter.setData(list);
                                    adapter.notifyDataSetChanged();
                                }
                                ServiceLocator.getService(IMineRongCloud.class).updateRelationIMExtra(String.valueOf(respondedUserId), "MESSAGE_TYPE_STRANGE");
                                EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(respondedUserId));
                            } else {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showToast(MyFansActivity.this, "服务器数据异常");
                            e.printStackTrace();
                        }
                    }
                }
            };
    /**
     * Binds a follow or unfollow request to the user it was sent for. When the response arrives,
     * it finds that user's current row again, because a refresh may have replaced the list while
     * the request was in flight. It must set position and respondedUserId before delegating, since
     * mRequestListener reads both. On failure the shared fields are left as they were.
     */
    private LFHttpClient.RequestListener<String> listenerFor(final long targetUserId) {
        return new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                position = indexOfUser(targetUserId);
                respondedUserId = targetUserId;
                mRequestListener.onCompleted(response);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                mRequestListener.onException(response);
            }
        };
    }

    /**
     * Linear scan that returns the first row whose user id, normalized through NumberUtil, equals
     * targetUserId. Rows without a MyAttention are skipped. It returns -1 when no row matches or
     * the list is empty.
     */
    private int indexOfUser(long targetUserId) {
        for (int i = 0; i < list.size(); i++) {
            MyAttention attention = list.get(i).myAttention;
            if (attention != null && NumberUtil.parse2Long(NumberUtil.valueOf(attention.getUserId())) == targetUserId) {
                return i;
            }
        }
        return -1;
    }

    /** User id of the follow or unfollow request whose response is being handled. */
    long respondedUserId;
    /**
     * Shared by the follow and unfollow paths. It is set from msg.arg1 when a row is clicked and,
     * when a follow or unfollow response arrives, set to the current row of the user that request
     * was sent for (-1 if that row is gone).
     */
    int position = 0;
    /**
     * Created without a Looper argument while the activity is constructed, so it binds to that
     * thread's Looper. Codes: 0 follows the user in msg.obj, 1 and 2 ask to unfollow, and 3 opens
     * the row's room or profile. For codes 0 to 2, msg.arg1 carries the row index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The click is reported before the self-follow check, so refused clicks are also
                // counted.
                ServiceLocator.getService(IMyFansActivity.class).attentionClick();
                long attentionUserId = (long) msg.obj;
                // Stored now, but replaced with the looked-up row index once the follow response
                // arrives.
                position = msg.arg1;
                // Following one's own account stops here with a toast and sends no request.
                if (attentionUserId == NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId())) {
                    ToastUtil.showToast(mContext, "不能关注自己哦~");
                    return;
                }
                LFHttpClient.ParamsBuilder mParamsbuilder = new LFHttpClient.ParamsBuilder();
                mParamsbuilder.add("id", attentionUserId);
                mParamsbuilder.add("rid", 0);
                // The listener carries attentionUserId so the response updates that user's row
                // even if rows moved.
                LFHttpClient.getInstance().post(MyFansActivity.this, UrlConfig.getInstance().attentionUrl, mParamsbuilder.build(), listenerFor(attentionUserId));
            } else if (msg.what == 1 || msg.what == 2) {
                long userId = (long) msg.obj;
                position = msg.arg1;
                // msg.arg2 is passed on as relationCode.
                showCancelAttentionDialog(userId, msg.arg2);
            } else if (msg.what == 3) {
                ServiceLocator.getService(IMyFansActivity.class).itemClick();
                MyAttention userInfo = (MyAttention) msg.obj;
                if (!NetWorkUtil.isNetworkConnected(MyFansActivity.this)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    return;
                }
                // A state of 1 opens the room through an app protocol link built from the room id,
                // room type and source tag "mine_fans_list". Any other state opens the profile
                // with -1, so no position is added.
                if (userInfo.getState() == 1) {
                    String link = "lf://room/" + userInfo.getRoomId() + "?rt=" + userInfo.getRoomType() + "&" + LinkConstants.SOURCE_KEY + "=mine_fans_list";
                    AppEvents.AppProtocolEvent event;
                    // Both branches post the same event with msg.arg1. The only difference is that
                    // a non-empty newLinkUrl is attached when the new protocol is enabled.
                    if (!TextUtils.isEmpty(userInfo.newLinkUrl)) {
                        event = new AppEvents.AppProtocolEvent(MyFansActivity.this, link, msg.arg1);
                        if (ProtocolUtil.isNewProtocolEnabled())
                            event.newProtocalStr = userInfo.newLinkUrl;
                        EventBus.getDefault().post(event);
                    } else {
                        event = new AppEvents.AppProtocolEvent(MyFansActivity.this, link, msg.arg1);
                        EventBus.getDefault().post(event);
                    }

                } else {
                    openUserPage(NumberUtil.valueOf(userInfo.getUserId()), -1);
                }
            }
        }
    };

    /**
     * Builds PERSONAL_PAGE_PROTOCOL + "/" + userId and adds "?position=N" unless mPosition is -1.
     * For example, id "123" with position 5 gives ".../123?position=5", and with -1 gives
     * ".../123".
     */
    private void openUserPage(String userId, int mPosition) {
        StringBuilder builder = new StringBuilder();
        builder.append(LinkConstants.PERSONAL_PAGE_PROTOCOL);
        builder.append("/");
        builder.append(userId);
        if (mPosition != -1) {
            builder.append("?");
            builder.append("position");
            builder.append("=");
            builder.append(mPosition);
        }
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, builder.toString(), mPosition);
        EventBus.getDefault().post(event);
    }

    /**
     * Shows a bottom dialog. Its first listener posts the unfollow request for id through
     * listenerFor(id); its second listener does nothing, so dismissing sends no request.
     */
    public void showCancelAttentionDialog(long id, int relationCode) {
        AttentionBottomPopupDialog cancelAttentionPopupDialog;
        cancelAttentionPopupDialog = new AttentionBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFHttpClient.ParamsBuilder mParamsbuilder = new LFHttpClient.ParamsBuilder();
                mParamsbuilder.add("id", id);
                LFHttpClient.getInstance().post(MyFansActivity.this, UrlConfig.getInstance().unfollowUrl, mParamsbuilder.build(), listenerFor(id));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancelAttentionPopupDialog.setTitle("确定取消关注");
        cancelAttentionPopupDialog.show();
    }

    /**
     * Sets the back action and title. Without a nickname, or when the listed user is the signed-in
     * user, the own-fans title is used; otherwise the nickname is prefixed. Long.parseLong throws
     * if the signed-in id is not numeric.
     */
    private void InitActionBar() {
        CommonToolBarLayout toolBarLayout;
        toolBarLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        toolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                // Left-fade animation to mirror the right-fade used by start().
                overridePendingTransition(R.anim.lf_activity_left_fade_in,
                        R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
            }
        });
        if (nickName == null || "".equals(nickName) || userId == Long.parseLong(UserInfo.getInstance().getUserInfo().getId())) {
            toolBarLayout.setTitleText(18, R.color.lf_color_black, "我的粉丝");
        } else {
            toolBarLayout.setTitleText(18, R.color.lf_color_black, nickName + "的粉丝");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes and applies the same left-fade transition as the toolbar back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the shared mine-screen service.
        ServiceLocator.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IMineActivityMethod.class).onResume(this);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread method name. An
     * invalid-token event from the HTTP client closes the screen.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        finish();
    }
}
