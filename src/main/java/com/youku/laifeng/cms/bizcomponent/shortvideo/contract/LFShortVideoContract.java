/*
 * Declares the Model, View and Presenter roles of a short-video feed card as nested interfaces
 * that extend the framework's IContract roles. The Model supplies the feed data along with room,
 * anchor, screen and action details. The View renders feed data and per-video play info and keeps
 * a current item index. The Presenter answers position-based queries for covers, vids, URLs and
 * play info, and receives click and playback events. Generic bounds tie the roles together: a View
 * is bound to its Presenter type, and a Presenter to its Model type and an ItemValueHolder type.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.contract;

import android.widget.ImageView;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;
import com.youku.laifeng.cms.bizcomponent.shortvideo.bean.ShortVideoFeedData;
import com.youku.laifeng.smallvideo.model.SmallVideoPlayInfo;

import java.util.List;

/**
 * 视频模块的Contract
 */
public interface LFShortVideoContract {
    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        ShortVideoFeedData getFeedData();

        List<ShortVideoFeedData.Feed> getFeedList();

        long getRoomId();

        String getRoomTitle();

        String getLiveCoverUrl();

        int getFeedCount();

        Action getAction();

        String getAnchorName();

        long getScreenId();

    }

    interface View<P extends Presenter> extends IContract.View<P>{
        void showFeedData(ShortVideoFeedData videoFeedData);

        void showVideoPlayInfo(SmallVideoPlayInfo smallVideoPlayInfo, int videoCount);

        void refreshView();

        int getCurrentItemIndex();

        void setCurrentItemIndex(int index);
    }

    /**
     * M is bounded by Model without a type argument, so the compiler does not tie the Model's item
     * type to this Presenter's D.
     */
    interface Presenter<M extends Model ,D extends ItemValueHolder> extends IContract.Presenter<M,D>{
        /**
         * 得到Video里面的总个数
         * @return 总个数
         */
        int getVideoCount();

        /**
         * 得到视频封面地址
         * @param position 位置
         */
        String getVideoCoverImg(int position);

        /**
         * 拿到全部的图片
         * @return List<String>
         */
        List<String> getAllImage();

        int getAllItemCount();

        /**
         * 根据position得到视频vid
         */
        String getVideoVid(int position);


        String getVideoUrl(int position);

        /**
         * 加载图片
         */
        void loadImage(String url, ImageView imageView);

        /**
         * 播放器点击
         */
        void playerClick();

        /**
         * 跳转房间
         */
        void jumpToRoom();

        /**
         * 小视频点击
         */
        void onSmallPhotoClick(int position);

        /**
         * 返回直播状态
         * @return boolean
         */
        boolean isLiving();

        /**
         * 通过video的position得到视频信息
         */
        SmallVideoPlayInfo getVideoPlayInfo(int position);

        ShortVideoFeedData getShortVideoData();

        void onShortVideoFeedShow();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        ShortVideoFeedData.Feed getFeed(int index);
    }
}
