/*
 * Carries a widget-selection message: the chosen widget id, a hide delay and the list of candidate
 * widgets, each written to and rebuilt from an Android Parcel. The outer bean and the nested
 * Widget each write their fields in a fixed order, and their Parcel constructors read them back in
 * that same order, so both sides must change together.
 */
package com.youku.laifeng.module.room.multibroadcast.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WidgetSocketBean implements Parcelable {

    /**
     * Id of the widget to show; the view matches it against Widget.i, and "0" means hide.
     */
    public String widgetId;
    // seconds to wait before hiding the widget when widgetId is "0"
    public int cd;
    public ArrayList<Widget> widgets;

    public WidgetSocketBean() {
    }

    /**
     * Reads widgetId, then the typed widget list, then cd, mirroring writeToParcel; reordering
     * either side would misread every field after the change.
     */
    protected WidgetSocketBean(Parcel in) {
        widgetId = in.readString();
        widgets = in.createTypedArrayList(Widget.CREATOR);
        cd = in.readInt();
    }

    public static final Creator<WidgetSocketBean> CREATOR = new Creator<WidgetSocketBean>() {
        @Override
        public WidgetSocketBean createFromParcel(Parcel in) {
            return new WidgetSocketBean(in);
        }

        @Override
        public WidgetSocketBean[] newArray(int size) {
            return new WidgetSocketBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(widgetId);
        // writeTypedList records the list size, or a null marker, before the items, and
        // createTypedArrayList relies on that when reading.
        dest.writeTypedList(widgets);
        dest.writeInt(cd);
    }

    /**
     * One candidate widget; its seven strings are parcelled in declaration order i, n, type, f,
     * imageUrl, pu, hu.
     */
    public static class Widget implements Parcelable {

        public Widget() {
        }

        public String i;
        public String n;
        public String type;
        public String f;
        public String imageUrl;
        public String pu;
        // H5 page address loaded into the web view
        public String hu;

        protected Widget(Parcel in) {
            i = in.readString();
            n = in.readString();
            type = in.readString();
            f = in.readString();
            imageUrl = in.readString();
            pu = in.readString();
            hu = in.readString();
        }

        public static final Creator<Widget> CREATOR = new Creator<Widget>() {
            @Override
            public Widget createFromParcel(Parcel in) {
                return new Widget(in);
            }

            @Override
            public Widget[] newArray(int size) {
                return new Widget[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(i);
            dest.writeString(n);
            dest.writeString(type);
            dest.writeString(f);
            dest.writeString(imageUrl);
            dest.writeString(pu);
            dest.writeString(hu);
        }
    }

}
