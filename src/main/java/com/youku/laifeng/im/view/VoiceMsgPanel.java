/*
 * Implements a press-and-hold voice message recorder. Pressing the icon stops any playing voice
 * message and starts the shared SoundRecorder and an on-screen Chronometer. Sliding above the icon
 * switches to a red release-to-cancel hint, and releasing either sends or discards the take. The
 * touch listener, the chronometer tick and resetView share state through mIsRecording and
 * mIsFingerOutside. endRecording drops takes of 1500 ms or less and hands longer ones to the
 * listener, while a discard cancels the recorder and reports onVoiceRecordCancel.
 */
package com.youku.laifeng.im.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.utils.recorderutil.SoundRecorder;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.chatmsg.helper.ChatVoiceMsgPlayer;
import com.youku.laifeng.messagesupport.R;

import java.io.File;

/**
 * Description: 录音发送功能实现类
 */
public class VoiceMsgPanel extends LinearLayout {

    /**
     * 最大录音时长，单位：ms
     */
    private static final int VOICE_MSG_MAX_DURATION = 60000;

    private static final int VOICE_MSG_TIME_COUNT = 100;

    /**
     * Kept for toasts, string lookups and colors; startRecorder does nothing when it is null.
     */
    private final Context mContext;

    private TextView mVoiceMsgTipTv;
    private TUrlImageView mVoiceMsgRecordIv;
    private ImageView mVoiceMsgIcon;
    private Chronometer mVoiceMsgDurationTip;

    // 录音
    private SoundRecorder mSoundRecorder;
    // 音频播放
    private ChatVoiceMsgPlayer mVoiceMsgPlayer;
    // 录音开始时间，单位：ms
    private long mStartRecordingTime;
    private int mVoiceMsgDuration;

    /**
     * Set while the finger is above the icon. On ACTION_UP it selects discardRecording over
     * endRecording, and the two show methods use it so repeated ACTION_MOVE events only change the
     * views on a transition.
     */
    private boolean mIsFingerOutside;
    // True from the start of a recording until it is ended or discarded
    private boolean mIsRecording;
    private static WeakHandler mWeakHandler;

    private OnVoiceRecordCompleteListener mOnVoiceRecordCompleteListener;

    public VoiceMsgPanel(Context context) {
        this(context, null);
    }

