/*
 * Hosts a MultiImageSelectorFragment, passing it select_count_mode 0, and returns the chosen
 * picture to the caller as an OK result. onCreate attaches the fragment only when the fragment
 * manager has none, and onActivityResult hands every result on to it. The fragment then calls back
 * with either a picked image or a camera capture. Both callbacks build the same result intent
 * (path, uri and two extras echoed from the launching intent) and then finish.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.ugc.fragment.MultiImageSelectorFragment;
import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * 单张图片选择页面
 */
public class ImageSelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback {
    private static final String TAG = ImageSelectorActivity.class.getSimpleName();
    private MultiImageSelectorFragment selectorFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_single_image_select);
        // The bundle is only used if a new fragment has to be created below.
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        // Looking the fragment up first stops a second copy being added when the activity is
        // recreated and the fragment manager has already restored the old one.
        selectorFragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.image_grid);
        if (selectorFragment == null) {
            selectorFragment = MultiImageSelectorFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, selectorFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the fragment unchanged; selectorFragment is assigned in onCreate,
        // so this relies on onCreate having run.
        selectorFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(String path,Uri uri) {
        LogUtil.i(TAG, "------onSingleImageSelected---path---->>>>" + path);
        LogUtil.i(TAG, "------onSingleImageSelected---uri---->>>>" + uri.toString());
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.putExtra("uri", uri);
        // Both extras are copied back unchanged from the launching intent and are null when it did
        // not carry them.
        intent.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        intent.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onCameraPhotoCaptured(String path, Uri uri) {
        LogUtil.i(TAG, "------onCameraShot---path---->>>>" + path);
        LogUtil.i(TAG, "------onCameraShot---uri---->>>>" + uri.toString());
        Intent intent = new Intent();
        intent.putExtra("path",path);
        intent.putExtra("uri",uri);
        intent.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        intent.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        // Same result shape as onImageSelected, so the caller handles a gallery pick and a camera
        // shot alike.
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
