/*
 * Runs queries and deletes on the dynamic_message table of one user's database through an ORMLite
 * DAO obtained once in the constructor. Reads sort by id descending so the highest ids come first,
 * and they split rows either by page or by an upper id bound. Raw SQL handles the bulk deletes and
 * the row number lookup.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.youku.laifeng.Message.model.DynamicMessageDataBaseBean;

import java.sql.SQLException;
import java.util.List;

public class DynamicMessagDao {

    private Dao<DynamicMessageDataBaseBean,Integer> mDao;
    private Context mContext;

    protected DynamicMessagDao(Context context, String username) {
        mContext = context;
        // If the DAO can't be obtained, the SQLException is printed and swallowed, leaving mDao
        // null for every later call.
        try {
            mDao = MessageDataBaseHelper.getDataBaseHelper(mContext, username).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected void createOrUpdate(DynamicMessageDataBaseBean bean) throws SQLException {
        mDao.createOrUpdate(bean);
    }

    /**
     * Rows are written one at a time with no transaction, so a failure midway keeps the earlier
     * rows and skips the rest.
     */
    protected void createOrUpdate(List<DynamicMessageDataBaseBean> list) throws SQLException {
        for (DynamicMessageDataBaseBean bean :
                list) {
            mDao.createOrUpdate(bean);
        }
    }

    protected void delete(DynamicMessageDataBaseBean bean) throws SQLException {
        // The bean's id is cast to int to match the DAO's Integer key type.
        mDao.deleteById((int) bean.getId());
    }

    /** 从数据表头部删一定数量 */
    protected void deleteOldestRecordByCount(long size) throws SQLException {
        // The subquery has no ORDER BY, so which rows are removed depends on SQLite's scan order;
        // a size of 0 removes nothing.
        String sql = "delete from dynamic_message where id in(select id from dynamic_message limit " + size + ")";
        mDao.executeRaw(sql);
    }

    protected long getCount() throws SQLException {
        return mDao.countOf();
    }

    protected DynamicMessageDataBaseBean getDynamicMessageData(int id) throws SQLException {
        return mDao.queryForId(id);
    }

    /** 获取所有记录 */
    protected List<DynamicMessageDataBaseBean> getAllList(boolean ascending) throws SQLException {
        // Passing true returns the lowest id first; false returns the highest first.
        return mDao.queryBuilder().orderBy("id", ascending).query();
    }

    protected List<DynamicMessageDataBaseBean> getDynamicMessageList(long pageIndex,long pageSize) throws SQLException {
        // Pages start at 1. Rows skipped are (pageIndex - 1) * pageSize, newest first: page 2 of size 20
        // skips 20 rows.
        if (pageIndex < 1) {
            throw new IllegalArgumentException("pageindex must be not less than 1");
        }
        return mDao.queryBuilder()
                .orderBy("id", false)
                .limit(Long.valueOf(pageSize))
                .offset(Long.valueOf((pageIndex - 1) * pageSize)).query();
    }

    protected void deleteBatch(long delLatestId) throws SQLException {
        // Removes every row whose id is at or below the bound: 50 deletes ids up to 50 and keeps
        // 51 and above.
        String sql = "delete from " + getTableName() + " where id <= " + delLatestId;
        mDao.executeRaw(sql);
    }

    /** 获取表名字 */
    protected String getTableName() {
        return "dynamic_message";
    }

    /** 获取最新N条记录 */
    protected List<DynamicMessageDataBaseBean> getLatestDynamicMessageList(long count) throws SQLException {
        // Offset 0 makes this the first page; a count above the row total simply returns every
        // row.
        return mDao.queryBuilder().orderBy("id", false).limit(Long.valueOf(count)).offset(0).query();
    }

    /** 获取最新一条记录，表为空时返回null */
    protected DynamicMessageDataBaseBean getLatestDynamicMessage() throws SQLException {
        // The count check comes first because get(0) on an empty result list would throw.
        return getCount() > 0 ? mDao.queryBuilder().orderBy("id", false).limit(1).offset(0).query()
                .get(0) : null;
    }

    protected long getDynamicMessageCount(String columnName, Object filter) throws SQLException {
        // Counts matching rows in the database without loading them.
        return mDao.queryBuilder().where().eq(columnName, filter).countOf();
    }

    protected List<DynamicMessageDataBaseBean> getDynamicMessageList(String columnName, Object filter) throws SQLException {
        return mDao.queryBuilder().where().eq(columnName, filter).query();
    }

    protected void dropTable() throws SQLException {
        // Deletes every row, but the table itself stays in place.
        mDao.deleteBuilder().delete();
    }

    protected long getRowNumber(long startid) throws SQLException {
        // Reads SQLite's rowid for the row with this id, passed as a string bind argument.
        String sql = "select rowid as RowNumber from dynamic_message where id = ?";
        return mDao.queryRawValue(sql, String.valueOf(startid));
    }

    /** 查询比本id小的最新的count条记录*/
    protected List<DynamicMessageDataBaseBean> getDynamicMessageListById(long id,long count) throws SQLException {
        // between is inclusive, so the bound id - 1 leaves id out: id 100 with count 5 gives ids
        // 99 down to 95, where those rows exist.
        return mDao.queryBuilder().orderBy("id", false).limit(Long.valueOf(count))
                .where().between("id", 0, id - 1).query();
    }

    /** 获取id之前的数据包含id，最多count条*/
    protected List<DynamicMessageDataBaseBean> getDyListByIdContansId(long id,long count) throws SQLException {
        // The same query, but with the bound at id itself, so id 100 is included.
        return mDao.queryBuilder().orderBy("id", false).limit(Long.valueOf(count))
                .where().between("id", 0, id).query();
    }
    /** 获取id之前的所有数据包含id*/
    protected List<DynamicMessageDataBaseBean> getDyListByIdContansId(long id) throws SQLException {
        // This has no limit, so it returns every row from id down to 0.
        return mDao.queryBuilder().orderBy("id", false)
                .where().between("id", 0, id).query();
    }

    /** 获取id之前指定已读状态的数据，containsId决定是否包含id*/
    protected List<DynamicMessageDataBaseBean> getDyListByIdContansId(long id,boolean isReaded,boolean containsId) throws SQLException {
        // containsId picks the inclusive upper bound: for id 100 it is 100 when true and 99 when
        // false.
        long start = 0;
        if(!containsId){
            start = id - 1;
        }else{
            start = id;
        }
        // The isReaded filter is applied together with the id range.
        return mDao.queryBuilder().orderBy("id", false)
                .where().eq("isReaded",isReaded).and().between("id", 0, start).query();
    }
    /** 获取id之前的数据不包含本身*/
    protected List<DynamicMessageDataBaseBean> getDyListByIdIgnoreId(long id) throws SQLException {
        // Like getDynamicMessageListById but without a limit, returning every lower id.
        return mDao.queryBuilder().orderBy("id", false)
                .where().between("id", 0, id - 1).query();
    }




}
