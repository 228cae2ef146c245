/*
 * Defines event classes for the viewer's live room, each a plain holder for the values given to
 * its constructor. Several classes offer more than one constructor, and any field a constructor
 * skips keeps its Java default of false, 0 or null. Only ActorRoomInfoGetEvent and
 * FrozenVerticalFlipTouchEvent hold object types other than String, and both keep the reference
 * they receive rather than a copy.
 */
package com.youku.laifeng.baselib.event.room;

import android.graphics.Rect;

import com.youku.laifeng.baselib.support.model.ActorRoomInfo;

public class ViewerLiveEvents {
	
	public static class UpdateAttentionAnchorTipStateEvent {
		public boolean showTip;
		public UpdateAttentionAnchorTipStateEvent(boolean show){
			showTip = show;
		}
	}
	
	public static class ViewPageAllowScrollEvent {
		public boolean allowScroll;
		public ViewPageAllowScrollEvent(boolean allow){
			allowScroll = allow;
		}
	}
	
	/**
	 * roomId is a String here, while SendStarEvent and the share events carry the room id as a
	 * long.
	 */
	public static class LiveEndEvent {
		public String roomId;
		public LiveEndEvent(String id){
			roomId = id;
		}
	}
	
	/**
	 * colorValue is kept as raw text; nothing here checks that it is a valid color string.
	 */
	public static class StatusBarLightModeEvent {
		public String colorValue;
		public StatusBarLightModeEvent(String value){
			colorValue = value;
		}
	}
	
	public static class StatusBarDarkModeEvent {
		public String colorValue;
		public StatusBarDarkModeEvent(String value){
			colorValue = value;
		}
	}
	
	public static class TrueLoveNameEvent {
		public String groupName;
		public TrueLoveNameEvent(String name){
			groupName = name;
		}
	}
	
	public static class SomeOneCardShowEvent {
		public boolean show;
		public SomeOneCardShowEvent(boolean isShow){
			show = isShow;
		}
	}
	
	public static class ChatBoxAttentionExposureEvent {
		
	}
	
	/**
	 * Its two constructors are unrelated: one sets only position, the other only roomId and
	 * userId. The fields a constructor leaves out are 0 or null, so a receiver must know which
	 * form was sent.
	 */
	public static class ChatBoxAttentionEvent {
		public int position;
		public ChatBoxAttentionEvent(int pos){
			position = pos;
		}
		public String roomId;
		public String userId;
		public ChatBoxAttentionEvent(String roomId, String userId){
			this.roomId = roomId;
			this.userId = userId;
		}
	}
	
	public static class ScreenChangeClickEvent {
		public boolean isFullScreen;
		public boolean isPk;
		public ScreenChangeClickEvent(boolean fullScreen, boolean ispk){
			isFullScreen = fullScreen;
			isPk = ispk;
		}
	}
	
	public static class ReplayCompleteEvent {
		
	}
	
	public static class PlayerInterruptEvent {
		
	}
	
	public static class PlayerCompleteEvent {
		
	}

	public static class CommentLayoutDismissEvent {
		public boolean dismiss;
		public CommentLayoutDismissEvent(boolean isDismiss){
			dismiss = isDismiss;
		}
	}
	
	public static class laheiAvtorEvent {
		public boolean islahei;
		public laheiAvtorEvent(boolean lahei){
			islahei = lahei;
		}
	}
	
	public static class MoreButtonClickEvent {
		/**
		 * The field name deleyTime is spelled as it stands; the constructor copies the delay value
		 * unchanged.
		 */
		public long deleyTime;
		public MoreButtonClickEvent(long delay){
			deleyTime = delay;
		}
	}
	
	public static class BottomBarItemClickEvent {
		public long delayTime;
		public BottomBarItemClickEvent(long delay){
			delayTime = delay;
		}
	}
	
	public static class BitRedPacketShowEvent {
		
	}
	
	/**
	 * mType and mRoomID are stored exactly as given; this class does not define which int values
	 * mType may take.
	 */
	public static class RedPacketShareSuccessEvent {
		public int mType;
		public long mRoomID;
		public RedPacketShareSuccessEvent(int type, long roomId){
			mType = type;
			mRoomID = roomId;
		}
	}
	
