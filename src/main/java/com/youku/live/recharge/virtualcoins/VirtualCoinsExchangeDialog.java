/*
 * Shows a bottom-anchored dialog in which the user picks how many u-coins to convert into star
 * coins at a fixed rate of 10 star coins per u-coin. onCreate sizes the window, binds the views
 * and then fills them from the balances passed to the constructor, starting with the full u-coin
 * balance. A TextWatcher reformats each edit with thousands separators and refreshes the star-coin
 * preview and rule line; lastUCoinsText is the state it shares with setData so it can ignore its
 * own writes. The exchange button validates the typed amount against the balance and sends an
 * asynchronous network request, dismissing the dialog on a SUCCESS result, while a click on the
 * recharge button is forwarded to the ExchangeCallback.
 */
package com.youku.live.recharge.virtualcoins;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.dsl.toast.ToastUtil;
import com.youku.live.recharge.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

public class VirtualCoinsExchangeDialog extends Dialog implements View.OnClickListener {

    private ExchangeCallback exchangeCallback;
    private TextView calculateText;
    private TextView ruleText;
    private NullMenuEditText uCoinsInput;
    private TextView starCoinsText;
    private TextView rechargeButton;
    private TextView exchangeButton;
    private TextView protocolText;

    /**
     * Holds the last formatted string this dialog wrote into the input; the watcher compares
     * against it so that its own setText call does not trigger another round of reformatting.
     */
    private String lastUCoinsText = "";
    /**
     * Both balances are fixed at construction: uCoinBalance caps the amount that may be exchanged,
     * and starBalance is added to the preview shown in the rule line.
     */
    private long uCoinBalance;
    private long starBalance;

