/*
 * Thin subclass of SophonSurfaceView whose two constructors pass the context and optional XML
 * attributes straight to the parent; it only adds the static $ipChange hook field.
 */
package com.youku.rtc;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;

import org.webrtc.sdk.SophonSurfaceView;

public class YoukuSurfaceView extends SophonSurfaceView {
    public static transient volatile IpChange $ipChange;

    public YoukuSurfaceView(Context context) {
        super(context);
    }

    public YoukuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
