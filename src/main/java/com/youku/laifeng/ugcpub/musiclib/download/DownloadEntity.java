/*
 * Pairs a MusicBean with one of two download callback styles and lets only the MusicBean cross a
 * Parcel. Each constructor fills exactly one listener field. CREATOR rebuilds an entity through
 * the protected Parcel constructor, so an unparceled entity carries the bean but no listener.
 * Every method first asks AndroidInstantRuntime.support about its key; when that is true it
 * returns what ipc$dispatch gives instead of running its own body.
 */
package com.youku.laifeng.ugcpub.musiclib.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;

public class DownloadEntity implements Parcelable {
    /**
     * createFromParcel and newArray hand off to readFromParcel and newEntityArray, which do the
     * actual building.
     */
    public static final Parcelable.Creator<DownloadEntity> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newEntityArray(size);
        }

        public DownloadEntity readFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28646")) {
                return (DownloadEntity) ipChange.ipc$dispatch("28646", new Object[]{this, parcel});
            }
            // The Parcel constructor reads only musicBean, so listener and downloadListener are
            // both null on the result.
            return new DownloadEntity(parcel);
        }

        public DownloadEntity[] newEntityArray(int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28651")) {
                return (DownloadEntity[]) ipChange.ipc$dispatch("28651", new Object[]{this, Integer.valueOf(count)});
            }
            return new DownloadEntity[count];
        }
    };
    private static transient IpChange $ipChange;
    public MusicBean musicBean;
    /**
     * Set only by the DownloadListener2 constructor and never parceled, so it is null after a
     * Parcel round trip.
     */
    public DownloadListener2 listener;

    /**
     * Leaves downloadListener null, so code that notifies must check which listener is present.
     */
    public DownloadEntity(MusicBean musicBean, DownloadListener2 callback) {
        this.listener = callback;
        this.musicBean = musicBean;
    }

    /**
     * The listener of the download managers (progress in bytes); not written to the Parcel.
     */
    public DownloadListener downloadListener;

    /**
     * Leaves listener null; this is the counterpart of the DownloadListener2 constructor.
     */
    public DownloadEntity(MusicBean musicBean, DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        this.musicBean = musicBean;
    }

    public interface DownloadListener {
        /** The download (re)starts with this many bytes already on disk, of the total. */
        void onDownLoadStart(long alreadyDownLoadLength, long contentLength);

        void onUpdateProgress(long downLoadedLength);

        /** The download was stopped with this many bytes on disk. */
        void onStop(long downLoadedLength);

        void onError(Exception e);

        void onComplete();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28630")) {
            return ((Integer) ipChange.ipc$dispatch("28630", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28631")) {
            ipChange.ipc$dispatch("28631", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Writes musicBean as the Parcel's only value; the constructor below must read it in the
        // same order.
        dest.writeParcelable(this.musicBean, flags);
    }

    protected DownloadEntity(Parcel in) {
        // Uses MusicBean's own class loader so the Parcelable can be resolved when reading, and
        // reads just the one value written in writeToParcel.
        this.musicBean = (MusicBean) in.readParcelable(MusicBean.class.getClassLoader());
    }

    /**
     * The second callback style: it reports a pause position and progress together with the total,
     * where DownloadListener reports a stop and a start offset.
     */
    public interface DownloadListener2 {
        void onComplete();

        void onError(Exception e);

        void onPause(long current);

        void onProgress(long current, long total);

        void onStart(long total);
    }
}
