/*
 * Holds one fans-wall entry's identity, type, time, content and local send state, and carries it
 * between Android components as a Parcelable. The string setters parse numeric ids and types, and
 * keep the old value when the text is empty or not a number. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, since a Parcel is read back by
 * position.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseFansWallInfo implements Parcelable {
    protected String feedId;
    protected int status;
    protected int type;
    protected long bid;
    /**
     * Defaults to -1, so getTime reports -1 until a time is set or read from a Parcel.
     */
    protected long tt = -1;
    protected String extra = "";
    protected int detail_type;
    protected String mUniqueKey = "";
    protected String content = "";

    protected final String ITEM_TYPE = "type";
    protected final String ITEM_FID = "fid";
    protected final String ITEM_BID = "bid";
    protected final String ITEM_TT = "tt";

    public BaseFansWallInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. dataSource and sendSuccess are
     * not read, so an entry rebuilt here keeps 0 and 2 for them.
     */
    protected BaseFansWallInfo(Parcel in) {
        feedId = in.readString();
        type = in.readInt();
        bid = in.readLong();
        tt = in.readLong();
        extra = in.readString();
        detail_type = in.readInt();
        mUniqueKey = in.readString();
        content = in.readString();
        status = in.readInt();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Where the entry came from; entries of source 17 offer no operation sheet.
    protected int dataSource;

    public int getDatasource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    /** The fans wall's send state of a local post: 2 sent or sending, 1 failed. */
    protected int sendSuccess = 2;

    public int sendIsSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(int sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public int getStatus() {
        return status;
    }

    public String getUniqueKey() {
        return mUniqueKey;
    }

    public void setUniqueKey(String key) {
        this.mUniqueKey = key;
    }

    public long getTime() {
        return tt;
    }

    public void setTime(long time) {
        this.tt = time;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    /**
     * Parses the text into bid: "42" sets bid to 42, while null, "" or "4x" leave bid as it was. A
     * parse failure is only printed.
     */
    public void setDataId(String data_id) {
        if (!TextUtils.isEmpty(data_id)) {
            try {
                this.bid = Long.parseLong(data_id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int this_type) {
        this.type = this_type;
    }

    /**
     * Same parsing rule as setDataId, but into type: "3" sets type to 3, while "3.0" leaves it
     * unchanged.
     */
    public void setDataType(String this_type) {
        if (!TextUtils.isEmpty(this_type)) {
            try {
                this.type = Integer.parseInt(this_type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The index of a post kept in the upload table, which is its unique key. */
    public void setIndexS(String index) {
        setUniqueKey(index);
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the Parcel layout, so adding or moving a field means changing the
        // Parcel constructor in step.
        dest.writeString(feedId);
        dest.writeInt(type);
        dest.writeLong(bid);
        dest.writeLong(tt);
        dest.writeString(extra);
        dest.writeInt(detail_type);
        dest.writeString(mUniqueKey);
        dest.writeString(content);
        dest.writeInt(status);
    }

    /**
     * Rebuilds entries through the protected Parcel constructor. createInfo and newInfoArray do
     * the work, and the overridden methods only delegate to them.
     */
    public static final Parcelable.Creator<BaseFansWallInfo> CREATOR = new Parcelable.Creator<BaseFansWallInfo>() {
        public BaseFansWallInfo createInfo(Parcel in) {
            return new BaseFansWallInfo(in);
        }

        public BaseFansWallInfo[] newInfoArray(int size) {
            return new BaseFansWallInfo[size];
        }

        @Override
        public BaseFansWallInfo createFromParcel(Parcel source) {
            return createInfo(source);
        }

        @Override
        public BaseFansWallInfo[] newArray(int size) {
            return newInfoArray(size);
        }
    };

}
