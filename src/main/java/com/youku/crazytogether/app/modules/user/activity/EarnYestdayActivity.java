/*
 * Loads a ranking of MyEarn entries for one user from the server and shows it in a refreshable
 * list under the amount passed at launch, with follow and unfollow actions per row. onCreate reads
 * the user id, amount and anchor flag from the launch extras, prepares the views and adapter, then
 * sends the first ranking request; pull-to-refresh sends the same request again. One shared
 * listener handles every response and tells the three request kinds apart by URL. The adapter
 * reports row taps to the handler, which stores the row index in position; the follow or unfollow
 * response then updates that row's relation in list and redraws.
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

public class EarnYestdayActivity extends Activity {
    @Bind(R.id.my_attention_listview) SimpleRefreshListViewWithTitle mEarnListview;
    @Bind(R.id.info) RelativeLayout info;
    /**
     * Both text views live inside the list widget's header and are found in initView, not bound by
     * ButterKnife.
     */
    TextView earnTextview;
    TextView titleTextview;
    private MyEarnListAdapter adapter;
    /**
     * The adapter is handed this same list, so clearing or refilling it and then notifying is how
     * every screen update is made.
     */
    private List<MyEarn> list = new ArrayList<>();
    /**
     * Falls back to 0 when the launch extra is missing.
     */
    private int userId;
    private long earnYestday;
    /**
     * Only passed to setPageSize; load-more is switched off, so one request returns the whole
     * ranking.
     */
    private int limit = 40;
    /**
     * False hides the header block, the info layout and the four dividers; true lets
     * updateDataXiala show info when the list is empty.
     */
    private boolean isAnchor;

    /**
     * Each callback compares the response URL with the three endpoints; a response for any other
     * URL is ignored.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(RestAPI.getInstance().LF_GET_EARN_YESTDAY)) {
                try {
                    // getJSONObject throws JSONException when "response" or "data" is absent or not an
                    // object, so a malformed body ends in the error prompt below.
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    if (jsonObjectData != null) {
                        JSONArray jsonArray = jsonObjectData.optJSONArray("rank");
                        if (jsonArray != null) {
                            // The array is turned back into text so FastJsonTools can map each
                            // element to a MyEarn; updateDataXiala then ends the refresh.
                            List<MyEarn> attlist =
                                FastJsonTools.deserializeList(jsonArray.toString(), MyEarn.class);
                            updateDataXiala(attlist);
                        } else {
                            // With no rank array the spinner stops but the list keeps its previous
                            // rows.
                            mEarnListview.onRefreshComplete();
                        }
                    }
                } catch (JSONException e) {
                    mEarnListview.onRefreshComplete();
                    ErrorContants.showerror(EarnYestdayActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    // Only an outer code of SUCCESS changes the row; any other code shows the
                    // network error toast.
                    if (jsonObject.optString("code").equals("SUCCESS")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        // The inner code becomes the row's relation value; optInt yields 0 when it
                        // is missing.
                        int flag = jsonObjectData.optInt("code");
                        // position holds the index from the most recent handler message, not one
                        // tied to this particular response.
                        list.get(position).setRelation(flag);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(EarnYestdayActivity.this,
                            getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(EarnYestdayActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    if (jsonObject.optString("code").equals("SUCCESS")) {
                        // A successful unfollow always sets relation to 0 without reading the
                        // response data.
                        list.get(position).setRelation(0);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(EarnYestdayActivity.this,
                            getResources().getString(R.string.notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(EarnYestdayActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        // Only the ranking request has a refresh to stop; follow and unfollow failures just show
        // the toast and leave the rows unchanged.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // 加载错误 提示加载错误
            if (error.url.equals(RestAPI.getInstance().LF_GET_EARN_YESTDAY)) {
                mEarnListview.onRefreshComplete();
                ToastUtil.showToast(EarnYestdayActivity.this,
                    getResources().getString(R.string.notice_network_error));
            } else if (error.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                ToastUtil.showToast(EarnYestdayActivity.this,
                    getResources().getString(R.string.notice_network_error));
            } else if (error.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                ToastUtil.showToast(EarnYestdayActivity.this,
                    getResources().getString(R.string.notice_network_error));
            }
        }
    };

    /**
     * context must be an Activity because it is cast for the transition; the three extra keys must
     * match the ones onCreate reads.
     */
    public static void launch(Context context, int uid, long amount, boolean isAnchor) {
        Intent intent = new Intent();
        intent.setClass(context, EarnYestdayActivity.class);
        intent.putExtra("intent.user_id_visit", uid);
        intent.putExtra("intent.user_earn_yestday", amount);
        intent.putExtra("intent.mywalletactivity.isAnchor", isAnchor);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in,
            R.anim.activity_right_fade_out);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_earn_yestday);
        // Binding after setContentView lets findRequiredView find the list and info views.
        ButterKnife.bind(this);
        InitActionBar();
        // The extras are read before initView because initView hides views based on isAnchor.
        userId = getIntent().getIntExtra("intent.user_id_visit", 0);
        earnYestday = getIntent().getLongExtra("intent.user_earn_yestday", 0);
        isAnchor = getIntent().getBooleanExtra("intent.mywalletactivity.isAnchor", false);
        initView();
        initData();
    }

    private void initView() {
        earnTextview = (TextView) mEarnListview.findViewById(R.id.my_balance_num_textview);
        titleTextview = (TextView) mEarnListview.findViewById(R.id.title_textview);
        RelativeLayout textViewLayout = (RelativeLayout) mEarnListview.findViewById(R.id.textview_relative_layout);
        View view1 = mEarnListview.findViewById(R.id.view1);
        View view2 = mEarnListview.findViewById(R.id.view2);
        View view3 = mEarnListview.findViewById(R.id.view3);
        View view4 = mEarnListview.findViewById(R.id.view4);
        if (!isAnchor) {
            textViewLayout.setVisibility(View.GONE);
            info.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }
        titleTextview.setText("昨日收益贡献榜");
        // The adapter gets the handler so row taps come back as messages with what, obj and arg1
        // set.
        adapter = new MyEarnListAdapter(EarnYestdayActivity.this, handler);
        adapter.setData(list);
        // With loading disabled, setPageSize and setResultSize only describe the single page that
        // one request fills.
        mEarnListview.setLoadEnable(false);
        mEarnListview.setPageSize(limit);
        mEarnListview.setAdapter(adapter);
        mEarnListview.setonRefreshListener(new SimpleRefreshListViewWithTitle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, a refresh repeats the initial request; offline, the list is emptied and
                // the refresh stopped at once so the spinner does not hang.
                if (NetWorkUtil.isNetworkConnected(EarnYestdayActivity.this)) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("userId", userId);
                    LFHttpClient.getInstance()
                        .get(EarnYestdayActivity.this, RestAPI.getInstance().LF_GET_EARN_YESTDAY, builder.build(),
                            mRequestListener);
                } else {
                    list.clear();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    mEarnListview.onRefreshComplete();
                    ToastUtil.showToast(EarnYestdayActivity.this,
                        getResources().getString(R.string.notice_network_error));
                }
            }
        });
    }

    private void initData() {
        // The header shows the launch amount at once, before the ranking arrives.
        earnTextview.setText(ShowNumberUtils.formatNumber(earnYestday));
        //获得昨日收益列表
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("userId", userId);
        LFHttpClient.getInstance()
            .get(this, RestAPI.getInstance().LF_GET_EARN_YESTDAY, builder.build(), mRequestListener);
    }

    /**
     * Replaces all rows with the new page and stops the refresh. For an anchor, 0 entries makes
     * info visible and 5 entries hides it; for a non-anchor info stays hidden from initView.
     */
    public void updateDataXiala(List<MyEarn> attentionList) {
        mEarnListview.onRefreshComplete();
        list.clear();
        list.addAll(attentionList);
        adapter.setData(list);
        // The result size comes from the incoming list; with load-more off it has no page to
        // compare against beyond limit.
        mEarnListview.setResultSize(attentionList.size());
        adapter.notifyDataSetChanged();
        if (isAnchor) {
            if (adapter.getCount() < 1) {
                info.setVisibility(View.VISIBLE);
            } else {
                info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by the handler before each follow request or unfollow dialog, and read by the listener
     * when that response arrives.
     */
    int position = 0;
    /**
     * The adapter supplies obj as a boxed Integer user id and arg1 as the row index; the (int)
     * cast throws if obj is anything else.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An analytics event with an empty id is recorded for every message, whatever its what
            // value.
            MobclickAgent.onEvent(EarnYestdayActivity.this, "");
            // what 0 follows directly; what 1 or 2 asks for confirmation through the unfollow
            // dialog.
            if (msg.what == 0) {
                final int id = (int) msg.obj;
                position = msg.arg1;
                // The logged-in user's id is stored as a string, so it is parsed for the
                // comparison; a match shows a toast and sends nothing.
                if (id == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
                    ToastUtil.showToast(EarnYestdayActivity.this, "不能关注自己哦~");
                } else {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("id", id);
                    // The follow request always carries rid 0 along with the target id.
                    builder.add("rid", 0);
                    LFHttpClient.getInstance()
                        .post(EarnYestdayActivity.this, RestAPI.getInstance().LF_ADD_ATTENTION_POST, builder.build(),
                            mRequestListener);
                }
            } else if (msg.what == 1 || msg.what == 2) {
                final int id = (int) msg.obj;
                position = msg.arg1;
                attentionDialog(id);
            }
        }
    };

    /*弹出关注取消popdialog*/
    public void attentionDialog(final int id) {
        // The first listener sends the unfollow request for the captured id; the second does
        // nothing, so dismissing leaves the relation unchanged.
        AttentionBottomPopupDialog attentionDialog =
            new AttentionBottomPopupDialog(EarnYestdayActivity.this, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("id", id);
                    LFHttpClient.getInstance()
                        .post(EarnYestdayActivity.this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST,
                            builder.build(), mRequestListener);
                }
            }, new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
        attentionDialog.show();
    }

    private void InitActionBar() {
        // Only the left button does anything; it closes the screen with the left-fade pair,
        // mirroring the right-fade used in launch.
        CommonToolBarLayout actionBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myearnyestday);
        actionBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override public void leftClick(View view) {
                EarnYestdayActivity.this.finish();
                EarnYestdayActivity.this.overridePendingTransition(R.anim.activity_left_fade_in,
                    R.anim.activity_left_fade_out);
            }

            @Override public void rightClick(View view) {
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears mEarnListview and info.
        ButterKnife.unbind(this);
    }

    /**
     * The left-fade transition pairs with the right-fade that launch applies on entry.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override protected void onPause() {
        super.onPause();
        // Pause and resume are reported together so the analytics library can measure time spent
        // on this screen.
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
