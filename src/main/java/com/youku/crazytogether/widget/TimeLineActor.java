/*
 * Builds one timeline entry from a JSON object. bind picks a layout from the "type" field and
 * fills it. bindCommonView sets the parts both layouts share: the avatar, the live/ended flipper,
 * the share and link handlers, and the start-time label. The follow state lives in attentioned and
 * is drawn by refreshFollowState. That method also runs when the paired broadcast receiver reports
 * a change for this entry's userId. The receiver is registered on attach and unregistered on
 * detach. Detaching also drops the view references, so bind must run again before
 * refreshFollowState is used.
 */
package com.youku.crazytogether.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.user.RoundFaceImage;
import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 时间轴中的主播Item
 */
public class TimeLineActor extends FrameLayout {
	final private String className = this.getClass().getName();

	private View itemView;
	Context context;

	private ImageView levelView;
	private ImageView posterView;

	/**
	 * Set by bindCommonView from "userId". The value 0 means no user, and it never matches a
	 * broadcast.
	 */
	int userId = 0;
	boolean attentioned;

	private Button followButton;
	private TimeLineActor$ReceiveBroadCast receiver = null;

	Handler handler = new ActorHandler(this);

	public TimeLineActor(Context context) {
		this(context, null);
	}

	public TimeLineActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Created once, so the same receiver instance can be registered on attach and unregistered
		// on detach.
		receiver = new TimeLineActor$ReceiveBroadCast(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction(FollowActions.ACTION_ATTENTION_CHANGED);
		// Registers on every attach. onDetachedFromWindow unregisters it, so attach and detach
		// must stay paired.
		this.context.registerReceiver(receiver, filter);
	}


	/**
	 * Releases view references and the broadcast receiver registered on attach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (itemView != null) {
			itemView = null;
		}
		if (followButton != null) {
			followButton = null;
		}
		if (context != null) {
			// unregisterReceiver is given the same instance that onAttachedToWindow registered.
			context.unregisterReceiver(receiver);
		}

		if (levelView != null){
			levelView.destroyDrawingCache();
			levelView = null;
		}
		if (posterView != null){
			posterView.destroyDrawingCache();
			posterView = null;
		}
	}

	public void bind(JSONObject jsonObject,long system_time){
		 // A missing or non-numeric "type" leaves -1. Any type other than 0 or 3 inflates nothing.
		 // Each call adds the inflated layout as a further child of this view.
		 int type = -1;
		try {
			type = Integer.valueOf(jsonObject.get("type").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (type) {
		case 0:
			itemView = LayoutInflater.from(context).inflate(
					R.layout.layout_widget_timeline_actor, this, true);
			bindActorView(jsonObject,system_time);
			break;
		case 3:
			itemView = LayoutInflater.from(context).inflate(
					R.layout.layout_widget_timeline_livehouse, this, true);
			bindLivehouseView(jsonObject,system_time);
			break;
		}
	}

	/**
	 * 绑定数据至视图
	 *
	 * @param jsonObject
	 */
	@SuppressLint("NewApi")
	private void bindActorView(JSONObject jsonObject,long system_time) {
		// Runs first here, so a failure inside the common part still lets the name, theme, level
		// and follow button be bound.
		bindCommonView(jsonObject,system_time);
		// 设置用户昵称
		TextView userName = (TextView) itemView.findViewById(R.id.username);
		userName.setText(jsonObject.optString("nickName"));

		// 设置房间主题
		String roomTitle = jsonObject.optString("theme");
		// An empty theme falls back to the nickname followed by a fixed channel suffix.
		if (roomTitle.equals(""))
			roomTitle = jsonObject.optString("nickName") + "的直播频道";
		TextView roomTheme = (TextView) itemView.findViewById(R.id.roomtheme);
		roomTheme.setVisibility(View.VISIBLE);
		roomTheme.setText(roomTitle);

		// 用户等级 缓存
		levelView = (ImageView) itemView.findViewById(R.id.userlevel);
		// A "level" that is absent or not numeric is read as 0.
		Integer level = jsonObject.optInt("level");
		// The level view is shown only when LevelStatic has a bitmap for that level id. Otherwise
		// it is removed from layout with GONE.
		Bitmap cursor_bitmap = LevelStatic.getInstance().getUserLevelById(String.valueOf(level));
		if (cursor_bitmap != null) {
			levelView.setImageBitmap(cursor_bitmap);
			levelView.setVisibility(View.VISIBLE);
		} else {
			levelView.setVisibility(View.GONE);
		}

		followButton = (Button)itemView.findViewById(R.id.btn_followed);
		followButton.setOnClickListener(new FollowClickListener(this));

		// optBoolean yields false when "attentioned" is missing.
		attentioned = jsonObject.optBoolean("attentioned");

		refreshFollowState();
	}

	final Activity getActivity(){
		// Returns null when the view was built from a non-Activity context.
		return (context instanceof Activity) ? (Activity)context : null;
	}

