package com.youku.laifeng.baselib.service.api;

/**
 * A host service (found through ServiceLocator) that is told the state of a payment, e.g. 2 when
 * the pay SDK reports success.
 */
public interface PayStateService {

    void updatePayState(int state);
}
