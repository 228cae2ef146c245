/*
 * Shows the user's coin balance, the selected gift count and a send button, and forwards taps to
 * an OnGiftStateListener. setSelNum drives the enabled state: -1 shows a placeholder and dims and
 * disables both the count area and the send button, while any other value shows that number and
 * enables them. On send, the count is read back from the displayed text, so mTvNum is the only
 * store of the selection.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.view.ViewHelper;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

public class GiftStateLayout extends RelativeLayout {

    @Bind(R.id.id_coin)
    TextView mTvCoin;

    @Bind(R.id.id_tv_selected_num)
    TextView mTvNum;

    @Bind(R.id.id_btn_send)
    SendButton mSendButton;

    @Bind(R.id.id_sel_num_layout)
    RelativeLayout numShowLayout;

    OnGiftStateListener listener;

    public GiftStateLayout(Context context) {
        this(context, null);
    }

    public GiftStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_coin_layout, this, true);
        // Binding has to follow the inflate so the views exist, and it has to come before
        // mSendButton and mTvNum are used below.
        ButterKnife.bind(this);
        mSendButton.setSendClickListener(sendListener);
        // The layout starts with nothing selected.
        setSelNum(-1);
    }

    public void refreshCoin() {
        // The balance comes from the app-wide user info and is formatted before it is put into the
        // send_gift_3 string.
        String coins = ShowNumberUtils.formatNumber(LibAppApplication.getInstance().getUserInfo().getCoins());
        mTvCoin.setText(getContext().getResources().getString(R.string.send_gift_3, coins));
    }


    @OnClick(R.id.id_sel_num_layout)
    public void showNumSel() {
        if (listener!= null) {
            listener.onShowNumSelect();
        }
    }

    @OnClick(R.id.id_charge)
    public void charge() {
        if (listener != null) {
            listener.onCharge();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * -1 is the sentinel for no selection; every other value, including 0, enables sending. For
     * example, setSelNum(5) shows "5" and restores full opacity.
     */
    public void setSelNum(long num) {
        if (num == -1) {
            mTvNum.setText("数量");
            mSendButton.setEnabled(false);
            // An alpha of 0.3 dims the disabled controls; the other branch sets them back to 1.
            ViewHelper.setAlpha(mSendButton, 0.3f);
            numShowLayout.setEnabled(false);
            ViewHelper.setAlpha(numShowLayout, 0.3f);
        }else {
            mTvNum.setText(String.valueOf(num));
            mSendButton.setEnabled(true);
            ViewHelper.setAlpha(mSendButton, 1);
            numShowLayout.setEnabled(true);
            ViewHelper.setAlpha(numShowLayout, 1);
        }
    }

    /**
     * Stops any countdown running on the send button and restores its label.
     */
    public void resetSendButton() {
        mSendButton.resetState();
    }

    /**
     * The count is parsed from mTvNum, so the text set last by setSelNum decides the number sent.
     */
    private SendButton.OnSendClickListener sendListener = new SendButton.OnSendClickListener() {
        @Override
        public void onSendClick() {
            if (listener != null) {
                listener.onNumberSelected(Long.valueOf(mTvNum.getText().toString()));//取数量
            }
        }
    };

    public void setOnGiftStateClickListener(OnGiftStateListener listener) {
        this.listener = listener;
    }

    public interface OnGiftStateListener {
        void onShowNumSelect();
        void onCharge();
        void onNumberSelected(long num);
    }
}
