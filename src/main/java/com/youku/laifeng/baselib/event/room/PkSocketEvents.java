/*
 * Groups static nested event classes for PK battle socket messages. Each one stores the argument
 * string it is given as responseArgs, unchanged and unparsed. A few also carry the boolean flags
 * isBad or isOne, which stay false when a constructor without them is used. No class keeps shared
 * state or checks its input, so a null string is kept as null and any parsing is left to whoever
 * reads the event.
 */
package com.youku.laifeng.baselib.event.room;

public class PkSocketEvents {

    /**
     * 大湿使用臭鸡蛋
     */
	public static class UseStinkyEggEvent {
		/**
		 * Holds the raw response text exactly as it was passed in; nothing here validates or
		 * decodes it.
		 */
		public String responseArgs;
		public UseStinkyEggEvent(String args){
			responseArgs = args;
		}
	}

    /**
     * 大湿使用烟雾弹
     */
	public static class UseSmokeBombEvent {
		public String responseArgs;
		public UseSmokeBombEvent(String args){
			responseArgs = args;
		}
	}
	
    /**
     * 大湿使用画面延迟器
     */
	public static class UseDelayerEvent {
		public String responseArgs;
		public UseDelayerEvent(String args){
			responseArgs = args;
		}
	}

	/**
	 * Same shape as its neighbours: one string payload, set once by the constructor and never
	 * changed here.
	 */
	public static class FirstBloodEvent {
		public String responseArgs;
		public FirstBloodEvent(String args){
			responseArgs = args;
		}
	}

	/**
     * 大湿打开宝箱
     */
	public static class OpenTreasureBoxEvent {
		public String responseArgs;
		public OpenTreasureBoxEvent(String args){
			responseArgs = args;
		}
	}

	/**
     * 大湿投掷雪球
     */
	public static class BattlePlaySnowballEvent {
		public String responseArgs;
		public BattlePlaySnowballEvent(String args){
			responseArgs = args;
		}
	}

	/**
     * 大湿等待应战超时事件
     */
	public static class BattleFriendTimeoutEvent {
		
		public String responseArgs;
		public BattleFriendTimeoutEvent(String args){
			responseArgs = args;
		}
		
	}
	
	/**
     * 大湿CF退出房间
     */
	public static class BattleCfExitEvent {
		
		public String responseArgs;
		public BattleCfExitEvent(String args){
			responseArgs = args;
		}
		
	}
	
	/**
     * 大湿VS退出房间
     */
	public static class BattleVsExitEvent {

		public String responseArgs;
		public BattleVsExitEvent(String args){
			responseArgs = args;
		}
		
	}
	
	/**
     * 大湿结束惩罚
     */
	public static class BattletPunishEndResponseEvent {
		/**
		 * The class name is spelled BattletPunish... as it stands, so match it exactly when
		 * referring to it.
		 */
		public String responseArgs;
		public BattletPunishEndResponseEvent(String args){
			responseArgs = args;
		}
	}

	/**
	 * Another string-only event; its meaning comes only from its class type, since the payload has
	 * the same shape as every other class in this file.
	 */
	public static class BattletoExitResponseEvent {
		public String responseArgs;
		public BattletoExitResponseEvent(String args){
			responseArgs = args;
		}
	}
	
	/**
     * 大湿发送应战结果
     */
	public static class BattleInvateResultEvent {
		public String responseArgs;
		public BattleInvateResultEvent(String args){
			responseArgs = args;
		}
	}
	

	/**
	 * Same single-string layout as BattletoExitResponseEvent above; only the class type differs.
	 */
	public static class BattletoFriendResponseEvent {
		public String responseArgs;
		public BattletoFriendResponseEvent(String args){
			responseArgs = args;
		}
	}

	public static class BattleInvateResponseEvent {
		public String responseArgs;
		public BattleInvateResponseEvent(String args){
			responseArgs = args;
		}
	}
	
	/**
	 * Keep BattleInvateResponseEvent and BattleFriendInvateResponseEvent as separate types even
	 * though their fields match, because their class type is what tells them apart.
	 */
	public static class BattleFriendInvateResponseEvent {
		public String responseArgs;
		public BattleFriendInvateResponseEvent(String args){
			responseArgs = args;
		}
	}

	public static class BattleInvateEvent {
		public String responseArgs;
		public BattleInvateEvent(String args){
			responseArgs = args;
		}
	}
	
	public static class BattleGainsEvent {
		public String responseArgs;
		public BattleGainsEvent(String args){
			responseArgs = args;
		}
	}
	
