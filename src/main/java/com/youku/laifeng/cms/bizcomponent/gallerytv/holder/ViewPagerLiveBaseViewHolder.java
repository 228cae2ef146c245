/*
 * Base view holder for a live gallery page item that pairs a CellCardVideo card, which draws the
 * item, with an optional player view. The constructor gets the card from the subclass and then
 * calls its initView. setData binds the card before the player. startPlay reaches the player only
 * when the card reports a living status, and onStartPlay and onStopPlay pass straight through to
 * the card.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.holder;

import android.content.Context;
import android.view.View;

import com.youku.arch.util.Logger2;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.DefaultViewHolder;
import com.youku.laifeng.cms.bizcomponent.gallerytv.player.LiveGalleryVideoView;
import com.youku.laifeng.cms.bizcomponent.gallerytv.view.CellCardVideo;

public abstract class ViewPagerLiveBaseViewHolder extends DefaultViewHolder {

    private final static String TAG = "ViewPagerAtmosphereChildBaseViewHolder";

    public static final int LIVE_STATUS_TYPE_PREVIEW = 0;//预约
    public static final int LIVE_STATUS_TYPE_LIVING = 1;//直播中
    public static final int LIVE_STATUS_TYPE_REVIEW = 2;//回看

    public static final String LIVE_STATUS_LIVING_ICON = "https://gw.alicdn.com/tfs/TB1r2SlIVT7gK0jSZFpXXaTkpXa-24-24.png";

    public View mItemView;
    /**
     * Stays null unless a subclass assigns it, and every use below is null-checked, so a holder
     * without a player still binds and ignores play calls.
     */
    public LiveGalleryVideoView mLiveGalleryVideoView = null;
    protected Context mContext;
    protected ItemValueHolder mItemDTO;
    protected CellCardVideo mCellCardVideo;

    /**
     * initCellCardVideo runs here, before any subclass constructor body or subclass field
     * initializer, so an override cannot rely on those. The card must exist before initView, which
     * calls into it.
     */
    public ViewPagerLiveBaseViewHolder(View itemView) {
        super(itemView);
        this.mItemView = itemView;
        this.mContext = itemView.getContext();
        mCellCardVideo = initCellCardVideo();
        initView();
    }

    public abstract CellCardVideo initCellCardVideo();

    public CellCardVideo getCellCardVideo() {
        return mCellCardVideo;
    }


    protected void initView() {
        mCellCardVideo.initView();
    }

    @Override
    public void setData(ItemValueHolder holder) {
        // Stored first because initData reads mItemDTO. The card is then bound before the player
        // gets the same holder.
        mItemDTO = holder;
        initData();
        if(mLiveGalleryVideoView != null) {
            mLiveGalleryVideoView.bindData(holder);
        }
    }

    @Override
    protected void initData() {
        mCellCardVideo.bindData(mItemDTO);
    }

    /*
    开始播放
     */
    public void startPlay() {
        Logger2.d("live-vase", "onOwnMessage = mLiveGalleryVideoView startPlay()");
        // Plays only for status 1 (living), so preview (0) and review (2) items stay on the cover.
        // The log line above is written whether or not playback starts.
        if (mLiveGalleryVideoView != null && mCellCardVideo != null && mCellCardVideo.liveStatus == LIVE_STATUS_TYPE_LIVING) {
            mLiveGalleryVideoView.startPlay();
        }
    }

    /*
    停止播放
     */
    public void stopPlay() {
        if (mLiveGalleryVideoView != null) {
            mLiveGalleryVideoView.stopPlay();
        }
    }

    /**
     * 开始
     */
    public void onStartPlay() {
        if (mCellCardVideo != null) {
            mCellCardVideo.onStartPlay();
        }
    }

    /**
     * 结束
     */
    public void onStopPlay() {
        if (mCellCardVideo != null) {
            mCellCardVideo.onStopPlay();
        }
    }
}