	public static class ViewerShareSuccessEvent {
		public int mType;
		public long mRoomID;
		public ViewerShareSuccessEvent(int type, long roomId){
			mType = type;
			mRoomID = roomId;
		}
	}
	



	public static class SoftKeyBoardShow {
		public boolean mbShow;
		public SoftKeyBoardShow(boolean show){
			mbShow = show;
		}
	}
      
	public static class StartSopCastEvent {
		/**
		 * Starts as false, so new StartSopCastEvent() behaves the same as new
		 * StartSopCastEvent(false).
		 */
		public boolean isReStartSopCast = false;
		public StartSopCastEvent(boolean isResume) {
			this.isReStartSopCast = isResume;
		}
		public StartSopCastEvent() {
		}
	}
	
	public static class StopSopCastEvent {
		
	}
	
	public static class ClickGiftBoxViewAvatar {
		public String userId;
		public ClickGiftBoxViewAvatar(String id){
			userId = id;
		}
	}
	
	public static class ExpandStarSelectorEvent {
		public boolean expand;
		public ExpandStarSelectorEvent(boolean isExpand){
			expand = isExpand;
		}
	}
	
	public static class CloseStarSelectorEvent {
		
	}
	
	public static class VideoViewClickEventWithKeyBoard {
		public boolean bKeyBoardShow;
		public VideoViewClickEventWithKeyBoard(boolean keyBoardShow) {
			bKeyBoardShow = keyBoardShow;
		}
	}
	
	public static class keyBoardClickEvent {
		
	}
	
	public static class ExpressionClickEvent {
		
	}
	
	public static class VideoViewClickEvent {
		
	}
	
	/**
	 * Neither constructor sets x or y, so they stay 0 unless assigned after construction, and the
	 * one-argument form leaves frozenArea null.
	 */
	public static class FrozenVerticalFlipTouchEvent {
		public boolean frozen;
		public Rect frozenArea;
		public int x;
		public int y;
		public FrozenVerticalFlipTouchEvent(boolean isFrozen){
			frozen = isFrozen;
		}
		
		/**
		 * Only the Rect reference is stored, so later changes to that Rect are visible through
		 * this event.
		 */
		public FrozenVerticalFlipTouchEvent(boolean isFrozen, Rect rect){
			frozen = isFrozen;
			frozenArea = rect;
		}
	}
	
	public static class PrizeShareEvent {
		
	}
	
	public static class LocalKickOutEvent {
		public long mTargetUserId;
		public LocalKickOutEvent(long targetUserId){
			mTargetUserId = targetUserId;
		}
	}
	
	public static class DoAttentionEvent {
		public boolean isAttentioned;
		public DoAttentionEvent(boolean isAtte){
			isAttentioned = isAtte;
		}
	}
	
	/**
	 * This class and the next five share one shape, a single long user id copied from the
	 * constructor, so only the class type distinguishes them.
	 */
	public static class HomePageExposeUserEvent {
		public long mTargetUserId;
		public HomePageExposeUserEvent(long userId){
			mTargetUserId = userId;
		}
	}
	
	public static class HomePageUserEvent {
		public long mTargetUserId;
		public HomePageUserEvent(long userId){
			mTargetUserId = userId;
		}
	}
	
	public static class AttentionExposeUserEvent {
		public long mTargetUserId;
		public AttentionExposeUserEvent(long userId){
			mTargetUserId = userId;
		}
	}
	 
	public static class AttentionUserEvent {
		public long mTargetUserId;
		public AttentionUserEvent(long userId){
			mTargetUserId = userId;
		}
	}
	
	public static class UnAttentionExposeUserEvent {
		public long mTargetUserId;
		public UnAttentionExposeUserEvent(long userId){
			mTargetUserId = userId;
		}
	}
	
	public static class UnAttentionUserEvent {
		public long mTargetUserId;
		public UnAttentionUserEvent(long userId){
			mTargetUserId = userId;
		}
	}
	
