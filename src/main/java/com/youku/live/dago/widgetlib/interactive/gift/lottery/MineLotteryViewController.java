package com.youku.live.dago.widgetlib.interactive.gift.lottery;

import android.content.Context;
import android.view.ViewGroup;

import com.youku.live.dago.widgetlib.interactive.gift.lottery.view.MineLotteryView;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * isRunning follows the view's animation callbacks: true from onStart until onEnd.
 */
public class MineLotteryViewController implements MineLotteryView.OnAnimationStateListener {


    private ViewGroup mContainer;
    private Context mContext;
    private MineLotteryView mineLotteryView;
    private boolean isRunning = false;
    /**
     * Each entry is a whole batch of results, not a single item.
     */
    private Queue<List<MineLotteryData>> mQueue = new LinkedList<>();

    public MineLotteryViewController(Context context, ViewGroup container) {
        mContainer = container;
        mContext = context;
    }

    @Override
    public void onStart() {
        isRunning = true;
    }

    @Override
    public void onEnd() {
        isRunning = false;
    }
}
