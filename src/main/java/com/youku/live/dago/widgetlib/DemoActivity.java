/*
 * A demo screen whose single button opens a user-card dialog for a fixed user id. A click first
 * passes the Application to AppContextUtils.init and then calls showUserCardDialog. That method
 * builds the dialog once and reuses it on later clicks. It shows the dialog only when the id
 * parses to a positive long.
 */
package com.youku.live.dago.widgetlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.bridge.JSCallback;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.component.DagoUserCardDialog;

public class DemoActivity extends AppCompatActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until the first click, then holds the one dialog for the rest of this activity's
     * life.
     */
    private DagoUserCardDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_layout);

        findViewById(R.id.tv_show_dialog).setOnClickListener(new View.OnClickListener() {
            public transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // The Application is handed over on every click, before any dialog is built or
                // shown.
                AppContextUtils.init(getApplication());
                showUserCardDialog(DemoActivity.this, "331330505", null);
            }
        });
    }


    private void showUserCardDialog(Context activityContext, String userId, JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/weex/bridge/JSCallback;)V", new Object[]{this, activityContext, userId, callback});
            return;
        }

        // The dialog is built lazily with the first context given, so repeated clicks reuse that
        // same instance and never build a second one.
        if (mDialog == null) {
            mDialog = new DagoUserCardDialog(activityContext, false);
        }

        // Zero is the fallback when parsing fails: "abc" or null throws and leaves 0, so nothing
        // is shown, while "331330505" parses and passes the check below.
        long targetUserId = 0;
        try {
            targetUserId = Long.parseLong(userId);
        } catch (Exception e) {
            // 非数字的 id 不显示弹窗
        }
        // Zero and negative ids are rejected as well, and the dialog receives the original string
        // rather than the parsed number.
        if (targetUserId > 0) {
            mDialog.setTargetUserId(userId);
            mDialog.c(callback);
            mDialog.show();
        }
    }
}
