/*
 * Runs one page of the widget engine. render turns template JSON into plugins and a tree of
 * widgets, each created from a reusable pool or else from the class registered under its name, and
 * places the widgets inside the root view. A key-value store sits next to the tree: writes go to
 * the map at once, and each key's data handlers are told on the main thread. Typed events reach
 * their handlers the same way. Layers and dialogs are added and removed at runtime. Activity
 * lifecycle, back-key, result, permission and configuration calls go to plugins first and then to
 * widgets, and destroy tears everything down and drops any work still queued.
 */
package com.youku.live.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.youku.live.widgets.context.PluginMananger;
import com.youku.live.widgets.context.ViewMananger;
import com.youku.live.widgets.context.WidgetMananger;
import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.impl.BasePluginData;
import com.youku.live.widgets.impl.BaseProps;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.model.template.PluginModel;
import com.youku.live.widgets.model.template.TemplateModel;
import com.youku.live.widgets.model.template.WidgetModel;
import com.youku.live.widgets.model.template.WidgetAttributesModel;
import com.youku.live.widgets.monitor.IPerfMonitor;
import com.youku.live.widgets.monitor.PerfMonitorImp;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IEngineRenderListener;
import com.youku.live.widgets.protocol.IEventHandler;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.ISystemEvent;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;
import com.youku.live.widgets.protocol.activity.IActivityBackPressedListener;
import com.youku.live.widgets.protocol.activity.IActivityConfigurationChangedListener;
import com.youku.live.widgets.protocol.activity.IActivityLifecycleStateChangedListener;
import com.youku.live.widgets.protocol.activity.IActivityRequestPermissionsResultListener;
import com.youku.live.widgets.protocol.activity.IActivityResultListener;
import com.youku.live.widgets.render.RenderContainer;
import com.youku.live.widgets.render.RenderHandler;
import com.youku.live.widgets.render.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One page of the widget engine. It builds the widgets and plugins of a template by their
 * registered names, keeps the page's data store and tells the handlers of a key when its value
 * changes, and hands the activity's events on to them.
 */
public class WidgetInstance implements IEngineInstance {
    private static final String TAG = "WidgetInstance";
    private static final int STANDARD_WIDTH = 750;

