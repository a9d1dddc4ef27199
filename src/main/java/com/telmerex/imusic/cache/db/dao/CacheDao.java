/*
 * Maps CacheEntity objects to rows of the cache_entity table and back, and builds the WHERE clause
 * that finds a row by its key. Each method is an override that hands DBBase one piece of what it
 * needs: the table's name, version, column list and creation SQL, plus the conversions in both
 * directions. The id column is written only by the database and read back by cursorToEntity.
 */
package com.telmerex.imusic.cache.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telmerex.imusic.cache.db.DBBase;
import com.telmerex.imusic.cache.db.entity.CacheEntity;

/**
 * Table "cache_entity" in the shared cache database. Rows are found by cacheKey.
 */
public class CacheDao extends DBBase<CacheEntity> {
    /**
     * Table name used in the CREATE statement and returned by getTableName.
     */
    public static final String TABLE_NAME = "cache_entity";
    /**
     * Version 1, returned by getTableVersion.
     */
    public static final int TABLE_VERSION = 1;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEY = "cacheKey";
    public static final String COLUMN_VALUE = "cacheValue";
    public static final String COLUMN_TIME = "cacheTime";
    public static final String COLUMN_TYPE = "cacheType";
    public static final String COLUMN_VALUE_SIZE = "cacheValueSize";
    public static final String COLUMN_VERIFY_CHECK = "cacheVerifyCheck";
    public static final String COLUMN_DEADLINE = "deadline";

    /**
     * Includes id, unlike entityToContentValues. Every name cursorToEntity reads must be in the
     * cursor, because it looks each column up by name.
     */
    private static final String[] COLUMNS = new String[]{COLUMN_ID, COLUMN_KEY, COLUMN_VALUE, COLUMN_TIME,
            COLUMN_TYPE, COLUMN_VALUE_SIZE, COLUMN_VERIFY_CHECK, COLUMN_DEADLINE};

    public CacheDao(Context context) {
        super(context);
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched on a repeat call. UNIQUE
        // stops two rows from sharing a key. In SQLite, rows whose key is NULL do not clash with
        // one another.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_KEY + " TEXT UNIQUE, "
                + COLUMN_VALUE + " TEXT, "
                + COLUMN_TIME + " INTEGER, "
                + COLUMN_TYPE + " INTEGER, "
                + COLUMN_VALUE_SIZE + " INTEGER, "
                + COLUMN_VERIFY_CHECK + " TEXT, "
                + COLUMN_DEADLINE + " INTEGER)");
    }

    @Override
    public int getTableVersion() {
        return TABLE_VERSION;
    }

    @Override
    public ContentValues entityToContentValues(CacheEntity entity) {
        // id is not put, so an insert lets AUTOINCREMENT choose it. cacheValueSize is a Long, so a
        // null size is stored as NULL.
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, entity.cacheKey);
        values.put(COLUMN_VALUE, entity.cacheValue);
        values.put(COLUMN_TIME, entity.cacheTime);
        values.put(COLUMN_TYPE, entity.cacheType);
        values.put(COLUMN_VALUE_SIZE, entity.cacheValueSize);
        values.put(COLUMN_VERIFY_CHECK, entity.cacheVerifyCheck);
        values.put(COLUMN_DEADLINE, entity.deadline);
        return values;
    }

    @Override
    public CacheEntity cursorToEntity(Cursor cursor, CacheEntity entity) {
        // Fills a caller's entity when one is given, else a new one.
        if (entity == null) {
            entity = new CacheEntity();
        }
        entity.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
        entity.cacheKey = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
        entity.cacheValue = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
        entity.cacheTime = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
        entity.cacheType = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        // getLong returns a primitive, so the size never comes back as null, even when the stored
        // column is NULL.
        entity.cacheValueSize = cursor.getLong(cursor.getColumnIndex(COLUMN_VALUE_SIZE));
        entity.cacheVerifyCheck = cursor.getString(cursor.getColumnIndex(COLUMN_VERIFY_CHECK));
        entity.deadline = cursor.getLong(cursor.getColumnIndex(COLUMN_DEADLINE));
        return entity;
    }

    /**
     * Selects by cacheKey (escaped as an SQL string literal, since DBBase takes no selection
     * arguments); a null key matches the rows stored with no key.
     */
    @Override
    public String entityToSelection(CacheEntity entity) {
        // In SQL, NULL never equals anything, not even NULL, so "cacheKey=NULL" would match no
        // row. IS NULL is needed to match rows stored with no key.
        if (entity.cacheKey == null) {
            return COLUMN_KEY + " IS NULL";
        }
        // sqlEscapeString quotes the key and doubles any quote inside it: the key a'b gives
        // cacheKey='a''b'.
        return COLUMN_KEY + "=" + DatabaseUtils.sqlEscapeString(entity.cacheKey);
    }
}
