/*
 * Holds a timed marker with a type, a title and a description, and writes it to and reads it back
 * from an Android Parcel. The four fields go out and come back in one fixed order: timeOffset,
 * type, title, desc.
 */
package com.lorravio.base.model.video;

import android.os.Parcel;
import android.os.Parcelable;

public class Point implements Parcelable {

    public double timeOffset; // 出现时间
    public String type;
    public String title; // 标题
    public String desc; // 描述

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeDouble(timeOffset);
        out.writeString(type);
        out.writeString(title);
        out.writeString(desc);
    }

    public Point() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, or values land in the wrong fields.
     */
    public Point(Parcel in) {
        timeOffset = in.readDouble();
        type = in.readString();
        title = in.readString();
        desc = in.readString();
    }

    public static final Parcelable.Creator<Point> CREATOR
            = new Parcelable.Creator<Point>() {
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
