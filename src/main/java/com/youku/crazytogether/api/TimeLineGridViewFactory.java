/*
 * Builds timeline item views from JSON. build reads "type"; types 0 and 3 both produce an actor
 * view bound to the JSON and the current time, and other types return null. The two inner listener
 * classes open a room through the room API. They pass a stored room-info string and whatever
 * mContext holds when the click happens.
 */
package com.youku.crazytogether.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.RoomInfoButton;
import com.youku.crazytogether.widget.TimeLineActor;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineGridViewFactory {

	private static TimeLineGridViewFactory instance = null;

	private Context mContext;

	public static TimeLineGridViewFactory getInstance() {
		if (instance == null) {
			synchronized (TimeLineGridViewFactory.class) {
				if (instance == null) {
					instance = new TimeLineGridViewFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * mContext is overwritten on every call and reset to the application context when the call
	 * ends. The click listeners read it when clicked.
	 */
	public View build(JSONObject obj,long curtime, Context ctx) {
		View view = null;
		mContext = ctx;
		try {
			// A non-numeric "type" throws NumberFormatException, which is not caught here. The
			// finally block still resets mContext.
			int contentType = Integer.valueOf(obj.get("type").toString());
			String styleName = obj.get("type").toString();

			final WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			int screenHeight = wm.getDefaultDisplay().getHeight();

			switch (contentType) {
			case 0:				
				view = createActorView(obj,curtime, screenWidth, screenHeight);
				break;
			case 3:				
				view = createActorView(obj,curtime, screenWidth, screenHeight);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			mContext = ctx.getApplicationContext();
		}
		return view;
	}


	/**
	 * The item fills the parent's width and wraps its height. A binding failure is printed and the
	 * view is still returned.
	 */
	private View createActorView(JSONObject json, long curtime, int width, int height) {

		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.timeline_actor, null);

		try {
			TimeLineActor actorView = (TimeLineActor) view.findViewById(R.id.timelineitem);
			actorView.bind(json,curtime);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Both listener classes forward mRoominfo to LFProtocolInVoke with the same arguments. They
	 * differ only in the interface they implement.
	 */
	private class OnRoomClickListenter implements View.OnClickListener {

		private String mRoominfo;

		OnRoomClickListenter(String info) {
			mRoominfo = info;
		}

		@Override
		public void onClick(View v) {
			LiveBaseApplication.getInstance().getRoomAPI()
					.LFProtocolInVoke(mContext, mRoominfo, 2);
		}

	}
	
	private class OnBtnRoomClickListenter implements RoomInfoButton.OnRoomClickListener {

		private String mRoominfo;

		OnBtnRoomClickListenter(String info) {
			mRoominfo = info;
		}

		@Override
		public void OnClick() {
			LiveBaseApplication.getInstance().getRoomAPI()
					.LFProtocolInVoke(mContext, mRoominfo, 2);
		}

	}
}
