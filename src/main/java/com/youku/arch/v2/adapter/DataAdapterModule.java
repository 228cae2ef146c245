package com.youku.arch.v2.adapter;

import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.module.GenericModule;

import java.util.List;

/**
 * A module whose component nodes pass through its data adapter before its components are built.
 */
public class DataAdapterModule extends GenericModule {

    private DataAdapter mDataAdapter;

    public DataAdapterModule(IContext pageContext, Node moduleNode) {
        super(pageContext, moduleNode);
    }

    public void setDataAdapter(DataAdapter dataAdapter) {
        mDataAdapter = dataAdapter;
    }

    @Override
    protected List washData(List children) {
        return mDataAdapter == null ? children : mDataAdapter.adapt(children);
    }
}
