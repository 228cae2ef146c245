/*
 * Carries a title and a list of widget entries across Android Parcel boundaries; each entry holds
 * seven strings: id, name, logo, image, introduction, tag and an H5 URL. WidgetBean writes its
 * title and then the list, and each Widget writes its strings in a fixed order that its Parcel
 * constructor reads back in the same order. The CREATOR objects are what Parcel uses to rebuild
 * single objects and arrays. Each method first asks AndroidInstantRuntime whether a replacement is
 * registered under its key, and if so forwards the call and returns that result instead of running
 * its own body.
 */
package com.youku.laifeng.module.room.multibroadcast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class WidgetBean implements Parcelable {

    private static transient IpChange $ipChange;

    public String title;

    /**
     * May be null: writeTypedList records that, and createTypedArrayList then gives back null
     * rather than an empty list.
     */
    public ArrayList<Widget> widgets;

    /**
     * Any of these fields may be null, since writeString and readString carry null through.
     */
    public static class Widget implements Parcelable {
        private static transient IpChange $ipChange;

        public String id;
        public String name;
        public String logo;
        public String image;
        public String introduction;
        public String tag;
        public String h5Url;

        public Widget() {
        }

        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18236")) {
                return ((Integer) ipChange.ipc$dispatch("18236", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18238")) {
                ipChange.ipc$dispatch("18238", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            // These writes must stay in the same order as the reads in Widget(Parcel). For
            // example, writing an extra string before tag on this side only would make tag read
            // back that string and h5Url read back tag.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.logo);
            dest.writeString(this.image);
            dest.writeString(this.introduction);
            dest.writeString(this.tag);
            dest.writeString(this.h5Url);
        }

        /**
         * Called by CREATOR.createFromParcel, and reads the strings in exactly the order
         * writeToParcel wrote them.
         */
        protected Widget(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.logo = in.readString();
            this.image = in.readString();
            this.introduction = in.readString();
            this.tag = in.readString();
            this.h5Url = in.readString();
        }

        public static final Creator<Widget> CREATOR = new Creator<Widget>() {
            private static transient IpChange $ipChange;

            @Override
            public Widget createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "18284") ? (Widget) ipChange.ipc$dispatch("18284", new Object[]{this, source}) : new Widget(source);
            }

            @Override
            public Widget[] newArray(int size) {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "18286") ? (Widget[]) ipChange.ipc$dispatch("18286", new Object[]{this, Integer.valueOf(size)}) : new Widget[size];
            }
        };
    }

    public WidgetBean() {
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18288")) {
            return ((Integer) ipChange.ipc$dispatch("18288", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18289")) {
            ipChange.ipc$dispatch("18289", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // The title goes first so the constructor can read it before the list. writeTypedList
        // makes each Widget serialize itself through its own writeToParcel.
        dest.writeString(this.title);
        dest.writeTypedList(this.widgets);
    }

    protected WidgetBean(Parcel in) {
        this.title = in.readString();
        // Widget.CREATOR rebuilds each element, matching the writeTypedList call above.
        this.widgets = in.createTypedArrayList(Widget.CREATOR);
    }

    public static final Creator<WidgetBean> CREATOR = new Creator<WidgetBean>() {
        private static transient IpChange $ipChange;

        @Override
        public WidgetBean createFromParcel(Parcel source) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "18277") ? (WidgetBean) ipChange.ipc$dispatch("18277", new Object[]{this, source}) : new WidgetBean(source);
        }

        @Override
        public WidgetBean[] newArray(int size) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "18278") ? (WidgetBean[]) ipChange.ipc$dispatch("18278", new Object[]{this, Integer.valueOf(size)}) : new WidgetBean[size];
        }
    };
}
