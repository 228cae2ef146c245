/*
 * Base activity for widget-based screens that sets window flags, inflates the subclass layout and
 * can run a runtime-permission flow before initialization. When isSupportCheckPermission returns
 * true, onCreate checks getPermissions, and missing ones are requested through PermissionChecker2.
 * The grant result comes back through onRequestPermissionsResult into onNeedPermissionsResult, and
 * a denial opens a settings alert whose return arrives in onActivityResult. Permissions that are
 * already held or newly granted both lead to checkPermissionBeforeInit. The request and alert
 * handlers are kept in fields so that later callbacks can be matched by request code.
 */
package com.youku.laifeng.livestudio.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permission.PermissionTextFormatter;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.live.widgets.WidgetActivity;

public abstract class BaseWidgetActivity extends WidgetActivity {

    private LFDialog mPermissionDialog;

    /**
     * Set when a denial shows the settings alert; its request code identifies the matching
     * onActivityResult call.
     */
    private PermissionChecker2.AlertResultHandler mAlertHandler;

    /**
     * Set by requestPermission and null until a request has been made, so a result arriving before
     * that is ignored.
     */
    private PermissionChecker2.PermissionRequestHandler mRequestHandler;

    private boolean isInitData = false;


    /**
     * Off by default; subclasses return true to turn on the permission check in onCreate and the
     * routing in both result callbacks.
     */
    protected boolean isSupportCheckPermission(){
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Flags are applied before super.onCreate and setContentView so the window is configured
        // before the layout is inflated.
        initWindowFlags();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (isSupportCheckPermission()) {
            // Runs after the content view is set, so a subclass's checkPermissionBeforeInit can
            // already reach its views.
            checkNeedPermission(getPermissions());
        }
    }

    protected void initWindowFlags() {
        StatusBarUtils.setTranslucentStatus(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // hasSoftKeys chooses between a translucent status bar alone and a layout that extends to
        // the screen edges without limits.
        if(hasSoftKeys(getWindowManager())){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // With no window background, all drawing is left to the content layout.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With the flow on, the result is handled here and super is not called, so WidgetActivity
        // does not receive it.
        if (isSupportCheckPermission()) {
            onNeedPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isSupportCheckPermission()) {
            // Only the result for the settings alert's own request code is processed; other codes
            // are left alone.
            if (mAlertHandler != null && requestCode == mAlertHandler.getRequestCode()) {
                mAlertHandler.onActivityResult(requestCode, resultCode, data).process();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPermissionDialog();
    }

    /**
     * Default set checked in onCreate; subclasses override this to ask for a different set.
     */
    protected String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"};
    }

    /**
     * 在checkNeedPermission通过后再执行初始化
     */
    protected void checkPermissionBeforeInit() {
        // Subclasses override this to run their initialization once permissions are confirmed; the
        // base version only records the flag.
        isInitData = true;
    }

    /**
     * 检查该页面用到的权限
     */
    protected void checkNeedPermission(String[] permissions) {
        // If everything is already granted, the request is skipped and initialization runs at
        // once.
        if (!PermissionChecker2.hasPermissions(getApplicationContext(), permissions)) {
            LogUtil.i("Permission", "permission not granted");
            requestPermission(permissions);
        } else {
            LogUtil.i("Permission", "permission is granted");
            checkPermissionBeforeInit();
        }
    }

    /**
     * 如果本页面用到的权限申请结果在些处理，没用到则交给public onRequestPermissionsResult处理
     */
    protected void onNeedPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults){
        // A result with another request code, or one that arrives before requestPermission ran, is
        // ignored.
        if (mRequestHandler != null && mRequestHandler.getRequestCode() ==  requestCode) {
            PermissionChecker2.PermissionRequestResult result = mRequestHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (!result.isGranted()) {
                LogUtil.i("Permission", "onRequestPermissionsResult not granted");
                // On denial the user is offered the settings screen; cancelling it calls
                // onCancePermissionCompat, which by default finishes the activity.
                mAlertHandler = result.showSettingAlert(this, PermissionTextFormatter.format(permissions), 3000, new PermissionChecker2.PermissionCancelCallback() {
                    @Override
                    public void onCanceled() {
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
     * 权限请求公共方法
     */
    protected void requestPermission(String[] permissionGroup) {
        // The fixed request code 1000 is carried by the returned handler, and
        // onNeedPermissionsResult matches incoming results against it.
        mRequestHandler = PermissionChecker2.requestPermissions(
                this,
                1000, permissionGroup);
    }

    protected void dismissPermissionDialog(){
        if(mPermissionDialog != null){
            // Any exception from dismiss is swallowed, and the field is cleared only when dismiss
            // succeeds.
            try {
                mPermissionDialog.dismiss();
                mPermissionDialog = null;
            }catch (Exception ignore){}
        }
    }

    protected void onCancePermissionCompat() {
        finish();
    }

    @TargetApi(17)
    public static boolean hasSoftKeys(WindowManager windowManager){
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Compares the full physical size with the size available to the app. For example, real
        // 1080x2340 against 1080x2214 gives a height gap of 126, so the method returns true; equal
        // sizes return false.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Layout resource inflated in onCreate.
     */
    public abstract int getLayoutId();
}
