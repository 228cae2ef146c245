/*
 * Shows one photo just taken with the camera and lets the user confirm it for upload. onCreate
 * reads the photo path, anchor id and launch flags from the intent, then passes the file to
 * MediaScanHelper.scanFile with this activity as the completion listener. The Photo is built from
 * the returned content Uri, and the image is shown, only when onScanCompleted runs. The done
 * button hands that Photo to the shared PhotoUploadController and, when the flags equal 1, calls
 * UGCPubPictureActivity.launch. The back button starts UserPhotosActivity instead.
 */
package com.youku.laifeng.fanswall.photoUpload;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.photoUpload.model.Photo;
import com.youku.laifeng.fanswall.photoUpload.widget.CheckableImageView;
import com.youku.laifeng.fanswall.photoUpload.widget.MultiTouchImageView;
import com.youku.laifeng.fanswall.photoUpload.util.MediaScanHelper;
import com.youku.laifeng.fanswall.publicMessage.activity.UGCPubPictureActivity;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.AnimIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;

import im.yixin.sdk.a.d;

import java.io.File;

public class CameraPhotoViewerActivity extends Activity implements MediaScannerConnection.OnScanCompletedListener , View.OnClickListener {
    private LinearLayout backView;
    private ImageView deleteView;
    private CheckableImageView checkView;
    private LinearLayout selectedNumberLayout;

    private TextView doneView;

    /**
     * Set from the mPhotoPath extra only when that value passes the d.b check; either action bar
     * button sets it back to null.
     */
    private File photoFile;
    /**
     * Null until onScanCompleted delivers a Uri; the done button passes whatever is here to
     * selectPhoto, so it relies on the scan having finished first.
     */
    private Photo photo;
    private PhotoUploadController uploadController;

    // taken from the launching intent's flags
    private int mode = 1;
    /**
     * Overwritten in loadIntentData by the anchorId extra, which getStringExtra returns as null
     * when the extra is absent; forwarded unchanged by both buttons.
     */
    private String anchorId = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(LayoutIds.activity_camera_photo_viewer);
        // Obtained through the same application accessor that PhotoUploadController.getInstance
        // uses.
        uploadController = LiveBaseApplication.getInstance().getPhotoUploadController();
        loadIntentData();
        initBottomBar();
        initActionBar();
    }

    private void loadIntentData() {
        // The launch flags double as a mode value: 1 means done continues to the publishing
        // screen, and any other value only closes this screen.
        mode = getIntent().getFlags();
        if (d.b(getIntent().getStringExtra("mPhotoPath"))) {
            photoFile = new File(getIntent().getStringExtra("mPhotoPath"));
            // The photo view is not filled here; onScanCompleted fills it when the scan callback
            // arrives with the file's Uri.
            MediaScanHelper.scanFile(this, photoFile, this);
        }

        anchorId = getIntent().getStringExtra("anchorId");
    }

    private void initBottomBar(){
        doneView = (TextView) findViewById(IdRes.bottom_selected_photos_done_view);
        doneView.setOnClickListener(this);
    }

    private void initActionBar(){
        View actionbar = getLayoutInflater().inflate(LayoutIds.layout_actionbar_fanwall_black, null);
        getActionBar().setCustomView(actionbar, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DensityUtil.dpToPx(80.0F)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        backView = (LinearLayout)actionbar.findViewById(IdRes.actionbar_back_view);
        backView.setOnClickListener(this);

        selectedNumberLayout = (LinearLayout)actionbar.findViewById(IdRes.actionbar_selected_photos_number_layout);
        deleteView = (ImageView)actionbar.findViewById(IdRes.actionbar_selected_photos_delete_view);
        checkView = (CheckableImageView)actionbar.findViewById(IdRes.actionbar_selected_photos_check_view);

        // Only one fresh photo is shown, so the check box, counter and delete button of the shared
        // action bar layout are hidden; INVISIBLE keeps their space in the layout.
        checkView.setVisibility(View.INVISIBLE);
        selectedNumberLayout.setVisibility(View.INVISIBLE);
        deleteView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View v) {
        // Done: selectPhoto adds the photo and returns false without re-saving it when an equal
        // photo is already selected.
        if(v.getId() == doneView.getId()){
            uploadController.selectPhoto(photo);
            photoFile = null;
            if(mode == 1){
                UGCPubPictureActivity.launch(this, anchorId);
            }
        }else if(v.getId() == backView.getId()){
            // Back opens the photo list rather than just closing: the new intent carries flag
            // value 1, the value this screen treats as the publish mode, plus the same anchor id.
            Intent intent = new Intent(this, UserPhotosActivity.class);
            intent.setFlags(1);
            intent.putExtra("anchorId", anchorId);
            startActivity(intent);
            // Calling super.finish() skips the overridden finish(), so the right fade set on the
            // next line is used instead of the left fade.
            super.finish();
            overridePendingTransition(AnimIds.activity_right_fade_in, AnimIds.activity_right_fade_out);
            photoFile = null;
            return;
        }
        // The done button ends here, and finish() also plays the left fade transition.
        finish();
    }

    @Override
    public void onScanCompleted(String filePath, Uri uri) {
        // Runs once per scan request; the image view is looked up on each call rather than kept in
        // a field.
        photo = Photo.fromUri(uri);
        MultiTouchImageView image = (MultiTouchImageView) findViewById(IdRes.camera_photo);
        image.setPhoto(photo, false, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Activity.onBackPressed calls finish(), so a back press gets the same left fade as the
        // done button.
        overridePendingTransition(AnimIds.activity_left_fade_in, AnimIds.activity_left_fade_out);
    }
}
