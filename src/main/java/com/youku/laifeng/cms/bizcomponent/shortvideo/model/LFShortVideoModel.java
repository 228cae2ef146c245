/*
 * Turns the item's JSON payload into a ShortVideoFeedData and keeps it in a field. The getters
 * read action, feeds and the extraExtend values from it without failing on null. parseModel has to
 * run first. Until a parse succeeds, every getter returns its fallback: null, 0 or -1.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.model;

import com.alibaba.fastjson.JSON;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.bizcomponent.shortvideo.bean.ShortVideoFeedData;
import com.youku.laifeng.cms.bizcomponent.shortvideo.contract.LFShortVideoContract;

import java.util.List;

public class LFShortVideoModel extends AbsModel<ItemValueHolder> implements LFShortVideoContract.Model<ItemValueHolder> {

    /**
     * Set only when parsing gets through all three null checks. An early return leaves any earlier
     * parsed value in place.
     */
    private ShortVideoFeedData feedData;
    private ItemValueHolder item;

    @Override
    public void parseModel(ItemValueHolder data) {

        LogUtil.d("shortVideo", "-------------- LFShortVideoModel : Model parse model start");

        // Stored before the checks, so item always reflects the latest input, even a null one.
        item = data;

        if (data == null) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoModel : item data = null");
            return;
        }

        if (data.getItemValue() == null) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoModel : item value data = null");
            return;
        }

        if (data.getItemValue().getData() == null) {
            LogUtil.d("shortVideo", "-------------- LFShortVideoModel : item value json data = null");
            return;
        }

        // -------------- 解析 feed 数据
        feedData = JSON.parseObject(data.getItemValue().data.toJSONString(), ShortVideoFeedData.class);

        LogUtil.d("shortVideo", "-------------- LFShortVideoModel : liveId = " + getRoomId() + " live title = " + getAnchorName());
    }

    @Override
    public ShortVideoFeedData getFeedData() {
        return feedData;
    }

    @Override
    public Action getAction() {
        if (feedData != null && feedData.action != null) {
            return feedData.action;
        }

        return null;
    }

    @Override
    public List<ShortVideoFeedData.Feed> getFeedList() {
        if (feedData != null && feedData.feeds != null) {
            return feedData.feeds;
        }

        return null;
    }

    @Override
    public long getRoomId() {
        if (feedData != null && feedData.extraExtend != null) {
            // Falls back to 0 when there is no parsed data or no extraExtend.
            return feedData.extraExtend.liveId;
        }

        return 0;
    }

    @Override
    public String getAnchorName() {
        if (feedData != null && feedData.extraExtend != null) {
            return feedData.extraExtend.anchorName;
        }

        return null;
    }

    @Override
    public String getRoomTitle() {
        if (feedData != null && feedData.extraExtend != null) {
            // Returns extraExtend.yid as text, so a yid of 123 gives "123".
            return feedData.extraExtend.yid + "";
        }

        return null;
    }

    @Override
    public String getLiveCoverUrl() {
        if (feedData != null && feedData.extraExtend != null) {
            // Returns extraExtend.ytid as text, built the same way as the yid value above.
            return feedData.extraExtend.ytid + "";
        }

        return null;
    }

    @Override
    public int getFeedCount() {
        if (feedData != null && feedData.extraExtend != null) {
            // Returns extraExtend.liveState, or -1 when it is missing; the presenter treats 1 as
            // live.
            return feedData.extraExtend.liveState;
        }

        return -1;
    }

    @Override
    public long getScreenId() {
        if (feedData != null && feedData.extraExtend != null) {
            return feedData.extraExtend.screenId;
        }

        return 0;
    }
}
