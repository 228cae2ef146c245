/*
 * Declares the three roles of a horizontal drawer item on the IContract pattern. A Model exposes
 * the cover image, nickname, live-flag image, live state and click Action. A View receives those
 * values through setters, and an empty Presenter marker ties a Model type to an ItemNode data
 * type.
 */
package com.youku.laifeng.cms.bizcomponent.uniondrawer.contract;

import com.youku.arch.v2.ItemNode;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;

public interface LFHorizontalUnionDrawerContract {

    interface Presenter<M extends Model, D extends ItemNode> extends IContract.Presenter<M, D> {

    }

    interface Model<D extends ItemNode> extends IContract.Model<D> {
        String getImageUrl();

        /**
         * 获取用户昵称
         */
        String getNickName();

        /**
         * 获取直播标识图片地址
         */
        String getLiveFlagUrl();

        /**
         * 是否是直播中
         */
        boolean isLiving();

        Action getAction();
    }

    interface View<P extends Presenter> extends IContract.View<P> {
        void setLiveFlagVisible(boolean isVisible);

        void setLiveFlagUrl(String url);

        void setCoverImage(String coverImage);

        void setNickName(String nickName);
    }

}
