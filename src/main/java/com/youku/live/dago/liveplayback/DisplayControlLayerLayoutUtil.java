/*
 * Computes left and right padding for a non-fullscreen video control layer so the controls line up
 * with the video picture instead of the full width of the view's parent. The shared calculation in
 * setPadding reads the parent's size, puts the longer side in parentHeight, and compares the
 * parent's long/short ratio with the video's width/height ratio. When the parent is more elongated
 * than the video, the gap is half the difference between the long side and the picture's derived
 * width. The public wrappers only pick the side the padding goes on, and isHeightCrop exposes the
 * same comparison as a boolean.
 */
package com.youku.live.dago.liveplayback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 播放器控制层布局调整
 *
 */
public class DisplayControlLayerLayoutUtil {
    /**
     *     控制条左右两边添加留白
     */
    private static final int PADDING_LEFT_AND_RIGHT = 0x01;
    /**
     *      广告视频控制条左右两边添加留白
     */
    private static final int PADDING_AD = 0x02;

    /**
     * 仅左侧添加留白
     */
    private static final int PADDING_LEFT = 0x03;

    /**
     * 仅右侧添加留白
     */
    private static final int PADDING_RIGHT = 0x04;



    /**
     * Does nothing when the control layer, the video view or its parent is missing, so an earlier
     * padding stays in place; fullscreen and any zero dimension reset the padding to zero instead.
     */
    public static void setPadding(ViewGroup controlLayer, View videoView, Context context,boolean isFullScreen,int videoWidth,int videoHeight,int type) {
        if ((controlLayer != null) && (videoView != null)  && videoView.getParent() != null) {
            if (isFullScreen == true) {
                controlLayer.setPadding(0, 0, 0, 0);//全屏模式下不做处理
                return;
            } else {
                // The parent's measured size is used rather than the video view's own size, so the
                // parent must already be laid out.
                int parentWidth = ((ViewGroup) videoView.getParent()).getWidth();
                int parentHeight = ((ViewGroup) videoView.getParent()).getHeight();
                // 保证 parentHeight 为长边
                if (parentHeight <= parentWidth) {
                    // The XOR swap exchanges the two locals so that parentHeight holds the longer
                    // side: a 1200x600 landscape parent becomes parentWidth 600 and parentHeight
                    // 1200.
                    parentWidth = parentWidth ^ parentHeight;
                    parentHeight = parentHeight ^ parentWidth;
                    parentWidth = parentWidth ^ parentHeight;
                }
                // Guards both divisions below; a parent that has not been laid out yet reports
                // width 0 and lands here.
                if ((parentHeight == 0) || (parentWidth == 0) || (videoWidth == 0) || (videoHeight == 0)) {
                        controlLayer.setPadding(0, 0, 0, 0);
                        return;
                }


                float ratio = (float) videoWidth / (float) videoHeight;//原视频宽高比
                float SurfaceViewRatio = (float) parentHeight / (float) parentWidth;//运营位长短边比
                int padding = 0;//控制条左右边距

                boolean S1 = false;//运行位是否要裁剪,true要裁剪，false不裁剪
                // S1 is true when the parent is more elongated than the video. For example, a
                // 1200x600 parent gives 2.0, and a 4:3 video gives 1.333, so S1 is true.
                if (SurfaceViewRatio > ratio) {
                    S1 = true;
                }

                if (ratio < 1.7777778F) {//原视频比16/9小
                    if (S1 == true) {//运营位也裁剪
                        // Narrower videos are treated as 16:9 here. For 1200x600 with a 4:3 video,
                        // 600*16/9 is 1066 in int arithmetic, and (1200-1066)/2 gives 67.
                        padding = Math.round((parentHeight - (parentWidth * 16) / 9) / 2);
                    } else {//运营位不裁剪
                        padding = 0;
                    }
                } else {//原视频不小于16/9
                    if (S1 == true) {//运营位也裁剪
                        // The video's own ratio sets the picture width here. For 1920x1080 in
                        // 1200x600, 600*1920/1080 is 1066, so the padding is 67; a 2.35:1 video in
                        // the same parent has S1 false and gets 0.
                        padding = Math.round((parentHeight - (parentWidth * videoWidth) / videoHeight) / 2);
                    } else {//运营位不裁剪，控制条不用设padding
                        padding = 0;
                    }
                }
                // The 16:9 branch can go negative. For a 1000x600 parent with a 4:3 video, S1 is
                // true, but 1000-1066 gives -33 after halving, which is clamped here.
                if(padding < 0){
                    padding = 0;
                }

                // A type outside the four constants leaves the layer's padding as it was, but can
                // still reach the cutout step below.
                switch (type) {
                    case PADDING_LEFT_AND_RIGHT:
                        controlLayer.setPadding(padding, 0, padding, 0); //控制条两边设padding
                        break;

                    case PADDING_AD://广告控制条左右添加留白
                        controlLayer.setPadding(padding, 0, padding, 0); //控制条两边设padding
                        break;

                    case PADDING_LEFT://控制条左边添加留白
                        controlLayer.setPadding(padding, 0, 0, 0); //控制条左边设padding
                        break;

                    case PADDING_RIGHT://控制条右边添加留白
                        // The right-only variant adds a further 4dp to the computed gap.
                        controlLayer.setPadding(0, 0, padding + (int) dp2px(4), 0); //控制条右边设padding
                        break;
                }
                // The cutout adjustment runs only when the parent needs no trimming and the
                // right-only type is not in use, and only when the context is an Activity.
                if (type != PADDING_RIGHT && S1 == false && context instanceof Activity) {
                    if (DisplayCutoutModeUtil.isSupportDisplayCutoutMode((Activity) context)) {
                        DisplayCutoutModeUtil.adjustCutoutMode(controlLayer, (Activity) context, true);
                    }
                }
            }
        }
    }

