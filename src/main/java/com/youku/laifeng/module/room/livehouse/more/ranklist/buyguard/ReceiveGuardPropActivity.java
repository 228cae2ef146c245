/*
 * Screen that receives a list of guard props through its launching intent under the key "list" and
 * shows them in a ReceiveGuardPropView. It closes itself when that view reports a close.
 */
package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model.BuyGuardPropInfo;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.widget.ReceiveGuardPropView;

import java.util.List;

public class ReceiveGuardPropActivity extends FragmentActivity {

    ReceiveGuardPropView guardPropView;
    List<BuyGuardPropInfo> mPropList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_receive_guard_prop);
        // The extra must be an ArrayList of Parcelable BuyGuardPropInfo items; a missing extra
        // gives null.
        mPropList = getIntent().getParcelableArrayListExtra("list");
        // With no props to show, whether null or empty, the activity asks to finish.
        if (mPropList == null || mPropList.size() == 0) {
            finish();
        }

        guardPropView = (ReceiveGuardPropView) findViewById(R.id.receive_guard_prop_view);
        // A close from the view ends this activity.
        guardPropView.setOnCloseListener(new ReceiveGuardPropView.CloseListener() {
            @Override
            public void close() {
                finish();
            }
        });

        guardPropView.setBuyGuardPropInfoList(mPropList);
    }

}
