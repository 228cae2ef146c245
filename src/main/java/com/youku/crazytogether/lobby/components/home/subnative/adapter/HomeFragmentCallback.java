package com.youku.crazytogether.lobby.components.home.subnative.adapter;

/**
 * A home tab page as its list adapter sees it: what HomeAdapterListener asks, and the load state of
 * the list, and a refresh the list asks for.
 */
public interface HomeFragmentCallback extends HomeAdapterListener {
    void onLoadStateChanged(int state);

    void onRefresh();
}