    /**
     * Repeats setPadding's parent-versus-video comparison and returns S1 without touching any
     * view. It returns false when the view, its parent or any dimension is missing.
     */
    public static boolean isHeightCrop(View videoView,int videoWidth,int videoHeight){
        if (videoView != null && videoView.getParent() != null) {
            int parentWidth = ((ViewGroup) videoView.getParent()).getWidth();
            int parentHeight = ((ViewGroup) videoView.getParent()).getHeight();
            // 保证 parentHeight 为长边
            if (parentHeight <= parentWidth) {
                parentWidth = parentWidth ^ parentHeight;
                parentHeight = parentHeight ^ parentWidth;
                parentWidth = parentWidth ^ parentHeight;
            }
            if ((parentHeight == 0) || (parentWidth == 0) || (videoWidth == 0) || (videoHeight == 0)) {
                return false;
            }

            float ratio = (float) videoWidth / (float) videoHeight;//原视频宽高比
            float SurfaceViewRatio = (float) parentHeight / (float) parentWidth;//运营位长短边比

            boolean isHeightCrop = false;//运行位是否要裁剪,true要裁剪，false不裁剪
            if (SurfaceViewRatio > ratio) {
                isHeightCrop = true;
            }

            return isHeightCrop;
        }
        return false;
    }

    /**
     * 播放器控制层布局调整 --左右都添加
     */
    public static void setAdjustPadding(ViewGroup controlLayer, View videoView, Context context,boolean isFullScreen,int videoWidth,int videoHeight) {
        setPadding(controlLayer,videoView,context,isFullScreen,videoWidth,videoHeight,PADDING_LEFT_AND_RIGHT);
    }

    /**
     * 播放器控制层布局调整(广告控制条调整)
     */
    public static void setAdAdjustPadding(ViewGroup controlLayer, View videoView, Context context,boolean isFullScreen,int videoWidth,int videoHeight) {
        // Follows the same path as setAdjustPadding: equal padding on both sides, plus the cutout
        // step.
        setPadding(controlLayer,videoView,context,isFullScreen,videoWidth,videoHeight,PADDING_AD);
    }

    /**
     * 播放器控制层布局调整 --左边添加
     */
    public static void setAdjustLeftPadding(ViewGroup controlLayer, View videoView, Context context,boolean isFullScreen,int videoWidth,int videoHeight) {
        setPadding(controlLayer,videoView,context,isFullScreen,videoWidth,videoHeight,PADDING_LEFT);
    }

    /**
     * 播放器右边控制层布局调整--右边添加
     */
    public static void setAdjustRightPadding(ViewGroup controlLayer, View videoView, Context context,boolean isFullScreen,int videoWidth,int videoHeight) {
        // Because of the type check in setPadding, this is the only wrapper that never triggers
        // the cutout adjustment.
        setPadding(controlLayer,videoView,context,isFullScreen,videoWidth,videoHeight,PADDING_RIGHT);
    }

    private static float dp2px(float dp) {
        // Uses the system display metrics, so no Context is needed. For example, on a density of
        // 3.0, 4dp becomes 12 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

}
