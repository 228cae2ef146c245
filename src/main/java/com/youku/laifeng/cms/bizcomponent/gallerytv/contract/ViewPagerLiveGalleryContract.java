/*
 * Gallery component contract: Model and Presenter add nothing to the base contract, while View
 * must also expose its ViewPager.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.contract;

import android.support.v4.view.ViewPager;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.IContract;

public interface ViewPagerLiveGalleryContract {
    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {

    }

    interface View<P extends Presenter> extends IContract.View<P> {
        ViewPager getViewPager();
    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {

    }
}
