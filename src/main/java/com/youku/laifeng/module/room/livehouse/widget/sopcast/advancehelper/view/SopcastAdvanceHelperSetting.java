/*
 * A settings panel with two radio groups, one for camera focus (touch or auto) and one for sound
 * (open or muted), applied by a confirm button. init seeds each group and a remembered id from
 * CommonSettingRecode. confirm compares each group's current check with its remembered id. For
 * each group that changed, it writes the new value back to CommonSettingRecode, updates the
 * remembered id, and posts a SopCastLiveEvents event on EventBus's default bus. It then notifies
 * the optional confirm listener.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class SopcastAdvanceHelperSetting extends LinearLayout{
    private static transient IpChange $ipChange;
    RadioGroup focusGroup;
    RadioGroup audioGroup;

    /**
     * Remembered ids hold the last applied selection, and confirm posts only when the current
     * check differs. Confirming twice without touching the radios therefore posts no events the
     * second time.
     */
    private int focusCheckedId;
    private int audioCheckedId;
    /**
     * Optional; null means confirm applies settings without a callback.
     */
    private SettingConfirmListener confirmListener;

    public SopcastAdvanceHelperSetting(Context context) {
        super(context);
        init();
    }

    public SopcastAdvanceHelperSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SopcastAdvanceHelperSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20175")) {
            change.ipc$dispatch("20175", new Object[]{this});
        } else {
            View rootView = inflate(getContext(), R.layout.lf_sopcast_advancehelper_setting_layout, this);
            focusGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupCameraFocus);
            audioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupAudioClose);
            // The button click goes through confirm(), the same path an outside caller uses.
            rootView.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20158")) {
                        change.ipc$dispatch("20158", new Object[]{this, v});
                    } else {
                        confirm();
                    }
                }
            });

            // Both groups are seeded from CommonSettingRecode once, when the view is built. Later
            // changes there do not show in this view.
            if (CommonSettingRecode.getInstance().isCameraTouchFocus()) {
                focusGroup.check(R.id.radioCameraFocusManu);
                focusCheckedId = R.id.radioCameraFocusManu;
            } else {
                focusGroup.check(R.id.radioCameraFocusAuto);
                focusCheckedId = R.id.radioCameraFocusAuto;
            }

            if (CommonSettingRecode.getInstance().isSopCastMute()) {
                audioGroup.check(R.id.audioClose);
                audioCheckedId = R.id.audioClose;
            } else {
                audioGroup.check(R.id.audioOpen);
                audioCheckedId = R.id.audioOpen;
            }
        }
    }

    public void confirm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20176")) {
            change.ipc$dispatch("20176", new Object[]{this});
        } else {
            // getCheckedRadioButtonId gives -1 when the group has no check. That differs from any
            // remembered id and falls to the else branch, so it is stored and posted as auto focus
            // (touchMode false).
            int checkedId = focusGroup.getCheckedRadioButtonId();
            if (checkedId != focusCheckedId) {
                SopCastLiveEvents.FocusModeChangeEvent focusModeChangeEvent = new SopCastLiveEvents.FocusModeChangeEvent();
                if (checkedId == R.id.radioCameraFocusManu) {
                    //手动
                    CommonSettingRecode.getInstance().setCameraTouchFocus(true);
                    focusModeChangeEvent.touchMode = true;
                    focusCheckedId = R.id.radioCameraFocusManu;
                } else {
                    CommonSettingRecode.getInstance().setCameraTouchFocus(false);
                    focusModeChangeEvent.touchMode = false;
                    focusCheckedId = R.id.radioCameraFocusAuto;
                }

                // The preference is saved before posting, so a subscriber that reads
                // CommonSettingRecode sees the new value.
                EventBus.getDefault().post(focusModeChangeEvent);
            }

            // Same rule for sound: any id other than audioOpen, including -1 for no check, is
            // treated as muted.
            int audioId = audioGroup.getCheckedRadioButtonId();
            if (audioId != audioCheckedId) {
                SopCastLiveEvents.AudioMuteEvent audioMuteEvent = new SopCastLiveEvents.AudioMuteEvent();
                if (audioId == R.id.audioOpen) {
                    //音频
                    audioMuteEvent.mute = false;
                    // As with focus, setSopCastMult runs before the event is posted, so
                    // subscribers reading the stored flag get the new value.
                    CommonSettingRecode.getInstance().setSopCastMult(false);
                    audioCheckedId = R.id.audioOpen;
                } else {
                    audioMuteEvent.mute = true;
                    CommonSettingRecode.getInstance().setSopCastMult(true);
                    audioCheckedId = R.id.audioClose;
                }

                EventBus.getDefault().post(audioMuteEvent);
            }

            // The listener fires on every confirm, after any events have been posted, even when
            // neither group changed.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    /**
     * Holds one listener; a later call replaces it and null stops the callback.
     */
    public void setSettingConfirmListener(SettingConfirmListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20179")) {
            change.ipc$dispatch("20179", new Object[]{this, listener});
        } else {
            confirmListener = listener;
        }
    }

    public interface SettingConfirmListener {
        void onConfirm();
    }

}
