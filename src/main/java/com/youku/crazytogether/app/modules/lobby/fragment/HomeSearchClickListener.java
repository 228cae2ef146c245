package com.youku.crazytogether.app.modules.lobby.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The search icon of {@link LobbyDiscoveryFragment}, bound by its view binder.
 */
final class HomeSearchClickListener extends DebouncingOnClickListener {

    private final LobbyDiscoveryFragment target;

    HomeSearchClickListener(LobbyDiscoveryFragment$$ViewBinder<?> binder, LobbyDiscoveryFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.goSearch();
    }
}
