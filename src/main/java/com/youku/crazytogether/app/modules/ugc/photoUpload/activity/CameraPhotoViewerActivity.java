/*
 * Shows a photo just taken with the camera and lets the user accept it or go back to the album
 * screen. onCreate reads the photo path from the intent and requests a media scan, passing this
 * activity as the scan listener. When onScanCompleted fires, it builds a PhotoUpload from the
 * scanned uri and loads it full size into the viewer. The done button adds that upload to the
 * shared PhotoSelectionManager and, when the intent flags equal 1, opens the picture publishing
 * screen. The back button opens UserPhotosActivity instead, carrying anchorId along.
 */
package com.youku.crazytogether.app.modules.ugc.photoUpload.activity;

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
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.activity.UGCPubPictureActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.fanswall.photoUpload.widget.CheckableImageView;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets.MultiTouchImageView;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.StringUtils;

import java.io.File;

public class CameraPhotoViewerActivity extends Activity implements View.OnClickListener,
        MediaScannerConnection.OnScanCompletedListener {
    private static final String TAG = "CameraPhotoViewerActivity";
    private LinearLayout mActionbarBackView;
    private TextView mBottomDoneView;
    private CheckableImageView mCheckableImageView;
    private ImageView mActionbarDeleteView;
    private LinearLayout mTopPhotosNumberLayout;
    private PhotoSelectionManager mController;
    /**
     * Overwritten in getIntentData by the launching intent's flags; only the value 1 leads to the
     * publishing screen after done.
     */
    private int mFlag=1;
    private File mPhotoFile;
    /**
     * Null until onScanCompleted runs; it is built from the uri the media scan returns.
     */
    private PhotoUpload photoUpload;
    private String anchorId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_photo_viewer);
        mController = PhotoSelectionManager.getInstance();
        getIntentData();
        initView();
        initActionbar();
    }

    private void getIntentData(){
        mFlag=getIntent().getFlags();
        // A blank or missing path skips both the file and the scan, so onScanCompleted never runs
        // and photoUpload stays unset.
        if(StringUtils.isNotBlank(getIntent().getStringExtra("mPhotoPath"))){
            mPhotoFile=new File(getIntent().getStringExtra("mPhotoPath"));
            ImageUtils.scanMediaJpegFile(this, mPhotoFile, this);
        }

        // Becomes null when the extra is absent, replacing the empty default.
        anchorId=getIntent().getStringExtra("anchorId");
    }

    private void initView() {
        mBottomDoneView = (TextView) this.findViewById(R.id.bottom_selected_photos_done_view);
        mBottomDoneView.setOnClickListener(this);
    }

    private void initActionbar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_fanwall_black, null);
        getActionBar().setCustomView(viewTitleBar,
                new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80.0f)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);
        mActionbarBackView = (LinearLayout) viewTitleBar.findViewById(R.id.actionbar_back_view);
        mActionbarBackView.setOnClickListener(this);
        mTopPhotosNumberLayout = (LinearLayout) viewTitleBar.findViewById(R.id.actionbar_selected_photos_number_layout);
        mActionbarDeleteView = (ImageView) viewTitleBar.findViewById(R.id.actionbar_selected_photos_delete_view);
        mCheckableImageView = (CheckableImageView) viewTitleBar.findViewById(R.id.actionbar_selected_photos_check_view);
        // This shares the black action bar layout with the album viewer; its check, count and
        // delete controls are hidden here, leaving only back.
        mCheckableImageView.setVisibility(View.INVISIBLE);
        mTopPhotosNumberLayout.setVisibility(View.INVISIBLE);
        mActionbarDeleteView.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBottomDoneView.getId()) {
            // Adds the upload built by onScanCompleted to the app-wide selection before leaving.
            mController.addSelection(photoUpload);
            mPhotoFile=null;
            if(mFlag==1){
                UGCPubPictureActivity.launch(this,anchorId);
            }
        } else if (v.getId() == mActionbarBackView.getId()) {
            Intent intent =new Intent(this,UserPhotosActivity.class);
            // Passes flags 1 and anchorId on to the album screen.
            intent.setFlags(1);
            intent.putExtra("anchorId",anchorId);
            startActivity(intent);
            // Calling super.finish() directly skips the override's left-fade so the right-fade
            // below applies; the return keeps the trailing finish() from running.
            super.finish();
            overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
            mPhotoFile=null;
            return;
        }
        // The done button, and any other click, end here; the finish() override adds the left-fade
        // transition.
        finish();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The content uri from the scan is what the PhotoUpload is built from, so a finished scan
        // is needed before done has anything to add.
        photoUpload= PhotoUpload.getSelection(uri);
        MultiTouchImageView displayView = (MultiTouchImageView) findViewById(R.id.camera_photo);
        displayView.requestFullSize(photoUpload, false, null);
    }


    @Override
    public void finish() {
        // Every finish of this activity, except the back-button path that calls super.finish()
        // itself, plays the left-fade transition.
        super.finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }
}
