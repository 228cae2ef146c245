/*
 * Declares the View, Presenter and Model roles of the voice drawer card. The presenter reads the
 * model's getters and passes their values to the matching view setters. jumpToRoom is the
 * presenter's entry point for opening the live room. Each getter in LFVoiceDrawerModel returns a
 * String, so the view gets text values even for counts.
 */
package com.youku.laifeng.cms.bizcomponent.voicedrawer.contract;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;

import java.util.List;

public interface LFVoiceDrawerContract {

    interface View<P extends Presenter> extends IContract.View<P>{
        void setLabel(String label);
        void setAnchorName(String anchorName);
        void setStatus(String statusKey);
        void setData(JSONObject data);
        void setCoverImg(String coverImg);
        void setLiveState(String state);
        void setAreaName(String areaName);
        void setUserCount(String userCount);
        void setSubscripts(List<LFSubscriptModel> subscripts);
    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D>{
        void jumpToRoom();
    }

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        String getLiveState();
        String getAreaName();
        String getCoverImg();
        String getAnchorName();
        JSONObject getData();
        Action getAction();
        /**
         * LFVoiceDrawerModel fills the label from the "anchorPicture" extra entry, not from a key
         * named label.
         */
        String getLabel();
        String getUserCount();
        /**
         * The model reads this from the "playNumStr" extra entry. No view setter takes it.
         */
        String getPlayNum();
        List<LFSubscriptModel> getSubscriptList();
    }
}
