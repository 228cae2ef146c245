package com.youku.live.dago.widgetlib.interactive.gift.lottery.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that plays the lottery results; it tells its listener when its animation starts and ends.
 */
public class MineLotteryView extends FrameLayout {

    public interface OnAnimationStateListener {
        void onStart();

        void onEnd();
    }

    public MineLotteryView(Context context) {
        super(context);
    }
}
