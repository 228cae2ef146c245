/*
 * A dialog of live-room streaming controls. setArguments copies the camera and mode flags into
 * fields. onCreateDialog then builds a title-less dialog sized to the activity's visible height,
 * and setupViews draws each control's icon and enables it or greys it out from those flags. Taps
 * go through onClick, which flips the matching flag, redraws the control, reports the new state to
 * the MoreActionListener and sends a tracking entity through IUTService. Arguments must be set
 * before the dialog is created, and taps do nothing until setListener has supplied a listener.
 */
package com.youku.laifeng.module.roomwidgets.showlive.bottombar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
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
import com.youku.laifeng.baselib.ut.page.UTPageActorRoom;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.utils.MissionRedPointConfig;

import java.util.HashMap;

public class ShowMoreDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, that method passes its receiver
     * and arguments to ipc$dispatch and skips its own body; every method with a body here starts
     * with this check.
     */
    private static transient IpChange $ipChange;
    private TextView beautyView;
    /**
     * Not read from the arguments, so it starts false for each new fragment and only changes by
     * toggling in onClick.
     */
    private boolean isAplus;
    private boolean isBackCamera;
    private boolean isBeautyON;
    private boolean isFlashON;
    private boolean isMirror;
    private boolean isPk;
    private boolean isPublishImage;
    /**
     * Receives every control action; while it is null, onClick ignores all taps.
     */
    private MoreActionListener listener;
    private Dialog mDialog;
    /**
     * Mirror state saved while the back camera is active, so it can be put back into isMirror when
     * the user turns to the front camera again.
     */
    private boolean mirrorBeforeTurn;
    private TextView mirrorView;
    private RelativeLayout missionView;
    private TextView flashView;
    private TextView stickView;

    /**
     * Callbacks for the host. Each toggle callback gets the state after the toggle, and onTurn
     * gets true when the back camera is now selected.
     */
    public interface MoreActionListener {
        void onAplus(boolean isAplus);

        void onBeauty(boolean isBeautyON);

        void onFlash(boolean isFlashON);

        void onMirror(boolean isMirror);

        void onMission();

        void onRedPacket();

        void onStick();

        void onTurn(boolean isBackCamera);
    }

    /**
     * Only stores the reference, so it may be called before or after the dialog is shown; taps
     * made before it is called are dropped.
     */
    public void setListener(MoreActionListener listener) {
        if (!AndroidInstantRuntime.support($ipChange, "20971")) {
            this.listener = listener;
        } else {
            $ipChange.ipc$dispatch("20971", new Object[]{this, listener});
        }
    }

    @Override
    public void setArguments(Bundle args) {
        if (AndroidInstantRuntime.support($ipChange, "20973")) {
            $ipChange.ipc$dispatch("20973", new Object[]{this, args});
            return;
        }
        super.setArguments(args);
        // The flags are copied as soon as arguments are set, before onCreateDialog reads them, so
        // args must be non-null. A missing key reads as false, because getBoolean defaults to
        // false.
        this.isBeautyON = args.getBoolean("isBeautyON");
        this.isFlashON = args.getBoolean("isFlashON");
        this.isMirror = args.getBoolean("isMirror");
        this.isBackCamera = args.getBoolean("isBackCamera");
        this.isPublishImage = args.getBoolean("isPublishImage");
        this.isPk = args.getBoolean("isPk");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "20975")) {
            return (Dialog) $ipChange.ipc$dispatch("20975", new Object[]{this, savedInstanceState});
        }
        this.mDialog = new Dialog(getActivity(), R.style.lf_theme_dialog_share);
        this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mDialog.setContentView(R.layout.lf_dialog_shower_more);
        this.mDialog.setCanceledOnTouchOutside(true);
        // setContentView must come first, because setupViews looks its controls up in the dialog's
        // content by id.
        setDialogWindow(this.mDialog);
        setupViews(this.mDialog);
        return this.mDialog;
    }

    /**
     * Binds the controls and sets each one's icon, alpha and click handler from the current flags.
     * A disabled control gets alpha 0.6 and a null listener, so tapping it does nothing.
     */
    private void setupViews(Dialog dialog) {
        if (AndroidInstantRuntime.support($ipChange, "20976")) {
            $ipChange.ipc$dispatch("20976", new Object[]{this, dialog});
            return;
        }
        // Taps on the root layout that no child control handles close the dialog, in addition to
        // cancel-on-touch-outside.
        dialog.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "20958")) {
                    $ipChange.ipc$dispatch("20958", new Object[]{this, v});
                    return;
                }
                ShowMoreDialogFragment.this.dismiss();
            }
        });
        View aplusView = dialog.findViewById(R.id.lf_more_aplus);
        this.beautyView = (TextView) dialog.findViewById(R.id.lf_more_beauty);
        this.flashView = (TextView) dialog.findViewById(R.id.lf_more_flash);
        this.mirrorView = (TextView) dialog.findViewById(R.id.lf_more_mirror);
        this.missionView = (RelativeLayout) dialog.findViewById(R.id.lf_more_mission);
        this.stickView = (TextView) dialog.findViewById(R.id.lf_more_stick);
        View redPacketView = dialog.findViewById(R.id.lf_more_redpacket);
        TextView turnView = (TextView) dialog.findViewById(R.id.lf_more_turn);
        ImageView iv_mission_red_point = (ImageView) dialog.findViewById(R.id.iv_mission_red_point);
        // The red point is only managed when the mission switch is "1". The first such showing
        // sets it visible and stores false, so later dialogs hide it; with any other switch value,
        // the layout's own visibility is left unchanged.
        if ("1".equals(MissionRedPointConfig.getInstance().getMissionSwitch())) {
            if (AppStateHolder.getInstance().getBoolean("isFirstShowMissionRedPoint", true)) {
                iv_mission_red_point.setVisibility(View.VISIBLE);
                AppStateHolder.getInstance().putBoolean("isFirstShowMissionRedPoint", false);
            } else {
                iv_mission_red_point.setVisibility(View.GONE);
            }
        }
        Drawable beautyIcon = getResources().getDrawable(R.drawable.lf_icon_my);
        // setCompoundDrawables draws a drawable only within its bounds, so each icon is sized to
        // its minimum width and height before use.
        beautyIcon.setBounds(0, 0, beautyIcon.getMinimumWidth(), beautyIcon.getMinimumHeight());
        this.beautyView.setCompoundDrawables((Drawable) null, beautyIcon, (Drawable) null, (Drawable) null);
        this.beautyView.setText("美颜");
        Drawable flashIcon = getResources().getDrawable(!this.isFlashON ? R.drawable.lf_icon_sg : R.drawable.lf_icon_sg02);
        flashIcon.setBounds(0, 0, flashIcon.getMinimumWidth(), flashIcon.getMinimumHeight());
        this.flashView.setCompoundDrawables((Drawable) null, flashIcon, (Drawable) null, (Drawable) null);
        // Flash is usable only with the back camera outside image-publishing mode; for example,
        // front camera or isPublishImage true both grey it out.
        if (!this.isBackCamera || this.isPublishImage) {
            this.flashView.setAlpha(0.6f);
            this.flashView.setOnClickListener((View.OnClickListener) null);
        } else {
            this.flashView.setOnClickListener(this);
        }
        Drawable mirrorIcon = getResources().getDrawable(!this.isMirror ? R.drawable.lf_icon_jx : R.drawable.lf_icon_jx2);
        mirrorIcon.setBounds(0, 0, mirrorIcon.getMinimumWidth(), mirrorIcon.getMinimumHeight());
        this.mirrorView.setCompoundDrawables((Drawable) null, mirrorIcon, (Drawable) null, (Drawable) null);
        this.mirrorView.setText(!this.isMirror ? "镜像开" : "镜像关");
        // Mirror is the opposite case: it is usable only with the front camera outside
        // image-publishing mode.
        if (this.isBackCamera || this.isPublishImage) {
            this.mirrorView.setOnClickListener((View.OnClickListener) null);
            this.mirrorView.setAlpha(0.6f);
        } else {
            this.mirrorView.setOnClickListener(this);
            this.mirrorView.setAlpha(1.0f);
        }
        aplusView.setOnClickListener(this);
        // This icon replaces the one set on the beauty control above, so its final drawable
        // depends only on isPublishImage.
        Drawable myIcon = getResources().getDrawable(this.isPublishImage ? R.drawable.lf_icon_my2 : R.drawable.lf_icon_my);
        myIcon.setBounds(0, 0, myIcon.getMinimumWidth(), myIcon.getMinimumHeight());
        this.beautyView.setCompoundDrawables((Drawable) null, myIcon, (Drawable) null, (Drawable) null);
        if (this.isPublishImage) {
            this.beautyView.setAlpha(0.6f);
            this.beautyView.setOnClickListener((View.OnClickListener) null);
        } else {
            this.beautyView.setOnClickListener(this);
            this.beautyView.setAlpha(1.0f);
        }
        Drawable turnIcon = getResources().getDrawable(this.isPublishImage ? R.drawable.lf_icon_turn2 : R.drawable.lf_icon_turn);
        turnIcon.setBounds(0, 0, turnIcon.getMinimumWidth(), turnIcon.getMinimumHeight());
        turnView.setCompoundDrawables((Drawable) null, turnIcon, (Drawable) null, (Drawable) null);
        // In image-publishing mode the turn control is greyed out, so the camera cannot be
        // switched from here.
        if (this.isPublishImage) {
            turnView.setAlpha(0.6f);
            turnView.setOnClickListener((View.OnClickListener) null);
        } else {
            turnView.setOnClickListener(this);
            turnView.setAlpha(1.0f);
        }
        redPacketView.setOnClickListener(this);
        this.missionView.setOnClickListener(this);
        this.stickView.setOnClickListener(this);
        // The back camera is treated as mirrored; remember the state for turning back
        if (this.isBackCamera) {
            this.isMirror = true;
        }
        // Seeds the saved state for onClick's turn branch. If the dialog opens on the back camera,
        // both values are true, so turning to the front restores mirroring on.
        this.mirrorBeforeTurn = this.isMirror;
        // In PK mode the stick control is disabled and the method returns early; otherwise it is
        // enabled.
        if (this.isPk) {
            this.stickView.setAlpha(0.6f);
            this.stickView.setOnClickListener((View.OnClickListener) null);
            return;
        }
        this.stickView.setOnClickListener(this);
        this.stickView.setAlpha(1.0f);
    }

    /**
     * Applies the window animation and a background drawable, sizes the window to the full width
     * and the visible height, and sets the gravity and a zero dim amount on the window attributes.
     */
    private void setDialogWindow(Dialog dialog) {
        if (AndroidInstantRuntime.support($ipChange, "20979")) {
            $ipChange.ipc$dispatch("20979", new Object[]{this, dialog});
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.LF_AnimBottom);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 17170445));
        int metricsHeight = getVisibleHeight(getActivity());
        // A visible height of 0 falls back to MATCH_PARENT, so the window is never laid out with
        // zero height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, metricsHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : metricsHeight);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = 80;
        // With a dim amount of 0, the content behind the dialog is not darkened.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }

    /**
     * Returns the height of the activity decor view's visible display frame, which can be 0; the
     * caller handles that case.
     */
    private int getVisibleHeight(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "20982")) {
            return ((Integer) $ipChange.ipc$dispatch("20982", new Object[]{this, activity})).intValue();
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * Each branch is matched by view id. Aplus, flash, mirror, red packet and turn leave the
     * dialog open, while beauty, mission and stick close it after notifying the listener.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "20984")) {
            $ipChange.ipc$dispatch("20984", new Object[]{this, v});
        } else if (this.listener != null) {
            if (v.getId() == R.id.lf_more_aplus) {
                // Toggles only the local flag: a first tap sends onAplus(true), and a second sends
                // false.
                this.isAplus = !this.isAplus;
                this.listener.onAplus(this.isAplus);
                UTEntity cEntity = UTPageActorRoom.getInstance().getCharacterEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(cEntity);
            } else if (v.getId() == R.id.lf_more_beauty) {
                // The beauty label and icon are redrawn with fixed values, so they look the same
                // whatever the new state; only the listener sees the toggled flag.
                this.isBeautyON = !this.isBeautyON;
                this.beautyView.setText("美颜");
                Drawable beautyIcon = getResources().getDrawable(R.drawable.lf_icon_my);
                beautyIcon.setBounds(0, 0, beautyIcon.getMinimumWidth(), beautyIcon.getMinimumHeight());
                this.beautyView.setCompoundDrawables((Drawable) null, beautyIcon, (Drawable) null, (Drawable) null);
                this.listener.onBeauty(this.isBeautyON);
                UTEntity bEntity = UTPageActorRoom.getInstance().getBeautyEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(bEntity);
                dismiss();
            } else if (v.getId() == R.id.lf_more_flash) {
                // The flash icon is picked from the new state before the listener is told, so the
                // control and the callback always agree.
                this.isFlashON = !this.isFlashON;
                Drawable flashIcon = getResources().getDrawable(!this.isFlashON ? R.drawable.lf_icon_sg : R.drawable.lf_icon_sg02);
                flashIcon.setBounds(0, 0, flashIcon.getMinimumWidth(), flashIcon.getMinimumHeight());
                this.flashView.setCompoundDrawables((Drawable) null, flashIcon, (Drawable) null, (Drawable) null);
                this.listener.onFlash(this.isFlashON);
                UTEntity fEntity = UTPageActorRoom.getInstance().getFlashEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(fEntity);
            } else if (v.getId() == R.id.lf_more_mirror) {
                // Label, icon and callback all use the toggled value. Because mirror is clickable
                // only with the front camera, this value is what a later turn to the back camera
                // will save.
                this.isMirror = !this.isMirror;
                this.mirrorView.setText(!this.isMirror ? "镜像开" : "镜像关");
                Drawable mirrorIcon = getResources().getDrawable(!this.isMirror ? R.drawable.lf_icon_jx : R.drawable.lf_icon_jx2);
                mirrorIcon.setBounds(0, 0, mirrorIcon.getMinimumWidth(), mirrorIcon.getMinimumHeight());
                this.mirrorView.setCompoundDrawables((Drawable) null, mirrorIcon, (Drawable) null, (Drawable) null);
                this.listener.onMirror(this.isMirror);
                UTEntity mEntity = UTPageActorRoom.getInstance().getMirrorEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(mEntity);
            } else if (v.getId() == R.id.lf_more_redpacket) {
                this.listener.onRedPacket();
                UTEntity rEntity = UTPageActorRoom.getInstance().getRedpacketEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(rEntity);
            } else if (v.getId() == R.id.lf_more_turn) {
                // The listener hears about the camera change before the mirror and flash updates
                // that follow.
                this.isBackCamera = !this.isBackCamera;
                this.listener.onTurn(this.isBackCamera);
                if (this.isBackCamera) {
                    // For example, if the front camera was mirrored (isMirror true), true is saved
                    // here. The listener is then sent false, but isMirror itself keeps its value.
                    this.mirrorBeforeTurn = this.isMirror;
                    this.mirrorView.setOnClickListener((View.OnClickListener) null);
                    this.mirrorView.setAlpha(0.6f);
                    this.flashView.setAlpha(1.0f);
                    this.flashView.setOnClickListener(this);
                    this.listener.onMirror(false);
                } else {
                    this.mirrorView.setOnClickListener(this);
                    this.mirrorView.setAlpha(1.0f);
                    this.flashView.setAlpha(0.6f);
                    this.flashView.setOnClickListener((View.OnClickListener) null);
                    // Restores the saved state and redraws the mirror label and icon from it. In
                    // the example above, isMirror is true again and the listener gets
                    // onMirror(true).
                    this.isMirror = this.mirrorBeforeTurn;
                    Drawable mirrorIcon = getResources().getDrawable(!this.isMirror ? R.drawable.lf_icon_jx : R.drawable.lf_icon_jx2);
                    mirrorIcon.setBounds(0, 0, mirrorIcon.getMinimumWidth(), mirrorIcon.getMinimumHeight());
                    this.mirrorView.setCompoundDrawables((Drawable) null, mirrorIcon, (Drawable) null, (Drawable) null);
                    this.mirrorView.setText(!this.isMirror ? "镜像开" : "镜像关");
                    this.listener.onMirror(this.isMirror);
                }
                UTEntity tEntity = UTPageActorRoom.getInstance().getTurnEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(tEntity);
            } else if (v.getId() == R.id.lf_more_mission) {
                // Sends the mission callback and a tracking entity, then closes the dialog.
                this.listener.onMission();
                UTEntity missionEntity = UTPageActorRoom.getInstance().getMissionEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(missionEntity);
                dismiss();
            } else if (v.getId() == R.id.lf_more_stick) {
                // Reachable only when not in PK mode, because setupViews leaves this control
                // without a listener in PK mode.
                this.listener.onStick();
                UTEntity tagsEntity = UTPageActorRoom.getInstance().getTagsEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(tagsEntity);
                dismiss();
            }
        }
    }

    /**
     * Without a dispatch, this just calls the DialogFragment implementation; the root layout tap
     * and the beauty, mission and stick actions all close the dialog through it.
     */
    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "20992")) {
            $ipChange.ipc$dispatch("20992", new Object[]{this});
        } else {
            super.dismiss();
        }
    }
}
