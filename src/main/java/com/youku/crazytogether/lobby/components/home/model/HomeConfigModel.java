/*
 * Holds the home tab configuration as a list of items (title, url, display type and a forced web
 * view flag) that can pass through an Android Parcel. The outer model writes the list with
 * writeTypedList, and the parcel constructor reads it back with each item's CREATOR. Both classes
 * must keep their write order and read order in step.
 */
package com.youku.crazytogether.lobby.components.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeConfigModel implements Parcelable {

    public List<HomeConfigItemModel> items;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    public HomeConfigModel() {
    }

    protected HomeConfigModel(Parcel in) {
        // A null list is written as -1 and comes back as null; otherwise a new ArrayList is built.
        items = in.createTypedArrayList(HomeConfigItemModel.CREATOR);
    }

    public static final Parcelable.Creator<HomeConfigModel> CREATOR = new Parcelable.Creator<HomeConfigModel>() {
        @Override
        public HomeConfigModel createFromParcel(Parcel source) {
            return new HomeConfigModel(source);
        }

        @Override
        public HomeConfigModel[] newArray(int size) {
            return new HomeConfigModel[size];
        }
    };

    public static class HomeConfigItemModel implements Parcelable {
        public String title;
        public String url;
        public int showType;// 0 普通按钮  1 红点按钮   2 gif
        public boolean showWeb;// 是否强制使用webview

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.url);
            // Fields are read back in this same order in the parcel constructor. showWeb travels
            // as one byte, 1 or 0, and any non-zero byte reads back as true.
            dest.writeByte(this.showWeb ? (byte) 1 : (byte) 0);
            dest.writeInt(this.showType);
        }

        public HomeConfigItemModel(){}

        protected HomeConfigItemModel(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
            this.showWeb = in.readByte() != 0;
            this.showType = in.readInt();
        }

        public static final Creator<HomeConfigItemModel> CREATOR = new Creator<HomeConfigItemModel>() {
            @Override
            public HomeConfigItemModel createFromParcel(Parcel source) {
                return new HomeConfigItemModel(source);
            }

            @Override
            public HomeConfigItemModel[] newArray(int size) {
                return new HomeConfigItemModel[size];
            }
        };
    }
}
