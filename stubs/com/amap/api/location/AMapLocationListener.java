// Stand-in for the AMap location SDK (com.amap.api.location, not served): told each location result. The old SDK's
// listener (the one that LocationManagerProxy takes) is also a platform LocationListener; the platform's own fix is
// not used by the SDK's callers, so it is taken and dropped here.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
