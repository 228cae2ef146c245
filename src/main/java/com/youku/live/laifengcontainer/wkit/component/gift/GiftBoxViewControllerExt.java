/*
 * Turns gift messages arriving on the event bus into animated gift banners shown in two stacked
 * lanes, the bottom and top layouts, with at most one banner per lane at a time. addNewGiftMessage
 * parses each message body into a GiftMessageData, picks a lane by balancing each lane's running
 * display time, and appends it to a shared concurrent queue. It then asks the handler to run
 * getDataAndshowGiftBoxView, which takes an entry and starts its banner. Each banner runs a chain
 * of callbacks: it slides and fades in, its icon fades in, its count pops with a burst effect,
 * then it either counts up, re-pops for a queued combo with the same key, or slides away. Leaving
 * a lane clears that lane's key, lowers the playing count and posts PLAY_OVER to pull the next
 * entry; the live flag and clear-screen flag decide whether new messages are accepted at all.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.SafeParser;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.lottery.LotteryGiftOtherPersonViewController;
import com.youku.laifeng.lib.gift.show.NumberTypeEvaluator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers named onEventMainThread run on the main thread under EventBus 2 conventions, while
 * plain onEvent handlers run on the posting thread. Both paths reach the views only through
 * mWeakHandler messages or animation callbacks.
 */
public class GiftBoxViewControllerExt {

    private static final String TAG = "GiftBoxViewControllerExt";
    //top的位置
    private static final int INDEX_TOP = 1;
    //bottom的位置
    private static final int INDEX_BOTTOM = 0;
    //弹框出现的时间
    private static final long APPEAR_TIME = 500;
    //弹框消失的时间
    private static final long DISAPPEAR_TIME = 500;
    /**
     * Key of the banner now in the top lane. It is set when that banner's slide-in starts and
     * reset to null when its exit animation ends, so null means the lane is idle. getLockKey reads
     * it together with mComboBottomKey.
     */
    private String mComboTopKey;
    /**
     * Bottom-lane counterpart of mComboTopKey, with the same set and clear points.
     */
    private String mComboBottomKey;
    //数目边距
    private static final int ITEM_MARGIN = Utils.DpToPx(44);
    //他人抽奖的展示
    private LotteryGiftOtherPersonViewController mLotteryOtherPersonViewController = new LotteryGiftOtherPersonViewController();
    //下方路径累计展示时间
    private long mBottomPathTime = 0;
    //上方路径累计展示时间
    private long mTopPathTime = 0;
    //消息队列
    private Queue<GiftMessageData> mMessageDataLinkedList = new ConcurrentLinkedQueue<GiftMessageData>();
    /**
     * Filled lazily by getUserInfo from the UserInfo singleton and reused afterwards. It becomes
     * the sender info of gifts the current user sends.
     */
    private BeanUserInfo mUserInfo;
    //礼物的父布局
    private RelativeLayout mContainerLayout;
    //最上层的礼物容器
    private LinearLayout mTopShowLayout;
    //最下层的礼物容器
    private LinearLayout mBottomShowLayout;
    //播放的条数
    private int mPlayingCount = 0;
    /**
     * Held weakly so this controller does not keep the screen's Context alive. showGiftBoxView
     * skips creating a banner once the referent is gone.
     */
    private WeakReference<Context> mContextRef;
    //是否直播中
    private boolean mIsSopLiveing = true;
    /**
     * Set by bind. addNewGiftMessage compares it with the sender and receiver ids to choose the
     * banner type.
     */
    private String mAnchorId;
    /**
     * When true, addNewGiftMessage drops incoming gifts entirely. ClearScreenEvent, by contrast,
     * only hides the container and still lets messages queue.
     */
    private boolean mIsClearScreen = false;
    /**
     * Forwarded unchanged to each GiftBoxView built in showGiftBoxView.
     */
    private long mRoomType;

    /**
     * 构造获取容器
     * @param context
     * @param containerLayout
     * @param mBottomShowLayout
     * @param mTopShowLayout
     * @param roomType
     */
    public GiftBoxViewControllerExt(Context context, RelativeLayout containerLayout,
                                    LinearLayout mBottomShowLayout, LinearLayout mTopShowLayout, long roomType) {
        // Only the Context is wrapped weakly; the three layouts are held strongly for the
        // controller's lifetime.
        mContextRef = new WeakReference<Context>(context);
        this.mContainerLayout = containerLayout;
        this.mTopShowLayout = mTopShowLayout;
        this.mBottomShowLayout = mBottomShowLayout;
        mRoomType = roomType;

        // Registering here means events start flowing as soon as construction finishes, so release
        // must be called to stop them.
        init();
    }

    /**
     * Gifts sent by the current user skip the server fan-out path and are wrapped straight into a
     * GiftMessage with the cached user info as sender.
     */
    public void onEvent(ImDownEvents.SendGiftEvent event) {
        //用户自己送的礼物
        addNewGiftMessage(new GiftMessage(getUserInfo(), event.args, "" + mAnchorId), "" + mAnchorId);
    }

