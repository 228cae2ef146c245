/*
 * Declares the rank-list contract: Model and Presenter add nothing to their base contracts, and
 * the View takes a map of report arguments.
 */
package com.youku.laifeng.cms.bizcomponent.ranklist.contract;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.IContract;

import java.util.Map;

/**
 * 排行榜契约
 */
public interface LFRankListContract {

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
    }

    interface View<P extends Presenter> extends IContract.View<P> {

        void setReportArgs(Map<String, String> reportArgs);

        /**
         * Called right after setReportArgs.
         */
        void refreshReport();

    }

    interface Presenter<M extends Model, D extends ItemValueHolder> extends IContract.Presenter<M, D>{

    }
}
