/*
 * Declares the view, presenter and model roles for a subcategory tag cell: the model supplies a
 * tag title and an optional click action, and the view receives the title text.
 */
package com.youku.laifeng.cms.bizcomponent.subcategorytag.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;

public interface LFSubcategoryTagContract {
    interface View<P extends Presenter> extends IContract.View<P> {
        void setTag(String string);
    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D> {
    }

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
        String  getTagTitle();
        Action  getAction();
    }
}
