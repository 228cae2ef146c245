/*
 * Shows a streamer's cover image in three aspect ratios (16:9, 9:16 and 1:1), lets each be
 * replaced or cropped, then uploads the changed files and submits the three URLs to the server.
 * Covers come either from a local "coverPath" extra, which loadLocalCover center-crops into all
 * three ratios, or from the three remote URL extras. On save, uploadNextCover uploads pending
 * local files one at a time in horizontal, vertical, square order. Each upload callback stores the
 * URL and calls uploadNextCover again until none remain, then sendModifyCoverRequest posts the
 * three URLs. On success the square URL is returned to the caller as the result.
 */
package com.youku.laifeng.livestudio.activity;

import android.Manifest;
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
import com.badoo.mobile.util.WeakHandler;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.commonwidget.base.activity.ClipImageActivity;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.uploadoss.OssUploader;
import com.youku.laifeng.baseutil.utils.BitmapUtil;
import com.youku.laifeng.module.room.livehouse.activity.ImageSelectorActivity;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.RingLoadingDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.dialog.LFCoverSaveDialog;
import com.youku.laifeng.livestudio.utils.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PreCoverEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tapping a preview or its matching edit icon sets coverType and opens the picker or the
     * cropper for that ratio.
     */
    private ImageView horizontalCoverView;
    private ImageView verticalCoverView;
    private ImageView squareCoverView;

    private ImageView horizontalEditView;
    private ImageView verticalEditView;
    private ImageView squareEditView;

    private ImageView backView;
    private ImageView instructionView;

    private Button saveButton;
    private Button uploadPhotoButton;

    /**
     * Image files to upload for each ratio. These are set by cropping in loadLocalCover or by a
     * clip result, and cleared only after a successful submit. A non-empty value also makes the
     * back action ask whether to save.
     */
    private String horizontalLocalPath;
    private String verticalLocalPath;
    private String squareLocalPath;

    /**
     * Uncropped source image chosen for each ratio. When set, tapping that ratio reopens the
     * cropper on this file instead of the picker.
     */
    private String horizontalSelectedPath;
    private String verticalSelectedPath;
    private String squareSelectedPath;

        /**
         * Remote URLs for each ratio, first from the intent extras and then replaced by upload
         * results; sendModifyCoverRequest needs all three non-empty.
         */
        private String coverW16H9Url;
    private String coverW9H16Url;
    private String coverW1H1Url;


        /**
         * Whether the current local file for each ratio has been uploaded. These are reset to
         * false whenever that ratio's local file changes, so uploadNextCover skips only files
         * already sent.
         */
        private boolean horizontalUploaded = false;
    private boolean verticalUploaded = false;
    private boolean squareUploaded = false;

    /**
     * Set to the square URL after a successful submit; finishWithResult returns a result only when
     * this is non-empty.
     */
    private String coverImageUrl = null;

        /**
         * Screen size in pixels, used in loadLocalCover as an upper bound for the decode size.
         */
        private int screenWidth, screenHeight;

    /**
     * Ratio being edited: 1 horizontal, 2 vertical, 3 square. It is also passed to the clip
     * activity as its third argument.
     */
    private int coverType;

    private RingLoadingDialog loadingDialog;
    /**
     * Decoded bitmaps kept in fields so onDestroy can recycle them.
     */
    private Bitmap horizontalBitmap;
    private Bitmap scaledBitmap;
    private Bitmap verticalBitmap;
    private Bitmap squareBitmap;

    private WeakHandler mHandler = new WeakHandler();
    private String coverPath;
    /**
     * Held in a field so onDestroy can remove the same instance from mHandler if the delayed
     * finish has not run yet.
     */
    private Runnable finishWithResultTask = new Runnable() {
        @Override
        public void run() {
            finishWithResult();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ls_activity_pre_cover_edit);

        // All four extras may be absent; loadCoverTask chooses local or remote loading by whether
        // coverPath is empty.
        Intent intent = getIntent();
        coverW1H1Url = intent.getStringExtra("coverW1H1");
        coverW16H9Url = intent.getStringExtra("coverW16H9");
        coverW9H16Url = intent.getStringExtra("coverW9H16");
        coverPath = intent.getStringExtra("coverPath");

        loadingDialog = new RingLoadingDialog(PreCoverEditActivity.this, "正在加载封面");
        loadingDialog.show();
        initView();
        // The cover load runs 500 ms later on the handler, after initView has bound the views.
        mHandler.postDelayed(loadCoverTask,500);

    }

    /**
     * Binds views, loads icon images by name and routes every click to onClick; it must run before
     * any load task touches the cover views.
     */
    private void initView() {
        horizontalCoverView = (ImageView) findViewById(R.id.iv_cover_horizontal);
        verticalCoverView = (ImageView) findViewById(R.id.iv_cover_vertical);
        squareCoverView = (ImageView) findViewById(R.id.iv_cover_square);

        horizontalEditView = (ImageView) findViewById(R.id.iv_cover_edit_horizontal);
        ImageLoader.loadImage(horizontalEditView,"lf_live_studio_clip_icon");

        verticalEditView = (ImageView) findViewById(R.id.iv_cover_edit_vertical);
        ImageLoader.loadImage(verticalEditView,"lf_live_studio_clip_icon");

        squareEditView = (ImageView) findViewById(R.id.iv_cover_edit_square);
        ImageLoader.loadImage(squareEditView,"lf_live_studio_clip_icon");

        backView = (ImageView) findViewById(R.id.iv_cover_back);
        ImageLoader.loadImage(backView,"lf_live_studio_back_black");

        saveButton = (Button) findViewById(R.id.btn_cover_save);

        uploadPhotoButton = (Button) findViewById(R.id.btn_upload_photo);

        instructionView = (ImageView) findViewById(R.id.iv_instruction);
        ImageLoader.loadImage(instructionView,"lf_live_studio_question_mark_black");

        ImageView scale1 = (ImageView) findViewById(R.id.iv_scale_shadow);
        ImageLoader.loadImage(scale1,"lf_live_studio_cover_scale_shadow");
        ImageView scale2 = (ImageView) findViewById(R.id.iv_scale_shadow1);
        ImageLoader.loadImage(scale2,"lf_live_studio_cover_scale_shadow");
        ImageView scale3 = (ImageView) findViewById(R.id.iv_scale_shadow2);
        ImageLoader.loadImage(scale3,"lf_live_studio_cover_scale_shadow");

        horizontalCoverView.setOnClickListener(this);
        verticalCoverView.setOnClickListener(this);
        squareCoverView.setOnClickListener(this);

        horizontalEditView.setOnClickListener(this);
        verticalEditView.setOnClickListener(this);
        squareEditView.setOnClickListener(this);

        backView.setOnClickListener(this);

        saveButton.setOnClickListener(this);

        uploadPhotoButton.setOnClickListener(this);

        instructionView.setOnClickListener(this);

        // Only the pixel size is kept; loadLocalCover uses it to cap the decoded bitmap so a large
        // photo is not decoded at full size.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * With a local cover, all three selected paths point to it so each ratio can later be
     * re-cropped from the same source; otherwise the three remote URLs are shown.
     */
    private Runnable loadCoverTask = new Runnable() {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(coverPath)){
                squareSelectedPath = coverPath;
                verticalSelectedPath = coverPath;
                horizontalSelectedPath = coverPath;

                loadLocalCover(coverPath);
            }else{
                loadRemoteCovers(coverW16H9Url,coverW9H16Url,coverW1H1Url);
            }

        }
    };

    /**
     * Decodes the image at most screen-sized, then cuts the largest centered 16:9, 9:16 and square
     * regions out of it. Each crop is shown and saved to a file that becomes that ratio's upload
     * path.
     */
    private void loadLocalCover(String localPath){
        if(TextUtils.isEmpty(localPath)){
            return;
        }
        int[] wh = ImageDecodeUtil.getImageSize(localPath);
        int originW = wh[0];
        int originH = wh[1];

        // Each dimension is clamped on its own, e.g. a 4000x3000 photo on a 1080x2340 screen
        // requests 1080x2340.
        int reqWidth = originW > screenWidth ? screenWidth : originW;
        int reqHeight = originH > screenHeight ? screenHeight : originH;

        scaledBitmap = ImageDecodeUtil.decodeSampledBitmap(localPath,reqWidth,reqHeight);

        LogUtil.i("PreCoverEditActivity","originW: "+screenWidth+"originH："+screenHeight);
        // A null decode skips all cropping and only reports failure in the dialog.
        if(scaledBitmap!=null){
            int scaleW = scaledBitmap.getWidth();
            int scaleH = scaledBitmap.getHeight();

            LogUtil.i("PreCoverEditActivity","scaleW: "+scaleW+"scaleH："+scaleH);
            int hx,hy,hw,hh,vx,vy,vw,vh,sx,sy,sw,sh;
            // Landscape or square source. Example 1920x1080: h16x9w = 1080*1.7777778 = 1920 ≥
            // 1920, so the 16:9 crop keeps full width with hh = 1080 and hy = 0.
            if(scaleW>=scaleH){//宽大于等于高

                float h16x9w = scaleH *1.7777778F;
                if(h16x9w>=scaleW){//裁高
                    float h16x9h = scaleW *0.5625F;
                    hw = scaleW;
                    hh = (int)h16x9h;
                    hx = 0;
                    // The cast applies before the division, so the offset is truncated twice, e.g.
                    // (int)(1080 - 1012.5) = 67, then 67/2 = 33.
                    hy = (int)(scaleH-h16x9h)/2;
                }else{//裁宽
                    hw = (int)h16x9w;
                    hh = scaleH;
                    hx = (int)(scaleW-h16x9w)/2;
                    hy = 0;
                }

                // The 9:16 crop always uses full height here. For 1920x1080, vw = (int)607.5 = 607
                // and vx = (int)1312.5 / 2 = 656.
                float w9x16w = scaleH *0.5625F;
                vw = (int)w9x16w;
                vh = scaleH;
                vx = (int)(scaleW-w9x16w)/2;
                vy = 0;

                // The square side is the short edge, centered. For 1920x1080 the square is 1080
                // wide with sx = 420.
                sw = scaleH;
                sh = scaleH;
                sx = (scaleW-scaleH)/2;
                sy = 0;
            }else{//高大于宽

                // Portrait source. Example 1080x2340: w9x16h = 1920 < 2340, so the 9:16 crop keeps
                // full width (1080x1920) with vy = (2340 - 1920) / 2 = 210.
                float w9x16h = scaleW *1.7777778F;

                if(w9x16h>=scaleH){//裁宽
                    float w9x16w = scaleH *0.5625F;
                    vw = (int)w9x16w;
                    vh = scaleH;
                    vx = (int)(scaleW-w9x16w)/2;
                    vy = 0;
                }else{//裁高
                    vw = scaleW;
                    vh = (int)w9x16h;
                    vx = 0;
                    vy = (int)(scaleH-w9x16h)/2;
                }

                // The 16:9 crop always uses full width here. For 1080x2340, hh = 607 and hy =
                // (int)1732.5 / 2 = 866. The square is 1080 with sy = 630.
                float h16x9h = scaleW *0.5625F;
                hw = scaleW;
                hh = (int)h16x9h;
                hx = 0;
                hy = (int)(scaleH-h16x9h)/2;

                sw = scaleW;
                sh = scaleW;
                sx = 0;
                sy = (scaleH-scaleW)/2;
            }

            // Regions are measured in scaledBitmap pixels; each rectangle stays inside the source
            // because every width and height is at most the matching source dimension.
            horizontalBitmap = Bitmap.createBitmap(scaledBitmap,hx , hy, hw, hh);
            verticalBitmap = Bitmap.createBitmap(scaledBitmap,vx , vy, vw, vh);
            squareBitmap = Bitmap.createBitmap(scaledBitmap,sx , sy, sw, sh);//正方形边长取短边

            // Each crop is written to a new file through BitmapUtil.saveBitmap, and that path
            // becomes the file uploadNextCover will send.
            if(horizontalBitmap!=null){
                horizontalCoverView.setImageBitmap(horizontalBitmap);
                horizontalCoverView.setTag(horizontalLocalPath);
                horizontalLocalPath = BitmapUtil.saveBitmap(horizontalBitmap, PreCoverEditActivity.this);
            }
            if(verticalBitmap!=null){
                verticalCoverView.setImageBitmap(verticalBitmap);
                verticalCoverView.setTag(verticalLocalPath);
                verticalLocalPath = BitmapUtil.saveBitmap(verticalBitmap, PreCoverEditActivity.this);
            }
            if(squareBitmap!=null){
                squareCoverView.setImageBitmap(squareBitmap);
                squareCoverView.setTag(squareLocalPath);
                squareLocalPath = BitmapUtil.saveBitmap(squareBitmap, PreCoverEditActivity.this);
            }

            // New files were just made for all three ratios, so every uploaded flag is cleared and
            // saving is allowed again.
            saveButton.setEnabled(true);
            squareUploaded = false;
            verticalUploaded = false;
            horizontalUploaded = false;
            if(loadingDialog!=null){
                loadingDialog.onLoadingSucSlow("加载完成");
            }
        }else if(loadingDialog!=null){
            loadingDialog.onLoadingFail("加载封面失败");
        }
    }

    /**
     * Loads each non-null URL straight into its preview. No local paths are set, so saving from
     * this state submits the existing URLs without uploading.
     */
    private void loadRemoteCovers(String coverW16H9,String coverW9H16,String coverW1H1){
        if(coverW16H9!=null&&horizontalCoverView!=null){
            Phenix.instance().load(coverW16H9).into(horizontalCoverView);
        }
        if(coverW9H16!=null&&verticalCoverView!=null){
            Phenix.instance().load(coverW9H16).into(verticalCoverView);
        }
        if(coverW1H1!=null&&squareCoverView!=null){
            Phenix.instance().load(coverW1H1).into(squareCoverView);
        }

        // Completion is reported right after the loads are started, without waiting for any image
        // to arrive.
        if(loadingDialog!=null){
            loadingDialog.onLoadingSucSlow("加载完成");
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.iv_cover_edit_horizontal|| resId == R.id.iv_cover_horizontal) {
            coverType = 1;

            pickImageWithPermission();
        } else if (resId == R.id.iv_cover_edit_vertical|| resId == R.id.iv_cover_vertical) {
            coverType = 2;
            pickImageWithPermission();
        } else if (resId == R.id.iv_cover_edit_square|| resId == R.id.iv_cover_square) {
            coverType = 3;
            pickImageWithPermission();
        } else if (resId == R.id.iv_cover_back) {
            if(hasAnyLocalPath()){
                showSaveDialog();
            }else{
                dismissLoadingDialog();
                finish();
            }
        } else if (resId == R.id.btn_cover_save) {
            saveCover();
        }else if (resId == R.id.btn_upload_photo) {
            Intent pickIntent = new Intent(this,ImageSelectorActivity.class);
            startActivityForResult(pickIntent,103);
        }else if (resId == R.id.iv_instruction) {
            openHelpPage();
        }
    }

    /**
     * Asks the app's inner protocol handler over EventBus to open a webview page, with the title
     * hidden and a transparent background.
     */
    private void openHelpPage() {
        Map<String,String> params = new HashMap<>();
        params.put("url","https://docs.example/live-studio/cover-help");
        params.put("isHideTitle","true");
        params.put("isTransparentBackground","true");
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this,"lf://webview",params));
    }

    @Override
    public void onBackPressed() {
        if(hasAnyLocalPath()){
            showSaveDialog();
        }else{
            dismissLoadingDialog();
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Returns the square URL and a review-status tip, then closes. If no submit has succeeded, the
     * URL is empty and nothing happens.
     */
    private void finishWithResult(){
        Intent data = new Intent();
        if(!TextUtils.isEmpty(coverImageUrl)){
            data.putExtra("coverImage",coverImageUrl);
            data.putExtra("coverTip","审核中");
            setResult(RESULT_OK,data);
            dismissLoadingDialog();
            finish();
        }
    }

    /**
     * Save runs the same path as the save button; exit discards local changes and closes the
     * screen without a result.
     */
    private void showSaveDialog() {
        LFCoverSaveDialog mExitDialog = new LFCoverSaveDialog(this);
        mExitDialog.setSaveListener(new LFCoverSaveDialog.CoverSaveListener() {
            @Override
            public void onClick() {
                saveCover();
            }
        });
        mExitDialog.setExitListener(new LFCoverSaveDialog.CoverExitListener() {
            @Override
            public void onCancel() {
                dismissLoadingDialog();
                finish();
            }
        });
        mExitDialog.show();
        mExitDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Needs storage read permission before picking. Without it, the request uses code 103 and
     * onRequestPermissionsResult resumes the pick.
     */
    private void pickImageWithPermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
        } else {
            pickOrClipImage();
        }
    }

    /**
     * A ratio that already has a source image goes straight to cropping; otherwise the picker
     * opens first and its result leads to cropping.
     */
    private void pickOrClipImage(){
        if(coverType ==1&&!TextUtils.isEmpty(horizontalSelectedPath)){
            startClipActivity(horizontalSelectedPath);
        }else if(coverType ==2&&!TextUtils.isEmpty(verticalSelectedPath)){
            startClipActivity(verticalSelectedPath);
        }else if(coverType ==3&&!TextUtils.isEmpty(squareSelectedPath)){
            startClipActivity(squareSelectedPath);
        }else{
            pickImage();
        }
    }

    private void pickImage() {
        Intent pickIntent = new Intent(PreCoverEditActivity.this, ImageSelectorActivity.class);
        startActivityForResult(pickIntent, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted permission request delivers an empty result array
        if (grantResults.length == 0) {
            return;
        }
        LogUtil.i("PreCoverEditActivity", "onRequestPermissionsResult: requestCode =" + requestCode + " grantResults.length  = " + grantResults.length);
        // Only code 103 is used for permissions here. A denial leaves the user on this screen with
        // nothing opened.
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickOrClipImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(resultCode == RESULT_OK&&data!=null){
            if (requestCode == 101) {
                LogUtil.w("cover-crop", "onActivityResult REQUEST_PICK");
                // The picked file is remembered as that ratio's source before cropping, so a later
                // tap re-crops it without picking again.
                String picturePath = data.getStringExtra("path");
                if(coverType == 1){
                    horizontalSelectedPath = picturePath;
                }else if(coverType == 2){
                    verticalSelectedPath = picturePath;
                }else if(coverType == 3){
                    squareSelectedPath = picturePath;
                }

                startClipActivity(picturePath);
            } else if (requestCode == 50) {
                String back = data.getStringExtra("back");
                // A "back" answer from the clip result reopens the picker so another image can be
                // chosen.
                if(back!=null&&back.equals("back")){
                    pickImage();
                }else{
                    Uri uri = data.getData();
                    if(uri==null){
                        return;
                    }
                    String uriLocalPath = ImageFileUtil.getFilePath(getApplicationContext(), uri);
                    LogUtil.i("PreCoverEditActivity","onActivityResult: fileSize ="+ ImageFileUtil.getFileSize(uriLocalPath)*1.0f/1024);

                    // A path that cannot be resolved from the Uri is ignored. Otherwise the file
                    // is decoded at its preview's current size and becomes that ratio's upload
                    // file, with its uploaded flag cleared.
                    if(uriLocalPath!=null){
                        if(coverType == 1){
                            horizontalUploaded = false;
                            horizontalBitmap = ImageDecodeUtil.decodeSampledBitmap(uriLocalPath,horizontalCoverView.getWidth(),horizontalCoverView.getHeight());
                            horizontalCoverView.setImageBitmap(horizontalBitmap);
                            horizontalLocalPath = uriLocalPath;
                        }else if(coverType == 2){
                            verticalUploaded = false;
                            verticalBitmap = ImageDecodeUtil.decodeSampledBitmap(uriLocalPath,verticalCoverView.getWidth(),verticalCoverView.getHeight());
                            verticalCoverView.setImageBitmap(verticalBitmap);
                            verticalLocalPath = uriLocalPath;
                        }else if(coverType == 3){
                            squareUploaded = false;
                            squareBitmap = ImageDecodeUtil.decodeSampledBitmap(uriLocalPath,squareCoverView.getWidth(),squareCoverView.getHeight());
                            squareCoverView.setImageBitmap(squareBitmap);
                            squareLocalPath = uriLocalPath;
                        }
                    }
                }
            }else if(requestCode == 103){
                String localPath = data.getStringExtra("path");
                if(!TextUtils.isEmpty(localPath)){
                    coverPath = localPath;
                    mHandler.post(loadCoverTask);
                }
            }
        }
    }

    /**
     * Passes coverType along so the clip activity knows which ratio it is cropping for.
     */
    public void startClipActivity(String localPath) {
        if(localPath==null){
            return;
        }

        LogUtil.w("cover-crop", "gotoClipActivity path = " + localPath);
        ClipImageActivity.startForResult(this,localPath,coverType);
    }

    /**
     * Without a network connection, only a toast is shown. Saving starts only when all three
     * ratios have a local file or all three have a URL; in any other case the tap does nothing.
     */
    private void saveCover() {
        if(!NetWorkUtil.isNetworkConnected(this)){
            ToastUtil.showCenterToast(PreCoverEditActivity.this,"网络连接失败，请稍后再试");
            return;
        }

        // Each save creates and shows a new loading dialog, replacing the field's previous dialog.
        if(hasAllLocalPaths()||hasAllRemoteUrls()) {
            loadingDialog = new RingLoadingDialog(PreCoverEditActivity.this, "封面保存中");
            loadingDialog.show();
            uploadNextCover();
        }
    }

    /**
     * Uploads at most one file per call, in horizontal, vertical, square order. uploadSuccess
     * calls back here, so the files go up one after another and never at the same time.
     */
    private void uploadNextCover(){
        if(!TextUtils.isEmpty(horizontalLocalPath)&&!horizontalUploaded){
            uploadCover(horizontalLocalPath);
        }else if(!TextUtils.isEmpty(verticalLocalPath)&&!verticalUploaded){
            uploadCover(verticalLocalPath);
        }else if(!TextUtils.isEmpty(squareLocalPath)&&!squareUploaded){
            uploadCover(squareLocalPath);
        }else if(hasAllLocalPaths()||hasAllRemoteUrls()){
            disableSaveButton();

        }

    }

    /**
     * Starts an upload of one file. The success callback finds which ratio it was by comparing the
     * returned path with the three local path fields.
     */
    private void uploadCover(String localPath){
        OssUploader.uploadFile(PreCoverEditActivity.this, localPath, new OssUploader.UploadCallback() {
            @Override
            public void uploadSuccess(String localPath, String onlineUrl) {
                LogUtil.d("uploadCover", "upload:uploadSuccess uploadSuccess");
                // A returned path matching none of the fields stops the chain with no further call
                // and no UI update.
                if(localPath.equals(horizontalLocalPath)){//横版
                    horizontalUploaded = true;
                    coverW16H9Url = onlineUrl;
                    uploadNextCover();
                }else if(localPath.equals(verticalLocalPath)){//竖版
                    verticalUploaded = true;
                    coverW9H16Url = onlineUrl;
                    uploadNextCover();
                }else if(localPath.equals(squareLocalPath)){//方版
                    squareUploaded = true;
                    coverW1H1Url = onlineUrl;
                    uploadNextCover();
                }
            }

            @Override
            public void uploadFail(String msg) {
                // A failed upload stops the chain and shows the failure in the loading dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabling save lets the user retry; flags of files already uploaded
                        // stay true, so those files are skipped on retry.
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
     * Runs on the UI thread, disabling save while the request is in flight, then starts the
     * submit.
     */
    private void disableSaveButton(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveButton.setEnabled(false);
                submitCover();
            }
        });
    }

    private void submitCover(){
        sendModifyCoverRequest();
    }

    /**
     * True only when all three URLs are non-empty; both saveCover and sendModifyCoverRequest
     * require this before submitting without uploading.
     */
    private boolean hasAllRemoteUrls(){
        return !TextUtils.isEmpty(coverW16H9Url)&&!TextUtils.isEmpty(coverW1H1Url)&&!TextUtils.isEmpty(coverW9H16Url);
    }

    /**
     * True only when all three ratios have a local file; a single replaced ratio alone does not
     * enable saving.
     */
    private boolean hasAllLocalPaths(){
        return !TextUtils.isEmpty(horizontalLocalPath)&&!TextUtils.isEmpty(squareLocalPath)&&!TextUtils.isEmpty(verticalLocalPath);
    }

    /**
     * Any one pending local file is enough to make back show the save dialog.
     */
    private boolean hasAnyLocalPath(){
        return !TextUtils.isEmpty(horizontalLocalPath)||!TextUtils.isEmpty(squareLocalPath)||!TextUtils.isEmpty(verticalLocalPath);
    }

    /**
     * Does nothing unless all three URLs exist. The URLs are sent as one JSON string under
     * "coverInfo", keyed by their ratio names.
     */
    private void sendModifyCoverRequest() {
        if(hasAllRemoteUrls()){
            Map <String,String> coverMap = new HashMap<>();
            coverMap.put("coverW1H1",coverW1H1Url);
            coverMap.put("coverW16H9",coverW16H9Url);
            coverMap.put("coverW9H16",coverW9H16Url);

            String coverInfo = JSON.toJSONString(coverMap);
            Map <String,String> params = new HashMap<>();
            params.put("coverInfo",coverInfo);

            // Every failure callback re-enables save and shows the server message, or a generic
            // message when there is no response.
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.anchor.ModifyCover", params, false, new IRemoteBaseListener() {
                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                    LogUtil.i("MTOP_TEST", "ModifyCover on System Error, " + (mtopResponse != null ? mtopResponse.getRetMsg() : null));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            if (mtopResponse != null) {
                                loadingDialog.onLoadingFail(mtopResponse.getRetMsg());
                            } else {
                                loadingDialog.onLoadingFail("上传封面失败，请重试");
                            }
                        }
                    });

                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                    LogUtil.i("MTOP_TEST", "ModifyCover on Success, " + mtopResponse.getDataJsonObject().toString());

                    String retCode = mtopResponse.getRetCode();
                    String retMsg = mtopResponse.getRetMsg();

                    // The square URL is what the caller receives as the new cover image.
                    coverImageUrl = coverW1H1Url;

                    LogUtil.e("uploadCover", retCode + retMsg);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            loadingDialog.onLoadingSuc("上传封面成功");
                        }
                    });

                    // Clearing local paths makes back leave directly. The one-second delay lets
                    // the success message show before finishWithResult closes the screen.
                    clearLocalPaths();
                    mHandler.postDelayed(finishWithResultTask,1000);
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                    LogUtil.i("MTOP_TEST", "ModifyCover on Error, " + (mtopResponse != null ? mtopResponse.getRetMsg() : null));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            if (mtopResponse != null) {
                                loadingDialog.onLoadingFail(mtopResponse.getRetMsg());
                            } else {
                                loadingDialog.onLoadingFail("上传封面失败，请重试");
                            }
                        }
                    });
                }
            });

        }
    }


    /**
     * Clears only when all three are set, so a partial set is kept.
     */
    private void clearLocalPaths(){
        if(!TextUtils.isEmpty(horizontalLocalPath)&&!TextUtils.isEmpty(verticalLocalPath)&&!TextUtils.isEmpty(squareLocalPath)){
            horizontalLocalPath = null;
            verticalLocalPath = null;
            squareLocalPath = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(horizontalBitmap!=null&&!horizontalBitmap.isRecycled()){
            horizontalBitmap.recycle();
            horizontalBitmap = null;
        }
        if(scaledBitmap !=null&&!scaledBitmap.isRecycled()){
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if(verticalBitmap!=null&&!verticalBitmap.isRecycled()){
            verticalBitmap.recycle();
            horizontalBitmap = null;
        }
        if(squareBitmap!=null&&!squareBitmap.isRecycled()){
            squareBitmap.recycle();
            squareBitmap = null;
        }

        mHandler.removeCallbacks(finishWithResultTask);
        mHandler.removeCallbacks(loadCoverTask);
    }

    /**
     * Exceptions from dismiss are swallowed, and the field is always set to null, even when the
     * dialog was not showing.
     */
    private void dismissLoadingDialog(){
        try{
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }catch (Exception e){

        }finally {
            loadingDialog = null;
        }
    }
}
