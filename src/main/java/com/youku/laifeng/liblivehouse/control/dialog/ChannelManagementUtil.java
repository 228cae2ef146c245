/*
 * Builds and runs the action menu for one chat item in a room: mention, copy and report, plus a
 * management entry for owner, admin or staff roles. showMenu fills a ChannelMenuAdapter whose item
 * ids are handled by handleMenuItem. Each handled id either finishes locally, swaps in a duration
 * submenu, opens a confirmation dialog through showConfirmDialog, or posts a request whose
 * response goes to the shared requestCallback. currentDialog, menuDialog and menuDismissed are
 * shared with the broadcast receiver and the dismiss listener. The receiver is registered at
 * construction and unregistered only on a dismissal that finds menuDismissed true.
 */
package com.youku.laifeng.liblivehouse.control.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.QuotedChatData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.NoticeChatData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.MemberChatData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.SenderChatData;
import com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.AnimRes;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.StringRes;
import com.youku.laifeng.liblivehouse.adapter.ChannelMenuAdapter;
import com.youku.laifeng.liblivehouse.adapter.OnMenuItemClickListener;
import com.youku.laifeng.liblivehouse.model.ChannelMenuItem;
import com.youku.laifeng.liblivehouse.utils.RoleUtil;
import com.youku.laifeng.liblivehouse.widget.chat.ChatItem;
import com.youku.laifeng.common.LoginNavigator;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelManagementUtil {
	
	// UI相关
	private AlertDialog menuDialog;	// 操作菜单的dialog	
	AlertDialog confirmDialog;	// 二级菜单的dialog
	/**
	 * This holds whichever of menuDialog or confirmDialog was shown last. The broadcast receiver
	 * forwards touches to it and dismisses it on the back key.
	 */
	AlertDialog currentDialog; // 当前显示的dialog
	/**
	 * It is kept as a field so cases 5 and 7 can replace the visible items with a duration submenu
	 * without rebuilding the dialog.
	 */
	ChannelMenuAdapter menuAdapter;
	Context context;
	private EditText chatInput;
	private ChatItem chatItem;
	private ActorInfo userInfo;	// 用户信息
	
	/**
	 * This is checked through RoleUtil in showMenu to decide whether the management entry appears.
	 */
	private int userRole;	// 自己在当前房间的角色
	int userRights;	// 自己在当前房间的权限
	private final int typeFirst = 1;
	private final int typeSecond = 2;
	private final int typeThird = 3;
	private final int typeFourth = 4;
	private final int typeFifth = 5;
	private final int typeSixth = 6;
	private final int typeSeventh = 7;
	private final int typeEighth = 8;
	/**
	 * It is set by registerReceiver and set back to null by dismissListener right after
	 * unregistering.
	 */
	ChannelManagementUtil$ReceiveBroadCast receiver = null;
	
	/**
	 * When this is false, dismissing a dialog keeps the receiver registered. The menu-to-confirm
	 * handoffs set it false, and the final actions set it true.
	 */
	boolean menuDismissed = true; // 当前菜单是否已解除
	
	/**
	 * This is the id of chatItem's author, sent with every moderation request. After the
	 * constructor it is never null.
	 */
	private String userId = "";
	private String roomId = "";
	
	/**
	 * 构造函数
	 * @param context		当前界面的context
	 * @param chatInput		聊天输入框
	 * @param chatItem		聊天列表项
	 * @param userInfo		当前用户信息
	 * @param userRole		当前房间中自己的角色
	 * @param userRights	当前房间中自己的权限
	 */
	public ChannelManagementUtil(Context context, EditText chatInput, ChatItem chatItem,
			ActorInfo userInfo, int userRole, int userRights) {
		this.context = context;
		this.chatInput = chatInput;
		this.chatItem = chatItem;
		this.userInfo = userInfo;
		// The receiver is registered as soon as the object exists, and only dismissListener
		// unregisters it.
		registerReceiver();
		
		// Passing -1 for either argument makes both values come from userInfo instead. An empty
		// string there counts as 0, so roles "" gives userRole 0. A non-numeric string makes
		// Integer.valueOf throw NumberFormatException.
		if(-1 != userRole && -1 != userRights) {
			this.userRole = userRole;
			this.userRights = userRights;
		}else {
			String userRoleStr = this.userInfo
					.getString("roles");
			if(TextUtils.isEmpty(userRoleStr)){
				userRoleStr = "0";
			}
			this.userRole = Integer.valueOf(userRoleStr);

			String userRightsStr = this.userInfo
					.getString("rights");
			if(TextUtils.isEmpty(userRightsStr)){
				userRightsStr = "0";
			}
			this.userRights = Integer.valueOf(userRightsStr);
		}
		
		// A null or empty result leaves roomId as the empty string, so request parameters never
		// carry null.
		roomId = userInfo.optString("");
		if(TextUtils.isEmpty(roomId)){
			roomId = "";
		}
		// Each supported content type reads the id the same way. Content of any other type leaves
		// userId empty, and a null result is replaced just below.
		if (this.chatItem.getContent() instanceof ChatMessage) {
			userId = this.chatItem.getContent().getField("");
		} else if (this.chatItem.getContent() instanceof ChatMessageData) {
			userId = this.chatItem.getContent().getField("");
		} else if (this.chatItem.getContent() instanceof QuotedChatData) {
			userId = this.chatItem.getContent().getField("");
		} else if (this.chatItem.getContent() instanceof NoticeChatData) {
			userId = this.chatItem.getContent().getField("");
		} else if (this.chatItem.getContent() instanceof MemberChatData) {
			userId = this.chatItem.getContent().getField("");
		} else if (this.chatItem.getContent() instanceof SenderChatData) {
			userId = this.chatItem.getContent().getField("");
		} 
		
		if(userId == null){
			userId = "";
		}
	}
	
	/**
	 * 显示频道管理菜单
	 */
	public void showMenu() {
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.channel_managment_layout, null);
		ListView listView = (ListView) view.findViewById(IdRes.listView_id);
		
		// 使用适配器
		menuAdapter = new ChannelMenuAdapter(context,
				itemListener);
		ArrayList<ChannelMenuItem> list = new ArrayList<ChannelMenuItem>();
		
		// Entries 0 and 1 always appear. Entry 2 appears only for ChatMessage content, and entry 3
		// only if userRole includes the owner, admin or staff role. These ids are the values
		// handleMenuItem switches on.
		list.add(new ChannelMenuItem(
				0, ""));
		list.add(new ChannelMenuItem(
				1, ""));

		if(chatItem.getContent() instanceof ChatMessage){
			list.add(new ChannelMenuItem(
					2, ""));
		}
		
		if(RoleUtil.getInstance().hasRole(userRole,
				RoleUtil.OWNER_ROLE) ||
				  RoleUtil.getInstance().hasRole(userRole,
							RoleUtil.ADMIN_ROLE) ||
							 RoleUtil.getInstance().hasRole(userRole,
										RoleUtil.STAFF_ROLE)){
			list.add(new ChannelMenuItem(
					3, ""));
		}
			
		menuAdapter.setItems(list);
		listView.setAdapter(menuAdapter);

		// The dialog is created without builder content, and the custom list view is attached only
		// after show().
		menuDialog = new AlertDialog.Builder(context).create();
		menuDialog.getWindow().setGravity(Gravity.CENTER);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.setCancelable(true);
		menuDialog.show();
		// Casting context to Activity requires this object to be built with an Activity context;
		// any other context throws ClassCastException here.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = menuDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (d.getWidth() - DensityUtil.dip2px(72.0F)); // 宽度设置为屏幕宽度减去72dp
		menuDialog.getWindow().setAttributes(p); // 设置生效

		// setContentView comes after show() because an AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		menuDialog.setContentView(view);
		currentDialog = menuDialog;
		// Both the menu and the confirmation dialog get this same listener, so they share one
		// unregister rule.
		currentDialog.setOnDismissListener(dismissListener);
	}
	
	/**
	 * This runs for the menu and confirmation dialogs alike. It always drops menuDialog, but
	 * unregisters the receiver only when menuDismissed is true. Handoffs to showConfirmDialog set
	 * the flag false, so the receiver keeps forwarding events to the new dialog.
	 */
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface arg0) {
			menuDialog = null;
			// 切换到确认对话框时不注销广播接收者
			if (menuDismissed && receiver != null) {
				context.unregisterReceiver(receiver);
				receiver = null;
			}

		}
	};
	
	private OnMenuItemClickListener itemListener = new ChannelMenuItemListener(this);
	
	/**
	 * Performs the action for a menu id. Ids 0 to 3 are the entries showMenu builds, and 11 to 18
	 * come from the duration submenus of cases 5 and 7. Final actions set menuDismissed true
	 * before dismissing so the receiver is released. Cases 5 and 7 keep the dialog open and only
	 * swap its items.
	 */
	private void handleMenuItem(int index) {
		switch (index) {
		case 0: // @他
		{
			// When the application is not ready, this opens the activity for the login-register
			// action and stores the room link and loadedCount 1 in LiveBaseApplication. Otherwise
			// it puts the formatted mention plus a trailing space into chatInput.
			if(!com.youku.laifeng.liblivehouse.LiveBaseApplication.getInstance().isReady()){
				Intent intent = new Intent("android.intent.action.garbeto.loginregister");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LiveBaseApplication.baseUrl = "lf://room/"+roomId;
				LiveBaseApplication.loadedCount = 1;
				LibAppApplication.getInstance().startActivity(intent);
				((Activity)context).overridePendingTransition(AnimRes.umeng_socialize_slide_in_from_bottom,
	                    AnimRes.umeng_socialize_slide_out_from_bottom);
			}else{
				String strAt = String.format(context
						.getResources().getString(
								StringRes.str_chatbox_popup_at), chatItem.getNickName());
				chatInput.setText(strAt + " ");
				CharSequence charSequence = chatInput.getText();
				// Moving the selection to the text length places the cursor after the trailing
				// space, ready for typing.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
			menuDismissed = true;
			menuDialog.dismiss();
		}
			break;
		case 2: // 举报
		{
			// With no network, only a toast appears and the menu stays open. Otherwise the menu
			// closes before the login or report screen opens, and the analytics event is logged
			// either way.
			if(!NetWorkUtil.isNetworkConnected(context)){
				LoginNavigator.showToast(context, "");
			}else{
				menuDismissed = true;
				menuDialog.dismiss();
				MobclickAgent.onEvent(context, "click_report_in_chat_message");
				if(!com.youku.laifeng.liblivehouse.LiveBaseApplication.getInstance().isReady()){
					Intent intent = new Intent("android.intent.action.garbeto.loginregister");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LiveBaseApplication.baseUrl = "lf://room/"+roomId;
					LiveBaseApplication.loadedCount = 1;
					LibAppApplication.getInstance().startActivity(intent);
					((Activity)context).overridePendingTransition(AnimRes.umeng_socialize_slide_in_from_bottom,
		                    AnimRes.umeng_socialize_slide_out_from_bottom);
				}else{
					// The nickname stays empty if the account lookup throws, and the report screen
					// still opens.
					String nickName = "";		
					try {
						nickName = LibAppApplication.getAccountManager().getUserInfo().getNickName();
					} catch (Exception e) {				
						e.printStackTrace();
					}
					String sendChatMessage = String.format("",chatItem.getNickName(), chatItem.getText());
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", 1);
					intent.putExtra("name",nickName);
					intent.putExtra("isroom", true);
					intent.putExtra("content", sendChatMessage);
					intent.setAction("activity.ReportActivity");
					LibAppApplication.getInstance().startActivity(intent);
					((Activity) context).overridePendingTransition(
							AnimRes.activity_right_fade_in, AnimRes.activity_right_fade_out);						
				}
			}			
		}
			break;
		case 1: // 复制
		{
			// Quoted messages are copied with a double quote character added in front of their
			// text.
			if(chatItem.getContent() instanceof QuotedChatData){
				((ClipboardManager) LibAppApplication.getInstance()
						.getSystemService(Context.CLIPBOARD_SERVICE)).setText("\"" + chatItem.getText());		
			}else{
				((ClipboardManager) LibAppApplication.getInstance()
						.getSystemService(Context.CLIPBOARD_SERVICE)).setText(chatItem.getText());
			}
			Toast.makeText(
					context,
					context.getResources().getString(
							StringRes.str_chatbox_popup_copy_toast), Toast.LENGTH_SHORT).show();
			menuDismissed = true;
			menuDialog.dismiss();
		}
			break;
		case 3: // 管理
		{
			if(!NetWorkUtil.isNetworkConnected(context)){
				LoginNavigator.showToast(context, "");
			}else{
				// The menu stays open while the roles request runs, and the answer arrives through
				// requestCallback.
				fetchUserRoles();
			}
		}
			break;
		case 4: // 取消踢出
		{
			if(!NetWorkUtil.isNetworkConnected(context)){
				LoginNavigator.showToast(context, "");
			}else{
				// Setting this false keeps the receiver registered across the switch from the menu
				// to the confirmation dialog, so touches and the back key reach the new dialog.
				menuDismissed = false;
				menuDialog.dismiss();
				showConfirmDialog(4);
			}
		}
			break;
		case 5: // 禁言
		{			
			// The visible items are replaced with ids 11 to 14, the mute durations, in the same
			// dialog.
			ArrayList<ChannelMenuItem> list = new ArrayList<ChannelMenuItem>();
			list.add(new ChannelMenuItem(
					11, ""));
			list.add(new ChannelMenuItem(
					12, ""));
			list.add(new ChannelMenuItem(
					13, ""));
			list.add(new ChannelMenuItem(
					14, ""));
			menuAdapter.setItems(list);
		}
			break;
		case 6: // 取消禁言
		{
			if(!NetWorkUtil.isNetworkConnected(context)){
				LoginNavigator.showToast(context, "");
			}else{
				menuDismissed = false;
				menuDialog.dismiss();
				showConfirmDialog(6);
			}
		}
			break;
		case 7: // 踢出
		{
			// The visible items are replaced with ids 15 to 18, the kick durations, in the same
			// dialog.
			ArrayList<ChannelMenuItem> list = new ArrayList<ChannelMenuItem>();
			list.add(new ChannelMenuItem(
					15, ""));
			list.add(new ChannelMenuItem(
					16, ""));
			list.add(new ChannelMenuItem(
					17, ""));
			list.add(new ChannelMenuItem(
					18, ""));
			menuAdapter.setItems(list);
		}
			break;
		case 8: // 解除管理员
		{
			if(!NetWorkUtil.isNetworkConnected(context)){
				LoginNavigator.showToast(context, "");
			}else{
				menuDismissed = false;
				menuDialog.dismiss();
				showConfirmDialog(8);
			}
		}
			break;
		case 9: // 设为管理员
		{
			if(!NetWorkUtil.isNetworkConnected(context)){
				LoginNavigator.showToast(context, "");
			}else{
				menuDismissed = false;
				menuDialog.dismiss();
				showConfirmDialog(9);
			}
		}
			break;
		case 10: // 全站踢出
		{
			if(!NetWorkUtil.isNetworkConnected(context)){
				LoginNavigator.showToast(context, "");
			}else{
				menuDismissed = false;
				menuDialog.dismiss();
				showConfirmDialog(10);
			}
		}
			break;
			
		case 11:
		{
			// 禁言1个小时,参数是经过的秒数，1小时为3600秒
			this.timedMute(3600l);
		}
			break;
		case 12:
		{
			// 禁言1天
			this.timedMute(86400l);
		}
			break;
		case 13:
		{
			// 禁言30天
			this.timedMute(2592000l);
		}
			break;
		// 946080000 is 30 × 365 × 86400 seconds, so leap days are not counted.
		case 14:
		{
			// 禁言30年
			this.timedMute(946080000l);
		}
			break;
			
		case 15:
		{
			// 踢出10分钟
			this.timedKick(600l);
		}
			break;
		case 16:
		{
			// 踢出30分钟
			this.timedKick(1800l);
		}
			break;
		case 17:
		{
			// 踢出一个小时
			this.timedKick(3600l);
		}
			break;
		case 18:
		{
			// 踢出24小时
			this.timedKick(86400l);
		}
			break;
		}
	}
	
	/**
	 * 解除踢出
	 */
	final void cancelKick(){		
		// Each request method shows a waiting dialog first and posts asynchronously. The dialog is
		// closed here only if building or posting throws, and every outcome reaches the shared
		// requestCallback.
		WaitingProgressDialog.show(context, "正在解除踢出中...", true, true);		
		try {			
			Map<String, String> params = new HashMap<String, String>();
			params.put("", this.userId);
			params.put("", this.roomId);
			LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().cancelKickUrl,
					params, requestCallback);
						
		} catch (Exception e) {
			e.printStackTrace();	
			WaitingProgressDialog.close();
		}
	}
	
	/**
	 * 解除禁言
	 */
	final void cancelMute(){
		WaitingProgressDialog.show(context, "正在解除禁言中...", true, true);		
		try {			
			Map<String, String> params = new HashMap<String, String>();
			params.put("", this.userId);
			params.put("", this.roomId);
			LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().cancelMuteUrl,
					params, requestCallback);
						
		} catch (Exception e) {
			e.printStackTrace();	
			WaitingProgressDialog.close();
		}
	}
	
	/**
	 * 指定时间禁言
	 */
	private void timedMute(long time){
		// With no network, only a toast appears and the submenu stays open for another try.
		if(!NetWorkUtil.isNetworkConnected(context)){
			LoginNavigator.showToast(context, "");
		}else{
			// Setting this true first means this dismissal unregisters the receiver, since no
			// further dialog follows.
			menuDismissed = true;
			menuDialog.dismiss();	
			WaitingProgressDialog.show(context, "", true, true);		
			try {			
				Map<String, String> params = new HashMap<String, String>();
				params.put("", this.userId);
				params.put("", this.roomId);
				// The duration is sent as whole seconds in decimal text, so 86400 for one day
				// becomes "86400".
				params.put("", String.valueOf(time));
				LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().muteUrl,
						params, requestCallback);
							
			} catch (Exception e) {
				e.printStackTrace();	
				WaitingProgressDialog.close();
			}
		}
	}
	
	/**
	 * 指定时间踢出
	 */
	private void timedKick(long time){
		if(!NetWorkUtil.isNetworkConnected(context)){
			LoginNavigator.showToast(context, "");
		}else{
			// This follows the same flow as timedMute, but posts to kickUrl.
			menuDismissed = true;
			menuDialog.dismiss();	
			WaitingProgressDialog.show(context, "", true, true);		
			try {			
				Map<String, String> params = new HashMap<String, String>();
				params.put("", this.userId);
				params.put("", this.roomId);
				params.put("", String.valueOf(time));
				LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().kickUrl,
						params, requestCallback);
							
			} catch (Exception e) {
				e.printStackTrace();	
				WaitingProgressDialog.close();
			}
		}
	}
	
	/**
	 * 解除管理员
	 */
	final void cancelAdmin(){
		WaitingProgressDialog.show(context, "正在解除解除管理员中...", true, true);		
		try {			
			Map<String, String> params = new HashMap<String, String>();
			params.put("", this.userId);
			params.put("", this.roomId);
			LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().cancelAdminUrl,
					params, requestCallback);
						
		} catch (Exception e) {
			e.printStackTrace();	
			WaitingProgressDialog.close();
		}
	}
	
	/**
	 * 任命管理员
	 */
	final void appointAdmin(){
		WaitingProgressDialog.show(context, "正在任命管理员中...", true, true);		
		try {			
			Map<String, String> params = new HashMap<String, String>();
			params.put("", this.userId);
			params.put("", this.roomId);
			LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().appointAdminUrl,
					params, requestCallback);
						
		} catch (Exception e) {
			e.printStackTrace();	
			WaitingProgressDialog.close();
		}
	}
	
	/**
	 * 从整个网站踢出
	 */
	final void kickFromSite(){
		WaitingProgressDialog.show(context, "正在全站踢出中...", true, true);		
		try {			
			Map<String, String> params = new HashMap<String, String>();
			// Unlike the other moderation calls, only the user id is sent, with no room id.
			params.put("", this.userId);
			LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().siteKickUrl,
					params, requestCallback);
						
		} catch (Exception e) {
			e.printStackTrace();	
			WaitingProgressDialog.close();
		}
	}
	
	// 各种网络请求返回的回调
	private HttpCallback<String> requestCallback = new RequestCallback(this);

	Handler handler = new ResultHandler(this);
	
	// 弹出二级菜单的确认对话框
	// 类型，分别对应 解除踢出、解除禁言、解除管理员、任命管理员、全站踢出
	private void showConfirmDialog(int type) {
		// As in showMenu, context must be an Activity, and the layout is set after show() so it is
		// not replaced.
		confirmDialog = new AlertDialog.Builder(context).create();
		confirmDialog.show();
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = confirmDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (d.getWidth() - DensityUtil.dip2px(72.0F)); // 宽度设置为屏幕宽度减去72dp
		confirmDialog.getWindow().setAttributes(p); // 设置生效
		confirmDialog.setContentView(LayoutIds.channel_managment_dialog_layout);

		TextView title = (TextView) confirmDialog.findViewById(IdRes.dialog_title);
		TextView content = (TextView) confirmDialog.findViewById(IdRes.dialog_message);
		// Only types 4, 6, 8, 9 and 10 get a message here; any other type leaves the layout's own
		// text.
		switch (type) {
		case 4: // 取消踢出
			title.setText("");
			content.setText("你确认要解除踢出吗?");
			break;
		case 6: // 取消禁言
			title.setText("");
			content.setText("你确认要解除禁言吗?");
			break;
		case 8: // 解除管理员
			title.setText("");
			content.setText("你确认要解除管理员吗?");
			break;
		case 9: // 设为管理员
			title.setText("");
			content.setText("你确认要任命管理员吗?");
			break;
		case 10: // 全站踢出
			title.setText("");
			content.setText("你确认要全站踢出该用户吗?");
			break;
		}
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setCancelable(true);
		// Becoming currentDialog makes the receiver forward touches and the back key to this
		// dialog.
		currentDialog = confirmDialog;
		currentDialog.setOnDismissListener(dismissListener);
		Button comfirm = (Button) confirmDialog
				.findViewById(IdRes.btn_confirm);
		Button cancel = (Button) confirmDialog.findViewById(IdRes.btn_cancel);
		
		// The type is passed on so the confirm button can run the request that matches this
		// message.
		comfirm.setOnClickListener(new ConfirmClickListener(this, type));
		
		cancel.setOnClickListener(new CancelClickListener(this));
	}
	
	/**
	 * 根据用户的userId获取用户的当前房间角色信息
	 */
	private void fetchUserRoles(){
		// Unlike the other requests this one is a GET, and it sends the user id under the uid key.
		WaitingProgressDialog.show(context, "获取被操作用户的角色信息中...", true, true);		
		try {			
			Map<String, String> params = new HashMap<String, String>();
			params.put("", this.roomId);
			params.put("uid", this.userId);
			LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().userRolesUrl, params, requestCallback);						
		} catch (Exception e) {
			e.printStackTrace();	
			WaitingProgressDialog.close();
		}
	}
	
	/**
	 * 注册广播接受者，把外部的点击事件和返回键传给当前dialog
	 */
	private void registerReceiver() {
		try {
			// Both actions are handled by ReceiveBroadCast, which acts on this object's
			// currentDialog and menuDismissed.
			receiver = new ChannelManagementUtil$ReceiveBroadCast(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("youku.laifeng.broadcast.giftparticle.activity");
			filter.addAction("youku.laifeng.broadcast.giftparticle.backkey");
			context.registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
