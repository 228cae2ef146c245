/*
 * Hosts the screen shown before starting a live broadcast. launch opens it with the
 * permission-response extras. onCreate sets edge-to-edge window flags, attaches a PreShowFragment
 * and, when PermissionChecker reports the needed permissions as not held, shows a permission
 * explanation dialog. The dialog's confirm button hands the permission list to the superclass's
 * checkNeedPermission, and onRequestPermissionsResult then either finishes the screen or moves on
 * to startPreview. The preference key sp_open_live_storage_record_camera_permission is shared
 * state: showPermissionTipsDialog writes it, isSupportCheckPermission reads it, and together with
 * permissionTipsShown it decides how a permission result is handled.
 */
package com.youku.laifeng.livestudio.activity;

import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.checker.PermissionChecker;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogs;
import com.youku.laifeng.baselib.support.storagedata.PreferenceStore;
import com.youku.laifeng.baselib.utils.DialogUtils;
import com.youku.laifeng.baselib.utils.PageVisibility;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.fragment.PreShowFragment;

/**
 * Permission requests and their hooks come from PermissionFragmentActivity; this class supplies
 * the permission list, the gate flag and what to do with each result.
 */
public class ActorContainerActivity extends PermissionFragmentActivity {

    /**
     * Every method checks this first. When AndroidInstantRuntime.support reports a handler for the
     * method's key, the call goes to ipc$dispatch with the same arguments and the body below is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private PreShowFragment preShowFragment;
    private FragmentManager fragmentManager;
    private FrameLayout textureContainer;
    /**
     * Starts true, so when all permissions are already held and no dialog is shown, a later result
     * goes to the superclass handler once the preference is also set. It becomes false only in
     * showPermissionTipsDialog, on the run that first shows the dialog.
     */
    private boolean permissionTipsShown = true;
    /**
     * Kept so showPermissionTipsDialog and onDestroy can dismiss the open dialog; null when none
     * is open.
     */
    private Dialog mPermissionDialog;