	public static class BattleMatchFailedEvent {
		public String responseArgs;
		public BattleMatchFailedEvent(String args){
			responseArgs = args;
		}
	}
	
	public static class BattleCancelMatchEvent {
		public String responseArgs;
		public BattleCancelMatchEvent(String args){
			responseArgs = args;
		}
	}
	
	public static class BattleCancelFriendEvent {
		public String responseArgs;
		public BattleCancelFriendEvent(String args){
			responseArgs = args;
		}
	}
	
	
	/**
	 * The one-argument constructor leaves isBad false, so a reader cannot tell "not bad" from
	 * "flag not supplied".
	 */
	public static class BattleGameOverResponseEvent {
		public String responseArgs;
		public boolean isBad;
		public BattleGameOverResponseEvent(String args){
			responseArgs = args;
		}
		
		/**
		 * isBad is assigned before responseArgs, but the order has no effect because the two
		 * fields are independent.
		 */
		public BattleGameOverResponseEvent(String args, boolean bad){
			isBad = bad;
			responseArgs = args;
		}
	}

	
	
	public static class BattleFriendsOkEvent {
		public String responseArgs;
		public BattleFriendsOkEvent(String args){
			responseArgs = args;
		}
	}
	
	
	public static class BattleRecordResponseEvent {
		public String responseArgs;
		public BattleRecordResponseEvent(String args){
			responseArgs = args;
		}
	}
	
	
	public static class BattleFriendsResponseEvent {
		public String responseArgs;
		public BattleFriendsResponseEvent(String args){
			responseArgs = args;
		}
	}
	
	
	public static class BattleMatchTestEvent {
		public String responseArgs;
		public BattleMatchTestEvent(String args){
			responseArgs = args;
		}
	}
	
	
	public static class BattleMatchTimeoutEvent {
		public String responseArgs;
		public BattleMatchTimeoutEvent(String args){
			responseArgs = args;
		}
	}
	
	
	/**
	 * Three constructors set progressively more flags, and any flag a constructor omits keeps
	 * Java's default of false.
	 */
	public static class BattlePkendResponseEvent {
		public String responseArgs;
		public boolean isOne;
		public boolean isBad;
		public BattlePkendResponseEvent(String args){
			responseArgs = args;
		}
		/**
		 * Leaves isBad false; for example, new BattlePkendResponseEvent(args, true) gives isOne
		 * true and isBad false.
		 */
		public BattlePkendResponseEvent(String args, boolean one){
			isOne = one;
			responseArgs = args;
		}
		public BattlePkendResponseEvent(String args, boolean one, boolean isbad){
			isOne = one;
			isBad = isbad;
			responseArgs = args;
		}
	}
	
	
	/**
	 * Uses the same three-constructor layout and the same false defaults for isOne and isBad as
	 * BattlePkendResponseEvent.
	 */
	public static class BattlePkingResponseEvent {
		public String responseArgs;
		public boolean isOne;
		public boolean isBad;
		public BattlePkingResponseEvent(String args){
			responseArgs = args;
		}
		public BattlePkingResponseEvent(String args, boolean one){
			isOne = one;
			responseArgs = args;
		}
		public BattlePkingResponseEvent(String args, boolean one, boolean isbad){
			isOne = one;
			isBad = isbad;
			responseArgs = args;
		}
	}
	
	/**
	 * isBad is false unless the two-argument constructor is used.
	 */
	public static class BattlePkStartResponseEvent {
		public String responseArgs;
		public boolean isBad;
		public BattlePkStartResponseEvent(String args){
			responseArgs = args;
		}
		public BattlePkStartResponseEvent(String args, boolean bad){
			isBad = bad;
			responseArgs = args;
		}
	}
	
	
	/**
	 * Mirrors BattlePkStartResponseEvent: a string payload plus an optional isBad flag that
	 * defaults to false.
	 */
	public static class BattleReadyResponseEvent {
		public String responseArgs;
		public boolean isBad;
		public BattleReadyResponseEvent(String args){
			responseArgs = args;
		}
		public BattleReadyResponseEvent(String args, boolean bad){
			isBad = bad;
			responseArgs = args;
		}
	}
	

	public static class BattleUpdateAcceptResponseEvent {
		public String responseArgs;
		public BattleUpdateAcceptResponseEvent(String args){
			responseArgs = args;
		}
	}
	
	/**
	 * Plain string carrier like the rest of this file; any structure in responseArgs is
	 * interpreted outside this class.
	 */
	public static class BattleInitResponseEvent {
		public String responseArgs;
		public BattleInitResponseEvent(String args){
			responseArgs = args;
		}
	}

}
