/*
 * Adapts a Kaleidoscope Plugin to a presenter-based view: onCreateView builds the render view, and
 * onBindData creates a presenter once and initializes it with the bound item. Views and presenters
 * come from factories held by the page's config manager when setPageContext supplied one;
 * otherwise the view is inflated from layoutId and the presenter is built reflectively by
 * PresenterUtil. Events flow both ways: fireEvent hands actions to the presenter, and the
 * presenter's service, ServiceImpl, forwards invokeService calls to the render listener. Every
 * method first asks AndroidInstantRuntime whether it supports a replacement, and if so forwards
 * the call and skips its own body.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;
import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.alibaba.kaleidoscope.render.plugin.Plugin;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.component.property.AbsConfig;
import com.youku.arch.util.PresenterUtil;
import com.youku.arch.util.Trace;
import com.youku.arch.util.UrlUtil;
import com.youku.arch.v2.ConfigHelper;
import com.youku.arch.v2.PresenterFactory;
import com.youku.arch.v2.ViewFactory;
import com.youku.arch.v2.css.CssHelper;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.Item2;
import com.youku.arch.view.IService;

import java.util.Map;

public class AbsRenderPlugin<T extends AbsPresenter, D extends Item2, C extends AbsConfig> extends Plugin {

    private static transient IpChange $ipChange;
    /**
     * Created lazily on the first bind and then reused for every later bind of this plugin.
     */
    private T presenter;
    /**
     * Set by createView and read by bindData and the presenter factories, so createView must run
     * before bindData.
     */
    private View renderView;
    private PresenterFactory presenterFactory;
    private ViewFactory viewFactory;
    private IContext mPageContext;
    private ConfigHelper configHelper;

    public AbsRenderPlugin() {
        super();
    }


    /**
     * One instance is passed to every presenter this plugin creates; as an inner class it reaches
     * notifyReceiveEvent on this plugin.
     */
    private final ServiceImpl service = new ServiceImpl();


    @Override
    public View onCreateView(Context context, KaleidoscopeConfigDTO config, ViewGroup parent) {
        // C erases to AbsConfig, so a config that is not an AbsConfig fails here with
        // ClassCastException.
        return this.createView(context, (C) config, parent);
    }

    @Override
    public void onBindData(Context context, Object data) {
        // D erases to Item2, so the data object must be an Item2.
        this.bindData(context, (D) data);
    }

    public void setPageContext(IContext pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53274")) {
            change.ipc$dispatch("53274", new Object[]{this, pageContext});
            return;
        }
        // Both checks must pass; with a null context or config manager nothing changes, and any
        // factories from an earlier call stay in place.
        if (pageContext != null && pageContext.getConfigManager() != null) {
            this.mPageContext = pageContext;
            viewFactory = pageContext.getConfigManager().getViewFactory();
            presenterFactory = pageContext.getConfigManager().getPresenterFactory();
            configHelper = pageContext.getConfigManager().getConfigHelper();
        }
    }

    private View createViewFromFactory(Context context, int layoutId, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53277")) {
            return (View) change.ipc$dispatch("53277", new Object[]{this, context, Integer.valueOf(layoutId), parent});
        } else if (viewFactory == null) {
            // Returning null tells createView to inflate the layout itself.
            return null;
        } else {
            return viewFactory.createView(context, layoutId, parent);
        }
    }

    public View createView(Context context, C config, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53279")) {
            return (View) change.ipc$dispatch("53279", new Object[]{this, context, config, parent});
        }
        Trace.beginSection("creatView " + hashCode());
        // Stored in the inherited config field, which createPresenter and bindPresenter later read
        // as an AbsConfig.
        this.config = config;
        renderView = createViewFromFactory(context, ((AbsConfig) this.config).layoutId, parent);
        if (renderView == null) {
            // attachToRoot is false, so parent only supplies layout params and the caller is
            // responsible for adding the view.
            renderView = LayoutInflater.from(context).inflate(((AbsConfig) this.config).layoutId, parent, false);
        }
        Trace.endSection("creatView " + hashCode());
        return renderView;
    }

    public void bindData(Context context, D data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53281")) {
            change.ipc$dispatch("53281", new Object[]{this, context, data});
            return;
        }

        Trace.beginSection("bindData " + hashCode());
        // Order matters: the base bind, then onRenderStart, then presenter binding, then
        // onRenderSuccess, so the listener's start and success callbacks bracket the presenter
        // work.
        super.onBindData(context, data);
        renderListener.onRenderStart(this, renderView);
        bindPresenter(data);
        // Measured sizes are whatever the last measure pass produced, and are 0 if the view has
        // not been measured yet.
        renderListener.onRenderSuccess(this, renderView, renderView.getMeasuredWidth(), renderView.getMeasuredHeight());
        Trace.endSection("bindData " + hashCode());
    }

    public void bindPresenter(D data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53283")) {
            change.ipc$dispatch("53283", new Object[]{this, data});
            return;
        }
        createPresenter(data);
        // Logs the data type and reports error code 5 naming the config type, then skips
        // initialization.
        if (presenter == null) {
            Log.e("OneArch.AbsRenderPlugin", "presenter is null " + (data != null ? data.getType() : null));
            renderListener.onRenderFailed(this, renderView, new KaleidoscopeError(5, "Cannot create presenter for type: " + ((AbsConfig) config).type));
            return;
        }
        // On the main thread the view's CSS binder is built from the data before init, bound after
        // init when non-null, and then overlaid with the page CSS map; off the main thread only
        // preAsyncInit runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (presenter.mView != null) {
                presenter.mView.initCssBinder(CssHelper.createCssBinder(data));
                presenter.init(data);
                if (presenter.mView.getCssBinder() != null) {
                    presenter.mView.bindCss();
                }
                if (mPageContext != null && mPageContext.getCssMap() != null) {
                    presenter.mView.setCss(mPageContext.getCssMap());
                }
            }
        } else {
            presenter.preAsyncInit(data);
        }
    }

    private void createPresenter(D data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53284")) {
            change.ipc$dispatch("53284", new Object[]{this, data});
            return;
        }
        // With a presenter already present, or null data, nothing is created.
        if (presenter == null && data != null) {
            if (presenterFactory != null) {
                // The factory receives extra unchanged, while both PresenterUtil paths below
                // receive it serialized with JSON.toJSONString.
                presenter = (T) presenterFactory.createPresenter(((AbsConfig) config).type, ((AbsConfig) config).pClassName, ((AbsConfig) config).mClassName, ((AbsConfig) config).vClassName, renderView, service, ((AbsConfig) config).extra);
                if (presenter != null) {
                    return;
                }
            }
            // Fall back to the bundle's class loader, then to this class's own.
            IContext pageContext = data.getPageContext();
            if (pageContext != null) {
                String bundleLocation = pageContext.getBundleLocation();
                // The bundle class loader is tried only when the item's page context reports a
                // non-null bundle location.
                if (bundleLocation != null) {
                    presenter = (T) PresenterUtil.createPresenter(UrlUtil.getBundleClassLoader(bundleLocation), ((AbsConfig) config).pClassName, ((AbsConfig) config).mClassName, ((AbsConfig) config).vClassName, renderView, service, JSON.toJSONString(((AbsConfig) config).extra));
                }
            }
            if (presenter == null) {
                presenter = (T) PresenterUtil.createPresenter(this.getClass().getClassLoader(), ((AbsConfig) config).pClassName, ((AbsConfig) config).mClassName, ((AbsConfig) config).vClassName, renderView, service, JSON.toJSONString(((AbsConfig) config).extra));
            }
        }
    }

    /**
     * Always returns false from invokeService after forwarding the action and data to the render
     * listener.
     */
    public class ServiceImpl implements IService {
        private static transient IpChange $ipChange;

        public ServiceImpl() {
        }

        @Override
        public boolean invokeService(String action, Map<String, Object> data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53535")) {
                return ((Boolean) change.ipc$dispatch("53535", new Object[]{this, action, data})).booleanValue();
            }
            notifyReceiveEvent(action, data);
            return false;
        }
    }

    @Override
    public void fireEvent(String action, Map data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53361")) {
            change.ipc$dispatch("53361", new Object[]{this, action, data});
        } else if (presenter != null) {
            presenter.onMessage(action, data);
        }
    }


    private void notifyReceiveEvent(String action, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53362")) {
            change.ipc$dispatch("53362", new Object[]{this, action, data});
        } else {
            // renderListener is the listener registered on the plugin, for example the
            // DefaultViewHolder that called setRenderListener.
            renderListener.onReceiveEvent(this, renderView, action, data);
        }
    }
}
