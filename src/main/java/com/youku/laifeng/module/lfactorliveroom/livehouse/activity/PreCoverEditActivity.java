/*
 * Lets the user prepare three crops of a live-room cover, 16:9, 9:16 and 1:1, then upload them and
 * submit them together as the new cover. The cover comes either from a local file, which is
 * cropped three ways and saved, or from three remote URLs passed in the intent and only displayed.
 * Each edit button records the slot in selectedCoverType and then goes through the permission
 * check, the image picker and the clip activity. The results come back in onActivityResult and
 * replace that slot's bitmap and local path. Saving uploads every slot that still has a pending
 * path, one after another, then sends all three URLs in one remote request and returns the square
 * URL to the caller.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.garbeto.rtc.common.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.base.activity.ClipImageActivity;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.uploadoss.OssUploader;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.RingLoadingDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.room.livehouse.activity.ImageSelectorActivity;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PreCoverEditActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView horizontalCoverView;
    private ImageView verticalCoverView;
    private ImageView squareCoverView;
    private ImageView horizontalEditView;
    private ImageView verticalEditView;
    private ImageView squareEditView;
    private ImageView backView;
    private ImageView instructionView;
    private Button saveButton;
    private String horizontalPath;
    private String verticalPath;
    private String squarePath;
    /**
     * Set by the edit buttons before any permission, picker or clip screen opens, and read again
     * when their results arrive. A second tap before a result returns therefore redirects that
     * result to the newer slot.
     */
    private int selectedCoverType;//1水平 2垂直 3正方
    /**
     * Original image that each slot's crop starts from; when it is non-empty, editing that slot
     * skips the picker and reopens the clip screen on it.
     */
    private String horizontalSourcePath;
    private String verticalSourcePath;
    private String squareSourcePath;
    /**
     * Bitmaps currently shown per slot; all of them are recycled in onDestroy.
     */
    private Bitmap horizontalBitmap;
    private Bitmap verticalBitmap;
    private Bitmap squareBitmap;
    /**
     * Remote URL for each ratio, first taken from the intent and then overwritten by each
     * successful upload; the modify request needs all three to be non-empty.
     */
    private String coverW16H9Url;
    private String coverW9H16Url;
    private String coverW1H1Url;
    /**
     * Local file path from the intent; when it is non-empty it takes precedence over the three
     * remote URLs.
     */
    private String coverPath;
    /**
     * True once the current local path of that slot has been uploaded; reset whenever the slot
     * gets a new local image so that the next save uploads it again.
     */
    private boolean horizontalUploaded = false;
    private boolean verticalUploaded = false;
    private boolean squareUploaded = false;
    /**
     * Set only after the modify request succeeds, and it is the only value that lets
     * returnResultAndFinish deliver a result.
     */
    private String uploadedCoverUrl = null;
    private RingLoadingDialog loadingDialog;

    /**
     * Runs the delayed cover load and the delayed finish; both runnables are removed in onDestroy
     * so neither runs after the activity is gone.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Decoded local cover that all three crops are cut from.
     */
    private Bitmap sourceBitmap;
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_pre_cover_edit);

        Intent intent = getIntent();
        coverW1H1Url = intent.getStringExtra("coverW1H1");
        coverW16H9Url = intent.getStringExtra("coverW16H9");
        coverW9H16Url = intent.getStringExtra("coverW9H16");
        coverPath = intent.getStringExtra("coverPath");
        loadingDialog = new RingLoadingDialog(this, "正在加载封面");
        loadingDialog.show();

        initView();
        // The load is deferred by 500 ms while the loading dialog is already visible, and
        // loadCoverRunnable then chooses between the local and the remote path.
        mHandler.postDelayed(loadCoverRunnable, 500);
    }

    private void initView() {
        horizontalCoverView = findViewById(R.id.iv_cover_horizontal);
        verticalCoverView = findViewById(R.id.iv_cover_vertical);
        squareCoverView = findViewById(R.id.iv_cover_square);
        horizontalEditView = findViewById(R.id.iv_cover_edit_horizontal);
        verticalEditView = findViewById(R.id.iv_cover_edit_vertical);
        squareEditView = findViewById(R.id.iv_cover_edit_square);
        backView = findViewById(R.id.iv_cover_back);
        saveButton = findViewById(R.id.btn_cover_save);
        instructionView = findViewById(R.id.iv_instruction);

        horizontalEditView.setOnClickListener(this);
        verticalEditView.setOnClickListener(this);
        squareEditView.setOnClickListener(this);
        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        instructionView.setOnClickListener(this);

        // Screen pixel size, used by loadLocalCover as the upper bound when decoding the local
        // cover.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Decodes the local cover, cuts three centered crops from it, shows them and saves each crop
     * to a local file. Those files become the pending upload paths. An empty path returns before
     * the loading dialog is resolved.
     */
    private void loadLocalCover(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // scale down to at most the screen size
        int[] size = ImageDecodeUtil.getImageSize(path);
        // Width and height are capped against the screen separately, then passed as the decode
        // target; for example, a 4000x3000 file on a 1080x1920 screen is requested at 1080x1920.
        int originalW = size[0];
        int originalH = size[1];
        if(originalW > screenWidth) {
            originalW = screenWidth;
        }
        if(originalH > screenHeight){
            originalH = screenHeight;
        }
        sourceBitmap = ImageDecodeUtil.decodeBitmap(path, originalW, originalH);

        LogUtil.i("PreCoverEditActivity","originW: " + screenWidth + "originH："+screenHeight);

        if(sourceBitmap != null) {
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            LogUtil.i("PreCoverEditActivity","scaleW: " + w + "scaleH："+h);


            int sx0,sy0;
            int sw0,sh0;
            int sx1,sy1;
            int sw1,sh1;
            int sx2,sy2;
            int sw2,sh2;
            float dd;
            // For a landscape or square source, the 16:9 crop takes the full height when the image
            // is at least that wide, otherwise the full width. The 9:16 crop and the square crop
            // both take the full height, centered horizontally.
            if(w >= h) {
                // horizontal cover, 16:9
                dd = (1920.0f / 1080.0f) * h;
                // Worked case: with w=2000 and h=1000, dd is about 1777.8 < 2000, so
                // sx0=(int)222.2/2=111 and sw0=1777. With w=1920 and h=1080, dd is 1920, so the
                // first branch keeps the whole frame (sy0=0, sh0=1080).
                if (dd >= w) {
                    sx0 = 0;
                    sw0 = w;
                    dd = w * (1.0f / (16.0f / 9.0f));
                    sy0 = (int) (h - dd) / 2;
                    sh0 = (int) dd;
                } else {
                    sx0 = (int) (w - dd) / 2;
                    sw0 = (int) dd;
                    sy0 = 0;
                    sh0 = h;
                }
                // vertical cover, 9:16
                dd = h * (1.0f / (16.0f / 9.0f));
                // The (int) cast applies to (w - dd) before the division; for w=1920 and h=1080,
                // dd=607.5, so sx1=(int)1312.5/2=656 and sw1=607.
                sx1 = (int) (w - dd) / 2;
                sy1 = 0;
                sw1 = (int) dd;
                sh1 = h;
                // square cover
                sx2 = (w - h) / 2;
                sy2 = 0;
                sw2 = h;
                sh2 = h;
            }else {
                // vertical cover, 9:16
                dd = (1920.0f / 1080.0f) * w;
                // When 16/9 of the width reaches the height, the image is at least as wide as
                // 9:16, so width is cropped; otherwise height is cropped. For w=1080 and h=1920,
                // dd=1920 >= 1920, giving sx1=0, sw1=1080 and sh1=1920.
                if(dd >= h) {
                    dd = h * (1.0f / (16.0f / 9.0f));
                    sx1 = (int) (w - dd) / 2;
                    sy1 = 0;
                    sw1 = (int) dd;
                    sh1 = h;
                } else{
                    sx1 = 0;
                    sy1 = (int) (h - dd) / 2;
                    sw1 = w;
                    sh1 = (int) dd;
                }
                // horizontal cover, 16:9
                dd = w * (1.0f / (16.0f / 9.0f));
                sx0 = 0;
                // Same example, 1080x1920: dd=607.5, sy0=(int)1312.5/2=656, sh0=607, and the
                // square crop below starts at sy2=420 with size 1080.
                sy0 = (int) (h - dd) / 2;
                sw0 = w;
                sh0 = (int) dd;
                // square cover
                sx2 = 0;
                sy2 = (h - w) / 2;
                sw2 = w;
                sh2 = w;
            }
            //crop
            horizontalBitmap = Bitmap.createBitmap(sourceBitmap, sx0, sy0, sw0, sh0);
            verticalBitmap = Bitmap.createBitmap(sourceBitmap, sx1, sy1, sw1, sh1);
            squareBitmap = Bitmap.createBitmap(sourceBitmap, sx2, sy2, sw2, sh2);

            if (horizontalBitmap != null) {
                horizontalCoverView.setImageBitmap(horizontalBitmap);
                horizontalCoverView.setTag(horizontalPath);

                // 已裁切的封面保存到本地
                horizontalPath = ImageDecodeUtil.saveBitmap(horizontalBitmap, this);
            }
            if (verticalBitmap != null) {
                verticalCoverView.setImageBitmap(verticalBitmap);
                verticalCoverView.setTag(verticalPath);
                // 已裁切的封面保存到本地
                verticalPath = ImageDecodeUtil.saveBitmap(verticalBitmap, this);
            }
            if (squareBitmap != null) {
                squareCoverView.setImageBitmap(squareBitmap);
                squareCoverView.setTag(squarePath);
                // 已裁切的封面保存到本地
                squarePath = ImageDecodeUtil.saveBitmap(squareBitmap, this);
            }
            // After a successful local load all three paths are non-empty, so saving uploads all
            // three crops, and leaving without saving asks for confirmation.
            saveButton.setEnabled(true);

            // Fresh crops replace anything uploaded earlier, so every slot is marked as not yet
            // uploaded.
            horizontalUploaded = squareUploaded = verticalUploaded = false;
            loadingDialog.onLoadingSucSlow("加载完成");
        } else {
            loadingDialog.onLoadingFail("加载封面失败");
        }
    }
    private Runnable loadCoverRunnable = new Runnable() {
        @Override
        public void run() {
            // A local cover path wins; it also becomes the source of all three slots, so a later
            // edit opens the clip screen directly on it.
            if(!TextUtils.isEmpty(coverPath)){
                squareSourcePath = verticalSourcePath = horizontalSourcePath = coverPath;
                loadLocalCover(coverPath);
            }else {
                loadRemoteCovers(coverW16H9Url, coverW9H16Url, coverW1H1Url);
            }
        }
    };

    /**
     * Only shows the three remote images and sets no local path or source path. A save from this
     * state submits the intent URLs unchanged unless the user edits a slot; each null URL is
     * skipped.
     */
    private void loadRemoteCovers(String coverHorizontal, String coverVertical, String cover) {
        if (coverHorizontal != null && horizontalCoverView != null) {
            ImageLoader.getInstance().displayImage(coverHorizontal, horizontalCoverView);
        }
        if (coverVertical != null && verticalCoverView != null) {
            ImageLoader.getInstance().displayImage(coverVertical, verticalCoverView);
        }
        if (cover != null && squareCoverView != null) {
            ImageLoader.getInstance().displayImage(cover, squareCoverView);
        }
        loadingDialog.onLoadingSucSlow("加载完成");
    }


    /**
     * Edit buttons only set the slot and start the permission flow; the other controls either
     * exit, possibly through the confirm dialog, or save, or open the help page.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_cover_edit_horizontal) {
            selectedCoverType = 1;// 1 水平封面
            checkReadPermission();

        } else if (viewId == R.id.iv_cover_edit_vertical) {
            selectedCoverType = 2;
            checkReadPermission();

        } else if (viewId == R.id.iv_cover_edit_square) {
            selectedCoverType = 3;
            checkReadPermission();

        } else if (viewId == R.id.iv_cover_back) {
            if (hasUnsavedCover()) {
                showExitConfirmDialog();
            } else {
                finish();
            }

        } else if (viewId == R.id.btn_cover_save) {
            saveCover();

        } else if (viewId == R.id.iv_instruction){
            showInstructions();
        }
    }

    /**
     * Posts an in-app protocol event on EventBus that asks for a web page to be opened without a
     * title bar and with a transparent background.
     */
    private void showInstructions() {
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("url", "https://docs.example/cover-instructions");
        extraMap.put("isHideTitle", "true");
        extraMap.put("isTransparentBackground", "true");
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://webview", extraMap));
    }

    @Override
    public void onBackPressed() {
        // hasUnsavedCover is true whenever any local path is non-empty; the paths are cleared only
        // after a successful submit.
        if (hasUnsavedCover()) {
            showExitConfirmDialog();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Sets RESULT_OK with the submitted square URL and a fixed status text, then finishes; when no
     * URL was recorded it does nothing and the screen stays open.
     */
    private void returnResultAndFinish() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(uploadedCoverUrl)) {
            intent.putExtra("coverImage", uploadedCoverUrl);
            intent.putExtra("coverTip", "审核中");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The confirm button saves, which finishes later through finishRunnable only if the submit
     * succeeds; the cancel button finishes without saving.
     */
    private void showExitConfirmDialog() {
        LFDialog dialog = new LFDialog(
                "",
                "还未保存直播封面\n确定退出吗？",
                "直接退出", "保存并退出", this, R.style.ActorDialogStyle,
                new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        saveCover();
                    }
                },
                new LFDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                }
        );
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Request code 103 is matched again in onRequestPermissionsResult so that, once the permission
     * is granted, the same slot's edit continues.
     */
    private void checkReadPermission() {
        boolean readPermissionAvailable = ContextCompat.checkSelfPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        if (!readPermissionAvailable) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 103);
        } else {
            clipOrPickImage();
        }
    }

    /**
     * 图片选择及裁剪
     */
    private void clipOrPickImage() {
        String path = null;
        if (selectedCoverType == 1) {
            if (!TextUtils.isEmpty(horizontalSourcePath)) {
                path = horizontalSourcePath;
                openClipActivity(path);
                return;
            }
        } else if (selectedCoverType == 2) {
            if (!TextUtils.isEmpty(verticalSourcePath)) {
                path = verticalSourcePath;
                openClipActivity(path);
                return;
            }
        } else if (selectedCoverType == 3) {
            if (!TextUtils.isEmpty(squareSourcePath)) {
                path = squareSourcePath;
                openClipActivity(path);
                return;
            }
        }
        startImageSelector();
    }

    /**
     * Request code 101 identifies the picker result in onActivityResult.
     */
    private void startImageSelector() {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        startActivityForResult(intent, 101);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("PreCoverEditActivity", "onRequestPermissionsResult: requestCode =" + requestCode + " grantResults.length  = " + grantResults.length);
        // A denial, or any other request code, does nothing, and the user has to tap edit again.
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //权限申请成功
            clipOrPickImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // A picked image becomes the slot's new source, so later edits of that slot reuse it,
            // and it goes straight on to the clip screen.
            if (requestCode == 101) {
                LogUtil.w("editor-crop", "onActivityResult REQUEST_PICK");
                String path = data.getStringExtra("path");
                if (selectedCoverType == 1) {
                    horizontalSourcePath = path;
                } else if (selectedCoverType == 2) {
                    verticalSourcePath = path;
                } else if (selectedCoverType == 3) {
                    squareSourcePath = path;
                }
                openClipActivity(path);
                return;
            } else if (requestCode == 50) {
                String backFlag = data.getStringExtra("back");
                if(backFlag != null && backFlag.equals("back")) {
                    startImageSelector();
                    return;
                }
                Uri uri = data.getData();
                if(uri == null){
                    return;
                }

                String imgPath = ImageFileUtil.getPathFromUri(getApplicationContext(), uri);
                LogUtil.i("PreCoverEditActivity", "onActivityResult: fileSize =" + (ImageFileUtil.getFileSize(imgPath)*1.0f/1024f));

                // A URI that resolves to no path is ignored. Otherwise the slot's bitmap is
                // decoded at the view's current size, and the new path marks that slot for upload
                // on the next save.
                if (imgPath != null) {
                    if (selectedCoverType == 1) {// 1 水平封面
                        horizontalUploaded = false;
                        horizontalBitmap = ImageDecodeUtil.decodeBitmap(imgPath,
                            horizontalCoverView.getWidth(), horizontalCoverView.getHeight());
                        horizontalCoverView.setImageBitmap(horizontalBitmap);
                        horizontalPath = imgPath;

                    } else if (selectedCoverType == 2) {
                        verticalUploaded = false;
                        verticalBitmap = ImageDecodeUtil.decodeBitmap(imgPath,
                                verticalCoverView.getWidth(), verticalCoverView.getHeight());
                        verticalCoverView.setImageBitmap(verticalBitmap);
                        verticalPath = imgPath;
                    } else if (selectedCoverType == 3) {
                        squareUploaded = false;
                        squareBitmap = ImageDecodeUtil.decodeBitmap(imgPath,
                                squareCoverView.getWidth(), squareCoverView.getHeight());
                        squareCoverView.setImageBitmap(squareBitmap);
                        squarePath = imgPath;
                    }
                }
            }
        }
    }

    public void openClipActivity(String imgPath) {
        if (imgPath == null) {
            return;
        }
        LogUtil.w("editor-crop", "gotoClipActivity path = " + imgPath);

        // selectedCoverType is passed along so the clip screen knows which slot it is editing.
        ClipImageActivity.startForResult(this, imgPath, selectedCoverType);
    }

    /**
     * Saving starts only with a network connection and with either all three local paths or all
     * three remote URLs; any other state returns silently, without a dialog.
     */
    private void saveCover() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showCenterToast(this, "网络连接失败，请稍后再试");
            return;
        }
        // Example: remote URLs for all three slots came in with the intent and only the square
        // slot was edited. Then the local-path check fails but the URL check passes, so only the
        // square crop is uploaded before submitting.
        if (hasAllLocalPaths() || hasAllUploadedUrls()) {
            loadingDialog = new RingLoadingDialog(this, "封面保存中");
            loadingDialog.show();
            uploadNextCover();
        }
    }

    /**
     * Uploads the first slot, in horizontal, vertical, square order, that has a local path not yet
     * uploaded; each successful upload calls back into this method. Once no slot is pending, the
     * submit starts.
     */
    private void uploadNextCover() {
        if (!TextUtils.isEmpty(horizontalPath) && !horizontalUploaded) {
            uploadImage(horizontalPath);
        } else if (!TextUtils.isEmpty(verticalPath) && !verticalUploaded) {
            uploadImage(verticalPath);
        } else if (!TextUtils.isEmpty(squarePath) && !squareUploaded) {
            uploadImage(squarePath);
        } else if (hasAllLocalPaths() || hasAllUploadedUrls()) {
            disableSaveButton();
        }
    }

    /**
     * Success is matched to a slot by comparing the object name with the three local paths. A name
     * that matches none updates nothing and does not continue the chain.
     */
    private void uploadImage(final String filePath) {
        OssUploader.upload(this, filePath, new OssUploader.UploadCallback() {
            @Override
            public void uploadSuccess(String objName, String url) {
                LogUtil.d("uploadCover", "upload:uploadSuccess uploadSuccess");
                if (objName.equals(horizontalPath)) {
                    horizontalUploaded = true;
                    coverW16H9Url = url;
                    uploadNextCover();
                } else if (objName.equals(verticalPath)) {
                    verticalUploaded = true;
                    coverW9H16Url = url;
                    uploadNextCover();

                } else if (objName.equals(squarePath)) {
                    squareUploaded = true;
                    coverW1H1Url = url;
                    uploadNextCover();
                }
            }
            @Override
            public void uploadFail(String errorMsg) {
                // Failure re-enables the save button and shows the error on the loading dialog;
                // uploads that already succeeded keep their flags, so a retry continues with the
                // remaining slots.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveButton.setEnabled(true);
                        if (loadingDialog != null) {
                            loadingDialog.onLoadingFail("上传封面失败，请重试");
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread because it can be reached from the upload callback. The button stays
     * disabled until the submit request reports back.
     */
    private void disableSaveButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveButton.setEnabled(false);
                submitCoverUpdate();
            }
        });
    }

    private void submitCoverUpdate() {
        sendModifyCoverRequest();
    }

    /**
     * Checks that all three remote URLs are non-empty; these are what the modify request sends.
     */
    private boolean hasAllUploadedUrls() {
        return !TextUtils.isEmpty(coverW16H9Url) && !TextUtils.isEmpty(coverW1H1Url) && !TextUtils.isEmpty(coverW9H16Url);
    }

    private boolean hasAllLocalPaths() {
        return !TextUtils.isEmpty(horizontalPath) && !TextUtils.isEmpty(squarePath) && !TextUtils.isEmpty(verticalPath);
    }

    /**
     * True if any slot still holds a local path, which means it has not yet been submitted.
     */
    private boolean hasUnsavedCover() {
        return !TextUtils.isEmpty(horizontalPath) || !TextUtils.isEmpty(squarePath) || !TextUtils.isEmpty(verticalPath);
    }

    /**
     * Sends the three URLs as one JSON string under the coverInfo parameter. On success it records
     * the square URL as the result, clears the local paths and finishes after one second; on
     * failure it shows the response message or a fixed text.
     */
    private void sendModifyCoverRequest() {
        if (hasAllUploadedUrls()) {
            Map<String, String> coverMap = new HashMap<>();
            coverMap.put("coverW1H1", coverW1H1Url);
            coverMap.put("coverW16H9", coverW16H9Url);
            coverMap.put("coverW9H16", coverW9H16Url);
            String jsonCover = JSON.toJSONString(coverMap);
            Map<String, String> modifyCoverParams = new HashMap<>();
            modifyCoverParams.put("coverInfo", jsonCover);
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.anchor.ModifyCover", modifyCoverParams, false, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    LogUtil.i("MTOP_TEST", "ModifyCover on Success, " + mtopResponse.getDataJsonObject().toString());
                    String ret = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    uploadedCoverUrl = coverW1H1Url;

                    LogUtil.e("uploadCover", ret + msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            loadingDialog.onLoadingSuc("上传封面成功");
                        }
                    });
                    // Clearing the paths makes hasUnsavedCover false, so pressing back before
                    // finishRunnable runs no longer asks for confirmation.
                    clearLocalPaths();
                    mHandler.postDelayed(finishRunnable, 1000);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    LogUtil.i("MTOP_TEST", "ModifyCover on System Error, " + (mtopResponse != null ? mtopResponse.getRetMsg() : null));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            if(mtopResponse != null) {
                                loadingDialog.onLoadingFail(mtopResponse.getRetMsg());
                            }else {
                                loadingDialog.onLoadingFail("上传封面失败，请重试");
                            }
                        }
                    });
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    LogUtil.i("MTOP_TEST", "ModifyCover on Error, " + (mtopResponse != null ? mtopResponse.getRetMsg() : null));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            if(mtopResponse != null) {
                                loadingDialog.onLoadingFail(mtopResponse.getRetMsg());
                            }else {
                                loadingDialog.onLoadingFail("上传封面失败，请重试");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears the local paths only when all three are set; with one or two set, all of them are
     * kept.
     */
    private void clearLocalPaths() {
        if (!TextUtils.isEmpty(horizontalPath) && !TextUtils.isEmpty(verticalPath) && !TextUtils.isEmpty(squarePath)) {
            horizontalPath = null;
            verticalPath = null;
            squarePath = null;
        }
    }

    /**
     * Posted one second after a successful submit so the success message stays visible before the
     * screen closes.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            returnResultAndFinish();
        }
    };

    /**
     * Each bitmap is checked for isRecycled before recycling, because a crop and sourceBitmap can
     * be the same object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(horizontalBitmap != null && !horizontalBitmap.isRecycled()) {
            horizontalBitmap.recycle();
            horizontalBitmap = null;
        }
        if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if(verticalBitmap != null && !verticalBitmap.isRecycled()) {
            verticalBitmap.recycle();
            verticalBitmap = null;
        }
        if(squareBitmap != null && !squareBitmap.isRecycled()) {
            squareBitmap.recycle();
            squareBitmap = null;
        }

        // Removes the pending load and finish runnables so that neither touches views or finishes
        // the activity after it is destroyed.
        mHandler.removeCallbacks(finishRunnable);
        mHandler.removeCallbacks(loadCoverRunnable);
    }

}
