/*
 * Screen for applying for a skill. It loads the current price from the server, lets the user pick
 * a video and record a voice clip, uploads each through its own MediaUploader, and submits both
 * upload results with the typed description and the price through SkillApplyHandler. The upload
 * success callbacks store an AliYunUploadInfo in mVideoInfo or mAudioInfo, and checkApplyBtnState
 * enables the apply button only while both are set and the description is non-empty. Clearing a
 * slot, a failed upload or onDestroy resets state and removes local files the screen owns. Going
 * back asks for confirmation once any content exists.
 */
package com.youku.laifeng.facetime.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.bean.SkillPrice;
import com.youku.laifeng.facetime.databinding.LfActivitySkillApplyBinding;
import com.youku.laifeng.facetime.handler.SkillApplyHandler;
import com.youku.laifeng.facetime.ui.AudioRecordDialog;
import com.youku.laifeng.facetime.ui.AudioUploadView;
import com.youku.laifeng.facetime.ui.VideoUploadView;
import com.youku.laifeng.facetime.upload.MediaUploader;
import com.youku.laifeng.facetime.upload.bean.AliYunUploadInfo;
import com.youku.laifeng.facetime.utils.FileUtil;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SkillApplyActivity extends BaseAppCompatActivity implements VideoUploadView.OnViewClickListener,
        AudioUploadView.OnViewClickListener, AudioRecordDialog.OnAudioRecordListener {
    /**
     * Assigned only in setContentView, yet initView and every listener dereference it, so
     * setContentView must run before any of them.
     */
    private LfActivitySkillApplyBinding mDataBinding;
    private LFDialog mConfirmDialog;
    /**
     * Local path of the chosen video; null while the video slot is empty.
     */
    private String mVideoPath;
    /**
     * Video upload result, non-null only after a successful upload; both the apply-button check
     * and the back confirmation read it.
     */
    private AliYunUploadInfo mVideoInfo;
    /**
     * When true, the file at mVideoPath belongs to this screen and is deleted when the slot is
     * cleared or the activity is destroyed.
     */
    private boolean mVideoDelete;
    private MediaUploader mVideoUploader;
    private AliYunUploadInfo mAudioInfo;
    private MediaUploader mAudioUploader;
    /**
     * Clip length as passed to onAudioRecordOk, later forwarded to SkillApplyHandler.
     */
    private int mAudioDuration;
    /**
     * Shown and submitted until a successful price reply replaces it.
     */
    private int mPrice = 2000;
    /**
     * At most one handler is kept: each apply click releases the previous one, and onDestroy
     * releases the last.
     */
    private SkillApplyHandler mApplyHandler;

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, SkillApplyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtra() {
    }

    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_skill_apply;
    }

    @Override
    protected void setContentView() {
        mDataBinding = DataBindingUtil.setContentView(this, bindLayout());
    }

    @Override
    protected void initView() {
        mDataBinding.videoUpload.setListener(this);
        mDataBinding.audioUpload.setListener(this);
        mDataBinding.applyBtn.setOnClickListener(mApplyClickListener);
        mDataBinding.videoUpload.setState(VideoUploadView.State.EMPTY);
        mDataBinding.skillIntroduce.setText(String.format(getString(R.string.lf_face_time_skill_introduce), 0));
        mDataBinding.skillInfo.addTextChangedListener(mTextWatcher);
        mDataBinding.skillPrice.setText(String.format(getString(R.string.lf_face_time_skill_price), mPrice));
    }

    @Override
    protected void queryData() {
        requestSkillPrice();
    }

    private void requestSkillPrice() {
        // The price listener closes this dialog on every path.
        WaitingProgressDialog.show(this, "请稍候", true, true);
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_ABILITY_PRICE, null, mPriceRequestListener);
    }

    private LFHttpClient.RequestListener<SkillPrice> mPriceRequestListener = new LFHttpClient.RequestListener<SkillPrice>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<SkillPrice> okHttpResponse) {
            WaitingProgressDialog.close();
            // Only a SUCCESS code with a body updates the price; for example, a body with price
            // 3000 sets mPrice to 3000 and reformats the label. A SUCCESS without a body, any
            // other code, or an exception closes the screen.
            if ("SUCCESS".equalsIgnoreCase(okHttpResponse.responseCode)) {
                SkillPrice response = okHttpResponse.response;
                if (response != null) {
                    mPrice = response.getPrice();
                    mDataBinding.skillPrice.setText(String.format(getString(R.string.lf_face_time_skill_price), mPrice));
                } else {
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(getApplication(), "服务器异常");
                    finish();
                }
            } else {
                finish();
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<SkillPrice> okHttpResponse) {
            WaitingProgressDialog.close();
            ToastUtil.showToast(getApplication(), "服务器异常");
            finish();
        }
    };

    @Override
    public void goBack() {
        naviBack();
    }

    @Override
    public String setTitle() {
        return "技能申请";
    }

    @Override
    public void onEmptyVideoViewClick() {
        // Request code 101 is matched in onActivityResult together with result code 1001.
        ChooseVideoActivity.launchActivityForResult(this, 101);
    }

    @Override
    public void onPlayVideoViewClick() {
        VideoPreviewActivity.launchActivity(this, mVideoPath, "file://" + mVideoPath);
    }

    @Override
    public void onCloseVideoViewClick() {
        setVideoUploadEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored, so backing out of the picker leaves the
        // current video untouched.
        if (requestCode == 101 &&
                resultCode == 1001) {
            mVideoPath = data.getStringExtra("videoPath");
            // Defaults to false, so a path returned without the flag is never deleted by this
            // screen.
            mVideoDelete = data.getBooleanExtra("videoDelete", false);
            mDataBinding.videoUpload.setLocalCover(mVideoPath);
            mDataBinding.videoUpload.setState(VideoUploadView.State.UPLOAD);
            mDataBinding.uploadVideoTips.setText("视频上传中...");
            // The slot stays in UPLOAD state until mVideoUploadListener reports success and
            // switches it to FILL.
            uploadVideo();
        }
    }

    private void uploadVideo() {
        // Stops the earlier uploader before replacing it, so a new pick does not leave the old
        // upload running.
        if (mVideoUploader != null) {
            mVideoUploader.stop();
        }
        // The flag is true here and false in uploadAudio; that flag is the only difference between
        // the two uploaders this screen builds.
        mVideoUploader = new MediaUploader(this, mVideoPath, true);
        mVideoUploader.setListener(mVideoUploadListener);
        mVideoUploader.uploadMedia();
    }

    /**
     * Shared reset for the close button, upload cancel and upload errors. It deletes the file only
     * when owned, clears the path and result, then rechecks the button because mVideoInfo is now
     * null.
     */
    private void setVideoUploadEmpty() {
        if (!TextUtils.isEmpty(mVideoPath) && mVideoDelete) {
            FileUtil.deleteFile(mVideoPath);
        }
        mVideoPath = null;
        mVideoInfo = null;
        mDataBinding.videoUpload.setState(VideoUploadView.State.EMPTY);
        mDataBinding.uploadVideoTips.setText("上传最棒的小视频");
        checkApplyBtnState();
    }

    @Override
    protected void onDestroy() {
        // Stops both uploaders, deletes an owned video file and releases the apply handler.
        super.onDestroy();
        WaitingProgressDialog.close();
        if (mVideoUploader != null) {
            mVideoUploader.stop();
        }
        if (mAudioUploader != null) {
            mAudioUploader.stop();
        }
        if (!TextUtils.isEmpty(mVideoPath) && mVideoDelete) {
            FileUtil.deleteFile(mVideoPath);
        }
        if (mApplyHandler != null) {
            mApplyHandler.release();
        }
    }

    /**
     * Runs only with RECORD_AUDIO granted. onEmptyAudioViewClick reaches it through
     * SkillApplyActivityPermissionsDispatcher, which calls it directly or after a granted result.
     * It is package-private so that dispatcher can call it.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startAudio() {
        AudioRecordDialog recordDialog = new AudioRecordDialog(this);
        recordDialog.setListener(this);
        recordDialog.show();
    }

    @Override
    public void onEmptyAudioViewClick() {
        SkillApplyActivityPermissionsDispatcher.startAudioWithPermissionCheck(this);
    }

    @Override
    public void onCloseAudioViewClick() {
        setAudioUploadEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets a granted audio request open the recorder; a denial shows nothing.
        SkillApplyActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onAudioRecordOk(int duration) {
        // Kept for the apply request and also shown on the audio view.
        mAudioDuration = duration;
        mDataBinding.audioUpload.setState(AudioUploadView.State.UPLOAD);
        mDataBinding.uploadAudioTips.setText("语音上传中...");
        mDataBinding.audioUpload.setDuration(duration);
        uploadAudio();
    }

    private void uploadAudio() {
        // Uploads whatever file sits at the path FileUtil.createSkillAudioFile returns; if no file
        // exists there, it shows an error and resets the audio slot instead.
        File audioFile = FileUtil.createSkillAudioFile(this);
        if (!audioFile.exists()) {
            Toast.makeText(this, "上传音频失败", Toast.LENGTH_SHORT).show();
            setAudioUploadEmpty();
        } else {
            if (mAudioUploader != null) {
                mAudioUploader.stop();
            }
            mAudioUploader = new MediaUploader(this, audioFile.getAbsolutePath(), false);
            mAudioUploader.setListener(mAudioUploadListener);
            mAudioUploader.uploadMedia();
        }
    }

    private void setAudioUploadEmpty() {
        // Deletes the file at the same path uploadAudio reads, then clears the result and rechecks
        // the button.
        File audioFile = FileUtil.createSkillAudioFile(this);
        if (audioFile.exists()) {
            audioFile.delete();
        }
        mAudioInfo = null;
        mDataBinding.audioUpload.setState(AudioUploadView.State.EMPTY);
        mDataBinding.uploadAudioTips.setText("录制语音介绍技能");
        checkApplyBtnState();
    }

    private View.OnClickListener mApplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Releases any earlier handler before building a new one from the current uploads,
            // duration, price and description text.
            if (mApplyHandler != null) {
                mApplyHandler.release();
            }
            mApplyHandler = new SkillApplyHandler(mAudioInfo, mVideoInfo, mAudioDuration,
                    mPrice, mDataBinding.skillInfo.getText().toString());
            mApplyHandler.setListener(mApplyListener);
            mApplyHandler.apply();
            // Every OnApplyListener callback closes this dialog.
            WaitingProgressDialog.show(SkillApplyActivity.this, "请稍候", false, true);
        }
    };

    private SkillApplyHandler.OnApplyListener mApplyListener = new SkillApplyHandler.OnApplyListener() {
        @Override
        public void onCheckFail() {
            // Failure callbacks only close the dialog, leaving the form open; only onApplySuccess
            // finishes the screen.
            WaitingProgressDialog.close();
        }

        @Override
        public void onApplyFail() {
            WaitingProgressDialog.close();
        }

        @Override
        public void onApplySuccess() {
            Toast.makeText(SkillApplyActivity.this, "技能申请成功", Toast.LENGTH_SHORT).show();
            finish();
            WaitingProgressDialog.close();
        }

        @Override
        public void onGetCoverFail() {
            Toast.makeText(SkillApplyActivity.this, "技能申请获取视频封面失败", Toast.LENGTH_SHORT).show();
            WaitingProgressDialog.close();
        }
    };

    /**
     * The button is clickable only when both uploads have succeeded and the description has at
     * least one character. For example, with both uploads done but empty text, it is made
     * unclickable with the lf_btn_apply_black_bg background and text color 0x66000000.
     */
    private void checkApplyBtnState() {
        if (mVideoInfo == null || mAudioInfo == null
                || mDataBinding.skillInfo.getText().length() <= 0) {
            mDataBinding.applyBtn.setClickable(false);
            mDataBinding.applyBtn.setBackgroundResource(R.drawable.lf_btn_apply_black_bg);
            mDataBinding.applyBtnText.setTextColor(0x66000000);
        } else {
            mDataBinding.applyBtn.setClickable(true);
            mDataBinding.applyBtn.setBackgroundResource(R.drawable.lf_btn_apply_yellow_bg);
            mDataBinding.applyBtnText.setTextColor(0xD9000000);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Formats the counter with the current length (typing "abc" gives 3), then rechecks
            // the button.
            mDataBinding.skillIntroduce.setText(String.format(getString(R.string.lf_face_time_skill_introduce), s.length()));
            checkApplyBtnState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private MediaUploader.OnMediaUploadListener mVideoUploadListener = new MediaUploader.OnMediaUploadListener() {
        @Override
        public void onCreateRequestFail() {
            Toast.makeText(SkillApplyActivity.this, "上传视频失败", Toast.LENGTH_SHORT).show();
            setVideoUploadEmpty();
        }

        @Override
        public void onUploadSuccess(AliYunUploadInfo info) {
            mVideoInfo = info;
            mDataBinding.videoUpload.setState(VideoUploadView.State.FILL);
            mDataBinding.uploadVideoTips.setText("点击播放");
            checkApplyBtnState();
        }

        @Override
        public void onUploadProgress(int progress) {
            // Converts progress to a fraction for the view; for example, 45 becomes 0.45f.
            mDataBinding.videoUpload.setUploadProgress(progress / 100f);
        }

        @Override
        public void onUploadCancel() {
            // Cancel and both failure paths reset the slot through setVideoUploadEmpty.
            setVideoUploadEmpty();
        }

        @Override
        public void onUploadError(boolean isClient) {
            Toast.makeText(SkillApplyActivity.this, "上传视频失败", Toast.LENGTH_SHORT).show();
            setVideoUploadEmpty();
        }
    };

    private MediaUploader.OnMediaUploadListener mAudioUploadListener = new MediaUploader.OnMediaUploadListener() {
        @Override
        public void onCreateRequestFail() {
            Toast.makeText(SkillApplyActivity.this, "上传音频失败", Toast.LENGTH_SHORT).show();
            setAudioUploadEmpty();
        }

        @Override
        public void onUploadSuccess(AliYunUploadInfo info) {
            // Stores the result that checkApplyBtnState and isContentChanged read; cancel and
            // errors reset through setAudioUploadEmpty.
            mAudioInfo = info;
            mDataBinding.audioUpload.setState(AudioUploadView.State.FILL);
            mDataBinding.uploadAudioTips.setText("点击播放");
            checkApplyBtnState();
        }

        @Override
        public void onUploadProgress(int progress) {

        }

        @Override
        public void onUploadCancel() {
            setAudioUploadEmpty();
        }

        @Override
        public void onUploadError(boolean isClient) {
            Toast.makeText(SkillApplyActivity.this, "上传音频失败", Toast.LENGTH_SHORT).show();
            setAudioUploadEmpty();
        }
    };

    private void naviBack() {
        // Asks for confirmation when typed text or a finished upload would be lost; otherwise
        // closes at once.
        if (isContentChanged()) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    private boolean isContentChanged() {
        // True once either upload has succeeded or any text is typed; a video that is still
        // uploading does not count.
        return mVideoInfo != null || mAudioInfo != null ||
                (mDataBinding.skillInfo != null && mDataBinding.skillInfo.getText().length() != 0);
    }

    private void showConfirmDialog() {
        // Built once and reused; its confirm button dismisses it and finishes the activity.
        if (mConfirmDialog == null) {
            mConfirmDialog = new LFDialog(getString(R.string.lf_face_time_giveup_modify), "",
                    getString(R.string.lf_face_time_giveup_right), getString(R.string.lf_face_time_giveup_left),
                    this, R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
                @Override
                public void onClick() {
                    if (mConfirmDialog != null) {
                        mConfirmDialog.dismiss();
                    }
                    finish();
                }
            });
        }
        // Keeps repeated back presses from showing the dialog twice.
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // System back goes through the same confirmation as goBack.
        naviBack();
        return false;
    }
}
