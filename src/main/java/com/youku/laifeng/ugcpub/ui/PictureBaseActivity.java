package com.youku.laifeng.ugcpub.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;

/**
 * Base of the album, preview and publish screens. It reads the selection options (the
 * "function_config" extra, else the ones FunctionConfigManager holds) into fields, and asks for
 * single permissions: code 1 (storage) loads the media when granted, code 2 (camera) goes to
 * onPermissionGranted. Receivers registered here listen on the app's local broadcasts.
 */
public class PictureBaseActivity extends PermissionFragmentActivity {
    protected FunctionConfig functionConfig;
    protected int type = 1;
    protected int spanCount = 4;
    protected boolean showCamera;
    protected int maxSelectNum = 9;
    protected int selectMode = 1;
    protected boolean enablePreview;
    protected boolean previewVideo;
    protected boolean previewInSingleMode;
    protected boolean numberMode;
    protected int checkedBoxDrawable;
    protected int checkBackgroundRes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("function_config");
        if (extra instanceof FunctionConfig) {
            functionConfig = (FunctionConfig) extra;
        } else if (FunctionConfigManager.getInstance().getConfig() != null) {
            functionConfig = FunctionConfigManager.getInstance().getConfig();
        }
        if (functionConfig != null) {
            type = functionConfig.getType();
            spanCount = functionConfig.getImageSpanCount();
            showCamera = functionConfig.isShowCamera();
            maxSelectNum = functionConfig.getMaxSelectNum();
            selectMode = functionConfig.getSelectMode();
            enablePreview = functionConfig.isEnablePreview();
            previewVideo = functionConfig.isEnablePreview();
            previewInSingleMode = functionConfig.isForcePreviewWhenSingleMode();
            numberMode = functionConfig.isCheckNumMode();
            checkedBoxDrawable = functionConfig.getCheckedBoxDrawable();
            checkBackgroundRes = checkedBoxDrawable;
        }
    }

    protected boolean hasPermission(String permission) {
        return PermissionChecker2.hasPermissions(this, permission);
    }

    protected void requestPermission(int requestCode, String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1 && granted) {
            loadImages();
        } else if (requestCode == 2 && granted) {
            onPermissionGranted();
        }
    }

    /** The camera permission is held: opens the camera. */
    protected void onPermissionGranted() {
        startCamera();
    }

    /** Opens the camera; screens that take pictures fill it in. */
    protected void startCamera() {
    }

    /** Loads the media of the album; screens that list media fill it in. */
    protected void loadImages() {
    }

    protected void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
