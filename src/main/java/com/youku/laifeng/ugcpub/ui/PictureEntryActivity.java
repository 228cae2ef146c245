/*
 * Bottom-panel chooser that starts one of three publishing flows: recording a short video, taking
 * a photo, or picking from the album. A click stores the chosen flow in clickType and asks the
 * inherited checkNeedPermission to check that flow's permissions. The checkPermissionBeforeInit
 * override then reads clickType to start the matching flow. The photo flow runs through
 * startCamera and onActivityResult, which adds the captured file to LocalMediaManager and opens
 * the publish screen. finish() applies whichever animation pair was last set.
 */
package com.youku.laifeng.ugcpub.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.teenager.TeenagerMode;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baseutil.utils.DeviceUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.util.PictureUtils;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.utils.DensityUtils;
import com.youku.laifeng.ugcpub.pub.video.upload.SVUploadHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureEntryActivity extends PictureBaseActivity implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Absolute path of the file the camera app writes into. It is set in startCamera, saved in
     * onSaveInstanceState and restored in onCreate, so onActivityResult can still find the file if
     * this activity was recreated while the camera was in front.
     */
    private String cameraPath;
    /**
     * Passed to overridePendingTransition in finish(). startVideoRecord swaps the pair to a
     * slide-in enter animation and no exit animation before it closes this screen.
     */
    private int enterAnim = 0;
    private int exitAnim = R.anim.lf_bottom_popup_dialog_out_anim;
    /**
     * Records which button started the permission check: 1 is take photo, 2 is small video, 3 is
     * album. It stays 0 until a button is clicked, and with 0 checkPermissionBeforeInit starts
     * nothing.
     */
    private int clickType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28427")) {
            $ipChange.ipc$dispatch("28427", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // On a first launch the bundle is null, so cameraPath stays null until startCamera sets
        // it.
        if (savedInstanceState != null) {
            this.cameraPath = savedInstanceState.getString("CameraPath");
        }
        setContentView(R.layout.lf_ugc_publish_pictrue_activity_publish);
        // The window's height and gravity are overridden here. In portrait, its width also comes
        // from a themed layout dimension, falling back to -1 when the theme defines none.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = -2;
        params.gravity = 80;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TypedArray a = obtainStyledAttributes(new int[]{16842996});
            try {
                params.width = a.getLayoutDimension(0, -1);
            } finally {
                // Recycling in finally releases the TypedArray even if reading the dimension
                // throws.
                a.recycle();
            }
        }
        getWindow().setAttributes(params);
        initButtons();
    }

    private void initButtons() {
        if (AndroidInstantRuntime.support($ipChange, "28431")) {
            $ipChange.ipc$dispatch("28431", new Object[]{this});
            return;
        }
        findViewById(R.id.lf_publish_small_video).setOnClickListener(this);
        TextView takePhoto = (TextView) findViewById(R.id.lf_publish_take_photo);
        takePhoto.setOnClickListener(this);
        findViewById(R.id.lf_publish_select_from_album).setOnClickListener(this);
        findViewById(R.id.lf_publish_cancel_action).setOnClickListener(this);
        // Take-photo visibility is decided only when the intent has extras. Without extras the
        // button keeps its layout visibility, but teenager mode still hides the album entry and
        // both divider views below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String showCamera = bundle.getString("show_camera");
            // Hidden when teenager mode is on or the show_camera extra is exactly "false". Any
            // other value, or a missing one, shows the button.
            if (TeenagerMode.isEnabled() || (!TextUtils.isEmpty(showCamera) && showCamera.equals("false"))) {
                takePhoto.setVisibility(View.GONE);
            } else {
                takePhoto.setVisibility(View.VISIBLE);
            }
        }
        if (TeenagerMode.isEnabled()) {
            findViewById(R.id.lf_publish_select_from_album).setVisibility(View.GONE);
            findViewById(R.id.lf_publish_take_photo_line).setVisibility(View.GONE);
            findViewById(R.id.lf_publish_small_video_line).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "28434")) {
            $ipChange.ipc$dispatch("28434", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("CameraPath", this.cameraPath);
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "28438")) {
            $ipChange.ipc$dispatch("28438", new Object[]{this});
            return;
        }
        super.finish();
        // The starting pair is no enter animation and the bottom-popup out animation, unless
        // startVideoRecord replaced it.
        overridePendingTransition(this.enterAnim, this.exitAnim);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "28443")) {
            $ipChange.ipc$dispatch("28443", new Object[]{this, v});
            return;
        }
        // Each branch sets clickType before checkNeedPermission because checkPermissionBeforeInit
        // reads it later to choose the flow. Video asks for camera, audio and storage; photo asks
        // for camera and storage; album asks for storage only.
        int id = v.getId();
        if (id == R.id.lf_publish_small_video) {
            this.clickType = 2;
            checkNeedPermission(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        } else if (id == R.id.lf_publish_take_photo) {
            this.clickType = 1;
            checkNeedPermission(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        } else if (id == R.id.lf_publish_select_from_album) {
            this.clickType = 3;
            checkNeedPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        } else if (id == R.id.lf_publish_cancel_action) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (AndroidInstantRuntime.support($ipChange, "28447")) {
            $ipChange.ipc$dispatch("28447", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to the inherited onNeedPermissionsResult so the base class can
        // continue its permission handling.
        onNeedPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void checkPermissionBeforeInit() {
        if (AndroidInstantRuntime.support($ipChange, "28452")) {
            $ipChange.ipc$dispatch("28452", new Object[]{this});
            return;
        }
        super.checkPermissionBeforeInit();
        // These are separate ifs, but clickType holds a single value, so at most one flow starts.
        if (this.clickType == 1) {
            checkCameraPermission();
        }
        if (this.clickType == 2) {
            startVideoRecord();
        }
        if (this.clickType == 3) {
            selectFromAlbum();
        }
    }

    private void startVideoRecord() {
        if (AndroidInstantRuntime.support($ipChange, "28464")) {
            $ipChange.ipc$dispatch("28464", new Object[]{this});
            return;
        }
        // Recording is refused while SVUploadHandler reports an upload in progress, or when
        // available external storage is at or below 52428800. Neither refusal finishes the screen.
        if (SVUploadHandler.getInstance().isUploading()) {
            Toast.makeText(this, "您有小视频正在上传", Toast.LENGTH_SHORT).show();
        } else if (DeviceUtils.getAvailableExternalStorageSize() <= 52428800) {
            Toast.makeText(this, "存储空间不足,无法录制小视频!", Toast.LENGTH_SHORT).show();
        } else {
            UTManager.MessageTrack.trackVideoRecordEntry();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Map<String, String> params = new HashMap<>();
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    params.put("go", bundle.getString("go"));
                }
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://video_record", params));
                // Set before the finish() below, so this screen closes with the slide-in enter
                // animation and no exit animation.
                this.enterAnim = R.anim.lf_umeng_socialize_slide_in_from_bottom;
                this.exitAnim = 0;
            } else {
                Toast.makeText(this, "您的手机系统不支持小视频功能", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    private void selectFromAlbum() {
        long selectVideoMaxDuration;
        long cutVideoMaxDuration;
        if (AndroidInstantRuntime.support($ipChange, "28469")) {
            $ipChange.ipc$dispatch("28469", new Object[]{this});
        } else if (SVUploadHandler.getInstance().isUploading()) {
            Toast.makeText(this, "您有小视频正在上传", Toast.LENGTH_SHORT).show();
        } else {
            FunctionConfig config = new FunctionConfig();
            // Uses the same version boundary as video recording: type 1 below JELLY_BEAN_MR2, type
            // 3 from it on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                config.setType(1);
            } else {
                config.setType(3);
            }
            // Allows up to 9 items with select mode 1 and no camera tile, enables previews, and
            // shows 4 columns.
            config.setMaxSelectNum(9);
            config.setSelectMode(1);
            config.setShowCamera(false);
            config.setEnablePreview(true);
            config.setImageSpanCount(4);
            config.setCheckedBoxDrawable(R.drawable.lf_ugc_publish_checkbox_selector);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                config.setPublishGo(bundle.getString("go"));
            }
            // A non-positive configured limit falls back to a default. An albumMaxSelectTime of 0
            // gives 300000, while 120000 is used as is. videoMaxClipTime falls back to 60000 the
            // same way. Both minimums are fixed at 3000.
            long selectVideoMaxDuration2 = GlobalInfo.getInstance().albumMaxSelectTime;
            LogUtil.d("UGC", "selectVideoMaxDuration:" + selectVideoMaxDuration2);
            if (selectVideoMaxDuration2 <= 0) {
                selectVideoMaxDuration = 300000;
            } else {
                selectVideoMaxDuration = selectVideoMaxDuration2;
            }
            long cutVideoMaxDuration2 = GlobalInfo.getInstance().videoMaxClipTime;
            LogUtil.d("UGC", "cutVideoMaxDuration:" + cutVideoMaxDuration2);
            if (cutVideoMaxDuration2 <= 0) {
                cutVideoMaxDuration = 60000;
            } else {
                cutVideoMaxDuration = cutVideoMaxDuration2;
            }
            config.setSelectVideoMaxDuration(selectVideoMaxDuration);
            config.setSelectVideoMinDuration(3000L);
            config.setCutVideoMaxDuration(cutVideoMaxDuration);
            config.setCutVideoMinDuration(3000L);
            // The config is stored on the shared FunctionConfigManager and also passed directly to
            // openSelector, with null as the last argument.
            FunctionConfigManager.getInstance().setConfig(config);
            FunctionConfigManager.getInstance().openSelector(this, config, null);
        }
    }

    private void checkCameraPermission() {
        if (AndroidInstantRuntime.support($ipChange, "28472")) {
            $ipChange.ipc$dispatch("28472", new Object[]{this});
        } else if (hasPermission("android.permission.CAMERA")) {
            startCamera();
        } else {
            requestPermission(2, "android.permission.CAMERA");
        }
    }

    @Override
    protected void startCamera() {
        if (AndroidInstantRuntime.support($ipChange, "28477")) {
            $ipChange.ipc$dispatch("28477", new Object[]{this});
            return;
        }
        super.startCamera();
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Capture starts only if some activity handles IMAGE_CAPTURE; otherwise nothing happens
        // and cameraPath is left unchanged. The file is created first so its path can be
        // remembered and its URI passed as the output target. 99 is the request code that
        // onActivityResult checks.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File tempFile = PictureUtils.createCameraFile(this, 1);
            this.cameraPath = tempFile.getAbsolutePath();
            cameraIntent.putExtra("output", FileProviderHelper.getUriForFile(this, tempFile));
            startActivityForResult(cameraIntent, 99);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "28482")) {
            $ipChange.ipc$dispatch("28482", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        } else if (resultCode == RESULT_OK && requestCode == 99) {
            File cameraFile = new File(this.cameraPath);
            Uri uriForFile = Uri.fromFile(cameraFile);
            // The scanner broadcast announces the new file to the media scanner. The file is then
            // added to LocalMediaManager the same way the camera preview screen adds its photo.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uriForFile));
            LocalMedia mLocalMedia = new LocalMedia(new String(cameraFile.getPath()), 0L, 0L, 1);
            LocalMediaManager.getInstance().addMedia(mLocalMedia);
            List<LocalMedia> selectImages = LocalMediaManager.getInstance().getSelectedMedia();
            LocalMediaManager.getInstance().setSelectedMedia(selectImages);
            // After the photo is registered, the album selector is opened with the standard config
            // and the picture publish screen is launched. Then this screen closes.
            selectFromAlbum();
            PicturePublishPicActivity.launch(this);
            finish();
        }
    }

    @Override
    protected void onCancelPermissionDialog() {
        // Both permission-cancel hooks act only when a runtime handler is present; otherwise they
        // do nothing and the screen stays as it is.
        if (AndroidInstantRuntime.support($ipChange, "28457")) {
            $ipChange.ipc$dispatch("28457", new Object[]{this});
        }
    }

    @Override
    protected void onCancePermissionCompat() {
        if (AndroidInstantRuntime.support($ipChange, "28460")) {
            $ipChange.ipc$dispatch("28460", new Object[]{this});
        }
    }
}
