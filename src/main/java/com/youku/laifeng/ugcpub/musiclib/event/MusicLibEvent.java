/*
 * Defines two payload-free event types that carry only their type. Their Parcel constructors read
 * nothing and writeToParcel writes nothing, so a parceled and unparceled event is just a new empty
 * instance.
 */
package com.youku.laifeng.ugcpub.musiclib.event;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicLibEvent {
    /**
     * Signals a music selection. It carries no data, so receivers learn only that the event
     * happened.
     */
    public static class SelectMusicEvent implements Parcelable {
        public SelectMusicEvent() {

        }

        protected SelectMusicEvent(Parcel in) {
        }

        public static final Creator<SelectMusicEvent> CREATOR = new Creator<SelectMusicEvent>() {
            @Override
            public SelectMusicEvent createFromParcel(Parcel in) {
                return new SelectMusicEvent(in);
            }

            @Override
            public SelectMusicEvent[] newArray(int size) {
                return new SelectMusicEvent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Signals that an activity should finish. Like SelectMusicEvent, it has no fields and an empty
     * Parcel form.
     */
    public static class FinishActivityEvent implements Parcelable {
        public FinishActivityEvent() {

        }

        protected FinishActivityEvent(Parcel in) {
        }

        public static final Creator<FinishActivityEvent> CREATOR = new Creator<FinishActivityEvent>() {
            @Override
            public FinishActivityEvent createFromParcel(Parcel in) {
                return new FinishActivityEvent(in);
            }

            @Override
            public FinishActivityEvent[] newArray(int size) {
                return new FinishActivityEvent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}
