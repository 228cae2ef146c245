package com.youku.crazytogether.home.recommend.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.youku.crazytogether.app.modules.lobby.location.service.LocationService;

/**
 * The city feed's connection to the location service. In no file of the tree; written from its caller
 * (LocalFragment binds with it): once bound, the fragment keeps the service, listens to it and the service locates.
 */
class LocationServiceConnection implements ServiceConnection {

    private final LocalFragment fragment;

    LocationServiceConnection(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.locationService = ((LocationService.MyBinder) service).getMyService();
        fragment.locationService.setUpdateListener(fragment);
        fragment.locationService.startLocation();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.locationService = null;
    }
}
