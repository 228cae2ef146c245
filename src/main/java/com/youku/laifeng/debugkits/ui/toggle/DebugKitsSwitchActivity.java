/*
 * Debug page with three common switches: the floating control button, the reach message button,
 * and capture of mtop network requests. Rows are bound the same way as on the home debug page:
 * each row is found by its own id, and the shared label and switch ids are looked up inside it.
 * The two button switches store false and hide the button when turned off. When turned on, they
 * store true and show the button if PermissionManager already reports the permission. Otherwise
 * they request it and register a callback that stores and shows the button only on a granted
 * result. The mtop switch stores its flag, shows a toast, and then applies the interceptor state
 * from the stored flag.
 */
package com.youku.laifeng.debugkits.ui.toggle;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.floatbutton.FloatButtonManager;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.MtopInterceptorManager;
import com.youku.laifeng.debugkits.appbord.permission.PermissionManager;
import com.youku.laifeng.debugkits.appbord.reachbutton.ReachButtonManager;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.debugkits.widget.switchbutton.SwitchButton;

public class DebugKitsSwitchActivity extends GarbetoDebugKitsBaseActivity {
    /**
     * Patch hook. When AndroidInstantRuntime.support accepts a method's key, the call goes through
     * ipc$dispatch instead of the local body. Each anonymous listener and callback has its own
     * hook.
     */
    private static transient IpChange $ipChange;
    private SwitchButton floatButtonSwitch;
    private TextView floatButtonLabel;
    private SwitchButton reachMessageSwitch;
    private TextView reachMessageLabel;
    private SwitchButton mtopSwitch;
    private TextView mtopLabel;

