package com.youku.arch.page;

import com.youku.arch.v2.core.Node;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a channel page's loader reads from and hands to its page: the page node of the answer and
 * the ids of the feed items shown.
 */
public interface PageLoaderCallback {

    CopyOnWriteArrayList<String> getFeedIds();

    boolean isFeed();

    void updateFragmentNode(Node node);

    Node getFragmentNode();
}
