/*
 * Finds the holder laid out at an adapter position and reads its item's data as
 * ShortVideoFeedData. It returns the play url and vid of the first feed whose dataType is
 * DATA_TYPE_VIDEO and whose videoUrl is set.
 */
package com.youku.laifeng.cms.utils;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.laifeng.cms.bizcomponent.shortvideo.bean.ShortVideoFeedData;
import com.youku.laifeng.smallvideo.model.SmallVideoPlayInfo;

/**
 * The first video of the short-video card at a position of the feed list (null when the item there
 * is not laid out or has no video).
 */
public class ShortVideoPlayInfoUtil {

    private static final int DATA_TYPE_VIDEO = 16;

    public static SmallVideoPlayInfo getPlayInfo(int position, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        // Null for a position that is not currently laid out, which the instanceof check turns
        // into a null result.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (!(holder instanceof VBaseHolder) || !(((VBaseHolder) holder).getData() instanceof ItemValueHolder)) {
            return null;
        }
        ItemValueHolder item = (ItemValueHolder) ((VBaseHolder) holder).getData();
        if (item.getItemValue() == null || item.getItemValue().data == null) {
            return null;
        }
        // Converts the data to a JSON string and parses it, so only its keys matching
        // ShortVideoFeedData's fields are read.
        ShortVideoFeedData data = JSON.parseObject(item.getItemValue().data.toJSONString(), ShortVideoFeedData.class);
        if (data == null || data.feeds == null) {
            return null;
        }
        // Feeds are tried in order and a video feed without a url is skipped, e.g. [image, video
        // without url, video with url] yields the third.
        for (ShortVideoFeedData.Feed feed : data.feeds) {
            if (feed.dataType == DATA_TYPE_VIDEO && feed.videoUrl != null) {
                SmallVideoPlayInfo info = new SmallVideoPlayInfo();
                info.playUrl = feed.videoUrl;
                info.vid = feed.vid;
                return info;
            }
        }
        // No feed qualified.
        return null;
    }
}
