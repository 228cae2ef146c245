/*
 * Shows a horizontal strip of frames taken from a video with a draggable selection box over it,
 * and turns the box's position into a time in milliseconds. setVideoPath reads the duration and
 * starts a FrameExtractor. Each extracted bitmap is saved to the cover folder, and its path and
 * time are posted through PickerHandler to the adapter on the handler's thread. Dragging goes
 * through ViewDragHelper, which captures only chooseBgView, clamps it between the paddings and
 * maps its left edge onto 0..mDuration for the PickTimeListener. release stops extraction and
 * deletes the saved frames.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.sopcastsdk.media.cover.FrameExtractor;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.adapter.CoverFrameAdapter;
import com.youku.laifeng.ugcpub.util.CoverFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoCoverPicker extends RelativeLayout {
    // hot patch hook; when a patch is loaded, calls are dispatched to it
    private static transient IpChange $ipChange;

    private Context mContext;

    private RecyclerView mRecyclerView;
    private LinearLayout imageCover;//锁定区

    /**
     * Video length in milliseconds from the metadata; it is 0 when the metadata is missing, which
     * makes every picked time 0.
     */
    private long mDuration;
    private FrameExtractor frameExtractor;

    private LinearLayout chooseBgView;//选中的选择区域的背景视图

    /**
     * Size of one strip cell, computed in init; the lock area is given the same size.
     */
    private int frameWidth, frameHeight;

    /**
     * Folder where extracted frames are written; it is set in setVideoPath and deleted by release.
     */
    private String framesDir;

    private CoverFrameAdapter frameAdapter;

    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that builds this view.
     */
    private PickerHandler pickerHandler;

    private PickTimeListener pickTimeListener;

    private ViewDragHelper gestureHelper;

    public VideoCoverPicker(Context context) {
        this(context, null);
    }

    public VideoCoverPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        init();
    }

    public void setPickTimeListener(PickTimeListener pickTimeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37118")) {
            change.ipc$dispatch("37118", new Object[]{this, pickTimeListener});
            return;
        }
        this.pickTimeListener = pickTimeListener;
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37155")) {
            change.ipc$dispatch("37155", new Object[]{this});
            return;
        }
        // Splits the screen width minus 76dp into ten cells. For example, on a 1080px screen where
        // dip2px(76) is 228, (1080-228)/10 = 85px. The height keeps a 9:16 portrait ratio: 85*16/9
        // = 151 after integer division.
        frameWidth = (UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(76)) / 10;
        frameHeight = frameWidth * 16 / 9;
        inflate(mContext, R.layout.lf_ugc_publish_layout_cover_picker, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        imageCover = (LinearLayout) findViewById(R.id.imageCover);
        LinearLayout.LayoutParams lockParams = (LinearLayout.LayoutParams) imageCover.getLayoutParams();
        lockParams.width = frameWidth;
        lockParams.height = frameHeight;
        imageCover.setLayoutParams(lockParams);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        frameAdapter = new CoverFrameAdapter(mContext, frameWidth, frameHeight);
        mRecyclerView.setAdapter(frameAdapter);

        pickerHandler = new PickerHandler(this);

        chooseBgView = (LinearLayout) findViewById(R.id.chooseBg);
        // Sensitivity 1.0 keeps ViewDragHelper's default touch slop.
        gestureHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    public void setVideoPath(String videoPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37199")) {
            change.ipc$dispatch("37199", new Object[]{this, videoPath});
            return;
        }
        framesDir = CoverFileUtil.getCoverDir(mContext);
        // 获取视频时长
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String durationStr;
        try {
            // If setDataSource throws, the finally block still releases the retriever, and the
            // exception leaves this method before extraction starts.
            retriever.setDataSource(videoPath);
            durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            // Release errors are swallowed so they never replace the result or an exception
            // already in flight.
            try { retriever.release(); } catch (Exception ignored) { }
        }

        // Null or empty metadata yields a duration of 0.
        mDuration = TextUtils.isEmpty(durationStr) ? 0 : Long.valueOf(durationStr);
        frameExtractor = new FrameExtractor(videoPath, 10, frameWidth, mDuration, frameCallback);
        frameExtractor.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37257")) {
            return (Boolean) change.ipc$dispatch("37257", new Object[]{this, ev});
        }
        // Lets the drag helper take the gesture away from child views once it sees a drag on the
        // selection box.
        return gestureHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37264")) {
            return (Boolean) change.ipc$dispatch("37264", new Object[]{this, event});
        }
        gestureHelper.processTouchEvent(event);
        // Returning true consumes ACTION_DOWN, so the rest of the gesture keeps arriving here.
        return true;
    }

    private FrameExtractor.FrameCallback frameCallback = new FrameExtractor.FrameCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onFrameExtracted(Bitmap bitmap, long time, int index) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36677")) {
                change.ipc$dispatch("36677", new Object[]{this, bitmap, time, index});
                return;
            }
            // The frame is written to disk here, on whatever thread the extractor calls from, and
            // only its path and time are handed on.
            String framePath = CoverFileUtil.saveFrame(bitmap, framesDir, time);

            FrameInfo frameInfo = new FrameInfo();
            frameInfo.path = framePath;
            frameInfo.time = time;

            // What 0 marks a frame message, the only kind handleMessage acts on; posting through
            // the handler keeps adapter changes on its looper thread.
            Message frameMsg = pickerHandler.obtainMessage(0);
            frameMsg.obj = frameInfo;
            pickerHandler.sendMessage(frameMsg);
        }

        @Override
        public void onFail() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36745")) {
                change.ipc$dispatch("36745", new Object[]{this});
                return;
            }
        }
    };

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36958")) {
                return (Boolean) change.ipc$dispatch("36958", new Object[]{this, child, pointerId});
            }
            // Only the selection box can be dragged; the frame strip and the lock area are never
            // captured.
            if (child == chooseBgView) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36987")) {
                return (Integer) change.ipc$dispatch("36987", new Object[]{this, child, left, dx});
            }
            final int leftBound = getPaddingLeft();
            // Uses the left padding on both sides. For example, width 1000, padding 20 and box 100
            // give bounds 20 and 880, so a left of 5 becomes 20 and a left of 950 becomes 880.
            final int rightBound = getWidth() - chooseBgView.getWidth() - leftBound;

            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "37005")) {
                return (Integer) change.ipc$dispatch("37005", new Object[]{this, child});
            }
            // A positive range lets the helper start a horizontal drag even when the touched child
            // would consume the events itself.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        // The divisor equals rightBound minus leftBound from the clamp, so the box's left edge
        // maps linearly from 0 to mDuration, and the int offset is promoted to long before
        // multiplying. For example, width 1000, padding 20, box 100, mDuration 60000 and left 450
        // give 430*60000/860 = 30000.
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "37034")) {
                change.ipc$dispatch("37034", new Object[]{this, changedView, left, top, dx, dy});
                return;
            }
            // map the drag offset onto the video timeline
            long pickTime = ((left - getPaddingLeft()) * mDuration)
                    / (getWidth() - chooseBgView.getWidth() - 2 * getPaddingLeft());
            // With no listener set, positions are computed and then dropped.
            if (pickTimeListener != null) {
                pickTimeListener.onTimeChanged(pickTime);
            }
        }
    };

    private void deleteFrames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37291")) {
            change.ipc$dispatch("37291", new Object[]{this});
            return;
        }
        // Skips deletion when setVideoPath never ran and no folder is known.
        if (!TextUtils.isEmpty(framesDir)) {
            CoverFileUtil.deleteFile(new File(framesDir));
        }
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37320")) {
            change.ipc$dispatch("37320", new Object[]{this});
            return;
        }
        // Stops the extractor before deleting the folder its callback writes into.
        frameExtractor.stop();

        deleteFrames();
    }

    public static class PickerHandler extends Handler {
        private static transient IpChange $ipChange;
        /**
         * Weak, so a queued message does not keep a detached picker alive; messages that arrive
         * after the picker is collected are ignored.
         */
        private final WeakReference<VideoCoverPicker> pickerRef;

        PickerHandler(VideoCoverPicker context) {
            pickerRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36914")) {
                change.ipc$dispatch("36914", new Object[]{this, msg});
                return;
            }
            VideoCoverPicker picker = pickerRef.get();
            if (picker != null) {
                // Frames reach the adapter in the order their messages were sent.
                if (msg.what == 0 && picker.frameAdapter != null) {
                    picker.frameAdapter.addFrame((FrameInfo) msg.obj);
                }
            }
        }
    }

    /**
     * Path of a saved frame and its time in the video, as handed to the adapter.
     */
    public static class FrameInfo {
        public String path;
        public long time;
    }

    /**
     * Called on each change of the selection box's position, with the picked time in milliseconds.
     */
    public interface PickTimeListener {
        void onTimeChanged(long time);
    }
}
