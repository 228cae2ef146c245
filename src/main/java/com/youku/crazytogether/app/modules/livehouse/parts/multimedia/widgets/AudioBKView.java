/*
 * Paints a fixed audio background drawable into a SurfaceView. The bitmap is loaded when the
 * surface is created, stretched over the whole surface on each size change, and recycled and
 * dropped when the surface is destroyed. The callbacks' order of created, then changed, then
 * destroyed is what keeps a bitmap available when drawing happens.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.utils.ImageUtils;

public class AudioBKView extends SurfaceView implements SurfaceHolder.Callback{
	private SurfaceHolder surfaceHolder;
	private static String TAG = AudioBKView.class.getSimpleName();
	private Bitmap bitmapAudio;
	public AudioBKView(Context context)
	{
		super(context);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Both z-order flags are off, so the surface stays behind the window content and views
		// placed over it remain visible.
		setZOrderOnTop(false);
		setZOrderMediaOverlay(false);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) // lockCanvas 可能返回 null
		{
			canvas.drawBitmap(bitmapAudio, null, new Rect(0, 0, width, height), null);
			surfaceHolder.unlockCanvasAndPost(canvas); // 将Canvas数据立即更新到屏幕上
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		bitmapAudio =  ImageUtils.drawableToBitmap(getContext().getResources().getDrawable(R.drawable.lf_audio_bg));
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(bitmapAudio!=null){
			bitmapAudio.recycle();
			bitmapAudio=null;
		}
	}
}