    /**
     * Splits one multi-target send into one banner per receiver. Each target gets its own copy of
     * the response JSON, with the target's fields merged into the body and an equal share of the
     * quantity.
     */
    public void onEvent(ImDownEvents.MultiSendGift event) {
        LogUtil.d("gift-dev", "ImDownEvents.MultiSendGift");
        if (event == null || TextUtils.isEmpty(event.responseArgs)) {
            return;
        }
        try {
            JSONObject originArgsObj = new JSONObject(event.responseArgs);
            JSONObject originBodyObj = originArgsObj.optJSONObject("body");
            if (originBodyObj != null) {
                JSONArray targetArray = originBodyObj.optJSONArray("targetInfos");
                if (targetArray != null) {

                    //将总数按接收主播平分，同时将主播详情放入GiftMessage
                    int giftQuantity = originBodyObj.optInt("q");
                    // Falls back to the full quantity when targetInfos is empty. In that case the
                    // loop below runs zero times and nothing is queued.
                    int averageQuantity = giftQuantity;
                    if (targetArray.length() > 0) {
                        // Integer division drops any remainder. For example, q=10 over 3 targets
                        // gives 3 per banner, so 9 are shown in total.
                        averageQuantity = giftQuantity / targetArray.length();
                    }
                    for (int i = 0; i < targetArray.length(); i++) {
                        JSONObject targetObj = targetArray.getJSONObject(i);
                        //先复制一份
                        JSONObject modifyObj = new JSONObject(event.responseArgs);
                        JSONObject modifyBodyObj = modifyObj.optJSONObject("body");
                        if (targetObj != null) {
                            Iterator<String> iterator = targetObj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Every target value is written as a string and overwrites any
                                // body key of the same name. This is how per-target fields such as
                                // the receiver replace the shared ones.
                                modifyBodyObj.put(key, targetObj.optString(key));
                            }
                            // Written after the merge, so a q field carried in the target object
                            // is replaced by the averaged share.
                            modifyBodyObj.put("q", averageQuantity);
                            modifyObj.put("body", modifyBodyObj);

                            LogUtil.d(TAG, modifyObj.toString());

                            final GiftMessage giftMsg =
                                    new GiftMessage(getUserInfo(), modifyObj, "" + mAnchorId);
                            //延迟发送
                            final int index = i;
                            // Posts are staggered by 100 ms per target (0, 100, 200 ms and so on),
                            // so the queue receives the banners in target order rather than all in
                            // one instant.
                            mWeakHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addNewGiftMessage(giftMsg, "" + mAnchorId);
                                }
                            }, index * 100);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before messages arrive. The anchor id drives banner type selection and is
     * passed as the room id when GiftMessage objects are built here.
     */
    public void bind(String anchorID) {
        this.mAnchorId = anchorID;
    }

    /**
     * Returns the cached value once a non-null one has been obtained. While the singleton returns
     * null, every call asks it again.
     */
    private BeanUserInfo getUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        }
        mUserInfo = UserInfo.getInstance().getUserInfo();
        return mUserInfo;
    }

    /**
     * Guarded by isRegistered, so calling init twice does not throw a double-registration error.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Safe to call repeatedly. After it runs, no bus events reach this object, although posts
     * already queued in mWeakHandler still run.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * VISIBLE and INVISIBLE only toggle drawing. The queue and lane animations keep running while
     * the container is hidden.
     */
    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
        mContainerLayout.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {
        mContainerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * A stop-broadcast event drops both the on-screen banners and every queued message.
     */
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        doBroadcastStop();
    }

    public void setClearScreenMode(boolean clearScreenMode) {
        mIsClearScreen = clearScreenMode;
    }

    private static final int MESSAGE_NEW_DATA = 256; //setDataSource
    private static final int MESSAGE_PLAY_OVER = 257; //对应showView移除
    /**
     * Runs on the looper of the thread that constructs this controller. NEW_DATA always tries to
     * show the next entry, while PLAY_OVER does so only while fewer than two banners are marked as
     * playing.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PLAY_OVER:
                    // PLAY_OVER is posted 300 ms after a banner leaves. By then another banner may
                    // have started, so the count is checked again before pulling more data.
                    if (mPlayingCount < 2) {//此处判断不够
                        getDataAndshowGiftBoxView();
                    }
                    break;
                case MESSAGE_NEW_DATA:
                    getDataAndshowGiftBoxView();
                    break;
                default:
                    break;
            }
            // Returning false tells the handler that the callback did not fully consume the
            // message.
            return false;
        }
    });
    /**
     * Re-enables intake in addNewGiftMessage; it does not replay anything dropped while stopped.
     */
    public void doBroadcastStart() {
        mIsSopLiveing = true;
    }

