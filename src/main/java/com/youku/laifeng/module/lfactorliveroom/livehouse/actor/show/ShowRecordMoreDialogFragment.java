/*
 * Shows a bottom-anchored "more" menu for the recording room, with tiles for camera, float window,
 * microphone, red packet, A+, screen and mission. setArguments reads the camera and A+ states.
 * onCreateDialog builds the window, then initViews binds every tile to this class's onClick, shows
 * the mission red point at most once, and draws the camera icon for the current state. onClick
 * forwards each tap to RecordMoreCallback, closes the dialog for every tile except red packet, and
 * sends a UT tracking entity through IUTService.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.room.livehouse.utils.MissionRedPointConfig;

import java.util.HashMap;
import java.util.Map;

public class ShowRecordMoreDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Each method first asks the runtime whether it supports that method's key on this field. If
     * it does, the call is handed to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private RecordMoreCallback callback;
    private Dialog mDialog;
    /**
     * Loaded from the isCameraOpen argument and flipped on each camera tap. It decides which
     * camera icon updateCameraIcon draws.
     */
    private boolean isCameraOpen;
    /**
     * Read from the "isAplus" argument. A missing key reads as false, and the value then flips
     * locally on each A+ tap.
     */
    private boolean isAplus;

    private TextView cameraText;
    private TextView floatWindowText;
    private TextView micText;
    private TextView redpacketText;
    private TextView aplusText;
    private TextView screenText;
    private RelativeLayout missionLayout;

    public void setCallback(RecordMoreCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11219")) {
            ipChange.ipc$dispatch("11219", new Object[]{this, callback});
            return;
        }

        this.callback = callback;
    }

    @Override
    public void setArguments(Bundle args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11221")) {
            ipChange.ipc$dispatch("11221", new Object[]{this, args});
            return;
        }

        super.setArguments(args);
        // args must be non-null, because getBoolean is called on it directly. A missing key reads
        // as false.
        isCameraOpen = args.getBoolean("isCameraOpen");
        isAplus = args.getBoolean("isAplus");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11223")) {
            return (Dialog) ipChange.ipc$dispatch("11223", new Object[]{this, savedInstanceState});
        }

        mDialog = new Dialog(getActivity(), R.style.lf_theme_dialog_share);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.lf_dialog_actor_record_more);
        mDialog.setCanceledOnTouchOutside(true);
        setDialogWindow(mDialog);
        initViews(mDialog);
        return mDialog;
    }

    private void initViews(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11225")) {
            ipChange.ipc$dispatch("11225", new Object[]{this, dialog});
            return;
        }

        // A tap on the root layout, outside the tiles, closes the menu.
        dialog.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11135")) {
                    ipChange.ipc$dispatch("11135", new Object[]{this, v});
                    return;
                }

                dismiss();
            }
        });

        cameraText = (TextView) dialog.findViewById(R.id.lf_actor_open_camera);
        floatWindowText = (TextView) dialog.findViewById(R.id.lf_actor_float_window_setting);
        micText = (TextView) dialog.findViewById(R.id.lf_actor_mic_setting);
        redpacketText = (TextView) dialog.findViewById(R.id.lf_more_redpacket);
        aplusText = (TextView) dialog.findViewById(R.id.lf_more_aplus);
        screenText = (TextView) dialog.findViewById(R.id.lf_screen_setting);
        missionLayout = (RelativeLayout) dialog.findViewById(R.id.lf_more_mission);

        // All seven tiles share this fragment's onClick, which tells them apart by view id.
        cameraText.setOnClickListener(this);
        floatWindowText.setOnClickListener(this);
        micText.setOnClickListener(this);
        redpacketText.setOnClickListener(this);
        aplusText.setOnClickListener(this);
        screenText.setOnClickListener(this);
        missionLayout.setOnClickListener(this);

        // Runs after the lookups above, because updateCameraIcon writes to cameraText and would
        // fail on a null field.
        upDateMissionSwitch(dialog);
        updateCameraIcon(isCameraOpen);
    }

    //更新任务红点
    private void upDateMissionSwitch(Dialog dialog) {

        // Acts only when the mission switch equals the string "1". The first such opening shows
        // the red point and stores false under isFirstShowMissionRedPoint, so later openings hide
        // it. With any other switch value, the point keeps its layout visibility.
        ImageView iv_mission_red_point = (ImageView) dialog.findViewById(R.id.iv_mission_red_point);
        if ("1".equals(MissionRedPointConfig.getInstance().getMissionSwitch())) {
            boolean flag = AppStateHolder.getInstance().getBoolean("isFirstShowMissionRedPoint", true);
            if (flag) {
                iv_mission_red_point.setVisibility(View.VISIBLE);
                AppStateHolder.getInstance().putBoolean("isFirstShowMissionRedPoint", false);
            } else {
                iv_mission_red_point.setVisibility(View.GONE);
            }

        }
    }

    private void updateCameraIcon(boolean isCameraOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11227")) {
            ipChange.ipc$dispatch("11227", new Object[]{this, isCameraOpen});
            return;
        }

        // An open camera gets the close icon, and a closed camera gets the open icon. Bounds are
        // set by hand because setCompoundDrawables uses the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant.
        Drawable drawable = getResources().getDrawable(isCameraOpen ? R.drawable.lf_icon_close_camera : R.drawable.lf_icon_open_camera);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cameraText.setCompoundDrawablePadding(UIUtil.dip2px(6));
        cameraText.setCompoundDrawables(null, drawable, null, null);
    }

    private void setDialogWindow(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11230")) {
            ipChange.ipc$dispatch("11230", new Object[]{this, dialog});
            return;
        }

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.LF_AnimBottom);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        // Sizes the window to the full width and to the activity's visible frame height, falling
        // back to MATCH_PARENT when that height is 0. It is pinned to the bottom with no dimming.
        int visibleHeight = getWindowVisibleHeight(getActivity());
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                visibleHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : visibleHeight
        );
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0f;
        window.setAttributes(layoutParams);
    }

    private int getWindowVisibleHeight(Activity context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11233")) {
            return (int) ipChange.ipc$dispatch("11233", new Object[]{this, context});
        }

        Rect rect = new Rect();
        // Measures the visible display frame of the host activity's decor view, meaning the part
        // of its window not covered by system decorations.
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11235")) {
            ipChange.ipc$dispatch("11235", new Object[]{this, v});
            return;
        }

        // Without a callback every tap is ignored, no tracking is sent, and the menu stays open.
        if (callback == null) return;
        if (v.getId() == R.id.lf_more_aplus) {
            // The flip comes before the callback, so onAplus receives the new state. The dialog
            // then closes, allowing state loss, before the tracking event is sent.
            isAplus = !isAplus;
            callback.onAplus(isAplus);
            dismissAllowingStateLoss();
            //UT
            Map<String, String> utKeyValueMap = new HashMap<>();
            // Every branch builds its UT entity from a fresh, empty map, with the same 2101 value
            // as the first argument, and hands it to IUTService.
            UTEntity utEntity = UTPageActorRecordRoom.getInstance().getCharacterEntity(2101, utKeyValueMap);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        } else if (v.getId() == R.id.lf_actor_open_camera) {
            // Flips the state, redraws the icon, notifies the host and sends tracking, and only
            // then closes with the regular dismiss rather than dismissAllowingStateLoss.
            isCameraOpen = !isCameraOpen;
            updateCameraIcon(isCameraOpen);
            callback.onCameraToggle(isCameraOpen);
            //UT
            Map<String, String> utKeyValueMap = new HashMap<>();
            UTEntity utEntity = UTPageActorRecordRoom.getInstance().getCameraEntity(2101, utKeyValueMap);
            ServiceLocator.getService(IUTService.class).send(utEntity);
            dismiss();
        } else if (v.getId() == R.id.lf_actor_float_window_setting) {
            // The float window, microphone, screen and mission tiles close the menu first, then
            // call the host, then send tracking.
            dismissAllowingStateLoss();
            callback.onFloatWindowSetting();
            //UT
            Map<String, String> utKeyValueMap = new HashMap<>();
            UTEntity utEntity = UTPageActorRecordRoom.getInstance().getFloatingEntity(2101, utKeyValueMap);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        } else if (v.getId() == R.id.lf_actor_mic_setting) {
            dismissAllowingStateLoss();
            callback.onMicSettingClick();
            //UT
            Map<String, String> utKeyValueMap = new HashMap<>();
            UTEntity utEntity = UTPageActorRecordRoom.getInstance().getMicrophoneEntity(2101, utKeyValueMap);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        } else if (v.getId() == R.id.lf_more_redpacket) {
            // The red packet tile calls the host and sends tracking, but leaves the menu open.
            callback.onRedpacketClick();
            //UT
            Map<String, String> utKeyValueMap = new HashMap<>();
            UTEntity utEntity = UTPageActorRecordRoom.getInstance().getRedpacketEntity(2101, utKeyValueMap);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }else if (v.getId() == R.id.lf_screen_setting) {
            dismissAllowingStateLoss();
            callback.onScreenSettingClick();
            //UT
            Map<String, String> utKeyValueMap = new HashMap<>();
            UTEntity utEntity = UTPageActorRecordRoom.getInstance().getrRecorderEntity(2101, utKeyValueMap);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }else if (v.getId() == R.id.lf_more_mission){
            dismissAllowingStateLoss();
            callback.onMissionClick();
            //UT
            Map<String, String> utKeyValueMap = new HashMap<>();
            UTEntity utEntity = UTPageActorRecordRoom.getInstance().getMissionEntity(2101, utKeyValueMap);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11238")) {
            ipChange.ipc$dispatch("11238", new Object[]{this});
            return;
        }

        super.dismiss();
    }

    /**
     * Implemented by the host. onCameraToggle and onAplus receive the state after it is flipped,
     * and the other methods simply report which tile was tapped.
     */
    public interface RecordMoreCallback {
        void onCameraToggle(boolean isOpened);

        void onAplus(boolean isOpened);

        void onFloatWindowSetting();

        void onMicSettingClick();

        void onRedpacketClick();

        void onScreenSettingClick();

        void onMissionClick();
    }

}
