/*
 * Fragment base that keeps the Activity it is attached to in mActivity, which stays null until
 * onAttach receives an Activity context.
 */
package com.youku.laifeng.personalpage.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BaseFragment extends Fragment {
    private static transient IpChange $ipChange;

    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this id, the call is handed to the dispatcher and the normal
        // attach body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "26266")) {
            ipChange.ipc$dispatch("26266", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }
}
