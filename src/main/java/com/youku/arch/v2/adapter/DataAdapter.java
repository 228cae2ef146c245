package com.youku.arch.v2.adapter;

import com.youku.arch.v2.core.Node;

import java.util.List;

/**
 * Turns the component nodes of a module into those it shows.
 */
public interface DataAdapter {

    List<Node> adapt(List<Node> nodes);
}
