/*
 * Contract for a page module. It merges the MessageListener, ModuleAware, ModuleIo, PomElement,
 * ModuleLifecycle and ViewTypeRegistry roles, and adds access to its container, id, type and typed
 * property. It also builds components from nodes and exposes the adapters that render them.
 */
package com.youku.arch.v2;

import com.youku.arch.ChildState;
import com.youku.arch.ModuleAware;
import com.youku.arch.message.MessageListener;
import com.youku.arch.io.ModuleIo;
import com.youku.arch.pom.PomElement;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.kubus.NoProguard;

import java.util.List;

@NoProguard
public interface IModule<Value extends ModuleValue> extends MessageListener, ModuleAware<IModule>, ModuleIo, PomElement, ModuleLifecycle, ViewTypeRegistry {

    PageContainer getContainer();

    void setChildState(ChildState state);

    void createComponents(List<Node> nodes);

    List<VBaseAdapter> getAdapters();

    Value getProperty();

    void setContainer(PageContainer container);

    long getId();

    int getType();

    void applyStyle(String baseStyle);
}
