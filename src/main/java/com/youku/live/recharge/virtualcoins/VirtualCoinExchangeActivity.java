/*
 * Lets the user convert their U钻 balance into 星币, either by typing an amount or automatically from
 * launch parameters. onCreate reads the intent, shows a loading overlay and asks the presenter for
 * the balance. The presenter answers through the callback methods, which fill the form or start
 * the exchange. A started exchange is polled through queryOrder once a second until it succeeds or
 * the retry budget runs out. Every outcome is reported to local broadcast listeners before the
 * activity finishes, and the shared Handler carries the delayed polls and the delayed close.
 */
package com.youku.live.recharge.virtualcoins;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.tao.log.TLog;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.toast.IToast;
import com.youku.live.recharge.R;
import com.youku.live.recharge.VirtualCoinExchangeCallback;
import com.youku.live.recharge.VirtualCoinExchangePresenter;
import com.youku.live.recharge.track.RechargeStats;
import com.youku.live.recharge.util.NumberParser;
import com.youku.live.recharge.model.BalanceUjewelEntity;
import com.youku.live.recharge.model.ExchargeResultModel;
import com.youku.live.recharge.model.UjewelExchangeResult;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class VirtualCoinExchangeActivity extends AppCompatActivity implements View.OnClickListener, VirtualCoinExchangeCallback {

    /**
     * Every method first checks this hook. When AndroidInstantRuntime supports the method's key,
     * the call is forwarded through ipc$dispatch and the body below it is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Tapping this outer layout closes the screen and broadcasts a failure result.
     */
    private View mRootView;
    private View bottomLayout;
    private TextView calculateView;
    private TextView ruleView;
    private NullMenuEditText coinInput;
    private TextView starCoinsView;
    private TextView exchangeButton;
    private TextView protocolView;

    private FrameLayout loadingLayout;
    private TextView loadingText;

    private VirtualCoinExchangePresenter presenter;
    /**
     * Stays null until onBalanceLoaded runs. updateUI and submitExchange do nothing while it is
     * null.
     */
    private BalanceUjewelEntity balance;
    private Handler mHandler;
    /**
     * The formatted text the watcher last wrote into coinInput. Comparing against it lets the
     * watcher skip the change event its own setText causes.
     */
    private String lastInputText = "";
    private int exchangeType = 0; // 1 表示自动兑换
    private boolean isAutoExchange = false; // 自动兑换
    private long autoExchangeCoin = -1; // 自动兑换U钻数量
    private String refer; // 唤起入口

    /**
     * Caps the order queries at ten in total, counting the first one sent from onExchangeStarted.
     */
    private static int MAX_QUERY_COUNT = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46533")) {
            ipChange.ipc$dispatch("46533", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Created before any presenter callback can arrive, because the polling and closing
        // runnables are posted on it.
        mHandler = new Handler();
        // Runs before the layout is inflated, so a bad automatic request can call finish() before
        // any view work. onCreate itself still continues afterwards.
        getIntentData();
        setContentView(R.layout.dago_recahrge_pgc_ykl_virtual_conis_exchange_activity);
        mRootView = findViewById(R.id.virtual_coin_layout);
        bottomLayout = findViewById(R.id.virtual_coin_bottom_layout);
        // bottomLayout and loadingLayout also get this listener so they consume taps. onClick has
        // no branch for them, so taps inside the panel or the overlay do not fall through to the
        // close handling on mRootView.
        mRootView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        calculateView = findViewById(R.id.tv_virtual_calculate);
        ruleView = findViewById(R.id.tv_virtual_rule);
        coinInput = findViewById(R.id.et_virtual_exchange_u_coins);
        starCoinsView = findViewById(R.id.tv_virtual_exchange_star_coins);
        exchangeButton = findViewById(R.id.btn_virtual_exchange);
        protocolView = findViewById(R.id.tv_virtual_exchange_protocol);
        exchangeButton.setOnClickListener(this);
        coinInput.addTextChangedListener(mTextWatcher);

        loadingLayout = findViewById(R.id.virtual_coin_loading_layout);
        loadingLayout.setOnClickListener(this);
        loadingText = findViewById(R.id.tv_virtual_loading);

        presenter = new VirtualCoinExchangePresenter();
        presenter.setCallback(this);

        // In automatic mode the input panel is hidden. The amount comes only from the ucoin
        // parameter.
        if (exchangeType == 1) {
            bottomLayout.setVisibility(View.GONE);
        }

        showLoading("加载中...");

        // The balance result arrives through onBalanceLoaded or onBalanceLoadFailed, and both of
        // them hide the loading overlay.
        presenter.queryBalance();
    }

    /**
     * Re-reads the launch parameters for a reused instance, but it does not query the balance
     * again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46538")) {
            ipChange.ipc$dispatch("46538", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        getIntentData();
    }

    /**
     * Copies the data URI's query parameters into a map, skipping empty keys, then reads type,
     * refer and ucoin from it. Each value is changed only when its parameter is present, so values
     * from an earlier intent stay in place otherwise.
     */
    private void getIntentData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46545")) {
            ipChange.ipc$dispatch("46545", new Object[]{this});
            return;
        }
        // 参数获取
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            Set<String> queryParamaterNames = uri.getQueryParameterNames();
            Map<String, String> params = new HashMap<>();
            for (String key : queryParamaterNames) {
                if (!TextUtils.isEmpty(key)) {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
            if (params.get("type") != null) {
                // A missing or unparsable type becomes 0, which is manual mode.
                exchangeType = NumberParser.parseInt(params.get("type"), 0);
                if (exchangeType == 1) {
                    isAutoExchange = true;
                }
            }
            if (params.get("refer") != null) {
                refer = params.get("refer");
            }
            if (params.get("ucoin") != null) {
                // An unparsable ucoin becomes -1. In automatic mode the check below then rejects
                // it.
                autoExchangeCoin = NumberParser.parseLong(params.get("ucoin"), -1);
            }
            // An automatic request needs a positive amount. For example, type=1 without ucoin
            // leaves -1 here, so the error is tracked and the activity finishes.
            if (isAutoExchange && autoExchangeCoin <= 0) {
                RechargeStats.trackAutoExchangeParamError("自动兑换参数错误", buildTrackParams());
                finish();
            }

            TLog.logi("VirtualCoinExchangeActivity", "VirtualCoinExchangeActivity exchargeUCoin = " + autoExchangeCoin + "refer = " + refer);
        }
    }

    /**
     * Builds the tracking payload. ujewel is autoExchangeCoin, which is -1 when nothing was given,
     * or the manually submitted amount once submitExchange has stored it.
     */
    private HashMap<String, String> buildTrackParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46562")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("46562", new Object[]{this});
        }
        HashMap<String, String> params = new HashMap<>(4);
        params.put("isAutoExcharge", isAutoExchange ? "1" : "0");
        params.put("ujewel", autoExchangeCoin + "");
        return params;
    }

    /**
     * Resets the whole form to the full balance, so the input proposes exchanging everything. The
     * protocol link is set up here as well.
     */
    private void updateUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46565")) {
            ipChange.ipc$dispatch("46565", new Object[]{this});
            return;
        }
        if (balance == null) {
            return;
        }
        String uCoinText = formatUCoin(balance.ujewel);
        String starCoinText = formatStarCoin(balance.ujewel);
        // Set before coinInput.setText so that the change event from that call matches
        // lastInputText and the watcher returns early.
        lastInputText = uCoinText;
        calculateView.setText(buildBalanceText(uCoinText));
        ruleView.setText(buildRuleText(balance.exchangeRate, balance.ujewel, balance.coin));
        coinInput.setText(uCoinText);
        coinInput.setSelection(uCoinText.length());
        starCoinsView.setText(starCoinText);
        protocolView.setText(buildAgreementText());
        // A zero highlight colour removes the tap highlight, and LinkMovementMethod is needed for
        // the ClickableSpan to receive taps.
        protocolView.setHighlightColor(0);
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The rate is truncated to an int both for display and in the sum. For example, rate 10.0,
     * amount 5 and coin 3 give "1U钻=10星币,兑换后星币余额53".
     */
    private String buildRuleText(float rate, long amount, long coin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46569")) {
            return (String) ipChange.ipc$dispatch("46569", new Object[]{this, rate, amount, coin});
        }
        return "1U钻=" + (int) rate + "星币,兑换后星币余额" + (amount * (int) rate + coin);
    }

    /**
     * Groups thousands with no decimals, so 1234567 becomes "1,234,567". The watcher and
     * submitExchange strip the commas again before parsing.
     */
    private String formatUCoin(long ucoin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46583")) {
            return (String) ipChange.ipc$dispatch("46583", new Object[]{this, ucoin});
        }
        DecimalFormat df = new DecimalFormat("#,##0");
        return df.format(ucoin);
    }

    /**
     * Multiplies by a fixed 10 and does not read exchangeRate, so 1234 gives "12,340".
     */
    private String formatStarCoin(long ucoin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46589")) {
            return (String) ipChange.ipc$dispatch("46589", new Object[]{this, ucoin});
        }
        DecimalFormat df = new DecimalFormat("#,##0");
        return df.format(ucoin * 10);
    }

    /**
     * Puts the amount in yellow, with white text before and after it, joined by single spaces.
     */
    private CharSequence buildBalanceText(String ucoinText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46599")) {
            return (CharSequence) ipChange.ipc$dispatch("46599", new Object[]{this, ucoinText});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString beforeText = new SpannableString("你当前有");
        SpannableString ucoinText2 = new SpannableString(ucoinText + "U钻");
        SpannableString afterText = new SpannableString("可以兑换为星币哦~");

        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        ForegroundColorSpan whiteSpan2 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFB800"));

        beforeText.setSpan(whiteSpan, 0, beforeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ucoinText2.setSpan(yellowSpan, 0, ucoinText2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        afterText.setSpan(whiteSpan2, 0, afterText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(beforeText);
        builder.append(" ");
        builder.append(ucoinText2);
        builder.append(" ");
        builder.append(afterText);

        return builder;
    }

    /**
     * The grey lead-in text is followed by the blue agreement title, and only the title is
     * clickable.
     */
    private CharSequence buildAgreementText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46606")) {
            return (CharSequence) ipChange.ipc$dispatch("46606", new Object[]{this});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString contractText1 = new SpannableString("确认兑换即代表同意");
        SpannableString contractText2 = new SpannableString("《U钻兑换星币服务协议》");
        ForegroundColorSpan whiteColorSpan = new ForegroundColorSpan(Color.parseColor("#66FFFFFF"));
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(Color.parseColor("#00B3FA"));
        contractText1.setSpan(whiteColorSpan, 0, contractText1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contractText2.setSpan(blueColorSpan, 0, contractText2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(contractText1);
        builder.append(contractText2);
        String s = builder.toString();
        // The title is appended last, so the clickable span runs from its first character to the
        // end of the builder.
        int start = s.indexOf("《U钻兑换星币服务协议》");
        builder.setSpan(new ClickableSpan() {

            private transient IpChange $ipChange;

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46093")) {
                    ipChange.ipc$dispatch("46093", new Object[]{this, ds});
                    return;
                }
                super.updateDrawState(ds);
                // Keeps the link blue and removes the underline that the default ClickableSpan
                // drawing adds.
                ds.setColor(Color.parseColor("#00B3FA"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46094")) {
                    ipChange.ipc$dispatch("46094", new Object[]{this, widget});
                    return;
                }
                // Opens the agreement page through Nav routing, using this activity as the
                // context.
                Nav.from(VirtualCoinExchangeActivity.this).toUri("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202009151951_32970.html");
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Reformats the input with thousands separators on every edit and updates the star-coin
     * preview and the rule text. Any text that cannot be parsed is caught below and leaves the
     * display unchanged.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        private transient IpChange $ipChange;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46137")) {
                ipChange.ipc$dispatch("46137", new Object[]{this, s, start, before, count});
                return;
            }
            try {
                String currentText = s.toString();
                // An empty field resets the preview to 0 and the rule line to an exchange amount
                // of 0.
                if (TextUtils.isEmpty(currentText) || balance == null) {
                    lastInputText = "";
                    ruleView.setText(buildRuleText(balance.exchangeRate, 0, balance.coin));
                    starCoinsView.setText("0");
                    return;
                }
                // This guard stops recursion, because coinInput.setText below fires onTextChanged
                // again with exactly the text stored in lastInputText.
                if (currentText.equals(lastInputText)) {
                    return;
                }
                // Commas are removed before parsing, so "1,2345" parses as 12345 and is rewritten
                // as "12,345". A letter or a value beyond the long range throws and is swallowed
                // by the catch.
                long coins = Long.parseLong(currentText.trim().replaceAll(",", ""));
                String uText = formatUCoin(coins);
                String starText = formatStarCoin(coins);
                String tipsText = buildRuleText(balance.exchangeRate, coins, balance.coin);
                // Updated before setText so that the nested callback hits the equality guard
                // above.
                lastInputText = uText;
                ruleView.setText(tipsText);
                coinInput.setText(uText);
                // Moves the cursor to the end, since replacing the text would otherwise leave it
                // at a position that no longer matches after the commas shift.
                coinInput.setSelection(uText.length());
                starCoinsView.setText(starText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46128")) {
                ipChange.ipc$dispatch("46128", new Object[]{this, s, start, count, after});
                return;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46142")) {
                ipChange.ipc$dispatch("46142", new Object[]{this, s});
                return;
            }
        }
    };

    /**
     * Detaches the watcher so that later text updates no longer reach it. onDestroy repeats the
     * removal.
     */
    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46614")) {
            ipChange.ipc$dispatch("46614", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (coinInput != null) {
            coinInput.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Time of the last accepted exchange tap. It starts at 0, so the first tap always passes the
     * check.
     */
    private long currentTime;

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46621")) {
            ipChange.ipc$dispatch("46621", new Object[]{this, v});
            return;
        }
        // The exchange button is matched by id, while the root is matched by identity.
        if (v == mRootView) {
            sendResultBroadcast(false);
            finish();
        } else if (v.getId() == exchangeButton.getId()) {
            // Accepts at most one exchange tap per second. A second tap 400 ms after the first is
            // ignored.
            if (System.currentTimeMillis() - currentTime > 1000) {
                currentTime = System.currentTimeMillis();
                submitExchange();
            }
        }
    }

    /**
     * Validates the typed amount against the loaded balance. It either starts the exchange or
     * shows a toast and resets the form to the full balance.
     */
    private void submitExchange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46630")) {
            ipChange.ipc$dispatch("46630", new Object[]{this});
            return;
        }
        if (balance == null) {
            return;
        }
        String coinStr = coinInput.getText().toString();
        // Text that cannot be parsed becomes 0 and is reported below as an invalid amount.
        long coin = NumberParser.parseLong(coinStr.trim().replaceAll(",", ""), 0);
        if (coin < 0) {
            return;
        }
        // The amount must be positive and no more than the balance. For example, with a balance of
        // 500, an input of 500 starts the exchange, 501 shows the balance toast, and 0 shows the
        // invalid-amount toast.
        if (balance.ujewel >= coin && coin > 0) {
            if (presenter != null) {
                // Stored so that the tracking payloads sent on success or failure carry the amount
                // actually submitted.
                autoExchangeCoin = coin;
                presenter.startExchange(coin, "" + System.currentTimeMillis());
            }
            return;
        } else if (balance.ujewel < coin) {
            Dsl.getService(IToast.class).showToast(this, "你没有这么多U钻哦~");
        }
        if (coin <= 0) {
            Dsl.getService(IToast.class).showToast(this, "请输入正确数量");
        }
        // Reached only after a rejected amount, and it puts the full balance back into the input.
        updateUI();
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46638")) {
            ipChange.ipc$dispatch("46638", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (coinInput != null) {
            coinInput.removeTextChangedListener(mTextWatcher);
        }
        // Drops any pending poll or delayed finish so that none of them runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        presenter.destroy();
    }

    /**
     * Stores the balance and fills the form. In automatic mode it also either starts the exchange
     * at once or gives up.
     */
    @Override
    public void onBalanceLoaded(BalanceUjewelEntity balanceUjewel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46641")) {
            ipChange.ipc$dispatch("46641", new Object[]{this, balanceUjewel});
            return;
        }
        TLog.logi("VirtualCoinExchangeActivity", "VirtualCoinExchangeActivity getExChargeUjewel");
        hideLoadingView();
        balance = balanceUjewel;
        updateUI();
        // The automatic amount must fit in a positive balance. For example, a request of 200
        // against a balance of 150 broadcasts failure, finishes and shows a toast.
        if (isAutoExchange && autoExchangeCoin > 0) {
            // 执行自动兑换
            if (balance.ujewel > 0 && autoExchangeCoin <= balance.ujewel) {
                presenter.startExchange(autoExchangeCoin, "" + System.currentTimeMillis());
            } else {
                sendResultBroadcast(false);
                finish();
                Dsl.getService(IToast.class).showToast(this, "兑换失败");
            }
        }
    }

    /**
     * Any failure to load the balance ends the screen after a toast and a failure broadcast.
     */
    @Override
    public void onBalanceLoadFailed(String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46648")) {
            ipChange.ipc$dispatch("46648", new Object[]{this, errorMessage});
            return;
        }
        TLog.logi("VirtualCoinExchangeActivity", "VirtualCoinExchangeActivity getExChargeUjewelFailed = " + errorMessage);
        RechargeStats.trackBalanceLoadFailed(errorMessage, buildTrackParams());
        Dsl.getService(IToast.class).showToast(this, errorMessage + "");
        sendResultBroadcast(false);
        finish();
        hideLoadingView();
    }

    /**
     * 发起兑换成功后的回调，随后查询兑换结果
     */
    @Override
    public void onExchangeStarted(ExchargeResultModel result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46651")) {
            ipChange.ipc$dispatch("46651", new Object[]{this, result});
            return;
        }
        TLog.logi("VirtualCoinExchangeActivity", "VirtualCoinExchangeActivity getStartExchargeResult");
        hideLoadingView();
        // A null result only removes the overlay and leaves the form usable for another try.
        if (result == null) {
            return;
        }
        if (presenter != null) {
            showLoading("兑换中，请稍候");
            // Resets the retry budget, because each new exchange starts its polling from zero.
            queryCount = 0;
            presenter.queryOrder(result.requestNo);
        }
    }

    /**
     * The start failure is tracked and shown as a toast. The broadcast is sent before finish(),
     * because sendResultBroadcast sends nothing once the activity is finishing.
     */
    @Override
    public void onExchangeStartFailed(String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46654")) {
            ipChange.ipc$dispatch("46654", new Object[]{this, errorMessage});
            return;
        }
        TLog.logi("VirtualCoinExchangeActivity", "VirtualCoinExchangeActivity getStartExchargeResultFailed = " + errorMessage);
        RechargeStats.trackExchangeStartFailed(errorMessage, buildTrackParams());
        Dsl.getService(IToast.class).showToast(this, errorMessage + "");
        sendResultBroadcast(false);
        finish();
        hideLoadingView();
    }

    /**
     * Counts the follow-up queries already sent for the current order. It is reset in
     * onExchangeStarted and increased inside each delayed poll.
     */
    private int queryCount = 0;

    /**
     * 订单查询回调
     */
    @Override
    public void onOrderQueried(final UjewelExchangeResult data, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46657")) {
            ipChange.ipc$dispatch("46657", new Object[]{this, data, errorMessage});
            return;
        }
        TLog.logi("VirtualCoinExchangeActivity", "VirtualCoinExchangeActivity queryExchargeResult = " + errorMessage);
        // A reply without data counts as a failure and closes the screen.
        if (data == null) {
            sendResultBroadcast(false);
            finish();
            return;
        }
        // Only status 20 takes the success branch. Any other status is polled again until the
        // count runs out.
        if (data.status != 20) {
            // 兑换中则继续查询
            if (queryCount < MAX_QUERY_COUNT - 1) {
                // Polls again after one second. The first query plus nine follow-ups make ten
                // queries; when the tenth reply is still pending, queryCount is 9, fails the
                // check, and the timeout branch runs.
                mHandler.postDelayed(new Runnable() {

                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "46087")) {
                            ipChange.ipc$dispatch("46087", new Object[]{this});
                            return;
                        }
                        // The count is increased only after the query is sent, so the check above
                        // sees how many follow-ups have already gone out.
                        presenter.queryOrder(data.requestNo);
                        queryCount++;
                    }
                }, 1000);
            } else {
                // On timeout the current status is tracked and the user is told to check the
                // result later. The exchange is still reported as failed.
                RechargeStats.trackQueryTimeout(data.status + "", buildTrackParams());
                Dsl.getService(IToast.class).showToast(this, "请稍候查看兑换结果");
                sendResultBroadcast(false);
                hideLoadingView();
                finish();
            }
        } else {
            // The success broadcast is sent at once, while the activity is not yet finishing.
            RechargeStats.trackExchangeSuccess(buildTrackParams());
            sendResultBroadcast(true);
            // Reuses the loading overlay as the success message, formatting coinAmount with
            // thousands separators.
            showLoading("成功兑换" + new DecimalFormat("#,##0").format(data.coinAmount) + "星币");
            // The message stays visible for 1.5 seconds before the screen closes.
            mHandler.postDelayed(new Runnable() {

                private transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "46157")) {
                        ipChange.ipc$dispatch("46157", new Object[]{this});
                        return;
                    }
                    hideLoadingView();
                    finish();
                }
            }, 1500);
        }
    }

    /**
     * The toast shows the server message, while requestNo is only written to the log.
     */
    @Override
    public void onOrderQueryFailed(String errorMessage, String requestNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46669")) {
            ipChange.ipc$dispatch("46669", new Object[]{this, errorMessage, requestNo});
            return;
        }
        TLog.logi("VirtualCoinExchangeActivity", "VirtualCoinExchangeActivity queryExchargeResultFailed = " + requestNo);
        Dsl.getService(IToast.class).showToast(this, errorMessage + "");
        sendResultBroadcast(false);
        finish();
        hideLoadingView();
    }

    /**
     * Tells local listeners whether the exchange succeeded and passes along the refer entry point.
     * Callers invoke it before finish(), because the isFinishing check below suppresses it
     * afterwards.
     */
    private void sendResultBroadcast(boolean result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46677")) {
            ipChange.ipc$dispatch("46677", new Object[]{this, result});
            return;
        }
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.youku.xingbi.excharge.result");
        intent.putExtra("result", result);
        intent.putExtra("refer", refer);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Shows the full-screen overlay with the given text. Since loadingLayout consumes taps, the
     * form underneath cannot be used while it is visible.
     */
    private void showLoading(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46700")) {
            ipChange.ipc$dispatch("46700", new Object[]{this, content});
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(content);
    }

    /**
     * Only hides the overlay and leaves its text unchanged, so the next showLoading call must
     * supply new text.
     */
    private void hideLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46706")) {
            ipChange.ipc$dispatch("46706", new Object[]{this});
            return;
        }
        loadingLayout.setVisibility(View.GONE);
    }
}
