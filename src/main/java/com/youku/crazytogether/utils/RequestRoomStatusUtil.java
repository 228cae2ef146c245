/*
 * Checks a room's show status with the server and then opens either the room or a fans wall.
 * request derives a numeric room id from the last path segment of the link, keeps the link and
 * anchor id in fields, and issues an async GET whose callbacks only forward the result to mHandler
 * as a message. The handler parses the reply. A kick-out shows its message. A live room, or a room
 * without an open fans wall, is opened through the room protocol with the original link. A
 * non-live room with fwOpen true enters the anchor's fans wall.
 */
package com.youku.crazytogether.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.fanswall.fansWallShow.util.EnterFansWallUtil;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.constant.ErrorContants;

import org.json.JSONObject;

public class RequestRoomStatusUtil {

	private final int RESTAPI_CALLB_ROOMISLIVING = 1;
	private final int RESTAPI_CALLB_ERROR = 3;

	private String link;
	private String anchorId;

	private Context context;
	public RequestRoomStatusUtil(Context context) {
		this.context = context;
	}

	public void request(String link,String anchorId){
		this.link = link;
		this.anchorId = anchorId;
		Uri uri = Uri.parse(link);
		// ContentUris.parseId reads the last path segment as a long, so a link ending in "/123"
		// gives roomId "123", used both in the formatted URL and as the roomId parameter; a
		// non-numeric last segment throws NumberFormatException.
		String roomID = String.valueOf(ContentUris.parseId(uri));
		
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.add("roomId", roomID);
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		LFHttpClient.getInstance().getAsync(activity, String.format(RestAPI.getInstance().ROOM_SHOW_STATUS, roomID),
				builder.build(), new LFHttpClient.RequestListener<String>() {
					@Override
					public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
						Message msg = mHandler
								.obtainMessage();
						msg.what = RESTAPI_CALLB_ROOMISLIVING;
						msg.obj = response;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> error) {
						Message msg = mHandler.obtainMessage();
						msg.what = RESTAPI_CALLB_ERROR;
						// Errors carry the HTTP code in arg1 and the message in obj; the handler's
						// error case only closes the dialog.
						msg.arg1 = error.code;
						msg.obj = error.responseMessage;
						mHandler.sendMessage(msg);
						WaitingProgressDialog.close();
					}
				});
		
	}


	/**
	 * Created with no Looper argument, the handler runs on the thread that constructs this object,
	 * which therefore needs a Looper; results are handled there rather than on the HTTP callback
	 * thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case RESTAPI_CALLB_ROOMISLIVING:{
					try {
						LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>) msg.obj;
						JSONObject jsonResponseContent = new JSONObject(response.responseBody);
						jsonResponseContent = (JSONObject) jsonResponseContent.get("response");
						
						if(jsonResponseContent == null){
							WaitingProgressDialog.close();
							return;
						}
						
						if(jsonResponseContent.getString("code").equals("SUCCESS")){
							JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");

							// Boolean.valueOf is true only for the string "true", ignoring case,
							// so a missing roomKickOut (an empty string from optString) reads as
							// false.
							boolean isroomkickout = Boolean.valueOf(jsonData
									.optString("roomKickOut"));
							if (isroomkickout) {
								WaitingProgressDialog.close();

								String roomKickOutMsg = jsonData
										.optString("roomKickOutMsg");
								ErrorContants.showerror(context, roomKickOutMsg);

								return;
							}
	
							boolean mIsShow = Boolean.valueOf(jsonData
									.optString("isShow"));
							if (mIsShow) {// 是直播的状态
								
								WaitingProgressDialog.close();
								
								LiveBaseApplication.getInstance().getRoomAPI()
										.LFProtocolInVoke(context, link, 3);
								
							} else {
								
								// A missing fwOpen defaults to false, so the room is then opened
								// with the same arguments as when it is live.
								if(jsonData.optBoolean("fwOpen",false)){
									new EnterFansWallUtil(context).enterFansWall(anchorId);
								}
								else {
									WaitingProgressDialog.close();
									LiveBaseApplication.getInstance().getRoomAPI()
											.LFProtocolInVoke(context, link, 3);
								
								}
							}
						}else{
							WaitingProgressDialog.close();
							// Adding "" turns a null responseMessage into the text "null" rather
							// than passing null to makeText.
							Toast.makeText(context, response.responseMessage + "", Toast.LENGTH_SHORT).show();
						}
					
					} catch (Exception e) {
						e.printStackTrace();
						WaitingProgressDialog.close();
					} 
					break;
						}
				case RESTAPI_CALLB_ERROR:
					//网络错误
					WaitingProgressDialog.close();
					break;
				default:
					//其他错误
					WaitingProgressDialog.close();
					break;
			}
		};
	};
}
