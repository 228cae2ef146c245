/*
 * Base FragmentActivity that gates setup behind runtime permissions, turned on by overriding
 * isSupportCheckPermission to return true. It follows the same flow as the AppCompat variant,
 * using the named codes PERMISSION_REQUEST and START_SETTING: onCreate checks the permissions,
 * then either initializes at once or requests them; the result either initializes or shows a
 * settings alert, and the return from settings goes back to that alert. It adds
 * showPermissionDialog, an explanation dialog that can ask again and that onDestroy dismisses. It
 * also adds isCheckPermissionBeforeInit, so subclasses can ask whether initialization has
 * happened.
 */
package com.youku.laifeng.baselib.commonwidget.base.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permission.PermissionTextFormatter;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;

/**
 * 请在onCreate()里调用super()通过回调方法中获取授权的结果，再调用其他方法初始化
 */
public class PermissionFragmentActivity extends FragmentActivity {

    /**
     * At most one explanation dialog is kept; showPermissionDialog closes the previous one first.
     */
    private LFDialog mPermissionDialog;

    private static final String TAG = "Permission";
    /**
     * Request code for the system permission prompt, compared in onNeedPermissionsResult.
     */
    public static final int PERMISSION_REQUEST = 1000;
    public static final int RUEQUEST_CODE_SETTING = 2000;
    /**
     * Request code for the settings alert, compared in onActivityResult.
     */
    public static final int START_SETTING = 3000;
    private boolean isInitData = false;
    private PermissionChecker2.AlertResultHandler mAlertHandler;
    /**
     * Replaced on every request, whether from checkNeedPermission or the dialog, so only the
     * latest request's results are handled.
     */
    private PermissionChecker2.PermissionRequestHandler mRequestHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSupportCheckPermission()) {
            // When the permissions are already granted, checkPermissionBeforeInit runs during
            // super.onCreate, before the subclass's code that follows it.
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
            // With checking off, results take the default FragmentActivity path; with it on, super
            // is skipped.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isSupportCheckPermission()) {
            // Ignores activity results whose code is not the alert handler's own.
            if (mAlertHandler != null && requestCode == mAlertHandler.getRequestCode()) { //是自己的requestCode
                //对于权限申请请求结果的处理可以仅仅调用内部处理接口即可
                mAlertHandler.onActivityResult(requestCode, resultCode, data).process();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open explanation dialog so it does not outlive the activity's window.
        dismissPermissionDialog();
    }


    /**
     * 默认需要申请的权限
     */
    protected String[] getPermissions() {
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
        // Overrides should call super, or isCheckPermissionBeforeInit keeps returning false.
        isInitData = true;
    }

    /**
     * Final, so subclasses can read the flag but cannot change how it is reported.
     */
    protected final boolean isCheckPermissionBeforeInit(){
        return isInitData;
    }

    /**
     * 检测权限
     */
    protected void checkNeedPermission(String[] permissions) {
        if (!PermissionChecker2.hasPermissions(this.getApplicationContext(), permissions)) {
            LogUtil.i(TAG, "permission not granted");
            // Goes through the overridable requestPermission, so a subclass can, for example, show
            // showPermissionDialog first.
            requestPermission(permissions);
        } else {
            LogUtil.i(TAG, "permission is granted");
            checkPermissionBeforeInit();
        }
    }

    protected void onNeedPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to the latest stored request code are handled; everything else is dropped.
        if (mRequestHandler != null && mRequestHandler.getRequestCode() == requestCode) {
            final PermissionChecker2.PermissionRequestResult result = mRequestHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);//对于权限申请请求结果的处理可以仅仅调用内部处理接口即可
            if (!result.isGranted()) {//被禁止的权限
                LogUtil.i(TAG, "onRequestPermissionsResult not granted");
                //备注：这里会同时应对首次进入时就点击不在询问的流程和二次进入时弹出系统授权弹窗后点击不在询问的逻辑
                mAlertHandler = result.showSettingAlert(this, PermissionTextFormatter.format(permissions), START_SETTING, new PermissionChecker2.PermissionCancelCallback() {
                    @Override
                    public void onCanceled() {//取消申请授权
                        onCancePermissionCompat();
                    }
                });
            } else {
                LogUtil.i(TAG, "onRequestPermissionsResult is granted");
                checkPermissionBeforeInit();
            }
        }
    }

    /**
     * 申请权限
     */
    protected void requestPermission(final String[] permissions) {
        // Keeps the handler so the later callback can be matched by request code.
        mRequestHandler = PermissionChecker2.requestPermissions(this, PERMISSION_REQUEST, permissions);
    }

    /**
     * 权限弹窗
     */
    protected void showPermissionDialog(final String[] permissions) {
        DialogInterface.OnKeyListener dialogOnKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the first back press (repeat count 0) so the dialog cannot be closed
                // with the back key; repeat events for a held key return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        };

        dismissPermissionDialog();
        mPermissionDialog = new LFDialog("权限申请",
                PermissionTextFormatter.format(permissions),
                "取消",
                "允许",
                this,
                R.style.LF_DialogStyle,
                new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Asking again through the dialog replaces mRequestHandler, so the result
                        // still reaches onNeedPermissionsResult.
                        mRequestHandler = PermissionChecker2.requestPermissions(PermissionFragmentActivity.this, PERMISSION_REQUEST, permissions);
                    }
                }
        );
        mPermissionDialog.setOnCancelListener(new LFDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                LogUtil.e(TAG, "permission not granted! killProcess");
                onCancelPermissionDialog();
            }
        });
        // Together with the key listener, this makes the dialog's own buttons the only way out.
        mPermissionDialog.setCancelable(false);
        mPermissionDialog.setOnKeyListener(dialogOnKeyListener);
        mPermissionDialog.show();
    }

    protected void dismissPermissionDialog(){
        if (mPermissionDialog != null) {
            // Exceptions from dismiss are swallowed; the field is cleared only when dismiss
            // succeeds, so after a failure it stays non-null.
            try{
                mPermissionDialog.dismiss();
                mPermissionDialog = null;
            }catch (Exception e){
            }
        }
    }

    /**
     * 用户取消权限弹窗时的处理，默认finish
     */
    protected void onCancelPermissionDialog(){
        // Default reaction to dismissing the explanation dialog is to close the screen.
        finish();
    }

    /**
     * 权限授权失败处理，如拒绝、权限不足等，默认finish
     */
    protected void onCancePermissionCompat() {
        finish();
    }

    /**
     * 是否需要运行时权限检查
     */
    protected boolean isSupportCheckPermission() {
        // Off by default, which turns off every permission hook in this class.
        return false;
    }
}
