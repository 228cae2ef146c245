/*
 * Debug settings screen that binds toggles, a spinner and buttons to stored environment and
 * diagnostics flags. onCreate inflates the layout, wires every control in initDebugSwitches, then
 * sets up the toolbar's back action. Each SlidingButton starts from the value its store reports
 * now and writes the new value back when flipped, followed by a toast. Two of those toasts tell
 * the user to kill the app and reopen it for the change to apply. All state lives in EnvSwitch,
 * DebugSwitches and the spLocalConfig store; the activity keeps none between visits.
 */
package com.youku.crazytogether.app.modules.debug.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.modules.debug.DebugSwitches;
import com.youku.crazytogether.lobby.components.usercontent.widgets.SlidingButton;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.env.EnvSwitch;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;

import java.util.ArrayList;
import java.util.List;

public class DebugRestApiSelectActivity extends Activity {

    /**
     * Static hook read at the start of each method. When AndroidInstantRuntime.support accepts it
     * for that method's id, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The intent carries no NEW_TASK flag. A context that is not an Activity would need that flag
     * for startActivity to succeed.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, DebugRestApiSelectActivity.class));
    }

    private String[] permission = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15411")) {
            ipChange.ipc$dispatch("15411", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_layout_activity_debugapi);

        // Both setup methods only look up views from this layout, so setContentView has to run
        // first or findViewById returns nothing to wire.
        initDebugSwitches();
        InitActionBar();

    }

    private void InitActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15412")) {
            ipChange.ipc$dispatch("15412", new Object[]{this});
            return;
        }

        CommonToolBarLayout commonBackLayout = findViewById(R.id.id_toolbar);
        // The left button closes the screen with a left fade. The right button does nothing past
        // the hook check.
        commonBackLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void leftClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15293")) {
                    ipChange.ipc$dispatch("15293", new Object[]{this, v});
                    return;
                }

                finish();
                // Called right after finish, so the two fade animations apply to this screen's
                // exit.
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);

            }

            @Override
            public void rightClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15296")) {
                    ipChange.ipc$dispatch("15296", new Object[]{this, v});
                    return;
                }
            }

        });
    }

    /**
     * Every control follows one pattern: read its current value from a store, show it, then write
     * changes straight back to that store. Nothing is batched or saved on exit.
     */
    private void initDebugSwitches() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15413")) {
            ipChange.ipc$dispatch("15413", new Object[]{this});
            return;
        }

        final SlidingButton logginSwitch = findViewById(R.id.switch_login_mtop);
        // The toggle is read from EnvSwitch each time the screen is created, so it reflects the
        // stored value, not the last position the user left it in.
        logginSwitch.setSlidingButtonStatus((EnvSwitch.isMtopLoginSwitchOn()));
        logginSwitch.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(SlidingButton view, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15379")) {
                    ipChange.ipc$dispatch("15379", new Object[]{this, view, isChecked});
                    return;
                }

                view.setSlidingButtonStatus(isChecked);
                // Only the stored switch changes here; nothing reloads the login environment. As
                // the toast says, the app must be restarted to use it.
                EnvSwitch.setMtopLoginSwitch(isChecked);

                ToastUtil.showCenterToast(DebugRestApiSelectActivity.this, "切换登录mtop环境成功，请杀死应用再进");
            }
        });

        final SlidingButton mtopApiSwitch = findViewById(R.id.show_mtop_api);
        // Shown as on only when both checks hold. For example, isShowMtopApiOn true with
        // isMtopApiEnvReady false displays off, even though the stored show flag is true.
        mtopApiSwitch.setSlidingButtonStatus((EnvSwitch.isShowMtopApiOn() && EnvSwitch.isMtopApiEnvReady()));
        mtopApiSwitch.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(SlidingButton view, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15364")) {
                    ipChange.ipc$dispatch("15364", new Object[]{this, view, isChecked});
                    return;
                }

                view.setSlidingButtonStatus(isChecked);
                // One toggle drives two stored flags, so setShowMtopApi and setMtopApiVisible
                // always get the same value from this screen.
                EnvSwitch.setShowMtopApi(isChecked);
                EnvSwitch.setMtopApiVisible(isChecked);

                ToastUtil.showCenterToast(DebugRestApiSelectActivity.this, "切换成功，请杀死应用再进");
            }
        });

        // Entry order is meaningful. Positions 0, 1 and 2 are the indexes stored by
        // setMtopEnvIndex and read back by getMtopEnvIndex. Inserting or reordering entries
        // changes which environment a stored index selects.
        final List<String> mtopEnvList = new ArrayList<>();
        mtopEnvList.add("线上");
        mtopEnvList.add("预发");
        mtopEnvList.add("日常");
        Spinner mtopEnvSpinner = (Spinner) findViewById(R.id.mtop_env_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mtopEnvList);
        mtopEnvSpinner.setAdapter(adapter);
        // The listener is attached after setSelection. The Spinner may still report this initial
        // selection to it, which only rewrites the values already stored.
        mtopEnvSpinner.setSelection(EnvSwitch.getMtopEnvIndex());  // set initial mtop env
        mtopEnvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15307")) {
                    ipChange.ipc$dispatch("15307", new Object[]{this, parent, view, position, id});
                    return;
                }

                // Only position 2, the third entry, turns the daily flag on. Positions 0 and 1
                // both clear it and differ only in the stored index. Any other position changes
                // nothing.
                if (position == 0) {  // 线上
                    EnvSwitch.setMtopEnvIndex(0);
                    EnvSwitch.setMtopDailyEnv(false);
                } else if (position == 1) { // 预发
                    EnvSwitch.setMtopEnvIndex(1);
                    EnvSwitch.setMtopDailyEnv(false);
                } else if (position == 2) {  //  日常
                    EnvSwitch.setMtopEnvIndex(2);
                    EnvSwitch.setMtopDailyEnv(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15308")) {
                    ipChange.ipc$dispatch("15308", new Object[]{this, parent});
                    return;
                }

                // With no selection the index falls back to 0, the first entry, but the daily flag
                // is left as it was. So a stored daily flag of true can remain set next to index
                // 0.
                EnvSwitch.setMtopEnvIndex(0);
            }
        });

        final TextView nocaptchatest_btn = (TextView) findViewById(R.id.no_captcha_test);
        nocaptchatest_btn.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15431")) {
                    ipChange.ipc$dispatch("15431", new Object[]{this, v});
                    return;
                }
            }
        });

        final SlidingButton showMemory = findViewById(R.id.show_memory);
        // The memory, play-info and small-video toggles take effect without the restart notice;
        // each one reads its EnvSwitch getter and writes through the matching setter.
        showMemory.setSlidingButtonStatus((EnvSwitch.isShowMemoryOn()));
        showMemory.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(SlidingButton view, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15559")) {
                    ipChange.ipc$dispatch("15559", new Object[]{this, view, isChecked});
                    return;
                }

                view.setSlidingButtonStatus(isChecked);
                EnvSwitch.setShowMemory(isChecked);

                ToastUtil.showCenterToast(DebugRestApiSelectActivity.this, "切换成功");
            }
        });

        final SlidingButton playInfo = findViewById(R.id.show_play_info);
        // Same read-then-write pattern as above, backed by the play-info flag in EnvSwitch.
        playInfo.setSlidingButtonStatus((EnvSwitch.isShowPlayInfoOn()));
        playInfo.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(SlidingButton view, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15353")) {
                    ipChange.ipc$dispatch("15353", new Object[]{this, view, isChecked});
                    return;
                }

                view.setSlidingButtonStatus(isChecked);
                EnvSwitch.setShowPlayInfo(isChecked);

                ToastUtil.showCenterToast(DebugRestApiSelectActivity.this, "切换成功");
            }
        });


        final SlidingButton smallVideoPlayInfo = findViewById(R.id.show_small_video_play_info);
        // Same pattern again, backed by a separate small-video play-info flag, so this one and the
        // one above can differ.
        smallVideoPlayInfo.setSlidingButtonStatus((EnvSwitch.isShowSmallVideoPlayInfoOn()));
        smallVideoPlayInfo.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(SlidingButton view, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15487")) {
                    ipChange.ipc$dispatch("15487", new Object[]{this, view, isChecked});
                    return;
                }

                view.setSlidingButtonStatus(isChecked);
                EnvSwitch.setShowSmallVideoPlayInfo(isChecked);

                ToastUtil.showCenterToast(DebugRestApiSelectActivity.this, "切换成功");
            }
        });


        final SlidingButton forcePrintNativeLog = findViewById(R.id.force_print_native_log);
        // Stored directly in spLocalConfig under open_force_print_log, with false when the key is
        // absent. The listener writes the same key, so the two strings must stay identical or the
        // toggle will not show what was saved.
        forcePrintNativeLog.setSlidingButtonStatus(GarbetoInvoker.spLocalConfig().getBoolean("open_force_print_log", false));
        forcePrintNativeLog.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(SlidingButton view, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15451")) {
                    ipChange.ipc$dispatch("15451", new Object[]{this, view, isChecked});
                    return;
                }

                view.setSlidingButtonStatus(isChecked);
                GarbetoInvoker.spLocalConfig().putBoolean("open_force_print_log", isChecked);
                ToastUtil.showCenterToast(DebugRestApiSelectActivity.this, "切换成功");
            }
        });


        final SlidingButton rbsut = findViewById(R.id.open_ribut);
        // Backed by DebugSwitches instead of EnvSwitch. The read and the write both go through
        // that class.
        rbsut.setSlidingButtonStatus(DebugSwitches.isOpenRibut());
        rbsut.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(SlidingButton view, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15428")) {
                    ipChange.ipc$dispatch("15428", new Object[]{this, view, isChecked});
                    return;
                }

                view.setSlidingButtonStatus(isChecked);
                DebugSwitches.setOpenRibut(isChecked);

                ToastUtil.showCenterToast(DebugRestApiSelectActivity.this, "切换成功");
            }
        });

        // 二维码
        final View qrCodeView = findViewById(R.id.open_qrcode);
        // Opens the page registered under the name qrcode through the app navigator, with this
        // activity as the starting point. Nothing is returned to this screen.
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15505")) {
                    ipChange.ipc$dispatch("15505", new Object[]{this, v});
                    return;
                }

                GarbetoInvoker.nav().from(DebugRestApiSelectActivity.this)
                        .toUri(GarbetoNavUri.page("qrcode"));
            }
        });

    }


}
