package com.youku.laifeng.module.ugc.attention.adapter;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.visibility.scroll.ItemsProvider;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.UserAttentionData;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;

import de.greenrobot.event.EventBus;

/**
 * List adapter for the lobby attention feed.
 */
public class LobbyAttentionAdapter extends BaseListAdapter<UserAttentionData> implements ItemsProvider {
    private Context mContext;

    private SponsorHelper mSponsorHelper;

    /**
     * Opens the user page for id, but only when the network is connected; otherwise it shows a
     * toast.
     */
    private class LivingStatusStartUserPageListener implements View.OnClickListener {
        private long id;
        private boolean isMPAccount;

        public LivingStatusStartUserPageListener(long id, boolean isMPAccount) {
            this.id = id;
            this.isMPAccount = isMPAccount;
        }

        @Override
        public void onClick(View v) {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.lf_notice_network_error));
            } else {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(id))));
            }
        }
    }

    /**
     * Opens the user page for id. With the one-argument constructor, type stays 0, so no replay
     * click is logged.
     */
    private class StartUserPageListener implements View.OnClickListener {
        private long id;
        private int bid;
        private int type;

        public StartUserPageListener(long id) {
            this.id = id;
        }

        public StartUserPageListener(long id, int type, int bid) {
            this.id = id;
            this.type = type;
            this.bid = bid;
        }

        @Override
        public void onClick(View v) {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.lf_notice_network_error));
            } else {
                // type 3 is a replay item
                if (type == 3) {
                    // Logs the replay avatar click with bid as a string before navigating.
                    UTManager.ATTENTION.attentionreplayheadClick("" + bid);
                }
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(id))));
            }
        }
    }

    //mIsTouchingDown: TRUE while the sponsor button is held down
    private boolean mIsTouchingDown = false;
    private long mSponsorTouchDownTime = 0;
    private boolean isSponsorLongClickEnable = false;
    private boolean mIsSponsorCountNotFull = true;
    private boolean mIsNotStopByNoBalance = true;
    private Thread mCountThread = null;
    /**
     * Number of units to sponsor on release; it starts at 1 and is reset to 1 after every up or
     * cancel.
     */
    private int mSponsorNumber = 1;
    private boolean mIsPlayingFrameAnimation = false;

    private enum EnterDynamicDetailWay {
        Default, ClickWatchMoreComment
    }


    /***
     * attention live holder
     */
    static class AttentionLiveViewHolder {
        ImageView mImageViewAnchorId;
        TextView mAnchorLiveNumber;
        TextView mTextAnchorName;
        TextView mTextAnchorLocation;
        ImageView mImageviewLabelLiving;
        LinearLayout mLayoutAchorInfoParent;
        TextView mTextAnchorLiveTitle;
        CustomSelectorImageView mImageviewAnchorBigPic;
        View mAttentionLiveFirstItemDivider;

        /**
         * All three holders look up the same attentionFirstDiver id for their first-item divider.
         */
        AttentionLiveViewHolder(View view) {
            mAttentionLiveFirstItemDivider = view.findViewById(R.id.attentionFirstDiver);
            mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
            mAnchorLiveNumber = (TextView) view.findViewById(R.id.anchorLiveNumber);
            mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
            mTextAnchorLocation = (TextView) view.findViewById(R.id.textAnchorLocation);
            mImageviewLabelLiving = (ImageView) view.findViewById(R.id.imageviewLabelLiving);
            mLayoutAchorInfoParent = (LinearLayout) view.findViewById(R.id.layoutAchorInfoParent);
            mTextAnchorLiveTitle = (TextView) view.findViewById(R.id.textAnchorLiveTitle);
            mImageviewAnchorBigPic = (CustomSelectorImageView) view.findViewById(R.id.imageviewAnchorBigPic);
        }
    }

    static class AttentionReplayViewHolder {
        View mDynamicAttentionItemDiver;//功能区的分割线
        ImageView mImageViewAnchorId;
        TextView mAnchorLiveNumber;
        TextView mTextAnchorName;
        TextView mDynamicPublisherTimeTv;
        RelativeLayout mImageviewAnchorBigPic;
        View mAttentionReplayFirstItemDivider;

        //sponsor content layout
        CustomEllipsizeTextView mDynamicEllipsizeTv;

        //sponsor layout
        TextView mDynamicSponsorNumTv;
        TextView mDynamicSponsorListTv;
        LinearLayout mDynamicSponsorLayout;

        //comment layout.
        CustomDynamicAttentionCommentLayout mDynamicCommentLayout;

        //check more comments layout.
        TextView mDynamicWatchMoreTv;

        //the dynamic detail button layout.
        CustomFanWallBtn mDynamicLoveBtn;
        CustomFanWallBtn mDynamicCommentBtn;
        View mDynamicSponsorDiver;
        CustomFanWallBtn mDynamicSponsorBtn;
        LinearLayout mDynamicParent;
        ImageView mImageViewPublishFlag;

        RelativeLayout mItemBtnParent; //获赞打赏评论行每一个分类
        TextView mReplayDate;
        TextView mReplayDuring;
        ImageView mImagePubliCover;
        View mDividerHolder;


        AttentionReplayViewHolder(View view) {
            mAttentionReplayFirstItemDivider = view.findViewById(R.id.attentionFirstDiver);
            mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
            mAnchorLiveNumber = (TextView) view.findViewById(R.id.anchorLiveNumber);

            mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
            mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);

            mImageviewAnchorBigPic = (RelativeLayout) view.findViewById(R.id.imageviewAnchorBigPic);

            //initialize the dynamic ellipsize text view.
            mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);

            //initialize the sponsor layout.
            mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
            mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
            mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);

            //initialize the dynamic comment layout.
            mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);

            //initialize the click to see more comments layout.
            mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);

            //initialize the the buttons of dynamic layout.
            mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
            mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
            mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
            mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);

            mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
            mReplayDate = (TextView) view.findViewById(R.id.replayData);
            mReplayDuring = (TextView) view.findViewById(R.id.replayDuring);
            mDividerHolder = view.findViewById(R.id.dividerHolder);
            mImagePubliCover = (ImageView) view.findViewById(R.id.iv_public_cover);
            //认证标志
            mImageViewPublishFlag = (ImageView) view.findViewById(R.id.dynamic_publisher_flag);
            //获赞打赏评论点赞
            mItemBtnParent = (RelativeLayout) view.findViewById(R.id.item_btn_parent);
            mDynamicAttentionItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
        }
    }

    static class AttentionDyGraphicViewHolder {
        View mAttentionDyGraphicFirstItemDivider;
        View mDynamicAttentionItemDiver;//功能区的分割线
        ImageView mDynamicPublisherPhotoIv;
        TextView mDynamicPublisherNameTv;
        ImageView mDynamicPublisherLevelIv;
        TextView mDynamicPublisherTimeTv;
        RelativeLayout mDynamicAttentionAnchorLayout;

        //sponsor content layout
        CustomMultiPicDisplayLayout mDynamicCustomGridLayout;
        CustomEllipsizeTextView mDynamicEllipsizeTv;

        //sponsor layout
        TextView mDynamicSponsorNumTv;
        TextView mDynamicSponsorListTv;
        LinearLayout mDynamicSponsorLayout;

        //comment layout.
        CustomDynamicAttentionCommentLayout mDynamicCommentLayout;

        //check more comments layout.
        TextView mDynamicWatchMoreTv;

        //the dynamic detail button layout.
        CustomFanWallBtn mDynamicLoveBtn;
        CustomFanWallBtn mDynamicCommentBtn;
        View mDynamicSponsorDiver;
        CustomFanWallBtn mDynamicSponsorBtn;

        LinearLayout mDynamicParent;
        ImageView mImageViewPublishFlag;
        RelativeLayout mItemBtnParent; //获赞打赏评论行每一个分类

        AttentionDyGraphicViewHolder(View view) {
            mAttentionDyGraphicFirstItemDivider = view.findViewById(R.id.attentionFirstDiver);
            mDynamicPublisherPhotoIv = (ImageView) view.findViewById(R.id.dynamic_publisher_photo_iv);
            mDynamicPublisherNameTv = (TextView) view.findViewById(R.id.dynamic_publisher_name_tv);
            mDynamicPublisherLevelIv = (ImageView) view.findViewById(R.id.dynamic_publisher_level_iv);
            mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
            mDynamicAttentionAnchorLayout = (RelativeLayout) view.findViewById(R.id.dynamic_attention_anchor_layout);
            //initialize the custom grid layout.

            mDynamicCustomGridLayout =
                    (CustomMultiPicDisplayLayout) view.findViewById(R.id.dynamic_custom_gridLayout);

            //initialize the dynamic ellipsize text view.
            mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);

            //initialize the sponsor layout.
            mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
            mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
            mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);

            //initialize the dynamic comment layout.
            mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);

            //initialize the click to see more comments layout.
            mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);

            //initialize the the buttons of dynamic layout.
            mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
            mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
            mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
            mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);

            mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
            //认证标志
            mImageViewPublishFlag = (ImageView) view.findViewById(R.id.dynamic_publisher_flag);
            //获赞打赏评论点赞
            mItemBtnParent = (RelativeLayout) view.findViewById(R.id.item_btn_parent);
            mDynamicAttentionItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
        }
    }

    /**
     * Touch handler for the sponsor button. A quick tap sponsors one, while holding past 500 ms
     * lets LongClickCountThread raise the count until release.
     */
    private class SponsorTouchListener implements View.OnTouchListener {
        private FansWallGraphicObject mObj;

        public SponsorTouchListener(FansWallGraphicObject fansWallGraphicObject) {
            mObj = fansWallGraphicObject;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Both checks return before mIsTouchingDown is set, so no counting thread
                    // starts and ACTION_UP takes the unarmed path.
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[network<<<]");
                        return false;
                    }
                    if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                        MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[guide<<<]");
                        return false;
                    }
                    MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[11111111]");
                    mIsTouchingDown = true;
                    mIsSponsorCountNotFull = true;
                    mIsNotStopByNoBalance = true;
                    // elapsedRealtime is monotonic, so the 500 ms hold threshold is not affected
                    // by wall-clock changes.
                    mSponsorTouchDownTime = SystemClock.elapsedRealtime();
                    // A new thread is made for every press; the previous one exits once its flags
                    // are cleared.
                    mCountThread = new Thread(new LongClickCountThread(mObj));
                    if (!mCountThread.isAlive()) {
                        mCountThread.start();
                    }
                    // Pressed background; ACTION_CANCEL and ACTION_UP set it back to white.
                    v.setBackgroundResource(R.color.lf_color_f1f1f1);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    break;
                // There is no break here, so ACTION_OUTSIDE falls through and runs the same reset
                // as ACTION_CANCEL.
                case MotionEvent.ACTION_OUTSIDE:
                    MyLog.i("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");
                case MotionEvent.ACTION_CANCEL:
                    MyLog.i("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");
                    if (mIsTouchingDown) {
                        mIsTouchingDown = false;
                    }
                    if (isSponsorLongClickEnable) {
                        stopMultiFrameAnimation();
                        mIsSponsorCountNotFull = true;
                        mIsPlayingFrameAnimation = false;
                    }
                    mSponsorNumber = 1;
                    isSponsorLongClickEnable = false;
                    v.setBackgroundResource(R.color.lf_color_white);
                    // A cancelled press never sends a sponsor, whatever count was reached.
                    return false;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    if (mIsTouchingDown) {
                        mIsTouchingDown = false;
                        MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]");
                        // Wakes the counting thread out of its 30 ms wait at once, so it sees
                        // mIsTouchingDown is false and exits without posting another tick.
                        synchronized (LongClickCountThread.class) {
                            LongClickCountThread.class.notifyAll();
                        }
                        // isSponsorLongClickEnable is only set by the counting thread after 500
                        // ms, so this tells a hold from a tap.
                        if (isSponsorLongClickEnable) {
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + mSponsorNumber);
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + mIsSponsorCountNotFull);
                            // When the count stopped as full, no sponsor is sent from this branch;
                            // only the animation flags are reset.
                            if (mIsSponsorCountNotFull) {
                                stopMultiFrameAnimation();
                                long userBalanceCoins = getUserBalanceCoins();
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user balance coins = " + userBalanceCoins);
                                long sponsorPrice = mSponsorHelper.getPrice();
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor price = " + sponsorPrice);
                                // The count is int and the price is long, so the product is
                                // computed in long and cannot overflow int. Example: 7 taps at
                                // price 10 cost 70.
                                long userSponsorCost = mSponsorNumber * (mSponsorHelper.getPrice());
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor cost = " + userSponsorCost);
                                // When the held count costs more than the balance, drop just
                                // enough units to fit. Example: price 10, count 7, balance 45
                                // gives cost 70 and a shortfall of 25. That is 2 whole units plus
                                // a remainder of 5, so 3 units are dropped and 4 are sent for 40.
                                if (userSponsorCost > userBalanceCoins) {//cut the count down to what the balance covers
                                    long needCoins = userSponsorCost - userBalanceCoins;
                                    // sponsorPrice must be nonzero here, or the long division and
                                    // remainder throw ArithmeticException.
                                    int needSponsorNumber = (int) (needCoins / sponsorPrice);

                                    int needBalance = (int) (needCoins % sponsorPrice);
                                    MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]------need balance = " + needBalance);
                                    if (needBalance > 0) {
                                        needSponsorNumber++;
                                    }
                                    mSponsorNumber = mSponsorNumber - needSponsorNumber;
                                    MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----eed sponsor number = " + needSponsorNumber);
                                    MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----sponsor number = " + mSponsorNumber);
                                }
                                // With a small enough balance the trimmed count can reach zero or
                                // below, and then nothing is sent.
                                if (mSponsorNumber > 0) {
                                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), mSponsorNumber);
                                }
                            } else {
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                mIsSponsorCountNotFull = true;
                                mIsPlayingFrameAnimation = false;
                            }
                        } else {
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----Only ONE---------------number = " + mSponsorNumber);
                            // A tap always sponsors exactly one, and only when the balance covers
                            // one price. Otherwise the charge dialog opens.
                            if (getUserBalanceCoins() >= mSponsorHelper.getPrice()) {
                                playOneFrameAnimation();
                                sponsor(mObj.getFeedId(), mObj.getUniqueKey(), 1);
                            } else {
                                mSponsorHelper.showChargeDialog();
                            }
                        }
                        // Restores the defaults so the next press starts counting from one.
                        mSponsorNumber = 1;
                        isSponsorLongClickEnable = false;
                    } else {
                        // Reached when ACTION_DOWN returned before arming, because there was no
                        // network or the guide was not yet shown. The lift then reports the
                        // network error or opens the guide instead of sponsoring.
                        if (UgcCommonUtil.showNetError(mContext)) {
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[network!!!]");
                            return false;
                        }
                        if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[guide<<<]");
                            SponsorGuideActivity.launch(mContext);
                            return false;
                        }
                    }
                    v.setBackgroundResource(R.color.lf_color_white);
                    break;
            }
            // The listener never consumes an event, so the view's own touch handling still runs
            // after it.
            return false;
        }
    }

    /**
     * Runs off the UI thread for one press. After 500 ms held, it posts a count tick about every
     * 30 ms until a stop flag changes.
     */
    private class LongClickCountThread implements Runnable {
        private FansWallGraphicObject mObj;

        public LongClickCountThread(FansWallGraphicObject fansWallGraphicObject) {
            mObj = fansWallGraphicObject;
        }

        @Override
        public void run() {
            // These flags are written by the touch listener on the UI thread. The loop stops as
            // soon as the finger lifts, the count is marked full, or a balance stop clears
            // mIsNotStopByNoBalance. Before the 500 ms mark it only re-reads the clock.
            while (mIsTouchingDown && mIsSponsorCountNotFull && mIsNotStopByNoBalance) {
                // held longer than 500 ms: a long press, post a count tick every 30 ms
                if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime > 500) {
                    isSponsorLongClickEnable = true;
                    Message message = new Message();
                    message.what = 254;
                    message.obj = mObj;
                    // Posted from this background thread; the item travels in obj so the tick
                    // applies to the pressed feed entry.
                    mAdapterHandler.sendMessage(message);
                    synchronized (LongClickCountThread.class) {
                        try {
                            // Waiting on the class monitor releases it, which lets ACTION_UP's
                            // notifyAll cut the pause short. Without that notify the thread sleeps
                            // the full 30 ms before it re-checks the flags.
                            LongClickCountThread.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // If the thread ends within 500 ms of the press, the touch counts as a single tap and
            // the long-click flag stays cleared.
            if ((SystemClock.elapsedRealtime() - mSponsorTouchDownTime) <= 500) {
                isSponsorLongClickEnable = false;
            }
        }
    }

}