    /**
     * The three strings are passed through as the permission response data, code and message
     * extras, publishType goes under "publish-type", and only_image_text is fixed to false. The
     * slide-in-from-bottom enter animation pairs with the slide-out exit that finish sets.
     */
    public static void launch(Activity activity, String resultData, String resultCode, String resultMsg, int publishType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63989")) {
            ipChange.ipc$dispatch("63989", new Object[]{activity, resultData, resultCode, resultMsg, publishType});
            return;
        }
        Intent intent = new Intent(activity, ActorContainerActivity.class);
        intent.putExtra("intent_permission_response_data", resultData);
        intent.putExtra("intent_permission_response_code", resultCode);
        intent.putExtra("intent_permission_response_msg", resultMsg);
        intent.putExtra("publish-type", publishType);
        intent.putExtra("only_image_text", false);
        activity.startActivity(intent);
        // Must follow startActivity to apply to this transition; 0 gives the calling activity no
        // exit animation.
        activity.overridePendingTransition(R.anim.lf_umeng_socialize_slide_in_from_bottom, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64026")) {
            ipChange.ipc$dispatch("64026", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Picks window flags by whether the usable display is smaller than the real screen.
        // setTranslucentStatus runs after either branch, so on Lollipop and later its transparent
        // status bar is applied on top of both.
        if (hasSoftKeys(getWindowManager())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setTranslucentStatus(this);

        LogUtil.i("ActorContainerActivity", "onCreate");
        setContentView(R.layout.lf_activity_actor_container);
        textureContainer = (FrameLayout) findViewById(R.id.layout_texture_container);
        textureContainer.setBackgroundColor(Color.RED);
        textureContainer.setAlpha(0.5f);

        fragmentManager = getSupportFragmentManager();
        // After a configuration change or a restore, the fragment manager already holds the
        // fragment, so it is looked up first. Adding one unconditionally would stack a second
        // PreShowFragment in the container.
        preShowFragment = (PreShowFragment) fragmentManager.findFragmentById(R.id.layout_fragment_container);
        if (preShowFragment == null) {
            preShowFragment = new PreShowFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that the add may be lost if the activity is later restored.
            fragmentManager.beginTransaction().add(R.id.layout_fragment_container, preShowFragment).commitAllowingStateLoss();
        }

        // The dialog is considered only when the permissions from getPermissions are not all held.
        // If they are all held, permissionTipsShown keeps its initial true.
        if (!PermissionChecker.hasPermissions(getApplicationContext(), getPermissions())) {
            showPermissionTipsDialog();
        }
    }

    /**
     * Shows the explanation only while the stored flag is unset: the flag is read into
     * permissionTipsShown and then set to true before the dialog appears, so a later call shows
     * nothing. Example: a first launch without camera access reads false, stores true, shows the
     * dialog, and leaves permissionTipsShown false for this activity instance.
     */
    private void showPermissionTipsDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64039")) {
            ipChange.ipc$dispatch("64039", new Object[]{this});
            return;
        }
        LogUtil.i("ActorContainerActivity", "showPermissionTipsDialog");
        // A dialog from an earlier call is dismissed first so two copies are not stacked.
        if (mPermissionDialog != null) {
            DialogUtils.dismiss(mPermissionDialog);
            mPermissionDialog = null;
        }
        // Read before the write below, so permissionTipsShown records whether the dialog had been
        // shown before this call, not during it.
        permissionTipsShown = PreferenceStore.getInstance().getBoolean("sp_open_live_storage_record_camera_permission", false);
        if (!permissionTipsShown) {
            //展示并记录
            PreferenceStore.getInstance().putBoolean("sp_open_live_storage_record_camera_permission", true);
            mPermissionDialog = PermissionDialogs.showPermissionDialog(
                    this,
                    "\u5f00\u64ad\u6743\u9650\u7533\u8bf7",
                    Html.fromHtml("  <b>1.\u5b58\u50a8\u6743\u9650\u3002</b>\u4e3a\u4e86\u4f7f\u60a8\u53ef\u4ee5\u4f7f\u7528\u4e0a\u4f20\u7167\u7247\u529f\u80fd\uff0c\u7528\u4e8e\u4fee\u6539\u5934\u50cf\u6216\u76f4\u64ad\u5c01\u9762\u3001\u53d1\u5e03\u7167\u7247\u6216\u89c6\u9891\u5f62\u5f0f\u7684\u804a\u5929\u6d88\u606f\u53ca\u52a8\u6001\u7b49\u3002<br><b>2.\u76f8\u673a\u6743\u9650\u3002</b>\u4e3a\u4e86\u4f7f\u60a8\u53ef\u4ee5\u4f7f\u7528\u6444\u50cf\u5934\u8fdb\u884c\u62cd\u6444\uff0c\u7528\u4e8e\u53d1\u5e03\u7167\u7247\u6216\u89c6\u9891\u5f62\u5f0f\u7684\u804a\u5929\u6d88\u606f\u53ca\u52a8\u6001\u3001\u53d1\u8d77\u76f4\u64ad\u3002<br><b>3.\u9ea6\u514b\u98ce\u6743\u9650\u3002</b>\u4e3a\u4e86\u5e2e\u60a8\u5b9e\u73b0\u97f3\u9891\u76f8\u5173\u64cd\u4f5c\uff0c\u5982\u8bed\u97f3\u7b80\u4ecb\u3001\u8bed\u97f3\u6d88\u606f\u3001\u8bed\u97f3\u8fde\u9ea6\u7b49\u3002<br><b>\u8bf7\u540c\u610f\u63a5\u4e0b\u6765\u7684\u6743\u9650\u7533\u8bf7\uff0c\u5982\u65e0\u6743\u9650\u5219\u65e0\u6cd5\u5f00\u64ad\u3002"),
                    new LFCommonPermissionDialog.OnConfirmListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onClick() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "63941")) {
                                ipChange2.ipc$dispatch("63941", new Object[]{this});
                                return;
                            }
                            // Requests the same list through the superclass; the result is handled
                            // in onRequestPermissionsResult below.
                            checkNeedPermission(getPermissions());
                        }
                    },
                    new LFCommonPermissionDialog.OnCancelListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onCancel() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "64389")) {
                                ipChange2.ipc$dispatch("64389", new Object[]{this});
                                return;
                            }
                            // Declining the explanation closes the screen through the overridden
                            // finish, with its slide-out animation.
                            finish();
                        }
                    }
            );
        }
    }

    @Override
    public void checkPermissionBeforeInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64050")) {
            ipChange.ipc$dispatch("64050", new Object[]{this});
            return;
        }
        super.checkPermissionBeforeInit();
        LogUtil.i("ActorContainerActivity", "checkPermissionBeforeInit");
        startPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64061")) {
            ipChange.ipc$dispatch("64061", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        LogUtil.i("ActorContainerActivity", "onRequestPermissionsResult requestCode: " + requestCode);
        if (isSupportCheckPermission() && permissionTipsShown) {
            //检查权限逻辑处理
            onNeedPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if (!PermissionChecker.hasPermissions(getApplicationContext(), getPermissions())) {
                finish();
            } else {
                startPreview();
            }
        }
    }

    /**
     * Reached from checkPermissionBeforeInit and from a permission result in which all permissions
     * are held.
     */
    private void startPreview() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64100")) {
            ipChange.ipc$dispatch("64100", new Object[]{this});
            return;
        }
        LogUtil.i("ActorContainerActivity", "startPreview");
        ToastUtil.showCenterToast(getApplicationContext(), "startPreview");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64137")) {
            ipChange.ipc$dispatch("64137", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Passed to the superclass so that results for requests started by it or by its fragments
        // are still delivered.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("ActorContainerActivity", "onActivityResult requestCode: " + requestCode);
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64149")) {
            ipChange.ipc$dispatch("64149", new Object[]{this});
            return;
        }
        super.onResume();
        LogUtil.i("ActorContainerActivity", "onResume");
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64154")) {
            ipChange.ipc$dispatch("64154", new Object[]{this});
            return;
        }
        super.onPause();
        LogUtil.i("ActorContainerActivity", "onPause");
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64158")) {
            ipChange.ipc$dispatch("64158", new Object[]{this});
            return;
        }
        super.onStart();
        LogUtil.i("ActorContainerActivity", "onStart");
        // Set here and cleared in onStop, so PageVisibility follows this screen's started state.
        PageVisibility.setVisible(true);
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64172")) {
            ipChange.ipc$dispatch("64172", new Object[]{this});
            return;
        }
        super.onStop();
        LogUtil.i("ActorContainerActivity", "onStop");
        PageVisibility.setVisible(false);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64205")) {
            ipChange.ipc$dispatch("64205", new Object[]{this});
            return;
        }
        super.onDestroy();
        LogUtil.i("ActorContainerActivity", "onDestroy");
        // Dismissed and dropped here so the dialog does not outlive the activity's window.
        if (mPermissionDialog != null) {
            DialogUtils.dismiss(mPermissionDialog);
            mPermissionDialog = null;
        }

        // Runs after the dialog cleanup, so releasing the live-room thread pool is the last step
        // of destruction.
        LiveRoomThreadPool.releaseAndShutdown();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64221")) {
            ipChange.ipc$dispatch("64221", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish so the slide-out-to-bottom exit replaces the default close
        // animation, matching the slide-in used by launch.
        overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
    }

    @Override
    public boolean isSupportCheckPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64243")) {
            return (Boolean) ipChange.ipc$dispatch("64243", new Object[]{this});
        }
        return PreferenceStore.getInstance().getBoolean("sp_open_live_storage_record_camera_permission", false);
    }

    @Override
    public String[] getPermissions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64253")) {
            return (String[]) ipChange.ipc$dispatch("64253", new Object[]{this});
        }
        return new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64256")) {
            ipChange.ipc$dispatch("64256", new Object[]{this, hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    //是否有虚拟按键（真实尺寸大于可用尺寸）
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(WindowManager windowManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64297")) {
            return (Boolean) ipChange.ipc$dispatch("64297", new Object[]{windowManager});
        }
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64311")) {
            ipChange.ipc$dispatch("64311", new Object[]{activity});
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // LAYOUT_FULLSCREEN lets content extend beneath the status bar, while LAYOUT_STABLE
            // keeps the insets reported to views fixed.
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
            // setStatusBarColor takes effect only when the window draws system bar backgrounds, so
            // this flag is needed for the transparent color to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The flag is OR-ed into the existing flags and written back with setAttributes, so
            // flags set earlier in onCreate are kept.
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
    }
}
