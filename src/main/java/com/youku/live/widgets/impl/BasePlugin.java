package com.youku.live.widgets.impl;

import com.youku.live.widgets.monitor.IPerfMonitor;
import com.youku.live.widgets.monitor.PerfMonitorImp;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.IProps;

/**
 * A plugin of the engine: page logic without a view of its own.
 */
public abstract class BasePlugin implements IPlugin {

    /**
     * The name it was registered under; the plugin pool keys released plugins by it.
     */
    public String name;

    /**
     * True while the plugin sits in the pool for reuse.
     */
    public boolean mRecycled = false;

    private IEngineInstance mEngineInstance;
    private IPluginData mPluginData;
    private IPerfMonitor mPerfMonitor;

    @Override
    public void initWithData(IEngineInstance engineInstance, IPluginData pluginData) {
        mEngineInstance = engineInstance;
        mPluginData = pluginData;
    }

    @Override
    public void bindEngineInstance(IEngineInstance engineInstance) {
        mEngineInstance = engineInstance;
    }

    @Override
    public IEngineInstance getEngineInstance() {
        return mEngineInstance;
    }

    public IPluginData getPluginData() {
        return mPluginData;
    }

    /**
     * The attributes this plugin was given on the page.
     */
    public IProps getProps() {
        return mPluginData != null ? mPluginData.getProps() : null;
    }

    public void perfMonitorPoint(String group, String name) {
        if (mPerfMonitor == null) {
            mPerfMonitor = PerfMonitorImp.createInstance(getClass().getName(), this);
        }
        mPerfMonitor.point(group, name);
    }

    @Override
    public void willMount() {
    }

    @Override
    public void didMount() {
    }

    @Override
    public void willUnmount() {
    }

    @Override
    public void didUnmount() {
    }

    @Override
    public void willAppear() {
    }

    @Override
    public void didAppear() {
    }

    @Override
    public void willDisappear() {
    }

    @Override
    public void didDisappear() {
    }

    /**
     * Tears the plugin down for good.
     */
    public void destroyImp() {
        mEngineInstance = null;
        mPluginData = null;
    }

    @Override
    public void destroy() {
        if (!mRecycled) {
            destroyImp();
        }
    }
}
