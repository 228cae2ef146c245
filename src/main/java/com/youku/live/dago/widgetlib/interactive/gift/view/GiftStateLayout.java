/*
 * Inflates the coin bar layout, finds its views and routes their clicks by mode. While mPropMode
 * is false, the count area and the send button go to the gift listener; while it is true, they go
 * to the prop listener. Gift and prop counts are kept apart in mSendNum and mPropNum, and mTvNum
 * shows the count of the current mode. mTvCoin shows the balance in gift mode and the expiry text
 * after updatePropTip. setSelNum and switchPropLayout(false) return to gift mode; updatePropTip
 * and switchPropLayout(true) enter prop mode.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;

/**
 * The bottom bar of the gift board: the coin balance, the recharge button, the chosen count and
 * the send button. It sends gifts, or, after a prop was chosen (updatePropTip), props.
 */
public class GiftStateLayout extends RelativeLayout {

    public interface OnGiftStateClickListener {
        void onSendGiftClick(long num);

        void onShowGiftNumConfig();

        void onRechargeClick(boolean isFirstRecharge);
    }

    public interface OnPropClickListener {
        void onSendPropClick(int num);

        void onPropMissionClick();

        void onShowNumKeyBoard();
    }

    private static final String DEFAULT_SEND_TEXT = "赠送";

    private RelativeLayout mSendGiftLayout;
    private TextView mTvCoin;
    private ImageView mIvCoin;
    private TextView mTvCoinDec;
    private TextView mTvNum;
    private RelativeLayout mNumShowLayout;
    private LinearLayout mSendBtnLayout;
    private TextView mChargeBtn;
    private TextView mSendBtn;

    /**
     * Holds the count for gifts. setSelNum sets it, and the send click and getTvNum read it.
     */
    private long mSendNum = 1L;
    /**
     * Holds the count for props. updatePropTip resets it to 1 and setSelPropNum sets it.
     */
    private long mPropNum = 1L;
    /**
     * Holds the balance as parsed; the text shown clamps negative values to 0.
     */
    private long mCoins = 0;
    /**
     * Holds the last value from setChargeBtnState, which recharge clicks pass back to the
     * listener.
     */
    private boolean mIsFirstRecharge;
    private boolean mPropMode;
    private boolean mPropIsGift = true;

    private OnGiftStateClickListener mListener;
    private OnPropClickListener mPropListener;

    public GiftStateLayout(Context context) {
        this(context, null);
    }

    public GiftStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached with this bar as its root, so the views found below are children
        // of this bar.
        LayoutInflater.from(context).inflate(R.layout.chat_gift_coin_layout, this, true);
        mSendGiftLayout = (RelativeLayout) findViewById(R.id.send_gift_layout);
        mTvCoin = (TextView) findViewById(R.id.id_coin);
        mIvCoin = (ImageView) findViewById(R.id.id_coin_icon);
        mTvCoinDec = (TextView) findViewById(R.id.id_coin_icon_txt);
        mTvNum = (TextView) findViewById(R.id.id_tv_selected_num);
        mNumShowLayout = (RelativeLayout) findViewById(R.id.id_sel_num_layout);
        mSendBtnLayout = (LinearLayout) findViewById(R.id.send_layout);
        mChargeBtn = (TextView) findViewById(R.id.id_charge);
        mSendBtn = (TextView) findViewById(R.id.id_gift_send_btn);

        mNumShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In prop mode the count area opens the number keyboard, and in gift mode it asks
                // for the count list.
                if (mPropMode) {
                    if (mPropListener != null) {
                        mPropListener.onShowNumKeyBoard();
                    }
                } else if (mListener != null) {
                    mListener.onShowGiftNumConfig();
                }
            }
        });
        mChargeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRechargeClick(mIsFirstRecharge);
                }
            }
        });
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPropMode) {
                    if (mPropListener != null) {
                        // The prop count is passed as an int, cast from the stored long.
                        mPropListener.onSendPropClick((int) mPropNum);
                    }
                } else if (mListener != null) {
                    mListener.onSendGiftClick(mSendNum);
                }
            }
        });
        // The question mark of a prop that is no gift opens its mission.
        mIvCoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPropMode && !mPropIsGift && mPropListener != null) {
                    mPropListener.onPropMissionClick();
                }
            }
        });
        mChargeBtn.setText("充值");
        mSendBtn.setText(DEFAULT_SEND_TEXT);
        // setSelNum(1) starts the bar in gift mode with count 1.
        setSelNum(1);
    }

    public void setOnGiftStateClickListener(OnGiftStateClickListener listener) {
        mListener = listener;
    }

    public void setOnPropClickListener(OnPropClickListener listener) {
        mPropListener = listener;
    }

    /** The count of one gift, at least 1. */
    public long getTvNum() {
        // Example: a count of 0 or -3 reads as 1, and 5 reads as 5.
        return mSendNum > 1 ? mSendNum : 1;
    }

    public long getCoins() {
        return mCoins;
    }

    public void updateCoins(String amount) {
        mCoins = ParseUtils.parse2Long(amount);
        // A negative balance shows as 0 while mCoins keeps the parsed value, so getCoins can
        // return less than what is shown.
        mTvCoin.setText(String.valueOf(Math.max(mCoins, 0)));
    }

    public void updateCoinTickets(String tickets) {
        mTvCoinDec.setText(TextUtils.isEmpty(tickets) ? "" : tickets);
    }

    public void setCoinIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DagoImageLoader.getInstance().showDefault(getContext(), url, mIvCoin);
    }

    /** The recharge button offers the first recharge while the user has never recharged. */
    public void setChargeBtnState(boolean isFirstRecharge) {
        mIsFirstRecharge = isFirstRecharge;
        mChargeBtn.setText(isFirstRecharge ? "首充" : "充值");
    }

    /** Back to sending gifts, with this count. */
    public void setSelNum(long num) {
        mPropMode = false;
        mSendNum = num;
        mTvNum.setText(String.valueOf(num));
    }

    public void setSelPropNum(long num) {
        mPropNum = num;
        mTvNum.setText(String.valueOf(num));
    }

    /** A prop was chosen: the send button sends it; its expiry shows where the balance was. */
    public void updatePropTip(boolean isGift, String expire, String btn) {
        mPropMode = true;
        mPropIsGift = isGift;
        // Each newly chosen prop starts from count 1, both stored and shown.
        mPropNum = 1;
        mTvNum.setText("1");
        // The expiry replaces the balance text, and switchPropLayout(false) puts the balance back.
        mTvCoin.setText(expire == null ? "" : expire);
        setSendText(btn);
    }

    /** The bar sends props (true) or gifts (false). */
    public void switchPropLayout(boolean isProp) {
        mPropMode = isProp;
        // Shows the count that belongs to the new mode, so switching back and forth keeps each
        // count.
        mTvNum.setText(String.valueOf(isProp ? mPropNum : mSendNum));
        if (!isProp) {
            // Returning to gifts puts the balance and the default send label back in place of the
            // prop's expiry and button text.
            mTvCoin.setText(String.valueOf(Math.max(mCoins, 0)));
            setSendText(null);
        }
    }

    public void setSendText(String text) {
        mSendBtn.setText(TextUtils.isEmpty(text) ? DEFAULT_SEND_TEXT : text);
    }

    /** true shows the count selector, false removes it. */
    public void switchSendButton(boolean isShowConfig) {
        mNumShowLayout.setVisibility(isShowConfig ? View.VISIBLE : View.GONE);
    }

    public void setSendBtnVisible(boolean visible) {
        mSendBtnLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Both the container and the button change, so the whole send area hides or shows
        // together.
        mSendBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Without margins when the board may take the full screen. */
    public void setChildLayoutParams(boolean canFullScreen) {
        // The cast requires the send layout's parent to be a FrameLayout. Margins are cleared only
        // for full screen, and false leaves the current margins as they are.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSendGiftLayout.getLayoutParams();
        if (canFullScreen) {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // Setting the params back makes the view lay out again with the changed margins.
        mSendGiftLayout.setLayoutParams(layoutParams);
    }
}
