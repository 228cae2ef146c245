/*
 * Shows a ranked list of earnings contributors for one user, with the earnings total in a header.
 * launch puts the user id, total and an anchor flag into intent extras; onCreate reads them before
 * initView builds the list and initData sends the first request. Every HTTP call shares
 * mRequestListener, which picks its branch by response URL: rank loads replace the list, while
 * follow and unfollow results update the row at position. The adapter reports row taps as messages
 * to handler, which records position and then either posts a follow request or opens the unfollow
 * dialog.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.crazytogether.app.modules.user.adapter.MyEarnListAdapter;
import com.youku.crazytogether.app.modules.user.model.MyEarn;
import com.youku.crazytogether.app.widgets.SimpleRefreshListViewWithTitle;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 累计收益贡献榜页面
 */
public class EarnTotalActivity extends Activity {

    /**
     * Bound by ButterKnife.bind in onCreate and set to null in onDestroy; initView looks up the
     * header views inside this widget.
     */
    @Bind(R.id.my_attention_listview) SimpleRefreshListViewWithTitle mEarnListview;//收益列表
    /**
     * Hidden for non-anchors in initView; for anchors, updateDataXiala shows it only when the list
     * has no rows.
     */
    @Bind(R.id.info) RelativeLayout info;
    /**
     * The one list instance handed to the adapter. It is cleared and refilled in place rather than
     * replaced, and follow results address its rows by position.
     */
    private List<MyEarn> list = new ArrayList<>();
    private MyEarnListAdapter adapter;
    private int userId;
    private long earnTotal;
    private boolean isAnchor;
    /**
     * Only passed to the list widget as its page size; the request itself sends just userId.
     */
    private int limit = 40;

