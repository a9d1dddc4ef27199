/*
 * Stores one integer flag in a single-row, single-column table of a local SQLite database.
 * onCreate makes the table and inserts a 0 row when the file is first created. getOldState reads
 * that row and updateState overwrites it, and each call opens and then closes the database itself.
 */
package com.telmerex.imusic.controller.diy.record;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @ClassName:SqliteUtil
 * @Description:标志数据库
 */
public class SqliteUtil extends SQLiteOpenHelper {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Holds the most recently opened handle; each public method reassigns it and closes it before
	 * returning.
	 */
	private SQLiteDatabase db = null;
	private static final String DB_NAME = "phoneBroadcast.db";
	private static final String TABLE_NAME = "config";

	public SqliteUtil(Context context) {
		// Schema version 1; onUpgrade does nothing, so raising this number would leave the
		// existing table unchanged.
		super(context, DB_NAME, null, 1);
	}

	public int getOldState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16222, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16222, new Class[0], int.class);
        }
		db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		int state;
		// Reads the flag of the first row, and falls back to 0 when the table has no rows.
		if (cursor.moveToFirst()) {
			state = cursor.getInt(cursor.getColumnIndex("flag"));
		} else {
			state = 0;
		}
		cursor.close();
		db.close();
		return state;
	}

	public void updateState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 16223, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 16223, new Class[]{int.class}, void.class);
            return;
        }
		db = getWritableDatabase();
		db.beginTransaction();
		// Has no WHERE clause, so it sets every row; with the single row from onCreate that is the
		// one flag, and state is an int, so no quoting is needed.
		db.execSQL("update " + TABLE_NAME + " set " + "flag" + "=" + state);
		db.setTransactionSuccessful();
		// Commits because setTransactionSuccessful was called first.
		db.endTransaction();
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 16224, new Class[]{SQLiteDatabase.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 16224, new Class[]{SQLiteDatabase.class}, void.class);
            return;
        }
		this.db = db;
		// Runs only when the database file is first created, and leaves exactly one row holding 0.
		db.execSQL("create table " + TABLE_NAME + "(" + "flag" + " Integer)");
		db.execSQL("insert into " + TABLE_NAME + " values(0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

}