    public VoiceMsgPanel(Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors end up here. The views must be inflated by initView before
     * initData attaches the tick listener to the chronometer.
     */
    public VoiceMsgPanel(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mSoundRecorder = SoundRecorder.getInstance();
        mVoiceMsgPlayer = ChatVoiceMsgPlayer.getInstance(context);

        initView();
        initData();
    }

    private void initView() {
        inflate(getContext(), R.layout.lf_im_voice_msg_send_layout, this);
        mVoiceMsgTipTv = (TextView) findViewById(R.id.tv_voice_msg_send_tip);
        mVoiceMsgRecordIv = (TUrlImageView) findViewById(R.id.iv_voice_msg_recording_tip);
        mVoiceMsgIcon = (ImageView) findViewById(R.id.iv_voice_msg_icon);
        mVoiceMsgIcon.setOnTouchListener(new VoiceMsgIconTouchListener());
        mVoiceMsgDurationTip = (Chronometer) findViewById(R.id.tv_voice_msg_duration);
    }

    private void initData() {
        mVoiceMsgDurationTip.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time is measured against the base set in onRecording, on the same
                // elapsedRealtime clock; a base of 5000 reaches the limit at a tick of 65000 or
                // later. endRecording clears mIsRecording, so a later release inside the icon
                // cannot send the take a second time.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= VOICE_MSG_MAX_DURATION) {
                    // 提示已达最大时长
                    ToastUtil.showCenterToast(mContext, mContext.getString(R.string.lf_im_chat_voice_too_long_tip));
                    endRecording();
                }
            }
        });
    }

    public class VoiceMsgIconTouchListener implements OnTouchListener {
        private VoiceMsgIconTouchListener() {}

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // ACTION_DOWN, ACTION_UP and ACTION_MOVE consume the gesture and ACTION_OUTSIDE
            // returns early. Any other action, such as ACTION_CANCEL, falls through to
            // discardRecording below.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // An exception from stopping playback or starting the recorder only clears the
                    // pressed state. onRecording sets mIsRecording last, so after a failed start a
                    // release inside the icon ends nothing.
                    try {
                        if (mVoiceMsgPlayer.isPlaying()) {
                            mVoiceMsgPlayer.stop();
                        }
                        v.setPressed(true);
                        startRecorder();
                    } catch (Exception e) {
                        v.setPressed(false);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    //松开时结束或取消录制
                    if (mIsFingerOutside) {
                        discardRecording();
                    } else {
                        endRecording();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Touch coordinates are relative to the icon, so a negative y means the finger
                    // is above its top edge; sliding below or sideways keeps the recording hint.
                    if (event.getY() < 0) {//向上滑动超出范围了。
                        //显示松开取消提示
                        showReleaseToCancelHint();
                    } else {
                        showVoiceRecording();
                    }
                    return true;
                // Switches to the cancel hint but returns false, leaving this event unconsumed.
                case MotionEvent.ACTION_OUTSIDE:
                    showReleaseToCancelHint();
                    return false;
            }
            discardRecording();
            return false;
        }
    }

    private void startRecorder() {
        if (mContext == null) {
            return;
        }
        onRecording();
    }

    /**
     * The chronometer base and mStartRecordingTime are the same timestamp, so the shown time and
     * the duration computed in endRecording agree.
     */
    private void onRecording() {
        mVoiceMsgTipTv.setVisibility(GONE);
        Phenix.instance().load("https://gw.alicdn.com/tfs/TB1tTjWnk9l0K4jSZFKXXXFjpXa-258-99.png").into(mVoiceMsgRecordIv);
        mVoiceMsgRecordIv.setVisibility(VISIBLE);
        // 开始计时
        mStartRecordingTime = SystemClock.elapsedRealtime();
        mVoiceMsgDurationTip.setBase(mStartRecordingTime);
        mVoiceMsgDurationTip.start();
        mVoiceMsgDurationTip.setVisibility(VISIBLE);
        // 开始录音
        mSoundRecorder.startRecording();
        // Set only after startRecording returns, so endRecording acts only on a recording that
        // actually started.
        mIsRecording = true;
    }

    /**
     * Stops the timer and restores the idle views before measuring, so the UI resets even when the
     * take is then rejected. Only a take that passes every check reaches onVoiceRecordComplete.
     */
    private void endRecording() {
        if (!mIsRecording) {
            return;
        }
        if (mVoiceMsgDurationTip != null) {
            mVoiceMsgDurationTip.stop();
        }
        resetView();
        // The duration is in ms. For example, a start at 10000 and a release at 12500 gives 2500,
        // which is sent; a release at 11200 gives 1200, which shows the too-short toast and drops
        // the recording.
        final long duration = SystemClock.elapsedRealtime() - mStartRecordingTime;
        if (duration <= 1500) {
            mSoundRecorder.cancelRecording();
            ToastUtil.showCenterToast(mContext, mContext.getString(R.string.lf_im_chat_voice_too_short_tip));
            return;
        }

        // A take with an empty path or a file that does not exist is dropped silently, with no
        // toast and no cancel callback.
        final String filePath = mSoundRecorder.getRecordFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (!new File(filePath).exists()) {
            return;
        }

        if (mOnVoiceRecordCompleteListener != null) {
            mOnVoiceRecordCompleteListener.onVoiceRecordComplete(filePath, duration);
        }
    }

    /**
     * Reached from ACTION_MOVE above the icon or from ACTION_OUTSIDE; the early return makes
     * repeat calls do nothing. Only the image is paused here, and the recorder itself is not
     * touched.
     */
    private void showReleaseToCancelHint() {
        if (mIsFingerOutside) {
            return;
        }
        mIsFingerOutside = true;
        mVoiceMsgTipTv.setVisibility(VISIBLE);
        mVoiceMsgTipTv.setText(R.string.lf_im_chat_voice_release_tip);
        mVoiceMsgTipTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_color_F9615C));
        mVoiceMsgRecordIv.setVisibility(GONE);
        mVoiceMsgRecordIv.pause();
    }

    /**
     * Reverses showReleaseToCancelHint when the finger comes back inside, and acts only after that
     * hint was shown.
     */
    private void showVoiceRecording() {
        if (!mIsFingerOutside) {
            return;
        }
        mIsFingerOutside = false;
        mVoiceMsgTipTv.setVisibility(GONE);
        mVoiceMsgRecordIv.setVisibility(VISIBLE);
        mVoiceMsgRecordIv.resume();
    }

    /**
     * Does not check mIsRecording, so it cancels the recorder and calls onVoiceRecordCancel
     * whenever it is invoked.
     */
    private void discardRecording() {
        mSoundRecorder.cancelRecording();
        resetView();
        if (mOnVoiceRecordCompleteListener != null) {
            mOnVoiceRecordCompleteListener.onVoiceRecordCancel();
        }
    }

    /**
     * Shared by endRecording and discardRecording. It clears both flags and returns every view to
     * the idle send-tip state, resetting the recording image to its local drawable in place of the
     * loaded one.
     */
    private void resetView() {
        mIsFingerOutside = false;
        mIsRecording = false;
        mVoiceMsgTipTv.setText(R.string.lf_im_chat_voice_send_tip);
        mVoiceMsgTipTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_color_333333));
        mVoiceMsgTipTv.setVisibility(VISIBLE);
        mVoiceMsgRecordIv.pause();
        mVoiceMsgRecordIv.setImageResource(R.drawable.lf_im_ic_voice_recording_tip);
        mVoiceMsgRecordIv.setVisibility(GONE);
        mVoiceMsgDurationTip.stop();
        mVoiceMsgDurationTip.setVisibility(GONE);
        mVoiceMsgDuration = 0;
    }

    public void setOnVoiceRecordCompleteListener(final OnVoiceRecordCompleteListener onVoiceRecordCompleteListener) {
        mOnVoiceRecordCompleteListener = onVoiceRecordCompleteListener;
    }

    /**
     * onVoiceRecordComplete gets the file path and a duration in ms, always over 1500.
     * onVoiceRecordCancel comes only from discardRecording, not from a too-short or missing-file
     * take.
     */
    public interface OnVoiceRecordCompleteListener {
        void onVoiceRecordComplete(String voiceMsgPath, long duration);

        void onVoiceRecordCancel();
    }
}
