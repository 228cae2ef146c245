package com.youku.laifeng.module.ugc.attention.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.visibility.scroll.ItemsProvider;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.module.ugc.attention.widget.CustomHorizontalScrollView;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.UserAttentionData;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.widget.LFLiteVideoView;

/**
 * LobbyAttentionAdapter: 关注和主页adapter
 */
public class LobbyAttentionAdapter extends BaseListAdapter<UserAttentionData> implements ItemsProvider {
    private static final String TAG = "LobbyAttentionAdapter";

    private int mTag;
    /**
     * View type values must stay within 0 to TYPE_MAX_COUNT - 1, as ListView requires for
     * getItemViewType.
     */
    private static final int ATTENTION_LIVE_ITEM_TYPE = 0;
    private static final int ATTENTION_DYNAMIC_GRAPHIC_ITEM_TYPE = 1;
    private static final int ATTENTION_ACTIVITY_ITEM_TYPE = 2;
    private static final int ATTENTION_REPLAY_ITEM_TYPE = 3;
    private static final int PUBLIC_ITEM_TYPE = 4;
    private static final int PUBLIC_NUMBER_ACTIVITY_TYPE = 5;
    private static final int PUBLIC_NUMBER_ACTIVITY_VIDEO_TYPE = 6;
    private static final int ATTENTION_ONLYONE_REPLAY_ITEM_TYPE = 7;
    private static final int ATTENTION_HOMEPAGE_REPLAY_ITEM_TYPE = 8;
    private static final int ATTENTION_HOMEPAGE_LIVE_ITEM_TYPE = 9;
    private static final int ATTENTION_TYPE_LITEVIDEO = 10;
    /**
     * The count is the highest type constant plus one. A new item type above LITEVIDEO must move
     * this bound, or ListView recycling breaks for that type.
     */
    private static final int TYPE_MAX_COUNT = ATTENTION_TYPE_LITEVIDEO + 1;

    /**
     * These are distinct `what` codes for mAdapterHandler. They must not collide with each other
     * or with any other message sent to this handler.
     */
    private static final int SPONSOR_ANIMATION_START = 241;
    private static final int SPONSOR_ANIMATION_PLAYING_INDEX = 242;
    private static final int SPONSOR_ANIMATION_STOP = 243;
    private static final int SPONSOR_ANIMATION_FINISH = 244;
    private static final int PLAY_SPONSOR_FRAME_MESSAGE = 254;
    private int mSponsorAnimationIndex = 0;
    private boolean mIsTouchingDown = false;
    private long mSponsorTouchDownTime = 0;
    private int mSponsorNumber = 1;
    public static final String PLACE_HOLDERS_ANCHOR_NAME = "%ANCHOR_NAME%";

    private Drawable mMoreDrawable;

    private AttentionLiveViewHolder mAttentionLiveViewHolder;
    private AttentionDyGraphicViewHolder mAttentionDyGraphicViewHolder;
    private AttentionActivityViewHolder mAttentionActivityViewHolder;
    private AttentionReplayViewHolder mAttentionReplayViewHolder;
    private PublicViewHolder mPublicViewHolder;
    private ReplayScrollviewViewHolder mReplayScrollviewViewHolder;
    private HomepageAttentionLiveVideoHolder mHomepageAttentionLiveVideoHolder;
    private HomepageOnlyOneReplayViewHolder mHomepageOnlyOneReplayViewHolder;
    private AttentionActivityShowViewHolder mAttentionActivityShowViewHolder;
    private AttentionActivityForVideoHolder mAttentionActivityForVideoHolder;
    public LiteVideoViewHolder mLiteVideoViewHolder;
    private LFLiteVideoView currentPlayer;


    private SponsorHelper mSponsorHelper;
    private Thread mCountThread = null;
    private Context mContext;
    private LayoutInflater mInflater;


    private AccessRightAndRoleUtilNew mAccessRightAndRoleUtil;

    private boolean isSponsorLongClickEnable = false;
    private boolean mIsSponsorCountNotFull = true;
    private boolean mIsNotStopByNoBalance = true;

    private boolean mIsPlayingFrameAnimation = false;
    private FrameLayout mFrameLayout = null;
    SponsorAnimationSurfaceView mAnimationSurfaceView = null;
    private ListView mAttentionListView;
    private boolean publicnumberFlag = false;
    ArrayMap<Object, Integer> mHolderHelper = new ArrayMap<>();

    private DisplayImageOptions mDisplayImageOptionsRect;

