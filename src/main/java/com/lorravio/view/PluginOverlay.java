package com.lorravio.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorravio.AdController;

public abstract class PluginOverlay extends FrameLayout {

    protected Context mContext;
    protected AdController adController;

    public abstract void setVisible(boolean isVisible);

    /**
     * Passes a null Context to FrameLayout; mContext is a separate field not assigned here.
     */
    protected PluginOverlay() {
        super(null);
    }

}
