package com.youku.live.laifengcontainer.wkit.widget.base;

import android.content.Context;

import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;

/**
 * Base of the room container's widgets: the data keys a widget names are handled by it from the
 * moment it joins the page until it is destroyed.
 */
public abstract class LiveBaseWidget extends BaseWidget {
    private String[] mDataKeys;

    /**
     * The keys whose changes this widget, when it is an IDataHandler, is told of.
     */
    protected void setDataHandler(String[] keys) {
        mDataKeys = keys;
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null && this instanceof IDataHandler) {
            engineInstance.addDataHandlers(keys, (IDataHandler) this);
        }
    }

    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget parent, IWidgetData widgetData) {
        super.initWithData(engineInstance, parent, widgetData);
        if (engineInstance != null && mDataKeys != null && this instanceof IDataHandler) {
            engineInstance.addDataHandlers(mDataKeys, (IDataHandler) this);
        }
    }

    public Context getContext() {
        IEngineInstance engineInstance = getEngineInstance();
        return engineInstance != null ? engineInstance.getContext() : null;
    }

    /**
     * The attributes this widget was given on the page.
     */
    public IProps getProps() {
        IWidgetData data = getWidgetData();
        return data != null ? data.getProps() : null;
    }

    @Override
    public void destroy() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null && mDataKeys != null && this instanceof IDataHandler) {
            engineInstance.removeDataHandlers(mDataKeys, (IDataHandler) this);
        }
        super.destroy();
    }
}
