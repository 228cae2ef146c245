/*
 * Sizes and positions the player's surface view inside a maximum area, based on the video size and
 * the screen orientation. Callers set the player view, orientation, maximum size and video size,
 * then call transVideoView, which picks one of three layouts: a centered crop that fills the area
 * for tall portrait video, a full-width band with a fixed top offset for other portrait video, or
 * a letterboxed fit for landscape. After a landscape layout, setLandscapeScale scales and shifts
 * the view without a new layout pass. The last scale is remembered and reapplied on each landscape
 * layout.
 */
package com.youku.laifeng.playerwidget.helper;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.playerwidget.R;
import com.youku.laifeng.sdk.playerwidget.constant.Orientation;
import com.youku.laifeng.playerwidget.view.ISurfaceContainer;

public class PlayerTransHelper {

    private static final String TAG = "Video-Trans";

    private ISurfaceContainer mPlayerView;

    private Orientation mOrientation;

    /**
     * Bounds of the area, in pixels, that the surface must fit or fill; all three layouts read
     * them.
     */
    private int mMaxWidth;

    private int mMaxHeight;

    /**
     * Source video dimensions. Every layout divides by them, so they should be set to non-zero
     * values before transVideoView.
     */
    private int mVideoWidth;

    private int mVideoHeight;

    /**
     * Last horizontal scale applied in landscape. It starts at 1, meaning no scaling, and is
     * reapplied after each landscape layout.
     */
    private float mScale = 1f;

    public PlayerTransHelper(ISurfaceContainer playerView){
        mPlayerView = playerView;
        // Portrait stays the default until setOrientation is called.
        mOrientation = Orientation.PORTRAIT;
    }

    public void setPlayerView(ISurfaceContainer playerView){
        mPlayerView = playerView;
    }

    public void setOrientation(Orientation orientation){
        mOrientation = orientation;
    }

    public void setMaxSize(int width, int height){
        mMaxWidth = width;
        mMaxHeight = height;
    }

    public void setVideoSize(int width, int height){
        mVideoWidth = width;
        mVideoHeight = height;
    }

    /**
     * Reads the fields as they are at call time, so the setters must run first; each path rewrites
     * the surface view's layout params.
     */
    public void transVideoView(){
        if (mOrientation == Orientation.LANDSCAPE) {
            initLandscapeSurfaceSize();
        } else {
            // Only portrait video strictly taller than wide gets the crop-to-fill layout; square
            // and wide video take the normal layout.
            if (mVideoWidth < mVideoHeight) {
                initPortraitFullSurfaceView();
            } else {
                initPortraitNormalSurfaceView();
            }
        }
    }

    private void initPortraitFullSurfaceView() {
        View surfaceView = mPlayerView.getSurfaceView();
        // The cast requires the surface view's parent to give it margin-carrying layout params;
        // otherwise it throws ClassCastException.
        ViewGroup.MarginLayoutParams spr = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        int targetWidth = 0;
        int targetHeight = 0;
        int leftMargin = 0;
        int topMargin = 0;
        // Each ratio scales one video side to match the area. Using the larger ratio makes both
        // sides cover the area, and a negative margin crops the overflow evenly.
        float videoResize = (float) mMaxWidth / mVideoWidth;
        float screenResize = (float) mMaxHeight / mVideoHeight;
        if (videoResize == screenResize) {
            // Same aspect ratio: the view fills the area exactly with no margins
            targetWidth = mMaxWidth;
            targetHeight = mMaxHeight;
        } else if (videoResize > screenResize) {
            // Example: area 1080x1920 and video 720x1440 give ratios 1.5 and 1.33, so height is
            // 2160 and the top margin is -(2160-1920)/2 = -120, centering the overflow vertically.
            targetHeight = (int) (mVideoHeight * videoResize);
            targetWidth = mMaxWidth;
            topMargin = -(targetHeight - mMaxHeight) / 2;
        } else {
            targetWidth = (int) (mVideoWidth * screenResize);
            targetHeight = mMaxHeight;
            leftMargin = -(targetWidth - mMaxWidth) / 2;
        }
        spr.width = targetWidth;
        spr.height = targetHeight;
        spr.leftMargin = leftMargin;
        spr.topMargin = topMargin;
        MyLog.i(TAG, "initSurfaceSize height = " + spr.height);
        MyLog.i(TAG, "initSurfaceSize width = " + spr.width);
        MyLog.i(TAG, "initSurfaceSize leftMargin = " + leftMargin);
        MyLog.i(TAG, "initSurfaceSize topMargin = " + topMargin);
        surfaceView.setLayoutParams(spr);
    }

