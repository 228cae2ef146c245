/*
 * Hosts a MultiImageSelectorFragment in single-pick mode and sends the picked or camera-captured
 * image to ClipPhotoActivity for cropping. Callers start it with launch or launchAtPosition, using
 * request code 101. The mode string travels in the intent and becomes a fragment argument in
 * onCreate. The static selectPosition carries the caller's position through to the crop screen,
 * and activity results are passed on to the fragment.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.commonwidget.ugc.fragment.MultiImageSelectorFragment;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.personalpage.R;

public class ImageSelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback{

    private static final String TAG = ImageSelectorActivity.class.getSimpleName();

    private MultiImageSelectorFragment imageSelectorFragment;

    /**
     * Static, so every instance shares it: launchAtPosition sets it, and a plain launch keeps
     * whatever value an earlier call left.
     */
    public static int selectPosition;

    /**
     * Starts this activity for a result under request code 101, with mode in the "mode" extra that
     * getMode reads back in onCreate.
     */
    public static void launch(Activity activity, String mode) {
        Intent intent = new Intent();

        intent.setClass(activity, com.youku.laifeng.personalpage.personalsetting.activity.ImageSelectorActivity.class);

        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 101);
    }

    public static void launchAtPosition(Activity activity, String  mode,int position){
        // The position is not put in the intent, so it must be stored here before launching for
        // the selection callbacks to read it later.
        selectPosition = position;
        launch(activity,mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_activity_single_image_sel);

        // These arguments are used only when the fragment has to be created: select_count_mode 0
        // and the caller's mode, which may be null.
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        bundle.putString("select_enter_mode",getMode());

        // Looking the fragment up first lets a recreated activity reuse the restored fragment
        // instead of adding a second one to image_grid.
        imageSelectorFragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.image_grid);
        if (imageSelectorFragment == null) {
            imageSelectorFragment = MultiImageSelectorFragment.newInstance(bundle);

            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, imageSelectorFragment).commit();
        }

        StatusBarUtils.setTranslucent(this, false, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
    }

    /**
     * Returns null when there is no intent or no "mode" extra.
     */
    private String getMode() {
        String mode = null;
        if (getIntent() != null) {
            mode = getIntent().getStringExtra("mode");
        }
        return mode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results, such as a camera capture, on to the fragment, which onCreate has already
        // set.
        imageSelectorFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(String path,Uri uri) {
        LogUtil.i(TAG,"------onSingleImageSelected---path---->>>>"+path);
        LogUtil.i(TAG,"------onSingleImageSelected---uri---->>>>"+uri.toString());

        // Both callbacks pass false as the camera-shot flag, along with the stored selectPosition.
        startClip(path, false,selectPosition);
    }

    @Override
    public void onCameraPhotoCaptured(String path, Uri uri) {
        LogUtil.i(TAG,"------onCameraShot---path---->>>>"+path);
        LogUtil.i(TAG,"------onCameraShot---uri---->>>>"+uri.toString());

        startClip(path, false,selectPosition);
    }

    /**
     * 根据照片地址跳入裁剪图页面
     *
     * @param path
     *            图片物理地址
     * @param mCameraShot
     *            来自相机拍摄
     */
    public void startClip(String path, boolean mCameraShot,int position) {
        // A null path returns without starting anything; otherwise ClipPhotoActivity gets the
        // path, 5, the flag and the position.
        if (path == null) {
            return;
        }
        ClipPhotoActivity.launch(ImageSelectorActivity.this, path, 5, mCameraShot,position);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
