/*
 * Shows a paged, pull-to-refresh list of the followers of the user whose id arrives in the intent,
 * and lets the viewer follow or unfollow each row or open a row's room or profile. Every fans,
 * follow and unfollow request goes through LFHttpClient and returns to the one shared listener,
 * mRequestListener, which branches on the response URL. That listener parses the JSON, replaces or
 * appends to list, and moves MultiStateView between loading, empty, content and error. Row taps
 * reach the activity as Handler messages from the adapter. pageNo is the shared paging cursor:
 * initial load and refresh reset it to 1, and each parsed page advances it.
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
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyFansActivity;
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

public class MyFansActivity extends PermissionFragmentActivity{
    /**
     * Intent key read by onCreate. The launch methods write the same text as a literal, so both
     * must change together.
     */
    public static final String USERID = "UserID";

    MultiStateView mMultiStateView;

    TextView mtextLoadEmpty;
    Button mbuttonLoadEmpty;
    Button  mbuttonReLoad;
    PullToRefreshListView mAttentionListview;
    PtrListViewProxy mProxyListView;

    private MyAttentionListAdapter adapter;

    /**
     * Backing list handed to the adapter. A first-page response clears and refills it, and a later
     * page appends to it. Row indexes held in position refer to this list.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<MyPublicNumberAttention>();
    /**
     * Number of the next page to request. A no-data response tests it against 1 to choose between
     * the empty state and the end-of-list state.
     */
    private int pageNo;//页码
    private int limit = 20;//每页显示的个数
    /**
     * Sent as anchorId on every fans request. It is 0 when the intent carries no USERID extra.
     */
    private int userId;
    /**
     * Read only by InitActionBar for the title, and null when the nickname extra is absent.
     */
    private String nickName;
    // 查人主页的时候是对方的昵称
    private Context mContext;

    /**
     * The context is cast to Activity for the transition after startActivity, so a non-Activity
     * context throws ClassCastException once the activity has already been started.
     */
    public static void launch(Context context, int id) {

        Intent intent = new Intent();
        intent.setClass(context, MyFansActivity.class);
        intent.putExtra("UserID", id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    /**
     * Same as the other launch, and also stores the nickname under the key that onCreate checks
     * with hasExtra.
     */
    public static void launch(Context context, int id, String nikeName) {

        Intent intent = new Intent();
        intent.setClass(context, MyFansActivity.class);
        intent.putExtra("UserID", id);
        intent.putExtra("intent.user.nickname", nikeName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    /**
     * Order matters here: requestWindowFeature must precede setContentView, the views must exist
     * before InitActionBar and initView look them up, userId and nickName must be read before the
     * title is built, and initView must run before initData uses mMultiStateView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lf_activity_myattention);

        // Registration pairs with the guarded unregister in onDestroy and enables the
        // invalid-token handler at the end of the class.
        EventBus.getDefault().register(this);
        userId = this.getIntent().getIntExtra(USERID, 0);

        if (this.getIntent().hasExtra("intent.user.nickname")) {
            nickName = this.getIntent().getStringExtra("intent.user.nickname");
        }
        mContext = this;

        InitActionBar();
        initView();
        initData();

    }


    private void initView() {
        mAttentionListview = (PullToRefreshListView) this.findViewById(R.id.my_attention_listview);
        mMultiStateView = (MultiStateView) this.findViewById(R.id.id_multiStateView);

        mtextLoadEmpty = (TextView) this.findViewById(R.id.textLoadEmpty);
        mbuttonLoadEmpty = (Button) this.findViewById(R.id.buttonLoadEmpty);
        mbuttonReLoad = (Button) this.findViewById(R.id.buttonLoadError);
        mbuttonLoadEmpty.setText("去直播吧");
        UIUtil.setGone(true,mbuttonLoadEmpty);
        UIUtil.setGone(true,mbuttonReLoad);

        TextView emptySummary = (TextView) this.findViewById(R.id.textLoadEmptySummary);
        TextView errorSummary = (TextView) this.findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true, emptySummary);
        UIUtil.setGone(true, errorSummary);

        // Chooses the second-person word when the shown user is the logged-in user, otherwise the
        // third-person one. Integer.parseInt throws if the stored id is not numeric.
        mtextLoadEmpty.setText(String.format("还没有人关注%1s哦",(userId ==Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) ?"你":"ta"));

        // The adapter gets the handler, so follow, unfollow and item taps come back as Handler
        // messages rather than direct calls.
        adapter = new MyAttentionListAdapter(this,handler);
        adapter.setData(list);
        mProxyListView = new PtrListViewProxyImpl(this, mAttentionListview);
        mProxyListView.setAdapter(adapter);
        // request loads the page named by pageNo without changing it, and refresh first resets
        // pageNo to 1. In both, the response handler is what advances pageNo afterwards.
        mProxyListView.setHostListener(new PtrListViewProxy.HostListener() {
            @Override
            public void request() {
                if (NetWorkUtil.isNetworkConnected(MyFansActivity.this)) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("anchorId", userId);
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);

                    LFHttpClient.getInstance().get(MyFansActivity.this, RestAPI.getInstance().LF_MY_FANS_GET, builder.build(), mRequestListener);
                } else {
                    // Offline, the request is not sent, so the indicator must be ended here or it
                    // would keep spinning.
                    mProxyListView.onRefreshComplete();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }
            }

            @Override
            public void refresh() {
                if (NetWorkUtil.isNetworkConnected(MyFansActivity.this)) {
                    pageNo = 1;
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("anchorId", userId);
                    builder.add("pageNo", pageNo);
                    builder.add("limit", limit);
                    LFHttpClient.getInstance().get(MyFansActivity.this, RestAPI.getInstance().LF_MY_FANS_GET, builder.build(), mRequestListener);
                } else {
                    mAttentionListview.onRefreshComplete();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }
            }
        });

        // The button text is set and the button is hidden above. A click runs the
        // broadcast-permission check.
        mbuttonLoadEmpty.setOnClickListener(new View.OnClickListener() {// 粉丝列表为空时检查开播权限
            @Override
            public void onClick(View v) {

                httpCheckStartSopCastPermission();

            }
        });

        // Reload restarts from page 1 and shows the loading state again.
        mbuttonReLoad.setOnClickListener(new View.OnClickListener() {// 网络异常重新加载
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        UIUtil.addClickEffect(mbuttonLoadEmpty, mbuttonReLoad);

    }

    /**
     * Returns early with a toast when offline. Otherwise it shows a waiting dialog and posts with
     * no context and no parameters. Both callbacks close the dialog. Only the PL_NO_PERMIT code
     * produces a message, and every other completed response just closes the dialog.
     */
    private void httpCheckStartSopCastPermission() {

        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            return;
        }

        WaitingProgressDialog.show(this, "请稍候...", true, true);

        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_SOPCAST_ACTOR_CHECK_PERMISSION, null, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        if (response.responseCode.equals("PL_NO_PERMIT")) {
                            ToastUtil.showToast(mContext, response.responseMessage);
                        }
                    }
                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(mContext, "检查开播权限失败，请重试");
                    }
                }
        );
    }

    /**
     * Starts the first-page load. Its reply takes the same path through mRequestListener as a
     * pull-to-refresh.
     */
    private void initData() {

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        pageNo = 1;

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("anchorId", userId);
        builder.add("pageNo", pageNo);
        builder.add("limit", limit);

        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_MY_FANS_GET, builder.build(), mRequestListener);

    }

    /**
     * Replaces the rows with a first page and ends the pull indicator. The same list instance is
     * passed back to the adapter each time.
     */
    public void updateDataXiala(List<MyPublicNumberAttention> attentionList) {
        mAttentionListview.onRefreshComplete();

        list.clear();
        list.addAll(attentionList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();

    }

    /**
     * Appends a later page. It does not end the indicator itself, because the finally block in
     * mRequestListener does that.
     */
    public void updateDataShangla(List<MyPublicNumberAttention> attentionList) {

        list.addAll(attentionList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * One listener serves three endpoints, so each reply is routed by comparing response.url with
     * the fans, add-attention and cancel-attention URLs. Follow and unfollow replies arrive
     * through listenerFor, which sets position and respondedUserId before this runs.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(RestAPI.getInstance().LF_MY_FANS_GET)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    // The server wraps its result in a "response" object that holds code and, on
                    // success, data.
                    JSONObject rspObject = (JSONObject) jsonObject.get("response");
                    String code = rspObject.getString("code");

                    // Any non-SUCCESS code shows the error state only when nothing is listed yet,
                    // so a failed load-more keeps the rows already shown.
                    if (code.equals("SUCCESS")) {
                        JSONObject dataObject = rspObject.getJSONObject("data");
                        JSONArray dataArray = dataObject.optJSONArray("dataList");
                        // With no dataList the first page shows the empty state and a later page
                        // marks the list as ended; pageNo is not advanced.
                        // The finally block still ends the refresh indicator.
                        if (dataArray == null) {
                            if (1 == pageNo) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else {
                                mProxyListView.showSuccessful(pageNo, true);
                            }
                            return;
                        }
                        List<MyPublicNumberAttention> attlist = new ArrayList<MyPublicNumberAttention>();
                        int len = dataArray.length();
                        for (int i = 0; i < len; i++) {

                            JSONObject jsonObj = dataArray.getJSONObject(i);
                            MyPublicNumberAttention attention = new MyPublicNumberAttention();
                            // Every parsed row gets type 0, and its fields come from FastJson
                            // deserializing the item's JSON text into MyAttention.
                            attention.type = 0;
                            attention.myAttention = FastJsonTools.deserialize(jsonObj.toString(), MyAttention.class);

                            attlist.add(attention);
                        }
                        // The page number reported by the server picks replace or append, not the
                        // local pageNo. optInt yields 0 when pageNo or lastPageNo is missing.
                        int page = dataObject.optInt("pageNo");
                        int pageCount = dataObject.optInt("lastPageNo");
                        if (page == 1) {
                            updateDataXiala(attlist);

                            // A first page with an empty dataList array still clears the list and
                            // shows the empty state.
                            if (attlist.size() == 0) {

                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else {

                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }
                        } else {

                            updateDataShangla(attlist);

                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                        // Example: with lastPageNo 3, page 1 makes pageNo 2 and 2 > 3 is false, so
                        // more can load. After page 3, pageNo is 4 and 4 > 3 marks the end. If
                        // lastPageNo is absent it reads as 0, so the list is marked ended after
                        // the first page.
                        pageNo++;
                        mProxyListView.showSuccessful(page, pageNo > pageCount);
                    } else {
                        if (adapter != null && adapter.isEmpty()) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(MyFansActivity.this, "服务器数据异常");
                    e.printStackTrace();
                    if (adapter != null && adapter.isEmpty()) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                } finally {
                    // Runs on success, on a non-SUCCESS code, on a parse failure and after the
                    // early return for a missing dataList.
                    mProxyListView.onRefreshComplete();
                }

            } else if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                try {
                    JSONObject resObject = new JSONObject(response.responseBody);
                    JSONObject jsonObject = resObject.getJSONObject("response");
                    String code = jsonObject.optString("code");
                    if (code.equals("SUCCESS")) {

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The nested data.code is stored as the row's new relation value, not as a
                        // status code.
                        int flag = dataObject.optInt("code");
                        // position is -1 when the followed user's row is no longer in list. The
                        // row update is then skipped, but the toast and the IM update still
                        // happen.
                        if (position >= 0) {
                            list.get(position).myAttention.setRelation(flag);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtil.showToast(mContext, "关注成功");

                        // Tells the messaging layer that respondedUserId is now followed, so
                        // existing conversations can show the new relation.
                        LaifengService.getService(IMineRongCloud.class).updateRelationIMExtra(String.valueOf(respondedUserId), "MESSAGE_TYPE_ATTENTION");
                        /*
                           更新已经已经存在会话的界面的关注关系
                         */

                    } else {
                        ToastUtil.showToast(mContext, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(MyFansActivity.this, "服务器数据异常");
                    e.printStackTrace();

                }
            } else if (response.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                try {
                    JSONObject resObject = new JSONObject(response.responseBody);
                    JSONObject jsonObject = resObject.getJSONObject("response");
                    String code = jsonObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        // Unfollow resets the row's relation to 0, the same value a row gets when
                        // no relation is set.
                        if (position >= 0) {
                            list.get(position).myAttention.setRelation(0);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }
                        LaifengService.getService(IMineRongCloud.class).updateRelationIMExtra(String.valueOf(respondedUserId), "MESSAGE_TYPE_STRANGE");
                        /*
                           更新已经已经存在会话的界面的关注关系
                         */

                    } else {
                        // Unlike the follow branch, a refused unfollow shows the generic
                        // network-error text rather than the server's message.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(MyFansActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        // The toast depends on the endpoint, and only the fans endpoint ends the pull indicator.
        // After a failure from any of the three endpoints, the error state is shown if the list is
        // still empty.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            if (error.url.equals(RestAPI.getInstance().LF_MY_FANS_GET)) {
                mProxyListView.onRefreshComplete();
                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
            } else if (error.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {

                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));

            } else if (error.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {

                ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));

            }
            if (adapter != null && adapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

        }
    };

    /**
     * Binds a follow or unfollow reply to the user it was sent for. On completion, position is
     * recomputed from the current list, because a refresh or load-more may have moved or removed
     * the row since the tap. Exceptions are forwarded unchanged.
     */
    private LFHttpClient.RequestListener<String> listenerFor(final int targetUserId) {
        return new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Example: the tap was on row 5, and a refresh then placed that user at row 2.
                // position becomes 2, or -1 if the user is gone, before the shared listener reads
                // it.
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
     * Linear scan that returns the first row whose MyAttention has this user id. Rows with a null
     * MyAttention are skipped, and -1 means no match.
     */
    private int indexOfUser(int targetUserId) {
        for (int i = 0; i < list.size(); i++) {
            MyAttention attention = list.get(i).myAttention;
            if (attention != null && attention.getUserId() == targetUserId) {
                return i;
            }
        }
        return -1;
    }

    /** User id of the follow or unfollow request whose response is being handled. */
    int respondedUserId;
    /**
     * Row index of the latest follow or unfollow tap. When an add or cancel reply arrives it is set
     * to the current row of the user that request was sent for (-1 if that row is gone), and the
     * response branches index list with it.
     */
    int position = 0;

    /**
     * Created with the no-argument constructor while the activity is constructed, so it binds to
     * that thread's Looper. Messages from the adapter therefore run there and may touch views and
     * list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // 关注用户
                LaifengService.getService(IMyFansActivity.class).attentionClick();

                // For a follow message, obj must be the Integer user id and arg1 the tapped row. A
                // different obj type throws ClassCastException.
                int id = (Integer) msg.obj;
                position = msg.arg1;
                // Following oneself is rejected locally with a toast and no request is sent.
                if (id == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {

                    ToastUtil.showToast(mContext, "不能关注自己哦~");

                } else {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("id", id);
                    builder.add("rid", 0);
                    // listenerFor(id) ties the reply to this id, so position is recomputed rather
                    // than relying on the arg1 stored above.
                    LFHttpClient.getInstance().post(MyFansActivity.this, RestAPI.getInstance().LF_ADD_ATTENTION_POST, builder.build(), listenerFor(id));
                }

            } else if (msg.what == 1 || msg.what == 2) {
                //取消关注
                int id = (Integer) msg.obj;
                // arg1 becomes the row index, and arg2 is passed through to attentionDialog. No
                // request is sent until the user confirms in the dialog.
                position = msg.arg1;
                int postion = msg.arg2;
                attentionDialog(id, postion);
            } else if (msg.what == 3) {
                //进入直播间或个人空间
                LaifengService.getService(IMyFansActivity.class).itemClick();
                MyAttention mylist = (MyAttention) msg.obj;

                if (!NetWorkUtil.isNetworkConnected(MyFansActivity.this)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                } else {

                    // State 1 opens the room through a protocol URL built from room id and type,
                    // with arg1 carried in the event. Any other state opens the user's page with
                    // no position.
                    if (mylist.getState() == 1) {
                        String eventFake = "lf://room/" + mylist.getRoomId() + "?rt=" + mylist.getRoomType();
                        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyFansActivity.this, eventFake, msg.arg1);
                        EventBus.getDefault().post(event);
                    } else {
                        postEvent(String.valueOf(mylist.getUserId()),-1);
                    }
                }
            }
        }

    };

    /**
     * Builds the user-page protocol URL and posts it on EventBus. Example: userId "42" with
     * position 3 gives the base, then "/42?position=3". With -1, the query part is omitted.
     */
    private void postEvent(String userId,int position) {
        StringBuilder builder = new StringBuilder();
        builder.append(GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER);
        builder.append("/");
        builder.append(userId);
        if(position != -1){
            builder.append("?").append("position").append("=").append(position);
        }
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyFansActivity.this, builder.toString(),position);
        EventBus.getDefault().post(event);
    }

    /**
     * The first listener runs on confirm and posts the unfollow through listenerFor(id). The
     * second listener does nothing in this code. The mype argument is not read in this method.
     */
    public void attentionDialog(final int id, int mype) {
        final AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", id);
                LFHttpClient.getInstance().post(MyFansActivity.this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST, builder.build(), listenerFor(id));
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
     * Left click closes the activity with the same left-fade transition as the back button, and
     * right click does nothing.
     */
    private void InitActionBar() {

        CommonToolBarLayout frameLayout = (CommonToolBarLayout)findViewById(R.id.lf_actionbar_myattention);
        frameLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });

        // Uses the own-list title when no usable nickname was passed or when userId is the
        // logged-in user. Otherwise it prefixes the nickname. This relies on onCreate having set
        // nickName and userId first.
        if (nickName == null || "".equals(nickName) || userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
            frameLayout.setTitleText(18, R.color.lf_color_424448, "我的粉丝");
        } else {
            frameLayout.setTitleText(18, R.color.lf_color_424448, nickName + "的粉丝");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps the unregister from failing if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Applies the left-fade transition so leaving by back matches leaving by the toolbar.
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the IMineActivityMethod service, paired with the resume call
        // below.
        LaifengService.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IMineActivityMethod.class).onResume(this);
    }

    //收到这个消息之后自己需要处理自己后面的生命周期
    public void onEventMainThread(final InValidTokenEventFromLFHttpClient event) {
       // Greenrobot EventBus delivers onEventMainThread on the main thread. Here the activity
       // simply closes once an invalid-token event is posted.
       finish();
    }
}
