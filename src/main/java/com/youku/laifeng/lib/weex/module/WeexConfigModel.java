/*
 * Holds three strings for a Weex page (its url, an h5 url and a page name) and carries them across
 * Parcel boundaries. The setters and getters only store and return the fields. writeToParcel
 * writes the fields as mUrl, h5Url, mPageName, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Every method first defers to the IpChange
 * dispatcher when it claims the method's key.
 */
package com.youku.laifeng.lib.weex.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WeexConfigModel implements Parcelable {
    private static transient IpChange $ipChange;

    /**
     * This constructor leaves all three fields null until the setters are called.
     */
    public WeexConfigModel() {

    }

    public String getH5Url() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31252")) {
            return (String) ipChange.ipc$dispatch("31252", new Object[]{this});
        }
        return h5Url;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31255")) {
            return (String) ipChange.ipc$dispatch("31255", new Object[]{this});
        }
        return mUrl;
    }

    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31258")) {
            return (String) ipChange.ipc$dispatch("31258", new Object[]{this});
        }
        return mPageName;
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31262")) {
            ipChange.ipc$dispatch("31262", new Object[]{this, url});
            return;
        }
        this.mUrl = url;
    }

    public void setH5Url(String h5Url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31265")) {
            ipChange.ipc$dispatch("31265", new Object[]{this, h5Url});
            return;
        }
        this.h5Url = h5Url;
    }

    public void setPageName(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31268")) {
            ipChange.ipc$dispatch("31268", new Object[]{this, pageName});
            return;
        }
        this.mPageName = pageName;
    }

    /**
     * Declaration order has no effect here; what counts is that writeToParcel and the Parcel
     * constructor use the same order.
     */
    private String mUrl;
    private String h5Url;
    private String mPageName;

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel stores strings without
     * names; swapping two lines would silently swap those field values. readString restores nulls
     * written by writeString.
     */
    protected WeexConfigModel(Parcel in) {
        mUrl = in.readString();
        h5Url = in.readString();
        mPageName = in.readString();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31243")) {
            return (Integer) ipChange.ipc$dispatch("31243", new Object[]{this});
        }
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31247")) {
            ipChange.ipc$dispatch("31247", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        dest.writeString(mUrl);
        dest.writeString(h5Url);
        dest.writeString(mPageName);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, so that
     * name and its modifiers must stay.
     */
    public static final Creator<WeexConfigModel> CREATOR = new Creator<WeexConfigModel>() {
        @Override
        public WeexConfigModel createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31299")) {
                return (WeexConfigModel) ipChange.ipc$dispatch("31299", new Object[]{this, in});
            }


            return new WeexConfigModel(in);
        }

        @Override
        public WeexConfigModel[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31300")) {
                return (WeexConfigModel[]) ipChange.ipc$dispatch("31300", new Object[]{this, Integer.valueOf(size)});
            }
            // Returns an array of nulls of the requested size for the Parcelable machinery to
            // fill.
            return new WeexConfigModel[size];
        }
    };


}
