/*
 * Declares the model, view and presenter roles that the horizontal scrolling card classes
 * implement. The model supplies the title, icon and title visibility, and the presenter passes
 * them to the view together with the view's RecyclerView.
 */
package com.youku.laifeng.cms.bizcomponent.horizontalscroll.contract;

import android.support.v7.widget.RecyclerView;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.IContract;

public interface LFHorizontalBaseContract {

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {

        public String getTitleName();

        public String getIconUrl();

        public boolean isShowTitle();

    }

    /**
     * The presenter calls getRecyclerView to attach an adapter, then setTitleAndIcon and
     * setTitleVisible, and calls scrollToStart when a different item is bound.
     */
    interface View<P extends Presenter> extends IContract.View<P> {


        RecyclerView getRecyclerView();
        void setTitleVisible(boolean isShow);

        void setTitleAndIcon(String titleName, String titleIconUrl);

        void scrollToStart();
    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {

    }
}
