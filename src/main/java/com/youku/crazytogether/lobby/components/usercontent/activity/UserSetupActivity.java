/*
 * Shows the user settings screen: a toolbar with a back action and a debug-only right action, and
 * a list of rows that each open another screen, a web page, the feedback view or a background
 * update check, plus a logout row. The rows are wired in initView and the toolbar in
 * initActionBar, both called from onCreate after the layout is set, so their view lookups can find
 * the views. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy. While it is registered, a GoHomeEvent runs the same logout path as the confirm button
 * of the logout dialog. Logout stores a preference flag, posts UserLogoutEvent and closes the
 * screen with the left fade animation that the overridden finish adds. Every method first checks
 * whether its $ipChange handles that method's key; if so, it hands its arguments to ipc$dispatch
 * and returns without running its own body.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.datasource.UpdateDataSource;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.helper.NavigationHelper;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.user.GoHomeEvent;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;
import com.youku.laifeng.baselib.teenager.activity.TeenagerGuideActivity;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserSetupActivity;
import com.youku.laifeng.module.login.controller.LoginController;

import de.greenrobot.event.EventBus;

/**
 * Holds no instance fields of its own. Each row's behavior lives in the anonymous listener
 * attached to it, and those listeners reach the activity through UserSetupActivity.this.
 */
public class UserSetupActivity extends Activity {

