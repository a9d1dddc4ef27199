/*
 * A SQLiteOpenHelper bound to one DBBase. It creates that DBBase's table on demand rather than in
 * onCreate. initTable asks sqlite_master whether the table exists and, if not, calls the DBBase's
 * createTable on a writable handle. DBBase's constructor calls initTable under its static lock and
 * then gets every read or write handle from this helper.
 */
package com.telmerex.imusic.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the table name, version and creation SQL used by initTable and checkTable.
     */
    private DBBase dbBase;
    private Context context;

    public DatabaseHelper(Context context, String name, DBBase dbBase, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.dbBase = dbBase;
        this.context = context;
    }

    /**
     * Left empty because tables are created per DBBase through checkTable, not when the database
     * file is first made.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    /**
     * Delegates to the empty onCreate, so a version change neither drops nor creates tables here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2723, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2723, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            onCreate(database);
        }
    }

    public void initTable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2724, new Class[0], Void.TYPE);
        } else {
            checkTable(this.dbBase.getTableName(), this.dbBase.getTableVersion());
        }
    }

    /**
     * Existence is tested on dbBase.getTableName() rather than the tableName argument. Only a
     * missing table is created; an existing one is left as is whatever needTableVersion is.
     */
    public void checkTable(String tableName, int needTableVersion) {
        if (PatchProxy.isSupport(new Object[]{tableName, new Integer(needTableVersion)}, this, changeQuickRedirect, false, 2725, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tableName, new Integer(needTableVersion)}, this, changeQuickRedirect, false, 2725, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!tabIsExist(this.dbBase.getTableName())) {
            try {
                // A createTable failure is printed and swallowed, so construction continues and
                // later operations on the table fail inside their own try blocks.
                this.dbBase.createTable(getWritableDatabase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts sqlite_master entries of type 'table' whose name equals the trimmed argument, so "
     * songs " checks "songs", and returns true when the count is above 0. A null name, or any
     * Exception, gives false.
     */
    public boolean tabIsExist(String tabname) {
        if (PatchProxy.isSupport(new Object[]{tabname}, this, changeQuickRedirect, false, 2726, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tabname}, this, changeQuickRedirect, false, 2726, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        if (tabname != null) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                // Any open handle is closed before a fresh readable one is taken for the query.
                db = getReadableDatabase();
                if (db.isOpen()) {
                    db.close();
                }
                db = getReadableDatabase();
                cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =? ", new String[]{tabname.trim()});
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    result = true;
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                throw th;
            }
        }
        return result;
    }
}
