/*
 * FragmentActivity subclass whose only addition is exit, which finishes the activity unless it is
 * already finishing. A hook in $ipChange that AndroidInstantRuntime.support accepts can take over
 * exit instead.
 */
package com.youku.laifeng.personalpage.widget;

import android.support.v4.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PersonalBaseFragmentActivity extends FragmentActivity {
    private static transient IpChange $ipChange;

    public PersonalBaseFragmentActivity() {
    }

    public void exit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26269")) {
            ipChange.ipc$dispatch("26269", new Object[]{this});
            return;
        }
        if (!this.isFinishing()) {
            this.finish();
        }

    }

}