    /**
     * Views are removed before the queue is cleared. Any exit animation still running will later
     * call removeView on an already empty lane, which does nothing.
     */
    public void doBroadcastStop() {
        mIsSopLiveing = false;
        //清空队列
        removeAllGiftBoxViews();
        clearGiftMessage();
    }

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent event) {
        doBroadcastStart();
    }

    /**
     * Body field st equal to 1 means the broadcast has started. Any other value, including a
     * missing field (optInt returns 0), is handled as a stop.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        LogUtil.d(TAG, "Live House Broadcast");
        try {
            JSONObject originArgsObj = new JSONObject(event.responseArgs);
            JSONObject bodyObj = originArgsObj.optJSONObject("body");
            int status = bodyObj.optInt("st");
            if (status == 1) {//broadcast start
                doBroadcastStart();
            } else {
                doBroadcastStop();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * @param gifiMsg
     * @param mAnchorId 主播id
     */
    public void addNewGiftMessage(GiftMessage gifiMsg, String mAnchorId) {
        // Defaults both multi-anchor flags to false.
        addNewGiftMessage(gifiMsg, mAnchorId, false, false);
    }

    /***
     * @param gifiMsg 礼物信息。
     * @param anchorID 主播ID。
     * @param isMulti 是否主播多人互动。
     * @param isMultiByUser 对于用户是否是所有活动主播模式。
     */
    public void addNewGiftMessage(GiftMessage gifiMsg, String anchorID, boolean isMulti, boolean isMultiByUser) {
        // Messages that fail these two gates are discarded, not queued for later.
        if (!mIsSopLiveing) {
            return;
        }
        if (mIsClearScreen) {
            return;
        }
        // Body keys used here: g is the gift id, i the sender, ti the receiver, tn the receiver
        // name, q the quantity, n the sender name, f the avatar and fc the colour. An unknown gift
        // id still produces a banner, named UNKNOWN.
        String giftId = gifiMsg.getBodyValueByKey("g");
        Gifts.BeanGift tempGift = Gifts.getInstance().getGiftById(giftId);
        String giftName = tempGift != null ? tempGift.getName() : "UNKNOWN";
        String fromId = gifiMsg.getBodyValueByKey("i");
        String toId = gifiMsg.getBodyValueByKey("ti");
        int type = 0;
        // The receiver check comes first. A message whose sender and receiver both equal anchorID
        // is therefore typed as user-to-actor.
        if (toId.equals(anchorID)) {//用户送主播
            type = GiftBoxView.TYPE_USER_TO_ACTOR;
        } else if (fromId.equals(anchorID)) {//主播送用户
            type = GiftBoxView.TYPE_ACTOR_TO_USER;
        } else {//用户送用户
            type = GiftBoxView.TYPE_USER_TO_USER;
        }
        String toName = gifiMsg.getBodyValueByKey("tn");
        String number = gifiMsg.getBodyValueByKey("q");
        String userName = gifiMsg.getBodyValueByKey("n");
        String faceUrl = gifiMsg.getBodyValueByKey("f");
        String vipColor = gifiMsg.getBodyValueByKey("fc");
        // Any value not starting with "http" (which also covers "https") is treated as a relative
        // path and gets the host prefix.
        if (!faceUrl.startsWith("http")) {
            faceUrl = "http://m1.cdn.example/" + faceUrl;
        }
        // q must parse as a decimal integer, otherwise Integer.valueOf throws. The quantity picks
        // the display time: 10–99 gives 400 ms, 100–999 gives 600 ms, and anything else gives 900
        // ms.
        long showTime = getShowTime(Integer.valueOf(number));
        // Picks the lane with the smaller total, and ties go to bottom. With both totals at 0, a
        // single gift goes bottom (bottom=900). The next goes top because 900>0 (top=900), and the
        // third goes bottom again because 900>900 is false. The totals only ever grow.
        int index = mBottomPathTime > mTopPathTime ? INDEX_TOP : INDEX_BOTTOM;

        if (index == INDEX_BOTTOM) {
            mBottomPathTime += showTime;
        } else {
            mTopPathTime += showTime;
        }
        // Every queued entry has a zero top margin, so lane spacing comes from the layouts
        // themselves.
        int marginTop = 0;

        // Requires body field r to parse as an integer greater than zero and the sender not to be
        // the logged-in user. Gifts the user sends never take this branch.
        boolean isLiveHouse = Integer.valueOf(gifiMsg.getBodyValueByKey("r")) > 0 && !fromId.equals(UserInfo.getInstance().getUserID());
        int comboCount = 0;
        int comboLevel = 0;
        if (isLiveHouse) {
            //取的是最大的那个
            JSONArray giftArray = gifiMsg.getBodyArrayByKey("rd");
            // Keeps the entry whose amount buys the most gifts. With a price of 10 and rd entries
            // {r:50,q:2} and {r:120,q:3}, the counts are 5 and 12, giving comboCount=12 and
            // comboLevel=3. Because the comparison is strict, the first entry wins a tie.
            for (int i = 0; i < giftArray.length(); i++) {
                JSONObject rdObj = giftArray.optJSONObject(i);
                if (rdObj.optInt("r") != 0) {
                    long amount = Long.valueOf(rdObj.optString("r"));
                    //礼物不存在或价格不大于0时不展示
                    if (tempGift == null || tempGift.getPrice() <= 0) {
                        // The whole message is abandoned here, after its display time has already
                        // been added to the chosen lane's total.
                        return;
                    }
                    int count = (int) (amount / tempGift.getPrice());
                    if (count > comboCount) {
                        comboLevel = Integer.valueOf(rdObj.optString("q"));
                        comboCount = count;
                    }
                }
            }
        }
        String faceTime = gifiMsg.getBodyValueByKey("cn");
        String lotteryCount = gifiMsg.getBodyValueByKey("cl");
        GiftMessageData data = new GiftMessageData(giftId, giftName, toName, toId, number, userName, faceUrl, fromId,
                index, marginTop, showTime, type, Integer.valueOf(faceTime), Integer.valueOf(lotteryCount),
                isMultiByUser, isMulti, isLiveHouse, comboCount, comboLevel, vipColor);
        // The entry becomes visible to getFirstGiftMessageData and getStickComboMessageDataByKey
        // as soon as it is added. The show request is sent only while fewer than two banners are
        // playing; otherwise a later PLAY_OVER picks it up.
        mMessageDataLinkedList.add(data);
        LogUtil.d(TAG, "mPlayingCount" + mPlayingCount);
        if (mPlayingCount < 2) {
            LogUtil.d(TAG, "add playing task");
            mWeakHandler.sendEmptyMessage(MESSAGE_NEW_DATA);
        }
        String giftID = gifiMsg.getBodyValueByKey("g");
        int giftNumber = SafeParser.safeValueOf(gifiMsg.getBodyValueByKey("q"), 0);
        int mGiftType = 0;
        int gNum = 0;
        try {
            Gifts.BeanGift gift = Gifts.getInstance().getGiftById(giftID);
            if (gift != null) {
                mGiftType = gift.getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            gNum = Integer.valueOf(giftID);
        } catch (Exception e) {
        }
    }

    /**
     * Ignores comboCount. The result is true only when the quantity is exactly 1.
     */
    private boolean isComboGift(int comboCount, int number) {
        return isShowComboAnimation(number);
    }

    /**
     * Removes banner views without touching mPlayingCount or the lane keys. Those are reset only
     * by the exit animation callbacks.
     */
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

    /**
     * Entries already taken off the queue and being shown are unaffected.
     */
    public void clearGiftMessage() {
        mMessageDataLinkedList.clear();
    }

    /**
     * Reports whether anything is queued, including entries that getFirstGiftMessageData may skip.
     */
    public boolean hasGiftMessageData() {
        if (mMessageDataLinkedList != null && mMessageDataLinkedList.size() > 0) {
            return true;
        }
        return false;
    }

    private GiftMessageData getFirstGiftMessageData() {
        return mMessageDataLinkedList.peek();
    }

    /**
     * With a lock key, skips single-quantity entries whose key matches the banner still on screen.
     * Those are left queued so the on-screen banner can absorb them as a combo. For example, with
     * the lock "5-100-0-200" and a queue of [{key 5-100-0-200, number 1}, {key 7-…, number 1}],
     * the second entry is returned and the first stays queued.
     */
    private GiftMessageData getFirstGiftMessageData(String mLockKey) {
        GiftMessageData ret = null;

        if (mLockKey == null) {
            ret = getFirstGiftMessageData();
        } else {
            //搜索有没有不包括mLockKey的弹窗
            Iterator<GiftMessageData> iterator = mMessageDataLinkedList.iterator();
            while (iterator != null && iterator.hasNext()) {
                GiftMessageData messageData = iterator.next();
                if (Integer.valueOf(messageData.number) > 1 || !mLockKey.equals(messageData.key)) {
                    ret = messageData;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * If the only queued entries are locked to the visible banner, nothing is shown. The call also
     * does nothing when context loss or busy lanes prevent a new banner.
     */
    private void getDataAndshowGiftBoxView() {
        String lockKey = null;
        if (hasGiftMessageData()) {
            lockKey = getLockKey();
            GiftMessageData messageData = getFirstGiftMessageData(lockKey);
            if (messageData != null) {
                LogUtil.d(TAG, "touch getDataAndshowGiftBoxView mLockKey =" + lockKey);
                // While both lanes are occupied the entry stays queued until a PLAY_OVER pulls it.
                if (mBottomShowLayout.getChildCount() > 0 && mTopShowLayout.getChildCount() > 0) {
                    return;
                }
                // Removed before showing, so a later combo lookup cannot find the entry that is
                // already on screen.
                remove(messageData);
                showGiftBoxView(messageData);
            }
        }
    }

    /**
     * Returns a key only when exactly one lane has a banner. With both lanes empty, or both set,
     * it returns null and the queue head is used as is.
     */
    private String getLockKey() {
        LogUtil.d(TAG,"mComboTopKey = " + mComboTopKey + ",mComboBottomKey = " + mComboBottomKey);
        String mLockKey =  null;
        if (mComboTopKey == null && mComboBottomKey == null) {
            return null;
        } else {
            //有一个为空
            if (mComboTopKey == null || mComboBottomKey == null) {
                //有一个为null
                if (mComboBottomKey == null) {
                    mLockKey = mComboTopKey;
                } else if (mComboTopKey == null){
                    mLockKey = mComboBottomKey;
                }
            }
        }
        return mLockKey;
    }

    /**
     * Each banner is 105 dp tall and as wide as its content.
     */
    private void showGiftBoxView(GiftMessageData giftMessageData) {
        LogUtil.d("giftbox", "touch showGiftBoxView");
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(105));
        params.topMargin = giftMessageData.marginTop;
        // Returns before any view is created or any lane is touched.
        if (mContextRef.get() == null) {
            return;
        }
        GiftBoxView view = new GiftBoxView(mContextRef.get(), giftMessageData.id, giftMessageData.toName,
                giftMessageData.userName, giftMessageData.giftName, giftMessageData.faceUrl,
                giftMessageData.userId, giftMessageData.number, giftMessageData.type, mRoomType,
                giftMessageData.isLiveHouse, giftMessageData.isMulti, giftMessageData.vipColor);
        // The stored lane may be out of date by the time the entry is shown. If its lane is busy
        // and the other is empty, the entry switches lanes, and later callbacks read the updated
        // pathIndex. Because the caller already returned when both lanes were busy, this step
        // always lands on an empty lane.
        if (giftMessageData.pathIndex == INDEX_BOTTOM) {
            int bottomCount = mBottomShowLayout.getChildCount();
            int topCount = mTopShowLayout.getChildCount();
            if (bottomCount > 0 && topCount == 0) {
                giftMessageData.pathIndex = INDEX_TOP;
            }
        } else {
            int bottomCount = mBottomShowLayout.getChildCount();
            int topCount = mTopShowLayout.getChildCount();
            if (topCount > 0 && bottomCount == 0) {
                giftMessageData.pathIndex = INDEX_BOTTOM;
            }
        }
        // A lane holds one banner at a time; the child-count checks keep it that way.
        if (giftMessageData.pathIndex == INDEX_BOTTOM) {
            int childCount = mBottomShowLayout.getChildCount();
            if (childCount > 0) {
                return;
            }
            mBottomShowLayout.addView(view, params);

            // Needed because the banner slides in from one parent width to the left and its effect
            // image grows to five times its size, both of which draw outside the lane's bounds.
            disableClipOnParents(mBottomShowLayout);
        } else if (giftMessageData.pathIndex == INDEX_TOP) {
            int childCount = mTopShowLayout.getChildCount();
            if (childCount > 0) {
                return;
            }
            mTopShowLayout.addView(view, params);

            disableClipOnParents(mTopShowLayout);
        }

        LogUtil.d("giftbox", "touch showGiftBoxView@  222");

        appearAnim(view, giftMessageData);
    }

    /**
     * Walks up from v, turning off child clipping on v and each ancestor that has a parent. The
     * walk stops at the first view without a parent, and that view is left unchanged.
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
     * Runs two animations in parallel for 500 ms: a property animator fades the banner in, and a
     * view animation slides it from one parent width to the left into place.
     */
    private void appearAnim(final GiftBoxView view, final GiftMessageData giftMessageData) {
        LogUtil.d("giftbox", "touch appearAnim");

        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F);
        animX.setDuration(APPEAR_TIME);
        animX.start();

        TranslateAnimation tranAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        tranAnim.setDuration(APPEAR_TIME);
        view.startAnimation(tranAnim);
        // The listener is attached right after startAnimation. The view animation begins on the
        // next drawn frame, so onAnimationStart still fires.
        tranAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                LogUtil.d("giftbox", "touch appearAnim onAnimationStart");

                // Counting starts here, not when the view is added. Between addView and this
                // callback, the PLAY_OVER gate still sees the old count.
                mPlayingCount++;
                if (giftMessageData.pathIndex == INDEX_BOTTOM) {
                    mComboBottomKey = giftMessageData.key;
                    LogUtil.d(TAG,"BottomKey = " + giftMessageData.key);
                    LogUtil.d("giftpath", "Bottom appear");
                } else {
                    mComboTopKey = giftMessageData.key;
                    LogUtil.d(TAG,"TopKey = " + giftMessageData.key);
                    LogUtil.d("giftpath", "top appear");
                }

                // The icon is hidden before loading so that it can fade in after the slide
                // finishes, instead of popping in mid-slide.
                view.getImageViewGiftIcon().setAlpha(0f);
                if (ServiceLocator.getService(IImageFacotry.class) != null) {
                    ServiceLocator.getService(IImageFacotry.class).displayRect(view.getGiftIconFilePath(), view.getImageViewGiftIcon());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // A 200 ms icon fade-in follows the slide. Only after it ends does the combo pop
                // begin, keeping the steps in sequence.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view.getImageViewGiftIcon(), "alpha", 0f, 1f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(alphaAnimator);
                set.setDuration(200);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showComboAnimation(view, giftMessageData.key, giftMessageData.pathIndex, giftMessageData.comboCount, Integer.valueOf(giftMessageData.number));
                    }
                });
                set.start();

                LogUtil.i(TAG, "lottery isLottery = " + giftMessageData.isLottery);
                // The lottery overlay is attached when the slide ends, in parallel with the icon
                // fade.
                if (giftMessageData.isLottery) {
                    LogUtil.i(TAG, "lottery times = " + giftMessageData.lotteryTimes + "     count = " + giftMessageData.lotteryCount);
                    mLotteryOtherPersonViewController.addSmallLotteryView(mContextRef.get(), view, giftMessageData.lotteryTimes, giftMessageData.lotteryCount);
                }
            }
        });
    }

    /**
     * Hides the burst effect, then counts the displayed number up from 1 to number over showTime.
     * When the count finishes, it holds the banner for getAppearTime(number) before starting the
     * exit.
     */
    private void showNumberAnim(final GiftBoxView view, final int number, final long showTime, final int pathIndex) {
        view.getGiftEffectImageView().setVisibility(View.GONE);

        // The accelerate interpolator makes early values change slowly and later ones rapidly.
        // Each step is written through setGiftNumber in the update listener below.
        ValueAnimator numberAnim = ValueAnimator.ofInt(1, number).setDuration(showTime);
        numberAnim.setInterpolator(new AccelerateInterpolator());
        numberAnim.setEvaluator(new NumberTypeEvaluator());
        numberAnim.setTarget(view);
        numberAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A near-invisible 0.9→1.0 alpha change serves as a timer: its only effect is to
                // delay disappearAnim by 550, 600 or 800 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view.getGiftNumberTextView(), "alpha", 0.9F, 1.0F).setDuration(getAppearTime(number));
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        disappearAnim(view, pathIndex);
                    }
                });
            }
        });
        numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                view.setGiftNumber(currentValue);
            }
        });
        numberAnim.start();
    }

    /**
     * Pops the number text in three 120 ms steps (4→0.5, 0.5→1.5, 1.5→1.0) and starts the burst
     * effect at the end of the first step. The burst's end callback continues the banner's flow.
     */
    private void showComboAnimation(final GiftBoxView giftBoxView, final String key, final int pathIndex, final int comboCount, final int number) {
        final TextView giftNumberTextView = giftBoxView.getGiftNumberTextView();

        // A multi-quantity gift starts its display at 1 and counts up later in showNumberAnim. A
        // single gift shows its combo count immediately.
        if (number > 1) {
            giftBoxView.setGiftNumber(1);
        } else {
            giftBoxView.setGiftNumber(comboCount);
        }

        LogUtil.d(TAG,"showComboAnimation comboCount = " + comboCount);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftNumberTextView, "scaleX", 4f, 0.5f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftNumberTextView, "scaleY", 4f, 0.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator);
        set.setDuration(120);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                showEffectImageViewAnim(giftBoxView, key, pathIndex, number);

                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftNumberTextView, "scaleX", 0.5f, 1.5f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftNumberTextView, "scaleY", 0.5f, 1.5f);
                AnimatorSet sizeSet = new AnimatorSet();
                sizeSet.playTogether(scaleXAnimator, scaleYAnimator);
                sizeSet.setDuration(120);
                sizeSet.start();
                sizeSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftNumberTextView, "scaleX", 1.5f, 1.0f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftNumberTextView, "scaleY", 1.5f, 1.0f);
                        AnimatorSet sizeSet = new AnimatorSet();
                        sizeSet.playTogether(scaleXAnimator, scaleYAnimator);
                        sizeSet.setDuration(120);
                        sizeSet.start();
                    }
                });
            }
        });
    }

    /**
     * The effect image fades out while growing fivefold over 300 ms. A timed wait follows before
     * doWhenAnimEnd decides the next step.
     */
    private void showEffectImageViewAnim(final GiftBoxView giftBoxView, final String key, final int pathIndex, final int number) {
        final ImageView imageView = giftBoxView.getGiftEffectImageView();
        final TextView giftNumberTextView = giftBoxView.getGiftNumberTextView();
        imageView.setVisibility(View.VISIBLE);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 5.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 5.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        set.setDuration(300);
        set.start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The wait is 500 ms for a single gift, which leaves time for another combo hit to
                // arrive and be absorbed. It is 1 ms for a multi-quantity gift, which proceeds to
                // its count-up at once.
                long duration = 500;
                if (number > 1) {
                    duration = 1;
                }
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(giftNumberTextView, "alpha", 0.9f, 1.0f).setDuration(duration);
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        doWhenAnimEnd(number, giftBoxView, pathIndex, key);
                    }
                });
                alphaAnimator.start();
            }
        });
    }

    /**
     * Multi-quantity banners always count up and then leave. Single ones stay on screen and re-pop
     * for each queued entry with the same key. Each re-pop waits another 500 ms, so a steady
     * stream of combo hits keeps one banner alive.
     */
    private void doWhenAnimEnd(int number, GiftBoxView giftBoxView, int pathIndex, String key) {
        if (number > 1) {
            long showNumberTime = getShowTime(number);
            showNumberAnim(giftBoxView, number, showNumberTime, pathIndex);
        } else {
            //判断消息队列里有没有改礼物，有则显示不消失
            GiftMessageData data = getStickComboMessageDataByKey(key);
            // When no queued entry matches, the banner exits and its lane key is cleared in
            // disappearAnim.
            if (data == null) {
                disappearAnim(giftBoxView, pathIndex);
            } else {
                LogUtil.i(TAG, "lottery isLottery in combo click = " + data.isLottery);
                if (data.isLottery) {
                    LogUtil.i(TAG, "lottery times in combo click = " + data.lotteryTimes + "     count = " + data.lotteryCount);
                    mLotteryOtherPersonViewController.addSmallLotteryView(mContextRef.get(), giftBoxView, data.lotteryTimes, data.lotteryCount);
                }
                LogUtil.d(TAG,"showStickComboAnim update key = " + key + ",pathIndex = " + pathIndex);
                // The same view is reused and the lane key stays set, so getFirstGiftMessageData
                // keeps holding back matching single-quantity entries for this banner.
                showComboAnimation(giftBoxView, key, pathIndex, data.comboCount, number);
            }
        }
    }

    /**
     * Takes the first queued entry with the given key whose quantity is 1, removing it from the
     * queue so that it is consumed exactly once. It returns null when none exists.
     */
    private GiftMessageData getStickComboMessageDataByKey(String key) {
        GiftMessageData giftMessageData = null;
        Iterator<GiftMessageData> iterator = mMessageDataLinkedList.iterator();
        while (iterator != null && iterator.hasNext()) {
            GiftMessageData data = iterator.next();
            if (key.equals(data.key) && data.isComboGift) {
                giftMessageData = data;
                break;
            }
        }
        if (giftMessageData != null) {
            // ConcurrentLinkedQueue.remove uses equals. GiftMessageData does not override equals
            // in this class, so the match is by object identity.
            mMessageDataLinkedList.remove(giftMessageData);
        }
        return giftMessageData;
    }

    /**
     * Identity removal, as above. It only has an effect when the entry is still queued.
     */
    private void remove(GiftMessageData data) {
        mMessageDataLinkedList.remove(data);
    }

    /**
     * Slides the banner up 40 dp while fading it out over 500 ms. The end callback releases the
     * lane, in order: remove view, lower the count, clear the key, then ask for the next entry
     * after 300 ms.
     */
    private void disappearAnim(final View view, final int pathIndex) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0F, -Utils.DpToPx(40)).setDuration(DISAPPEAR_TIME);

        final ObjectAnimator alphaY = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.0F).setDuration(DISAPPEAR_TIME);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(translationY, alphaY);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (pathIndex == INDEX_BOTTOM) {
                    mBottomShowLayout.removeView(view);
                    LogUtil.d("giftpath", "disappearAnim BOTTOM");
                } else if (pathIndex == INDEX_TOP) {
                    mTopShowLayout.removeView(view);
                    LogUtil.d("giftpath", "disappearAnim top");
                }

                // Balances the increment in appearAnim's onAnimationStart, so the count reflects
                // banners between slide-in start and exit end.
                mPlayingCount--;

                if (pathIndex == INDEX_BOTTOM) {
                    mComboBottomKey = null;
                } else {
                    mComboTopKey = null;
                }
                // The 300 ms delay leaves a short gap after a banner leaves before the next
                // appears in the free lane.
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
     * Hold time after a count-up: 10–99 gives 550 ms, 100–999 gives 600 ms, 1000 and above gives
     * 800 ms, and values below 10 also fall through to 800 ms.
     */
    private long getAppearTime(int number) {

        if (number >= 10 && number < 100 ) {
            return 550;
        }
        if (number >= 100 && number < 1000) {
            return 600;
        }
        if (number >= 1000) {
            return 800;
        }
        return 800;
    }

    /**
     * Count-up duration and lane-balancing weight: 10–99 gives 400 ms, 100–999 gives 600 ms, and
     * both values below 10 and values of 1000 and above give 900 ms.
     */
    private long getShowTime(int count) {
        if (count >= 10 && count < 100 ) {
            return 400;
        }
        if (count >= 100 && count < 1000) {
            return 600;
        }
        if (count >= 1000) {
            return 900;
        }
        return 900;
    }

    //只有数目为1时显示连击动画
    private boolean isShowComboAnimation(int number) {
        // Decides isComboGift for each entry. Only such entries can be absorbed into an on-screen
        // banner through getStickComboMessageDataByKey.
        return (number == 1);
    }

    // 礼物信息数据结构
    private class GiftMessageData {
        /**
         * Derived from the quantity in the constructors, not passed in. True only when number is
         * exactly 1.
         */
        public boolean isComboGift;
        public String id;
        public String giftName;
        public String toName;
        public String toId;
        public String number;
        public String userName;
        public String userId;
        public String faceUrl;
        /**
         * Mutable after queuing: showGiftBoxView may flip it to the free lane, and every later
         * animation step reads the flipped value.
         */
        public int pathIndex;
        public long showTime;
        public int marginTop;
        public int type;
        public int comboCount;
        public int comboLevel;
        /**
         * Identity used for combo matching and lane locking. Entries with equal keys are treated
         * as repeats of the same gift.
         */
        public String key;
        public boolean isLiveHouse;
        public boolean isMulti;
        public boolean isLottery = false;
        public int lotteryTimes = 0;
        public int lotteryCount = 0;
        public String vipColor;

        /***
         * @param id gitID
         * @param giftName giftName
         * @param toName 接收者的名字
         * @param number 数目
         * @param userName 用户名
         * @param faceUrl faceUrl
         * @param userId 用户ID
         * @param pathIndex path路径
         * @param marginTop 边距
         * @param showTime 展示时间
         * @param type
         * @param comboCount 连击数目
         * @param comboLevel 连击级别
         * @param isLiveHouse
         * @param isMulti
         */
        public GiftMessageData(String id, String giftName, String toName, String number, String userName, String faceUrl, String userId, int pathIndex,
                               int marginTop, long showTime, int type, int comboCount, int comboLevel, boolean isLiveHouse, boolean isMulti) {

            this.id = id;
            this.giftName = giftName;
            this.toName = toName;
            this.number = number;
            this.userName = userName;
            this.userId = userId;
            this.faceUrl = faceUrl;
            this.pathIndex = pathIndex;
            this.marginTop = marginTop;
            this.showTime = showTime;
            this.type = type;
            this.comboCount = comboCount;
            this.comboLevel = comboLevel;
            // Built as id-userId-comboLevel with no receiver, so the same gift from the same
            // sender to different receivers shares a key here.
            this.key = this.id + "-" + this.userId + "-" + this.comboLevel;
            // Calls the enclosing controller's isComboGift, which is why this class is a
            // non-static inner class. number must parse as an integer, otherwise construction
            // throws.
            this.isComboGift = isComboGift(comboCount, Integer.valueOf(number));
            this.isLiveHouse = isLiveHouse;
            this.isMulti = isMulti;
        }

        /***
         * @param id
         * @param giftName
         * @param toName
         * @param number
         * @param userName
         * @param faceUrl
         * @param userId
         * @param pathIndex
         * @param marginTop
         * @param showTime
         * @param type
         * @param comboCount
         * @param comboLevel
         * @param isLiveHouse
         * @param isMulti
         * @param islottery
         * @param lotteryTimes
         * @param lotteryCount
         * @param vipColor
         */
        public GiftMessageData(String id, String giftName, String toName, String number, String userName, String faceUrl, String userId, int pathIndex,
                               int marginTop, long showTime, int type, int comboCount, int comboLevel, boolean isLiveHouse, boolean isMulti, boolean islottery, int lotteryTimes, int lotteryCount, String vipColor) {

            this.id = id;
            this.giftName = giftName;
            this.toName = toName;
            this.number = number;
            this.userName = userName;
            this.userId = userId;
            this.faceUrl = faceUrl;
            this.pathIndex = pathIndex;
            this.marginTop = marginTop;
            this.showTime = showTime;
            this.type = type;
            this.comboCount = comboCount;
            this.comboLevel = comboLevel;
            this.key = this.id + "-" + this.userId + "-" + this.comboLevel;
            // Same key format and combo derivation as the first constructor, plus lottery and
            // colour fields.
            this.isComboGift = isComboGift(comboCount, Integer.valueOf(number));
            this.isLiveHouse = isLiveHouse;
            this.isMulti = isMulti;
            this.isLottery = islottery;
            this.lotteryTimes = lotteryTimes;
            this.lotteryCount = lotteryCount;
            this.vipColor = vipColor;
        }

        /**
         * @param id gitID
         * @param giftName giftName
         * @param toName 接收者的名字
         * @param toId 接收者的ID
         * @param number 数量
         * @param userName 用户名
         * @param faceUrl
         * @param userId
         * @param pathIndex 展示的位置
         * @param marginTop 边距
         * @param showTime 展示时间
         * @param type
         * @param comboCount 连击次数
         * @param comboLevel 连击级别
         * @param isLiveHouse
         * @param isMulti
         * @param islottery
         * @param lotteryTimes
         * @param lotteryCount
         * @param vipColor
         */
        public GiftMessageData(String id, String giftName, String toName, String toId, String number,
                               String userName, String faceUrl, String userId,
                               int pathIndex, int marginTop, long showTime, int type, int comboCount,
                               int comboLevel, boolean isLiveHouse, boolean isMulti, boolean islottery, int lotteryTimes, int lotteryCount, String vipColor) {

            this.id = id;
            this.giftName = giftName;
            this.toName = toName;
            this.toId = toId;
            this.number = number;
            this.userName = userName;
            this.userId = userId;
            this.faceUrl = faceUrl;
            this.pathIndex = pathIndex;
            this.marginTop = marginTop;
            this.showTime = showTime;
            this.type = type;
            this.comboCount = comboCount;
            this.comboLevel = comboLevel;
            // Appends toId, so the same gift from the same sender goes to separate combos per
            // receiver. addNewGiftMessage builds its entries through this constructor.
            this.key = this.id + "-" + this.userId + "-" + this.comboLevel + "-" + this.toId;
            this.isComboGift = isComboGift(comboCount, Integer.valueOf(number));
            this.isLiveHouse = isLiveHouse;
            this.isMulti = isMulti;
            this.isLottery = islottery;
            this.lotteryTimes = lotteryTimes;
            this.lotteryCount = lotteryCount;
            this.vipColor = vipColor;
        }
    }
}
