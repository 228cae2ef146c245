/*
 * Hosts an ActorRender inside a container inflated from a layout and manages its lifetime and
 * geometry. showActors builds a new render only when none is running, and every layout change
 * forwards the new size to the current render. notifyAnimationEnd posts a NotifyEndTask through
 * FrameAnimHandler, and it runs both on request and whenever the view leaves the window. Split
 * offsets are passed to the render only while it exists and pause has not been called.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.ActorAnimationData.FrameActor;

import java.util.ArrayList;

public class FrameAnimatorView extends FrameLayout
{
	/**
	 * Set by pause and cleared only when showActors creates a new render.
	 */
	private boolean paused = false;

	LinearLayout container;
	ActorRender actorRender = null;

	public FrameAnimatorView(Context context) {
		super(context);
		initView();
	}

	public FrameAnimatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public FrameAnimatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * An empty or null list only logs. A render that is still running is left alone, so the new
	 * actors are ignored rather than queued.
	 */
	public void showActors(ArrayList<FrameActor> mActorList, String actorPath, int counterNumber) 
	{
		if (mActorList != null && mActorList.size() > 0) {
			if(actorRender == null || !actorRender.isRunning()){
				// Removing the old view lets its surface be destroyed, which stops its thread
				// before the new render is added.
				container.removeAllViews();
				paused = false;
				actorRender = new ActorRender(this.getContext(), counterNumber).bindActors(mActorList, new FrameAnimCallback(this));
				container.addView(actorRender);
			}else{
				Log.i("FrameAnimView", "ActorRender is Running");
			}
		}else{
			Log.i("FrameAnimView", "actorList is InValide") ;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		// Forwards the size only when the bounds really changed, since each call starts a new
		// thread in the render.
		if (changed && actorRender != null)
		{
			actorRender.updateActorPosition(getWidth(), getHeight());
		}
 	}
	
	Handler handler = new FrameAnimHandler(this);
	
	public void notifyAnimationEnd()
	{
		if (handler != null){
			// Posting through the handler runs NotifyEndTask on the handler's thread, not on the
			// render thread that may have asked for it.
			handler.post(new NotifyEndTask(this));
		}
	}
	
	FrameAnimListener listener;
	
	public void setOnFrameAnimViewListener(FrameAnimListener lis)
	{
		listener = lis;
	}
	
	public interface FrameAnimListener
	{
		void onStart();
		
		void onStop();
	}
	
	private void initView()
	{
		container = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.lf_widget_frameanimview, this, true)
				.findViewById(R.id.framecontainer);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		notifyAnimationEnd();
	}

	/**
	 * Requires FrameLayout.LayoutParams, which holds when the parent is a FrameLayout. Portrait
	 * fills the parent; landscape uses a 4:3 area whose bottom lines up with the display height.
	 */
	public void setViewWHonConfigurationChanged(Configuration newConfig)
	{
	    FrameLayout.LayoutParams layoutParams = null;
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    	layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
	        layoutParams.width = LayoutParams.MATCH_PARENT;
	        layoutParams.height = LayoutParams.MATCH_PARENT;
	        layoutParams.topMargin = 0;
	        setLayoutParams(layoutParams);
	    }
	    else
	    {
	        // landscape mode
	    	DisplayMetrics dm = new DisplayMetrics();
	    	WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
	        int screenWidth = dm.widthPixels ;      
			if (Build.VERSION.SDK_INT >= 17) {      
				// use the real screen size      
					Point realSize = new Point();      
					// On API 17 and up, the real size includes system decorations, so the width
					// can exceed widthPixels.
					wm.getDefaultDisplay().getRealSize(realSize);      
					screenWidth = realSize.x ;     
				}
			layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
	        layoutParams.width = screenWidth;
	        layoutParams.height = layoutParams.width * 3 / 4;
	        // For a width of 1920 and heightPixels of 1080, the height is 1440 and topMargin is
	        // −360, so the area extends above the top of the screen.
	        layoutParams.topMargin = dm.heightPixels - layoutParams.height;
	        setLayoutParams(layoutParams);
	    }
	}
	
	public void pause()
	{
		// Split offsets are dropped until showActors starts a new render.
		paused = true;
	}
	
	public void setYPosSplite(float ySplite)
	{
		if (actorRender != null && !paused)
		{
			actorRender.setYposSplite(ySplite);
		}
	}
	
	public void setXPosSplite(float xSplite)
	{
		if (actorRender != null && !paused)
		{
			actorRender.setXposSplite(xSplite);
		}
	}
}
