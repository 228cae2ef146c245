/*
 * Debug page with three home-screen switches: a guide overlay for the live preview, preview sound,
 * and display of slot view IDs. Each switch sits in an included row that reuses the same label and
 * switch ids. bindViews finds each row by its own id and looks up the label and switch inside it.
 * initData2 then sets each label, restores each switch from DebugKitsPrefs, and attaches a
 * listener that writes changes back. Only the guide switch acts at once, through HomeDebugManager;
 * the other two only store their flag.
 */
package com.youku.laifeng.debugkits.ui.toggle;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.homedebug.HomeDebugManager;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.debugkits.widget.switchbutton.SwitchButton;

public class DebugKitsHomeSwitchActivity extends GarbetoDebugKitsBaseActivity {
    private static transient IpChange $ipChange;
    /**
     * Each label/switch pair belongs to one row. These fields stay null until bindViews has run.
     */
    private TextView guideLabel;
    private SwitchButton guideSwitch;
    private TextView mutedLabel;
    private SwitchButton mutedSwitch;
    private TextView showViewIdLabel;
    private SwitchButton showViewIdSwitch;

    @Override
    public int getLayoutId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51425")) {
            return ((Integer) change.ipc$dispatch("51425", new Object[]{this})).intValue();
        }
        return R.layout.lf_debugkits_home_switch_list;
    }

    @Override
    public void bindViews() {
        if (!AndroidInstantRuntime.support($ipChange, "51431")) {
            // These lookups only fill fields. The setup methods called from initData2 dereference
            // those fields, so binding has to come first.
            initGuideToggle();
            initMutedToggle();
            initShowViewIdToggle();
            return;
        }
        $ipChange.ipc$dispatch("51431", new Object[]{this});
    }

    @Override
    public void initData2() {
        if (!AndroidInstantRuntime.support($ipChange, "51482")) {
            setupGuideToggle();
            setupMutedToggle();
            setupShowViewIdToggle();
            return;
        }
        $ipChange.ipc$dispatch("51482", new Object[]{this});
    }

    private void initGuideToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51485")) {
            // Lookups are scoped to the row container because every row uses the same label and
            // switch ids. A lookup from the activity root would return the first matching row's
            // views instead.
            View itemView = findViewById(R.id.lf_debugkits_home_guide_toggle);
            this.guideLabel = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
            this.guideSwitch = (SwitchButton) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
            return;
        }
        $ipChange.ipc$dispatch("51485", new Object[]{this});
    }

    private void setupGuideToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51491")) {
            this.guideLabel.setText("预览直播辅助线");
            // The state is restored before the listener is attached, so setting the initial value
            // cannot call showGuide or write the preference back.
            this.guideSwitch.setCheckedImmediatelyNoEvent(DebugKitsPrefs.isHomeGuideEnabled());
            this.guideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (AndroidInstantRuntime.support($ipChange, "51694")) {
                        $ipChange.ipc$dispatch("51694", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                        return;
                    }
                    // The flag is stored first, and the overlay is then shown or removed at once.
                    // The activity is passed as the context for showing it.
                    DebugKitsPrefs.setHomeGuideEnabled(isChecked);
                    if (isChecked) {
                        HomeDebugManager.showGuide(DebugKitsHomeSwitchActivity.this);
                    } else {
                        HomeDebugManager.hideGuide();
                    }
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("51491", new Object[]{this});
    }

    private void initMutedToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51497")) {
            View itemView = findViewById(R.id.lf_debugkits_home_player_muted_toggle);
            this.mutedLabel = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
            this.mutedSwitch = (SwitchButton) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
            return;
        }
        $ipChange.ipc$dispatch("51497", new Object[]{this});
    }

    private void setupMutedToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51515")) {
            this.mutedLabel.setText("预览直播声音");
            // The switch shows "sound on", the stored flag is "muted"
            this.mutedSwitch.setCheckedImmediatelyNoEvent(!DebugKitsPrefs.isHomePlayerMuted());
            this.mutedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (AndroidInstantRuntime.support($ipChange, "51752")) {
                        $ipChange.ipc$dispatch("51752", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                        return;
                    }
                    // Inverts the switch value before storing it. For example, a stored muted=true
                    // restores the switch to off; turning it on then stores muted=false.
                    DebugKitsPrefs.setHomePlayerMuted(!isChecked);
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("51515", new Object[]{this});
    }

    private void initShowViewIdToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51532")) {
            View itemView = findViewById(R.id.lf_debugkits_home_show_view_id_toggle);
            this.showViewIdLabel = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button_label);
            this.showViewIdSwitch = (SwitchButton) itemView.findViewById(R.id.lf_debugkits_list_item_switch_button);
            return;
        }
        $ipChange.ipc$dispatch("51532", new Object[]{this});
    }

    private void setupShowViewIdToggle() {
        if (!AndroidInstantRuntime.support($ipChange, "51547")) {
            this.showViewIdLabel.setText("展示坑位ID");
            // Same restore-then-listen order as the guide switch.
            this.showViewIdSwitch.setCheckedImmediatelyNoEvent(DebugKitsPrefs.isShowViewIdEnabled());
            this.showViewIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (AndroidInstantRuntime.support($ipChange, "51646")) {
                        $ipChange.ipc$dispatch("51646", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                        return;
                    }
                    // Only the preference changes here; nothing on screen is refreshed from this
                    // page.
                    DebugKitsPrefs.setShowViewIdEnabled(isChecked);
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("51547", new Object[]{this});
    }

    @Override
    public String getPageTitle() {
        if (AndroidInstantRuntime.support($ipChange, "51411")) {
            return (String) $ipChange.ipc$dispatch("51411", new Object[]{this});
        }
        return "首页调试";
    }
}
