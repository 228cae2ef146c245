/*
 * Shows a system-permission management page loaded from a fixed web address inside a WVWebView,
 * under a toolbar whose left button closes the screen. onCreate sets the layout and then runs
 * initActionBar, initView and loadPrivacyPage in that order, because loading needs the webView
 * field that initView fills. Each method first hands its call to $ipChange when
 * AndroidInstantRuntime.support accepts the method's key, and then skips its own body.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.Window;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;

public class PrivacyDetailActivity extends Activity {
    private static transient IpChange $ipChange;

    /**
     * The caller's context must be an Activity, because it is cast to one to apply the
     * slide-in-from-right transition after the screen starts.
     */
    public static void launch(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22593")) {
            change.ipc$dispatch("22593", new Object[]{context});
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PrivacyDetailActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22595")) {
            change.ipc$dispatch("22595", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features; the toolbar in
        // the layout replaces the default title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_privacy_detail);

        initActionBar();
        initView();
        // Must come after initView, since loadPrivacyPage uses the webView field that initView
        // assigns and would hit a null field otherwise.
        loadPrivacyPage();
    }


    private void initActionBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22597")) {
            change.ipc$dispatch("22597", new Object[]{this});
            return;
        }

        CommonToolBarLayout titleBar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        titleBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            @Override
            public void leftClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22514")) {
                    change.ipc$dispatch("22514", new Object[]{this, view});
                    return;
                }
                // Leaves with the left-slide transition, which reverses the entry animation from
                // launch.
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
                // No action is bound to the right button; only the dispatch check runs.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22517")) {
                    change.ipc$dispatch("22517", new Object[]{this, view});
                }
            }
        });

        titleBar.setTitleText(18, R.color.lf_color_black, "系统权限管理");
    }

    /**
     * Assigned only by initView and read by loadPrivacyPage; it stays null until initView has run.
     */
    private WVWebView webView;

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22599")) {
            change.ipc$dispatch("22599", new Object[]{this});
            return;
        }
        webView = (WVWebView) findViewById(R.id.id_webview);
    }

    private void loadPrivacyPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22601")) {
            change.ipc$dispatch("22601", new Object[]{this});
            return;
        }
        // Loads one fixed HTTPS address every time the activity is created, with no values taken
        // from this screen.
        webView.loadUrl("https://market.m.taobao.com/app/msd/m-privacy-center/index.html#/sysAuth");
    }
}
