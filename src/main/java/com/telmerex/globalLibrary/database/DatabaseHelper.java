/*
 * Maps annotated entity classes to SQLite tables, taking each table's name and version from @Table
 * and its columns from @Column fields. The database name, version and auto-create switch come from
 * a static config map, falling back to manifest meta-data, so setDatabaseConfig must run before
 * the constructor. getWritableDatabase(Class) and getReadableDatabase(Class) first run
 * createTable, which rebuilds a table whose version recorded in TableInfo is missing or older than
 * its annotation. onUpgrade applies per-version ALTER steps, then calls onCreate. Every method but
 * the constructor first offers its call to PatchProxy, which runs a registered patch instead.
 */
package com.telmerex.globalLibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.KSongMusic;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.PlayModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Patch hook read by every PatchProxy.isSupport check below; while no patch claims a method,
     * the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entity classes found by getAllEntityClass or getAllEntityClassHistory, whichever runs first.
     * Once set, both return this same list for the rest of the process.
     */
    private static List<Class<?>> allEntityClasses;
    /**
     * These four keys are looked up in cfgMap first and then, under the same key, in the
     * application's manifest meta-data.
     */
    public static final String DB_NAME = "DB_NAME";
    public static final String DB_VERSION = "DB_VERSION";
    public static final String DB_FILTER = "DB_FILTER";
    public static final String AUTOCREATE = "AUTOCREATE";
    /**
     * Format template for tableIsExist; String.format puts the table name in place of %s inside
     * the quoted literal.
     */
    private static final String TABLE_EXIST_SQL = "select count(*) from sqlite_master where type='table' and name='%s'";//存在数据库表的sql
    /**
     * Static, so one setDatabaseConfig call affects every DatabaseHelper made afterwards in the
     * process.
     */
    private static final Map<String, Object> cfgMap = new HashMap<>();
    /**
     * Fully qualified names that getAllEntityClass loads in this order. TableInfo is first, so
     * onCreate builds the version table before any row is inserted into it.
     */
    private static final ArrayList DBTableClasslist = new ArrayList(Arrays.asList(
            "com.telmerex.globalLibrary.database.TableInfo",
            "com.telmerex.imusic.controller.more.systemsettings.QualitySettingsModel",
            "com.telmerex.imusic.controller.search.history.SearchHistoryModel",
            "com.telmerex.imusic.model.AppDownloadInfo",
            "com.telmerex.imusic.model.CRBTInfo",
            "com.telmerex.imusic.model.CatalogBean",
            "com.telmerex.imusic.model.DownloadInfo",
            "com.telmerex.imusic.model.MusicInfo",
            "com.telmerex.imusic.model.Notification",
            "com.telmerex.imusic.model.OnlineResource",
            "com.telmerex.imusic.model.PlayModel",
            "com.telmerex.imusic.model.RadioInfo",
            "com.telmerex.imusic.model.Ring",
            "com.telmerex.imusic.model.SkinInfo",
            "com.telmerex.imusic.o2ting.search.YQSearchHistoryModel",
            "com.telmerex.imusic.model.RadioTagInfo",
            "com.telmerex.imusic.model.VideoResource",
            "com.telmerex.imusic.model.KSongMusic",
            "com.telmerex.imusic.model.KSongRecord",
            "com.telmerex.imusic.model.KSongResource"));

    /**
     * Used to load entity classes and read manifest meta-data during onCreate and onUpgrade.
     */
    private Context mContext;
    private static Map<Class<?>, List<ColumnAttribute>> tableAttributes = new HashMap<Class<?>, List<ColumnAttribute>>();
    private static Map<Class<?>, String> tableNameMap = new HashMap<Class<?>, String>();
    /**
     * Table names already ensured in this process. createTable returns at once for any name in it,
     * so the existence and version checks run at most once per name.
     */
    private static final HashSet<String> CREATE_TABLE_NAME = new HashSet<String>();

    /**
     * Entities come from the fixed name list, not from scanning the APK. The first result is
     * cached in allEntityClasses and returned to every later call.
     */
    private List<Class<?>> getAllEntityClass(Context context) {
        List<Class<?>> list;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2473, new Class[]{Context.class}, List.class)) {
            list = (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2473, new Class[]{Context.class}, List.class);
        } else if (allEntityClasses != null) {
            list = allEntityClasses;
        } else {
            ArrayList entityClasses = new ArrayList();
            try {
                for (int i = 0; i < DBTableClasslist.size(); i++) {
                    // Loads and initialises each class through the context's class loader. A name
                    // that fails to load throws into the catch below, so later names are skipped
                    // and the partial list is still cached.
                    Class<?> cls = Class.forName((String) DBTableClasslist.get(i), true, context.getClass().getClassLoader());
                    // Only classes carrying @Table are kept; any other listed class is dropped
                    // silently.
                    if (cls != null && cls.getAnnotation(Table.class) != null) {
                        entityClasses.add(cls);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            allEntityClasses = entityClasses;
            list = entityClasses;
        }
        return list;
    }

    /**
     * Must run before a DatabaseHelper is constructed for DB_NAME or DB_VERSION to take effect,
     * since the constructor reads both at once.
     */
    public static void setDatabaseConfig(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 2474, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 2474, new Class[]{String.class, Object.class}, Void.TYPE);
        } else {
            cfgMap.put(key, value);
        }
    }

    /**
     * Gives null both for a missing key and for a key stored with a null value.
     */
    public static Object getDatabaseConfig(String key) {
        return PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 2475, new Class[]{String.class}, Object.class) ? PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 2475, new Class[]{String.class}, Object.class) : cfgMap.containsKey(key) ? cfgMap.get(key) : null;
    }

    public DatabaseHelper(Context context) {
        // getDbName and getDbVersion are static and run before super, so they can read only cfgMap
        // and meta-data, not this instance.
        super(context, getDbName(context), null, getDbVersion(context));
        this.mContext = context;
    }

    /**
     * Tries three sources in order: cfgMap, manifest meta-data, then "application.db". An empty
     * string counts as unset, so setDatabaseConfig(DB_NAME, "") falls through to meta-data.
     */
    public static String getDbName(Context context) {
        String dbName = null;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2476, new Class[]{Context.class}, String.class)) {
            dbName = (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2476, new Class[]{Context.class}, String.class);
        } else {
            String name = getDatabaseConfig(DB_NAME) != null ? getDatabaseConfig(DB_NAME).toString() : null;
            if (TextUtils.isEmpty(name)) {
                Bundle appMetaData = getAppMetaData(context);
                if (appMetaData != null) {
                    name = appMetaData.getString(DB_NAME);
                }
            }
            if (TextUtils.isEmpty(name)) {
                name = "application.db";
            }
            dbName = name;
        }
        return dbName;
    }

    /**
     * Returns null when the package lookup fails, after printing the stack trace, as well as when
     * no meta-data is declared.
     */
    private static Bundle getAppMetaData(Context context) {
        Bundle bundle = null;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2477, new Class[]{Context.class}, Bundle.class)) {
            bundle = (Bundle) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2477, new Class[]{Context.class}, Bundle.class);
        } else {
            try {
                // Without PackageManager.GET_META_DATA, metaData would be null. It is also null
                // when the manifest declares no meta-data.
                bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * A value is used only if it is positive. Example: config Integer 5 gives 5. Config String "5"
     * fails the instanceof test and leaves -1, so meta-data is read. With no key there getInt
     * gives 0, and the method returns 1.
     */
    private static int getDbVersion(Context context) {
        boolean isVersionUnset = true;
        int version = -1;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2478, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2478, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // Only an Integer in cfgMap is used; any other type is ignored here.
        Object databaseConfig = getDatabaseConfig(DB_VERSION);
        try {
            if (databaseConfig instanceof Integer) {
                version = Integer.parseInt(databaseConfig.toString());
            }
            if (version <= 0) {
                Bundle appMetaData = getAppMetaData(context);
                version = appMetaData == null ? 0 : appMetaData.getInt(DB_VERSION);
            }
            if (version > 0) {
                isVersionUnset = false;
            }
            if (!isVersionUnset) {
                return version;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the version read so far is returned as it is, without the fallback
            // to 1.
            return version;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{sQLiteDatabase, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2479, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sQLiteDatabase, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2479, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The steps run once for each class from getAllEntityClass, so only listed classes with
        // @Table are migrated.
        List<Class<?>> allEntityClass = getAllEntityClass(this.mContext);
        // A failing single column change is only logged; any other failure stops the migration loop.
        try {
            // Two migration ladders exist. Which one runs depends only on AppUtil.isIMusicApp for
            // the context, and they differ in both steps and error handling.
            if (AppUtil.isIMusicApp(this.mContext)) {
                for (Class<?> cls : allEntityClass) {
                    Log.i("AAABBB", oldVersion + "=oldVersion===" + newVersion + "=newVersion====onUpgrade======" + cls);
                    // In this chain, DownloadInfo at old version 4 takes only this branch and
                    // skips the later steps below. Other classes at version 4 go to the oldVersion
                    // < 8 branch, where PlayModel also gets parentId.
                    if (oldVersion == 4 && cls == DownloadInfo.class) {
                        String tableName = getTableName(cls);
                        // Not wrapped in its own try. If it throws, for example because the column
                        // exists, needSubscribe below is skipped along with all later classes.
                        sQLiteDatabase.execSQL("alter table " + tableName + " add  parentId Long  default 0");
                        try {
                            if (newVersion >= 10 && cls == DownloadInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName + " add needSubscribe INTEGER default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 8) {
                        // Version 4 falls through here too, so PlayModel gets parentId first,
                        // outside the transaction that follows.
                        if (cls == PlayModel.class) {
                            String tableName3 = getTableName(cls);
                            if (oldVersion == 4) {
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add  parentId Long  default 0");
                            }
                            // All eight PlayModel columns go in one transaction. If any ALTER
                            // throws, such as for a column that already exists, the rest are
                            // skipped and the transaction is still marked successful, so the
                            // enclosing upgrade is not rolled back.
                            sQLiteDatabase.beginTransaction();
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add singerPic TEXT;");
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add albumPic TEXT;");
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add albumId Long default 0;");
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add singerId Long default 0;");
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add album TEXT ;");
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add jsonRes TEXT ;");
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add isAddByNextPlay INTEGER(1) default 0;");
                                sQLiteDatabase.execSQL("alter table " + tableName3 + " add addTime Long default 0;");
                                sQLiteDatabase.setTransactionSuccessful();
                            } catch (SQLException e) {
                                e.printStackTrace();
                                // Marking success in the catch as well keeps every ALTER that ran
                                // before the failing one.
                                sQLiteDatabase.setTransactionSuccessful();
                            }
                            sQLiteDatabase.endTransaction();
                        }
                        // Each MusicInfo column has its own try, so a column that already exists
                        // costs only that one step. Example: 7 to 13 adds isFavorite, parentID,
                        // bit, isFilter, addTime and favTime.
                        if (cls == MusicInfo.class) {
                            String tableName4 = getTableName(cls);
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName4 + " add isFavorite INTEGER(1) default 0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName4 + " add parentID Long default 0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName4 + " add bit INTEGER default 0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName4 + " add isFilter TEXT");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (newVersion >= 9) {
                                try {
                                    sQLiteDatabase.execSQL("alter table " + tableName4 + " add addTime TEXT");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (newVersion >= 12) {
                                try {
                                    sQLiteDatabase.execSQL("alter table " + tableName4 + " add favTime Long default 0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // This and the next check run for every class in the loop, but only act
                        // when the class is DownloadInfo or KSongMusic.
                        if (newVersion >= 10) {
                            String tableName5 = getTableName(cls);
                            try {
                                if (cls == DownloadInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName5 + " add needSubscribe INTEGER default 0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (newVersion >= 13) {
                            try {
                                String tableName6 = getTableName(cls);
                                if (cls == KSongMusic.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName6 + " add song_sign_code_url TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (oldVersion < 9) {
                        String tableName7 = getTableName(cls);
                        if (newVersion >= 9) {
                            try {
                                if (cls == MusicInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName7 + " add addTime TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (newVersion >= 10 && cls == DownloadInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName7 + " add needSubscribe INTEGER default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 12 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName7 + " add favTime Long default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName7 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 10) {
                        String tableName8 = getTableName(cls);
                        if (newVersion >= 10) {
                            try {
                                if (cls == DownloadInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName8 + " add needSubscribe INTEGER default 0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (newVersion >= 12 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName8 + " add favTime Long default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName8 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 12) {
                        String tableName9 = getTableName(cls);
                        if (newVersion >= 12) {
                            try {
                                if (cls == MusicInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName9 + " add favTime Long default 0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName9 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 13) {
                        String tableName10 = getTableName(cls);
                        if (newVersion >= 13) {
                            try {
                                if (cls == KSongMusic.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName10 + " add song_sign_code_url TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // From old version 13 up, every listed table is dropped with its rows.
                        // onCreate below rebuilds them only when auto-create is on; otherwise
                        // createTable builds each one on first use.
                        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + getTableName(cls));
                    }
                }
            } else {
                // Other builds use a finer ladder with its own branches for old versions 6, 7 and
                // 11.
                for (Class<?> cls : allEntityClass) {
                    Log.d("AAABBB", oldVersion + "=oldVersion===" + newVersion + "=newVersion====onUpgrade======" + cls);
                    // From old version 4, PlayModel and DownloadInfo first get parentId here and
                    // then go on to the later steps.
                    if (oldVersion == 4 && (cls == PlayModel.class || cls == DownloadInfo.class)) {
                        sQLiteDatabase.execSQL("alter table " + getTableName(cls) + " add  parentId Long  default 0");
                    }
                    // Only PlayModel and MusicInfo enter here. Other classes below version 6 fail
                    // this test and go to the oldVersion < 7 branch, so DownloadInfo and
                    // KSongMusic still get their columns from there.
                    if (oldVersion < 6 && (cls == PlayModel.class || cls == MusicInfo.class)) {
                        if (cls == PlayModel.class) {
                            String tableName11 = getTableName(cls);
                            sQLiteDatabase.beginTransaction();
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add singerPic TEXT");
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add albumPic TEXT");
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add albumId Long default 0");
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add singerId Long default 0");
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add album TEXT ");
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add jsonRes TEXT ");
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add isAddByNextPlay INTEGER(1) default 0");
                                sQLiteDatabase.execSQL("alter table " + tableName11 + " add addTime Long default 0");
                                // Unlike the other ladder, nothing marks success when an ALTER
                                // throws. endTransaction then rolls back every PlayModel column in
                                // this batch, but not the parentId added earlier.
                                sQLiteDatabase.setTransactionSuccessful();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            sQLiteDatabase.endTransaction();
                        }
                        if (cls == MusicInfo.class) {
                            String tableName12 = getTableName(cls);
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName12 + " add isFavorite INTEGER(1) default 0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName12 + " add parentID Long default 0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                sQLiteDatabase.execSQL("alter table " + tableName12 + " add bit INTEGER default 0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (newVersion >= 9 && cls == MusicInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName12 + " add addTime TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (newVersion >= 12 && cls == MusicInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName12 + " add favTime Long default 0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Checked for either class, but acts only for MusicInfo. isFilter is added
                        // only when the target is at least 8.
                        if (newVersion >= 8) {
                            String tableName13 = getTableName(cls);
                            try {
                                if (cls == MusicInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName13 + " add isFilter TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (newVersion >= 13) {
                            try {
                                String tableName14 = getTableName(cls);
                                if (cls == KSongMusic.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName14 + " add song_sign_code_url TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (oldVersion < 7) {
                        String tableName15 = getTableName(cls);
                        try {
                            if (cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName15 + " add bit INTEGER default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 8 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName15 + " add isFilter TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 9 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName15 + " add addTime TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 10 && cls == DownloadInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName15 + " add needSubscribe INTEGER default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 12 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName15 + " add favTime Long default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName15 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 8) {
                        String tableName16 = getTableName(cls);
                        try {
                            if (cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName16 + " add isFilter TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 9 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName16 + " add addTime TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 10 && cls == DownloadInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName16 + " add needSubscribe INTEGER default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 12 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName16 + " add favTime Long default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName16 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 9) {
                        String tableName17 = getTableName(cls);
                        if (newVersion >= 9) {
                            try {
                                if (cls == MusicInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName17 + " add addTime TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (newVersion >= 10 && cls == DownloadInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName17 + " add needSubscribe INTEGER default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 12 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName17 + " add favTime Long default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName17 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 10) {
                        String tableName18 = getTableName(cls);
                        if (newVersion >= 10) {
                            try {
                                if (cls == DownloadInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName18 + " add needSubscribe INTEGER default 0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (newVersion >= 12 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName18 + " add favTime Long default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName18 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 11) {
                        String tableName19 = getTableName(cls);
                        if (newVersion >= 11 && cls == DownloadInfo.class) {
                            fixDownloadInfoTable(sQLiteDatabase, tableName19);
                        }
                        try {
                            if (newVersion >= 12 && cls == MusicInfo.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName19 + " add favTime Long default 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName19 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 12) {
                        String tableName20 = getTableName(cls);
                        if (newVersion >= 12) {
                            try {
                                if (cls == MusicInfo.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName20 + " add favTime Long default 0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (newVersion >= 13 && cls == KSongMusic.class) {
                                sQLiteDatabase.execSQL("alter table " + tableName20 + " add song_sign_code_url TEXT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (oldVersion < 13) {
                        String tableName21 = getTableName(cls);
                        if (newVersion >= 13) {
                            try {
                                if (cls == KSongMusic.class) {
                                    sQLiteDatabase.execSQL("alter table " + tableName21 + " add song_sign_code_url TEXT");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + getTableName(cls));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onCreate uses CREATE TABLE IF NOT EXISTS, so migrated tables keep their rows. Only
        // tables that were dropped or are new in this version get created, and only when
        // auto-create is on.
        onCreate(sQLiteDatabase);
    }

    /**
     * Checks whether needSubscribe exists before adding it, so the ALTER is issued only when the
     * column is missing.
     */
    private void fixDownloadInfoTable(SQLiteDatabase sQLiteDatabase, String tableName) {
        if (PatchProxy.isSupport(new Object[]{sQLiteDatabase, tableName}, this, changeQuickRedirect, false, 2480, new Class[]{SQLiteDatabase.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sQLiteDatabase, tableName}, this, changeQuickRedirect, false, 2480, new Class[]{SQLiteDatabase.class, String.class}, Void.TYPE);
            return;
        }
        try {
            Cursor cursor = null;
            boolean isNeedSubscribeColumnExist;
            try {
                // Fetches at most one row (offset 0, count 1) only to learn the column names from
                // the cursor.
                cursor = sQLiteDatabase.rawQuery("select * from " + tableName + " limit 0,1", null);
                isNeedSubscribeColumnExist = cursor == null || cursor.getColumnIndex("needSubscribe") != -1;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed probe is treated as the column existing, so no ALTER is tried.
                isNeedSubscribeColumnExist = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.i("AAABBB", "====onUpgrade======table" + tableName + "======isNeedSubscribeColumnExist:" + isNeedSubscribeColumnExist);
            if (!isNeedSubscribeColumnExist) {
                sQLiteDatabase.execSQL("alter table " + tableName + " add needSubscribe INTEGER default 0");
                Log.i("AAABBB", "====onUpgrade======alter table " + tableName + "======add needSubscribe column");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like tableIsExist, but it trims the name and opens the database with the base
     * getReadableDatabase. A blank or null name, or any error, yields false.
     */
    private boolean tabbleIsExist(String tableName) {
        if (PatchProxy.isSupport(new Object[]{tableName}, this, changeQuickRedirect, false, 2481, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tableName}, this, changeQuickRedirect, false, 2481, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (tableName != null) {
            try {
                SQLiteDatabase readableDatabase = getReadableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("select count(*) as c from sqlite_master where type ='table' and name ='");
                Cursor rawQuery = readableDatabase.rawQuery(sb.append(tableName.trim()).append("' ").toString(), null);
                if (rawQuery.moveToNext() && rawQuery.getInt(0) > 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Instead of the fixed list, scans every class name in the installed APK. This fills the same
     * allEntityClasses cache as getAllEntityClass.
     */
    private List<Class<?>> getAllEntityClassHistory(Context context) {
        List<Class<?>> list;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2482, new Class[]{Context.class}, List.class)) {
            list = (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2482, new Class[]{Context.class}, List.class);
        } else if (allEntityClasses != null) {
            list = allEntityClasses;
        } else {
            ArrayList entityClasses = new ArrayList();
            try {
                Object databaseConfig = getDatabaseConfig(DB_FILTER);
                // The regex comes from cfgMap first, then from meta-data. A filter that is blank
                // after trimming means no filter, so every non-android class is loaded.
                String filter = databaseConfig != null ? databaseConfig.toString() : null;
                if (filter == null) {
                    Bundle appMetaData = getAppMetaData(context);
                    filter = appMetaData == null ? null : appMetaData.getString(DB_FILTER);
                }
                Pattern filterPattern = (filter == null || filter.trim().length() == 0) ? null : Pattern.compile(filter);
                // getApplicationInfo with flags 0 is only used here to get sourceDir, the APK path
                // handed to DexFile.
                Enumeration<String> entries = new DexFile(context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir).entries();
                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    // The prefix test also skips androidx names, for example.
                    if (!className.startsWith("android")) {
                        // find() matches anywhere in the name. Filter "model" keeps
                        // com.telmerex.imusic.model.Ring but skips classes without that text.
                        if (filterPattern == null || filterPattern.matcher(className).find()) {
                            // Each matching class is loaded and initialised. An exception ends the
                            // scan, and the classes found so far are cached.
                            Class<?> cls = Class.forName(className, true, context.getClass().getClassLoader());
                            if (cls != null && cls.getAnnotation(Table.class) != null) {
                                entityClasses.add(cls);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            allEntityClasses = entityClasses;
            list = entityClasses;
        }
        return list;
    }

    public static String getTableName(Class<?> cls) {
        String tableName = null;
        if (PatchProxy.isSupport(new Object[]{cls}, null, changeQuickRedirect, true, 2483, new Class[]{Class.class}, String.class)) {
            tableName = (String) PatchProxy.accessDispatch(new Object[]{cls}, null, changeQuickRedirect, true, 2483, new Class[]{Class.class}, String.class);
        } else {
            if (tableNameMap.containsKey(cls)) {
                tableName = tableNameMap.get(cls);
            }
            // Runs only on a cache miss. A name once cached is returned without reading the
            // annotation again.
            if (TextUtils.isEmpty(tableName)) {
                Table table = (Table) cls.getAnnotation(Table.class);
                if (table != null) {
                    tableName = table.name();
                    // Example: @Table(name = "  ") on SkinInfo yields "SkinInfo".
                    if (tableName == null || tableName.trim().length() <= 0) {
                        tableName = cls.getSimpleName();
                    }
                    tableNameMap.put(cls, tableName);
                }
            }
        }
        return tableName;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        if (PatchProxy.isSupport(new Object[]{sQLiteDatabase}, this, changeQuickRedirect, false, 2484, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sQLiteDatabase}, this, changeQuickRedirect, false, 2484, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        // With auto-create off, no table is made here; each is made lazily by createTable the
        // first time a class-specific getter is called for it.
        if (isAutoCreateTable(this.mContext)) {
            for (Class<?> cls : getAllEntityClass(this.mContext)) {
                String tableCreateSql = getTableCreateSql(cls);
                if (!TextUtils.isEmpty(tableCreateSql)) {
                    sQLiteDatabase.execSQL(tableCreateSql);
                    // Records the table's annotated version in TableInfo (made first, as the
                    // list starts with it) on this database, so that createTable later treats
                    // the table as current.
                    ContentValues values = new ContentValues();
                    values.put("table_name", getTableName(cls));
                    values.put("table_version", Integer.valueOf(getTableVersion(cls)));
                    sQLiteDatabase.insert(getTableName(TableInfo.class), null, values);
                    // Marking the name lets createTable skip its existence and version checks for
                    // this table later in the process.
                    CREATE_TABLE_NAME.add(getTableName(cls));
                }
            }
        }
    }

    /**
     * Defaults to false unless a real Boolean true is found. Example:
     * setDatabaseConfig(AUTOCREATE, "true") is a String and gives false, whereas Boolean.TRUE
     * gives true. A missing meta-data key also reads as false through getBoolean.
     */
    public static boolean isAutoCreateTable(Context context) {
        boolean isAutoCreate = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2485, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2485, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        Object databaseConfig = getDatabaseConfig(AUTOCREATE);
        if (databaseConfig == null) {
            Bundle appMetaData = getAppMetaData(context);
            databaseConfig = appMetaData == null ? null : Boolean.valueOf(appMetaData.getBoolean(AUTOCREATE));
        }
        if (databaseConfig == null || !(databaseConfig instanceof Boolean) || !Boolean.parseBoolean(databaseConfig.toString())) {
            isAutoCreate = false;
        }
        return isAutoCreate;
    }

    private String getTableCreateSql(Class<?> cls) {
        String createSql;
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2486, new Class[]{Class.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2486, new Class[]{Class.class}, String.class);
        }
        List<ColumnAttribute> tableColumn = getTableColumn(cls);
        if (tableColumn == null || tableColumn.isEmpty()) {
            createSql = null;
        } else {
            StringBuilder sb = new StringBuilder();
            ArrayList primaryKeys = new ArrayList();
            boolean hasAutoincrement = false;
            for (ColumnAttribute columnAttribute : tableColumn) {
                // A comma goes before every column except the first, so the list never starts with
                // one.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(columnAttribute.name).append(" ").append(columnAttribute.type);
                if (columnAttribute.primary) {
                    primaryKeys.add(columnAttribute.name);
                }
                // An autoincrement column gets PRIMARY KEY AUTOINCREMENT inline, and its length
                // and default are not written.
                if (columnAttribute.autoincrement) {
                    sb.append(" PRIMARY KEY AUTOINCREMENT");
                    hasAutoincrement = true;
                } else {
                    if (columnAttribute.length > 0) {
                        sb.append("(").append(columnAttribute.length).append(")");
                    }
                    if (!TextUtils.isEmpty(columnAttribute.defaultValue)) {
                        sb.append(" default ").append(columnAttribute.defaultValue);
                    }
                }
            }
            // SQLite allows only one primary key, so when an autoincrement column exists the
            // collected primary flags are not emitted as a separate clause.
            if (primaryKeys.isEmpty() || hasAutoincrement) {
                if (sb.lastIndexOf(",") == sb.length() - 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            } else {
                // Example: id INTEGER (primary) and name TEXT of length 50 build "id INTEGER,name
                // TEXT(50),PRIMARY KEY(id)". The loop leaves "PRIMARY KEY(id," and deleteCharAt
                // removes the trailing comma before ")".
                sb.append(",PRIMARY KEY(");
                Iterator it2 = primaryKeys.iterator();
                while (it2.hasNext()) {
                    sb.append((String) it2.next()).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
            }
            // IF NOT EXISTS lets onCreate and onUpgrade rerun this without failing on a table that
            // is already there.
            createSql = "CREATE TABLE IF NOT EXISTS " + getTableName(cls) + "(" + sb.toString() + ")";
        }
        return createSql;
    }

    /**
     * Reads only fields the class itself declares, not inherited ones, in the order
     * getDeclaredFields returns them. That order becomes the column order in the CREATE statement.
     */
    public List<ColumnAttribute> getTableColumn(Class<?> cls) {
        List<ColumnAttribute> list;
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2487, new Class[]{Class.class}, List.class)) {
            list = (List) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2487, new Class[]{Class.class}, List.class);
        } else {
            List<ColumnAttribute> columns = null;
            if (tableAttributes.containsKey(cls)) {
                columns = tableAttributes.get(cls);
            }
            // A null class is never scanned, and the method returns null for it.
            if (columns == null && cls != null) {
                columns = new ArrayList<>();
                for (Field field : cls.getDeclaredFields()) {
                    Column column = (Column) field.getAnnotation(Column.class);
                    if (column != null) {
                        columns.add(new ColumnAttribute(field, column));
                    }
                }
                tableAttributes.put(cls, columns);
            }
            list = columns;
        }
        return list;
    }

    public void saveTableInfo(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2488, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2488, new Class[]{Class.class}, Void.TYPE);
            return;
        }
        String tableName = getTableName(cls);
        // Added before the reads and writes below, so the nested createTable calls they trigger
        // for this same class return at once.
        CREATE_TABLE_NAME.add(tableName);
        if (!TextUtils.isEmpty(tableName)) {
            String tableName2 = getTableName(TableInfo.class);
            // getExistTableVersion returns -1 when no row exists. Any other value means a row is
            // there and is updated in place, so the table never gets a second row here.
            if (getExistTableVersion(cls) != -1) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("table_version", Integer.valueOf(getTableVersion(cls)));
                SQLiteDatabase writableDatabase = getWritableDatabase(TableInfo.class);
                writableDatabase.update(tableName2, contentValues, "table_name=?", new String[]{tableName});
                return;
            }
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("table_name", tableName);
            contentValues2.put("table_version", Integer.valueOf(getTableVersion(cls)));
            SQLiteDatabase writableDatabase2 = getWritableDatabase(TableInfo.class);
            writableDatabase2.insert(tableName2, null, contentValues2);
        }
    }

    /**
     * Runs createTable first, so the table exists and matches its annotated version before the
     * caller uses it. The lock is reentrant, so the nested getter calls inside createTable can
     * take it again.
     */
    public synchronized SQLiteDatabase getWritableDatabase(Class<?> cls) {
        SQLiteDatabase writableDatabase;
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2489, new Class[]{Class.class}, SQLiteDatabase.class)) {
            writableDatabase = (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2489, new Class[]{Class.class}, SQLiteDatabase.class);
        } else {
            createTable(cls);
            writableDatabase = getWritableDatabase();
        }
        return writableDatabase;
    }

    /**
     * Same as getWritableDatabase(Class), but opens the database through the base readable getter.
     */
    public synchronized SQLiteDatabase getReadableDatabase(Class<?> cls) {
        SQLiteDatabase readableDatabase;
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2490, new Class[]{Class.class}, SQLiteDatabase.class)) {
            readableDatabase = (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2490, new Class[]{Class.class}, SQLiteDatabase.class);
        } else {
            createTable(cls);
            readableDatabase = super.getReadableDatabase();
        }
        return readableDatabase;
    }

    public void createTable(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2491, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2491, new Class[]{Class.class}, Void.TYPE);
            return;
        }
        String tableName = getTableName(cls);
        if (!CREATE_TABLE_NAME.contains(tableName)) {
            // The table named exist_table_info is only created when missing and is never
            // version-checked or recorded. Its recreate path ends at once, without calling
            // saveTableInfo.
            if ("exist_table_info".equals(tableName)) {
                if (tableIsExist(tableName)) {
                    CREATE_TABLE_NAME.add(tableName);
                    return;
                }
                String tableCreateSql = getTableCreateSql(cls);
                if (!TextUtils.isEmpty(tableCreateSql)) {
                    SQLiteDatabase writableDatabase2 = getWritableDatabase();
                    writableDatabase2.execSQL("DROP TABLE IF EXISTS " + tableName);
                    writableDatabase2.execSQL(tableCreateSql);
                    CREATE_TABLE_NAME.add(tableName);
                }
            } else if (tableIsExist(tableName) && getExistTableVersion(cls) >= getTableVersion(cls)) {
                CREATE_TABLE_NAME.add(tableName);
            } else {
                String tableCreateSql2 = getTableCreateSql(cls);
                if (!TextUtils.isEmpty(tableCreateSql2)) {
                    SQLiteDatabase writableDatabase3 = getWritableDatabase();
                    writableDatabase3.execSQL("DROP TABLE IF EXISTS " + tableName);
                    writableDatabase3.execSQL(tableCreateSql2);
                    saveTableInfo(cls);
                }
            }
        }
    }

    /**
     * An empty or null name gives false without querying. A query error is printed and also gives
     * false.
     */
    public boolean tableIsExist(String tableName) {
        Cursor cursor = null;
        boolean exists = false;
        if (PatchProxy.isSupport(new Object[]{tableName}, this, changeQuickRedirect, false, 2492, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tableName}, this, changeQuickRedirect, false, 2492, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase readableDatabase = null;
            try {
                readableDatabase = getReadableDatabase();
                cursor = readableDatabase.rawQuery(String.format(TABLE_EXIST_SQL, tableName), null);
                // count(*) always yields one row, so the only test that matters is whether the
                // count is above zero.
                if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    exists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }

    /**
     * Returns the table_version stored for this class's table in TableInfo, or -1 when there is no
     * row or no table name.
     */
    public int getExistTableVersion(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2493, new Class[]{Class.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2493, new Class[]{Class.class}, Integer.TYPE)).intValue();
        }
        int version = -1;
        String tableName = getTableName(cls);
        if (!TextUtils.isEmpty(tableName)) {
            // Opening through getReadableDatabase(TableInfo.class) runs createTable for TableInfo
            // first, so the version table exists before it is queried.
            SQLiteDatabase readableDatabase = getReadableDatabase(TableInfo.class);
            Cursor query = readableDatabase.query(getTableName(TableInfo.class), new String[]{"table_version"}, "table_name=?", new String[]{tableName}, null, null, null);
            if (query != null && query.moveToFirst()) {
                // Only the first matching row is read, so a second row for the same name would be
                // ignored.
                version = query.getInt(query.getColumnIndex("table_version"));
            }
            if (query != null) {
                query.close();
            }
        }
        return version;
    }

    public static int getTableVersion(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, null, changeQuickRedirect, true, 2494, new Class[]{Class.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{cls}, null, changeQuickRedirect, true, 2494, new Class[]{Class.class}, Integer.TYPE)).intValue();
        }
        Table table = (Table) cls.getAnnotation(Table.class);
        if (table == null) {
            return -1;
        }
        return table.version();
    }
}
