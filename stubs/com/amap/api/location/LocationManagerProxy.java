// Stand-in for the old AMap location SDK entry (com.amap.api.location, not served): a proxy that takes
// location listeners. Positioning uses the vendor's network service and the device, neither of which is
// here: like the location client, a request reports one result with an error code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private static final int ERROR_NO_LOCATION = 12;

    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private boolean gpsEnable;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onLocationChanged(new AMapLocation(provider, ERROR_NO_LOCATION, "location service is not available"));
                    }
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
