/*
 * Same two outcomes, delivered by LocationHelper.handlePermissionsResult for location requests.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
