package com.youku.laifeng.lib.gift.panel.view;

import android.content.Context;

import com.youku.live.laifengcontainer.R;

/**
 * The number keyboard of the knapsack: the gift keyboard popup, opened in the panel's full-screen
 * or half-screen style, handing on each count the user confirms.
 */
public class NumberKeyboardView extends GiftKeyBoardPopWindow {

    public interface OnNumberChangeListener {
        void onNumberChange(long num);
    }

    public NumberKeyboardView(Context context) {
        super(context);
    }

    /** A count of 0 from the keyboard means cancel and is not handed on. */
    public void setNumberChangeListener(final OnNumberChangeListener listener) {
        setClickSureListener(new ClickSureListener() {
            @Override
            public void sure(long nums) {
                if (listener != null && nums != 0) {
                    listener.onNumberChange(nums);
                }
            }
        });
    }

    /** Opens the keyboard in the style of the panel it belongs to. */
    public void setFullScreen(Boolean fullScreen) {
        setKeyBoardBackground(fullScreen != null && fullScreen);
        init();
        showOrClosePopupWindow();
    }

    public void setKeyBoardBackground(boolean fullScreen) {
        if (getContentView() != null) {
            getContentView().setBackgroundResource(fullScreen ? R.drawable.lf_bg_send_gift_bottom_full
                    : R.drawable.lf_bg_send_gift_bottom);
        }
    }
}
