/*
 * Shows up to three recommended room tiles and a next-show time line inside a RelativeLayout. A
 * caller must call initLayout first, because it inflates the layout into this view and caches
 * every child view that the other methods use. In display mode 1 it also sizes the three tiles
 * from the screen width. loadRecommendRooms passes url to ModelManager.parseBean to get the room
 * data and makes this view visible. It then either fills the label and tiles or hides the room
 * row. Both paths call setActorInfo to fill the next-show text.
 */
package com.youku.crazytogether.livehouse.module.multimedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.laifeng.libcuteroom.model.manager.ModelManager;
import com.youku.laifeng.libcuteroom.model.data.bean.RecommendRoomsData;
import com.youku.laifeng.libcuteroom.model.data.bean.RoomInfo2;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RecommendRoomsView_v2 extends RelativeLayout{
	/**
	 * Chooses whether loadRecommendRooms shows the recommend label; only page types 0 and 3 are
	 * acted on.
	 */
	private int pageType;
	/**
	 * Mode 1 turns on the screen-width tile sizing in initLayout and hides the label on page type
	 * 3; mode 2 shows the label on page type 3.
	 */
	private int displayMode;
	private View rootView;
	private LinearLayout roomsLayout;
	private RelativeLayout roomOneLayout;
	private RelativeLayout roomTwoLayout;
	private RelativeLayout roomThreeLayout;
	private ImageView roomOneImage;
	private ImageView roomTwoImage;
	private ImageView roomThreeImage;
	private TextView roomOneName;
	private TextView roomTwoName;
	private TextView roomThreeName;
	private TextView recommendLabel;
	private RoomInfo roomInfo;
	private TextView playTimeView;
	private int recommendCount;
	/**
	 * setRecommendRoomsInfo replaces this with the caller's list rather than copying into it;
	 * until then it is empty.
	 */
	ArrayList<RoomInfo2> recommendRooms = new ArrayList<RoomInfo2>();
	private Context context;
	private DisplayImageOptions displayOptions;
	public RecommendRoomsView_v2(Context context) {
        this(context,null);
    }

	public RecommendRoomsView_v2(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public RecommendRoomsView_v2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The options are taken once from the application singleton and reused for every tile
		// image that setRecommendRoomsInfo loads.
		displayOptions = LiveBaseApplication.getInstance().getBackgroundOptions();
	}
	
	/**
	 * Must run before any method that touches child views, since it fills every view field; with
	 * attachToRoot true, inflate returns this view itself, so rootView is this.
	 */
	public void initLayout(int pageType,int displayMode){
		this.pageType = pageType;
		this.displayMode = displayMode;
		rootView = LayoutInflater.from(context).inflate(R.layout.view_recommend_rooms, this,true);	 
		roomsLayout = (LinearLayout)rootView.findViewById(R.id.rooms_layout);
		recommendLabel = (TextView) rootView.findViewById(R.id.live_room_recommend_label);
		roomOneLayout = (RelativeLayout)rootView.findViewById(R.id.room_one);
		roomOneLayout.setOnClickListener(new RoomOneClickListener(this));
		roomTwoLayout = (RelativeLayout)rootView.findViewById(R.id.room_two);
		roomTwoLayout.setOnClickListener(new RoomTwoClickListener(this));
		roomThreeLayout = (RelativeLayout)rootView.findViewById(R.id.room_three);
		roomThreeLayout.setOnClickListener(new RoomThreeClickListener(this));

		// findViews reads from rootView, so it has to follow the inflate call above.
		findViews();

		if(this.displayMode == 1){
            //左右边距设为15dp，三个房间按屏幕宽度等分，宽高比1.35
			LinearLayout.LayoutParams layoutParams = 
					(LinearLayout.LayoutParams)roomsLayout.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(15);
			layoutParams.rightMargin = DensityUtil.dip2px(15);
			roomsLayout.setLayoutParams(layoutParams);
			
			WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			LinearLayout.LayoutParams layout = 
					(LinearLayout.LayoutParams)roomOneLayout.getLayoutParams();
			// Screen width minus both 15dp margins and the 8dp spacing, split three ways. For
			// example, with a 1080px screen and dip2px giving 90 and 24, each tile is (1080 - 90 -
			// 24) / 3 = 322px wide and 322 / 1.35 = 238px tall after truncation.
			layout.width = (screenWidth - DensityUtil.dip2px(15 * 2) - DensityUtil.dip2px(8)) / 3;
			layout.height = (int) (layout.width / 1.35f);
			// The same params object is set on all three tiles, so they share one width and
			// height.
			roomOneLayout.setLayoutParams(layout);
			roomThreeLayout.setLayoutParams(layout);
			roomTwoLayout.setLayoutParams(layout);
		}
	}
	/**
	 * 查找Views
	 */
	public void findViews(){
		playTimeView = (TextView) rootView.findViewById(R.id.play_time_view);
		roomOneImage = (ImageView) rootView.findViewById(R.id.room_one_image);
		roomTwoImage = (ImageView) rootView.findViewById(R.id.room_two_image);
		roomThreeImage = (ImageView) rootView.findViewById(R.id.room_three_image);
		roomOneName = (TextView) rootView.findViewById(R.id.room_one_name);
		roomTwoName = (TextView) rootView.findViewById(R.id.room_two_name);
		roomThreeName = (TextView) rootView.findViewById(R.id.room_three_name);
	}
	
	/**
	 * 设置主播信息
	 * @param roomInfo
	 */
	public void setActorInfo(RoomInfo roomInfo){
		// The room is kept and anchor.nextShow is read, so roomInfo and its anchor must not be
		// null.
		this.roomInfo = roomInfo;
		String nextShow = this.roomInfo.anchor.nextShow;
		// An empty next-show string and an unparsable one both end with the same fallback text.
		if(DensityUtil.isEmpty(nextShow)){
			playTimeView.setText("下期直播:  "+"暂无开播时间");
		}else{
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The stored string is read as Shanghai time in yyyy-MM-dd HH:mm:ss form.
			format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			Date date = null;
			try {
			date = format.parse(nextShow);
			} catch (ParseException e) {
			e.printStackTrace();
			playTimeView.setText("下期直播:  "+"暂无开播时间");
			return;
			}
			// Calendar.getInstance uses the device's default zone, so the fields below give the
			// parsed moment in local time. MONTH is zero-based, hence the + 1.
			Calendar calDate = Calendar.getInstance();
			calDate.setTime(date);
			int month = calDate.get(calDate.MONTH) + 1;
			int day = calDate.get(calDate.DATE);
			int hour = calDate.get(Calendar.HOUR_OF_DAY);
			int minute = calDate.get(Calendar.MINUTE);
			// Minutes are padded to two digits, so 5 shows as 05 and 0 as 00. The hour is not
			// padded, so nine o'clock five reads 9:05.
			if(minute == 0){
			playTimeView.setText("下期直播 :  "+month+"月"+day+"日"+"  "+hour+":00");
			}else{
			playTimeView.setText("下期直播 :  "+month+"月"+day+"日"+"  "+hour+":"+(minute < 10 ? "0" + minute : String.valueOf(minute)));
			}
		}
		
	}
	
	/**
	 * 显示房间信息
	 * @param recommendRooms
	 */
	public void setRecommendRoomsInfo(ArrayList<RoomInfo2> recommendRooms){
		this.recommendRooms = recommendRooms;
		// With fewer than two rooms neither branch runs, and the tiles keep whatever they showed
		// before. loadRecommendRooms only calls this with at least two rooms.
		recommendCount = this.recommendRooms.size();
		if(recommendCount == 2){
			// INVISIBLE rather than GONE keeps the third tile's space, so the first two tiles stay
			// where they are.
			roomThreeLayout.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(this.recommendRooms.get(0).getImageUrl(), roomOneImage, displayOptions,null);
			roomOneName.setText(this.recommendRooms.get(0).getName());
			ImageLoader.getInstance().displayImage(this.recommendRooms.get(1).getImageUrl(), roomTwoImage, displayOptions,null);
			roomTwoName.setText(this.recommendRooms.get(1).getName());
		}else if(recommendCount >= 3){
			roomThreeLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(this.recommendRooms.get(0).getImageUrl(), roomOneImage, displayOptions,null);
			roomOneName.setText(this.recommendRooms.get(0).getName());
			ImageLoader.getInstance().displayImage(this.recommendRooms.get(1).getImageUrl(), roomTwoImage, displayOptions,null);
			roomTwoName.setText(this.recommendRooms.get(1).getName());
			ImageLoader.getInstance().displayImage(this.recommendRooms.get(2).getImageUrl(), roomThreeImage, displayOptions,null);
			roomThreeName.setText(this.recommendRooms.get(2).getName());
		}
		
	}

	public void loadRecommendRooms(RoomInfo room,String url){
		// The result and its room list are used without a null check, so parseBean must return
		// both.
		RecommendRoomsData mRecommendRoomsData = ModelManager.getInstance().parseBean(RecommendRoomsData.class,url);
		// The view is made visible on both paths, even when the room row ends up hidden.
		show();
		// Two or more rooms fill the tiles; zero or one hides the whole row and leaves only the
		// next-show line.
		if(mRecommendRoomsData.getRooms().size()>1){
            if(recommendLabel != null){
                // Page types other than 0 and 3, and modes other than 1 and 2 on page 3, leave the
                // label's visibility as it was.
                if(pageType == 0){
                    recommendLabel.setVisibility(View.VISIBLE);
                }else if(pageType == 3){
                    if(displayMode == 2){
                        recommendLabel.setVisibility(View.VISIBLE);
                    }else if(displayMode == 1){
                        recommendLabel.setVisibility(View.GONE);
                    }
                }
            }
            showRoomsLayout();
            // The next-show text is filled before the tiles; both rely on views that initLayout
            // must already have found.
            setActorInfo(room);
            setRecommendRoomsInfo(mRecommendRoomsData.getRooms());
            } else {
                if(recommendLabel != null){
                    recommendLabel.setVisibility(View.GONE);
                }
                hideRoomsLayout();
				setActorInfo(room);
            }
	}
	/**
	 * 显示控件
	 */
	public void show(){
		setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏控件
	 */
	public void hide(){
		setVisibility(View.GONE);
	}
	/**
	 * 判断是否显示
	 */
	public boolean isShowing(){
		// True only for VISIBLE; INVISIBLE and GONE both count as not showing.
		return (getVisibility() == View.VISIBLE);
	}
	/**
	 * 显示房间列表
	 */
	private void showRoomsLayout(){
		roomsLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏房间列表
	 */
	private void hideRoomsLayout(){
		roomsLayout.setVisibility(View.GONE);
	}

	MultiMediaView clickListener;
	public void setOnRecommendRoomClickListener(MultiMediaView clickListener){
		this.clickListener = clickListener;
	}
}
