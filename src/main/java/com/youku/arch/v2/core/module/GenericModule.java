/*
 * Builds and maintains the ordered list of components (AdapterFactory) for one module of a page,
 * and keeps that list in step with the module's parsed property and its loader. Node children are
 * washed, turned into components through the component factory, and inserted on the page context's
 * DOM thread. RecyclerView-style adapter notifications are then posted to the UI thread. For tab
 * modules, each titled level-1 child becomes a SubModule keyed by its title, and a tab-changed
 * message moves the shown components from one SubModule to another. Insert and remove calls share
 * mComponents, mChildIndexUpdater and mChildState, so each list change also marks the child index
 * and child state as changed.
 */
package com.youku.arch.v2.core.module;

import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.ChildState;
import com.youku.arch.RequestBuilder;
import com.youku.arch.core.ChildIndexUpdater;
import com.youku.arch.core.ComponentCallback;
import com.youku.arch.core.Coordinate;
import com.youku.arch.data.DataManager;
import com.youku.arch.message.MessageListener;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.MessageHandler2;
import com.youku.arch.loader.ModuleLoader;
import com.youku.arch.pom.PomElement;
import com.youku.arch.util.Assertions;
import com.youku.arch.util.Logger2;
import com.youku.arch.util.TabComponents;
import com.youku.arch.util.Tracer;
import com.youku.arch.v2.AdapterFactory;
import com.youku.arch.v2.ComponentFactory;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.ViewAdapterFactory;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.config.Factories;
import com.youku.arch.v2.core.ComponentData;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.loader.DefaultModuleLoader;
import com.youku.kubus.NoProguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoProguard
public class GenericModule<I extends ModuleValue> implements IModule<I> {

    /**
     * Every method first reads this field and checks AndroidInstantRuntime.support with its own
     * key; when that check holds, the arguments go to ipc$dispatch, whose result is returned, and
     * the rest of the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "OneArch.GenericModule";

    /**
     * Position of this module in its container, or -1 when it has none (the initial value, and
     * again after onRemove); volatile because getIndex is called from both DOM-thread and
     * UI-thread code.
     */
    protected volatile int mIndex = -1;

    /**
     * Told of every add and remove, so that updateChildIndex only renumbers the components when
     * the set has actually changed.
     */
    protected final ChildIndexUpdater<AdapterFactory> mChildIndexUpdater;

    /**
     * Synchronized list, so single calls are atomic; compound steps (insert, remove, clear, the
     * snapshot in getAdapters and loadMore) additionally lock on the list itself.
     */
    protected final List<AdapterFactory> mComponents;

    /**
     * Live read-only view over mComponents handed out by getComponents; callers see later changes
     * but cannot change the list through it.
     */
    private List<AdapterFactory> mUnmodifiableComponents;

    /**
     * Scratch list refilled on every getAdapters call; it is shared across calls rather than
     * created fresh each time.
     */
    private List<VBaseAdapter> mAdapters;

    private List<VBaseAdapter> mUnmodifiableAdapters;

    protected PageContainer mContainer;

    private final IContext mPageContext;

    protected ModuleLoader mModuleLoader;

    protected ChildState mChildState;

    /**
     * Title of the SubModule whose components are currently shown; it is set when the first titled
     * tab child is created and changed by the tab-changed message.
     */
    public String mCurrentTabName;
    protected I mProperty;

    protected ViewAdapterFactory mAdapterFactory;

    private MessageListener mEventHandler;

    /**
     * Starts as the node's type and is overwritten by initProperties with the parsed property's
     * type; isTabModule is computed once from the constructor value and is not recomputed on
     * change.
     */
    protected int mType;

    private IParser<Node, I> mModuleParser;

    protected boolean isTabModule;
    /**
     * Read from the module node's data; when true, handleTabComponent skips building the default
     * tab bar component but still resets the sub-module map.
     */
    private boolean nonUseDefaultTabBar;
    private RequestBuilder mRequestBuilder;

    private ComponentFactory<AdapterFactory, Node> mComponentFactory;