    /**
     * WeakHandler keeps only a weak hold on the callback, so pending sponsor messages do not keep
     * this adapter alive on their own.
     */
    private WeakHandler mAdapterHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == PLAY_SPONSOR_FRAME_MESSAGE) {
                long userBalanceCoins = getUserBalanceCoins();
                long sponsorPrice = mSponsorHelper.getPrice();
                // The balance has to cover at least one unit price before the animation starts.
                // Otherwise the charge dialog opens and no frames play.
                if (userBalanceCoins < sponsorPrice) {
                    mSponsorHelper.showChargeDialog();
                    MyLog.i(TAG, "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                } else {
                    playMultiFrameAnimation((FansWallGraphicObject) msg.obj);
                }
            } else if (msg.what == SPONSOR_ANIMATION_START) {
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");
                mSponsorNumber = 0;
                // Starts at -1 so the first PLAYING_INDEX message lands on frame index 0.
                mSponsorAnimationIndex = -1;
            } else if (msg.what == SPONSOR_ANIMATION_PLAYING_INDEX) {
                mSponsorAnimationIndex++;
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>play index = "
                        + mSponsorAnimationIndex);
                // The first 20 frames count one each, later frames step up by tens until 100
                if (mSponsorAnimationIndex <= 20) {
                    mSponsorNumber++;
                } else if (mSponsorAnimationIndex <= 22) {
                    mSponsorNumber = 30;
                } else if (mSponsorAnimationIndex <= 24) {
                    mSponsorNumber = 40;
                } else if (mSponsorAnimationIndex <= 27) {
                    mSponsorNumber = 50;
                } else if (mSponsorAnimationIndex <= 30) {
                    mSponsorNumber = 60;
                } else if (mSponsorAnimationIndex <= 33) {
                    mSponsorNumber = 70;
                } else if (mSponsorAnimationIndex <= 36) {
                    mSponsorNumber = 80;
                } else if (mSponsorAnimationIndex <= 39) {
                    mSponsorNumber = 90;
                } else {
                    mSponsorNumber = 100;
                }
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>sponsor number count = "
                        + mSponsorNumber);
                long userBalanceCoins = getUserBalanceCoins();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user balance coins = "
                        + userBalanceCoins);
                long sponsorPrice = mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor price = "
                        + sponsorPrice);
                // The int count is widened to long before multiplying. With balance 250 and price
                // 10, count 30 costs 300 and stops the animation, and line 155 reports 250 / 10 =
                // 25 affordable.
                long userSponsorCost = mSponsorNumber * mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = "
                        + userSponsorCost);
                if (userSponsorCost > userBalanceCoins) {
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    // Integer division rounds down, so a balance of 259 at price 10 still reports
                    // 25.
                    long availableCount = userBalanceCoins / mSponsorHelper.getPrice();
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = "
                            + availableCount);
                    String toastMsg = String.format(mContext.getString(R.string.lf_sponsor_coin_msg_long),
                            String.valueOf(availableCount));
                    ToastUtil.showToast(mContext, toastMsg);
                    // This records that the balance, not the full count, ended the animation. It
                    // is set before stopping so the stop path can tell the two cases apart.
                    mIsNotStopByNoBalance = false;
                    stopMultiFrameAnimation();
                }
                // Clamps the count at 100. Clearing the not-full flag is the only way FINISH will
                // send a sponsor request, so an animation that stops early never charges.
                if (mSponsorNumber >= 100) {
                    mSponsorNumber = 100;
                    mIsSponsorCountNotFull = false;
                }
            } else if (msg.what == SPONSOR_ANIMATION_STOP) {
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");
                // STOP and FINISH both clear the frame layout, so it must be non-null whenever
                // these messages can arrive. STOP also clears the playing flag, which FINISH
                // leaves unchanged.
                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                mIsPlayingFrameAnimation = false;
                mSponsorAnimationIndex = -1;
                mSponsorNumber = 0;
            } else if (msg.what == SPONSOR_ANIMATION_FINISH) {
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");
                // A sponsor request goes out only when the count reached 100. Otherwise the frame
                // layout and counters are reset without a request.
                if (!mIsSponsorCountNotFull) {
                    FansWallGraphicObject mObj = (FansWallGraphicObject) msg.obj;
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[2], sponsor number = "
                            + mSponsorNumber);
                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), mSponsorNumber);
                }
                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                mSponsorAnimationIndex = -1;
                mSponsorNumber = 0;
            }
            // Returning false lets the wrapped handler's own handleMessage run after this
            // callback.
            return false;
        }
    });

    class PublicViewHolder {
        View mViewBottomLine;
        ImageView iv_public_cover;
        TextView tv_public_title;
        TextView tv_public_from;
        LinearLayout ll_shows_public;

        PublicViewHolder(View convertView) {
            mViewBottomLine = convertView.findViewById(R.id.bottom_line);
            iv_public_cover = (ImageView) convertView.findViewById(R.id.iv_public_cover);
            tv_public_title = (TextView) convertView.findViewById(R.id.tv_public_title);
            tv_public_from = (TextView) convertView.findViewById(R.id.tv_public_from);
            ll_shows_public = (LinearLayout) convertView.findViewById(R.id.ll_shows_public);

            // Setting a listener makes the row clickable, so taps on a public item are consumed
            // here and do not reach the ListView item-click handler.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * The three constructors repeat the same setup. Only the tag variant sets mTag, and only the
     * boolean variant sets publicnumberFlag, so any change to the shared steps has to be made in
     * all three.
     */
    public LobbyAttentionAdapter(Context context, FrameLayout playLayout) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mMoreDrawable = mContext.getResources().getDrawable(R.drawable.comment_more);
        // A Drawable draws at zero size until its bounds are set. The more-icon is fixed at 6 by
        // 10 dp.
        mMoreDrawable.setBounds(0, 0, Utils.DpToPx(6), Utils.DpToPx(10));

        mAccessRightAndRoleUtil = new AccessRightAndRoleUtilNew(mContext, 5);
        mSponsorHelper = new SponsorHelper(context);
        // The sponsor price is requested once at construction. The handler reads getPrice() on
        // every animation message.
        mSponsorHelper.requestPrice();
        mFrameLayout = playLayout;
        mDisplayImageOptionsRect = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
    }

    public LobbyAttentionAdapter(Context context, FrameLayout playLayout, int tag) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mMoreDrawable = mContext.getResources().getDrawable(R.drawable.comment_more);
        mMoreDrawable.setBounds(0, 0, Utils.DpToPx(6), Utils.DpToPx(10));

        mAccessRightAndRoleUtil = new AccessRightAndRoleUtilNew(mContext, 5);
        mSponsorHelper = new SponsorHelper(context);
        mSponsorHelper.requestPrice();
        mFrameLayout = playLayout;
        mDisplayImageOptionsRect = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
        mTag = tag;
    }

    public LobbyAttentionAdapter(Context context, FrameLayout playLayout, boolean publicnumberFlag) {
        mContext = context;
        this.publicnumberFlag = publicnumberFlag;
        mInflater = LayoutInflater.from(mContext);
        mMoreDrawable = mContext.getResources().getDrawable(R.drawable.comment_more);
        mMoreDrawable.setBounds(0, 0, Utils.DpToPx(6), Utils.DpToPx(10));

        mAccessRightAndRoleUtil = new AccessRightAndRoleUtilNew(mContext, 5);
        mSponsorHelper = new SponsorHelper(context);
        mSponsorHelper.requestPrice();
        mFrameLayout = playLayout;
        mDisplayImageOptionsRect = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
    }

    public View getAnimFrameLayout() {
        return mFrameLayout;
    }

    /**
     * This replaces the layout that the sponsor handler clears on STOP and FINISH. A swap during
     * playback makes the handler clear the new layout instead of the old one.
     */
    public void setAnimFrameLayout(FrameLayout playLayout) {
        this.mFrameLayout = playLayout;
    }

    public void setListView(ListView listViewAttention) {
        this.mAttentionListView = listViewAttention;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Data types not listed here return -1, which AdapterView treats as ITEM_VIEW_TYPE_IGNORE,
        // so those rows are never recycled. Every listed case must map below getViewTypeCount().
        int type = -1;
        UserAttentionData item = getItem(position);
        // getItem must return a non-null item for every position, because its type field is read
        // directly.
        int dataType = item.mDataType;
        switch (dataType) {
            case 14:
                type = ATTENTION_LIVE_ITEM_TYPE;
                break;
            case 15:
                type = ATTENTION_DYNAMIC_GRAPHIC_ITEM_TYPE;
                break;
            case 13:
                type = ATTENTION_ACTIVITY_ITEM_TYPE;
                break;
            case 16:
                type = ATTENTION_REPLAY_ITEM_TYPE;
                break;
            case 17:
                type = ATTENTION_ONLYONE_REPLAY_ITEM_TYPE;
                break;
            case 18:
                type = ATTENTION_HOMEPAGE_REPLAY_ITEM_TYPE;
                break;
            case 19:
                type = PUBLIC_ITEM_TYPE;
                break;
            case 20:
                type = PUBLIC_NUMBER_ACTIVITY_TYPE;
                break;
            case 21:
                type = PUBLIC_NUMBER_ACTIVITY_VIDEO_TYPE;
                break;
            case 22:
                type = ATTENTION_HOMEPAGE_LIVE_ITEM_TYPE;
                break;
            case 20170307:
                type = ATTENTION_TYPE_LITEVIDEO;
                break;
        }
        return type;
    }

    static class ReplayScrollviewViewHolder {
        CustomHorizontalScrollView mScrollViewReplay;
        LinearLayout mLinearLayoutReplay;
        LinearLayout mDynamicParent;

        ReplayScrollviewViewHolder(View view) {
            mScrollViewReplay = (CustomHorizontalScrollView) view.findViewById(R.id.chsv_replay);
            mLinearLayoutReplay = (LinearLayout) view.findViewById(R.id.ll_replay);
            mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
        }
    }

}
