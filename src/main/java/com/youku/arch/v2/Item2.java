package com.youku.arch.v2;

import com.youku.arch.core.Coordinate;
import com.youku.arch.message.MessageListener;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemValue;

/**
 * One item of a feed page: its value, the component and module that hold it, and where it stands.
 */
public interface Item2 {
    IContext getPageContext();

    ItemValue getItemValue();

    ItemValue getProperty();

    ComponentNode getComponent();

    void setComponent(ComponentNode component);

    IModule getModule();

    PageContainer getContainer();

    int getType();

    void setType(int type);

    void setIndex(int index);

    void setLevel(int level);

    int getLevel();

    Object getContent();

    Coordinate getCoordinate();

    void setEventHandler(MessageListener eventHandler);
}
