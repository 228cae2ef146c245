/*
 * Settings page with two radio groups: camera focus, manual or auto, and audio, open or closed.
 * init checks the buttons that match AppConfig and records their ids. confirm compares each group
 * with its recorded id, and for a group that changed it writes AppConfig, passes an event to the
 * default EventBus through e and updates the record. The confirm listener, if set, runs after both
 * groups are handled.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.events.setting.AudioCaptureEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.setting.CameraFocusEvent;
import com.youku.laifeng.libcuteroom.utils.AppConfig;

import de.greenrobot.event.EventBus;

public class SopcastAdvanceHelperSetting extends LinearLayout {
	public interface SettingConfirmListener {
		public void onConfirm();
	}
	@Bind(R.id.radioGroupCameraFocus)
	RadioGroup mCameraFocusGroup;
	@Bind(R.id.radioGroupAudioClose)
	RadioGroup mSopCastAudioGroup;
	/**
	 * The id last applied to AppConfig for each group; confirm acts only when the current
	 * selection differs from it.
	 */
	private int cameraFocusChecked;
	private int audioChecked;
	private SettingConfirmListener confirmListener;

	public SopcastAdvanceHelperSetting(Context context) {
		super(context);
		init();
	}

	public SopcastAdvanceHelperSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SopcastAdvanceHelperSetting(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(),
				R.layout.lf_sopcast_advancehelper_setting_layout, this);
		ButterKnife.bind(this, view);

		// Both the radio state and the recorded id come from AppConfig, so a confirm with nothing
		// touched finds no change.
		if (AppConfig.getInstance().isCameraFocusManual()) {
			mCameraFocusGroup.check(R.id.radioCameraFocusManu);
			cameraFocusChecked = R.id.radioCameraFocusManu;
		} else {
			mCameraFocusGroup.check(R.id.radioCameraFocusAuto);
			cameraFocusChecked = R.id.radioCameraFocusAuto;
		}
		if (!AppConfig.getInstance().isAudioClosed()) {
			mSopCastAudioGroup.check(R.id.audioOpen);
			audioChecked = R.id.audioOpen;
		} else {
			mSopCastAudioGroup.check(R.id.audioClose);
			audioChecked = R.id.audioClose;
		}
	}

	@OnClick(R.id.btnConfirm)
	public void confirm(Button button) {
		int cameraFocus = mCameraFocusGroup.getCheckedRadioButtonId();
		// For example, if manual is recorded and the user picks auto, the ids differ and the else
		// branch stores false. Any id other than the manual one counts as auto, including -1 when
		// nothing is checked.
		if (cameraFocus != cameraFocusChecked) {
			CameraFocusEvent cameraFocusEvent = new CameraFocusEvent();
			if (cameraFocus == R.id.radioCameraFocusManu) {
				AppConfig.getInstance().setCameraFocusManual(true);
				cameraFocusEvent.manualFocus = true;
				cameraFocusChecked = R.id.radioCameraFocusManu;
			} else {
				AppConfig.getInstance().setCameraFocusManual(false);
				cameraFocusEvent.manualFocus = false;
				cameraFocusChecked = R.id.radioCameraFocusAuto;
			}
			EventBus.getDefault().e(cameraFocusEvent);
		}
		int audioClose = mSopCastAudioGroup.getCheckedRadioButtonId();
		if (audioClose != audioChecked) {
			AudioCaptureEvent audioCaptureEvent = new AudioCaptureEvent();
			// The same rule applies here: any id other than audioOpen is treated as closed.
			if (audioClose == R.id.audioOpen) {
				audioCaptureEvent.audioClosed = false;
				AppConfig.getInstance().setAudioClosed(false);
				audioChecked = R.id.audioOpen;
			} else {
				audioCaptureEvent.audioClosed = true;
				AppConfig.getInstance().setAudioClosed(true);
				audioChecked = R.id.audioClose;
			}
			EventBus.getDefault().e(audioCaptureEvent);
		}

		// Runs on every confirm, even when neither group changed.
		if (confirmListener != null) {
			confirmListener.onConfirm();
		}
	}

	/**
	 * Holds one listener; a later call replaces it, and null turns the callback off.
	 */
	public void setSettingConfirmListener(SettingConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
}
