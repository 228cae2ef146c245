/*
 * Models one item of a home page section, built from a JSON object whose keys depend on the
 * section's dataT. The constructor copies only the keys its branch lists, so each field is set for
 * some item kinds and left at its default for the others; an unknown dataT leaves every field at
 * its default. For Parcelable, only id, name, tabUrl and link are written and read back, in that
 * order, so the other fields of a parceled item are lost.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HomeInfo implements Parcelable {
    /*****************ad item **********************/
    private static final String id_key = "id";
    private static final String name_key = "name";
    private static final String postUrl_key = "postUrl";
    private static final String time_key = "time";
    private static final String showing_key = "showing";
    private static final String link_key = "link";
    private static final String desc_key = "desc";
    /*****************live list item **********************/
    private static final String aid_key = "aid";
    private static final String rid_key = "rid";
    private static final String nn_key = "nn";
    private static final String al_key = "al";
    private static final String cl_key = "cl";
    private static final String scl_key = "scl";
    private static final String level_key = "level";
    private static final String online_key = "online";
    /*****************dajiao item **********************/
    private static final String furl_key = "furl";
    private static final String st_key = "st";
    private static final String type_key = "type";
    /**
     * Same key as type_key, so type for kinds 4 and 11 and roomType for kinds 3 and 5 both come
     * from the JSON "type" value.
     */
    private static final String room_type_key = "type";
    private static final String tabUrl_key = "tabUrl";
    /*****************vip item **********************/
    private static final String liveCount_key = "liveCount";
    private static final String picUrl_key = "picUrl";
    private static final String catagory_key = "catagory";


    public int cid;
    public boolean showing;
    public String tabUrl;
    public String id;
    public String name;
    public String postUrl;
    public String link;
    public String desc;
    public int type;
    /**
     * Stays -1 unless dataT is 3 or 5; in those branches optInt turns a missing "type" into 0, not
     * -1.
     */
    public int roomType = -1;  // 1:竖屏  2:横屏
    public String aid;
    public String rid;
    public String nn;
    public String al;
    public String cl;
    public String scl;
    public String level;
    public String furl;
    public int online;
    public long time;
    public long st;
    public String nickName;
    public String picUrl;
    public String theme;
    public String cname;
    public long liveCount;
    public long catagory;
    
    
    /**
     * dataT picks which keys are read. Kinds 1 and 8 read id, name and link, plus postUrl, time
     * and showing or tabUrl. Kinds 2, 3 and 5 read aid, rid, nn and al among others. Kind 4 reads
     * name, postUrl, desc, type and furl among others. Kind 9 reads liveCount, catagory, name and
     * picUrl, and kind 11 reads aid, showing, type and nn. Missing keys give "", 0 or false
     * instead of throwing.
     */
    public HomeInfo(JSONObject obj, int dataT){
        if(dataT == 1){
            this.id = obj.optString(id_key);
            this.name = obj.optString(name_key);
            this.postUrl = obj.optString(postUrl_key);
            this.time = obj.optLong(time_key);
            this.showing = obj.optBoolean(showing_key);
            this.link = obj.optString(link_key);
        }else if(dataT == 8){
            this.id = obj.optString(id_key);
            this.name = obj.optString(name_key);
            this.tabUrl = obj.optString(tabUrl_key);
            this.link = obj.optString(link_key);
        }else if(dataT == 3){
            this.aid = obj.optString(aid_key);
            this.rid = obj.optString(rid_key);
            this.nn = obj.optString(nn_key);
            this.al = obj.optString(al_key);
            this.cl = obj.optString(cl_key);
            this.scl = obj.optString(scl_key);
            this.level = obj.optString(level_key);
            this.online = obj.optInt(online_key);
            this.link = obj.optString(link_key);
            this.roomType = obj.optInt(room_type_key);
        }else if(dataT == 2){
            this.aid = obj.optString(aid_key);
            this.rid = obj.optString(rid_key);
            this.al = obj.optString(al_key);
            this.furl = obj.optString(furl_key);
            this.showing = obj.optBoolean(showing_key);
            this.st = obj.optLong(st_key);
            this.link = obj.optString(link_key);
            this.nn = obj.optString(nn_key);
        }else if(dataT == 4){
            this.name = obj.optString(name_key);
            this.postUrl = obj.optString(postUrl_key);
            this.time = obj.optLong(time_key);
            this.showing = obj.optBoolean(showing_key);
            this.desc = obj.optString(desc_key);
            this.type = obj.optInt(type_key);
            this.link = obj.optString(link_key);
            this.furl = obj.optString(furl_key);
        }else if(dataT == 5){
            this.aid = obj.optString(aid_key);
            this.rid = obj.optString(rid_key);
            this.nn = obj.optString(nn_key);
            this.al = obj.optString(al_key);
            this.cl = obj.optString(cl_key);
            this.scl = obj.optString(scl_key);
            this.roomType = obj.optInt(room_type_key);
            this.online = obj.optInt(online_key);
            this.link = obj.optString(link_key);
        }else if(dataT == 9){
            this.liveCount = obj.optLong(liveCount_key);
            this.catagory = obj.optLong(catagory_key);
            this.name = obj.optString(name_key);
            this.picUrl = obj.optString(picUrl_key);
        }else if(dataT == 11){
            this.aid = obj.optString(aid_key);
            this.showing = obj.optBoolean(showing_key);
            this.type = obj.optInt(type_key);
            this.nn = obj.optString(nn_key);
        }
    }

    /**
     * Used for section kind 7, whose items are plain strings stored as the id.
     */
    public HomeInfo(String id){
        this.id = id;
    }

    /**
     * Leaves every field at its default, with roomType at -1.
     */
    public HomeInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Creator<HomeInfo> CREATOR = new Creator<HomeInfo>() {
        @Override
        public HomeInfo[] newArray(int size) {
            return new HomeInfo[size];
        }

        @Override
        public HomeInfo createFromParcel(Parcel source) {
            return new HomeInfo(source);
        }
    };

    /**
     * Must read in the same order that writeToParcel writes: id, name, tabUrl, link. Other fields
     * keep their defaults, so roomType is -1 again even if it was set before.
     */
    private HomeInfo(Parcel parcel){
        id = parcel.readString();
        name = parcel.readString();
        tabUrl = parcel.readString();
        link = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(tabUrl);
        dest.writeString(link);
    }
}
