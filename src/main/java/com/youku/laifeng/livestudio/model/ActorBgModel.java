package com.youku.laifeng.livestudio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 背景信息
public class ActorBgModel implements Parcelable, Serializable {
    /**
     * When $ipChange supports a method's key, that method returns whatever $ipChange.ipc$dispatch
     * gives back and skips its own body.
     */
    private static transient IpChange $ipChange;

    public String url;
    public String name;
    public String id;

    public ActorBgModel() {
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "47247")) {
            return ((Integer) $ipChange.ipc$dispatch("47247", new Object[]{this})).intValue();
        }
        return 0;
    }

    public static final Creator<ActorBgModel> CREATOR = new Creator<ActorBgModel>() {
        private transient IpChange $ipChange;

        @Override
        public ActorBgModel createFromParcel(Parcel parcel) {
            IpChange change = this.$ipChange;
            if (!AndroidInstantRuntime.support(change, "47125")) {
                return new ActorBgModel(parcel);
            }
            return (ActorBgModel) change.ipc$dispatch("47125", new Object[]{this, parcel});
        }

        @Override
        public ActorBgModel[] newArray(int size) {
            IpChange change = this.$ipChange;
            if (!AndroidInstantRuntime.support(change, "47132")) {
                return new ActorBgModel[size];
            }
            return (ActorBgModel[]) change.ipc$dispatch("47132", new Object[]{this, Integer.valueOf(size)});
        }
    };

    /**
     * Reads url, then name, then id, in the same order writeToParcel writes them. Both sides must
     * change together or the fields shift.
     */
    protected ActorBgModel(Parcel parcel) {
        this.url = parcel.readString();
        this.name = parcel.readString();
        this.id = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (!AndroidInstantRuntime.support($ipChange, "47248")) {
            parcel.writeString(this.url);
            parcel.writeString(this.name);
            parcel.writeString(this.id);
            return;
        }
        $ipChange.ipc$dispatch("47248", new Object[]{this, parcel, Integer.valueOf(flags)});
    }

    /**
     * Returns null for a null list. Null elements are skipped. Every other element must be a
     * JSONObject, or the cast throws ClassCastException. A missing key leaves its field null, and
     * the result keeps input order.
     */
    public static List<ActorBgModel> transformBgList(List<Object> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47249")) {
            return (List) change.ipc$dispatch("47249", new Object[]{list});
        } else if (list == null) {
            return null;
        } else {
            ArrayList models = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = (JSONObject) list.get(i);
                if (jsonObject != null) {
                    ActorBgModel actorBgModel = new ActorBgModel();
                    actorBgModel.id = jsonObject.getString("id");
                    actorBgModel.name = jsonObject.getString("name");
                    actorBgModel.url = jsonObject.getString("url");
                    models.add(actorBgModel);
                }
            }
            return models;
        }
    }
}
