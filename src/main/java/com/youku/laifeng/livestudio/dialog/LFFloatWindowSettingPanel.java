/*
 * Presents a bottom-sheet settings panel with six switches for the floating window: danmaku,
 * enter, gift, lottery, like and notification messages. Values are read from FloatWindowConfig
 * when setArguments is called and shown on the switches in initView. On each toggle the new value
 * is written back to FloatWindowConfig and passed to FloatSettingListener. For the five switches
 * other than danmaku, the toggle also builds a UT entity sent through IUTService. Tapping the root
 * layout or the back view calls dismiss, which closes the panel and then calls onBack. Arguments
 * must be set before the view is created, since initView only copies the cached fields.
 */
package com.youku.laifeng.livestudio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;

import java.util.HashMap;
import java.util.Map;

public class LFFloatWindowSettingPanel extends BaseBottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener {


    /**
     * Snapshot of FloatWindowConfig taken by initData and used only for the switches' starting
     * state in initView. These stay false if setArguments is never called.
     */
    private boolean danmakuEnabled;
    private boolean enterMsgEnabled;
    private boolean giftMsgEnabled;
    private boolean lotteryMsgEnabled;
    private boolean likeMsgEnabled;
    private boolean notificationEnabled;

    /**
     * Switch views bound in initView and kept so that onCheckedChanged can update them.
     */
    private CheckBox danmakuSwitch;
    private CheckBox enterMsgSwitch;
    private CheckBox giftMsgSwitch;
    private CheckBox lotteryMsgSwitch;
    private CheckBox likeMsgSwitch;
    private CheckBox notificationSwitch;

    /**
     * Optional; every call through it is null-checked.
     */
    private FloatSettingListener settingListener;

    public interface FloatSettingListener {
        void onBack();

        void onDanmakuChanged(boolean isEnabled);

        void onEnterMsgChanged(boolean isEnabled);

        void onGiftMsgChanged(boolean isEnabled);

        void onLotteryMsgChanged(boolean isEnabled);

        void onLikeMsgChanged(boolean isEnabled);

        void onNotificationChanged(boolean isEnabled);
    }

