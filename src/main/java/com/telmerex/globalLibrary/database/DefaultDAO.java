/*
 * Maps model objects to SQLite tables by reflection and keeps the shared database and its content
 * observers in step. Every instance shares one static helper, context and lock, and the
 * constructor builds the helper once per application context and runs both table repairs before
 * any other call. Reads turn cursor rows into new model objects through loadModel, and writes turn
 * fields into ContentValues through loadContentValues, with list variants wrapped in one
 * transaction. After a write, observers get a table-level content URI and one URI per row ending
 * in its primary-key values. The media-scan methods filter scanned songs, insert or refresh
 * MusicInfo rows by path, and report progress and totals through a Handler.
 */
package com.telmerex.globalLibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.util.MediaUtil;
import com.telmerex.globalLibrary.util.Pinyin4JUtil;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

/**
 * 数据访问
 * Class对应于Table
 */
public class DefaultDAO {

    /**
     * Passed to PatchProxy by both mediaInstent overloads, getQueryCountBySql and
     * getMusicInfoIdsByPath; whenever PatchProxy.isSupport accepts a call, that method returns the
     * result of PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context shared by all instances. It is set only in the constructor and stays
     * null until the first instance is built, yet preferences, scan filters and every notifyChange
     * call read it.
     */
    private static Context mContext;
    /**
     * Helper shared by all instances and replaced whenever the constructor sees a different
     * application context. It supplies the mapped columns of each model class and the database
     * handles, which most methods here close when they finish.
     */
    private static DatabaseHelper helper;
    /**
     * Single monitor for the public database methods of every instance. Java monitors are
     * reentrant, so a locked method that calls another locked one, such as delete calling
     * queryToModel, does not block itself.
     */
    private final static Object lock = new Object();

    /**
     * 首次创建或ApplicationContext变化时，初始化数据库并修复数据表
     *
     * @param context 内部使用其ApplicationContext
     */
    public DefaultDAO(Context context) {
        // mContext and helper are static, so all instances share one helper. A new helper is
        // built, and both table fixes rerun, only on first construction or when a different
        // application context is passed. A null context after the first construction keeps the
        // current helper. Done under the shared lock, so another thread never finds the context
        // set and the helper not yet built.
        synchronized (lock) {
            // Example: a first call with an activity stores its application context; a later call
            // from a service in the same process passes the same application context, so the
            // helper is not rebuilt and neither fix runs again.
            if (mContext == null || context != null && context.getApplicationContext() != mContext.getApplicationContext()) {
                mContext = context.getApplicationContext();
                helper = new DatabaseHelper(context.getApplicationContext());
                // Both repairs use the helper, so they must run after it is assigned; the bit
                // column check comes before the duplicate cleanup of download records.
                fixMusicInfoTable();
                fixDownloadInfoTable();
            }
        }
    }

