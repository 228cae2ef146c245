/*
 * Shows a card for one user of a multi-broadcast room as a dialog fragment. show2 packs the room
 * and target id into arguments, onAttach reads them, and onViewCreated starts loadCardInfo, which
 * sends a request over ImManager under a fresh session id. The reply arrives later as a
 * GetUserInfoEvent on the main thread, is matched against that id and rendered by bindCardInfo.
 * The follow, block, report and profile handlers read cardUserInfo and the blocked flag that
 * bindCardInfo sets, and follow or unfollow events update both the button and cardUserInfo.
 * EventBus registration lasts from onCreate to onDestroy, where the IM session is also released.
 */
package com.youku.crazytogether.app.modules.multibroadcast.usercard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse_new.event.LiveHouseEvents;
import com.youku.crazytogether.app.modules.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.crazytogether.app.modules.multibroadcast.model.MultiBroadcastRoomInfo;
import com.youku.crazytogether.app.modules.multibroadcast.usercard.event.CardEvents;
import com.youku.crazytogether.app.modules.multibroadcast.usercard.bean.CardUserInfo;
import com.youku.crazytogether.app.modules.multibroadcast.widget.MultiBroadcastTopBar;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RankListUserCardDialog extends DialogFragment {
	private static final String logTag = RankListUserCardDialog.class.getSimpleName();

	@Bind(R.id.id_multiStateView)
	MultiStateView mMultiStateView;

	/**
	 * activity context
	 */
	Activity activity;
	@Bind(R.id.iv_user_avatar)
	NetworkImageView mNetworkImageViewIcon; // 头像
	@Bind(R.id.iv_user_sex)
	NetworkImageView mNetworkImageViewSex; // 性别

	@Bind(R.id.id_tv_name)
	TextView mTextViewName; // 名字
	@Bind(R.id.id_tv_old_address)
	TextView mTextViewOldAddress; // 年龄 地址
	@Bind(R.id.bottom_attention_layout)
	LinearLayout mLayoutBottomAttention;
	@Bind(R.id.bottom_attention_imageview)
	ImageView mImageViewBottomAttention;
	@Bind(R.id.bottom_attention_textview)
	TextView mTextBottomAttention;
	@Bind(R.id.id_guard_during)
	TextView mTextGuardDuring;

	@Bind(R.id.id_tv_desc)
	TextView mTextViewDesc; // 签名
	@Bind(R.id.id_bottom_layout)
	LinearLayout mLayoutBottom; // 底部是否可见
	@Bind(R.id.id_iv_more_layout)
	LinearLayout mMoreLayout; // 更多按钮是否可见
	@Bind(R.id.tv_jubao)
	ImageView mTextViewJuBao; // 举报按钮
	@Bind(R.id.tv_lahei)
	ImageView mTextViewLahei; // 拉黑按钮
	@Bind(R.id.id_btn_go_self_page)
	Button mBtnGoSelfPage; // 底部按钮
	@Bind(R.id.id_tv_uid)
	TextView mTextViewUid; // 用户id
	@Bind(R.id.tv_attnum)
	TextView mTextViewAttNum; // 关注数
	@Bind(R.id.tv_fansnum)
	TextView mTextViewFansNum; // 粉丝数
	@Bind(R.id.id_iv_close_layout)
	LinearLayout mcloselayout;

	/**
	 * Empty until the first load; afterwards holds the latest IM session id, which
	 * handleCardResponse compares with the reply and onDestroy releases.
	 */
	private String sessionId = "";
	/**
	 * Null until a matching reply is parsed in handleCardResponse; report, goSelfPage, attBtn and
	 * applyAttentionChange all read it.
	 */
	private CardUserInfo cardUserInfo;// json解析对象
	private MultiBroadcastRoomInfo roomInfo;

	/**
	 * 目标用户Id
	 */
	int targetUserId;

	/**
	 * 自己的Id
	 */
	private int selfUserId;

	/**
	 * is in black state
	 */
	boolean blocked = false;
	/**
	 * is busy
	 */
	boolean busy = false;

	/**
	 * Logs and returns without showing anything when roomInfo is null. userId travels as a string
	 * and is parsed in onAttach, so it must be a decimal int or onAttach throws
	 * NumberFormatException.
	 */
	public static void show2(FragmentManager fm, MultiBroadcastRoomInfo roomInfo, String userId) {
		if (roomInfo == null) {
			Logger.d(MultiBroadcastTopBar.TAG, "");
			return;
		}
		RankListUserCardDialog dialog = new RankListUserCardDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable("RoomInfo", roomInfo);
		bundle.putString("targetUserId", userId);
		dialog.setArguments(bundle);
		dialog.show(fm, "RankListUserCardDialog");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Runs before onCreate, so both ids are ready when the view loads; the app user's id is
		// parsed the same way and throws here if it is not numeric.
		targetUserId = Integer.valueOf(getArguments().getString("targetUserId"));
		roomInfo = getArguments().getParcelable("RoomInfo");
		selfUserId = Integer.valueOf(LibAppApplication.getInstance().getUserInfo().getId());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// The guard avoids the exception EventBus throws when the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this))// register with EventBus
			EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View tView = inflater.inflate(R.layout.lf_fragment_ranklist_user_card, container, false);
		// Fills the @Bind fields and click handlers through the generated ViewBinder;
		// loadCardInfo, called from onViewCreated, relies on mMultiStateView being set here.
		ButterKnife.bind(this, tView);
		return tView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadCardInfo();
	}

	private void loadCardInfo() {
		try {
			// Without a connection no request is sent and the view goes to state 1, the same state
			// used for timeouts and server errors, from which the refresh button calls this method
			// again.
			if (NetWorkUtil.isNetworkConnected(activity)) {

				mMultiStateView.setViewState(3);

				// Each call gets a new session id and overwrites sessionId, so a reply to an
				// earlier request no longer matches and is dropped. SendObj carries the id, room
				// id and target id; it is serialized to JSON and reparsed into a JSONObject for
				// ImManager.send.
				sessionId = ImManager.getInstance().newSessionId("LivehouseCardInfo");
				String param = JsonParser.toJson(new SendObj(sessionId, roomInfo.getRoom().getId(), targetUserId));
				// 创建im json对象 sessionId 为json id
				JSONObject json = new JSONObject(param);

				// 通过IM发送请求
				ImManager.getInstance().send(sessionId, "LivehouseCardInfo", json);

			} else {
				mMultiStateView.setViewState(1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依据event 判断是否显示用戶卡片
	 */
	public void onEventMainThread(CardEvents.GetUserInfoEvent event) {
		// Runs on the main thread, so views are touched directly; the event's timeout flag becomes
		// the first argument of handleCardResponse.
		Logger.log(logTag, "GetUserInfoEvent= " + event.response);
		handleCardResponse(event.timeout, event.response);
	}

	/**
	 * bMyResponse receives the timeout flag: when it is true, a toast and state 1 are shown with
	 * no parsing. Otherwise the body must carry an error code of 0, or its message is toasted and
	 * state 1 shown. The echoed id must then equal sessionId before the data object is parsed into
	 * cardUserInfo and bound. Any parse failure, including a missing body or data object, is
	 * caught and printed, and the view state stays as loadCardInfo set it.
	 */
	private void handleCardResponse(boolean bMyResponse, String cardResponseJson) {
		if (bMyResponse) {
			Toast.makeText(activity, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
			mMultiStateView.setViewState(1);
		} else {
			JSONObject cardJsonObject;
			try {
				cardJsonObject = new JSONObject(cardResponseJson);
				cardJsonObject = cardJsonObject.optJSONObject("body");

				int err = cardJsonObject.optInt("", -1);

				if (err != 0) {
					Toast.makeText(activity, cardJsonObject.optString("", ""), Toast.LENGTH_SHORT).show();
					mMultiStateView.setViewState(1);
					return;
				}

				String sendid = cardJsonObject.optString("", "");

				// A reply carrying any other session id is ignored without feedback.
				if (sendid.equals(sessionId)) {

					String dataString = cardJsonObject.optJSONObject("").toString();
					cardUserInfo = JsonParser.fromJson(dataString, CardUserInfo.class);

					bindCardInfo();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void bindCardInfo() {
		// The close layout is made visible only on another user's card; on one's own card it keeps
		// its layout visibility.
		if (selfUserId != targetUserId) {
			mcloselayout.setVisibility(View.VISIBLE);
		}
		// State 0 replaces the loading state now that data is present, and the guard duration text
		// is always hidden.
		mMultiStateView.setViewState(0);
		mTextGuardDuring.setVisibility(View.GONE);
		mNetworkImageViewIcon.setImageUrl(cardUserInfo.f);

		// gd equal to 1 picks card_woman; every other value, including 0, picks card_man.
		if (cardUserInfo.gd == 1) {
			mNetworkImageViewSex.setImageResource(R.drawable.card_woman);

		} else {
			mNetworkImageViewSex.setImageResource(R.drawable.card_man);
		}
		mNetworkImageViewSex.setVisibility(View.VISIBLE);

		mTextViewName.setText((cardUserInfo.n == null ? "" : cardUserInfo.n));

		// The age is added only when positive, then uc is appended when non-empty. For example, ag
		// 25 with an empty uc yields "25", while ag 0 with an empty uc yields "", and the text
		// view keeps its layout text.
		StringBuilder address = new StringBuilder();
		if (cardUserInfo.ag > 0) {
			address.append(cardUserInfo.ag + "");
		}

		if (!TextUtils.isEmpty(cardUserInfo.uc) && !cardUserInfo.uc.equals("")) {
			address.append(cardUserInfo.uc);
		} else {
			address.append("");
		}

		if (address.toString().trim().length() > 0) {
			mTextViewOldAddress.setText(address.toString());
		}

		// A null or empty sg falls back to the fixed greeting.
		if (TextUtils.isEmpty(cardUserInfo.sg)) {
			mTextViewDesc.setText("欢迎来看我的直播");
		} else {
			mTextViewDesc.setText(cardUserInfo.sg);
		}

		// On one's own card the whole bottom bar is hidden, so the follow and profile buttons
		// appear only on other users' cards; an iad other than 0 draws the followed style.
		if (targetUserId == selfUserId) {
			mLayoutBottom.setVisibility(View.GONE);
		} else {
			mLayoutBottom.setVisibility(View.VISIBLE);

			if (selfUserId == targetUserId) {
				mBtnGoSelfPage.setVisibility(View.GONE);
			} else {
				mBtnGoSelfPage.setVisibility(View.VISIBLE);
			}
			setAttentionState(cardUserInfo.iad != 0);
		}

		int userId = cardUserInfo.u;
		// A u of 0 leaves the uid text as laid out.
		if (userId != 0) {
			mTextViewUid.setText(userId + "");
		}

		mTextViewAttNum.setText("" + cardUserInfo.atn);
		mTextViewFansNum.setText("" + cardUserInfo.fs);

		// Only a bk of 1 counts as blocked; this flag chooses the block icon, decides whether
		// lahei blocks or unblocks, and makes attBtn refuse to follow.
		blocked = cardUserInfo.bk == 1;
		mTextViewLahei.setImageResource(blocked ? R.drawable.card_blocked : R.drawable.card_block);
	}

	/**
	 * Draws the followed or not-followed style without touching cardUserInfo; applyAttentionChange
	 * draws the same styles but also writes iad and refreshes the top bar.
	 */
	private void setAttentionState(boolean isAttention) {
		if (isAttention) {
			mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
			mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
			mTextBottomAttention.setText("");
			mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
		} else {
			mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
			mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
			mTextBottomAttention.setText("");
			mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_btn_new_user_card_color_2));
		}
	}

	@OnClick(R.id.tv_jubao)
	public void report() {
		String userName = LibAppApplication.getInstance().getUserInfo().getNickName();
		Intent it = new Intent();
		// The activity is started from the application context, which is not an Activity, so
		// NEW_TASK is required; String.valueOf turns a null name into "null".
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("type", 1);
		it.putExtra("name", userName);
		it.putExtra("isroom", true);
		it.putExtra("content", String.valueOf(cardUserInfo.n));
		it.setAction("com.youku.crazytogether.app.modules.user.activity.ReportActivity");
		LibAppApplication.getAppContext().startActivity(it);
		// The transition is applied to the hosting activity, not to the context that started the
		// intent.
		activity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@OnClick(R.id.tv_lahei)
	public void lahei() {
		// When not blocked, a confirmation is shown first; when blocked, unblockUser runs directly
		// with no confirmation.
		if (!blocked) {
			showBlacklistConfirm();
		} else {
			unblockUser();
		}
	}

	private void showBlacklistConfirm() {
		// Both listeners receive this dialog instance so their callbacks can act on it.
		ConfirmDialog dialog = new ConfirmDialog(activity, new BlacklistConfirmListener(this),
				new BlacklistCancelListener(this));
		dialog.setMessage("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
		dialog.setSecondaryText("");
		dialog.show();
	}

	@OnClick(R.id.id_btn_go_self_page)
	public void goSelfPage() {
		// A non-positive u shows an error toast instead of opening the page.
		if (cardUserInfo.u > 0) {
			MobclickAgent.onEvent(activity, "");
			UserPageActivity.launch(activity, cardUserInfo.u);
		} else {
			ViewUtils.showToast("不合法的用户");
		}
	}

	/**
	 * unattention or attention
	 */
	@OnClick(R.id.bottom_attention_layout)
	public void attBtn() {
		// The order matters: a blocked user cannot be followed or unfollowed from here, and the
		// network check comes before any dialog or request.
		if (blocked) {
			ViewUtils.showToast("您已拉黑该用户,如想关注请先移除黑名单");
			return;
		}
		if (!NetWorkUtil.isNetworkConnected(activity)) {
			AppNotifier.show(activity, "");
		} else {
			MobclickAgent.onEvent(activity, "");

			// Any iad other than 1 shows a waiting dialog and sends the follow request at once.
			// The button is not redrawn here; the FollowEvent and UnfollowEvent handlers redraw
			// it.
			if (cardUserInfo.iad == 1) {
				// 已关注时先弹出确认对话框
				ConfirmDialog dialog = new ConfirmDialog(activity, new AttentionConfirmListener(this),
						new AttentionCancelListener(this));
				dialog.setMessage("");
				dialog.show();
			} else {
				WaitingProgressDialog.show(activity, "", true, true);
				requestAttention(targetUserId);
			}
		}
	}

	/**
	 * 依据当前拉黑状态, 拉黑或移出黑名单
	 */
	final void unblockUser() {
		// The endpoint follows the blocked flag, using urlUnblock when it is set and urlBlock
		// otherwise; this method does not change blocked itself.
		WaitingProgressDialog.show(getActivity(), "", true, true);
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.put("targetUser", targetUserId);
		LFHttpClient.getInstance().request(getActivity(),
				blocked ? ApiUrls.getInstance().urlUnblock : ApiUrls.getInstance().urlBlock, paramsBuilder.build(),
				new UnblockCallback(this));
	}

	/**
	 * Request payload for the card query: as filled in loadCardInfo, _sid is the session id, r the
	 * room id and ti the target user id.
	 */
	public static class SendObj implements Serializable {
		public String _sid;
		public long r;
		public long ti;

		public SendObj() {
		}

		public SendObj(String sid, long id, long uid) {
			super();
			_sid = sid;
			r = id;
			ti = uid;
		}

	}

	/**
	 * 将用户设置为关注状态
	 */
	private void requestAttention(int userId) {
		// The user id is sent as a string together with the room id, while requestUnfollow sends
		// only the user id; both callbacks also receive the id.
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.put("", userId + "");
		paramsBuilder.put("", String.valueOf(roomInfo.getRoom().getId()));

		LFHttpClient.getInstance().request(activity, ApiUrls.getInstance().urlFollow, paramsBuilder.build(),
				new AttentionCallback(this, userId));
	}

	/**
	 * 将用户取消关注
	 */
	private void requestUnfollow(int userId) {
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.put("", userId + "");
		LFHttpClient.getInstance().request(activity, ApiUrls.getInstance().urlUnfollow, paramsBuilder.build(),
				new UnfollowCallback(this, userId));
	}

	/**
	 * event 个人卡片 取消关注事件
	 */
	public void onEventMainThread(LiveHouseEvents.UnfollowEvent event) {
		// Follow and unfollow events redraw the button and record the new state in cardUserInfo,
		// so a later attBtn takes the matching path.
		applyAttentionChange(false);
	}

	/**
	 * event 个人卡片 关注事件
	 */
	public void onEventMainThread(LiveHouseEvents.FollowEvent event) {
		applyAttentionChange(true);
	}

	@OnClick(R.id.id_btn_refresh)
	public void errorRefresh() {
		// Reruns loadCardInfo, which takes a fresh session id and shows the loading state again.
		loadCardInfo();
	}

	/**
	 * Writes iad as 1 or 0 so that attBtn's confirmation check matches the drawn state, then asks
	 * the host to refresh its top bar; the host must be a MultiBroadcastActivity or the cast
	 * throws ClassCastException.
	 */
	private void applyAttentionChange(boolean isAttention) {
		if (isAttention) {
			mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
			mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
			mTextBottomAttention.setText("");
			mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
			cardUserInfo.iad = 1;
		} else {
			mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
			mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
			mTextBottomAttention.setText("");
			mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_btn_new_user_card_color_2));
			cardUserInfo.iad = 0;
		}
		((MultiBroadcastActivity) getActivity()).refreshTopBar();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the view fields are null, while the EventBus registration lasts until
		// onDestroy.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the latest session id is released; it is still empty if no request was ever sent.
		if (!TextUtils.isEmpty(sessionId)) {
			ImManager.getInstance().release(sessionId);
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void onEventMainThread(ConnectivityChangedEvent event) {
		ConnectivityType type = event.getType();
		// Any type other than WIFI or MOBILE counts as a lost connection; the null check covers
		// events that arrive after onDestroyView has cleared the fields.
		if (type != ConnectivityType.WIFI && type != ConnectivityType.MOBILE) {
			if (mMultiStateView != null) {
				mMultiStateView.setViewState(1);
			}
		}
	}

	public void onEventMainThread(RoomEvents.CardResponseEvent event) {
		try {
			// The card is dismissed unless the body value read here equals 1; a malformed response
			// or a missing body throws, is caught, and leaves the card open.
			JSONObject cardJsonObject = new JSONObject(event.response).optJSONObject("body");
			if (cardJsonObject.optInt("") != 1) {
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