    /**
     * Can be set at any time, because each callback reads the field when it fires.
     */
    public void setSettingListener(FloatSettingListener settingListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48631")) {
            ipChange.ipc$dispatch("48631", new Object[]{this, settingListener});
            return;
        }
        this.settingListener = settingListener;
    }

    @Override
    public void setArguments(Bundle args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48632")) {
            ipChange.ipc$dispatch("48632", new Object[]{this, args});
            return;
        }
        // initData runs on every setArguments call, so the config is re-read whenever arguments
        // are given; the Bundle itself is never read.
        super.setArguments(args);
        initData();
    }

    /**
     * Copies the six stored values into fields; it must run before initView to affect the
     * switches.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48634")) {
            ipChange.ipc$dispatch("48634", new Object[]{this});
            return;
        }
        danmakuEnabled = FloatWindowConfig.isDanmakuEnabled();
        enterMsgEnabled = FloatWindowConfig.isEnterMsgEnabled();
        giftMsgEnabled = FloatWindowConfig.isGiftMsgEnabled();
        lotteryMsgEnabled = FloatWindowConfig.isLotteryMsgEnabled();
        likeMsgEnabled = FloatWindowConfig.isLikeMsgEnabled();
        notificationEnabled = FloatWindowConfig.isNotificationEnabled();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48636")) {
            ipChange.ipc$dispatch("48636", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, which sets the style, and before onCreateView, which needs
        // the layout ID.
        setContentView(R.layout.lf_ls_dialog_actor_float_window_setting);
    }

    @Override
    protected void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48637")) {
            ipChange.ipc$dispatch("48637", new Object[]{this, view});
            return;
        }
        View rootLayout = view.findViewById(R.id.rootLayout);
        // A tap anywhere on the root layout closes the panel and so also triggers onBack.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48524")) {
                    ipChange.ipc$dispatch("48524", new Object[]{this, v});
                    return;
                }
                LFFloatWindowSettingPanel.this.dismiss();
            }
        });

        View backView = view.findViewById(R.id.lf_iv_back);
        // The back view behaves the same as the root layout: it dismisses the panel, then onBack
        // runs.
        backView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48563")) {
                    ipChange.ipc$dispatch("48563", new Object[]{this, v});
                    return;
                }
                LFFloatWindowSettingPanel.this.dismiss();
            }
        });

        danmakuSwitch = (CheckBox) view.findViewById(R.id.lf_actor_switch_danmaku);
        enterMsgSwitch = (CheckBox) view.findViewById(R.id.lf_actor_switch_enter_msg);
        giftMsgSwitch = (CheckBox) view.findViewById(R.id.lf_actor_switch_gift_msg);
        lotteryMsgSwitch = (CheckBox) view.findViewById(R.id.lf_actor_switch_lottery_msg);
        likeMsgSwitch = (CheckBox) view.findViewById(R.id.lf_actor_switch_like_msg);
        notificationSwitch = (CheckBox) view.findViewById(R.id.lf_actor_switch_notification);

        // States are applied before the listeners are attached, so these initial setChecked calls
        // don't write config, notify the listener or send UT events.
        danmakuSwitch.setChecked(danmakuEnabled);
        enterMsgSwitch.setChecked(enterMsgEnabled);
        giftMsgSwitch.setChecked(giftMsgEnabled);
        lotteryMsgSwitch.setChecked(lotteryMsgEnabled);
        likeMsgSwitch.setChecked(likeMsgEnabled);
        notificationSwitch.setChecked(notificationEnabled);

        // The panel itself handles all six switches and tells them apart by view ID in
        // onCheckedChanged.
        danmakuSwitch.setOnCheckedChangeListener(this);
        enterMsgSwitch.setOnCheckedChangeListener(this);
        giftMsgSwitch.setOnCheckedChangeListener(this);
        lotteryMsgSwitch.setOnCheckedChangeListener(this);
        likeMsgSwitch.setOnCheckedChangeListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48639")) {
            ipChange.ipc$dispatch("48639", new Object[]{this, buttonView, isChecked});
            return;
        }
        UTEntity entity = null;
        Map<String, String> map = new HashMap<>();
        // Checked maps to "0" and unchecked to "1"; for example, turning gift messages on sends
        // on-off=0.
        map.put("on-off", isChecked ? "0" : "1");
        if (buttonView == null) {
            return;
        }
        // Compared against the six switch IDs; an ID that matches none of them skips every branch.
        int id = buttonView.getId();
        if (id == R.id.lf_actor_switch_danmaku) {
            // The switch already holds isChecked, so this setChecked changes nothing and does not
            // fire the callback again.
            danmakuSwitch.setChecked(isChecked);
            // The value is persisted first, then the listener is told the same value.
            FloatWindowConfig.setDanmakuEnabled(isChecked);
            if (settingListener != null) {
                settingListener.onDanmakuChanged(isChecked);
            }
        } else if (id == R.id.lf_actor_switch_enter_msg) {
            enterMsgSwitch.setChecked(isChecked);
            FloatWindowConfig.setEnterMsgEnabled(isChecked);
            if (settingListener != null) {
                settingListener.onEnterMsgChanged(isChecked);
            }
            // Each message switch builds its own UT entity from event 2101 and the on-off map.
            entity = UTPageActorRecordRoom.getInstance().getFloatingenterEntity(2101, map);
        } else if (id == R.id.lf_actor_switch_gift_msg) {
            giftMsgSwitch.setChecked(isChecked);
            FloatWindowConfig.setGiftMsgEnabled(isChecked);
            if (settingListener != null) {
                settingListener.onGiftMsgChanged(isChecked);
            }
            entity = UTPageActorRecordRoom.getInstance().getFloatinggiftEntity(2101, map);
        } else if (id == R.id.lf_actor_switch_lottery_msg) {
            lotteryMsgSwitch.setChecked(isChecked);
            FloatWindowConfig.setLotteryMsgEnabled(isChecked);
            if (settingListener != null) {
                settingListener.onLotteryMsgChanged(isChecked);
            }
            entity = UTPageActorRecordRoom.getInstance().getFloatingprizeEntity(2101, map);
        } else if (id == R.id.lf_actor_switch_like_msg) {
            likeMsgSwitch.setChecked(isChecked);
            FloatWindowConfig.setLikeMsgEnabled(isChecked);
            if (settingListener != null) {
                settingListener.onLikeMsgChanged(isChecked);
            }
            entity = UTPageActorRecordRoom.getInstance().getFloatingthumbsupEntity(2101, map);
        } else if (id == R.id.lf_actor_switch_notification) {
            notificationSwitch.setChecked(isChecked);
            FloatWindowConfig.setNotificationEnabled(isChecked);
            if (settingListener != null) {
                settingListener.onNotificationChanged(isChecked);
            }
            entity = UTPageActorRecordRoom.getInstance().getFloatingmessageEntity(2101, map);
        }

        // The entity from the matching branch goes to the IUTService taken from ServiceLocator,
        // which is looked up on each toggle.
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48645")) {
            ipChange.ipc$dispatch("48645", new Object[]{this});
            return;
        }
        // super.dismiss uses dismissAllowingStateLoss, so closing works even after state has been
        // saved.
        super.dismiss();
        // onBack runs only through this method, after the panel is dismissed; any way of closing
        // that bypasses dismiss() does not reach it.
        if (settingListener != null) {
            settingListener.onBack();
        }
    }

    private static transient IpChange $ipChange;
}
