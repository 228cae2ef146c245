/*
 * Enumerates three orientation values: landscape, portrait and full view.
 */
package com.youku.laifeng.sdk.playerwidget.constant;

import com.android.alibaba.ip.runtime.IpChange;

public enum Orientation {
    LANDSCAPE, PORTRAIT, FULLVIEW;

    public transient static volatile IpChange $ipChange;
}
