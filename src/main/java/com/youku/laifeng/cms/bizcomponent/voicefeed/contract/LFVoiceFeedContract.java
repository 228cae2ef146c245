/*
 * Declares the contract of the voice feed card in three nested interfaces: a model that reads the
 * item's fields, a view that receives each of them through a setter, and a presenter that ties the
 * two together and opens a room on request. Most of the model's getters map one to one onto the
 * view's setters.
 */
package com.youku.laifeng.cms.bizcomponent.voicefeed.contract;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;

import java.util.List;

public interface LFVoiceFeedContract {

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {
        void jumpToRoom();
    }

    interface View<P extends Presenter> extends IContract.View<P> {
        void setCoverImage(String coverImg);

        void setStatus(String status);

        void setLabel(String label);

        void setAnchorName(String anchorName);

        void setAreaName(String areaName);

        void setUserCount(String userCount);

        void setPlayNum(String playNum);

        void setSubscriptList(List<LFSubscriptModel> list);

        void setCardData(JSONObject data);
    }

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        String getCoverImg();

        String getLiveState();

        String getLabel();

        String getAnchorName();

        String getAreaName();

        String getUserCount();

        String getPlayNumStr();

        List<LFSubscriptModel> getSubscriptList();

        JSONObject getData();

        /**
         * The one getter with no view counterpart; the presenter passes it on when opening the
         * room.
         */
        Action getAction();
    }
}
