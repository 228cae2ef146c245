/*
 * Sends app-wide broadcast intents. Each send method builds an empty Intent, sets one action
 * constant and, for some actions, extras under the paired key constants, then hands it to
 * Context.sendBroadcast. Receivers match these actions in their filters and must read the extras
 * with the same key names and types: a long room id, boolean flags and an int result. The intents
 * name no component or package, so any receiver registered for the action gets them.
 */
package com.youku.laifeng.broadcast;

import android.content.Context;
import android.content.Intent;

public class BroadCastConst {
	/**
	 * Room follow action; its extras use the two keys below, the room id as a long and the follow
	 * state as a boolean.
	 */
	public static String BROADCAST_ATTATION = "youku.garbeto.broadcast.attation";
	public static String BROADCAST_ATTATION_ROOMID = "roomid";
	public static String BROADCAST_ATTATION_ROOMATTENTIONED = "isattention";
	
	public static String BROADCAST_ATTATIONPAGE = "youku.garbeto.broadcast.attationpage";
	public static String BROADCAST_ATTATIONPAGE_HASLIVING = "youku.garbeto.broadcast.attationpageliving";
	
	public static String BROADCAST_LOGIN_SUCCESS = "youku.garbeto.broadcast.loginsuccess";
	public static String BROADCAST_LOGIN_SUCCESS_LOGINED = "islogined";
	
	/**
	 * The version upgrade, send present, go to recommend, token and REST API actions are sent with
	 * no extras, so the action alone is the message.
	 */
	public static String BROADCAST_VERSION_UPGRAD = "youku.garbeto.broadcast.versionupgrade";
	
	public static String BROADCAST_SEND_PRESENT = "youku.garbeto.broadcast.sendpresent";
	
	public static String BROADCAST_WXRESULT = "youku.garbeto.broadcast.wxresult";
	public static String BROADCAST_WXRESULT_WXRES = "wxres";
	
	public static String BROADCAST_GOTO_RECOMMEND_FROM_WATCH_RECORD = "youku.garbeto.broadcast.gotorecommend";
	
	public static String BROADCAST_LOGIC_TOKENVALID = "youku.garbeto.broadcast.tokenvalid";

	public static String BROADCAST_CHANGE_RESTAPI_TEST_BASE_URL = "youku.garbeto.broadcast.change.restapi";

	/**
	 * No send method here uses this action; a receiver filters on the string as it stands.
	 */
	public static String BROADCAST_NOTIFY_ALARM_MANAGER = "youku.garbeto.broadcast.NotifyAlarmReceiver";

	/**
	 * The room id is put as a long, so a receiver must read it with getLongExtra; getIntExtra
	 * under the same key returns its default.
	 */
	public static void sendRoomAttentionBroadCast(Context context, long roomid, boolean isatt) {
		Intent intent = new Intent();
		intent.putExtra(BROADCAST_ATTATION_ROOMID, roomid);
		intent.putExtra(BROADCAST_ATTATION_ROOMATTENTIONED, isatt);
		intent.setAction(BROADCAST_ATTATION);
		context.sendBroadcast(intent);
	}
	
	/**
	 * These two page actions carry nothing and differ only in their action string.
	 */
	public static void sendAttentionPageBroadCast(Context context) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ATTATIONPAGE);
		context.sendBroadcast(intent);
	}
	
	public static void sendAttentionPageALivingBroadCast(Context context) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ATTATIONPAGE_HASLIVING);
		context.sendBroadcast(intent);
	}
	
	/**
	 * The flag goes under the key in BROADCAST_LOGIN_SUCCESS_LOGINED as a boolean; a receiver
	 * reading it with a different type gets its default value.
	 */
	public static void sendLoginSuccessBroadCast(Context context, boolean islogined){
		Intent intent = new Intent();
		intent.setAction(BROADCAST_LOGIN_SUCCESS);
		intent.putExtra(BROADCAST_LOGIN_SUCCESS_LOGINED, islogined);
		context.sendBroadcast(intent);
	}
	
	public static void sendVersionUpgradeBroadCast(Context context){
		Intent intent = new Intent();
		intent.setAction(BROADCAST_VERSION_UPGRAD);
		context.sendBroadcast(intent);
	}
	
	public static void sendSendPresentBroadCast(Context context){
		Intent intent = new Intent();
		intent.setAction(BROADCAST_SEND_PRESENT);
		context.sendBroadcast(intent);
	}
	
	/**
	 * The result is an int extra; this class gives its values no meaning.
	 */
	public static void sendWXResBroadCast(Context context, int wxres){
		Intent intent = new Intent();
		intent.putExtra(BROADCAST_WXRESULT_WXRES, wxres);
		intent.setAction(BROADCAST_WXRESULT);
		context.sendBroadcast(intent);
	}
	
	public static void sendGotoRecommendBroadCast(Context context){
		Intent intent = new Intent();
		intent.setAction(BROADCAST_GOTO_RECOMMEND_FROM_WATCH_RECORD);
		context.sendBroadcast(intent);
	}

	public static void sendTokenValidBroadCast(Context context) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_LOGIC_TOKENVALID);
		context.sendBroadcast(intent);
	}

	public static void sendChangeRestAPIBroadCast(Context context) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_CHANGE_RESTAPI_TEST_BASE_URL);
		context.sendBroadcast(intent);
	}
}
