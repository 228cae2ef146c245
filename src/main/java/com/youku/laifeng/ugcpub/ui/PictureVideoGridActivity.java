/*
 * Lets the user browse local media in a grid and open a video for preview under a topic. onCreate
 * reads the topic name and id from the intent and finds the views. It then starts the media load,
 * or asks for storage permission, and sets up the grid adapter and listeners. The loader's
 * callback fills the adapter from the first folder. A tap runs duration and file-size checks
 * before the preview screen is launched with the topic. Dragging pauses image loading. Closing by
 * button or back key goes through finish, which plays a slide-out animation.
 */
package com.youku.laifeng.ugcpub.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.adapter.PictureGridAdapter;
import com.youku.laifeng.ugc.decoration.GridSpacingItemDecoration;
import com.youku.laifeng.ugcpub.dialog.SweetAlertDialog;
import com.youku.laifeng.ugcpub.utils.DensityUtils;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.LocalMediaFolder;
import com.youku.laifeng.ugcpub.model.LocalMediaLoader;

import java.util.List;

public class PictureVideoGridActivity extends PictureBaseActivity implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private PictureGridAdapter gridAdapter;
    private SweetAlertDialog loadingDialog;
    private LinearLayout closeLayout;
    private RecyclerView mRecyclerView;
    /**
     * These are defaults that getIntentData overwrites. topicName becomes null when the intent
     * lacks that extra, while topicId falls back to 0.
     */
    private String topicName = "";
    private long topicId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28455")) {
            $ipChange.ipc$dispatch("28455", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_ugc_publish_picture_activity_video_grid);
        getIntentData();
        // initView must run before initData, because initData configures the mRecyclerView found
        // there.
        initView();
        initData();
    }

    private void getIntentData() {
        if (AndroidInstantRuntime.support($ipChange, "28458")) {
            $ipChange.ipc$dispatch("28458", new Object[]{this});
            return;
        }
        topicName = getIntent().getStringExtra("topicName");
        topicId = getIntent().getLongExtra("topicId", 0);
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "28461")) {
            $ipChange.ipc$dispatch("28461", new Object[]{this});
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        closeLayout = (LinearLayout) findViewById(R.id.lf_base_layout_close);
        closeLayout.setOnClickListener(this);
    }

    /**
     * init Data
     */
    private void initData() {
        if (AndroidInstantRuntime.support($ipChange, "28463")) {
            $ipChange.ipc$dispatch("28463", new Object[]{this});
            return;
        }
        // With read permission the media load starts at once; otherwise a request with code 1 is
        // made. The grid below is set up in either case.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        } else {
            requestPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                DensityUtils.dip2px(this, 4), false));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        gridAdapter = new PictureGridAdapter(this, showCamera, maxSelectNum, selectMode,
                enablePreview, previewVideo, numberMode, checkedBoxDrawable);
        mRecyclerView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(itemClickListener);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Only item taps act. A tap passes the adapter's whole current list and the tapped position to
     * openVideoPreview. Selection changes and camera taps have empty bodies.
     */
    private PictureGridAdapter.OnItemClickListener itemClickListener
            = new PictureGridAdapter.OnItemClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onItemClick(LocalMedia image, int position) {
            if (AndroidInstantRuntime.support($ipChange, "28428")) {
                $ipChange.ipc$dispatch("28428", new Object[]{this, image, position});
                return;
            }
            // 预览视频
            openVideoPreview(gridAdapter.getImages(), position);
        }

        @Override
        public void onMediaSelectionChanged(List<LocalMedia> paths) {
            if (AndroidInstantRuntime.support($ipChange, "28424")) {
                $ipChange.ipc$dispatch("28424", new Object[]{this, paths});
                return;
            }
        }

        @Override
        public void onCameraClick() {
            if (AndroidInstantRuntime.support($ipChange, "28421")) {
                $ipChange.ipc$dispatch("28421", new Object[]{this});
                return;
            }
        }

    };

    /**
     * Image loading pauses while the user drags and resumes once scrolling is idle, so thumbnails
     * are not decoded for cells moving past. The settling state matches neither case and leaves
     * the loader as it was.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (AndroidInstantRuntime.support($ipChange, "28266")) {
                $ipChange.ipc$dispatch("28266", new Object[]{this, recyclerView, newState});
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // 继续恢复
                    ImageLoader.getInstance().resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // 停止
                    ImageLoader.getInstance().pause();
                    break;
            }
        }
    };

    /**
     * Only an item of type 2 can open a preview; items of other types do nothing. It must pass
     * three checks in order: duration at least the configured minimum, duration at most the
     * maximum, and file size within the megabyte limit. The first failure shows a toast and
     * returns. The messages treat durations as milliseconds, so a maximum of 300000 shows as 5
     * minutes.
     */
    public void openVideoPreview(List<LocalMedia> videos, int position) {
        if (AndroidInstantRuntime.support($ipChange, "28467")) {
            $ipChange.ipc$dispatch("28467", new Object[]{this, videos, position});
            return;
        }
        LocalMedia video = videos.get(position);
        if (video.getType() == 2) {
            if (video.getDuration() < functionConfig.getSelectVideoMinDuration()) {
                Toast.makeText(this, "视频时长不足" + functionConfig.getSelectVideoMinDuration() / 1000 + "秒无法上传", Toast.LENGTH_SHORT).show();
                return;
            }
            if (video.getDuration() > functionConfig.getSelectVideoMaxDuration()) {
                Toast.makeText(this, "最多支持上传时长" + functionConfig.getSelectVideoMaxDuration() / 60 / 1000 + "分钟的视频",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // 获取视频大小限制参数
            String limitLength = OrangeConfig.getInstance().getConfig("android_garbeto_make_friend", "sv_short_video_size", "80");
            if (!TextUtils.isEmpty(limitLength)) {
                try {
                    // A value that fails to parse is caught and printed, and the preview then
                    // opens with no size check. A limit of zero or below also disables the check.
                    long limitSize = Long.parseLong(limitLength);
                    if (limitSize > 0) {
                        long videoSize = video.getFileSize();
                        LogUtil.i("SV_Video", "-------------------- media size = " + videoSize);
                        // Size is truncated to whole megabytes before comparing. With a limit of
                        // 80, an 80.9 MB file gives 80 and passes, while an 81 MB file gives 81
                        // and is rejected.
                        if ((limitSize < (videoSize / 1024 / 1024))) {
                            Toast.makeText(this, "亲~视频文件不能超过" + limitLength + "MB!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The topic name and id from the intent travel with the chosen video to the preview
            // screen.
            PictureVideoPreviewActivity.startPreviewWithTopic(this, video, 1, topicName, topicId);
        }
    }

    @Override
    protected void loadImages() {
        if (AndroidInstantRuntime.support($ipChange, "28471")) {
            $ipChange.ipc$dispatch("28471", new Object[]{this});
            return;
        }
        showLoading("请稍候...");
        new LocalMediaLoader(this, type).loadAllMedia(new LocalMediaLoader.FolderLoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFoldersLoaded(List<LocalMediaFolder> folders) {
                if (AndroidInstantRuntime.support($ipChange, "28387")) {
                    $ipChange.ipc$dispatch("28387", new Object[]{this, folders});
                    return;
                }
                dismiss();
                // Only the first folder the loader returns is shown. An empty folder list still
                // dismisses the dialog but leaves the grid without items.
                if (folders.size() > 0) {
                    LocalMediaFolder folder = folders.get(0);
                    gridAdapter.bindImages(folder.getImages());
                }
            }
        });
    }

    private void showLoading(String content) {
        if (AndroidInstantRuntime.support($ipChange, "28473")) {
            $ipChange.ipc$dispatch("28473", new Object[]{this, content});
            return;
        }
        // Each call stores a new dialog in the field, so dismiss only reaches the latest one.
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText(content);
        loadingDialog.show();
    }


    private void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "28478")) {
            $ipChange.ipc$dispatch("28478", new Object[]{this});
            return;
        }
        // The guard makes this harmless when no dialog was shown or it is already closed. That
        // matters because both the load callback and onDestroy call it.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "28481")) {
            $ipChange.ipc$dispatch("28481", new Object[]{this, view});
            return;
        }
        if (view.getId() == closeLayout.getId()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "28485")) {
            $ipChange.ipc$dispatch("28485", new Object[]{this});
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "28486")) {
            $ipChange.ipc$dispatch("28486", new Object[]{this});
            return;
        }
        super.finish();
        // No enter animation and a slide-out exit; the close button and the back key both end
        // here, so each exit plays it.
        overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "28487")) {
            $ipChange.ipc$dispatch("28487", new Object[]{this});
            return;
        }
        // The loading dialog is closed before the activity is torn down, so it does not outlive
        // the window it belongs to.
        dismiss();
        super.onDestroy();
        clearData();
    }

    protected void clearData() {
        if (AndroidInstantRuntime.support($ipChange, "28489")) {
            $ipChange.ipc$dispatch("28489", new Object[]{this});
            return;
        }
        // The adapter and the list are released so this destroyed activity no longer holds them or
        // the media they reference.
        gridAdapter = null;
        mRecyclerView = null;
    }
}
