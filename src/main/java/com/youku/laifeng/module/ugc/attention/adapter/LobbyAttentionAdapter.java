/*
 * Binds a mixed ListView feed of UserAttentionData rows, picking one of eleven layouts from each
 * item's mDataType, caching a holder in each row's tag and wiring taps that mostly post
 * AppProtocolEvent or other events on the EventBus. A press-and-hold on a sponsor button starts
 * LongClickCountThread. After 500 ms it posts ticks to mAdapterHandler, which starts a
 * surface-view animation, raises the gift count from its drawn frames and checks the balance, and
 * sponsor() finally spends the coins. The adapter also serves as an ItemsProvider, finding video
 * holders by position through mHolderHelper; their setActive and deactivate set currentPlayer,
 * which pauseVideo, resumeVideo and releaseVideo act on. setListView must be called before
 * getListItem or any update method, since they walk mAttentionListView's children.
 */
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
import android.app.Activity;
import android.content.ContentUris;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.visibility.items.ListItem;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.model.UserAttentionLiveData;
import com.youku.laifeng.ugc.model.VideoImage;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.util.TimeUtil;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;
import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * LobbyAttentionAdapter: 关注和主页adapter
 */
public class LobbyAttentionAdapter extends BaseListAdapter<UserAttentionData> implements ItemsProvider {

    private static final String TAG = "LobbyAttentionAdapter";

    // 直播间大图形状加载图片效果设置
    private int mTag;

    /**
     * View types 0 to 10 are what getItemViewType returns and what getView's two switches test as
     * bare numbers; ListView needs them to stay below getViewTypeCount, so they must run
     * contiguously from 0.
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

    /**
     * Type 10 is the highest type, so adding another view type means pointing TYPE_MAX_COUNT at it
     * as well.
     */
    private static final int ATTENTION_TYPE_LITEVIDEO = 10;

    /**
     * Works out to 11, one more than the highest type, which is the count ListView uses to size
     * its per-type recycling pools.
     */
    private static final int TYPE_MAX_COUNT = ATTENTION_TYPE_LITEVIDEO + 1;

    /**
     * The next four codes are the messages playMultiFrameAnimation's callbacks send, but those
     * callbacks write 241 to 244 as literals; changing a value here means changing the matching
     * literal there too.
     */
    private static final int SPONSOR_ANIMATION_START = 241;

    private static final int SPONSOR_ANIMATION_PLAYING_INDEX = 242;

    private static final int SPONSOR_ANIMATION_STOP = 243;

    private static final int SPONSOR_ANIMATION_FINISH = 244;

    /**
     * LongClickCountThread sends this message as the literal 254 on every 30 ms tick of a long
     * press; the handler answers it by starting the animation or by showing the charge dialog.
     */
    private static final int PLAY_SPONSOR_FRAME_MESSAGE = 254;

    /**
     * -1 before the first drawn frame. Each SPONSOR_ANIMATION_PLAYING_INDEX message adds one, and
     * the table in the handler turns that frame index into mSponsorNumber.
     */
    private int mSponsorAnimationIndex = 0;

    //mIsTouchingDown: TRUE while the sponsor button is held down
    private boolean mIsTouchingDown = false;

    /**
     * Set from SystemClock.elapsedRealtime on ACTION_DOWN. The count thread treats a press held
     * more than 500 ms past this moment as a long press.
     */
    private long mSponsorTouchDownTime = 0;

    /**
     * Gifts to send for the current press. Release and cancel reset it to 1, animation start sets
     * it to 0, frames raise it to at most 100, and the release handler may trim it to what the
     * balance covers.
     */
    private int mSponsorNumber = 1;

    /**
     * onShare in cases 6 and 10 writes the same placeholder text as a literal instead of using
     * this constant, so a change here does not reach them.
     */
    public static final String PLACE_HOLDERS_ANCHOR_NAME = "%ANCHOR_NAME%";

    /**
     * Bounded to 6 by 10 dp in every constructor.
     */
    private Drawable mMoreDrawable;

    /**
     * These holder fields only point at the row being bound during the current getView call, since
     * each call overwrites them. Listeners capture the item and holder views at bind time and do
     * not read these fields later.
     */
    private AttentionLiveViewHolder mAttentionLiveViewHolder;

    private AttentionDyGraphicViewHolder mAttentionDyGraphicViewHolder;

    private AttentionActivityViewHolder mAttentionActivityViewHolder;

    private AttentionReplayViewHolder mAttentionReplayViewHolder;

    private PublicViewHolder mPublicViewHolder;

    private ReplayScrollviewViewHolder mReplayScrollviewViewHolder;

    //动态回放的多个
    private HomepageAttentionLiveVideoHolder mHomepageAttentionLiveVideoHolder;

    private HomepageOnlyOneReplayViewHolder mHomepageOnlyOneReplayViewHolder;

    private AttentionActivityShowViewHolder mAttentionActivityShowViewHolder;

    private AttentionActivityForVideoHolder mAttentionActivityForVideoHolder;

    public LiteVideoViewHolder mLiteVideoViewHolder;

	/**
	 * The video view of the row the visibility tracker last activated; a holder's setActive sets
	 * it and deactivate clears it to null.
	 */
	private LFLiteVideoView currentPlayer;

    private SponsorHelper mSponsorHelper;

    /**
     * Replaced on every armed ACTION_DOWN by a fresh thread running LongClickCountThread for the
     * pressed item.
     */
    private Thread mCountThread = null;

    private Context mContext;

    private LayoutInflater mInflater;

    private AccessRightAndRoleUtilNew mAccessRightAndRoleUtil;

    /**
     * Written as true by the count thread once a press passes 500 ms; ACTION_UP reads it to choose
     * between sending one gift and sending the animated count, then clears it.
     */
    private boolean isSponsorLongClickEnable = false;

    /**
     * Turns false when the frame count reaches 100. The count thread's loop then ends, ACTION_UP
     * leaves the sending to the FINISH message, and FINISH sends exactly 100.
     */
    private boolean mIsSponsorCountNotFull = true;

    /**
     * Turns false the first time a press runs out of coins. That ends the count thread's loop and
     * keeps the charge dialog from opening again on later ticks of the same press; ACTION_DOWN
     * sets it back to true.
     */
    private boolean mIsNotStopByNoBalance = true;

    /**
     * Guards playMultiFrameAnimation so the stream of 254 ticks adds only one surface view per
     * press; the STOP message, cancel and a full-count release clear it.
     */
    private boolean mIsPlayingFrameAnimation = false;

    /**
     * Host layout for both gift animations, passed in by a constructor or setAnimFrameLayout; its
     * children are removed before each animation is added and again on STOP and FINISH.
     */
    private FrameLayout mFrameLayout = null;

    /**
     * The running multi-frame animation view, or null when none runs; stopMultiFrameAnimation only
     * acts when it is set.
     */
    SponsorAnimationSurfaceView mAnimationSurfaceView = null;

    /**
     * Null until setListView is called; getListItem, updateSponsorButton, updateAddCommentItem and
     * updatePariseButton all read its visible children.
     */
    private ListView mAttentionListView;

    /**
     * Only the third constructor sets this flag.
     */
    private boolean publicnumberFlag = false;

	/**
	 * Maps each holder to the position it was last bound to. The holder classes do not override
	 * equals, so each key is one holder object, and rebinding a recycled row overwrites its entry.
	 * getListItem relies on this to match a visible row to a position.
	 */
	ArrayMap<Object, Integer> mHolderHelper = new ArrayMap<>();

    private DisplayImageOptions mDisplayImageOptionsRect;

