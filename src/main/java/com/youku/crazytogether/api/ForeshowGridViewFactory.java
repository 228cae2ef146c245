/*
 * Turns home-page section JSON objects into ready-made Android views. build reads the section's
 * numeric "type" and hands the object to one of four builders: a multi-picture block, an
 * auto-scrolling banner with dot indicators, a swipeable schedule list, or a horizontal strip of
 * buttons. One shared instance keeps the last context, banner, indicator row and schedule adapter
 * in fields, so each build overwrites what the previous one left and ReleaseAll tears down the
 * banner parts. Schedule rows route taps to the room protocol, a share sheet or follow requests.
 * Follow results come back through mHandler, which updates the adapter and broadcasts the new
 * state.
 */
package com.youku.crazytogether.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.login.activity.LoginActivity_v2;
import com.youku.crazytogether.app.modules.lobby.adapter.HomePageLiveViewPagerAdapter;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;
import com.youku.crazytogether.app.modules.lobby.widgets.AutoScrollViewPager;
import com.youku.crazytogether.widget.MultiPictureOriginal;
import com.youku.crazytogether.widget.OriginalInfoButton;
import com.youku.crazytogether.widget.SwipeMenuListView;
import com.youku.crazytogether.widget.SwipeMenuView;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.utils.SocialShareManager;
import com.youku.laifeng.baselib.constant.ErrorContants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForeshowGridViewFactory {
    /**
     * Codes matched against the section's "type" value in build: 0 builds the multi-picture block,
     * 1 the banner, 2 the schedule list and 3 the button strip.
     */
    public final static int TYPE_GARBETO_BOMB = 0;
    public final static int TYPE_GARBETO_ORIGINAL = 1;
    public final static int TYPE_PROGRAMMER_FORESHOW = 2;
    public final static int TYPE_PROGRAMMER_PASTED = 3;

    /**
     * The single shared instance, so every field below is shared by all callers of getInstance.
     */
    private static ForeshowGridViewFactory instance = null;
    /**
     * Replaced on every build call, so later taps, toasts and follow results use the context of
     * the most recent build.
     */
    private Context mContext;

    private HomePageLiveViewPagerAdapter imagePagerAdapter;
    private LinearLayout ll_focus_indicator_container;
    private AutoScrollViewPager mBanner;
    /**
     * Index of the dot last highlighted, kept as page position modulo page count.
     */
    private int preSelImgIndex = 0;

    /**
     * Stays -1 until the first follow tap; mHandler applies a follow result only after some tap
     * has set it.
     */
    private int followId = -1;
    /**
     * Adapter of the most recently built schedule section; follow results update only this one.
     */
    private ScheduleAdapter mScheduleAdapter;

    /**
     * Creates the instance lazily under a class lock, checking twice so that concurrent first
     * calls build only one. The first call must run on a thread with a Looper, because
     * constructing the instance also constructs the mHandler field with the no-argument Handler
     * constructor.
     */
    public static ForeshowGridViewFactory getInstance() {
			if (instance == null) {
					synchronized (ForeshowGridViewFactory.class) {
							if (instance == null) {
									instance = new ForeshowGridViewFactory();
                return instance;
							}
					}
			}
			return instance;
	}

    public View build(JSONObject pObj,Context context) {
    	mContext = context;
			int datatype;
			View view = null;
			try {
				// The value goes through toString before Integer.valueOf, so both a JSON number 2
				// and a string "2" select the schedule builder.
				datatype = Integer.valueOf(pObj.get("type").toString());
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				int screenWidth = wm.getDefaultDisplay().getWidth();
				int screeHeight = wm.getDefaultDisplay().getHeight();
				// A type outside 0 to 3 matches no case and build returns null.
				switch(datatype){
				  case TYPE_GARBETO_BOMB:
				  	view = createBomb(pObj, screenWidth, screeHeight);
				  	break;
				  case TYPE_GARBETO_ORIGINAL:
				  	view = createBannerView(pObj, screenWidth, screeHeight);
				  	break;
				  case TYPE_PROGRAMMER_FORESHOW:
				  	view = createForeshow(pObj, screenWidth, screeHeight);
				  	break;
				  case TYPE_PROGRAMMER_PASTED:
				  	view = createPasted(pObj, screenWidth, screeHeight);
				  	break;
				}
			} catch (JSONException e) {
				// A JSON error in any builder that declares it also ends with a null view.
				e.printStackTrace();
			}
			return view;
    }

    /**
     * Inflates the banner layout, sizes it to the full screen width, fills an AutoScrollViewPager
     * with one page per entry of "items", and wires the dot indicators to page changes. It
     * overwrites the shared mBanner, imagePagerAdapter and indicator container fields, which
     * ReleaseAll later clears.
     */
    private View createBannerView(JSONObject pObj, int pScreenwidth, int pScreenHeight) throws JSONException{

    	LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_widget_alexbanner, null);
        int itemwidth = pScreenwidth;
        int width = itemwidth - Utils.DpToPx(24);
        // The division runs before the multiplication, so the remainder is dropped. Example: a
        // 1080 px screen at a density where 24 dp is 72 px gives width 1008; 1008/17 is 59, times
        // 8 is 472, plus 36 dp (108 px) gives a height of 580 px.
        int itemheight = width/17 * 8 + Utils.DpToPx(36);

        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(itemwidth, itemheight);
        mView.setLayoutParams(layoutparams);

        ll_focus_indicator_container = (LinearLayout) mView.findViewById(R.id.ll_focus_indicator_container);

        JSONArray datas = (JSONArray)pObj.get("items");
        final int count = datas.length();
        mBanner = (AutoScrollViewPager) mView.findViewById(R.id.bannerView);
        ArrayList<HomeInfo> banners = new ArrayList<HomeInfo>();
        for (int i = 0; i < count; i++) {
            banners.add(new HomeInfo(datas.getJSONObject(i), 1));
        }
        imagePagerAdapter = new HomePageLiveViewPagerAdapter(mContext, banners, 1);
        mBanner.setAdapter(imagePagerAdapter);
        mBanner.setInterval(3500); // 设置播放间隔毫秒
        mBanner.startAutoScroll(); // 开始自动播放
        mBanner.setScrollDurationFactor(1.0);  //实现轮播图滑动切换的动画效果
        mBanner.setCycle(true);     //支持无限轮回
        mBanner.setStopScrollWhenTouch(true);

        // The dots must exist before any page is selected, because the listener below finds them
        // by their ids 0 to count-1.
        InitFocusIndicatorContainer(ll_focus_indicator_container, count,mBanner,mView);

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs on every page change. It first resets every dot to the normal drawable, then
            // marks the one for the current page, so exactly one dot is highlighted.
            @Override
            public void onPageSelected(int position) {

                //切换页卡时，改变指示点的背景状态
                for(int i=0; i<count; i++){
                    ImageView preSelImg = (ImageView)ll_focus_indicator_container.findViewById(i);
                    if(preSelImg != null)
                        preSelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_indicator_focus_normal));
                }

                // With cycling on, positions can run past the page count. For example, with 3
                // pages position 7 maps to dot 1.
                int selIndex = position % count;
                ImageView curSelImg = (ImageView)ll_focus_indicator_container.findViewById(selIndex);

                if(curSelImg != null){
                    curSelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_indicator_focus_select));
                }

                preSelImgIndex = selIndex;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging stops the automatic scroll and returning to idle restarts it. The
                // settling state matches no case and changes nothing.
                switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    mBanner.startAutoScroll();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    mBanner.stopAutoScroll();
                    break;
                }
            }

            @Override
            public void onPageScrolled(int pArg0, float pArg1, int pArg2) {
            }
        });

        return mView;
    }

    private View createBomb(JSONObject pObj, int pScreenwidth, int pScreenHeight) {
    	// Inflates the frame for the multi-picture block and lets MultiPictureOriginal lay itself
    	// out from the whole section object and the screen width.
    	FrameLayout mView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.foreshow_original, null);
    	try {
				MultiPictureOriginal originalView = (MultiPictureOriginal) mView.findViewById(R.id.multipictureoriginal);
				originalView.fillData(pObj, pScreenwidth);
			} catch (Exception e) {
				e.printStackTrace();
			}
      return mView;
    }

    /**
     * Builds the schedule section: a title from "desc", then one ForeShow per entry of "items",
     * shown through a new ScheduleAdapter in a SwipeMenuListView.
     */
    private View createForeshow(JSONObject pObj, int pScreenwidth, int pScreenHeight){

			LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.foreshow_schedule, null);
			TextView sectionView = (TextView) mView.findViewById(R.id.section_title);
			sectionView.setText(pObj.optString("desc"));

    	// The section's server timestamp, copied into each row so that day labels and the live
    	// marker compare start times against it rather than against the device clock.
    	long nowTimeStamp = pObj.optLong("timestamp");

		SwipeMenuListView mListView = (SwipeMenuListView) mView.findViewById(R.id.schedule_list_view);

			// Both calls keep the list from taking focus.
			mListView.setFocusableInTouchMode(false);
			mListView.setFocusable(false);

		ArrayList<ForeShow> foreShows = new ArrayList<ForeShow>();
		//mListView 的item 适配数据
			try {
				// A JSON error partway through stops the loop; the rows parsed so far are still
				// shown.
				JSONArray array = pObj.optJSONArray("items");
				for(int i =0;i <array.length();i++){
					JSONObject itemobj = (JSONObject)array.get(i);

					ForeShow foreShow = new ForeShow();

			        foreShow.nowTime = nowTimeStamp;

			        // optString and optInt fall back to "" and 0 for missing keys, so an item
			        // lacking fields still becomes a row.
			        foreShow.desc = itemobj.optString("desc");
			        foreShow.theme = itemobj.optString("theme");
			        foreShow.link = itemobj.optString("link");
			        foreShow.roomId = itemobj.optInt("roomId");
			        foreShow.beginTime = itemobj.optLong("beginTime");
			        foreShow.type = itemobj.optInt("type");
			        foreShow.endTime = itemobj.optLong("endTime");
			        foreShow.posterUrl = itemobj.optString("posterUrl");
			        foreShow.attentioned = itemobj.optBoolean("attentioned");
			        foreShow.level = itemobj.optInt("level");
			        foreShow.faceUrl = itemobj.optString("faceUrl");
			        foreShow.livehouse = itemobj.optBoolean("livehouse");
			        foreShow.nickName = itemobj.optString("nickName");
			        foreShow.userId = itemobj.optInt("userId");
			        foreShow.gender = itemobj.optInt("gender");

	        foreShows.add(foreShow);
	        
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

        // Replaces the shared adapter field, so an earlier schedule section no longer receives
        // follow updates.
        mScheduleAdapter = new ScheduleAdapter(foreShows);
        mListView.setAdapter(mScheduleAdapter);

        return mView;
    }

    /**
     * Builds the horizontal strip: a title from "desc" and one OriginalInfoButton per item, each
     * opening its own "link" when clicked, all placed in one row inside a HorizontalScrollView.
     */
    private View createPasted(JSONObject pObj, int pScreenwidth, int pScreenHeight){
			LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.foreshow_pasted, null);

			HorizontalScrollView container = (HorizontalScrollView) mView.findViewById(R.id.container);

			// The buttons go into this separate row, and only the row is added to the scroll view,
			// since a HorizontalScrollView holds a single direct child.
			LinearLayout layoutContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.empty_linearlayout_h, null);

			TextView sectionName = (TextView)mView.findViewById(R.id.section_title);
			sectionName.setText(pObj.optString("desc"));

		// Each button is half the screen wide, so about two fit across before the strip scrolls.
		int cellwidth = pScreenwidth / 2;
			try {
				JSONArray array = pObj.optJSONArray("items");
				for(int i =0;i <array.length();i++){
					JSONObject itemobj = (JSONObject)array.get(i);
					OriginalInfoButton btn = new OriginalInfoButton(mContext);
					String itemevent = itemobj.optString("link");
					btn.bindWithType(itemobj, new OnBtnRoomClickListener(itemevent), 3);
					int scall = 16;
					int btnwidth = cellwidth;
					// Height keeps a 16:10 ratio plus 5 dp, with integer division. Example: a 1080
					// px screen gives cellwidth 540 and 540*10/16 = 337, plus 5 dp.
					int btnheight = btnwidth * 10 / scall + Utils.DpToPx(5);

					LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(btnwidth,btnheight);
					// Adds 6 dp on each side, so neighbouring buttons are 12 dp apart.
					layoutparams.setMargins(Utils.DpToPx(6), 0, Utils.DpToPx(6), 0);
					btn.setLayoutParams(layoutparams);

					layoutContainer.addView(btn);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Added after the loop, so a JSON error still shows the buttons added so far.
			container.addView(layoutContainer);
      return mView;
    }

    /**
     * Adds one 11 dp dot per banner page to the container, with ids 0 to count-1, and sizes the
     * surrounding bar to fit them.
     */
    private void InitFocusIndicatorContainer(LinearLayout ll_focus_indicator_container,int count,ViewPager viewpager,View view)
    {

        int indicatorWidth = Utils.DpToPx(11);
        int indicatorHeight = Utils.DpToPx(11);
        int indicatorPadding = Utils.DpToPx(4);

        LinearLayout bottomNavPoint = (LinearLayout) view.findViewById(R.id.ll_bottomNavPoint);
        if(count < 2){
            // With fewer than two pages the bar is hidden but, being INVISIBLE rather than GONE,
            // it still keeps its space.
            bottomNavPoint.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams params = bottomNavPoint.getLayoutParams();
        // The bar is exactly count dots wide; for 4 pages it is 44 dp.
        params.width = indicatorWidth * count;
        params.height = indicatorHeight;
        bottomNavPoint.setLayoutParams(params);

         for(int i=0; i<count; i++){
             ImageView dotView = new ImageView(mContext);
             // These small integer ids are what onPageSelected looks up through findViewById on
             // the container.
             dotView.setId(i);
             dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
             dotView.setLayoutParams(new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight));
             dotView.setPadding(indicatorPadding, indicatorPadding, 0, indicatorPadding);
             dotView.setImageResource(R.drawable.banner_indicator_focus_normal);
             ll_focus_indicator_container.addView(dotView);

             // Every pass sets dot 0 normal and then selected again, so after the loop dot 0 is
             // highlighted and all the others are normal.
             ImageView preSelImg = (ImageView)ll_focus_indicator_container.findViewById(0);
             preSelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_indicator_focus_normal));

             ImageView curSelImg = (ImageView)ll_focus_indicator_container.findViewById(0);
             curSelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_indicator_focus_select));
         }
    }

    /**
     * Returns the label for a show's day. It gives "today" or "tomorrow" in Chinese, or
     * "month-day" without zero padding such as "3-7", and compares the day-of-year and year of the
     * two timestamps read in the device's default time zone.
     */
    private String getDay(long nowTimeStamp, long beginTimeStamp){
    	Calendar nowCalendar = Calendar.getInstance();
    	nowCalendar.setTimeInMillis(nowTimeStamp);
    	int nowYear = nowCalendar.get(Calendar.YEAR);
    	int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
    	nowCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

    	Calendar beginCalendar = Calendar.getInstance();
    	beginCalendar.setTimeInMillis(beginTimeStamp);
    	int beginYear = beginCalendar.get(Calendar.YEAR);
    	int beginDay = beginCalendar.get(Calendar.DAY_OF_YEAR);
    	beginCalendar.setTimeZone(TimeZone.getDefault());

    	if(nowYear == beginYear){
        if(beginDay == nowDay){
        	return "今天";
        }
        // A difference of 1 means tomorrow; larger gaps within the same year fall through to the
        // month-day form.
        if((beginDay - nowDay) == 1){
        	return "明天";
        }
        if((beginDay - nowDay)>1){
        	// Calendar.MONTH counts from 0, hence the +1.
        	return ((beginCalendar.get(Calendar.MONTH) + 1) + "-" + beginCalendar.get(Calendar.DAY_OF_MONTH));
        }
    	}else if(beginYear > nowYear){
        // Days left in the current year plus days into the next. Example: in a 365-day year, now
        // on day 364 and a show on day 2 of next year gives 2 + 1 = 3, which returns the month-day
        // form. getMaxYear measures the year on the device clock, not the year of nowTimeStamp.
        int dDayValue = beginDay + (getMaxYear() - nowDay);
        if(dDayValue == 1){
        	return "明天";
        }
        if(dDayValue >1){
        	return ((beginCalendar.get(Calendar.MONTH) + 1) + "-" + beginCalendar.get(Calendar.DAY_OF_MONTH));
        }
    	}

    	// Reached for start days earlier than now, for any earlier year, and for a gap of 0 or
    	// less across years; callers then use the plain background.
    	return null;
    }

    /**
     * True only when now is strictly after the start, so a show starting exactly now is not yet
     * marked live. endTime is not consulted.
     */
    private boolean isActorAlive(long nowTimeStamp, long beginTimeStamp){
    	if(nowTimeStamp > beginTimeStamp){
    		return true;
    	}

    	return false;
    }

    /**
     * Caches a row's child views on the row through setTag so that recycled rows skip
     * findViewById.
     */
    private class ViewHolder{
      public LinearLayout timeLayout;
      public TextView dayView;
      public TextView timeView;
      public NetworkImageView avatarView;
      public ImageView levelView;
      public TextView actorNameView;
      public TextView actorMottoView;
      public TextView attentionLabel;
      public ImageView attentionImage;
      public ImageView liveView;
    }

    /**
     * One schedule row as parsed in createForeshow; nowTime is the section timestamp, and
     * attentioned is toggled in place by modifyFollowData.
     */
    public static class ForeShow{
    	public long nowTime;
    	public String desc;
    	public String theme;
    	public String link;
    	public int roomId;
    	public long beginTime;
    	public int type;
    	public long endTime;
    	public String posterUrl;
    	public boolean attentioned;
    	public int level;
    	public String faceUrl;
    	public boolean livehouse;
    	public String nickName;
    	public int userId;
    	public int gender;
    }

    /**
     * Shared tap listener set on every schedule row. Content taps open the link through the room
     * protocol, follow taps send follow or unfollow requests, and share taps open the share sheet.
     */
    private SwipeMenuView.OnTapUpListener mOnTapUpListener = new SwipeMenuView.OnTapUpListener(){

    	@Override
    	public void OnContentClick(String link){
    		 LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mContext, link, 2);
    	}

			@Override
			public void OnFollowClick(View v,final int userId, boolean attentioned) {
					// Only the last tapped user is remembered in followId. Each response carries
					// the id it was sent for, so a second tap before the first response arrives
					// does not change which user the first response is applied to.
					followId = userId;
					//点击关注时，未登录需要登录
					if(LiveBaseApplication.getInstance().isLoginUser()){
							//attentioned标记显示关注还是单击之后的文字
              if(!attentioned){
                  // Sends the opposite of the row's current state: an unfollowed user is followed
                  // and a followed one is unfollowed.
                  follow(followId);
							}else{
                  unFollow(followId);
              }
					}else{
							// Users who are not logged in are sent to the login screen instead,
							// and no request is made.
							LoginActivity_v2.launch(mContext);
					}
			}

    	// Formats the share text from a string resource with the nickname, swaps in-app protocol
    	// links for the room's web address, and records an analytics event before sharing.
    	@Override
    	public void OnShareClick(String link, String nickName, String faceUrl,int roomid){
    		String strDes = mContext.getResources().getString(R.string.share_word_actor);
			strDes = String.format(strDes, nickName);

			String jumpURL = link;

			//处理分享活动中间转链接问题
 			if(link.contains("lf://")){
 				jumpURL = "http://www.liveroom.example/room/"+roomid;
 			}
			MobclickAgent.onEvent(mContext, "click_share_in_timeline");
			// The cast requires mContext to be an Activity; any other context throws
			// ClassCastException here.
			SocialShareManager.getInstance().share((Activity) mContext, strDes, strDes, faceUrl, jumpURL);

    	}
    };


	/* 加关注 */
		private void follow(final int id) {
				// Posts a follow request for the user id. On success it sends mHandler a message
				// with what 21, the id in arg1 and the raw body in obj.
				LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
				builder.put("id",id);
				// Stays null when the context is not an Activity; the request is still sent.
				Activity act = null;
				if(mContext instanceof Activity){
						act  =(Activity)mContext;
				}
				LFHttpClient.getInstance().postAsync(act, RestAPI.getInstance().ATTENTION_ATT_POST,builder.build(), new LFHttpClient.ResponseCallback<String>() {

						@Override
						public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
							Message msg = new Message();
							msg.what = 21;
							msg.arg1 = id;
							msg.obj = response.responseBody;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onFailure(LFHttpClient.OkHttpResponse<String> error) {

						}
				});
		}

	/* 取消关注 */
		private void unFollow(final int id){
			// Same flow as follow, but posts to the cancel endpoint and tags the success message
			// with what 22.
			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			builder.put("id",id);
			Activity act = null;
			if(mContext instanceof Activity){
					act  =(Activity)mContext;
			}
			LFHttpClient.getInstance().postAsync(act, RestAPI.getInstance().ATTENTION_CANCEL_POST,builder.build(), new LFHttpClient.ResponseCallback<String>() {

					@Override
					public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
							Message msg = new Message();
							msg.what = 22;
							msg.arg1 = id;
							msg.obj = response.responseBody;
							mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(LFHttpClient.OkHttpResponse<String> error) {

					}
			});
	}

    /**
     * Serves the parsed ForeShow rows to the SwipeMenuListView and lets mHandler flip a user's
     * follow state in place.
     */
    private class ScheduleAdapter extends BaseAdapter{
      ArrayList<ForeShow> foreShows = new ArrayList<ForeShow>();

      private ScheduleAdapter(ArrayList<ForeShow> pForeShows){
      	foreShows = pForeShows;
      }

			@Override
			public int getCount() {
				// A null or empty list gives 0 rows, so getView is never asked for a row in that
				// case.
				return ((foreShows != null)&&(foreShows.size()>0))?foreShows.size():0;
			}

			@Override
			public Object getItem(int position) {
				return ((foreShows != null)&&(foreShows.size()>0))?foreShows.get(position):null;
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0.
				return 0;
			}
      
			/**
			 * Updates every row with a matching userId, since one user can appear in several time
			 * slots, and refreshes the list after each match.
			 */
			public void modifyFollowData(int userId, boolean isFollow){
				if((foreShows != null)&&(foreShows.size()>0)){
					for(int i =0;i < foreShows.size(); i++){
						if(foreShows.get(i).userId == userId){
							foreShows.get(i).attentioned = isFollow;
							this.notifyDataSetChanged();
						}
					}
				}
			}

			/**
			 * Builds or reuses a row, then sets the day label and background, start time, avatar,
			 * level badge, motto, live marker and follow button from the ForeShow at this
			 * position.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
          //找不到convertView为空，在去填充convertView
				if(convertView == null){
					// A new row inflates the item layout and caches its children in a ViewHolder;
					// a recycled row reads the holder back from its tag.
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.foreshow_schedule_item, null);
					viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.time_layout);
					viewHolder.dayView = (TextView) convertView.findViewById(R.id.day_view);
					viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_view);
					viewHolder.avatarView = (NetworkImageView) convertView.findViewById(R.id.actor_avatar);
					viewHolder.levelView = (ImageView) convertView.findViewById(R.id.actor_level);
					viewHolder.actorNameView = (TextView) convertView.findViewById(R.id.actor_name);
					viewHolder.actorMottoView = (TextView) convertView.findViewById(R.id.actor_motto);
					viewHolder.liveView = (ImageView) convertView.findViewById(R.id.actor_if_live);
					viewHolder.attentionImage =	(ImageView)convertView.findViewById(R.id.menu_follow_image);
					viewHolder.attentionLabel = (TextView)convertView.findViewById(R.id.menu_follow_label);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
          //往控件上副值
				ForeShow foreShow = foreShows.get(position);

				//给LinearLayout 赋值背景
				String dayString = getDay(foreShow.nowTime, foreShow.beginTime);
				// Today, tomorrow and later dates each get their own background. A null label,
				// meaning a past or unmatched day, gets the later-date background and leaves the
				// day text unset.
				if(dayString != null){
					viewHolder.dayView.setText(getDay(foreShow.nowTime, foreShow.beginTime));
					if (dayString.equals("今天")) {
						viewHolder.timeLayout.setBackgroundResource(R.drawable.foreshow_item_background_1);
					}
					if (dayString.equals("明天")) {
						viewHolder.timeLayout.setBackgroundResource(R.drawable.foreshow_item_background_2);
					}
					if ((!dayString.equals("今天")) && (!dayString.equals("明天"))) {
						viewHolder.timeLayout.setBackgroundResource(R.drawable.foreshow_item_background_3);
					}
				}else{
					viewHolder.timeLayout.setBackgroundResource(R.drawable.foreshow_item_background_3);
				}

				viewHolder.timeView.setText(getClock(foreShow.beginTime));
		        if (!Utils.isNull(foreShow.faceUrl)) {
					viewHolder.avatarView.setImageUrl(foreShow.faceUrl);
				}

		        // Gender 0 selects the male frame and 1 the female frame; any other value leaves
		        // the avatar frame as it was.
		        if (foreShow.gender == 0) {
					viewHolder.avatarView.setImageRound(mContext.getResources().getDrawable(R.drawable.lf_roundface_background_male));
				} else if (foreShow.gender == 1) {
					viewHolder.avatarView.setImageRound(mContext.getResources().getDrawable(R.drawable.lf_roundface_background_female));
				}

				viewHolder.actorNameView.setText(foreShow.nickName);

				// A level with no badge bitmap hides the badge entirely.
				if(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(foreShow.level)) != null){
					viewHolder.levelView.setVisibility(View.VISIBLE);
					viewHolder.levelView.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(foreShow.level)));
				}else{
					viewHolder.levelView.setVisibility(View.GONE);
				}
				//是否有简介字段
				if(Utils.isNull(foreShow.theme)){
					// An empty theme falls back to the nickname followed by a Chinese "'s live
					// channel" suffix.
					viewHolder.actorMottoView.setText(foreShow.nickName + "的直播频道");
				}else{
					viewHolder.actorMottoView.setText(foreShow.theme);
				}

				if(isActorAlive(foreShow.nowTime,foreShow.beginTime)){
					viewHolder.liveView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.liveView.setVisibility(View.GONE);
				}

				if(foreShow.attentioned){
					// The icon and label text show whether this user is already followed, and
					// mOnTapUpListener gets the same flag to choose follow or unfollow.
					viewHolder.attentionImage.setImageResource(R.drawable.lf_foreshow_schedule_menu_followed);
					viewHolder.attentionLabel.setText("已关注");
				}else{
					viewHolder.attentionImage.setImageResource(R.drawable.lf_foreshow_schedule_menu_follow);
					viewHolder.attentionLabel.setText("关注");
				}

				// The inflated row root must be a SwipeMenuView. Each bind attaches the current
				// ForeShow and the shared tap listener, so recycled rows report the right data.
				SwipeMenuView menuView = (SwipeMenuView)convertView;
				menuView.setExtraData(foreShow);
				menuView.setOnTapUpListener(mOnTapUpListener);

				return convertView;
			}

    }

    /**
     * Holds one button's link and opens it through the room protocol when the button is clicked.
     */
    private class OnBtnRoomClickListener implements OriginalInfoButton.OnOriginalClickListener{

			private String mRoominfo;

			private OnBtnRoomClickListener(String pRoominfo){
				mRoominfo = pRoominfo;
			}

			@Override
			public void onClick() {
				LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mContext, mRoominfo, 2);
			}

		}

    /**
     * Formats the start time as 24-hour "HH:mm" in the device's default time zone; for example,
     * 14:05 local time gives "14:05".
     */
    private String getClock(long beginTimeStamp){
      DateFormat bootTimeFormat = new SimpleDateFormat("HH:mm");
      Date beginDate = new Date(beginTimeStamp);
      bootTimeFormat.setTimeZone(TimeZone.getDefault());
      return bootTimeFormat.format(beginDate);
    }

    // 当前年份的天数
    private int getMaxYear(){
        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.DAY_OF_YEAR, 1);
        // Rolling back from day 1 wraps within the same year to its last day, so the result is 365
        // or 366.
        cd.roll(Calendar.DAY_OF_YEAR, -1);
        return cd.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Stops the banner's automatic scroll and drops the banner, its adapter and the indicator
     * dots. The schedule adapter and context are left in place, and a later build sets the banner
     * fields again.
     */
    public void ReleaseAll(){

    	if(imagePagerAdapter != null){
    		imagePagerAdapter = null;
    	}

    	if(mBanner != null){
    		mBanner.stopAutoScroll();
    		mBanner.removeAllViews();
    		mBanner.destroyDrawingCache();
    		// Also clears the banner's own handler reference before the field is dropped.
    		mBanner.handler = null;
    		mBanner = null;
    	}

    	if(ll_focus_indicator_container != null){
    		ll_focus_indicator_container.removeAllViews();
    		ll_focus_indicator_container = null;
    	}
    }

		/**
		 * Bound to the looper of the thread that created the instance, so follow results and their
		 * UI updates run on that thread and not on the HTTP callback thread.
		 */
		Handler mHandler = new Handler(){

				@SuppressLint("ShowToast")
				@Override
				public void handleMessage(Message msg) {
					// The waiting dialog is closed for every message, before the body is parsed.
					WaitingProgressDialog.close();
					// 关注
					if (msg.what == 21) {
							try {
									// The body must be JSON with a "response" object holding
									// "code" and "data"; a missing key or unparsable body throws
									// and is reported by the catch below.
									JSONObject json = (JSONObject) new JSONObject(
											(String) msg.obj).get("response");
									if (json != null) {
											if (json.getString("code").equals("SUCCESS")) {
													JSONObject data = (JSONObject) json.get("data");
								                    if((followId != -1)){
									                    Toast.makeText(mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
                                                        // Uses the id carried in the message, not followId,
                                                        // to pick the rows to update and the user to
                                                        // broadcast about.
                                                        mScheduleAdapter.modifyFollowData(msg.arg1, true);
                                                        BroadCastConst.sendRoomAttentionBroadCast(mContext, msg.arg1, true);
												}

                                }
									}
							} catch (Exception e) {
								// Any parsing or cast failure shows a generic "server data error"
								// message and leaves the rows unchanged.
								ErrorContants.showerror(mContext, "服务器数据异常");
                                e.printStackTrace();
                            }
					}

					// 取消关注
					if (msg.what == 22) {
							try {
									JSONObject json = (JSONObject) new JSONObject(
											(String) msg.obj).get("response");
									if (json != null) {
											if (json.getString("code").equals("SUCCESS")) {
													JSONObject data = (JSONObject) json.get("data");
													if((followId != -1)){
														Toast.makeText(mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
														// A successful unfollow clears attentioned on every
														// matching row and broadcasts false for that user.
														mScheduleAdapter.modifyFollowData(msg.arg1, false);
														BroadCastConst.sendRoomAttentionBroadCast(mContext, msg.arg1, false);
													}

                                }
									}
							} catch (Exception e) {
								// As for follow, any failure here shows the same generic server
								// data error.
								ErrorContants.showerror(mContext, "服务器数据异常");
                                e.printStackTrace();
                            }
					}
				}
		};
}
