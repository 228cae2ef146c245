/*
 * Shows the device's local pictures and/or videos in a grid, lets the user switch folders through
 * a popup, preview items, check video limits or take a photo, and hands the chosen media back
 * through FunctionConfigManager's select callback while finishing with RESULT_OK. Startup runs
 * onCreate, then initViews, then initData, which asks for storage permission or calls loadImages
 * directly; the loader callback then fills the popup and the grid. Folders, the selection and the
 * preview list live in the LocalMediaManager singleton, so this screen, the preview screens and
 * the adapter all read and change the same state. mediaChangeListener keeps the counter and the
 * grid's checked items in step with that shared selection.
 */
package com.youku.laifeng.ugcpub.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.util.PictureUtils;
import com.youku.laifeng.ugcpub.adapter.PictureGridAdapter;
import com.youku.laifeng.ugc.decoration.GridSpacingItemDecoration;
import com.youku.laifeng.ugcpub.dialog.SweetAlertDialog;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.manager.MediaChangeListener;
import com.youku.laifeng.ugcpub.utils.DensityUtils;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.LocalMediaFolder;
import com.youku.laifeng.ugcpub.model.LocalMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Inherited settings such as type, selectMode, spanCount, maxSelectNum, functionConfig and
 * previewInSingleMode decide the branches below; selectMode 2 is the single-pick path.
 */
public class PictureImageGridActivity extends PictureBaseActivity implements View.OnClickListener {

    /**
     * Most methods check this first: when AndroidInstantRuntime.support accepts it for the
     * method's key, the receiver and arguments go to ipc$dispatch instead of the body that
     * follows.
     */
    private static transient IpChange $ipChange;

    private LinearLayout spinnerLayout;
    private TextView selectCountView;
    private LinearLayout sureLayout;
    private LinearLayout closeLayout;
    private ImageView arrowImage;
    private TextView bucketNameView;
    /**
     * Absolute path of the file handed to the camera app; it is saved and restored across
     * recreation so the result handler can still find the capture.
     */
    private String cameraPath;
    private RecyclerView recyclerView;

