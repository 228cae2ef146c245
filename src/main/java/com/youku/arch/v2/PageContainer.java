/*
 * Holds a page's modules in a synchronized list and turns level-1 nodes into modules.
 * createModules asks each level-1 creator in turn and falls back to a GenericModule; it links each
 * module to this container and the request builder, lists it, and only then has it build its
 * components. The same list feeds updateContentAdapter, which rebuilds the page list from every
 * module's adapters, and the paging checks, which ask the last module before the page's own more
 * flag. Messages go to every module. Loops over the list lock it so they do not interleave with
 * edits made on other threads.
 */
package com.youku.arch.v2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.youku.arch.core.ChildIndexUpdater;
import com.youku.arch.message.MessageListener;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.Config;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.module.GenericModule;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.page.RecycleViewSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The modules of a page, built from the level-1 nodes of its answer by the page's module creators,
 * and the list adapter that shows their components one after another.
 */
public class PageContainer<VALUE extends ModelValue> extends PageContainerBase implements MessageListener {

    private static final String TAG = "OneArch.PageContainer";

    /**
     * Iterating a synchronized list is not atomic, so every loop in this class locks the list
     * itself; single add and remove calls rely on the wrapper's own lock.
     */
    private final List<IModule> mModules = Collections.synchronizedList(new ArrayList<IModule>());
    /**
     * Told of each module added or removed; updateChildIndex consults it before renumbering.
     */
    private final ChildIndexUpdater<IModule> mChildIndexUpdater = new ChildIndexUpdater<>();
    private VALUE mProperty;

    public PageContainer(IContext pageContext) {
        super(pageContext);
    }

    public VALUE getProperty() {
        return mProperty;
    }

    public List<IModule> getModules() {
        return mModules;
    }

    public void initProperties(Node pageNode) {
        // Level 0 is the page; with no config manager or no page parser the node is wrapped as a
        // plain ModelValue.
        List<IParser> parsers = mPageContext.getConfigManager() == null ? null
                : mPageContext.getConfigManager().getTypeConfig(0).getParsers();
        if (parsers != null && !parsers.isEmpty()) {
            mProperty = (VALUE) parsers.get(0).parseElement(pageNode);
        } else {
            mProperty = (VALUE) new ModelValue(pageNode);
        }
    }

    /**
     * Builds a module for each node (the first creator that makes one, else a GenericModule) and
     * its components. Runs on the page's DOM thread.
     */
    public void createModules(List<Node> nodes) {
        if (nodes == null) {
            return;
        }
        for (Node node : nodes) {
            IModule module = createModule(node);
            // Container, properties and request builder are set before the module is listed and
            // before onAdd, so both onAdd and createComponents run on a fully set-up module.
            module.setContainer(this);
            module.initProperties(node);
            if (module instanceof GenericModule) {
                ((GenericModule) module).setRequestBuilder(mRequestBuilder);
            }
            mModules.add(module);
            mChildIndexUpdater.add(module);
            module.onAdd();
            // Components come last, from the node's children, once the module is already in the
            // list.
            module.createComponents(node.getChildren());
        }
    }

    private IModule createModule(Node node) {
        Config<Node> config = new Config<>(mPageContext);
        config.setType(node.getType());
        config.setData(node);
        if (mPageContext.getConfigManager() != null) {
            // Creators are tried in list order; the first result that is an IModule wins, and a
            // null or other result moves on to the next creator.
            for (ICreator creator : mPageContext.getConfigManager().getCreatorConfig(1).getCreators()) {
                Object module = creator.create(config);
                if (module instanceof IModule) {
                    return (IModule) module;
                }
            }
        }
        return new GenericModule(mPageContext, node);
    }

    public void clearModules() {
        // onRemove runs for every module while the lock is held, then the list empties in one
        // step.
        synchronized (mModules) {
            for (IModule module : mModules) {
                module.onRemove();
            }
            mModules.clear();
        }
    }

    public void removeModule(final IModule module, boolean shouldUpdateUi) {
        mModules.remove(module);
        mChildIndexUpdater.remove(module);
        module.onRemove();
        if (shouldUpdateUi) {
            // The adapter rebuild is posted to the UI thread because it changes the list's
            // adapter; the list edits above stay on the caller's thread.
            mPageContext.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    updateContentAdapter();
                }
            });
        }
    }

    public void updateChildIndex() {
        if (mChildIndexUpdater.hasChanged()) {
            mChildIndexUpdater.update(mModules);
        }
    }

    /**
     * Sets the adapters of all components, in module order, on the page list's adapter.
     */
    public void updateContentAdapter() {
        GenericFragment fragment = mPageContext.getFragment();
        RecycleViewSettings settings = fragment == null ? null : fragment.getRecycleViewSettings();
        DelegateAdapter contentAdapter = settings == null ? null : settings.getAdapter();
        // Returns without change when the page has no fragment, no list settings or no adapter.
        if (contentAdapter == null) {
            return;
        }
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // Collects in module order and, within a module, in its adapters' order, so components
        // appear top to bottom as the modules are listed.
        synchronized (mModules) {
            for (IModule module : mModules) {
                for (Object adapter : module.getAdapters()) {
                    adapters.add((VBaseAdapter) adapter);
                }
            }
        }
        // setAdapters replaces the whole adapter list, and notifyDataSetChanged redraws every row.
        contentAdapter.setAdapters(adapters);
        contentAdapter.notifyDataSetChanged();
    }

    private IModule lastModule() {
        synchronized (mModules) {
            return mModules.isEmpty() ? null : mModules.get(mModules.size() - 1);
        }
    }

    @Override
    public boolean hasNext() {
        // Example: a last module that can load more gives true even when the page flag is false;
        // with no modules only the page's more flag counts.
        IModule last = lastModule();
        if (last != null && last.hasNext()) {
            return true;
        }
        return mProperty != null && mProperty.isMore();
    }

    @Override
    public boolean loadMore() {
        // Paging goes to the last module first; only if it does not take the load, and a loader
        // exists and the page reports more, is the next page fetched. Otherwise false.
        IModule last = lastModule();
        if (last != null && last.loadMore()) {
            return true;
        }
        if (mPageLoader != null && mProperty != null && mProperty.isMore()) {
            mPageLoader.loadNextPage();
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessage(String type, Map<String, Object> msg) {
        boolean handled = false;
        synchronized (mModules) {
            for (IModule module : mModules) {
                // Uses |= rather than || so every module receives the message even after an
                // earlier one has handled it.
                handled |= module.onMessage(type, msg);
            }
        }
        Logger2.d(TAG, "message " + type + " handled " + handled);
        return handled;
    }
}
