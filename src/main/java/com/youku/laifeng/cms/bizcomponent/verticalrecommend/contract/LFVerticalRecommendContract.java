/*
 * Declares the roles of a vertical recommendation item on the IContract pattern. A Model exposes a
 * cover image, a list of LFSubscriptModel entries, an anchor name and a click Action. A View has
 * setters for the list, cover and nickname, and an empty Presenter marker ties a Model type to an
 * ItemValueHolder data type.
 */
package com.youku.laifeng.cms.bizcomponent.verticalrecommend.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;

import java.util.List;

public interface LFVerticalRecommendContract {

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {

    }

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        String getImageUrl();

        List<LFSubscriptModel> getSubscriptModels();

        /**
         * 获取用户昵称
         */
        String getAnchorName();

        Action getAction();
    }

    interface View<P extends Presenter> extends IContract.View<P> {
        void setSubscriptModels(List<LFSubscriptModel> subscriptModels);

        void setCoverImage(String coverImage);

        void setNickName(String nickName);
    }

}
