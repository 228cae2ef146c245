package com.lorravio.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorravio.AdController;

public abstract class PluginOverlay extends FrameLayout {

    protected Context mContext;
    protected AdController adController;

    public abstract void setVisible(boolean isVisible);

    /**
     * Keeps the Context in mContext too, for the resources the plugins read.
     */
    protected PluginOverlay(Context context) {
        super(context);
        mContext = context;
    }

}
