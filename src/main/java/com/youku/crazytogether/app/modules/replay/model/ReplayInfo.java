/*
 * Holds replay details as plain public fields, grouped into the replay itself, its anchor, its
 * room with its rolling messages, and a user. Every class here, nested ones included, implements
 * Serializable, so a whole instance can be serialized as long as the lists it holds are
 * serializable too.
 */
package com.youku.crazytogether.app.modules.replay.model;

import java.io.Serializable;
import java.util.List;

public class ReplayInfo implements Serializable{

	public ReplayEntity replay;
	/**
	 * The replay record. replayUrl holds the stream address, and startTime to stopTime give its
	 * time range; the code does not fix the unit of those times.
	 */
	public static class ReplayEntity implements Serializable{
		public int aid;
		public int bid;
		public int fid;
		public int hotNum;
		public boolean liked;
		public int popularNum;
		public String replayUrl;
		public int roomId;
		public int roomType;
		public int screenId;
		public long startTime;
		public int type;
		public int uv;
		public long stopTime;
	}

	/**
	 * The user field of this type is declared at the end of ReplayInfo, after the room.
	 */
	public static class UserEntity implements Serializable{
		public int activeLevel;
		public int anchorLevel;
		public boolean attention;
		public boolean banSpeak;
		public String birthday;
		public int city;
		public long coins;
		public String faceUrl;
		public String firstPlayTimeStr;
		public int gender;
		public int goldLevel;
		public int guizuLevel;
		public int hasExp;
		public int id;
		public boolean isAnchor;
		public boolean kickOut;
		public boolean logined;
		public int needExp;
		public int newFeeds;
		public String nickName;
		public String notice;
		public boolean pended;
		public String phone;
		public String posterUrl;
		public int rights;
		public int roles;
		public String sign;
	}

	public AnchorEntity anchor;
	public static class AnchorEntity implements Serializable{
		public int age;
		public String birthday;
		public int city;
		public String faceUrl;
		public int fansNum;
		public int gender;
		public int giftNum;
		public boolean hasLive;
		public int guizuLevel;
		public int hadBeans;
		public int id;
		public int level;
		public  List<Integer> medals;
		public  int needBeans;
		public  String nextShow;
		public  String nickName;
		public  String posterUrl;
		public  String qq;
		public  int screenTime;
		public  boolean showing;
		public  int star;
		public  int time;
		public  String wx;
	}

	public RoomEntity room;
	public static class RoomEntity implements Serializable{
		public int id;
		public int lhType;
		public int showId;
		public int status;
		public int type;
		public String theme;
		/**
		 * Rolling messages for the room. Each entry is a RollMsgEntity, which must stay
		 * Serializable for the room to serialize.
		 */
		public List<RollMsgEntity> rollMsg;
		public static class RollMsgEntity implements Serializable{
			public String content;
			public int id;
			public int pattern;
			public int status;
			public String title;
		}


	}

	public UserEntity user;


}
