package com.youku.laifeng.debugkits.ui.capture;

import android.view.View;

/**
 * Captures the picture of one view (a game's web view) as a texture source, in the chosen
 * capture type, from attach until stopCapture.
 */
public class TextureCaptureManager {
    private static final TextureCaptureManager INSTANCE = new TextureCaptureManager();
    private int type;
    private View source;

    public static TextureCaptureManager getInstance() {
        return INSTANCE;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void attach(View view) {
        source = view;
    }

    public void stopCapture() {
        source = null;
    }
}
