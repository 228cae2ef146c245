/*
 * Shows the anchor header of a replay room: avatar, nickname, viewer count, a star-coin and
 * popularity line, and a follow button. updateAnchorInfo stores the room and actor ids and fills
 * the views, while a posted task reveals the hidden layouts and picks the follow button's state. A
 * tap on follow posts an attention request through LFHttpClient. A successful response, or an
 * AttentionUserEvent for the same actor from EventBus, marks the anchor followed and hides the
 * button after a delay, and an UnAttentionUserEvent shows it again. A blacklist event sets a flag
 * that blocks the request, and the intercept flag lets a caller take all touches away from the
 * children.
 */
package com.youku.laifeng.module.room.replay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WatcherViewForReplay extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mImageViewAvatar;
    private TextView mTextViewNickName;
    private TextView mTextViewWatcherNumber;
    private TextView followButton;
    /**
     * Stays 0 until updateAnchorInfo; the follow request, the user-card launch and event matching
     * all read it along with mRoomActorId.
     */
    private long mRoomId = 0;
    private long mRoomActorId = 0;
    public long mUVTotal = 0;
    private WeakHandler mHandler;
    private TextView mTextViewHot;
    public boolean mIsAttention;
    private LinearLayout mLayoutAnchorInfo;
    private LinearLayout mAnchorInfoContainer;
    /**
     * Logged-in user's id, read once in init; updateAnchorInfo's own userId parameter shadows it
     * inside that method.
     */
    public long userId = 0;
    private LinearLayout popLayout;

    public WatcherViewForReplay(Context context) {
        super(context);
        init(context);
    }

    public WatcherViewForReplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }




    /**
     * Inflates the layout into this view and binds the children; the anchor container and pop
     * layout start INVISIBLE, keeping their space, until updateAnchorInfo posts them visible.
     */
    private void init(Context context) {
        userId = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId());
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lf_view_watcher_for_replay, this, true);
        mImageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
        mAnchorInfoContainer = (LinearLayout) findViewById(R.id.anchorInfoContainer);
        mAnchorInfoContainer.setVisibility(INVISIBLE);
        mAnchorInfoContainer.setOnClickListener(this);
        mTextViewNickName = (TextView) findViewById(R.id.textViewNickName);
        mTextViewWatcherNumber = (TextView) findViewById(R.id.textViewWatcherNumber);
        followButton = (TextView) findViewById(R.id.textViewFollow);
        followButton.setOnClickListener(this);
        mLayoutAnchorInfo = (LinearLayout) findViewById(R.id.layoutAnchorInfo);
        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        popLayout.setVisibility(INVISIBLE);
        mTextViewHot = (TextView) findViewById(R.id.textViewHotNumber);
        // onAttachedToWindow registers again after a later re-attach.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes any number of calls; each one overwrites the ids and counts. A null or empty nickname
     * keeps the previous text, while the counts and avatar are always refreshed.
     */
    public void updateAnchorInfo(long userId, String nickName, boolean isAttention,
                                 String avatarUrl, long roomId, long actorId, long uvTotal, long starCount, long popularity) {
        mRoomId = roomId;
        mRoomActorId = actorId;
        mUVTotal = uvTotal;
        if (!TextUtils.isEmpty(nickName)) {
            // Trimming before the checks keeps surrounding spaces from changing which width rule
            // applies.
            nickName= nickName.trim();
            // Five characters all above U+00FF get 68dp on one line. Text that starts and ends
            // with a letter or digit gets 60dp and one line. Anything else, such as the single
            // character "a", which the second pattern rejects, gets 56dp.
            if (isFiveChineseChars(nickName)) {
                mTextViewNickName.setSingleLine(true);
                mTextViewNickName.setMaxWidth(UIUtil.dip2px(68));
            } else if (isAllEnglishChars(nickName)) {
                mTextViewNickName.setMaxWidth(UIUtil.dip2px(60));
                mTextViewNickName.setSingleLine(false);
                mTextViewNickName.setMaxLines(1);
            } else {
                mTextViewNickName.setSingleLine(true);
                mTextViewNickName.setMaxWidth(UIUtil.dip2px(56));
            }
            mTextViewNickName.setText(nickName);
        }
        mIsAttention = isAttention;
        // With starCount 1200 and popularity 35, the two placeholders read 1200 and 35.
        String hotText = String.format("星币%1$s / 人气%2$s", starCount, popularity);
        mTextViewHot.setText(hotText);

        // Runs later on the UI thread through the view's message queue. The comparison uses the
        // userId parameter, not the field, so the button hides when the caller's userId equals
        // actorId or when already following. Otherwise it is reset to the unfollowed look.
        post(new Runnable() {
            @Override
            public void run() {
                mAnchorInfoContainer.setVisibility(VISIBLE);
                mLayoutAnchorInfo.setVisibility(VISIBLE);
                popLayout.setVisibility(VISIBLE);
                if (userId == actorId) {
                    followButton.setVisibility(GONE);
                } else {
                    if (mIsAttention) {
                        followButton.setVisibility(GONE);
                    } else {
                        followButton.setVisibility(VISIBLE);
                        followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
                        followButton.setText("关注");
                    }
                }
            }
        });

        // uvTotal 0 yields a count of 0 in the text.
        String watchCountValue = String.format("%1$s人看过", mUVTotal);
        mTextViewWatcherNumber.setText(watchCountValue);

        // The load is asynchronous; an empty URL, a failure or a pending load shows the default
        // user icon from the options.
        ImageLoader.getInstance().displayImage(avatarUrl, mImageViewAvatar, getRoundOptionForWatcher());

    }


    /**
     * Builds a new options object on each call: memory and disk caching, the EXIF-aware decode,
     * the default user icon for the empty, failed and loading states, and RGB_565 bitmaps.
     */
    public DisplayImageOptions getRoundOptionForWatcher() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageForEmptyUri(com.youku.laifeng.baselib.R.drawable.lf_new_user_card_default_user_icon)
                .showImageOnFail(com.youku.laifeng.baselib.R.drawable.lf_new_user_card_default_user_icon)
                .showImageOnLoading(com.youku.laifeng.baselib.R.drawable.lf_new_user_card_default_user_icon)
                .displayer(new FadeInBitmapDisplayer(150))
                .displayer(new RoundedBitmapDisplayer(150))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    @Override
    public void onClick(View v) {
        // The follow button and the anchor container both route here, told apart by view id.
        if (v.getId() == followButton.getId()) {
            requestAttention();
        } else if (v.getId() == mAnchorInfoContainer.getId()) {
            // The actor id fills both of the last two arguments.
            NewUserCardActivity.launchSimple(mContext, mRoomId, mRoomActorId, mRoomActorId);
        }
    }

    /**
     * Matches only exactly five characters, each outside U+0000 to U+00FF. "abcde" fails and so
     * does a six-character string. The pattern is compiled on every call.
     */
    private boolean isFiveChineseChars(String str){
        String regex = "^[^\\x00-\\xff]{5}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    private boolean isAllEnglishChars(String str){
        // Only the first and last characters must be ASCII letters or digits, with anything
        // between them. "ab c" matches, while "a" and "ab!" do not.
        String regex = "^[A-Za-z0-9]{1,}.*[A-Za-z0-9]{1,}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }


    /**
     * The checks run in order: login, then the blacklist flag, then the POST. mContext is cast to
     * Activity, so this view needs an Activity context.
     */
    private void requestAttention() {
        if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengperliveroom")) {
            return;
        }
        if (isLahei){
            ToastUtil.showToast(getContext(),"您已拉黑该用户,如想关注请先移除黑名单");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", NumberUtil.valueOf(mRoomActorId));  // 主播id
        params.put("rid", NumberUtil.valueOf(mRoomId));  // 房间id
        LFHttpClient.getInstance().post((Activity) mContext, UrlConfig.getInstance().attentionUrl, params, mRequestListener);
    }

    /**
     * The URL is checked before acting. A success sets mIsAttention, shows the followed text and
     * background, then hides the button 2000 ms later, while a failed response changes nothing.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                if (response.isSuccess()) {
                    ToastUtil.showToast(getContext(), "关注成功");
                    mIsAttention = true;
                    followButton.setText("已关注");
                    followButton.setBackgroundResource(R.drawable.lf_live_bg_round_rect_a_60_ffd855);
                    followButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            followButton.setVisibility(GONE);
                        }
                    }, 2000);
                }
            }
        }

        @Override
        public void onException(final LFHttpClient.OkHttpResponse<String> response) {
            // 关注失败时不作提示
        }
    };

    /**
     * Defaults to false and is changed only by laheiAvtorEvent; requestAttention stops with a
     * toast while it is true.
     */
    private boolean isLahei;
    /**
     * EventBus delivers onEventMainThread methods on the main thread. Only an event for this
     * anchor counts, and here the button hides after 300 ms rather than the 2000 ms used after a
     * direct follow.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (event.mTargetUserId == mRoomActorId) {
            mIsAttention = true;
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.lf_live_bg_round_rect_a_60_ffd855);
            followButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    followButton.setVisibility(GONE);
                }
            }, 300);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (event.mTargetUserId == mRoomActorId) {
            mIsAttention = false;
            // The text and background are reset only when the button is hidden, so a button
            // already showing keeps its current look.
            if (followButton.getVisibility() != VISIBLE){
                followButton.setText("关注");
                followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
                followButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Applies to whichever anchor the event concerns; the flag is not matched against
     * mRoomActorId.
     */
    public void onEventMainThread(ViewerLiveEvents.laheiAvtorEvent event) {
       isLahei = event.islahei;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guards a second detach from unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            // Clears anything queued on mHandler; tasks queued by post and postDelayed on the
            // views are not on it.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * When true, onInterceptTouchEvent takes every touch, so the children, including the follow
     * button and anchor container, get none.
     */
    private boolean intercept =false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(intercept) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each attach makes a new WeakHandler that replaces the previous one.
        mHandler = new WeakHandler();
    }
}
