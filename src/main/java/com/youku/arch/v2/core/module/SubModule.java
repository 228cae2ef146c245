package com.youku.arch.v2.core.module;

import com.youku.arch.v2.AdapterFactory;
import com.youku.arch.v2.core.ComponentData;
import com.youku.arch.v2.core.Node;
import com.youku.arch.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a tab module: the components it shows in the module, from the place where the tabs'
 * components start. A tab not yet shown keeps its nodes and builds its components when first shown.
 */
public class SubModule {

    private static final String TAG = "OneArch.SubModule";

    private final GenericModule mModule;
    private int mStart;
    private List<AdapterFactory> mComponents;
    private final List<Node> mNodes;

    public SubModule(GenericModule module, int start, List<AdapterFactory> components, List<Node> nodes) {
        mModule = module;
        mStart = start;
        mComponents = components;
        mNodes = nodes;
    }

    /**
     * Takes this tab's components out of the module.
     */
    public void deactivate() {
        if (mComponents != null) {
            for (AdapterFactory component : mComponents) {
                mModule.removeComponent(component, true);
            }
        }
    }

    /**
     * The place this tab held, handed to the tab shown next.
     */
    public int takeComponents() {
        return mStart;
    }

    public void activate(int start) {
        mStart = start;
        if (mComponents == null) {
            mComponents = new ArrayList<>();
            if (mNodes != null) {
                for (Node node : mNodes) {
                    ComponentData<Node> data = new ComponentData<>(mModule.getPageContext());
                    data.setType(node.getType());
                    data.setData(node);
                    try {
                        mComponents.add(mModule.createComponent(data));
                    } catch (Exception e) {
                        Logger2.e(TAG, "createComponent exception " + e.getMessage());
                    }
                }
            }
        }
    }

    public void attach() {
        for (int i = 0; i < mComponents.size(); i++) {
            mModule.addComponent(mStart + i, mComponents.get(i), false);
        }
    }

    public void refresh() {
        mModule.getPageContext().runOnDomThreadLocked(new Runnable() {
            @Override
            public void run() {
                mModule.getPageContext().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mModule.getContainer() != null) {
                            mModule.getContainer().updateContentAdapter();
                        }
                    }
                });
            }
        });
    }
}
