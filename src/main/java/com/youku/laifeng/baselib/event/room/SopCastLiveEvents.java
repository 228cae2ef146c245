/*
 * Defines event classes for the broadcasting screen; most carry nothing, or a single public
 * boolean or string. Only DataExceptEvent fills its field in a constructor. The others rely on the
 * default constructor, so their fields read false or null until a sender assigns them.
 */
package com.youku.laifeng.baselib.event.room;

public class SopCastLiveEvents {

    public static class DataExceptEvent {
    	public boolean isShowButton;
    	public DataExceptEvent(boolean isshow){
    		isShowButton = isshow;
    	}
	}

    public static class InteractiveEvent {
    	/**
    	 * There is no constructor here, so the sender must set mInteractive after creating the
    	 * event, or it reads false.
    	 */
    	public boolean mInteractive;
	}
	
    public static class LiveingKickOutEvent {
		
	}
	
    public static class LightHasChangedEvent {
    	public boolean hasLight;
	}
	
    public static class RenderChangedEvent {
    	public boolean isOpen;
	}
	
    public static class AudioMuteEvent {
    	public boolean mute;
	}
	
    public static class FocusModeChangeEvent {
    	public boolean touchMode;
	}
	
    public static class ChangeRenderEventWithArg {
    	public String arg;
	}
	
    public static class ChangeRenderEvent {
		
	}
	
    public static class ChangeLightEvent {
		
	}
	
    public static class ChangeCameraEvent {
		
	}
	
    public static class SopCastStopEvent {
		
	}
	
    public static class SopCastViewClickEvent {
		
	}
	
    public static class PeopleRoomInfoAquiredEvent {
        // Do not remove!!!
    }
}
