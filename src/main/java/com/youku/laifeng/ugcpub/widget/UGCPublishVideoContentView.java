/*
 * Shows a picked local video as a thumbnail with its duration, and reports taps on the thumbnail
 * to an optional listener. Callers fill the view in two independent steps: setData writes the
 * formatted duration, and loadImage loads the picture from a file path. The constructor registers
 * the view itself as the thumbnail's click handler. onClick then forwards to whatever listener
 * setOperateListener last stored.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.utils.DensityUtils;
import com.youku.laifeng.ugcpub.model.LocalMedia;

public class UGCPublishVideoContentView extends LinearLayout implements View.OnClickListener {
    /**
     * When the runtime reports support for a method key, the guarded methods hand their arguments
     * to this dispatcher and skip their own bodies.
     */
    private static transient IpChange $ipChange;

    /**
     * Implemented by the host; videoPreview carries no arguments, so the host has to know on its
     * own which media is being shown.
     */
    public interface OperateListener {
        /** The video's picture was tapped: show the video. */
        void videoPreview();
    }

    private ImageView pictureView;
    private TextView durationText;

    private OperateListener operateListener;

    public UGCPublishVideoContentView(Context context) {
        this(context, null);
    }

    public UGCPublishVideoContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UGCPublishVideoContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument inflate attaches the layout to this view, which is why the ids below
        // resolve through findViewById on this.
        LayoutInflater.from(context).inflate(R.layout.lf_ugc_publish_video_layout, this);

        pictureView = findViewById(R.id.lf_ugc_publish_video_picture);
        // The view itself is the handler, so onClick checks the id; the picture is the only view
        // registered here.
        pictureView.setOnClickListener(this);

        durationText = findViewById(R.id.lf_ugc_publish_video_tv_duration);
    }

    public void setData(LocalMedia media) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28947")) {
            change.ipc$dispatch("28947", new Object[]{this, media});
            return;
        }
        // media must be non-null, since getDuration is called on it without a check.
        long videoTime = media.getDuration();
        durationText.setText(DensityUtils.formatDuration(videoTime));
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28958")) {
            change.ipc$dispatch("28958", new Object[]{this, v});
            return;
        }
        final int id = v.getId();
        if (id == R.id.lf_ugc_publish_video_picture) {
            // Taps before any listener is set, or after it is set to null, are dropped silently.
            if (operateListener != null) {
                operateListener.videoPreview();
            }
        }
    }

    /** Shows the picture of the video (a local file). */
    public void loadImage(String path) {
        if (path != null) {
            ImageLoader.getInstance().displayImage("file://" + path, pictureView);
        }
    }

    public void setOperateListener(OperateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28961")) {
            change.ipc$dispatch("28961", new Object[]{this, listener});
            return;
        }
        // Replaces any earlier listener; passing null turns tap forwarding off.
        this.operateListener = listener;
    }
}
