/*
 * Subclass of FlutterTextureActivity that keeps all of its behavior, sets the same
 * near-transparent window background before creation and swaps the exit animation for a
 * bottom-sheet pair.
 */
package com.youku.laifeng.flutter.arch.embed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.flutter.arch.R;

public class HalfFlutterTextureActivity extends FlutterTextureActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "31792")) {
            $ipChange.ipc$dispatch("31792", new Object[]{this, savedInstanceState});
            return;
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(0x01000000));

        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "31803")) {
            $ipChange.ipc$dispatch("31803", new Object[]{this});
            return;
        }

        super.finish();
        // super.finish has already set the fade pair, so this later call replaces it.
        overridePendingTransition(R.anim.lf_flutter_bottom_sheet_in, R.anim.lf_flutter_bottom_sheet_out);
    }
}
