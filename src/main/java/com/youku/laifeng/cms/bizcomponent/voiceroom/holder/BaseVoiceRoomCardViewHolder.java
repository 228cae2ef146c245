/*
 * Base view holder for voice room cards that stores the bound item and passes data and playback
 * calls to an optional LiveGalleryVideoView. The constructor records the item view and its
 * context, then calls initView. setData stores the item, calls initData, then binds the same data
 * to the video view. startPlay, stopPlay and onDestroy reach the video view only when a subclass
 * has assigned mLiveGalleryVideoView. Each method first offers the call to $ipChange.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.holder;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.DefaultViewHolder;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.bizcomponent.gallerytv.player.LiveGalleryVideoView;

/**
 * base ViewHolder
 */
public abstract class BaseVoiceRoomCardViewHolder extends DefaultViewHolder {

    private static final String TAG = "voiceRoom";
    public View mItemView;
    protected Context mContext;
    protected ItemValueHolder mItemDTO;
    public LiveGalleryVideoView mLiveGalleryVideoView = null;

    private static transient IpChange $ipChange;

    public BaseVoiceRoomCardViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mContext = itemView.getContext();
        // initView runs before any subclass constructor body, so a subclass field such as
        // mLiveGalleryVideoView is still null inside it.
        initView();
    }

    @Override
    public void setData(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this method id, the receiver and argument go to ipc$dispatch
        // and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "22184")) {
            ipChange.ipc$dispatch("22184", new Object[]{this, data});
            return;
        }
        this.mItemDTO = data;
        // Subclass initData sees mItemDTO already set, and runs before the video view receives the
        // data.
        initData();

        // init LiveGalleryVideoView
        if (mLiveGalleryVideoView != null) {
            LogUtil.d(TAG, "------------------ BaseVoiceRoomCardViewHolder : mLiveGalleryVideoView initData");
            mLiveGalleryVideoView.bindData(data);
        }

    }

    protected void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22152")) {
            ipChange.ipc$dispatch("22152", new Object[]{this});
        }
    }

    @Override
    protected void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22213")) {
            ipChange.ipc$dispatch("22213", new Object[]{this});
        }
    }

    public void startPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22219")) {
            ipChange.ipc$dispatch("22219", new Object[]{this});
            return;
        }

        // The log comes before the null check, so it is written even when no video view is
        // attached.
        LogUtil.d(TAG, "------------------ BaseVoiceRoomCardViewHolder : mLiveGalleryVideoView startPlay");
        if (mLiveGalleryVideoView != null) {
            mLiveGalleryVideoView.startPlay();
        }
    }

    public void stopPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22241")) {
            ipChange.ipc$dispatch("22241", new Object[]{this});
            return;
        }
        if (mLiveGalleryVideoView != null) {
            mLiveGalleryVideoView.stopPlay();
        }
    }

    public void onStartPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22268")) {
            ipChange.ipc$dispatch("22268", new Object[]{this});
        }
    }

    public void onStopPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22275")) {
            ipChange.ipc$dispatch("22275", new Object[]{this});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22279")) {
            ipChange.ipc$dispatch("22279", new Object[]{this});
            return;
        }
        if (mLiveGalleryVideoView != null) {
            // The video view is released here but the field keeps its reference, so calls made
            // after onDestroy still reach the released view.
            mLiveGalleryVideoView.release();
        }
    }

}
