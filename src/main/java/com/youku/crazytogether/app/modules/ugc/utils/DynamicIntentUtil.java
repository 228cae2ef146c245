/*
 * Launches two activities for the dynamic feature: the anchor's photo gallery screen, and the
 * system camera writing into a file that the caller keeps.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.UserPhotosActivity;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;

import java.io.File;

public class DynamicIntentUtil {

    public static void jumpToGallery(Activity context, String anchorId) {
        Intent intent = new Intent();
        intent.setClass(context, UserPhotosActivity.class);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("anchorId", anchorId);
        context.startActivity(intent);
        // Must come right after startActivity so that the slide animation replaces the default
        // transition.
        context.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Returns the target file so the caller can read the photo when onActivityResult arrives with
     * takePhotoRequest; the file holds the image only after the camera reports success.
     */
    public static File takePhoto(Activity activity, int takePhotoRequest) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File cameraPhotoFile = LFFilePathUtils.getCameraPhotoFile();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
        activity.startActivityForResult(takePictureIntent, takePhotoRequest);
        return cameraPhotoFile;
    }
}