    /**
     * context is cast to Activity for the slide transition, so a non-Activity context throws
     * ClassCastException. The three extra keys must match the ones onCreate reads.
     */
    public static void launch(Context context, int user_id, long earnTotal,boolean isAnchor) {
        Intent intent = new Intent();
        intent.setClass(context, EarnTotalActivity.class);
        intent.putExtra("intent.user_id_visit", user_id);
        intent.putExtra("intent.user_earn_total", earnTotal);
        intent.putExtra("intent.mywalletactivity.isAnchor", isAnchor);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_earn_total);
        // Binding must come before initView, which dereferences mEarnListview and info.
        ButterKnife.bind(this);
        InitActionBar();
        // Missing extras fall back to user 0, a total of 0 and non-anchor, and non-anchor hides
        // the anchor-only views.
        userId = getIntent().getIntExtra("intent.user_id_visit", 0);
        earnTotal = getIntent().getLongExtra("intent.user_earn_total",0);
        isAnchor = getIntent().getBooleanExtra("intent.mywalletactivity.isAnchor", false);
        // initView runs first because initData writes into earnTextview, and responses use the
        // adapter that initView creates.
        initView();
        initData();
    }

    /**
     * Header views looked up inside the list widget by initView; earnTextview shows the total from
     * the intent.
     */
    TextView earnTextview;
    TextView titleTextview;
    private void initView() {
        earnTextview = (TextView) mEarnListview.findViewById(R.id.my_balance_num_textview);
        titleTextview = (TextView) mEarnListview.findViewById(R.id.title_textview);
        RelativeLayout relativeLayout = (RelativeLayout) mEarnListview.findViewById(R.id.textview_relative_layout);
        View view1 = mEarnListview.findViewById(R.id.view1);
        View view2 = mEarnListview.findViewById(R.id.view2);
        View view3 = mEarnListview.findViewById(R.id.view3);
        View view4 = mEarnListview.findViewById(R.id.view4);
        // For non-anchors, the header block, the info view and the four views view1 to view4 are
        // all removed from layout.
        if(!isAnchor) {
            relativeLayout.setVisibility(View.GONE);
            info.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }
        titleTextview.setText("累计收益贡献榜");
        // The adapter gets handler so that row taps come back as messages, and setData receives
        // the same list instance that later updates change.
        adapter = new MyEarnListAdapter(this,handler);
        adapter.setData(list);
        // Loading more is switched off, so only pull-to-refresh reloads the ranking.
        mEarnListview.setLoadEnable(false);
        mEarnListview.setPageSize(limit);
        mEarnListview.setAdapter(adapter);
        mEarnListview.setonRefreshListener(new SimpleRefreshListViewWithTitle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, no request is sent; the list is emptied, the refresh indicator is
                // stopped right away and an error toast is shown.
                if(NetWorkUtil.isNetworkConnected(EarnTotalActivity.this)) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("userId", userId);
                    LFHttpClient.getInstance().get(EarnTotalActivity.this, RestAPI.getInstance().LF_GET_EARN_TOTAL, builder.build(), mRequestListener);
                } else {
                    list.clear();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    mEarnListview.onRefreshComplete();
                    ToastUtil.showToast(EarnTotalActivity.this, getResources().getString(R.string.notice_network_error));
                }
            }
        });
    }

    private void initData() {
        // The header total comes from the intent, not from the response, so refreshing never
        // changes it.
        earnTextview.setText(ShowNumberUtils.formatNumber(earnTotal));
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("userId", userId);
        // The first load skips the connectivity check that onRefresh performs.
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_GET_EARN_TOTAL, builder.build(), mRequestListener);
    }

    /**
     * Replaces the list contents with the new ranking and ends the refresh indicator. For anchors,
     * info becomes visible when adapter.getCount() is below 1; for example, an empty rank array
     * gives no rows, so info is shown.
     */
    public void updateDataXiala(List<MyEarn> attentionList) {
        mEarnListview.onRefreshComplete();
        list.clear();
        list.addAll(attentionList);
        adapter.setData(list);
        mEarnListview.setResultSize(attentionList.size());
        adapter.notifyDataSetChanged();
        if(isAnchor){
            if(adapter.getCount() < 1)
                info.setVisibility(View.VISIBLE);
            else
                info.setVisibility(View.GONE);
        }
    }


    /*===============================请求网络数据 start===============*/

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // One listener serves the rank, follow and unfollow requests, so the response URL
            // decides which branch handles it.
            if (response.url.equals(RestAPI.getInstance().LF_GET_EARN_TOTAL)) {
                try {
                    JSONObject json = new JSONObject(response.responseBody);
                    // The expected shape is {"response":{"data":{"rank":[...]}}}; a missing
                    // response or data object throws JSONException and ends in the catch, which
                    // stops the refresh indicator.
                    JSONObject content = json.getJSONObject("response");
                    JSONObject data = content.getJSONObject("data");
                    if (data != null) {
                        JSONArray rankArray = data.optJSONArray("rank");
                        // If data has no rank array, the refresh indicator stops but the existing
                        // rows stay in place.
                        if (rankArray != null) {
                            List<MyEarn> attlist = FastJsonTools.deserializeList(rankArray.toString(), MyEarn.class);
                            updateDataXiala(attlist);
                        } else {
                            mEarnListview.onRefreshComplete();
                        }
                    }
                } catch (JSONException e) {
                    mEarnListview.onRefreshComplete();
                    ErrorContants.showerror(EarnTotalActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }else if(response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)){
                try {
                    JSONObject response1 = new JSONObject(response.responseBody);
                    JSONObject response2 = response1.getJSONObject("response");
                    // Only the code SUCCESS counts; any other code shows the network-error toast
                    // and leaves the row unchanged.
                    if (response2.optString("code").equals("SUCCESS")) {
                        JSONObject data = response2.getJSONObject("data");
                        // The new relation value is taken from data.code and written to the row at
                        // position, the index the handler stored when the follow tap arrived.
                        int code = data.optInt("code");
                        list.get(position).setRelation(code);//关注状态
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } else {//服务器响应失败
                        ToastUtil.showToast(EarnTotalActivity.this, getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(EarnTotalActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }

            }else if (response.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                try {
                    JSONObject response1 = new JSONObject(response.responseBody);
                    JSONObject response2 = response1.getJSONObject("response");
                    if (response2.optString("code").equals("SUCCESS")) {
                        // A successful unfollow sets relation 0 on the row at position without
                        // reading any data from the body.
                        list.get(position).setRelation(0);//关注状态
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(EarnTotalActivity.this, getResources().getString(R.string.notice_network_error));
                    }

                } catch (JSONException e) {
                    ErrorContants.showerror(EarnTotalActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // Only the rank request has a refresh indicator to stop; follow and unfollow failures
            // show just the toast.
            if (error.url.equals(RestAPI.getInstance().LF_GET_EARN_TOTAL)) {
                mEarnListview.onRefreshComplete();
                ToastUtil.showToast(EarnTotalActivity.this, getResources().getString(R.string.notice_network_error));
            }else if(error.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)){
                ToastUtil.showToast(EarnTotalActivity.this, getResources().getString(R.string.notice_network_error));
            }else if (error.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                ToastUtil.showToast(EarnTotalActivity.this, getResources().getString(R.string.notice_network_error));
            }
        }
    };


    /**
     * 弹出取消关注的对话框
     *
     * @param lf_id 要取消关注的用户id
     */
    public void attentionDialog(final int lf_id) {
        // The first listener posts the unfollow request for lf_id through the shared listener; the
        // second listener has an empty body.
        AttentionBottomPopupDialog dialog1 = new AttentionBottomPopupDialog(this, new View.OnClickListener() {//取消关注
            @Override
            public void onClick(View v) {
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", lf_id);
                LFHttpClient.getInstance().post(EarnTotalActivity.this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST, builder.build(), mRequestListener);
            }
        }, new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {

            }
        });
        dialog1.show();
    }

    /**
     * Index of the row whose follow state is changing. handler sets it before each follow request
     * or dialog, and the responses read it, so the most recent tap decides which row gets updated.
     */
    int position = 0;//操作第几项
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MobclickAgent.onEvent(EarnTotalActivity.this,"");
            // what 0 is a follow tap: obj holds the target user id and arg1 the row index. A tap
            // on one's own id, compared with the parsed logged-in id, is refused with a toast; any
            // other id gets a follow post with rid 0.
            if (msg.what == 0) {//关注
                int finalId = (Integer) msg.obj;
                position = msg.arg1;
                if (finalId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()))
                    ToastUtil.showToast(EarnTotalActivity.this,"不能关注自己哦~");
                else {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("id", finalId);
                    builder.add("rid", 0);
                    LFHttpClient.getInstance().post(EarnTotalActivity.this, RestAPI.getInstance().LF_ADD_ATTENTION_POST, builder.build(), mRequestListener);
                }
            } else if (msg.what == 1 || msg.what == 2) {//点击关注的状态，弹出确认对话框
                int finalId = (Integer) msg.obj;
                position = msg.arg1;
                attentionDialog(finalId);
            }
        }
    };

    /*===============================请求网络数据   end===============*/

    private void InitActionBar() {
        CommonToolBarLayout frameLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myearnyestday);
        frameLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                // Closes with the left-fade animation pair, the same one onBackPressed uses.
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets mEarnListview and info back to null through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The override replaces the default exit animation with the left-fade pair.
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused here and resumed in onResume, following the activity
        // lifecycle.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
