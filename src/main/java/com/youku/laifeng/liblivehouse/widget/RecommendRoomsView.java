/*
 * Shows an end-of-show panel with the actor's next broadcast time, a fans-wall entry and up to
 * three recommended rooms. The constructor only stores the context; init inflates the layout,
 * records type and layoutMode, wires the three room click listeners and binds the child views, so
 * init must run before the other methods. showRecommendRooms then reads the RecommendRoomsData for
 * a room id, sets label and room-row visibility from the room count, type and layoutMode, and
 * fills in the actor info and room cells. The listener passed to setOnRecommendRoomClickListener
 * is only stored here.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.libcuteroom.model.manager.ModelManager;
import com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.RecommendRoomsData;
import com.youku.laifeng.libcuteroom.model.data.bean.RoomInfo2;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.liblivehouse.StringIds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RecommendRoomsView extends RelativeLayout {
	private View rootView;
	private LinearLayout actorInfoLayout, fansWallLayout, roomsLayout;
	private RelativeLayout roomOne, roomTwo, roomThree;
	private ImageView roomOneImage, roomTwoImage, roomThreeImage;
	private TextView playTimeView, roomOneName, roomTwoName, roomThreeName, recommendLabel,
			fansWallText, fansWallBadge;
	/**
	 * Null until setActorInfo stores it, just before the fans-wall listener is attached.
	 */
	private ActorInfo actorInfo = null;
	private Context context;
	/**
	 * Starts as an empty list and is replaced by reference in setRecommendRoomsInfo.
	 */
	ArrayList<RoomInfo2> rooms = new ArrayList<RoomInfo2>();

	/**
	 * Package-private; null until setOnRecommendRoomClickListener.
	 */
	RecommendRoomClickListener clickListener;
	private int roomCount;
	/**
	 * Compared with "0" and "3" in showRecommendRooms; null before init.
	 */
	private String type;
	/**
	 * 1 sizes the room cells to a third of the screen width. When type is "3", 2 and 1 also decide
	 * the label's visibility.
	 */
	private int layoutMode;

	/**
	 * Positions in the room list shown in the first, second and third cells.
	 */
	private static final int ROOM_ONE_INDEX = 0;
	private static final int ROOM_TWO_INDEX = 1;
	private static final int ROOM_THREE_INDEX = 2;

	public RecommendRoomsView(Context context) {
		this(context, null);
	}

	public RecommendRoomsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflation is left to init, so the child view fields stay null until it runs.
	 */
	public RecommendRoomsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void init(String type, int layoutMode) {
		this.type = type;
		this.layoutMode = layoutMode;
		rootView = LayoutInflater.from(context).inflate(
				LayoutIds.view_recommend_rooms, this, true);

		recommendLabel = (TextView) rootView
				.findViewById(IdRes.live_room_recommend_label);

		roomOne = (RelativeLayout) rootView.findViewById(IdRes.room_one);
		roomOne.setOnClickListener(new RoomOneClickListener(RecommendRoomsView.this));

		roomTwo = (RelativeLayout) rootView.findViewById(IdRes.room_two);
		roomTwo.setOnClickListener(new RoomTwoClickListener(RecommendRoomsView.this));

		roomThree = (RelativeLayout) rootView.findViewById(IdRes.room_three);
		roomThree.setOnClickListener(new RoomThreeClickListener(
				RecommendRoomsView.this));

		// Example: on a 1080-pixel-wide screen where dpToPx gives 90 for 30dp and 30 for 10dp, the
		// width is (1080 - 90) / 3 = 330 and the height is 330 * 5 / 8 + 30 = 206 + 30 = 236, that
		// is five eighths of the width plus 10dp.
		if (this.layoutMode == 1) {
			WindowManager windowManagercc = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);// 得到屏幕的宽度
			int screenWidth = windowManagercc.getDefaultDisplay().getWidth();
			// 动态设置RelativeLayout的参数
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) roomOne.getLayoutParams();
			params.width = (screenWidth - DensityUtil.dpToPx(30.0F)) / 3;
			params.height = params.width * 5 / 8
					+ DensityUtil.dpToPx(10.0F);

			roomOne.setLayoutParams(params);

			// paramsNew refers to the same LayoutParams object as params; no copy is made.
			LinearLayout.LayoutParams paramsNew = params;
			roomThree.setLayoutParams(paramsNew);

			params.leftMargin = 7;
			params.rightMargin = 7;
			roomTwo.setLayoutParams(params);
		}

		initViews();
	}

	/**
	 * Needs rootView, which init sets before calling this. Each call starts a new BadgeAnimator on
	 * the badge.
	 */
	public void initViews() {
		actorInfoLayout = (LinearLayout) rootView
				.findViewById(IdRes.actor_info_layout);
		playTimeView = (TextView) rootView.findViewById(IdRes.play_time_view);
		fansWallLayout = (LinearLayout) rootView
				.findViewById(IdRes.go_fanswall_layout);
		fansWallText = (TextView) rootView.findViewById(IdRes.go_fanswall_text);
		fansWallBadge = (TextView) rootView
				.findViewById(IdRes.go_fanswall_badge_view);

		new BadgeAnimator().start(fansWallBadge, 400L, 1000L);

		roomsLayout = (LinearLayout) rootView.findViewById(IdRes.rooms_layout);
		roomOneImage = (ImageView) rootView.findViewById(IdRes.room_one_image);
		roomTwoImage = (ImageView) rootView.findViewById(IdRes.room_two_image);
		roomThreeImage = (ImageView) rootView
				.findViewById(IdRes.room_three_image);

		roomOneName = (TextView) rootView.findViewById(IdRes.room_one_name);
		roomTwoName = (TextView) rootView.findViewById(IdRes.room_two_name);
		roomThreeName = (TextView) rootView.findViewById(IdRes.room_three_name);
	}

	/**
	 * Attaches the fans-wall listener and sets the nickname text when there is one; an empty
	 * nickname keeps the layout's text. It then formats nextShow, and an empty or unparsable value
	 * shows the no-schedule placeholder instead.
	 */
	public void setActorInfo(ActorInfo actorInfo) {
		this.actorInfo = actorInfo;
		fansWallLayout.setOnClickListener(new FansWallClickListener(
				RecommendRoomsView.this));
		if (!DensityUtil.isEmpty(this.actorInfo.getString("nickName"))) {
			fansWallText.setText(context.getString(
					StringIds.recommend_live_fanswall_actor_name,
					this.actorInfo.getString("nickName")));
		}
		String nextShow = this.actorInfo.getString("nextShow");
		if (DensityUtil.isEmpty(nextShow)) {
			playTimeView.setText("暂无开播时间");
		} else {
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			// The string is parsed as Shanghai time, but Calendar.getInstance below uses the
			// device's default zone, so the month, day, hour and minute are shown in that zone.
			TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
			sdf.setTimeZone(tz);
			
			Date convertCurDate = null;
			try {
				convertCurDate = sdf.parse(nextShow);
			} catch (ParseException e) {
				e.printStackTrace();
				playTimeView.setText("暂无开播时间");
				return;
			}
			Calendar c = null;
			c = Calendar.getInstance();
			c.setTime(convertCurDate);
			// Calendar.MONTH counts from 0, so a parsed MONTH of 2 is shown as 3月.
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			// A zero minute is written as "00"; other minutes are appended as their plain int
			// value.
			if (minute == 0) {
				playTimeView.setText("下期直播 :  " + month + "月" + day + "日  "
						+ hour + ":00");
			} else {
				playTimeView.setText("下期直播 :  " + month + "月" + day + "日  "
						+ hour + ":" + minute);
			}
		}
	}

	/**
	 * Exactly two rooms hides the third cell with INVISIBLE, so the row keeps its spacing. Three
	 * or more fill the three cells and ignore the rest. Zero or one leaves every cell unchanged.
	 */
	public void setRecommendRoomsInfo(ArrayList<RoomInfo2> rooms) {
		this.rooms = rooms;
		roomCount = this.rooms.size();
		if (roomCount == 2) {
			roomThree.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(this.rooms.get(ROOM_ONE_INDEX).getImageUrl(),
					roomOneImage);
			roomOneName.setText(this.rooms.get(ROOM_ONE_INDEX).getName());

			ImageLoader.getInstance().displayImage(this.rooms.get(ROOM_TWO_INDEX).getImageUrl(),
					roomTwoImage);
			roomTwoName.setText(this.rooms.get(ROOM_TWO_INDEX).getName());
		} else if (roomCount >= 3) {
			roomThree.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(this.rooms.get(ROOM_ONE_INDEX).getImageUrl(),
					roomOneImage);
			roomOneName.setText(this.rooms.get(ROOM_ONE_INDEX).getName());

			ImageLoader.getInstance().displayImage(this.rooms.get(ROOM_TWO_INDEX).getImageUrl(),
					roomTwoImage);
			roomTwoName.setText(this.rooms.get(ROOM_TWO_INDEX).getName());

			ImageLoader.getInstance().displayImage(this.rooms.get(ROOM_THREE_INDEX).getImageUrl(),
					roomThreeImage);
			roomThreeName.setText(this.rooms.get(ROOM_THREE_INDEX).getName());
		}
	}

	/**
	 * Calls getRooms directly on what ModelManager returns for roomId, and shows the view before
	 * checking the count. With two or more rooms, type decides the label: "0" shows it, "3" shows
	 * it for layoutMode 2 and hides it for 1, and any other combination leaves it as it was. With
	 * one room or none, the label and room row are hidden, but the actor info is still filled in.
	 */
	public void showRecommendRooms(ActorInfo actorInfo, String roomId) {
		RecommendRoomsData recommendRooms = ModelManager
				.getInstance().getData(RecommendRoomsData.class, roomId);
		show();
		if (recommendRooms.getRooms().size() > 1) {
			if (null != recommendLabel) {
				if (type.equals("0")) {
					recommendLabel.setVisibility(View.VISIBLE);
				} else if (type.equals("3")) {
					if (layoutMode == 2) {
						recommendLabel.setVisibility(View.VISIBLE);
					} else if (layoutMode == 1) {
						recommendLabel.setVisibility(View.GONE);
					}
				}
			}
			showRoomsLayout();
			setActorInfo(actorInfo);
			setRecommendRoomsInfo(recommendRooms.getRooms());
		} else {
			if (null != recommendLabel) {
				recommendLabel.setVisibility(View.GONE);
			}
			hideRoomsLayout();
			setActorInfo(actorInfo);
		}
	}
	
	public void show() {
	    setVisibility(View.VISIBLE);
	}
	
	public void hide() {
	    setVisibility(View.GONE);
	}

	/**
	 * Reports the visibility of this whole view, not of the room row.
	 */
	public boolean isRoomsVisible() {
		return getVisibility() == View.VISIBLE;
	}

	private void showRoomsLayout() {
		roomsLayout.setVisibility(View.VISIBLE);
	}

	private void hideRoomsLayout() {
		roomsLayout.setVisibility(View.GONE);
	}

	public void setOnRecommendRoomClickListener(
			RecommendRoomClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
