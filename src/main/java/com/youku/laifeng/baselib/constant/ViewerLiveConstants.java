/*
 * Constants for viewers of a live room: red-pack screen codes, string keys for actor room data, a
 * shared clear-screen flag, placeholders and role names.
 */
package com.youku.laifeng.baselib.constant;

/**
 * 观众看直播需要的常量
 */
public class ViewerLiveConstants {
    //发送红包请求值
    public static final int LANTCH_SEND_RED_PACK_REQ_CODE = 0x1010;
    /**
     * In decimal, 0x1010 and 0x1011 are 4112 and 4113, one apart.
     */
    public static final int LANTCH_SEND_RED_PACK_RES_CODE = 0x1011;
    
    
	public final static String KEY_ACTOR_ROOM_ID               = "roomIdForActor";
	public final static String KEY_ACTOR_VIEWER_DEFAULT_SHOW_INDEX = "actorViewDefaultShowIndex";
	public final static String KEY_VIEWER_CELL_FRAGMENT_INDEX = "actorViewCellFragmentIndex";
	/**
	 * This is a mutable static, not a constant. One value is shared by every reader in the
	 * process, and it stays false until something assigns it.
	 */
	public static boolean clearScreenFlag = false;

	//活动占位符常量
	public static final String PLACE_HOLDERS_ANCHOR_NAME    = "%ANCHOR_NAME%";
	public static final String PLACE_HOLDERS_LIVE_THEHE     = "％LIVE_THEHE％";

	public static final String VALUE_ROOM_ROLES_ACTOR = "actor";
	public static final String VALUE_ROOM_ROLES_PEOPLE = "people";



}
