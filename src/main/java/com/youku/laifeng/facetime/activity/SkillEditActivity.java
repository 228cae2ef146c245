/*
 * Screen where the current user edits their skill profile: a text description, a voice clip and a
 * short video, each submitted for review on its own. On start it loads the live profile, then the
 * pending review record, which replaces the live audio or video wherever it has one. Only after
 * both load does it bind the views and build a SkillEditHandler for the loaded ability id. Video
 * comes from ChooseVideoActivity and audio from AudioRecordDialog, and each file goes through its
 * own MediaUploader. The upload result is what the matching apply button sends to the handler,
 * whose callbacks then lock or re-enable that button.
 */
package com.youku.laifeng.facetime.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.bean.ApplyRecord;
import com.youku.laifeng.facetime.bean.Audio;
import com.youku.laifeng.facetime.bean.SkillDetail;
import com.youku.laifeng.facetime.bean.Video;
import com.youku.laifeng.facetime.databinding.LfActivitySkillEditBinding;
import com.youku.laifeng.facetime.handler.SkillEditHandler;
import com.youku.laifeng.facetime.ui.AudioRecordDialog;
import com.youku.laifeng.facetime.ui.AudioUploadView;
import com.youku.laifeng.facetime.ui.VideoUploadView;
import com.youku.laifeng.facetime.upload.MediaUploader;
import com.youku.laifeng.facetime.upload.bean.AliYunUploadInfo;
import com.youku.laifeng.facetime.utils.FileUtil;

