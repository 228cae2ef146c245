/*
 * Records a short voice clip inside a bottom-sheet dialog fragment and hands the recorded file
 * path and duration text to a listener. The int recordState drives the control button: in 0 it
 * checks storage and microphone permissions, then starts the recorder service and a chronometer,
 * moving to 1. In 1, a click or the 30-second tick stops the service and posts a 200 ms delayed
 * runnable that fetches the path from the player view and moves to 2. In 2, a click reports the
 * result and dismisses. Deleting the clip in the player view returns to 0, and onDismiss stops the
 * service and cancels the pending runnable.
 */
package com.youku.laifeng.personalpage.personalsetting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permissioncheck.PermissionGuide;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baseutil.widget.BaseBottomSheetDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.voicerecoder.SoundPlayerView;
import com.youku.laifeng.personalpage.voicerecoder.SoundRecorderService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频录制
 *
 */

public class RecorderDialog extends BaseBottomSheetDialog {
    /**
     * Both permissions are requested together, and onRequestPermissionsResult reads the grant
     * results in this same order.
     */
    private static final String[] STORAGE_RECORD_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"
            , "android.permission.RECORD_AUDIO"};

    private ImageView closeIv;
    private ImageView controlIv;
    private TextView changeContentTv;
    private TextView mContentTv;
    private TextView tipTv;
    private TUrlImageView effectImage;
    private SoundPlayerView stripView;
    private Chronometer durationChronometer;
    private TextView saveTv;
    /**
     * 录制状态
     * 0:默认状态
     * 1:录制中
     * 2:录制完成
     */
    private int recordState;
    /**
     * Set from the player view only when resetRunnable runs, then passed to the listener from
     * state 2.
     */
    private String mPlayUrl;
    private BottomSheetDialog mDialog;
    private View mRootView;
    /**
     * Runs on the main looper; it posts resetRunnable after recording stops, and onDismiss removes
     * that callback so no state-2 update runs after dismissal.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Kept so endRecording and onDismiss stop the same service that onRecording started; it stays
     * null until the first recording starts.
     */
    private Intent recorderIntent;
    /**
     * At most one permission dialog is kept; any previous one is dismissed before a new one is
     * shown.
     */
    private Dialog mPermissionDialog;
    private List<String> tipList;
    /**
     * Index of the tip on screen; it starts at 0 to match setData and wraps back to 0 after the
     * last tip.
     */
    private int tipIndex;
    private RecordListener listener;

    /**
     * The list is cast to ArrayList for the bundle, so passing any other List implementation
     * throws ClassCastException.
     */
    public static RecorderDialog newInstance(List<String> tipList) {
        RecorderDialog dialog = new RecorderDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("recorder_tip_list", (ArrayList<String>) tipList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the theme is changed.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyBottomPanelStyle);
        if (getArguments() != null) {
            tipList = getArguments().getStringArrayList("recorder_tip_list");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view fields are only assigned here, so the listeners that use them work only after
        // the dialog has been created.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_recording_layout, null);
        mDialog.setContentView(mRootView);
        supportPullDownToClose(mRootView, false);
        initView(mRootView);
        setData();
        return mDialog;
    }

    private void initView(View view) {
        closeIv = view.findViewById(R.id.recorder_close_iv);
        mContentTv = view.findViewById(R.id.recorder_content_tv);
        saveTv = view.findViewById(R.id.recorder_save_tv);
        changeContentTv = view.findViewById(R.id.recorder_change_content_tv);
        tipTv = view.findViewById(R.id.recorder_tip_tv);
        effectImage = view.findViewById(R.id.recorder_effect_iv);
        stripView = view.findViewById(R.id.recorder_strip_view);
        stripView.setPositionFrom("from_recorder_dialog");
        stripView.setOnDeleteRecorderListener(deleteListener);
        controlIv = view.findViewById(R.id.recorder_control_iv);
        durationChronometer = view.findViewById(R.id.recorder_duration_tv);
        durationChronometer.setOnChronometerTickListener(tickListener);

        closeIv.setOnClickListener(onClickListener);
        changeContentTv.setOnClickListener(onClickListener);
        controlIv.setOnClickListener(onClickListener);
    }

    /**
     * Shows the first tip; with a null or empty list the text view keeps whatever the layout gave
     * it.
     */
    private void setData() {
        if (tipList != null && !tipList.isEmpty()) {
            mContentTv.setText(tipList.get(0));
        }
    }

    /**
     * The index is incremented before it is checked. With three tips, index 2 becomes 3, fails the
     * size check and wraps to 0. With an empty list the index still grows but nothing is shown.
     */
    private void showNextTip() {
        tipIndex++;
        if (tipList != null && !tipList.isEmpty()) {
            if (tipIndex < tipList.size()) {
                String tip = tipList.get(tipIndex);
                mContentTv.setText(tip);
            } else {
                tipIndex = 0;
                mContentTv.setText(tipList.get(tipIndex));
            }
        }
    }


    /**
     * Puts the layout back into its idle look and sets state 0, so the next control click starts a
     * fresh recording.
     */
    private SoundPlayerView.OnDeleteRecorderListener deleteListener = new SoundPlayerView.OnDeleteRecorderListener() {
        @Override
        public void onRecorderDeleted() {

            tipTv.setVisibility(View.VISIBLE);
            effectImage.setVisibility(View.GONE);
            effectImage.setImageDrawable(null);
            stripView.setVisibility(View.GONE);
            durationChronometer.setVisibility(View.INVISIBLE);
            saveTv.setVisibility(View.GONE);
            controlIv.setImageResource(R.drawable.lf_setting_recorder_start);

            recordState = 0;

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.recorder_close_iv) {
                dismissAllowingStateLoss();
            } else if (v.getId() == R.id.recorder_change_content_tv) {
                showNextTip();
            } else if (v.getId() == R.id.recorder_control_iv) {
                onControlClick();
            }
        }
    };

    /**
     * Each click moves the state machine by exactly one step, based on the current recordState.
     */
    private void onControlClick() {
        if (recordState == 0) {
            startRecorder();
        } else if (1 == recordState) {
            endRecording();
        } else if (2 == recordState) {

            recordState = 0;
            if (listener != null) {
                // The duration text is taken from the player view's state label with its last
                // character dropped. It is read before dismissAllowingStateLoss, because onDismiss
                // releases the player view.
                String status = ((TextView) stripView.findViewById(R.id.person_setting_recorder_state)).getText().toString();
                dismissAllowingStateLoss();
                listener.onRecordFinished(mPlayUrl, status.substring(0, status.length() - 1));
            }
        }
    }


    private void startRecorder() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // If either permission is missing, an explanation dialog is shown instead of recording;
        // the recording then starts from onRequestPermissionsResult.
        if (!PermissionChecker2.hasPermissions(getActivity().getApplicationContext(), STORAGE_RECORD_PERMISSIONS)) {
            showPermissionTipsDialog(STORAGE_RECORD_PERMISSIONS);
        } else {
            //step 2: 录制
            onRecording();
        }

    }


    private void showPermissionTipsDialog(final String[] permissions) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null != mPermissionDialog) {
            DialogUtil.dismissDialog(mPermissionDialog);
            mPermissionDialog = null;
        }

        // The stored flag marks that the request dialog has been shown once. The first time, a
        // request dialog is shown and the flag is set; on later attempts a settings guide dialog
        // is shown instead, with no callback.
        if (AppStateHolder.getInstance().getBoolean("sp_record_dialog_storage_record_permission", false)) {
            mPermissionDialog = PermissionGuide.showSettingDialog(getActivity(), "权限设置",
                    "1.\u4e3a\u4e86\u4f7f\u60a8\u53ef\u4ee5\u4f7f\u7528\u4e0a\u4f20\u7167\u7247\u529f\u80fd\uff0c\u7528\u4e8e\u4fee\u6539\u5934\u50cf\u6216\u76f4\u64ad\u5c01\u9762\u3001\u53d1\u5e03\u7167\u7247\u6216\u89c6\u9891\u5f62\u5f0f\u7684\u804a\u5929\u6d88\u606f\u53ca\u52a8\u6001\u7b49\uff0c\u8bf7\u5141\u8bb8\u201c\u5b58\u50a8\u201d\u6743\u9650\u3002\u5982\u65e0\u6743\u9650\uff0c\u5219\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u529f\u80fd\n2.\u4e3a\u4e86\u5e2e\u60a8\u5b9e\u73b0\u97f3\u9891\u76f8\u5173\u64cd\u4f5c\uff0c\u5982\u8bed\u97f3\u7b80\u4ecb\u3001\u8bed\u97f3\u6d88\u606f\u3001\u8bed\u97f3\u8fde\u9ea6\u7b49\uff0c\u9700\u8981\u83b7\u53d6\u672c\u673a\u7684\u3010\u9ea6\u514b\u98ce\u6743\u9650\u3011\u3002\u5982\u65e0\u6743\u9650\uff0c\u5219\u65e0\u6cd5\u5b8c\u6210\u3002"
                    , 3000, (PermissionChecker2.Callback) null);
        } else {
            AppStateHolder.getInstance().putBoolean("sp_record_dialog_storage_record_permission", true);
            mPermissionDialog = PermissionDialogHelper.showRequestDialog(getActivity(), "权限申请",
                    Html.fromHtml("<b>1.\u5b58\u50a8\u6743\u9650\u3002</b>\u4e3a\u4e86\u4f7f\u60a8\u53ef\u4ee5\u4f7f\u7528\u4e0a\u4f20\u7167\u7247\u529f\u80fd\uff0c\u7528\u4e8e\u4fee\u6539\u5934\u50cf\u6216\u76f4\u64ad\u5c01\u9762\u3001\u53d1\u5e03\u7167\u7247\u6216\u89c6\u9891\u5f62\u5f0f\u7684\u804a\u5929\u6d88\u606f\u53ca\u52a8\u6001\u7b49\u3002<br><b>2.\u9ea6\u514b\u98ce\u6743\u9650\u3002</b>\u4e3a\u4e86\u5e2e\u60a8\u5b9e\u73b0\u97f3\u9891\u76f8\u5173\u64cd\u4f5c\uff0c\u5982\u8bed\u97f3\u7b80\u4ecb\u3001\u8bed\u97f3\u6d88\u606f\u3001\u8bed\u97f3\u8fde\u9ea6\u7b49\u3002<br><b>\u8bf7\u540c\u610f\u63a5\u4e0b\u6765\u7684\u6743\u9650\u7533\u8bf7\uff0c\u5982\u65e0\u6743\u9650\u5219\u65e0\u6cd5\u5f00\u64ad\u3002"),
                    new LFCommonPermissionDialog.ClickListener() {
                        @Override
                        public void onClick() {
                            // Requested through the fragment with code 101, so the result comes
                            // back to this fragment's onRequestPermissionsResult.
                            RecorderDialog.this.requestPermissions(permissions, 101);
                        }
                    }, new LFCommonPermissionDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            ToastUtil.showCenterToast(getActivity(),
                                    "\u672a\u6388\u4e88\u76f8\u5173\u6743\u9650\uff0c\u65e0\u6cd5\u7ee7\u7eed\u64cd\u4f5c\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6388\u4e88\u6743\u9650\u3002");
                        }
                    });
        }
    }

    private void onRecording() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //开启后台录制服务
        recorderIntent = new Intent(getActivity(), SoundRecorderService.class);
        // Only the last directory level is created, and the result of mkdir is not checked.
        File sampleDir = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!sampleDir.exists()) {
            sampleDir.mkdir();
        }
        //录制计时器
        durationChronometer.setBase(SystemClock.elapsedRealtime());
        durationChronometer.start();

        // The service is started before the state and UI switch to recording.
        getActivity().startService(recorderIntent);

        //防止录音时手机锁屏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //刷新UI状态
        recordState = 1;
        tipTv.setVisibility(View.GONE);
        // The effect image stays visible only while recording; resetRunnable and the delete
        // listener both clear it.
        Phenix.instance().load("https://static.example/img/recording_effect.png").into(effectImage);
        effectImage.setVisibility(View.VISIBLE);
        durationChronometer.setVisibility(View.VISIBLE);
        stripView.setVisibility(View.GONE);
        saveTv.setVisibility(View.GONE);
        controlIv.setImageResource(R.drawable.lf_setting_recorder_stop);
    }

    /**
     * The chronometer and service stop at once, but the state remains 1 until resetRunnable runs
     * 200 ms later. A click during that gap calls endRecording again.
     */
    private void endRecording() {
        if (durationChronometer != null) {
            durationChronometer.stop();
            durationChronometer.setText("00:00");
        }

        getActivity().stopService(recorderIntent);

        //录音结束，恢复锁屏
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mHandler != null) {
            // The recorded path and state 2 are applied only when this delayed runnable runs.
            mHandler.postDelayed(resetRunnable, 200L);
        }

    }

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // The path is fetched before the state changes, so state 2 always comes with the
            // latest path the player view reports.
            fetchPlayUrl();
            recordState = 2;

            tipTv.setVisibility(View.GONE);
            effectImage.setVisibility(View.GONE);
            effectImage.setImageDrawable(null);
            durationChronometer.setVisibility(View.INVISIBLE);
            stripView.setVisibility(View.VISIBLE);
            saveTv.setVisibility(View.VISIBLE);
            controlIv.setImageResource(R.drawable.lf_setting_recorder_sure);
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Recording starts only when both entries, storage first and microphone second, are
        // granted. Otherwise nothing happens and the state stays 0.
        if (requestCode == 101 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                onRecording();
            }
        }
    }

    /**
     * mPlayUrl keeps its previous value if the player view is null.
     */
    private void fetchPlayUrl() {
        if (stripView != null) {
            mPlayUrl = stripView.getRecordedPath();
        }
    }

    private Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Parses the field after the colon of the mm:ss text. "00:29" gives 29 and recording
            // continues; "00:30" gives 30, a toast is shown and endRecording runs, so the minutes
            // field is never reached.
            String string = durationChronometer.getText().toString();
            int seconds = Integer.parseInt(string.split(":")[1]);
            if (30 <= seconds) {
                Toast.makeText(getContext(), "语音录制不超过30秒", Toast.LENGTH_SHORT).show();
                endRecording();
            }
        }
    };

    /**
     * The listener is called only from state 2, after the dialog has been dismissed; with no
     * listener set, a state-2 click just resets the state to 0.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * The player is released and any pending state-2 update is cancelled. The service is stopped
     * and the keep-screen-on flag cleared while the activity is still attached.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (stripView != null) {
            stripView.release();
            recordState = 0;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(resetRunnable);
        }

        if (recorderIntent != null && getActivity() != null) {
            getActivity().stopService(recorderIntent);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onDismiss(dialog);
    }

    /**
     * path is the player view's recorded path, and duration is its state label text without the
     * last character.
     */
    public interface RecordListener {
        void onRecordFinished(String path, String duration);
    }
}
