/*
 * Shows the paged list of accounts that a given user follows, and lets the viewer follow, unfollow
 * or open each entry. The list rows post Messages to the handler, which starts follow or unfollow
 * requests or posts navigation events on EventBus. A single request listener handles page loads,
 * follows and unfollows, telling them apart by response URL, and each updates the shared list
 * before the adapter is notified. The pageNo field ties paging together: initData and
 * pull-to-refresh reset it to 1, each successful page response advances it, and requestData asks
 * for whatever page it now points at. The position field carries the tapped row from the handler
 * to the later follow or unfollow response.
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
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionActivity;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.adapter.MyAttentionListAdapter;
import com.youku.laifeng.usercontent.event.HomeAttentionRecommendPopForMyAttentionUi;
import com.youku.laifeng.usercontent.event.UpdateAttentionListEvent;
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

/**
 * @description 我的关注列表界面
 */
public class MyAttentionActivity extends Activity {
    private static final String TAG = "MyAttentionActivity";
    public static final String USERID = "UserID";

    /**
     * Next page to request from the server. It is 1 for the first load or a refresh, and moves up
     * by one after each successful page response.
     */
    private int pageNo;
    /**
     * The adapter receives this same instance through setData, so the list is changed in place and
     * then the adapter is notified.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<MyPublicNumberAttention>();
    private MyAttentionListAdapter adapter;
    /**
     * Page size sent as the limit parameter on every list request.
     */
    private int limit = 20;
    private boolean isLastPage;
    private int userId;
    private String nickName;
    boolean pnflag = true;

    private Context mContext;


    // UI
    PullToRefreshListView mAttentionListview;
    MultiStateView mMultiStateView;
    TextView mtextLoadEmpty;
    Button mbuttonLoadEmpty;
    Button mbuttonReLoad;
    TextView mtextLoadEmptySummary;
    ViewSwitcher mViewSwitcherPermission;
    PtrListViewProxy mProxyListView;