	public static class HideSoftKeyBoardEvent {
		public int deltaY;
		public boolean isHide;
		public HideSoftKeyBoardEvent(boolean hide){
			isHide = hide;
		}
		/**
		 * The one-argument constructor leaves deltaY at 0, so a zero value may mean either "no
		 * offset" or "offset not supplied".
		 */
		public HideSoftKeyBoardEvent(boolean hide, int dy){
			deltaY = dy;
			isHide = hide;
		}
	}
	
	public static class EditBoxClickEvent {
		
	}
	
	
	public static class ManageUserMenuEvent {
		
		public String targetUserInfo;
		
		public ManageUserMenuEvent(String info){
			targetUserInfo = info;
		}
	}
	
	public static class ShareDismissEvent {
		
	}
	
	public static class AtUserEvent {
		public String strUserName;
		public AtUserEvent(String userName){
			strUserName = userName;
		}
	}
	
	public static class HideStarSelectorEvent {
		
	}
	
	public static class PlayStarEffect {
		public int count;
		public PlayStarEffect(int starCount){
			count = starCount;
		}
	}
	
	/**
	 * count and roomId are stored without checks, so zero or negative star counts pass through
	 * unchanged.
	 */
	public static class SendStarEvent {
		public int count;
		public long roomId;
		public SendStarEvent(int starCount, long roomId){
			count = starCount;
			this.roomId = roomId;
		}
	}
	
	public static class FullStarEvent {
	}
	
	public static class TimerStepForStarEvent {
		public long duration;
		public long step;
		/**
		 * Both durations are copied as given; this class does not check that stepTime is non-zero
		 * or smaller than totalDuration.
		 */
		public TimerStepForStarEvent(long totalDuration, long stepTime){
			duration = totalDuration;
			step = stepTime;
		}
	}
	
	public static class ActorRoomInfoGetEvent {
		public ActorRoomInfo roomInfo;
		public ActorRoomInfoGetEvent(ActorRoomInfo info){
			roomInfo = info;
		}
	}
	
	/**
	 * With the no-argument constructor, type stays 0, which looks the same as an explicit
	 * ResumeScreenEvent(0).
	 */
	public static class ResumeScreenEvent {
		public int type;
		public ResumeScreenEvent(){
			
		}
		public ResumeScreenEvent(int screenType){
			type = screenType;
		}
	}
	
	/**
	 * Has the same default behaviour as ResumeScreenEvent: type is 0 unless the int constructor is
	 * used.
	 */
	public static class ClearScreenEvent {
		public int type;
		public ClearScreenEvent(){
			
		}
		public ClearScreenEvent(int screenType){
			type = screenType;
		}
	}
	
	public static class RoomSelectEvent {
		public int position;
		public RoomSelectEvent(int pos){
			position = pos;
		}
	}
	
	public static class resumeliveGiftEvent {
		public boolean liveGift;
		public resumeliveGiftEvent(boolean gift){
			liveGift = gift;
		}
	}
	
	public static class ActorStarCountAquiredEvent {
		/** Do not remove!!! **/
		public long count;
		public ActorStarCountAquiredEvent(long starCount){
			count = starCount;
		}
	}
	
	public static class ReportExposeEvent {
		
	}
	
	/**
	 * The three constructors fill progressively more fields; with fewer arguments, needScreenShot
	 * is false, userID is 0 and userNick is null.
	 */
	public static class ReportEvent {
		public boolean needScreenShot;
		public long userID;
		public String userNick;
		public ReportEvent(){
			
		}
		public ReportEvent(boolean screenShot){
			needScreenShot = screenShot;
		}
		public ReportEvent(boolean screenShot, long uid, String nick){
			needScreenShot = screenShot;
			userID = uid;
			userNick = nick;
		}
	}
	
	public static class ActorStarCountUpdateEvent {
		/**
		 * count is an int here, unlike the long in ActorStarCountAquiredEvent, so a value above
		 * Integer.MAX_VALUE cannot be carried by this event.
		 */
		public int count;
		public ActorStarCountUpdateEvent(int starCount){
			count = starCount;
		}
	}
	
	public static class PreLeaveEvent {
		
	}
	
	public static class ShowRoomInfoAquiredEvent {
		/** Do not remove!!! **/
	}
}