    /**
     * Tab title to SubModule; null until handleTabComponent first runs for a tab module, and
     * emptied on each later run.
     */
    private Map<String, SubModule> mSubModules;

    /**
     * Both list views are created once here around the synchronized lists, so the same view
     * objects stay valid for the module's whole life. The loader is created last, after the type
     * and adapter factory are set, because initLoader passes this module to the loader.
     */
    public GenericModule(IContext pageContext, Node moduleNode) {
        mPageContext = pageContext;
        mContainer = mPageContext.getPageContainer();
        mComponents = Collections.synchronizedList(new ArrayList<AdapterFactory>());
        mUnmodifiableComponents = Collections.unmodifiableList(mComponents);
        mAdapters = Collections.synchronizedList(new ArrayList<VBaseAdapter>());
        mUnmodifiableAdapters = Collections.unmodifiableList(mAdapters);
        mChildIndexUpdater = new ChildIndexUpdater<AdapterFactory>();

        mType = moduleNode.getType();
        // Decided from the node type at construction only; later setType calls do not change
        // whether sub-modules are built.
        isTabModule = isTabModule(mType);
        nonUseDefaultTabBar = null != moduleNode.data && moduleNode.data.getBooleanValue("nonUseDefaultTabBar");

        mAdapterFactory = new ViewAdapterFactory();
        // The creator is optional: when Factories has none for this page, the adapter factory
        // keeps its own default.
        ICreator creator = Factories.getCreator(mPageContext);
        if (null != creator) {
            mAdapterFactory.setCreator(creator);
        }

        initLoader();
    }

    /**
     * Subclasses may override; by default only module type 15001 is treated as a tab module.
     */
    protected boolean isTabModule(int moduleType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54105")) {
            return (boolean) change.ipc$dispatch("54105", new Object[]{this, moduleType});
        }

