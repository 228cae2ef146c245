/*
 * Plays a set of frame actors on a transparent SurfaceView drawn above the window, optionally with
 * a counter badge showing an "x" icon and the digits of counterNumber. The constructor prepares
 * the counter bitmaps and their layout, and bindActors pairs each FrameActor with an ActorSprite
 * at the same index in the parallel lists actorList and actorSprites. When the surface is created,
 * an AnimationThread is made and started. It fades the counter in, then steps and draws every
 * actor each frame under frameLock until updateActors reports an empty list, and finally calls the
 * listener's onStop.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.BitmapLoader;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.ActorAnimationData.FrameActor;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.ActorAnimationData.TrackFrame;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.util.ArrayList;

public class ActorRender extends SurfaceView implements SurfaceHolder.Callback 
{
	private static String logTag = "frameAnimActors";
	
	/**
	 * Sizes and offsets below are in dp and are turned into pixels with DensityUtils.dip2px where
	 * they are used; fadeSteps is the number of frames in each counter fade.
	 */
	private static int		fadeSteps 			= 5;
	private static int 		counterWidth		= 120;
	private static int 		counterHeight 		= 48;
	private static int 		xIconWidth			= 15;
	private static int 		xIconHeight			= 15;
	private static int 		digitSpacing		= 2;
	private static int 		xIconOffsetY		= 12;
	private static int 		digitSize 			= 23;
	private static int 		digitHeight 		= 23;
	private static int 		digitOffsetY		= 8;
	
	/**
	 * Minimum time in ms an actor keeps one bitmap before updateActors moves it to the next bitmap
	 * in its cycle.
	 */
	private final int updateIntervalMs			= 80;
	private Bitmap counterBackground;
	private Bitmap counterX;
	private SurfaceHolder surfaceHolder;
	private AnimationThread animThread = null;
	private ActorListener listener = null;
	/**
	 * A value below 2 makes drawCounterPhase return at once, so no counter is drawn and both fade
	 * phases end after one frame.
	 */
	private int counterNumber			= 0;
	
	private Rect counterBounds	= new Rect();
	private Rect xIconBounds 	= new Rect();
	private ArrayList<CounterDigit> digits = new ArrayList<CounterDigit>();
	/**
	 * One digit of the counter, with bounds relative to the counter's top-left corner as laid out
	 * by buildCounter.
	 */
	private class CounterDigit
	{
		public Bitmap bitmap;
		public Rect   bounds = new Rect();
	}
	
	/**
	 * These fade counters are never reset, so each ActorRender instance fades its counter in only
	 * once.
	 */
	private int fadeInStep 		= 0;
	private int fadeOutStep	 	= fadeSteps;
	enum Enum_Count
	{
		Enum_Start,
		Enum_Stop,
		Enum_Drawing
	}
	
	public interface ActorListener
	{
		void onStart();
		
		void onStop();
	}
	
	private class ActorSprite
	{
		public Rect bounds 		= new Rect();
		public Bitmap bitmap 	= null;
		public int alpha 		= 0;
		public float rotation 	= 0;
		public float scale;
	}
	
	float yPosSplite = 0;
	float xPosSplite = 0;
	public void setYposSplite(float ySplite)
	{
		yPosSplite = ySplite;
	}
	public void setXposSplite(float xSplite)
	{
		xPosSplite = xSplite;
	}
	
	/**
	 * Held by the render thread while it steps and draws actors, so sprite state is not
	 * half-updated during a frame.
	 */
	Object frameLock = new Object();
	ArrayList<FrameActor> actorList = null; 
	/**
	 * Holds one sprite per entry of actorList at the same index, so any removal must be made from
	 * both lists together.
	 */
	ArrayList<ActorSprite> actorSprites = null; 
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, and stopAnimation later clears
	 * that same list. If an actor has no bitmaps, the exception is printed and the render is still
	 * returned, with sprites only for the actors before it.
	 */
	public ActorRender bindActors(ArrayList<FrameActor> mActorList, com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.ActorRender.ActorListener listener) 
	{
		try {
			this.listener = listener ;
			actorList = mActorList ;
			this.actorSprites = new ArrayList<ActorRender.ActorSprite>();
			for (int i = 0; i < actorList.size(); i++)
			{
				ActorSprite sprite = new ActorSprite();
				sprite.bitmap = actorList.get(i).bitmaps.get(0);
				actorSprites.add(sprite);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return this;
	}
	
	/**
	 * Draws on top with a transparent pixel format, so only the painted sprites and counter cover
	 * what lies beneath.
	 */
	public ActorRender(Context context, int counterNumber) 
	{
		super(context);
		this.counterNumber = counterNumber;
		
		// get the holder and add the callback
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		 
	    setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		// generate counter drawable
		buildCounter(counterNumber);
		
		// make the view focusable so it can handle events
		setFocusable(true);
		setFocusableInTouchMode(true); 
	}
	
	/**
	 * animThread is only assigned in surfaceCreated, so this must run after that and only once per
	 * thread, because a Thread cannot be started twice.
	 */
	public boolean startAnimation() 
	{
		boolean ret = true ;
		if(actorList != null && actorList.size() > 0){
			animThread.running = true;
			animThread.start();
		}else{
			Log.e(logTag, "play mActorList InValid") ;
			ret = false ;
		}
		return ret;
	}
	
	public boolean isRunning() 
	{
		// Is true from the moment surfaceCreated builds the thread until the thread ends its actor
		// loop or stopAnimation drops it.
		return animThread == null ? false : animThread.running ;
	}
	
	/**
	 * The thread sees running = false at its next loop check and leaves the actor loop. Clearing
	 * actorList also empties the list the caller passed to bindActors, so a surface created again
	 * afterwards makes startAnimation log an error and play nothing.
	 */
	public boolean stopAnimation() 
	{
		boolean ret = true ;
		if(null != animThread){
			animThread.running = false;
		}
		animThread = null ;
		
		if(actorSprites != null){
			actorSprites.clear();
			actorSprites = null ;
		}
		
		if(actorList != null){
			actorList.clear();
			actorList = null ;
		}
		return ret ;
	}

	/**
	 * A new thread is built on every surface creation because a finished Thread cannot be
	 * restarted.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// at this point the surface is ready, create the thread
		this.animThread = new AnimationThread();
		
		// start the render thread
		startAnimation();
		
		// clear the surface
		clearSurface(holder);
	}
	
	private void clearSurface(SurfaceHolder holder)
	{
		Canvas canvas = holder.lockCanvas();
		if (canvas != null)
		{
			canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// stop the render thread
		stopAnimation();
	}
	
	/**
	 * Runs three phases in order: the counter fade-in, the actor loop that feeds each frame's
	 * measured duration into the next update, and a counter fade-out, followed by the listener
	 * callbacks around them.
	 */
	public class AnimationThread extends Thread 
	{
		public boolean running = true;
		
		/**
		 * Duration in ms of the previous actor frame, starting at 0, so the first update draws the
		 * first track positions without advancing time.
		 */
		private long elapsed = 0;

		@Override
		public void run()
		{
			try
			{
				Canvas canvas = null;
				
				if (listener != null)
					listener.onStart();
				
				// play in counter
				boolean bPlayCounter = true;
				// With the default fadeSteps of 5, this runs six frames 30 ms apart: five with
				// rising alpha, then one at full alpha that returns false.
				while (bPlayCounter)
				{
					canvas = surfaceHolder.lockCanvas();
					bPlayCounter = drawCounterPhase(canvas, Enum_Count.Enum_Start);
					surfaceHolder.unlockCanvasAndPost(canvas);
					sleep(30);
				}
				
				// play actors
				while (running)
				{
					long timeSlice = SystemClock.uptimeMillis();
					
					canvas = surfaceHolder.lockCanvas();
					// Update and draw happen in one locked block, so the sprites drawn always
					// match the update of that same frame.
					synchronized (frameLock)
					{
						if (updateActors(elapsed))
						{
							drawActors(canvas);
						}
						else
						{
							// animation finished
							running = false;
						}
						
						// draw counting
						drawCounterPhase(canvas, Enum_Count.Enum_Drawing);
					}
					surfaceHolder.unlockCanvasAndPost(canvas);
					
					// Measures the whole frame, including the wait in lockCanvas, so actor time
					// follows real time whatever the frame rate.
					elapsed = SystemClock.uptimeMillis() - timeSlice;
				}
				
				// play out counter at end
				bPlayCounter = true;
				while (bPlayCounter && running)
				{
					canvas = surfaceHolder.lockCanvas();
					clearCanvas(canvas);
					bPlayCounter = drawCounterPhase(canvas, Enum_Count.Enum_Stop);
					surfaceHolder.unlockCanvasAndPost(canvas);
					sleep(30);
				}
				
				if (listener != null)
					listener.onStop();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Advances each actor by deltaTime and copies its current track's alpha, rotation, scale
		 * and position into the matching sprite. It returns false only when the list is already
		 * empty on entry, which is what ends the actor loop.
		 */
		private boolean updateActors(long deltaTime)
		{
			boolean bRet = false;
			
			if (actorList != null && actorList.size() > 0)
			{
				for (int i = 0; i < actorList.size(); i++)
				{
					FrameActor actor = actorList.get(i);
					
					// remove expired actors
					if (actor.trackIndex >= actor.tracks.size())
					{
						actorList.remove(i);
						actorSprites.remove(i);
						i--;
						continue;
					}
					
					TrackFrame frameTrack = actor.tracks.get(actor.trackIndex);
					int trackDuration = frameTrack.duration;
					actor.trackElapsed += deltaTime;
					
					actorSprites.get(i).alpha 	 = frameTrack.alpha;
					actorSprites.get(i).rotation = frameTrack.rotation;
					actorSprites.get(i).scale	 = frameTrack.scale;
					// The sprite's box is a square spriteSize wide with its top-left corner at the
					// track position.
					actorSprites.get(i).bounds 	 = new Rect(frameTrack.position.x, 
														    frameTrack.position.y, 
														    frameTrack.position.x+actor.spriteSize, 
														    frameTrack.position.y+actor.spriteSize);
					
					// update track 
					if (actor.trackElapsed >= trackDuration)
					{
						actor.trackElapsed -= trackDuration;
						actor.trackIndex++;
					}
					
					// update bitmap
					actor.bitmapElapsed += deltaTime;
					// The timer resets to 0 instead of carrying the remainder, so a bitmap can
					// stay on screen for more than 80 ms.
					if (actor.bitmapElapsed >= updateIntervalMs)
					{
						actor.bitmapElapsed = 0;
						actorSprites.get(i).bitmap = actor.bitmaps.get(actor.bitmapIndex);
						actor.bitmapIndex++;
						if (actor.bitmapIndex >= actor.bitmaps.size())
						{
							actor.bitmapIndex = 0;
						}
					}
				}
				
				// Stays true even if every actor was removed during this pass. The next call then
				// finds an empty list, so the loop ends one frame after the last actor expires.
				bRet = true;
			}
			
			return bRet;
		}
		
		/**
		 * Clears the surface and draws each sprite rotated, scaled and faded, with its top-left
		 * corner at bounds.left and bounds.top.
		 */
		private void drawActors(Canvas canvas)
		{
			int screenWidth 	= getWidth();
			int screenHeight 	= getHeight();
			
			canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
			canvas.save();
			
			for (int i = 0; i < actorSprites.size(); i++)
			{
				// rotate actor sprite and resize as target bounds
				ActorSprite actor 	= actorSprites.get(i);
				Bitmap bitmap 		= rotateBitmap(actor.bitmap, (int)actor.rotation);
				
				// recalculate sprite bounds as scale ratio
				float oldScale 		= (float)actor.bitmap.getWidth() / (float)bitmap.getWidth();
				int oldWidth 		= (int)((float)actor.bounds.width() / oldScale);
				int newWidth 		= 0, newHeight = 0;
				// The longer side of the rotated bitmap gets oldWidth × scale, and the other side
				// follows the bitmap's aspect ratio.
				if (bitmap.getWidth() >= bitmap.getHeight())
				{
					newWidth 	= (int)((float)oldWidth * actor.scale);
					newHeight	= (int)((float)newWidth * ((float)bitmap.getHeight() / (float)bitmap.getWidth()));
				}
				else
				{
					newHeight	= (int)((float)oldWidth * actor.scale);
					newWidth 	= (int)((float)newHeight * ((float)bitmap.getWidth() / (float)bitmap.getHeight()));
				}
				int xPos 	= actor.bounds.left;
				int yPos 	= actor.bounds.top;
				
				// draw source rect
				int srcLeft 	= 0;
				int srcTop 		= 0;
				int srcRight 	= bitmap.getWidth();
				int srcBottom 	= bitmap.getHeight();
				
				Paint p = new Paint();
				p.setStyle(Paint.Style.FILL_AND_STROKE);
				p.setColor(Color.WHITE);
				p.setAntiAlias(true);
				p.setAlpha(actor.alpha);
				canvas.drawBitmap(bitmap, 
								  new Rect(srcLeft, srcTop, srcRight, srcBottom), 
								  new Rect(xPos, yPos, xPos + newWidth, yPos + newHeight),
								  p);
			}
	
			canvas.restore();
		}
		
		private void clearCanvas(Canvas canvas)
		{
			// clear canvas
			canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
			canvas.save() ;
			canvas.restore() ;
		}
		
		/**
		 * draw counting phase
		 * @param canvas draw target
		 * @param e counting phase, Enum_Count.Enum_Start, Enum_Count.Enum_Stop or Enum_Count.Enum_Drawing
		 */
		private boolean drawCounterPhase(Canvas canvas, Enum_Count e)
		{
			boolean bContinue = false;
			
			// no need to draw counter when counter number < 2
			if (counterNumber < 2)
				return bContinue;
			
			canvas.save();

			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setColor(Color.WHITE);
			p.setAntiAlias(true);
			
			switch (e)
			{
			case Enum_Start:
				// With fadeSteps 5, successive calls use alpha 51, 102, 153, 204 and 255.
				if (fadeInStep < fadeSteps)
				{
					// fade in background
					fadeInStep++;
					p.setAlpha((int)((255.0 / (float)fadeSteps) * (float)fadeInStep));
					bContinue = true;
				}
				else
				{
					p.setAlpha(255);
				}
				break;
			case Enum_Stop:
				// Starting from fadeOutStep 5, the alpha goes 160, 120, 80 and 40, then 0 once the
				// step reaches 1.
				if (fadeOutStep > 1)
				{
					// fade out background
					fadeOutStep--;
					p.setAlpha((int)((200.0 / (float)fadeSteps) * (float)fadeOutStep));
					bContinue = true;
				}
				else
				{
					p.setAlpha(0);
				}
				break;
			}
			
			int screenWidth 	= getWidth();
			// The height is taken as three quarters of the width, which places the badge at the
			// bottom-right corner of a 4:3 area and not of the whole view.
			int screenHeight 	= getWidth() * 3 / 4;
			int counterLeft		= screenWidth - DensityUtils.dip2px(counterWidth);
			int counterTop		= screenHeight - DensityUtils.dip2px(counterHeight);
			
			// draw background
			{
				Bitmap bitmapSrc = counterBackground;
				int srcLeft 	= 0;
				int srcTop 		= 0;
				int srcRight 	= counterBackground.getWidth();
				int srcBottom 	= counterBackground.getHeight();
				int dstLeft		= (int) (counterLeft+counterBounds.left);
				int dstTop		= (int) (counterTop+counterBounds.top);
				int dstRight	= (int) (counterLeft+counterBounds.left+counterBounds.width());
				int dstBottom	= (int) (counterTop+counterBounds.top+counterBounds.height());
				
				canvas.drawBitmap(bitmapSrc,
								  new Rect(srcLeft, srcTop, srcRight, srcBottom),
								  new Rect(dstLeft, dstTop, dstRight, dstBottom),
								  p);
			}
			
			// draw x
			{
				Bitmap bitmapSrc = counterX;
				int srcLeft 	= 0;
				int srcTop 		= 0;
				int srcRight 	= counterX.getWidth();
				int srcBottom 	= counterX.getHeight();
				int dstLeft		= counterLeft+xIconBounds.left;
				int dstTop		= counterTop+xIconBounds.top;
				int dstRight	= counterLeft+xIconBounds.left+xIconBounds.width();
				int dstBottom	= counterTop+xIconBounds.top+xIconBounds.height();
				
				canvas.drawBitmap(bitmapSrc,
								  new Rect(srcLeft, srcTop, srcRight, srcBottom),
								  new Rect(dstLeft, dstTop, dstRight, dstBottom),
								  p);
			}
			
			// draw digits
			for (int index = 0; index < digits.size(); index++)
			{
				CounterDigit digit = digits.get(index);
				{
					Bitmap bitmapSrc = digit.bitmap;
					int srcLeft 	= 0;
					int srcTop 		= 0;
					int srcRight 	= digit.bitmap.getWidth();
					int srcBottom 	= digit.bitmap.getHeight();
					int dstLeft		= counterLeft+digit.bounds.left;
					int dstTop		= counterTop+digit.bounds.top;
					int dstRight	= counterLeft+digit.bounds.left+digit.bounds.width();
					int dstBottom	= counterTop+digit.bounds.top+digit.bounds.height();
					canvas.drawBitmap(bitmapSrc,
									  new Rect(srcLeft, srcTop, srcRight, srcBottom),
									  new Rect(dstLeft, dstTop, dstRight, dstBottom),
									  p);
				}
			}
			
			canvas.restore();
			
			return bContinue;
		}
		
		/**
		 * Returns null when src is null or when the rotated copy does not fit in memory. The
		 * result is the bounding box of the rotated image, so it is larger than src for angles
		 * that are not multiples of 90°.
		 */
		private Bitmap rotateBitmap( Bitmap src, int degree)
		{
			Bitmap bitDst = null;
			if( src == null )
			{
				return bitDst;
			}
			Matrix matrix = new Matrix();
			matrix.setRotate(degree, (float)src.getWidth()/2, (float)src.getHeight()/2);
			try 
			{
				bitDst = Bitmap.createBitmap( src, 0, 0, src.getWidth(), src.getHeight(), matrix, true );
			}
			catch (OutOfMemoryError ex)
			{
			
			}
			return bitDst;
		}
	}
	
	/**
	 * Each call starts a separate thread that runs ActorUpdateTask with this view and the new
	 * size.
	 */
	public void updateActorPosition(int newScreenWidth, int newScreenHeight)
	{
		new Thread(new ActorUpdateTask(this, newScreenWidth, newScreenHeight)).start();
	}
	
	/**
	 * Loads the badge and "x" bitmaps, splits the number into decimal digits, and lays out the
	 * icon and digits inside a 120×48 dp badge.
	 */
	private void buildCounter(int mCounterNumber)
	{
		// generate background drawable
		counterBackground = BitmapLoader.drawableToBitmap(getResources().getDrawable(R.drawable.lf_frameanim_counter_bk));
		 
		counterX = BitmapLoader.drawableToBitmap(getResources().getDrawable(R.drawable.lf_frameanim_counter_x));

		String str = "" + mCounterNumber;
		int[] digitValues = new int[str.length()];
		// Fills the digits from the right, so 407 gives {4, 0, 7}.
		for (int i = digitValues.length - 1; i >= 0; i--) {
			digitValues[i] = mCounterNumber % 10;
			mCounterNumber /= 10;
		}
		
		counterBounds.left	= 0;
		counterBounds.top	= 0;
		counterBounds.right	= DensityUtils.dip2px(counterWidth);
		counterBounds.bottom = DensityUtils.dip2px(counterHeight);

		// calculate whole number rect
		int number_total_width = 0;
		// The compound += truncates after each add. For 15, the total goes 0 + 13.8 → 13, then 13
		// + 18.4 → 31, so narrow digits 1 and 5 take less room.
		for (int digit : digitValues) {
			if (digit == 1)
				number_total_width += digitSize * 0.6f;
			else if (digit == 5)
				number_total_width += digitSize * 0.8f;
			else
				number_total_width += digitSize;
		}
		
		// align number to center
		int counterHalfOffsetX = (counterWidth - number_total_width - xIconWidth) / 2;
		
		xIconBounds.left	= DensityUtils.dip2px(counterHalfOffsetX);
		xIconBounds.top		= DensityUtils.dip2px(counterHeight - xIconHeight - xIconOffsetY);
		xIconBounds.right	= DensityUtils.dip2px(counterHalfOffsetX + xIconWidth);
		xIconBounds.bottom	= xIconBounds.top + DensityUtils.dip2px(xIconHeight);
		// collect all digits and update bitmap sprite
		int right = xIconBounds.right + DensityUtils.dip2px(digitSpacing);
		for (int digit : digitValues) {
			float k = 1.0f;

			if (digit == 1)
				k = 0.6f;
			else if (digit == 5)
				k = 0.8f;

			int resId;

			// Expects one drawable per digit 0–9 named with this prefix in the application's
			// package.
			String digitId = "lf_frameanim_count_num" + digit;

			resId = getResources().getIdentifier(digitId, "drawable",
					LibAppApplication.getAppContext().getPackageName());

			CounterDigit counterDigit = new CounterDigit();

			// load digit bitmap
			counterDigit.bitmap = BitmapLoader.drawableToBitmap(getResources().getDrawable(resId));

			counterDigit.bounds.left = right;
			counterDigit.bounds.right = counterDigit.bounds.left
					+ DensityUtils.dip2px(k * digitSize);
			counterDigit.bounds.top = DensityUtils.dip2px(counterHeight - digitHeight - digitOffsetY);
			counterDigit.bounds.bottom = counterDigit.bounds.top + DensityUtils.dip2px(digitHeight);

			digits.add(counterDigit);

			// Each next digit starts one dp before the previous one ends, so neighbouring digits
			// overlap slightly.
			right += counterDigit.bounds.width() - DensityUtils.dip2px(1f);
		}
	}
}
