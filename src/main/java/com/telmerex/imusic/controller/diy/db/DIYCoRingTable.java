package com.telmerex.imusic.controller.diy.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The table of the user's local DIY ring files (file name, path, DIY type, time saved).
 */
public class DIYCoRingTable {
	public static final String TABLE_NAME = "diy_co_ring";

	static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "name TEXT, "
			+ "path TEXT, "
			+ "diyType INTEGER, "
			+ "createTime INTEGER)";

	/** Updates the rows matching whereClause (with its ? arguments); returns how many changed. */
	public static int update(SQLiteDatabase db, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			return db.update(TABLE_NAME, values, whereClause, whereArgs);
		} finally {
			db.close();
		}
	}
}
