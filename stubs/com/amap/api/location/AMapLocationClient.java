// Stand-in for the AMap location SDK (com.amap.api.location, not served): a location client, holding its option and listener. Positioning uses the vendor's network service and
// the device, neither of which is here.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts positioning. With neither the vendor's service nor a device here, no fix arrives, so
     * the listener is not called.
     */
    public void startLocation() {
    }
}
