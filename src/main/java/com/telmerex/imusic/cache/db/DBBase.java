/*
 * Generic SQLite persistence for cached entities. Subclasses supply the table name, columns,
 * creation SQL and mappings between an entity, ContentValues, a Cursor and a WHERE clause, and
 * this class builds query, save, insert, update and delete on them. Each data method takes an
 * optional SQLiteDatabase: when it is null the method opens its own handle and closes it
 * afterwards, otherwise it uses the caller's handle and leaves it open. The overloads without a
 * database pass tempDatabase, so setTempDB and clearTempDB let a caller run several operations on
 * one handle.
 */
package com.telmerex.imusic.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * T must extend EntityBase because insert reads the entity's id field to decide success; every
 * table of every subclass lives in the same "cache" database file.
 */
public abstract class DBBase<T extends EntityBase> {

    public static final String TAG = "DBBase_Cache";
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "cache";
    /**
     * Handed to every PatchProxy.isSupport/accessDispatch guard. When isSupport reports true, the
     * method returns accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 不带数据库参数的方法使用此数据库，为null时每次打开并关闭新的数据库
    private SQLiteDatabase tempDatabase = null;

    /**
     * Static, so one monitor serializes table creation and all guarded operations across every
     * instance of every subclass, not just within one table.
     */
    private static final Byte lock = 0;

    /**
     * Public and mutable: if it is ever null, getWritableDatabase and getReadableDatabase rebuild
     * it and rerun initTable before opening a handle.
     */
    public DatabaseHelper databaseHelper;
    public Context context;

    /**
     * Projection passed to every query here; cursorToEntity must be able to read whatever columns
     * it lists.
     */
    public abstract String[] getColumns();

    public abstract String getTableName();

    public abstract void createTable(SQLiteDatabase db);

    /**
     * Passed to checkTable by DatabaseHelper.initTable, which only creates a missing table and
     * does not compare this number against anything.
     */
    public abstract int getTableVersion();

    public abstract ContentValues entityToContentValues(T entity);

    /**
     * Called two ways: refreshEntity passes the existing entity to fill in place and ignores the
     * return value, while query passes null and adds the returned object to its list, so null
     * input must yield a new entity.
     */
    public abstract T cursorToEntity(Cursor cursor, T entity);

    /**
     * WHERE clause that identifies this entity's row; refreshEntity, save's existence check,
     * update and delete(record) all match rows with it.
     */
    public abstract String entityToSelection(T entity);

    /**
     * Creates the helper and makes sure this subclass's table exists before any data method can
     * run; initTable runs under the shared lock so two subclasses constructed at once don't check
     * and create concurrently.
     */
    public DBBase(Context context) {
        this.context = context;
        this.databaseHelper = new DatabaseHelper(context, DB_NAME, this, null, DB_VERSION);
        synchronized (lock) {
            this.databaseHelper.initTable();
        }
    }

    /**
     * The handle stays owned by the caller: because it is non-null, the no-database overloads pass
     * it through and never close it, until clearTempDB does.
     */
    public void setTempDB(SQLiteDatabase tempDB) {
        this.tempDatabase = tempDB;
    }

