/*
 * Shows a dialog-styled screen with a message and two buttons. The static launch method puts the
 * text into the "detail" extra, starts this Activity, and sets fade animations for the switch.
 * onCreate applies a dialog theme and shows that text. Cancel only closes the screen, while
 * confirm closes it and then opens a fixed web address with ACTION_VIEW.
 */
package com.youku.live.recharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.recharge.R;

public class WeixinInstallNewActivity extends Activity {


    private static transient IpChange $ipChange;

    /**
     * The caller's context is cast to Activity for the transition call, so passing any other kind
     * of Context throws ClassCastException after the screen has already been started.
     */
    public static void launch(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46105")) {
            ipChange.ipc$dispatch("46105", new Object[]{context, data});
            return;
        }

        Intent i = new Intent();
        // The key "detail" must match the getStringExtra call in onCreate.
        i.putExtra("detail", data);
        i.setClass(context, WeixinInstallNewActivity.class);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.recharge_alpha_in, R.anim.recharge_alpha_out);
    }

    private final String TAG = "WeixinInstallNewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46110")) {
            ipChange.ipc$dispatch("46110", new Object[]{this, savedInstanceState});
            return;
        }
        // The theme is set before super.onCreate and setContentView so that the dialog style
        // applies to the window and the inflated views.
        setTheme(R.style.Dago_Recharge_ShadowDialogStyle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dago_recharge_layout_activity_weixin_dl);

        Intent i = getIntent();
        String data = i.getStringExtra("detail");

        TextView detail = (TextView) findViewById(R.id.layact_wxinstalln_detail);
        detail.setText(data);


        Button cancel = (Button) findViewById(R.id.layact_wxinstalln_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46158")) {
                    ipChange.ipc$dispatch("46158", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

        // The cancel and confirm buttons both call finish; only confirm also starts another
        // screen.
        Button confirm = findViewById(R.id.layact_wxinstalln_confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46135")) {
                    ipChange.ipc$dispatch("46135", new Object[]{this, v});
                    return;
                }
                // Calling finish first does not stop the rest of onClick, so the view Intent below
                // is still started from this Activity.
                finish();
                Uri uri = Uri.parse("http://weixin.qq.com");
                // ACTION_VIEW with an http Uri lets whatever app handles web links open the
                // address.
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });


    }
}
