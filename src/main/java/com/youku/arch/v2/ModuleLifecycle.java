/*
 * Declares the steps a module goes through: filling its value from its node, building components
 * from child nodes, adding, removing and replacing them, taking an event handler, and comparing
 * itself with an older module.
 */
package com.youku.arch.v2;

import com.youku.arch.message.MessageListener;
import com.youku.arch.v2.core.ComponentData;
import com.youku.arch.v2.core.Node;

import java.util.List;

/**
 * How a module is filled from its node and how its components come and go.
 */
public interface ModuleLifecycle {

    void initProperties(Node moduleNode);

    void createComponents(List<Node> nodes);

    List<AdapterFactory> getComponents();

    /**
     * Declared to throw, so a caller that builds a component must handle a failed creation.
     */
    AdapterFactory createComponent(ComponentData<Node> componentData) throws Exception;

    void addComponent(int index, AdapterFactory component, boolean shouldUpdateUi);

    void removeComponent(AdapterFactory component, boolean shouldUpdateUi);

    void updateComponents(List<AdapterFactory> components);

    void setEventHandler(MessageListener eventHandler);

    boolean diff(IModule oldModule);
}
