/*
 * Static entry points for the async view library. The first builds an AsyncViewManager for a
 * required non-null context. The second resolves an Activity from a context, looking through a
 * ViewContext when needed.
 */
package com.youku.asyncview;

import android.app.Activity;
import android.content.Context;

import com.youku.asyncview.core.AsyncViewManager;
import com.youku.asyncview.utils.AssertUtil;

import java.io.Serializable;

/**
 * facade of AsyncView
 */

public final class AsyncViewFacade implements Serializable {

    public static IAsyncViewManager createAsyncViewManager(Context context) {
        // Fails fast through AssertUtil when the context is null, before any manager is built.
        AssertUtil.throwIf(context == null);
        return new AsyncViewManager(context);
    }


    /**
     * Looks through only one ViewContext layer, via getCurrentContext(). It returns null when
     * neither the context nor that inner context is an Activity.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ViewContext) {
            Context c = ((ViewContext) context).getCurrentContext();
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }

        return null;
    }
}
