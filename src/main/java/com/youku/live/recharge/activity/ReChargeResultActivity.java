/*
 * Shows the outcome of a recharge. onCreate reads the "success" flag and the "detail" text from
 * the launching Intent and inflates either the success layout or the failure layout. It then calls
 * the matching Init method, which wires up the views in that layout. Each method first checks the
 * static $ipChange dispatcher and, when it claims the method's key, hands the call over and skips
 * its own body.
 */
package com.youku.live.recharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.recharge.R;

public class ReChargeResultActivity extends Activity {
    private   final String TAG = getClass().getName();

    /**
     * Shared hook checked at the top of every method: when AndroidInstantRuntime.support accepts
     * the method's key, ipc$dispatch runs in place of the code below.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The field is copied to a local once, so the support check and the dispatch use the same
        // reference.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46104")) {
            ipChange.ipc$dispatch("46104", new Object[]{this, savedInstanceState});
            return;
        }
        // Runs only when the dispatcher did not take the call, so the framework's own onCreate is
        // still reached on the normal path.
        super.onCreate(savedInstanceState);

        Intent tintent = getIntent();
        // A missing extra counts as failure, so an Intent without "success" shows the fail layout.
        boolean issuccess = tintent.getBooleanExtra("success",false);
        // Read before the branch but used only on the failure path.
        String detail = tintent.getStringExtra("detail");
        // The layout must be set before the Init call, because both Init methods look up views
        // with findViewById in that layout.
        if(issuccess){
            setContentView(R.layout.dago_recharge_layout_activity_recharge_result_success);
            InitSuccessView();
        }else{
            setContentView(R.layout.dago_recharge_layout_activity_recharge_result_fail);
            InitFailView(detail);
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46109")) {
            ipChange.ipc$dispatch("46109", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    /**
     * Looks up recharge_back in the success layout and makes it close this screen.
     */
    private void InitSuccessView(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46113")) {
            ipChange.ipc$dispatch("46113", new Object[]{this});
            return;
        }
        Button btnback = (Button)findViewById(R.id.recharge_back);
        btnback.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46064")) {
                    ipChange.ipc$dispatch("46064", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

    }

    /**
     * Puts the failure text into the faildetail view, then gives recharge_back the same close
     * behaviour as on the success screen.
     */
    private void InitFailView(String detai){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46117")) {
            ipChange.ipc$dispatch("46117", new Object[]{this, detai});
            return;
        }
        TextView v = (TextView)findViewById(R.id.faildetail);
        v.setText(detai);

        Button btnback = (Button)findViewById(R.id.recharge_back);
        btnback.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46147")) {
                    ipChange.ipc$dispatch("46147", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });
    }


}
