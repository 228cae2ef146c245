/*
 * Lets the user pick a local video from a four-column grid and passes it on for preview. The
 * loader is created with this activity as its callback, and the storage permission check decides
 * when readMediaData starts loading; loaded lists then go to the adapter in onMediaVideoLoad. A
 * tapped video is accepted only if it runs 10 to 300 seconds, and is then opened in
 * VideoPreviewActivity. A matching result from that screen is sent back to this activity's caller.
 */
package com.youku.laifeng.facetime.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.adapter.MediaVideoAdapter;
import com.youku.laifeng.facetime.bean.MediaVideo;
import com.youku.laifeng.facetime.databinding.LfActivityChooseVideoBinding;
import com.youku.laifeng.facetime.media.MediaVideoLoader;
import com.youku.laifeng.facetime.utils.FaceTimeUtil;
import com.youku.laifeng.facetime.utils.GridSpacingItemDecoration;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChooseVideoActivity extends BaseAppCompatActivity implements MediaVideoLoader.VideoLoadCallbacks, MediaVideoAdapter.OnItemClick {


    private LfActivityChooseVideoBinding mDataBinding;
    private MediaVideoAdapter mVideoAdapter;
    private MediaVideoLoader mVideoLoader;

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, ChooseVideoActivity.class);
        activity.startActivity(intent);
    }

    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseVideoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void getExtra() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoLoader = new MediaVideoLoader();
        mVideoLoader.onCreate(this, this);
        ChooseVideoActivityPermissionsDispatcher.readMediaDataWithPermissionCheck(this);
    }


    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_choose_video;
    }

    @Override
    protected void setContentView() {
        mDataBinding = DataBindingUtil.setContentView(this, bindLayout());
    }

    @Override
    protected void initView() {
        RecyclerView chooseRv = mDataBinding.recyclerViewChoose;
        chooseRv.setHasFixedSize(true);

        // Four columns; the decoration gets the same span count plus a 1dp gap in pixels, so both
        // numbers must change together.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        chooseRv.addItemDecoration(new GridSpacingItemDecoration(4, FaceTimeUtil.dip2px(this, 1), false));
        chooseRv.setLayoutManager(layoutManager);

        mVideoAdapter = new MediaVideoAdapter(this);
        chooseRv.setAdapter(mVideoAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which either starts the load or runs
        // onReadMediaDenied.
        ChooseVideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void readMediaData() {
        mVideoLoader.load();
    }


    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadMediaDenied() {
        Toast.makeText(this, R.string.lf_permission_read_denied, Toast.LENGTH_SHORT).show();
        // After the toast the screen closes instead of showing an empty grid.
        finish();
    }

    @Override
    protected void queryData() {

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public String setTitle() {
        return "选择视频";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoLoader.onDestroy();
    }

    @Override
    public void onMediaVideoLoad(List<MediaVideo> videos) {
        mVideoAdapter.addData(videos);
    }

    @Override
    public void onMediaVideoReset() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code onClick uses for VideoPreviewActivity; when that screen answers
        // with 1001, the same code and data are passed up to whoever started this activity, and
        // this screen closes too.
        if (requestCode == 101 && resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }

    @Override
    public void onClick(View v, MediaVideo video) {
        // Durations are in milliseconds: 9,500 fails as under 10 seconds, 300,000 (exactly five
        // minutes) passes, and 300,001 fails.
        if (video.getDuration() < 10 * 1000L) {
            Toast.makeText(this, "视频时长不足10秒无法上传", Toast.LENGTH_SHORT).show();
        } else if (video.getDuration() > 300 * 1000L) {
            Toast.makeText(this, "最多支持上传时长5分钟的视频", Toast.LENGTH_SHORT).show();
        } else {
            VideoPreviewActivity.launchActivityForResult(this, video.getPath(), "file://" + video.getPath(), 101);
        }

    }


}