    private Context mContext;
    private IEngineRenderListener mRenderListener;
    private final BaseProps mOptions = new BaseProps();
    /**
     * ConcurrentHashMap rejects null values, which is why putData removes the key when given null
     * instead of storing null.
     */
    private final Map<String, Object> mData = new ConcurrentHashMap<>();
    private final Map<String, List<IDataHandler>> mDataHandlers = new ConcurrentHashMap<>();
    private final Map<String, List<IEventHandler>> mEventHandlers = new ConcurrentHashMap<>();
    /**
     * Insertion order is kept, so plugins receive lifecycle and appear calls in the order the
     * template declared them.
     */
    private final Map<String, IPlugin> mPlugins = new LinkedHashMap<>();
    private final List<IWidget> mWidgets = new ArrayList<>();
    private final Map<IWidget, String> mWidgetNames = new HashMap<>();
    private final Map<IWidget, String> mWidgetIds = new HashMap<>();
    /**
     * A set of tags, so locking the same tag twice needs only one unlock; the page can page only
     * when no tag is held.
     */
    private final Set<String> mPageableLocks = new HashSet<>();
    /**
     * Insertion order is kept so that closeDialog without an id can find the most recently added
     * layer.
     */
    private final Map<String, IWidget> mLayers = new LinkedHashMap<>();
    private final PluginMananger mPluginMananger = new PluginMananger();
    private final WidgetMananger mWidgetMananger = new WidgetMananger();
    private final ViewMananger mViewMananger = new ViewMananger();
    private final RenderHandler mRenderHandler = new RenderHandler();
    private IPerfMonitor mPerfMonitor;
    private RenderContainer mRootView;
    private ActivityLifecycleState mLifecycleState = ActivityLifecycleState.CREATED;
    /**
     * Incremented before use, so the first layer of a page gets suffix #1 and ids stay unique
     * within the page.
     */
    private int mLayerIndex = 0;
    private int mWidth;
    private int mHeight;
    private boolean mDestroyed = false;
    private boolean mRecycleCache = true;
    private boolean mActive = false;

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void setRenderListener(IEngineRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * The page's options, as given by the one that opens it (room id, play info, ...).
     */
    @Override
    public IProps getOptions() {
        return mOptions;
    }

    public void putOptions(Map<String, String> options) {
        mOptions.putValuesString(options);
    }

    @Override
    public ViewGroup getRootView() {
        // Built lazily, the first time it is asked for; with no context set yet it stays null and
        // null is returned. The container holds the page only through a weak reference.
        if (mRootView == null && mContext != null) {
            mRootView = new RenderContainer(mContext);
            mRootView.mSDKInstance = new WeakReference<>(this);
        }
        return mRootView;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        // Already on the main thread the task runs inline before this returns; from any other
        // thread it is posted. In both cases it is wrapped by WorkerThread.secure.
        if (WorkerThread.isInMainThread()) {
            WorkerThread.secure(runnable).run();
        } else {
            mRenderHandler.post(WorkerThread.secure(runnable));
        }
    }

    @Override
    public void delayRunOnMainThread(Runnable runnable, int delayMillis) {
        // Always posted, even when called on the main thread, so the task never runs before this
        // call returns.
        mRenderHandler.postDelayed(WorkerThread.secure(runnable), delayMillis);
    }

    /**
     * Page units across the page's width.
     */
    @Override
    public int getStandardWidth() {
        return STANDARD_WIDTH;
    }

    // ---- data store ----

    @Override
    public Object getData(String key) {
        return key == null ? null : mData.get(key);
    }

    /**
     * Stores the value and tells each handler of the key, on the main thread. A null value
     * removes the key, and the handlers are still told.
     */
    @Override
    public void putData(final String key, final Object value) {
        // Once the page is destroyed, writes are dropped silently, so late callbacks cannot refill
        // the cleared store.
        if (key == null || mDestroyed) {
            return;
        }
        // The previous value comes back from either remove or put, so the handlers learn the old
        // value. For example, putting 5 over 3 notifies (key, 5, 3), and putting null then
        // notifies (key, null, 5).
        final Object oldValue = value == null ? mData.remove(key) : mData.put(key, value);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyDataChanged(key, value, oldValue);
            }
        });
    }

    /**
     * Removes the key's value; the handlers are told, as for putting null.
     */
    @Override
    public void removeData(String key) {
        putData(key, null);
    }

    /**
     * Stores the value and tells each handler of the key, with the given extra in place of the
     * old value.
     */
    public void putData(final String key, final Object value, final Object extra) {
        // The previous value is thrown away here, and the handlers get the caller's extra as the
        // third argument instead.
        if (key == null || mDestroyed) {
            return;
        }
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyDataChanged(key, value, extra);
            }
        });
    }

    @Override
    public void asyncPutData(final String key, final Object value) {
        // A null key becomes "" only for the render handler's post; putData then receives the null
        // key and ignores it.
        mRenderHandler.post(key == null ? "" : key, WorkerThread.secure(new Runnable() {
            @Override
            public void run() {
                putData(key, value);
            }
        }));
    }

    @Override
    public void asyncPutData(final String key, final Object value, final Object extra) {
        mRenderHandler.post(key == null ? "" : key, WorkerThread.secure(new Runnable() {
            @Override
            public void run() {
                putData(key, value, extra);
            }
        }));
    }

    /**
     * Each handler is guarded on its own, so one that throws is logged and the remaining handlers
     * are still told.
     */
    private void notifyDataChanged(String key, Object value, Object oldValue) {
        List<IDataHandler> handlers = mDataHandlers.get(key);
        if (handlers == null) {
            return;
        }
        for (IDataHandler handler : handlers) {
            try {
                handler.onDataChanged(key, value, oldValue);
            } catch (Throwable e) {
                Log.e(TAG, "onDataChanged " + key, e);
            }
        }
    }

    /**
     * A handler added for a key that already holds a value is told of that value at once.
     */
    @Override
    public void addDataHandler(String key, IDataHandler handler) {
        if (key == null || handler == null) {
            return;
        }
        // Double-checked under a lock on the map, so two threads adding the first handler of a key
        // share a single list. The CopyOnWriteArrayList lets handlers be added or removed while a
        // notification loops over it.
        List<IDataHandler> handlers = mDataHandlers.get(key);
        if (handlers == null) {
            synchronized (mDataHandlers) {
                handlers = mDataHandlers.get(key);
                if (handlers == null) {
                    handlers = new CopyOnWriteArrayList<>();
                    mDataHandlers.put(key, handlers);
                }
            }
        }
        // A handler already in the list is ignored, so it is neither added twice nor replayed. The
        // replay of an existing value runs on the caller's thread with a null old value.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
            Object value = mData.get(key);
            if (value != null) {
                handler.onDataChanged(key, value, null);
            }
        }
    }

    @Override
    public void addDataHandlers(String[] keys, IDataHandler handler) {
        if (keys != null) {
            for (String key : keys) {
                addDataHandler(key, handler);
            }
        }
    }

    @Override
    public void removeDataHandler(String key, IDataHandler handler) {
        if (key == null) {
            return;
        }
        // The key's list stays in the map even when it becomes empty.
        List<IDataHandler> handlers = mDataHandlers.get(key);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    @Override
    public void removeDataHandlers(String[] keys, IDataHandler handler) {
        if (keys != null) {
            for (String key : keys) {
                removeDataHandler(key, handler);
            }
        }
    }

    // ---- events ----

    @Override
    public void addEventHandler(String type, IEventHandler handler) {
        if (type == null || handler == null) {
            return;
        }
        // Handlers are not checked for duplicates here, so a handler added twice is called twice
        // per event.
        List<IEventHandler> handlers = mEventHandlers.get(type);
        if (handlers == null) {
            handlers = new CopyOnWriteArrayList<>();
            mEventHandlers.put(type, handlers);
        }
        handlers.add(handler);
    }

    @Override
    public void deleteEventHandler(String type, IEventHandler handler) {
        List<IEventHandler> handlers = type == null ? null : mEventHandlers.get(type);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    /**
     * Mode 0 tells the handlers at once; any other mode tells them on the main thread later.
     */
    @Override
    public void postEvent(int mode, final String type, final Map<String, Object> message) {
        // Without a handler list for the type the event is dropped, and a later addEventHandler
        // does not replay it.
        final List<IEventHandler> handlers = type == null ? null : mEventHandlers.get(type);
        if (handlers == null) {
            return;
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (IEventHandler handler : handlers) {
                    handler.onEvent(type, message);
                }
            }
        };
        // Mode 0 runs on the caller's thread without the guard, so an exception from a handler
        // reaches the caller and stops the rest of the loop. Any other mode posts the loop guarded
        // to the render handler.
        if (mode == 0) {
            dispatch.run();
        } else {
            mRenderHandler.post(WorkerThread.secure(dispatch));
        }
    }

    // ---- layers ----

    @Override
    public String addLayer(String name) {
        // A layer widget goes through createWidgetByName, so it is also listed in mWidgets and
        // takes part in the page's appear, lifecycle and destroy calls.
        IWidget widget = createWidgetByName(name, null, null);
        if (widget == null || widget.getHostView() == null) {
            return null;
        }
        // For example, the third layer added to the page under the name "gift" gets the id
        // "gift#3". This id replaces the name-based id that createWidgetByName stored for the
        // widget.
        String layerId = name + "#" + (++mLayerIndex);
        if (widget instanceof BaseWidget) {
            ((BaseWidget) widget).isDynamic = true;
            ((BaseWidget) widget).widgetId = layerId;
        }
        mWidgetIds.put(widget, layerId);
        mLayers.put(layerId, widget);
        widget.willMount();
        // The host view fills the root view and is added after the earlier layers, so it draws on
        // top of them.
        getRootView().addView(widget.getHostView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (widget instanceof BaseWidget) {
            ((BaseWidget) widget).didAttachView();
        }
        widget.didMount();
        widget.willAppear();
        widget.didAppear();
        return layerId;
    }

    /**
     * Takes the layer's widget off the page and destroys it.
     */
    @Override
    public boolean removeLayer(String layerId) {
        IWidget widget = layerId == null ? null : mLayers.remove(layerId);
        if (widget == null) {
            return false;
        }
        View view = widget.getHostView();
        widget.willDisappear();
        widget.didDisappear();
        // The view is detached only after the disappear callbacks have run, and the widget is
        // dropped from every index before destroy, so lookups no longer find it.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        widget.didUnmount();
        mWidgets.remove(widget);
        mWidgetNames.remove(widget);
        mWidgetIds.remove(widget);
        widget.destroy();
        return true;
    }

    @Override
    public String showDialog(String name) {
        return addLayer(name);
    }

    /**
     * Closes the given dialog layer, or the last one opened when none is given.
     */
    @Override
    public String closeDialog(String layerId) {
        if (layerId == null) {
            // Iterating the insertion-ordered keys leaves the last-added layer id in layerId. With
            // no layers open it stays null and removeLayer returns false, so null is returned.
            for (String id : mLayers.keySet()) {
                layerId = id;
            }
        }
        return removeLayer(layerId) ? layerId : null;
    }

    // ---- paging ----

    @Override
    public void lockPageable(String tag) {
        mPageableLocks.add(tag);
    }

    @Override
    public void unlockPageable(String tag) {
        mPageableLocks.remove(tag);
    }

    @Override
    public boolean isPageable() {
        return mPageableLocks.isEmpty();
    }

    // ---- recycled views ----

    /** With the cache off, no view is kept for reuse. */
    public void enableRecycleCache(boolean enable) {
        mRecycleCache = enable;
    }

    @Override
    public boolean recycleView(String type, Object element) {
        // With the cache off the view manager is never asked, and false is returned.
        return mRecycleCache && mViewMananger.recycleView(type, element);
    }

    @Override
    public Object pollRecycleView(String type) {
        return mViewMananger.pollRecycleView(type);
    }

    @Override
    public IPerfMonitor getPerfMonitor() {
        if (mPerfMonitor == null) {
            mPerfMonitor = PerfMonitorImp.createInstance(TAG, this);
        }
        return mPerfMonitor;
    }

    // ---- plugins ----

    /**
     * A pooled plugin of the type, or a new one of the class registered under the name.
     */
    @Override
    public IPlugin createPlugin(String type) {
        // The pool is tried first; only when it has none is a new instance made by reflection,
        // which needs a public no-argument constructor. An unregistered name or a failing
        // constructor yields null, and the failure is logged.
        IPlugin plugin = mPluginMananger.createPlugin(type);
        if (plugin == null) {
            Class clazz = BackgroundTaskHub.getPluginClass(type);
            if (clazz == null) {
                return null;
            }
            try {
                plugin = (IPlugin) clazz.newInstance();
            } catch (Throwable e) {
                Log.e(TAG, "createPlugin " + type, e);
                return null;
            }
        }
        // Pooled and new plugins alike get their name set and the recycled flag cleared before
        // use.
        if (plugin instanceof BasePlugin) {
            ((BasePlugin) plugin).name = type;
            ((BasePlugin) plugin).mRecycled = false;
        }
        return plugin;
    }

    @Override
    public boolean releaseInstance(IPlugin instance) {
        return mPluginMananger.releaseInstance(instance);
    }

    @Override
    public IPlugin findPluginByName(String name) {
        return name == null ? null : mPlugins.get(name);
    }

    public IPlugin addPlugin(PluginModel model) {
        // A plugin name that is already present returns the existing plugin without creating or
        // initialising it again. A null model returns null, and an empty name returns whatever is
        // stored under that name, usually null.
        if (model == null || TextUtils.isEmpty(model.name) || mPlugins.containsKey(model.name)) {
            return model == null ? null : mPlugins.get(model.name);
        }
        IPlugin plugin = createPlugin(model.name);
        if (plugin != null) {
            mPlugins.put(model.name, plugin);
            // The plugin receives the page's options through its data, between willMount and
            // didMount.
            plugin.willMount();
            plugin.initWithData(this, new BasePluginData(model).setOptions(mOptions));
            plugin.didMount();
        }
        return plugin;
    }

    // ---- widgets ----

    @Override
    public IWidget findWidgetById(String id) {
        if (id == null) {
            return null;
        }
        // A linear scan over a HashMap; if several widgets share an id, which one is returned is
        // not defined.
        for (Map.Entry<IWidget, String> e : mWidgetIds.entrySet()) {
            if (id.equals(e.getValue())) {
                return e.getKey();
            }
        }
        return null;
    }

    @Override
    public List<IWidget> findWidgetsByName(String name) {
        List<IWidget> widgets = new ArrayList<>();
        // The result follows mount order, and a null name gives an empty list.
        for (IWidget widget : mWidgets) {
            if (name != null && name.equals(mWidgetNames.get(widget))) {
                widgets.add(widget);
            }
        }
        return widgets;
    }

    private IWidget createWidgetByName(String name, String id, IWidget parent) {
        IWidget widget = mWidgetMananger.createWidget(name);
        if (widget == null) {
            Class clazz = BackgroundTaskHub.getWidgetClass(name);
            if (clazz == null) {
                Log.w(TAG, "no widget registered as " + name);
                return null;
            }
            try {
                widget = (IWidget) clazz.newInstance();
            } catch (Throwable e) {
                Log.e(TAG, "createWidget " + name, e);
                return null;
            }
        }
        // A BaseWidget builds its host view with the page passed in and takes its id from the
        // template, or from its name when no id is given; any other widget gets only initHostView.
        if (widget instanceof BaseWidget) {
            ((BaseWidget) widget).name = name;
            ((BaseWidget) widget).widgetId = TextUtils.isEmpty(id) ? name : id;
            ((BaseWidget) widget).mRecycled = false;
            ((BaseWidget) widget).createHostView(this, mContext);
        } else {
            widget.initHostView(mContext);
        }
        // Props and options are the same object, the page options, so a widget sees the page
        // parameters from either getter.
        final IProps props = mOptions;
        widget.initWithData(this, parent, new IWidgetData() {
            @Override
            public IProps getProps() {
                return props;
            }

            @Override
            public IProps getOptions() {
                return props;
            }
        });
        // Every created widget is recorded here, whether or not a parent or container exists for
        // it, so destroy and the appear calls reach it.
        mWidgets.add(widget);
        mWidgetNames.put(widget, name);
        mWidgetIds.put(widget, TextUtils.isEmpty(id) ? name : id);
        return widget;
    }

    /** The page's standard width in page units: margins and sizes scale by the screen width over it. */
    private static final float PAGE_WIDTH = 750f;

    /**
     * A widget with no placement fills the page. Otherwise each size given is scaled to pixels (a
     * missing one wraps its content) and so is each margin; a widget given a bottom margin and no
     * top margin sits at the bottom, one given a right margin and no left margin at the right.
     */
    private void place(CSSLayout.LayoutParams params, WidgetAttributesModel.OrientationModel model) {
        if (model == null) {
            return;
        }
        // Template units are converted with the screen width over 750. For example, a
        // 1080-pixel-wide screen gives a ratio of 1.44, so a width of 100 becomes 144 pixels.
        float ratio = mContext.getResources().getDisplayMetrics().widthPixels / PAGE_WIDTH;
        WidgetAttributesModel.DimensionsModel size = model.dimensions;
        params.width = size != null && size.w != null ? Math.round(size.w * ratio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = size != null && size.h != null ? Math.round(size.h * ratio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        WidgetAttributesModel.MarginModel margin = model.compute(0, 0, ratio);
        params.setMargins(margin.l, margin.t, margin.r, margin.b);
        // For example, a margin of {b: 20, l: 10} with no t or r gives BOTTOM | LEFT; a margin
        // that has both t and b stays at TOP.
        boolean bottom = model.margin != null && model.margin.t == null && model.margin.b != null;
        boolean right = model.margin != null && model.margin.l == null && model.margin.r != null;
        params.gravity = (bottom ? Gravity.BOTTOM : Gravity.TOP) | (right ? Gravity.RIGHT : Gravity.LEFT);
    }

    private void mountWidget(WidgetModel model, IWidget parent, ViewGroup container) {
        if (model == null || TextUtils.isEmpty(model.name)) {
            return;
        }
        IWidget widget = createWidgetByName(model.name, model.id, parent);
        // When no class is registered for the node, its children are mounted one level up, under
        // the same parent widget and container.
        if (widget == null) {
            // A node with no registered class still places its children.
            if (model.children != null) {
                for (WidgetModel child : model.children) {
                    mountWidget(child, parent, container);
                }
            }
            return;
        }
        widget.willMount();
        if (parent instanceof BaseWidget) {
            ((BaseWidget) parent).addChild(widget);
        }
        View hostView = widget.getHostView();
        if (hostView != null && container != null) {
            CSSLayout.LayoutParams params = new CSSLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (model.atts != null) {
                params.portraitModel = model.atts.portrait;
                params.landscapeModel = model.atts.landscape;
            }
            if (widget instanceof BaseWidget) {
                ((BaseWidget) widget).setCSSLayoutParams(params, params);
            }
            // An Android view can have only one parent, so a host view that is still attached, as
            // a pooled widget's view can be, is taken off first.
            if (hostView.getParent() instanceof ViewGroup) {
                ((ViewGroup) hostView.getParent()).removeView(hostView);
            }
            // The widget sits in its own slot, placed on the page by its portrait margins and
            // size, so a widget that sizes its host view itself stays where the page puts it.
            place(params, model.atts != null ? model.atts.portrait : null);
            FrameLayout slot = new FrameLayout(mContext);
            slot.addView(hostView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(slot, params);
            if (widget instanceof BaseWidget) {
                ((BaseWidget) widget).didAttachView();
            }
        }
        // Children are placed before the widget is told it is mounted, so it finds them then.
        if (model.children != null) {
            // Children's slots go into the host view when it is a ViewGroup; otherwise they go
            // into the same container as this widget.
            ViewGroup childContainer = hostView instanceof ViewGroup ? (ViewGroup) hostView : container;
            for (WidgetModel child : model.children) {
                mountWidget(child, widget, childContainer);
            }
        }
        widget.didMount();
    }

    /**
     * Builds the template's plugins, then its widgets into the root view, and shows them.
     */
    /** The layout as template JSON, rendered with the page's parameters as options. */
    public void render(String layout, Map<String, Object> params) {
        // Each parameter value is turned into a string with String.valueOf, so a null value
        // becomes the text "null".
        if (params != null) {
            Map<String, String> options = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                options.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            putOptions(options);
        }
        render(JSON.parseObject(layout, TemplateModel.class));
    }

    /**
     * Order: plugins are created, then the widget tree is mounted, the host view is reported,
     * plugins and then widgets are made to appear, and finally success is reported. A null
     * template still produces both listener calls.
     */
    public void render(TemplateModel template) {
        ViewGroup root = getRootView();
        if (template != null) {
            if (template.plugins != null) {
                for (PluginModel plugin : template.plugins) {
                    addPlugin(plugin);
                }
            }
            mountWidget(template.widget, null, root);
        }
        if (mRenderListener != null) {
            mRenderListener.onHostViewCreated(this, root);
        }
        // Callbacks loop over copies, so a plugin or widget that adds or removes one during its
        // call does not disturb the loop.
        for (IPlugin plugin : new ArrayList<>(mPlugins.values())) {
            plugin.willAppear();
            plugin.didAppear();
        }
        for (IWidget widget : new ArrayList<>(mWidgets)) {
            widget.willAppear();
            widget.didAppear();
        }
        if (mRenderListener != null) {
            mRenderListener.onRenderSuccess(this);
        }
    }

    // ---- page states: active while the page is the current one, appearing while it shows ----

    public void willActive() {
        mActive = false;
    }

    public void didActive() {
        mActive = true;
    }

    public void didDeactive() {
        mActive = false;
    }

    public void willAppear() {
        for (IPlugin plugin : new ArrayList<>(mPlugins.values())) {
            plugin.willAppear();
        }
        for (IWidget widget : new ArrayList<>(mWidgets)) {
            widget.willAppear();
        }
    }

    public void didAppear() {
        for (IPlugin plugin : new ArrayList<>(mPlugins.values())) {
            plugin.didAppear();
        }
        for (IWidget widget : new ArrayList<>(mWidgets)) {
            widget.didAppear();
        }
    }

    public void didDisappear() {
        for (IPlugin plugin : new ArrayList<>(mPlugins.values())) {
            plugin.didDisappear();
        }
        for (IWidget widget : new ArrayList<>(mWidgets)) {
            widget.didDisappear();
        }
    }

    // ---- activity events ----

    private List<Object> listeners() {
        // Plugins come first and widgets follow, which fixes the order of every activity event
        // forwarded below.
        List<Object> all = new ArrayList<Object>(mPlugins.values());
        all.addAll(mWidgets);
        return all;
    }

    /**
     * Runs after the matching ISystemEvent calls, so listeners learn the new state only once the
     * event itself has been handed out.
     */
    private void setLifecycleState(ActivityLifecycleState state) {
        mLifecycleState = state;
        for (Object o : listeners()) {
            if (o instanceof IActivityLifecycleStateChangedListener) {
                ((IActivityLifecycleStateChangedListener) o).onActivityLifecycleStateChanged(state);
            }
        }
    }

    public ActivityLifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onActivityStart() {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityStart();
            }
        }
        setLifecycleState(ActivityLifecycleState.STARTED);
    }

    public void onActivityResume() {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityResume();
            }
        }
        setLifecycleState(ActivityLifecycleState.RESUMED);
    }

    public void onActivityPause() {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityPause();
            }
        }
        setLifecycleState(ActivityLifecycleState.PAUSED);
    }

    public void onActivityStop() {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityStop();
            }
        }
        setLifecycleState(ActivityLifecycleState.STOPPED);
    }

    public void onActivityDestroy() {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityDestroy();
            }
        }
        setLifecycleState(ActivityLifecycleState.DESTROYED);
    }

    /**
     * Low memory is forwarded only; the stored lifecycle state does not change.
     */
    public void onActivityLowMemory() {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityLowMemory();
            }
        }
    }

    /**
     * True when a widget or plugin handled the back key.
     */
    public boolean onActivityBackPressed() {
        // Stops at the first plugin or widget that returns true, so the ones after it are not
        // asked. An ISystemEvent whose filter is off can still answer as an
        // IActivityBackPressedListener.
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                if (((ISystemEvent) o).onActivityBackPressed()) {
                    return true;
                }
            } else if (o instanceof IActivityBackPressedListener
                    && ((IActivityBackPressedListener) o).onActivityBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An object whose system-event filter is on gets only the ISystemEvent call; any other
        // object gets the call only if it implements the listener interface.
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityResult(requestCode, resultCode, data);
            } else if (o instanceof IActivityResultListener) {
                ((IActivityResultListener) o).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
            } else if (o instanceof IActivityRequestPermissionsResultListener) {
                ((IActivityRequestPermissionsResultListener) o).onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        for (Object o : listeners()) {
            if (o instanceof ISystemEvent && ((ISystemEvent) o).systemEventFilter()) {
                ((ISystemEvent) o).onActivityConfigurationChanged(newConfig);
            } else if (o instanceof IActivityConfigurationChangedListener) {
                ((IActivityConfigurationChangedListener) o).onActivityConfigurationChanged(newConfig);
            }
        }
    }

    public Activity getActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    /**
     * Ends the page: widgets and plugins are told and destroyed, the store and pools emptied.
     */
    public void destroy() {
        // A second call does nothing, and setting the flag first makes later putData calls return
        // early.
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        // Widgets are torn down before plugins, each with disappear, unmount and destroy calls in
        // that order; plugins also get willUnmount.
        for (IWidget widget : new ArrayList<>(mWidgets)) {
            widget.willDisappear();
            widget.didDisappear();
            widget.didUnmount();
            widget.destroy();
        }
        for (IPlugin plugin : new ArrayList<>(mPlugins.values())) {
            plugin.willDisappear();
            plugin.didDisappear();
            plugin.willUnmount();
            plugin.didUnmount();
            plugin.destroy();
        }
        mWidgets.clear();
        mWidgetNames.clear();
        mWidgetIds.clear();
        mLayers.clear();
        mPlugins.clear();
        mDataHandlers.clear();
        mEventHandlers.clear();
        mData.clear();
        mPluginMananger.destroy();
        mWidgetMananger.destroy();
        mViewMananger.destroy();
        // Drops every task still queued on the render handler, including delayed runs, async puts
        // and posted events, so none of them runs after teardown.
        mRenderHandler.removeCallbacksAndMessages(null);
    }
}
