/*
 * Implements the error hook by handing each response to the shared MtopErrorHandler instance and
 * returning its boolean result unchanged.
 */
package com.youku.live.dsl.network;

import com.youku.laifeng.baselib.support.mtop.MtopErrorHandler;

import mtopsdk.mtop.domain.MtopResponse;

public class IMtopErrorHelperImp implements IMtopErrorHelper {
    @Override
    public boolean onError(MtopResponse mtopResponse) {
        return MtopErrorHandler.getInstance().onError(mtopResponse);
    }
}
