/*
 * Base RecyclerView holder that keeps the bound data, its ViewTypeConfig, the contexts and a
 * render plugin, and leaves the actual binding to subclasses. setData stores the item and calls
 * initData, while resetData stores it and calls refreshData. VBaseAdapter calls onRecycled when
 * the view is recycled.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.arch.message.MessageListener;
import com.youku.arch.v2.core.IContext;

import java.util.Map;

/**
 * holder基类
 */
public abstract class VBaseHolder<T> extends RecyclerView.ViewHolder implements MessageListener {

    protected Context mContext;

    protected T mData;

    protected ViewTypeConfig mConfig;

    protected IContext mPageContext;
    protected com.alibaba.kaleidoscope.render.plugin.Plugin plugin;

    public VBaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * set context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * set data
     */
    public void setData(T data) {
        // The data is assigned before initData runs, so the hook can read mData.
        mData = data;
        initData();
    }

    /**
     * initData
     */
    protected abstract void initData();

    /**
     * set config
     */
    public void setConfig(ViewTypeConfig c) {
        mConfig = c;
    }

    /**
     * reset data refresh view
     */
    public void resetData(T data) {
        // Same assignment as setData, but it goes through refreshData instead of initData.
        mData = data;
        refreshData();
    }

    /**
     * refresh data
     */
    protected abstract void refreshData();

    @Override
    public boolean onMessage(String type, Map<String, Object> msg) {
        return false;
    }

    /**
     * Called by the adapter when this holder has been recycled.
     */
    public abstract void onRecycled();

    /**
     * return context
     */
    public Context getContext() {
        return mContext;
    }

    public IContext getPageContext() {
        return mPageContext;
    }

    /**
     * return data
     */
    public T getData() {
        return mData;
    }

    /**
     * plugin
     */
    public com.alibaba.kaleidoscope.render.plugin.Plugin getPlugin() {
        return plugin;
    }

    /**
     * set plugin
     */
    public void setPlugin(com.alibaba.kaleidoscope.render.plugin.Plugin plugin) {
        this.plugin = plugin;
    }
}
