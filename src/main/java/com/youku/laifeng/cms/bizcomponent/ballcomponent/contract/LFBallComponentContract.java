/*
 * Declares the MVP roles of the ball component: the Model gives a cover image URL and a click
 * Action, the Presenter handles clicks, and the View shows the cover. The generic bounds tie each
 * role to the others and to ItemValueHolder data.
 */
package com.youku.laifeng.cms.bizcomponent.ballcomponent.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;

public interface LFBallComponentContract {
    interface View<P extends Presenter> extends IContract.View<P> {
        /**
         * 设置封面图片
         * @param url 封面图片链接
         */
        void setCoverImg(String url);
    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {
        /**
         * 点击
         */
        void handleClick();
    }

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        /**
         * 封面图片
         * @return 图片地址
         */
        String getCoverImg();

        /**
         * 点击行为
         * @return 点击行为
         */
        Action getAction();
    }
}
