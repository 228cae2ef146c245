/*
 * A comment entry that can be built from two JSON layouts or copied from another comment. It is
 * ordered by its tt value and sent through a Parcel. initByJson reads long key names, while the
 * JSON constructor reads the short keys that the ITEM_ strings spell. Like the base class, each
 * method first offers the call to $ipChange through AndroidInstantRuntime and runs its own body
 * only when that is declined.
 */
package com.youku.laifeng.baselib.event.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

public class CommentInfo extends BaseFansWallDetailInfo
    implements Parcelable, Comparable{
	private static  transient  IpChange $ipChange;
	/**
	 * No constructor and no JSON path sets isFirstItem from its input, so it is false after every
	 * constructor, including the copy.
	 */
	public boolean isFirstItem;
	public String furl;
	public long ID;
	public String uID;
	public long role;
	public long ul;
	public boolean gender;
	public String tuid;
	public String tnn;
	public String nn;
	public long tt;
	private final String ITEM_FURL;
	private final String ITEM_ID;
	private final String ITEM_UID;
	private final String ITEM_ROLE;
	private final String ITEM_UL;
	private final String ITEM_GENDER;
	private final String ITEM_NN;
	private final String ITEM_TUID;
	private final String ITEM_TNN;
	private final String ITEM_TT;
	private final String ITEM_CON;
	/**
	 * CREATOR rebuilds comments from a Parcel for the Parcelable machinery; its methods make the
	 * same dispatch check as the rest of the class.
	 */
	public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {
        private static transient IpChange $ipChange;

        public CommentInfo createFromParcel(Parcel parcel)
		{
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4788"))
			{
                return (CommentInfo)ipChange$ipChange.ipc$dispatch("4788", new Object[] {
                    this, parcel
                });
            } else
            {
                // Reads must follow writeToParcel's order exactly: furl, detail_type, ID, uID, ul,
                // role, gender byte, nn, tuid, tnn, tt, content. isFirstItem is not in the
                // parcel, so it keeps false.
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.furl = parcel.readString();
                commentInfo.detail_type = parcel.readInt();
                commentInfo.ID = parcel.readLong();
                commentInfo.uID = parcel.readString();
                commentInfo.ul = parcel.readLong();
                commentInfo.role = parcel.readLong();
                commentInfo.gender = parcel.readByte() != 0;
                commentInfo.nn = parcel.readString();
                commentInfo.tuid = parcel.readString();
                commentInfo.tnn = parcel.readString();
                commentInfo.tt = parcel.readLong();
                commentInfo.content = parcel.readString();
                return commentInfo;
            }
        }

		public CommentInfo[] newArray(int size)
		{
            IpChange ipChange$ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange$ipChange, "4789"))
			{
                return (CommentInfo[])ipChange$ipChange.ipc$dispatch("4789", new Object[] {
                    this, Integer.valueOf(size)
                });
            }
			else
			{
                // Returns an array of size null slots for the framework to fill.
                return new CommentInfo[size];
            }
        }
    };


	public CommentInfo()
	{

		super();
		isFirstItem = false;
		furl = "";
		ITEM_FURL = "furl";
		ITEM_ID = "id";
		ITEM_UID = "uid";
		ITEM_ROLE = "role";
		ITEM_UL = "ul";
		ITEM_GENDER = "gender";
		ITEM_NN = "nn";
		ITEM_TUID = "tuid";
		ITEM_TNN = "tnn";
		ITEM_TT = "tt";
		ITEM_CON = "con";
	}

	/**
	 * Copies every field except detail_type and isFirstItem, which keep 0 and false. Strings are
	 * shared by reference, which is harmless because String is immutable.
	 */
	public CommentInfo(CommentInfo commentinfo)
	{
		super();
		isFirstItem = false;
		furl = "";
		ITEM_FURL = "furl";
		ITEM_ID = "id";
		ITEM_UID = "uid";
		ITEM_ROLE = "role";
		ITEM_UL = "ul";
		ITEM_GENDER = "gender";
		ITEM_NN = "nn";
		ITEM_TUID = "tuid";
		ITEM_TNN = "tnn";
		ITEM_TT = "tt";
		ITEM_CON = "con";
		furl = commentinfo.furl;
		ID = commentinfo.ID;
		uID = commentinfo.uID;
		role = commentinfo.role;
		ul = commentinfo.ul;
		gender = commentinfo.gender;
		tuid = commentinfo.tuid;
		tnn = commentinfo.tnn;
		nn = commentinfo.nn;
		tt = commentinfo.tt;
		content = commentinfo.content;
	}

	/**
	 * Missing keys give optString's default and 0 or false for the numeric and boolean fields, so
	 * a partial object still builds. A null jsonobject throws NullPointerException, and
	 * detail_type is not read, so it stays 0.
	 */
	public CommentInfo(JSONObject jsonobject)
	{
		super();
		isFirstItem = false;
		furl = "";
		ITEM_FURL = "furl";
		ITEM_ID = "id";
		ITEM_UID = "uid";
		ITEM_ROLE = "role";
		ITEM_UL = "ul";
		ITEM_GENDER = "gender";
		ITEM_NN = "nn";
		ITEM_TUID = "tuid";
		ITEM_TNN = "tnn";
		ITEM_TT = "tt";
		ITEM_CON = "con";
		furl = jsonobject.optString("furl");
		ID = jsonobject.optLong("id");
		uID = jsonobject.optString("uid");
		role = jsonobject.optLong("role");
		ul = jsonobject.optLong("ul");
		gender = jsonobject.optBoolean("gender");
		tuid = jsonobject.optString("tuid");
		tnn = jsonobject.optString("tnn");
		nn = jsonobject.optString("nn");
		tt = jsonobject.optLong("tt");
		content = jsonobject.optString("con");
	}

	/**
	 * Reads the server's long key names (userFace, ytid, toYtid and so on) into the same fields
	 * that the JSON constructor fills from short keys. Every field it reads is overwritten, while
	 * detail_type and isFirstItem keep their values.
	 */
	public void initByJson(JSONObject jsonobject)
	{
		IpChange ipchange = $ipChange;
		if(AndroidInstantRuntime.support(ipchange, "4781"))
		{
			ipchange.ipc$dispatch("4781", new Object[] {
				this, jsonobject
			});
			return;
		} else
		{
			furl = jsonobject.optString("userFace");
			ID = jsonobject.optLong("id");
			uID = jsonobject.optString("ytid");
			role = jsonobject.optLong("role");
			ul = jsonobject.optLong("userLevel");
			gender = jsonobject.optBoolean("gender");
			tuid = jsonobject.optString("toYtid");
			tnn = jsonobject.optString("toNickName");
			nn = jsonobject.optString("nickName");
			tt = jsonobject.optLong("tt");
			content = jsonobject.optString("content");
			return;
		}
	}

	public int compareTo(Object obj)
	{
		IpChange ipchange = $ipChange;
		if(AndroidInstantRuntime.support(ipchange, "4782"))
		{
			return ((Integer)ipchange.ipc$dispatch("4782", new Object[] {
				this, obj
			})).intValue();
		} else
		{
			CommentInfo commentinfo ;

			// Throws ClassCastException unless obj is a CommentInfo. Sorts by tt ascending. Equal
			// tt returns 0.
			commentinfo = (CommentInfo)obj; 
			// Comparing with < and > avoids the overflow that subtracting two longs and casting to
			// int could cause. For example, tt 5 against 9 gives -1.
			if(tt < commentinfo.tt){
				return -1;
			}else if(tt > commentinfo.tt){
				return 1;
			}
			return 0;
		}
	}

	public int describeContents()
	{
		IpChange ipchange = $ipChange;
		if(AndroidInstantRuntime.support(ipchange, "4783"))
		{
			return ((Integer)ipchange.ipc$dispatch("4783", new Object[] {
				this
			})).intValue();
		} else
		{
			// No file descriptors are written, so the contents mask is 0.
			return 0;
		}
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		IpChange ipchange = $ipChange;
		if(AndroidInstantRuntime.support(ipchange, "4784"))
		{
			ipchange.ipc$dispatch("4784", new Object[] {
				this, parcel, Integer.valueOf(flags)
			});
			return;
		} else
		{
			// The write order must match createFromParcel's reads field for field, so a new field
			// has to be added at the same place in both.
			parcel.writeString(furl);
			parcel.writeInt(detail_type);
			parcel.writeLong(ID);
			parcel.writeString(uID);
			parcel.writeLong(ul);
			parcel.writeLong(role);

			// gender is written as one byte, 1 for true and 0 for false, and is read back as true
			// for any nonzero byte.
			parcel.writeByte((gender ? (byte)1 : 0));
			parcel.writeString(nn);
			parcel.writeString(tuid);
			parcel.writeString(tnn);
			parcel.writeLong(tt);
			parcel.writeString(content);
			return;
		}
	}


}
