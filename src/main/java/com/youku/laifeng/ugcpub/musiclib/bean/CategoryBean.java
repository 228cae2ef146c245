/*
 * Carries one music category, with an id, a name, two image strings and two UI flags, and makes it
 * Parcelable so it can be written to and rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the same four fields in the same order. selected and isMoreEntry
 * are not written, so an instance rebuilt from a Parcel has both false. CREATOR's callbacks
 * delegate to helper methods that, like describeContents and writeToParcel, may be answered by the
 * shared $ipChange handler instead.
 */
package com.youku.laifeng.ugcpub.musiclib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CategoryBean implements Parcelable {

    private static transient IpChange $ipChange;

    public long id;
    public String name;
    public String image;
    public String icon;
    public boolean selected;
    /** The "more" cell that stands after the first categories of the music page; not from the server. */
    public boolean isMoreEntry;

    /**
     * Leaves every field at its Java default: id 0, strings null, both flags false.
     */
    public CategoryBean() {

    }

    /**
     * Reads in exactly the order writeToParcel wrote (a long, then three strings); changing one
     * side alone shifts every later value.
     */
    protected CategoryBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.image = in.readString();
        this.icon = in.readString();
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        private static transient IpChange $ipChange;

        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return createCategory(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return createCategoryArray(size);
        }

        public CategoryBean createCategory(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28509")) {
                return (CategoryBean) change.ipc$dispatch("28509", new Object[]{this, source});
            }
            return new CategoryBean(source);
        }

        public CategoryBean[] createCategoryArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28515")) {
                return (CategoryBean[]) change.ipc$dispatch("28515", new Object[]{this, size});
            }
            return new CategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28557")) {
            return (Integer) change.ipc$dispatch("28557", new Object[]{this});
        }
        // Zero flags that the written data holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28569")) {
            change.ipc$dispatch("28569", new Object[]{this, dest, flags});
            return;
        }
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.icon);
    }


}
