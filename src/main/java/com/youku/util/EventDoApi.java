/*
 * Turns protocol strings into navigation: room links go through two HTTP requests before a room
 * screen opens, web links open a web view, and category links open a category screen. A room entry
 * first asks ROOM_SHOW_STATUS whether the room can be entered, then fetches ROOM_INFO_GET, and
 * finally starts either the broadcaster room or the viewer room. Each HTTP callback hands its
 * result to mHandler, so parsing and the activity launch run on the handler's looper thread.
 * Instance fields carry the room id, position, source type and flags from the entry call through
 * both callbacks, and mISEnterRoom blocks new room links until the flow ends.
 */
package com.youku.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.WebViewActivity;
import com.youku.laifeng.contents.umengstatistics;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.libcuteroom.event.LiveRoomEvent;
import com.youku.laifeng.libcuteroom.event.SopCastRoomEvent;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.control.activity.LiveRoomActivity;
import com.youku.crazytogether.app.modules.sopcast.activity.SopCastRoomActivity;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDoApi {

	private final static String TAG = EventDoApi.class.getName();
	/**
	 * Context given to Init; getActivity reads it, and the room intents are built with it.
	 */
	private Context mContext;
	/**
	 * Context of the latest caller; dialogs, toasts, analytics and startActivity all use it, so a
	 * later call replaces the one an in-flight request will launch from.
	 */
	private Context mUIContext;
	private String mRoomID;
	private String mRoomPos = "";
	/**
	 * Sent as roomFlag on the room info request and required by doEnterLivingRoom; both flows set
	 * it to true before the callbacks need it.
	 */
	private boolean mIsShow;
	/**
	 * Value of the show-status reply's isShow field, passed to the room screen as the isalve
	 * extra.
	 */
	private boolean mIsRealShow;
	private boolean mISEnterRoom = false;
	/**
	 * Entry source used for analytics; the default -1 skips the report in doEnterLivingRoom.
	 */
	private int mFromtype = -1;
	/**
	 * Set only by the five-argument overload and kept until it is overwritten, so later entries
	 * reuse the last value.
	 */
	private int mTime = -1;
    private boolean mIsShowNewCustomerDialog = false;
	
	private List<HomeInfo> mCategoryArrayL;
	private WeakHandler mHandler = new WeakHandler();
	
	public void Init(Context context) { 
		mContext = context;
	}
	public void UnInit() { }
	
	/**
	 * Checks are made in order: room link first, then http, then category. A string holding both a
	 * room marker and the http marker is therefore treated as a room link, because the markers are
	 * matched as substrings.
	 */
	public void LFProtocolInVoke(Context context, String event, int fromtype) {
		mFromtype = fromtype;
		mUIContext = context;
		if (mISEnterRoom) {
			MyLog.e(TAG, "Entering Room");
			return;
		}
		
		// Room, web and category links are all dropped while a waiting dialog is showing or the
		// network is unusable; mFromtype and mUIContext have already been overwritten by then.
		if (WaitingProgressDialog.isShowingDialog()
				|| !LiveBaseApplication.getInstance().CanUserNet())
			return;
		String strtmp = event.trim();
		if (strtmp.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER)
				|| strtmp
						.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER)) {
            Uri pUri = Uri.parse(strtmp);
	        // ContentUris.parseId reads the last path segment as a long: a last segment of 12345
	        // gives "12345", an empty path gives "-1", and a non-numeric segment throws.
	        String curUrlRoomID = String.valueOf(ContentUris.parseId(pUri));
			// Set once the room id is parsed and before any request is sent. Every failure path
			// and doEnterLivingRoom clear it again; a new exit path that skips this leaves later
			// room links ignored by the guard above.
			mISEnterRoom = true;
	        mRoomPos = pUri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMNAME_POS);
			MyLog.i(TAG, "enter room activity:"+ curUrlRoomID + "roomPos:"+mRoomPos);
			EnterLiveRoom(curUrlRoomID, mRoomPos,context);
			if(context instanceof Activity){
				((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
			}
		} else if(strtmp.contains(GarbetoProtocol.GARBETO_HTTP)){
			MyLog.i(TAG, "web activity:"+ strtmp);
			WebViewActivity.launch(context,strtmp);
			if(context instanceof Activity){
				((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
			}
		} else  if(strtmp.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOCATEGORY_INNER)) {
			Uri pUri = Uri.parse(strtmp);
			String tmpCategory = String.valueOf(ContentUris.parseId(pUri));
			EnterCategory(tmpCategory,mCategoryArrayL);
		}
		
	}
	
	/**
	 * Stores the time and dialog flag that only the viewer room intent carries, then runs the
	 * normal dispatch.
	 */
	public void LFProtocolInVoke(Context context, String event, int fromtype,int time,boolean isShowNewCustomerDialog) {
	    mTime = time;
	    mIsShowNewCustomerDialog = isShowNewCustomerDialog;
        LFProtocolInVoke(context, event, fromtype);
	}
	
	/**
	 * Stores the list that a category link passes to EnterCategory; the list must be an ArrayList
	 * because EnterCategory casts it.
	 */
	public void LFProtocolInVoke(Context context, String event, int fromtype, List<HomeInfo> categoryArrayL) {
		mCategoryArrayL = categoryArrayL;
		LFProtocolInVoke(context, event, fromtype);
	}
	
	/**
	 * Accepts either a full room link or a bare room id. The busy flag is set only for the link
	 * form, and this method does not read the mISEnterRoom guard.
	 */
	public void EnterLiveRoomNow(String roomID, Context curParent, int fromtype) {
        mFromtype = fromtype;
		try {
			if (roomID.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER)
					|| roomID
							.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER)) {
				mISEnterRoom = true;
				Uri pUri = Uri.parse(roomID);
				mRoomID = String.valueOf(ContentUris.parseId(pUri));
				mRoomPos = pUri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMNAME_POS);
			} else {
				mRoomID = roomID;
			}
			mUIContext = curParent;
			if (curParent instanceof Activity) {
				WaitingProgressDialog.show(curParent, "等待进入频道", false, true);
			}

			mIsShow = true;
			  LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
	    	    builder.add("roomId", mRoomID);
	    	    LFHttpClient.getInstance().getAsync(getActivity(), String.format(RestAPI.getInstance().ROOM_SHOW_STATUS, mRoomID),builder.build(), new LFHttpClient.RequestListener<String>(){

					@Override
					public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {

						// doCallbackRoomIsLiving expects msg.obj to be the body string, whereas
						// doCallbackRoomInfo expects the whole response object.
						Message msg = Message.obtain();
						msg.obj = response.responseBody;
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								doCallbackRoomIsLiving(msg);
								}
						});
						mHandler.sendMessage(msg);
						
					}

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> error) {
						WaitingProgressDialog.close();
						mISEnterRoom = false;
						Message msg = new Message();
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								doCallbackError(msg);
							}
						});
					}
	    });
			
			
		} catch (Exception e) {
			e.printStackTrace();
			mISEnterRoom = false;
		}
		
	}
	
	/**
	 * Requires mUIContext to be an Activity, because of the cast below; a null list passes the
	 * ArrayList cast.
	 */
	private void EnterCategory(String roomID, List<HomeInfo> homelist ) {
		Intent intent = new Intent( "android.intent.action.garbeto.hometab1_category" );
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent.data.home.category_id", roomID);
		intent.putExtra("intent.data.home.category_list", (ArrayList<HomeInfo>)homelist);
		mUIContext.startActivity(intent);
		((Activity)mUIContext).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	/**
	 * Stores the room id and position in fields because the callbacks read them after this method
	 * returns.
	 */
	private void EnterLiveRoom(String roomID, final String roomPos,Context curParent) {
		try {
			mUIContext = curParent;
			mRoomID = roomID;
			mRoomPos = roomPos;
			
			new JSONObject().put("roomId", mRoomID);

			if (curParent instanceof Activity) {
				WaitingProgressDialog.show(curParent, "等待进入频道", false, true);
			}

			Log.d(TAG, "EnterRoom ROOM_SHOW_STATUS");
			

			  LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
	    	    builder.add("roomId", mRoomID);
	    	    LFHttpClient.getInstance().getAsync(getActivity(), String.format(RestAPI.getInstance().ROOM_SHOW_STATUS, mRoomID),builder.build(), new LFHttpClient.RequestListener<String>(){

					@Override
					public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {

						Message msg = Message.obtain();
						msg.obj = response.responseBody;
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								doCallbackRoomIsLiving(msg);
								}
						});
						mHandler.sendMessage(msg);
						
					}

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> error) {
						WaitingProgressDialog.close();
						mISEnterRoom = false;
						Message msg = new Message();
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								doCallbackError(msg);
							}
						});
					}
	    });
			
			
		} catch (Exception e) {
			WaitingProgressDialog.close();
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when Init received a non-Activity context or was never called; the result is
	 * only passed through to getAsync.
	 */
	private Activity getActivity() {
		Activity activity = null;
		if (mContext instanceof Activity) {
			activity = (Activity) mContext;
		}
		return activity;
	}
	
	
	
	
	/**
	 * Parses response.code; "SUCCESS" leads either to the kick-out branch or to the room info
	 * request. Any other code, and any parse or cast exception, closes the dialog and clears the
	 * busy flag without a toast.
	 */
	private void doCallbackRoomIsLiving(Message msg) {
		
		Log.d(TAG, (String)msg.obj);
		try {

			JSONObject jsonStr = new JSONObject((String)msg.obj);
			JSONObject jsonResponseContent = (JSONObject) jsonStr.get("response");
			if (jsonResponseContent != null) {
				String requestStatus = jsonResponseContent.getString("code");
				if (requestStatus.equals("SUCCESS")) {
					
					JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
					// Boolean.valueOf is true only for "true", ignoring case, so a missing field,
					// which optString returns as "", counts as not kicked out.
					boolean isroomkickout = Boolean.valueOf(jsonData.optString("roomKickOut"));
					if(isroomkickout){ 
						WaitingProgressDialog.close();
						mISEnterRoom = false;
						String strErrorMsg = jsonData.optString("roomKickOutMsg");
						ErrorContants.showerror(mUIContext, strErrorMsg);
						EventBus.getDefault().post(new LiveRoomEvent.LiveRoom_Over_Event());
					}else
					{
					mIsRealShow = Boolean.valueOf(jsonData.optString("isShow"));
					mIsShow = true;
					LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
					// mIsShow was set true just above, so roomFlag is always sent as 1 here.
					builder.add("roomId", mRoomID).add("roomFlag", mIsShow?1:0);
					LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().ROOM_INFO_GET,builder.build(), new LFHttpClient.RequestListener<String>(){

						@Override
						public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {

							Message msg = Message.obtain();
							// The whole response is stored here, not only its body, because
							// doCallbackRoomInfo reads responseCode from it.
							msg.obj = response;
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									doCallbackRoomInfo(msg);
									}
							});
							mHandler.sendMessage(msg);
							
						}

						@Override
						public void onException(LFHttpClient.OkHttpResponse<String> error) {
							WaitingProgressDialog.close();
							mISEnterRoom = false;
							Message msg = new Message();
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									doCallbackError(msg);
								}
							});
						}
				});
					Log.d(TAG, "EnterRoom ROOM_INFO_GET");
				}
				} else { //非成功的情况
					WaitingProgressDialog.close();
					mISEnterRoom = false;
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
			WaitingProgressDialog.close();
			mISEnterRoom = false;
		}
	}

	/**
	 * 成功后实际进入房间处理
	 * @param msg
	 */
	private void doCallbackRoomInfo(Message msg) {
		
		LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>)msg.obj;
	
		if (response.responseCode.equals("SUCCESS")) {
			doEnterLivingRoom(response);
		} else {
			mISEnterRoom = false;
			WaitingProgressDialog.close();

			 
		}
	}
	/**
	 * The message is ignored; every network failure shows the same toast.
	 */
	private void doCallbackError(Message msg) {
		
		LibAppApplication.getInstance().showShortToast("网络连接失败，请稍后重试");
	}
	private void doEnterLivingRoom(LFHttpClient.OkHttpResponse<String> response) {
		// Cleared before the launch so the next room link passes the guard even if the launch
		// below is skipped.
		mISEnterRoom = false;
		if (mIsShow) {
			if (mFromtype >= 0) {
				MobclickAgent.onEvent(mUIContext, umengstatistics.getRoomReportByFromType(mFromtype));
			}
			Intent intent;
			// canSopCast also fills the RoomInfo singleton from the response body, so the room
			// screen finds it already populated.
			if (canSopCast(response)) {
				// Each branch posts the over event of the other room type before starting its own
				// screen. FLAG_ACTIVITY_NEW_TASK allows startActivity from a non-Activity
				// mUIContext.
				intent = new Intent(mContext, SopCastRoomActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("intent.data.come.in.room", response.responseBody);
				intent.putExtra("intent.data.come.in.room.pos", mRoomPos);
				intent.putExtra("intent.data.come.in.room.isalve", mIsRealShow);
				EventBus.getDefault().post(new LiveRoomEvent.LiveRoom_Over_Event());
			} else {
				intent = new Intent(mContext, LiveRoomActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("intent.data.come.in.room", response.responseBody);
				intent.putExtra("intent.data.come.in.room.pos", mRoomPos);
				intent.putExtra("intent.data.come.in.room.isalve", mIsRealShow);
				intent.putExtra("intent.data.come.in.room.time", mTime);
				intent.putExtra("intent.data.come.in.room.isshow", mIsShowNewCustomerDialog);
				EventBus.getDefault().post(new SopCastRoomEvent.SopCastRoom_Over_Event());
			}
			Log.d(TAG, "EnterRoom startActivity");
			mUIContext.startActivity(intent);			
			
		}
	}
	
	/**
	 * True only when the anchor id equals the current user id and hasLive parses as true. For
	 * example, anchor "123", user "123" and hasLive "true" choose the broadcaster room, while
	 * hasLive "false" chooses the viewer room.
	 */
	private boolean canSopCast(LFHttpClient.OkHttpResponse<String> response) {
		RoomInfo.getInstance().builderRoomInfo(response.responseBody);
		BeanRoomInfo roomInfo = RoomInfo.getInstance().getRoomInfo();
		String anchorid = roomInfo.getAnchorInfoByKey("id");
		String hasLive= roomInfo.getAnchorInfoByKey("hasLive");
		String myid = UserInfo.getInstance().getUserID();
		if (anchorid.equals(myid) && Boolean.valueOf(hasLive)) {
			return true;
		}
		return false;
	}

	public void setmIsShowNewCustomerDialog(boolean isshow){
		mIsShowNewCustomerDialog = isshow;
	}
	
}
