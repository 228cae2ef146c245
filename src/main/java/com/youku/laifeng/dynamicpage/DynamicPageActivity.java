/*
 * Android activity whose onCreate shows one fixed layout, unless an installed IpChange handler
 * takes over the call.
 */
package com.youku.laifeng.dynamicpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DynamicPageActivity extends AppCompatActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the runtime supports this id on the static handler, the dispatched call replaces
        // the whole body, so super.onCreate and setContentView are skipped here.
        if (AndroidInstantRuntime.support($ipChange, "9851")) {
            $ipChange.ipc$dispatch("9851", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lf_dyc_activity_dynamic_page);
        }
    }
}
