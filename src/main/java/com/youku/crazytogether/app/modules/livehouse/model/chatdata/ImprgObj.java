/*
 * Parcelable group with a description, a name and a list of ImPrsObj items, built either from JSON
 * or from a Parcel. The JSON constructor reads "desc", "name" and each element of the "imprs"
 * array. writeToParcel and CREATOR must keep the same field order (desc, name, then the list), or
 * reading shifts every value.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprgObj implements Parcelable{

    public static final String DESC = "desc";
    public static final String NAME = "name";
    public static final String IMPRS = "imprs";
    public static final String IMPRS_ID = "id";
    public static final String IMPRS_NAME = "name";

    public String desc= "";
    public String name= "";
    public List<ImPrsObj> imprsObjs = new ArrayList<>();

    public ImprgObj(){
    }

    public ImprgObj(JSONObject jsonObject) {
        if(jsonObject != null){
            this.desc = jsonObject.optString(DESC);
            this.name = jsonObject.optString(NAME);
            JSONArray jsonArray = jsonObject.optJSONArray(IMPRS);
            if(jsonArray != null){
                // The try sits inside the loop, so a bad element is skipped on its own. For
                // example, imprs [{...}, "x", {...}] yields two items.
                for(int j= 0; j< jsonArray.length(); j++){
                    try {
                        JSONObject jsonItemObject = jsonArray.getJSONObject(j);
                        ImPrsObj imprsObj = new ImPrsObj(jsonItemObject);
                        this.imprsObjs.add(imprsObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.desc);
        parcel.writeString(this.name);
        // writeList stores each item as a Parcelable through its own writeToParcel, and readList
        // below needs ImPrsObj's class loader to rebuild them.
        parcel.writeList(this.imprsObjs);
    }

    public static final Creator<ImprgObj> CREATOR = new Creator<ImprgObj>(){

        @Override
        public ImprgObj createFromParcel(Parcel parcel) {
            ImprgObj imprgObj = new ImprgObj();
            imprgObj.desc = parcel.readString();
            imprgObj.name = parcel.readString();
            // A new list is created because readList appends into the list it is given.
            imprgObj.imprsObjs = new ArrayList<>();
            parcel.readList(imprgObj.imprsObjs, ImPrsObj.class.getClassLoader());
            return imprgObj;
        }

        @Override
        public ImprgObj[] newArray(int size) {
            return new ImprgObj[size];
        }
    };


    /**
     * One entry with an id and a name. pos is not read from JSON, so it is 0 for JSON-built items,
     * but it does travel through a Parcel.
     */
    public static class ImPrsObj implements Parcelable {
        public int pos;
        public String id;
        public String name;

        public ImPrsObj(JSONObject jsObj){
            if(jsObj != null){
                this.id = jsObj.optString(IMPRS_ID);
                this.name = jsObj.optString(IMPRS_NAME);
            }
        }

        public ImPrsObj() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.id);
            parcel.writeString(this.name);
            // pos is written last here, so it must be read last in createFromParcel as well.
            parcel.writeInt(this.pos);
        }

        public static final Creator<ImPrsObj> CREATOR = new Creator<ImPrsObj>(){

            @Override
            public ImPrsObj createFromParcel(Parcel parcel) {
                ImPrsObj imPrsObj = new ImPrsObj();
                imPrsObj.id = parcel.readString();
                imPrsObj.name = parcel.readString();
                imPrsObj.pos = parcel.readInt();
                return imPrsObj;
            }

            @Override
            public ImPrsObj[] newArray(int size) {
                return new ImPrsObj[size];
            }
        };
    }
}