    /**
     * Closes the shared handle and nulls the field even when close throws, so later no-database
     * calls go back to opening and closing a handle per call.
     */
    public void clearTempDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2727, new Class[0], Void.TYPE);
        } else if (this.tempDatabase != null) {
            try {
                this.tempDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.tempDatabase = null;
        }
    }

    /**
     * Runs DROP TABLE on the caller's handle without taking the lock or closing it; IF EXISTS
     * makes a missing table a no-op.
     */
    public void deleteTable(SQLiteDatabase database) {
        if (PatchProxy.isSupport(new Object[]{database}, this, changeQuickRedirect, false, 2728, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database}, this, changeQuickRedirect, false, 2728, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            database.execSQL("DROP TABLE IF EXISTS " + getTableName());
        }
    }

    /**
     * Rebuilds the helper only when the field is null; otherwise SQLiteOpenHelper decides whether
     * to reuse its cached connection.
     */
    public SQLiteDatabase getWritableDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2729, new Class[0], SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2729, new Class[0], SQLiteDatabase.class);
        }
        if (this.databaseHelper == null) {
            this.databaseHelper = new DatabaseHelper(this.context, DB_NAME, this, null, DB_VERSION);
            this.databaseHelper.initTable();
        }
        return this.databaseHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2730, new Class[0], SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2730, new Class[0], SQLiteDatabase.class);
        }
        if (this.databaseHelper == null) {
            this.databaseHelper = new DatabaseHelper(this.context, DB_NAME, this, null, DB_VERSION);
            this.databaseHelper.initTable();
        }
        return this.databaseHelper.getReadableDatabase();
    }

    public boolean refreshEntity(T record) {
        // Passes null rather than tempDatabase, so this overload always opens and closes its own
        // handle.
        return PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, 2731, new Class[]{EntityBase.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, 2731, new Class[]{EntityBase.class}, Boolean.TYPE)).booleanValue() : refreshEntity(null, record);
    }

    /**
     * Loads the first row matching entityToSelection(record) into record via cursorToEntity.
     * Returns true only when a row was found; no match or any exception yields false and leaves
     * record unchanged.
     */
    public boolean refreshEntity(SQLiteDatabase database, T record) {
        if (PatchProxy.isSupport(new Object[]{database, record}, this, changeQuickRedirect, false, 2732, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{database, record}, this, changeQuickRedirect, false, 2732, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        synchronized (lock) {
            try {
                SQLiteDatabase readableDatabase;
                if (database == null) {
                    readableDatabase = getReadableDatabase();
                } else {
                    readableDatabase = database;
                }
                Cursor cursor = readableDatabase.query(getTableName(), getColumns(), entityToSelection(record), null, null, null, null);
                if (cursor.moveToFirst()) {
                    cursorToEntity(cursor, record);
                    result = true;
                }
                cursor.close();
                // Only a handle this method opened is closed; a caller-supplied one, such as
                // insert's writable handle, must stay open for the caller.
                if (database == null) {
                    readableDatabase.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public T getEntity(String propertyName, Object propertyValue) {
        return PatchProxy.isSupport(new Object[]{propertyName, propertyValue}, this, changeQuickRedirect, false, 2733, new Class[]{String.class, Object.class}, EntityBase.class) ? (T) ((EntityBase) PatchProxy.accessDispatch(new Object[]{propertyName, propertyValue}, this, changeQuickRedirect, false, 2733, new Class[]{String.class, Object.class}, EntityBase.class)) : getEntity(this.tempDatabase, propertyName, propertyValue);
    }

    /**
     * Looks up by one column. A String value is wrapped in double quotes with each embedded quote
     * doubled, so name = a"b gives name="a""b". Integer, Long, Float and Double are appended as
     * is, so 42L gives name=42. The first matching row is returned; a null propertyName or no
     * match returns null.
     */
    public T getEntity(SQLiteDatabase database, String propertyName, Object propertyValue) {
        String whereSql = null;
        if (PatchProxy.isSupport(new Object[]{database, propertyName, propertyValue}, this, changeQuickRedirect, false, 2734, new Class[]{SQLiteDatabase.class, String.class, Object.class}, EntityBase.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{database, propertyName, propertyValue}, this, changeQuickRedirect, false, 2734, new Class[]{SQLiteDatabase.class, String.class, Object.class}, EntityBase.class);
        } else if (propertyName == null) {
            return null;
        } else {
            if (propertyValue instanceof String) {
                // 双引号需要转义，否则会破坏查询语句
                whereSql = propertyName + "=\"" + ((String) propertyValue).replace("\"", "\"\"") + "\"";
            } else if ((propertyValue instanceof Integer) || (propertyValue instanceof Long) || (propertyValue instanceof Float) || (propertyValue instanceof Double)) {
                whereSql = propertyName + "=" + propertyValue;
            }
            List<T> list = query(database, whereSql, null);
            if (list.size() > 0) {
                return list.get(0);
            }
            Log.i(TAG, "there is't a module, property:" + propertyName + " value:" + propertyValue);
            return null;
        }
    }

    public List<T> query(String sql, String orderBy) {
        return PatchProxy.isSupport(new Object[]{sql, orderBy}, this, changeQuickRedirect, false, 2735, new Class[]{String.class, String.class}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{sql, orderBy}, this, changeQuickRedirect, false, 2735, new Class[]{String.class, String.class}, List.class) : query(this.tempDatabase, sql, orderBy);
    }

    /**
     * sql is the raw WHERE clause and orderBy the raw ORDER BY, both passed straight to
     * SQLiteDatabase.query; a null sql selects every row. The result is never null: on an
     * exception the rows read so far, possibly none, are returned.
     */
    public List<T> query(SQLiteDatabase database, String sql, String orderBy) {
        if (PatchProxy.isSupport(new Object[]{database, sql, orderBy}, this, changeQuickRedirect, false, 2736, new Class[]{SQLiteDatabase.class, String.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{database, sql, orderBy}, this, changeQuickRedirect, false, 2736, new Class[]{SQLiteDatabase.class, String.class, String.class}, List.class);
        }
        List<T> result;
        synchronized (lock) {
            result = new ArrayList();
            try {
                SQLiteDatabase readableDatabase;
                if (database == null) {
                    readableDatabase = getReadableDatabase();
                } else {
                    readableDatabase = database;
                }
                Cursor cursor = readableDatabase.query(getTableName(), getColumns(), sql, null, null, null, orderBy);
                while (cursor.moveToNext()) {
                    // Null tells cursorToEntity to build a fresh entity for each row.
                    result.add(cursorToEntity(cursor, null));
                }
                cursor.close();
                if (database == null) {
                    readableDatabase.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 保存实体到数据库，如果已经存在，则更新，否则新增
     *
     * @param record 要保存的实体
     */
    public boolean save(T record) {
        return PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, 2737, new Class[]{EntityBase.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, 2737, new Class[]{EntityBase.class}, Boolean.TYPE)).booleanValue() : save(this.tempDatabase, record);
    }

    /**
     * Chooses update or insert from how many rows match entityToSelection(record): with 0 it
     * inserts, with 1 or more it updates. A null record returns false without opening a database.
     */
    public boolean save(SQLiteDatabase db, T record) {
        if (PatchProxy.isSupport(new Object[]{db, record}, this, changeQuickRedirect, false, 2738, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{db, record}, this, changeQuickRedirect, false, 2738, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isSaved = false;
        if (record == null) {
            Log.e(TAG, "this entity is null,so can not save the entity");
        } else {
            int count;
            try {
                SQLiteDatabase readableDatabase;
                // Only the existence check holds the lock here. update and insert take the same
                // lock themselves, and Java monitors are re-entrant, so the nested acquisition
                // cannot deadlock.
                synchronized (lock) {
                    if (db == null) {
                        readableDatabase = getReadableDatabase();
                    } else {
                        readableDatabase = db;
                    }
                    Cursor cursor = readableDatabase.query(getTableName(), getColumns(), entityToSelection(record), null, null, null, null);
                    count = cursor.getCount();
                    cursor.close();
                }
                if (count > 0) {
                    Log.d(TAG, "entity has exited,so will use update method as save process");
                    // The handle passed on is non-null, so update and insert use it without
                    // closing it; this method closes it afterwards when it opened it.
                    isSaved = update(readableDatabase, record);
                } else {
                    Log.d(TAG, "entity hasn't exited,so will use insert method as save process");
                    isSaved = insert(readableDatabase, record);
                }
                if (db == null) {
                    readableDatabase.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSaved;
    }

    /**
     * 保存实体到数据库，并从数据库刷新此实体
     *
     * @param record 需要保存到数据库的实体
     * @return 刷新后实体的ID大于0时返回true
     */
    public boolean insert(T record) {
        return PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, 2739, new Class[]{EntityBase.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, 2739, new Class[]{EntityBase.class}, Boolean.TYPE)).booleanValue() : insert(this.tempDatabase, record);
    }

    /**
     * Inserts the row and then reloads the entity through refreshEntity on the same handle so
     * record.id takes the stored value. Success is judged by that id: true only if it is above 0
     * afterwards; the row id returned by SQLiteDatabase.insert is ignored.
     */
    public boolean insert(SQLiteDatabase database, T record) {
        if (PatchProxy.isSupport(new Object[]{database, record}, this, changeQuickRedirect, false, 2740, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{database, record}, this, changeQuickRedirect, false, 2740, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isInserted = false;
        synchronized (lock) {
            if (record == null) {
                Log.e(TAG, "this entity is null,so can not insert the entity");
            } else {
                SQLiteDatabase writableDatabase;
                if (database == null) {
                    writableDatabase = getWritableDatabase();
                } else {
                    writableDatabase = database;
                }
                try {
                    writableDatabase.insert(getTableName(), null, entityToContentValues(record));
                    // Must run before the handle is closed below and relies on entityToSelection
                    // matching the newly inserted row.
                    refreshEntity(writableDatabase, record);
                    if (record.id > 0) {
                        isInserted = true;
                    }
                    if (database == null) {
                        writableDatabase.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isInserted;
    }

    /**
     * 将实体更新到数据库
     *
     * @param record 更新的实体，将实体值保存到数据库
     */
    public boolean update(T record) {
        return PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, 2741, new Class[]{EntityBase.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, 2741, new Class[]{EntityBase.class}, Boolean.TYPE)).booleanValue() : update(this.tempDatabase, record);
    }

    /**
     * Writes entityToContentValues(record) over every row matching entityToSelection(record); true
     * when at least one row changed, false for a null record, no match or an exception.
     */
    public boolean update(SQLiteDatabase database, T record) {
        if (PatchProxy.isSupport(new Object[]{database, record}, this, changeQuickRedirect, false, 2742, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{database, record}, this, changeQuickRedirect, false, 2742, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isUpdated = false;
        synchronized (lock) {
            if (record == null) {
                Log.e(TAG, "this entity is null,so can not update the entity");
            } else {
                SQLiteDatabase writableDatabase;
                if (database == null) {
                    writableDatabase = getWritableDatabase();
                } else {
                    writableDatabase = database;
                }
                try {
                    int count = writableDatabase.update(getTableName(), entityToContentValues(record), entityToSelection(record), null);
                    if (database == null) {
                        writableDatabase.close();
                    }
                    if (count > 0) {
                        isUpdated = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isUpdated;
    }

    /**
     * 从数据库删除实体
     *
     * @param id 要删除的实体的id
     */
    public boolean delete(int id) {
        return PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2743, new Class[]{Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2743, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue() : delete(this.tempDatabase, id);
    }

    /**
     * Deletes by primary key using the literal clause "id=" + id, for example id 7 gives id=7. Ids
     * of 0 or below return false without opening a database.
     */
    public boolean delete(SQLiteDatabase database, int id) {
        if (PatchProxy.isSupport(new Object[]{database, new Integer(id)}, this, changeQuickRedirect, false, 2744, new Class[]{SQLiteDatabase.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{database, new Integer(id)}, this, changeQuickRedirect, false, 2744, new Class[]{SQLiteDatabase.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int count = 0;
        synchronized (lock) {
            if (id > 0) {
                try {
                    SQLiteDatabase writableDatabase;
                    if (database == null) {
                        writableDatabase = getWritableDatabase();
                    } else {
                        writableDatabase = database;
                    }
                    count = writableDatabase.delete(getTableName(), "id=" + id, null);
                    if (database == null) {
                        writableDatabase.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count > 0;
    }

    /**
     * 从数据库删除该表的所有实体
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2745, new Class[0], Void.TYPE);
        } else {
            clear(this.tempDatabase);
        }
    }

    /**
     * A null WHERE deletes every row but keeps the table; exceptions are printed and swallowed, so
     * the caller gets no failure signal.
     */
    public void clear(SQLiteDatabase database) {
        if (PatchProxy.isSupport(new Object[]{database}, this, changeQuickRedirect, false, 2746, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database}, this, changeQuickRedirect, false, 2746, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        synchronized (lock) {
            try {
                SQLiteDatabase writableDatabase;
                if (database == null) {
                    writableDatabase = getWritableDatabase();
                } else {
                    writableDatabase = database;
                }
                writableDatabase.delete(getTableName(), null, null);
                if (database == null) {
                    writableDatabase.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从数据库删除该实体
     *
     * @param record 要删除的实体
     */
    public boolean delete(T record) {
        return PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, 2747, new Class[]{EntityBase.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, 2747, new Class[]{EntityBase.class}, Boolean.TYPE)).booleanValue() : delete(this.tempDatabase, record);
    }

    /**
     * Removes the rows matching entityToSelection(record) and returns true if at least one was
     * deleted; any exception yields false.
     */
    public boolean delete(SQLiteDatabase database, T record) {
        if (PatchProxy.isSupport(new Object[]{database, record}, this, changeQuickRedirect, false, 2748, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{database, record}, this, changeQuickRedirect, false, 2748, new Class[]{SQLiteDatabase.class, EntityBase.class}, Boolean.TYPE)).booleanValue();
        }
        int count = 0;
        synchronized (lock) {
            try {
                SQLiteDatabase writableDatabase;
                if (database == null) {
                    writableDatabase = getWritableDatabase();
                } else {
                    writableDatabase = database;
                }
                count = writableDatabase.delete(getTableName(), entityToSelection(record), null);
                if (database == null) {
                    writableDatabase.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count > 0;
    }
}
