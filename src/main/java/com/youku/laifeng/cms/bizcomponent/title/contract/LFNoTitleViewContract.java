/*
 * Declares view, presenter and model roles for a section shown without a title, adding no methods
 * to IContract.
 */
package com.youku.laifeng.cms.bizcomponent.title.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.IContract;

public interface LFNoTitleViewContract {
    interface View<P extends Presenter> extends IContract.View<P> {

    }

    interface Presenter<M extends Model<D>, D extends ItemValueHolder> extends IContract.Presenter<M, D> {

    }

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {

    }
}
