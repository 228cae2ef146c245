package com.youku.crazytogether.app.modules.im_rongyun;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The one table of IMDatabaseHelper's "imextra.db" (in no file; written from the helper): the contact's relation type
 * that a user has with another user, the same table and columns that messagesupport's IMDBHelper keeps in that file.
 */
@DatabaseTable(tableName = "im_extra")
public class ChatContact {

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(columnName = "target_id")
    private String targetId;

    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "user_id")
    private String userId;
}
