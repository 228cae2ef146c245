package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LiveHouseGrid extends FrameLayout {
	private final String className= LiveHouseGrid.class.getName();
	private ImageView imageView;
	private Context context;
	public LiveHouseGrid(Context context) {
		this(context, null);
	}
	public LiveHouseGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context= context;
	}
	@Override
	protected void onDetachedFromWindow() {
		// Null-checked because the field may never have been set. The cache is released before the
		// superclass detaches.
		if(imageView!= null){
			imageView.destroyDrawingCache();
			imageView= null;
		}
		super.onDetachedFromWindow();
	}
}
