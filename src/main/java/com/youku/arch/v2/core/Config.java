package com.youku.arch.v2.core;

/**
 * What a creator is given: the element's type, its page context and its data.
 */
public class Config<N> {

    private final IContext mContext;
    private int mType;
    private N mData;

    public Config(IContext context) {
        mContext = context;
    }

    public IContext getContext() {
        return mContext;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public N getData() {
        return mData;
    }

    public void setData(N data) {
        mData = data;
    }
}
