/*
 * Listens for bundle lifecycle events from the module framework and reports each bundle's location
 * with its event type to the online monitor; startBundleWatch registers one new listener instance.
 */
package com.taobao.apm.monitor;

import android.taobao.atlas.framework.Atlas;

import com.taobao.onlinemonitor.OnLineMonitor;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class BundleWatch implements BundleListener {

    public void bundleChanged(BundleEvent event) {

        if (event == null || event.getBundle() == null) {
            return;
        }

        // Only types 0, 1 and 2 are forwarded, each passed on as the same number; any other event
        // type is ignored.
        int type = event.getType();
        if (type == 1) {
            OnLineMonitor.onInstallBundler(event.getBundle().getLocation(), 1);
        } else if (type == 0) {
            OnLineMonitor.onInstallBundler(event.getBundle().getLocation(), 0);
        } else if (type == 2) {
            OnLineMonitor.onInstallBundler(event.getBundle().getLocation(), 2);
        }
    }

    public static void startBundleWatch() {
        Atlas.getInstance().addBundleListener(new BundleWatch());
    }

}
