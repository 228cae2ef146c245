/*
 * Loads an image from an app resource ID or a URL into an ImageView through Phenix and crops it to
 * a circle with CropCircleBitmapProcessor, optionally drawing a border. Each static method fetches
 * the Phenix instance, returns without loading anything when it is null, and otherwise chains
 * load, bitmap processor and target view.
 */
package com.youku.ykmediasdk.beautyview;

import android.widget.ImageView;

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.youku.ykmediasdk.utils.ImageResUtils;

/**
 * 美颜资源加载类
 */

public class MediaSDKImageLoader {
    /**
     * 加载圆形图片
     * @param resId 图片资源ID
     * @param imageview 控件
     */
    public static void showCircle(int resId,ImageView imageview){
        Phenix phenix = Phenix.instance();
        // With no Phenix instance the view is left untouched, so callers get no error and no
        // image.
        if (phenix == null){
            return;
        }
        phenix.load(SchemeInfo.wrapRes(resId))
                .bitmapProcessors(new CropCircleBitmapProcessor())
                .into(imageview);
    }

    /**
     * 加载圆形图片
     * @param url 图片网络地址
     * @param imageview 控件
     */
    public static void showCircle(String url,ImageView imageview){
        Phenix phenix = Phenix.instance();
        if (phenix == null){
            return;
        }
        // The address actually loaded is whatever ImageResUtils.getImageUrl returns for the given
        // string.
        phenix.load(ImageResUtils.getImageUrl(url))
                .bitmapProcessors(new CropCircleBitmapProcessor())
                .into(imageview);
    }

    /**
     * 加载圆形图片
     * @param resId   图片资源ID
     * @param imageview  控件
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public static void showCircle(int resId,ImageView imageview, float borderWidth, int borderColor){
        Phenix phenix = Phenix.instance();
        if (phenix == null){
            return;
        }
        // Same as the first resource overload, except that the circle crop also draws a border of
        // borderWidth in borderColor.
        phenix.load(SchemeInfo.wrapRes(resId))
                .bitmapProcessors(new CropCircleBitmapProcessor(borderWidth,borderColor))
                .into(imageview);
    }
}