    /**
     * 检查MusicInfo表的字段
     * 如果没有bit字段，则添加此字段
     */
    public void fixMusicInfoTable() {
        // When called from the constructor the lock is already held and is simply entered again,
        // so the column probe and the ALTER TABLE cannot interleave with other locked writes.
        synchronized (lock) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                if (helper != null) {
                    // Opening can throw; the failure is logged and the method then returns without
                    // touching the table.
                    database = helper.getWritableDatabase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                if (null == database) {
                    if (database != null) {
                        try {
                            database.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                try {
                    String tableName = DatabaseHelper.getTableName(MusicInfo.class);
                    if (!TextUtils.isEmpty(tableName)) {
                        // Starts true so that a failed probe query leaves the table alone instead
                        // of altering a table whose columns are unknown.
                        boolean isBitColumnExist = true;
                        try {
                            // Selecting at most one row is enough: the cursor reports the table's
                            // column names even when the table is empty, so getColumnIndex returns
                            // -1 only when bit is absent.
                            cursor = database.rawQuery("select * from " + tableName + " limit 0,1", null);
                            if (cursor != null) {
                                isBitColumnExist = cursor.getColumnIndex("bit") == -1 ? false : true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        Log.i("AAABBB", "====DefalutDAO======table" + tableName + "======isBitColumnExist:" + isBitColumnExist);
                        if (!isBitColumnExist) {
                            // Existing rows take 0 in the new column through the default, so later
                            // reads of bit see a number rather than null.
                            database.execSQL("alter table " + tableName + " add bit INTEGER default 0");
                            Log.i("AAABBB", "====DefalutDAO======alter table " + tableName + "======add bit column");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                } finally {
                    // The handle is closed after the check whether or not the column was added.
                    if (database != null) {
                        try {
                            database.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除DownloadInfo表中savePath重复的记录，只执行一次
     */
    private void fixDownloadInfoTable() {
        // Runs until a preference flag records success, then returns early on every later
        // construction; with no context the flag can be neither read nor written, so the method
        // ends at once.
        if (mContext != null) {
            try {
                boolean hasFixedDownloadInfoTable = SharedPreferencesUtil.getBooleanConfig(mContext, "imusic", "hasFixedDownloadInfoTable", false);
                if (hasFixedDownloadInfoTable) {
                    Log.i("AAABBB", "====DefalutDAO======hasFixedDownloadInfoTable======");
                    return;
                }
            } catch (Exception e) {
                // If reading the flag throws, the cleanup below still runs; repeating it changes
                // nothing once every savePath has a single row.
                e.printStackTrace();
            }
        } else {
            return;
        }

        synchronized (lock) {
            SQLiteDatabase database = null;
            try {
                if (helper != null) {
                    String tableName = DatabaseHelper.getTableName(DownloadInfo.class);
                    if (!TextUtils.isEmpty(tableName)) {
                        database = helper.getWritableDatabase();
                        if (database != null) {
                            Log.i("AAABBB", "====DefalutDAO======fixDownloadInfoTable start======");
                            /**
                             * 同一savePath只保留id最大的记录，其余删除
                             */
                            database.execSQL("delete from " + tableName + " where id not in (select max(id) from " + tableName + " group by savePath)");
                            // Example of the delete above: rows (id 1, /a), (id 4, /a) and (id 2,
                            // /b) leave ids 4 and 2. Rows whose savePath is null form one group in
                            // SQLite, so only the largest of their ids survives. The flag is
                            // written only after the delete returns, so a failure lets the next
                            // construction try again.
                            SharedPreferencesUtil.setConfig(mContext, "imusic", "hasFixedDownloadInfoTable", true);
                            Log.i("AAABBB", "====DefalutDAO======fixDownloadInfoTable success======");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * These accessors hand out handles from the shared helper without taking the lock and without
     * closing them; the caller owns the handle, and a constructor must already have set the
     * helper.
     */
    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDataBase() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getWritableDataBase(Class<?> clazz) {
        return helper.getWritableDatabase(clazz);
    }

    /**
     * 查询并把数据库的每一行转换成一个javabean对象
     *
     * @param clazz
     * @param distinct
     * @param selection     查询条件
     * @param selectionArgs 查询的参数
     * @param orderBy
     * @return
     */
    public <T> List<T> queryToModel(Class<T> clazz, boolean distinct, String selection, String[] selectionArgs, String orderBy) {
        // Passes a null limit, so every matching row is returned.
        return queryToModel(clazz, distinct, selection, selectionArgs, orderBy, null);
    }

    /**
     * @param limit 第几行开始，返回多少行
     */
    public <T> List<T> queryToModel(Class<T> clazz, boolean distinct, String selection, String[] selectionArgs, String orderBy, String limit) {
        // Each row becomes a new instance made through the no-argument constructor and filled by
        // loadModel; a row whose instance cannot be created or filled is skipped and the rest are
        // still returned. A null helper or class, or a failing query, gives an empty list rather
        // than null. Example: a limit of "20,10" skips twenty rows and returns at most ten.
        synchronized (lock) {
            List<T> mList = new ArrayList<T>();
            if (helper != null && clazz != null) {
                SQLiteDatabase sdb = helper.getReadableDatabase(clazz);
                Cursor cursor = null;
                try {
                    cursor = sdb.query(distinct, DatabaseHelper.getTableName(clazz), null, selection, selectionArgs, null, null, orderBy,
                            limit);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                T t = clazz.newInstance();
                                loadModel(t, cursor);
                                mList.add(t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // The handle is closed before returning, so the returned models never depend on an
                // open cursor.
                sdb.close();
            }

            return mList;
        }
    }

    /**
     * Copies each mapped column into its field according to the field's declared type: booleans
     * read any non-zero number as true, char takes the first character of the text, both Date
     * kinds are built from epoch milliseconds, and numbers and strings are read directly. Columns
     * absent from the cursor and fields of any other type keep whatever the constructor set.
     * Example: a boolean column holding 2 reads true, and a Date column holding 1000 gives one
     * second after the epoch.
     */
    private void loadModel(Object obj, Cursor cursor) {
        List<ColumnAttribute> list = helper.getTableColumn(obj.getClass());
        for (ColumnAttribute column : list) {
            int index = cursor.getColumnIndex(column.name);
            if (index < 0) {
                continue;
            }
            Class<?> type = column.field.getType();
            try {
                if (Boolean.class.equals(type) || boolean.class.equals(type)) {
                    column.field.set(obj, cursor.getInt(index) == 0 ? false : true);
                } else if (char.class.equals(type)) {
                    column.field.setChar(obj, cursor.getString(index).charAt(0));
                } else if (Date.class.equals(type)) {
                    column.field.set(obj, new Date(cursor.getLong(index)));
                } else if (java.sql.Date.class.equals(type)) {
                    column.field.set(obj, new java.sql.Date(cursor.getLong(index)));
                } else if (Double.class.equals(type) || double.class.equals(type)) {
                    column.field.set(obj, cursor.getDouble(index));
                } else if (Float.class.equals(type) || float.class.equals(type)) {
                    column.field.set(obj, cursor.getFloat(index));
                } else if (Integer.class.equals(type) || int.class.equals(type)) {
                    column.field.set(obj, cursor.getInt(index));
                } else if (Long.class.equals(type) || long.class.equals(type)) {
                    column.field.set(obj, cursor.getLong(index));
                } else if (String.class.equals(type)) {
                    column.field.set(obj, cursor.getString(index));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
    }

    /**
     * Builds a where clause from every primary column in column order and binds their current
     * values as strings. Example: primary columns id = 5 and name = "a" give "id=? and name=?"
     * with {"5", "a"} and a row URI ending in /5/a. With no primary column nothing is deleted and
     * -1 is returned.
     */
    public long deleteByPrimaryKey(Object obj) {
        synchronized (lock) {
            List<ColumnAttribute> columnList = helper.getTableColumn(obj.getClass());

            StringBuilder where = new StringBuilder();
            List<String> pkList = new ArrayList<String>();
            for (ColumnAttribute column : columnList) {
                if (column.primary) {
                    if (where.length() > 0) {
                        where.append(" and ");
                    }
                    where.append(column.name).append("=?");
                    try {
                        pkList.add(column.field.get(obj).toString());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (pkList.size() > 0) {
                // delete already notifies the table and each removed row; the two notifications
                // below are posted in addition to those.
                long result = delete(obj.getClass(), where.toString(), (String[]) pkList.toArray(new String[pkList.size()]));

                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass()), null);
                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass(), pkList), null);

                return result;
            }

            return -1L;
        }
    }


    /**
     * Matching rows are read before deletion so their primary keys are still known for the per-row
     * notifications afterwards; the read and the delete use the same where and whereParams on one
     * handle. The table URI is notified even when nothing was deleted.
     */
    public long delete(Class<?> clazz, String where, String[] whereParams) {
        synchronized (lock) {
            SQLiteDatabase sdb = helper.getWritableDatabase(clazz);
            List<?> list = queryToModel(sdb, clazz, true, where, whereParams, null);
            long result = delete(sdb, clazz, where, whereParams);
            sdb.close();

            mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, clazz), null);
            List<String> valueList = new ArrayList<String>();
            for (Object obj : list) {
                // valueList is reused for each removed row and cleared first, so each row URI
                // carries only that row's key values.
                valueList.clear();
                List<ColumnAttribute> columnList = helper.getTableColumn(clazz);
                for (ColumnAttribute column : columnList) {
                    if (column.primary) {
                        try {
                            valueList.add(column.field.get(obj).toString());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, clazz, valueList), null);
            }

            return result;
        }
    }

    /**
     * Same row-to-model loop as the other overload but on the caller's handle, which is left open,
     * and with no limit; here a failing query is not caught and reaches the caller.
     */
    public <T> List<T> queryToModel(SQLiteDatabase sdb, Class<T> clazz, boolean distinct, String selection, String[] selectionArgs,
                                    String orderBy) {
        synchronized (lock) {
            List<T> mList = new ArrayList<T>();

            Cursor cursor = sdb.query(distinct, DatabaseHelper.getTableName(clazz), null, selection, selectionArgs, null, null, orderBy,
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            T t = clazz.newInstance();
                            loadModel(t, cursor);
                            mList.add(t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            return mList;
        }
    }


    public static Uri getContentResolverUri(Context context, Class<?> clazz) {
        synchronized (lock) {
            Uri uri = Uri.parse("content://" + DatabaseHelper.getDbName(context) + "/" + DatabaseHelper.getTableName(clazz));
            return uri;
        }
    }

    public static Uri getContentResolverUri(Context context, Class<?> clazz, List<String> valueList) {
        synchronized (lock) {
            StringBuilder builder = new StringBuilder();
            builder.append("content://").append(DatabaseHelper.getDbName(context)).append("/").append(DatabaseHelper.getTableName(clazz));

            if (valueList != null) {
                for (String value : valueList) {
                    builder.append("/").append(value);
                }
            }
            Uri uri = Uri.parse(builder.toString());
            return uri;
        }
    }

    /**
     * 删除数据（多条数据）
     */
    public <T> long deleteList(List<T> destList, String where, String[] whereParams) {
        // All deletes share one transaction on a handle opened for the first element's class; if
        // one throws, the total is reset to 0 and the transaction ends unmarked, so nothing is
        // deleted. The same where and whereParams are applied once per element, so the total sums
        // those repeated deletes.
        synchronized (lock) {
            long result = 0;

            if (destList != null && destList.size() > 0) {
                Class<?> modelClass = destList.get(0).getClass();
                SQLiteDatabase sdb = helper.getWritableDatabase(modelClass);
                sdb.beginTransaction();
                try {
                    for (Object t : destList) {
                        result += delete(sdb, t.getClass(), where, whereParams);
                    }
                    sdb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                }
                sdb.endTransaction();
                sdb.close();

                // Notifications go out only after the transaction has ended and only when
                // something was removed; the row URIs use the key values of the list's objects,
                // not rows read back from the table.
                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);

                    List<String> valueList = new ArrayList<String>();
                    for (T obj : destList) {
                        valueList.clear();
                        List<ColumnAttribute> columnList = helper.getTableColumn(modelClass);
                        for (ColumnAttribute column : columnList) {
                            if (column.primary) {
                                try {
                                    valueList.add(column.field.get(obj).toString());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);
                    }
                }
            }

            return result;
        }
    }


    /**
     * Synchronised on this instance rather than on the shared lock, which every caller here
     * already holds. A failing delete counts as 0 rows instead of throwing, so a surrounding
     * transaction is still marked successful.
     */
    private synchronized long delete(SQLiteDatabase sdb, Class<?> clazz, String where, String[] whereParams) {
        long result = 0L;
        try {
            result = sdb.delete(DatabaseHelper.getTableName(clazz), where, whereParams);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
        return result;
    }

    /**
     * 删除操作-list对象
     */
    public <T> long deleteListByField(List<T> destList, String where, String[] fieldNameArray) {
        // Each element supplies its own where arguments: for every name in fieldNameArray, in
        // order, the value of the mapped field with that Java field name is bound as text.
        // Example: where "savePath=?" with {"savePath"} deletes each element's row by its own
        // savePath. The column list is read once from the first element's class, so all elements
        // are expected to share it.
        synchronized (lock) {
            long result = 0;

            if (destList != null && destList.size() > 0) {
                Class<?> modelClass = null;
                SQLiteDatabase sdb = null;
                try {
                    modelClass = destList.get(0).getClass();
                    sdb = helper.getWritableDatabase(modelClass);
                    sdb.beginTransaction();
                    List<String> pkList = new ArrayList<String>();
                    List<ColumnAttribute> columnList = null;
                    for (T t : destList) {
                        pkList.clear();
                        if (columnList == null) {
                            columnList = helper.getTableColumn(t.getClass());
                        }

                        for (String fieldName : fieldNameArray) {
                            for (ColumnAttribute column : columnList) {
                                if (fieldName.equals((column.field).getName())) {
                                    try {
                                        // String.valueOf turns a null field into the text "null";
                                        // a name with no matching field adds nothing, which shifts
                                        // every later argument one place left.
                                        pkList.add(String.valueOf((column.field).get(t)));
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }

                        long returnValue = delete(sdb, t.getClass(), where, pkList.toArray(new String[pkList.size()]));
                        result += returnValue;
                    }
                    sdb.setTransactionSuccessful();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                    result = 0;
                }
                sdb.endTransaction();
                sdb.close();

                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);

                    List<String> valueList = new ArrayList<String>();
                    for (T obj : destList) {
                        valueList.clear();
                        List<ColumnAttribute> columnList = helper.getTableColumn(modelClass);
                        for (ColumnAttribute column : columnList) {
                            if (column.primary) {
                                try {
                                    valueList.add(column.field.get(obj).toString());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);
                    }
                }
            }

            return result;
        }
    }

    /**
     * 插入数据
     */
    public long insert(Object obj) {
        // Inserts one object on a handle opened for its class and closes it; a positive row ID
        // triggers the table and row notifications. insertModel posts the same two notifications
        // itself before returning, so observers hear of one insert twice.
        synchronized (lock) {
            Class<?> modelClass = obj.getClass();
            SQLiteDatabase sdb = helper.getWritableDatabase(modelClass);
            long result = insertModel(sdb, obj);
            sdb.close();

            if (result > 0L) {
                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);
                List<String> valueList = new ArrayList<String>();
                List<ColumnAttribute> columnList = helper.getTableColumn(modelClass);
                for (ColumnAttribute column : columnList) {
                    if (column.primary) {
                        try {
                            // Primary values are read after insertModel, so an autoincrement key
                            // filled in by setAutoID appears in the row URI.
                            valueList.add(column.field.get(obj).toString());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);
            }

            return result;
        }
    }

    /**
     * Inserts on the caller's handle, which stays open, so the insert can join a transaction the
     * caller has begun; only IllegalArgumentException is caught here and other failures reach the
     * caller.
     */
    public long insert(SQLiteDatabase sdb, Object obj) {
        long result = 0;
        synchronized (lock) {
            try {
                Class<?> modelClass = obj.getClass();
                result = insertModel(sdb, obj);
                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);
                    List<String> valueList = new ArrayList<String>();
                    List<ColumnAttribute> columnList = helper.getTableColumn(modelClass);
                    for (ColumnAttribute column : columnList) {
                        if (column.primary) {
                            try {
                                valueList.add(column.field.get(obj).toString());
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Builds ContentValues from every column except autoincrement ones and those whose field is
     * null, leaving the database to apply defaults and assign the key. Returns the row ID from
     * SQLiteDatabase.insert, or -1 on failure, and copies the new row ID back into the object only
     * on success. Both notifications are posted even when the insert fails.
     */
    private long insertModel(SQLiteDatabase sdb, Object obj) {
        ContentValues contentValues = new ContentValues();
        Class<?> modelClass = obj.getClass();
        List<ColumnAttribute> columnList = helper.getTableColumn(modelClass);
        for (ColumnAttribute column : columnList) {
            if (column.autoincrement) {
                continue;
            }

            Object value = null;
            try {
                value = column.field.get(obj);
                if (value == null) {
                    continue;
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read leaves value null, and loadContentValues ignores
                // null, so that column is simply left out.
                e.printStackTrace();
            }
            loadContentValues(contentValues, column, value);
        }

        long result = sdb.insert(DatabaseHelper.getTableName(modelClass), null, contentValues);
        if (result != -1L) {
            setAutoID(sdb, obj);
        }

        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass()), null);
        List<String> valueList = new ArrayList<String>();
        List<ColumnAttribute> cList = helper.getTableColumn(modelClass);
        for (ColumnAttribute column : cList) {
            if (column.primary) {
                try {
                    valueList.add(column.field.get(obj).toString());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);

        return result;
    }

    /**
     * Picks the ContentValues type from the value's runtime class: Boolean becomes 1 or 0, both
     * Date kinds become epoch milliseconds, numbers keep their type, and String or Character
     * become text. Any other class, such as Short or byte[], adds nothing, so that column is left
     * out of the insert or update. Example: a true value for a column named isFilter puts 1.
     */
    private void loadContentValues(ContentValues contentValues, ColumnAttribute column, Object value) {
        if (value == null) {
            return;
        }
        if (contentValues == null) {
            return;
        }
        Class<?> clazz = value.getClass();
        if (Boolean.class.equals(clazz) || boolean.class.equals(clazz)) {
            contentValues.put(column.name, ((Boolean) value).booleanValue() ? 1 : 0);
        } else if (Date.class.equals(clazz)) {
            contentValues.put(column.name, ((Date) value).getTime());
        } else if (java.sql.Date.class.equals(clazz)) {
            contentValues.put(column.name, ((java.sql.Date) value).getTime());
        } else if (Double.class.equals(clazz) || double.class.equals(clazz)) {
            contentValues.put(column.name, (Double) value);
        } else if (Float.class.equals(clazz) || float.class.equals(clazz)) {
            contentValues.put(column.name, (Float) value);
        } else if (Integer.class.equals(clazz) || int.class.equals(clazz)) {
            contentValues.put(column.name, (Integer) value);
        } else if (Long.class.equals(clazz) || long.class.equals(clazz)) {
            contentValues.put(column.name, (Long) value);
        } else if (String.class.equals(clazz) || Character.class.equals(clazz)) {
            contentValues.put(column.name, value.toString());
        }
    }

    /**
     * Reads the ID of the latest insert on this connection through last_insert_rowid and writes it
     * into every autoincrement column whose field is Integer, int, Long or long; other field types
     * are left alone. It must run right after the insert on the same handle, before another insert
     * changes that ID. Example: after the first insert into a new table, the object's key usually
     * becomes 1.
     */
    private void setAutoID(SQLiteDatabase sdb, Object obj) {
        Cursor cursor = null;
        try {
            cursor = sdb.rawQuery("select last_insert_rowid()", null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getInt(0);
                List<ColumnAttribute> columnList = helper.getTableColumn(obj.getClass());
                for (ColumnAttribute column : columnList) {
                    if (!column.autoincrement) {
                        continue;
                    }

                    Class<?> clazz = column.field.getType();
                    if (Integer.class.equals(clazz) || int.class.equals(clazz)) {
                        column.field.set(obj, index);
                    } else if (Long.class.equals(clazz) || long.class.equals(clazz)) {
                        column.field.set(obj, (long) index);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 插入列表数据
     * 使用事务统一提交
     */
    public <T> long insertList(List<T> dataList) {
        // Inserts every object in one transaction on a handle opened for the first element's class
        // and returns how many inserts did not return -1. Any exception resets the count to 0 and
        // ends the transaction unmarked, rolling back every row. Example: three objects where the
        // second breaks a unique constraint return 2, since SQLiteDatabase.insert reports that
        // failure as -1 rather than throwing.
        synchronized (lock) {
            long result = 0L;

            if (null == dataList || dataList.isEmpty()) {
                return result;
            }

            try {
                Class<?> modelClass = dataList.get(0).getClass();
                SQLiteDatabase sdb = helper.getWritableDatabase(modelClass);

                sdb.beginTransaction();
                try {
                    for (T t : dataList) {
                        long value = insertModel(sdb, t);
                        if (value != -1) {
                            result++;
                        }
                    }

                    sdb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0L;
                }
                sdb.endTransaction();
                sdb.close();

                // insertModel has already notified each row during the transaction; these
                // notifications follow the commit.
                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);
                    List<String> valueList = new ArrayList<String>();
                    for (T obj : dataList) {
                        valueList.clear();
                        List<ColumnAttribute> columnList = helper.getTableColumn(modelClass);
                        for (ColumnAttribute column : columnList) {
                            if (column.primary) {
                                try {
                                    valueList.add(column.field.get(obj).toString());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * @param obj 插入或者更新数据
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public long insertOrUpdate(Object obj, String[] columns, String whereClause, String[] whereArgs) {
        // Single-object upsert: the private overload chooses update or insert from whereClause and
        // whereArgs, and columns limits what an update writes. Any exception, including one from
        // opening the handle, is logged and gives 0.
        synchronized (lock) {
            long result = 0L;
            try {
                SQLiteDatabase sdb = helper.getWritableDatabase(obj.getClass());
                result = insertOrUpdate(sdb, obj, columns, whereClause, whereArgs);

                sdb.close();
                if (result > 0) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass()), null);
                    List<String> valueList = new ArrayList<String>();
                    List<ColumnAttribute> columnList = helper.getTableColumn(obj.getClass());
                    for (ColumnAttribute column : columnList) {
                        if (column.primary) {
                            try {
                                valueList.add(column.field.get(obj).toString());
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass(), valueList), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * 批量插入更新数据
     *
     * @param <T>
     * @param destList
     * @param columns
     * @param where
     * @param whereArgs
     * @return
     */
    public <T> long insertOrUpdate(List<T> destList, String[] columns, String where, String[] whereArgs) {
        // Runs the private upsert for every element with the same where and whereArgs in one
        // transaction; a thrown exception resets the total to 0 and rolls everything back. The
        // total adds update row counts and insert row IDs together, so it is not a row count, and
        // this method only checks whether it is positive.
        synchronized (lock) {
            long result = 0L;
            try {
                if (destList == null || destList.isEmpty()) {
                    return result;
                }

                // 获取数据库引用
                Class<?> modelClass = destList.get(0).getClass();
                SQLiteDatabase sdb = helper.getWritableDatabase(modelClass);

                sdb.beginTransaction();
                try {
                    for (T t : destList) {
                        long update = insertOrUpdate(sdb, t, columns, where, whereArgs);
                        result += update;
                    }

                    sdb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                }
                sdb.endTransaction();
                sdb.close();

                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);

                    List<String> valueList = new ArrayList<String>();
                    for (T obj : destList) {
                        valueList.clear();

                        List<ColumnAttribute> columnList = helper.getTableColumn(obj.getClass());
                        for (ColumnAttribute column : columnList) {
                            if (column.primary) {
                                try {
                                    valueList.add(column.field.get(obj).toString());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass(), valueList), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * 批量插入更新操作 - list对象
     */
    public <T> long insertOrUpdateByField(List<T> destList, String[] columns, String where, String[] fieldNameArray) {
        // Like the list upsert, but each element binds its own where arguments from the fields
        // named in fieldNameArray, in that order. Example: where "path=?" with {"path"} updates an
        // element whose path already has a row and inserts the others. A null fieldNameArray binds
        // no arguments, which suits a where clause without placeholders.
        synchronized (lock) {
            long result = 0L;

            try {
                if (destList == null || destList.isEmpty()) {
                    return result;
                }

                // 获取数据库引用
                Class<?> modelClass = destList.get(0).getClass();
                SQLiteDatabase sdb = helper.getWritableDatabase(modelClass);

                sdb.beginTransaction();
                try {
                    List<String> pkList = new ArrayList<String>();
                    List<ColumnAttribute> columnList = null;
                    for (T t : destList) {
                        pkList.clear();

                        if (columnList == null) {
                            columnList = helper.getTableColumn(t.getClass());
                        }

                        if (fieldNameArray != null) {
                            for (String fieldName : fieldNameArray) {
                                for (ColumnAttribute column : columnList) {
                                    if (fieldName.equals((column.field).getName())) {
                                        try {
                                            pkList.add(String.valueOf((column.field).get(t)));
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        long returnValue = insertOrUpdate(sdb, t, columns, where, pkList.toArray(new String[pkList.size()]));
                        result += returnValue;
                    }

                    sdb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                }
                sdb.endTransaction();
                sdb.close();

                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);

                    List<String> valueList = new ArrayList<String>();
                    for (T obj : destList) {
                        valueList.clear();

                        List<ColumnAttribute> columnList = helper.getTableColumn(obj.getClass());
                        for (ColumnAttribute column : columnList) {
                            if (column.primary) {
                                try {
                                    valueList.add(column.field.get(obj).toString());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass(), valueList), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * A distinct query with the given where picks the branch: any matching row means update, which
     * rewrites every matching row, otherwise insertModel adds one. The result is therefore an
     * updated-row count, a new row ID, or -1 when the insert fails; any exception gives 0. The
     * query cursor is closed before returning in every case.
     */
    private long insertOrUpdate(SQLiteDatabase sdb, Object obj, String[] columns, String where, String[] whereArgs) {
        Cursor cursor = null;
        long result = 0L;
        try {
            cursor = query(sdb, obj.getClass(), true, where, whereArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = update(sdb, obj, columns, where, whereArgs);
                } else {
                    result = insertModel(sdb, obj);
                }
            } else {
                result = insertModel(sdb, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Returns the open cursor; the caller must close it, and the handle passed in stays open.
     */
    public Cursor query(SQLiteDatabase sdb, Class<?> clazz, boolean distinct, String selection, String[] selectionArgs, String orderBy) {
        synchronized (lock) {
            Cursor cursor = sdb.query(distinct, DatabaseHelper.getTableName(clazz), null, selection, selectionArgs, null, null, orderBy, null);

            return cursor;
        }
    }

    /**
     * Uses the helper's general writable handle, which is not closed here, so the returned cursor
     * stays usable until the caller closes it.
     */
    public Cursor query(Class<?> clazz, boolean distinct, String selection, String[] selectionArgs, String orderBy) {
        synchronized (lock) {
            Cursor cursor = query(helper.getWritableDatabase(), clazz, distinct, selection, selectionArgs, orderBy);

            return cursor;
        }
    }

    /**
     * @param clazz
     * @param distinct
     * @param selection     格式：id = ? or name = ?
     * @param selectionArgs 格式：new String[]{"123", "student"}
     * @param orderBy
     * @return
     */
    public int queryCount(Class<?> clazz, boolean distinct, String selection, String[] selectionArgs, String orderBy) {
        // Counts rows by running the full query and asking the cursor for its count, so orderBy
        // changes only the cost. Any failure is logged and reported as 0, which looks the same as
        // no match.
        synchronized (lock) {
            int size = 0;

            SQLiteDatabase sdb = null;
            Cursor cursor = null;
            try {
                sdb = helper.getReadableDatabase(clazz);
                cursor = sdb.query(distinct, DatabaseHelper.getTableName(clazz), null, selection, selectionArgs, null, null, orderBy, null);
                if (cursor != null) {
                    size = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (sdb != null) {
                        sdb.close();
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return size;
        }
    }

    /**
     * Same count on the caller's handle, which stays open; only the cursor is closed.
     */
    public int queryCount(SQLiteDatabase sdb, Class<?> clazz, boolean distinct, String selection, String[] selectionArgs, String orderBy) {
        synchronized (lock) {
            int size = 0;

            Cursor cursor = null;
            try {
                cursor = sdb.query(distinct, DatabaseHelper.getTableName(clazz), null, selection, selectionArgs, null, null, orderBy, null);
                if (cursor != null) {
                    size = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return size;
        }
    }

    /**
     * @param obj
     * @param columns
     * @return
     */
    public long update(SQLiteDatabase sdb, Object obj, String[] columns, String selection, String[] selectionArgs) {
        // Writes only the named columns, or every mapped column when columns is null or empty, and
        // always skips a column named id. Null fields add nothing, so a null field leaves its
        // column unchanged rather than clearing it. If no value remains, SQLiteDatabase.update
        // throws on the empty values, which is caught and reported as 0.
        synchronized (lock) {
            long result = 0L;
            if (obj == null) {
                return result;
            }

            try {
                List<String> columnList = null;
                if (columns != null && columns.length > 0) {
                    columnList = Arrays.asList(columns);
                }

                ContentValues contentValues = new ContentValues();
                List<ColumnAttribute> cList = helper.getTableColumn(obj.getClass());
                for (ColumnAttribute column : cList) {
                    // Example: columns {"album"} on an object with album "X" and artist "Y" sets
                    // only album; the selection still decides which rows change.
                    if (columnList == null || columnList.size() == 0 || columnList.contains(column.name)) {
                        if ("id".equals(column.name)) {
                            continue;
                        }
                        loadContentValues(contentValues, column, column.field.get(obj));
                    }
                }

                result = sdb.update(DatabaseHelper.getTableName(obj.getClass()), contentValues, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                result = 0;
            }

            return result;
        }
    }

    /**
     * 根据主键更新数据
     */
    public long updateByPrimaryKey(Object obj) {
        // Splits the mapped columns in one pass: primary columns build the where clause and its
        // string arguments, and every other column name joins the list of columns to write.
        // Returns -1 when the class has no primary column; otherwise the updated-row count from
        // update, which also posts notifications, so the two below repeat them.
        synchronized (lock) {
            StringBuilder where = new StringBuilder();
            List<String> pkList = new ArrayList<String>();

            List<String> columnList = new ArrayList<String>();
            List<ColumnAttribute> cList = helper.getTableColumn(obj.getClass());
            for (ColumnAttribute column : cList) {
                if (column.primary) {
                    if (where.length() > 0) {
                        where.append(" and ");
                    }

                    where.append(column.name).append("=?");
                    try {
                        pkList.add(column.field.get(obj).toString());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                columnList.add(column.name);
            }

            long result = -1L;

            if (pkList.size() > 0) {
                result = update(obj, columnList.toArray(new String[columnList.size()]), where.toString(), pkList.toArray(new String[pkList
                        .size()]));

                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass()), null);
                List<String> valueList = new ArrayList<String>();
                List<ColumnAttribute> columnList1 = helper.getTableColumn(obj.getClass());
                for (ColumnAttribute column : columnList1) {
                    if (column.primary) {
                        try {
                            valueList.add(column.field.get(obj).toString());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, obj.getClass(), valueList), null);
            }

            return result;
        }
    }

    /**
     * @param selection     格式：id = ? or name = ?
     * @param selectionArgs 格式：new String[]{"123", "student"}
     * @return
     */
    public long update(Object obj, String[] columns, String selection, String[] selectionArgs) {
        // Opens and closes its own handle, then posts the table notification and a row
        // notification built from the object's primary values even when no row changed.
        synchronized (lock) {
            long result = 0L;
            try {
                Class<?> clazz = obj.getClass();
                SQLiteDatabase sdb = helper.getWritableDatabase(clazz);
                result = update(sdb, obj, columns, selection, selectionArgs);
                sdb.close();

                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, clazz), null);
                List<String> valueList = new ArrayList<String>();
                List<ColumnAttribute> columnList = helper.getTableColumn(clazz);
                for (ColumnAttribute column : columnList) {
                    if (column.primary) {
                        try {
                            valueList.add(column.field.get(obj).toString());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, clazz, valueList), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * 批量更新数据
     *
     * @param <T>
     * @param destList
     * @param columns
     * @param where
     * @param whereArgs
     * @return
     */
    public <T> long updateList(List<T> destList, String[] columns, String where, String[] whereArgs) {
        // Applies update with the same where and whereArgs for each element in one transaction and
        // returns the summed row counts. Example: two elements with where "id=?" and {"3"} both
        // update row 3, so the total is 2 and the second element's values are the ones kept.
        synchronized (lock) {
            long result = 0L;
            try {
                if (destList == null || destList.isEmpty()) {
                    return result;
                }

                // 获取数据库引用
                Class<?> modelClass = destList.get(0).getClass();
                SQLiteDatabase sdb = helper.getWritableDatabase(modelClass);

                sdb.beginTransaction();
                try {
                    for (T t : destList) {
                        long update = update(sdb, t, columns, where, whereArgs);
                        result += update;
                    }

                    sdb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                }
                sdb.endTransaction();
                sdb.close();

                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);

                    List<String> valueList = new ArrayList<String>();
                    for (T obj : destList) {
                        valueList.clear();
                        List<ColumnAttribute> columnList = helper.getTableColumn(modelClass);
                        for (ColumnAttribute column : columnList) {
                            if (column.primary) {
                                try {
                                    valueList.add(column.field.get(obj).toString());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * 更新操作（多条数据）
     *
     * @param destList
     * @param columns
     * @param where
     * @param fieldNameArray
     */
    public <T> long updateListByField(List<T> destList, String[] columns, String where, String[] fieldNameArray) {
        // Binds per-element where arguments from the fields named in fieldNameArray, in order, so
        // each element updates its own rows. Example: where "path=?" with {"path"} and elements
        // whose paths are /a and /b update those two rows, and the total is the sum of both
        // counts. Any exception rolls back the whole batch and returns 0.
        synchronized (lock) {
            long result = 0L;
            try {
                if (destList == null || destList.isEmpty()) {
                    return result;
                }

                // 获取数据库引用
                Class<?> modelClass = destList.get(0).getClass();
                SQLiteDatabase sdb = helper.getWritableDatabase(modelClass);

                sdb.beginTransaction();
                try {
                    List<String> pkList = new ArrayList<String>();
                    List<ColumnAttribute> columnList = null;
                    for (T t : destList) {
                        pkList.clear();

                        if (columnList == null) {
                            columnList = helper.getTableColumn(t.getClass());
                        }

                        for (String fieldName : fieldNameArray) {
                            for (ColumnAttribute column : columnList) {
                                if (fieldName.equals((column.field).getName())) {
                                    try {
                                        pkList.add(String.valueOf((column.field).get(t)));
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }

                        long returnValue = update(sdb, t, columns, where, pkList.toArray(new String[pkList.size()]));
                        result += returnValue;
                    }

                    sdb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                }
                sdb.endTransaction();
                sdb.close();

                if (result > 0L) {
                    mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass), null);

                    List<String> valueList = new ArrayList<String>();
                    for (T obj : destList) {
                        valueList.clear();
                        List<ColumnAttribute> columnList1 = helper.getTableColumn(modelClass);

                        for (ColumnAttribute t : columnList1) {
                            if (t.primary) {
                                try {
                                    valueList.add(t.field.get(obj).toString());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        mContext.getContentResolver().notifyChange(getContentResolverUri(mContext, modelClass, valueList), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * 执行sql操作
     *
     * @param sql
     */
    public void executeSQL(String sql) {
        // Null or empty SQL is ignored; errors from execSQL are not caught here and reach the
        // caller.
        synchronized (lock) {
            if (!TextUtils.isEmpty(sql)) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.execSQL(sql);
                db.close();
            }
        }
    }

    /**
     * 通过SQL语句查询，判断是否存在匹配的记录
     *
     * @param sqlString
     * @param condiation
     * @return
     */
    public boolean isExistBySql(SQLiteDatabase sdb, String sqlString, String[] condiation) {
        // True when the query returns at least one row; a failing query gives false, so an error
        // reads as no match. It takes no lock; the scan methods call it while already holding the
        // shared lock.
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = sdb.rawQuery(sqlString, condiation);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 插入或更新本地歌曲
     *
     * @param musicInfoList
     * @param handler
     */
    public void insertOrUpdateSystemDB(List<MediaUtil.MusicInfo> musicInfoList, Handler handler, String unknown) {
        // Stores scanned songs in one transaction on the general writable handle. Unset size and
        // duration limits become 0, so in practice only the default directory prefixes from
        // MediaUtil.getScanFilter drop songs. A song whose path already has a row only gets album,
        // pinyin, size and isFilter refreshed, while a new path is inserted with its artist and
        // name.
        synchronized (lock) {
            SQLiteDatabase sdb = helper.getWritableDatabase();
            sdb.beginTransaction();
            int i = 0;
            int count = 0;
            int filterCount = 0;
            int success = 0;
            int update = 0;

            long songFileSize = MediaUtil.getScanFilter(mContext, "scan_song_file_size", -1l);
            long songTimeSize = MediaUtil.getScanFilter(mContext, "scan_song_time_size", -1l);
            List<String> filterList = MediaUtil.getScanFilter();
            if (songFileSize == -1) {
                songFileSize = 0;
            }
            if (songTimeSize == -1) {
                songTimeSize = 0;
            }

            // The EnumMap carries the four totals as the object of the final SCAN_SUCCESS message.
            EnumMap<MusicInfoManager.MediaScanInfo, Integer> scanMap = new EnumMap<MusicInfoManager.MediaScanInfo, Integer>(MusicInfoManager.MediaScanInfo.class);

            try {
                for (MediaUtil.MusicInfo musicInfo : musicInfoList) {
                    // Example: with a stored duration limit of 60000, a song whose duration is
                    // 30000 counts as filtered and produces no progress message.
                    if (musicInfo.duration < songTimeSize || musicInfo.size < songFileSize) {
                        filterCount++;
                        continue;
                    }

                    boolean m = true;
                    if (filterList != null && filterList.size() > 0) {
                        for (String filter : filterList) {
                            if (musicInfo.path.startsWith(filter)) {
                                filterCount++;
                                m = false;
                                break;
                            }
                        }
                    }

                    if (!m) {
                        continue;
                    }

                    MusicInfo music = new MusicInfo();
                    music.musicName = musicInfo.name;
                    music.album = musicInfo.album;
                    // Only an artist of exactly "<unknown>" is replaced by the caller's unknown
                    // text; every other value is stored as scanned.
                    music.artist = "<unknown>".equals(musicInfo.artist) ? unknown : musicInfo.artist;
                    music.path = musicInfo.path;
                    music.size = musicInfo.size;
                    music.pinyin = Pinyin4JUtil.converterToSpell(music.musicName);
                    File file = new File(music.path);
                    // A missing file or an unaccepted extension writes nothing, yet the song still
                    // counts toward success and progress below.
                    if (file != null && file.exists()) {
                        String filleName = file.getName().toLowerCase();
                        if (FileUtils.isAvailableMusicFormat(filleName)) {
                            boolean isExist = isExistBySql(sdb, "select id from MusicInfo where path=?", new String[]{music.path});
                            if (isExist) {
                                sdb.execSQL("update MusicInfo set album=?,pinyin=?,size=?,isFilter=? where path=?",
                                        new String[]{music.album, music.pinyin, music.size + "", "1", music.path});
                                update++;
                            } else {
                                sdb.execSQL("insert into MusicInfo(album,artist,pinyin,path,musicName,size,isFilter) values(?,?,?,?,?,?,?)",
                                        new String[]{music.album, music.artist, music.pinyin, music.path, music.musicName, music.size + "", "1"});
                                count++;
                            }
                        }
                    }
                    // success and i both count every song that passed the size, duration and
                    // prefix checks, whether or not a row was written.
                    success++;
                    i++;
                    if (i == MediaUtil.SCAN_SUCCESS) {
                        continue;
                    }
                    /**
                     * 270为扫描完成消息，进度消息跳过该值
                     */
                    handler.sendEmptyMessage(i);
                }
                scanMap.put(MusicInfoManager.MediaScanInfo.SUCCESS_COUNT, success);
                scanMap.put(MusicInfoManager.MediaScanInfo.FILTER_COUNT, filterCount);
                scanMap.put(MusicInfoManager.MediaScanInfo.ADD_COUNT, count);
                scanMap.put(MusicInfoManager.MediaScanInfo.UPDATE_COUNT, update);
                // The summary is sent before the commit, and an exception earlier in the loop
                // skips both, so the handler then gets no final message and the rows roll back.
                handler.obtainMessage(MediaUtil.SCAN_SUCCESS, scanMap).sendToTarget();
                sdb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdb.endTransaction();
            sdb.close();
        }
    }

    /**
     * 保存扫描结果到本地库
     *
     * @param musicInfoList
     * @param handler
     * @param pathFilter    用户筛选目录
     */
    public void insertMediaDB(List<MediaUtil.MusicInfo> musicInfoList, Handler handler, List<String> pathFilter) {
        // Same scan storage as insertOrUpdateSystemDB, but with default limits and an optional
        // list of user directories. When pathFilter is empty, songs under the default prefixes are
        // dropped and the rest stored; otherwise only songs under one of the user's prefixes are
        // stored and all others count as filtered. Storing goes through the mediaInstent overload
        // for MediaUtil.MusicInfo, which carries the running counts.
        synchronized (lock) {
            SQLiteDatabase sdb = helper.getWritableDatabase();
            sdb.beginTransaction();

            int i = 0;
            int mCount = 0;
            int mFilterCount = 0;
            int mAddCount = 0;
            int mUpdateCount = 0;

            long songFileSize = MediaUtil.getScanFilter(mContext, "scan_song_file_size", -1l);
            long songTimeSize = MediaUtil.getScanFilter(mContext, "scan_song_time_size", -1l);

            // Example: the default size limit is 500 * 1024 = 512000, so a 400000-byte file is
            // filtered; the default duration limit is 60 * 1000 = 60000.
            if (songFileSize == -1) {
                /**
                 * 如果没设置过，文件不能小于500K
                 */
                songFileSize = 500 * 1024;
            }

            if (songTimeSize == -1) {
                /**
                 * 如果没设置过，音乐播放时长不能小于60S
                 */
                songTimeSize = 60 * 1000;
            }

            /**
             * 默认过滤目录
             */
            List<String> filterList = MediaUtil.getScanFilter();
            EnumMap<MusicInfoManager.MediaScanInfo, Integer> scanMap = new EnumMap<MusicInfoManager.MediaScanInfo, Integer>(MusicInfoManager.MediaScanInfo.class);

            try {
                for (MediaUtil.MusicInfo musicInfo : musicInfoList) {
                    // Both limits are strict lower bounds here: a song exactly at either limit is
                    // kept.
                    if (musicInfo.duration < songTimeSize) {
                        mFilterCount++;
                        continue;
                    }
                    if (musicInfo.size < songFileSize) {
                        mFilterCount++;
                        continue;
                    }

                    if (pathFilter == null || pathFilter.size() <= 0) {
                        if (filterList != null && filterList.size() > 0) {
                            boolean m = true;
                            for (String filter : filterList) {
                                if (musicInfo.path.startsWith(filter)) {
                                    mFilterCount++;
                                    m = false;
                                    break;
                                }
                            }

                            if (!m) {
                                continue;
                            }
                        }

                        // mediaInstent returns new counts in the order update, add, total, and
                        // they replace the local counters each time.
                        int[] result = mediaInstent(sdb, musicInfo, mUpdateCount, mAddCount, mCount);
                        mUpdateCount = result[0];
                        mAddCount = result[1];
                        mCount = result[2];
                    } else {
                        boolean m = false;
                        for (String filter : pathFilter) {
                            if (!musicInfo.path.startsWith(filter)) {
                                continue;
                            }
                            int[] result = mediaInstent(sdb, musicInfo, mUpdateCount, mAddCount, mCount);
                            mUpdateCount = result[0];
                            mAddCount = result[1];
                            mCount = result[2];
                            m = true;
                            break;
                        }

                        // 命中用户目录的歌曲不计入进度消息
                        if (m) {
                            continue;
                        }
                        // Songs outside every user prefix are counted as filtered but still
                        // advance the progress counter below.
                        mFilterCount++;
                    }

                    i++;
                    if (i == MediaUtil.SCAN_SUCCESS) {
                        continue;
                    }
                    /**
                     * 270为扫描完成消息，进度消息跳过该值
                     */
                    handler.sendEmptyMessage(i);
                }
                // Success here is the number of rows updated or added, not the number of songs
                // examined.
                scanMap.put(MusicInfoManager.MediaScanInfo.SUCCESS_COUNT, mUpdateCount + mAddCount);
                scanMap.put(MusicInfoManager.MediaScanInfo.FILTER_COUNT, mFilterCount);
                scanMap.put(MusicInfoManager.MediaScanInfo.ADD_COUNT, mAddCount);
                scanMap.put(MusicInfoManager.MediaScanInfo.UPDATE_COUNT, mUpdateCount);
                handler.obtainMessage(MediaUtil.SCAN_SUCCESS, scanMap).sendToTarget();
                sdb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdb.endTransaction();
            sdb.close();
        }
    }

    /**
     * 保存扫描本地库
     *
     * @param musicInfoList
     * @param handler
     * @param pathFilter    用户筛选目录
     */
    public void insertMediaDBForScan(List<MusicInfo> musicInfoList, Handler handler, List<String> pathFilter) {
        // Stores already-built MusicInfo models through the other mediaInstent overload, which
        // also writes bit and addTime and removes duplicate rows for a path. Unlike insertMediaDB,
        // the limits compare with <=, so a song must exceed both, and a duration of 0 skips the
        // duration check.
        synchronized (lock) {
            final SQLiteDatabase sdb = helper.getWritableDatabase();
            sdb.beginTransaction();

            int i = 0;
            int mCount = 0;
            int mFilterCount = 0;
            int mAddCount = 0;
            int mUpdateCount = 0;

            long songFileSize = MediaUtil.getScanFilter(mContext, "scan_song_file_size", -1l);
            long songTimeSize = MediaUtil.getScanFilter(mContext, "scan_song_time_size", -1l);

            if (songFileSize == -1) {
                /**
                 * 如果没设置过，文件必须大于500K
                 */
                songFileSize = 500 * 1024;
            }

            if (songTimeSize == -1) {
                /**
                 * 如果没设置过，音乐播放时长要大于60S
                 */
                songTimeSize = 60 * 1000;
            }

            /**
             * 默认过滤目录
             */
            List<String> filterList = MediaUtil.getScanFilter();
            EnumMap<MusicInfoManager.MediaScanInfo, Integer> scanMap = new EnumMap<MusicInfoManager.MediaScanInfo, Integer>(MusicInfoManager.MediaScanInfo.class);

            try {
                for (MusicInfo musicInfo : musicInfoList) {
                    // Example: duration 0 with size 600000 passes both checks; a size of exactly
                    // 512000 is filtered under the default limit.
                    if (musicInfo.duration <= songTimeSize && musicInfo.duration != 0) {
                        mFilterCount++;
                        continue;
                    }
                    if (musicInfo.size <= songFileSize) {
                        mFilterCount++;
                        continue;
                    }

                    // A non-empty pathFilter only turns off the default prefix check: songs are
                    // stored without being matched against its entries.
                    if (pathFilter != null && pathFilter.size() > 0) {
                        int[] result = mediaInstent(sdb, musicInfo, mUpdateCount, mAddCount, mCount);
                        mUpdateCount = result[0];
                        mAddCount = result[1];
                        mCount = result[2];
                    } else if (filterList != null && filterList.size() > 0) {
                        boolean m = true;
                        for (String filter : filterList) {
                            if (musicInfo.path.startsWith(filter)) {
                                mFilterCount++;
                                m = false;
                                break;
                            }
                        }

                        if (!m) {
                            continue;
                        }

                        int[] result = mediaInstent(sdb, musicInfo, mUpdateCount, mAddCount, mCount);
                        mUpdateCount = result[0];
                        mAddCount = result[1];
                        mCount = result[2];
                    } else {
                        int[] result = mediaInstent(sdb, musicInfo, mUpdateCount, mAddCount, mCount);
                        mUpdateCount = result[0];
                        mAddCount = result[1];
                        mCount = result[2];
                    }

                    i++;
                    if (i == MediaUtil.SCAN_SUCCESS) {
                        continue;
                    }
                    /**
                     * 270为扫描完成消息，进度消息跳过该值
                     */
                    handler.sendEmptyMessage(i);
                }
                // mCount rises once for each song that mediaInstent handled without an exception,
                // including songs whose duplicate rows were removed.
                scanMap.put(MusicInfoManager.MediaScanInfo.SUCCESS_COUNT, mCount);
                scanMap.put(MusicInfoManager.MediaScanInfo.FILTER_COUNT, mFilterCount);
                scanMap.put(MusicInfoManager.MediaScanInfo.ADD_COUNT, mAddCount);
                scanMap.put(MusicInfoManager.MediaScanInfo.UPDATE_COUNT, mUpdateCount);
                handler.obtainMessage(MediaUtil.SCAN_SUCCESS, scanMap).sendToTarget();
                sdb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdb.endTransaction();
            sdb.close();
        }
    }

    /**
     * Inserts or refreshes the MusicInfo row for music.path and returns the counts passed in, in
     * the order update, add, total, with the matching ones raised. The pinyin of music is
     * overwritten first, so the caller's object changes too.
     */
    private int[] mediaInstent(SQLiteDatabase db, MusicInfo music, int... params) {
        if (PatchProxy.isSupport(new Object[]{db, music, params}, this, changeQuickRedirect, false, 2535, new Class[]{SQLiteDatabase.class, MusicInfo.class, int[].class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{db, music, params}, this, changeQuickRedirect, false, 2535, new Class[]{SQLiteDatabase.class, MusicInfo.class, int[].class}, int[].class);
        }
        // 歌曲名转拼音
        music.pinyin = Pinyin4JUtil.converterToSpell(music.musicName);
        int mUpdateCount = params[0];
        int mAddCount = params[1];
        int mCount = params[2];

        try {
            // 判断数据库中是否已经存在该歌曲
            int queryCountBySql = getQueryCountBySql(db, "select id from MusicInfo where path=?", new String[]{music.path});
            if (queryCountBySql > 0) {
                // Exactly one row: album, artist, name, bit, pinyin, size and addTime are
                // rewritten by path, and isFilter is set to 1.
                if (queryCountBySql == 1) {
                    db.execSQL("update MusicInfo set album=?,artist=?,musicName=?,bit=?,pinyin=?,size=?,isFilter=?,addTime=? where path=?",
                            new Object[]{music.album, music.artist, music.musicName, music.bit, music.pinyin, music.size + "", "1", music.addTime, music.path});
                    mUpdateCount++;
                } else if (queryCountBySql > 1) {
                    // Example: rows with ids 12, 7 and 3 share the path; ids comes back as [12, 7,
                    // 3], rows 7 and 3 are deleted and row 12 is rewritten, adding one to the
                    // update count.
                    List<Integer> ids = getMusicInfoIdsByPath(db, music.path);
                    // If the list is empty, holds a single id or starts with an id that is not
                    // positive, nothing is changed and only the total count rises.
                    if (ids != null && ids.size() > 1 && ids.get(0) > 0) {
                        for (int i = 1; i < ids.size(); i++) {
                            db.execSQL("delete from MusicInfo where id=? and path=?", new Object[]{ids.get(i), music.path});
                            Log.d("DefalutDAO", "DefalutDAO >>> mediaInstent() delete from MusicInfo where id=" + ids.get(i));
                        }

                        db.execSQL("update MusicInfo set album=?,artist=?,musicName=?,bit=?,pinyin=?,size=?,isFilter=?,addTime=? where id=? and path=?",
                                new Object[]{music.album, music.artist, music.musicName, music.bit, music.pinyin, music.size + "", "1", music.addTime, ids.get(0), music.path});
                        Log.d("DefalutDAO", "DefalutDAO >>> mediaInstent() update MusicInfo where id=" + ids.get(0));
                        mUpdateCount++;
                    }
                }
            } else {
                // A new row gets every scanned field, with size bound as text as in the updates
                // above.
                db.execSQL("insert into MusicInfo(album,bit,artist,pinyin,path,musicName,size,isFilter,addTime) values(?,?,?,?,?,?,?,?,?)",
                        new Object[]{music.album, music.bit, music.artist, music.pinyin, music.path, music.musicName, music.size + "", "1", music.addTime});
                mAddCount++;
            }
            mCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After an exception, counters already raised are still returned, but mCount is not
        // raised.
        return new int[]{mUpdateCount, mAddCount, mCount};
    }

    /**
     * 把MediaUtil.MusicInfo转换后插入或更新到MusicInfo表
     *
     * @param db
     * @param musicInfo
     * @param params
     * @return
     */
    private int[] mediaInstent(SQLiteDatabase db, MediaUtil.MusicInfo musicInfo, int... params) {
        if (PatchProxy.isSupport(new Object[]{db, musicInfo, params}, this, changeQuickRedirect, false, 2536, new Class[]{SQLiteDatabase.class, MediaUtil.MusicInfo.class, int[].class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{db, musicInfo, params}, this, changeQuickRedirect, false, 2536, new Class[]{SQLiteDatabase.class, MediaUtil.MusicInfo.class, int[].class}, int[].class);
        }
        // Copies the scanned fields into a new MusicInfo, replacing an artist of exactly
        // "<unknown>" with a fixed text, and converts the name to pinyin. The total count rises on
        // every call, even when the file is missing or its format is not accepted and nothing is
        // written. There is no try block here, so an SQL error reaches the calling scan method,
        // which then skips the commit for the whole batch.
        MusicInfo music = new MusicInfo();
        music.musicName = musicInfo.name;
        music.album = musicInfo.album;
        music.artist = "<unknown>".equals(musicInfo.artist) ? "未知" : musicInfo.artist;
        music.path = musicInfo.path;
        music.size = musicInfo.size;
        music.pinyin = Pinyin4JUtil.converterToSpell(music.musicName);
        int mUpdateCount = params[0];
        int mAddCount = params[1];
        int mCount = params[2];
        File file = new File(music.path);
        if (file != null && file.exists()) {
            String filleName = file.getName().toLowerCase();
            if (FileUtils.isAvailableMusicFormat(filleName)) {
                boolean isExist = isExistBySql(db, "select id from MusicInfo where path=?", new String[]{music.path});
                // An existing row keeps its artist and name; only album, pinyin, size and isFilter
                // change.
                if (isExist) {
                    db.execSQL("update MusicInfo set album=?,pinyin=?,size=?,isFilter=? where path=?",
                            new String[]{music.album, music.pinyin, music.size + "", "1", music.path});
                    mUpdateCount++;
                } else {
                    db.execSQL("insert into MusicInfo(album,artist,pinyin,path,musicName,size,isFilter) values(?,?,?,?,?,?,?)",
                            new String[]{music.album, music.artist, music.pinyin, music.path, music.musicName, music.size + "", "1"});
                    mAddCount++;
                }
            }
        }
        mCount++;
        return new int[]{mUpdateCount, mAddCount, mCount};
    }

    /**
     * 直接根据sql删除和更新table数据
     *
     * @param updateSql
     */
    public void updateDataBySQL(String updateSql) {
        // Runs the given SQL on the general writable handle under the lock; unlike executeSQL
        // there is no empty check, and SQL errors reach the caller.
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                db.execSQL(updateSql);
                db.close();
            }
        }
    }

    /**
     * Returns the number of rows the SQL yields, or 0 when it yields none or fails; it takes no
     * lock and leaves db open. mediaInstent relies on the exact count to tell a single row from
     * duplicates.
     */
    public int getQueryCountBySql(SQLiteDatabase db, String sql, String[] args) {
        if (PatchProxy.isSupport(new Object[]{db, sql, args}, this, changeQuickRedirect, false, 2538, new Class[]{SQLiteDatabase.class, String.class, String[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{db, sql, args}, this, changeQuickRedirect, false, 2538, new Class[]{SQLiteDatabase.class, String.class, String[].class}, Integer.TYPE)).intValue();
        }
        // 查询匹配的记录数
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * Lists the ids of every MusicInfo row with the given path, largest first, which lets
     * mediaInstent keep the row with the largest id and delete the rest. A failure part way keeps
     * the ids read so far, and an id that cannot be read is skipped.
     */
    public List<Integer> getMusicInfoIdsByPath(SQLiteDatabase db, String path) {
        if (PatchProxy.isSupport(new Object[]{db, path}, this, changeQuickRedirect, false, 2539, new Class[]{SQLiteDatabase.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{db, path}, this, changeQuickRedirect, false, 2539, new Class[]{SQLiteDatabase.class, String.class}, List.class);
        }
        // 按id倒序查询同一路径的所有记录
        List<Integer> ids = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select id from MusicInfo where path=? order by id desc", new String[]{path});
            if (cursor != null && cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("id");
                if (idIndex >= 0 && cursor.moveToFirst()) {
                    do {
                        try {
                            ids.add(cursor.getInt(idIndex));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ids;
    }

}
