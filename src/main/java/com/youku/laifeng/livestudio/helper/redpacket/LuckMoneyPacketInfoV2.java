/*
 * Packet info that can cross both a Parcel and Java serialization. Only delayTime, remainderTime,
 * remainderTimeInt, title and status are written to and read from a Parcel. After a Parcel round
 * trip, the other fields come back as false, 0 or null; serialization keeps all of them.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LuckMoneyPacketInfoV2 implements Parcelable ,Serializable{

	public static final int status_deley_time = 0x000000;


	public long delayTime;
	public String remainderTime;
	public long remainderTimeInt;
	
	public String title;
	public int status;
	public boolean beenRobSuccesed = false;
	public long userid;
	public long id;

	public long remainSeconds;
	public String faceUrl;
	public String nickName;

	public String roomid;


	 /**
	  * Reads the fields in exactly the order writeToParcel writes them. Reordering either method
	  * without the other shifts every value read.
	  */
	 protected LuckMoneyPacketInfoV2(Parcel in) {
		 delayTime = in.readLong();
		 remainderTime = in.readString();
		 remainderTimeInt = in.readLong();
		 title = in.readString();
		 status = in.readInt();
	 }

	 public LuckMoneyPacketInfoV2() {
	 }

	 /**
	  * Writes the same five fields, in the same order, that the Parcel constructor reads back.
	  */
	 @Override
	 public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(delayTime);
	 	dest.writeString(remainderTime);
	 	dest.writeLong(remainderTimeInt);
	 	dest.writeString(title);
	 	dest.writeInt(status);
	 }

	 @Override
	 public int describeContents() {
		 return 0;
	 }

		@Override
		public String toString() {
			return "LuckMoneyPacketInfo{" +
					"delayTime=" + delayTime +
					", remainderTime='" + remainderTime + '\'' +
					", remainderTimeInt=" + remainderTimeInt +
					", title='" + title + '\'' +
					", status=" + status +
					'}';
		}

	 /**
	  * A raw Creator, so newArray returns Object[]; both methods delegate to typed helpers that
	  * build the real object or array.
	  */
	 public static final Parcelable.Creator<LuckMoneyPacketInfoV2> CREATOR = new Parcelable.Creator(){

        @Override
        public LuckMoneyPacketInfoV2 createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayInternal(size);
        }

        //反序列化对象的时候调用
        public LuckMoneyPacketInfoV2 readFromParcel(Parcel in) {
            return new LuckMoneyPacketInfoV2(in);
        }

        //返回指定长度的数组
        public LuckMoneyPacketInfoV2[] newArrayInternal(int size) {
            return new LuckMoneyPacketInfoV2[size];
        }
    };
}
