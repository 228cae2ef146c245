/*
 * Panel showing up to three recommended rooms and the anchor's next show time. The constructor
 * only fetches image options, so init must run before any other call: it inflates the layout,
 * finds the child views, wires the room clicks and, in portrait, sizes the room tiles.
 * setRecommendRoomsData then parses the server JSON, shows the panel, and either fills the room
 * grid or hides it, writing the next show time in both cases. A click on a tile passes that room's
 * link to the listener set through setOnRecommendRoomClickListener.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets;

import android.content.Context;
import android.content.res.Configuration;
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
import com.youku.crazytogether.app.modules.livehouse.model.BeanRecommendRoom;
import com.youku.crazytogether.app.modules.livehouse.model.BeanRecommendRoom.RecommendRoom;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RecommendRoomsView_v2 extends RelativeLayout{
	private LinearLayout mRecommendRoomsLayout;
	private RelativeLayout mRoomOneLayout;
	private RelativeLayout mRoomTwoLayout;
	private RelativeLayout mRoomThreeLayout;
	private ImageView mImageOne;
	private ImageView mImageTwo;
	private ImageView mImageThree;
	private TextView mNameOne;
	private TextView mNameTwo;
	private TextView mNameThree;
	/**
	 * Starts empty, so tile clicks before any data arrives find no room and do nothing; it is
	 * later replaced by the caller's list.
	 */
	private ArrayList<RecommendRoom> mRoomList = new ArrayList<RecommendRoom>();
	private Context mContext;
	private TextView mRecommendRoomLabel;
	private int mNumber;
	private RoomInfo mRoomInfo;
	private View mView;
	private TextView mNextPlayTime;
	private OnRecommendRoomClickListener mListener;
	/**
	 * Set by init; in setRecommendRoomsData, type 0 shows the label when rooms exist, type 3 shows
	 * it only in landscape, and other types leave the label untouched.
	 */
	private int mShowType;
	private int mOrientation;
	private DisplayImageOptions displayImageOptionsRect;
	
	public interface OnRecommendRoomClickListener{
		void OnRoomClick(String id);
	}

	public RecommendRoomsView_v2(Context context) {
		this(context, null);
	}

	public RecommendRoomsView_v2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendRoomsView_v2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		displayImageOptionsRect =  LFImageLoaderTools.getInstance().getRectOptionFadeIn();
	}
	
	public void init(int showType, int orientaion){
		mShowType = showType;
		mOrientation = orientaion;
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.view_recommend_rooms, this, true);
		mRecommendRoomsLayout = (LinearLayout) mView.findViewById(R.id.rooms_layout);
		mRecommendRoomLabel = (TextView) mView.findViewById(R.id.live_room_recommend_label);
		mRoomOneLayout = (RelativeLayout) mView.findViewById(R.id.room_one);
		// Each tile sends the link of the room at its own position in mRoomList to mListener,
		// behind a size check on the list.
		mRoomOneLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRoomList.size() >1)
				{
				mListener.OnRoomClick(mRoomList.get(0).getLink());
				}
			}
		});
		mRoomTwoLayout = (RelativeLayout) mView.findViewById(R.id.room_two);
		mRoomTwoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRoomList.size() >1)
				{
				mListener.OnRoomClick(mRoomList.get(1).getLink());
				}
			}
		});
		mRoomThreeLayout = (RelativeLayout) mView.findViewById(R.id.room_three);
		mRoomThreeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRoomList.size() > 2)
				{
				mListener.OnRoomClick(mRoomList.get(2).getLink());
				}
			}
		});
		// Child lookups run after the inflate above, because initView reads them from mView.
		initView();
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout.LayoutParams lp_root = (LinearLayout.LayoutParams) mRecommendRoomsLayout.getLayoutParams();
			lp_root.leftMargin = Utils.DpToPx(15);
			lp_root.rightMargin = Utils.DpToPx(15);
			mRecommendRoomsLayout.setLayoutParams(lp_root);
			
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int mScreenWidth = wm.getDefaultDisplay().getWidth();
			// Fits three tiles across the screen after the 15 dp side margins (30 dp) and 8 dp of
			// gaps, with a 1.35 width-to-height ratio. If DpToPx gives 90 and 24 px on a 1080 px
			// screen, the width is (1080 - 90 - 24) / 3 = 322 and the height is 322 / 1.35 =
			// 238.5, truncated to 238. One params object is shared by all three tiles.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRoomOneLayout.getLayoutParams();
			lp.width=(mScreenWidth-Utils.DpToPx(30) - Utils.DpToPx(8))/3;
			lp.height=(int) (lp.width/1.35f);
			mRoomOneLayout.setLayoutParams(lp);
			mRoomThreeLayout.setLayoutParams(lp);
			mRoomTwoLayout.setLayoutParams(lp);
		}
	}
	
	public void initView(){
		mNextPlayTime = (TextView) mView.findViewById(R.id.play_time_view);
		mImageOne = (ImageView) mView.findViewById(R.id.room_one_image);
		mImageTwo = (ImageView) mView.findViewById(R.id.room_two_image);
		mImageThree = (ImageView) mView.findViewById(R.id.room_three_image);
		mNameOne = (TextView) mView.findViewById(R.id.room_one_name);
		mNameTwo = (TextView) mView.findViewById(R.id.room_two_name);
		mNameThree = (TextView) mView.findViewById(R.id.room_three_name);
	}
	
	public void setActorInfo(RoomInfo roomInfo){
		mRoomInfo = roomInfo;
		// An empty next show time, or one that fails to parse, shows the no-time text instead of a
		// date.
		String next_time = mRoomInfo.anchor.nextShow;
		if(Utils.isNull(next_time)){
			mNextPlayTime.setText("下期直播:  暂无开播时间");
		}else{
			Date date = null;
			// The server string is parsed as Shanghai time in the form yyyy-MM-dd HH:mm:ss, and
			// its fields are then read by a Calendar in the device's default zone.
			DateFormat pdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			pdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			try {
				date = pdf.parse(next_time);
			} catch (ParseException e) {
				e.printStackTrace();
				mNextPlayTime.setText("下期直播:  暂无开播时间");
				return;
			}
			Calendar now_date = Calendar.getInstance();  
			now_date.setTime(date);
			int month = now_date.get(Calendar.MONTH) + 1;
			int day = now_date.get(Calendar.DAY_OF_MONTH);
			int hour = now_date.get(Calendar.HOUR_OF_DAY);
			int min = now_date.get(Calendar.MINUTE);
			// Minutes are padded to two digits: hour 20 with minute 5 shows 20:05, and minute 0
			// shows 20:00.
			if(min == 0){
			mNextPlayTime.setText("下期直播 :  " + month + "月" + day + "日" + "  " + hour + ":00");
			}else{
			mNextPlayTime.setText("下期直播 :  " + month + "月" + day + "日" + "  " + hour + ":" + (min < 10 ? "0" + min : String.valueOf(min)));	
			}
		}
	}
	
	public void setRecommendRoomsInfo(ArrayList<RecommendRoom> roomInfoList){
		mRoomList = roomInfoList;
		mNumber = mRoomList.size();
		// Fills tiles from the first entries: two rooms hide the third tile, three or more show it
		// and ignore the rest, and fewer than two change nothing.
		if(mNumber == 2){
			mRoomThreeLayout.setVisibility(INVISIBLE);
			ImageLoader.getInstance().displayImage(mRoomList.get(0).getHeaderUrl(),mImageOne,displayImageOptionsRect,null);
			mNameOne.setText(mRoomList.get(0).getNickName());
			ImageLoader.getInstance().displayImage(mRoomList.get(1).getHeaderUrl(),mImageTwo,displayImageOptionsRect,null);
			mNameTwo.setText(mRoomList.get(1).getNickName());
		}else if (mNumber >= 3){
			mRoomThreeLayout.setVisibility(VISIBLE);
			ImageLoader.getInstance().displayImage(mRoomList.get(0).getHeaderUrl(),mImageOne,displayImageOptionsRect,null);
			mNameOne.setText(mRoomList.get(0).getNickName());
			ImageLoader.getInstance().displayImage(mRoomList.get(1).getHeaderUrl(),mImageTwo,displayImageOptionsRect,null);
			mNameTwo.setText(mRoomList.get(1).getNickName());
			ImageLoader.getInstance().displayImage(mRoomList.get(2).getHeaderUrl(),mImageThree,displayImageOptionsRect,null);
			mNameThree.setText(mRoomList.get(2).getNickName());
		}
	}
	
	public void setRecommendRoomsData(RoomInfo roomInfo, String result) {
		// The panel is made visible before the room count is checked, so with one room or none it
		// stays shown with only the next show time.
		BeanRecommendRoom r = FastJsonTools
				.deserialize(result, BeanRecommendRoom.class);
		setVisible();
		// The grid is shown only when there is more than one room.
		if (r.getRecommendRoomList().size() > 1) {
			if(mRecommendRoomLabel!= null){
				if(mShowType == 0) {
					mRecommendRoomLabel.setVisibility(View.VISIBLE);
				} else if(mShowType == 3) {
					if(mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						mRecommendRoomLabel.setVisibility(View.VISIBLE);
					} else if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {
						mRecommendRoomLabel.setVisibility(View.GONE);
					}
				}
			}
			setRecommendRoomsVisible();
			setActorInfo(roomInfo);
			setRecommendRoomsInfo(r.getRecommendRoomList());
		} else {
			if(mRecommendRoomLabel!= null){
				mRecommendRoomLabel.setVisibility(View.GONE);
			}
			setRecommendRoomsGone();
			setActorInfo(roomInfo);
		}
	}
	
	/**
	 * These act on the whole panel, unlike the private helpers below, which only touch the room
	 * grid.
	 */
	public void setVisible(){
		this.setVisibility(VISIBLE);
	}
	
	public void setGone(){
		this.setVisibility(GONE);
	}
	
	public boolean isVisible(){
		return this.getVisibility() == View.VISIBLE;
	}
	
	private void setRecommendRoomsVisible(){
		mRecommendRoomsLayout.setVisibility(VISIBLE);
	}
	
	private void setRecommendRoomsGone(){
		mRecommendRoomsLayout.setVisibility(GONE);
	}
	
	public void setOnRecommendRoomClickListener(OnRecommendRoomClickListener listener){
		mListener = listener;
	}
}
