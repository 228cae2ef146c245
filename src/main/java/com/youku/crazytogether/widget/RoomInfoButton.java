/*
 * A room card built on a LinearLayout inflated from a layout resource. bindRoom fills in the title
 * and online count from a JSON object and stores the cover URLs and screen width. The next layout
 * change then loads the cover: the full one when the card is wider than half the screen, the small
 * one otherwise. bindRoomWithStatus binds the same way and also toggles a live marker.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import org.json.JSONObject;

/**
 * @Description: 房间集合组建
 */
public final class RoomInfoButton extends LinearLayout {
	private String coverUrl = "";
	private String coverSmallUrl = "";

	/**
	 * onLayout loads the cover only while this is 0, and bindRoom resets it to 0 for each room.
	 */
	private int loadState = 0;

	private ImageView coverView;

	private TextView titleView;

	private TextView onlineNumView;

	OnRoomClickListener roomClickListener;

	private ImageView statusImageView;

	private int screenWidth;

	private Context context;

	public RoomInfoButton(Context context) {
		this(context, null);
	}

	public RoomInfoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_widget_roominfobutton, this, true);

		this.context = context;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the images' drawing caches and drops the references; onLayout finds the cover
		// again by id.
		if (coverView != null) {
			coverView.destroyDrawingCache();
			coverView = null;
		}
		if (statusImageView != null) {
			statusImageView.destroyDrawingCache();
			statusImageView = null;
		}
		super.onDetachedFromWindow();
	}

	public void bindRoom(JSONObject data, OnRoomClickListener roomClickListener_) {

		this.loadState = 0;

		// optString returns "" for missing keys, so these strings are never null.
		coverUrl = data.optString("coverUrl");
		coverSmallUrl = data.optString("coverSUrl");

		String onlineNum = data.optString("onlineNum");
		String title = data.optString("nickName");
		data.optString("link");
		data.optString("theme");
		String type = data.optString("type");

		this.roomClickListener = roomClickListener_;

		// The screen width is read on every bind and compared against the card width in onLayout.
		screenWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();

		coverView = (ImageView) findViewById(R.id.cover);
		// Cover clicks are wired only when a listener is given.
		if (roomClickListener != null) {
			coverView.setOnClickListener(new CoverClickListener2(this));
		}

		titleView = (TextView) findViewById(R.id.roomtitle);
		titleView.setText(title);

		onlineNumView = (TextView) findViewById(R.id.numpeoples);
		onlineNumView.setText(onlineNum);

		// Type "3" hides the count but keeps its space, since it is set INVISIBLE rather than
		// GONE.
		if (type.equals("3")) {
			onlineNumView.setVisibility(INVISIBLE);
		} else {
			onlineNumView.setVisibility(VISIBLE);
		}

	}

	public void bindRoomWithStatus(JSONObject data, OnRoomClickListener roomClickListener_, int status) {
		bindRoom(data, roomClickListener_);
		String is_showing = data.optString("showing");
		// Shows the live marker only when "showing" is "true" and status is 1, and hides it
		// otherwise.
		TextView liveStatus = (TextView) findViewById(R.id.live_status);
		if (is_showing.equals("true") && status == 1) {
			liveStatus.setVisibility(View.VISIBLE);
		} else {
			liveStatus.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (changed) {
			// 总宽度
			int width1 = getWidth();
			if (loadState == 0) {
				// 添加封面
				coverView = (ImageView) findViewById(R.id.cover);
				
				// With a 1080 px screen, a 600 px card (1200 > 1080) gets the full cover and a 500
				// px card gets the small one.
				if (width1 * 2 > screenWidth) {
					// Spaces are stripped from the URL before it is passed to ImageLoader.
					coverUrl = coverUrl.replaceAll(" ", "");
					ImageLoader.getInstance().displayImage(coverUrl, coverView, LiveBaseApplication.getInstance().getDisplayImageOptions());
				} else {
					coverSmallUrl = coverSmallUrl.replaceAll(" ", "");
					ImageLoader.getInstance().displayImage(coverSmallUrl, coverView, LiveBaseApplication.getInstance().getDisplayImageOptions());
				}

			}
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		default:
			return super.onTouchEvent(event);
		}
	}

	/** A tap on the room's cover (in no file; written from its callers, which call {@code OnClick()}). */
	public interface OnRoomClickListener {
		void OnClick();
	}
}
