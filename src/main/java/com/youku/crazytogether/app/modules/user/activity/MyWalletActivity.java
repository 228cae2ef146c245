/*
 * Shows a wallet screen with a balance, yesterday's earnings and total earnings. It first fills
 * them from numbers passed in the launching Intent, then re-fetches the balance from the server on
 * every resume. launch writes the values as extras under fixed keys that onCreate reads back, so
 * both must use the same key strings. onCreate binds views, sets up the toolbar, reads the extras,
 * attaches click listeners and fills the text views, in that order. Taps on the three rows open
 * recharge or earnings screens. updateCoins replies asynchronously and may arrive after onDestroy
 * has unbound the views.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserContentBean;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.recharge.activity.RechargeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:我的钱包
 */
public class MyWalletActivity extends Activity implements View.OnClickListener{

    @Bind(R.id.my_balance_num_textview)
    TextView mTextBalanceNum;
    @Bind(R.id.earnyestday_textview)
    TextView mTextEarnYestday;
    @Bind(R.id.earntotal_textview)
    TextView mTextEarnTotal;

    @Bind(R.id.my_balance_dw_textview)
    TextView mTextDw;
    @Bind(R.id.earnyestday_dw_textview)
    TextView mTextEarnYestdataDw;
    @Bind(R.id.earntotal_dw_textview)
    TextView mTextEarnTotalDw;

    @Bind(R.id.my_balance_layout)
    RelativeLayout mLayoutBalanceNum;
    @Bind(R.id.earnyestday_layout)
    RelativeLayout mLayoutEarnYestday;
    @Bind(R.id.earntotal_layout)
    RelativeLayout mLayoutEarnTotal;

    /**
     * Starting values come from the Intent. coins is later overwritten with the server balance by
     * updateCoins.
     */
    private long coins;
    private long earnYestday;
    private long earnTotal;
    /**
     * Passed on to the earnings screens together with isAnchor. Both default to 0 and false when
     * the extra is absent.
     */
    private int userId;
    private boolean isAnchor;

    /**
     * context must be an Activity, because the cast used for the slide-in transition throws
     * ClassCastException for any other kind of Context.
     */
    public static void launch(Context context, int userId, long coins, long earnYestday, long earnTotal,
                              boolean isAnchor) {
        Intent intent = new Intent();
        intent.setClass(context, MyWalletActivity.class);
        intent.putExtra("intent.user_id_visit", userId);
        intent.putExtra("intent.user_coins", coins);
        intent.putExtra("intent.user_earn_yestday", earnYestday);
        intent.putExtra("intent.user_earn_total", earnTotal);
        intent.putExtra("intent.mywalletactivity.isAnchor", isAnchor);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, since Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_mywallet);
        // Binding has to happen before initView and initData, because both use the bound fields.
        ButterKnife.bind(this);
        InitActionBar();
        userId = getIntent().getIntExtra("intent.user_id_visit", 0);
        // Missing extras default to 0, so a start that bypasses launch shows zeros until
        // updateCoins answers.
        coins = getIntent().getLongExtra("intent.user_coins", 0);
        earnYestday = getIntent().getLongExtra("intent.user_earn_yestday", 0);
        earnTotal = getIntent().getLongExtra("intent.user_earn_total", 0);
        isAnchor = getIntent().getBooleanExtra("intent.mywalletactivity.isAnchor", false);
        initView();
        initData();
    }

    private void initView() {
        mLayoutBalanceNum.setOnClickListener(this);
        mLayoutEarnYestday.setOnClickListener(this);
        mLayoutEarnTotal.setOnClickListener(this);
    }

    private void initData() {
        mTextBalanceNum.setText(ShowNumberUtils.formatNumber(coins));
        mTextEarnYestday.setText(ShowNumberUtils.formatNumber(earnYestday));
        mTextEarnTotal.setText(ShowNumberUtils.formatNumber(earnTotal));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_balance_layout:
                // Recharge opens only when a network connection is reported. Otherwise a toast
                // shows the network error and nothing is launched.
                if(!NetWorkUtil.isNetworkConnected(MyWalletActivity.this)) {
                    ToastUtil.showToast(MyWalletActivity.this, getResources().getString(R.string.notice_network_error));
                } else {
                    RechargeActivity.launch(MyWalletActivity.this);
                    MobclickAgent.onEvent(MyWalletActivity.this, "");
                }
                break;
            case R.id.earnyestday_layout:
                // The earnings rows open without a network check. They pass along the figure shown
                // here, plus userId and isAnchor.
                EarnYestdayActivity.launch(MyWalletActivity.this, userId, earnYestday, isAnchor);
                MobclickAgent.onEvent(MyWalletActivity.this, "");
                break;
            case R.id.earntotal_layout:
                EarnTotalActivity.launch(MyWalletActivity.this, userId, earnTotal, isAnchor);
                MobclickAgent.onEvent(MyWalletActivity.this, "");
                break;
        }
    }

    /**初始化ActionBar
     */
    private void InitActionBar() {
        CommonToolBarLayout frameLayout = (CommonToolBarLayout)findViewById(R.id.lf_actionbar_mywallet);
        frameLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View view) { MyWalletActivity.this.finish();
                MyWalletActivity.this.overridePendingTransition(R.anim.activity_left_fade_in,R.anim.activity_left_fade_out);
            }
            @Override
            public void rightClick(View view) {
            }
        });
        frameLayout.setTitleText(18, R.color.lf_color_424448, "钱包");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Replaces the default exit animation with the left fade used by the toolbar back button.
        this.overridePendingTransition(R.anim.activity_left_fade_in,R.anim.activity_left_fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so Umeng analytics can track time spent on this screen.
        MobclickAgent.onResume(this);
        // Because the fetch runs on each resume, the balance refreshes when the user comes back
        // from RechargeActivity.
        updateCoins();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void updateCoins() {
        // The reply is expected to look like
        // {"response":{"code":"SUCCESS","data":{"info":{...}}}}. Of that info object, only coins
        // is used.
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_USER_DATA_GET, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject rsp = new JSONObject(response.responseBody);
                    // get and getString throw JSONException when a key is missing, and the catch
                    // block below handles that.
                    JSONObject data1 = (JSONObject)rsp.get("response");
                    if(data1 != null && data1.getString("code").equals("SUCCESS")){

                        JSONObject data2 = data1.optJSONObject("data");
                        JSONObject data3 = data2.optJSONObject("info");
                        if(data3 != null){

                            String str = data3.toString();
                            UserContentBean userContentBean = FastJsonTools.deserialize(str, UserContentBean.class);
                            coins = userContentBean.getCoins();

                            // The views are null once onDestroy has unbound them. A late reply
                            // then only updates the coins field.
                            if(mTextBalanceNum != null){
                                mTextBalanceNum.setText(ShowNumberUtils.formatNumber(coins));
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key lands here and shows a server-data error
                    // message.
                    ErrorContants.showerror(MyWalletActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }
            }


            // Network failures leave the balance that was last shown.
            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }
        });
    }

}
