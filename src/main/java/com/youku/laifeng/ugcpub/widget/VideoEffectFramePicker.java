/*
 * Shows a horizontal strip of thumbnails taken from a video, with a draggable selector over it.
 * setVideoPath reads the duration and starts a FrameExtractor. Each extracted bitmap is saved
 * under a temp directory and posted through PickerHandler to the thread that built the view, where
 * it is added to the adapter. Dragging the selector maps its left edge to a time, and releasing it
 * reports that time to the listener as a percentage of the duration. release stops extraction and
 * deletes the temp directory.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbeto.sopcastsdk.media.cover.FrameExtractor;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.adapter.CoverFrameAdapter;
import com.youku.laifeng.ugcpub.util.CoverFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoEffectFramePicker extends RelativeLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private CoverFrameAdapter thumbnailAdapter;
    private ViewDragHelper dragHelper;
    private ImageView selectorView;
    private FrameExtractor frameExtractor;
    /**
     * Thumbnail width is one fifteenth of the screen width, so fifteen thumbnails span the screen.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Directory that holds saved frames; set by setVideoPath and deleted by release.
     */
    private String tempPath;
    private PickerHandler handler;
    /**
     * Video duration in milliseconds from the metadata, or 0 when the metadata has none.
     */
    private long mDuration;

    public void setPickProgressListener(ProgressListener pickProgressListener) {
        this.progressListener = pickProgressListener;
    }

    private ProgressListener progressListener;

    public VideoEffectFramePicker(Context context) {
        this(context, null);
    }

    public VideoEffectFramePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEffectFramePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        frameWidth = UIUtil.getScreenWidth(mContext)/15;
        // Portrait 9:16 thumbnails, e.g. screen width 1080 gives a width of 72 and a height of
        // 72*16/9 = 128.
        frameHeight = frameWidth* 16/9;
        inflate(mContext, R.layout.lf_ugc_publish_layout_video_effect_frame_picker, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        lp.topMargin = Utils.DpToPx(3.0f);
        lp.bottomMargin = Utils.DpToPx(3.0f);
        mRecyclerView.setLayoutParams(lp);
        selectorView = findViewById(R.id.chooseBg);
        lp = (RelativeLayout.LayoutParams) selectorView.getLayoutParams();
        // The selector is 3dp wider and 6dp taller than a thumbnail, so it frames one thumbnail
        // plus the strip's 3dp top and bottom margins.
        lp.width = frameWidth + Utils.DpToPx(3.0f);
        lp.height = frameHeight + Utils.DpToPx(6.0f);
        selectorView.setLayoutParams(lp);
        selectorView.invalidateDrawable(selectorView.getDrawable());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new CoverFrameAdapter(mContext, frameWidth, frameHeight);
        mRecyclerView.setAdapter(thumbnailAdapter);
        handler = new PickerHandler(this);
        // dragCallback is already set here because field initializers run after super() and before
        // the constructor body calls init.
        dragHelper = ViewDragHelper.create(this, 1.0f,
                dragCallback);
    }

    public void setVideoPath(String path) {
        tempPath = CoverFileUtil.getTempDir(mContext);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String duration;
        try {
            mediaMetadataRetriever.setDataSource(path);
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            // The retriever is released even when setDataSource throws, and that exception still
            // propagates.
            try { mediaMetadataRetriever.release(); } catch (Exception ignored) { }
        }
        mDuration = TextUtils.isEmpty(duration)?0:Long.valueOf(duration);
        // Extraction starts at once; its results arrive through frameCallback.
        frameExtractor = new FrameExtractor(path, 15, frameWidth, mDuration, frameCallback);
        frameExtractor.start();
    }


    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the selector can be captured, so drags on the thumbnail strip itself are
            // ignored.
            return child == selectorView;
        }

        // Keeps the selector's left edge within the padding, leaving one frame width on the right,
        // as the time mapping expects. E.g. width 1080, frame 72 and no padding keep left within
        // 0..1008.
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int paddingLeft = getPaddingLeft();
            final int leftBound = paddingLeft;
            final int rightBound = getWidth() - frameWidth - leftBound;
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            // Map the selector's position to a time within the video
            currentTime = (left - getPaddingLeft()) * mDuration/(getWidth() - frameWidth - 2 * getPaddingLeft());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Converts the time under the selector to a percentage, e.g. 5000 ms of 20000 ms gives
            // 25.
            int progress = (int) (currentTime*100.0/mDuration);
            if(progressListener!=null){
                progressListener.onProgressChanged(progress);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the drag helper receiving the rest of the gesture's events.
        return true;
    }

    private FrameExtractor.FrameCallback frameCallback = new FrameExtractor.FrameCallback() {
        @Override
        public void onFrameExtracted(Bitmap bitmap, long time, int index) {
            // The bitmap is written to disk on whatever thread calls back, and only the resulting
            // path and time are passed on.
            String path = CoverFileUtil.saveFrame(bitmap, tempPath, time);
            VideoCoverPicker.FrameInfo info = new VideoCoverPicker.FrameInfo();
            info.path = path;
            info.time = time;
            Message message = handler.obtainMessage(0);
            message.obj = info;
            // Posting to the handler moves the adapter update onto the handler's thread, which is
            // the thread that constructed the view.
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * Time in milliseconds under the selector's left edge, updated during a drag and read when it
     * is released.
     */
    private long currentTime = 0;
    public void setProgress(int progress){
        // Example: progress 50 with width 1080 and frame 72 gives left 504, and right is 504 + 72
        // + 3dp in pixels; currentTime and the listener are left unchanged.
        int left = (int) (progress*(getWidth() - frameWidth)/100f);
        selectorView.setLeft(left);
        int right = left + frameWidth + Utils.DpToPx(3.0f);
        selectorView.setRight(right);
    }

    public static class PickerHandler extends Handler {
        /**
         * Holding the picker weakly means queued frames do not keep a discarded picker alive, and
         * messages for a collected picker are dropped.
         */
        private final WeakReference<VideoEffectFramePicker> pickerRef;

        PickerHandler(VideoEffectFramePicker picker) {
            pickerRef = new WeakReference<VideoEffectFramePicker>(picker);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEffectFramePicker videoCoverPicker = pickerRef.get();
            if(videoCoverPicker != null){
                // Message code 0 is the only one sent, carrying a FrameInfo from frameCallback.
                if(msg.what == 0){
                    if (videoCoverPicker.thumbnailAdapter != null) {
                        VideoCoverPicker.FrameInfo frameInfo = (VideoCoverPicker.FrameInfo) msg.obj;
                        videoCoverPicker.thumbnailAdapter.addFrame(frameInfo);
                    }
                }
            }
        }
    }

    private void deleteTempFile(){
        if(!TextUtils.isEmpty(tempPath)) {
            CoverFileUtil.deleteFile(new File(tempPath));
        }
    }

    public void release(){
        // The extractor exists only after setVideoPath, so a picker that never loaded a video only
        // attempts the temp cleanup.
        if(frameExtractor != null){
            frameExtractor.stop();
        }
        deleteTempFile();
    }

    public interface ProgressListener{
        void onProgressChanged(int position);
    }
}