        return moduleType == 15001;
    }

    /**
     * Overridable hook that decides which ModuleLoader backs loadMore and reload; it runs from the
     * constructor, so overrides must not depend on subclass fields that are assigned later.
     */
    protected void initLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54114")) {
            change.ipc$dispatch("54114", new Object[]{this});
            return;
        }

        mModuleLoader = new DefaultModuleLoader(this);
    }

    /**
     * 创建组件，注意，这个方法在VDOM线程操作
     */
    @Override
    public void createComponents(final List<Node> children) {
        // The whole build runs as one task under runOnDomThreadLocked. handleTabComponent receives
        // the raw children, while createComponentsImp only receives the list returned by washData,
        // so a subclass that filters in washData does not change which tabs the tab bar is built
        // from.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54121")) {
            change.ipc$dispatch("54121", new Object[]{this, children});
            return;
        }

        // Assertions.throwIf is handed the condition that the caller runs on the main looper's
        // thread, so this entry point is meant to be called off the main thread.
        Assertions.throwIf(Looper.myLooper() == Looper.getMainLooper());

        mPageContext.runOnDomThreadLocked(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54351")) {
                    change.ipc$dispatch("54351", new Object[]{this});
                    return;
                }

                List<Node> washData = washData(children);
                // Must run before createComponentsImp: it creates or empties mSubModules, which
                // handleSubModule reads to decide which tab is the first one.
                handleTabComponent(children);
                createComponentsImp(washData);
            }
        });
    }

    /**
     * Appends one component per child at the current end of mComponents, without UI notification.
     * For a tab module, level-1 children are routed to handleSubModule instead of becoming
     * components, and handleSubModule calls back into this method for the first tab's own
     * children.
     */
    protected void createComponentsImp(List<Node> children) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54124")) {
            change.ipc$dispatch("54124", new Object[]{this, children});
            return;
        }

        Tracer.begin(getClass().getSimpleName() + " " + this + " createComponents");

        // Overridable hook run at the start of every call, including the nested call that
        // handleSubModule makes for the first tab's children.
        handleTitleComponent();

        if (null != children) {
            for (int i = 0; i < children.size(); i++) {
                Node node = children.get(i);

                // Level-1 children of a tab module stand for tabs, not components; for example, in
                // a tab module with children [A(level 1), B(level 1)], A's children are built now
                // and B's are stored for later.
                if (isTabModule
                        && node.getLevel() == 1) {//构造tab页签以及更多
                    handleSubModule(node);
                    continue;
                }

                ComponentData<Node> componentData = new ComponentData<>(mPageContext);
                componentData.setType(node.getType());
                componentData.setData(node);

                // A child that fails to build or insert is logged and skipped, so the remaining
                // children are still created.
                try {
                    AdapterFactory component = createComponent(componentData);

                    // The insertion index is read at call time as the current size, so each new
                    // component goes to the end; shouldUpdateUi is false because the whole batch
                    // is built before anything is shown.
                    addComponent(mComponents.size(), component, false);
                } catch (Exception e) {
                    Logger2.e(TAG, "createComponent exception " + e.getMessage());
                }
            }
        }

        Tracer.end(getClass().getSimpleName() + " " + this + " createComponents");
    }

    /**
     * Only tab modules do anything here. The tab bar component is built from all children and
     * appended before the children themselves are created, and any failure while building it is
     * printed and ignored, so the tab contents are still built.
     */
    protected void handleTabComponent(List<Node> children) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54127")) {
            change.ipc$dispatch("54127", new Object[]{this, children});
            return;
        }

        if (isTabModule) {
            if (!nonUseDefaultTabBar) {
                try {
                    ComponentData<Node> tabComponentData = TabComponents.createTabComponent(children, getPageContext());
                    addComponent(getComponents().size(), createComponent(tabComponentData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reusing and emptying the map means a rebuild starts with no tabs, so the next titled
            // level-1 child is again treated as the first and shown.
            if (null != mSubModules) {
                mSubModules.clear();
            } else {
                mSubModules = new HashMap<>();
            }
        }
    }

    /**
     * A child with a null node, null data or an empty "title" is dropped entirely. A repeated
     * title replaces the earlier entry in the map, because HashMap.put keeps only the last value
     * for a key.
     */
    private void handleSubModule(Node subModuleNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54133")) {
            change.ipc$dispatch("54133", new Object[]{this, subModuleNode});
            return;
        }

        String keyName = null;
        if (null != subModuleNode
                && null != subModuleNode.data) {
            keyName = subModuleNode.data.getString("title");
        }

        if (TextUtils.isEmpty(keyName)) {
            return;
        }

        // The first titled tab is built at once and becomes current. Its components are the ones
        // added between the two getChildCount reads; for example, with 3 components before and 4
        // children built, start is 3 and end is 6, so indices 3 through 6 are stored with start 3.
        if (mSubModules.isEmpty()) {
            int start = getChildCount();
            createComponentsImp(subModuleNode.getChildren());
            int end = getChildCount() - 1;

            List<AdapterFactory> components = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                components.add(getComponents().get(i));
            }

            mSubModules.put(keyName, new SubModule(this, start, components, null));
            mCurrentTabName = keyName;
        } else {
            // Later tabs keep their raw child nodes with start -1 and no components; they get
            // components only when a tab-changed message activates them.
            mSubModules.put(keyName, new SubModule(this, -1, null, subModuleNode.getChildren()));
        }
    }

    /**
     * 应用样式
     */
    @Override
    public void applyStyle(String styleJson) {
        // Each component receives the same style JSON in list order; the module itself keeps no
        // copy of it.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54143")) {
            change.ipc$dispatch("54143", new Object[]{this, styleJson});
            return;
        }

        for (AdapterFactory component : mComponents) {
            component.applyStyle(styleJson);
        }
    }

    /**
     * Convenience form with no callback, so the component is inserted and the child state marked
     * as changed, but no adapter is told.
     */
    public void addComponent(int index, AdapterFactory component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54144")) {
            change.ipc$dispatch("54144", new Object[]{this, index, component});
            return;
        }

        addComponent(index, component, (ComponentCallback) null);
    }

    /**
     * Wraps the insert in a callback that, when shouldUpdateUi is true, refreshes the container's
     * content adapter on the UI thread and then reports all of the component's children as
     * inserted starting at position 0 of the component's own adapter.
     */
    @Override
    public void addComponent(final int index, final AdapterFactory component, boolean shouldUpdateUi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54148")) {
            change.ipc$dispatch("54148", new Object[]{this, index, component, shouldUpdateUi});
            return;
        }

        Assertions.throwIf(Looper.myLooper() == Looper.getMainLooper());

        // Copied into a final local so the anonymous callback can read the flag.
        final boolean notifyUi = shouldUpdateUi;
        addComponent(index, component, new ComponentCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onAdded(PomElement pom) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54306")) {
                    change.ipc$dispatch("54306", new Object[]{this, pom});
                    return;
                }

                if (notifyUi) {
                    mPageContext.runOnUIThreadLocked(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "54031")) {
                                change.ipc$dispatch("54031", new Object[]{this});
                                return;
                            }

                            // The content adapter is refreshed before the range insert is
                            // reported, so the container already includes the new component's
                            // adapter when that adapter's change arrives.
                            getContainer().updateContentAdapter();

                            if (null != component.getAdapter()) {
                                Logger2.v(TAG, "notifyItemRangeInserted onAdd child " + getChildCount() + ", " + getCoordinate());
                                component.getAdapter().notifyItemRangeInserted(0, component.getChildCount());
                            }
                        }
                    });
                }
            }

            // Insert-only callback: removal events are ignored here.
            @Override
            public void onRemoved(PomElement pom) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54308")) {
                    change.ipc$dispatch("54308", new Object[]{this, pom});
                    return;
                }
            }
        });
    }

    /**
     * Core insert; all changes run on the DOM thread under the page context's lock. The index must
     * lie between 0 and the list size at the time the task runs, or ArrayList.add throws. The step
     * order is list insert, index updater, child state, component.onAdd, and the callback last, so
     * the callback sees the component already in place.
     */
    public void addComponent(final int index, final AdapterFactory component, final ComponentCallback cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54154")) {
            change.ipc$dispatch("54154", new Object[]{this, index, component, cb});
            return;
        }

        Assertions.throwIf(Looper.myLooper() == Looper.getMainLooper());

        mPageContext.runOnDomThreadLocked(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54065")) {
                    change.ipc$dispatch("54065", new Object[]{this});
                    return;
                }

                synchronized (mComponents) {
                    mComponents.add(index, component);
                }

                mChildIndexUpdater.add(component);

                // mChildState is optional; it is only set through setChildState.
                if (mChildState != null) {
                    mChildState.setChanged();
                }

                component.onAdd();

                if (null != cb) {
                    cb.onAdded(component);
                }
            }
        });
    }

    @Override
    public AdapterFactory createComponent(ComponentData<Node> componentData) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54157")) {
            return (AdapterFactory) change.ipc$dispatch("54157", new Object[]{this, componentData});
        }

        AdapterFactory moduleComponent = getComponentFactory().create(componentData);
        moduleComponent.initProperties(componentData.getData());
        moduleComponent.setModule(this);

        moduleComponent.createItems();

        return moduleComponent;
    }

    /**
     * Convenience form with no callback: the component is dropped from the list and told onRemove,
     * but no adapter is notified.
     */
    public void removeComponent(final AdapterFactory component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54160")) {
            change.ipc$dispatch("54160", new Object[]{this, component});
            return;
        }

        removeComponent(component, (ComponentCallback) null);
    }

    /**
     * When shouldUpdateUi is true, posts a UI-thread task that reports the component's whole child
     * range as removed from position 0, refreshes the container's content adapter if a container
     * is set, and clears the child state's changed flag.
     */
    @Override
    public void removeComponent(final AdapterFactory component, boolean shouldUpdateUi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54161")) {
            change.ipc$dispatch("54161", new Object[]{this, component, shouldUpdateUi});
            return;
        }

        final boolean notifyUi = shouldUpdateUi;
        removeComponent(component, new ComponentCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onRemoved(PomElement pom) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54253")) {
                    change.ipc$dispatch("54253", new Object[]{this, pom});
                    return;
                }

                if (notifyUi) {
                    // Uses runOnUIThread rather than the locked variant used by the insert path.
                    mPageContext.runOnUIThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "53959")) {
                                change.ipc$dispatch("53959", new Object[]{this});
                                return;
                            }
                            if (null != component.getAdapter()) {
                                Logger2.v(TAG, "notifyItemRangeRemoved removeComponent " + getChildCount() + " , " + getCoordinate());
                                component.getAdapter().notifyItemRangeRemoved(0, component.getChildCount());
                            }

                            PageContainer container = getContainer();
                            if (null != container) {
                                container.updateContentAdapter();
                            }

                            // The changed flag set by the remove task is cleared here, on the UI
                            // thread, once the container adapter has been refreshed.
                            if (null != mChildState && mChildState.hasChanged()) {
                                mChildState.clearChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdded(PomElement pom) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54252")) {
                    change.ipc$dispatch("54252", new Object[]{this, pom});
                    return;
                }
            }
        });
    }

    /**
     * Core removal on the DOM thread. The callback runs first, while the component is still in
     * mComponents and before onRemove; the list removal, onRemove, the index updater and the child
     * state follow in that order. A component that is not in the list leaves the list unchanged,
     * but onRemove and the index updater are still called.
     */
    public void removeComponent(final AdapterFactory component, final ComponentCallback cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54165")) {
            change.ipc$dispatch("54165", new Object[]{this, component, cb});
            return;
        }

        Assertions.throwIf(Looper.myLooper() == Looper.getMainLooper());

        mPageContext.runOnDomThreadLocked(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54327")) {
                    change.ipc$dispatch("54327", new Object[]{this});
                    return;
                }

                if (null != cb) {
                    cb.onRemoved(component);
                }

                synchronized (mComponents) {
                    mComponents.remove(component);
                }

                component.onRemove();
                mChildIndexUpdater.remove(component);

                if (mChildState != null) {
                    mChildState.setChanged();
                }
            }
        });
    }

    /**
     * Reconciles by position. For example, with 5 current and 3 incoming, positions 3 and 4 are
     * dropped, and then positions 0 to 2 are compared; with 2 current and 4 incoming, positions 0
     * and 1 are compared, and positions 2 and 3 go through addComponent.
     */
    @Override
    public void updateComponents(List<AdapterFactory> incomingComponents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54167")) {
            change.ipc$dispatch("54167", new Object[]{this, incomingComponents});
            return;
        }

        // removeAll works by equality on the elements of the tail sublist, and it runs directly on
        // the calling thread rather than on the DOM thread.
        if (incomingComponents.size() < mComponents.size()) {
            mComponents.removeAll(mComponents.subList(incomingComponents.size(), mComponents.size()));
        }

        for (int i = 0; i < incomingComponents.size(); i++) {
            if (mComponents.size() <= i) {
                addComponent(i, incomingComponents.get(i));
            } else {
                // diff decides the case: when the incoming component differs it replaces the old
                // one; otherwise the existing component is kept and only its items are updated
                // from the incoming one.
                if (incomingComponents.get(i).diff(mComponents.get(i))) {
                    replaceComponent(i, incomingComponents.get(i));
                } else {
                    mComponents.get(i).updateItems(incomingComponents.get(i).getItems());
                }
            }
        }
    }

    /**
     * Swaps the element in place on the calling thread, then, on the UI thread, refreshes the
     * container adapter and notifies the full item range of the new component's adapter as
     * changed. Unlike the add and remove paths, neither onAdd nor onRemove is called and
     * mChildIndexUpdater is not told.
     */
    public void replaceComponent(final int index, final AdapterFactory newComponent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54169")) {
            change.ipc$dispatch("54169", new Object[]{this, index, newComponent});
            return;
        }

        if (mChildState != null) {
            mChildState.setChanged();
        }

        mComponents.set(index, newComponent);

        mPageContext.runOnUIThreadLocked(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54294")) {
                    change.ipc$dispatch("54294", new Object[]{this});
                    return;
                }

                getContainer().updateContentAdapter();
                // The new component's module receives this module's index, which getIndex reads
                // after asking the container to update child indices.
                newComponent.getModule().setIndex(getIndex());
                if (newComponent.getAdapter() != null) {
                    newComponent.getAdapter().notifyItemRangeChanged(0, newComponent.getAdapter().getItemCount());
                }
            }
        });
    }

    @Override
    public void setChildState(ChildState childState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54173")) {
            change.ipc$dispatch("54173", new Object[]{this, childState});
            return;
        }

        this.mChildState = childState;
    }

    /**
     * Requires initProperties to have run, since the id comes from mProperty.
     */
    @Override
    public long getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54178")) {
            return (long) change.ipc$dispatch("54178", new Object[]{this});
        }

        return mProperty.getId();
    }

    @Override
    public List<AdapterFactory> getComponents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54183")) {
            return (List<AdapterFactory>) change.ipc$dispatch("54183", new Object[]{this});
        }

        return mUnmodifiableComponents;
    }

    /**
     * Rebuilds the adapter list on every call while holding the mComponents lock, skipping null
     * components and components without an adapter. For example, 3 components where the middle one
     * has no adapter give 2 adapters. The returned view is backed by the shared mAdapters, so the
     * next call changes what an earlier caller holds.
     */
    @Override
    public List<VBaseAdapter> getAdapters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54185")) {
            return (List<VBaseAdapter>) change.ipc$dispatch("54185", new Object[]{this});
        }

        synchronized (mComponents) {
            mAdapters.clear();

            if (!mComponents.isEmpty()) {
                for (int i = 0, size = mComponents.size(); i < size; ++i) {
                    AdapterFactory component = mComponents.get(i);
                    if (component != null) {
                        VBaseAdapter adapter = component.getAdapter();
                        if (adapter != null) {
                            mAdapters.add(adapter);
                        }
                    }
                }
            }
        }

        return mUnmodifiableAdapters;
    }

    @Override
    public PageContainer getContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54189")) {
            return (PageContainer) change.ipc$dispatch("54189", new Object[]{this});
        }

        return mContainer;
    }

    @Override
    public void setContainer(PageContainer container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54191")) {
            change.ipc$dispatch("54191", new Object[]{this, container});
            return;
        }

        mContainer = container;
    }

    @Override
    public void request(IRequest request, MessageHandler2 cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54192")) {
            change.ipc$dispatch("54192", new Object[]{this, request, cb});
            return;
        }

        DataManager.getInstance().request(request, cb);
    }

    /**
     * Lets the container update child indices before reading mIndex, so the value reflects the
     * container's current order; with no container, the last stored value (initially -1) is
     * returned.
     */
    @Override
    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54194")) {
            return (int) change.ipc$dispatch("54194", new Object[]{this});
        }

        if (null != mContainer) {
            mContainer.updateChildIndex();
        }

        return mIndex;
    }

    /**
     * Tries three sources in order: the last component's own loadMore, then the next page from the
     * module loader, then tryLoadMore. The last element is read under the list lock so that a
     * concurrent removal cannot shrink the list between the empty check and the get.
     */
    @Override
    public boolean loadMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54195")) {
            return (boolean) change.ipc$dispatch("54195", new Object[]{this});
        }

        AdapterFactory last;
        synchronized (mComponents) {
            last = mComponents.isEmpty() ? null : mComponents.get(mComponents.size() - 1);
        }
        if (last != null && last.loadMore()) {
            return true;
        }

        // A next page is requested only when the loader allows it, the parsed property reports
        // more data, and a request builder has been set; otherwise the result of tryLoadMore is
        // returned.
        if (mModuleLoader.canLoadNextPage() && hasNext() && null != mRequestBuilder) {
            mModuleLoader.loadNextPage();
            return true;
        }

        return mModuleLoader.tryLoadMore();
    }

    /**
     * Delegates fully to the module loader chosen in initLoader.
     */
    public void reload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54196")) {
            change.ipc$dispatch("54196", new Object[]{this});
            return;
        }

        mModuleLoader.reload();
    }

    /**
     * Requires setRequestBuilder to have been called; the params are passed to the builder
     * unchanged.
     */
    @Override
    public IRequest createRequest(Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54198")) {
            return (IRequest) change.ipc$dispatch("54198", new Object[]{this, params});
        }

        return mRequestBuilder.build(params);
    }

    @Override
    public IContext getPageContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54199")) {
            return (IContext) change.ipc$dispatch("54199", new Object[]{this});
        }

        return mPageContext;
    }

    /**
     * False before initProperties has produced a property.
     */
    @Override
    public boolean hasNext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54200")) {
            return (boolean) change.ipc$dispatch("54200", new Object[]{this});
        }

        return null != mProperty && mProperty.isMore();
    }

    /**
     * The parser is looked up once, from the first parser registered for config type 1, and then
     * cached. Each call replaces mProperty with a fresh parse of the node, copies the parsed type
     * into mType, and then carries the previous style over.
     */
    @Override
    public void initProperties(Node moduleNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54202")) {
            change.ipc$dispatch("54202", new Object[]{this, moduleNode});
            return;
        }

        if (null == mModuleParser) {
            mModuleParser = (IParser<Node, I>) mPageContext.getConfigManager().getTypeConfig(1).getParsers().get(0);
        }

        if (null != mModuleParser) {
            I oldModuleValue = mProperty;
            // The previous value is kept in a local so that mergeStyle can still read its style
            // after mProperty has been replaced.
            mProperty = mModuleParser.parseElement(moduleNode);
            setType(mProperty.getType());
            mergeStyle(oldModuleValue);
        }
    }

    /**
     * 合并旧版本的style到新版本
     */
    protected void mergeStyle(I oldModuleValue) {
        // Nothing changes on the first parse, since there is no old value yet. On a reparse, the
        // old style always replaces whatever style the new parse produced, even when the old style
        // is null.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54204")) {
            change.ipc$dispatch("54204", new Object[]{this, oldModuleValue});
            return;
        }

        if (null != oldModuleValue) {
            if (null != mProperty) {
                mProperty.style = oldModuleValue.style;
            }
        }
    }

    @Override
    public int getChildCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54205")) {
            return (int) change.ipc$dispatch("54205", new Object[]{this});
        }

        return mComponents.size();
    }

    @Override
    public void setIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54207")) {
            change.ipc$dispatch("54207", new Object[]{this, index});
            return;
        }

        this.mIndex = index;
    }

    /**
     * Skips the renumbering when no add or remove has been recorded since the last update.
     */
    @Override
    public void updateChildIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54209")) {
            change.ipc$dispatch("54209", new Object[]{this});
            return;
        }

        if (mChildIndexUpdater.hasChanged()) {
            mChildIndexUpdater.update(mComponents);
        }
    }

    @Override
    public ViewAdapterFactory getAdapterFactory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54211")) {
            return (ViewAdapterFactory) change.ipc$dispatch("54211", new Object[]{this});
        }

        return mAdapterFactory;
    }

    /**
     * Posted with runOnDomThread, not the locked variant. It only empties the list: components do
     * not receive onRemove, and mChildIndexUpdater and mChildState are not touched.
     */
    public void clearComponents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54213")) {
            change.ipc$dispatch("54213", new Object[]{this});
            return;
        }

        mPageContext.runOnDomThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "54263")) {
                    change.ipc$dispatch("54263", new Object[]{this});
                    return;
                }
                if (mComponents != null) {
                    synchronized (mComponents) {
                        mComponents.clear();
                    }
                }

            }
        });

    }

    public RequestBuilder getRequestBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54214")) {
            return (RequestBuilder) change.ipc$dispatch("54214", new Object[]{this});
        }

        return mRequestBuilder;
    }

    public void setRequestBuilder(RequestBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54216")) {
            change.ipc$dispatch("54216", new Object[]{this, builder});
            return;
        }

        this.mRequestBuilder = builder;
    }

    @Override
    public I getProperty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54218")) {
            return (I) change.ipc$dispatch("54218", new Object[]{this});
        }

        return mProperty;
    }

    /**
     * Resolved lazily from Factories for this page on first use, unless setComponentFactory has
     * already supplied one.
     */
    public ComponentFactory<AdapterFactory, Node> getComponentFactory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54220")) {
            return (ComponentFactory<AdapterFactory, Node>) change.ipc$dispatch("54220", new Object[]{this});
        }
        if (mComponentFactory == null) {
            mComponentFactory = Factories.getComponentFactory(getPageContext());
        }
        return mComponentFactory;
    }

    public void setComponentFactory(ComponentFactory<AdapterFactory, Node> mComponentFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54222")) {
            change.ipc$dispatch("54222", new Object[]{this, mComponentFactory});
            return;
        }

        this.mComponentFactory = mComponentFactory;
    }

    @Override
    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54224")) {
            return (int) change.ipc$dispatch("54224", new Object[]{this});
        }

        return mType;
    }

    public void setType(final int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54226")) {
            change.ipc$dispatch("54226", new Object[]{this, type});
            return;
        }

        mType = type;
    }

    /**
     * Only the first coordinate comes from this module's index; the other two are fixed at -2.
     */
    @Override
    public Coordinate getCoordinate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54228")) {
            return (Coordinate) change.ipc$dispatch("54228", new Object[]{this});
        }

        return new Coordinate(getIndex(), -2, -2);
    }

    @Override
    public void onAdd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54229")) {
            change.ipc$dispatch("54229", new Object[]{this});
        }
    }

    /**
     * Resets the index to -1 so that getIndex reports no position once the module is detached.
     */
    @Override
    public void onRemove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54231")) {
            change.ipc$dispatch("54231", new Object[]{this});
            return;
        }

        setIndex(-1);
    }

    @Override
    public void setEventHandler(MessageListener eventHandler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54232")) {
            change.ipc$dispatch("54232", new Object[]{this, eventHandler});
            return;
        }

        this.mEventHandler = eventHandler;
    }

    /**
     * Handles the tab-changed message itself and returns true for it even when the tab name is
     * empty or already current. Any other event goes to the event handler if one is set, otherwise
     * false is returned.
     */
    @Override
    public boolean onMessage(String eventType, Map<String, Object> fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54234")) {
            return (boolean) change.ipc$dispatch("54234", new Object[]{this, eventType, fields});
        }

        if ("kubus://module/notification/tabChanged".equals(eventType)) {
            final String tabName = (String) fields.get("tabName");
            // The tab switch is skipped when the name is missing or equals mCurrentTabName, so
            // repeated messages for the shown tab do nothing.
            if (!TextUtils.isEmpty(tabName) && !tabName.equals(mCurrentTabName)) {
                getPageContext().runOnDomThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "54007")) {
                            change.ipc$dispatch("54007", new Object[]{this});
                            return;
                        }

                        // hand the components of the previous tab over to the newly selected one
                        SubModule previous = mSubModules.get(mCurrentTabName);
                        previous.deactivate();
                        SubModule current = mSubModules.get(tabName);
                        // The previous tab gives up its components to the newly selected tab,
                        // which then attaches and refreshes them; mCurrentTabName changes only
                        // after these steps.
                        current.activate(previous.takeComponents());
                        current.attach();
                        current.refresh();
                        mCurrentTabName = tabName;
                    }
                });
            }

            return true;
        }

        if (mEventHandler != null) {
            return mEventHandler.onMessage(eventType, fields);
        }

        return false;
    }

    /**
     * Returns true when the two modules' parsed properties are not equal, so both modules need a
     * property.
     */
    @Override
    public boolean diff(IModule oldModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54238")) {
            return (boolean) change.ipc$dispatch("54238", new Object[]{this, oldModule});
        }

        return !this.getProperty().equals(oldModule.getProperty());
    }

    /**
     * Empty in this class; subclasses override it to add a component before the children, and it
     * runs on every createComponentsImp call.
     */
    protected void handleTitleComponent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54136")) {
            change.ipc$dispatch("54136", new Object[]{this});
            return;
        }

    }

    /**
     * Identity by default; subclasses may filter or reorder the children before components are
     * created, but the tab bar still receives the original list.
     */
    protected List<Node> washData(List<Node> children) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54139")) {
            return (List<Node>) change.ipc$dispatch("54139", new Object[]{this, children});
        }

        return children;
    }

}
