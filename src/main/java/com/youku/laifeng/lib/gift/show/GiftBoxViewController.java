/*
 * Queues incoming gift messages and plays each as an animated gift box in one of two lanes, a
 * bottom and a top LinearLayout, with at most one box per lane. addNewGiftMessage parses a message
 * into a GiftMessageData, picks a lane by comparing accumulated show time, appends the entry to a
 * concurrent queue and posts a handler message. The handler pulls the next eligible entry whenever
 * a lane is empty. Each box runs a callback chain: slide-in, icon reveal, number pop and effect
 * burst, then a count-up, a follow-on combo hit taken from the queue under the same key, or a
 * fade-out that frees the lane and posts another handler message. The per-lane combo keys and
 * mPlayingCount are shared across these callbacks, and EventBus events toggle visibility and start
 * or stop intake.
 */
package com.youku.laifeng.lib.gift.show;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.lottery.LotteryGiftOtherPersonViewController;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftBoxViewController {

    private static final String TAG = GiftBoxViewController.class.getSimpleName();
    /**
     * Held weakly; showGiftBoxView returns without creating a box once the context has been
     * cleared.
     */
    private WeakReference<Context> mContextRef;
    private RelativeLayout mContainerLayout;
    private LinearLayout mTopShowLayout;
    private LinearLayout mBottomShowLayout;
    private LotteryGiftOtherPersonViewController mLotteryOtherPersonViewController = new LotteryGiftOtherPersonViewController();

    /**
     * Top margin applied to every box's layout params; 44 dp is converted to pixels once, when the
     * class loads.
     */
    private static final int ITEM_MARGIN = Utils.DpToPx(44);

    /**
     * Running totals of the show time assigned to each lane, used only to pick a lane in
     * addNewGiftMessage; the shown code only ever adds to them.
     */
    private long mBottomPathTime = 0;
    private long mTopPathTime = 0;

    /**
     * Key of the box currently on each lane. It is set when that box's slide-in starts and cleared
     * to null when the box disappears; getLockKey reads both values.
     */
    private String mComboTopKey;
    private String mComboBottomKey;

    /**
     * Pending entries in arrival order. remove() takes an entry out when it is dispatched, and
     * getStickComboMessageDataByKey takes one out when it is merged into a box already on screen.
     */
    private Queue<GiftMessageData> mMessageDataLinkedList = new ConcurrentLinkedQueue<GiftMessageData>();

    /**
     * What values for mWeakHandler: NEW_DATA is posted by addNewGiftMessage, and PLAY_OVER is
     * posted 300 ms after a box is removed.
     */
    private static final int MESSAGE_NEW_DATA = 0x100;
    private static final int MESSAGE_PLAY_OVER = 0x101;

    /**
     * Number of boxes whose slide-in has started and whose disappear animation has not yet
     * finished. It goes up in appearAnim's onAnimationStart and down in disappearAnim's end
     * callback; new dispatches are skipped at 2, one per lane.
     */
    private int mPlayingCount = 0;

    /**
     * While false, addNewGiftMessage drops every message. It starts true, so messages are accepted
     * before any start or stop event arrives.
     */
    private boolean mIsSopLiveing = true;

    /**
     * Passed unchanged to every GiftBoxView this controller creates.
     */
    private long mRoomType;

    public GiftBoxViewController(Context context, RelativeLayout containerLayout,
                                 LinearLayout bottomShowLayout, LinearLayout topShowLayout, long roomType) {
        super();
        mContextRef = new WeakReference<Context>(context);
        mContainerLayout = containerLayout;
        mTopShowLayout = topShowLayout;
        mBottomShowLayout = bottomShowLayout;
        mRoomType = roomType;
        // Registers for EventBus events at construction time; init checks isRegistered first, so
        // calling it again does not register twice.
        init();
    }

    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Must be called when the owner is torn down, because the default EventBus keeps a reference
     * to every registered subscriber until it is unregistered.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clear and resume events only toggle the container's visibility; queued entries and running
     * animations carry on underneath.
     */
    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent resumeScreenEvent) {
        mContainerLayout.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent clearScreenEvent) {
        mContainerLayout.setVisibility(View.INVISIBLE);
    }

    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent stopSopCastEvent) {
        doBroadcastStop();
    }

    public void doBroadcastStart() {
        mIsSopLiveing = true;
    }

    /**
     * Stops intake, removes any boxes at once and drops every pending entry, so nothing queued is
     * shown after a restart.
     */
    public void doBroadcastStop() {
        mIsSopLiveing = false;
        removeAllGiftBoxViews();
        clearGiftMessage();
    }

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent startSopCastEvent) {
        doBroadcastStart();
    }

    /**
     * Treats the message as neither multi nor live-house, so only gifts whose receiver equals
     * actorId get through.
     */
    public void addNewGiftMessage(GiftMessage giftMessage, String actorId) {
        addNewGiftMessage(giftMessage, actorId, false, false);
    }

    /**
     * Reads body.st from the broadcast JSON: 1 starts intake, and any other value stops it,
     * including a missing st, which optInt reads as 0. Malformed JSON only prints the stack trace
     * and leaves the state unchanged.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        MyLog.d(TAG, "Live House Broadcast");
        try {
            JSONObject jsonObject = new JSONObject(broadcastEvent.responseArgs);
            JSONObject body = jsonObject.optJSONObject("body");
            int st = body.optInt("st");
            if (st == 1) {
                doBroadcastStart();
            } else {
                doBroadcastStop();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one queue entry per message and triggers a dispatch. A NumberFormatException from a
     * non-numeric "q", "cn" or "cl" reaches the caller before the entry is added, so nothing is
     * queued in that case.
     */
    public void addNewGiftMessage(GiftMessage giftMessage, String actorId, boolean isMulti, boolean isLiveHouse) {

        if (!mIsSopLiveing) {
            return;
        }

        // The "g" value is looked up in the Gifts catalogue; a miss leaves the display name as
        // "UNKNOWN".
        String giftId = giftMessage.getBodyValueByKey("g");
        Gifts.BeanGift mBeanGift = Gifts.getInstance().getGiftById(giftId);

        String giftName = "UNKNOWN";
        if (mBeanGift != null) {
            giftName = mBeanGift.getName();
        }

        String fromUserID = giftMessage.getBodyValueByKey("i");
        String toUserID = giftMessage.getBodyValueByKey("ti");

        int type = GiftBoxView.TYPE_USER_TO_ACTOR;
        // Outside a live house, gifts to anyone other than actorId are dropped, and the type stays
        // user-to-actor. Inside one, every gift is kept and its type depends on who sent and who
        // received it.
        if (!isLiveHouse) {
            if (!toUserID.equals(actorId)) {
                return;
            }
        } else {
            if (toUserID.equals(actorId)) {
                // 用户送给播主
                type = GiftBoxView.TYPE_USER_TO_ACTOR;
            } else {
                // 如果是播主送的礼物
                if (fromUserID.equals(actorId)) {
                    type = GiftBoxView.TYPE_ACTOR_TO_USER;
                } else {
                    // 其他用户之间送的礼物
                    type = GiftBoxView.TYPE_USER_TO_USER;
                }
            }

        }

        // 送给谁
        String toName = giftMessage.getBodyValueByKey("tn");

        String number = giftMessage.getBodyValueByKey("q");

        String userName = giftMessage.getBodyValueByKey("n");
        String faceUrl = giftMessage.getBodyValueByKey("f");

        // Relative face paths are prefixed with a fixed image host; any value already starting
        // with "http", https included, is kept as is.
        if (!faceUrl.startsWith("http")) {
            faceUrl = "http://m1.images.example/" + faceUrl;
        }

        int marginTop = ITEM_MARGIN;
        int pathIndex = 0;
        long showTime;
        int intNumber = Integer.valueOf(number);
        showTime = getShowTime(intNumber);

        // Balances the lanes by total show time, with ties going to the bottom. Example: a first
        // message with q 5 puts 900 on the bottom; the next, with q 50, goes top (900 > 0), making
        // the top 400; a third also goes top, since 900 > 400. showGiftBoxView may still move an
        // entry to the other lane.
        if (mBottomPathTime <= mTopPathTime) {
            pathIndex = 0;
            mBottomPathTime += showTime;
        } else {
            pathIndex = 1;
            mTopPathTime += showTime;
        }

        /* 解析中奖信息 */
        String loseLotteryTimes = giftMessage.getBodyValueByKey("r");
        boolean isLottery = false;

        int times = 0;
        int gold = 0;
        // Lottery details are only read when "r" is positive and the sender is not the current
        // user. For each "rd" entry with a non-zero "r", the multiple is reward divided by the
        // gift price, using integer division. For example, a price of 10 and "r" 500 give 50. The
        // largest multiple and its "q" are kept. A gift missing from the catalogue is shown
        // without lottery details, and a catalogued gift must have a non-zero price.
        if (!"-1".equals(mBeanGift.getId()) && Integer.valueOf(loseLotteryTimes) > 0 && !fromUserID.equals(UserInfo.getInstance().getUserID())) {
            isLottery = true;
            JSONArray loseLotteryArray = giftMessage.getBodyArrayByKey("rd");
            for (int i = 0; i < loseLotteryArray.length(); i++) {
                JSONObject jsonObject = loseLotteryArray.optJSONObject(i);
                if (jsonObject.optInt("r") == 0) {
                    continue;
                }
                long reward = Long.valueOf(jsonObject.optString("r"));
                int temp = (int) (reward / mBeanGift.getPrice());
                if (temp > times) {
                    times = temp;
                    gold = Integer.valueOf(jsonObject.optString("q"));
                }
            }
        }


        String comboCount = giftMessage.getBodyValueByKey("cn");
        String comboLevel = giftMessage.getBodyValueByKey("cl");

        // The constructor derives the combo key from the gift id, sender id and combo level, and
        // sets isComboGift from the gift number.
        GiftMessageData giftMessageData = new GiftMessageData(giftId, giftName, toName, number, userName, faceUrl,
                fromUserID, pathIndex, marginTop, showTime, type,
                Integer.valueOf(comboCount), Integer.valueOf(comboLevel), isLiveHouse, isMulti, isLottery, times, gold);
        mMessageDataLinkedList.add(giftMessageData);

        MyLog.d(TAG, "mPlayingCount" + mPlayingCount);
        // A dispatch is posted only while fewer than two boxes are playing; otherwise the entry
        // waits for a PLAY_OVER message. Because the count rises only when a slide-in starts,
        // several quick adds can each post NEW_DATA, and the empty-lane checks in
        // getDataAndshowGiftBoxView and showGiftBoxView keep each lane to one box.
        if (mPlayingCount < 2) {
            MyLog.d(TAG, "add playing task");
            mWeakHandler.sendEmptyMessage(MESSAGE_NEW_DATA);
        }

        String giftIdNew = giftMessage.getBodyValueByKey("g");
        int giftCount = ValueUtils.safeValueOf(giftMessage.getBodyValueByKey("q"), 0);
        int type1 = -1;
        try {
            Gifts.BeanGift gift = Gifts.getInstance().getGiftById(giftIdNew);
            type1 = gift.getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int id = -1;
        try {
            id = Integer.valueOf(giftIdNew);
        } catch (Exception e) {

        }
    }

    /**
     * Duration bands: 10–99 gives 400 ms, 100–999 gives 600 ms, and anything else gives 900 ms,
     * including 1–9, 1000 and above, and zero or negative counts. The same value weights the lanes
     * and times the count-up in doWhenAnimEnd.
     */
    private long getShowTime(int intNumber) {
        long showTime;
        if (intNumber >= 10 && intNumber < 100) {
            showTime = 400;
        } else if (intNumber >= 100 && intNumber < 1000) {
            showTime = 600;
        } else {
            showTime = 900;
        }
        return showTime;
    }

    /**
     * comboCount plays no part: an entry counts as a combo hit only when its gift number is
     * exactly 1.
     */
    private boolean isComboGift(int comboCount, int giftNumber) {
        return isShowComboAnimation(giftNumber);
    }

    private boolean isShowComboAnimation(int giftNumber) {
        return giftNumber == 1;
    }

    /**
     * True while at least one entry is pending.
     */
    public boolean hasGiftMessageData() {
        return mMessageDataLinkedList != null && mMessageDataLinkedList.size() > 0;
    }

    private GiftMessageData getFirstGiftMessageData() {
        return mMessageDataLinkedList.peek();
    }

    /**
     * With a lock key, returns the first entry that either carries more than one gift or has a
     * different key. Single gifts belonging to the combo on the busy lane are left for that box to
     * absorb in doWhenAnimEnd. Example: lock "7-u1-2" and queue [7-u1-2 ×1, 9-u3-0 ×1] returns the
     * second entry. The result is null when every entry is a single with the lock key. Without a
     * lock key it returns the head, or null when the queue is empty.
     */
    private GiftMessageData getFirstGiftMessageData(String lockKey) {
        GiftMessageData giftMessageData = null;
        if (lockKey != null) {

            Iterator<GiftMessageData> iterator = mMessageDataLinkedList.iterator();
            while (iterator != null && iterator.hasNext()) {
                GiftMessageData data = iterator.next();
                if (Integer.valueOf(data.number) > 1) {
                    return data;
                }
                if (!lockKey.equals(data.key)) {
                    return data;
                }
            }
        } else {
            giftMessageData = getFirstGiftMessageData();
        }

        return giftMessageData;
    }


    public void removeAllGiftBoxViews() {

        if (mTopShowLayout != null) {
            if (mTopShowLayout.getChildCount() > 0) {
                mTopShowLayout.removeAllViews();
            }
        }

        if (mBottomShowLayout != null) {
            if (mBottomShowLayout.getChildCount() > 0) {
                mBottomShowLayout.removeAllViews();
            }
        }
    }

    public void clearGiftMessage() {
        mMessageDataLinkedList.clear();
    }

    /**
     * Runs only when something is queued and at least one lane is empty. The chosen entry leaves
     * the queue before its box is built.
     */
    private void getDataAndshowGiftBoxView() {
        if (hasGiftMessageData() && (mBottomShowLayout.getChildCount() == 0 || mTopShowLayout.getChildCount() == 0)) {

            String mLockKey = getLockKey();
            GiftMessageData giftMessageData = getFirstGiftMessageData(mLockKey);
            if (giftMessageData != null) {
                MyLog.d(TAG, "touch getDataAndshowGiftBoxView mLockKey =" + mLockKey);
                remove(giftMessageData);
                showGiftBoxView(giftMessageData);
            }
        }
    }

    /**
     * A lock applies only when exactly one lane has a combo key. When neither or both have one,
     * the result is null and the queue head is taken.
     */
    private String getLockKey() {
        String mLockKey = null;
        MyLog.d(TAG, "mComboTopKey = " + mComboTopKey + ",mComboBottomKey = " + mComboBottomKey);
        if ((mComboTopKey == null && mComboBottomKey == null) || (mComboTopKey != null && mComboBottomKey != null)) {
            mLockKey = null;
        } else if (mComboBottomKey == null) {
            mLockKey = mComboTopKey;
        } else if (mComboTopKey == null) {
            mLockKey = mComboBottomKey;
        }
        return mLockKey;
    }

    private void remove(GiftMessageData giftMessageData) {
        mMessageDataLinkedList.remove(giftMessageData);
    }

    /**
     * Turns off child clipping on v, if v is a ViewGroup, and on each ancestor, so the scaled
     * number and effect image are not clipped at the lane's bounds. The walk stops at a view
     * without a parent or at a parent that is not a View.
     */
    public void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }
        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    /**
     * Builds a box 125 dp high and places it in the entry's lane after a possible lane swap; it
     * returns without animating when the target lane is still occupied.
     */
    private void showGiftBoxView(final GiftMessageData giftMessageData) {
        MyLog.d("zc", "touch showGiftBoxView");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(125));
        lp.topMargin = giftMessageData.marginTop;
        if (mContextRef.get() == null) {
            return;
        }
        final GiftBoxView giftBoxView = new GiftBoxView(mContextRef.get(), giftMessageData.id, giftMessageData.toName, giftMessageData.userName, giftMessageData.giftName, giftMessageData.faceUrl, giftMessageData.userId, giftMessageData.number,
                giftMessageData.type, mRoomType, giftMessageData.isLiveHouse, giftMessageData.isMulti, null);

        String key = giftMessageData.key;

        // If the assigned lane is busy and the other is empty, the entry switches lanes. Example:
        // pathIndex 0 with a bottom child and no top child becomes 1; the new value is what every
        // later callback for this box uses.
        if (giftMessageData.pathIndex == INDEX_BOTTOM) {
            int bottomNum = mBottomShowLayout.getChildCount();
            int topNum = mTopShowLayout.getChildCount();
            if (bottomNum > 0 && topNum == 0) {
                giftMessageData.pathIndex = 1;
            }
        } else {
            int bottomNum = mBottomShowLayout.getChildCount();
            int topNum = mTopShowLayout.getChildCount();
            if (topNum > 0 && bottomNum == 0) {
                giftMessageData.pathIndex = 0;
            }
        }

        if (giftMessageData.pathIndex == INDEX_BOTTOM) {
            if (mBottomShowLayout.getChildCount() > 0) {
                return;
            }
            mBottomShowLayout.addView(giftBoxView, lp);
            // Clipping is relaxed only up the bottom lane's ancestor chain.
            disableClipOnParents(mBottomShowLayout);
        } else if (giftMessageData.pathIndex == INDEX_TOP) {
            if (mTopShowLayout.getChildCount() > 0) {
                return;
            }
            mTopShowLayout.addView(giftBoxView, lp);
        }
        MyLog.d("zc", "touch showGiftBoxView@  222");
        appearAnim(giftBoxView, giftMessageData);

    }

    private static final int INDEX_BOTTOM = 0;
    private static final int INDEX_TOP = 1;
    private static final long APPEAR_TIME = 500;
    private static final long DISAPPEAR_TIME = 500;

    /**
     * Fades the box in with an ObjectAnimator while a view TranslateAnimation slides it in from
     * one box width to the left; both last 500 ms.
     */
    private void appearAnim(final GiftBoxView view, final GiftMessageData giftMessageData) {
        MyLog.d("zc", "touch appearAnim");
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnim.setDuration(APPEAR_TIME);
        alphaAnim.start();

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f
        );
        translateAnimation.setDuration(APPEAR_TIME);
        view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MyLog.d("zc", "touch appearAnim onAnimationStart");
                // Counting starts here, not when the view is added. The key recorded for the lane
                // lets getLockKey hold back same-key singles for this box.
                mPlayingCount++;

                if (giftMessageData.pathIndex == INDEX_BOTTOM) {
                    mComboBottomKey = giftMessageData.key;
                    MyLog.d(TAG, "BottomKey = " + giftMessageData.key);
                    MyLog.d("forzajuve", "Bottom appear");
                } else {
                    mComboTopKey = giftMessageData.key;
                    MyLog.d(TAG, "TopKey = " + giftMessageData.key);
                    MyLog.d("forzajuve", "top appear");
                }
                // The icon is hidden before its image loads, so the 200 ms fade in onAnimationEnd
                // is what reveals it.
                view.getImageViewGiftIcon().setAlpha(0f);
                ImageLoader.getInstance().displayImage(view.getGiftIconFilePath(), view.getImageViewGiftIcon());

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The icon slides 80 px left while fading in over 200 ms; the number pop begins
                // only after that, while the lottery view is added straight away.
                ObjectAnimator transAnim = ObjectAnimator.ofFloat(view.getImageViewGiftIcon(), "translationX", 0, -80);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view.getImageViewGiftIcon(), "alpha", 0, 1);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(transAnim, animator1);
                set.setDuration(200);

                set.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // number was already parsed at enqueue time, so this parse cannot fail
                        // here.
                        showComboAnimation(view, giftMessageData.key, giftMessageData.pathIndex, giftMessageData.comboCount, Integer.valueOf(giftMessageData.number));
                    }

                });
                set.start();

                MyLog.i(TAG, "lottery isLottery = " + giftMessageData.isLottery);
                if (giftMessageData.isLottery) {
                    MyLog.i(TAG, "lottery times = " + giftMessageData.lotteryTimes + "     count = " + giftMessageData.lotteryCount);
                    mLotteryOtherPersonViewController.addSmallLotteryView(mContextRef.get(), view, giftMessageData.lotteryTimes, giftMessageData.lotteryCount);
                }
            }
        });

    }

    /**
     * Counts the displayed number up from 1 to number over showTime with an accelerating curve,
     * with the effect image hidden. A 0.9→1 alpha tween lasting getAppearTime(number) then serves
     * as a hold before the box disappears. Example: number 50 counts up for 400 ms and then holds
     * for 550 ms.
     */
    private void showNumberAnim(final GiftBoxView view, final int number, final long showTime, final int pathIndex) {
        view.getGiftEffectImageView().setVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofInt(1, number).setDuration(showTime);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setEvaluator(new NumberTypeEvaluator());
        animator.setTarget(view);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                final ObjectAnimator animator2 = ObjectAnimator.ofFloat(view.getGiftNumberTextView(), "alpha", new float[]{0.9F, 1.0F}).setDuration(getAppearTime(number));
                animator2.start();
                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        disappearAnim(view, pathIndex);
                    }
                });
            }

        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                view.setGiftNumber(value);
            }

        });

        animator.start();

    }

    /**
     * Hold bands: 10–99 gives 550 ms, 100–999 gives 600 ms, and anything else gives 800 ms.
     */
    private long getAppearTime(final int number) {
        long showTime;
        if (number >= 10 && number < 100) {
            showTime = 550;
        } else if (number >= 100 && number < 1000) {
            showTime = 600;
        } else {
            showTime = 800;
        }
        return showTime;
    }

    /**
     * Shows 1 for multi-gift entries, which count up later, or comboCount for single hits. The
     * number then pops through three 120 ms scale stages: 4→0.5, 0.5→1.5 and 1.5→1. The effect
     * burst starts when the first stage ends and runs alongside the other two.
     */
    private void showComboAnimation(final GiftBoxView giftBoxView, final String key, final int pathIndex, final int comboCount, final int number) {
        final TextView giftNumberTextView = giftBoxView.getGiftNumberTextView();

        if (number > 1) {
            giftBoxView.setGiftNumber(1);
        } else {
            giftBoxView.setGiftNumber(comboCount);
        }

        MyLog.d(TAG, "showComboAnimation comboCount = " + comboCount);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftNumberTextView, "scaleX", new float[]{4.f, 0.5f});
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftNumberTextView, "scaleY", new float[]{4.f, 0.5f});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator2, animator3);
        set.setDuration(120);
        set.start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                showEffectImageViewAnim(giftBoxView, key, pathIndex, number);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftNumberTextView, "scaleX", new float[]{0.5f, 1.5f});
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftNumberTextView, "scaleY", new float[]{0.5f, 1.5f});

                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator2, animator3);
                set.setDuration(120);
                set.start();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftNumberTextView, "scaleX", new float[]{1.5f, 1f});
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftNumberTextView, "scaleY", new float[]{1.5f, 1f});

                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator2, animator3);
                        set.setDuration(120);
                        set.start();
                    }
                });
            }
        });

    }

    /**
     * The effect image fades out while growing to 5× over 300 ms. A 0.9→1 alpha tween on the
     * number then acts as a wait before doWhenAnimEnd: 1 ms for a multi-gift entry and 500 ms for
     * a single hit, a window in which a follow-on combo entry can be queued.
     */
    private void showEffectImageViewAnim(final GiftBoxView giftBoxView, final String key, final int pathIndex, final int number) {
        final ImageView giftEffectImageView = giftBoxView.getGiftEffectImageView();
        final TextView giftNumberTextView = giftBoxView.getGiftNumberTextView();

        giftEffectImageView.setVisibility(View.VISIBLE);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(giftEffectImageView, "alpha", new float[]{1.0f, 0f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftEffectImageView, "scaleX", new float[]{1.f, 5f});
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftEffectImageView, "scaleY", new float[]{1.f, 5f});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(300);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                long showTime = number > 1 ? 1 : 500;
                final ObjectAnimator animator = ObjectAnimator.ofFloat(giftNumberTextView, "alpha", new float[]{0.9F, 1.0F}).setDuration(showTime);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        doWhenAnimEnd(number, giftBoxView, pathIndex, key);
                    }
                });

                animator.start();
            }
        });
    }

    /**
     * A multi-gift box counts up and then disappears. A single-hit box looks for a queued hit with
     * its key: with none it disappears; otherwise it shows that entry's lottery view and replays
     * the pop with the new comboCount on the same box and lane. The chain repeats for as long as
     * same-key hits keep arriving, and number stays 1 throughout.
     */
    private void doWhenAnimEnd(final int number, final GiftBoxView giftBoxView, final int pathIndex, final String key) {
        if (number > 1) {
            long showTime = getShowTime(number);

            showNumberAnim(giftBoxView, number, showTime, pathIndex);
        } else {

            GiftMessageData giftMessageData = getStickComboMessageDataByKey(key);

            if (giftMessageData == null) {
                disappearAnim(giftBoxView, pathIndex);
            } else {
                MyLog.i(TAG, "lottery isLottery in combo click = " + giftMessageData.isLottery);
                if (giftMessageData.isLottery) {
                    MyLog.i(TAG, "lottery times in combo click = " + giftMessageData.lotteryTimes + "     count = " + giftMessageData.lotteryCount);
                    mLotteryOtherPersonViewController.addSmallLotteryView(mContextRef.get(), giftBoxView, giftMessageData.lotteryTimes, giftMessageData.lotteryCount);
                }
                MyLog.d(TAG, "showStickComboAnim update key = " + key + ",pathIndex = " + pathIndex);
                showComboAnimation(giftBoxView, key, pathIndex, giftMessageData.comboCount, number);
            }
        }
    }

    /**
     * Takes the first queued entry with this key that is a combo hit (number 1) and removes it, so
     * the dispatcher will not also show it in a box of its own. Returns null when there is none.
     */
    private GiftMessageData getStickComboMessageDataByKey(String key) {

        GiftMessageData giftMessageData = null;

        Iterator<GiftMessageData> iterator = mMessageDataLinkedList.iterator();
        while (iterator != null && iterator.hasNext()) {
            GiftMessageData data = iterator.next();
            if (key.equals(data.key)) {
                if (data.isComboGift) {
                    giftMessageData = data;
                    break;
                }
            }
        }

        if (giftMessageData != null) {
            mMessageDataLinkedList.remove(giftMessageData);
        }
        return giftMessageData;
    }

    /**
     * Raises the box 40 dp while fading it out over 500 ms. At the end it removes the box from its
     * lane, lowers the playing count and clears the lane's combo key, so getLockKey stops holding
     * entries back. PLAY_OVER is posted 300 ms later to fetch the next entry.
     */
    private void disappearAnim(final View view, final int pathIndex) {
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{0f, -Utils.DpToPx(40)}).setDuration(DISAPPEAR_TIME);
        ObjectAnimator aAnim = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{1f, 0f}).setDuration(DISAPPEAR_TIME);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(yAnim, aAnim);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (pathIndex == INDEX_BOTTOM) {
                    mBottomShowLayout.removeView(view);
                    MyLog.d("forzajuve", "disappearAnim BOTTOM");
                } else if (pathIndex == INDEX_TOP) {
                    mTopShowLayout.removeView(view);
                    MyLog.d("forzajuve", "disappearAnim top");
                }
                mPlayingCount--;
                if (pathIndex == INDEX_BOTTOM) {
                    mComboBottomKey = null;
                } else {
                    mComboTopKey = null;
                }
                mWeakHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_OVER, 300);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * NEW_DATA always attempts a dispatch; PLAY_OVER attempts one only while fewer than two boxes
     * are playing.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case MESSAGE_NEW_DATA:
                    getDataAndshowGiftBoxView();
                    break;
                case MESSAGE_PLAY_OVER:
                    if (mPlayingCount < 2) {
                        getDataAndshowGiftBoxView();
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * One queued gift message. number stays a string and is parsed where it is needed. key groups
     * the hits that can chain in one box: same gift id, sender and combo level, e.g. id "7", user
     * "u1", level 2 gives "7-u1-2". pathIndex is mutable because showGiftBoxView may swap lanes.
     */
    private class GiftMessageData {
        public String id;
        public String giftName;
        public String toName;
        public String number;
        public String userName;
        public String userId;
        public String faceUrl;
        public int pathIndex;
        public int marginTop;
        public long showTime;
        public int type;
        public int comboCount;
        public int comboLevel;
        public String key;

        public boolean isComboGift;
        public boolean isLiveHouse;
        public boolean isMulti;

        public boolean isLottery = false;
        public int lotteryTimes = 0;
        public int lotteryCount = 0;

        public GiftMessageData(String Id, String GiftName, String ToName, String Number, String UserName, String FaceUrl, String userID, int PathIndex, int MarginTop,
                               long ShowTime, int type, int ComboCount, int ComboLevel, boolean isLiveHouse, boolean isMulti,
                               boolean isLottery, int lotteryTimes, int lotteryCount) {
            super();
            this.id = Id;
            this.giftName = GiftName;
            this.toName = ToName;
            this.number = Number;
            this.userName = UserName;
            this.userId = userID;
            this.faceUrl = FaceUrl;
            this.pathIndex = PathIndex;
            this.marginTop = MarginTop;
            this.showTime = ShowTime;
            this.type = type;
            this.comboCount = ComboCount;
            this.comboLevel = ComboLevel;
            this.key = this.id + "-" + this.userId + "-" + this.comboLevel;

            this.isComboGift = isComboGift(ComboCount, Integer.valueOf(Number));
            this.isLiveHouse = isLiveHouse;
            this.isMulti = isMulti;
            this.isLottery = isLottery;
            this.lotteryTimes = lotteryTimes;
            this.lotteryCount = lotteryCount;
        }

        /**
         * Leaves the lottery fields at their defaults: isLottery false and both counts 0.
         */
        public GiftMessageData(String Id, String GiftName, String ToName, String Number, String UserName, String FaceUrl, String userID, int PathIndex, int MarginTop,
                               long ShowTime, int type, int ComboCount, int ComboLevel, boolean isLiveHouse, boolean isMulti) {
            super();
            this.id = Id;
            this.giftName = GiftName;
            this.toName = ToName;
            this.number = Number;
            this.userName = UserName;
            this.userId = userID;
            this.faceUrl = FaceUrl;
            this.pathIndex = PathIndex;
            this.marginTop = MarginTop;
            this.showTime = ShowTime;
            this.type = type;
            this.comboCount = ComboCount;
            this.comboLevel = ComboLevel;
            this.key = this.id + "-" + this.userId + "-" + this.comboLevel;

            this.isComboGift = isComboGift(ComboCount, Integer.valueOf(Number));
            this.isLiveHouse = isLiveHouse;
            this.isMulti = isMulti;
        }
    }
}
