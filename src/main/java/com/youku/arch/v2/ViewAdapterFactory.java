package com.youku.arch.v2;

/**
 * Where a module's components get their adapters: the page's creator of adapters, when it has one.
 */
public class ViewAdapterFactory {

    private ICreator mCreator;

    public void setCreator(ICreator creator) {
        mCreator = creator;
    }

    public ICreator getCreator() {
        return mCreator;
    }
}
