/*
 * Declares the live video card's model, view and presenter interfaces; only the model adds
 * members, exposing report data and the parsed item value, while view and presenter keep the base
 * contract.
 */
package com.youku.laifeng.cms.bizcomponent.livevideo.contract;

import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.IContract;

public interface LiveVideoContract extends IContract {
    interface Model<D extends ItemValueHolder> extends IContract.Model<D>{
        ReportExtend getReportExtend();
        ItemValue getItemValue();
    }

    interface View<P extends Presenter> extends IContract.View<P>{

    }

    interface Presenter<M extends Model,D extends ItemValueHolder> extends IContract.Presenter<M, D>{

    }
}
