/*
 * Wraps a packed long id and unpacks its low three bytes into source, period and playlist ids,
 * then maps the playlist byte to a Category. Each getter first offers the call to the $ipChange
 * hook and uses its own bit arithmetic only when that hook does not take it.
 */
package com.youku.alixplayer.model;

import android.support.annotation.Keep;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class Identity {
    private transient static IpChange $ipChange;
    // Packs the source id (bits 0-7), period id (bits 8-15) and playlist id (bits 16-23).
    private long mConcreteId;

    /**
     * The id is stored as given; no getter reads bits above 23.
     */
    public Identity(long id) {
        this.mConcreteId = id;
        Log.d("Identity", "id:" + Long.toHexString(mConcreteId));
    }

    public static enum Category {
        MAIN,
        ISOLATED,
        UNDEFINED,
    }

    public int getSourceId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"4132")) {
            return (Integer) ipChange.ipc$dispatch("4132", new Object[]{this});
        }
        // Example: id 0x020105 gives source 5, period 1 and playlist 2.
        return (int) (mConcreteId & 0xff);
    }

    public int getPeriodId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"4142")) {
            return (Integer) ipChange.ipc$dispatch("4142", new Object[]{this});
        }
        return (int) ((mConcreteId >> 8) & 0xff);
    }

    public int getPlayListId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"4149")) {
            return (Integer) ipChange.ipc$dispatch("4149", new Object[]{this});
        }
        return (int) ((mConcreteId >> 16) & 0xff);
    }

    public Category getCategory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"4171")) {
            return (Category) ipChange.ipc$dispatch("4171", new Object[]{this});
        }
        int ordinal = getPlayListId();
        // Playlist 0 maps to MAIN and 1 to ISOLATED; 2 through 255 fall to UNDEFINED, which keeps
        // the values() index in range.
        if (ordinal < Category.UNDEFINED.ordinal()) {
            return Category.values()[ordinal];
        }
        return Category.UNDEFINED;
    }
}
