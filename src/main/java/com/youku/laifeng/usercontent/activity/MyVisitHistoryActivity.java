/*
 * Shows a visit history in a pull-to-refresh list and lets the user follow or unfollow listed
 * entries, open one, or delete the whole history. onCreate sets up the toolbar and views, then
 * initData sends the history GET. One shared request listener handles every response by checking
 * its URL. It updates the shared list the adapter shows and moves the MultiStateView between
 * loading, content, empty and error. The adapter reports row actions through a Handler, which
 * stores the row index in a field that the follow and unfollow response branches read later.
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
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyVisitHistoryActivity;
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

/**
 * The screen lives only while it stays registered on the default EventBus, which it joins in
 * onCreate and leaves in onDestroy.
 */
public class MyVisitHistoryActivity  extends Activity {
    private static final String TAG = "MyVisitHistoryActivity";
    public static final String USERID = "UserID";
    private MyAttentionListAdapter adapter;
    PullToRefreshListView mAttentionListview;
    CommonToolBarLayout mCommonToolBarLayout;
    PtrListViewProxy mListView;
    MultiStateView mMultiStateView;
    Button mbuttonLoadEmpty;
    Button mbuttonReLoad;
    TextView mtextLoadEmpty;


    /**
     * Backing list for the adapter. It is refilled in place rather than replaced, so the adapter
     * and the position-indexed follow and unfollow updates always read this same instance.
     */
    private List<MyPublicNumberAttention> list = new ArrayList<>();
    private int limit = 40;



    private int userId;


