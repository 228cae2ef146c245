/*
 * Declares what the horizontal official recommend card's parts exchange: the model supplies image,
 * anchor name, category, live state and URLs plus a click action, and the view takes each of those
 * display values through its own setter.
 */
package com.youku.laifeng.cms.bizcomponent.officialrecommend.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;

public interface LFHorizontalOfficialRecommendContract {

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        String getImageUrl();
        boolean isLiving();
        String getCategoryUrl();
        String getLiveUrl();
        /**
         * The action the presenter dispatches when the card is clicked.
         */
        Action getAction();
        String getNickName();
        String getCategoryName();

    }

    interface View<P extends Presenter> extends IContract.View<P> {
        void setImageUrl(String imagUrl);
        void setNickName(String nickName);
        void setCategoryName(String categoryName);
        void setCategoryUrl(String categoryUrl);
        void setLiveUrl(String liveUrl);
        /**
         * The presenter calls this before it sets any other value.
         */
        void setLiving(boolean isLiving);
    }

    interface Presenter<M extends Model,D extends ItemValueHolder> extends IContract.Presenter<M, D> {


    }
}
