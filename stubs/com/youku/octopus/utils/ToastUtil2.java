// Stand-in for the host's page navigation SDK's toast helper (com.youku.octopus, not served):
// shows the given toast.
package com.youku.octopus.utils;

import android.widget.Toast;

public class ToastUtil2 {
    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
