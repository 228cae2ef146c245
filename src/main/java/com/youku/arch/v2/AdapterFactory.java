package com.youku.arch.v2;

import com.youku.arch.ModuleAware;
import com.youku.arch.pom.PomElement;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.Render;

import java.util.List;

/**
 * A component of a module: it holds its items and makes the adapter that shows them.
 */
public interface AdapterFactory extends PomElement, ModuleAware {

    VBaseAdapter getAdapter();

    VBaseAdapter createAdapter();

    void applyStyle(String styleJson);

    void initProperties(Node node);

    void setModule(IModule module);

    IModule getModule();

    void createItems();

    boolean diff(AdapterFactory other);

    <T extends Item2> List<T> getItems();

    void updateItems(List<Item2> items);

    boolean loadMore();

    int getType();

    String getRawJson();

    Render getRender();
}
