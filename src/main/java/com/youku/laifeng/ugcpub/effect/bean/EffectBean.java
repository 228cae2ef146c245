/*
 * Carries one effect choice (an int type, a name and a selection flag) across Android Parcel
 * boundaries. writeToParcel writes type, name, then the flag, and the protected Parcel constructor
 * reads them back in the same order, so the two must change together. CREATOR builds single
 * instances through that constructor and empty arrays for the framework. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its string key. If it does, the call goes to
 * $ipChange.ipc$dispatch with the receiver and arguments packed in an Object array, and the local
 * body is skipped.
 */
package com.youku.laifeng.ugcpub.effect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EffectBean implements Parcelable{
    private static transient IpChange $ipChange;

    public int type;
    public String name;
    /**
     * Starts false on both constructors' paths unless the parcel says otherwise.
     */
    public boolean isSelected = false;

    public EffectBean() {
    }

    protected EffectBean(Parcel in) {
        type = in.readInt();
        name = in.readString();
        // Any nonzero byte reads as true, so only the 0 written for false restores false.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!AndroidInstantRuntime.support($ipChange, "28131")) {
            dest.writeInt(this.type);
            dest.writeString(this.name);
            // The flag travels as a single byte: true becomes 1 and false becomes 0.
            dest.writeByte((byte) (isSelected ? 1 : 0));
        } else {
            $ipChange.ipc$dispatch("28131", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }

    @Override
    public int describeContents() {
        if (!AndroidInstantRuntime.support($ipChange, "28134")) {
            return 0;
        }
        // The dispatched result comes back boxed and is cast and unboxed here.
        return ((Integer) $ipChange.ipc$dispatch("28134", new Object[]{this})).intValue();
    }

    public static final Parcelable.Creator<EffectBean> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        public Object createFromParcel(Parcel in) {
            return createEffectFromParcel(in);
        }

        public Object[] newArray(int size) {
            return createEffectArray(size);
        }

        public EffectBean createEffectFromParcel(Parcel in) {
            if (AndroidInstantRuntime.support($ipChange, "28141")) {
                return (EffectBean) $ipChange.ipc$dispatch("28141", new Object[]{this, in});
            }
            // Reads fields in exactly the order writeToParcel wrote them.
            return new EffectBean(in);
        }

        public EffectBean[] createEffectArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "28147")) {
                return (EffectBean[]) $ipChange.ipc$dispatch("28147", new Object[]{this, Integer.valueOf(size)});
            }
            return new EffectBean[size];
        }
    };
}
