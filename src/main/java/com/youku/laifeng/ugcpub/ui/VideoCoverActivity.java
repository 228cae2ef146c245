/*
 * Lets the user choose a cover frame from the video whose path arrives in the "path" extra, and
 * hands the chosen time back to the caller. A strip picker reports drag positions as times. Each
 * time seeks the preview view, and the time the preview then reports is kept in coverTime. The
 * Done action returns that value as the "coverTime" result extra, the back action closes without a
 * result, and onDestroy releases both widgets.
 */
package com.youku.laifeng.ugcpub.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.sopcastsdk.media.cover.shower.VideoCoverShowView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.widget.VideoCoverPicker;

public class VideoCoverActivity extends Activity {
    // hot patch hook; when a patch is loaded, calls are dispatched to it
    private static transient IpChange $ipChange;

    private CommonToolBarLayout toolBarLayout;

    /**
     * Read once in onCreate before initViews, which passes it to both the picker and the preview;
     * it is null if the extra is absent.
     */
    private String videoPath;
    private VideoCoverPicker coverPicker;
    private VideoCoverShowView coverShowView;

    /**
     * Last time read back from the preview after a seek; it stays 0 if the user never drags, so
     * Done then returns 0.
     */
    private long coverTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38034")) {
            change.ipc$dispatch("38034", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ugc_publish_activity_video_cover);

        videoPath = getIntent().getStringExtra("path");

        // Must run after setContentView, because it looks up its views in that layout.
        initViews();
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38057")) {
            change.ipc$dispatch("38057", new Object[]{this});
            return;
        }
        // Initialises the process-wide ImageLoader singleton with default settings each time this
        // screen is built.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        toolBarLayout = (CommonToolBarLayout) findViewById(R.id.layoutCommonToolBar);
        toolBarLayout.setTitleText(18, R.color.lf_color_424448, "视频封面");
        toolBarLayout.setRightText(18, R.color.lf_color_a1ffa000, "完成");
        toolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            @Override
            public void leftClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38599")) {
                    change.ipc$dispatch("38599", new Object[]{this, view});
                    return;
                }
                // Closes without calling setResult, so the caller gets RESULT_CANCELED and no
                // cover time.
                finish();
            }

            @Override
            public void rightClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38604")) {
                    change.ipc$dispatch("38604", new Object[]{this, view});
                    return;
                }
                finishWithCoverTime();
            }
        });

        coverPicker = (VideoCoverPicker) findViewById(R.id.coverPicker);
        coverPicker.setVideoPath(videoPath);
        coverPicker.setPickTimeListener(new VideoCoverPicker.PickTimeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onTimeChanged(long time) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38425")) {
                    change.ipc$dispatch("38425", new Object[]{this, time});
                    return;
                }
                // Seeks first and then reads the time back from the preview, so the stored value
                // is the preview's own position rather than the raw drag time.
                coverShowView.seekTo(time);
                coverTime = coverShowView.getTime();
            }
        });

        // Assigned after the picker listener is installed; the listener only dereferences it when
        // a drag happens, which is after initViews has returned.
        coverShowView = (VideoCoverShowView) findViewById(R.id.videoCoverView);
        coverShowView.setDataSource(videoPath);
    }

    private void finishWithCoverTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38066")) {
            change.ipc$dispatch("38066", new Object[]{this});
            return;
        }
        Intent backIntent = new Intent();
        // Stored as a long, so the receiver must read it with getLongExtra.
        backIntent.putExtra("coverTime", coverTime);
        setResult(RESULT_OK, backIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38074")) {
            change.ipc$dispatch("38074", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Stops the picker's frame extraction and deletes its saved frames, then releases the
        // preview.
        coverPicker.release();
        coverShowView.release();
    }
}
