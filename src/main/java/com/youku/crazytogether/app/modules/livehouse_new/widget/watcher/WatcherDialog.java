package com.youku.crazytogether.app.modules.livehouse_new.widget.watcher;

import android.app.Dialog;
import android.content.Context;

/**
 * The room's waiting dialog over the watcher bar; the people page closes it when the show ends.
 */
public class WatcherDialog extends Dialog {

    public WatcherDialog(Context context) {
        super(context);
    }
}
