/*
 * Shows a paged list of the users that one account follows, fetched over an mtop API, and lets the
 * viewer follow, open rooms or open profiles from its rows. onCreate reads the target user id and
 * optional nickname from the intent, then builds the toolbar, the views and the first request.
 * initData and the refresh listener reset pageNo to 1, requestData sends the current pageNo, and
 * mtopCallback parses each page, replaces or appends the shared list and advances pageNo. Row
 * actions arrive as messages on handler, which is passed to the adapter. Replies to the follow and
 * unfollow URLs come back through mRequestListener, which reads the row index that handler stored
 * in position. EventBus is registered in onCreate and unregistered in onDestroy; it carries
 * outgoing navigation events and incoming remove and token events.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.adapter.AttentionAdapter;
import com.youku.crazytogether.lobby.components.usercontent.event.AttentionEmptyEvent;
import com.youku.crazytogether.lobby.components.usercontent.event.AttentionRemoveEvent;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyAttention;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyPublicNumberAttention;
import com.youku.crazytogether.lobby.components.usercontent.helper.AttentionStatusHelper;
import com.youku.crazytogether.lobby.components.usercontent.helper.RoomListWrapper;
import com.youku.crazytogether.lobby.components.usercontent.widgets.DefaultRefreshHelper;
import com.youku.crazytogether.lobby.components.usercontent.widgets.PageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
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
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionActivity;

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

/**
 * The adapter, the page loader and both network callbacks share the list field, so row indices
 * used by the handler, the remove event and mRequestListener all refer to positions in that one
 * list.
 */
public class MyAttentionActivity extends Activity {

    /**
     * Backing list given to the adapter; replaceList clears and refills this same instance instead
     * of swapping it, and removals in mRequestListener and the remove event edit it in place
     * before the adapter is redrawn.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<>();
    private Context mContext;
    /**
     * Id of the account whose follows are listed. It is sent as fanId and compared with the
     * logged-in id to choose the wording, hide the summary and decide whether unfollowing removes
     * a row; it is 0 when the intent has no UserID extra.
     */
    private long userId;
    /**
     * Id of the user last tapped for follow in handler case 2, carried in the follow and unfollow
     * events posted from mRequestListener.
     */
    private long anchorId;

    /**
     * Next page number to request. initData and refresh reset it to 1 and each parsed page adds
     * one, so after page 1 succeeds the next request asks for page 2.
     */
    private int pageNo;
    /**
     * Page size sent as the limit parameter on every list request.
     */
    private int limit = 20;
    private boolean hasMore;
    private String nickName;


    ListView listView;

    SmartRefreshLayout smartRefreshLayout;
    ViewSwitcher viewSwitcher;
    TextView emptyText;
    TextView emptySummary;
    Button emptyButton;
    Button errorButton;
    MultiStateView mMultiStateView;
    PageLoader loadHelper;
    private AttentionAdapter adapter;

    /**
     * Starts the activity for the given user id; context must be an Activity, because it is cast
     * to one to apply the right-side fade transition after startActivity.
     */
    public static void launch(Context context, long currentUserId) {
        Intent intent = new Intent();
        intent.setClass(context, MyAttentionActivity.class);
        intent.putExtra("UserID", currentUserId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws when a
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        // When StatusBarLightMode returns 0 the status bar color is applied with alpha value 40,
        // otherwise with 0.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // The intent extras are read before initActionBar and initView, since the title and the
        // empty-state wording both depend on userId and nickName.
        userId = getIntent().getLongExtra("UserID", 0);
        if (getIntent().hasExtra("intent.user.nickname")) {
            nickName = getIntent().getStringExtra("intent.user.nickname");
        }
        mContext = this;
        initActionBar();
        // initView must run before initData, because the list callback writes to mMultiStateView,
        // viewSwitcher and loadHelper, which initView looks up or creates.
        initView();
        initData();
    }

    private void initView() {
        viewSwitcher = (ViewSwitcher) findViewById(R.id.id_vs_id);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.myattention_smartrefreshlayout);
        listView = (ListView) findViewById(R.id.myattention_listview);

        // Load-more on the refresh layout itself is switched off; paging is handed to the
        // PageLoadListener set on loadHelper below.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);

        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        emptyText = (TextView) findViewById(R.id.textLoadEmpty);
        emptyButton = (Button) findViewById(R.id.buttonLoadEmpty);
        errorButton = (Button) findViewById(R.id.buttonLoadError);
        emptyButton.setText("去看看直播吧");
        emptySummary = (TextView) findViewById(R.id.textLoadEmptySummary);
        // Both action buttons and the error summary start hidden; the click listeners set below
        // stay attached regardless.
        UIUtil.setGone(true, emptyButton);
        UIUtil.setGone(true, errorButton);
        TextView errorSummary = (TextView) findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true, errorSummary);