    private void initPortraitNormalSurfaceView(){
        // The container background shows above and below the video band.
        mPlayerView.setBackgroundResource(R.drawable.lf_bg_uvideo_view);

        View surfaceView = mPlayerView.getSurfaceView();
        ViewGroup.MarginLayoutParams spr = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        int targetWidth = mMaxWidth;
        int targetHeight = 0;
        // Fixed offset of 92 dp from the top, converted to pixels.
        int topMargin = UIUtil.dip2px(92);
        float vr = (float)mVideoHeight / mVideoWidth;
        // At full width the height keeps the video's aspect ratio; for example, width 1080 and
        // video 1280x720 give 1080*0.5625 = 607 after truncation.
        targetHeight = (int) (targetWidth * vr);
        spr.width = targetWidth;
        spr.height = targetHeight;
        spr.leftMargin = 0;
        spr.topMargin = topMargin;

        MyLog.i(TAG, "initSurfaceSize height = " + spr.height);
        MyLog.i(TAG, "initSurfaceSize width = " + spr.width);
        MyLog.i(TAG, "initSurfaceSize leftMargin = 0");
        MyLog.i(TAG, "initSurfaceSize topMargin = " + topMargin);
        surfaceView.setLayoutParams(spr);

    }

    private void initLandscapeSurfaceSize(){
        View surfaceView = mPlayerView.getSurfaceView();
        ViewGroup.MarginLayoutParams spr = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        int targetWidth = 0;
        int targetHeight = 0;
        int leftMargin = 0;
        int topMargin = 0;
        // Unlike the portrait crop, the smaller ratio wins here, so the whole video fits inside
        // and the leftover space becomes positive centering margins.
        float videoResize = (float) mMaxWidth / mVideoWidth;
        float screenResize = (float) mMaxHeight / mVideoHeight;

        if (videoResize == screenResize) {
            targetWidth = mMaxWidth;
            targetHeight = mMaxHeight;
        } else if (videoResize > screenResize) {
            // Example: area 1920x1080 and video 640x480 give ratios 3 and 2.25, so the view is
            // 1440x1080 with a left margin of (1920-1440)/2 = 240.
            targetWidth = (int) (mVideoWidth * screenResize);
            targetHeight = mMaxHeight;
            leftMargin = (mMaxWidth - targetWidth) / 2;
        } else {
            targetHeight = (int) (mVideoHeight * videoResize);
            targetWidth = mMaxWidth;
            topMargin = (mMaxHeight - targetHeight) / 2;
        }
        MyLog.i(TAG, "initSurfaceSize height = " + targetHeight);
        MyLog.i(TAG, "initSurfaceSize width = " + targetWidth);
        MyLog.i(TAG, "initSurfaceSize leftMargin = " + leftMargin);
        MyLog.i(TAG, "initSurfaceSize topMargin = " + topMargin);
        spr.width = targetWidth;
        spr.height = targetHeight;
        spr.leftMargin = leftMargin;
        spr.topMargin = topMargin;
        surfaceView.setLayoutParams(spr);
        // Reapplies the remembered scale on top of the new layout params, which setLandscapeScale
        // reads as its baseline.
        setLandscapeScale(mScale);
    }

    /**
     * Takes the current layout params as the baseline and computes the landscape fit for an area
     * of width mMaxWidth*scale, then applies the difference as view scale and translation instead
     * of new layout params. Example: from the 1440x1080 layout with left margin 240, scale 0.5
     * gives a width of 960 and a fit of 960x720. That means scale 0.667 on both axes and
     * translationX 0-240 = -240.
     */
    public void setLandscapeScale(float scale){
        View surfaceView = mPlayerView.getSurfaceView();
        ViewGroup.MarginLayoutParams spr = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        int initWidth = spr.width;
        int initHeight = spr.height;
        int initLeftMargin = spr.leftMargin;
        int initTopMargin = spr.topMargin;

        // With the pivot at the left edge, the horizontal translation alone decides where the left
        // side lands, while the height scales around the view's middle.
        surfaceView.setPivotX(0);
        surfaceView.setPivotY(initHeight / 2f);

        int targetWidth = 0;
        int targetHeight = 0;
        int leftMargin = 0;
        int topMargin = 0;
        int realMaxWidth = (int) (mMaxWidth * scale);
        float videoResize = (float) realMaxWidth / mVideoWidth;
        float screenResize = (float) mMaxHeight / mVideoHeight;
        // Ratios within 1e-7 of each other count as equal, so float rounding after the width is
        // scaled still takes the fill branch.
        if (Math.abs(videoResize - screenResize) < 1e-7) {
            targetWidth = realMaxWidth;
            targetHeight = mMaxHeight;
        } else if (videoResize > screenResize) {
            targetWidth = (int) (mVideoWidth * screenResize);
            targetHeight = mMaxHeight;
            leftMargin = (realMaxWidth - targetWidth) / 2;
        } else {
            targetHeight = (int) (mVideoHeight * videoResize);
            targetWidth = realMaxWidth;
            topMargin = (mMaxHeight - targetHeight) / 2;
        }

        float scaleWidth = ((float) targetWidth) / initWidth;
        float scaleHeight = ((float) targetHeight) / initHeight;
        float traX = leftMargin - initLeftMargin;
        float traY = topMargin - initTopMargin;
        ViewHelper.setTranslationX(surfaceView, traX);
        ViewHelper.setScaleX(surfaceView, scaleWidth);
        ViewHelper.setScaleY(surfaceView, scaleHeight);

        // Stored after the transform is applied, so the next initLandscapeSurfaceSize reuses it.
        mScale = scale;
    }

}
