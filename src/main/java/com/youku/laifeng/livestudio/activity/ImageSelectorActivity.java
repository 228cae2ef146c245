/*
 * Hosts a MultiImageSelectorFragment and returns the chosen or camera-captured image to the caller
 * as the activity result. The fragment reports back through the Callback methods. Each of them
 * packs the path and uri together with two ids echoed from the launching intent, sets RESULT_OK
 * and finishes. Activity results, such as from the camera, are forwarded to the fragment.
 */
package com.youku.laifeng.livestudio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.commonwidget.ugc.fragment.MultiImageSelectorFragment;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livestudio.R;

public class ImageSelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback {

    private static final String TAG = ImageSelectorActivity.class.getSimpleName();
    private MultiImageSelectorFragment selectorFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ls_activity_single_image_sel);

        // These arguments reach the fragment only when a new instance is created below; the tip
        // text is shown to the user in the selector.
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        bundle.putBoolean("need_show_select_tip",true);
        bundle.putString("show_tip_text","封面为人工审核，请勿上传模糊暴露的照片");

        // After recreation the fragment manager already holds the fragment, so it is looked up
        // first to avoid adding a second copy.
        selectorFragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.image_grid);
        if (selectorFragment == null) {
            selectorFragment = MultiImageSelectorFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, selectorFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment can handle results from activities it started itself.
        selectorFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(String path, Uri uri) {
        LogUtil.i(TAG, "------onSingleImageSelected---path---->>>>" + path);
        LogUtil.i(TAG, "------onSingleImageSelected---uri---->>>>" + uri.toString());

        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.putExtra("uri", uri);
        // Both ids are copied back unchanged from the launching intent so the caller can match the
        // result to its request; each is null if the caller did not set it.
        intent.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        intent.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCameraPhotoCaptured(String path, Uri uri) {
        LogUtil.i(TAG, "------onCameraShot---path---->>>>" + path);
        LogUtil.i(TAG, "------onCameraShot---uri---->>>>" + uri.toString());

        // Builds the same result as onImageSelected, so callers can handle picked and captured
        // images the same way.
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.putExtra("uri", uri);
        intent.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        intent.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        setResult(RESULT_OK, intent);
        finish();
    }
}
