/*
 * Runs DefaultDAO and DatabaseHelper under Robolectric against a real SQLite database. The model
 * classes nested here declare their tables through the annotations. Two helpers look inside the
 * database: one reads the CREATE statement SQLite stored in sqlite_master, the other reads the
 * version the ORM recorded in exist_table_info. Each test begins with TestProcess.restart() in
 * setUp, and the versioning test calls it again between steps before it builds a new DefaultDAO.
 * Tests that change DatabaseHelper's static config set each key back to null in finally, so later
 * tests see the defaults.
 */
package com.telmerex.globalLibrary.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.more.systemsettings.QualitySettingsModel;
import com.telmerex.imusic.model.MusicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * How the ORM maps a class to a table (types, defaults, the id as key, boxed fields), rebuilds a
 * table whose version rises, and makes every table at create time when asked to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DefaultDAOMappingTest {

	/**
	 * Covers each mapped type: a boxed Integer id that becomes the autoincrement key, a String
	 * with an SQL default literal, a renamed Long column, and boolean, double and Date fields
	 * whose column types the first test checks.
	 */
	@Table(name = "dao_rule_row")
	public static class Row {
		@Column
		public Integer id;
		@Column(defaultValue = "'none'")
		public String name;
		@Column(name = "size_bytes")
		public Long size;
		@Column
		public boolean flag;
		@Column
		public double score;
		@Column
		public Date added;
	}

	/**
	 * VersionOne and VersionTwo name the same table with versions 1 and 2, so one table can be
	 * opened under a higher and then a lower declared version.
	 */
	@Table(name = "dao_rule_versioned", version = 1)
	public static class VersionOne {
		@Column
		public long id;
		@Column
		public String text;
	}

	@Table(name = "dao_rule_versioned", version = 2)
	public static class VersionTwo {
		@Column
		public long id;
		@Column
		public String text;
	}

	/**
	 * Named has only a one-argument constructor; the last test uses it to show that its rows can
	 * be counted but not built back into objects.
	 */
	@Table(name = "dao_rule_named")
	public static class Named {
		@Column
		public int id;
		@Column
		public String text;

		public Named(String text) {
			this.text = text;
		}
	}

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the stored CREATE TABLE text, or null when the table does not exist; the cursor is
	 * closed in finally even if reading throws.
	 */
	private static String createSql(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select sql from sqlite_master where type='table' and name=?", new String[]{table});
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Returns -1 when no version row is recorded for the table.
	 */
	private static int storedVersion(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select table_version from exist_table_info where table_name=?", new String[]{table});
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	@Test
	public void fieldsMapToTypedColumnsAndBoxedFieldsReadBack() {
		DefaultDAO dao = new DefaultDAO(context);
		Row row = new Row();
		row.size = 4096L;
		row.flag = true;
		row.score = 2.5;
		row.added = new Date(1700000000000L);
		// name stays null here, so the read-back shows the column default being applied.
		assertTrue(dao.insert(row) > 0);
		assertEquals("the new key is copied into the boxed id", Integer.valueOf(1), row.id);

		// Long and Date both map to INTEGER(8), boolean to INTEGER(1) and double to REAL.
		String sql = createSql(dao.getReadableDatabase(), "dao_rule_row");
		assertTrue(sql, sql.contains("id INTEGER PRIMARY KEY AUTOINCREMENT"));
		assertTrue(sql, sql.contains("name TEXT default 'none'"));
		assertTrue(sql, sql.contains("size_bytes INTEGER(8)"));
		assertTrue(sql, sql.contains("flag INTEGER(1)"));
		assertTrue(sql, sql.contains("score REAL"));
		assertTrue(sql, sql.contains("added INTEGER(8)"));

		// The argument is bound as the text "4096"; SQLite converts it to an integer for the
		// comparison because size_bytes has INTEGER affinity.
		List<Row> rows = dao.queryToModel(Row.class, false, "size_bytes=?", new String[]{"4096"}, null);
		assertEquals(1, rows.size());
		Row back = rows.get(0);
		assertEquals(Integer.valueOf(1), back.id);
		assertEquals("a null field takes the column default", "none", back.name);
		assertEquals(Long.valueOf(4096L), back.size);
		assertTrue(back.flag);
		assertEquals(2.5, back.score, 0);
		// The Date round-trips as its epoch milliseconds.
		assertEquals(1700000000000L, back.added.getTime());

		back.name = "renamed";
		// Only the listed column is written, and update returns the number of rows changed.
		assertEquals(1, dao.update(back, new String[]{"name"}, "id=?", new String[]{"1"}));
		assertEquals("renamed", dao.queryToModel(Row.class, false, null, null, null).get(0).name);
		assertEquals(1, dao.delete(Row.class, "id=?", new String[]{"1"}));
		assertTrue(dao.queryToModel(Row.class, false, null, null, null).isEmpty());
	}

	@Test
	public void qualitySettingsAreKeptUnderTheBoxedId() {
		new DefaultDAO(context);
		QualitySettingsModel.Manager manager = QualitySettingsModel.Manager.getInstance(context);
		// With nothing stored yet, the manager reports its DEFAULT string.
		assertEquals(QualitySettingsModel.DEFAULT, manager.getJsonString());
		QualitySettingsModel model = new QualitySettingsModel();
		model.setJsonStr("{\"listenConfig\":[]}");
		manager.updateJsonString(model);
		assertEquals("{\"listenConfig\":[]}", manager.getJsonString());
		// The second update must replace the first value, which shows the stored row is found
		// again by its key instead of a new row being added.
		model.setJsonStr("{\"downloadConfig\":[]}");
		manager.updateJsonString(model);
		assertEquals("{\"downloadConfig\":[]}", manager.getJsonString());
	}

	@Test
	public void aRaisedVersionRebuildsTheTableAndALowerOneKeepsIt() throws Exception {
		DefaultDAO dao = new DefaultDAO(context);
		VersionOne one = new VersionOne();
		one.text = "old";
		dao.insert(one);
		assertEquals(1, dao.queryToModel(VersionOne.class, false, null, null, null).size());
		// The first insert creates the table and records version 1.
		assertEquals(1, storedVersion(dao.getReadableDatabase(), "dao_rule_versioned"));

		TestProcess.restart();
		dao = new DefaultDAO(context);
		// VersionTwo declares 2, higher than the stored 1, so the table is rebuilt empty.
		assertTrue("version 2 drops the rows of version 1", dao.queryToModel(VersionTwo.class, false, null, null, null).isEmpty());
		assertEquals(2, storedVersion(dao.getReadableDatabase(), "dao_rule_versioned"));
		VersionTwo two = new VersionTwo();
		two.text = "new";
		dao.insert(two);

		TestProcess.restart();
		dao = new DefaultDAO(context);
		// VersionOne now reads the table VersionTwo rebuilt: the stored version stays 2 and
		// VersionTwo's row survives.
		List<VersionOne> kept = dao.queryToModel(VersionOne.class, false, null, null, null);
		assertEquals("an older class leaves the newer table alone", 1, kept.size());
		assertEquals("new", kept.get(0).text);
		assertEquals(2, storedVersion(dao.getReadableDatabase(), "dao_rule_versioned"));
	}

	@Test
	public void autoCreateMakesEveryListedTableWhenTheDatabaseIsCreated() {
		// The separate file name keeps this database apart from the default one, so it is created
		// fresh and AUTOCREATE takes effect.
		DatabaseHelper.setDatabaseConfig("AUTOCREATE", Boolean.TRUE);
		DatabaseHelper.setDatabaseConfig(DatabaseHelper.DB_NAME, "autocreate.db");
		try {
			DatabaseHelper helper = new DatabaseHelper(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			assertTrue(createSql(db, "MusicInfo") != null);
			assertTrue(createSql(db, "myself_downloadInfo") != null);
			// The recorded version of the created table equals the version MusicInfo declares.
			assertEquals(DatabaseHelper.getTableVersion(MusicInfo.class), storedVersion(db, "MusicInfo"));
			db.close();
			assertEquals("the table is current, so it is not rebuilt", DatabaseHelper.getTableVersion(MusicInfo.class),
					helper.getExistTableVersion(MusicInfo.class));
		} finally {
			DatabaseHelper.setDatabaseConfig("AUTOCREATE", null);
			DatabaseHelper.setDatabaseConfig(DatabaseHelper.DB_NAME, null);
		}
	}

	@Test
	public void anUpgradeFromSevenWherePlayModelHasItsColumnsIsKept() {
		DatabaseHelper.setDatabaseConfig("AUTOCREATE", Boolean.TRUE);
		DatabaseHelper.setDatabaseConfig(DatabaseHelper.DB_NAME, "upgrade.db");
		// Creating at version 7 and reopening at 8 runs the helper's upgrade from 7 over a
		// PlayModel table that already has the singerPic column.
		DatabaseHelper.setDatabaseConfig(DatabaseHelper.DB_VERSION, 7);
		try {
			SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
			assertTrue(createSql(db, "PlayModel").contains("singerPic"));
			db.close();
			DatabaseHelper.setDatabaseConfig(DatabaseHelper.DB_VERSION, 8);
			db = new DatabaseHelper(context).getWritableDatabase();
			assertEquals("the upgrade is not rolled back", 8, db.getVersion());
			db.close();
		} finally {
			DatabaseHelper.setDatabaseConfig("AUTOCREATE", null);
			DatabaseHelper.setDatabaseConfig(DatabaseHelper.DB_NAME, null);
			DatabaseHelper.setDatabaseConfig(DatabaseHelper.DB_VERSION, null);
		}
	}

	@Test
	public void aFirstTouchOfAnotherClassLeavesTheDatabaseInUseOpen() {
		// The helper first opens the database for Row, then is asked for Named, a class it has not
		// handled yet; the first handle must still answer queries, and Row's table is empty after
		// the restart.
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase(Row.class);
		helper.getWritableDatabase(Named.class);
		Cursor c = db.rawQuery("select count(*) from dao_rule_row", null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void twoThreadsMakingTheFirstDaoAtOnceBothFindTheDatabase() throws Exception {
		// mContext is static, as set(null, ...) only works on a static field; clearing it each
		// round sends both threads through first-time setup.
		Field first = DefaultDAO.class.getDeclaredField("mContext");
		first.setAccessible(true);
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			// The second comes a little later each time, to meet the first while it sets up.
			for (int i = 0; i < 100; i++) {
				first.set(null, null);
				// The lag grows by 20 µs per round, up to 1.98 ms in round 99, so the second
				// thread's start moves across the first thread's setup.
				long lag = i * 20000L;
				// The barrier releases both tasks together; it needs both pool threads, since with
				// one thread the first task would wait forever.
				CyclicBarrier together = new CyclicBarrier(2);
				Future<SQLiteDatabase> one = threads.submit(() -> {
					together.await();
					return new DefaultDAO(context).getReadableDatabase();
				});
				Future<SQLiteDatabase> two = threads.submit(() -> {
					together.await();
					// The loop spins instead of sleeping, which gives delays finer than sleep
					// allows.
					for (long start = System.nanoTime(); System.nanoTime() - start < lag; ) {
					}
					return new DefaultDAO(context).getReadableDatabase();
				});
				assertNotNull(one.get());
				assertNotNull(two.get());
			}
		} finally {
			threads.shutdown();
		}
	}

	@Test
	public void rowsOfAClassWithoutANoArgConstructorCannotBeRead() {
		DefaultDAO dao = new DefaultDAO(context);
		assertTrue(dao.insert(new Named("kept")) > 0);
		// The row is stored and counted, yet queryToModel returns an empty list because Named has
		// no no-argument constructor to build it with.
		assertEquals(1, dao.queryCount(Named.class, false, null, null, null));
		assertTrue(dao.queryToModel(Named.class, false, null, null, null).isEmpty());
		// A class that is no table has no name: nothing is found.
		assertNull(DatabaseHelper.getTableName(String.class));
		assertTrue(dao.queryToModel(String.class, false, null, null, null).isEmpty());
	}
}
