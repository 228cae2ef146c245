/*
 * Frame showing one cover image for a live-house section, loaded through Universal Image Loader
 * with the app's shared display options. initType adds a new image view on each call, and
 * onDetachedFromWindow lets go of the current one.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import org.json.JSONObject;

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
	/** Shows the section's live house, its cover over the whole grid; a tap opens its link. */
	public void initType(JSONObject data) {
		// data must carry a "content" array with at least one object in it; any later entries are
		// ignored.
		final JSONObject house = data.optJSONArray("content").optJSONObject(0);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(house.optString("coverUrl"), imageView,
				LiveBaseApplication.getInstance().getDisplayImageOptions());
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the link string to the room API with 0 as the third argument. The house
				// object is captured as final, so the listener reads it on each tap.
				LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(context, house.optString("link"), 0);
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		if(imageView!= null){
			imageView.destroyDrawingCache();
			imageView= null;
		}
		super.onDetachedFromWindow();
	}
}
