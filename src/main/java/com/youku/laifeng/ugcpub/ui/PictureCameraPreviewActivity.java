/*
 * Shows a photo just taken with the camera, full screen and zoomable, and lets the user keep it or
 * back out. onCreate inflates the layout and calls initView. initView reads the photo path from
 * the launching intent and loads the file asynchronously into the image view and its
 * PhotoViewAttacher. In onClick, only the done button records the path in the shared
 * LocalMediaManager. A click on either button then closes the screen with a slide-bottom
 * transition.
 */
package com.youku.laifeng.ugcpub.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;

import java.util.List;

public class PictureCameraPreviewActivity extends Activity implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
     * its arguments to this object and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private ImageView mImageView;
    private TextView doneButton;
    /**
     * Taken from the mPhotoPath intent extra in initView and read again in onClick, so onClick
     * relies on initView having run.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28309")) {
            $ipChange.ipc$dispatch("28309", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.lf_ugc_publish_activity_camera_photo_viewer);
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "28313")) {
            $ipChange.ipc$dispatch("28313", new Object[]{this});
            return;
        }
        this.doneButton = (TextView) findViewById(R.id.lf_ugc_publish_text_sel_state_done);
        this.doneButton.setText("完成");
        this.doneButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.lf_ugc_publish_back)).setOnClickListener(this);
        this.mImageView = (ImageView) findViewById(R.id.lf_ugc_camera_photo);
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(this.mImageView);
        final DisplayImageOptions options = LFImageLoaderTools.getInstance().getRectOption();
        this.path = getIntent().getStringExtra("mPhotoPath");
        ImageLoader.getInstance().loadImage("file://" + this.path, new ImageSize(480, 800), options, new SimpleImageLoadingListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (AndroidInstantRuntime.support($ipChange, "28221")) {
                    $ipChange.ipc$dispatch("28221", new Object[]{this, imageUri, view, loadedImage});
                    return;
                }
                PictureCameraPreviewActivity.this.mImageView.setImageBitmap(loadedImage);
                // The attacher was created before any bitmap existed, so it is told the drawable
                // changed once loading completes.
                mAttacher.update();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "28320")) {
            $ipChange.ipc$dispatch("28320", new Object[]{this, v});
            return;
        }
        // The back button skips this block and only finishes. The LocalMedia gets a copy of the
        // path, zero for both long fields and 1 as its type argument. The selected list is then
        // read and written back to the manager.
        if (v.getId() == this.doneButton.getId()) {
            LocalMedia mLocalMedia = new LocalMedia(new String(this.path), 0L, 0L, 1);
            LocalMediaManager.getInstance().addMedia(mLocalMedia);
            List<LocalMedia> selectImages = LocalMediaManager.getInstance().getSelectedMedia();
            LocalMediaManager.getInstance().setSelectedMedia(selectImages);
        }
        finish();
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "28325")) {
            $ipChange.ipc$dispatch("28325", new Object[]{this});
            return;
        }
        super.finish();
        // Runs right after super.finish() so that closing uses the slide-bottom pair.
        overridePendingTransition(R.anim.lf_ugc_publish_slide_bottom_in, R.anim.lf_ugc_publish_slide_bottom_out);
    }
}
