package com.youku.crazytogether.app.modules.login.aidl;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier of a bitmap together with text fields and an int of flags.
 */
public final  class BeanBitmap implements Parcelable{
    private String caption = "";
    private String path = "";
    private String description = "";
    private Bitmap bitmap = null;
    private String label = "";
    private int flags = 0;


    public static final Creator<BeanBitmap> CREATOR = new Creator<BeanBitmap>() {
        @Override
        public BeanBitmap createFromParcel(Parcel parcel) {
            BeanBitmap bean = new BeanBitmap();
            // Reads must follow writeToParcel's order exactly: label, caption, path, description,
            // flags, then a marker and, when present, the bitmap.
            bean.label = parcel.readString();
            bean.caption = parcel.readString();
            bean.path = parcel.readString();
            bean.description = parcel.readString();
            bean.flags = parcel.readInt();
            if (parcel.readInt() != 0) {
                bean.bitmap = Bitmap.CREATOR.createFromParcel(parcel);
            }
            return bean;
        }

        @Override
        public BeanBitmap[] newArray(int size) {
            return new BeanBitmap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(label);
        parcel.writeString(caption);
        parcel.writeString(path);
        parcel.writeString(description);
        // Writes the field; the flags parameter goes unused, and the bitmap is written with 0.
        parcel.writeInt(this.flags);
        // The bitmap comes last after the strings and the int, preceded by a marker saying whether it is present.
        parcel.writeInt(bitmap != null ? 1 : 0);
        if (bitmap != null) {
            bitmap.writeToParcel(parcel, 0);
        }
    }

    public void readFromParcel(Parcel parcel) {
    }

}
