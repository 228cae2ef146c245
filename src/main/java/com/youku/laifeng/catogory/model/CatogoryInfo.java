/*
 * Holds a list of category items plus a sign string and moves both through Android parcels; the
 * nested item type also maps to an ORMLite table row. writeToParcel puts the list first and the
 * sign second, and the parcel constructor reads them back in that same order, so the two must
 * change together. Each item follows the same pattern for its own five fields. The item's table
 * annotation repeats the literal value of CATOGORY_TABLE_NAME rather than referring to the
 * constant.
 */
package com.youku.laifeng.catogory.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

public class CatogoryInfo implements Parcelable {

    private List<CatogoryItem> catagory;

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<CatogoryItem> getCatagory() {
        return catagory;
    }

    public void setCatagory(List<CatogoryItem> catagory) {
        this.catagory = catagory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its type, and Parcelable items also carry their class
        // name, so the reading side needs a class loader that can resolve CatogoryItem.
        dest.writeList(this.catagory);
        dest.writeString(this.sign);
    }

    public CatogoryInfo() {
    }

    protected CatogoryInfo(Parcel in) {
        // readList appends into an existing list rather than returning one, so a fresh list is
        // created before reading.
        this.catagory = new ArrayList<CatogoryItem>();
        in.readList(this.catagory, CatogoryItem.class.getClassLoader());
        this.sign = in.readString();
    }

    public static final Parcelable.Creator<CatogoryInfo> CREATOR = new Parcelable.Creator<CatogoryInfo>() {
        public CatogoryInfo createFromParcel(Parcel source) {
            return new CatogoryInfo(source);
        }

        public CatogoryInfo[] newArray(int size) {
            return new CatogoryInfo[size];
        }
    };


    public static final String CATOGORY_TABLE_NAME = "tb_catogory";

    public static final String CATOGORY_TEMP_TABLE_NAME = "tb_catogory_temp";

    /**
     * Item
     */
    @DatabaseTable(tableName = "tb_catogory")
    public static class CatogoryItem implements Parcelable {
        /**
         * id = true makes this column the table's primary key, so every stored item needs its own
         * id.
         */
        @DatabaseField(id = true, columnName = "id")
        private long id;

        @DatabaseField(columnName = "name")
        private String name;

        @DatabaseField(columnName = "tabUrl")
        private String tabUrl;

        @DatabaseField(columnName = "link")
        private String link;

        @DatabaseField(columnName = "color")
        private String color;

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTabUrl(String tabUrl) {
            this.tabUrl = tabUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTabUrl() {
            return tabUrl;
        }

        public String getLink() {
            return link;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, name, tabUrl, link, color must match the reads in the parcel
            // constructor below, or fields land in the wrong members.
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.tabUrl);
            dest.writeString(this.link);
            dest.writeString(this.color);
        }

        public CatogoryItem() {
        }

        protected CatogoryItem(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.tabUrl = in.readString();
            this.link = in.readString();
            this.color = in.readString();
        }

        public static final Creator<CatogoryItem> CREATOR = new Creator<CatogoryItem>() {
            public CatogoryItem createFromParcel(Parcel source) {
                return new CatogoryItem(source);
            }

            public CatogoryItem[] newArray(int size) {
                return new CatogoryItem[size];
            }
        };
    }
}
