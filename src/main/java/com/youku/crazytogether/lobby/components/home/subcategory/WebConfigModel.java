/*
 * Holds a page's URL, title, page name and style map as a Parcelable. Only the URL and page name
 * are written to a Parcel, so title and style are null in an instance rebuilt from one.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class WebConfigModel implements Parcelable {

    private String mUrl;

    private String mTitle;

    private String mPageName;

    private Map mStyle;

    public WebConfigModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, URL then page name; the two must
     * change together or values shift between fields.
     */
    protected WebConfigModel(Parcel in) {
        mUrl = in.readString();
        mPageName = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mPageName);
    }


    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Map getStyle() {
        return mStyle;
    }

    public void setStyle(Map style) {
        mStyle = style;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<WebConfigModel> CREATOR = new Creator<WebConfigModel>() {
        @Override
        public WebConfigModel createFromParcel(Parcel in) {
            return new WebConfigModel(in);
        }

        @Override
        public WebConfigModel[] newArray(int size) {
            return new WebConfigModel[size];
        }
    };
}
