/*
 * Declares how a double-column feed card is split into three parts. The model exposes the card's
 * fields, parsed from an ItemValueHolder, as strings, along with a subscript list and an Action.
 * The view receives those values through its setters. The presenter is typed by model and data and
 * adds jumpToRoom for navigation.
 */
package com.youku.laifeng.cms.bizcomponent.doublefeed.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;

import java.util.List;

public interface LFDoubleFeedContract {
    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        String getLiveState();
        String getAreaName();
        String getUserCount();
        String getPlayNumStr();
        List<LFSubscriptModel> getSubscripts();
        Action getAction();
        String getAnchorName();
        String getCoverImg();
        String getLabel();
    }

    interface View<P extends Presenter> extends IContract.View<P> {
        void setCoverImage(String coverImg);
        void setViewerNum(String userCount);
        void setAnchorName(String anchorName);
        void setAreaName(String areaName);
        void setViewerCount(String playNum);
        void setSubscripts(List<LFSubscriptModel> subscripts);
        void setLabel(String label);
        void setStatus(String status);
    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {
        void jumpToRoom();
    }
}
