/*
 * Sizes and positions a PlayerView's surface view so the video either covers or fits inside a
 * maximum box, allowing for quarter-turn rotation. Callers store the view, box size, video size,
 * rotation and scale type through the setters, then call applyScaleType, which dispatches to a
 * fill, wrap or orientation-dependent layout. Each layout first runs computeLayoutSize to derive
 * the shared display box and base offsets, then scales the video against that box and writes
 * width, height and margins into the surface view's MarginLayoutParams. Nothing is reset between
 * calls, so every earlier setter value stays in effect.
 */
package com.youku.laifeng.playerwidget.helper;

import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.playerwidget.view.PlayerView;

public class ShortVideoTransHelper {
    /**
     * Target whose surface view is resized; while null, applyScaleType returns without doing
     * anything.
     */
    private PlayerView videoView;
    private int mMaxWidth;
    private int mMaxHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private long videoRotation;
    /**
     * These base offsets and the display box below are not inputs: computeLayoutSize overwrites
     * them at the start of every layout pass.
     */
    private int leftOffset;
    private int topOffset;

    private int displayWidth;
    private int displayHeight;

    /**
     * FILL is the default, so applyScaleType works without setScaleType ever being called.
     */
    private Type scaleType = Type.FILL;

    public ShortVideoTransHelper() {
    }

    public enum Type {
        FILL,//Scale to cover the whole view, cropping the overflow
        WRAP,//Scale to fit inside the view
        /**
         * No case in applyScaleType matches FIX or CENTER, so choosing either leaves the surface
         * view's layout as it was.
         */
        FIX,
        CENTER,
        ROOM//Fill for portrait video, wrap otherwise
    }

    public void setVideoView(PlayerView videoView) {
        this.videoView = videoView;
    }

    /**
     * Sets the maximum size of the view.
     *
     * @param width  max width
     * @param height max height
     */
    public void setMaxSize(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
    }

    /**
     * media info about video size.
     *
     * @param videoWidth  video width
     * @param videoHeight video height
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }


    /**
     * @param type see {@link Type}
     */
    public void setScaleType(Type type) {
        scaleType = type;
    }

    /**
     * Lays out the surface view according to the scale type.
     * Must call setVideoSize first.
     */
    public void applyScaleType() {
        if (videoView == null) {
            return;
        }

        // Only FILL, WRAP and ROOM have a branch; any other value falls out of the switch with no
        // layout change.
        switch (scaleType) {
            case FILL: {
                layoutFill();
                break;
            }
            case WRAP: {
                layoutWrap();
                break;
            }
            case ROOM: {
                layoutRoom();
                break;
            }
        }
    }

    /**
     * @param videoRotation video rotation in degrees, eg. 90, 180, 270
     */
    public void setVideoRotation(long videoRotation) {
        this.videoRotation = videoRotation;
    }

    private void computeLayoutSize() {
        // Only exactly 90 or 270 swap the box. Every other value, including 0, 180 and -90, keeps
        // the max size as it is.
        if (videoRotation != 90 && videoRotation != 270) {
            displayWidth = mMaxWidth;
            displayHeight = mMaxHeight;
            leftOffset = 0;
            topOffset = 0;
        } else {
            // swap width height
            displayWidth = mMaxHeight;
            displayHeight = mMaxWidth;
            // Recentres the swapped box in the original one, e.g. max 1080x1920 turned by 90 gives
            // a 1920x1080 box with leftOffset -420 and topOffset 420.
            leftOffset = -(displayWidth - displayHeight) / 2;
            topOffset = -(displayHeight - displayWidth) / 2;
        }
    }