    private PictureGridAdapter gridAdapter;
    private PicturePopupWindow folderPopup;
    /**
     * Replaced by the loader's folder list once loading succeeds; the camera result looks up the
     * capture's folder in it.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private SweetAlertDialog loadingDialog;
    /**
     * Taken from LocalMediaManager in initData and used to re-mark checked items once the images
     * are bound.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * The adapter may not exist yet when this fires, because the receiver is registered before
     * initData builds it, hence the null check below.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28562")) {
                ipChange.ipc$dispatch("28562", new Object[]{this, context, intent});
            } else if (intent.getAction().equals("lf.app.ImageGridActivity.video.dis.enable")) {
                if (gridAdapter != null) {
                    gridAdapter.setVideoDisabled(true);
                }
            }
        }
    };

    /**
     * Image loading is paused while the user drags and resumed only at idle; SETTLING changes
     * nothing, so a fling that follows a drag keeps loading paused until the list stops.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28398")) {
                ipChange.ipc$dispatch("28398", new Object[]{this, recyclerView, newState});
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    ImageLoader.getInstance().resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    ImageLoader.getInstance().pause();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    };

    /**
     * Registered in initData and removed both in onDestroy and in clearData, so it cannot run
     * after clearData has dropped gridAdapter.
     */
    private MediaChangeListener mediaChangeListener = new MediaChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onFoldersChanged(List<LocalMediaFolder> folders) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28511")) {
                ipChange.ipc$dispatch("28511", new Object[]{this, folders});
            }
        }

        @Override
        public void onSelectedMediaChanged(List<LocalMedia> selected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28520")) {
                ipChange.ipc$dispatch("28520", new Object[]{this, selected});
            } else {
                // Runs before the null check, so updateSelectCount needs a non-null list here.
                updateSelectCount(selected);
                if (selected != null) {
                    gridAdapter.bindSelectImages(selected);
                }
            }
        }
    };

    /**
     * Handles a pick in the folder popup: it closes the popup, shows the folder name and rebinds
     * the grid to that folder's media, newest first.
     */
    private PicturePopupWindow.OnBucketItemClickListener folderSelectListener = new PicturePopupWindow.OnBucketItemClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onBucketItemClick(AdapterView<?> parent, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28436")) {
                ipChange.ipc$dispatch("28436", new Object[]{this, parent, position});
                return;
            }
            LocalMediaFolder folder = (LocalMediaFolder) parent.getItemAtPosition(position);
            if (folder != null) {
                folderPopup.dismiss();
                bucketNameView.setText(folder.getName());
                List<LocalMedia> data = folder.getImages();
                // 按最后修改时间倒序排列
                Collections.sort(data, new Comparator() {
                    private static transient IpChange $ipChange;

                    @Override
                    public int compare(Object left, Object right) {
                        return compareMedia((LocalMedia) left, (LocalMedia) right);
                    }

                    public int compareMedia(LocalMedia source, LocalMedia target) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28417")) {
                            return ((Integer) ipChange.ipc$dispatch("28417", new Object[]{this, source, target})).intValue();
                        }
                        Long sourceLastUpdateAt = source.getLastUpdateAt();
                        // Comparing target to source gives descending order: for source 100 and
                        // target 200 the result is positive, so the item updated at 200 comes
                        // first.
                        return Long.valueOf(target.getLastUpdateAt()).compareTo(sourceLastUpdateAt);
                    }
                });
                gridAdapter.bindImages(data);
            }
        }

        @Override
        public void onPopupWindowDismiss() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28441")) {
                ipChange.ipc$dispatch("28441", new Object[]{this});
            } else {
                // Puts the down arrow back whenever the popup closes, whatever the reason.
                arrowImage.setImageResource(R.drawable.lf_multi_arr_down);
            }
        }
    };

    private PictureGridAdapter.OnItemClickListener gridListener = new PictureGridAdapter.OnItemClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onCameraClick() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28474")) {
                ipChange.ipc$dispatch("28474", new Object[]{this});
            } else if (hasPermission("android.permission.CAMERA")) {
                onPermissionGranted();
            } else {
                requestPermission(2, "android.permission.CAMERA");
            }
        }

        @Override
        public void onMediaSelectionChanged(List<LocalMedia> obtainMultipleResult) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28480")) {
                ipChange.ipc$dispatch("28480", new Object[]{this, obtainMultipleResult});
            } else {
                updateSelectCount(obtainMultipleResult);
            }
        }

        @Override
        public void onItemClick(LocalMedia media, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28483")) {
                ipChange.ipc$dispatch("28483", new Object[]{this, media, Integer.valueOf(position)});
            } else {
                // The click position indexes the adapter's current list, not a filtered one;
                // onMediaClick does the filtering.
                onMediaClick(gridAdapter.getImages(), position);
            }
        }
    };

    /**
     * Restores cameraPath first so a camera result that arrives after the activity was recreated
     * can still be handled.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28261")) {
            ipChange.ipc$dispatch("28261", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_ugc_publish_picture_activity_image_grid);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
        }
        registerReceiver(receiver, "lf.app.ImageGridActivity.video.dis.enable");
        initViews();
        initData();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28271")) {
            ipChange.ipc$dispatch("28271", new Object[]{this});
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        spinnerLayout = (LinearLayout) findViewById(R.id.user_photos_spinner_layout);
        spinnerLayout.setOnClickListener(this);
        arrowImage = (ImageView) findViewById(R.id.lf_base_imageView_user_photos_spinner_selection_bucket_arrow);
        bucketNameView = (TextView) findViewById(R.id.lf_base_text_user_photos_spinner_selection_bucket_name);
        // Types 1, 2 and 3 set the images, videos and mixed labels; any other value keeps the
        // layout's text.
        if (type == 1) {
            bucketNameView.setText("所有图片");
        } else if (type == 2) {
            bucketNameView.setText("所有视频");
        } else if (type == 3) {
            bucketNameView.setText("图片和视频");
        }
        sureLayout = (LinearLayout) findViewById(R.id.lf_base_layout_sure);
        // In single-pick mode a tap selects right away, so the confirm area is hidden; INVISIBLE
        // keeps its space in the layout.
        if (selectMode == 2) {
            sureLayout.setVisibility(View.INVISIBLE);
            sureLayout.setClickable(false);
        }
        selectCountView = (TextView) findViewById(R.id.lf_base_textview_select_count);
        sureLayout.setOnClickListener(this);

        closeLayout = (LinearLayout) findViewById(R.id.lf_base_layout_close);
        closeLayout.setOnClickListener(this);
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28279")) {
            ipChange.ipc$dispatch("28279", new Object[]{this});
            return;
        }
        // Storage permission gates loading; request code 1 is used when it must be asked for.
        selectedMedia = LocalMediaManager.getInstance().getSelectedMedia();
        if (hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            loadImages();
        } else {
            requestPermission(1, "android.permission.READ_EXTERNAL_STORAGE");
        }
        // The load callback touches gridAdapter and folderPopup, which are created below, so the
        // callback must arrive after this method returns.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtils.dip2px(this, 4), false));
        // Spacing and layout use the same spanCount, with 4dp of spacing converted to pixels;
        // change animations are switched off next, so items rebound for selection changes do not
        // fade, and the cast expects the default SimpleItemAnimator.
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        gridAdapter = new PictureGridAdapter(this, showCamera, maxSelectNum, selectMode, enablePreview, previewVideo, numberMode, checkedBoxDrawable);
        recyclerView.setAdapter(gridAdapter);
        // Shows the count of media already selected in the manager before any images are loaded.
        updateSelectCount(selectedMedia);
        gridAdapter.setOnItemClickListener(gridListener);
        folderPopup = new PicturePopupWindow(this);
        folderPopup.setBucketItemClickListener(folderSelectListener);
        // The listener and scroll listener are attached last, after the adapter exists, since the
        // callbacks call into it.
        LocalMediaManager.getInstance().addMediaChangeListener(mediaChangeListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Routes a tap by media type: images are selected or previewed, and videos are checked against
     * duration and size limits before their preview opens.
     */
    public void onMediaClick(List<LocalMedia> obtainMultipleResult, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28286")) {
            ipChange.ipc$dispatch("28286", new Object[]{this, obtainMultipleResult, Integer.valueOf(position)});
            return;
        }
        LocalMedia media = obtainMultipleResult.get(position);
        int type = media.getType();
        switch (type) {
            case 1:
                // 单选时直接返回选中结果或进入预览
                if (selectMode == 2) {
                    if (previewInSingleMode) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setSourcePath(media.getSourcePath());
                        localMedia.setType(type);
                        LocalMediaManager.getInstance().clearSelected();
                        LocalMediaManager.getInstance().addMedia(localMedia);
                        PicturePreviewActivity.startForResult(this);
                    } else {
                        ArrayList<LocalMedia> select = new ArrayList<>();
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setSourcePath(media.getSourcePath());
                        localMedia.setType(type);
                        select.add(localMedia);
                        selectMediaList(select);
                    }
                } else {
                    // A fast double tap is ignored so the preview is not started twice.
                    if (DensityUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The preview gets only the images, so the start index must be recomputed: for
                    // [video, A, B] and a tap on B at position 2, images is [A, B] and the index
                    // passed is 1.
                    List<LocalMedia> images = new ArrayList<>();
                    for (int i = 0; i < obtainMultipleResult.size(); i++) {
                        LocalMedia m = obtainMultipleResult.get(i);
                        if (1 == m.getType()) {
                            images.add(m);
                        }
                    }
                    LocalMediaManager.getInstance().setPreviewMedia(images);
                    PicturePreviewActivity.start(this, functionConfig, images.indexOf(media));
                }
                break;
            case 2:
                // The limits are compared with the raw duration and divided by 1000 only for the
                // message, so a minimum of 3000 is shown as 3 and a maximum of 300000 as 5 after
                // dividing by 60 and 1000.
                if (media.getDuration() < functionConfig.getSelectVideoMinDuration()) {
                    Toast.makeText(this, "视频时长不足" + functionConfig.getSelectVideoMinDuration() / 1000 + "秒无法上传", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (media.getDuration() > functionConfig.getSelectVideoMaxDuration()) {
                    Toast.makeText(this,
                            "最多支持上传时长" + functionConfig.getSelectVideoMaxDuration() / 60 / 1000 + "分钟的视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The size limit comes from remote config with "80" as the default; an empty
                // value, a value of 0 or less, or one that fails to parse (caught below) leaves
                // size unchecked.
                String videoSize = OrangeConfig.getInstance().getConfig("android_garbeto_make_friend", "sv_short_video_size", "80"); // 限制视频大小 单位MB
                if (!TextUtils.isEmpty(videoSize)) {
                    try {
                        long limit = Long.parseLong(videoSize);
                        if (limit > 0) {
                            long fileSize = media.getFileSize();
                            LogUtil.i("SV_Video", "-------------------- media size = " + fileSize);
                            // Integer division rounds the file size down to whole megabytes: with
                            // a limit of 80, an 85 MB file is rejected, but a file just under 81
                            // MB counts as 80 and passes.
                            if (limit < fileSize / 1024 / 1024) {
                                Toast.makeText(this, "亲~视频文件不能超过" + videoSize + "MB!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PictureVideoPreviewActivity.startPreview(this, media, 1);
                break;
        }
    }

    @Override
    protected void loadImages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28296")) {
            ipChange.ipc$dispatch("28296", new Object[]{this});
            return;
        }
        showLoading("请稍候...");
        LocalMediaLoader mediaLoader = new LocalMediaLoader(this, type);
        mediaLoader.loadAllMedia(new LocalMediaLoader.FolderLoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFoldersLoaded(List<LocalMediaFolder> folders) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28581")) {
                    ipChange.ipc$dispatch("28581", new Object[]{this, folders});
                    return;
                }
                dismiss();
                // With no folders only the dialog is dismissed; the grid stays empty and the
                // folders field and manager keep their old values.
                if (folders.size() > 0) {
                    folderPopup.setAdapterBuckets(folders);
                    // The first folder is both selected in the popup and shown in the grid, so the
                    // two start out in sync.
                    folderPopup.setSelection(0);
                    LocalMediaFolder folder = folders.get(0);
                    List<LocalMedia> localImg = folder.getImages();
                    gridAdapter.bindImages(localImg);
                    PictureImageGridActivity.this.folders = folders;
                    LocalMediaManager.getInstance().setFolders(folders);
                    // Checked marks are applied after the images are bound, so they land on the
                    // newly bound items.
                    if (selectedMedia.size() > 0) {
                        gridAdapter.bindSelectImages(selectedMedia);
                    }
                }
            }
        });
    }

    @Override
    protected void onPermissionGranted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28304")) {
            ipChange.ipc$dispatch("28304", new Object[]{this});
            return;
        }
        super.onPermissionGranted();
        // Only type 1 opens the camera after the base handling; for other types a granted
        // permission does nothing more here.
        if (type == 1) {
            openCamera();
        }
    }

    public void openCamera() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28310")) {
            ipChange.ipc$dispatch("28310", new Object[]{this});
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, nothing happens and cameraPath keeps its previous
        // value.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = PictureUtils.createCameraFile(this, type);
            cameraPath = file.getAbsolutePath();
            // The camera app gets a FileProvider Uri, while the media scanner broadcast below uses
            // a plain file Uri of the same path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(this, file));
            startActivityForResult(intent, 99);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28314")) {
            ipChange.ipc$dispatch("28314", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        // Only successful results are handled; a cancelled capture or preview leaves the screen as
        // it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                File file = new File(cameraPath);
                Uri uri = Uri.fromFile(file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // Single-pick mode returns the capture as the whole selection; otherwise it is
                // added to its folder and to the selection, and the screen closes.
                if (selectMode == 2) {
                    ArrayList<LocalMedia> selectMedia = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setSourcePath(cameraPath);
                    media.setType(type);
                    selectMedia.add(media);
                    selectMediaList(selectMedia);
                } else {
                    // 生成新拍照片或视频对象
                    LocalMedia imageMedia = new LocalMedia(file.getPath(), 0L, 0L,
                            type);
                    // 将拍摄的文件手动加入所在文件夹
                    LocalMediaFolder cameraFolder = LocalMediaLoader.getImageFolder(imageMedia.getSourcePath(), folders);
                    // The new item goes to the front of its folder, the count goes up by one and
                    // it becomes the cover, so the folder reflects the capture without a reload.
                    List<LocalMedia> cameraImages = cameraFolder.getImages();
                    cameraImages.add(0, imageMedia);
                    cameraFolder.setImageNum(cameraFolder.getImageNum() + 1);
                    cameraFolder.setFirstImagePath(imageMedia.getSourcePath());
                    cameraFolder.setType(type);
                    LocalMediaManager.getInstance().addMedia(imageMedia);
                    setResult(RESULT_OK, getIntent());
                    this.finish();
                }
            } else if (requestCode == 16) {
                // Request code 16 matters only on the single-pick preview path, where the preview
                // screen has left the final choice in the manager's selection.
                if (selectMode == 2 && previewInSingleMode) {
                    selectMediaList(LocalMediaManager.getInstance().getSelectedMedia());
                }
            }
        }
    }

    /**
     * Delegates to returnSelectedMedia; both single-pick paths and the preview result use it.
     */
    public void selectMediaList(List<LocalMedia> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28332")) {
            ipChange.ipc$dispatch("28332", new Object[]{this, result});
            return;
        }
        returnSelectedMedia(result);
    }

    public void returnSelectedMedia(List<LocalMedia> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28336")) {
            ipChange.ipc$dispatch("28336", new Object[]{this, result});
            return;
        }
        // The callback gets a list that belongs to this call rather than the one passed in, since
        // the manager's selection may be cleared when finish runs clearData.
        List<LocalMedia> medias = new ArrayList<>();
        for (LocalMedia media : result) {
            medias.add(media);
        }
        FunctionConfigManager.OnSelectListener functionListener = FunctionConfigManager.getInstance().getSelectCallback();
        if (functionListener != null) {
            functionListener.onSelectSuccess(medias);
        }
        // The select callback is optional, but the activity result is always RESULT_OK with the
        // launching intent.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void showLoading(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28340")) {
            ipChange.ipc$dispatch("28340", new Object[]{this, msg});
            return;
        }
        // A new dialog is created each time and replaces the field, so dismiss only closes the
        // most recent one.
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText(msg);
        loadingDialog.show();
    }

    private void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28345")) {
            ipChange.ipc$dispatch("28345", new Object[]{this});
            return;
        }
        // Safe to call when nothing was shown or it is already closed; onDestroy relies on that.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    public void updateSelectCount(List<LocalMedia> selectMedia) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28349")) {
            ipChange.ipc$dispatch("28349", new Object[]{this, selectMedia});
            return;
        }
        // Empty and non-empty both format the same string, but only a non-empty selection enables
        // the confirm area; the list must not be null.
        boolean enable = selectMedia.size() != 0;
        if (enable) {
            selectCountView.setText(
                    String.format(getResources().getString(R.string.lf_multi_pic_select_count), selectMedia.size()));
            sureLayout.setEnabled(true);
        } else {
            selectCountView.setText(String.format(getResources().getString(R.string.lf_multi_pic_select_count), 0));
            sureLayout.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28354")) {
            ipChange.ipc$dispatch("28354", new Object[]{this, v});
            return;
        }
        // 文件夹选择区域的点击不做处理
        if (v.getId() != spinnerLayout.getId()) {
            if (v.getId() == closeLayout.getId()) {
                finish();
            } else if (v.getId() == sureLayout.getId()) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28358")) {
            ipChange.ipc$dispatch("28358", new Object[]{this, outState});
        } else {
            super.onSaveInstanceState(outState);
            // Keeps the capture path so a recreated activity can still resolve the camera result.
            outState.putString("CameraPath", cameraPath);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28364")) {
            ipChange.ipc$dispatch("28364", new Object[]{this});
            return;
        }
        // The result is set before the base back handling, so leaving with back still reports
        // RESULT_OK.
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28370")) {
            ipChange.ipc$dispatch("28370", new Object[]{this});
            return;
        }
        super.finish();
        // The single-pick preview flow wipes the shared state when leaving; every other flow keeps
        // it and only plays the slide-out animation.
        if (previewInSingleMode && selectMode == 2) {
            clearData();
        } else {
            overridePendingTransition(0, R.anim.lf_ugc_publish_slide_bottom_out);
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28374")) {
            ipChange.ipc$dispatch("28374", new Object[]{this});
            return;
        }
        // The loading dialog is closed before the activity is torn down so its window does not
        // outlive the activity.
        dismiss();
        super.onDestroy();
        LocalMediaManager.getInstance().removeMediaChangeListener(mediaChangeListener);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that exception is swallowed here.
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {

        }
    }

    /**
     * Resets the select callback, the manager's folders, selection and preview list, and this
     * screen's own lists, so the next picker starts empty; the adapter is dropped last, after the
     * listener that uses it is removed.
     */
    protected void clearData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28380")) {
            ipChange.ipc$dispatch("28380", new Object[]{this});
            return;
        }
        FunctionConfigManager.getInstance().selectCallback = null;
        if (mediaChangeListener != null) {
            LocalMediaManager.getInstance().removeMediaChangeListener(mediaChangeListener);
        }
        LocalMediaManager.getInstance().clearFolders();
        LocalMediaManager.getInstance().clearSelected();
        LocalMediaManager.getInstance().clearPreviewMedia();
        folders.clear();
        selectedMedia.clear();
        // The broadcast receiver checks for null, so a later video-disable broadcast is ignored
        // rather than failing.
        gridAdapter = null;
    }
}