    /**
     * Starts this screen from the given context and applies the right-side fade pair. The context
     * must be an Activity, because it is cast to call overridePendingTransition. The Intent
     * carries no extras, so the screen reads nothing from its caller.
     */
    public static void launch(Context context) {
        // When AndroidInstantRuntime.support reports that $ipChange covers key 22959, the call
        // goes to ipc$dispatch with the arguments packed in an Object array, and the rest of the
        // method is skipped. The same check, each with its own key, opens every method below.
        if (AndroidInstantRuntime.support($ipChange, "22959")) {
            $ipChange.ipc$dispatch("22959", new Object[]{context});
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, UserSetupActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "22963")) {
            $ipChange.ipc$dispatch("22963", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The title bar has to be removed before setContentView, since a window feature cannot be
        // requested once content is added. The toolbar in the layout takes the place of the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_user_setup);
        // Registered here and removed in onDestroy, so GoHomeEvent reaches onEventMainThread only
        // during that span.
        EventBus.getDefault().register(this);
        // Both branches use the same lf_statusbar_bg color. Only the last argument of setColor
        // changes: a StatusBarLightMode result of 0 gives 40, and any other result gives 0.
        if(StatusBarUtils.StatusBarLightMode(this) == 0){
            StatusBarUtils.setColor(this,getResources().getColor(R.color.lf_statusbar_bg),40);
        }else {
            StatusBarUtils.setColor(this,getResources().getColor(R.color.lf_statusbar_bg),0);
        }
        // initView and initActionBar only attach listeners and text to views from the layout, so
        // they depend on setContentView having run first.
        initView();
        initActionBar();
    }

    /**
     * Sets the title and the back behavior. The right-hand text is shown only in debug builds.
     */
    private void initActionBar() {
        if (AndroidInstantRuntime.support($ipChange, "22968")) {
            $ipChange.ipc$dispatch("22968", new Object[]{this});
            return;
        }
        CommonToolBarLayout toolBar = findViewById(R.id.id_toolbar);
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            @Override
            public void leftClick(View leftView) {
                if (AndroidInstantRuntime.support($ipChange, "22677")) {
                    $ipChange.ipc$dispatch("22677", new Object[]{this, leftView});
                    return;
                }
                // Back closes the screen through the overridden finish, using the left fade pair
                // that mirrors the right fade applied in launch.
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View rightView) {
                if (AndroidInstantRuntime.support($ipChange, "22678")) {
                    $ipChange.ipc$dispatch("22678", new Object[]{this, rightView});
                    return;
                }
                // The debug check is repeated at click time, so the debug view opens only in a
                // debug build.
                if (DebugHelp.isDebugBuild()) {
                    NavigationHelper.showDebugView(UserSetupActivity.this);
                }
            }
        });
        toolBar.setTitleText(18, R.color.lf_color_black, "设置");
        // In release builds the right layout is GONE, so rightClick has no visible target to
        // receive taps.
        if (DebugHelp.isDebugBuild()) {
            toolBar.setRightText(14, R.color.lf_color_black, "DEBUG");
            toolBar.setRightLayoutVisibility(View.VISIBLE);
        } else {
            toolBar.setRightLayoutVisibility(View.GONE);
        }
    }

    /**
     * Looks up each row by id and attaches a click listener. If an id were absent from
     * lf_activity_user_setup, findViewById would return null and the following setOnClickListener
     * call would throw, ending onCreate.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "22973")) {
            $ipChange.ipc$dispatch("22973", new Object[]{this});
            return;
        }
        LinearLayout accountSecurityLayout = findViewById(R.id.account_security_layout);
        accountSecurityLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22603")) {
                    $ipChange.ipc$dispatch("22603", new Object[]{this, v});
                    return;
                }
                // The security page address is read from LoginController at click time, not at
                // creation. It is logged under the SecurityUrl tag and then opened in the web
                // view.
                String securityUrl = LoginController.getInstance().getSecurityUrl();
                GarbetoLogUtil.logi("SecurityUrl", securityUrl);
                NavigationHelper.openWebView(UserSetupActivity.this, securityUrl);
            }
        });

        LinearLayout real_name_auth = findViewById(R.id.real_name_auth);
        real_name_auth.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22827")) {
                    $ipChange.ipc$dispatch("22827", new Object[]{this, v});
                    return;
                }
                // The real-name page is a fixed address opened through openUrl rather than
                // openWebView.
                NavigationHelper.openUrl(UserSetupActivity.this, "https://zone.streaming.example/act/3h9nj4zelc");
            }
        });

        LinearLayout teenagermode = findViewById(R.id.teenager_mode);
        teenagermode.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22610")) {
                    $ipChange.ipc$dispatch("22610", new Object[]{this, v});
                    return;
                }
                // The guide screen is started with a plain Intent that carries no extras.
                Intent intent = new Intent(UserSetupActivity.this, TeenagerGuideActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout feedbackLayout = findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22739")) {
                    $ipChange.ipc$dispatch("22739", new Object[]{this, v});
                    return;
                }
                NavigationHelper.openFeedback(UserSetupActivity.this);
            }
        });

        LinearLayout generalSettingsLayout = findViewById(R.id.general_setting_layout);
        generalSettingsLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22565")) {
                    $ipChange.ipc$dispatch("22565", new Object[]{this, v});
                    return;
                }
                // The general, anchor, privacy and about rows each delegate to the target
                // activity's static launch method, passing this activity as the context.
                GeneralSetupActivity.launch(UserSetupActivity.this);
            }
        });

        LinearLayout startcasterLayout = findViewById(R.id.anchor_setting_layout);
        startcasterLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22894")) {
                    $ipChange.ipc$dispatch("22894", new Object[]{this, v});
                    return;
                }
                AnchorSetupActivity.launch(UserSetupActivity.this);
            }
        });

        LinearLayout privacyLayout = findViewById(R.id.privacy_setting_layout);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22762")) {
                    $ipChange.ipc$dispatch("22762", new Object[]{this, v});
                    return;
                }
                PrivacySetupActivity.launch(UserSetupActivity.this);
            }
        });

        LinearLayout aboutLayout = findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22771")) {
                    $ipChange.ipc$dispatch("22771", new Object[]{this, v});
                    return;
                }
                AboutActivity.launch(UserSetupActivity.this);
            }
        });

        LinearLayout garbetoLawLayout = findViewById(R.id.law_layout);
        garbetoLawLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22474")) {
                    $ipChange.ipc$dispatch("22474", new Object[]{this, v});
                    return;
                }
                NavigationHelper.openUrl(UserSetupActivity.this, "https://v.streaming.example/user/legaldocument");
            }
        });

        // The version label is filled once, when the view is built, from
        // Utils.getSimpleVersionName.
        TextView version = (TextView) findViewById(R.id.textv_version);
        version.setText(Utils.getSimpleVersionName());
        LinearLayout update = (LinearLayout) findViewById(R.id.version_update);
        update.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22755")) {
                    $ipChange.ipc$dispatch("22755", new Object[]{this, v});
                    return;
                }
                // startUpdate runs on a new thread so the click handler returns at once. Each tap
                // starts another thread, and nothing here waits for or joins those threads.
                new Thread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "22751")) {
                            $ipChange.ipc$dispatch("22751", new Object[]{this});
                            return;
                        }
                        UpdateDataSource.getInstance().startUpdate(false, true);
                    }
                }).start();
            }
        });


        RelativeLayout logoutLayout = findViewById(R.id.logout_layout);
        // The logout row is hidden when ILogin reports no login at creation time. The check is not
        // repeated later, so a login made while this screen stays open leaves the row hidden.
        if (!ServiceLocator.getService(ILogin.class).isLogin()) {
            logoutLayout.setVisibility(View.GONE);
        }
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22728")) {
                    $ipChange.ipc$dispatch("22728", new Object[]{this, v});
                    return;
                }

                // clickLogout on IUserSetupActivity is called on every tap, before the login check
                // below and regardless of its result.
                ServiceLocator.getService(IUserSetupActivity.class).clickLogout();

                // Login state is read again at click time, so the confirmation dialog appears only
                // if the user is still logged in.
                if (ServiceLocator.getService(ILogin.class).isLogin()) {
                    showLogoutDialog();
                }

            }
        });

        findViewById(R.id.private_chat_setup).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22653")) {
                    $ipChange.ipc$dispatch("22653", new Object[]{this, v});
                    return;
                }
                UserPrivateChatSetUp.launch(UserSetupActivity.this);
            }
        });


        findViewById(R.id.personal_info_collection_list).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22621")) {
                    $ipChange.ipc$dispatch("22621", new Object[]{this, v});
                    return;
                }
                // The user's ytid is appended as a query parameter by plain string concatenation;
                // a null ytid would yield ytid=null. The extra &naviBarHidden=1 is handed to
                // openUrlWithParams separately rather than joined here.
                String userlistUrl = "https://zone.streaming.example/act/user_info_list?ytid="+LoginController.getInstance().getYtid();
                NavigationHelper.openUrlWithParams(UserSetupActivity.this, userlistUrl, "&naviBarHidden=1");
            }
        });

        findViewById(R.id.thirdparty_datasharing_list).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22733")) {
                    $ipChange.ipc$dispatch("22733", new Object[]{this, v});
                    return;
                }
                // Builds the same ytid query as the row above, but opens it with openWebView and
                // no extra parameters.
                String partnerlistUrl = "https://zone.streaming.example/act/parterdata_sharelist?ytid="+LoginController.getInstance().getYtid();
                NavigationHelper.openWebView(UserSetupActivity.this, partnerlistUrl);
            }
        });

        findViewById(R.id.privacy_policy_summary).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "22864")) {
                    $ipChange.ipc$dispatch("22864", new Object[]{this, v});
                    return;
                }
            }
        });
    }

    /**
     * Closes from the toolbar back action and from logout both pass through this method. The left
     * fade pair is applied right after super.finish.
     */
    @Override
    public void finish() {

        if (AndroidInstantRuntime.support($ipChange, "22981")) {
            $ipChange.ipc$dispatch("22981", new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    /**
     * Asks for confirmation with two buttons. Confirm dismisses the dialog and then logs out;
     * cancel only dismisses.
     */
    private void showLogoutDialog() {

        if (AndroidInstantRuntime.support($ipChange, "22989")) {
            $ipChange.ipc$dispatch("22989", new Object[]{this});
            return;
        }
        PegasusAlertDialog.ShowAlertDialog(this, "你确认要退出登录么?", "确定", new DialogInterface.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AndroidInstantRuntime.support($ipChange, "22786")) {
                    $ipChange.ipc$dispatch("22786", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }
                // The dialog is dismissed before logout finishes the activity, so no dialog is
                // left attached to the closing window.
                dialog.dismiss();
                logout();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AndroidInstantRuntime.support($ipChange, "22924")) {
                    $ipChange.ipc$dispatch("22924", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }
                dialog.dismiss();

            }
        });
    }

    /**
     * Sets the check_status preference to true in the application context, posts UserLogoutEvent
     * for other subscribers, then closes this screen. This method itself only stores that flag and
     * posts that event.
     */
    private void logout() {

        if (AndroidInstantRuntime.support($ipChange, "23022")) {
            $ipChange.ipc$dispatch("23022", new Object[]{this});
            return;
        }
        PreferenceUtil.putBoolean(AppContext.getContext(), "check_status", true);
        EventBus.getDefault().post(new UserLogoutEvent());
        finish();
    }

    /**
     * Because of its onEventMainThread name, EventBus delivers GoHomeEvent to this method on the
     * main thread. It runs the same logout path, so receiving the event also stores the flag,
     * posts UserLogoutEvent and finishes the screen.
     */
    public void onEventMainThread(GoHomeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "23033")) {
            $ipChange.ipc$dispatch("23033", new Object[]{this, event});
            return;
        }
        logout();
    }

    @Override
    protected void onDestroy() {

        if (AndroidInstantRuntime.support($ipChange, "23041")) {
            $ipChange.ipc$dispatch("23041", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregisters only when registered, so nothing is removed if the body of onCreate was
        // dispatched away before it registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Class-level dispatch target checked by the static launch method and by the activity's own
     * methods. Each anonymous listener declares its own field with the same name, which hides this
     * one inside that listener.
     */
    private static transient IpChange $ipChange;

}
