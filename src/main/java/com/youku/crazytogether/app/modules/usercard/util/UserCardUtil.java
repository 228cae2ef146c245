/*
 * Looks up user card data for a room over HTTP and opens the card screen with the result. The
 * single-user path sends roomId and targetUserId to LF_USER_ROOM_INFO. The multi path sends only
 * roomId to LF_STAR_ROOM_INFO and later finds the chosen uid in the returned list. Both paths
 * share one listener, which picks its branch by the response URL. mStyle, mRoomId, mUid and mIndex
 * are written by the start calls and read in that callback, so a second call made before the first
 * response arrives overwrites them.
 */
package com.youku.crazytogether.app.modules.usercard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCardUtil {
	/**
	 * The context must be an Activity, because both requests and the screen transition cast it.
	 */
	private Context	mContext; 
	private int mStyle;
	private int mIndex;
	private int mUid;
	private int mRoomId;
	
	
	public UserCardUtil(Context context){
		mContext = context;
	}
	/**
	 * 用户名片
	 * @param roomId
	 * @param userId
	 */
	public void startUserCard(int roomId, String userId){
		// The network and double-click guards run before the waiting dialog opens, so an early
		// return leaves no dialog on screen.
		if (!checkNetworkOk()) {
			return;
		}
		if (NoDoubleClickUtils.isDoubleClick()) {
			return;
		}
		// The listener reads this style later as the "card_style" extra.
		mStyle = 0;
		mRoomId = roomId;
		// Both listener callbacks close this dialog.
		WaitingProgressDialog.show(mContext, "正在获取用户信息...", true, true);
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.add("roomId", roomId);
		paramsBuilder.add("targetUserId", userId);
		LFHttpClient.getInstance().get(((Activity)mContext),RestAPI.getInstance().LF_USER_ROOM_INFO, 
			paramsBuilder.build(), mUserRoomInfoListener);
	}
	/**
	 * 多贡献榜名片
	 * @param roomId
	 * @param uid
	 */
	public void startUserCardForMulti(int roomId, int uid){
		if (!checkNetworkOk()) {
			return;
		}
		if (NoDoubleClickUtils.isDoubleClick()) {
			return;
		}
		mStyle = 1;
		mRoomId = roomId;
		// The listener compares each returned entry's uid against this value to pick the starting
		// index.
		mUid = uid;
		WaitingProgressDialog.show(mContext, "正在获取用户信息...", true, true);
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.add("roomId", roomId);
		LFHttpClient.getInstance().get(((Activity)mContext),RestAPI.getInstance().LF_STAR_ROOM_INFO, 
			paramsBuilder.build(), mUserRoomInfoListener);
	}
	
	
	/** The card keeps the room id as an int, as the card screen reads it. */
	public void startUserCard(long roomId, String userId){
		startUserCard((int) roomId, userId);
	}

	public void startUserCardForMulti(long roomId, int uid){
		startUserCardForMulti((int) roomId, uid);
	}

	/**
	 * If the Activity is already finishing when the response arrives, nothing is launched.
	 */
	private void startUserCardActivity(ArrayList<UserCardInfo> list){
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		// When issOpenGL3_0Bigger() returns false, giftParticleActivity.launchEmpty runs before
		// the card screen starts.
		if(!LFBaseWidget.issOpenGL3_0Bigger())
			giftParticleActivity.launchEmpty(mContext);
		Intent intent = new Intent("android.intent.action.garbeto.usercardactivity");
		intent.putParcelableArrayListExtra("card_info", list);
		intent.putExtra("card_style", mStyle);
		// For style 0 this sends whatever mIndex was left from the last multi call, or 0 if there
		// was none.
		intent.putExtra("star_index", mIndex);
		intent.putExtra("room_id", mRoomId);
		
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.lf_acitivity_fade_in, R.anim.lf_acitivity_fade_out);
	}
	
	/**
	 * A successful response whose URL matches neither endpoint only closes the dialog.
	 */
	private LFHttpClient.RequestListener<String> mUserRoomInfoListener = new LFHttpClient.RequestListener<String>() {

		@SuppressWarnings("unchecked")
		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			WaitingProgressDialog.close();
			if (response.isSuccess()) {
				if (response.url.equals(RestAPI.getInstance().LF_USER_ROOM_INFO)) {
					UserCardInfo info = FastJsonTools.deserialize(response.responseData, UserCardInfo.class);
					ArrayList<UserCardInfo> list = new ArrayList<UserCardInfo>();
					list.add(info);
					startUserCardActivity(list);
				} else if (response.url.equals(RestAPI.getInstance().LF_STAR_ROOM_INFO)) {
					// Example: uids [5, 8, 12] with mUid 8 give mIndex 1, and the whole list goes
					// to the card screen.
					List<UserCardInfo> list = FastJsonTools.deserializeList(response.responseData, UserCardInfo.class);
					if (list.size() == 0) {
						ToastUtil.showToast(mContext, "没有获取到数据");
						return;
					} else {
						boolean result = false;
						for (UserCardInfo userCardInfo : list) {
							if (userCardInfo.uid == mUid) {
								mIndex = list.indexOf(userCardInfo);
								result = true;
								break;
							}
						}
						if (!result) {
							ToastUtil.showToast(mContext, "没有获取到数据");
							return;
						}
						startUserCardActivity((ArrayList<UserCardInfo>) list);
					}
					
				}
			} else if (TextUtils.isEmpty(response.responseMessage)) {
				ToastUtil.showToast(mContext,"获取用户信息失败，请稍候再试");
			}
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			WaitingProgressDialog.close();
			ToastUtil.showToast(mContext, "获取用户信息失败，请稍候再试");
		}
		
	};

	/**
	 * Shows the error and returns false when there is no connection.
	 */
	private boolean checkNetworkOk() {
		if (!NetWorkUtil.isNetworkConnected(mContext)) {
			ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
			return false;
		}
		return true;
	}
}
