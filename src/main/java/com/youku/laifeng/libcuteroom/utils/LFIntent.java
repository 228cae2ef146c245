/*
 * String keys for Intent extras used across room, home, fans wall and login screens, plus integer
 * codes for where a login came from. Sender and receiver must use the same constant, since the key
 * strings differ from the constant names, e.g. DATA_COME_IN_ROOM_ALIVE maps to
 * "intent.data.come.in.room.isalve".
 */
package com.youku.laifeng.libcuteroom.utils;

public class LFIntent {

	public static final String DATA_COME_IN_ROOM = "intent.data.come.in.room";
	public static final String OTHER_STARTFROM = "intent.startfrom";
	public static final String DATA_COME_HOME_CATEGORY_ID = "intent.data.home.category_id";
	public static final String DATA_COME_HOME_CATEGORY_LIST = "intent.data.home.category_list";
	public static final String DATA_FANS_WALL = "intent.data.fans.wall";
	public static final String DATA_FANS_WALL_GUIDE = "intent.data.fans.wall.guide";
	public static final String DATA_COME_IN_ROOM_ALIVE = "intent.data.come.in.room.isalve";
	public static final String IS_LIVE_HOUSE = "is_alive";
	public static final String ROOM_ID="intent.room.id";
	public static final String ROOM_USER_ID="intent.room.user.id";
	public static final String ROOM_ACTOR_ID="intent.room.actor.id";
	public static final String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_IS_SHOW="intent.data.come.in.room.isshow";
	public static final String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_TIME="intent.data.come.in.room.time";
	public static final String ROOM_HOUSE_TYPE ="intent.data.room.type";
	public static final String DATA_STREAM_INFO ="intent.data.stream.info";
	public static final String DATA_LOGIN_COME_FROM_KEY = "intent.data.come.from";
	public static final String DATA_COME_IN_ROOM_POS = "intent.data.come.in.room.pos";
	public static final String ROOM_ACTOR_CUSTOM_GIFT_NUBMER = "intent.data.room.custom.gift.number";
	public static final String GIFT_LANDSCAPE = "intent.data.come.in.room.gift.landscape";
	/**
	 * Login-origin codes 0, 1 and 2; each must stay distinct so a receiver can tell them apart.
	 */
	public static final int LOGIN_COME_FROM_FOLLOW = 0;
	public static final int LOGIN_COME_FROM_NEW_INSTALL_GUIDE = 1;
	public static final int LOGIN_COME_FROM_DEFAULT = 2;
}
