/*
 * Told whether every requested location permission was granted or not.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

public interface OnPermissionResultListener {

    void onGranted();

    void onDenied();
}
