/*
 * Runs a list of interceptors in order: each proceed hands the interceptor at the current index a
 * new chain one position further, with the same action and current parameter, so an interceptor
 * continues by calling proceed on it.
 */
package com.youku.alixplayer.opensdk.interceptor;

import java.util.List;

/**
 * 拦截器真正调用链
 */
public class RealInterceptionChain implements Chain<Object> {
    private final List<Interceptor> mInterceptors;
    private Object mParam;
    private int mAction;
    private final int mIndex;

    public RealInterceptionChain(List<Interceptor> interceptors, int action, int index, Object param) {
        this.mInterceptors = interceptors;
        this.mAction = action;
        this.mIndex = index;
        this.mParam = param;
    }

    @Override
    public void proceed() {
        if (mIndex >= mInterceptors.size()) {
            throw new AssertionError();
        }

        Interceptor interceptor = mInterceptors.get(mIndex);

        // Takes mParam as set now; setParam calls on this chain afterwards don't reach later
        // interceptors.
        RealInterceptionChain next = new RealInterceptionChain(mInterceptors, mAction, mIndex + 1, mParam);
        interceptor.intercept(next);
    }

    @Override
    public void setParam(Object param) {
        mParam = param;
    }

    @Override
    public Object getParam() {
        return mParam;
    }

    @Override
    public int getAction() {
        return mAction;
    }
}