    /**
     * The context must be an Activity, because it is cast to one to apply the right-side slide
     * transition. The user id goes into the intent under USERID.
     */
    public static void launch(Context context, int userId) {
        Intent intent = new Intent();
        intent.setClass(context, MyVisitHistoryActivity.class);
        intent.putExtra(USERID, userId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        // Registration comes first so an invalid-token event that arrives during setup still
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        InitActionBar();
        // A missing extra reads as 0.
        userId = getIntent().getIntExtra(USERID, 0);
        // initView must run before initData, because initData switches mMultiStateView to the
        // loading state.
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
        // Both buttons are hidden, so the empty and error screens show only their text. The click
        // listeners below work only if something later makes the buttons visible.
        UIUtil.setGone(true,mbuttonLoadEmpty);
        UIUtil.setGone(true,mbuttonReLoad);
        TextView emptySummary = (TextView) findViewById(R.id.textLoadEmptySummary);
        TextView errorSummary = (TextView) findViewById(R.id.textLoadErrorSummary);
        UIUtil.setGone(true,emptySummary);
        UIUtil.setGone(true,errorSummary);
        mtextLoadEmpty.setText("你还没看过直播，去看看吧");
        // The adapter gets the activity's handler and sends row actions back to it as what codes 0
        // to 3.
        adapter = new MyAttentionListAdapter(this,handler);
        adapter.setData(list);
        mListView = new PtrListViewProxyImpl(this, mAttentionListview);
        mListView.setAdapter(adapter);
        // Paging is turned off, so the request() callback is never needed and stays empty. Every
        // reload goes through refresh and replaces the whole list.
        mListView.isLoadEnable(false);
        mListView.setHostListener(new PtrListViewProxy.HostListener() {
            @Override
            public void request() {
            }
            @Override
            public void refresh() {
                // With no network the refresh header is closed at once, so the pull spinner does
                // not hang while waiting for a response that was never requested.
                if (NetWorkUtil.isNetworkConnected(MyVisitHistoryActivity.this)) {
                    LFHttpClient.getInstance().get(MyVisitHistoryActivity.this, RestAPI.getInstance().LF_GET_MY_VISIT_HISTORY_V3, null, mRequestListener);
                } else {
                    mAttentionListview.onRefreshComplete();
                    ToastUtil.showToast(MyVisitHistoryActivity.this,MyVisitHistoryActivity.this.getResources().
                            getString(R.string.notice_network_error));
                }
            }
        });

        mbuttonLoadEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVisitHistoryActivity.this.finish();
            }
        });
        mbuttonReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        UIUtil.addClickEffect(mbuttonLoadEmpty,mbuttonReLoad);
    }

    private void initData() {
        // loading state
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // No parameters are sent, so the server picks the history from the session. The response
        // arrives in mRequestListener under the LF_GET_MY_VISIT_HISTORY_V3 URL.
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_GET_MY_VISIT_HISTORY_V3, null, mRequestListener);
    }

    /**
     * This listener serves four requests: history load, follow, unfollow and delete all. It tells
     * them apart by the response URL. A response for any other URL falls through every branch and
     * is ignored in onCompleted.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> stringOkHttpResponse) {
            if (stringOkHttpResponse.url.equals(RestAPI.getInstance().LF_GET_MY_VISIT_HISTORY_V3)) {
                try {
                    // The body is expected as {"response": {"code": ..., "data": [...]}}. A
                    // missing "response" or "code" key throws JSONException and lands in the catch
                    // below.
                    JSONObject rspObject = (JSONObject) new JSONObject(stringOkHttpResponse.responseBody).get("response");
                    if (rspObject.getString("code").equals("SUCCESS")) {
                        JSONArray dataArray = rspObject.optJSONArray("data");
                        // A missing or non-array "data" field counts as an empty history. The old
                        // rows are cleared and the refresh header is completed before returning.
                        if(dataArray == null){
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            handleEmpteyVisit();
                            updateDataXiala(new ArrayList<MyPublicNumberAttention>());
                            return;
                        }
                        List<MyPublicNumberAttention> attlist = new ArrayList<MyPublicNumberAttention>();
                        // Each array element is re-serialized to text and parsed into a
                        // MyAttention with FastJson. Every row is marked type 0 for the adapter.
                        for (int i = 0, len = dataArray.length(); i < len; i++) {
                            JSONObject jsonObj;
                            jsonObj = dataArray.getJSONObject(i);
                            MyPublicNumberAttention attention = new MyPublicNumberAttention();
                            attention.type = 0;
                            attention.myAttention = FastJsonTools.deserialize(jsonObj.toString(), MyAttention.class);
                            attlist.add(attention);

                        }
                        if (attlist.size() == 0) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            handleEmpteyVisit();
                        } else {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            // A non-empty load restores the normal colour of "delete all" and
                            // enables it again, undoing what handleEmpteyVisit did.
                            mCommonToolBarLayout.setRightText(14, R.color.lf_color_424448, getString(R.string.lf_detele_all));
                            mCommonToolBarLayout.setRightLayoutEnable(true);
                        }
                        // The list is replaced even when empty, so a refresh that returns nothing
                        // clears the old rows and closes the refresh header.
                        updateDataXiala(attlist);
                        mListView.showSuccessful(1, true);
                    } else {
                        // A non-SUCCESS code leaves rows already on screen in place and shows the
                        // error state only when there is nothing to show.
                        if (adapter != null && adapter.isEmpty())
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }

                }catch (JSONException e) {
                    ErrorContants.showerror(MyVisitHistoryActivity.this,"服务器数据异常");
                    e.printStackTrace();
                    if (adapter != null && adapter.isEmpty())
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            }else if(stringOkHttpResponse.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)){
                try {
                    JSONObject jsonObject = new JSONObject(stringOkHttpResponse.responseBody);
                    JSONObject rspObject = jsonObject.getJSONObject("response");
                    // optString returns an empty string for a missing code, so a missing code
                    // counts as failure rather than throwing.
                    if(rspObject.optString("code").equals("SUCCESS")){
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // position is the row index the handler stored when follow was requested.
                        // The row updated is whichever index the field holds when this response
                        // arrives. Relation 1 marks the row as followed.
                        list.get(position).myAttention.setRelation(1);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(MyVisitHistoryActivity.this,"关注成功");
                        LaifengService.getService(IMineRongCloud.class).
                                updateRelationIMExtra(String.valueOf(list.get(position).myAttention.getUserId()),"MESSAGE_TYPE_ATTENTION");
                    }else{
                        ToastUtil.showToast(MyVisitHistoryActivity.this,rspObject.optString("message"));
                    }
                }catch (JSONException e) {
                    ErrorContants.showerror(MyVisitHistoryActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }
            }else if(stringOkHttpResponse.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)){
                try {
                    JSONObject jsonObject = new JSONObject(stringOkHttpResponse.responseBody);
                    JSONObject rspObject = jsonObject.getJSONObject("response");
                    if(rspObject.optString("code").equals("SUCCESS")){
                        // Relation 0 marks the row as not followed. The index comes from the
                        // handler's what 1 or 2 message.
                        list.get(position).myAttention.setRelation(0);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        LaifengService.getService(IMineRongCloud.class).
                                updateRelationIMExtra(String.valueOf(list.get(position).myAttention.getUserId()),"MESSAGE_TYPE_STRANGE");
                    }else {
                        ToastUtil.showToast(MyVisitHistoryActivity.this,
                                MyVisitHistoryActivity.this.getResources().getString(R.string.notice_network_error));
                    }
                }catch (JSONException e) {
                    ErrorContants.showerror(MyVisitHistoryActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }

            }else if(stringOkHttpResponse.url.equals(RestAPI.getInstance().LF_DELETE_ALL_VISIT)){
                try {
                    JSONObject rspObject = new JSONObject(stringOkHttpResponse.responseBody).getJSONObject("response");
                    if(rspObject.optString("code").equals("SUCCESS")){
                        // After a successful delete all, the list is emptied in place and
                        // handleEmpteyVisit switches to the empty state and disables the button,
                        // so a second delete cannot be sent.
                        list.clear();
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        handleEmpteyVisit();
                    }else {
                        ToastUtil.showToast(MyVisitHistoryActivity.this,
                                MyVisitHistoryActivity.this.getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(MyVisitHistoryActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> stringOkHttpResponse) {
            // Only history, follow and unfollow failures show a toast. A delete-all failure shows
            // none and only reaches the shared check below.
            if (stringOkHttpResponse.url.equals(RestAPI.getInstance().LF_GET_MY_VISIT_HISTORY_V3)) {
                mAttentionListview.onRefreshComplete();
                ToastUtil.showToast(MyVisitHistoryActivity.this,MyVisitHistoryActivity.this.getResources().
                        getString(R.string.notice_network_error));
            } else if (stringOkHttpResponse.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                ToastUtil.showToast(MyVisitHistoryActivity.this,MyVisitHistoryActivity.this.getResources().
                        getString(R.string.notice_network_error));
            } else if (stringOkHttpResponse.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                ToastUtil.showToast(MyVisitHistoryActivity.this,MyVisitHistoryActivity.this.getResources().
                        getString(R.string.notice_network_error));
            }
            // After any failure the error screen appears only if no rows are shown, so a failed
            // refresh keeps the existing history visible.
            if(adapter != null && adapter.isEmpty())
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    };

    /**
     * The list is cleared and refilled rather than reassigned, so the adapter and the stored
     * position keep pointing at the same list. The refresh header is always closed here.
     */
    public void updateDataXiala(List<MyPublicNumberAttention> attentionList) {
        mAttentionListview.onRefreshComplete();
        list.clear();
        list.addAll(attentionList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a page link for one user. For example, user id "123" with position 2 gives the
     * protocol prefix followed by "/123?position=2". A position of -1 leaves out the query part.
     */
    private void postEvent(String userId, int position) {
        StringBuilder builder = new StringBuilder();
        builder.append(GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER);
        builder.append("/");
        builder.append(userId);

        if (position != -1) {
            builder.append("?");
            builder.append("position");
            builder.append("=");
            builder.append(position);
        }
        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, builder.toString(), position);
        EventBus.getDefault().post(event);
    }

    /**
     * id is the user to unfollow. Only the first listener, the confirm action, sends the unfollow
     * POST; the second does nothing.
     */
    public void attentionDialog(final int id){
        AttentionBottomPopupDialog dialog =
                new  AttentionBottomPopupDialog(this, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                        builder.add("id", id);
                        LFHttpClient.getInstance().post(MyVisitHistoryActivity.this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST,
                                builder.build(), mRequestListener);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

        dialog.show();
    }

    /**
     * Row index shared between the handler and the follow and unfollow response branches. It is
     * set only by what 0, 1 and 2 messages.
     */
    int position = 0;
    // Messages from the adapter: 0 follow, 1/2 ask to unfollow, 3 item click
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 is follow: obj carries the target user id and arg1 the row index. The index
            // is stored before the request so the response branch updates that row.
            if (msg.what == 0) {
                int userId = (int)msg.obj;
                position = msg.arg1;
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", userId);
                builder.add("rid",0);
                // Following yourself is refused locally with a toast and no request is sent. The
                // current user's id is parsed from its string form for the comparison.
                if(userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())){
                    ToastUtil.showToast(MyVisitHistoryActivity.this,"不能关注自己哦~");
                }else {
                    LFHttpClient.getInstance().post(MyVisitHistoryActivity.this,
                            RestAPI.getInstance().LF_ADD_ATTENTION_POST, builder.build(), mRequestListener);
                }
                return;
            }
            // what 1 and 2 both lead to the unfollow confirmation dialog. The POST is sent only if
            // the user confirms.
            if (msg.what == 1 || msg.what == 2) {
                int userId = (int)msg.obj;
                position = msg.arg1;
                attentionDialog(userId);
            }else if(msg.what == 3) {
                // The item-click hook runs before the network check, so it fires even when the
                // click is then stopped for lack of network.
                LaifengService.getService(IMyVisitHistoryActivity.class).itemClick();
                MyAttention attention = (MyAttention)msg.obj;
                int po = msg.arg1;
                if (!NetWorkUtil.isNetworkConnected(MyVisitHistoryActivity.this)) {
                    ToastUtil.showToast(MyVisitHistoryActivity.this,MyVisitHistoryActivity.this.getResources().
                            getString(R.string.notice_network_error));
                          return;
                 }
                 if (attention.getState() == 1) {
                     String eventFake = "lf://room/" + attention.getRoomId() +
                              "?rt=" + attention.getRoomType();
                     AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(MyVisitHistoryActivity.this,
                     eventFake, po);
                        EventBus.getDefault().post(event);
                 }else if (attention.getRole() == 0) {
                     postEvent(String.valueOf(attention.getUserId()), po);
                 }else if (attention.getRole() == 7) {
                     postEvent(String.valueOf(attention.getUserId()), po);
                     }
                       }
                    }
                    };
    private void InitActionBar() {
        mCommonToolBarLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        // Left goes back with the left-side transition, mirroring the right-side one used by
        // launch. Right asks for confirmation before deleting all history.
        mCommonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                MyVisitHistoryActivity.this.finish();
                MyVisitHistoryActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                deleteAllDialog();
            }


        });
        mCommonToolBarLayout.setTitleText(18, R.color.lf_color_424448, "我浏览过");
        // The right action starts in its normal colour. Whether it is enabled is decided only when
        // a history response arrives.
        mCommonToolBarLayout.setRightText(14, R.color.lf_color_424448, getString(R.string.lf_detele_all));
        mCommonToolBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from being called on an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name. An
     * invalid token closes the screen.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to a shared screen-lifecycle service, paired with the onResume call
        // below.
        LaifengService.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IMineActivityMethod.class).onResume(this);
    }

    /**
     * Confirming sends a delete-all POST with no parameters. Its result comes back through the
     * LF_DELETE_ALL_VISIT branch of mRequestListener.
     */
    private void deleteAllDialog(){
        AttentionBottomPopupDialog dialog =
                new AttentionBottomPopupDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LFHttpClient.getInstance().post(MyVisitHistoryActivity.this, RestAPI.getInstance().LF_DELETE_ALL_VISIT,
                                null, mRequestListener);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        dialog.setTitle(getString(R.string.lf_detele_all_visit));
        dialog.setAction(getString(R.string.lf_detele_all));
        dialog.show();
    }

    /**
     * Greys out and disables "delete all" so it cannot be sent for an empty history. A later
     * non-empty history load enables it again.
     */
    private void handleEmpteyVisit(){
        // The empty state is set here as well, so the delete-all branch, which calls only this
        // method, also ends on the empty screen.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        mCommonToolBarLayout.setRightText(14, R.color.lf_color_9d9e9f, getString(R.string.lf_detele_all));
        mCommonToolBarLayout.setRightLayoutEnable(false);
    }
}
