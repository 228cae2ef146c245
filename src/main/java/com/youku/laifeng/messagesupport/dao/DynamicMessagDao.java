/*
 * Stores and queries rows of the dynamic_message table (id, fid, uid, isReaded, content) in the
 * message database. The constructor opens one writable database, and every method runs its SQL on
 * that handle. Reads go through getAll, which maps each cursor row to a
 * DynamicMessageDataBaseBean. Writes use REPLACE INTO, one statement per bean or a single
 * transaction per list. Deletions go by id, by an upper id bound, by count or for the whole table,
 * and most list queries sort by id descending so the newest rows come first.
 */
package com.youku.laifeng.messagesupport.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.helper.MessageDataBaseHelper;
import com.youku.crazytogether.app.components.db.message.model.DynamicMessageDataBaseBean;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class DynamicMessagDao {
    /**
     * Instant-patch hook: when a patch handles a method's key, the call is forwarded and the body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "DynamicMessagDao";
    /**
     * Opened once in the constructor and shared by every method; nothing here closes it.
     */
    private SQLiteDatabase mDao;

    public DynamicMessagDao(Context context, String dbName) {
        this.mDao = MessageDataBaseHelper.getDataBaseHelper(context, dbName).getWritableDatabase();
    }

    public void createOrUpdate(DynamicMessageDataBaseBean dynamicMessageDataBaseBean) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24306")) {
            ipChange.ipc$dispatch("24306", new Object[]{this, dynamicMessageDataBaseBean});
            return;
        }
        // REPLACE inserts the row, or, when it clashes with an existing row on a unique key,
        // deletes that row and inserts this one. isReaded is stored as 1 or 0.
        String sql = "REPLACE INTO dynamic_message(id,fid,uid,isReaded,content) VALUES (?,?,?,?,?)";
        LogUtil.i(TAG, "createOrUpdate.DynamicMessageDataBaseBean.sql>>>>" + sql);
        this.mDao.execSQL(sql, new Object[]{dynamicMessageDataBaseBean.getId(), dynamicMessageDataBaseBean.getFid(), dynamicMessageDataBaseBean.getUid(), dynamicMessageDataBaseBean.isReaded() ? 1 : 0, dynamicMessageDataBaseBean.getContent()});
    }

    public void createOrUpdate(List<DynamicMessageDataBaseBean> list) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24310")) {
            ipChange.ipc$dispatch("24310", new Object[]{this, list});
            return;
        }
        // One compiled statement is rebound for each bean, so the SQL is parsed once for the whole
        // list.
        SQLiteStatement compileStatement = this.mDao.compileStatement("REPLACE INTO dynamic_message(id,fid,uid,isReaded,content) VALUES (?,?,?,?,?)");
        // All rows commit together: if any bind or insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call. An empty list commits
        // nothing.
        this.mDao.beginTransaction();
        try {
            for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list) {
                compileStatement.bindLong(1, dynamicMessageDataBaseBean.getId());
                compileStatement.bindLong(2, dynamicMessageDataBaseBean.getFid());
                compileStatement.bindLong(3, dynamicMessageDataBaseBean.getUid());
                compileStatement.bindLong(4, dynamicMessageDataBaseBean.isReaded() ? 1 : 0);
                // bindString throws IllegalArgumentException on null content, which rolls back the
                // whole batch.
                compileStatement.bindString(5, dynamicMessageDataBaseBean.getContent());
                compileStatement.executeInsert();
            }
            this.mDao.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, so the transaction always ends and the statement
            // is released.
            this.mDao.endTransaction();
            compileStatement.clearBindings();
            compileStatement.close();
        }
    }

    public void delete(DynamicMessageDataBaseBean dynamicMessageDataBaseBean) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24311")) {
            ipChange.ipc$dispatch("24311", new Object[]{this, dynamicMessageDataBaseBean});
            return;
        }
        // Only the bean's id is used; a missing id deletes nothing.
        this.mDao.delete("dynamic_message", "id=?", new String[]{String.valueOf(dynamicMessageDataBaseBean.getId())});
    }

    public void deleteOldestRecordByCount(long count) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24314")) {
            ipChange.ipc$dispatch("24314", new Object[]{this, Long.valueOf(count)});
            return;
        }
        // The subquery has no order by, so which rows fall within the count follows SQLite's scan
        // order. A count of 0 deletes nothing, and a negative count means no limit in SQLite, so
        // every row goes.
        String sql = "delete from dynamic_message where id in(select id from dynamic_message limit " + count + ")";
        this.mDao.execSQL(sql);
    }

    public long getCount() throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24318")) {
            return ((Number) ipChange.ipc$dispatch("24318", new Object[]{this})).longValue();
        }
        // COUNT(*) always yields exactly one row, so reading column 0 after moveToFirst is enough;
        // an empty table gives 0.
        String sql = "select COUNT(*) from " + getTableName();
        LogUtil.i(TAG, "DynamicMessagDao[].sql = " + sql);
        Cursor rawQuery = this.mDao.rawQuery(sql, null);
        rawQuery.moveToFirst();
        long count = rawQuery.getLong(0);
        rawQuery.close();
        LogUtil.i(TAG, "DynamicMessagDao[].getCount>>>" + count);
        return count;
    }

    public DynamicMessageDataBaseBean getDynamicMessageData(long id) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24321")) {
            return (DynamicMessageDataBaseBean) ipChange.ipc$dispatch("24321", new Object[]{this, Long.valueOf(id)});
        }
        // The id is bound as an argument. The method returns the first match, or null when there
        // is none.
        List<DynamicMessageDataBaseBean> all = getAll("select id,fid,uid,isReaded,content from dynamic_message where id=?", new String[]{String.valueOf(id)});
        if (all.size() > 0) {
            return all.get(0);
        }
        return null;
    }

    public List<DynamicMessageDataBaseBean> getAllList(boolean ascending) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24324")) {
            return (List) ipChange.ipc$dispatch("24324", new Object[]{this, Boolean.valueOf(ascending)});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select id,fid,uid,isReaded,content from dynamic_message");
        sb.append(" order by id ");
        // true lists the lowest ids first, false the highest.
        sb.append(ascending ? "asc" : "desc");
        return getAll(sb.toString(), null);
    }

    public List<DynamicMessageDataBaseBean> getDynamicMessageList(long pageIndex, long pageSize) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24328")) {
            return (List) ipChange.ipc$dispatch("24328", new Object[]{this, Long.valueOf(pageIndex), Long.valueOf(pageSize)});
        } else if (pageIndex >= 1) {
            // Pages start at 1, and the offset skips the earlier pages. For pageIndex 3 and
            // pageSize 20 it reads limit 20 offset 40, which are rows 41 to 60 counted from the
            // newest. A pageIndex below 1 throws before any query runs.
            return getAll("select id,fid,uid,isReaded,content from " + getTableName() + " order by id desc limit " + pageSize + " offset " + (pageSize * (pageIndex - 1)), null);
        } else {
            throw new IllegalArgumentException("pageindex must be not less than 1");
        }
    }

    public void deleteBatch(long maxId) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24333")) {
            ipChange.ipc$dispatch("24333", new Object[]{this, Long.valueOf(maxId)});
            return;
        }
        // Removes every row whose id is at most maxId; for maxId 100, ids 100 and below go.
        String sql = "delete from " + getTableName() + " where id <= " + maxId;
        this.mDao.execSQL(sql);
    }

    public List<DynamicMessageDataBaseBean> getLatestDynamicMessageList(long limit) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24339")) {
            return (List) ipChange.ipc$dispatch("24339", new Object[]{this, Long.valueOf(limit)});
        }
        // Returns at most limit rows, newest id first.
        return getAll("select id,fid,uid,isReaded,content from " + getTableName() + " order by id desc limit " + limit + " offset 0", null);
    }

    public DynamicMessageDataBaseBean getLatestDynamicMessage() throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24344")) {
            return (DynamicMessageDataBaseBean) ipChange.ipc$dispatch("24344", new Object[]{this});
        }
        // Returns the highest-id row, or null when the table is empty.
        List<DynamicMessageDataBaseBean> all = getAll("select id,fid,uid,isReaded,content from " + getTableName() + " order by id desc limit 1 offset 0", null);
        if (all.size() > 0) {
            return all.get(0);
        }
        return null;
    }

    public long getDynamicMessageCount(String column, Object value) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24351")) {
            return ((Number) ipChange.ipc$dispatch("24351", new Object[]{this, column, value})).longValue();
        }
        // Column and value are pasted into the SQL as text, unbound, so a string value must arrive
        // already quoted. For column isReaded and value 0 the SQL reads "where isReaded=0".
        String sql = "select COUNT(*) from " + getTableName() + " where " + column + "=" + value;
        LogUtil.i(TAG, "getDynamicMessageCount[]sql = " + sql);
        Cursor rawQuery = this.mDao.rawQuery(sql, null);
        rawQuery.moveToFirst();
        long count = rawQuery.getLong(0);
        rawQuery.close();
        LogUtil.i(TAG, "DynamicMessagDao[].getDynamicMessageCount()>>>" + count);
        return count;
    }

    public List<DynamicMessageDataBaseBean> getDynamicMessageList(String column, Object value) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24354")) {
            return (List) ipChange.ipc$dispatch("24354", new Object[]{this, column, value});
        }
        // Built like getDynamicMessageCount, with column and value pasted in as text, but returns
        // the matching rows instead of their count.
        return getAll("select id,fid,uid,isReaded,content from " + getTableName() + " where " + column + "=" + value, null);
    }

    public void dropTable() throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24356")) {
            ipChange.ipc$dispatch("24356", new Object[]{this});
            return;
        }
        // Deletes every row but keeps the table itself.
        String sql = "delete from " + getTableName();
        this.mDao.execSQL(sql);
    }

    public long getRowNumber(long id) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24361")) {
            return ((Number) ipChange.ipc$dispatch("24361", new Object[]{this, Long.valueOf(id)})).longValue();
        }
        // Returns SQLite's rowid for that id, or 0 when no row matches; a rowid is not a position
        // in the id order.
        Cursor rawQuery = this.mDao.rawQuery("select rowid as RowNumber from dynamic_message where id = ?", new String[]{String.valueOf(id)});
        long rowNumber = 0;
        if (rawQuery.moveToFirst()) {
            rowNumber = rawQuery.getLong(rawQuery.getColumnIndex("RowNumber"));
        }
        rawQuery.close();
        return rowNumber;
    }

    public List<DynamicMessageDataBaseBean> getDynamicMessageListById(long id, long limit) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24365")) {
            return (List) ipChange.ipc$dispatch("24365", new Object[]{this, Long.valueOf(id), Long.valueOf(limit)});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select id,fid,uid,isReaded,content from ");
        sb.append(getTableName());
        // The upper bound is id - 1, so the given id itself is left out. For id 100 and limit 10
        // the method lists up to 10 rows from id 99 downward.
        sb.append(" where id between '0' and '");
        sb.append(id - 1);
        sb.append("' order by id desc limit ");
        sb.append(limit);
        return getAll(sb.toString(), null);
    }

    public List<DynamicMessageDataBaseBean> getDyListByIdContansId(long id, long limit) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24372")) {
            return (List) ipChange.ipc$dispatch("24372", new Object[]{this, Long.valueOf(id), Long.valueOf(limit)});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select id,fid,uid,isReaded,content from ");
        sb.append(getTableName());
        // Same as getDynamicMessageListById, except that the bound is id itself, so that row is
        // included.
        sb.append(" where id between '0' and '");
        sb.append(id);
        sb.append("' order by id desc limit ");
        sb.append(limit);
        return getAll(sb.toString(), null);
    }

    public List<DynamicMessageDataBaseBean> getDyListByIdContansId(long id) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24378")) {
            return (List) ipChange.ipc$dispatch("24378", new Object[]{this, Long.valueOf(id)});
        }
        // Same bound as the two-argument overload (the given id included), but returns every
        // matching row with no limit.
        StringBuilder sb = new StringBuilder();
        sb.append("select id,fid,uid,isReaded,content from ");
        sb.append(getTableName());
        sb.append(" where id between '0' and '");
        sb.append(id);
        sb.append("' order by id desc");
        return getAll(sb.toString(), null);
    }

    public List<DynamicMessageDataBaseBean> getDyListByIdContansId(long id, boolean isReaded, boolean containsId) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24386")) {
            return (List) ipChange.ipc$dispatch("24386", new Object[]{this, Long.valueOf(id), Boolean.valueOf(isReaded), Boolean.valueOf(containsId)});
        }
        // Lowering id by one turns the inclusive bound into an exclusive one. For id 50,
        // containsId false and isReaded false, the method lists unread rows with ids 0 to 49.
        if (!containsId) {
            id--;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select id,fid,uid,isReaded,content from ");
        sb.append(getTableName());
        sb.append(" where isReaded=");
        sb.append(isReaded ? 1 : 0);
        sb.append(" and id between '0' and '");
        sb.append(id);
        sb.append("' order by id desc");
        return getAll(sb.toString(), null);
    }

    public List<DynamicMessageDataBaseBean> getDyListByIdIgnoreId(long id) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24416")) {
            return (List) ipChange.ipc$dispatch("24416", new Object[]{this, Long.valueOf(id)});
        }
        // The upper bound is id - 1, so the given id is left out, and there is no row limit.
        StringBuilder sb = new StringBuilder();
        sb.append("select id,fid,uid,isReaded,content from ");
        sb.append(getTableName());
        sb.append(" where id between '0' and '");
        sb.append(id - 1);
        sb.append("' order by id desc");
        return getAll(sb.toString(), null);
    }

    private List<DynamicMessageDataBaseBean> getAll(String sql, String[] selectionArgs) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24420")) {
            return (List) ipChange.ipc$dispatch("24420", new Object[]{this, sql, selectionArgs});
        }
        LogUtil.d(TAG, "getAll[]>>>" + sql);
        // The method returns an empty list, never null, when nothing matches. Each query above
        // must select the five columns by name, because the getColumnIndex lookups depend on them.
        LinkedList<DynamicMessageDataBaseBean> linkedList = new LinkedList<>();
        Cursor rawQuery = this.mDao.rawQuery(sql, selectionArgs);
        while (rawQuery.moveToNext()) {
            DynamicMessageDataBaseBean dynamicMessageDataBaseBean = new DynamicMessageDataBaseBean();
            dynamicMessageDataBaseBean.setId(rawQuery.getInt(rawQuery.getColumnIndex("id")));
            dynamicMessageDataBaseBean.setFid(rawQuery.getLong(rawQuery.getColumnIndex("fid")));
            dynamicMessageDataBaseBean.setUid(rawQuery.getLong(rawQuery.getColumnIndex("uid")));
            // Only a stored 1 counts as read; 0 or any other value maps to false.
            boolean isReaded = true;
            if (rawQuery.getInt(rawQuery.getColumnIndex("isReaded")) != 1) {
                isReaded = false;
            }
            dynamicMessageDataBaseBean.setIsReaded(isReaded);
            dynamicMessageDataBaseBean.setContent(rawQuery.getString(rawQuery.getColumnIndex("content")));
            linkedList.add(dynamicMessageDataBaseBean);
        }
        rawQuery.close();
        return linkedList;
    }

    /**
     * getCount, deleteBatch, dropTable and most of the list queries build their SQL from this
     * name. createOrUpdate, delete, deleteOldestRecordByCount, getDynamicMessageData, getAllList
     * and getRowNumber write dynamic_message into their SQL directly.
     */
    public String getTableName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24337")) {
            return (String) ipChange.ipc$dispatch("24337", new Object[]{this});
        }
        return "dynamic_message";
    }
}
