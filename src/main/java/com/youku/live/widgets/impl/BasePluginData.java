/*
 * Exposes a plugin model's string attributes as props, copied into a BaseProps once at
 * construction, together with separately set options.
 */
package com.youku.live.widgets.impl;

import com.youku.live.widgets.model.template.PluginModel;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.IProps;

public class BasePluginData implements IPluginData {

    private BaseProps mProps = new BaseProps();
    private IProps mOptions;

    public BasePluginData(PluginModel mPluginModel) {
        // A null model or null atts leaves the props empty instead of failing.
        if (mPluginModel != null && mPluginModel.atts != null) {
            mProps.putValuesString(mPluginModel.atts);
        }
    }

    /**
     * Returns this so it can be chained after construction; options stay null until set.
     */
    public BasePluginData setOptions(IProps mOptions) {
        this.mOptions = mOptions;
        return this;
    }

    @Override
    public IProps getProps() {
        return mProps;
    }

    @Override
    public IProps getOptions() {
        return mOptions;
    }
}
