/*
 * Builds a one-shot frame animation from numbered PNG images in the app's hundred asset folder
 * during construction. Frames are added in index order, each lasting 20 ms. The drawable's
 * callback is then set to a FrameCallback built with this view.
 */
package com.youku.crazytogether.widget.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.youku.laifeng.baseutil.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 赞助动画播放
 */
public class SponsorAnimationView extends ImageView{

	public SponsorAnimationView(Context context) {
		super(context);
		loadFrames(context);
	}
	
	private AnimationDrawable frameDrawable = new AnimationDrawable();

	/** 加载每一帧 asset 下图片 */
	private void loadFrames(Context context){
        try {
        	// The frame count is the number of entries in the folder, and names run ZZ0.png to
        	// ZZ(count − 1).png; an index that cannot be opened throws IOException, which ends
        	// loading with the frames added so far and skips setOneShot and setCallback.
        	int len = context.getAssets().list("hundred").length;
        	for (int i = 0; i < len; i++) {
                String imagePath = "hundred/ZZ" + i + ".png";
                Logger.debug("SponsorAnimationView", "fileName = " + imagePath);
                InputStream is = context.getAssets().open(imagePath);
                Drawable drawable;
                try {
                    drawable = Drawable.createFromStream(is, null);
                } finally {
                    // Closing in finally releases the asset stream even when decoding throws.
                    is.close();
                }
                // 1000 / 50 gives 20 ms per frame, which is 50 frames per second.
                frameDrawable.addFrame(drawable, 1000 / 50);
			}
        	// 不循环
        	frameDrawable.setOneShot(true);
        	frameDrawable.setCallback(new FrameCallback(this)); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