import java.io.File;
import java.util.HashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SkillEditActivity extends BaseAppCompatActivity implements
        AudioUploadView.OnViewClickListener,
        VideoUploadView.OnViewClickListener,
        AudioRecordDialog.OnAudioRecordListener,
        SkillEditHandler.OnApplyListener {

    private LfActivitySkillEditBinding mDataBinding;

    /**
     * Media shown on screen: filled from the live profile, then overwritten by pending items when
     * the apply record has them; mVideo is cleared when the video is removed.
     */
    private Audio mAudio;
    private Video mVideo;
    private String mDesc;
    /**
     * Ability id from the profile request, passed to SkillEditHandler so every change targets this
     * ability.
     */
    private int mAbilityId;

    /**
     * Length reported by AudioRecordDialog for the latest recording, sent with the uploaded audio
     * when applying.
     */
    private int mAudioDuration;

    /**
     * Local path of the chosen video; null until a video is picked and again after it is removed.
     */
    private String mVideoPath;
    /**
     * Set from the chooser result; when true, the file at mVideoPath is deleted on removal and in
     * onDestroy.
     */
    private boolean mVideoDelete; // 是否需要删除视频

    /**
     * At most one uploader per media type runs: a new upload stops the previous one, and onDestroy
     * stops both.
     */
    private MediaUploader mVideoUploader;
    private MediaUploader mAudioUploader;
    /**
     * Upload results; non-null only after a successful upload, and required before an apply button
     * submits anything.
     */
    private AliYunUploadInfo mVideoInfo;
    private AliYunUploadInfo mAudioInfo;
    /**
     * True when the apply record held a pending item of that type, which is then shown fixed and
     * under review.
     */
    private boolean mVideoInEdit;
    private boolean mAudioInEdit;

    private SkillEditHandler mEditHandler;
    private LFDialog mConfirmDialog;

    /**
     * Set only when the user closes the existing video or audio; read by isContentChanged.
     */
    private boolean isVideoEdited = false;
    private boolean isAudioEdited = false;
    /**
     * Description as last saved: starts empty, takes the loaded text, and is updated after a
     * successful description change, so isContentChanged compares against it.
     */
    private String mOriginalDesc = "";

    /**
     * Starts the screen without extras, which matches the empty getExtra.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, SkillEditActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void getExtra() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_skill_edit;
    }

    @Override
    protected void setContentView() {
        // Inflates through data binding, so the generated binding gives typed access to every view
        // used below.
        mDataBinding = DataBindingUtil.setContentView(this, bindLayout());
    }

    @Override
    protected void queryData() {
        // Starts the two-step load; the views are filled only when both requests succeed.
        requestDisplayInfo();
    }

    /**
     * Handles the live profile. On success with a body it stores the fields and chains the
     * apply-record request, keeping the waiting dialog open. A missing body or a failed request
     * closes the dialog and finishes the screen, with a toast in every case except a non-SUCCESS
     * code.
     */
    private LFHttpClient.RequestListener<SkillDetail> mDisplayRequestListener = new LFHttpClient.RequestListener<SkillDetail>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<SkillDetail> okHttpResponse) {
            // Compared ignoring case, so "success" also passes.
            if ("SUCCESS".equalsIgnoreCase(okHttpResponse.responseCode)) {
                SkillDetail data = okHttpResponse.response;
                if (data != null) {
                    mAudio = data.getAudio();
                    mVideo = data.getVideo();
                    mDesc = data.getDesc();
                    // Kept apart from mDesc as the baseline for isContentChanged.
                    mOriginalDesc = data.getDesc();
                    mAbilityId = data.getAbilityId();
                    requestApplyRecordInfo();
                } else {
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(getApplication(), "服务器异常");
                    finish();
                }
            } else {
                WaitingProgressDialog.close();
                finish();
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<SkillDetail> okHttpResponse) {
            WaitingProgressDialog.close();
            ToastUtil.showToast(getApplication(), "服务器异常");
            finish();
        }
    };

    private void requestDisplayInfo() {
        // The waiting dialog stays up across both requests and is closed by whichever listener
        // ends the chain.
        WaitingProgressDialog.show(this, "请稍候", true, true);
        HashMap<String, String> params = new HashMap<>();
        // Loads the profile of the logged-in user, named by the targetUid parameter.
        params.put("targetUid", UserInfo.getInstance().getUserID());
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_ABILITY_DISPLAY, params, mDisplayRequestListener);
    }

    private void requestApplyRecordInfo() {
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_FACETIME_APPLY_RECORD, null, mApplyRecordRequestListener);
    }

    /**
     * Handles the pending review record. Any audio or video in it replaces the live one and is
     * flagged as in edit, while a null field keeps the live value. Failures close the dialog and
     * finish the screen, as in the profile listener.
     */
    private LFHttpClient.RequestListener<ApplyRecord> mApplyRecordRequestListener = new LFHttpClient.RequestListener<ApplyRecord>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<ApplyRecord> okHttpResponse) {
            if ("SUCCESS".equalsIgnoreCase(okHttpResponse.responseCode)) {
                ApplyRecord data = okHttpResponse.response;
                if (data != null) {
                    WaitingProgressDialog.close();
                    if (data.getAudio() != null) {
                        mAudio = data.getAudio();
                        mAudioInEdit = true;
                    }
                    if (data.getVideo() != null) {
                        mVideo = data.getVideo();
                        mVideoInEdit = true;
                    }
                    // Only now is all data present, so the views are bound here rather than in
                    // initView.
                    initViewWithData();
                } else {
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(getApplication(), "服务器异常");
                    finish();
                }
            } else {
                WaitingProgressDialog.close();
                finish();
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<ApplyRecord> okHttpResponse) {
            WaitingProgressDialog.close();
            ToastUtil.showToast(getApplication(), "服务器异常");
            finish();
        }
    };

    /**
     * Left empty: the views need loaded data and are set up in initViewWithData.
     */
    @Override
    protected void initView() {

    }

    /**
     * Binds loaded data to the views. It expects mDesc, mVideo and mAudio to be non-null and the
     * video to have at least one cover, since index 0 is used. The audio length must be a decimal
     * integer string, because Integer.parseInt throws on anything else, such as "12.5".
     */
    private void initViewWithData() {
        mDataBinding.skillInfo.setText(mDesc);
        // The watcher is added after setText, so loading the text does not run it and enable the
        // text button.
        mDataBinding.skillInfo.addTextChangedListener(mTextWatcher);

        // 编辑框下方的文字字数统计
        mDataBinding.skillIntroduce.setText(String.format(getString(R.string.lf_face_time_skill_introduce), mDesc.length()));

        mDataBinding.videoUpload.setRemoteCover(mVideo.getVideoCover().get(0).getUrl());
        mDataBinding.audioUpload.setDuration(Integer.parseInt(mAudio.getAudioLength()));
        mDataBinding.audioUpload.setRemoteAudioPath(mAudio.getAudioUrl());
        // Items under review are fixed and cannot be replaced; otherwise they are shown filled and
        // can be deleted and uploaded again.
        if (mVideoInEdit) {
            mDataBinding.videoUpload.setState(VideoUploadView.State.FIXED);
            mDataBinding.uploadVideoTips.setText("视频正在审核中");
        } else {
            mDataBinding.videoUpload.setState(VideoUploadView.State.FILL);
            mDataBinding.uploadVideoTips.setText("删除后可重新上传，审核通过后可生效");
        }
        if (mAudioInEdit) {
            mDataBinding.audioUpload.setState(AudioUploadView.State.FIXED);
            mDataBinding.uploadAudioTips.setText("语音正在审核中");
        } else {
            mDataBinding.audioUpload.setState(AudioUploadView.State.FILL);
            mDataBinding.uploadAudioTips.setText("删除后可重新上传，审核通过后可生效");
        }

        mDataBinding.videoUpload.setListener(this);
        mDataBinding.audioUpload.setListener(this);

        // 按钮点击监听
        mDataBinding.applyAudioBtn.setOnClickListener(mAudioApplyListener);
        mDataBinding.applyVideoBtn.setOnClickListener(mVideoApplyListener);
        mDataBinding.applyTextBtn.setOnClickListener(mDescApplyListener);

        // 修改事件处理Handler
        mEditHandler = new SkillEditHandler(mAbilityId);
        // Built last, after the apply listeners are set; its callbacks return through the
        // OnApplyListener methods below.
        mEditHandler.setListener(this);
    }

    /**
     * TextView 监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter follows the live length, e.g. deleting two characters from a
            // 10-character text shows 8.
            mDataBinding.skillIntroduce.setText(String.format(getString(R.string.lf_face_time_skill_introduce), s.length()));
            // Empty text disables the text apply button with the same look setBtnClickable uses,
            // so an empty description cannot be submitted.
            if (s.length() > 0) {
                mDataBinding.applyTextBtn.setClickable(true);
                mDataBinding.applyTextBtn.setBackgroundResource(R.drawable.lf_btn_apply_yellow_bg);
                mDataBinding.applyTextBtnText.setTextColor(0xD9000000);
            } else {
                mDataBinding.applyTextBtn.setClickable(false);
                mDataBinding.applyTextBtn.setBackgroundResource(R.drawable.lf_btn_apply_black_bg);
                mDataBinding.applyTextBtnText.setTextColor(0x66000000);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 视频申请生效button监听
     */
    private View.OnClickListener mVideoApplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent until an upload has succeeded and stored its result.
            if (mVideoInfo != null) {
                mEditHandler.applyChangeVideo(mVideoInfo);
                // Disabled at once to block repeat submits; onChangeVideoFail or onGetCoverFail
                // re-enables it, and success keeps it off.
                setBtnClickable(mDataBinding.applyVideoBtn, mDataBinding.applyVideoBtnText, false);

                UTManager.VIDEO_EDITSKILL.page_laifengeditskill_videoexamine();
            }
        }
    };

    /**
     * 语音申请生效button监听
     */
    private View.OnClickListener mAudioApplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAudioInfo != null) {
                // Sends the recorded duration along with the upload result.
                mEditHandler.applyChangeAudio(mAudioInfo, mAudioDuration);
                // Stays disabled unless onChangeAudioFail re-enables it.
                setBtnClickable(mDataBinding.applyAudioBtn, mDataBinding.applyAudioBtnText, false);

                UTManager.VIDEO_EDITSKILL.page_laifengeditskill_vioceexamine();
            }
        }
    };

    /**
     * 文字申请生效button监听
     */
    private View.OnClickListener mDescApplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the field at click time, so it submits whatever is typed, not mDesc.
            String s = mDataBinding.skillInfo.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                mEditHandler.applyChangeDesc(s);
                // Both onChangeDescFail and onChangeDescSuccess re-enable it, so the text can be
                // changed again.
                setBtnClickable(mDataBinding.applyTextBtn, mDataBinding.applyTextBtnText, false);

                UTManager.VIDEO_EDITSKILL.page_laifengeditskill_writingexamine();
            }
        }
    };

    @Override
    public void goBack() {
        naviBack();
    }

    @Override
    public String setTitle() {
        return "技能编辑";
    }

    @Override
    public void onEmptyVideoViewClick() {
        // Request code 101 is the one onActivityResult checks.
        ChooseVideoActivity.launchActivityForResult(this, 101);
    }

    @Override
    public void onPlayVideoViewClick() {
        if (mVideo != null) {
            VideoPreviewActivity.launchActivity(this, mVideo.getVideoUrl(), mVideo.getVideoCover().get(0).getUrl());
        } else if (!TextUtils.isEmpty(mVideoPath)) {
            VideoPreviewActivity.launchActivity(this, mVideoPath, "file://" + mVideoPath);
        }
    }

    @Override
    public void onCloseVideoViewClick() {
        // Marks the change for isContentChanged before clearing the slot.
        isVideoEdited = true;
        setVideoUploadEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 101 returning result 1001 is handled; any other result, including a
        // cancelled chooser, leaves the state untouched.
        if (requestCode == 101 && resultCode == 1001) {
            mVideoPath = data.getStringExtra("videoPath");
            mVideoDelete = data.getBooleanExtra("videoDelete", false);
            // Shows the local cover and the upload state before starting, so progress has a view
            // to report to.
            mDataBinding.videoUpload.setLocalCover(mVideoPath);
            mDataBinding.videoUpload.setState(VideoUploadView.State.UPLOAD);
            mDataBinding.uploadVideoTips.setText("视频上传中...");

            // 上传视频
            uploadVideo();
        }
    }

    //上传视频
    private void uploadVideo() {
        // Stops a running upload so the older one cannot report into the shared listener after the
        // new path is set.
        if (mVideoUploader != null) {
            mVideoUploader.stop();
        }

        // The flag is true for video and false for audio.
        mVideoUploader = new MediaUploader(this, mVideoPath, true);
        mVideoUploader.setListener(mVideoUploadListener);
        mVideoUploader.uploadMedia();
    }

    //取消上传视频后重置
    private void setVideoUploadEmpty() {
        // Deletes the local file only when the chooser flagged it; mVideoDelete itself is left as
        // is.
        if (!TextUtils.isEmpty(mVideoPath) && mVideoDelete) {
            FileUtil.deleteFile(mVideoPath);
        }
        mVideoPath = null;
        mVideoInfo = null;
        // Clearing mVideo makes onPlayVideoViewClick fall back to the local path.
        mVideo = null;
        mDataBinding.videoUpload.setState(VideoUploadView.State.EMPTY);
        mDataBinding.uploadVideoTips.setText("上传最棒的小视频");
        setBtnClickable(mDataBinding.applyVideoBtn, mDataBinding.applyVideoBtnText, false);
    }

    /**
     * Every failure or cancel resets the video slot to empty; success stores the result and
     * enables the apply button.
     */
    private MediaUploader.OnMediaUploadListener mVideoUploadListener = new MediaUploader.OnMediaUploadListener() {
        @Override
        public void onCreateRequestFail() {
            Toast.makeText(SkillEditActivity.this, "上传视频失败", Toast.LENGTH_SHORT).show();
            setVideoUploadEmpty();
        }

        @Override
        public void onUploadSuccess(AliYunUploadInfo uploadInfo) {
            mVideoInfo = uploadInfo;
            mDataBinding.videoUpload.setState(VideoUploadView.State.FILL);
            mDataBinding.uploadVideoTips.setText("审核通过后可生效");
            setBtnClickable(mDataBinding.applyVideoBtn, mDataBinding.applyVideoBtnText, true);
        }

        @Override
        public void onUploadProgress(int progress) {
            // Progress arrives as a percentage and the view takes a fraction, e.g. 45 becomes
            // 0.45.
            mDataBinding.videoUpload.setUploadProgress(progress / 100f);
        }

        @Override
        public void onUploadCancel() {
            setVideoUploadEmpty();
        }

        @Override
        public void onUploadError(boolean client) {
            Toast.makeText(SkillEditActivity.this, "上传视频失败", Toast.LENGTH_SHORT).show();
            setVideoUploadEmpty();
        }
    };

    @Override
    public void onEmptyAudioViewClick() {
        // Goes through the generated dispatcher, which calls startAudio once RECORD_AUDIO is
        // granted and may ask the user first.
        SkillEditActivityPermissionsDispatcher.startAudioWithPermissionCheck(this);
    }

    @NeedsPermission("android.permission.RECORD_AUDIO")
    void startAudio() {
        // The dialog reports back through onAudioRecordOk.
        AudioRecordDialog dialog = new AudioRecordDialog(this);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onCloseAudioViewClick() {
        isAudioEdited = true;
        setAudioUploadEmpty();
    }

    @Override
    public void onAudioRecordOk(int duration) {
        // Kept for the later applyChangeAudio call.
        mAudioDuration = duration;
        mDataBinding.audioUpload.setState(AudioUploadView.State.UPLOAD);
        mDataBinding.uploadAudioTips.setText("音频上传中...");
        mDataBinding.audioUpload.setDuration(duration);

        // 上传音频
        uploadAudio();
    }

    //上传音频
    private void uploadAudio() {
        // The file comes from FileUtil.createSkillAudioFile, not from the dialog; if no file
        // exists there, the upload fails at once.
        File audioFile = FileUtil.createSkillAudioFile(SkillEditActivity.this);
        if (!audioFile.exists()) {
            Toast.makeText(SkillEditActivity.this, "上传音频失败", Toast.LENGTH_SHORT).show();
            setAudioUploadEmpty();
        } else {
            if (mAudioUploader != null) {
                mAudioUploader.stop();
            }

            mAudioUploader = new MediaUploader(SkillEditActivity.this, audioFile.getAbsolutePath(), false);
            mAudioUploader.setListener(mAudioUploadListener);
            mAudioUploader.uploadMedia();
        }
    }

    //取消上传音频后重置
    private void setAudioUploadEmpty() {
        // Removes the recording at that same path, so the next existence check starts from no
        // file.
        File audioFile = FileUtil.createSkillAudioFile(SkillEditActivity.this);
        if (audioFile.exists()) {
            audioFile.delete();
        }
        mAudioInfo = null;
        // Clearing the remote path drops the server clip from the view; mAudio itself is not
        // changed.
        mDataBinding.audioUpload.setRemoteAudioPath(null);
        mDataBinding.audioUpload.setState(AudioUploadView.State.EMPTY);
        mDataBinding.uploadAudioTips.setText("录制语音介绍技能");
        setBtnClickable(mDataBinding.applyAudioBtn, mDataBinding.applyAudioBtnText, false);
    }

    /**
     * Mirrors the video listener but ignores progress.
     */
    private MediaUploader.OnMediaUploadListener mAudioUploadListener = new MediaUploader.OnMediaUploadListener() {
        @Override
        public void onCreateRequestFail() {
            Toast.makeText(SkillEditActivity.this, "上传音频失败", Toast.LENGTH_SHORT).show();
            setAudioUploadEmpty();
        }

        @Override
        public void onUploadSuccess(AliYunUploadInfo uploadInfo) {
            mAudioInfo = uploadInfo;
            mDataBinding.audioUpload.setState(AudioUploadView.State.FILL);
            mDataBinding.uploadAudioTips.setText("审核通过后可生效");
            setBtnClickable(mDataBinding.applyAudioBtn, mDataBinding.applyAudioBtnText, true);
        }

        @Override
        public void onUploadProgress(int progress) {

        }

        @Override
        public void onUploadCancel() {
            setAudioUploadEmpty();
        }

        @Override
        public void onUploadError(boolean client) {
            Toast.makeText(SkillEditActivity.this, "上传音频失败", Toast.LENGTH_SHORT).show();
            setAudioUploadEmpty();
        }
    };

    /**
     * button点击后的状态设置
     *
     * @param btn       button
     * @param textView  文字view
     * @param clickable 是否可点击
     */
    private void setBtnClickable(LinearLayout btn, TextView textView, boolean clickable) {
        // Clickable buttons get the yellow background and text alpha 0xD9; disabled ones get the
        // black background and alpha 0x66. The TextWatcher applies the same two looks to the text
        // button.
        if (clickable) {
            btn.setClickable(true);
            btn.setBackgroundResource(R.drawable.lf_btn_apply_yellow_bg);
            textView.setTextColor(0xD9000000);
        } else {
            btn.setClickable(false);
            btn.setBackgroundResource(R.drawable.lf_btn_apply_black_bg);
            textView.setTextColor(0x66000000);
        }
    }

    /**
     * 音频权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which runs startAudio if the audio permission was
        // granted.
        SkillEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onChangeVideoFail() {
        // Failure only re-enables the button, so the same upload result can be sent again.
        setBtnClickable(mDataBinding.applyVideoBtn, mDataBinding.applyVideoBtnText, true);
    }

    @Override
    public void onChangeVideoSuccess() {
        Toast.makeText(SkillEditActivity.this, "提交视频审核成功，请等待审核", Toast.LENGTH_SHORT).show();
        // The accepted video becomes fixed and its button stays disabled.
        mDataBinding.videoUpload.setState(VideoUploadView.State.FIXED);
        mDataBinding.uploadVideoTips.setText("视频正在审核中");
        setBtnClickable(mDataBinding.applyVideoBtn, mDataBinding.applyVideoBtnText, false);
    }

    @Override
    public void onChangeAudioFail() {
        setBtnClickable(mDataBinding.applyAudioBtn, mDataBinding.applyAudioBtnText, true);
    }

    @Override
    public void onChangeAudioSuccess() {
        Toast.makeText(SkillEditActivity.this, "提交音频审核成功，请等待审核", Toast.LENGTH_SHORT).show();
        mDataBinding.audioUpload.setState(AudioUploadView.State.FIXED);
        mDataBinding.uploadAudioTips.setText("语音正在审核中");
        setBtnClickable(mDataBinding.applyAudioBtn, mDataBinding.applyAudioBtnText, false);
    }

    @Override
    public void onChangeDescFail() {
        setBtnClickable(mDataBinding.applyTextBtn, mDataBinding.applyTextBtnText, true);
    }

    @Override
    public void onChangeDescSuccess() {
        Toast.makeText(SkillEditActivity.this, "修改技能说明成功", Toast.LENGTH_SHORT).show();
        if (mDataBinding.skillInfo != null) {
            // New baseline, so isContentChanged reports no text change until the user edits again.
            mOriginalDesc = mDataBinding.skillInfo.getText().toString();
        }
        setBtnClickable(mDataBinding.applyTextBtn, mDataBinding.applyTextBtnText, true);
    }

    @Override
    public void onGetCoverFail() {
        // Treated as a failed video submit, and the button is re-enabled.
        Toast.makeText(SkillEditActivity.this, "提交视频审核失败", Toast.LENGTH_SHORT).show();
        setBtnClickable(mDataBinding.applyVideoBtn, mDataBinding.applyVideoBtnText, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same rule as in setVideoUploadEmpty, for a video still picked when the screen closes.
        if (!TextUtils.isEmpty(mVideoPath) && mVideoDelete) { // 删除录制的视频
            FileUtil.deleteFile(mVideoPath);
        }

        // Null when the screen closes before loading finishes, since the handler is built in
        // initViewWithData.
        if (mEditHandler != null) {
            mEditHandler.release();
        }

        // Stops any running upload so its listener does not touch views after the activity is
        // gone.
        if (mVideoUploader != null) {
            mVideoUploader.stop();
        }
        if (mAudioUploader != null) {
            mAudioUploader.stop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page-view tracking follows visibility through onStart and onStop.
        UTManager.VIDEO_EDITSKILL.pv_onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UTManager.VIDEO_EDITSKILL.pv_onPause(this);
    }

    private void naviBack() {
        finish();
    }

    private boolean isContentChanged() {
        // True when the video or audio was closed, the text view is missing, or the text differs
        // from the last saved description.
        return isVideoEdited || isAudioEdited
                || mDataBinding.skillInfo == null
                || !mDataBinding.skillInfo.getText().toString().equals(mOriginalDesc);
    }

    private void showConfirmDialog() {
        // Built once and reused; it is not shown again while already showing.
        if (mConfirmDialog == null) {
            mConfirmDialog = new LFDialog(getString(R.string.lf_face_time_giveup_modify), "",
                    getString(R.string.lf_face_time_giveup_right),
                    getString(R.string.lf_face_time_giveup_left),
                    this, R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
                @Override
                public void onClick() {
                    // Confirming dismisses the dialog before finishing the activity.
                    if (mConfirmDialog != null) {
                        mConfirmDialog.dismiss();
                    }
                    finish();
                }
            });
        }

        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // Finishes through naviBack and returns false to the base class.
        naviBack();
        return false;
    }
}
