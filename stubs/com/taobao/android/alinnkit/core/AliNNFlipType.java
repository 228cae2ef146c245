// Stand-in for the AliNN kit's flip setting of detection results (com.taobao.android.alinnkit, not served).
package com.taobao.android.alinnkit.core;

public enum AliNNFlipType {
    FLIP_NONE,
    FLIP_Y
}
