/*
 * Hosts an image-grid picker fragment and returns the user's pick to the caller as an activity
 * result. onCreate reuses a fragment already in the container or adds a new one. The fragment
 * calls back onImageSelected or onCameraPhotoCaptured. Each callback packs path, uri and two
 * extras echoed from the launching intent into a RESULT_OK result, then finishes. Pause and resume
 * are reported to a service resolved through ServiceLocator.
 */
package com.youku.laifeng.module.room.livehouse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.ugc.fragment.MultiImageSelectorFragment;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.livehouse.IImageSelectorActivity;
import com.youku.laifeng.module.room.R;

public class ImageSelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback {
    private static final String TAG = "ImageSelectorActivity";
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Assigned in onCreate; onActivityResult relies on it being non-null.
     */
    private MultiImageSelectorFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19667")) {
            ipChange.ipc$dispatch("19667", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_single_image_sel);
        // This arguments bundle reaches the fragment only when no fragment is found in the
        // container below.
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        // Looking up first avoids adding a second fragment when the activity is recreated and the
        // fragment manager has restored the old one.
        this.fragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.image_grid);
        if (this.fragment == null) {
            this.fragment = MultiImageSelectorFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, this.fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19671")) {
            ipChange.ipc$dispatch("19671", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment whatever its request code.
        this.fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(String path, Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19674")) {
            ipChange.ipc$dispatch("19674", new Object[]{this, path, uri});
            return;
        }
        LogUtil.i(TAG, "------onSingleImageSelected---path---->>>>" + path);
        LogUtil.i(TAG, "------onSingleImageSelected---uri---->>>>" + uri.toString());
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("uri", uri);
        // The image id and callback method are copied unchanged from the launching intent; if
        // absent there, they are put as null.
        data.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        data.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        // Gallery and camera results carry the same extras, so the caller cannot
        // tell them apart.
        setResult(RESULT_OK, data);
        // setResult must come before finish for the caller to receive this intent.
        finish();
    }

    @Override
    public void onCameraPhotoCaptured(String path, Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19677")) {
            ipChange.ipc$dispatch("19677", new Object[]{this, path, uri});
            return;
        }
        LogUtil.i(TAG, "------onCameraShot---path---->>>>" + path);
        LogUtil.i(TAG, "------onCameraShot---uri---->>>>" + uri.toString());
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("uri", uri);
        data.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        data.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19679")) {
            ipChange.ipc$dispatch("19679", new Object[]{this});
            return;
        }
        super.onPause();
        // The service is looked up again on each lifecycle call and receives this activity as its
        // argument.
        ServiceLocator.getService(IImageSelectorActivity.class).onPause(this);
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19691")) {
            ipChange.ipc$dispatch("19691", new Object[]{this});
            return;
        }
        super.onResume();
        ServiceLocator.getService(IImageSelectorActivity.class).onResume(this);
    }
}
