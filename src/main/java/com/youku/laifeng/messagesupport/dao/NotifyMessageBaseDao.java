/*
 * Generic SQLite access for notification tables whose rows share the same eight columns, with each
 * subclass supplying only the table name and the database handle. The constructor fetches the
 * database once into mDao, which every method then uses. Writes go through REPLACE, update or
 * delete statements. Every read builds a SELECT from getBaseQueryString, adds a where, order or
 * limit clause and passes it to the private getAllList, which turns each cursor row into a new
 * instance of the bean class given to the constructor. Methods that return one record take the
 * first list element, or null when the list is empty.
 */
package com.youku.laifeng.messagesupport.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.model.NotifyDataBean;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public abstract class NotifyMessageBaseDao<T extends NotifyDataBean> {
    private static final String TAG = "NotifyMessageBaseDao";
    /**
     * Bean class that getAllList instantiates for each row through its no-argument constructor.
     */
    private Class<T> tClass;
    /**
     * Database handle shared by all methods here; it is public, so subclasses and callers can use
     * it directly.
     */
    public SQLiteDatabase mDao;

    /**
     * Calls the abstract getDao before any subclass constructor body has run. If getDao throws
     * SQLException, the trace is printed and both mDao and tClass stay null.
     */
    public NotifyMessageBaseDao(Context context, String appId, Class<T> tClass) {
        try {
            mDao = getDao(context, appId);
            this.tClass = tClass;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public abstract SQLiteDatabase getDao(Context context, String appId) throws SQLException;

    public abstract String getTableName();

    /**
     * REPLACE removes any existing row that conflicts on a unique constraint, then inserts this
     * one. The boolean isReaded is stored as 1 or 0, and getAllList reads it back as true only
     * when the value is 1.
     */
    public void createOrUpdate(T data) throws SQLException {
        String sql = "REPLACE INTO "+getTableName()+"(id,st,uid,isReaded,content,tip,template,ct)"
                + " VALUES (?,?,?,?,?,?,?,?)";
        Object[] bindArgs = new Object[] {
                data.id, data.st, data.uid, data.isReaded ? 1 : 0, data.content,
                data.tip,data.template,data.ct
        };
        mDao.execSQL(sql, bindArgs);
    }

    /**
     * Only the content column changes, and an id that matches no row changes nothing.
     */
    public void updateMsgContent(long id, String content) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("content", content);
        mDao.update(getTableName(), values, "id=" + String.valueOf(id), null);
    }

    /**
     * Compiles one REPLACE statement and rebinds all eight slots for each bean, so values never
     * carry over between rows. setTransactionSuccessful is reached only after every row is
     * written, so an exception partway through rolls back the whole batch. An empty list commits
     * nothing. The finally block always ends the transaction and closes the statement.
     */
    public void createOrUpdate(List<T> datas) throws SQLException {
        String sql = "REPLACE INTO "+getTableName()+"(id,st,uid,isReaded,content,tip,template,ct)"
                + " VALUES (?,?,?,?,?,?,?,?)";
        SQLiteStatement stat = mDao.compileStatement(sql);
        mDao.beginTransaction();
        try {
        for (T data : datas) {
            stat.bindLong(1, data.id);
            stat.bindLong(2, data.st);
            stat.bindLong(3, data.uid);
            stat.bindLong(4, data.isReaded ? 1 : 0);
            // Android's bindString throws on a null value, so a bean with null content aborts and
            // rolls back the batch.
            stat.bindString(5, data.content);
            stat.bindLong(6, data.tip);
            stat.bindLong(7, data.template);
            stat.bindLong(8, data.ct);
            stat.executeInsert();
        }
        mDao.setTransactionSuccessful();
        } finally {
        mDao.endTransaction();
        stat.clearBindings();
        stat.close();
        }
    }

    public void delete(T data) throws SQLException {
        delete(data.id);
    }

    public void delete(long id) throws SQLException {
        mDao.delete(getTableName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row whose id is at most the given id; for example, 50 deletes ids 1 through 50
     * and keeps 51 and above.
     */
    public void deleteBatch(long id) throws SQLException {
        String sql = "delete from "+getTableName()+" where id <= "+id;
        mDao.execSQL(sql);
    }

    public void deleteOldestRecordByCount(long deleteCount) throws SQLException {
        String deleteSql = "delete from "+getTableName()+" where id in(select id from "+getTableName()+" limit "+deleteCount+")";
        mDao.execSQL(deleteSql);
    }

    /**
     * count(*) always returns exactly one row, so the first row can be read without checking
     * moveToFirst.
     */
    public long getCount() throws SQLException {

        String sql = "select count(*) from "+getTableName();
        LogUtil.i(TAG, "getCount[]sql = "+sql);
        Cursor cur = mDao.rawQuery(sql, null);
        cur.moveToFirst();
        long resultCount = cur.getLong(0);
        cur.close();
        LogUtil.i(TAG, "NotifyMessageBaseDao[].getCount()>>>" + resultCount);
        return resultCount;
    }

    /**
     * The id is passed as a bound parameter, and the first match is returned, or null when no row
     * has this id.
     */
    public T getNotifyMessageData(long id) throws SQLException, IllegalAccessException, InstantiationException {
        String baseSql = getBaseQueryString() + " where id=?";
        LogUtil.i(TAG, "getNotifyMessageData(int id)>>>"+baseSql);
        List<T> datas = this.getAllList(baseSql, new String[]{String.valueOf(id)});
        if (datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    public List<T> getAllList(boolean desc) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = String
                .format("%s order by %s %s", getBaseQueryString(), "id", desc ? "asc" : "desc");
        return getAllList(sql, null);
    }

    /**
     * Looks each column up by name, so the column order in getBaseQueryString does not matter.
     * Each row produces a fresh tClass instance, and InstantiationException or
     * IllegalAccessException from newInstance reaches the caller. The cursor is closed only after
     * the loop finishes.
     */
    private List<T> getAllList(String sql, String[] params) throws SQLException, IllegalAccessException, InstantiationException {
        LogUtil.i(TAG, "getAllList[]>>>" + sql);
        List<T> datas = new LinkedList<T>();
        Cursor cur = mDao.rawQuery(sql, params);
        while (cur.moveToNext()) {
            T data = tClass.newInstance();
            data.id = cur.getLong(cur.getColumnIndex("id"));
            data.st = cur.getInt(cur.getColumnIndex("st"));
            data.uid = cur.getLong(cur.getColumnIndex("uid"));
            data.isReaded = cur.getInt(cur.getColumnIndex("isReaded")) == 1;
            data.content = cur.getString(cur.getColumnIndex("content"));
            data.tip = cur.getInt(cur.getColumnIndex("tip"));
            data.template = cur.getInt(cur.getColumnIndex("template"));
            data.ct = cur.getLong(cur.getColumnIndex("ct"));
            datas.add(data);
        }
        cur.close();
        return datas;
    }

    /**
     * Pages are 1-based and run from the newest id down. For example, pageindex 3 with rowcount 20
     * gives limit 20 offset 40, which is the 41st to 60th rows in descending id order.
     */
    public List<T> getNotifyMessageList(long pageindex, long rowcount) throws SQLException, InstantiationException, IllegalAccessException {
        if (pageindex < 1) {
            throw new IllegalArgumentException("pageindex must be not less than 1");
        }
        String sql = getBaseQueryString() + " order by id desc limit "+rowcount+" offset "+rowcount*(pageindex-1) ;
        return getAllList(sql, null);
    }

    public List<T> getLatestNotifyMessageList(long count) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " order by id desc limit "+count+" offset 0";
        return getAllList(sql, null);
    }

    /**
     * limit 1 makes this return the row with the highest id, or null if the table is empty.
     */
    public T getLatestNotifyMessage() throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " order by id desc limit 1 offset 0";
        List<T> datas = getAllList(sql, null);
        if (datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    /**
     * Loads every read row in descending id order and returns the first one, the read row with the
     * highest id, or null when none is read.
     */
    public T getLatestReadedNotifyMessage() throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where isReaded=1 order by id desc";
        List<T> datas = getAllList(sql, null);
        if (datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }



    /**
     * Counts by loading every matching row and taking the size of the list.
     */
    public long getNotifyMessageCount(String columnName, Object value) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where " + columnName + "=" + value;
        return Long.parseLong(String.valueOf(getAllList(sql, null).size()));
    }

    /**
     * Counts unread rows (isReaded 0) whose tip equals noticeType, binding both values as
     * parameters.
     */
    public long getNotifyMessageCountByNoticeType(int noticeType) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where isReaded=? and tip=?";
        return Long.parseLong(String.valueOf(getAllList(sql, new String[]{"0",String.valueOf(noticeType)}).size()));
    }

    public List<T> getNotifyMessageList(String columnName, Object value) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where " + columnName + "=" + value;
        return getAllList(sql, null);
    }

    /**
     * Deletes every row with DELETE, so the table and its schema remain.
     */
    public void dropTable() throws SQLException {
        String sql = "delete from "+getTableName();
        mDao.execSQL(sql);
    }

    /**
     * Returns SQLite's rowid for the row with this id, or 0 when no row matches.
     */
    public long getRowNumber(long id) throws SQLException {
        String sql = String.format("select rowid as RowNumber from %s where id = ?", getTableName());
        Cursor cur = mDao.rawQuery(sql, new String[]{String.valueOf(id)});
        long number;
        if(cur.moveToFirst()){
            number = cur.getLong(cur.getColumnIndex("RowNumber"));
        }else{
            number = 0;
        }
        cur.close();
        return number;
    }

    /**
     * Takes ids from 0 to id-1, so the given id itself is excluded, newest first and at most count
     * rows. For example, id 100 with count 10 returns ids 99 down to 90 if they all exist.
     */
    public List<T> getNotifyMessageListById(long id,long count) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where id between '0' and '"+(id-1)+"'order by id desc limit "+count;
        return getAllList(sql, null);
    }

    /**
     * Same as getNotifyMessageListById, except the upper bound is id itself, so that row is
     * included.
     */
    public List<T> getListByIdContansId(long id,long count) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where id between '0' and '"+id+"'order by id desc limit "+count;
        return getAllList(sql, null);
    }

    /**
     * Returns every row with an id from 0 up to and including id, newest first, with no limit.
     */
    public List<T> getNotifyListByIdContansId(long id) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where id between '0' and '"+id+"'order by id desc ";
        return getAllList(sql, null);
    }

    /**
     * Returns every row with an id below the given id, newest first, with no limit.
     */
    public List<T> getNotifyListByIdIgnoreId(long id) throws SQLException, InstantiationException, IllegalAccessException {
        String sql = getBaseQueryString() + " where id between '0' and '"+(id-1)+"'order by id desc ";
        return getAllList(sql, null);
    }

    public List<T> getNotifyListByIdContansId(long id, boolean isReaded, boolean isEqual) throws SQLException, InstantiationException, IllegalAccessException {

        // isEqual decides whether the given id is included. With id 10, isEqual false gives endId
        // 9 and isEqual true gives 10, and only rows whose read flag matches isReaded are kept.
        long endId = !isEqual?id-1:id;
        String sql = getBaseQueryString() + " where id" +
                " between '0' and '"+endId+"' and isReaded=" + (isReaded?1:0) +
                " order by id desc ";
        return getAllList(sql, null);
    }

    /**
     * Selects the eight columns that both createOrUpdate methods write, from the subclass's table.
     */
    private String getBaseQueryString() {

        return String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s FROM %s", "id", "st", "uid",
                "isReaded", "content", "tip", "template", "ct",
                getTableName());
    }
}
