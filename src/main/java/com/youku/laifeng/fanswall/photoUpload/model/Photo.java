package com.youku.laifeng.fanswall.photoUpload.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A picked photo as the fans wall's photo database keeps it (in no file of the first commit; written from
 * DatabaseHelper's calls: one table, keyed by a String, the photo's address).
 */
@DatabaseTable(tableName = "photo")
public class Photo {

    @DatabaseField(id = true)
    public String uri;

    public Photo() {
    }
}
