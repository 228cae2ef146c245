package com.youku.live.dsl.network;

import com.youku.laifeng.baselib.support.presenter.RechargePresenterImpl;

import mtopsdk.mtop.domain.MtopResponse;

public class IMtopErrorHelperImp implements IMtopErrorHelper {
    @Override
    public boolean onError(MtopResponse mtopResponse) {
        // Returns the shared RechargePresenterImpl instance's own onError result.
        return RechargePresenterImpl.getInstance().onError(mtopResponse);
    }
}
