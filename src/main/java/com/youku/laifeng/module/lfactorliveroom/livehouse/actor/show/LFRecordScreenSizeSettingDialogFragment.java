/*
 * Shows a dialog, placed by gravity 80, for choosing the recording screen mode between standard
 * and expanded. bindViews reads the stored mode from ActorSettings and checks the matching radio
 * button. It then installs a listener that sends a UT event, saves the new mode and notifies the
 * optional ScreenSizeListener. Closing through dismiss() ends with onBack.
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
import android.widget.RadioGroup;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorSettings;

import java.util.HashMap;

/**
 * Description : 录屏设置
 */

public class LFRecordScreenSizeSettingDialogFragment extends DialogFragment {

    private ScreenSizeListener listener;

    private Dialog mDialog;

    /**
     * Holds the mode as the string "1" (standard) or "2" (expanded), the same values read from and
     * written to ActorSettings.
     */
    private String screenModel; // 1: 普通,2:屏幕放大
    private RadioGroup screenModelGroup;

    private View backButton;

    /**
     * The selection callbacks run after the new mode has been saved to ActorSettings; onBack runs
     * after dismiss.
     */
    public interface ScreenSizeListener {
        void onBack();

        void onExpandSelected();

        void onStandardSelected();
    }

    public void setListener(ScreenSizeListener listener2) {
        this.listener = listener2;
    }

    /**
     * Only forwards to super; the stored mode is read later in bindViews, so no call order depends
     * on this method.
     */
    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.mDialog = new Dialog(getActivity(), R.style.lf_theme_dialog_share);
        this.mDialog.requestWindowFeature(1);
        // The content view must be set before bindViews, which finds the radio group and back
        // button through dialog.findViewById.
        this.mDialog.setContentView(R.layout.lf_dialog_actor_screen_size_setting);
        this.mDialog.setCanceledOnTouchOutside(true);
        setDialogWindow(this.mDialog);
        bindViews(this.mDialog);
        return this.mDialog;
    }

    private void bindViews(Dialog dialog) {
        // Both the root layout and the back button close through the overridden dismiss, so onBack
        // runs in either case.
        dialog.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFRecordScreenSizeSettingDialogFragment.this.dismiss();
            }
        });
        this.backButton = dialog.findViewById(R.id.lf_iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFRecordScreenSizeSettingDialogFragment.this.dismiss();
            }
        });
        this.screenModelGroup = (RadioGroup) dialog.findViewById(R.id.lf_actor_screen_model_group);
        this.screenModel = ActorSettings.getScreenModel();
        // A stored value other than "1" or "2" leaves both radio buttons unchecked until the user
        // picks one.
        if ("1".equals(this.screenModel)) {
            this.screenModelGroup.check(R.id.rd_checked_standard);
        } else if ("2".equals(this.screenModel)) {
            this.screenModelGroup.check(R.id.rd_checked_expand);
        }
        // Attached after the initial check, so restoring the saved mode does not send a UT event
        // or write the setting again.
        this.screenModelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UTEntity utEntity;
                // Each branch sends its UT event before saving the mode; a checkedId matching
                // neither button does nothing.
                if (checkedId == R.id.rd_checked_standard) {
                    utEntity = UTPageActorRecordRoom.getInstance().getRecordernormalEntity(2101, new HashMap<>());
                    ServiceLocator.getService(IUTService.class).send(utEntity);
                    // The field is updated before being passed to ActorSettings, so the fragment
                    // and the stored setting hold the same value.
                    LFRecordScreenSizeSettingDialogFragment.this.screenModel = "1";
                    ActorSettings.setScreenModel(LFRecordScreenSizeSettingDialogFragment.this.screenModel);
                    if (LFRecordScreenSizeSettingDialogFragment.this.listener != null) {
                        LFRecordScreenSizeSettingDialogFragment.this.listener.onStandardSelected();
                    }
                } else if (checkedId == R.id.rd_checked_expand) {
                    utEntity = UTPageActorRecordRoom.getInstance().getRecorderbigEntity(2101, new HashMap<>());
                    ServiceLocator.getService(IUTService.class).send(utEntity);
                    LFRecordScreenSizeSettingDialogFragment.this.screenModel = "2";
                    ActorSettings.setScreenModel(LFRecordScreenSizeSettingDialogFragment.this.screenModel);
                    if (LFRecordScreenSizeSettingDialogFragment.this.listener != null) {
                        LFRecordScreenSizeSettingDialogFragment.this.listener.onExpandSelected();
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so onBack is called after the dialog has been told to close;
        // calling dismiss from code also triggers it.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onBack();
        }
    }

    private void setDialogWindow(Dialog mDialog) {
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.LF_AnimBottom);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 17170445));
        // Height comes from the activity's visible display frame; a result of 0 is replaced by -1
        // so the window never gets a zero height.
        int height = getVisibleHeight(getActivity());
        if (height == 0) {
            height = -1;
        }
        window.setLayout(-1, height);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Gravity 80 places the window as in the float window dialog, and a dimAmount of 0 leaves
        // the activity behind it undimmed.
        wl.gravity = 80;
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
}
