/*
 * Shows a dialog, placed by gravity 80, with six on/off switches for the floating window's message
 * types. initData copies each flag from ActorSettings into a field when setArguments is called.
 * onCreateDialog then sizes the window, and bindViews sets each CheckBox from those fields before
 * making this fragment the shared change listener. Each toggle is saved back to ActorSettings,
 * passed to the optional FloatWindowListener and, when a UT entity is built for it, reported to
 * the UT service. Closing through dismiss(), as the root layout and back icon do, ends with
 * onBack.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 悬浮窗设置
 */

public class FloatWindowSettingDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    private Dialog mDialog;

    /**
     * Snapshot of the stored switch states, filled by initData and read only by bindViews. They
     * stay false if setArguments was never called, and they are not updated when a switch later
     * changes.
     */
    private boolean danmakuOn;
    private boolean enterMsgOn;
    private boolean giftMsgOn;
    private boolean lotteryMsgOn;
    private boolean likeMsgOn;
    private boolean notificationOn;

    /**
     * Bound in bindViews, so they are null until onCreateDialog has run; onCheckedChanged
     * dereferences them and therefore relies on that order.
     */
    private CheckBox danmakuSwitch;
    private CheckBox enterMsgSwitch;
    private CheckBox giftMsgSwitch;
    private CheckBox lotteryMsgSwitch;
    private CheckBox likeMsgSwitch;
    private CheckBox notificationSwitch;

    /**
     * Optional; each callback is skipped when it is null, so settings are still saved and UT
     * events still sent without a listener.
     */
    private FloatWindowListener listener;

    /**
     * Receives each switch's new state after it has been written to ActorSettings, and onBack
     * after dismiss.
     */
    public interface FloatWindowListener {
        void onBack();
        void onDanmakuChanged(boolean z);
        void onEnterMsgChanged(boolean z);
        void onGiftMsgChanged(boolean z);
        void onLikeMsgChanged(boolean z);
        void onLotteryMsgChanged(boolean z);
        void onNotificationChanged(boolean z);
    }

    public void setListener(FloatWindowListener listener2) {
        this.listener = listener2;
    }

    /**
     * Loading the settings here means a caller must call setArguments before the dialog is
     * created; otherwise every switch opens unchecked because the boolean fields keep their
     * default false.
     */
    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        initData();
    }

    private void initData() {
        this.danmakuOn = ActorSettings.isDanmakuOn();
        this.enterMsgOn = ActorSettings.isEnterMsgOn();
        this.giftMsgOn = ActorSettings.isGiftMsgOn();
        this.lotteryMsgOn = ActorSettings.isLotteryMsgOn();
        this.likeMsgOn = ActorSettings.isLikeMsgOn();
        this.notificationOn = ActorSettings.isNotificationOn();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.mDialog = new Dialog(getActivity(), R.style.lf_theme_dialog_share);
        this.mDialog.requestWindowFeature(1);
        // The content view must be set before bindViews, because bindViews finds every switch
        // through dialog.findViewById on this layout.
        this.mDialog.setContentView(R.layout.lf_dialog_actor_float_window_setting);
        this.mDialog.setCanceledOnTouchOutside(true);
        setDialogWindow(this.mDialog);
        bindViews(this.mDialog);
        return this.mDialog;
    }

    private void bindViews(Dialog dialog) {
        // Both the root layout and the back icon close through the overridden dismiss, so the
        // listener's onBack runs in either case.
        dialog.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowSettingDialogFragment.this.dismiss();
            }
        });
        dialog.findViewById(R.id.lf_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowSettingDialogFragment.this.dismiss();
            }
        });
        this.danmakuSwitch = (CheckBox) dialog.findViewById(R.id.lf_actor_switch_danmaku);
        this.enterMsgSwitch = (CheckBox) dialog.findViewById(R.id.lf_actor_switch_enter_msg);
        this.giftMsgSwitch = (CheckBox) dialog.findViewById(R.id.lf_actor_switch_gift_msg);
        this.lotteryMsgSwitch = (CheckBox) dialog.findViewById(R.id.lf_actor_switch_lottery_msg);
        this.likeMsgSwitch = (CheckBox) dialog.findViewById(R.id.lf_actor_switch_like_msg);
        this.notificationSwitch = (CheckBox) dialog.findViewById(R.id.lf_actor_switch_notification);
        // States are applied before the listeners are attached, so setting up the switches neither
        // writes settings nor calls the listener.
        this.danmakuSwitch.setChecked(this.danmakuOn);
        this.enterMsgSwitch.setChecked(this.enterMsgOn);
        this.giftMsgSwitch.setChecked(this.giftMsgOn);
        this.lotteryMsgSwitch.setChecked(this.lotteryMsgOn);
        this.likeMsgSwitch.setChecked(this.likeMsgOn);
        this.notificationSwitch.setChecked(this.notificationOn);
        // One listener serves all six switches; onCheckedChanged tells them apart by view id.
        this.danmakuSwitch.setOnCheckedChangeListener(this);
        this.enterMsgSwitch.setOnCheckedChangeListener(this);
        this.giftMsgSwitch.setOnCheckedChangeListener(this);
        this.lotteryMsgSwitch.setOnCheckedChangeListener(this);
        this.likeMsgSwitch.setOnCheckedChangeListener(this);
        this.notificationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Map<String, String> kv = new HashMap<>();
        // The on-off value is the inverse of the new state: checking a switch sends "0",
        // unchecking it sends "1".
        kv.put("on-off", isChecked ? "0" : "1");
        UTEntity utEntity = null;
        if (buttonView != null) {
            int vid = buttonView.getId();
            if (vid == R.id.lf_actor_switch_danmaku) {
                // The switch already holds isChecked, so this setChecked does not change it and
                // CompoundButton does not fire the listener again, which avoids recursion.
                this.danmakuSwitch.setChecked(isChecked);
                ActorSettings.setDanmakuOn(isChecked);
                if (this.listener != null) {
                    this.listener.onDanmakuChanged(isChecked);
                }
            } else if (vid == R.id.lf_actor_switch_enter_msg) {
                this.enterMsgSwitch.setChecked(isChecked);
                ActorSettings.setEnterMsgOn(isChecked);
                if (this.listener != null) {
                    this.listener.onEnterMsgChanged(isChecked);
                }
                // Each entity uses the same 2101 argument and the shared kv map; only the getter
                // differs from switch to switch.
                utEntity = UTPageActorRecordRoom.getInstance().getFloatingenterEntity(2101, kv);
            } else if (vid == R.id.lf_actor_switch_gift_msg) {
                this.giftMsgSwitch.setChecked(isChecked);
                ActorSettings.setGiftMsgOn(isChecked);
                if (this.listener != null) {
                    this.listener.onGiftMsgChanged(isChecked);
                }
                utEntity = UTPageActorRecordRoom.getInstance().getFloatinggiftEntity(2101, kv);
            } else if (vid == R.id.lf_actor_switch_lottery_msg) {
                this.lotteryMsgSwitch.setChecked(isChecked);
                ActorSettings.setLotteryMsgOn(isChecked);
                if (this.listener != null) {
                    this.listener.onLotteryMsgChanged(isChecked);
                }
                utEntity = UTPageActorRecordRoom.getInstance().getFloatingprizeEntity(2101, kv);
            } else if (vid == R.id.lf_actor_switch_like_msg) {
                this.likeMsgSwitch.setChecked(isChecked);
                ActorSettings.setLikeMsgOn(isChecked);
                if (this.listener != null) {
                    this.listener.onLikeMsgChanged(isChecked);
                }
                utEntity = UTPageActorRecordRoom.getInstance().getFloatingthumbsupEntity(2101, kv);
            } else if (vid == R.id.lf_actor_switch_notification) {
                this.notificationSwitch.setChecked(isChecked);
                ActorSettings.setNotificationOn(isChecked);
                if (this.listener != null) {
                    this.listener.onNotificationChanged(isChecked);
                }
                utEntity = UTPageActorRecordRoom.getInstance().getFloatingmessageEntity(2101, kv);
            }
            // Reached only when buttonView is non-null, after the matching branch has saved the
            // state and notified the listener.
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    /**
     * Sets the bottom animation, a background drawable, a layout width of -1, and a height taken
     * from the activity's visible display frame. For example, a visible frame 1800 px tall gives
     * setLayout(-1, 1800).
     */
    private void setDialogWindow(Dialog mDialog) {
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.LF_AnimBottom);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 17170445));
        int height = getVisibleHeight(getActivity());
        // A visible height of 0 is replaced by -1, so setLayout is never given a zero height.
        if (height == 0) {
            height = -1;
        }
        window.setLayout(-1, height);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = 80;
        // A dimAmount of 0 keeps the activity behind the dialog undimmed.
        wl.dimAmount = 0.0f;
        window.setAttributes(wl);
    }

    /**
     * Returns the height of the rectangle that getWindowVisibleDisplayFrame reports for the
     * activity's decor view.
     */
    private int getVisibleHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * super.dismiss runs first, so onBack is called after the dialog has been told to close;
     * calling dismiss from code also triggers onBack.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            this.listener.onBack();
        }
    }
}
