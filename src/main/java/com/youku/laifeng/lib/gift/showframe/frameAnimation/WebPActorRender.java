/*
 * Plays an animated WebP image on a transparent drawing surface from a background thread. setActor
 * stores the image, actor settings and listener; surfaceCreated then starts a FrameThread that
 * copies them and runs three phases: a start-counter loop, a frame loop that decodes each frame
 * into one reused bitmap and draws it through drawActor, and a stop-counter loop. stop, also
 * called from surfaceDestroyed, sets the thread's stopped flag and clears the stored image and
 * actor. setActor must run before the surface is created, because the thread reads the image only
 * when it starts.
 */
package com.youku.laifeng.lib.gift.showframe.frameAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorUtils.WebPActor;

public class WebPActorRender extends BaseActorRender implements SurfaceHolder.Callback{
	/** Android playing class reference */
	private SurfaceHolder holder;

	private FrameThread thread;
	private AnimatedImage image;
	private WebPActor mWebPActor;
	private RenderListener listener;

	public WebPActorRender(Context context, int defaultCount) {
		super(context, defaultCount);
		layoutCounter(defaultCount);

		holder = getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// A transparent format lets content beneath show through wherever drawActor clears the
		// canvas.
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * WebP foreground actor settings
     */
	public void setActor(WebPActor webpActor , RenderListener listener) {
		// A null actor is ignored, so any earlier actor and listener are kept.
		if(webpActor == null) return;
		mWebPActor = webpActor;
		this.image = mWebPActor.animatedImage;
		this.listener = listener;
	}

	/**
	 * Playing?
	 */
	public boolean isPlaying() {
		if(thread == null)
			return false;
		return !thread.stopped;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each surface creation starts a new thread, which copies the current image and actor at
		// that moment.
		thread = this.new FrameThread();
		thread.start();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	public boolean stop(){
		if(thread != null){
			// stopped is volatile, so the frame loop sees this flag on its next check.
			thread.stopped = true;
			thread = null;
		}
		image = null;
		mWebPActor = null;
		return true;
	}

	public class FrameThread extends Thread {

		int count = 0;
		volatile boolean stopped = false;
		private long duration = 0;
		long lastTime = 0;
		private Paint paint;
		private FrameThread() {
		}

		private void pause(int ms) {
			try {
				sleep(ms);
			} catch (InterruptedException e) {
			}
		}

		@Override
		public void run() {
			super.run();
			boolean res = false;
			// Local copies keep the loops working after stop() nulls the fields mid-run.
			final AnimatedImage image = WebPActorRender.this.image;
			final WebPActor mWebPActor = WebPActorRender.this.mWebPActor;

			if (listener != null) {
				listener.OnStart();
			}

			paint = new Paint();
			paint.setAntiAlias(true); // 设置画笔为抗锯齿
			paint.setDither(true); // 设置画笔为防抖动
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.FILL);
			Bitmap bitmap = null;

			try {
				// One bitmap the size of the whole image is reused for every frame; if image is
				// null, the exception is caught below and OnEnd still runs.
				bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
						Bitmap.Config.ARGB_8888);

				// begin draw frames.
				res = true;
				// Repeats until drawCounter returns false, pausing 30 ms per pass; a thrown
				// exception leaves res true, so the loop continues.
				while (res) {
					Canvas canvas = holder.lockCanvas();
					try {
						res = drawCounter(canvas, Enum_Count.Enum_Start);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						holder.unlockCanvasAndPost(canvas);
						pause(30);
					}
				}

				long time = 0;
				Bitmap frameBitmap = null;
				int lastFrame = -1;
				// count is the frame index, and time adds up real elapsed time per pass. With a
				// 100 ms frame and passes of about 25 ms, the same frame stays for four passes
				// before count advances.
				while (!stopped && image != null && count < image.getFrameCount()) {
					// Begin draw in a canvas.
					lastTime = SystemClock.uptimeMillis();
					Canvas canvas = holder.lockCanvas();
					if (bitmap != null && canvas != null) {
						try{
							// lastFrame starts at -1, so frame 0 is decoded on the first pass;
							// later passes on the same frame only redraw the counter.
							if(lastFrame != count){
								AnimatedImageFrame frame = image.getFrame(count);
								// A frame covering the whole image at the origin renders straight
								// into the shared bitmap. Any other frame renders into a temporary
								// bitmap that is drawn at its offset after the shared bitmap is
								// cleared, so nothing from the previous frame remains.
								if (frame.getXOffset() == 0 && frame.getYOffset() == 0 && frame.getWidth() == image.getWidth() && frame.getHeight() == image.getHeight()) {
									frame.renderFrame(frame.getWidth(), frame.getHeight(), bitmap);
								} else {
									frameBitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),
											Bitmap.Config.ARGB_8888);
									frame.renderFrame(frame.getWidth(), frame.getHeight(), frameBitmap);
									Canvas bitmapCanvas = new Canvas(bitmap);
									bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
									bitmapCanvas.drawBitmap(frameBitmap, frame.getXOffset(), frame.getYOffset(), paint);
								}
								frame.dispose();
								drawActor(canvas, bitmap, mWebPActor.width, mWebPActor.height);
							}
							drawCounter(canvas, Enum_Count.Enum_Drawing);
						}catch (Exception e){
							e.printStackTrace();
						}finally {
							holder.unlockCanvasAndPost(canvas);
						}
						duration = SystemClock.uptimeMillis() - lastTime;
						time += duration;
						AnimatedImageFrame durationFrame = image.getFrame(count);
						int frameDurationMs = durationFrame.getDurationMs();
						durationFrame.dispose();
						if (time >= frameDurationMs) {
							lastFrame = count;
							count++;
							time = 0;
						}
						if(frameBitmap != null){
							frameBitmap.recycle();
							frameBitmap = null;
						}
					} else {
						holder.unlockCanvasAndPost(canvas);
						break;
					}
				}

				res = true;
				while (res && !stopped) {
					Canvas canvas = holder.lockCanvas();
					try {
						clearCanvas(canvas);
						res = drawCounter(canvas, Enum_Count.Enum_Stop);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						holder.unlockCanvasAndPost(canvas);
						pause(30);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// release bitmap.
				if(bitmap != null) bitmap.recycle();
				// Runs in finally, so OnEnd follows every OnStart, even after an exception.
				if (listener != null) {
					listener.OnEnd();
				}
			}
		}
	}

