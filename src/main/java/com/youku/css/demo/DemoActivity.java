/*
 * Demo screen that inflates its layout and sends both the launching intent and any intent later
 * delivered to the running activity into one shared handler. Each method first checks the
 * hot-patch hook, and when a patch claims that method's key it passes the call and its arguments
 * to the patch instead of running the local body.
 */
package com.youku.css.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.css.R;

public class DemoActivity extends Activity {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55210")) {
            change.ipc$dispatch("55210", new Object[]{this, savedInstanceState});
            return;
        }
        // The platform requires the superclass onCreate to run before the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity);
        Intent intent = getIntent();
        findViewById(R.id.text);

        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55212")) {
            change.ipc$dispatch("55212", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * With no patch installed this does nothing with the intent; any behaviour comes from a patch
     * registered under this key.
     */
    private void handleIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55222")) {
            change.ipc$dispatch("55222", new Object[]{this, intent});
        }
    }
}