        // Compares userId with the logged-in id parsed to a long: a match fills the placeholder
        // with "你", anything else with "ta", and the summary below is hidden on other users'
        // lists.
        emptyText.setText(String.format("%1s还没有关注任何人哦", userId == NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId()) ? "你" : "ta"));
        emptySummary.setText("快去关注你喜欢的人吧");
        if (userId != NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId())) {
            emptySummary.setVisibility(View.GONE);
        }

        // The handler passed here is the one whose message codes 1, 2 and 3 are handled below; the
        // adapter gets the shared list, so later setData calls hand it the same instance.
        adapter = new AttentionAdapter(this, handler, userId, 1);
        adapter.setData(list);
        // loadHelper wraps the refresh layout and list view, and its listener drives paging:
        // request sends the current pageNo, while refresh first goes back to page 1.
        loadHelper = new DefaultRefreshHelper(this, smartRefreshLayout, listView);
        loadHelper.setAdapter(adapter);
        loadHelper.setPageLoadListener(new PageLoader.PageLoadListener() {
            @Override
            public void request() {
                requestData();
            }

            @Override
            public void refresh() {
                // Resetting pageNo before reset and requestData makes this request ask for page 1,
                // which mtopCallback handles by replacing the list.
                pageNo = 1;
                loadHelper.reset();
                requestData();
            }
        });

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the loading state and page 1, the same as the first load.
                initData();
            }
        });
        UIUtil.addClickEffect(emptyButton, errorButton);
    }

    private void requestData() {
        // With no network no request is sent; only the refresh spinner is stopped and a toast is
        // shown, and pageNo stays unchanged, so a later attempt asks for the same page.
        if (NetWorkUtil.isNetworkConnected(this)) {
            Map map = new HashMap();
            // Parameters are sent as strings, so pageNo 2 goes out as "2"; the reply reaches
            // mtopCallback.
            map.put("fanId", "" + userId);
            map.put("pageNo", "" + pageNo);
            map.put("limit", "" + limit);
            LFMtopHttpHelper.getInstance().doRequest(
                    "mtop.youku.laifeng.community.relationList.attentionU.get",
                    map, true, mtopCallback, "4.0", true);
        } else {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
        }
    }

    /**
     * Shows the loading state and asks for page 1; it runs on create and from the error button.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        pageNo = 1;
        Map map = new HashMap();
        map.put("fanId", "" + userId);
        map.put("pageNo", "" + pageNo);
        map.put("limit", "" + limit);
        LFMtopHttpHelper.getInstance().doRequest(
                "mtop.youku.laifeng.community.relationList.attentionU.get",
                map, true, mtopCallback, "4.0", true);
    }

    /**
     * Redraws the list, and when the adapter reports no rows switches to the empty state and posts
     * AttentionEmptyEvent, so both an empty first page and removing the last row end here.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            EventBus.getDefault().post(new AttentionEmptyEvent());
        }
    }

    /**
     * 填充数据
     *
     * @param list
     */
    public void replaceList(List<MyPublicNumberAttention> list) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        // Clears and refills the instance the adapter holds, so a page-1 reply discards every row
        // loaded before it.
        this.list.clear();
        this.list.addAll(list);
        adapter.setData(this.list);
        refreshAdapter();
    }


    /**
     * 分页加载
     *
     * @param list
     */
    public void appendList(List<MyPublicNumberAttention> list) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        // Appends after the existing rows; pages are not deduplicated, so a page that arrives
        // twice adds its rows twice.
        this.list.addAll(list);
        adapter.setData(this.list);
        refreshAdapter();
    }

    /**
     * Handles each reply to the list request. A SUCCESS code with a dataList builds one wrapper
     * per entry, replaces the list for page 1 or appends otherwise, advances pageNo and reports
     * the page to loadHelper; code FANS_AUTH_A shows child 1 of viewSwitcher; other codes show the
     * error state only while the list is empty.
     */
    private LFMtopRequestListner mtopCallback = new LFMtopRequestListner() {
        @Override
        public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object object) {
            super.onSuccess(id, response, baseOutDo, object);
            // Stays true only when a JSONException leaves the try block, and the finally block
            // reads it to decide on the error state.
            boolean failed = true;
            try {
                JSONObject data = response.getDataJsonObject();
                if (data != null) {
                    String str_resp = response.getRetCode();
                    if (str_resp.equals("SUCCESS")) {
                        // Child 0 holds the list and is selected again here, undoing child 1 if an
                        // earlier FANS_AUTH_A reply showed it.
                        viewSwitcher.setDisplayedChild(0);
                        JSONObject pageInfo = data.getJSONObject("pageInfo");
                        if (pageInfo != null) {
                            JSONArray dataList = pageInfo.optJSONArray("dataList");
                            if (dataList != null) {
                                List<MyPublicNumberAttention> attentionList = new ArrayList<MyPublicNumberAttention>();
                                int apc = data.optInt("apc");
                                int length = dataList.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject myAttentionListJsonObject = dataList.getJSONObject(i);
                                    MyPublicNumberAttention myPublicNumberAttention = new MyPublicNumberAttention();
                                    // Each row is marked type 0 and wraps one dataList entry
                                    // deserialized into MyAttention.
                                    myPublicNumberAttention.type = 0;
                                    MyAttention myAttention = FastJsonTools.deserialize(myAttentionListJsonObject.toString(), MyAttention.class);
                                    myPublicNumberAttention.myAttention = myAttention;
                                    attentionList.add(myPublicNumberAttention);
                                }
                                int page = pageInfo.optInt("pageNo");
                                int pageCount = pageInfo.optInt("lastPageNo");
                                LogUtil.i("MyAttentionActivity", "page:" + page);
                                LogUtil.i("MyAttentionActivity", "pageCount:" + pageCount);
                                LogUtil.i("MyAttentionActivity", "pageno:" + pageNo);
                                // The branch follows the page number in the reply, not pageNo:
                                // page 1 replaces the list and any other page appends.
                                if (page == 1) {
                                    replaceList(attentionList);
                                    // With no rows, replaceList has already set the empty state
                                    // through refreshAdapter; this sets it explicitly and shows
                                    // content otherwise.
                                    if (attentionList.size() == 0) {
                                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                                    } else {
                                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                    }
                                } else {
                                    appendList(attentionList);
                                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                }
                                // pageNo advances by one per handled page, whatever page came
                                // back. With lastPageNo 3, page 1 makes pageNo 2 and the flag
                                // false; page 3 makes pageNo 4 and the flag true.
                                pageNo++;
                                hasMore = pageNo > pageCount;
                                loadHelper.onPageLoaded(page, hasMore);
                            } else if (1 == pageNo) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else {
                                loadHelper.onPageLoaded(pageNo, true);
                            }
                        } else {
                            // A reply without pageInfo is shown as empty, as is a reply without a
                            // data object further down.
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    } else if (str_resp.equals("FANS_AUTH_A")) {
                        // FANS_AUTH_A shows child 1 of viewSwitcher instead of the list, and the
                        // list state is left as it was.
                        viewSwitcher.setDisplayedChild(1);
                    } else {
                        viewSwitcher.setDisplayedChild(0);
                        // Other return codes keep rows already shown and switch to the error state
                        // only when nothing has been loaded yet.
                        if (adapter != null && adapter.isEmpty()) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    }
                } else {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
                // Reached only when no JSONException was thrown, which includes the empty and
                // FANS_AUTH_A branches.
                failed = false;
            } catch (JSONException e) {
                ToastUtil.showToast(MyAttentionActivity.this, "服务器数据异常");
                e.printStackTrace();
            } finally {
                // This runs after every branch and after a parse error. An empty adapter ends in
                // view state 1 only when the response could not be handled above.
                loadHelper.finishLoading();
                if (failed && adapter != null && adapter.isEmpty()) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            }
        }
    };

    boolean firstLoad = true;

    /**
     * Handles replies to the follow and unfollow endpoints, picking the branch by comparing
     * response.url with the two configured URLs; a successful reply from any other URL is ignored.
     * Both branches read the row at position, which handler case 2 sets before posting the follow
     * request.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                try {
                    JSONObject jsonResponse = new JSONObject(response.responseBody);
                    JSONObject jsonObject = jsonResponse.getJSONObject("response");
                    // A SUCCESS code stores data.code as the row's relation and posts
                    // AttentionUserEvent with anchorId; any other code shows the server's message
                    // as a toast.
                    if (jsonObject.optString("code").equals("SUCCESS")) {
                        final JSONObject dataObject = jsonObject.getJSONObject("data");
                        int type = dataObject.optInt("code");
                        // position comes from msg.arg1 of the last follow tap; the row is updated
                        // in place, then the adapter is redrawn.
                        list.get(position).myAttention.setRelation(type);
                        adapter.setData(list);
                        refreshAdapter();
                        ToastUtil.showToast(mContext, "关注成功");
                        EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(anchorId));
                        //关注后，进入关注会话
                        ServiceLocator.getService(IMineRongCloud.class).updateRelationIMExtra(NumberUtil.valueOf(list.get(position).myAttention.getUserId()), "MESSAGE_TYPE_ATTENTION");
                    } else {
                        ToastUtil.showToast(mContext, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                try {
                    // The waiting dialog is closed before parsing, so it also closes when the body
                    // is not valid JSON.
                    WaitingProgressDialog.close();
                    JSONObject jsonResponse = new JSONObject(response.responseBody);
                    JSONObject jsonObject = jsonResponse.getJSONObject("response");
                    if (jsonObject.optString("code").equals("SUCCESS")) {
                        //取消关注后，回到陌生人
                        ServiceLocator.getService(IMineRongCloud.class).updateRelationIMExtra(NumberUtil.valueOf(list.get(position).myAttention.getUserId()), "MESSAGE_TYPE_STRANGE");
                        // The IM update above and setRelation both read list at position before
                        // the row may be removed, since after removal that index would point at
                        // the following row.
                        list.get(position).myAttention.setRelation(0);
                        // The unfollowed row is removed only from the logged-in user's own list;
                        // on someone else's list it stays, with relation 0.
                        if (userId == NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId())) {
                            list.remove(position);
                        }
                        adapter.setData(list);
                        refreshAdapter();
                        // The event carries anchorId from the last follow tap.
                        EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(anchorId));
                    } else {
                        // A non-SUCCESS code shows the network-error string rather than the server
                        // message.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(MyAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().attentionUrl)) { //关注
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) { //取消关注
                WaitingProgressDialog.close();
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            }
            if (adapter != null && adapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

        }
    };

    /**
     * Row index of the last follow tap, written by handler case 2 and read by mRequestListener
     * when the reply arrives; one field serves every tap.
     */
    int position = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("zuile", "type" + msg.what);
            switch (msg.what) {
                case 2:
                    //关注
                    ServiceLocator.getService(IMyAttentionActivity.class).attentionClick();
                    // position and anchorId are recorded before the self check, so a tap on one's
                    // own id still overwrites them although no request is sent.
                    long usid = (long) msg.obj;
                    position = msg.arg1;
                    anchorId = usid;
                    if (usid == NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId())) {
                        ToastUtil.showToast(mContext, "不能关注自己哦~");
                        return;
                    }
                    //开始关注
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    // The request posts id as the tapped user and rid as 0; its reply goes to the
                    // attentionUrl branch of mRequestListener.
                    builder.add("id", usid);
                    builder.add("rid", 0);
                    LFHttpClient.getInstance().post(MyAttentionActivity.this, UrlConfig.getInstance().attentionUrl, builder.build(), mRequestListener);
                    break;
                case 1:
                    UTManager.HomeTrack.reportHomeVisit();
                    //跳转到直播间
                    MyAttention myAttention = (MyAttention) msg.obj;
                    final int roomPostion = msg.arg1;
                    // Without a network the tap only shows a toast; the visit report above has
                    // already been sent.
                    if (!NetWorkUtil.isNetworkConnected(MyAttentionActivity.this)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                        return;
                    }
                    // State 1 opens the live room; otherwise role 0 and role 7 open the personal
                    // page, and any other role does nothing.
                    if (myAttention.getState() == 1) {
                        String url = "lf://room/" + myAttention.getRoomId() + "?rt=" + myAttention.getRoomType() + "&" + LinkConstants.SOURCE_KEY + "=mine_follow_list";
                        // A non-empty newLinkUrl takes priority: the event keeps the room link and
                        // also carries newLinkUrl as newProtocalStr when the new protocol is
                        // enabled.
                        if (!TextUtils.isEmpty(myAttention.newLinkUrl)) {//跳转新链接
                            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyAttentionActivity.this, url, 0);
                            if (ProtocolUtil.isNewProtocolEnabled()) {
                                event.newProtocalStr = myAttention.newLinkUrl;
                            }
                            EventBus.getDefault().post(event);
                            return;
                        }
                        // Playback info is added only when url_list is non-empty, not the literal
                        // [] and definition is non-zero.
                        if (!TextUtils.isEmpty(myAttention.url_list) && !myAttention.url_list.equals("[]")&&myAttention.definition!=0) {
                            // Every & in url_list becomes $ so it does not split the outer query
                            // string, e.g. a&b becomes a$b; the replacement is escaped because $
                            // is special in a replaceAll replacement.
                            String urlList = myAttention.url_list.replaceAll("&","\\$");
                            String newUrl = url + "&" + LinkConstants.KEY_URL_LIST + "=" + urlList
                                    + "&" + LinkConstants.DEFINITION + "=" + myAttention.definition;
                            //拼接播放信息跳转
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(MyAttentionActivity.this, newUrl, RoomListWrapper.wrap(list), 4));
                        } else {
                            //直接跳转
                            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyAttentionActivity.this, url, 0);
                            // Without playback info the plain room link is posted with code 0, the
                            // same code as the newLinkUrl case.
                            EventBus.getDefault().post(event);
                        }
                    } else if (myAttention.getRole() == 0) {
                        // Opens the profile with the row index from arg1 as the position query.
                        openUserProfile(NumberUtil.valueOf(myAttention.getUserId()), roomPostion);
                    } else if (myAttention.getRole() == 7) {
                        openUserProfile(NumberUtil.valueOf(myAttention.getUserId()), roomPostion);
                    }
                    break;
                case 3:
                    /**跳转到个人信息页面**/
                    MyAttention myAttention1 = (MyAttention) msg.obj;
                    // Passes the row's id as a string, along with its name and avatar, and always
                    // marks the user as followed.
                    Intent intent = new Intent(mContext, GarbetoPersonalActivity.class);
                    intent.putExtra("target_user_id", String.valueOf(myAttention1.getUserId()));
                    intent.putExtra("target_user_name", myAttention1.getNickName());//用户名字
                    intent.putExtra("target_user_face_url", myAttention1.getFaceUrl());//用户头像
                    intent.putExtra("target_user_is_follow", true);//是否关注
                    intent.putExtra("target_user_come_from_message_center_page", true);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Builds the personal page link from LinkConstants.PERSONAL_PAGE_PROTOCOL: user 123 at row 5
     * gives the protocol followed by /123?position=5, and a position of -1 leaves the query out.
     */
    private void openUserProfile(String userId, int position) {
        StringBuilder builder = new StringBuilder();
        builder.append(LinkConstants.PERSONAL_PAGE_PROTOCOL);
        builder.append("/").append(userId);
        if (position != -1) {
            builder.append("?").append("position").append("=").append(position);
        }
        // Posted with code -1, unlike the room links in the handler, which use 0 or 4.
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, builder.toString(), -1);
        EventBus.getDefault().post(event);
    }

    private void initActionBar() {
        CommonToolBarLayout commonToolBarView = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        //添加左右按钮点击回调
        commonToolBarView.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {//左侧返回按钮点击回调
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {//右侧按钮点击回调

            }
        });
        // Shows the nickname title only for another user's list with a non-empty nickname; the own
        // list or a missing nickname gets the plain title.
        if (nickName != null && !"".equals(nickName) && userId != NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId())) {
            commonToolBarView.setTitleText(18, R.color.lf_color_black, nickName + "的关注");
        } else {
            commonToolBarView.setTitleText(18, R.color.lf_color_black, "关注");
        }
    }

    /**
     * 删除某条关注
     *
     * @param event
     */
    public void onEventMainThread(AttentionRemoveEvent event) {
        // event.position must be a valid index into the shared list; removing the last row lets
        // refreshAdapter switch to the empty state.
        list.remove(event.position);
        adapter.setData(list);
        refreshAdapter();
    }

    /**
     * An invalid-token event from the HTTP client closes this screen.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping every queued message stops handler cases from starting requests or
            // activities after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        // The isRegistered check keeps unregister from running for an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the left fade transition replaces the default
        // animation, matching the toolbar back button.
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume call the same IMineActivityMethod service and page reporting as a
        // pair.
        ServiceLocator.getService(IMineActivityMethod.class).onPause(this);
        UTManager.HomeTrack.reportActivityExit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IMineActivityMethod.class).onResume(this);
        UTManager.HomeTrack.reportActivityEnter(this);
        // Each resume asks AttentionStatusHelper to refresh follow status for the logged-in user,
        // passing null as the second argument.
        AttentionStatusHelper.refreshStatus(UserInfo.getInstance().getUserID(), null);
    }
}
