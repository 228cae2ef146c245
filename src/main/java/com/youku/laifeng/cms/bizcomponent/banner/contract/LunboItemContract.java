package com.youku.laifeng.cms.bizcomponent.banner.contract;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.youku.arch.v2.ComponentNode;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Mark;
import com.youku.arch.v2.view.IContract;

import java.io.Serializable;
import java.util.Map;

/**
 * The interface Lunbo item contract.
 */
public interface LunboItemContract {
    /**
     * The interface View.
     *
     * @param <P> the type parameter
     */
    interface View<P extends Presenter> extends IContract.View<P> {

        /**
         * Set bounds.
         *
         * @param left   the left
         * @param top    the top
         * @param right  the right
         * @param bottom the bottom
         */
        void setBounds(int left, int top, int right, int bottom);

        /**
         * Set title color.
         *
         * @param color the color
         * @param alpha the alpha
         */
        void setTitleColor(String color, int alpha);

        /**
         * Set radius.
         *
         * @param radius the radius
         */
        void setRadius(int radius);

        /**
         * Set sub title.
         *
         * @param subtitle the subtitle
         */
        void setSubTitle(String subtitle);

        /**
         * Set label.
         *
         * @param label       the label
         * @param isNeedVideo the is need video
         */
        void setLabel(String label, boolean isNeedVideo);

        /**
         * Set mark.
         *
         * @param label the label
         */
        void setMark(Mark label);

        /**
         * Set image drawable.
         *
         * @param bd     the bd
         * @param extend the extend
         */
        void setImageDrawable(Drawable bd, String extend);

        /**
         * The url comes from the model, which prefers the gif image over the static one and
         * returns null when there is no item value. The placeholder id comes from the presenter's
         * getPlaceholderColor.
         */
        void setImageWithPlaceholder(String url, @DrawableRes int placeholderColorId);

        /**
         * Hide ad view
         */
        void hideAdView();

        /**
         * Show ad view
         */
        void showAdView();

        /**
         * on cell video request
         */
        void onCellVideoRequest(Map<String, Object> params);
    }

    /**
     * The interface Presenter.
     *
     * @param <M> the type parameter
     * @param <D> the type parameter
     */
    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {
        /**
         * Do action.
         */
        void doAction();

        /**
         * on bitmap loaded
         */
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    /**
     * The interface Model.
     *
     * @param <D> the type parameter
     */
    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        /**
         * Gets item value.
         *
         * @return the item value
         */
        BasicItemValue getItemValue();

        /**
         * 是否需要隐藏副标题
         */
        boolean isSubtitleHidden();

        /**
         * Gets component.
         *
         * @return the component
         */
        ComponentNode getComponent();

        /**
         * 扩展字段内容
         *
         * @return Map<String, Serializable>
         */
        Map<String, Serializable> getExtraExtend();

        /**
         * get image url
         */
        String getImageUrl();
    }
}
