/*
 * Shows an anchor's home page: the room, anchor and user data is parsed from the response passed
 * in the launching intent, then used to fill a parallax list header (cover image, follow button,
 * patron info, next show time) and a single stats row. Network calls go through the
 * IDataManagerService proxy. Each directRequestDataByAsyn reply reaches mDirectResultListener,
 * which maps the source URL to a message code (21 follow, 22 unfollow, 18 room info, 32 star info)
 * and posts it to mHandler, where the UI is updated. isPullScrollRefresh, set before every
 * room-info request, decides whether a code-18 reply refreshes this page in place or opens
 * LiveRoomActivity. Attention and sent-present broadcasts keep the follow icon and stats in step
 * with other screens.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.libcuteroom.exception.ServiceException;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanStarInfo;
import com.youku.laifeng.libcuteroom.model.factory.DataFactory;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener$Stub;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.widget.ActorInfoView;
import com.youku.laifeng.liblivehouse.widget.ParallaxScrollListView;
import com.youku.crazytogether.app.modules.user.RoundFaceImage;
import com.youku.crazytogether.app.modules.sopcast.widget.Rank;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomHomePageActivity extends Activity {
	public static final String TAG = LiveRoomHomePageActivity.class.getName();
	/**
	 * Taken from the application in onCreate, replaced when the bind connects, and set to null on
	 * disconnect.
	 */
	private IDataManagerService mRestAPIService = null;
	/**
	 * Built in onCreate and onNewIntent from the intent's response body, or left as an empty
	 * BeanRoomInfo when none was passed; onDestroy nulls it, which is what the broadcast receiver
	 * checks for.
	 */
	private BeanRoomInfo mRoomInfo = null;
	private View mMainView = null;
	/**
	 * Kept whole so the gift screen can be started with the same "intent.data.come.in.room" extra.
	 */
	private BeanHttpResponse mPlayerArgs = null;
	private ParallaxScrollListView mListView;


	private ImageView mActorBack = null;
	private RoundFaceImage mActorFace = null;
	private Bitmap mHeadBack;
	private final int BITMAP_CALLB_GET = 1;

	private ImageButton button_follow;
	/**
	 * Starts from the user's "attention" field, then changes with follow and unfollow replies and
	 * with attention broadcasts; ReInitFocus draws it.
	 */
	private boolean mIsFocused = false;

	private ReceiveBroadCast mReceiveBroadCast = null;

	private MyListAdapter mAdapter;
	/**
	 * true means a code-18 reply rebuilds this page; false means the reply opens the live room.
	 */
	private boolean isPullScrollRefresh = false;

	private View mHeaderView;
	private String mUrlUserface;
	private String mUrlBackground;
	private Rank mRank;
	private String mRankUrl;

	private int mRoomType = ROOM_LIVING;
	/**
	 * Set when the launch position extra equals the patron-saint jump value; it is only handed on
	 * to ActorInfoView.
	 */
	private boolean mOriginFormBuyGuardPush = false;
	private static final int ROOM_LIVING = 0;
	/**
	 * Compared as the string "3" with the room "type" field to hide the fan rank.
	 */
	private static final int ROOM_LIVING_HOUSE = 3;

	private ActorInfoView mActorInfoView;

	/**
	 * Once connected, posts message 1 so the gift tables are reloaded from the freshly bound
	 * service. initGift may have failed earlier because no proxy was available yet.
	 */
	private ServiceConnection mConnectionRestAPI = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mRestAPIService = IDataManagerService$Stub.asInterface(service);
			if (mRestAPIService != null) {
				mHandler.sendEmptyMessage(1);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mRestAPIService = null;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LibAppApplication.addActivity(this);

		Intent intent = getIntent();
		mPlayerArgs = (BeanHttpResponse)intent.getParcelableExtra("intent.data.come.in.room");
	    if (mPlayerArgs != null) {
	    	mRoomInfo = DataFactory.getFactory().make(BeanRoomInfo.class, mPlayerArgs.getBody());
	    }else {
	    	mRoomInfo = new BeanRoomInfo();
	    }

	    //是否 由买卫士入口而来
	    String pos = intent.getStringExtra("intent.data.come.in.room.pos");
	    if(pos!=null && pos.equals(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_PATRONSAINT)){
	    	mOriginFormBuyGuardPush = true;
	    }

		mReceiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastConst.BROADCAST_ATTATION);
		filter.addAction(BroadCastConst.BROADCAST_SEND_PRESENT);
		registerReceiver(mReceiveBroadCast, filter);

		setContentView(R.layout.activity_actorhomepage);

		// If the application cannot supply the service, the proxy stays null here and arrives
		// later through mConnectionRestAPI.
		try{
			mRestAPIService = LibAppApplication.getInstance().getRestAPIService();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		// Binds whether or not a proxy was already obtained, so the connection callback always
		// runs and reloads the gifts.
		bindService(DensityUtil.toExplicitIntent(this, new Intent(IDataManagerService.class.getName())), mConnectionRestAPI, BIND_AUTO_CREATE);

		initGift();
		buildRnakUrl();
		initHeaderView();
		initialView();

		 try {
			 if(mRestAPIService!=null){
				 // Asks for star info; the reply comes back as code 32 and is parsed into the
				 // BeanStarInfo singleton. Skipped when no proxy is available yet.
				 mRestAPIService.directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().USER_STAR_GET, null, 16);
			 }
		  } catch (RemoteException e) {
		   e.printStackTrace();
		  }

		//如果注册了,需要取消注册的,解开掉
		if(mActorInfoView!=null){
			EventBus.getDefault().register(mActorInfoView);
		}
	}

	@Override
	protected void onDestroy() {
		LibAppApplication.removeActivity(this);
		super.onDestroy();
		unbindService(mConnectionRestAPI);
		if(mActorInfoView!=null){
			EventBus.getDefault().unregister(mActorInfoView);
		}
		unregisterReceiver(mReceiveBroadCast);
		mRoomInfo = null;
		mPlayerArgs = null;
		if (mActorBack != null) {
			mActorBack.setImageBitmap(null);
		}
		mActorBack = null;
		mActorFace = null;
		if (mHeadBack != null) {
			mHeadBack.recycle();
		}
		mHeadBack = null;
		if (button_follow != null) {		
			button_follow.setImageBitmap(null);
		}
		if (button_follow != null) {
			button_follow = null;
		}
		if (mMainView != null) {
			mMainView.destroyDrawingCache();
		}
		mMainView = null;
		mDirectResultListener = null;
	}

	/**
	 * Created on the thread that builds the activity, so every branch runs on the UI thread. Each
	 * message first closes the waiting dialog, including what 0, which the listener sends for an
	 * unrecognised source.
	 */
	Handler mHandler=new Handler(){
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {
			WaitingProgressDialog.close();
			if (msg.what == 1) {
				try{				
					// Same loading as initGift, repeated once the bound service is available.
					Gifts.getInstance().updateGift(mRestAPIService.getGiftMap());
					Gifts.getInstance().updateRoomGift(mRestAPIService.getRoomGiftConfig(mRoomInfo.getRoomInfoByKey("showId")), -1);
					Gifts.getInstance().updateGiftsConfig(mRestAPIService.getGiftConfig());
				}catch (Exception e){
					e.printStackTrace();
				}
			}else if(msg.what == 21){
				try {
					// The body is a JSON string whose "response" object carries a "code". Only
					// "SUCCESS" changes state; any other code leaves the icon alone with no
					// message.
					JSONObject jsonResponseContent = (JSONObject) new JSONObject((String)(msg.obj)).get("response");
					if(jsonResponseContent != null && jsonResponseContent.optString("code").equals("SUCCESS")){
						JSONObject object = (JSONObject) jsonResponseContent.get("data");
						ErrorContants.showinfo(LiveRoomHomePageActivity.this, "添加关注成功");
						mIsFocused = true;
						ReInitFocus();

						// Integer.valueOf throws on a non-numeric anchor id. By then the toast and
						// icon have already changed, and the generic catch only prints the error.
						BroadCastConst.sendRoomAttentionBroadCast(LiveRoomHomePageActivity.this, Integer.valueOf(mRoomInfo.getAnchorInfoByKey("id")), mIsFocused);
						BroadCastConst.sendAttentionPageBroadCast(LiveRoomHomePageActivity.this);
					}
				} catch (JSONException e) {
					ErrorContants.showerror(LiveRoomHomePageActivity.this, "服务器数据异常");
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if(msg.what == 22){
				try {
					JSONObject jsonResponseContent = (JSONObject) new JSONObject((String)(msg.obj)).get("response");
					if(jsonResponseContent != null && jsonResponseContent.optString("code").equals("SUCCESS")){
						JSONObject object = (JSONObject) jsonResponseContent.get("data");
						ErrorContants.showinfo(LiveRoomHomePageActivity.this, "取消关注成功");
						mIsFocused = false;
						ReInitFocus();
						BroadCastConst.sendRoomAttentionBroadCast(LiveRoomHomePageActivity.this, Integer.valueOf(mRoomInfo.getAnchorInfoByKey("id")), mIsFocused);
						BroadCastConst.sendAttentionPageBroadCast(LiveRoomHomePageActivity.this);
					}
				} catch (JSONException e) {
					ErrorContants.showerror(LiveRoomHomePageActivity.this, "服务器数据异常");
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if (msg.what == 18) {
				// Here msg.obj is the whole BeanHttpResponse, not just the body as in codes 21 and
				// 22.
				BeanHttpResponse response = (BeanHttpResponse)msg.obj;
				// When refreshing, rebuilds the room info, then redraws the next show time and the
				// stats row. The header image and follow state are left untouched.
				if(isPullScrollRefresh){
					mRoomInfo = DataFactory.getFactory().make(BeanRoomInfo.class, response.getBody());
					initNextLiveTimeView();
					initialView();
				}else{
					Intent intent = new Intent(LiveRoomHomePageActivity.this,LiveRoomActivity.class);
					// The flag is needed because the start may come from a handler callback rather
					// than directly from a click.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("intent.data.come.in.room", response.getBody());
					startActivity(intent);
				}
			}else if(msg.what == 32){
				try {
					// Code 32 carries no payload; the star data is fetched from the service again
					// here.
					BeanStarInfo.getInstance().parser(mRestAPIService.getStarInfo());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		};
	};

	/**
	 * Callbacks can arrive off the main thread, so onResponse only packs a Message and leaves all
	 * UI work to mHandler.
	 */
	private IDataManagerServiceListener mDirectResultListener = new IDataManagerServiceListener$Stub(){
		@Override
		public void onResponse(String src, BeanHttpResponse result) throws RemoteException {
			Message msg = mHandler.obtainMessage();
			// An unrecognised source leaves what at 0, so the handler only closes the dialog.
			if (src.equals(RestAPI.getInstance().ATTENTION_ATT_POST)) {
				msg.what = 21;//添加关注	
				msg.obj = result.getBody();
			}else if(src.equals(RestAPI.getInstance().ATTENTION_CANCEL_POST)){
				msg.what = 22;//取消关注
				msg.obj = result.getBody();
			}else if (src.equals(RestAPI.getInstance().ROOM_INFO_GET)) {
				msg.what = 18;
				msg.obj = result;
			}else if(src.equals(RestAPI.getInstance().USER_STAR_GET)){
				msg.what = 32;
			}
			mHandler.sendMessage(msg);
		}

		@Override
		public void onResponseWithCode(String src, int errCode,BeanHttpResponse result) throws RemoteException {
			WaitingProgressDialog.close();
			if (!Utils.isNull(src)) {
				ToastUtil.showToast(LiveRoomHomePageActivity.this, src);
			}
		}
	};

	private void initHeaderView(){
		ImageView imagebutton_back = (ImageView) findViewById(R.id.home);
		imagebutton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		button_follow = (ImageButton) findViewById(R.id.button_follow);	
		// Only the exact string "true" counts as following; any other value shows the unfollowed
		// icon.
		mIsFocused = mRoomInfo.getUserInfoByKey("attention").equals("true")?true:false;
		ReInitFocus();
		button_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!LiveBaseApplication.getInstance().isLoginUser()){

					Intent intent = new Intent("android.intent.action.garbeto.loginregister");
					LiveBaseApplication.sNeedOpenRoom = "lf://room/"+mRoomInfo.getRoomInfoByKey("id");
					LiveBaseApplication.sNeedOpenRoomtype = 0;
					startActivity(intent);
					return;	
				}else{
					JSONObject arg = new JSONObject();

					try {
						// The body is {"id": anchorId}. The current state picks the cancel or add
						// endpoint, and the reply comes back as code 22 or 21.
						arg.put("id", mRoomInfo.getAnchorInfoByKey("id"));
						if(mIsFocused){
							mRestAPIService.directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().ATTENTION_CANCEL_POST, arg.toString(), 17);				
						}else{
							mRestAPIService.directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().ATTENTION_ATT_POST, arg.toString() ,  17);	
							MobclickAgent.onEvent(LiveRoomHomePageActivity.this, "click_follow_in_actor_homepage");		
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});	

		mListView = (ParallaxScrollListView) findViewById(R.id.list_view_container);

		mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_actor_header, null, false);

		String strUrlBackground = mRoomInfo.getAnchorInfoByKey("posterUrl");
		mUrlBackground = strUrlBackground;		
		NetworkImageView coverImage = (NetworkImageView)mHeaderView.findViewById(R.id.layout_header_image);
		// An empty URL clears any image before setImageUrl is called.
		if (Utils.isNull(mUrlBackground)) {
			coverImage.setImageBitmap(null);
		}
		coverImage.setImageUrl(mUrlBackground);

		// The cover image is the one the list stretches on pull. The header is added before
		// setAdapter because older ListView versions reject addHeaderView after an adapter is set.
		mListView.setParallaxImageView(coverImage);
		mListView.addHeaderView(mHeaderView);
		mAdapter = new MyListAdapter();
		mListView.setAdapter(mAdapter);

		initPatronView();
		initNextLiveTimeView();
	}

	private void initPatronView(){
		// mHeaderView must already be inflated; onCreate registers this view with EventBus only
		// after this point.
		mActorInfoView = (ActorInfoView)mHeaderView.findViewById(R.id.actorcommoninfo);
		mActorInfoView.InitView(this, mRoomInfo, mOriginFormBuyGuardPush);
	}

	private void refreshPatronView(){
		mActorInfoView.UpdateRestAPIData(null);
	}


	private void initNextLiveTimeView(){
		// nextShow is read as "yyyy-MM-dd HH:mm:ss" in Asia/Shanghai time and printed in the
		// device zone. For example, 20:00:00 in Shanghai (UTC+8) shows as 12:00:00 on a UTC
		// device. On a ParseException the layout text is left as it was.
		String strNextShowTime = this.getResources().getString(R.string.my_setting_nextlivingtime);
		try{
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
			format2.setTimeZone(zone); 
			Date date = format2.parse(mRoomInfo.getAnchorInfoByKey("nextShow"));
			format2.setTimeZone(TimeZone.getDefault());
			TextView textv_nextshowtime = (TextView)mHeaderView.findViewById(R.id.nexttime_view);
			textv_nextshowtime.setText(String.format(strNextShowTime, format2.format(date)));
		}catch(ParseException e){
			e.printStackTrace();
		}
	}

	private void initialView(){
		// Replaces the adapter's only row with a freshly inflated stats view and clears the list's
		// loading state. The pull listener is installed again on every call.
		mAdapter.setView(CreateActorInfo());
		mListView.setIsLoadingData(false);
		mListView.setOnPullScrollListener(new ParallaxScrollListView.OnPullScrollListener() {
			@Override
			public void onPullScroll() {
				// Makes the code-18 reply refresh this page instead of opening the live room.
				isPullScrollRefresh = true;
				mListView.setIsLoadingData(true);	
				WaitingProgressDialog.close();
				WaitingProgressDialog.show(LiveRoomHomePageActivity.this, "更新信息", false, true);
				String roomid = mRoomInfo.getRoomInfoByKey("id");
				refreshPatronView();
				JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put("roomId", roomid);	
					mListView.setIsLoadingData(true);	
					mRestAPIService.directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().ROOM_INFO_GET, jsonObject.toString(), 16);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mActorInfoView.UpdateRestAPIData(null);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		GarbetoReport.reportActivityResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window regains focus, not only the first time.
		if (hasFocus) {
			mListView.setViewsBounds(2.0);
		}
	}	

	/**
	 * Copies the gift map, the gift config for this room's showId and the general gift config into
	 * the Gifts singleton. With no proxy yet, the NullPointerException is caught, and handler code
	 * 1 repeats the work after binding.
	 */
	private void initGift(){		
		try{
			Gifts.getInstance().updateGift(mRestAPIService.getGiftMap());
			Gifts.getInstance().updateRoomGift(mRestAPIService.getRoomGiftConfig(mRoomInfo.getRoomInfoByKey("showId")), -1);
			Gifts.getInstance().updateGiftsConfig(mRestAPIService.getGiftConfig());
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	private void buildRnakUrl(){
		// The ranking endpoint is a format string filled with the room id; Rank.loadRank uses the
		// result.
		String rankurl = RestAPI.getInstance().SCREEN_ALL_RANKING_GET;
		mRankUrl = String.format(rankurl, mRoomInfo.getRoomInfoByKey("id"));
	}

	@SuppressWarnings("unused")
	private String makeRoomArgs() throws JSONException{
		JSONObject args = new JSONObject();
		args.put("roomid", mRoomInfo.getRoomInfoByKey("id"));
		args.put("uid",mRoomInfo.getUserInfoByKey("id"));
		args.put("token", mRoomInfo.getRoomInfoByKey("token"));
		args.put("endpointtype", "dt_1_" + Utils.getRandomStr());
		return args.toString();
	}

	private void InitGetData(){
		mUrlUserface = mRoomInfo.getAnchorInfoByKey("faceUrl");
	}

	/**
	 * Always reports exactly one row and returns the same view set through setView, ignoring
	 * convertView.
	 */
	public class MyListAdapter extends BaseAdapter{
		private View mView;
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mView;
		}

		private void setView(View view){
			mView =view;
		}
	}

	private View CreateActorInfo()
	{		
		View view =LayoutInflater.from(this).inflate(R.layout.userpage_view_actor_info, null);
		try {
			InitActorData(view);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void InitActorData(View view){
		String strStarNum = this.getResources().getString(R.string.room_actor_starnum);
		strStarNum = String.format(strStarNum, ShowNumberUtils.fixCoinsShow(mRoomInfo.getAnchorInfoByKey("star")));
		TextView starnum = (TextView)view.findViewById(R.id.textv_starnums);
		starnum.setText(strStarNum);

		String strFansNum = this.getResources().getString(R.string.room_actor_fansnum);
		strFansNum = String.format(strFansNum, ShowNumberUtils.fixCoinsShow(mRoomInfo.getAnchorInfoByKey("fansNum")));
		TextView fansnum = (TextView)view.findViewById(R.id.textv_fansnums);
		fansnum.setText(strFansNum);

		// The value is in seconds. For example, 5000 s gives 1.388 h, and ceil(13.88)/10 gives 1.4
		// h. 3,000,000 s is over 30 days (2,592,000 s) and shows 34 days. 1800 s shows 30 minutes.
		long longDurssec = Long.valueOf(mRoomInfo.getAnchorInfoByKey("time"));
		String totalDurationNum;
		if(longDurssec > 30*24*3600){
			totalDurationNum = this.getResources().getString(R.string.room_actor_livingdurationday);
			totalDurationNum = String.format(totalDurationNum, longDurssec/(24*3600));
		}else if(longDurssec > 3600){
			totalDurationNum = this.getResources().getString(R.string.room_actor_living_total_duration);
			double fTime = longDurssec/3600.0;
			// Rounds up to one decimal, so any part of a tenth of an hour counts as a whole tenth.
			fTime = ((float)Math.ceil(fTime*10))/10.0;
			totalDurationNum = String.format(totalDurationNum, fTime);
		}else{
			totalDurationNum = this.getResources().getString(R.string.room_actor_living_total_duration);
			totalDurationNum = String.format(totalDurationNum, longDurssec/(60));
		}

		TextView livingduration = (TextView)view.findViewById(R.id.textv_livingduration);
		livingduration.setText(totalDurationNum);


		ImageButton imagebutton_gotoliveroom =(ImageButton)view.findViewById(R.id.gotoliveroom);
		imagebutton_gotoliveroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String roomid = mRoomInfo.getRoomInfoByKey("id");				
				// Clearing the flag makes the room-info reply open LiveRoomActivity; roomFlag 1 is
				// sent only on this path.
				isPullScrollRefresh = false;
				JSONObject jsonObject = new JSONObject();
				try
				{
					MobclickAgent.onEvent(LiveRoomHomePageActivity.this, "live_from_actorhomepage");
					jsonObject.put("roomId", roomid);	
					jsonObject.put("roomFlag", 1);
					mRestAPIService.directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().ROOM_INFO_GET, jsonObject.toString(), 16);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		ImageButton button_sendpresent = (ImageButton)view.findViewById(R.id.button_sendpresent);
		button_sendpresent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The self check comes before the login check. A user whose id equals the anchor
				// id gets an error and no gift screen.
				if(mRoomInfo.getUserInfoByKey("id").equals(mRoomInfo.getAnchorInfoByKey("id"))){
					ErrorContants.showerror(LiveRoomHomePageActivity.this, "无法给自己送礼");
					return;
				}

				if(!LiveBaseApplication.getInstance().isLoginUser()){

					Intent intent = new Intent("android.intent.action.garbeto.loginregister");
					LiveBaseApplication.sNeedOpenRoom = "lf://room/"+mRoomInfo.getRoomInfoByKey("id");
					LiveBaseApplication.sNeedOpenRoomtype = 0;
					startActivity(intent);
					return;
				}

				// GiftActivity is started by an action equal to its class name, with the original
				// response and start source 1, sliding in from the bottom.
				Intent intent = new Intent();
				intent.putExtra("intent.data.come.in.room", mPlayerArgs);
				intent.putExtra("intent.startfrom", 1);
				intent.setAction(GiftActivity.class.getName());
				startActivity(intent);
				overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom,R.anim.umeng_socialize_slide_out_from_bottom);
			}
		});

		ImageView shortDividerView = (ImageView) view.findViewById(R.id.bottom_divider_short);

		mRank = (Rank)view.findViewById(R.id.fans_rank);
		// Live-house rooms hide the rank and its short divider, but the rank is still configured
		// and loaded below.
		if(mRoomInfo.getRoomInfoByKey("type").equals(""+ROOM_LIVING_HOUSE)){
			mRank.setVisibility(View.GONE);
			shortDividerView.setVisibility(View.GONE);
		}
		mRank.setGiftTitleStr("礼物总榜");

		mRank.setExtraShow(true);
		mRank.loadRank(mRankUrl);
		mRank.setSelfLayoutVisible(View.GONE);
		mRank.setGiftCountVisible(View.GONE);	
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mPlayerArgs = (BeanHttpResponse)intent.getParcelableExtra("intent.data.come.in.room");
		if (mPlayerArgs != null) {
			mRoomInfo = DataFactory.getFactory().make(BeanRoomInfo.class,mPlayerArgs.getBody());
		}else {
			mRoomInfo = new BeanRoomInfo();
		}
	}

	/**
	 * button_follow must already be found, so this works only after initHeaderView has assigned
	 * it.
	 */
	private void ReInitFocus()
	{
		if (mIsFocused) {
			button_follow.setBackgroundResource(R.drawable.lf_livehouse_actorpager_follow_icon);
		}else {
			button_follow.setBackgroundResource(R.drawable.lf_livehouse_actorpager_unfollow_icon);
		}
	}

	@Override
	public void finish() {
		super.finish();
		LiveBaseApplication.sNeedOpenRoom = "";
		LiveBaseApplication.sNeedOpenRoomtype = 0;
	}

	public class ReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only acts when the broadcast's room id is non-zero and equals the anchor id. A
			// non-numeric anchor id leaves -1, so nothing matches.
			if(intent.getAction().equals(BroadCastConst.BROADCAST_ATTATION)){
				if (mRoomInfo != null) {
					int roomid = intent.getIntExtra(BroadCastConst.BROADCAST_ATTATION_ROOMID, 0);			
					int myroomid = -1;
					try {
						myroomid = Integer.valueOf(mRoomInfo.getAnchorInfoByKey("id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (roomid != 0 && roomid == myroomid) {
						mIsFocused = intent.getBooleanExtra(BroadCastConst.BROADCAST_ATTATION_ROOMATTENTIONED, false);
						ReInitFocus();
					}
				}
			}else if(intent.getAction().equals(BroadCastConst.BROADCAST_SEND_PRESENT)){
				if(mRoomInfo != null)
				{
					WaitingProgressDialog.close();
					WaitingProgressDialog.show(LiveRoomHomePageActivity.this, "更新信息", false, true);

					String roomid = mRoomInfo.getRoomInfoByKey("id");
					isPullScrollRefresh = true;
					JSONObject jsonObject = new JSONObject();
					try
					{
						jsonObject.put("roomId", roomid);	
						mRestAPIService.directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().ROOM_INFO_GET, jsonObject.toString(), 16);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
