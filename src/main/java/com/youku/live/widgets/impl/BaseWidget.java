package com.youku.live.widgets.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;

/**
 * A widget of the engine: a host view placed on the page, fed by the engine's data store.
 */
public abstract class BaseWidget implements IWidget {

    /**
     * The name it was registered under; the widget pool keys released widgets by it.
     */
    public String name;

    /**
     * The id it has on its page (for a widget shown as a layer, the layer's id).
     */
    public String widgetId;

    /**
     * True for a widget shown as a layer over the page, added and removed while the page runs.
     */
    public boolean isDynamic = false;

    /**
     * True while the widget sits in the pool for reuse.
     */
    public boolean mRecycled = false;

    protected IEngineInstance mEngineInstance;

    private IWidget mParent;
    private final List<IWidget> mChildren = new ArrayList<>();
    private IWidgetData mWidgetData;
    private View mHostView;
    private CSSLayout.LayoutParams mPortraitLayoutParams;
    private CSSLayout.LayoutParams mLandscapeLayoutParams;

    public abstract View initHostView(Context context);

    /**
     * Makes the host view once, for the given engine (known to the widget from then on, as some
     * widgets place parts of their host view on the engine's root view).
     */
    public View createHostView(IEngineInstance engineInstance, Context context) {
        mEngineInstance = engineInstance;
        return createHostView(context);
    }

    /**
     * Makes the host view once, with the engine's context.
     */
    public View createHostView(Context context) {
        if (mHostView == null) {
            mHostView = initHostView(context);
        }
        return mHostView;
    }

    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget parent, IWidgetData widgetData) {
        mEngineInstance = engineInstance;
        mParent = parent;
        mWidgetData = widgetData;
    }

    @Override
    public View getHostView() {
        return mHostView;
    }

    @Override
    public IEngineInstance getEngineInstance() {
        return mEngineInstance;
    }

    public IWidget getParent() {
        return mParent;
    }

    /**
     * The widgets placed inside this one, in page order.
     */
    public List<IWidget> getChildren() {
        return mChildren;
    }

    public void addChild(IWidget child) {
        mChildren.add(child);
    }

    public IWidgetData getWidgetData() {
        return mWidgetData;
    }

    /**
     * The properties the page gave this widget, or null before it has its data.
     */
    public IProps getProps() {
        return mWidgetData == null ? null : mWidgetData.getProps();
    }

    public void setCSSLayoutParams(CSSLayout.LayoutParams portraitLayoutParams, CSSLayout.LayoutParams landscapeLayoutParams) {
        mPortraitLayoutParams = portraitLayoutParams;
        mLandscapeLayoutParams = landscapeLayoutParams;
    }

    public CSSLayout.LayoutParams getPortraitLayoutParams() {
        return mPortraitLayoutParams;
    }

    public CSSLayout.LayoutParams getLandscapeLayoutParams() {
        return mLandscapeLayoutParams;
    }

    /**
     * The layout params the host view is placed with: those the page gave for portrait, unless the
     * widget decides its own.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return mPortraitLayoutParams;
    }

    /**
     * Told once its host view has been added to the page's view tree.
     */
    public void didAttachView() {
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
     * Tears the widget down for good.
     */
    public void destroyImp() {
        mEngineInstance = null;
        mParent = null;
        mWidgetData = null;
        mHostView = null;
        mChildren.clear();
    }

    @Override
    public void destroy() {
        if (!mRecycled) {
            destroyImp();
        }
    }
}
