package com.youku.laifeng.module.login.debug;

import android.content.Context;
import android.view.View;

import com.youku.crazytogether.lobby.components.debug.DebugInfoDialog;
import com.youku.laifeng.baseutil.utils.DebugHelp;

/**
 * The debug entry of the login views: shown in debug builds only, it opens the debug info.
 */
public class DebugViewHelper {

    public static void setup(final Context context, View debugView) {
        if (debugView == null) {
            return;
        }
        if (!DebugHelp.isDebugBuild()) {
            debugView.setVisibility(View.GONE);
            return;
        }
        debugView.setVisibility(View.VISIBLE);
        debugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DebugInfoDialog(context).show();
            }
        });
    }
}