    public VirtualCoinsExchangeDialog(@NonNull Context context, long uCoinBalance, long starBalance) {
        super(context, R.style.dago_recharge__pgc_user_card_dialog);
        this.uCoinBalance = uCoinBalance;
        this.starBalance = starBalance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, otherwise the framework rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dago_recahrge_pgc_ykl_virtual_conis_exchange_dailog);
        // The views are bound before setData, since setData writes into them straight away.
        setDialogWindow();
        initView();
        setData();
    }

    private void initView() {
        calculateText = findViewById(R.id.tv_virtual_calculate);
        ruleText = findViewById(R.id.tv_virtual_rule);
        uCoinsInput = findViewById(R.id.et_virtual_exchange_u_coins);
        starCoinsText = findViewById(R.id.tv_virtual_exchange_star_coins);
        rechargeButton = findViewById(R.id.btn_virtual_recharge);
        exchangeButton = findViewById(R.id.btn_virtual_exchange);
        protocolText = findViewById(R.id.tv_virtual_exchange_protocol);

        rechargeButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        uCoinsInput.addTextChangedListener(mTextWatcher);
    }

    /**
     * With a balance of zero or less it returns early and leaves every view, the agreement link
     * included, at its layout defaults. With a balance of 1234 the input shows "1,234" and the
     * preview shows "12,340".
     */
    public void setData() {
        if (uCoinBalance <= 0) {
            Log.d("ExchangeDialog", "setData ucoins is empty");
            return;
        }

        try {
            String tcUCoins = formatUCoins(uCoinBalance);
            String tcStarCoins = formatStarCoins(uCoinBalance);
            Log.d("ExchangeDialog", "tcUCoins = " + tcUCoins + ", tcStarCoins = " + tcStarCoins);

            // This is assigned before the input's setText so the watcher sees an equal string and
            // returns without reformatting.
            lastUCoinsText = tcUCoins;
            calculateText.setText(buildBalanceTip(tcUCoins));
            ruleText.setText(buildRuleText(uCoinBalance));
            uCoinsInput.setText(tcUCoins);
            uCoinsInput.setSelection(tcUCoins.length());

            starCoinsText.setText(tcStarCoins);
            protocolText.setText(buildAgreementText());
            // A transparent highlight stops the clickable span from flashing a background colour
            // when it is tapped.
            protocolText.setHighlightColor(0);
            // Without LinkMovementMethod the TextView never routes touches to the ClickableSpan.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private String buildRuleText(long ucoins) {
        // The preview adds the converted coins to the current star balance: 5 u-coins with a star
        // balance of 20 gives 5 * 10 + 20 = 70.
        return String.format("1优币=10星币，兑换后星币余额%1$d星币", (ucoins * 10 + starBalance));
    }

    private String formatUCoins(long ucoins) {
        // "#,##0" groups digits in threes and always keeps at least one digit, so 0 gives "0" and
        // 1234567 gives "1,234,567".
        DecimalFormat ucoinsFormat = new DecimalFormat("#,##0");
        return ucoinsFormat.format(ucoins);
    }

    private String formatStarCoins(long ucoins) {
        DecimalFormat starCoinsFormat = new DecimalFormat("#,##0");
        // The star-coin amount is the u-coin amount times 10, so 123 gives "1,230".
        return starCoinsFormat.format(ucoins * 10);
    }

    private CharSequence buildBalanceTip(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString prefixSS = new SpannableString("你当前有");
        SpannableString ucoinsSS = new SpannableString(text + "优币");
        SpannableString suffixSS = new SpannableString("可以兑换为星币");

        ForegroundColorSpan prefixColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        ForegroundColorSpan ucoinsColorSpan = new ForegroundColorSpan(Color.parseColor("#FFB800"));
        prefixSS.setSpan(prefixColorSpan, 0, prefixSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ucoinsSS.setSpan(ucoinsColorSpan, 0, ucoinsSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        suffixSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, suffixSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(prefixSS).append(" ").append(ucoinsSS).append(" ").append(suffixSS);
        return builder;
    }

    private CharSequence buildAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString prefixSS = new SpannableString("确认兑换即代表同意");
        SpannableString protocolSS = new SpannableString("《优币兑换星币服务协议》");

        ForegroundColorSpan prefixColorSpan = new ForegroundColorSpan(Color.parseColor("#66FFFFFF"));
        ForegroundColorSpan protocolColorSpan = new ForegroundColorSpan(Color.parseColor("#00B3FA"));
        prefixSS.setSpan(prefixColorSpan, 0, prefixSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolSS.setSpan(protocolColorSpan, 0, protocolSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(prefixSS).append(protocolSS);

        // The clickable span starts at the agreement title and runs to the end of the builder, so
        // only the title reacts to taps and not the prefix before it.
        int start = builder.toString().indexOf("《优币兑换星币服务协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setColor(Color.parseColor("#00B3FA"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Nav.from(getContext()).toUri("https://terms.example/legal-agreement/exchange-service.html");
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either edge out of the clickable
        // range.
        builder.setSpan(clickableSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private void setDialogWindow() {
        Window dialogWindow = this.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // Together with the slide animation below, these settings make the dialog a full-width
            // sheet at the bottom of the screen that is as tall as its content.
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);
            dialogWindow.setWindowAnimations(R.style.dago_recharge_pgc_user_card_bottom_anim);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The null check covers a detach that happens when initView never ran and the input was
        // never bound.
        if (uCoinsInput != null) {
            uCoinsInput.removeTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; the only other view given this listener is the recharge
        // button, and its clicks go to the callback.
        if (v.getId() == exchangeButton.getId()) {
            doExchange();
        } else {
            if (exchangeCallback != null) {
                exchangeCallback.onDoExchange();
            }
        }
    }

    private void doExchange() {
        // The grouping commas added by the watcher are removed so that the string parses as a
        // plain number and is sent to the server without separators.
        String ucoins = uCoinsInput.getText().toString().replaceAll(",", "").trim();
        if (TextUtils.isEmpty(ucoins)) {
            return;
        }

        long amount;
        try {
            amount = Long.parseLong(ucoins);
        } catch (NumberFormatException e) {
            ToastUtil.showToast(getContext(), "兑换数量有误");
            return;
        }
        if (amount <= 0) {
            ToastUtil.showToast(getContext(), "兑换数量有误");
            return;
        }

        // An amount above the balance is refused, and the input is reset to the full balance,
        // formatted the same way setData formats it.
        if (amount > uCoinBalance) {
            ToastUtil.showToast(getContext(), "你没有这么多U币哦");
            String text = formatUCoins(uCoinBalance);
            uCoinsInput.setText(text);
            uCoinsInput.setSelection(text.length());
            return;
        }

        // The request number is the millisecond field of the current time, so it always lies
        // between 0 and 999.
        int requestNo = Calendar.getInstance().get(Calendar.MILLISECOND);
        INetClient client = Dsl.getService(INetClient.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", ucoins);
        params.put("requestNo", String.valueOf(requestNo));
        INetRequest request = client.createRequestWithMTop("mtop.youku.live.cashier.balance.exchange", "1.0", params, true, true);
        if (request != null) {
            // The button stays disabled while the request is in flight so repeated taps cannot
            // send duplicate exchanges; onFinish re-enables it first, whatever the outcome.
            exchangeButton.setEnabled(false);
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    exchangeButton.setEnabled(true);
                    if (response == null) {
                        ToastUtil.showToast(getContext(), "兑换失败，请稍后重试");
                        return;
                    }

                    if (response.isSuccess()) {
                        IDeserialize deserialize = Dsl.getService(IDeserialize.class);
                        ExchangeCoinsResponse coinsResponse = deserialize.deserialize(response.getSource(), ExchangeCoinsResponse.class);
                        // If the response has no ret entries, nothing is shown and the dialog
                        // stays open.
                        if (coinsResponse != null && coinsResponse.ret != null && coinsResponse.ret.size() > 0) {
                            // The first ret entry has the form "CODE::message": a code of SUCCESS
                            // dismisses the dialog, and any other code shows the message part as a
                            // toast.
                            String[] retParts = coinsResponse.ret.get(0).split("::");
                            Log.d("ExchangeResult", "exchange result key : " + retParts[0] + ", result value : " + retParts[1]);

                            if ("SUCCESS".equals(retParts[0])) {
                                ToastUtil.showToast(getContext(), "兑换成功！");
                                dismiss();
                            } else {
                                ToastUtil.showToast(getContext(), retParts[1]);
                            }
                        }
                    } else {
                        ToastUtil.showToast(getContext(), "兑换失败，请稍后重试");
                    }
                }
            });
        }
    }


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String uCoins = s.toString();
                if (!TextUtils.isEmpty(uCoins)) {
                    // Skip the formatted text this watcher set itself
                    if (uCoins.equals(lastUCoinsText)) {
                        return;
                    }

                    // Typing turns "1,2345" into 12345, which is written back as "12,345". That
                    // write fires the watcher again, and the lastUCoinsText check stops the second
                    // pass. Input that is not numeric or does not fit in a long throws, is caught
                    // below, and leaves the preview unchanged.
                    long amount = Long.parseLong(uCoins.trim().replaceAll(",", ""));
                    String tcUCoins = formatUCoins(amount);
                    String tcStarCoins = formatStarCoins(amount);
                    String rule = buildRuleText(amount);

                    lastUCoinsText = tcUCoins;
                    ruleText.setText(rule);
                    uCoinsInput.setText(tcUCoins);
                    // setText moves the cursor back to the start, so it is placed at the end again
                    // to let typing continue.
                    uCoinsInput.setSelection(tcUCoins.length());
                    starCoinsText.setText(tcStarCoins);
                } else {
                    // Clearing the input resets the star-coin preview to 0, and the rule line then
                    // shows the current star balance with nothing added.
                    lastUCoinsText = "";
                    ruleText.setText(buildRuleText(0));
                    starCoinsText.setText("0");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };


    /**
     * The callback receives clicks from views other than the exchange button; if it is never set,
     * those clicks do nothing.
     */
    public void setExchangeCallback(ExchangeCallback callback) {
        this.exchangeCallback = callback;
    }

    public interface ExchangeCallback {
        void onDoExchange();
    }
}
