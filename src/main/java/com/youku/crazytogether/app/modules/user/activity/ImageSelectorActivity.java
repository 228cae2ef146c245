/*
 * Hosts a MultiImageSelectorFragment in single-selection mode and returns one picked or
 * camera-taken image to the caller. onCreate adds the fragment, or reuses the one restored after
 * recreation, and onActivityResult forwards results to it. The fragment's two callbacks build the
 * same result intent. That intent carries the image path and Uri and echoes the caller's
 * intent_img_id and intent_callback_method extras so the caller can route the result.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc2.fragment.MultiImageSelectorFragment;

public class ImageSelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback {

    private static final String TAG = ImageSelectorActivity.class.getSimpleName();

    /**
     * Set in onCreate and used by onActivityResult, so it is in place before any result arrives.
     */
    private MultiImageSelectorFragment imageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_single_image_sel);

        // These arguments are only used when a new fragment is created below.
        Bundle bundle = new Bundle();
        // single selection mode
        bundle.putInt("select_count_mode", 0);

        // After recreation the FragmentManager has already re-added the fragment; looking it up
        // keeps a second one from being added on top of it.
        if (savedInstanceState != null) {
            imageFragment = (MultiImageSelectorFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.image_grid);
        }
        if (imageFragment == null) {
            imageFragment = MultiImageSelectorFragment.newInstance(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.image_grid, imageFragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment created or restored in onCreate, since it is the one that
        // issued the request.
        imageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(String path, Uri uri) {
        Log.i(TAG, "------onSingleImageSelected---path---->>>>" + path);
        // uri must not be null here, since toString is called on it.
        Log.i(TAG, "------onSingleImageSelected---uri---->>>>" + uri.toString());
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("uri", uri);
        // getStringExtra yields null when the caller passed no such extra, and that null is passed
        // on as it is.
        data.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        data.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        // The result is set before finish so that it is delivered to the caller.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraPhotoTaken(String path, Uri uri) {
        Log.i(TAG, "------onCameraShot---path---->>>>" + path);
        Log.i(TAG, "------onCameraShot---uri---->>>>" + uri.toString());
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("uri", uri);
        data.putExtra("intent_img_id", getIntent().getStringExtra("intent_img_id"));
        data.putExtra("intent_callback_method", getIntent().getStringExtra("intent_callback_method"));
        setResult(RESULT_OK, data);
        // Same extras as onImageSelected, so the caller cannot tell a camera shot from a picked
        // image by the result alone.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
