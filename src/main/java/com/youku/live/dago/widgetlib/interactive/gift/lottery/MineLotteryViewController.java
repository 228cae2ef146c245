/*
 * Turns two kinds of gift messages into batches of lottery results, queues them, and makes sure a
 * MineLotteryView sits in the container once results are waiting. A lucky-gift message in this
 * room gives a batch of click-style results. A big-gift push gives a batch holding one push-style
 * result. The view is built on the first non-empty batch and reused until release removes it and
 * drops the queued batches. isRunning follows the view's animation start and end callbacks.
 */
package com.youku.live.dago.widgetlib.interactive.gift.lottery;

import android.content.Context;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.support.model.chatdata.BigGiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.live.dago.widgetlib.interactive.gift.lottery.view.MineLotteryView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MineLotteryViewController implements MineLotteryView.OnAnimationStateListener {


    private ViewGroup mContainer;
    private Context mContext;
    private MineLotteryView mineLotteryView;
    /**
     * Set true by onStart and false by onEnd or release.
     */
    private boolean isRunning = false;
    /**
     * Each element holds one message's results, kept in arrival order.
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

    /**
     * A lucky-gift win in this room: one result per "rd" entry with a non-zero reward, its
     * multiple ("m") and quantity ("q").
     */
    public void addGiftMessage(GiftMessage giftMessage) {
        JSONArray details = giftMessage.getBodyArrayByKey(GiftMessage.BODY_REWARD_DETAILS);
        // A message without a reward-details array adds nothing.
        if (details == null) {
            return;
        }
        List<MineLotteryData> batch = new ArrayList<>();
        for (int i = 0; i < details.length(); i++) {
            JSONObject item = details.optJSONObject(i);
            // Non-object entries are skipped, and so are entries whose reward is zero or missing,
            // since optInt gives 0. For example, [{r:0},{r:5,m:10,q:2}] yields one result with
            // times 10 and count 2.
            if (item == null || item.optInt(GiftMessage.BODY_REWARD_DETAILS_R) == 0) {
                continue;
            }
            batch.add(new MineLotteryData(item.optInt(GiftMessage.BODY_REWARD_DETAILS_M), item.optInt(GiftMessage.BODY_REWARD_DETAILS_Q)));
        }
        addBatch(batch);
    }

    /**
     * A win pushed from another room: the winner, the anchor and that room.
     */
    public void addBigGiftMessage(BigGiftMessage giftMessage) {
        int times;
        try {
            // A missing or non-numeric gift count falls back to zero instead of dropping the
            // message.
            times = Integer.parseInt(giftMessage.getBodyValueByKey(BigGiftMessage.BODY_GIFT_NUM));
        } catch (NumberFormatException e) {
            times = 0;
        }
        List<MineLotteryData> batch = new ArrayList<>();
        batch.add(new MineLotteryData(times, giftMessage.getBodyValueByKey(BigGiftMessage.BODY_NAME),
                giftMessage.getBodyValueByKey(BigGiftMessage.BODY_TO_NAME), giftMessage.getBodyValueByKey(BigGiftMessage.BODY_ROOM_ID)));
        addBatch(batch);
    }

    private void addBatch(List<MineLotteryData> batch) {
        // An empty batch is not queued and does not create the view, as when every detail had zero
        // reward.
        if (batch.isEmpty()) {
            return;
        }
        mQueue.offer(batch);
        // The view is built once, and only when a container was supplied; later batches reuse it.
        if (mineLotteryView == null && mContainer != null) {
            mineLotteryView = new MineLotteryView(mContext);
            mContainer.addView(mineLotteryView);
        }
    }

    /**
     * Drops the waiting results and takes the view out of its container.
     */
    public void release() {
        mQueue.clear();
        if (mineLotteryView != null && mContainer != null) {
            mContainer.removeView(mineLotteryView);
        }
        // Clearing the reference lets the next batch build and attach a fresh view.
        mineLotteryView = null;
        isRunning = false;
    }
}
