/*
 * Defines the roles for a section title. The model supplies text, a click action, an icon, extra
 * key-value data, a leading keyword and an image URL. The view takes plain or image-based titles
 * and a deletable flag, and hands its title, subtitle and icon views back to the caller.
 */
package com.youku.laifeng.cms.bizcomponent.title.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Icon;
import com.youku.arch.v2.pom.property.TextItem;
import com.youku.arch.v2.view.IContract;

import java.util.Map;

public interface LFCommonTitleViewContract {

    interface View<P extends Presenter> extends IContract.View<P> {

        void setTitles(String title, String subtitle, String plainTitle);

        void setTitleImage(String titleImageUrl, String titleText);

        void setDeletable(boolean deletable);

        android.view.View getTitleView();

        android.view.View getSubtitleView();

        android.view.View getIconView();
    }

    interface Presenter<M extends Model<D>, D extends ItemValueHolder> extends IContract.Presenter<M, D> {

    }

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        String getTitle();

        Action getAction();

        Icon getIcon();

        Map<String, String> getExtend();

        TextItem getTextImgItem();

        String getTitleImg();
    }
}
