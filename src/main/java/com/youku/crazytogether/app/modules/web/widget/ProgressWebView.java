/*
 * A WebView that carries a thin horizontal progress bar as a child and keeps it at the top of the
 * visible area while the page scrolls. Callers drive the bar through the public progressBar field.
 */
package com.youku.crazytogether.app.modules.web.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

public class ProgressWebView extends WebView {

	/**
	 * Public so page-loading code can set progress directly, on a 0 to 100 scale.
	 */
	public ProgressBar progressBar;
	
	
	public ProgressWebView(Context context) {
		super(context);
		progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_mini));
		// WebView lays out children as an AbsoluteLayout, so these params put the bar at x 0, y 0,
		// full width and 3dp tall.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(3.0F), 0, 0));
		addView(progressBar);
	}
	
	public ProgressWebView(Context context,AttributeSet attrs){
		super(context,attrs);
		progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_mini));
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(3.0F), 0, 0));
		addView(progressBar);
	}

	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Children scroll with the content, so moving the bar to the new scroll offset l, t keeps
		// it on screen.
		AbsoluteLayout.LayoutParams lp = (android.widget.AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
