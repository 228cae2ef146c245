/*
 * Opens the ZXing capture screen once camera permission is held, passes a successful scan to
 * QrcodeResultHandler, then closes itself. With no layout of its own, the activity only routes.
 * onCreate either asks for the permission or starts capture. onRequestPermissionsResult either
 * gives up with a toast or starts capture. onActivityResult handles the scan and finishes in every
 * branch.
 */
package com.youku.crazytogether.app.modules.debug.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.youku.crazytogether.app.modules.debug.QrcodeResultHandler;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

public class GarbetoQrcodeActivity extends AppCompatActivity {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Request code for the capture screen; a result with any other code is not read and only leads
     * to finish.
     */
    private static final int REQUEST_CODE = 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15315")) {
            $ipChange.ipc$dispatch("15315", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // The permission request uses code 1001, but the answer is judged by checking the
        // permission again, not by this code or by grantResults.
        if (!PermissionChecker2.hasPermission(this, Manifest.permission.CAMERA)) {
            PermissionChecker2.requestPermissions(this, 1001, Manifest.permission.CAMERA);
        } else {
            startCaptureActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "15322")) {
            $ipChange.ipc$dispatch("15322", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled scan, skips straight to finish below.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    finish();
                    return;
                }
                // result_type 1 carries the decoded text in result_string and 2 means decoding
                // failed. Any other value does nothing before finish.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    QrcodeResultHandler.getInstance().handleResult(result, this);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showCenterToast(this, "解析二维码失败");
                }
            }
        }
        // Reached on every path except the empty-bundle return, which finishes on its own, so the
        // activity never stays open after capture returns.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (AndroidInstantRuntime.support($ipChange, "15335")) {
            $ipChange.ipc$dispatch("15335", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!PermissionChecker2.hasPermission(this, Manifest.permission.CAMERA)) {
            ToastUtil.showCenterToast(this, "请授权使用相机权限~");
            finish();
        } else {
            startCaptureActivity();
        }
    }

    private void startCaptureActivity() {
        if (AndroidInstantRuntime.support($ipChange, "15346")) {
            $ipChange.ipc$dispatch("15346", new Object[]{this});
            return;
        }
        // scanner library setup before opening the capture screen
        ZXingLibrary.initDisplayOpinion(this);
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }
}
