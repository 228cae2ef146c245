/*
 * Holds a socket event's name and its argument text, which subclasses set once, and writes both to
 * a parcel so the event can cross the service's binder.
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IO 模块发送事件
 *
 */
public class IOSendEvent implements Parcelable
{
	String event = null;
	String args = null;
	
	public String getEvent()
	{
		return event;
	}

	public String getArgs()
	{
		return args;
	}

	protected void setEventAndArgs(String event, String args)
	{
		this.event = event; 
		this.args = args;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in) {  
	}
	
    public static final Parcelable.Creator<IOSendEvent> CREATOR = new IOSendEventCreator();
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Event goes before args, so a reader must take the two strings in that order.
		dest.writeString(event);
		dest.writeString(args);
	}

}
