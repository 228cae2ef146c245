/*
 * Carries the config for one Weex tab: bundle URL, fallback H5 URL, title, page name and style
 * map, passed to LobbyHomeWeexFragment inside its arguments. Parceling writes only the two URLs
 * and the page name, so title and style are null in an instance rebuilt from a Parcel. Page name
 * has no setter and is assigned only by the Parcel constructor.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class WeexConfigModel implements Parcelable {

    private String mUrl;

    private String h5Url;

    private String mTitle;

    private String mPageName;

    private Map mStyle;

    public WeexConfigModel() {
    }

    /**
     * The order must match writeToParcel: URL, H5 URL, page name. Changing one without the other
     * swaps values between fields.
     */
    protected WeexConfigModel(Parcel in) {
        mUrl = in.readString();
        h5Url = in.readString();
        mPageName = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(h5Url);
        dest.writeString(mPageName);
    }


    public String getH5Url() {
        return h5Url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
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
    public static final Creator<WeexConfigModel> CREATOR = new Creator<WeexConfigModel>() {
        @Override
        public WeexConfigModel createFromParcel(Parcel in) {
            return new WeexConfigModel(in);
        }

        @Override
        public WeexConfigModel[] newArray(int size) {
            return new WeexConfigModel[size];
        }
    };
}