    @Override
    public int getLayoutId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51500")) {
            return ((Integer) change.ipc$dispatch("51500", new Object[]{this})).intValue();
        }
        return R.layout.lf_debugkits_switch_list;
    }

    @Override
    public void bindViews() {
        if (!AndroidInstantRuntime.support($ipChange, "51504")) {
            // These methods only fill the fields. The setup methods called from initData2 depend
            // on them, so this must run first.
            initFloatButtonToggle();
            initReachMessageToggle();
            initMtopToggle();
            return;
        }
        $ipChange.ipc$dispatch("51504", new Object[]{this});
    }

    @Override
    public void initData2() {
        if (!AndroidInstantRuntime.support($ipChange, "51521")) {
            setupFloatButtonToggle();
            setupReachMessageToggle();
            setupMtopToggle();
            return;
        }
        $ipChange.ipc$dispatch("51521", new Object[]{this});
    }

    private void initFloatButtonToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51538")) {
            // The container lookup separates this row from the others, because all rows share the
            // label and switch ids.
            View itemView = findViewById(R.id.lf_debugkits_float_button_toggle);
            this.floatButtonLabel = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
            this.floatButtonSwitch = (SwitchButton) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
            return;
        }
        $ipChange.ipc$dispatch("51538", new Object[]{this});
    }

    private void setupFloatButtonToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51553")) {
            this.floatButtonLabel.setText("疯控悬浮按钮");
            // The switch is restored before its listener exists, so setting the initial state
            // neither stores anything nor shows the button.
            this.floatButtonSwitch.setCheckedImmediatelyNoEvent(DebugKitsPrefs.isFloatButtonEnabled());
            this.floatButtonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (AndroidInstantRuntime.support($ipChange, "51382")) {
                        $ipChange.ipc$dispatch("51382", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                    } else if (!isChecked) {
                        // Turning the switch off needs no permission, so the flag is cleared and
                        // the button hidden straight away.
                        DebugKitsPrefs.setFloatButtonEnabled(isChecked);
                        FloatButtonManager.hide();
                    } else if (PermissionManager.getInstance().hasPermission(DebugKitsSwitchActivity.this)) {
                        // The permission is already held, so the flag is stored and the button
                        // shown in the same call.
                        DebugKitsPrefs.setFloatButtonEnabled(isChecked);
                        FloatButtonManager.show(DebugKitsSwitchActivity.this);
                    } else {
                        // Ask for the permission and show the button once it is granted
                        PermissionManager.getInstance().requestPermission(DebugKitsSwitchActivity.this);
                        // In this branch nothing is stored until onResult arrives. The callback is
                        // registered on the shared PermissionManager instance after
                        // requestPermission has been called.
                        PermissionManager.getInstance().setCallback(new PermissionManager.PermissionCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onResult(boolean result) {
                                if (AndroidInstantRuntime.support($ipChange, "51405")) {
                                    $ipChange.ipc$dispatch("51405", new Object[]{this, Boolean.valueOf(result)});
                                } else if (result) {
                                    // isChecked is captured from the enclosing call and is always
                                    // true on this path, so a granted result stores true. A false
                                    // result leaves the preference unchanged.
                                    DebugKitsPrefs.setFloatButtonEnabled(isChecked);
                                    FloatButtonManager.show(DebugKitsSwitchActivity.this);
                                }
                            }
                        });
                    }
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("51553", new Object[]{this});
    }

    private void initReachMessageToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51560")) {
            View itemView = findViewById(R.id.lf_debugkits_reach_message_button_toggle);
            this.reachMessageLabel = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
            this.reachMessageSwitch = (SwitchButton) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
            return;
        }
        $ipChange.ipc$dispatch("51560", new Object[]{this});
    }

    private void setupReachMessageToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51568")) {
            this.reachMessageLabel.setText("触达消息按钮");
            // This toggle follows the same restore, then listen, then permission flow as the
            // floating button, but uses ReachButtonManager and its own preference.
            this.reachMessageSwitch.setCheckedImmediatelyNoEvent(DebugKitsPrefs.isReachButtonEnabled());
            this.reachMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (AndroidInstantRuntime.support($ipChange, "51751")) {
                        $ipChange.ipc$dispatch("51751", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                    } else if (!isChecked) {
                        // Turning the switch off hides the reach button without checking the
                        // permission.
                        DebugKitsPrefs.setReachButtonEnabled(isChecked);
                        ReachButtonManager.hide();
                    } else if (PermissionManager.getInstance().hasPermission(DebugKitsSwitchActivity.this)) {
                        DebugKitsPrefs.setReachButtonEnabled(isChecked);
                        ReachButtonManager.show(DebugKitsSwitchActivity.this);
                    } else {
                        // Ask for the permission and show the button once it is granted
                        PermissionManager.getInstance().requestPermission(DebugKitsSwitchActivity.this);
                        PermissionManager.getInstance().setCallback(new PermissionManager.PermissionCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onResult(boolean result) {
                                if (AndroidInstantRuntime.support($ipChange, "51654")) {
                                    $ipChange.ipc$dispatch("51654", new Object[]{this, Boolean.valueOf(result)});
                                } else if (result) {
                                    // Runs only on a granted result, and the captured isChecked is
                                    // true, so this enables the reach button preference and shows
                                    // the button.
                                    DebugKitsPrefs.setReachButtonEnabled(isChecked);
                                    ReachButtonManager.show(DebugKitsSwitchActivity.this);
                                }
                            }
                        });
                    }
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("51568", new Object[]{this});
    }

    private void initMtopToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51571")) {
            View itemView = findViewById(R.id.lf_debugkits_setting_mtop_interceptor);
            this.mtopLabel = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
            this.mtopSwitch = (SwitchButton) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
            return;
        }
        $ipChange.ipc$dispatch("51571", new Object[]{this});
    }

    private void setupMtopToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51575")) {
            this.mtopLabel.setText("网络请求抓包");
            // The stored flag is restored without calling applyMtopInterceptor, so opening the
            // page does not change the interceptor.
            this.mtopSwitch.setCheckedImmediatelyNoEvent(DebugKitsPrefs.isMtopInterceptEnabled());
            this.mtopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (AndroidInstantRuntime.support($ipChange, "51773")) {
                        $ipChange.ipc$dispatch("51773", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                        return;
                    }
                    // The flag must be written before applyMtopInterceptor, because that method
                    // reads the preference rather than taking isChecked.
                    DebugKitsPrefs.setMtopInterceptEnabled(isChecked);
                    // The message depends on isChecked: turning capture on warns that requests may
                    // take longer, and turning it off confirms that capture has stopped.
                    ToastUtil.showCenterToast(DebugKitsSwitchActivity.this.mContext, isChecked ? "已经开启网络抓包\n可能会影响网络请求时间" : "已经关闭网络抓包");
                    // Turns the new preference value into the interceptor state on
                    // MtopInterceptorManager.
                    DebugKitsSwitchActivity.this.applyMtopInterceptor();
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("51575", new Object[]{this});
    }

    private void applyMtopInterceptor() {
        if (!AndroidInstantRuntime.support($ipChange, "51581")) {
            // Enables or disables the singleton interceptor from the stored flag. Calling this
            // repeatedly just reapplies the current preference value.
            if (DebugKitsPrefs.isMtopInterceptEnabled()) {
                MtopInterceptorManager.getInstance().enable();
                return;
            }
            MtopInterceptorManager.getInstance().disable();
        } else {
            $ipChange.ipc$dispatch("51581", new Object[]{this});
        }
    }

    @Override
    public String getPageTitle() {
        if (AndroidInstantRuntime.support($ipChange, "51468")) {
            return (String) $ipChange.ipc$dispatch("51468", new Object[]{this});
        }
        return "常用开关";
    }
}
