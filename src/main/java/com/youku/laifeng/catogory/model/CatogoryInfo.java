package com.youku.laifeng.catogory.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable holder for a category list and a sign string.
 */
public class CatogoryInfo implements Parcelable {

    private List<CatogoryInfo$CatogoryItem> catagory;

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<CatogoryInfo$CatogoryItem> getCatagory() {
        return catagory;
    }

    public void setCatagory(List<CatogoryInfo$CatogoryItem> catagory) {
        this.catagory = catagory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in the Parcel constructor: list first, then
        // sign.
        dest.writeList(this.catagory);
        dest.writeString(this.sign);
    }

    public CatogoryInfo() {
    }

    protected CatogoryInfo(Parcel in) {
        // readList adds into the list it is given, so a fresh list is made first. After
        // unparceling, catagory is always a list.
        this.catagory = new ArrayList<CatogoryInfo$CatogoryItem>();
        in.readList(this.catagory, CatogoryInfo$CatogoryItem.class.getClassLoader());
        this.sign = in.readString();
    }

    public static final Parcelable.Creator<CatogoryInfo> CREATOR = new Parcelable.Creator<CatogoryInfo>() {
        public CatogoryInfo createFromParcel(Parcel source) {
            return new CatogoryInfo(source);
        }

        public CatogoryInfo[] newArray(int size) {
            return new CatogoryInfo[size];
        }
    };


    public static final String CATOGORY_TABLE_NAME = "tb_catogory";

    public static final String CATOGORY_TEMP_TABLE_NAME = "tb_catogory_temp";
}
