/*
 * Pairs an int location state with a SortModel; both are public and set by the constructor.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;

public class LocationData {
    public int locationState;
    public SortModel mSortModel;

    public LocationData(int locationState, SortModel sortModel) {
        this.locationState = locationState;
        mSortModel = sortModel;
    }
}