	/**
	 * Draws the frame bitmap scaled to the given size, cropped according to the actor's gravity.
	 *
	 */
	protected void drawActor(Canvas canvas, Bitmap bitmap , int specifyWebPWidth , int specifyWebPHeight) {
		if (canvas == null)
			return;
		// Guards the division below.
		if(specifyWebPWidth <= 0)
			return;
		int witdh = bitmap.getWidth();
		// ratioHeight is the source height that matches the target's aspect ratio. For a 750-wide
		// bitmap and a 375x300 target, it is 750*300/375 = 600. With a bitmap height of 1000,
		// BOTTOM gives top = 400 and CENTER gives top = 200; any other case keeps top = 0.
		int ratioHeight = bitmap.getWidth() * specifyWebPHeight / specifyWebPWidth;
		boolean isBottom = false;
		boolean isCenter = false;
		WebPActor actor = mWebPActor;
		if(actor == null)
			return;
		if(actor.gravity == WebPActor.Gravity.BOTTOM && ratioHeight < bitmap.getHeight())
			isBottom = true;
		if(actor.gravity == WebPActor.Gravity.CENTER && ratioHeight < bitmap.getHeight())
			isCenter = true;

		int top = 0;
		if(isBottom)
			top = bitmap.getHeight() - ratioHeight;
		if(isCenter)
			top = (bitmap.getHeight() - ratioHeight)/2;

		Paint mP = new Paint();
		mP.setStyle(Paint.Style.FILL_AND_STROKE);
		mP.setColor(Color.WHITE);
		mP.setAntiAlias(true);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.save();

		Rect rect1 = new Rect(0, top, witdh,top + ratioHeight);
		Rect rect2 = new Rect(0, 0, specifyWebPWidth,specifyWebPHeight );
		canvas.drawBitmap(bitmap,rect1, rect2, mP);
		canvas.restore();
	}

}
