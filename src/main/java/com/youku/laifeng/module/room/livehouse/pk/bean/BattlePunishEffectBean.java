package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is Parcelable so PkBattle can carry it through writeParcelable.
 */
public class BattlePunishEffectBean implements Parcelable{
    public long duration;
    public long status;
    public long giftId;
    public String id;
    public BattlePunishEffectBean() {
    }
    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel,int flags){
        // The order of writes is the wire format. The Parcel constructor reads duration, status,
        // id and giftId in this sequence, so the two must change together.
        parcel.writeLong(duration);
        parcel.writeLong(status);
        parcel.writeString(id);
        parcel.writeLong(giftId);
    }

    protected BattlePunishEffectBean(Parcel parcel){
        this.duration=parcel.readLong();
        this.status=parcel.readLong();
        this.id=parcel.readString();
        this.giftId=parcel.readLong();
    }

    public static final Creator<BattlePunishEffectBean> CREATOR = new Creator<BattlePunishEffectBean>(){
        @Override
        public BattlePunishEffectBean createFromParcel(Parcel in){
            return new BattlePunishEffectBean(in);
        }

        @Override
        public BattlePunishEffectBean[] newArray(int size){
            return new BattlePunishEffectBean[size];
        }
    };
}
