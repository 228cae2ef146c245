/*
 * Screen that explains a mode, offers a button to turn it on, and has a back view. onCreate sets
 * the layout and status bar color, sends both views to this activity's onClick and fills the text
 * by joining a string-array resource. A tap on the button first goes through the login service;
 * TeenagerPswActivity starts only when that service exists and reports that no login is needed.
 */
package com.youku.laifeng.baselib.teenager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.lib.diff.service.common.ILogin;

public class TeenagerGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "6237")) {
            $ipChange.ipc$dispatch("6237", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_guide);
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            // The last argument is 40 when StatusBarLightMode returns 0 and 0 otherwise; the color
            // resource is the same either way.
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        this.findViewById(R.id.lf_iv_back).setOnClickListener(this);
        this.findViewById(R.id.lf_bt_use_teenager).setOnClickListener(this);

        TextView content = (TextView) findViewById(R.id.content);
        String[] contentStr = getResources().getStringArray(R.array.teenager_content);
        StringBuilder str = new StringBuilder();
        // The items are joined with no separator, so each item must carry its own spacing.
        for (int i = 0; i < contentStr.length; i++) {
            str.append(contentStr[i]);
        }
        content.setText(str.toString());
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "6238")) {
            $ipChange.ipc$dispatch("6238", new Object[]{this, view});
            return;
        }

        if (view.getId() == R.id.lf_bt_use_teenager) {
            // If no ILogin service is registered, the button does nothing.
            if (ServiceLocator.getService(ILogin.class) == null) {
                return;
            }
            // When needLogin returns true, the click stops here and the next screen does not open.
            if (ServiceLocator.getService(ILogin.class).needLogin(this, "page_teenager")) {
                return;
            }
            TeenagerPswActivity.start(this, 0);

        } else {
            // Any click other than on the button, which here can only be the back view, closes the
            // screen.
            finish();
        }

    }

}
