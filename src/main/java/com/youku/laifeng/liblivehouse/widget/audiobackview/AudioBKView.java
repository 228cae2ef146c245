/*
 * Paints a fixed background image across the whole surface. The image is loaded into a bitmap when
 * the surface is created and stretched to fill it on every size or format change. It is recycled
 * when the surface is destroyed, so each surfaceChanged depends on a preceding surfaceCreated
 * having filled the bitmap.
 */
package com.youku.laifeng.liblivehouse.widget.audiobackview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.laifeng.liblivehouse.Drawables;
import com.youku.laifeng.sword.utils.BitmapUtil;

public class AudioBKView extends SurfaceView implements SurfaceHolder.Callback{

    private static String tag = "AudioBKView";

    private SurfaceHolder holder = null;
    private Bitmap bitmap;

    public AudioBKView(Context context){
        super(context);

        holder = getHolder();
        holder.addCallback(this);
        // Both z-order flags are false, so the surface sits behind its window rather than over
        // other views or media surfaces.
        setZOrderOnTop(false);
        setZOrderMediaOverlay(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bitmap = BitmapUtil.drawableToBitmap(getContext().getResources().getDrawable(Drawables.audio_bg));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Canvas canvas = holder.lockCanvas();
        Rect src = null;
        // A null source rect draws the whole bitmap, and the destination spans 0..width by
        // 0..height, so an image of any size is scaled to exactly fill the surface.
        Rect dstrc = new Rect(0, 0, width, height);

        if ( canvas != null ){
            canvas.drawBitmap(bitmap, src, dstrc, null);
            this.holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if ( bitmap != null ){
            bitmap.recycle();
            bitmap = null;
        }
    }
}
