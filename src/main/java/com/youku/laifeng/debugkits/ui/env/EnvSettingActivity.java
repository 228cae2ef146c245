/*
 * Builds a debug settings screen with three rows: an environment row that opens a selection dialog
 * and shows the current environment, and two switch rows that show stored flags. Views are looked
 * up in bindViews and filled in initData2. The environment label is read from EnvConfig when the
 * row is bound and read again whenever the dialog reports a selection.
 */
package com.youku.laifeng.debugkits.ui.env;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.debugkits.widget.switchbutton.SwitchButton;

public class EnvSettingActivity extends GarbetoDebugKitsBaseActivity {

    private View envItemView;    // 环境切换 item
    private TextView envLabelView;
    private TextView envValueView;
    /**
     * Created on the first tap and reused on later taps, so its listener is registered only once.
     */
    private EnvSettingMenuDialog envMenuDialog;

    private SwitchButton mtopSwitch;
    private TextView mtopLabelView;

    private SwitchButton httpsSwitch;
    private TextView httpsLabelView;

    @Override
    public int getLayoutId() {
        return R.layout.lf_debugkits_env_setting_list;
    }

    @Override
    public void bindViews() {
        // Every field set by these find* calls is dereferenced by the bind* calls in initData2.
        // Each row's layout must contain the shared list-item ids, or binding throws.
        findEnvViews();
        findMtopViews();
        findHttpsViews();
    }

    @Override
    public void initData2() {
        bindEnvItem();
        bindMtopItem();
        bindHttpsItem();
    }

    private void findEnvViews() {
        envItemView = findViewById(R.id.lf_debugkits_setting_env_setting);
        // The label and value ids are shared by every list row, so they are looked up inside this
        // row's view rather than through the activity, which holds several rows with the same ids.
        envLabelView = (TextView) envItemView.findViewById(R.id.lf_debugkits_list_item_textview_label);
        envValueView = (TextView) envItemView.findViewById(R.id.lf_debugkits_list_item_textview_content);
    }

    private void bindEnvItem() {
        envLabelView.setText("当前环境");
        refreshEnvValue();

        envItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnvMenu();
            }
        });
    }

    private void showEnvMenu() {
        // Lazy creation: the check-mark state of a reused dialog is kept current by the dialog
        // itself after each pick.
        if (envMenuDialog == null) {
            envMenuDialog = new EnvSettingMenuDialog(mContext);
            envMenuDialog.setEnvChangeListener(new EnvSettingMenuDialog.EnvChangeListener() {
                @Override
                public void onEnvSelected(int newEnv) {
                    // The dialog stores the new value in EnvConfig before calling this, so the
                    // re-read returns it. For example, picking the second row stores 1, and the
                    // label for 1 is shown here.
                    refreshEnvValue();
                }
            });
        }

        envMenuDialog.show();
    }

    /**
     * Maps EnvConfig values 0, 1 and 2 to their labels; any other value leaves whatever text the
     * view already had.
     */
    private void refreshEnvValue() {
        if (EnvConfig.getEnv() == 0) {
            envValueView.setText("线上环境");
        } else if (EnvConfig.getEnv() == 1) {
            envValueView.setText("预发环境");
        } else if (EnvConfig.getEnv() == 2) {
            envValueView.setText("日常环境");
        }
    }

    private void findMtopViews() {
        View mtopItemView = findViewById(R.id.lf_debugkits_setting_mtop_demotion);
        // Like the environment row, the switch and label ids are shared between rows, so they must
        // be resolved inside this row's own view.
        mtopLabelView = (TextView) mtopItemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
        mtopSwitch = (SwitchButton) mtopItemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
    }

    private void bindMtopItem() {
        mtopLabelView.setText("MTOP降级");
        // The stored state is set without firing a change event, and before the listener is
        // attached, so opening the screen shows no toast.
        mtopSwitch.setCheckedImmediatelyNoEvent(DebugKitsPrefs.isMtopDemotionEnabled());
        mtopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtil.showCenterToast(EnvSettingActivity.this, "MTOP降级 暂未开发");
            }
        });
    }

    private void findHttpsViews() {
        View httpsItemView = findViewById(R.id.lf_debugkits_setting_http_verify);
        httpsLabelView = (TextView) httpsItemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
        httpsSwitch = (SwitchButton) httpsItemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
    }

    private void bindHttpsItem() {
        httpsLabelView.setText("Https校验");
        // Same order as the MTOP row: the stored state is applied first and the listener is
        // attached after it.
        httpsSwitch.setCheckedImmediatelyNoEvent(DebugKitsPrefs.isHttpsVerifyEnabled());
        httpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtil.showCenterToast(EnvSettingActivity.this, "Https校验 暂未开发");
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "环境配置";
    }
}
