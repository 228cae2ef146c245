package com.youku.laifeng.cms.bizcomponent.doubledrawer.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;

import java.util.List;

/**
 * Ties the double drawer card together. The Presenter reads each Model value and passes it to the
 * matching View setter.
 */
public interface LFDoubleDrawerContract {

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        /**
         * 跳转动作
         *
         * @return 落地页
         */
        Action getAction();

        /**
         * 封面
         *
         * @return 封面图
         */
        String getCoverImg();

        /**
         * 主播图片
         *
         * @return 主播图片
         */
        String getLabel();

        /**
         * 主播名
         *
         * @return 主播名
         */
        String getAnchorName();

        /**
         * 直播状态
         *
         * @return 直播状态
         */
        String getLiveState();

        /**
         * 地区
         *
         * @return 地区
         */
        String getAreaName();

        /**
         * 在线人数
         *
         * @return 在线人数
         */
        String getUserCount();

        /**
         * Play count as display text, passed unchanged to View.setPlayNumStr.
         */
        String getPlayNumStr();

        /**
         * 角标
         *
         * @return 角标
         */
        List<LFSubscriptModel> getSubscripts();
    }

    interface View<P extends Presenter> extends IContract.View<P> {

        void setCoverImg(String imgUrl);

        /**
         * 主播名
         *
         * @param name 主播名
         */
        void setAnchorName(String name);

        /**
         * 地区
         *
         * @param areaName
         */
        void setAreaName(String areaName);

        /**
         * 在线人数
         *
         * @param userCount
         */
        void setUserCount(String userCount);

        /**
         * Receives the Model's list directly, so it can be null.
         */
        void setSubscripts(List<LFSubscriptModel> subscripts);

        /**
         * 主播图片
         *
         * @param markUrl 主播图片
         */
        void setLabel(String markUrl);

        /**
         * 直播状态
         *
         * @param status
         */
        void setStatus(String status);

        /**
         * 播放次数
         *
         * @param numStr
         */
        void setPlayNumStr(String numStr);
    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {

        /**
         * Runs the Model's action, carrying the switch number read when the item was bound.
         */
        void jumpToRoom();
    }

}
