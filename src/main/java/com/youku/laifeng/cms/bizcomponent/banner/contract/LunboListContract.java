package com.youku.laifeng.cms.bizcomponent.banner.contract;

import android.support.v7.widget.RecyclerView;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.IContract;

/**
 * Contract for the banner list. Only its View adds a member.
 */
public interface LunboListContract {
    /**
     * The interface View.
     *
     * @param <P> the type parameter
     */
    interface View<P extends Presenter> extends IContract.View<P> {

        /**
         * Returns the RecyclerView that hosts the banner items.
         */
        RecyclerView getRecyclerView();
    }

    /**
     * The interface Presenter.
     *
     * @param <M> the type parameter
     * @param <D> the type parameter
     */
    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {

    }

    /**
     * The interface Model.
     *
     * @param <D> the type parameter
     */
    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {

    }
}