    /**
     * The context is cast to Activity for the slide transition, so callers must pass an Activity
     * or the cast fails after the activity has already been started.
     */
    public static void launch(Context packageContext, int userId) {
        Intent intent = new Intent();
        intent.setClass(packageContext, MyAttentionActivity.class);
        intent.putExtra(USERID, userId);
        packageContext.startActivity(intent);
        ((Activity) packageContext).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    /**
     * Same as the two-argument launch, but also passes a nickname that InitActionBar uses as the
     * title when the viewed user is not the logged-in one.
     */
    public static void launch(Context packageContext, int userId, String nikeName) {
        Intent intent = new Intent();
        intent.setClass(packageContext, MyAttentionActivity.class);
        intent.putExtra(USERID, userId);
        intent.putExtra("intent.user.nickname", nikeName);
        packageContext.startActivity(intent);
        ((Activity) packageContext).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        // Registering here pairs with the unregister in onDestroy, and lets the
        // UpdateAttentionListEvent and invalid-token handlers run while the screen exists.
        EventBus.getDefault().register(this);
        // A missing extra gives user id 0.
        userId = getIntent().getIntExtra(USERID, 0);
        boolean flag = getIntent().hasExtra("intent.user.nickname");
        if (flag) {
            nickName = getIntent().getStringExtra("intent.user.nickname");
        }
        mContext = MyAttentionActivity.this;
        // The action bar is set up after userId and nickName are read, because its title depends
        // on both. initData comes last because it needs the state view and the request listener.
        InitActionBar();
        initView();
        initData();
    }

    private void initView() {
        mViewSwitcherPermission = (ViewSwitcher) findViewById(R.id.id_vs_id);
        mAttentionListview = (PullToRefreshListView) findViewById(R.id.my_attention_listview);
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        mtextLoadEmpty = (TextView) findViewById(R.id.textLoadEmpty);
        mbuttonLoadEmpty = (Button) findViewById(R.id.buttonLoadEmpty);
        mbuttonReLoad = (Button) findViewById(R.id.buttonLoadError);
        mbuttonLoadEmpty.setText("去看看直播吧");
        mtextLoadEmptySummary = (TextView) findViewById(R.id.textLoadEmptySummary);
        UIUtil.setGone(true, mbuttonLoadEmpty);
        UIUtil.setGone(true, mbuttonReLoad);
        TextView errorSummary = (TextView) findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true, errorSummary);
        // The empty text says "你" when the list belongs to the logged-in user and "ta" otherwise.
        // This compares userId with the logged-in id parsed as an int.
        mtextLoadEmpty.setText(String.format("%1s还没有关注任何人哦",
                                                 (userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())
                                                          ? "你" : "ta")));
        mtextLoadEmptySummary.setText("快去关注你喜欢的人吧");
        // The follow-someone hint is shown only on the viewer's own list.
        if (userId != Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
            mtextLoadEmptySummary.setVisibility(View.GONE);
        }
        // The adapter gets the handler so row taps come back as Messages handled in the handler
        // below.
        adapter = new MyAttentionListAdapter(this, handler, userId);
        adapter.setData(list);
        mProxyListView = new PtrListViewProxyImpl(this, mAttentionListview);
        mProxyListView.setAdapter(adapter);
        mProxyListView.setHostListener(new PtrListViewProxy.HostListener() {
            @Override
            public void request() {
                requestData();
            }

            @Override
            public void refresh() {
                if (NetWorkUtil.isNetworkConnected(MyAttentionActivity.this)) {
                    pageNo = 1;
                    mProxyListView.reset();
                    LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                    paramsBuilder.add("fanId", userId);
                    paramsBuilder.add("pageNo", pageNo);
                    paramsBuilder.add("limit", limit);
                    LFHttpClient.getInstance().get(MyAttentionActivity.this, RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER,
                                                      paramsBuilder.build(), mRequestListener);
                } else {
                    // Offline, the spinner is stopped and a toast is shown; nothing is requested.
                    mAttentionListview.onRefreshComplete();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }
            }
        });
        mbuttonLoadEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mbuttonReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error state repeats the first load, with the loading view shown.
                initData();
            }
        });
        UIUtil.addClickEffect(mbuttonLoadEmpty, mbuttonReLoad);


    }

    /**
     * Fetches the next page with the same parameters as the first load. It checks connectivity
     * first and, when offline, stops the pull spinner and shows a toast.
     */
    private void requestData() {
        if (NetWorkUtil.isNetworkConnected(MyAttentionActivity.this)) {
            LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
            paramsBuilder.add("fanId", userId);
            paramsBuilder.add("pageNo", pageNo);
            paramsBuilder.add("limit", limit);
            LFHttpClient.getInstance().get(MyAttentionActivity.this, RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER,
                                              paramsBuilder.build(), mRequestListener);
        } else {
            mAttentionListview.onRefreshComplete();
            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
        }
    }

    /**
     * First load: it shows the loading view and requests page 1. Unlike refresh and requestData it
     * does not check the network first, so an offline failure arrives through onException, which
     * sets the error state while the list is empty.
     */
    private void initData() {
        // 3: loading state
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        pageNo = 1;
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("fanId", userId);
        paramsBuilder.add("pageNo", pageNo);
        paramsBuilder.add("limit", limit);
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER,
                                          paramsBuilder.build(), mRequestListener);
    }

    /**
     * Notifies the adapter, then switches to the empty view if nothing is left. It also posts
     * HomeAttentionRecommendPopForMyAttentionUi so other screens can react to the empty list.
     */
    private void notifyListChange() {
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            // 2: empty state
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            EventBus.getDefault().post(new HomeAttentionRecommendPopForMyAttentionUi());
        }
    }

    /**
     * The first page replaces the list; later pages are appended by updateDataShangla.
     */
    public void updateDataXiala(List<MyPublicNumberAttention> attentionList) {
        // Stops the pull spinner before replacing the contents, because this path is also taken by
        // a pull-to-refresh.
        mProxyListView.onRefreshComplete();
        list.clear();
        list.addAll(attentionList);
        adapter.setData(list);
        notifyListChange();
    }

    /**
     * Appends a later page after the existing rows; no duplicate check is done, so the same page
     * loaded twice shows its rows twice.
     */
    public void updateDataShangla(List<MyPublicNumberAttention> attentionList) {
        list.addAll(attentionList);
        adapter.setData(list);
        notifyListChange();
    }

    /**
     * One listener serves three endpoints. onCompleted and onException branch on the request URL,
     * so each request must be sent with one of these exact URLs to be handled.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    // The getJSONObject and getString calls on the list path throw JSONException
                    // when "response", "code", "data" or "pageInfo" is missing, which ends in the
                    // catch block below.
                    JSONObject jsonResponse = (JSONObject) jsonObject.get("response");
                    String code = jsonResponse.getString("code");
                    if (code.equals("SUCCESS")) {
                        // Child 0 of the switcher holds the list. Child 1 is shown only for the
                        // FANS_AUTH_A code.
                        mViewSwitcherPermission.setDisplayedChild(0);
                        JSONObject dataObj = jsonResponse.getJSONObject("data");

                        JSONObject pageInfoObj = dataObj.getJSONObject("pageInfo");
                        JSONArray dataList = pageInfoObj.optJSONArray("dataList");
                        // With no dataList the first page shows the empty state and a later page
                        // marks the list as ended; pageNo is not advanced.
                        // The finally block still runs, so the pull-to-refresh spinner stops.
                        if (dataList == null) {
                            isLastPage = true;
                            if (1 == pageNo) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else {
                                mProxyListView.showSuccessful(pageNo, true);
                            }
                            return;
                        }
                        List<MyPublicNumberAttention> attlist = new ArrayList<>();
                        // When the data carries an "apc" count above zero, the first page gets an
                        // extra leading row of type 1 with no MyAttention. Regular rows are type
                        // 0.
                        boolean publicNumberflag = dataObj.optInt("apc") > 0;

                        int len = dataList.length();
                        if (publicNumberflag && 1 == pageNo) {
                            MyPublicNumberAttention myAttention = new MyPublicNumberAttention();
                            myAttention.type = 1;
                            myAttention.myAttention = null;
                            attlist.add(myAttention);
                        }

                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObj = dataList.getJSONObject(i);
                            MyPublicNumberAttention myAttention = new MyPublicNumberAttention();
                            myAttention.type = 0;
                            myAttention.myAttention = FastJsonTools.deserialize(jsonObj.toString(),
                                                                                MyAttention.class);
                            attlist.add(myAttention);

                        }

                        // Replace or append is decided by the page number the server returns,
                        // while the local pageNo is only advanced. For example, with pageNo 1 and
                        // lastPageNo 3, the first response sets pageNo to 2 and isLastPage to
                        // false. The response for page 3 then makes pageNo 4, which is above 3, so
                        // the list is marked as ended.
                        int page = pageInfoObj.optInt("pageNo");
                        int pageCount = pageInfoObj.optInt("lastPageNo");
                        MyLog.i(TAG, "page:" + page);
                        MyLog.i(TAG, "pageCount:" + pageCount);
                        MyLog.i(TAG, "pageno:" + pageNo);
                        if (page == 1) {
                            updateDataXiala(attlist);
                            // If attlist is empty, updateDataXiala has already set the empty view
                            // through notifyListChange. When the apc header row is present, the
                            // page counts as content even with no followed users.
                            if (attlist.size() == 0) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }
                        } else {
                            updateDataShangla(attlist);
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                        pageNo++;
                        isLastPage = pageNo > pageCount;
                        mProxyListView.showSuccessful(page, isLastPage);
                    } else if (code.equals("FANS_AUTH_A")) {
                        mViewSwitcherPermission.setDisplayedChild(1);
                    } else {
                        mViewSwitcherPermission.setDisplayedChild(0);
                        if (adapter != null && adapter.isEmpty()) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    }

                } catch (JSONException e) {
                    ErrorContants.showerror(MyAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                    if (adapter != null && adapter.isEmpty()) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                } finally {
                    // This runs on every outcome of the list request, including the early return
                    // for a missing dataList, so the pull spinner always stops.
                    mProxyListView.onRefreshComplete();
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                try {
                    JSONObject resObject = new JSONObject(response.responseBody);
                    JSONObject retObject = resObject.getJSONObject("response");
                    String code = retObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        JSONObject dataObject = retObject.getJSONObject("data");
                        // The relation value returned in data.code is stored on the row recorded
                        // in position, so the button state shows what the server reports rather
                        // than a fixed value.
                        int flag = dataObject.optInt("code");
                        list.get(position).myAttention.setRelation(flag);
                        adapter.setData(list);
                        notifyListChange();
                        ToastUtil.showToast(mContext, "关注成功");
                        // The chat relation extra for that user is switched to the attention type
                        // after a successful follow.
                        LaifengService.getService(IMineRongCloud.class).updateRelationIMExtra(String
                                                                                                  .valueOf(list.get(position).myAttention
                                                                                                               .getUserId()),
                                                                                              "MESSAGE_TYPE_ATTENTION");
                    } else {
                        ToastUtil
                            .showToast(mContext, retObject.optString("message"));
                    }

                } catch (JSONException e) {
                    ErrorContants.showerror(MyAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                try {
                    // The waiting dialog opened in attentionDialog is closed before parsing, so it
                    // also closes when the body fails to parse.
                    WaitingProgressDialog.close();
                    JSONObject resObject = new JSONObject(response.responseBody);
                    JSONObject retObject = resObject.getJSONObject("response");
                    String code = retObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        LaifengService.getService(IMineRongCloud.class).updateRelationIMExtra(String.valueOf(list.get(position).myAttention.getUserId()),
                                                                                              "MESSAGE_TYPE_STRANGE");
                        list.get(position).myAttention.setRelation(0);
                        // On the viewer's own list the unfollowed row is removed. On someone
                        // else's list the row stays, with relation 0, so its button can offer
                        // follow again.
                        if (userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
                            list.remove(position);
                        }
                        adapter.setData(list);
                        notifyListChange();
                    } else {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    }

                } catch (JSONException e) {
                    ErrorContants.showerror(MyAttentionActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(final LFHttpClient.OkHttpResponse<String> error) {
            if (error.url.equals(RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER)) {
                mProxyListView.onRefreshComplete();
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            } else if (error.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            } else if (error.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            }
            if (adapter != null && adapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    };

    /**
     * Row index of the last follow or unfollow tap, set in the handler and read when the matching
     * response arrives. A second tap before the first response changes which row that response
     * updates.
     */
    int position = 0;
    /**
     * Receives row actions from MyAttentionListAdapter: what 0 is follow, 1 and 2 open the
     * unfollow dialog, and 3 opens the tapped entry. Unknown codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // add attention
                case 0:
                    LaifengService.getService(IMyAttentionActivity.class).attentionClick();
                    // This local userId shadows the field, so the self check below compares the
                    // tapped user, not the list owner, with the logged-in id.
                    int userId = (Integer) msg.obj;
                    position = msg.arg1;
                    if (userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
                        ToastUtil.showToast(mContext, "不能关注自己哦~");
                        return;
                    }
                    LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                    paramsBuilder.add("id", userId);
                    // The follow request always sends rid 0.
                    paramsBuilder.add("rid", 0);
                    LFHttpClient.getInstance().post(MyAttentionActivity.this, RestAPI.getInstance().LF_ADD_ATTENTION_POST,
                                                       paramsBuilder.build(), mRequestListener);
                    break;
                // cancel attention / mutual attention
                case 1:
                case 2:
                    LaifengService.getService(IMyAttentionActivity.class).attentionClick();
                    int id = (Integer) msg.obj;
                    position = msg.arg1;
                    // arg2 is handed to attentionDialog as its type, and both case 1 and case 2 go
                    // to the same dialog.
                    int relation = msg.arg2;
                    attentionDialog(id, relation);
                    break;
                // avatar click
                case 3:
                    {
                        UTManager.MyAttentionTrack.reportHeadClick();
                        MyAttention myAttention = (MyAttention) msg.obj;
                        // arg1 here is passed on to postEvent, where it becomes the position query
                        // of the profile link.
                        int rid = msg.arg1;
                        if (!NetWorkUtil.isNetworkConnected(MyAttentionActivity.this)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                            return;
                        }
                        // A state of 1 opens the room through an app protocol event built from the
                        // room id and type. Otherwise roles 0 and 7 open the user's page, and any
                        // other role does nothing.
                        if (myAttention.getState() == 1) {
                            String eventFake = "lf://room/" + myAttention.getRoomId() + "?rt=" + myAttention.getRoomType();
                            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyAttentionActivity.this, eventFake, 0);
                            EventBus.getDefault().post(event);
                        } else if (myAttention.getRole() == 0) {
                            postEvent(String.valueOf(myAttention.getUserId()), rid);
                        } else if (myAttention.getRole() == 7) {
                            postEvent(String.valueOf(myAttention.getUserId()), rid);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the profile protocol link for userId and adds a position query unless position is -1.
     * For example, userId "123" and position 2 give the SOMEONEPAGE_OUTER prefix followed by
     * "/123?position=2". The result is posted on EventBus as an AppProtocolEvent.
     */
    private void postEvent(String userId, int position) {
        StringBuilder builder = new StringBuilder();
        builder.append(GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER)
            .append("/").append(userId);
        if (position != -1) {
            builder.append("?").append("position").append("=").append(position);
        }
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyAttentionActivity.this, builder.toString(), -1);
        EventBus.getDefault().post(event);
    }

    /**
     * Shows a bottom confirm dialog. Confirming reports the click, shows a waiting dialog and
     * posts the unfollow for id, and the cancel branch of the listener closes the waiting dialog
     * on both success and failure. The type argument is not read in this method.
     */
    public void attentionDialog(final int id, int type) {
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(MyAttentionActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaifengService.getService(IMyAttentionActivity.class).cancelAttentionClick();
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("id", id);
                WaitingProgressDialog.show(MyAttentionActivity.this.mContext, "", true, true);
                LFHttpClient.getInstance().post(MyAttentionActivity.this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST,
                                                   paramsBuilder.build(), mRequestListener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setTitle("确定取消关注");
        dialog.show();
    }


    /**
     * The back button on the toolbar finishes with the same left-fade transition as onBackPressed.
     */
    private void InitActionBar() {
        CommonToolBarLayout frameLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        frameLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                MyAttentionActivity.this.finish();
                MyAttentionActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
        // The toolbar title is replaced only for another user's list with a non-empty nickname;
        // otherwise the layout's own title stays.
        if (nickName != null && !"".equals(nickName) && userId != Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
            frameLayout.setTitleText(20, R.color.lf_color_424448, nickName + "的关注");
        }
    }

    /**
     * Removes the row at the position carried by the event and refreshes. If the list becomes
     * empty, notifyListChange switches to the empty view.
     */
    public void onEventMainThread(UpdateAttentionListEvent event) {
        list.remove(event.position);
        adapter.setData(list);
        notifyListChange();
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
            // Passing null removes every pending message, so row actions queued before destruction
            // are not handled on a dead activity.
            handler.removeCallbacksAndMessages(null);
        }
        // The isRegistered check keeps unregister from being called on an object EventBus does not
        // hold.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition is overridden after finish so the screen leaves with the left-fade
        // animation instead of the default one.
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded in pairs to the shared activity service and to the
        // tracking exit and enter reports.
        LaifengService.getService(IMineActivityMethod.class).onPause(this);
        UTManager.MyAttentionTrack.reportActivityExit(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IMineActivityMethod.class).onResume(this);
        UTManager.MyAttentionTrack.reportActivityEnter(this);
    }
}
