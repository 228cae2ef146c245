/*
 * A live-room record that Android can pass between components as a Parcel. writeToParcel flattens
 * the fields declared here in a fixed order, and the Parcel constructor reads them back in that
 * same order. Booleans travel as single bytes. CREATOR is the entry point the framework uses to
 * rebuild instances.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.youku.crazytogether.app.modules.ugc.model.BaseFansWallInfo;

public class UserAttentionLiveData extends BaseFansWallInfo implements
		Parcelable {
	public long aid;
	public String nn;
	public int rid;
	public long st;
	public int al;
	public String furl;
	public String cl;
	public String scl;
	public String squl;
	public int online;
	public int type;
	public boolean showing;
	public String link;
	public String title;
	public int city;
	public String bt;
	public String nfurl;
	public String bcl;
	public String url_list;

	public int definition;
	public boolean isMPAccount;
	
	public UserAttentionLiveData(){}
	/**
	 * Reads must follow writeToParcel exactly, type for type. A field added or moved in one method
	 * but not the other shifts every later read.
	 */
	protected UserAttentionLiveData(Parcel in) {
		aid = in.readLong();
		nn = in.readString();
		rid = in.readInt();
		st = in.readLong();
		al = in.readInt();
		furl = in.readString();
		cl = in.readString();
		scl = in.readString();
		squl=in.readString();
		online = in.readInt();
		type = in.readInt();
		// Booleans are written as 1 or 0, and any non-zero byte reads back as true.
		showing = in.readByte() != 0;
		link = in.readString();
		title = in.readString();
		city = in.readInt();
		bt = in.readString();
		nfurl = in.readString();
		bcl = in.readString();
		url_list = in.readString();
		definition = in.readInt();
		isMPAccount = in.readByte() != 0; // isMPAccount == true if byte != 0
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(aid);
		dest.writeString(nn);
		dest.writeInt(rid);
		dest.writeLong(st);
		dest.writeInt(al);
		dest.writeString(furl);
		dest.writeString(cl);
		dest.writeString(scl);
		dest.writeString(squl);
		dest.writeInt(online);
		dest.writeInt(type);
		dest.writeByte((byte) (showing ? 1 : 0));
		dest.writeString(link);
		dest.writeString(title);
		dest.writeInt(city);
		dest.writeString(bt);
		dest.writeString(nfurl);
		dest.writeString(bcl);
		dest.writeString(url_list);
		dest.writeInt(definition);
		dest.writeByte((byte) (isMPAccount ? 1 : 0));
	}


	/**
	 * Parcelable requires this public static CREATOR field, and unparceling this type fails
	 * without it.
	 */
	public static final Parcelable.Creator<UserAttentionLiveData> CREATOR = new LiveDataParcelCreator();

}
