package com.youku.crazytogether.app.components.event;

import android.content.Context;

/**
 * A screen or view that joins the ComponentRegistry. Events posted for a context reach the
 * components whose context it is, through their methods marked with EventId.
 */
public interface ComponentLifecycle {
    Context getContext();
}
