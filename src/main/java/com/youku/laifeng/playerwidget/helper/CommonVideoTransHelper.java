/*
 * Sizes and offsets the player's surface view inside a maximum area, so the video either covers
 * the whole area with the overflow pushed out through negative margins, or fits inside it and is
 * centred with positive margins. Callers set the player view, maximum area, video size, rotation
 * and mode, then call transVideoView. That call reads those fields as they are at that moment, so
 * changing a setter alone changes nothing on screen. For 90 or 270 degrees the area's width and
 * height are swapped first and a centring offset is added to both margins. Room mode picks cover
 * for portrait video and fit otherwise.
 */
package com.youku.laifeng.playerwidget.helper;

import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.playerwidget.view.IPlayerView;

/**
 * 通用类型视频适配帮助类
 */
public class CommonVideoTransHelper {
    private static final String TAG = "Video-Trans";

    public enum Type {
        FILL,       //填充
        WRAP,       //自适应
        FIX,        //固定大小
        CENTER,     //居中
        ROOM        //房间模式
    }

    /**
     * Mode used by transVideoView; it stays FILL until setType is called.
     */
    private Type mType = Type.FILL;

    private IPlayerView mPlayerView;

    private int mMaxWidth;
    private int mMaxHeight;

    private int mVideoWidth;
    private int mVideoHeight;

    private int mDegree;

    public void setPlayerView(IPlayerView playerView){
        mPlayerView = playerView;
    }

    public void setMaxSize(int width, int height){
        mMaxWidth = width;
        mMaxHeight = height;
    }

    public void setVideoSize(int width, int height){
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setType(Type type){
        mType = type;
    }

    /**
     * Does nothing until a player view is set. FIX and CENTER reach the default branch and leave
     * the layout as it was.
     */
    public void transVideoView(){
        if (mPlayerView != null){
            switch(mType){
                case FILL:
                    transFullType();
                    break;
                case WRAP:
                    transWrapType();
                    break;
                case ROOM:
                    transRoomType();
                    break;
                default:
                    break;
            }
        }
    }

    public void setVideoRotation(int degree){
        mDegree = degree;
    }

    /**
     * Results of dealWithDegree, which every sizing pass recomputes before reading them.
     */
    private int mFinalMaxWidth;
    private int mFinalMaxHeight;
    private int mMarginXFill;
    private int mMarginYFill;
    /**
     * Only exactly 90 or 270 swap the area; any other value, such as -90 or 450, is treated as
     * unrotated. Example: a 1080x1920 area at 90 degrees gives 1920x1080 with margins -420 and
     * 420, so the swapped box keeps the same centre (540, 960).
     */
    private void dealWithDegree(){
        if (mDegree == 90 || mDegree == 270){
            mFinalMaxWidth = mMaxHeight;
            mFinalMaxHeight = mMaxWidth;
            mMarginXFill = -(mFinalMaxWidth - mFinalMaxHeight) / 2;
            mMarginYFill = -(mFinalMaxHeight - mFinalMaxWidth) / 2;
        }else{
            mFinalMaxWidth = mMaxWidth;
            mFinalMaxHeight = mMaxHeight;
            mMarginXFill = 0;
            mMarginYFill = 0;
        }
    }

    private void transFullType(){
        MyLog.i(TAG, "Trans view size type: fill");
        dealWithDegree();
        View surfaceView = mPlayerView.getSurfaceView();
        // The surface view must carry LinearLayout params, or this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        float scaleWidth = mFinalMaxWidth / (float)mVideoWidth;
        float scaleHeight = mFinalMaxHeight / (float)mVideoHeight;
        int width = 0;
        int height = 0;
        int marginX = 0;
        int marginY = 0;
        // Uses an exact float comparison; only an exact aspect match takes the area size
        // unchanged.
        if (scaleWidth == scaleHeight){
            width = mFinalMaxWidth;
            height = mFinalMaxHeight;
            params.width = width;
            params.height = height;
            params.leftMargin = mMarginXFill;
            params.topMargin = mMarginYFill;
            surfaceView.setLayoutParams(params);
        }else{
            // Cover uses the larger scale. Example: a 1080x1920 area with 1280x720 video gives
            // scaleHeight 2.667, so width is 3413, height 1920 and marginX -(2333)/2 = -1166.
            if (scaleWidth > scaleHeight){
                height = (int) (mVideoHeight * scaleWidth);
                width = mFinalMaxWidth;
                marginY = -(height - mFinalMaxHeight) / 2;
            }else{
                width = (int) (mVideoWidth * scaleHeight);
                height = mFinalMaxHeight;
                marginX = -(width - mFinalMaxWidth) / 2;
            }
            params.width = width;
            params.height = height;
            params.leftMargin = marginX + mMarginXFill;
            params.topMargin = marginY + mMarginYFill;

            MyLog.i(TAG, "SurfaceSize height = " + params.height);
            MyLog.i(TAG, "SurfaceSize width = " + params.width);
            // Logged margins leave out the rotation offset that was added to params.
            MyLog.i(TAG, "SurfaceSize leftMargin = " + marginX);
            MyLog.i(TAG, "SurfaceSize topMargin = " + marginY);
            surfaceView.setLayoutParams(params);
        }
    }

    private void transWrapType(){
        MyLog.i(TAG, "Trans view size type: wrap");
        dealWithDegree();
        View surfaceView = mPlayerView.getSurfaceView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        float scaleWidth = mFinalMaxWidth / (float)mVideoWidth;
        float scaleHeight = mFinalMaxHeight / (float)mVideoHeight;
        int width = 0;
        int height = 0;
        int marginX = 0;
        int marginY = 0;
        if (scaleWidth == scaleHeight){
            width = mFinalMaxWidth;
            height = mFinalMaxHeight;
        }else if (scaleWidth > scaleHeight){
            width = (int) (mVideoWidth * scaleHeight);
            height = mFinalMaxHeight;
            marginX = (mFinalMaxWidth - width) / 2;
        }else{
            height = (int) (mVideoHeight * scaleWidth);
            width = mFinalMaxWidth;
            marginY = (mFinalMaxHeight - height) / 2;
        }
        params.width = width;
        params.height = height;
        params.leftMargin = marginX + mMarginXFill;
        params.topMargin = marginY + mMarginYFill;

        MyLog.i(TAG, "SurfaceSize height = " + params.height);
        MyLog.i(TAG, "SurfaceSize width = " + params.width);
        MyLog.i(TAG, "SurfaceSize leftMargin = " + marginX);
        MyLog.i(TAG, "SurfaceSize topMargin = " + marginY);
        surfaceView.setLayoutParams(params);
    }

    /**
     * Compares the displayed orientation by swapping the video size for 90 or 270. Only height
     * greater than width chooses cover; square and landscape video choose fit.
     */
    private void transRoomType(){
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        if (mDegree == 90 || mDegree == 270){
            videoWidth = mVideoHeight;
            videoHeight = mVideoWidth;
        }
        if (videoHeight > videoWidth){
            transFullType();
        }else{
            transWrapType();
        }
    }

}
