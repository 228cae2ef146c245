package com.youku.arch.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a layout, before it is inflated the default way.
 */
public interface ViewFactory {

    View createView(Context context, int layoutId, ViewGroup parent);
}