    /**
     * The callback runs on the Looper of the thread that builds the adapter, which lets the count
     * thread and the animation callbacks hand their work to that thread through messages.
     */
    private WeakHandler mAdapterHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each long-press tick first checks that one gift is affordable. Below the price it
            // opens the charge dialog once per press, and clearing the flag also ends the count
            // thread's loop; otherwise it starts the animation, which does nothing while one
            // already runs.
            if (msg.what == PLAY_SPONSOR_FRAME_MESSAGE) {
                long userBalanceCoins = getUserBalanceCoins();
                long sponsorPrice = mSponsorHelper.getPrice();
                if (userBalanceCoins < sponsorPrice) {
                    if (mIsNotStopByNoBalance) {
                        mIsNotStopByNoBalance = false;
                        mSponsorHelper.showChargeDialog();
                    }
                    MyLog.i(TAG, "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                } else {
                    playMultiFrameAnimation((FansWallGraphicObject) msg.obj);
                }
            } else if (msg.what == SPONSOR_ANIMATION_START) {
                // Number 0 and index -1 make the first drawn frame land on index 0 with a count of
                // 1.
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");
                mSponsorNumber = 0;
                mSponsorAnimationIndex = -1;
            } else if (msg.what == SPONSOR_ANIMATION_PLAYING_INDEX) {
                // Worked through from the START state: frame index 0 gives count 1, index 20 gives
                // 21, index 21 jumps to 30, index 25 to 50, index 37 to 90, and index 40 or later
                // holds at 100.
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
                // Cost grows with the count. For example, price 10, balance 250 and count 30 give
                // cost 300, which exceeds 250, so the branch below runs.
                long userSponsorCost = mSponsorNumber * mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = "
                        + userSponsorCost);
                if (userSponsorCost > userBalanceCoins) {
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    // Integer division rounds down, so in that example 250 / 10 gives 25 gifts,
                    // and that number goes into the toast.
                    long availableCount = userBalanceCoins / mSponsorHelper.getPrice();
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = "
                            + availableCount);
                    String toastMsg = String.format(mContext.getString(R.string.lf_sponsor_coin_msg_long),
                            String.valueOf(availableCount));
                    ToastUtil.showToast(mContext, toastMsg);
                    // Clearing this ends the count thread's loop. stopMultiFrameAnimation then
                    // lets the STOP message remove the view, and the count stays in place while
                    // the finger is still down so ACTION_UP can trim and send it.
                    mIsNotStopByNoBalance = false;
                    stopMultiFrameAnimation();
                }
                // Once the count is full, ACTION_UP does not send; the FINISH message sends
                // exactly 100 instead.
                if (mSponsorNumber >= 100) {
                    mSponsorNumber = 100;
                    mIsSponsorCountNotFull = false;
                }
            } else if (msg.what == SPONSOR_ANIMATION_STOP) {
                // The surface view reported a stop. Its host is emptied and the guard cleared; the
                // count is kept while the finger is down so the release handler can still read it,
                // and reset otherwise.
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");
                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                mIsPlayingFrameAnimation = false;
                mSponsorAnimationIndex = -1;
                if (!mIsTouchingDown) {
                    mSponsorNumber = 0;
                }
            } else if (msg.what == SPONSOR_ANIMATION_FINISH) {
                // Only a full count is sent here, as a fixed 100 for the item carried in msg.obj;
                // a partial count was already sent by ACTION_UP. Either way the animation state is
                // cleared for the next press.
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");
                if (!mIsSponsorCountNotFull) {
                    FansWallGraphicObject mObj = (FansWallGraphicObject) msg.obj;
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[2], sponsor number = "
                            + mSponsorNumber);
                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), 100);
                    mIsSponsorCountNotFull = true;
                }
                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                mSponsorAnimationIndex = -1;
                mSponsorNumber = 0;
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    }

    );

    /**
     * 公告viewHolder
     */
    class PublicViewHolder {
        View mViewBottomLine;                                  // 底部横线
        ImageView iv_public_cover;                             // 封面
        TextView tv_public_title;                              // 标题
        TextView tv_public_from;                               // 来自*** xx
        LinearLayout ll_shows_public;                          // 显示类别

        /**
         * The empty click listener makes the notice row consume its own taps, so tapping one does
         * nothing.
         */
        PublicViewHolder(View convertView) {
            mViewBottomLine = convertView.findViewById(R.id.bottom_line);// 底部横线
            iv_public_cover = (ImageView) convertView.findViewById(R.id.iv_public_cover);
            tv_public_title = (TextView) convertView.findViewById(R.id.tv_public_title);
            tv_public_from = (TextView) convertView.findViewById(R.id.tv_public_from);
            ll_shows_public = (LinearLayout) convertView.findViewById(R.id.ll_shows_public);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * All three constructors do the same setup. Each asks SponsorHelper for the price at once,
     * since every sponsor path later reads getPrice(). mTag stays 0 here, which turns off the
     * replay-detail statistics call in type 3 rows.
     */
    public LobbyAttentionAdapter(Context context, FrameLayout playLayout) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mMoreDrawable = mContext.getResources().getDrawable(R.drawable.comment_more);
        mMoreDrawable.setBounds(0, 0, Utils.DpToPx(6), Utils.DpToPx(10));

        mAccessRightAndRoleUtil = new AccessRightAndRoleUtilNew(mContext, 5);
        mSponsorHelper = new SponsorHelper(context);
        mSponsorHelper.requestPrice();
        mFrameLayout = playLayout;
        mDisplayImageOptionsRect = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
    }

    /**
     * A tag of 1 makes the type 3 replay picture click also report
     * home_tab_att_replay_detail_item_click.
     */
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

    /**
     * Same as the first constructor, except that it also stores publicnumberFlag.
     */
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
     * Replacing the host does not move an animation already running in the old layout; later add
     * and remove calls go to the new one.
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

    /**
     * Turns the item's data type into a view type. For example, mDataType 15 gives 1 and 16 gives
     * 3. A data type with no case leaves -1, which neither switch in getView handles, so such
     * items must not reach this adapter.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        UserAttentionData item = getItem(position);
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
            // The lite-video data type, bound by case 10.
            case 20170307:
                type = ATTENTION_TYPE_LITEVIDEO;
                break;
        }
        return type;
    }

    /**
     * 多个回放的横向滚动布局
     */
    static class ReplayScrollviewViewHolder {

        CustomHorizontalScrollView mScrollViewReplay;//scrollview
        LinearLayout mLinearLayoutReplay;//里面包着的多个Replay的item
        LinearLayout mDynamicParent;  //动态的父亲布局

        /**
         * The scroll view and its inner LinearLayout are refilled on every bind of a type 8 row.
         */
        ReplayScrollviewViewHolder(View v) {
            mScrollViewReplay = (CustomHorizontalScrollView) v.findViewById(R.id.chsv_replay);
            mLinearLayoutReplay = (LinearLayout) v.findViewById(R.id.ll_replay);
            mDynamicParent = (LinearLayout) v.findViewById(R.id.dynamicParent);
        }
    }

    /**
     * 底部按钮按下时切换背景色
     */
    private static class DyBottomButtonListener implements View.OnTouchListener {

        /**
         * OUTSIDE and CANCEL fall through into UP, so all three restore the white background.
         * Returning false leaves the event to the button's own click handling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[--------]");
                    v.setBackgroundResource(R.color.lf_color_f1f1f1);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    MyLog.i("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");
                case MotionEvent.ACTION_CANCEL:
                    MyLog.i("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");
                case MotionEvent.ACTION_UP:
                    MyLog.i("LobbyAttentionAdapter", "ACTION_up");
                    v.setBackgroundResource(R.color.lf_color_white);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 正在直播的主播，点击进入个人主页
     */
    private class LivingStatusStartUserPageListener implements View.OnClickListener {
        private long id;
        private boolean isMPAccount;

        public LivingStatusStartUserPageListener(long id, boolean isMPAccount) {
            this.id = id;
            this.isMPAccount = isMPAccount;
        }

        /**
         * When offline it only shows a toast; otherwise it posts the user-page protocol built from
         * the stored id.
         */
        @Override
        public void onClick(View view) {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                //提示网络不可用
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.lf_notice_network_error));
            } else {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                        mContext, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(id))));
            }
        }
    }

    /**
     * Picks the second argument getRolesAndRights gets in visitDynamicDetail: -1 for Default and 5
     * for ClickWatchMoreComment.
     */
    private enum EnterDynamicDetailWay {
        Default,
        ClickWatchMoreComment
    }

    /**
     * Works in three steps: create or reuse the holder for the row's type, bind the item's data
     * and listeners, then record the holder's position in mHolderHelper so getListItem can match
     * visible rows later.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A new row is inflated against the parent without attaching, so it gets the parent's
        // layout params, and its holder is stored as the tag for later reuse.
        if (convertView == null) {
            switch (type) {
                case 0://正在直播
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_attention_live, parent, false);
                    mAttentionLiveViewHolder = new AttentionLiveViewHolder(convertView);
                    convertView.setTag(mAttentionLiveViewHolder);
                    break;
                case 1://主播发布的动态图文
                    convertView = mInflater.inflate(R.layout.lf_dynamic_attentation_listview_item_new, parent, false);
                    mAttentionDyGraphicViewHolder = new AttentionDyGraphicViewHolder(convertView);
                    convertView.setTag(mAttentionDyGraphicViewHolder);
                    break;
                case 2://活动
                    convertView = mInflater.inflate(R.layout.lf_attentation_activity_item, parent, false);
                    mAttentionActivityViewHolder = new AttentionActivityViewHolder(convertView);
                    convertView.setTag(mAttentionActivityViewHolder);
                    break;
                case 3://主播发布的回放动态
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_attention_replay, parent, false);
                    mAttentionReplayViewHolder = new AttentionReplayViewHolder(convertView);
                    convertView.setTag(mAttentionReplayViewHolder);
                    break;
                case 4://公告
                    convertView = mInflater.inflate(R.layout.lf_item_public_infos, parent, false);
                    mPublicViewHolder = new PublicViewHolder(convertView);
                    convertView.setTag(mPublicViewHolder);
                    break;
                case 5://活动运营
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_activity_show, parent, false);
                    mAttentionActivityShowViewHolder = new AttentionActivityShowViewHolder(convertView);
                    convertView.setTag(mAttentionActivityShowViewHolder);
                    break;
                case 6://主播发布的短视频
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_public_num_video, parent, false);
                    mAttentionActivityForVideoHolder = new AttentionActivityForVideoHolder(convertView);
                    convertView.setTag(mAttentionActivityForVideoHolder);
                    break;
                case 7://主播的单个回放
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_hompage_attention_replay, parent, false);
                    mHomepageOnlyOneReplayViewHolder = new HomepageOnlyOneReplayViewHolder(convertView);
                    convertView.setTag(mHomepageOnlyOneReplayViewHolder);
                    break;
                case 8://回放多个的layout
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_replay_scrollview_layout, parent, false);
                    mReplayScrollviewViewHolder = new ReplayScrollviewViewHolder(convertView);
                    convertView.setTag(mReplayScrollviewViewHolder);
                    break;
                case 9://主播正在直播的视频
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_hompage_attention_live, parent, false);
                    mHomepageAttentionLiveVideoHolder = new HomepageAttentionLiveVideoHolder(convertView);
                    convertView.setTag(mHomepageAttentionLiveVideoHolder);
                    break;
                case 10:// lite 小视频
                    convertView = mInflater.inflate(R.layout.lf_adapter_item_lite_video, parent, false);
                    mLiteVideoViewHolder = new LiteVideoViewHolder(convertView);
                    convertView.setTag(mLiteVideoViewHolder);
                    break;
                default:
                    break;
            }
        } else {// 曾经存在过，则复用ui
            //由于挪到这里  即复用了ui，则重置ViewStub占位
            switch (type) {
                case 0:
                    mAttentionLiveViewHolder = (AttentionLiveViewHolder) convertView.getTag();
                    break;
                case 1:
                    mAttentionDyGraphicViewHolder = (AttentionDyGraphicViewHolder) convertView.getTag();
                    break;
                case 2:
                    mAttentionActivityViewHolder = (AttentionActivityViewHolder) convertView.getTag();
                    break;
                case 3:
                    mAttentionReplayViewHolder = (AttentionReplayViewHolder) convertView.getTag();
                    break;
                case 4:
                    mPublicViewHolder = (PublicViewHolder) convertView.getTag();
                    break;
                case 5:
                    mAttentionActivityShowViewHolder = (AttentionActivityShowViewHolder) convertView.getTag();
                    break;
                case 6:
                    mAttentionActivityForVideoHolder = (AttentionActivityForVideoHolder) convertView.getTag();
                    break;
                case 7:
                    mHomepageOnlyOneReplayViewHolder = (HomepageOnlyOneReplayViewHolder) convertView.getTag();
                    break;
                case 8:
                    mReplayScrollviewViewHolder = (ReplayScrollviewViewHolder) convertView.getTag();
                    break;
                case 9:
                    mHomepageAttentionLiveVideoHolder = (HomepageAttentionLiveVideoHolder) convertView.getTag();
                    // Once the stub has inflated, ViewStub.setVisibility passes the value to the
                    // inflated view, so a reused row hides its header again; case 9 shows it only
                    // for an item flagged as the first live item.
                    mHomepageAttentionLiveVideoHolder.mViewStub.setVisibility(View.GONE);
                    break;
                case 10:
                    mLiteVideoViewHolder = (LiteVideoViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            // Only the row at position 0 shows the top divider; the else branch matters because
            // recycled rows may come from position 0.
            case 0: {
            /*************************************  正在直播    *********************************************/
                if (position == 0) {
                    mAttentionLiveViewHolder.mAttentionLiveFirstItemDivider.setVisibility(View.VISIBLE);
                } else {
                    mAttentionLiveViewHolder.mAttentionLiveFirstItemDivider.setVisibility(View.GONE);
                }

                final UserAttentionLiveData userAttentionLiveData1 = ((UserAttentionData) getItem(position)).mUserAttentionLiveData;

                UIUtil.setGone(mAttentionLiveViewHolder.mImageviewLabelLiving, !userAttentionLiveData1.showing);

                mAttentionLiveViewHolder.mTextAnchorName.setText(userAttentionLiveData1.nn);

                //市
                String showCity1 = CityDataToolBox.findCityByValue(userAttentionLiveData1.city);
                if (Utils.isNull(showCity1)) {
                    showCity1 = "北京";
                }
                mAttentionLiveViewHolder.mTextAnchorLocation.setText(showCity1);

                UIUtil.setGone(false, mAttentionLiveViewHolder.mAnchorLiveNumber);
                // The online count is formatted into the lf_online_viewer string resource.
                String viewer_text = mContext.getResources().getString(R.string.lf_online_viewer);
                String local_online_text = String.format(viewer_text, "" + userAttentionLiveData1.online);
                mAttentionLiveViewHolder.mAnchorLiveNumber.setText(local_online_text);

                //标题（直播间主题）
                boolean emptyBt = TextUtils.isEmpty(userAttentionLiveData1.bt);
                UIUtil.setGone(mAttentionLiveViewHolder.mTextAnchorLiveTitle, emptyBt);
                if (emptyBt) {
                    mAttentionLiveViewHolder.mImageviewAnchorBigPic.setShadowFlag(false);
                } else {
                    mAttentionLiveViewHolder.mImageviewAnchorBigPic.setShadowFlag(true);
                }
                if (!emptyBt) {
                    mAttentionLiveViewHolder.mTextAnchorLiveTitle.setText(userAttentionLiveData1.bt);
                }

                //绑定数据
                String bigImageUrl;
                if (TextUtils.isEmpty(userAttentionLiveData1.bcl)) {
                    bigImageUrl = userAttentionLiveData1.nfurl;
                } else {
                    bigImageUrl = userAttentionLiveData1.bcl;
                }
                try {
                    // The tag keeps the last loaded URL, so both images load only when the tag is
                    // null or a non-null URL differs. A null URL on a tagged view skips loading
                    // and leaves the old images in place.
                    if (mAttentionLiveViewHolder.mImageviewAnchorBigPic.getTag() == null || bigImageUrl != null && !bigImageUrl.equals(mAttentionLiveViewHolder.mImageviewAnchorBigPic.getTag())) {
                        mAttentionLiveViewHolder.mImageviewAnchorBigPic.setTag(bigImageUrl);
                        ImageLoader.getInstance().displayImage(bigImageUrl, mAttentionLiveViewHolder.mImageviewAnchorBigPic,
                                mDisplayImageOptionsRect, null);                // -- 用户直播图片(大图)
                        ImageLoader.getInstance().displayImage(userAttentionLiveData1.nfurl, mAttentionLiveViewHolder.mImageViewAnchorId, LFImageLoaderTools.getInstance()
                                .getRoundOptionForAnchorIcon(), null); // 用户头像
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //跳转个人主页
                LivingStatusStartUserPageListener startUserPageListener1 = new LivingStatusStartUserPageListener(userAttentionLiveData1.aid, userAttentionLiveData1.isMPAccount);
                mAttentionLiveViewHolder.mTextAnchorName.setOnClickListener(startUserPageListener1);
                mAttentionLiveViewHolder.mTextAnchorLocation.setOnClickListener(startUserPageListener1);
                mAttentionLiveViewHolder.mImageViewAnchorId.setOnClickListener(startUserPageListener1);
                //进入直播
                mAttentionLiveViewHolder.mLayoutAchorInfoParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                            //提示网络不可用
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.lf_notice_network_error));
                        } else {
                            String links = userAttentionLiveData1.link;
                            if (!TextUtils.isEmpty(links)) {
                                if (!TextUtils.isEmpty(userAttentionLiveData1.url_list) && !userAttentionLiveData1.url_list.equals("[]") && userAttentionLiveData1.definition != 0) {//跳优酷房间
                                    String symbol = "?";
                                    // Adds "?" when the link has no query yet, and "&" when it
                                    // already has one, for example when a query follows the room
                                    // path.
                                    boolean isSymbolContain = links.contains("?");
                                    if (isSymbolContain) {
                                        symbol = "&";
                                    }

                                    // In a regex replacement "\\$" means a literal dollar sign, so
                                    // "a&b" becomes "a$b". This keeps url_list's own ampersands
                                    // from splitting the outer query.
                                    String url_list = userAttentionLiveData1.url_list.replaceAll("&", "\\$");
                                    // The result is link, separator, the video-list key, "=", the
                                    // escaped url_list, "&", the definition key, "=" and the
                                    // definition number. The keys come from GarbetoProtocol, and
                                    // the values get no other encoding than the "&" swap above.
                                    String youkuRoom = userAttentionLiveData1.link + symbol + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + url_list + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + userAttentionLiveData1.definition;
                                    // Every live item in the list goes along, through
                                    // getWrappedRoomList, with the tapped room's protocol.
                                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                            mContext, youkuRoom, getWrappedRoomList(), 4));
                                } else {
                                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                            mContext, links, getWrappedRoomList(), 4));
                                }
                            }
                        }
                    }
                });

                // Records this holder's position for getListItem; live rows are never returned by
                // it.
                mHolderHelper.put(mAttentionLiveViewHolder, position);
                break;
            }
            case 1: {
            /*************************************  动态 图文   ***********************************************/
                //点击的数据bean
                final FansWallGraphicObject fansWallGraphicObject = ((UserAttentionData) getItem(position)).mFansWallGraphicObject;
                // This key is set as the tag of the sponsor, love and comment buttons, so
                // updateSponsorButton, updatePariseButton and updateAddCommentItem can find the
                // visible row for an item later.
                final String uniqueKey = fansWallGraphicObject.getUniqueKey();

                // 用户头像
                String furl = fansWallGraphicObject.furl;
                // The avatar loads only for a non-empty furl that differs from the URL in the tag;
                // an empty furl keeps whatever image the view held.
                if (!TextUtils.isEmpty(furl) && (mAttentionDyGraphicViewHolder.mDynamicPublisherPhotoIv.getTag() == null || !furl.equals(mAttentionDyGraphicViewHolder.mDynamicPublisherPhotoIv.getTag()))) {
                    mAttentionDyGraphicViewHolder.mDynamicPublisherPhotoIv.setTag(furl);
                    ImageLoader.getInstance().displayImage(furl, mAttentionDyGraphicViewHolder.mDynamicPublisherPhotoIv,
                            LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                }

                // aType 2 shows the publish flag; any other value hides it.
                if (fansWallGraphicObject.aType == 2) {
                    mAttentionDyGraphicViewHolder.mImageViewPublishFlag.setVisibility(View.VISIBLE);
                } else {
                    mAttentionDyGraphicViewHolder.mImageViewPublishFlag.setVisibility(View.GONE);
                }
                String nn = fansWallGraphicObject.nn;
                // 动态发布者名称
                UIUtil.setText(mAttentionDyGraphicViewHolder.mDynamicPublisherNameTv, nn);
                // 时间
                UIUtil.setText(mAttentionDyGraphicViewHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));

                // 进入用户个人主页
                mAttentionDyGraphicViewHolder.mDynamicAttentionAnchorLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            UTManager.ATTENTION.attentionImageheadClick("" + fansWallGraphicObject.getBid());
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, LFProtocolUtil.getEnterUserPageProtocol(fansWallGraphicObject.anchorId)));
                        }
                    }
                });

                // 动态文本
                String content = fansWallGraphicObject.getContent();
                // Empty text hides the ellipsized view. Otherwise tapping the expand control or
                // the text itself opens the detail page, and a long press hands the item to
                // FansWallSignalViewLongClickUtil.
                if (TextUtils.isEmpty(content)) {
                    UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicEllipsizeTv, true);
                } else {
                    UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicEllipsizeTv, false);
                    mAttentionDyGraphicViewHolder.mDynamicEllipsizeTv.setSayTextView(content);
                    mAttentionDyGraphicViewHolder.mDynamicEllipsizeTv.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                        @Override
                        public void showTotalContent() {
                            UTManager.ATTENTION.attentionImagebuttonClick("" + fansWallGraphicObject.getBid());
                            visitDynamicDetail(fansWallGraphicObject, EnterDynamicDetailWay.Default);
                        }

                        @Override
                        public void clickTotalText() {
                            UTManager.ATTENTION.attentionImagebuttonClick("" + fansWallGraphicObject.getBid());
                            visitDynamicDetail(fansWallGraphicObject, EnterDynamicDetailWay.Default);
                        }

                        @Override
                        public void longclick() {
                            new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true).performClick();
                        }
                    });
                }

                //绑定相册数据
                List<PictureInfo> pictureInfos = fansWallGraphicObject.pictures;
                // The picture grid is rebuilt from this item's picture list every bind, after
                // setFrom(1).
                mAttentionDyGraphicViewHolder.mDynamicCustomGridLayout.setFrom(1);
                mAttentionDyGraphicViewHolder.mDynamicCustomGridLayout.generateGridChildView(pictureInfos);

                int role = fansWallGraphicObject.role;
                String anchorLevel = fansWallGraphicObject.al;//等级  通过等级去匹配 图片
                //设置等级
                int numberAnchorLevel;
                // A null level counts as 0. A non-empty level must be numeric text, since
                // Integer.parseInt throws otherwise.
                if (Utils.isNull(anchorLevel)) {
                    numberAnchorLevel = 0;
                } else {
                    numberAnchorLevel = Integer.parseInt(anchorLevel);
                }
                // The level image shows only for a level above 0 that LevelStatic has a bitmap
                // for; its size is switched to wrap content before the bitmap is set.
                if (numberAnchorLevel > 0) {
                    Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(anchorLevel + "");
                    if (levelBitmap != null) {
                        RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mAttentionDyGraphicViewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                        levelparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        levelparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicPublisherLevelIv, false);
                        mAttentionDyGraphicViewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                        mAttentionDyGraphicViewHolder.mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                    } else {
                        UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicPublisherLevelIv, true);
                    }

                } else {
                    UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicPublisherLevelIv, true);
                }

                // 赞赏
                UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicSponsorBtn, false);
                UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicSponsorDiver, false);
                // The sponsor count is cast to int. Above 0 it fills the hint, the count text and
                // the sponsor list; at 0 or below the hint is blanked.
                int spNum = (int) fansWallGraphicObject.sponsorNum;
                if (spNum > 0) {
                    // 展示文本
                    mAttentionDyGraphicViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                    UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicSponsorLayout, true);
                    mAttentionDyGraphicViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum, mContext));
                    //设置赞赏列表
                    FanWallShowUtil.makeSponsorList(mAttentionDyGraphicViewHolder.mDynamicSponsorListTv, fansWallGraphicObject.sponsors, mContext);
                } else {
                    UIUtil.setGone(mAttentionDyGraphicViewHolder.mDynamicSponsorLayout, true);
                    mAttentionDyGraphicViewHolder.mDynamicSponsorBtn.setHintText("");
                }
                // 设置tag记录位置
                mAttentionDyGraphicViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, uniqueKey);
                boolean liked = fansWallGraphicObject.liked;
                if (liked) {
                    mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                //赞
                int likedNum = (int) fansWallGraphicObject.ln;
                if (likedNum > 0) {
                    mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                } else {
                    mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setHintText("");
                }
                mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, uniqueKey);
                // praise() disables the button while a like is pending, so a recycled button is
                // enabled again here.
                mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setEnabled(true);//还原可点击状态
                mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praise(fansWallGraphicObject, v);
                    }
                });
                // Each bind creates a SponsorTouchListener holding this row's item, so a press on
                // the sponsor button always gifts to the item now shown.
                mAttentionDyGraphicViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(fansWallGraphicObject));
                // 评论个数
                mAttentionDyGraphicViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, uniqueKey);
                List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                // Held in a final local so the comment button's listener uses the count from bind
                // time.
                final int commentCount = (int) fansWallGraphicObject.cn;
                // 绑定数据
                mAttentionDyGraphicViewHolder.mDynamicCommentLayout.setCommentType(2);
                mAttentionDyGraphicViewHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, fansWallGraphicObject);
                // With comments, the comment block shows and the divider margin is set to 14; with
                // none, the block and the "more" link hide and the margin goes to 0.
                if (commentCount > 0) {
                    mAttentionDyGraphicViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    mAttentionDyGraphicViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    // For example, cn 8 with fansLevel 3 shows the "more" link with the formatted
                    // total, while cn 3 with fansLevel 3 hides it.
                    if (commentCount > fansWallGraphicObject.fansLevel) {//评论数大于展示的评论数
                        mAttentionDyGraphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mAttentionDyGraphicViewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UTManager.ATTENTION.attentionImagebuttonClick("" + fansWallGraphicObject.getBid());
                                visitDynamicDetail(fansWallGraphicObject, EnterDynamicDetailWay.ClickWatchMoreComment);
                            }
                        });
                        mAttentionDyGraphicViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        mAttentionDyGraphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                    UgcCommonUtil.setMargins(mAttentionDyGraphicViewHolder.mDynamicAttentionItemDiver, 14);
                } else {
                    mAttentionDyGraphicViewHolder.mDynamicCommentBtn.setHintText("");
                    mAttentionDyGraphicViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mAttentionDyGraphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    UgcCommonUtil.setMargins(mAttentionDyGraphicViewHolder.mDynamicAttentionItemDiver, 0);
                }
                // 进入评论详情界面
                mAttentionDyGraphicViewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UTManager.ATTENTION.attentionImagereviewbuttonClick("" + fansWallGraphicObject.getBid());
                        if (commentCount <= 0) {
                            comment(fansWallGraphicObject);
                        } else {
                            UTManager.ATTENTION.attentionImagebuttonClick("" + fansWallGraphicObject.getBid());
                            toDetailForComment(fansWallGraphicObject);
                        }
                    }
                });

                // 赞按钮获取焦点
                mAttentionDyGraphicViewHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(mAttentionDyGraphicViewHolder.mDynamicLoveBtn, mAttentionDyGraphicViewHolder.mDynamicCommentBtn, mAttentionDyGraphicViewHolder.mDynamicSponsorBtn, mAttentionDyGraphicViewHolder.mDynamicParent, mAttentionDyGraphicViewHolder.mItemBtnParent));

                //处理底部横排按钮
                DyBottomButtonListener dyButtonListener = new DyBottomButtonListener();
                mAttentionDyGraphicViewHolder.mDynamicLoveBtn.setOnTouchListener(dyButtonListener);
                mAttentionDyGraphicViewHolder.mDynamicCommentBtn.setOnTouchListener(dyButtonListener);

                UIUtil.setGone(true, mAttentionDyGraphicViewHolder.mDynamicPublisherLevelIv);

                //整条条目点击
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UTManager.ATTENTION.attentionImagebuttonClick("" + fansWallGraphicObject.getBid());
                        visitDynamicDetail(fansWallGraphicObject, EnterDynamicDetailWay.Default);
                    }
                });

                //记录
                mHolderHelper.put(mAttentionDyGraphicViewHolder, position);
                break;
            }
            case 2: {
            /*************************************  动态 活动   ***********************************************/
                if (position == 0) {
                    mAttentionActivityViewHolder.mAttentionActivityFirstItemDivider.setVisibility(View.VISIBLE);
                } else {
                    mAttentionActivityViewHolder.mAttentionActivityFirstItemDivider.setVisibility(View.GONE);
                }
                //点击的数据bean
                final FansWallGraphicObject userAttentionActivityData = ((UserAttentionData) getItem(position)).mFansWallGraphicObject;
                final String activityUniqueKey = userAttentionActivityData.getUniqueKey();

                // 用户头像
                String activityfurl = userAttentionActivityData.furl;
                if (!TextUtils.isEmpty(activityfurl) && (mAttentionActivityViewHolder.mDynamicPublisherPhotoIv.getTag() == null || !activityfurl.equals(mAttentionActivityViewHolder.mDynamicPublisherPhotoIv.getTag()))) {
                    mAttentionActivityViewHolder.mDynamicPublisherPhotoIv.setTag(activityfurl);
                    ImageLoader.getInstance().displayImage(activityfurl, mAttentionActivityViewHolder.mDynamicPublisherPhotoIv,
                            LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                }

                //是否发布会标识
                if (userAttentionActivityData.aType == 2) {
                    mAttentionActivityViewHolder.mImageViewPublishFlag.setVisibility(View.VISIBLE);
                } else {
                    mAttentionActivityViewHolder.mImageViewPublishFlag.setVisibility(View.GONE);
                }

                String activityUN = userAttentionActivityData.nn;
                // 动态发布者名称
                UIUtil.setText(mAttentionActivityViewHolder.mDynamicPublisherNameTv, activityUN);
                // 时间
                MyLog.d("RWJ", "time--->:" + userAttentionActivityData.getTime());
                UIUtil.setText(mAttentionActivityViewHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.getThumbnailRule(userAttentionActivityData.getTime()));
                // 进入用户个人主页
                mAttentionActivityViewHolder.mDynamicAttentionAnchorLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, LFProtocolUtil.getEnterUserPageProtocol(userAttentionActivityData.anchorId)));
                        }
                    }
                });

                // 动态文本
                String content1 = userAttentionActivityData.getContent();
                //绑定相册数据
                List<PictureInfo> pictureInfos = userAttentionActivityData.pictures;
                // Uses the first picture's URL, or "" when the list is empty. pictures must not be
                // null, since size() is called on it.
                String originalUrl = "";
                if (pictureInfos.size() > 0) {
                    originalUrl = pictureInfos.get(0).originalUrl;
                }
                // This image has no tag check, so it is requested again on every bind.
                ImageLoader.getInstance().displayImage(originalUrl, mAttentionActivityViewHolder.mCustomSelectorImageView, mDisplayImageOptionsRect);
                if (TextUtils.isEmpty(content1)) {
                    UIUtil.setGone(mAttentionActivityViewHolder.mTextActivityDesc, true);
                } else {
                    UIUtil.setGone(mAttentionActivityViewHolder.mTextActivityDesc, false);
                    mAttentionActivityViewHolder.mTextActivityDesc.setSayTextView(content1);
                    mAttentionActivityViewHolder.mTextActivityDesc.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                        @Override
                        public void showTotalContent() {
                            visitDynamicDetail(userAttentionActivityData, EnterDynamicDetailWay.Default);
                        }

                        @Override
                        public void clickTotalText() {
                            visitDynamicDetail(userAttentionActivityData, EnterDynamicDetailWay.Default);
                        }

                        @Override
                        public void longclick() {
                            new FansWallSignalViewLongClickUtil(mContext, userAttentionActivityData, true).performClick();
                        }
                    });
                }
                //点击 文本 进详情
                mAttentionActivityViewHolder.mTextActivityDesc.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            visitDynamicDetail(userAttentionActivityData, EnterDynamicDetailWay.Default);
                        }
                    }
                });

                //跳转活动层 整个活动图片
                mAttentionActivityViewHolder.mCustomSelectorImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, userAttentionActivityData.link, false));
                        }
                    }
                });

                int roleActivity = userAttentionActivityData.role;
                String anchorLevelActivity = userAttentionActivityData.al;//等级  通过等级去匹配 图片
                //设置等级
                int numberAnchorLevelActivity;
                if (Utils.isNull(anchorLevelActivity)) {
                    numberAnchorLevelActivity = 0;
                } else {
                    numberAnchorLevelActivity = Integer.parseInt(anchorLevelActivity);
                }
                if (numberAnchorLevelActivity > 0) {
                    Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(anchorLevelActivity + "");
                    if (levelBitmap != null) {
                        RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mAttentionActivityViewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                        levelparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        levelparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        UIUtil.setGone(mAttentionActivityViewHolder.mDynamicPublisherLevelIv, false);
                        mAttentionActivityViewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                        mAttentionActivityViewHolder.mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                    } else {
                        UIUtil.setGone(mAttentionActivityViewHolder.mDynamicPublisherLevelIv, true);
                    }

                } else {
                    UIUtil.setGone(mAttentionActivityViewHolder.mDynamicPublisherLevelIv, true);
                }
                // 赞赏
                UIUtil.setGone(mAttentionActivityViewHolder.mDynamicSponsorBtn, false);
                UIUtil.setGone(mAttentionActivityViewHolder.mDynamicSponsorDiver, false);
                int spNum = (int) userAttentionActivityData.sponsorNum;
                // Unlike case 1, a count of 0 shows the fans_wall_sponsor label as the hint
                // instead of a blank.
                if (spNum > 0) {
                    // 展示文本
                    mAttentionActivityViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                    UIUtil.setGone(mAttentionActivityViewHolder.mDynamicSponsorLayout, true);
                    mAttentionActivityViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum, mContext));
                    //设置赞赏列表
                    FanWallShowUtil.makeSponsorList(mAttentionActivityViewHolder.mDynamicSponsorListTv, userAttentionActivityData.sponsors, mContext);
                } else {
                    UIUtil.setGone(mAttentionActivityViewHolder.mDynamicSponsorLayout, true);
                    // 展示文字
                    mAttentionActivityViewHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
                }
                // 设置tag记录位置
                mAttentionActivityViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, activityUniqueKey);
                boolean liked = userAttentionActivityData.liked;
                if (liked) {
                    mAttentionActivityViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mAttentionActivityViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                //赞
                int likedNum = (int) userAttentionActivityData.ln;
                // With no likes, the fans_wall_like label shows instead of a number.
                if (likedNum > 0) {
                    mAttentionActivityViewHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                } else {
                    mAttentionActivityViewHolder.mDynamicLoveBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                }
                mAttentionActivityViewHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, activityUniqueKey);
                mAttentionActivityViewHolder.mDynamicLoveBtn.setEnabled(true);//还原可点击状态
                mAttentionActivityViewHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praise(userAttentionActivityData, v);
                    }
                });

                mAttentionActivityViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(userAttentionActivityData));
                // 评论个数
                mAttentionActivityViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, activityUniqueKey);
                List<CommentInfo> commentInfos = userAttentionActivityData.comments;
                final int commentCount = (int) userAttentionActivityData.cn;
                // 绑定数据
                mAttentionActivityViewHolder.mDynamicCommentLayout.setCommentType(2);
                mAttentionActivityViewHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, userAttentionActivityData);
                // 设置赞赏margin
                LinearLayout.LayoutParams sponsorparams = (LinearLayout.LayoutParams) mAttentionActivityViewHolder.mDynamicSponsorLayout.getLayoutParams();
                if (commentCount > 0) {
                    // bottom设置为0
                    sponsorparams.bottomMargin = 0;
                    mAttentionActivityViewHolder.mDynamicSponsorLayout.setLayoutParams(sponsorparams);
                    mAttentionActivityViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    mAttentionActivityViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    // Here the "more comments" link uses the Default way, that is
                    // getRolesAndRights with -1, not 5.
                    if (commentCount > userAttentionActivityData.fansLevel) {//评论数大于展示的评论数
                        mAttentionActivityViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mAttentionActivityViewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                visitDynamicDetail(userAttentionActivityData, EnterDynamicDetailWay.Default);
                            }
                        });
                        mAttentionActivityViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        mAttentionActivityViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                } else {//无评论则需要设置赞赏的底边距为10dp
                    sponsorparams.bottomMargin = UIUtil.dip2px(10);
                    mAttentionActivityViewHolder.mDynamicSponsorLayout.setLayoutParams(sponsorparams);
                    mAttentionActivityViewHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    mAttentionActivityViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mAttentionActivityViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }
                // 进入评论详情界面
                mAttentionActivityViewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same choice as case 1, without the statistics calls.
                        if (commentCount <= 0) {
                            comment(userAttentionActivityData);
                        } else {
                            toDetailForComment(userAttentionActivityData);
                        }
                    }
                });

                // 赞按钮获取焦点
                mAttentionActivityViewHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(mAttentionActivityViewHolder.mDynamicLoveBtn, mAttentionActivityViewHolder.mDynamicCommentBtn, mAttentionActivityViewHolder.mDynamicSponsorBtn, mAttentionActivityViewHolder.mDynamicParent));
                //底部按钮被点击
                DyBottomButtonListener bottomButtonListener = new DyBottomButtonListener();
                mAttentionActivityViewHolder.mDynamicLoveBtn.setOnTouchListener(bottomButtonListener);
                mAttentionActivityViewHolder.mDynamicCommentBtn.setOnTouchListener(bottomButtonListener);
                // The description also gets the gray pressed background through the shared
                // listener.
                mAttentionActivityViewHolder.mTextActivityDesc.setOnTouchListener(bottomButtonListener);
                UIUtil.setGone(true, mAttentionActivityViewHolder.mDynamicPublisherLevelIv);

                //整条条目点击
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitDynamicDetail(userAttentionActivityData, EnterDynamicDetailWay.Default);
                    }
                });

                //记录
                mHolderHelper.put(mAttentionActivityViewHolder, position);
                break;
            }
            case 3: {//这个是【回放】的条目事件
                // The top divider shows only at position 0.
                if (position != 0) {
                    mAttentionReplayViewHolder.mAttentionReplayFirstItemDivider.setVisibility(View.GONE);
                } else {
                    mAttentionReplayViewHolder.mAttentionReplayFirstItemDivider.setVisibility(View.VISIBLE);
                }
                final FansWallGraphicObject replayGraphicObjectData = ((UserAttentionData) getItem(position)).mFansWallGraphicObject;
                final String replayUniqueKey = replayGraphicObjectData.getUniqueKey();

                //区分回放和报名会议
                if (replayGraphicObjectData.aType == 2) {
                    mAttentionReplayViewHolder.mImageViewPublishFlag.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    // Calendar.getInstance uses the device's default time zone, so the month and
                    // day depend on where the phone is set.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(replayGraphicObjectData.getTime());
                    sb.append("【");

                    if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                        sb.append("0");
                    }
                    sb.append(calendar.get(Calendar.MONTH) + 1);

                    if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                        sb.append("0");
                    }
                    sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append("期】");
                    UIUtil.setText(mAttentionReplayViewHolder.mReplayDate, sb.toString() + replayGraphicObjectData.getContent());
                } else {

                    mAttentionReplayViewHolder.mImageViewPublishFlag.setVisibility(View.GONE);
                    String replay_content = replayGraphicObjectData.getContent();
                    // Other replays show their content, or when it is empty a fixed replay caption
                    // built from month and day without zero padding.
                    if (!TextUtils.isEmpty(replay_content)) {
                        UIUtil.setText(mAttentionReplayViewHolder.mReplayDate, replay_content);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(replayGraphicObjectData.getTime());
                        sb.append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
                        UIUtil.setText(mAttentionReplayViewHolder.mReplayDate, String.format("%1s的精彩回放", sb.toString()));
                    }
                }
                //昵称
                String replayNickname = replayGraphicObjectData.nn;
                UIUtil.setText(mAttentionReplayViewHolder.mTextAnchorName, replayNickname);

                UIUtil.setText(mAttentionReplayViewHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.getThumbnailRule(replayGraphicObjectData.getTime()));

                // The duration passed to TimeUtil is stopTime minus startTime, in milliseconds.
                UIUtil.setText(mAttentionReplayViewHolder.mReplayDuring, String.format("时长 %1s", TimeUtil.millionSecondToTime(replayGraphicObjectData.stopTime - replayGraphicObjectData.startTime)));
                mAttentionReplayViewHolder.mAnchorLiveNumber.setText("观看: " + replayGraphicObjectData.uv + "人");

                //主播封面
                String bigImageUrl;
                if (TextUtils.isEmpty(replayGraphicObjectData.nFurl)) {
                    bigImageUrl = replayGraphicObjectData.furl;
                } else {
                    bigImageUrl = replayGraphicObjectData.nFurl;
                }

                try {
                    if (mAttentionReplayViewHolder.mImagePubliCover.getTag() == null || bigImageUrl != null && !bigImageUrl.equals(mAttentionReplayViewHolder.mImagePubliCover.getTag())) {
                        mAttentionReplayViewHolder.mImagePubliCover.setTag(bigImageUrl);
                        ImageLoader.getInstance().displayImage(bigImageUrl, mAttentionReplayViewHolder.mImagePubliCover, mDisplayImageOptionsRect, null);                // -- 用户直播图片(大图)
                        ImageLoader.getInstance().displayImage(replayGraphicObjectData.furl, mAttentionReplayViewHolder.mImageViewAnchorId, LFImageLoaderTools.getInstance()
                                .getRoundOptionForAnchorIcon(), null); // 用户头像
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 个人头像进入主播个人主页
                StartUserPageListener mStartUserPageListener = new StartUserPageListener(Long.parseLong(replayGraphicObjectData.anchorId), 3, replayGraphicObjectData.getBid());

                mAttentionReplayViewHolder.mTextAnchorName.setOnClickListener(mStartUserPageListener);
                mAttentionReplayViewHolder.mDynamicPublisherTimeTv.setOnClickListener(mStartUserPageListener);
                mAttentionReplayViewHolder.mImageViewAnchorId.setOnClickListener(mStartUserPageListener);

                //进入回放
                mAttentionReplayViewHolder.mImageviewAnchorBigPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UTManager.ATTENTION.attentionreplayClick("" + replayGraphicObjectData.getBid());
                        if (Utils.isNull(replayGraphicObjectData.playUrl)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, LFProtocolUtil.getEnterReplayProtocol(String.valueOf(replayGraphicObjectData.getBid()), String.valueOf(replayGraphicObjectData.roomType))));
                        } else {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, replayGraphicObjectData.playUrl));
                        }
                        if (mTag == 1) {
                            LaifengService.getService(IUgcStatistics.class).home_tab_att_replay_detail_item_click();
                        }
                    }
                });

                // 动态文本
                UIUtil.setGone(mAttentionReplayViewHolder.mDynamicEllipsizeTv, false);
                mAttentionReplayViewHolder.mDynamicEllipsizeTv.setSayTextView("发布了一条回放");
                mAttentionReplayViewHolder.mDynamicEllipsizeTv.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                    @Override
                    public void showTotalContent() {
                        visitDynamicDetail(replayGraphicObjectData, EnterDynamicDetailWay.Default);
                    }

                    @Override
                    public void clickTotalText() {
                        visitDynamicDetail(replayGraphicObjectData, EnterDynamicDetailWay.Default);
                    }

                    @Override
                    public void longclick() {
                        new FansWallSignalViewLongClickUtil(mContext, replayGraphicObjectData, true).performClick();
                    }
                });

                // 赞赏
                UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorBtn, false);
                UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorDiver, false);
                // hasSponsor and commentViewShow are only used by the divider check below.
                int spNum = (int) replayGraphicObjectData.sponsorNum;
                boolean hasSponsor;
                if (spNum > 0) {
                    hasSponsor = true;
                    // 展示文本
                    mAttentionReplayViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                    UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorLayout, true);
                    mAttentionReplayViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum, mContext));
                    //设置赞赏列表
                    FanWallShowUtil.makeSponsorList(mAttentionReplayViewHolder.mDynamicSponsorListTv, replayGraphicObjectData.sponsors, mContext);
                } else {
                    hasSponsor = false;
                    UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorLayout, true);
                    mAttentionReplayViewHolder.mDynamicSponsorBtn.setHintText("");
                }
                // 设置tag记录位置
                mAttentionReplayViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, replayUniqueKey);

                // 点赞个数
                boolean liked = replayGraphicObjectData.liked;

                if (liked) {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                //赞
                int likedNum = (int) replayGraphicObjectData.ln;
                if (likedNum > 0) {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                } else {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setHintText("");
                }

                mAttentionReplayViewHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, replayUniqueKey);
                mAttentionReplayViewHolder.mDynamicLoveBtn.setEnabled(true);//还原可点击状态
                mAttentionReplayViewHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praise(replayGraphicObjectData, v);
                    }
                });

                mAttentionReplayViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(replayGraphicObjectData));

                // 评论个数
                mAttentionReplayViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, replayUniqueKey);
                List<CommentInfo> commentInfos = replayGraphicObjectData.comments;
                final int commentCount = (int) replayGraphicObjectData.cn;
                // 绑定数据
                mAttentionReplayViewHolder.mDynamicCommentLayout.setCommentType(2);
                mAttentionReplayViewHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, replayGraphicObjectData);
                //隐藏分割线
                mAttentionReplayViewHolder.mDividerHolder.setVisibility(View.GONE);

                boolean commentViewShow;
                if (commentCount > 0) {
                    commentViewShow = true;
                    mAttentionReplayViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    mAttentionReplayViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    if (commentCount > replayGraphicObjectData.fansLevel) {//评论数大于展示的评论数
                        mAttentionReplayViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mAttentionReplayViewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                visitDynamicDetail(replayGraphicObjectData, EnterDynamicDetailWay.ClickWatchMoreComment);
                            }
                        });
                        mAttentionReplayViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        mAttentionReplayViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                    UgcCommonUtil.setMargins(mAttentionReplayViewHolder.mDynamicAttentionItemDiver, 14);
                } else {
                    commentViewShow = false;
                    mAttentionReplayViewHolder.mDynamicCommentBtn.setHintText("");
                    mAttentionReplayViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mAttentionReplayViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    UgcCommonUtil.setMargins(mAttentionReplayViewHolder.mDynamicAttentionItemDiver, 0);
                }

                //隐藏分割线
                if (!hasSponsor || commentViewShow) {
                    mAttentionReplayViewHolder.mDividerHolder.setVisibility(View.GONE);
                }
                // 进入评论详情界面
                mAttentionReplayViewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The replay comment-button click is reported before the comment or detail
                        // choice.
                        UTManager.ATTENTION.attentionreplayreviewbuttonClick("" + replayGraphicObjectData.getBid());
                        if (commentCount <= 0) {
                            comment(replayGraphicObjectData);
                        } else {
                            toDetailForComment(replayGraphicObjectData);
                        }
                    }
                });

                // 赞按钮获取焦点
                mAttentionReplayViewHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(mAttentionReplayViewHolder.mDynamicLoveBtn, mAttentionReplayViewHolder.mDynamicCommentBtn, mAttentionReplayViewHolder.mDynamicSponsorBtn, mAttentionReplayViewHolder.mDynamicParent, mAttentionReplayViewHolder.mItemBtnParent));

                //处理底部横排按钮
                DyBottomButtonListener dyButtonListener = new DyBottomButtonListener();
                mAttentionReplayViewHolder.mDynamicLoveBtn.setOnTouchListener(dyButtonListener);
                mAttentionReplayViewHolder.mDynamicCommentBtn.setOnTouchListener(dyButtonListener);
                //整条条目点击
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到回放详情界面
                        visitDynamicDetail(replayGraphicObjectData, EnterDynamicDetailWay.Default);
                    }
                });

                //记录
                mHolderHelper.put(mAttentionReplayViewHolder, position);
                break;
            }
            case 4: {
                // Notice rows bind only a cover, a "from" line with the nickname and the content
                // text; the row itself ignores taps.
                UserAttentionData.PreviewShows mPreviewShows = ((UserAttentionData) getItem(position)).mPreviewShows;
                ImageLoader.getInstance().displayImage(
                        mPreviewShows.getFurl(), mPublicViewHolder.iv_public_cover, mDisplayImageOptionsRect, null);
                mPublicViewHolder.tv_public_from.setText("来自 " + mPreviewShows.getNn());
                mPublicViewHolder.tv_public_title.setText(mPreviewShows.getContent());
                mHolderHelper.put(mPublicViewHolder, position);
                break;
            }
            case 5: {
                /*************************************  动态 活动 弹幕活动   ***********************************************/
                //点击的数据bean
                final FansWallGraphicObject userAttentionActivityShowData = ((UserAttentionData) getItem(position)).mFansWallGraphicObject;
                final String activityShowUniqueKey = userAttentionActivityShowData.getUniqueKey();

                // 用户头像
                String activityShowUrl = userAttentionActivityShowData.furl;

                //是否有直播标识  icon:0无直播,1有直播
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAttentionActivityShowViewHolder.mDynamicPublisherNameTv.getLayoutParams();
                // icon 1 shows the live marker; 0 and any other value hide it.
                int icon = userAttentionActivityShowData.icon;
                if (icon == 1) {
                    mAttentionActivityShowViewHolder.mImageViewLive.setVisibility(View.VISIBLE);
                } else {
                    mAttentionActivityShowViewHolder.mImageViewLive.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(activityShowUrl) && (mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv.getTag() == null || !activityShowUrl.equals(mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv.getTag()))) {
                    mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv.setTag(activityShowUrl);
                    ImageLoader.getInstance().displayImage(activityShowUrl, mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv,
                            LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                }
                //头像
                if (mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv.getTag() == null || activityShowUrl != null && !activityShowUrl.equals(mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv.getTag())) {
                    mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv.setTag(activityShowUrl);
                    ImageLoader.getInstance().displayImage(activityShowUrl, mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null); // 用户头像
                }

                // 时间
                UIUtil.setText(mAttentionActivityShowViewHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.getThumbnailRule(userAttentionActivityShowData.getTime()));
                String activityShowUN = userAttentionActivityShowData.nn;
                // 动态发布者名称
                UIUtil.setText(mAttentionActivityShowViewHolder.mDynamicPublisherNameTv, activityShowUN);
                // 进入用户个人主页
                mAttentionActivityShowViewHolder.mDynamicPublisherPhotoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, LFProtocolUtil.getEnterUserPageProtocol(userAttentionActivityShowData.anchorId)));
                        }
                    }
                });
                mAttentionActivityShowViewHolder.mDynamicPublisherNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, LFProtocolUtil.getEnterUserPageProtocol(userAttentionActivityShowData.anchorId)));
                        }
                    }
                });

                // 动态文本
                String contentActivityShow = userAttentionActivityShowData.getContent();

                //图片处理
                List<PictureInfo> pictureInfos = userAttentionActivityShowData.pictures;
                String originalUrl = "";
                if (pictureInfos.size() > 0) {
                    originalUrl = pictureInfos.get(0).originalUrl;
                }
                // Gets the fade-in rect options from LFImageLoaderTools here instead of using the
                // cached mDisplayImageOptionsRect.
                ImageLoader.getInstance().displayImage(originalUrl, mAttentionActivityShowViewHolder.mCustomSelectorImageView, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
                if (TextUtils.isEmpty(contentActivityShow)) {
                    UIUtil.setGone(mAttentionActivityShowViewHolder.mTextActivityDesc, true);
                } else {
                    UIUtil.setGone(mAttentionActivityShowViewHolder.mTextActivityDesc, false);
                    mAttentionActivityShowViewHolder.mTextActivityDesc.setSayTextView(contentActivityShow);
                    mAttentionActivityShowViewHolder.mTextActivityDesc.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                        @Override
                        public void showTotalContent() {
                            visitDynamicDetail(userAttentionActivityShowData, EnterDynamicDetailWay.Default);
                        }

                        @Override
                        public void clickTotalText() {
                            visitDynamicDetail(userAttentionActivityShowData, EnterDynamicDetailWay.Default);
                        }

                        @Override
                        public void longclick() {
                            new FansWallSignalViewLongClickUtil(mContext, userAttentionActivityShowData, true).performClick();
                        }
                    });
                }

                // Unlike case 2, a tap on the description opens the item's link instead of the
                // detail page.
                mAttentionActivityShowViewHolder.mTextActivityDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, userAttentionActivityShowData.link));
                        }
                    }
                });

                //中间图片(弹幕活动封面)，跳转活动层
                mAttentionActivityShowViewHolder.mCustomSelectorImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!UgcCommonUtil.showNetError(mContext)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, userAttentionActivityShowData.link));
                        }
                    }
                });

                // 赞赏
                UIUtil.setGone(mAttentionActivityShowViewHolder.mDynamicSponsorBtn, false);
                UIUtil.setGone(mAttentionActivityShowViewHolder.mDynamicSponsorDiver, false);

                int spNum = (int) userAttentionActivityShowData.sponsorNum;
                if (spNum > 0) {
                    // 展示文本
                    mAttentionActivityShowViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                    UIUtil.setGone(mAttentionActivityShowViewHolder.mDynamicSponsorLayout, true);
                    mAttentionActivityShowViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum, mContext));
                    //设置赞赏列表
                    FanWallShowUtil.makeSponsorList(mAttentionActivityShowViewHolder.mDynamicSponsorListTv, userAttentionActivityShowData.sponsors, mContext);
                } else {
                    UIUtil.setGone(mAttentionActivityShowViewHolder.mDynamicSponsorLayout, true);
                    // 展示文字
                    mAttentionActivityShowViewHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
                }
                // 设置tag记录位置
                mAttentionActivityShowViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, activityShowUniqueKey);
                // 点赞个数
                boolean liked = userAttentionActivityShowData.liked;

                if (liked) {
                    mAttentionActivityShowViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mAttentionActivityShowViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                //赞
                int likedNum = (int) userAttentionActivityShowData.ln;
                if (likedNum > 0) {
                    mAttentionActivityShowViewHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                } else {
                    mAttentionActivityShowViewHolder.mDynamicLoveBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                }
                mAttentionActivityShowViewHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, activityShowUniqueKey);
                mAttentionActivityShowViewHolder.mDynamicLoveBtn.setEnabled(true);//还原可点击状态
                mAttentionActivityShowViewHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as praise(): nothing happens offline or when already liked;
                        // otherwise the button animates, is disabled, and the like event is
                        // posted.
                        if (!UgcCommonUtil.showNetError(mContext) && !userAttentionActivityShowData.liked) {
                            CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                            customFanWallBtn.startAnimation();
                            customFanWallBtn.setEnabled(false);
                            // 触发后台点赞逻辑
                            EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(userAttentionActivityShowData.getBid(), userAttentionActivityShowData.getType(), userAttentionActivityShowData.anchorId, userAttentionActivityShowData.getUniqueKey()));
                        }
                    }
                });

                mAttentionActivityShowViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(userAttentionActivityShowData));
                // 评论个数
                mAttentionActivityShowViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, activityShowUniqueKey);
                List<CommentInfo> commentInfos = userAttentionActivityShowData.comments;
                final int commentCount = (int) userAttentionActivityShowData.cn;
                // 绑定数据
                mAttentionActivityShowViewHolder.mDynamicCommentLayout.setCommentType(2);
                mAttentionActivityShowViewHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, userAttentionActivityShowData);
                // 设置赞赏margin
                LinearLayout.LayoutParams sponsorparams = (LinearLayout.LayoutParams) mAttentionActivityShowViewHolder.mDynamicSponsorLayout.getLayoutParams();
                if (commentCount > 0) {
                    // bottom设置为0
                    sponsorparams.bottomMargin = 0;
                    mAttentionActivityShowViewHolder.mDynamicSponsorLayout.setLayoutParams(sponsorparams);
                    mAttentionActivityShowViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    mAttentionActivityShowViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    if (commentCount > userAttentionActivityShowData.fansLevel) {//评论数大于展示的评论数
                        mAttentionActivityShowViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mAttentionActivityShowViewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                visitDynamicDetail(userAttentionActivityShowData, EnterDynamicDetailWay.Default);
                            }
                        });
                        mAttentionActivityShowViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        mAttentionActivityShowViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                } else {//无评论则需要设置赞赏的底边距为10dp
                    sponsorparams.bottomMargin = UIUtil.dip2px(10);
                    mAttentionActivityShowViewHolder.mDynamicSponsorLayout.setLayoutParams(sponsorparams);
                    mAttentionActivityShowViewHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    mAttentionActivityShowViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mAttentionActivityShowViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }
                // 进入评论详情界面
                mAttentionActivityShowViewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (commentCount <= 0) {
                            // Builds the same comment event that comment() posts, with tag 2.
                            DynamicDetailCommentEventObj eventObj = new DynamicDetailCommentEventObj();
                            eventObj.anchorId = userAttentionActivityShowData.anchorId;
                            eventObj.bid = userAttentionActivityShowData.getBid();
                            eventObj.type = userAttentionActivityShowData.getType();
                            eventObj.key = userAttentionActivityShowData.getUniqueKey();
                            eventObj.tag = 2;
                            EventBus.getDefault().post(eventObj);
                        } else {
                            toDetailForComment(userAttentionActivityShowData);
                        }
                    }
                });

                // 赞按钮获取焦点
                mAttentionActivityShowViewHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(mAttentionActivityShowViewHolder.mDynamicLoveBtn, mAttentionActivityShowViewHolder.mDynamicCommentBtn, mAttentionActivityShowViewHolder.mDynamicSponsorBtn,
                        mAttentionActivityShowViewHolder.mDynamicParent));
                //赞、评论按钮被点击
                DyBottomButtonListener dyBottomButtonListener = new DyBottomButtonListener();
                mAttentionActivityShowViewHolder.mDynamicLoveBtn.setOnTouchListener(dyBottomButtonListener);
                mAttentionActivityShowViewHolder.mDynamicCommentBtn.setOnTouchListener(dyBottomButtonListener);

                //整条条目点击
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitDynamicDetail(userAttentionActivityShowData, EnterDynamicDetailWay.Default);
                    }
                });

                //记录
                mHolderHelper.put(mAttentionActivityShowViewHolder, position);
                break;
            }
            case 6: {
                final FansWallGraphicObject videoObject = ((UserAttentionData) getItem(position)).mFansWallGraphicObject;
                // 封面 图片
                String mbigImageUrl;
                if (TextUtils.isEmpty(videoObject.nFurl)) {
                    mbigImageUrl = videoObject.furl;
                } else {
                    mbigImageUrl = videoObject.nFurl;
                }

                // The cover comes from bgImages.thumb.url when there is one, and falls back to
                // nFurl, then furl.
                VideoImage bgImages = videoObject.bgImages;
                String url;
                if (bgImages != null && bgImages.thumb != null) {
                    url = bgImages.thumb.url;//获取视频封面信息
                    if (TextUtils.isEmpty(url)) {
                        url = mbigImageUrl;
                    }
                } else {
                    url = mbigImageUrl;
                }

                // LFLiteVideoView shows the chosen cover until playback starts.
                mAttentionActivityForVideoHolder.mLiteVideo.loadCover(url);//设置封面图片

                if (position != 0) {
                    mAttentionActivityForVideoHolder.mAttentionFirstDiver.setVisibility(View.GONE);
                } else {
                    mAttentionActivityForVideoHolder.mAttentionFirstDiver.setVisibility(View.VISIBLE);
                }

                final String uniqueKey11 = videoObject.getUniqueKey();

                if (videoObject.aType == 2) {
                    mAttentionActivityForVideoHolder.mImageViewPublishFlag.setVisibility(View.VISIBLE);
                } else {
                    mAttentionActivityForVideoHolder.mImageViewPublishFlag.setVisibility(View.GONE);
                }

                // 主播名字
                String nickname = videoObject.nn;
                UIUtil.setText(mAttentionActivityForVideoHolder.mTextAnchorName, nickname);
                UIUtil.setText(mAttentionActivityForVideoHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.getThumbnailRule(videoObject.getTime()));
                // Bid, avatar and video id are set inside one try, so an exception in an earlier
                // call skips the later ones and is only printed.
                try {
                    mAttentionActivityForVideoHolder.mLiteVideo.setBid(String.valueOf(videoObject.getBid()));
                    ImageLoader.getInstance().displayImage(videoObject.furl, mAttentionActivityForVideoHolder.mImageViewAnchorId, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null); // 用户头像
                    mAttentionActivityForVideoHolder.mLiteVideo.setVideoID(videoObject.videoId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // anchorId must be numeric text; Long.parseLong throws otherwise.
                StartUserPageListener startUserPageListener11_1 = new StartUserPageListener(Long.parseLong(videoObject.anchorId));
                mAttentionActivityForVideoHolder.mTextAnchorName.setOnClickListener(startUserPageListener11_1);
                mAttentionActivityForVideoHolder.mDynamicPublisherTimeTv.setOnClickListener(startUserPageListener11_1);
                mAttentionActivityForVideoHolder.mImageViewAnchorId.setOnClickListener(startUserPageListener11_1);

                // A tap on the video opens the short-video detail page instead of starting
                // playback in the row.
                mAttentionActivityForVideoHolder.mLiteVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitShortVideoDetail(videoObject);
                    }
                });

                // The share cover uses nFurl or furl, not the thumb chosen for the player.
                final String finalCoverUrl = mbigImageUrl;
                mAttentionActivityForVideoHolder.mLiteVideo.setListener(new LFLiteVideoView.LFLiteVideoListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onPlay() {
                    }

                    @Override
                    public void onShare() {
                        // The share text is fetched from the server first; both callbacks close
                        // the waiting dialog before doing anything else.
                        ShareUtils.getLiteVideoShare(videoObject.getBid(), new ShareUtils.GetResultListener() {
                            @Override
                            public void onSuc(HashMap<String, String> map) {
                                WaitingProgressDialog.close();
                                // The server topic may contain the anchor-name placeholder, which
                                // is replaced with the nickname.
                                String shareContent = map.get("shareTopic");
                                if (shareContent != null) {
                                    shareContent = shareContent.replace("%ANCHOR_NAME%", videoObject.nn);
                                }
                                LFShare shareData = new LFShare();
                                // With no topic, a fixed title and a generated sentence about the
                                // new video are used. With a topic, the generated sentence becomes
                                // the title and the topic the content.
                                if (TextUtils.isEmpty(shareContent)) {
                                    shareData.title = "来疯直播";
                                    shareData.content = "宝宝，快来看！" + videoObject.nn + "发布了一个精美小视频，点击尝鲜！";
                                } else {
                                    shareData.title = "宝宝，快来看！" + videoObject.nn + "发布了一个精美小视频，点击尝鲜！";
                                    shareData.content = shareContent;
                                }
                                shareData.coverUrl = finalCoverUrl;
                                shareData.weixin_url = map.get("weixin_url");
                                shareData.weibo_url = map.get("weibo_url");
                                shareData.other_url = map.get("other_url");

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("map", map);
                                bundle.putString("roomId", String.valueOf(videoObject.getBid()));
                                shareData.extra = bundle;
                                // mContext is cast to Activity here and in onErr, so this adapter
                                // must be built with an Activity for sharing to work.
                                LaifengService.getService(IShare.class).share((Activity) mContext, 2, shareData);
                            }

                            @Override
                            public void onErr(String err) {
                                WaitingProgressDialog.close();
                                ToastUtil.showToast((Activity) mContext, err);
                            }
                        });
                    }
                });

                String videoTitle = videoObject.getContent();
                if (TextUtils.isEmpty(videoTitle)) {
                    UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicEllipsizeTv, true);
                } else {
                    UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicEllipsizeTv, false);
                    mAttentionActivityForVideoHolder.mDynamicEllipsizeTv.setSayTextView(videoTitle);

                    mAttentionActivityForVideoHolder.mDynamicEllipsizeTv.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                        @Override
                        public void showTotalContent() {
                            visitShortVideoDetail(videoObject);
                        }

                        @Override
                        public void clickTotalText() {
                            visitShortVideoDetail(videoObject);
                        }

                        @Override
                        public void longclick() {
                            new FansWallSignalViewLongClickUtil(mContext, videoObject, true).performClick();
                        }
                    });
                }

                UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicSponsorBtn, false);
                UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicSponsorDiver, false);

                int spNum = (int) videoObject.sponsorNum;
                boolean videoSponsorViewShow1;
                // Only the hint depends on the count here; this row type never fills a sponsor
                // list or count text.
                if (spNum > 0) {
                    videoSponsorViewShow1 = true;
                    // 展示文本
                    mAttentionActivityForVideoHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                } else {
                    videoSponsorViewShow1 = false;
                    // 展示文字
                    mAttentionActivityForVideoHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
                }
                // 设置tag记录位置
                mAttentionActivityForVideoHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, uniqueKey11);

                // 点赞个数
                boolean video_liked = videoObject.liked;

                if (video_liked) {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                //赞
                int video_likedNum = (int) videoObject.ln;
                if (video_likedNum > 0) {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(video_likedNum)));
                } else {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                }
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, uniqueKey11);
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setEnabled(true);//还原可点击状态
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praise(videoObject, v);
                    }
                });

                mAttentionActivityForVideoHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(videoObject));

                // 评论个数
                mAttentionActivityForVideoHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, uniqueKey11);

                List<CommentInfo> commentInfos = videoObject.comments;
                final int commentCount = (int) videoObject.cn;
                // 绑定数据
                mAttentionActivityForVideoHolder.mDynamicCommentLayout.setCommentType(2);
                mAttentionActivityForVideoHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, videoObject);

                //隐藏分割线
                mAttentionActivityForVideoHolder.mDividerHolder.setVisibility(View.GONE);

                boolean videoCommentViewShow;

                if (commentCount > 0) {
                    videoCommentViewShow = true;
                    mAttentionActivityForVideoHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    mAttentionActivityForVideoHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    if (commentCount > videoObject.fansLevel) {//评论数大于展示的评论数
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                visitShortVideoDetail(videoObject);
                            }
                        });
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    videoCommentViewShow = false;
                    mAttentionActivityForVideoHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    mAttentionActivityForVideoHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }

                //隐藏分割线
                if (!videoSponsorViewShow1 || videoCommentViewShow) {
                    mAttentionActivityForVideoHolder.mDividerHolder.setVisibility(View.GONE);
                }
                // 进入评论详情界面
                mAttentionActivityForVideoHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no comments a tap posts the comment event; otherwise it opens the
                        // short-video detail page instead of the dynamic detail page.
                        if (commentCount <= 0) {
                            comment(videoObject);
                        } else {
                            visitShortVideoDetail(videoObject);
                        }
                    }
                });

                // 赞按钮获取焦点
                mAttentionActivityForVideoHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(mAttentionActivityForVideoHolder.mDynamicLoveBtn, mAttentionActivityForVideoHolder.mDynamicCommentBtn, mAttentionActivityForVideoHolder.mDynamicSponsorBtn, mAttentionActivityForVideoHolder.mDynamicParent));

                //处理底部横排按钮
                DyBottomButtonListener dyButtonListener11 = new DyBottomButtonListener();
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setOnTouchListener(dyButtonListener11);
                mAttentionActivityForVideoHolder.mDynamicCommentBtn.setOnTouchListener(dyButtonListener11);
                //整条条目点击
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitShortVideoDetail(videoObject);
                    }
                });

                mHolderHelper.put(mAttentionActivityForVideoHolder, position);
                break;
            }
            // Single-replay rows show month and day without padding, the duration from stop minus
            // start time, and the viewer count.
            case 7: {
                final FansWallGraphicObject fwGraphicObject = ((UserAttentionData) getItem(position)).mFansWallGraphicObject;
                mHomepageOnlyOneReplayViewHolder.mTextViewUsername.setText(fwGraphicObject.nn);
                StringBuilder sb = new StringBuilder();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(fwGraphicObject.getTime());
                sb.append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
                UIUtil.setText(mHomepageOnlyOneReplayViewHolder.mTextViewReplayDate, String.format("%1s的精彩回放", sb.toString()));
                UIUtil.setText(mHomepageOnlyOneReplayViewHolder.mTextViewReplayDuring, String.format("时长 %1s", TimeUtil.millionSecondToTime(fwGraphicObject.stopTime - fwGraphicObject.startTime)));
                mHomepageOnlyOneReplayViewHolder.mTextViewAudiencenum.setText(fwGraphicObject.uv + "人看过");

                String bigImageUrl;
                if (TextUtils.isEmpty(fwGraphicObject.nFurl)) {
                    bigImageUrl = fwGraphicObject.furl;
                } else {
                    bigImageUrl = fwGraphicObject.nFurl;
                }

                // Same tag check as case 0: cover and avatar reload only when the tag is null or a
                // non-null URL differs.
                try {
                    if (mHomepageOnlyOneReplayViewHolder.mImageViewAnchorPic.getTag() == null || bigImageUrl != null && !bigImageUrl.equals(mHomepageOnlyOneReplayViewHolder.mImageViewAnchorPic.getTag())) {
                        mHomepageOnlyOneReplayViewHolder.mImageViewAnchorPic.setTag(bigImageUrl);
                        ImageLoader.getInstance().displayImage(bigImageUrl, mHomepageOnlyOneReplayViewHolder.mImageViewAnchorPic, mDisplayImageOptionsRect, null);                // -- 用户直播图片(大图)
                        ImageLoader.getInstance().displayImage(fwGraphicObject.furl, mHomepageOnlyOneReplayViewHolder.mImageViewCover, LFImageLoaderTools.getInstance()
                                .getRoundOptionForAnchorIcon(), null); // 用户头像
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                StartUserPageListener mStartUserPageListener11 = new StartUserPageListener(Long.parseLong(fwGraphicObject.anchorId));
                mHomepageOnlyOneReplayViewHolder.mTextViewUsername.setOnClickListener(mStartUserPageListener11);
                mHomepageOnlyOneReplayViewHolder.mTextViewAudiencenum.setOnClickListener(mStartUserPageListener11);
                mHomepageOnlyOneReplayViewHolder.mImageViewCover.setOnClickListener(mStartUserPageListener11);

                // Same choice between replay protocol and playUrl as in case 3, without
                // statistics.
                mHomepageOnlyOneReplayViewHolder.mImageViewAnchorPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNull(fwGraphicObject.playUrl)) {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                    mContext, LFProtocolUtil.getEnterReplayProtocol(String.valueOf(fwGraphicObject.getBid()), String.valueOf(fwGraphicObject.roomType))));
                        } else {
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, fwGraphicObject.playUrl));
                        }
                    }
                });

                mHolderHelper.put(mHomepageOnlyOneReplayViewHolder, position);
                break;
            }
            case 8: {
                List<FansWallGraphicObject> replayList = ((UserAttentionData) getItem(position)).replayList;

                // The strip is cleared and rebuilt from replayList on every bind, so recycled rows
                // never keep cards from an earlier item.
                mReplayScrollviewViewHolder.mLinearLayoutReplay.removeAllViews();
                int len = replayList.size();

                for (int i = 0; i < len; i++) {

                    // Inflating with a null root drops the card's root layout attributes; addView
                    // then gives it LinearLayout's default params.
                    View mConvertView = LayoutInflater.from(mContext).inflate(R.layout.lf_scrollview_item_replay, null);
                    final FansWallGraphicObject fwgobjectScrollView = replayList.get(i);
                    CustomSelectorImageView mImageViewAnchorPic = (CustomSelectorImageView) mConvertView.findViewById(R.id.imageviewAnchorBigPic);
                    TextView mTextViewReplayDate = (TextView) mConvertView.findViewById(R.id.replayData);//回放的日期
                    TextView mTextViewReplayDuring = (TextView) mConvertView.findViewById(R.id.replayDuring);//回放的时长
                    ImageView mImageViewCover = (ImageView) mConvertView.findViewById(R.id.iv_public_cover);
                    TextView mTextViewUsername = (TextView) mConvertView.findViewById(R.id.tv_attention_username);
                    TextView mTextViewAudiencenum = (TextView) mConvertView.findViewById(R.id.tv_attention_audiencenum);

                    mTextViewUsername.setText(fwgobjectScrollView.nn);
                    StringBuilder sb1 = new StringBuilder();
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTimeInMillis(fwgobjectScrollView.getTime());
                    sb1.append(calendar1.get(Calendar.MONTH) + 1).append("月").append(calendar1.get(Calendar.DAY_OF_MONTH)).append("日");
                    UIUtil.setText(mTextViewReplayDate, String.format("%1s的精彩回放", sb1.toString()));
                    UIUtil.setText(mTextViewReplayDuring, String.format("时长 %1s", TimeUtil.millionSecondToTime(fwgobjectScrollView.stopTime - fwgobjectScrollView.startTime)));
                    mTextViewAudiencenum.setText(fwgobjectScrollView.uv + "人看过");

                    String bigImageUrl1;
                    if (TextUtils.isEmpty(fwgobjectScrollView.nFurl)) {
                        bigImageUrl1 = fwgobjectScrollView.furl;
                    } else {
                        bigImageUrl1 = fwgobjectScrollView.nFurl;
                    }

                    try {
                        // Each card is newly inflated with an empty tag, so both images always
                        // load here.
                        if (mImageViewAnchorPic.getTag() == null || bigImageUrl1 != null && !bigImageUrl1.equals(mImageViewAnchorPic.getTag())) {
                            mImageViewAnchorPic.setTag(bigImageUrl1);
                            ImageLoader.getInstance().displayImage(bigImageUrl1, mImageViewAnchorPic, mDisplayImageOptionsRect, null);                // -- 用户直播图片(大图)
                            ImageLoader.getInstance().displayImage(fwgobjectScrollView.furl, mImageViewCover, LFImageLoaderTools.getInstance()
                                    .getRoundOptionForAnchorIcon(), null); // 用户头像
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    StartUserPageListener mStartUserPageListener22 = new StartUserPageListener(Long.parseLong(fwgobjectScrollView.anchorId));
                    mTextViewUsername.setOnClickListener(mStartUserPageListener22);
                    mTextViewAudiencenum.setOnClickListener(mStartUserPageListener22);
                    mImageViewCover.setOnClickListener(mStartUserPageListener22);

                    // Each card reports home_tab_att_replay_item_click before opening the replay.
                    mImageViewAnchorPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LaifengService.getService(IUgcStatistics.class).home_tab_att_replay_item_click();

                            if (Utils.isNull(fwgobjectScrollView.playUrl)) {
                                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                        mContext, LFProtocolUtil.getEnterReplayProtocol(String.valueOf(fwgobjectScrollView.getBid()), String.valueOf(fwgobjectScrollView.roomType))));
                            } else {
                                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, fwgobjectScrollView.playUrl));
                            }
                        }
                    });

                    mReplayScrollviewViewHolder.mLinearLayoutReplay.addView(mConvertView);

                    // 最后一个后面追加结尾item
                    if (i == len - 1) {
                        View mViewLastItem = LayoutInflater.from(mContext).inflate(R.layout.lf_scrollview_item_replay_last, null);
                        LinearLayout.LayoutParams ll_lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        mReplayScrollviewViewHolder.mLinearLayoutReplay.addView(mViewLastItem, ll_lparam);
                    }
                }

                // Reports the swipe statistic on each scroll change the custom view passes on.
                mReplayScrollviewViewHolder.mScrollViewReplay.setScrollViewListener(new CustomHorizontalScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(CustomHorizontalScrollView scrollView, CustomHorizontalScrollView.ScrollType scrollType) {
                        LaifengService.getService(IUgcStatistics.class).home_tab_att_replay_smooth_right_enter();
                    }
                });

                // These listeners return false, so touches still reach the strip's normal
                // scrolling and the cards' clicks.
                mReplayScrollviewViewHolder.mLinearLayoutReplay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                mReplayScrollviewViewHolder.mScrollViewReplay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                mReplayScrollviewViewHolder.mScrollViewReplay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                mHolderHelper.put(mReplayScrollviewViewHolder, position);
                break;
            }
            case 9: {
                UserAttentionData userAttentionData = getItem(position);
                final UserAttentionLiveData userAttentionLiveData = userAttentionData.mUserAttentionLiveData;

                // Only the item flagged as the first live item hides the top line and shows the
                // header. A ViewStub starts GONE, and its first VISIBLE inflates the layout.
                if (userAttentionData.attentionFirstLiveFlag) {
                    mHomepageAttentionLiveVideoHolder.mViewFirstLine.setVisibility(View.GONE);

                    if (mHomepageAttentionLiveVideoHolder.mViewStub.getVisibility() == View.GONE) {//首先判断是否为ViewStub
                        if (mHomepageAttentionLiveVideoHolder.mViewStub instanceof ViewStub) {
                            mHomepageAttentionLiveVideoHolder.mViewStub.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mHomepageAttentionLiveVideoHolder.mViewStub.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHomepageAttentionLiveVideoHolder.mViewFirstLine.setVisibility(View.VISIBLE);
                }

                // Only the last live item shows the bottom line.
                if (userAttentionData.attentionLastLiveFlag) {//显示直播间底部分割线
                    mHomepageAttentionLiveVideoHolder.mViewBottomLine.setVisibility(View.VISIBLE);
                } else {
                    mHomepageAttentionLiveVideoHolder.mViewBottomLine.setVisibility(View.GONE);
                }

                //主播昵称
                if (userAttentionLiveData.isMPAccount) {
                    mHomepageAttentionLiveVideoHolder.mTextAnchorTitle.setText(userAttentionLiveData.bt);
                } else {
                    mHomepageAttentionLiveVideoHolder.mTextAnchorTitle.setText(userAttentionLiveData.nn);
                }
                //标题（直播间主题）
                boolean emptyBt = TextUtils.isEmpty(userAttentionLiveData.bt);
                UIUtil.setGone(mHomepageAttentionLiveVideoHolder.mTextSignature, true);
                if (!emptyBt) {
                    mHomepageAttentionLiveVideoHolder.mTextSignature.setText(userAttentionLiveData.bt);
                }
                //市
                String cityName = userAttentionLiveData.cityName;//直播间的城市名字
                if (TextUtils.isEmpty(cityName)) {
                    cityName = CityDataToolBox.findCityByValue(userAttentionLiveData.city);
                }
                if (TextUtils.isEmpty(cityName)) {
                    cityName = "北京";
                }
                MyLog.d("LobbyAttentionAdapter", "cityName = " + userAttentionLiveData.cityName + ",final city = " + cityName);
                mHomepageAttentionLiveVideoHolder.mTextAddress.setText(cityName);

                // 直播间类型取link的最后一位，类型3隐藏观看人数
                int len = userAttentionLiveData.link.length();
                // The link must not be null. For example, a link ending in the digit 3 hides the
                // viewer count, while a link ending in a letter gives -1 and shows it.
                int lastNum = (len > 0 && Character.isDigit(userAttentionLiveData.link.charAt(len - 1)))
                        ? Integer.parseInt(userAttentionLiveData.link.substring(len - 1, len)) : -1;
                if (lastNum == 3) {
                    UIUtil.setGone(true, mHomepageAttentionLiveVideoHolder.mTextNum);
                } else {
                    UIUtil.setGone(false, mHomepageAttentionLiveVideoHolder.mTextNum);
                    String viewer_text = mContext.getResources().getString(R.string.lf_online_viewer);
                    String local_online_text = String.format(viewer_text, "" + userAttentionLiveData.online);
                    mHomepageAttentionLiveVideoHolder.mTextNum.setText(local_online_text);
                }

                //绑定数据
                try {
                    // bcl loads the round avatar on this row type, not the big picture as in case
                    // 0.
                    ImageLoader.getInstance().displayImage(userAttentionLiveData.bcl, mHomepageAttentionLiveVideoHolder.mImageViewAnchorId, LFImageLoaderTools.getInstance()
                            .getRoundOptionForAnchorIcon(), null); // 用户头像
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHomepageAttentionLiveVideoHolder.mImageViewLiving.setImageResource(R.drawable.lf_drawable_user_page_living);
                // The cast needs lf_drawable_user_page_living to be an animation-list; start()
                // runs the living animation each bind.
                AnimationDrawable drawable = (AnimationDrawable) mHomepageAttentionLiveVideoHolder.mImageViewLiving.getDrawable();
                drawable.start();

                LivingStatusStartUserPageListener mLivingStatusStartUserPageListener = new LivingStatusStartUserPageListener(userAttentionLiveData.aid, userAttentionLiveData.isMPAccount);
                //进入直播间
                mHomepageAttentionLiveVideoHolder.mLayoutAchorInfoParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UTManager.ATTENTION.laifengattentionliveitemClick("" + userAttentionLiveData.getBid());
                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                            //提示网络不可用
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.lf_notice_network_error));
                        } else {
                            String links = userAttentionLiveData.link;
                            if (!TextUtils.isEmpty(links)) {
                                // Unlike case 0, this always joins with "&", which assumes the
                                // link already carries a query.
                                if (!TextUtils.isEmpty(userAttentionLiveData.url_list) && !userAttentionLiveData.url_list.equals("[]") && userAttentionLiveData.definition != 0) {//跳优酷房间
                                    String url_list = userAttentionLiveData.url_list.replaceAll("&", "\\$");
                                    String youkuRoom = userAttentionLiveData.link + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + url_list + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + userAttentionLiveData.definition;
                                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                            mContext, youkuRoom, getWrappedRoomList(), 4));
                                } else {
                                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(
                                            mContext, links, getWrappedRoomList(), 4));
                                }
                            }
                        }
                    }
                });
                //记录
                mHolderHelper.put(mHomepageAttentionLiveVideoHolder, position);
                break;
            }
            case 10: {
                final FansWallGraphicObject litevideoObject = ((UserAttentionData) getItem(position)).mFansWallGraphicObject;
                String mbigImageUrlStr;
                if (TextUtils.isEmpty(litevideoObject.nFurl)) {
                    mbigImageUrlStr = litevideoObject.furl;
                } else {
                    mbigImageUrlStr = litevideoObject.nFurl;
                }
                VideoImage litevideobgImages = litevideoObject.bgImages;
                String litevideourl;
                if (litevideobgImages != null && litevideobgImages.thumb != null) {
                    litevideourl = litevideobgImages.thumb.url;
                    if (TextUtils.isEmpty(litevideourl)) {
                        litevideourl = mbigImageUrlStr;
                    }
                } else {
                    litevideourl = mbigImageUrlStr;
                }

                // Same cover choice as case 6: thumb URL, then nFurl, then furl.
                mLiteVideoViewHolder.mLFLiteVideoView.loadCover(litevideourl);//设置封面图片

                if (position != 0) {
                    mLiteVideoViewHolder.mAttentionFirstDiver.setVisibility(View.GONE);
                } else {
                    mLiteVideoViewHolder.mAttentionFirstDiver.setVisibility(View.VISIBLE);
                }

                String playUrl = litevideoObject.playUrl;
                final String litevideokey = litevideoObject.getUniqueKey();
                final String litevideonnickname = litevideoObject.nn;
                ImageLoader.getInstance().displayImage(litevideoObject.furl, mLiteVideoViewHolder.mImageViewAnchorId, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null); // 用户头像
                UIUtil.setText(mLiteVideoViewHolder.mTextAnchorName, litevideonnickname);
                UIUtil.setText(mLiteVideoViewHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.getThumbnailRule(litevideoObject.getTime()));
                mLiteVideoViewHolder.mLFLiteVideoView.setVideoID(litevideoObject.videoId);
                mLiteVideoViewHolder.mLFLiteVideoView.setBid(String.valueOf(litevideoObject.getBid()));
                mLiteVideoViewHolder.mLFLiteVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitShortVideoDetail(litevideoObject);
                        UTManager.ATTENTION.laifengattentionliveitemClick(String.valueOf(litevideoObject.getBid()));
                    }
                });
                // anchorId must be numeric text here too, or Long.parseLong throws during bind.
                StartUserPageListener mStartUserPageListener = new StartUserPageListener(Long.parseLong(litevideoObject.anchorId));
                mLiteVideoViewHolder.mTextAnchorName.setOnClickListener(mStartUserPageListener);
                mLiteVideoViewHolder.mDynamicPublisherTimeTv.setOnClickListener(mStartUserPageListener);
                mLiteVideoViewHolder.mImageViewAnchorId.setOnClickListener(mStartUserPageListener);

                final String url = mbigImageUrlStr;

                mLiteVideoViewHolder.mLFLiteVideoView.setListener(new LFLiteVideoView.LFLiteVideoListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onPlay() {
                    }

                    @Override
                    public void onShare() {
                        // Reports the share tap with the video id and bid before the share text is
                        // fetched.
                        UTManager.ATTENTION.page_laifengattentionl_Video_shareClick(litevideoObject.videoId, String.valueOf(litevideoObject.getBid()));

                        ShareUtils.getLiteVideoShare(litevideoObject.getBid(), new ShareUtils.GetResultListener() {
                            @Override
                            public void onSuc(HashMap<String, String> map) {
                                WaitingProgressDialog.close();
                                String shareContent = map.get("shareTopic");
                                if (shareContent != null) {
                                    shareContent = shareContent.replace("%ANCHOR_NAME%", litevideoObject.nn);
                                }
                                LFShare shareData = new LFShare();
                                if (TextUtils.isEmpty(shareContent)) {
                                    shareData.title = "来疯直播";
                                    shareData.content = "宝宝，快来看！" + litevideoObject.nn + "发布了一个精美小视频，点击尝鲜！";
                                } else {
                                    shareData.title = "宝宝，快来看！" + litevideoObject.nn + "发布了一个精美小视频，点击尝鲜！";
                                    shareData.content = shareContent;
                                }
                                shareData.coverUrl = url;
                                shareData.weixin_url = map.get("weixin_url");
                                shareData.weibo_url = map.get("weibo_url");
                                shareData.other_url = map.get("other_url");

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("map", map);
                                bundle.putString("roomId", String.valueOf(litevideoObject.getBid()));
                                shareData.extra = bundle;
                                LaifengService.getService(IShare.class).share((Activity) mContext, 2, shareData);
                            }

                            @Override
                            public void onErr(String err) {
                                WaitingProgressDialog.close();
                                ToastUtil.showToast((Activity) mContext, err);
                            }
                        });
                    }
                });

                String videoTitle1 = litevideoObject.getContent();
                if (TextUtils.isEmpty(videoTitle1)) {
                    UIUtil.setGone(mLiteVideoViewHolder.mDynamicEllipsizeTv, true);
                } else {
                    UIUtil.setGone(mLiteVideoViewHolder.mDynamicEllipsizeTv, false);

                    mLiteVideoViewHolder.mDynamicEllipsizeTv.setSayTextView(videoTitle1);
                    mLiteVideoViewHolder.mDynamicEllipsizeTv.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                        @Override
                        public void showTotalContent() {
                            visitShortVideoDetail(litevideoObject);
                            UTManager.ATTENTION.laifengattentionliveitemClick(String.valueOf(litevideoObject.getBid()));
                        }

                        @Override
                        public void clickTotalText() {
                            visitShortVideoDetail(litevideoObject);
                            UTManager.ATTENTION.laifengattentionliveitemClick(String.valueOf(litevideoObject.getBid()));
                        }

                        @Override
                        public void longclick() {
                            new FansWallSignalViewLongClickUtil(mContext, litevideoObject, true).performClick();
                        }
                    });
                }

                UIUtil.setGone(mLiteVideoViewHolder.mDynamicSponsorBtn, false);
                UIUtil.setGone(mLiteVideoViewHolder.mDynamicSponsorDiver, false);

                int spNum1 = (int) litevideoObject.sponsorNum;
                boolean litevideoSponsorViewShow1;
                // At 0 or below the hint is blanked, unlike case 6, which shows a label.
                if (spNum1 > 0) {
                    litevideoSponsorViewShow1 = true;
                    // 展示文本
                    mLiteVideoViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum1)));
                } else {
                    litevideoSponsorViewShow1 = false;
                    mLiteVideoViewHolder.mDynamicSponsorBtn.setHintText("");
                }
                // 设置tag记录位置
                mLiteVideoViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, litevideokey);

                // 点赞个数
                boolean litevideoScrollView_liked = litevideoObject.liked;

                if (litevideoScrollView_liked) {
                    mLiteVideoViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mLiteVideoViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                //赞
                int litevideolikedNum = (int) litevideoObject.ln;
                if (litevideolikedNum > 0) {
                    mLiteVideoViewHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(litevideolikedNum)));
                } else {
                    mLiteVideoViewHolder.mDynamicLoveBtn.setHintText("");
                }
                mLiteVideoViewHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, litevideokey);
                mLiteVideoViewHolder.mDynamicLoveBtn.setEnabled(true);//还原可点击状态
                mLiteVideoViewHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like statistic is sent even when praise() returns early because the
                        // network is down or the item is already liked.
                        praise(litevideoObject, v);
                        UTManager.ATTENTION.page_laifengattentionl_Video_likeClick(litevideoObject.videoId, String.valueOf(litevideoObject.getBid()));
                    }
                });

                mLiteVideoViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(litevideoObject));

                // 评论个数
                mLiteVideoViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, litevideokey);

                List<CommentInfo> litevideocommentInfos = litevideoObject.comments;
                final int litevideocommentCount = (int) litevideoObject.cn;
                // 绑定数据
                mLiteVideoViewHolder.mDynamicCommentLayout.setCommentType(2);
                mLiteVideoViewHolder.mDynamicCommentLayout.generateCommentsLayout(litevideocommentInfos, litevideoObject);

                //隐藏分割线
                mLiteVideoViewHolder.mDividerHolder.setVisibility(View.GONE);

                boolean litevideoCommentViewShow;

                if (litevideocommentCount > 0) {
                    litevideoCommentViewShow = true;
                    mLiteVideoViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(litevideocommentCount));
                    mLiteVideoViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    if (litevideocommentCount > litevideoObject.fansLevel) {//评论数大于展示的评论数
                        mLiteVideoViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mLiteVideoViewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                visitShortVideoDetail(litevideoObject);
                            }
                        });
                        mLiteVideoViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(litevideocommentCount))));
                    } else {
                        mLiteVideoViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                    UgcCommonUtil.setMargins(mLiteVideoViewHolder.mDynamicAttentionItemDiver, 14);
                } else {
                    litevideoCommentViewShow = false;
                    mLiteVideoViewHolder.mDynamicCommentBtn.setHintText("");
                    mLiteVideoViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mLiteVideoViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    UgcCommonUtil.setMargins(mLiteVideoViewHolder.mDynamicAttentionItemDiver, 0);
                }

                //隐藏分割线
                if (!litevideoSponsorViewShow1 || litevideoCommentViewShow) {
                    mLiteVideoViewHolder.mDividerHolder.setVisibility(View.GONE);
                }
                // 进入评论详情界面
                mLiteVideoViewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both branches report the comment statistic; no comments posts the
                        // comment event, otherwise the detail page opens.
                        if (litevideocommentCount <= 0) {
                            comment(litevideoObject);
                            UTManager.ATTENTION.page_laifengattentionl_Video_commentClick(litevideoObject.videoId, String.valueOf(litevideoObject.getBid()));
                        } else {
                            visitShortVideoDetail(litevideoObject);
                            UTManager.ATTENTION.page_laifengattentionl_Video_commentClick(litevideoObject.videoId, String.valueOf(litevideoObject.getBid()));
                        }
                    }
                });

                // 赞按钮获取焦点
                mLiteVideoViewHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(mLiteVideoViewHolder.mDynamicLoveBtn, mLiteVideoViewHolder.mDynamicCommentBtn, mLiteVideoViewHolder.mDynamicSponsorBtn, mLiteVideoViewHolder.mDynamicParent, mLiteVideoViewHolder.mItemBtnParent));

                //处理底部横排按钮
                DyBottomButtonListener dyButtonListener1 = new DyBottomButtonListener();
                mLiteVideoViewHolder.mDynamicLoveBtn.setOnTouchListener(dyButtonListener1);
                mLiteVideoViewHolder.mDynamicCommentBtn.setOnTouchListener(dyButtonListener1);
                //整条条目点击
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitShortVideoDetail(litevideoObject);
                        UTManager.ATTENTION.laifengattentionliveitemClick(String.valueOf(litevideoObject.getBid()));
                    }
                });

                mHolderHelper.put(mLiteVideoViewHolder, position);
                break;
            }
            default:
                break;
        }
        return convertView;
    }

	@Override
	public int listItemSize() {
		// The tracker sees every item in the list, not only video rows.
		return getCount();
	}

	/**
	 * Scans only the rows now on screen and returns the video holder whose recorded position
	 * matches. Other row types and off-screen positions give null.
	 */
	@Override
	public ListItem getListItem(int position) {
		int count = mAttentionListView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mAttentionListView.getChildAt(i);

			if (child == null) {
				continue;
			}
			ListItem holder = null;

			if (child.getTag() instanceof LiteVideoViewHolder) {
				holder = (LiteVideoViewHolder) child.getTag();
				// The holder is in the map because getView records every bound holder, so unboxing
				// the Integer is safe for visible rows.
				int pos = mHolderHelper.get(holder);
				if (pos == position) {
					return holder;
				}
			} else if (child.getTag() instanceof AttentionActivityForVideoHolder) {
				holder = (AttentionActivityForVideoHolder) child.getTag();
				int pos = mHolderHelper.get(holder);
				if(pos == position){
					return holder;
				}
			}
		}
		return null;
	}

	/**
	 * Updates only the visible row whose sponsor tag equals the item's key, then stops. Rows off
	 * screen pick up the new numbers when they are next bound from the item.
	 */
	public void updateSponsorButton(FansWallGraphicObject entity){
		if(null != entity){
			String key = entity.getUniqueKey();
			int count = (int) entity.sponsorNum;
			List<Sponsor> list = entity.sponsors;
			int num = mAttentionListView.getChildCount();
			for (int i=0; i<num; i++){
				View view = mAttentionListView.getChildAt(i);
				// Rows without a sponsor button are skipped; the tag read back must be the String
				// key set in getView.
				CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
				if(null != sponsorBtn){
					String tagStr = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
					if (null != tagStr && tagStr.equals(key)){
						TextView sponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
						TextView sponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
						LinearLayout sponsorLayout=(LinearLayout)view.findViewById(R.id.dynamic_sponsor_layout);
						// Items with dataType 17 skip this call on the sponsor block; the count,
						// list and hint are set for every match.
						if(entity!=null&&entity.dataType!= 17){
							UIUtil.setGone(sponsorLayout,true);
						}
						sponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(count, mContext));
						FanWallShowUtil.makeSponsorList(sponsorListTv, list, mContext);
						sponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(count)));
						break;
					}
				}
			}
		}
	}

	/**
	 * Turns every live item into a RecommendRoomInfo, keeping only links whose room-type query
	 * value is "0" or "8". Items without live data or a link are skipped.
	 */
	public ArrayList<RecommendRoomInfo> getWrappedRoomList() {
		List<UserAttentionData> list = getList();
		ArrayList<UserAttentionLiveData> list2 = new ArrayList<UserAttentionLiveData>();
		for (UserAttentionData data : list) {
			if (data.mUserAttentionLiveData != null) {
				list2.add(data.mUserAttentionLiveData);
			}
		}
		ArrayList<RecommendRoomInfo> rrList = new ArrayList<RecommendRoomInfo>();
		for (UserAttentionLiveData data : list2) {
			String link = data.link;
			if (link != null && link.length() > 0) {
				Uri uri = Uri.parse(data.link.trim());
				String roomtype = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
				// url_list and definition are copied only under the same test the click handlers
				// use, with the same "&" to "$" escaping.
				if (roomtype != null && (String.valueOf(0).equals(roomtype) || String.valueOf(8).equals(roomtype))) {
					RecommendRoomInfo rr = new RecommendRoomInfo();
					if (!TextUtils.isEmpty(data.url_list) && !data.url_list.equals("[]") && data.definition != 0) {
						rr.url_list = data.url_list.replaceAll("&", "\\$");
						rr.definition = data.definition;
					}
					// ContentUris.parseId reads the last path segment as a long: a path ending in
					// /123 gives room 123. It returns -1 without a segment and throws for
					// non-numeric text.
					rr.roomId = (int) ContentUris.parseId(uri);
					rr.faceUrlSmall = data.furl;
					rrList.add(rr);
				}
			}
		}
		return rrList;
	}

	/**
	 * Packs the item into a LinkInfoModel with tab type 4 and posts it with playUrl. The big face
	 * falls back from thumb URL to nFurl only; anchorId must be numeric text.
	 */
	private void visitShortVideoDetail(FansWallGraphicObject entity){
		LinkInfoModel info = new LinkInfoModel();
		info.mAnchorId = Long.parseLong(entity.anchorId);
		info.mTabType = 4;
		VideoImage bgImage = entity.bgImages;
		String bg = "";
		if (bgImage != null && bgImage.thumb != null){
			bg = bgImage.thumb.url;
		}
		if (TextUtils.isEmpty(bg)){
			bg = entity.nFurl;
		}
		ShortVideoModel.ArcModel m = new ShortVideoModel.ArcModel();
		m.attention = entity.attended;
		m.faceUrlSmall = entity.furl;
		m.faceUrlBig = bg;
		m.showing = entity.showing;
		m.content = entity.getContent();
		m.ln = entity.ln;
		m.liked = entity.liked;
		m.cn = entity.cn;
		m.vId = entity.videoId;
		m.videoUrl = entity.videoUrl;
		m.topics = entity.topics;
		info.mArcModel = m;
		AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mContext, entity.playUrl, info);
		EventBus.getDefault().post(appProtocolEvent);
	}

	/**
	 * Does nothing when showNetError reports no network; otherwise both ways go through the role
	 * and right check before the detail page opens.
	 */
	private void visitDynamicDetail(final FansWallGraphicObject entity, final EnterDynamicDetailWay type){
		if (!UgcCommonUtil.showNetError(mContext)) {
			switch (type){
				case ClickWatchMoreComment:
					//查看更多评论
					mAccessRightAndRoleUtil.getRolesAndRights(entity, 5);
					break;
				case Default:
					//进入动态详情需要检测权限和角色
					mAccessRightAndRoleUtil.getRolesAndRights(entity, -1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 评论
	 */
	private void toDetailForComment(FansWallGraphicObject entity){
		if (mAccessRightAndRoleUtil != null) {
			mAccessRightAndRoleUtil.getRolesAndRights(entity, 5);
		}
	}

	/**
	 * 赞
	 */
	private void praise(FansWallGraphicObject entity, View view){
		if (UgcCommonUtil.showNetError(mContext)) return;
		if (!entity.liked){
			CustomFanWallBtn pariseBtn = (CustomFanWallBtn)view;
			pariseBtn.startAnimation();
			pariseBtn.setEnabled(false);
			EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(entity.getBid(), entity.getType(), entity.anchorId, entity.getUniqueKey()));
		}
	}

	/**
	 * 赠送礼物
	 */
	private void sponsor(String feedId, String uniqueKey, int count){
		if(mSponsorHelper != null){
			long allCost = mSponsorHelper.getPrice() * count;
			MyLog.i("LobbyAttentionAdapter","sponsor[]>>>>> cost = " + allCost);
			long balance = getUserBalanceCoins();
			balance -= allCost;
			MyLog.i("LobbyAttentionAdapter", "sponsor[]>>>>> newBalance = " + balance);
			if (balance >= 0) {
				//余额足够就可以送礼
				mSponsorHelper.sponsor(feedId, uniqueKey, count, 2);
				UserInfo.getInstance().updateCoins(String.valueOf(balance));
			} else {//余额不足，弹框充值
				mSponsorHelper.showChargeDialog();
			}
		}
	}

	//获取登录用户的余额
	private long getUserBalanceCoins() {
		UserInfo info = UserInfo.getInstance();
		long balance = Long.parseLong(info.getUserInfo().getCoins());
		return balance;
	}

	/**
	 * Decodes one asset bitmap, doubles its size, scales it to half the screen width, and places
	 * it in mFrameLayout.
	 */
	private void playOneFrameAnimation(){
		if (mFrameLayout != null){
			try {
				String fileName = "one/one.png";
				AssetManager assetManager = mContext.getAssets();
				InputStream inputStream = assetManager.open(fileName);
				Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				//获取bitmap的宽高（放大两倍）
				int bitmapWidth = mBitmap.getWidth() * 2;
				int bitmapHeight = mBitmap.getHeight() * 2;
				MyLog.i("LobbyAttentionAdapter", "bitmap width = "+bitmapWidth);
				MyLog.i("LobbyAttentionAdapter", "bitmap height = "+bitmapHeight);
				//获取手机屏幕的宽
				int screenWidth = UIUtil.getScreenWidth(mContext);
				screenWidth /= 2;
				// For example, a 100 by 50 bitmap doubles to 200 by 100. On a 1080 px screen the
				// target width is 540, so the ratio is 2.7 and the height 270.
				double ration = screenWidth * 1.0/bitmapWidth;
				MyLog.i("LobbyAttentionAdapter","playOneFrameAnimation[]>>>>>ration = "+ration);

				int newBitmapHeight = (int) (bitmapHeight*ration*1000.0/1000.0);
				MyLog.i("LobbyAttentionAdapter","playOneFrameAnimation[]>>>>>newBitmapHeight = "+newBitmapHeight);
				int frameLayoutWidth = mFrameLayout.getWidth(); //父布局的宽高
				MyLog.i("LobbyAttentionAdapter","frame layout width = "+frameLayoutWidth);
				int frameLayoutHeight = mFrameLayout.getHeight();
				MyLog.i("LobbyAttentionAdapter", "frame layout height = "+frameLayoutHeight);
				//添加到容器中
				OneFrameAnimationView frameAnimationView = new OneFrameAnimationView(mContext);
				frameAnimationView.setImageBitmap(mBitmap);
				//设置布局参数
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth,newBitmapHeight);
				//设置新位图的摆放位置
				params.leftMargin = screenWidth/2;
				// The left margin is a quarter of the screen width, so the image is centered only
				// when the frame is as wide as the screen; vertically it is centered in the
				// frame's height.
				params.topMargin = frameLayoutHeight/2 - newBitmapHeight/2;
				mFrameLayout.removeAllViews();
				mFrameLayout.addView(frameAnimationView, params);
				frameAnimationView.startAnimation();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The callbacks only post messages with the literal codes, so the counting and cleanup run on
	 * the handler's thread whatever thread the surface view calls them from. STOP and FINISH carry
	 * the item so FINISH can send for it.
	 */
	private void playMultiFrameAnimation(final FansWallGraphicObject entity){
		if (!mIsPlayingFrameAnimation) {
			mIsPlayingFrameAnimation = true;
			MyLog.i("LobbyAttentionAdapter", "playFrameAnimation[]+++++++++++++++++++++!");
			mAnimationSurfaceView = new SponsorAnimationSurfaceView(mContext);
			mAnimationSurfaceView.setFramePlayCallback(new SponsorAnimationSurfaceView.FramePlayCallback() {

				@Override
				public void onFrameDrawn() {
					MyLog.i("LobbyAttentionAdapter", "onPlayIndex[]------------------------------");
					mAdapterHandler.sendEmptyMessage(242);
				}

				@Override
				public void onStart() {
					mAdapterHandler.sendEmptyMessage(241);
				}

				@Override
				public void onStop() {
					Message msg = new Message();
					msg.what = 243;
					msg.obj = entity;
					mAdapterHandler.sendMessage(msg);
				}

				@Override
				public void onFinish() {
					Message msg = new Message();
					msg.what = 244;
					msg.obj = entity;
					mAdapterHandler.sendMessage(msg);
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mFrameLayout.removeAllViews();
			mFrameLayout.addView(mAnimationSurfaceView, params);
		}

	}

	/**
	 * Only asks the surface view to stop; removing it from the frame and resetting the state
	 * happen when the STOP message arrives.
	 */
	private void stopMultiFrameAnimation(){
		if (mAnimationSurfaceView != null){
			mAnimationSurfaceView.stop();
		}
	}

	/**
	 * Finds the visible row by its comment tag, adds the comment, and shows entity.cn as the new
	 * total. Above fansLevel the "more" link shows the plain count, and the comment button always
	 * goes to the detail page.
	 */
	public void updateAddCommentItem(final CommentInfo info, final FansWallGraphicObject entity){
		int num = mAttentionListView.getChildCount();
		int count = (int) entity.cn;
		String key = entity.getUniqueKey();
		for (int i=0; i<num; i++){
			View view = mAttentionListView.getChildAt(i);
			CustomFanWallBtn commentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			if(null != commentBtn){
				String tagStr = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
				if (null != tagStr && tagStr.equals(key)){
					CustomDynamicAttentionCommentLayout parent = (CustomDynamicAttentionCommentLayout)view.findViewById(R.id.dynamic_comment_layout);
					TextView moreCommenttextView = (TextView)view.findViewById(R.id.dynamic_watch_more_tv);
					parent.addCommentItem(info, entity);
					commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(count)));
					if (count > entity.fansLevel) {
						UIUtil.setGone(moreCommenttextView, false);
						moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), String.valueOf(count)));
						moreCommenttextView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								visitDynamicDetail(entity, EnterDynamicDetailWay.ClickWatchMoreComment);
							}
						});
					}
					commentBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LobbyAttentionAdapter.this.toDetailForComment(entity);
						}
					});
					break;
				}
			}
		}
	}

	/**
	 * Static, so rows can post a comment event without adapter state; tag 2 is set on every event
	 * built here.
	 */
	public static void comment(FansWallGraphicObject entity){
		DynamicDetailCommentEventObj entityObj = new DynamicDetailCommentEventObj();
		entityObj.anchorId = entity.anchorId;
		entityObj.bid = entity.getBid();
		entityObj.type = entity.getType();
		entityObj.key = entity.getUniqueKey();

		entityObj.tag = 2;
		EventBus.getDefault().post(entityObj);
	}

	/**
	 * On success the icon turns to liked and the hint gets the raw count without fixCoinsShow.
	 * Either way the button is enabled again.
	 */
	public void updatePariseButton(String key, int count, boolean success){
		int num = mAttentionListView.getChildCount();
		for (int i=0; i<num; i++){
			View view = mAttentionListView.getChildAt(i);
			CustomFanWallBtn fanWallPariseBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			if(null != fanWallPariseBtn){
				String tagStr = (String) fanWallPariseBtn.getTag(R.id.dynamic_love_btn);
				if (null != tagStr && tagStr.equals(key)){
					if (success){
						fanWallPariseBtn.setImageDrawable(R.drawable.fans_love_on);
						fanWallPariseBtn.setHintText(String.valueOf(count));
					}
					fanWallPariseBtn.setEnabled(true);
					break;
				}
			}
		}
	}

	/**
	 * All three player methods act on the video the tracker last activated, and do nothing when
	 * none is active.
	 */
	public void releaseVideo() {
		if (currentPlayer != null) {
			currentPlayer.release();
		}
	}

	public void pauseVideo() {
		if (currentPlayer != null) {
			currentPlayer.pause();
		}
	}

	public void resumeVideo() {
		if (currentPlayer != null) {
			currentPlayer.resume();
		}
	}

	
	/**
	 * Tints the love, comment and sponsor buttons and the row parent while the row is pressed.
	 * OUTSIDE and CANCEL fall through to UP so every end of a touch restores white, and returning
	 * false leaves the event to normal handling.
	 */
	private static class DyParentTouchListener implements View.OnTouchListener{
		private CustomFanWallBtn mCustomFanWallLoveBtn;
		private CustomFanWallBtn mCustomFanWallCommitBtn;
		private CustomFanWallBtn mCustomFanWallSponsorBtn;
		private LinearLayout mLinearLayoutParent;

		private RelativeLayout mItemBtnParent;
		public DyParentTouchListener(CustomFanWallBtn customFanWallLoveBtn, CustomFanWallBtn customFanWallCommitBtn,
				CustomFanWallBtn customFanWallSponsorBtn, LinearLayout linearLayoutParent){
			mCustomFanWallLoveBtn = customFanWallLoveBtn;
			mCustomFanWallCommitBtn = customFanWallCommitBtn;
			mCustomFanWallSponsorBtn = customFanWallSponsorBtn;
			mLinearLayoutParent = linearLayoutParent;
		}
		
		public DyParentTouchListener(CustomFanWallBtn customFanWallLoveBtn, CustomFanWallBtn customFanWallCommitBtn,
				CustomFanWallBtn customFanWallSponsorBtn, LinearLayout linearLayoutParent, RelativeLayout relativeLayout){
			mCustomFanWallLoveBtn = customFanWallLoveBtn;
			mCustomFanWallCommitBtn = customFanWallCommitBtn;
			mCustomFanWallSponsorBtn = customFanWallSponsorBtn;
			mLinearLayoutParent = linearLayoutParent;
			mItemBtnParent = relativeLayout;
		}		
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
	        //按下事件
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:     
	                MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[--------]"); 
	                mCustomFanWallLoveBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
	                mCustomFanWallCommitBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
	                mCustomFanWallSponsorBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
	                mLinearLayoutParent.setBackgroundResource(R.color.lf_color_f1f1f1);                
	                // Only the five-argument constructor sets this view, so it may be null.
	                if(mItemBtnParent != null){                	
	                	mItemBtnParent.setBackgroundResource(R.color.lf_color_f1f1f1);
	                }
	                break;  
	        case MotionEvent.ACTION_OUTSIDE:   
	                MyLog.i("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");     
	        case MotionEvent.ACTION_CANCEL:            
	                MyLog.i("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");  
	        case MotionEvent.ACTION_UP:                      
	                MyLog.i("LobbyAttentionAdapter", "ACTION_up");
	                mCustomFanWallLoveBtn.setBackgroundResource(R.color.lf_color_white);
	                mCustomFanWallCommitBtn.setBackgroundResource(R.color.lf_color_white);
	                mCustomFanWallSponsorBtn.setBackgroundResource(R.color.lf_color_white);
	                mLinearLayoutParent.setBackgroundResource(R.color.lf_color_white);
	                if (mItemBtnParent != null) {
	                	mItemBtnParent.setBackgroundResource(R.color.lf_color_white);
	                }
	                break;  
	        }                    
			return false;
		}
	}

	
	/**
	 * Single replay card; its cover picture opens the replay and the name, viewer count and avatar
	 * open the anchor's page.
	 */
	static class HomepageOnlyOneReplayViewHolder {
		CustomSelectorImageView mImageViewAnchorPic;
		TextView mTextViewReplayDate;
		TextView mTextViewReplayDuring;
		ImageView mImageViewCover;
		TextView mTextViewUsername;
		TextView mTextViewAudiencenum;
		LinearLayout mDynamicParent;
		
		HomepageOnlyOneReplayViewHolder(View view) {
			mImageViewAnchorPic = (CustomSelectorImageView) view.findViewById(R.id.imageviewAnchorBigPic);
			mTextViewReplayDate = (TextView) view.findViewById(R.id.replayData);
			mTextViewReplayDuring = (TextView) view.findViewById(R.id.replayDuring);
			mImageViewCover = (ImageView) view.findViewById(R.id.iv_public_cover);
			mTextViewUsername = (TextView) view.findViewById(R.id.tv_attention_username);
			mTextViewAudiencenum = (TextView) view.findViewById(R.id.tv_attention_audiencenum);
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
		}
	}

	
	static class HomepageAttentionLiveVideoHolder {
		View mViewFirstLine;
		ViewStub mViewStub;
		ImageView mImageViewAnchorId;
		TextView mTextAnchorTitle;
		TextView mTextSignature;
		TextView mTextAddress;
		TextView mTextNum;
		ImageView mImageViewLiving;
		LinearLayout mLayoutAchorInfoParent;
		
		View mViewBottomLine;
		
		HomepageAttentionLiveVideoHolder(View view) {
			mViewFirstLine = view.findViewById(R.id.first_item_line);
			
			// Holds the stub for the whole life of the row, even after it has inflated, because
			// ViewStub keeps passing setVisibility to the inflated view.
			mViewStub  = (ViewStub)view.findViewById(R.id.vs_first_attention_live);
			mImageViewAnchorId = (ImageView) view.findViewById(R.id.iv_public_cover);
			mTextAnchorTitle = (TextView) view.findViewById(R.id.tv_attention_title);
			mTextSignature = (TextView) view.findViewById(R.id.tv_attention_signature);
			mTextAddress = (TextView) view.findViewById(R.id.tv_attention_address);
			mTextNum = (TextView) view.findViewById(R.id.tv_attention_num);
			mImageViewLiving = (ImageView) view.findViewById(R.id.user_living_imageview);
			mLayoutAchorInfoParent = (LinearLayout) view.findViewById(R.id.layoutAchorInfoParent);
			
			mViewBottomLine = view.findViewById(R.id.lf_view_bottom);
		}
	}

	/**
	 * Inner, not static, because activation writes the adapter's currentPlayer; getListItem
	 * returns it to the visibility tracker.
	 */
	class LiteVideoViewHolder implements ListItem {
		
		View mAttentionFirstDiver;
		
		ImageView mImageViewAnchorId;
		TextView mTextAnchorName;
		TextView mDynamicPublisherTimeTv;
		
		CustomEllipsizeTextView mDynamicEllipsizeTv;
		LFLiteVideoView mLFLiteVideoView;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		
		View mDividerHolder;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		RelativeLayout mItemBtnParent;
		
		View mDynamicAttentionItemDiver;
		
		LinearLayout mDynamicParent;
		
		LiteVideoViewHolder(View view) {

			mAttentionFirstDiver = view.findViewById(R.id.attentionFirstDiver);
			
			mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
			mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			
			mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			
			mLFLiteVideoView = (LFLiteVideoView) view.findViewById(R.id.lf_lite_video);
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			
			mDividerHolder = view.findViewById(R.id.dividerHolder);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			
			mItemBtnParent = (RelativeLayout) view.findViewById(R.id.item_btn_parent);
			
			mDynamicAttentionItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
			
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
		}

		/**
		 * Plays the row's video and makes it the current player.
		 */
		@Override
		public void setActive(View newActiveView, int newActiveViewPosition) {
			Log.w("setActivate", "activate " + newActiveViewPosition);
			if (mLFLiteVideoView != null) {
				mLFLiteVideoView.play(800);
			}
			currentPlayer = mLFLiteVideoView;
		}

		/**
		 * Stops the statistics, releases the player and clears currentPlayer, so pauseVideo and
		 * resumeVideo do nothing until another row activates.
		 */
		@Override
		public void deactivate(View currentView, int position) {
			Log.w("deactivate", "deactivate " + position);
			if (mLFLiteVideoView != null) {
				mLFLiteVideoView.doUTStop();
				mLFLiteVideoView.release();
			}
			currentPlayer = null;
		}
		
	}

	
	/**
	 * Same player duties as LiteVideoViewHolder, for type 6 rows, whose video view is mLiteVideo.
	 */
	class AttentionActivityForVideoHolder implements ListItem {
		View mAttentionFirstDiver;
		
		ImageView mImageViewAnchorId;
		TextView mTextAnchorName;
		TextView mDynamicPublisherTimeTv;
		
		CustomEllipsizeTextView mDynamicEllipsizeTv;
		LFLiteVideoView mLiteVideo;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		
		View mDividerHolder;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		RelativeLayout mItemBtnParent;
		
		View mDynamicAttentionItemDiver;
		
		LinearLayout mDynamicParent;
		
		ImageView mImageViewPublishFlag;
		
		AttentionActivityForVideoHolder(View view) {

			mAttentionFirstDiver = view.findViewById(R.id.attentionFirstDiver);
			
			mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
			mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			
			mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			
			mLiteVideo = (LFLiteVideoView) view.findViewById(R.id.lf_lite_video);
			
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			
			mDividerHolder = view.findViewById(R.id.dividerHolder);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			
			mItemBtnParent = (RelativeLayout) view.findViewById(R.id.item_btn_parent);
			
			mDynamicAttentionItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
			
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
			mImageViewPublishFlag = (ImageView) view.findViewById(R.id.dynamic_publisher_flag);
		}

		@Override
		public void setActive(View newActiveView, int newActiveViewPosition) {
			Log.w("setActivate", "activate " + newActiveViewPosition);
			if (mLiteVideo != null) {
				mLiteVideo.play(800);
			}
			currentPlayer = mLiteVideo;
		}

		@Override
		public void deactivate(View currentView, int position) {
			Log.w("deactivate", "deactivate " + position);
			if (mLiteVideo != null) {
				mLiteVideo.doUTStop();
				mLiteVideo.release();
			}
			currentPlayer = null;
		}
		
	}

	
	/**
	 * Holder for type 5 rows; the live marker is looked up under the anchorLiveNumber id.
	 */
	static class AttentionActivityShowViewHolder {
		
		ImageView mDynamicPublisherPhotoIv;
		TextView mDynamicPublisherTimeTv;
		TextView mDynamicPublisherNameTv;
		TextView mDynamicSponsorNumTv;
		TextView mDynamicSponsorListTv;
		LinearLayout mDynamicSponsorLayout;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		LinearLayout mDynamicParent;
		CustomSelectorImageView mCustomSelectorImageView;
		CustomEllipsizeTextView mTextActivityDesc;
		ImageView mImageViewLive;	
				
		AttentionActivityShowViewHolder(View view) {
			
			mDynamicPublisherPhotoIv = (ImageView) view.findViewById(R.id.dynamic_publisher_photo_iv);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			mDynamicPublisherNameTv = (TextView) view.findViewById(R.id.dynamic_publisher_name_tv);
			
			mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
			mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
			mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
			
			mCustomSelectorImageView = (CustomSelectorImageView) view.findViewById(R.id.imageviewActivityBigPic);
			mTextActivityDesc = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			mImageViewLive = (ImageView) view.findViewById(R.id.anchorLiveNumber);
		}
	}

	
	/**
	 * Holder for type 2 rows; the publisher image and the activity picture are separate views.
	 */
	static class AttentionActivityViewHolder {
		//活动分割线
		View mAttentionActivityFirstItemDivider;
		
		ImageView mDynamicPublisherPhotoIv;
		TextView mDynamicPublisherNameTv;
		ImageView mDynamicPublisherLevelIv;
		TextView mDynamicPublisherTimeTv;
		RelativeLayout mDynamicAttentionAnchorLayout;
		TextView mDynamicSponsorNumTv;
		TextView mDynamicSponsorListTv;
		LinearLayout mDynamicSponsorLayout;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		LinearLayout mDynamicParent;
		
		CustomSelectorImageView mCustomSelectorImageView;
		CustomEllipsizeTextView mTextActivityDesc;
		ImageView mImageViewPublishFlag;
		
		AttentionActivityViewHolder(View view) {
			mAttentionActivityFirstItemDivider = view.findViewById(R.id.attentionFirstDiver);
			
			mDynamicPublisherPhotoIv = (ImageView) view.findViewById(R.id.dynamic_publisher_photo_iv);
			mDynamicPublisherNameTv = (TextView) view.findViewById(R.id.dynamic_publisher_name_tv);
			mDynamicPublisherLevelIv = (ImageView) view.findViewById(R.id.dynamic_publisher_level_iv);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			mDynamicAttentionAnchorLayout = (RelativeLayout) view.findViewById(R.id.dynamic_attention_anchor_layout);
			mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
			mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
			mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
			
			mCustomSelectorImageView = (CustomSelectorImageView) view.findViewById(R.id.imageviewActivityBigPic);
			mTextActivityDesc = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			mImageViewPublishFlag=(ImageView)view.findViewById(R.id.dynamic_publisher_flag);
		}
	}

    /**
     * The one-argument constructor leaves type 0, so only the three-argument form with type 3
     * reports the avatar click with its bid.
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
                    UTManager.ATTENTION.attentionreplayheadClick("" + bid);
                }
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(id))));
            }
        }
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

    /**
     * mImageviewAnchorBigPic is a RelativeLayout that takes the play tap, while mImagePubliCover
     * shows the cover picture.
     */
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

    /**
     * Holder for type 1 rows; mDynamicCustomGridLayout shows the item's pictures.
     */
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
     * Runs the whole sponsor gesture for one item: a quick tap sends one gift, a hold longer than
     * 500 ms sends the animated count, and an unarmed press only checks the network and the guide
     * on release.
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
                    // Offline or before the sponsor guide is done, the press is not armed.
                    // mIsTouchingDown stays false, so ACTION_UP takes the unarmed branch.
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[network<<<]");
                        return false;
                    }
                    if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                        MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[guide<<<]");
                        return false;
                    }
                    MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[11111111]");
                    // Arming resets both stop flags and stamps the time, so the new count thread
                    // starts from a clean state.
                    mIsTouchingDown = true;
                    mIsSponsorCountNotFull = true;
                    mIsNotStopByNoBalance = true;
                    mSponsorTouchDownTime = SystemClock.elapsedRealtime();
                    mCountThread = new Thread(new LongClickCountThread(mObj));
                    if (!mCountThread.isAlive()) {
                        mCountThread.start();
                    }
                    v.setBackgroundResource(R.color.lf_color_f1f1f1);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    break;
                // OUTSIDE falls through into CANCEL. A cancelled long press stops the animation,
                // and no gift is sent either way.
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
                    return false;
                // A second finger lifting ends the press just as a full release does.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    if (mIsTouchingDown) {
                        mIsTouchingDown = false;
                        MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]");
                        // Wakes the count thread from its 30 ms wait so it sees the release at
                        // once instead of sending one more tick.
                        synchronized (LongClickCountThread.class) {
                            LongClickCountThread.class.notifyAll();
                        }
                        if (isSponsorLongClickEnable) {
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + mSponsorNumber);
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + mIsSponsorCountNotFull);
                            // Trims a partial count to what the balance covers before sending. For
                            // example, price 10, balance 95 and count 12 give cost 120 and a
                            // shortfall of 25. That is 2 gifts with 5 left over, rounded up to 3,
                            // so 9 gifts are sent.
                            if (mIsSponsorCountNotFull) {
                                stopMultiFrameAnimation();
                                long userBalanceCoins = getUserBalanceCoins();
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user balance coins = " + userBalanceCoins);
                                long sponsorPrice = mSponsorHelper.getPrice();
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor price = " + sponsorPrice);
                                long userSponsorCost = mSponsorNumber * (mSponsorHelper.getPrice());
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor cost = " + userSponsorCost);
                                if (userSponsorCost > userBalanceCoins) {//cut the count down to what the balance covers
                                    long needCoins = userSponsorCost - userBalanceCoins;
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
                                // A trim that leaves 0 or fewer gifts sends nothing.
                                if (mSponsorNumber > 0) {
                                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), mSponsorNumber);
                                }
                            } else {
                                MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                mIsPlayingFrameAnimation = false;
                            }
                        } else {
                            MyLog.i("LobbyAttentionAdapter", "ACTION_UP[3333333333]----Only ONE---------------number = " + mSponsorNumber);
                            if (getUserBalanceCoins() >= mSponsorHelper.getPrice()) {
                                playOneFrameAnimation();
                                sponsor(mObj.getFeedId(), mObj.getUniqueKey(), 1);
                            } else {
                                mSponsorHelper.showChargeDialog();
                            }
                        }
                        // Resetting here makes the next press start from a count of 1 in the
                        // short-press state.
                        mSponsorNumber = 1;
                        isSponsorLongClickEnable = false;
                    } else {
                        // An unarmed release checks the network first and then opens the sponsor
                        // guide if it has not been seen; nothing is sent.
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
            return false;
        }
    }

    /**
     * Produces the long-press ticks. Each tick only makes the handler check the balance or start
     * the animation; the count itself comes from the drawn frames.
     */
    private class LongClickCountThread implements Runnable {
        private FansWallGraphicObject mObj;

        public LongClickCountThread(FansWallGraphicObject fansWallGraphicObject) {
            mObj = fansWallGraphicObject;
        }

        @Override
        public void run() {
            // The loop ends when the finger lifts, the count reaches 100, or the balance runs out.
            // Before 500 ms it keeps checking the time without waiting.
            while (mIsTouchingDown && mIsSponsorCountNotFull && mIsNotStopByNoBalance) {
                // held longer than 500 ms: a long press, post a count tick every 30 ms
                if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime > 500) {
                    // Checking mIsTouchingDown under the class lock means a release that got the
                    // lock first stops the thread from marking the press as long.
                    synchronized (LongClickCountThread.class) {
                        if (!mIsTouchingDown) {
                            break;
                        }
                        isSponsorLongClickEnable = true;
                    }
                    Message message = new Message();
                    message.what = 254;
                    message.obj = mObj;
                    mAdapterHandler.sendMessage(message);
                    synchronized (LongClickCountThread.class) {
                        try {
                            // wait(30) gives up the lock for up to 30 ms, and ACTION_UP's
                            // notifyAll can end it early.
                            LongClickCountThread.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A press released within 500 ms leaves the long-press flag false.
            if ((SystemClock.elapsedRealtime() - mSponsorTouchDownTime) <= 500) {
                isSponsorLongClickEnable = false;
            }
        }
    }

}