	/**
	 * bind livehouse data to view
	 *
	 * @param jsonObject
	 */
	private void bindLivehouseView(JSONObject jsonObject,long system_time) {
		// 设置用户昵称
		try {
			TextView userName = (TextView) itemView.findViewById(R.id.username);
			// Unlike the actor path, getString throws JSONException on a missing key. That skips
			// every later step, including bindCommonView and the follow button.
			userName.setText(jsonObject.getString("nickName"));

		// 设置房间主题
		TextView roomTheme = (TextView) itemView
				.findViewById(R.id.livehouse_detail);
		String anchortheme = jsonObject.getString("theme");
		anchortheme = anchortheme.equals("") ? jsonObject
				.getString("nickName") + "的直播频道" : anchortheme;
		roomTheme.setText(anchortheme);

		// 设置直播小图
		posterView = (ImageView) itemView
				.findViewById(R.id.livehouse_poster);
			String posterUrl = jsonObject.getString("posterUrl");
		ImageLoader.getInstance().displayImage(posterUrl, posterView,
				LiveBaseApplication.getInstance().getModuleBackgroundOptions());
		// Runs after the poster here, so it is also skipped if any required key above is missing.
		bindCommonView(jsonObject, system_time);
		followButton = (Button)itemView.findViewById(R.id.btn_followed);
		followButton.setOnClickListener(new LivehouseFollowClickListener(this));

		attentioned = jsonObject.optBoolean("attentioned");

		refreshFollowState();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void notifyFollowChanged(boolean attentioned, int userId) {
		// Broadcasts the change through FollowActions using the application context.
		FollowActions.notifyAttentionChanged(LibAppApplication.getAppContext());
	}

	@SuppressLint("NewApi")
	private void bindCommonView(JSONObject jsonObject,long system_time){
		try {
			// optInt returns 0 when the key is absent, and the receiver treats 0 as no user.
			this.userId = jsonObject.optInt("userId");

			// 设置头像
			int gender = jsonObject.optInt("gender");
			// A gender of 0 is passed as male; any other value is passed as not male.
			boolean male = gender == 0;
			RoundFaceImage userhead = (RoundFaceImage) itemView
					.findViewById(R.id.imgView);
			userhead.setFaceByGender(male, jsonObject.optString("faceUrl"));

			 //根据服务器给定的时间，决定使用传统时间轴view，还是直播中的view
			 long beginTime = jsonObject.optLong("beginTime");
			 long endTime = jsonObject.optLong("endTime");
			 boolean flag = true;

			 // An entry is live only strictly inside its window. With beginTime 1000 and endTime
			 // 2000, a system_time of 1500 shows child 0, while 1000 or 2000 shows child 1.
			 if ((beginTime < system_time) && (system_time < endTime)) {
			 flag = false;
			 }

			ViewFlipper actorStatus = (ViewFlipper) itemView
					.findViewById(R.id.viewflipper_change);
			actorStatus.setDisplayedChild(flag ? 1 : 0);

			// 变形 分享
			Drawable lfTimelineShare = getResources().getDrawable(R.drawable.lf_timeline_share);
			// Compound drawables need explicit bounds. At 20dp the share icon matches the size of
			// the follow icons.
			lfTimelineShare.setBounds(0, 0, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
			// 变形 分享
			Button share = (Button) itemView.findViewById(R.id.btn_share);
			share.setCompoundDrawables( lfTimelineShare, null, null, null);
			share.setOnClickListener(new ShareClickListener(this,jsonObject));
			// 背景 时间轴点横线
			ImageView viewline = ((ImageView) itemView
					.findViewById(R.id.timeline_line));
			BitmapDrawable dotline_repeat = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.lf_line_timeline_dot);
			// Repeating vertically extends the dotted line along the whole background height.
			dotline_repeat.setTileModeY(Shader.TileMode.REPEAT);
			viewline.setBackgroundDrawable(dotline_repeat);
			 long nowtime = system_time;
			// Labels the entry by its beginTime, relative to the supplied system time.
			String time = formatTime(nowtime,jsonObject.optLong("beginTime"));
			 ((TextView)
			 itemView.findViewById(R.id.data_format)).setText(time);
			// 点击跳转的方法
			String urldetail = jsonObject.optString("link");
			LinearLayout clickarea = (LinearLayout) itemView
					.findViewById(R.id.clickarea);
			clickarea.setOnClickListener(new LinkClickListener(this,urldetail));
		} catch (Exception e) {
			// Any failure is printed and leaves the remaining common parts unbound.
			e.printStackTrace();
		}
	}

	/**
	 * followButton must have been set by a bind, and not cleared by a detach, before this runs.
	 * The two branches differ only in icon and text.
	 */
	final void refreshFollowState(){
		if (attentioned) {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.lf_timeline_followed);
			followButton.setText(R.string.timeline_followed);
			drawableLeft.setBounds(0, 0, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
			followButton.setCompoundDrawables(drawableLeft, null, null, null);
		} else {
			Drawable drawableLeft = getResources().getDrawable(R.drawable.lf_timeline_unfollowed);
			followButton.setText(R.string.timeline_unfollow);
			drawableLeft.setBounds(0, 0, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
			followButton.setCompoundDrawables(drawableLeft, null, null, null);
		}
	}

	private String formatTime(long system_time, long input_time) {
		Time becomeLiveTime = new Time();
		Time currentTime = new Time();
		// Time.set(long) reads milliseconds in the device's local time zone, so "today" follows
		// local calendar days.
		currentTime.set(system_time);
		becomeLiveTime.set(input_time);
		int hour = becomeLiveTime.hour;
		int min = becomeLiveTime.minute;
		String timeStr;
		// The same local day gives the today form, for example 09:07 for hour 9 and minute 7.
		// Otherwise the month and day are added in front.
		if (currentTime.year == becomeLiveTime.year
				&& currentTime.month == becomeLiveTime.month
				&& currentTime.monthDay == becomeLiveTime.monthDay) {
			timeStr = String.format("今日 %02d:%02d", hour, min);
		} else {
			// Time.month counts from 0, so 2 is shown as 03.
			int month = becomeLiveTime.month + 1;
			int day = becomeLiveTime.monthDay;
			timeStr = String.format("%02d月%02d日 %02d:%02d", month, day, hour,
					min);
		}
		return timeStr;
	}
}
