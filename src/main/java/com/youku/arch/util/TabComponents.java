package com.youku.arch.util;

import com.youku.arch.v2.core.ComponentData;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of a tab module: one component whose children are the module's tab nodes (level 1),
 * of the module's type.
 */
public class TabComponents {

    public static ComponentData<Node> createTabComponent(List<Node> children, IContext pageContext) {
        Node tabBar = new Node();
        ArrayList<Node> tabs = new ArrayList<>();
        if (children != null) {
            for (Node child : children) {
                if (child.getLevel() == 1) {
                    tabs.add(child);
                }
            }
        }
        tabBar.setChildren(tabs);
        Node module = tabs.isEmpty() ? null : tabs.get(0).getParent();
        if (module != null) {
            tabBar.setType(module.getType());
            tabBar.setParent(module);
        }
        ComponentData<Node> data = new ComponentData<>(pageContext);
        data.setType(tabBar.getType());
        data.setData(tabBar);
        return data;
    }
}
