/*
 * Hosts the making-friends screen: onCreate inflates its layout, unless a replacement
 * implementation is registered under the method's key. In that case the whole call is forwarded
 * and the default body is skipped.
 */
package com.youku.laifeng.makingfriends;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MakingFriendsActivity extends AppCompatActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30303")) {
            ipChange.ipc$dispatch("30303", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_mf_activity_making_friends);
    }
}
