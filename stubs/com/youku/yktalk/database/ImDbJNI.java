// Stand-in for the IM database's native library (the SWIG module ImDbJNI of libimdb, not in the tree): the
// native structs and vectors are plain Java objects kept in a handle table, and the data manager stores
// users, dialogs and messages in an android SQLite database (values bound as parameters).
package com.youku.yktalk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.youku.yktalk.sdk.base.core.ImContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ImDbJNI {

    private static final Map<Long, Object> HEAP = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    static long put(Object o) {
        long p = NEXT.getAndIncrement();
        HEAP.put(p, o);
        return p;
    }

    @SuppressWarnings("unchecked")
    static <T> T at(long p) {
        return (T) HEAP.get(p);
    }

    private static void free(long p) {
        Object o = HEAP.remove(p);
        if (o instanceof Vec) {
            for (Object e : ((Vec) o).items) {
                if (e instanceof Long) {
                    HEAP.remove(e);
                }
            }
        }
    }

    /** A native vector: element handles (or strings). */
    static class Vec {
        final List<Object> items = new ArrayList<>();
    }

    static class Struct {
        final Map<String, Object> values = new ConcurrentHashMap<>();

        Struct copy() {
            Struct s = new Struct();
            s.values.putAll(values);
            return s;
        }

        String str(String k) {
            return (String) values.get(k);
        }

        int i(String k) {
            Object v = values.get(k);
            return v == null ? 0 : ((Number) v).intValue();
        }

        long l(String k) {
            Object v = values.get(k);
            return v == null ? 0L : ((Number) v).longValue();
        }

        void set(String k, Object v) {
            if (v == null) {
                values.remove(k);
            } else {
                values.put(k, v);
            }
        }
    }

    private static Struct struct(long p) {
        return at(p);
    }

    private static long copyOf(long p) {
        Struct s = struct(p);
        return put(s == null ? new Struct() : s.copy());
    }

    // ---- vectors of structs (UsrInfoVec, VecUserIdType, DlgVec, MsgVec) and of strings (StrVec)

    private static long vecNew() {
        return put(new Vec());
    }

    private static long vecCopy(long other) {
        Vec v = new Vec();
        Vec src = at(other);
        if (src != null) {
            for (Object e : src.items) {
                v.items.add(e instanceof Long ? copyOf((Long) e) : e);
            }
        }
        return put(v);
    }

    private static long vecFill(int count, long elem) {
        Vec v = new Vec();
        for (int i = 0; i < count; i++) {
            v.items.add(copyOf(elem));
        }
        return put(v);
    }

    private static Vec vec(long p) {
        return at(p);
    }

    private static long vecRemove(long p, int index) {
        return (Long) vec(p).items.remove(index);
    }

    private static long vecSet(long p, int index, long elem) {
        return (Long) vec(p).items.set(index, copyOf(elem));
    }

    private static void vecRemoveRange(long p, int from, int to) {
        List<Object> sub = vec(p).items.subList(from, to);
        for (Object e : sub) {
            HEAP.remove(e);
        }
        sub.clear();
    }

    private static void vecClear(long p) {
        for (Object e : vec(p).items) {
            if (e instanceof Long) {
                HEAP.remove(e);
            }
        }
        vec(p).items.clear();
    }

    public static long new_UsrInfoVec__SWIG_0() {
        return vecNew();
    }

    public static long new_UsrInfoVec__SWIG_1(long other, UsrInfoVec otherObj) {
        return vecCopy(other);
    }

    public static long new_UsrInfoVec__SWIG_2(int count, long elem, user_info elemObj) {
        return vecFill(count, elem);
    }

    public static void delete_UsrInfoVec(long p) {
        free(p);
    }

    /**
     * Capacity here always equals the element count, while a SWIG-wrapped std::vector reports its
     * allocated capacity, which can exceed its size.
     */
    public static long UsrInfoVec_capacity(long p, UsrInfoVec self) {
        return vec(p).items.size();
    }

    /**
     * Reserve ignores n in this stub, whereas a SWIG-wrapped std::vector allocates room for at
     * least n elements, and its capacity then reports that room.
     */
    public static void UsrInfoVec_reserve(long p, UsrInfoVec self, long n) {
    }

    public static boolean UsrInfoVec_isEmpty(long p, UsrInfoVec self) {
        return vec(p).items.isEmpty();
    }

    public static void UsrInfoVec_clear(long p, UsrInfoVec self) {
        vecClear(p);
    }

    public static int UsrInfoVec_doSize(long p, UsrInfoVec self) {
        return vec(p).items.size();
    }

    public static void UsrInfoVec_doAdd__SWIG_0(long p, UsrInfoVec self, long elem, user_info elemObj) {
        vec(p).items.add(copyOf(elem));
    }

    public static void UsrInfoVec_doAdd__SWIG_1(long p, UsrInfoVec self, int index, long elem, user_info elemObj) {
        vec(p).items.add(index, copyOf(elem));
    }

    public static long UsrInfoVec_doRemove(long p, UsrInfoVec self, int index) {
        return vecRemove(p, index);
    }

    public static long UsrInfoVec_doGet(long p, UsrInfoVec self, int index) {
        return (Long) vec(p).items.get(index);
    }

    public static long UsrInfoVec_doSet(long p, UsrInfoVec self, int index, long elem, user_info elemObj) {
        return vecSet(p, index, elem);
    }

    public static void UsrInfoVec_doRemoveRange(long p, UsrInfoVec self, int from, int to) {
        vecRemoveRange(p, from, to);
    }

    public static long new_VecUserIdType__SWIG_0() {
        return vecNew();
    }

    public static long new_VecUserIdType__SWIG_1(long other, VecUserIdType otherObj) {
        return vecCopy(other);
    }

    public static long new_VecUserIdType__SWIG_2(int count, long elem, UserIdType elemObj) {
        return vecFill(count, elem);
    }

    public static void delete_VecUserIdType(long p) {
        free(p);
    }

    /**
     * Capacity is the element count here too, unlike the wrapped std::vector, whose capacity can
     * be larger than its size.
     */
    public static long VecUserIdType_capacity(long p, VecUserIdType self) {
        return vec(p).items.size();
    }

    /**
     * Reserve does nothing here, while the wrapped std::vector grows its allocation to hold at
     * least n elements.
     */
    public static void VecUserIdType_reserve(long p, VecUserIdType self, long n) {
    }

    public static boolean VecUserIdType_isEmpty(long p, VecUserIdType self) {
        return vec(p).items.isEmpty();
    }

    public static void VecUserIdType_clear(long p, VecUserIdType self) {
        vecClear(p);
    }

    public static int VecUserIdType_doSize(long p, VecUserIdType self) {
        return vec(p).items.size();
    }

    public static void VecUserIdType_doAdd__SWIG_0(long p, VecUserIdType self, long elem, UserIdType elemObj) {
        vec(p).items.add(copyOf(elem));
    }

    public static void VecUserIdType_doAdd__SWIG_1(long p, VecUserIdType self, int index, long elem, UserIdType elemObj) {
        vec(p).items.add(index, copyOf(elem));
    }

    public static long VecUserIdType_doRemove(long p, VecUserIdType self, int index) {
        return vecRemove(p, index);
    }

    public static long VecUserIdType_doGet(long p, VecUserIdType self, int index) {
        return (Long) vec(p).items.get(index);
    }

    public static long VecUserIdType_doSet(long p, VecUserIdType self, int index, long elem, UserIdType elemObj) {
        return vecSet(p, index, elem);
    }

    public static void VecUserIdType_doRemoveRange(long p, VecUserIdType self, int from, int to) {
        vecRemoveRange(p, from, to);
    }

    public static long new_DlgVec() {
        return vecNew();
    }

    public static void delete_DlgVec(long p) {
        free(p);
    }

    public static int DlgVec_doSize(long p, DlgVec self) {
        return vec(p).items.size();
    }

    public static void DlgVec_clear(long p, DlgVec self) {
        vecClear(p);
    }

    public static void DlgVec_doAdd(long p, DlgVec self, long elem, dialog elemObj) {
        vec(p).items.add(copyOf(elem));
    }

    public static void DlgVec_doAddAt(long p, DlgVec self, int index, long elem, dialog elemObj) {
        vec(p).items.add(index, copyOf(elem));
    }

    public static long DlgVec_doRemove(long p, DlgVec self, int index) {
        return vecRemove(p, index);
    }

    public static long DlgVec_doGet(long p, DlgVec self, int index) {
        return (Long) vec(p).items.get(index);
    }

    public static long DlgVec_doSet(long p, DlgVec self, int index, long elem, dialog elemObj) {
        return vecSet(p, index, elem);
    }

    public static long new_MsgVec() {
        return vecNew();
    }

    public static void delete_MsgVec(long p) {
        free(p);
    }

    public static int MsgVec_doSize(long p, MsgVec self) {
        return vec(p).items.size();
    }

    public static void MsgVec_clear(long p, MsgVec self) {
        vecClear(p);
    }

    public static void MsgVec_doAdd(long p, MsgVec self, long elem, message elemObj) {
        vec(p).items.add(copyOf(elem));
    }

    public static void MsgVec_doAddAt(long p, MsgVec self, int index, long elem, message elemObj) {
        vec(p).items.add(index, copyOf(elem));
    }

    public static long MsgVec_doRemove(long p, MsgVec self, int index) {
        return vecRemove(p, index);
    }

    public static long MsgVec_doGet(long p, MsgVec self, int index) {
        return (Long) vec(p).items.get(index);
    }

    public static long MsgVec_doSet(long p, MsgVec self, int index, long elem, message elemObj) {
        return vecSet(p, index, elem);
    }

    public static long new_StrVec() {
        return vecNew();
    }

    public static void delete_StrVec(long p) {
        free(p);
    }

    public static int StrVec_doSize(long p, StrVec self) {
        return vec(p).items.size();
    }

    public static void StrVec_clear(long p, StrVec self) {
        vec(p).items.clear();
    }

    public static void StrVec_doAdd(long p, StrVec self, String value) {
        vec(p).items.add(value);
    }

    public static void StrVec_doAddAt(long p, StrVec self, int index, String value) {
        vec(p).items.add(index, value);
    }

    public static String StrVec_doRemove(long p, StrVec self, int index) {
        return (String) vec(p).items.remove(index);
    }

    public static String StrVec_doGet(long p, StrVec self, int index) {
        return (String) vec(p).items.get(index);
    }

    public static String StrVec_doSet(long p, StrVec self, int index, String value) {
        return (String) vec(p).items.set(index, value);
    }

    private static List<String> strings(long p) {
        List<String> list = new ArrayList<>();
        for (Object o : vec(p).items) {
            list.add((String) o);
        }
        return list;
    }

    // ---- structs

    public static long new_UserIdType__SWIG_0() {
        return put(new Struct());
    }

    public static long new_UserIdType__SWIG_1(String first, int second) {
        Struct s = new Struct();
        s.set("first", first);
        s.set("second", second);
        return put(s);
    }

    public static long new_UserIdType__SWIG_2(long rhs, UserIdType rhsObj) {
        return copyOf(rhs);
    }

    public static void delete_UserIdType(long p) {
        free(p);
    }

    public static void UserIdType_first_set(long p, UserIdType self, String value) {
        struct(p).set("first", value);
    }

    public static String UserIdType_first_get(long p, UserIdType self) {
        return struct(p).str("first");
    }

    public static void UserIdType_second_set(long p, UserIdType self, int value) {
        struct(p).set("second", value);
    }

    public static int UserIdType_second_get(long p, UserIdType self) {
        return struct(p).i("second");
    }

    public static long new_user_info() {
        Struct s = new Struct();
        s.set("user_type", 0);
        return put(s);
    }

    public static void delete_user_info(long p) {
        free(p);
    }

    public static void user_info_user_id_set(long p, user_info self, String value) {
        struct(p).set("user_id", value);
    }

    public static String user_info_user_id_get(long p, user_info self) {
        return struct(p).str("user_id");
    }

    public static void user_info_user_type_set(long p, user_info self, int value) {
        struct(p).set("user_type", value);
    }

    public static int user_info_user_type_get(long p, user_info self) {
        return struct(p).i("user_type");
    }

    public static void user_info_info_set(long p, user_info self, String value) {
        struct(p).set("info", value);
    }

    public static String user_info_info_get(long p, user_info self) {
        return struct(p).str("info");
    }

    public static long new_dialog() {
        Struct s = new Struct();
        s.set("dialog_ver", 0);
        s.set("sort_order_time", 0L);
        s.set("unread_count", 0);
        return put(s);
    }

    public static void delete_dialog(long p) {
        free(p);
    }

    public static void dialog_chat_id_set(long p, dialog self, String value) {
        struct(p).set("chat_id", value);
    }

    public static String dialog_chat_id_get(long p, dialog self) {
        return struct(p).str("chat_id");
    }

    public static void dialog_dialog_ver_set(long p, dialog self, int value) {
        struct(p).set("dialog_ver", value);
    }

    public static int dialog_dialog_ver_get(long p, dialog self) {
        return struct(p).i("dialog_ver");
    }

    public static void dialog_sort_order_time_set(long p, dialog self, long value) {
        struct(p).set("sort_order_time", value);
    }

    public static long dialog_sort_order_time_get(long p, dialog self) {
        return struct(p).l("sort_order_time");
    }

    public static void dialog_unread_count_set(long p, dialog self, int value) {
        struct(p).set("unread_count", value);
    }

    public static int dialog_unread_count_get(long p, dialog self) {
        return struct(p).i("unread_count");
    }

    public static void dialog_last_msg_id_set(long p, dialog self, String value) {
        struct(p).set("last_msg_id", value);
    }

    public static String dialog_last_msg_id_get(long p, dialog self) {
        return struct(p).str("last_msg_id");
    }

    public static void dialog_data_set(long p, dialog self, String value) {
        struct(p).set("data", value);
    }

    public static String dialog_data_get(long p, dialog self) {
        return struct(p).str("data");
    }

    public static long new_message() {
        Struct s = new Struct();
        s.set("status", 0);
        s.set("order_time", 0L);
        s.set("is_distribute", 0);
        return put(s);
    }

    public static void delete_message(long p) {
        free(p);
    }

    public static void message_msg_id_set(long p, message self, String value) {
        struct(p).set("msg_id", value);
    }

    public static String message_msg_id_get(long p, message self) {
        return struct(p).str("msg_id");
    }

    public static void message_chat_id_set(long p, message self, String value) {
        struct(p).set("chat_id", value);
    }

    public static String message_chat_id_get(long p, message self) {
        return struct(p).str("chat_id");
    }

    public static void message_status_set(long p, message self, int value) {
        struct(p).set("status", value);
    }

    public static int message_status_get(long p, message self) {
        return struct(p).i("status");
    }

    public static void message_order_time_set(long p, message self, long value) {
        struct(p).set("order_time", value);
    }

    public static long message_order_time_get(long p, message self) {
        return struct(p).l("order_time");
    }

    public static void message_is_distribute_set(long p, message self, int value) {
        struct(p).set("is_distribute", value);
    }

    public static int message_is_distribute_get(long p, message self) {
        return struct(p).i("is_distribute");
    }

    public static void message_data_set(long p, message self, String value) {
        struct(p).set("data", value);
    }

    public static String message_data_get(long p, message self) {
        return struct(p).str("data");
    }

    // ---- Error

    public static int Error_None_get() {
        return 0;
    }

    public static long new_Error() {
        Struct s = new Struct();
        s.set("msg", "");
        return put(s);
    }

    public static long Error_NoError() {
        return new_Error();
    }

    public static void delete_Error(long p) {
        free(p);
    }

    public static void Error_Reset(long p, Error self) {
        Struct s = struct(p);
        s.values.clear();
        s.set("msg", "");
    }

    public static void Error_error_type__set(long p, Error self, int value) {
        struct(p).set("type", value);
    }

    public static int Error_error_type__get(long p, Error self) {
        return struct(p).i("type");
    }

    public static void Error_error_code__set(long p, Error self, int value) {
        struct(p).set("code", value);
    }

    public static int Error_error_code__get(long p, Error self) {
        return struct(p).i("code");
    }

    public static void Error_extend_error_code__set(long p, Error self, int value) {
        struct(p).set("ext", value);
    }

    public static int Error_extend_error_code__get(long p, Error self) {
        return struct(p).i("ext");
    }

    public static void Error_error_msg__set(long p, Error self, String value) {
        struct(p).set("msg", value);
    }

    public static String Error_error_msg__get(long p, Error self) {
        return struct(p).str("msg");
    }

    private static Error error(Error.Type type, String msg) {
        Error e = new Error();
        e.setError_type_(type);
        e.setError_msg_(msg);
        return e;
    }

    // ---- SQLTrace (a director: the data manager calls the Java object's overrides)

    public static long new_SQLTrace(String reason) {
        Struct s = new Struct();
        s.set("reason", reason);
        return put(s);
    }

    public static void delete_SQLTrace(long p) {
        free(p);
    }

    public static void SQLTrace_director_connect(SQLTrace self, long p, boolean memOwn, boolean weakGlobal) {
        struct(p).set("self", self);
    }

    /**
     * Ownership changes are ignored in this stub. In a SWIG director, this call switches the
     * native side's reference to the Java object between strong and weak.
     */
    public static void SQLTrace_change_ownership(SQLTrace self, long p, boolean takeOrRelease) {
    }

    public static void SQLTrace_OnDBError(long p, SQLTrace self, String reason, long errorP, Error error) {
    }

    public static void SQLTrace_OnSQLSuccess(long p, SQLTrace self, String sql, long timeElapsedMs) {
    }

    public static void SQLTrace_OnSQLFail(long p, SQLTrace self, String sql, long errorP, Error error, long timeElapsedMs) {
    }

    // ---- IDataMgr: users, dialogs and messages in SQLite

    static class DataMgr {
        SQLiteDatabase db;
        String path;
        SQLTrace trace;

        boolean run(String sql, Runnable work) {
            long start = System.currentTimeMillis();
            try {
                work.run();
                if (trace != null) {
                    trace.OnSQLSuccess(sql, System.currentTimeMillis() - start);
                }
                return true;
            } catch (RuntimeException e) {
                if (trace != null) {
                    trace.OnSQLFail(sql, error(Error.Type.SQLError, String.valueOf(e.getMessage())),
                            System.currentTimeMillis() - start);
                }
                return false;
            }
        }
    }

    private static DataMgr mgr(long p) {
        return at(p);
    }

    public static long create_data_mgr() {
        return put(new DataMgr());
    }

    public static void delete_IDataMgr(long p) {
        DataMgr m = mgr(p);
        if (m != null && m.db != null) {
            m.db.close();
        }
        free(p);
    }

    public static String IDataMgr_get_db_path(long p, IDataMgr self) {
        return mgr(p).path;
    }

    public static boolean IDataMgr_set_sql_callback(long p, IDataMgr self, long traceP, SQLTrace trace) {
        mgr(p).trace = trace;
        return true;
    }

    public static boolean IDataMgr_open(long p, IDataMgr self, String alias) {
        DataMgr m = mgr(p);
        File file = new File(ImContext.context.getFilesDir(), "yktalk_" + alias + ".db");
        try {
            m.db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (SQLiteException e) {
            if (m.trace != null) {
                m.trace.OnDBError(alias, error(Error.Type.DBError, String.valueOf(e.getMessage())));
            }
            return false;
        }
        m.path = file.getAbsolutePath();
        final SQLiteDatabase db = m.db;
        return m.run("create tables", new Runnable() {
            @Override
            public void run() {
                db.execSQL("CREATE TABLE IF NOT EXISTS user_info (user_id TEXT, user_type INTEGER, info TEXT,"
                        + " PRIMARY KEY (user_id, user_type))");
                db.execSQL("CREATE TABLE IF NOT EXISTS dialog (chat_id TEXT PRIMARY KEY, dialog_ver INTEGER,"
                        + " sort_order_time INTEGER, unread_count INTEGER, last_msg_id TEXT, data TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS message (msg_id TEXT PRIMARY KEY, chat_id TEXT,"
                        + " status INTEGER, order_time INTEGER, is_distribute INTEGER, data TEXT)");
            }
        });
    }

    public static void IDataMgr_close(long p, IDataMgr self) {
        DataMgr m = mgr(p);
        if (m.db != null) {
            m.db.close();
            m.db = null;
        }
    }

    private static ContentValues values(Struct s) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> e : s.values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                cv.put(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                cv.put(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                cv.put(e.getKey(), (Long) v);
            }
        }
        return cv;
    }

    private static boolean replace(long p, final String table, final List<Long> rows) {
        final DataMgr m = mgr(p);
        return m.run("REPLACE INTO " + table, new Runnable() {
            @Override
            public void run() {
                m.db.beginTransaction();
                try {
                    for (long row : rows) {
                        m.db.insertWithOnConflict(table, null, values(struct(row)), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    m.db.setTransactionSuccessful();
                } finally {
                    m.db.endTransaction();
                }
            }
        });
    }

    private static List<Long> one(long row) {
        List<Long> list = new ArrayList<>();
        list.add(row);
        return list;
    }

    private static List<Long> rows(long vecP) {
        List<Long> list = new ArrayList<>();
        for (Object o : vec(vecP).items) {
            list.add((Long) o);
        }
        return list;
    }

    private static boolean delete(long p, final String table, final String where, final List<String[]> args) {
        final DataMgr m = mgr(p);
        return m.run("DELETE FROM " + table + " WHERE " + where, new Runnable() {
            @Override
            public void run() {
                for (String[] a : args) {
                    m.db.delete(table, where, a);
                }
            }
        });
    }

    private static boolean update(long p, final String table, final ContentValues cv, final String where,
                                  final List<String[]> args) {
        final DataMgr m = mgr(p);
        return m.run("UPDATE " + table + " WHERE " + where, new Runnable() {
            @Override
            public void run() {
                for (String[] a : args) {
                    m.db.update(table, cv, where, a);
                }
            }
        });
    }

    private static List<String[]> ids(List<String> ids) {
        List<String[]> args = new ArrayList<>();
        for (String id : ids) {
            args.add(new String[]{id});
        }
        return args;
    }

    private static long query(long p, final String table, final String where, final String[] args,
                              final String order, final String limit) {
        final DataMgr m = mgr(p);
        final Vec result = new Vec();
        if (m == null) {
            // no data manager was made for this handle: an empty store
            return put(result);
        }
        m.run("SELECT FROM " + table + " WHERE " + where, new Runnable() {
            @Override
            public void run() {
                Cursor c = m.db.query(table, null, where, args, null, null, order, limit);
                try {
                    while (c.moveToNext()) {
                        Struct s = new Struct();
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            int type = c.getType(i);
                            if (type == Cursor.FIELD_TYPE_INTEGER) {
                                long v = c.getLong(i);
                                String name = c.getColumnName(i);
                                boolean isLong = name.equals("sort_order_time") || name.equals("order_time");
                                s.set(name, isLong ? (Object) v : (Object) (int) v);
                            } else if (type == Cursor.FIELD_TYPE_STRING) {
                                s.set(c.getColumnName(i), c.getString(i));
                            }
                        }
                        result.items.add(put(s));
                    }
                } finally {
                    c.close();
                }
            }
        });
        return put(result);
    }

    public static boolean IDataMgr_insert_or_update_user_info__SWIG_0(long p, IDataMgr self, long userP, user_info user) {
        return replace(p, "user_info", one(userP));
    }

    public static boolean IDataMgr_insert_or_update_user_info__SWIG_1(long p, IDataMgr self, long usersP, UsrInfoVec users) {
        return replace(p, "user_info", rows(usersP));
    }

    private static String[] userKey(long idP) {
        Struct id = struct(idP);
        return new String[]{id.str("first"), String.valueOf(id.i("second"))};
    }

    public static boolean IDataMgr_del_user_info__SWIG_0(long p, IDataMgr self, long idP, UserIdType id) {
        List<String[]> args = new ArrayList<>();
        args.add(userKey(idP));
        return delete(p, "user_info", "user_id = ? AND user_type = ?", args);
    }

    public static boolean IDataMgr_del_user_info__SWIG_1(long p, IDataMgr self, long idsP, VecUserIdType ids) {
        List<String[]> args = new ArrayList<>();
        for (long idP : rows(idsP)) {
            args.add(userKey(idP));
        }
        return delete(p, "user_info", "user_id = ? AND user_type = ?", args);
    }

    public static long IDataMgr_get_user_info(long p, IDataMgr self, long idsP, VecUserIdType ids) {
        Vec all = new Vec();
        for (long idP : rows(idsP)) {
            long found = query(p, "user_info", "user_id = ? AND user_type = ?", userKey(idP), null, null);
            all.items.addAll(vec(found).items);
            HEAP.remove(found);
        }
        return put(all);
    }

    public static long IDataMgr_get_dialog_lists(long p, IDataMgr self, int dialogVer, long sortOrderTime,
                                                 int direction, int count) {
        // direction 0 pages back (older than the sort time, newest first), else forward.
        String where = "dialog_ver >= ? AND sort_order_time " + (direction == 0 ? "<" : ">") + " ?";
        String order = "sort_order_time " + (direction == 0 ? "DESC" : "ASC");
        return query(p, "dialog", where, new String[]{String.valueOf(dialogVer), String.valueOf(sortOrderTime)},
                order, String.valueOf(count));
    }

    public static boolean IDataMgr_insert_or_update_dialog__SWIG_0(long p, IDataMgr self, long dlgP, dialog dlg) {
        return replace(p, "dialog", one(dlgP));
    }

    public static boolean IDataMgr_insert_or_update_dialog__SWIG_1(long p, IDataMgr self, long dlgsP, DlgVec dlgs) {
        return replace(p, "dialog", rows(dlgsP));
    }

    public static boolean IDataMgr_del_dialog__SWIG_0(long p, IDataMgr self, String dialogId) {
        List<String> list = new ArrayList<>();
        list.add(dialogId);
        return delete(p, "dialog", "chat_id = ?", ids(list));
    }

    public static boolean IDataMgr_del_dialog__SWIG_1(long p, IDataMgr self, long idsP, StrVec ids) {
        return delete(p, "dialog", "chat_id = ?", ids(strings(idsP)));
    }

    public static boolean IDataMgr_update_dlg_with_last_msg(long p, IDataMgr self, long msgP, message msg, boolean isLast) {
        Struct m = struct(msgP);
        ContentValues cv = new ContentValues();
        cv.put("last_msg_id", m.str("msg_id"));
        cv.put("sort_order_time", m.l("order_time"));
        List<String[]> args = new ArrayList<>();
        // A message that is not known to be the last only moves a dialog that it is newer than.
        if (isLast) {
            args.add(new String[]{m.str("chat_id")});
            return update(p, "dialog", cv, "chat_id = ?", args);
        }
        args.add(new String[]{m.str("chat_id"), String.valueOf(m.l("order_time"))});
        return update(p, "dialog", cv, "chat_id = ? AND sort_order_time <= ?", args);
    }

    public static long IDataMgr_get_dialog_lists_by_chatIds(long p, IDataMgr self, long idsP, StrVec ids) {
        Vec all = new Vec();
        for (String id : strings(idsP)) {
            long found = query(p, "dialog", "chat_id = ?", new String[]{id}, null, null);
            all.items.addAll(vec(found).items);
            HEAP.remove(found);
        }
        return put(all);
    }

    public static long IDataMgr_get_msgs_by_chatId(long p, IDataMgr self, String chatId, int count, int isDistribute,
                                                   long beginOrderTime, long endOrderTime) {
        return query(p, "message", "chat_id = ? AND is_distribute = ? AND order_time >= ? AND order_time <= ?",
                new String[]{chatId, String.valueOf(isDistribute), String.valueOf(beginOrderTime),
                        String.valueOf(endOrderTime)}, "order_time DESC", String.valueOf(count));
    }

    public static boolean IDataMgr_insert_or_update_msg__SWIG_0(long p, IDataMgr self, long msgP, message msg) {
        return replace(p, "message", one(msgP));
    }

    public static boolean IDataMgr_insert_or_update_msg__SWIG_1(long p, IDataMgr self, long msgsP, MsgVec msgs) {
        return replace(p, "message", rows(msgsP));
    }

    private static boolean setStatus(long p, List<String> msgIds, int status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        return update(p, "message", cv, "msg_id = ?", ids(msgIds));
    }

    public static boolean IDataMgr_update_msg_status__SWIG_0(long p, IDataMgr self, String msgId, int status) {
        List<String> list = new ArrayList<>();
        list.add(msgId);
        return setStatus(p, list, status);
    }

    public static boolean IDataMgr_update_msg_status__SWIG_1(long p, IDataMgr self, long idsP, StrVec ids, int status) {
        return setStatus(p, strings(idsP), status);
    }

    public static boolean IDataMgr_del_msg__SWIG_0(long p, IDataMgr self, String msgId) {
        List<String> list = new ArrayList<>();
        list.add(msgId);
        return delete(p, "message", "msg_id = ?", ids(list));
    }

    public static boolean IDataMgr_del_msg__SWIG_1(long p, IDataMgr self, long idsP, StrVec ids) {
        return delete(p, "message", "msg_id = ?", ids(strings(idsP)));
    }

    public static boolean IDataMgr_is_msg_existing(long p, IDataMgr self, String msgId) {
        long found = query(p, "message", "msg_id = ?", new String[]{msgId}, null, "1");
        boolean exists = !vec(found).items.isEmpty();
        free(found);
        return exists;
    }

    public static boolean IDataMgr_clear_unread_by_chatId(long p, IDataMgr self, long idsP, StrVec ids) {
        ContentValues cv = new ContentValues();
        cv.put("unread_count", 0);
        return update(p, "dialog", cv, "chat_id = ?", ids(strings(idsP)));
    }
}