    private void layoutFill() {
        LogUtil.i("Video-Trans", "Trans view size type: fill");
        computeLayoutSize();

        View surfaceView = videoView.getSurfaceView();
        // The surface view must already be attached with MarginLayoutParams; otherwise the cast
        // throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();

        // Float division, so a zero video dimension yields Infinity or NaN instead of throwing;
        // with NaN both comparisons below are false and the last branch runs.
        float widthScale = (float) displayWidth / (float) mVideoWidth;
        float heightScale = (float) displayHeight / (float) mVideoHeight;

        int leftOffset = 0, topOffset = 0;
        if (widthScale == heightScale) {
            layoutParams.width = displayWidth;
            layoutParams.height = displayHeight;
        } else if (widthScale > heightScale) {
            int displayHeight = (int) (mVideoHeight * widthScale);
            layoutParams.width = this.displayWidth;
            layoutParams.height = displayHeight;
            topOffset = -(displayHeight - this.displayHeight) / 2;
        } else {
            int displayWidth = (int) (mVideoWidth * heightScale);
            layoutParams.width = displayWidth;
            layoutParams.height = this.displayHeight;
            leftOffset = -(displayWidth - this.displayWidth) / 2;
        }
        // Adds the centring offset from this pass to the rotation base offset from
        // computeLayoutSize.
        layoutParams.leftMargin = this.leftOffset + leftOffset;
        layoutParams.topMargin = this.topOffset + topOffset;

        LogUtil.i("Video-Trans", "SurfaceSize height = " + layoutParams.height);
        LogUtil.i("Video-Trans", "SurfaceSize width = " + layoutParams.width);
        LogUtil.i("Video-Trans", "SurfaceSize leftMargin = " + leftOffset);
        LogUtil.i("Video-Trans", "SurfaceSize topMargin = " + topOffset);

        surfaceView.setLayoutParams(layoutParams);
    }

    private void layoutWrap() {
        LogUtil.i("Video-Trans", "Trans view size type: wrap");
        computeLayoutSize();

        View surfaceView = videoView.getSurfaceView();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();

        float widthScale = (float) displayWidth / (float) mVideoWidth;
        float heightScale = (float) displayHeight / (float) mVideoHeight;

        int leftOffset = 0, topOffset = 0;
        if (widthScale == heightScale) {
            layoutParams.width = displayWidth;
            layoutParams.height = displayHeight;
        } else if (widthScale > heightScale) {
            // Wrap uses the smaller scale so the whole video stays inside the box; the resulting
            // offset is zero or positive, so the video is centred with bars on the short side.
            int displayWidth = (int) (mVideoWidth * heightScale);
            layoutParams.width = displayWidth;
            layoutParams.height = this.displayHeight;
            leftOffset = -(displayWidth - this.displayWidth) / 2;
        } else {
            // E.g. box 1080x1920 and video 1280x720: widthScale 0.84375 is smaller, so the height
            // becomes (int)(720*0.84375) = 607 and topOffset (1920-607)/2 = 656.
            int displayHeight = (int) (mVideoHeight * widthScale);
            layoutParams.width = this.displayWidth;
            layoutParams.height = displayHeight;
            topOffset = (this.displayHeight - displayHeight) / 2;
        }

        layoutParams.leftMargin = this.leftOffset + leftOffset;
        layoutParams.topMargin = this.topOffset + topOffset;
        LogUtil.i("Video-Trans", "SurfaceSize height = " + layoutParams.height);
        LogUtil.i("Video-Trans", "SurfaceSize width = " + layoutParams.width);
        LogUtil.i("Video-Trans", "SurfaceSize leftMargin = " + leftOffset);
        LogUtil.i("Video-Trans", "SurfaceSize topMargin = " + topOffset);

        surfaceView.setLayoutParams(layoutParams);
    }

    private void layoutRoom() {
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        // Uses the same exact 90 or 270 test as computeLayoutSize, so the orientation is judged as
        // displayed; e.g. a 720x1280 video at 90 counts as 1280 wide by 720 tall.
        if (videoRotation == 90 || videoRotation == 270) {
            videoWidth = mVideoHeight;
            videoHeight = mVideoWidth;
        }
        // Only strictly portrait video is filled; square and landscape video is wrapped.
        if (videoHeight > videoWidth) {
            layoutFill();
        } else {
            layoutWrap();
        }
    }
}
