/*
 * Base activity that can hold back initialization until runtime permissions are granted, enabled
 * only when a subclass overrides isSupportCheckPermission to return true. In onCreate it checks
 * getPermissions(); if all are granted it calls checkPermissionBeforeInit right away, otherwise it
 * requests them with code 1000 and keeps the returned handler. onRequestPermissionsResult sends
 * the answer to onNeedPermissionsResult, which either calls checkPermissionBeforeInit or shows a
 * settings alert under code 3000 whose cancel calls onCancePermissionCompat. When the user comes
 * back from settings, onActivityResult passes that result to the alert handler.
 */
package com.youku.laifeng.baselib.commonwidget.base.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permission.PermissionTextFormatter;
import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * 继承自AppCompatActivity
 * 请在onCreate()里调用super()通过回调方法中获取授权的结果，再调用其他方法初始化
 */
public abstract class PermissionCompatActivity extends AppCompatActivity {

    /**
     * Set by checkPermissionBeforeInit once permissions are granted; overrides that skip super
     * leave it false.
     */
    private boolean isInitData = false;
    /**
     * Created only after a denial; its request code picks out the settings result in
     * onActivityResult.
     */
    private PermissionChecker2.AlertResultHandler mAlertHandler;
    /**
     * Stays null until a request is made, and onNeedPermissionsResult ignores all results until
     * then.
     */
    private PermissionChecker2.PermissionRequestHandler mRequestHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSupportCheckPermission()) {
            // When the permissions are already granted, checkPermissionBeforeInit runs inside
            // super.onCreate, before the subclass's own onCreate code that follows the super call.
            checkNeedPermission(getPermissions());
        }
    }

    /**
     * 当申请运行时权限结束后需要检测权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (isSupportCheckPermission()) {
            onNeedPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // With checking off, default handling applies; with it on, results are never passed to
            // super.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isSupportCheckPermission()) {
            // Only a result carrying the alert handler's own request code is processed; others
            // just get the base handling above.
            if (mAlertHandler != null && requestCode == mAlertHandler.getRequestCode()) { //是自己的requestCode
                //对于权限申请请求结果的处理可以仅仅调用内部处理接口即可
                mAlertHandler.onActivityResult(requestCode, resultCode, data).process();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 默认需要申请的权限
     */
    protected String[] getPermissions() {
        // Default set; subclasses override this to ask for other permissions.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    /**
     * 权限授权成功后调用，相当于原来的initData
     */
    protected void checkPermissionBeforeInit() {
        isInitData = true;
    }

    /**
     * 检测权限
     */
    protected void checkNeedPermission(String[] permissions) {
        if (!PermissionChecker2.hasPermissions(this.getApplicationContext(), permissions)) {
            LogUtil.i("Permission", "permission not granted");
            // Code 1000 becomes the handler's request code, which onNeedPermissionsResult compares
            // against.
            mRequestHandler = PermissionChecker2.requestPermissions(this,
                    1000, permissions);
        } else {
            LogUtil.i("Permission", "permission is granted");
            checkPermissionBeforeInit();
        }
    }

    protected void onNeedPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other code, or arriving before a request, are dropped.
        if (mRequestHandler != null && mRequestHandler.getRequestCode() == requestCode) {
            final PermissionChecker2.PermissionRequestResult result = mRequestHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);//对于权限申请请求结果的处理可以仅仅调用内部处理接口即可
            if (!result.isGranted()) {//被禁止的权限
                LogUtil.i("Permission", "onRequestPermissionsResult not granted");
                //备注：这里会同时应对首次进入时就点击不在询问的流程和二次进入时弹出系统授权弹窗后点击不在询问的逻辑
                mAlertHandler = result.showSettingAlert(this, PermissionTextFormatter.format(permissions), 3000, new PermissionChecker2.PermissionCancelCallback() {
                    @Override
                    public void onCanceled() {//取消申请授权
                        onCancePermissionCompat();
                    }
                });
            } else {
                LogUtil.i("Permission", "onRequestPermissionsResult is granted");
                checkPermissionBeforeInit();
            }
        }
    }

    /**
     * 权限授权失败处理，如拒绝、权限不足等，默认finish
     */
    protected void onCancePermissionCompat() {
        // Default reaction to a denial is to close the screen; override to keep it open.
        finish();
    }

    /**
     * 是否需要运行时权限检查
     */
    protected boolean isSupportCheckPermission() {
        // Off by default, which makes every permission hook in this class a no-op.
        return false;
    }
}
