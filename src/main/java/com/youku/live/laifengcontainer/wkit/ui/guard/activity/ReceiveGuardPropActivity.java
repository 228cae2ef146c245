/*
 * Shows a list of received items in a ReceiveGuardPropView. onCreate reads the parcelled list from
 * the launching intent and calls finish when the list is null or empty. It then passes the list to
 * the view, whose close callback also finishes the activity.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.guard.model.BuyGuardPropInfo;
import com.youku.live.laifengcontainer.wkit.ui.guard.view.ReceiveGuardPropView;

import java.util.List;

public class ReceiveGuardPropActivity extends FragmentActivity {
    private static transient IpChange $ipChange;
    /**
     * Items read from the "list" extra, filled once in onCreate.
     */
    List<BuyGuardPropInfo> mPropList;
    ReceiveGuardPropView mReceiveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "42708")) {
            $ipChange.ipc$dispatch("42708", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lfcontainer_activity_receive_guard_prop);
        // The launcher must put an ArrayList of BuyGuardPropInfo under the key "list"; each item
        // is rebuilt through BuyGuardPropInfo.CREATOR.
        mPropList = getIntent().getParcelableArrayListExtra("list");
        if (mPropList == null || mPropList.size() == 0) {
            finish();
        }
        mReceiveView = (ReceiveGuardPropView) findViewById(R.id.receive_guard_prop_view);
        // Closing from inside the view ends this activity.
        mReceiveView.setOnCloseListener(new ReceiveGuardPropView.OnCloseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void close() {
                if (AndroidInstantRuntime.support($ipChange, "42572")) {
                    $ipChange.ipc$dispatch("42572", new Object[]{this});
                } else {
                    ReceiveGuardPropActivity.this.finish();
                }
            }
        });
        mReceiveView.setBuyGuardPropInfoList(mPropList);
    }
}
