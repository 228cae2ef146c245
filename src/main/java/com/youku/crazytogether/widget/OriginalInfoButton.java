/*
 * Shows one item as a cover image, a title, a live marker and, for type 1, a schedule time. The
 * constructor only inflates the layout, and each bind call looks up the child views again and
 * fills them from the JSON item. bindWithType sets the type before binding, and type keeps its
 * value for later bind calls. The cover gets a click listener built from this view, and the
 * callback passed to bind is stored in the package-visible callback field.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import org.json.JSONObject;

/**
 * Info button showing a cover image, a title and an optional schedule.
 */
public class OriginalInfoButton extends RelativeLayout {
	private TextView titleText;
	private TextView scheduleText;
	private ImageView coverImage;
	private ImageView liveImage;
	private LinearLayout scheduleLayout;
	private Context context;
	private String url;
	OnOriginalClickListener callback = null;
	/**
	 * Only types 1 and 3 are handled in bind; any other value leaves url as it was after the
	 * previous bind and leaves the schedule layout unchanged.
	 */
	private int type = 1;
	

	public OriginalInfoButton(Context context) {
		super(context);
		initView(context);
	}

	public OriginalInfoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		// coverImage is looked up again in bind, so clearing it here does not stop a later bind.
		if (coverImage != null) {
            coverImage.destroyDrawingCache();
            coverImage = null;
        }
		super.onDetachedFromWindow();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.layout_widget_originalinfobutton, this, true);
		this.context = context;
	}

	/**
	 * bind:(绑定数据). <br/>
	 * 
	 * @param item the item data
	 * @param infobuttonCallback callback used when the cover is clicked
	 */
	public void bind(JSONObject item, OnOriginalClickListener infobuttonCallback) {

		titleText = (TextView) findViewById(R.id.original_title);
		scheduleText = (TextView) findViewById(R.id.original_schedule);
		scheduleLayout = (LinearLayout) findViewById(R.id.original_schedule_layout);
		liveImage = (ImageView) findViewById(R.id.original_live);

		// optBoolean gives false when "showing" is missing; INVISIBLE keeps the marker's space.
		boolean showing = item.optBoolean("showing");
		if (showing) {
			liveImage.setVisibility(VISIBLE);
		}
		else {
			liveImage.setVisibility(INVISIBLE);
		}
		
		// Type 1 reads the "postUrl" key and type 3 reads "posterUrl"; only type 1 shows the
		// schedule, set from "time".
		if (type==1) {
			url = item.optString("postUrl");
			scheduleLayout.setVisibility(VISIBLE);
			scheduleText.setText(item.optString("time"));
		}
		else if (type==3) {
			url = item.optString("posterUrl");
			scheduleLayout.setVisibility(GONE);
		}
		titleText.setText(item.optString("name"));
		
		callback = infobuttonCallback;

		coverImage = (ImageView) findViewById(R.id.original_cover);
		
		// optString gives "" for a missing key, which takes the fixed-drawable branch instead of
		// loading through ImageLoader.
		if (DensityUtil.isEmpty(url)) {
			coverImage.setImageResource(R.drawable.lf_crazymodulebackground);
		}
		else {
			ImageLoader.getInstance().displayImage(url,
					coverImage,
					LiveBaseApplication.getInstance().getModuleBackgroundOptions());
		}

		coverImage.setOnClickListener(new CoverClickListener(this));
	}

	public void bindWithType(JSONObject item,OnOriginalClickListener infobuttonCallback,int type) {
		this.type = type;
		bind(item, infobuttonCallback);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		default:
			break;
		}
		
		return super.onTouchEvent(event);
	}

	/** A tap on the button's cover (in no file; written from its callers: the foreshow factory's room tap and the
	 * original section's link tap, which the cover's {@link CoverClickListener} calls). */
	public interface OnOriginalClickListener {
		void onClick();
	}
}
