/*
 * Opens the DIY database through SQLiteOpenHelper, which calls onCreate on first open and
 * onUpgrade when DB_VERSION exceeds the stored version.
 */
package com.telmerex.imusic.controller.diy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The DIY module's own database (local DIY ring files).
 */
public class IMusicDataBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "imusic_diy.db";
	private static final int DB_VERSION = 1;

	public IMusicDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DIYCoRingTable.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same IF NOT EXISTS statement, so an upgrade adds a missing table but leaves an
		// existing one and its rows unchanged.
		db.execSQL(DIYCoRingTable.CREATE_SQL);
	}
}
