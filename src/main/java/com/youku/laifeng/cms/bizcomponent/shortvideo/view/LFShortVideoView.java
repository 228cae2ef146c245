/*
 * Drives one feed card in a RecyclerView that plays a run of short videos and then, when the feed
 * also holds images, a photo flipper. The presenter supplies counts, play infos, covers and feeds,
 * and showFeedData sets up the channel strip, flipper and cover before it may preload or start
 * playback. PlayerListener reacts to player events: on a real start it hides the cover, fires the
 * channel's ready hook once per data set and moves the preload player into the neighbouring card;
 * on end or error it calls next(). Items share one index space, where 0 to videoCount-1 are videos
 * and higher positions are flipper images. The constructor hands this instance to the
 * NewerTabManager singleton.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.phenix.intf.Phenix;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.shortvideo.bean.ShortVideoFeedData;
import com.youku.laifeng.cms.bizcomponent.shortvideo.contract.LFShortVideoContract;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.callback.PhotoFlipperListener;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.callback.ShortVideoCallback;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget.AttentionProgressBar;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget.CircleProgress;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget.NewerChannelView;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget.PhotoFlipperView;
import com.youku.laifeng.cms.bizcomponent.shortvideo.manager.NewerTabManager;
import com.youku.laifeng.cms.utils.ShortVideoPlayInfoUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.smallvideo.listener.PlayerCallbacks;
import com.youku.laifeng.smallvideo.model.SmallVideoPlayInfo;
import com.youku.laifeng.smallvideo.player.SmallVideoPlayer;
import com.youku.laifeng.smallvideo.preload.VideoPreloader;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import java.util.List;

public class LFShortVideoView extends AbsView<LFShortVideoContract.Presenter> implements LFShortVideoContract.View<LFShortVideoContract.Presenter> {
    /**
     * Small-photo strip whose selected position is kept in step with currentIndex by reset, next,
     * startPlay and the flipper callbacks.
     */
    private NewerChannelView channelView;

    private PhotoFlipperView photoFlipper;
    private FrameLayout mPlayerLayout;
    private AttentionProgressBar attentionProgress;
    private ImageView attentionAnimView;

    /**
     * One player per card; preparePlayerView may swap it for a fresh instance when it yields no
     * view.
     */
    private SmallVideoPlayer videoPlayer;

    /**
     * Position in the combined video-then-image sequence; startPlay resets it to 0, next()
     * advances it, and a small-photo tap overwrites it.
     */
    private int currentIndex = 0;
    /**
     * Adapter position of this card, -1 until setRecyclerInfo; the preload steps read items +1 and
     * +2 from here.
     */
    private int recyclerPosition = -1;
    /**
     * Makes preLoadNext run once per binding; setRecyclerInfo clears it again.
     */
    private boolean preloaded = false;
    /**
     * Set by showFeedData and cleared by the first real start or player error, so
     * channelView.onPlayReady runs once per data set.
     */
    private boolean channelPending = false;
    /**
     * startPlay does nothing while this is null, i.e. before showFeedData.
     */
    private ShortVideoFeedData feedData;

    /**
     * Setup is split into three try blocks so that a missing or mistyped view in one group does
     * not skip the others; the manager registration at the end runs whatever happens above.
     */
    public LFShortVideoView(View view) {
        super(view);
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : init");

        try {
            mPlayerLayout = (FrameLayout) view.findViewById(R.id.layout_player);
            //设置播放器大小
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlayerLayout.getLayoutParams();

            int containerHeight = NewerTabManager.getInstance().getPlayerHeightOfContainer();

            // A container height of 0 means the manager has no measured height yet, so the screen
            // height minus UIUtil.dip2px(94) is used instead, e.g. 2340 minus 282 gives 2058 when
            // that call returns 282.
            if (containerHeight == 0) {
                layoutParams.height = UIUtil.getScreenHeight(view.getContext()) - UIUtil.dip2px(94);
            } else {
                layoutParams.height = containerHeight;
            }

            LogUtil.d("shortVideo", "-------------- LFShortVideoView : set layoutParams height = " + layoutParams.height);
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mPlayerLayout.setLayoutParams(layoutParams);

            attentionAnimView = (ImageView) view.findViewById(R.id.mAttentionAnimIv);
            attentionProgress = (AttentionProgressBar) view.findViewById(R.id.mAttentionProgressBar);
            // Runs when the hold-to-follow ring resets: it gives a haptic tick, follows through
            // channelView.performAttention(false), hides the ring and plays an animated image in
            // its place.
            attentionProgress.setOnProgressListener(new CircleProgress.ProgressListener() {
                @Override
                public void onProgressReset(View view) {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

                    channelView.performAttention(false);

                    attentionProgress.hide();

                    attentionAnimView.setVisibility(View.VISIBLE);
                    Phenix.instance().load("https://gw.alicdn.com/imgextra/i2/O1CN01HHcN6T1awUvXb8kK6_!!6000000003394-54-tps-580-624.apng").into(attentionAnimView);
                }
            });

            photoFlipper = (PhotoFlipperView) view.findViewById(R.id.newer_channel_flipper_view);
            photoFlipper.setOnPhotoWallFlipperListener(flipperListener);
        } catch (Throwable e){
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : init error！！！ " + e.getMessage());
            e.printStackTrace();
        }



        try {
            playerContainer = (LinearLayout) view.findViewById(R.id.newer_channel_video_player);
            coverImage = (ImageView) view.findViewById(R.id.iv_video_cover_img);
            playBackground = (ImageView) view.findViewById(R.id.iv_short_video_play_bg);

            videoPlayer = new SmallVideoPlayer();
            videoPlayer.init(AppContext.getApplicationContext());

            // A long press starts the follow ring only for logged-in users who do not follow yet.
            // Returning true consumes the long click, so the click toggle below is not also fired
            // when the finger lifts.
            playerContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (ServiceLocator.getService(ILogin.class).isLogin() && !channelView.isAttention()) {
                            showAttentionProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            // Lifting the finger hides the ring, so releasing before it completes cancels the
            // follow. Both branches return false, so click and long-click handling still receive
            // every event.
            playerContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (attentionProgress != null) {
                            attentionProgress.hide();
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });

            // When the anchor is live, a tap opens the room and pauses. Otherwise it toggles pause
            // and resume, using playBackground as the paused marker. isPlaying is asked of the
            // SmallVideoPlayer class, not of this card's instance. playerClick is reported in
            // every case.
            playerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter.isLiving()) {
                        mPresenter.jumpToRoom();
                        videoPlayer.pause();
                        LogUtil.d("shortVideo", "-------------- LFShortVideoView : player pause to live room");
                    } else {
                        if (SmallVideoPlayer.isPlaying()) {
                            videoPlayer.pause();
                            LogUtil.d("shortVideo", "-------------- LFShortVideoView : player pause");
                            playBackground.setVisibility(View.VISIBLE);
                        } else {
                            playBackground.setVisibility(View.GONE);
                            LogUtil.d("shortVideo", "-------------- LFShortVideoView : player resume");
                            videoPlayer.resume();
                        }
                    }

                    mPresenter.playerClick();
                }
            });

        } catch (Throwable e){
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : init error！！！ " + e.getMessage());
            e.printStackTrace();
        }

        //init small photo wall view
        try {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : init channel View");
            channelView = (NewerChannelView) view.findViewById(R.id.newer_channel_root_view);
            channelView.setShortVideoCallBack(shortVideoCallback);
        } catch (Throwable e){
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : init error！！！ " + e.getMessage());
            e.printStackTrace();
        }

        // Registered last, after all three setup blocks, so it still happens when one of them has
        // failed.
        NewerTabManager.getInstance().setShortVideoView(this);
    }

    private LinearLayout playerContainer;
    private ImageView coverImage;
    private ImageView playBackground;

    private RecyclerView mRecyclerView;

    private void showAttentionProgress() {
        if (attentionProgress != null) {
            attentionProgress.show();
        }
    }

    @Override
    public View getRenderView() {
        return this.renderView;
    }

    /**
     * Replaces the height chosen in the constructor; the width is always forced back to
     * MATCH_PARENT.
     */
    public void updateHeight(int newHeight) {
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) mPlayerLayout.getLayoutParams();
        layoutParams.height = newHeight;
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : updateHeight height = " + newHeight);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mPlayerLayout.setLayoutParams(layoutParams);
    }

    /**
     * The flipper reports an image index, and images sit after the videos in the channel strip.
     * With 3 videos and 2 images (6 items is not possible here, the total is 5), displayPosition 1
     * maps to channel position 4, which equals 5 - 1, so it is the last image. Just before the
     * next flip the card then returns to the video player and restarts video 0. Image-only feeds
     * (videoCount 0) never take this branch and keep flipping.
     */
    private PhotoFlipperListener.OnFlipListener flipperListener = new PhotoFlipperListener.OnFlipListener() {
        @Override
        public void onFling(int displayPosition) {
            channelView.setSelectedPosition(mPresenter.getVideoCount() + displayPosition);
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : onFling >>> displayPosition = " + displayPosition + " , video count = " + mPresenter.getVideoCount() + " , all item count = " + mPresenter.getAllItemCount());
            if (displayPosition + mPresenter.getVideoCount() == mPresenter.getAllItemCount() - 1 && mPresenter.getVideoCount() > 0) {
                // The delay is one flip interval minus 100 ms, so the switch back lands just ahead
                // of the flipper's next turn. Release stops it after video 0 has been asked to
                // play.
                getRenderView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                        currentIndex = 0;
                        channelView.setSelectedPosition(0);
                        startPlayFirstVideo();
                        photoFlipper.release();
                        LogUtil.d("shortVideo", "-------------- LFShortVideoView : onFling >>> play first video");
                    }
                }, photoFlipper.getFlipInterval() - 100);
            }
        }

        @Override
        public void onPhotoClick() {
            if (mPresenter.isLiving()) {
                mPresenter.jumpToRoom();
            }
        }
    };

    private ShortVideoCallback shortVideoCallback = new ShortVideoCallback() {
        @Override
        public void onSmallPhotoClick(int position) {
            // Saving the tapped position before the presenter handles it makes a later next()
            // continue from the tapped item. The current video is paused first.
            currentIndex = position;
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
            mPresenter.onSmallPhotoClick(position);
        }

        @Override
        public void onLiveClick() {
            if (mPresenter.isLiving()) {
                mPresenter.jumpToRoom();
            }
        }

        @Override
        public void onMessageClick() {
        }
    };


    /**=============================以下功能为系列播功能==========================**/

    @Override
    public void showFeedData(ShortVideoFeedData feedData) {
        // Stores the data and arms channelPending before the strip and flipper receive it. reset()
        // runs after setData so that the selection at 0 applies to the new data.
        this.feedData = feedData;
        channelPending = true;
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : init data >> video count = " + mPresenter.getVideoCount());
        channelView.setData(feedData);
        photoFlipper.setImageList(mPresenter.getAllImage());

        reset();

        //第一次启动，如果可以播放连播的视频，需要对第一个视频地址在播放会给予预加载
        if (NewerTabManager.getInstance().isFirstLoad()) {
            // On the first load only, if autoplay is allowed, video 0 is preloaded with
            // playDirection 1 so the later start is quicker. The first-load flag is cleared only
            // in that branch, so a feed that cannot autoplay leaves it set for the next one.
            if (NewerTabManager.getInstance().canAutoPlay(mPresenter.getShortVideoData())) {
                NewerTabManager.getInstance().setFirstLoad(false);
                SmallVideoPlayInfo playInfo = mPresenter.getVideoPlayInfo(0);
                if (playInfo != null) {
                    playInfo.playDirection = 1;
                    VideoPreloader.getInstance().preload(playInfo);
                }
            }
        }

        if (NewerTabManager.getInstance().isNeedAutoRefresh()) {
            // The auto-refresh request is cleared before the autoplay check, so it is used up even
            // when autoplay is refused. The player view is attached to this card before startPlay
            // so that playback has a surface here.
            NewerTabManager.getInstance().setNeedAutoRefresh(false);
            if (NewerTabManager.getInstance().canAutoPlay(mPresenter.getShortVideoData())) {
                NewerTabManager.getInstance().setRefreshing(false);
                autoRefreshed = true;
                NewerTabManager.getInstance().setCurrentView(getRenderView());
                LogUtil.d("shortVideo", "-------------- LFShortVideoView : init data >> autoRefresh ");
                preparePlayerView();
                startPlay();
            }
        }
    }


    /**
     * With videos present, it shows the video area with the cover of video 0. With none, it shows
     * the flipper. In both cases the strip selection goes back to 0.
     */
    public void reset() {
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : reset");
        if (mPresenter.getVideoCount() > 0) {
            refreshView();

            String coverImgUrl = mPresenter.getVideoCoverImg(0);
            mPresenter.loadImage(coverImgUrl, coverImage);
        } else {
            showImagePlayer();
        }
        channelView.setSelectedPosition(0);
    }

    @Override
    public void refreshView() {
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : showVideoPlayer");
        playBackground.setVisibility(View.GONE);
        if (playerContainer != null) {
            playerContainer.setVisibility(View.VISIBLE);
        }
        if (photoFlipper != null) {
            photoFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Image mode, the reverse of refreshView. The pause marker is hidden in both.
     */
    public void showImagePlayer() {
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : showImagePlayer");
        playBackground.setVisibility(View.GONE);
        if (playerContainer != null) {
            playerContainer.setVisibility(View.GONE);
        }
        if (photoFlipper != null) {
            photoFlipper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideoPlayInfo(SmallVideoPlayInfo videoPlayInfo, int direction) {
        // The direction is written onto the info object before play; startPlay passes 1, while
        // startPlayFirstVideo and next pass 0. A null info is ignored without any feedback.
        if (videoPlayInfo != null) {
            videoPlayInfo.playDirection = direction;
            videoPlayer.play(videoPlayInfo);
        }
    }

    public void startPlayFirstVideo() {
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : startPlayFirstVideo");
        SmallVideoPlayInfo videoPlayInfo = mPresenter.getVideoPlayInfo(0);
        showVideoPlayInfo(videoPlayInfo, 0);
    }


    public void onShortVideoFeedShow() {
        mPresenter.onShortVideoFeedShow();
    }


    public void playVideoByVid() {
        // Always plays the first item's vid and skips an empty or null one.
        String vid = mPresenter.getVideoVid(0);
        if (!TextUtils.isEmpty(vid)) {
            videoPlayer.playByVid(vid, AppContext.getApplicationContext());
        }
    }

    /**
     * 把预加载的播放器View放到列表中下一个条目里
     */
    public void attachPreloadView() {
        //得到预加载的播放器
        View preloadView = videoPlayer.getPreloadView();
        // Nothing happens until the player has a preload view and setRecyclerInfo has supplied the
        // list.
        if (preloadView == null) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        // A View can have only one parent, so the preload view is detached from its old card
        // first; addView would otherwise throw IllegalStateException.
        ViewParent parent = preloadView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(preloadView);
        }

        ViewGroup preViewGroup = null;

        LogUtil.d("shortVideo", "-------------- LFShortVideoView : preloadShortVideoView >> list size = " + mRecyclerView.getChildCount());
        // Needs at least two attached children, this card and one other. The loop skips this card
        // and picks the child at adapter position recyclerPosition + 1. Failing that, it uses the
        // last other child it checked. Example: at position 4 with children 3, 4 and 5 attached it
        // picks 5, while with only 3 and 4 attached it falls back to 3.
        if (mRecyclerView.getChildCount() > 1) {
            View targetView = null;
            View fallbackView = null;
            boolean isFind = false;
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View childRootView = mRecyclerView.getChildAt(i);
                if (getRenderView() == childRootView) { //去除自己
                    continue;
                }
                if (mRecyclerView.getChildAdapterPosition(childRootView) == (recyclerPosition + 1)) {
                    LogUtil.d("shortVideo", "-------------- LFShortVideoView : find preloadShortVideoView success ");
                    isFind = true;
                    targetView = childRootView;
                    break;
                }
                fallbackView = childRootView;
            }
            if (!isFind && fallbackView != null) {
                targetView = fallbackView;
            }
            if (targetView != null) {
                // The target card's player container is emptied and then filled with the preload
                // view, so a view left there from an earlier attach is replaced.
                preViewGroup = (ViewGroup) targetView.findViewById(R.id.newer_channel_video_player);
            }
            if (preViewGroup != null) {
                LogUtil.d("shortVideo", "-------------- LFShortVideoView : add pre player view ");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                preViewGroup.removeAllViews();
                preViewGroup.addView(preloadView, params);
            }
        }
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : preparePrePlayerView");

    }

    /**
     * 准备好真正的播放器
     */
    public void preparePlayerView() {
        // If the player gives no view, the user gets a toast, the player is released and rebuilt,
        // and an alarm is raised, and the method returns without attaching anything or setting a
        // listener. The next call tries the new instance.
        View videoView = videoPlayer.getPlayerView();
        if (videoView == null) {
            ToastUtil.showCenterToast(AppContext.getApplicationContext(), "\u64ad\u653e\u7ec4\u4ef6\u52a0\u8f7d\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
            videoPlayer.release();
            videoPlayer = new SmallVideoPlayer();
            videoPlayer.init(AppContext.getApplicationContext());
            ILiveAlarm alarm = Dsl.getService(ILiveAlarm.class);
            alarm.alarm("garbeto-newer-short-video", "5100", "\u64ad\u653e\u5668\u7ec4\u4ef6\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }
        ViewParent parent = videoView.getParent();
        if (parent != null) {
            // A view already inside this card's container stays where it is. In every other case
            // it is moved here at full size, and a new PlayerListener is installed on each
            // successful call.
            if (parent == playerContainer) {
                LogUtil.d("shortVideo", "-------------- LFShortVideoView : preparePlayerView already had right parent");
            } else {
                ((ViewGroup) parent).removeView(videoView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerContainer.removeAllViews();
                playerContainer.addView(videoView, params);
            }
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerContainer.removeAllViews();
            playerContainer.addView(videoView, params);
        }
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : preparePlayerView >>> setPlayerStatusListener ");
        videoPlayer.setPlayerStatusListener(new PlayerListener());
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Always restarts from item 0. A first feed whose dataType is 16 is played as a video with
        // direction 1; any other type shows the flipper at image 0.
        if (feedData == null) {
            return;
        }
        currentIndex = 0;

        if (mPresenter.getFeed(currentIndex).dataType == 16) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoPresenter : startPlay >> video");
            refreshView();
            SmallVideoPlayInfo videoPlayInfo = mPresenter.getVideoPlayInfo(currentIndex);
            showVideoPlayInfo(videoPlayInfo, 1);
            channelView.setSelectedPosition(currentIndex);
        } else {
            LogUtil.d("shortVideo", "-------------- LFShortVideoPresenter : startPlay >> showFlipperImage");
            setCurrentItemIndex(currentIndex);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : pausePlay");
        // Works on the player only when videos exist and a player view sits in this card. A
        // playing video is stopped and anything else is paused, and onVideoPlayEnd is reported in
        // both cases. The flipper is released whatever the video state.
        if (mPresenter.getVideoCount() > 0 && playerContainer.getChildCount() > 0) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : pausePlay >> pause");
            if (SmallVideoPlayer.isPlaying()) {
                videoPlayer.stop();
            } else {
                videoPlayer.pause();
            }

            mPresenter.onVideoPlayEnd();
        }
        photoFlipper.release();
    }

    /**
     * 释放播放器
     */
    public void destroy() {
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : destroy");
        // Uses the same guard as pausePlay before releasing the player. The flipper and follow
        // ring are cleaned up unconditionally.
        if (mPresenter.getVideoCount() > 0 && playerContainer.getChildCount() > 0) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : releasePlay >> release");
            videoPlayer.release();
        }
        photoFlipper.release();
        if (attentionProgress != null) {
            attentionProgress.hide();
        }
    }

    @Override
    public void setCurrentItemIndex(int position) {
        // Switches to image mode and turns a combined position into an image index. With 3 videos,
        // position 4 becomes image 1. When there are no videos, the position is used as-is.
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : showFlipperImage position = " + position);
        if (playerContainer != null) {
            playerContainer.setVisibility(View.GONE);
        }
        if (photoFlipper != null) {
            photoFlipper.setVisibility(View.VISIBLE);

            int imageIndex = position;
            if (mPresenter.getVideoCount() > 0 && position >= mPresenter.getVideoCount()) {
                imageIndex = position - mPresenter.getVideoCount();
            }

            photoFlipper.showImage(imageIndex);
        }
    }

    @Override
    public int getCurrentItemIndex() {
        // Reads the strip's selection rather than currentIndex, and falls back to 0 when the strip
        // failed to initialise.
        if (channelView != null) {
            return channelView.getCurrentSmallPhotoPosition();
        }
        return 0;
    }

    private void next (){
        // With 3 videos and 2 images, moving from index 2 to 3 runs past the videos, and since 5
        // is not 3 the flipper shows image 0. With only 3 videos, 3 equals 3, so playback wraps to
        // video 0. The strip is updated on every path.
        currentIndex ++;
        if ((currentIndex) < mPresenter.getVideoCount()) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : next >>> mCurrentSelectedItemIndex =  " + currentIndex);
            showVideoPlayInfo(mPresenter.getVideoPlayInfo(currentIndex), 0);
        } else {
            if (mPresenter.getAllItemCount() == mPresenter.getVideoCount()) {
                currentIndex = 0;
                LogUtil.d("shortVideo","-------------- LFShortVideoView : next startPlayFirstVideo >>> mCurrentSelectedItemIndex =  " + currentIndex);
                startPlayFirstVideo();
            } else {
                LogUtil.d("shortVideo","-------------- LFShortVideoView : next show img >>> mCurrentSelectedItemIndex =  " + currentIndex);
                setCurrentItemIndex(currentIndex);
            }
        }

        channelView.setSelectedPosition(currentIndex);
    }

    /**
     * Called on each bind; clearing preloaded lets the new position preload its neighbours again.
     */
    public void setRecyclerInfo(int recyclerPosition, RecyclerView rv) {
        this.recyclerPosition = recyclerPosition;
        mRecyclerView = rv;

        preloaded = false;
    }

    /**
     * Each instance reaches the outer card's current fields, so an instance installed by
     * preparePlayerView always sees the live videoPlayer and currentIndex.
     */
    public class PlayerListener implements PlayerCallbacks.PlayerStatusListener {
        PlayerListener() {
        }

        @Override
        public void onRealVideoStart() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onRealVideoStart");
            mPresenter.onVideoPlayStart();
            if (NewerTabManager.getInstance().shouldPause()) {
                videoPlayer.pause();
            } else {
                mPlayerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (channelView != null && channelPending) {
                            channelPending = false;
                            channelView.onPlayReady();
                        }
                        
                        if (coverImage != null) {
                            coverImage.setVisibility(View.GONE);
                        }

                        preLoadNext();
                    }
                });
                if (preloaded) {
                    preLoadHorizontal();
                }
            }
        }

        @Override
        public void onPlayerError(int errorCode, String errorMsg) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onPlayerError");
            mPlayerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("shortVideo", "-------------- LFShortVideoView : loadImage >> hide cover img for error");
                    if (coverImage != null) {
                        coverImage.setVisibility(View.GONE);
                    }

                    next();
                }
            }, photoFlipper.getFlipInterval());

            mPlayerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (channelView != null && channelPending) {
                        channelPending = false;
                        channelView.onPlayReady();
                    }
                }
            });
        }

        @Override
        public void onPlayerPause() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onPlayerPause");

        }

        @Override
        public void onPlayerStart() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onPlayerStart");
            mPresenter.onVideoPlayStart();
        }

        @Override
        public void onVideoEnd() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onVideoEnd");
            mPresenter.onVideoPlayEnd();
            mPlayerLayout.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }

        @Override
        public void onLoadingStart() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onLoadingStart");

        }

        @Override
        public void onLoadingEnd() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onLoadingEnd");

        }

        @Override
        public void onPrePlayStart() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onPrePlayStart");

        }

        @Override
        public void onPrePlaySuccess() {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : VideoPlayerListener >>> onPrePlaySuccess");
            preLoadAfterNext();
            preLoadHorizontal();
        }
    }

    private boolean autoRefreshed = false;

    /**
     * 横向预加载视频数据
     */
    private void preLoadHorizontal() {
        // Finds the current video by matching its URL in the model's feed list, then preloads the
        // following feed if it has both a URL and a vid. A match at index 1 of 4 preloads index 2.
        // A match at the last index, 3, fails 3 + 1 <= 3, so nothing is preloaded.
        String url = mPresenter.getVideoUrl(currentIndex);
        if (!TextUtils.isEmpty(url)) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoView : preLoadHori");
            int pos = -1;
            if (mPresenter != null && mPresenter.getModel() != null && mPresenter.getModel() instanceof LFShortVideoContract.Model) {
                List<ShortVideoFeedData.Feed> feedList = ((LFShortVideoContract.Model) mPresenter.getModel()).getFeedList();
                int size = feedList.size();
                if (feedList != null && size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (url.equals(feedList.get(i).videoUrl)) {
                            pos = i;
                            break;
                        }
                    }
                }

                if (pos != -1 && pos + 1 <= size - 1) {
                    ShortVideoFeedData.Feed feed = feedList.get(pos + 1);
                    if (feed != null && !TextUtils.isEmpty(feed.videoUrl) && !TextUtils.isEmpty(feed.vid)) {
                        SmallVideoPlayInfo videoPlayInfo = new SmallVideoPlayInfo();
                        videoPlayInfo.playUrl = feed.videoUrl;
                        videoPlayInfo.vid = feed.vid;
                        VideoPreloader.getInstance().preload(videoPlayInfo);
                    }
                }
            }
        }
    }

    private void preLoadNext() {
        // preloaded is set before the recycler checks, so a card without recycler info does not
        // retry until setRecyclerInfo clears the flag.
        if (preloaded == true) {
            return;
        }

        attachPreloadView();
        preloaded = true;

        if (recyclerPosition == -1 || mRecyclerView == null) {
            return;
        }
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : preLoadHori");
        int size = mRecyclerView.getAdapter().getItemCount();
        // Pre-plays item recyclerPosition + 1 only when at least one item follows it. With 10
        // items, position 7 passes because 9 > 8, while position 8 fails because 9 > 9 is false,
        // so the last item is never pre-played.
        if (size - 1 > recyclerPosition + 1) {
            SmallVideoPlayInfo videoPlayInfo = ShortVideoPlayInfoUtil.getPlayInfo(recyclerPosition + 1, mRecyclerView);
            if (videoPlayInfo != null) {
                VideoPreloader.getInstance().prePlay(AppContext.getApplicationContext(), videoPlayInfo);
            }
        }
    }

    /**
     * Does a lighter preload, with no pre-play, of the item two rows down. With 10 items, position
     * 6 preloads item 8, because 9 > 8.
     */
    private void preLoadAfterNext() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        int size = mRecyclerView.getAdapter().getItemCount();
        if (size - 1 > recyclerPosition + 2) {
            SmallVideoPlayInfo videoPlayInfo = ShortVideoPlayInfoUtil.getPlayInfo(recyclerPosition + 2, mRecyclerView);
            if (videoPlayInfo != null) {
                VideoPreloader.getInstance().preload(videoPlayInfo);
            }
        }
    }

    /**
     * Clears the small-photo strip; this is skipped when its setup failed.
     */
    public void resetChannel() {
        if (channelView != null) {
            channelView.reset();
        }
    }
}
