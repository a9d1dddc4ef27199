/*
 * Keeps an in-memory copy of the local music library, read from the MusicInfo table through
 * DefaultDAO, and groups it into album, artist and folder lists for browsing. Readers either call
 * a synchronous getter, which loads through update on the calling thread when the cache is empty
 * and returns a copy, or an asynchronous overload, which does that work on a new thread and posts
 * a copy to a Handler with message.what set to one of the NAVIGATE_* codes. Scans of the system
 * media store or of chosen folders write rows to the table and then call clear, so the next read
 * reloads from the database. Deletions, imports and path changes update the rows, rebuild the
 * groups from allMusicList through updateWithOutQuery or a full reload, and then tell the weakly
 * held MusicDataChangeListener objects. Each method with a body except the constructor first asks
 * PatchProxy whether changeQuickRedirect supplies a replacement and, if so, dispatches there and
 * skips its own body.
 */
package com.telmerex.imusic.model;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.MediaUtil;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.globalLibrary.util.Pinyin4JUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.diy.tools.DiyMusicInfoManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.skin.SkinManager;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.StringUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds every piece of state in static fields, so one cache serves the whole process; it is used
 * only through its static methods and the nested types at the end.
 */
public final class MusicInfoManager {

    /**
     * Redirect that PatchProxy.isSupport inspects at the top of each method; each anonymous
     * Comparator, Thread and Handler below declares its own field of the same name, checked the
     * same way inside its callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single background looper thread, started on first use by getThreadLooper and not quit
     * anywhere in this class; the deletion work in removeMusicFile and the scan callbacks in
     * updateFromSystemDB run on it one message at a time, so a second request queues behind the
     * first.
     */
    private static HandlerThread handlerThread;

    /**
     * Listeners are held through WeakReference so registering does not keep the listener alive;
     * the list is created on the first add, and entries whose referent has been collected stay in
     * it but are skipped when notifying.
     */
    private static ArrayList<WeakReference<MusicDataChangeListener>> musicDataChangeListeners;

    /**
     * Values placed in Message.what by the asynchronous getters: 0 with the full song list, 1 with
     * artists, 2 with albums and 3 with folders, so one Handler can tell which kind of list
     * message.obj carries.
     */
    public static final int NAVIGATE_ALL = 0;
    public static final int NAVIGATE_ARTIST = 1;
    public static final int NAVIGATE_ALBUM = 2;
    public static final int NAVIGATE_FOLDER = 3;

    /**
     * Set after sortMusicInfo has ordered the three group lists in place, and reset by update, the
     * incremental update and updateWithOutQuery whenever the groups are rebuilt, so the next
     * asynchronous group getter sorts again before posting.
     */
    private static boolean isSort = false;
    /**
     * Album groups are filled only by addAlbum, which only updateWithOutQuery calls; the database
     * loaders fill artistList and folderList but leave albumList as clear left it.
     */
    private static List<Album> albumList = new ArrayList<Album>();
    /**
     * Filled by addArtist from update, the incremental update and updateWithOutQuery; each group's
     * musicInfoList holds the songs whose trimmed artist text matched.
     */
    private static List<Artist> artistList = new ArrayList<Artist>();
    /**
     * Filled by addFolderInfo, one group per distinct parent directory of the song paths.
     */
    private static List<Folder> folderList = new ArrayList<Folder>();
    /**
     * Master list of visible songs in the order chosen by the local sort mode; the scanning loops
     * and removals that take lock below guard it, and the synchronized static methods additionally
     * hold the class monitor, which is a separate lock.
     */
    private static List<MusicInfo> allMusicList = new ArrayList<MusicInfo>();

    /**
     * Compared with a strict greater-than, so a song of exactly 20000 is skipped just like one of
     * 19500 while 20001 is kept; a phone listed in the scan_ignore_duration resource bypasses the
     * test.
     */
    private static final int MIN_MUSIC_TIME = 20000; //歌曲最小的有效时长，少于20s的歌曲不扫描
    /**
     * Guards iteration and structural changes of allMusicList; it is distinct from the class
     * monitor taken by the synchronized methods, so holding one does not block code that takes
     * only the other.
     */
    private static final Object lock = new Object();
    /**
     * sArtistLock guards scans and sorts of artistList and sFolderLock those of folderList; the
     * additions in the empty-list case and the final append in addArtist and addFolderInfo happen
     * outside these locks.
     */
    private static final Object sArtistLock = new Object();
    private static final Object sFolderLock = new Object();

    /**
     * Private so no instances are made; every member is static.
     */
    private  MusicInfoManager() {
    }

    /**
     * Registers a listener at most once: a null listener is ignored, and an object already
     * present, compared by identity, leaves the list unchanged.
     */
    public static void addMusicDataChangeListeners( MusicDataChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 10131, new Class[]{MusicDataChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 10131, new Class[]{MusicDataChangeListener.class}, Void.TYPE);
            return;
        }
        if (listener != null) {
            if (musicDataChangeListeners == null) {
                musicDataChangeListeners = new ArrayList<WeakReference<MusicDataChangeListener>>();
            }
            // Linear scan by identity; a reference whose object was collected returns null and
            // never matches, so it does not stop the new reference from being added.
            for (WeakReference<MusicDataChangeListener> ref : musicDataChangeListeners) {
                if (listener == null || ref.get() != listener) {
                    continue;
                } else {
                    return;
                }
            }
            // Only a weak reference is stored, so the caller must keep its own strong reference to
            // the listener, or it can be collected and stop receiving musicDataChange.
            WeakReference<MusicDataChangeListener> callbackRef = new WeakReference<MusicInfoManager.MusicDataChangeListener>(listener);
            musicDataChangeListeners.add(callbackRef);
        }
    }

    /**
     * Removes the first registered reference whose object is the given listener; nothing happens
     * for a null listener or before any listener was ever added.
     */
    public static void removeMusicDataChangeListeners(MusicDataChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 10132, new Class[]{MusicDataChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 10132, new Class[]{MusicDataChangeListener.class}, Void.TYPE);
            return;
        }
        if (musicDataChangeListeners == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Holds the list's own monitor while scanning and removing.
        synchronized (musicDataChangeListeners) {
            for (WeakReference<MusicDataChangeListener> ref : musicDataChangeListeners) {
                if (ref.get() == listener) {
                    musicDataChangeListeners.remove(ref);
                    // Leaving the for-each right after remove is what keeps its iterator from
                    // throwing ConcurrentModificationException on the next step; only one entry
                    // goes, which suffices because the add method never stores the same object
                    // twice.
                    break;
                }
            }
        }
    }


    /**
     * 获取专辑信息列表
     */
    public static synchronized List<Album> getAlbumList(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10133, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10133, new Class[]{Context.class}, List.class);
        }
        // Synchronous: when the album cache is empty it runs update on the calling thread, which
        // queries the database, then returns a new list so the caller may keep or change it
        // without touching albumList; called on the main thread it blocks for the whole load.
        if (albumList == null || albumList.size() == 0) {
            update(context);
        }
        List<Album> mAlbumList = new ArrayList<Album>();
        if (albumList != null) {
            mAlbumList.addAll(albumList);
            // Sorts only the copy, by the Pinyin4JUtil.converterToSpell key of each album name
            // compared ignoring case, so albumList itself keeps its order.
            Collections.sort(mAlbumList, new Comparator<Album>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compare(Album album1, Album album2) {
                    if (PatchProxy.isSupport(new Object[]{album1, album2}, this, changeQuickRedirect, false, 10104, new Class[]{Album.class, Album.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{album1, album2}, this, changeQuickRedirect, false, 10104, new Class[]{Album.class, Album.class}, Integer.TYPE)).intValue();
                    } else {
                        return Pinyin4JUtil.converterToSpell(album1.name).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(album2.name));
                    }
                }
            });
        }
        return mAlbumList;
    }

    /**
     * Asynchronous form: when albums are empty or unsorted it does the loading and sorting on a
     * new thread, otherwise it posts a copy at once from the calling thread; either way the
     * handler receives what NAVIGATE_ALBUM with the copy in obj, and a null handler means nothing
     * is posted.
     */
    public static synchronized void getAlbumList(final Context context, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 10134, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 10134, new Class[]{Context.class, Handler.class}, Void.TYPE);
            return;
        } else if (albumList == null || albumList.size() == 0 || !isSort) {
            // A new Thread per call; the class monitor held by this synchronized method is
            // released when the method returns right after start, and update and sortMusicInfo
            // take it again themselves inside the thread.
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10117, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10117, new Class[0], Void.TYPE);
                        return;
                    }
                    // Tested again on the worker because another call may have filled the cache
                    // between the caller's test and the moment this thread runs.
                    if (albumList == null || albumList.size() == 0) {
                        update(context);
                    }
                    // isSort is set only after sortMusicInfo returns; sortMusicInfo is
                    // synchronized, so overlapping getters sort one after another rather than at
                    // the same time.
                    if (!isSort) {
                        sortMusicInfo();
                        isSort = true;
                    }
                    if (handler != null) {
                        List<Album> mAlbumList = new ArrayList<Album>();
                        // Copies on the worker so the receiving handler holds a list that later
                        // rebuilds of albumList do not change.
                        mAlbumList.addAll(albumList);
                        Message message = handler.obtainMessage();
                        message.obj = mAlbumList;
                        message.what = MusicInfoManager.NAVIGATE_ALBUM;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        } else if (handler != null) {
            // Fast path when albums are loaded and sorted: the copy is sent immediately from the
            // caller's thread and no worker is started.
            List<Album> mAlbumList = new ArrayList<Album>();
            mAlbumList.addAll(albumList);
            Message message = handler.obtainMessage();
            message.obj = mAlbumList;
            message.what = MusicInfoManager.NAVIGATE_ALBUM;
            handler.sendMessage(message);
        }
    }

    /**
     * Sorts albumList, artistList and folderList in place by the converterToSpell key of their
     * names, ignoring case; a list with fewer than two entries is left alone, and the caller sets
     * isSort afterwards.
     */
    private static synchronized void sortMusicInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10135, new Class[0], Void.TYPE);
            return;
        }
        if (albumList != null && albumList.size() > 1) {
            Collections.sort(albumList, new Comparator<Album>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compare(Album album1, Album album2) {
                    if (PatchProxy.isSupport(new Object[]{album1, album2}, this, changeQuickRedirect, false, 10122, new Class[]{Album.class, Album.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{album1, album2}, this, changeQuickRedirect, false, 10122, new Class[]{Album.class, Album.class}, Integer.TYPE)).intValue();
                    }
                    int result = 0;
                    // Null groups sort after all others: both null compare equal, a null second
                    // argument yields -1 and a null first yields 1, so [null, 'b', 'a'] becomes
                    // ['a', 'b', null].
                    if (album1 == null && album2 == null) {
                        result = 0;
                    } else if (album2 == null) {
                        result = -1;
                    } else if (album1 == null) {
                        result = 1;
                    } else {
                        result = Pinyin4JUtil.converterToSpell(album1.name).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(album2.name));
                    }
                    return result;
                }
            });
        }
        if (artistList != null && artistList.size() > 1) {
            // An exception from the artist comparison is printed and swallowed so the folder sort
            // below still runs.
            try {
                synchronized (sArtistLock) {
                    Collections.sort(artistList, new Comparator<Artist>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public int compare(Artist artist1, Artist artist2) {
                            if (PatchProxy.isSupport(new Object[]{artist1, artist2}, this, changeQuickRedirect, false, 10123, new Class[]{Artist.class, Artist.class}, Integer.TYPE)) {
                                return ((Integer) PatchProxy.accessDispatch(new Object[]{artist1, artist2}, this, changeQuickRedirect, false, 10123, new Class[]{Artist.class, Artist.class}, Integer.TYPE)).intValue();
                            }
                            int result = 0;
                            if (artist1 == null && artist2 == null) {
                                result = 0;
                            } else if (artist2 == null) {
                                result = -1;
                            } else if (artist1 == null) {
                                result = 1;
                            } else {
                                result = Pinyin4JUtil.converterToSpell(artist1.name).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(artist2.name));
                            }
                            return result;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Folders sort by display name only; two folders with the same last segment but different
        // parents keep their existing relative order, since Collections.sort is stable.
        if (folderList != null && folderList.size() > 1) {
            synchronized (sFolderLock) {
                Collections.sort(folderList, new Comparator<Folder>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public int compare(Folder folder1, Folder folder2) {
                        if (PatchProxy.isSupport(new Object[]{folder1, folder2}, this, changeQuickRedirect, false, 10124, new Class[]{Folder.class, Folder.class}, Integer.TYPE)) {
                            return ((Integer) PatchProxy.accessDispatch(new Object[]{folder1, folder2}, this, changeQuickRedirect, false, 10124, new Class[]{Folder.class, Folder.class}, Integer.TYPE)).intValue();
                        }
                        int result = 0;
                        if (folder1 == null && folder2 == null) {
                            result = 0;
                        } else if (folder2 == null) {
                            result = -1;
                        } else if (folder1 == null) {
                            result = 1;
                        } else {
                            result = Pinyin4JUtil.converterToSpell(folder1.name).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(folder2.name));
                        }
                        return result;
                    }
                });
            }
        }
    }

    /**
     * 根据遍历结果，获取专辑信息列表
     */
    public static synchronized void updateWithOutQuery(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10136, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10136, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Rebuilds the album, artist and folder groups from allMusicList without touching the
        // database; the three lists are emptied first because the add helpers append to any group
        // already present, which would otherwise list every song twice.
        if (folderList != null) {
            folderList.clear();
        }
        if (albumList != null) {
            albumList.clear();
        }
        if (artistList != null) {
            artistList.clear();
        }
        // The rebuilt groups come out in allMusicList order, not name order, so the sorted flag is
        // dropped.
        isSort = false;
        if (allMusicList != null && allMusicList.size() > 0) {
            // addArtist may rename a song through setArtistText, so entries of allMusicList can
            // have musicName and artist rewritten by this loop.
            synchronized (lock) {
                for (MusicInfo musicInfo : allMusicList) {
                    addAlbum(musicInfo);
                    addArtist(musicInfo);
                    addFolderInfo(musicInfo);
                }
            }
        } else {
            // With nothing cached the groups are rebuilt by a full database load instead; that
            // path fills artists and folders but not albums.
            update(context);
        }
    }

    /**
     * 根据路径,清除指定路径的歌曲
     */
    public static synchronized void removeAllMusicListByPath(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, true, 10137, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, true, 10137, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // An empty or null path is a no-op.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only the first cached song whose path matches exactly is removed, and the database row
        // is not changed here.
        int findIndex = -1;
        if (allMusicList != null) {
            synchronized (lock) {
                for (int i = 0; i < allMusicList.size(); i++) {
                    MusicInfo cacheInfo = allMusicList.get(i);
                    if (cacheInfo != null && path.equals(cacheInfo.path)) {
                        findIndex = i;
                        break;
                    }
                }
            }
        }
        if (findIndex >= 0) {
            synchronized (lock) {
                allMusicList.remove(findIndex);
            }
            // Groups are rebuilt only when something was removed; updateWithOutQuery re-enters
            // this class's monitor, which the current thread already holds, so the nested call
            // does not block.
            updateWithOutQuery(context);
        }
    }

    /**
     * Full reload that does not notify listeners.
     */
    public static synchronized void update(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10138, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10138, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        update(context, false);
    }

    /**
     * Full reload from the database: visible rows (isFilter '1') are read in the order of
     * SettingManager's local sort mode, allMusicList is replaced, artist and folder groups are
     * rebuilt from two further queries, and listeners are told only when sendMsg is true. Any
     * exception is printed and leaves the cache in whatever state it reached.
     */
    public static synchronized void update(Context context, boolean sendMsg) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(sendMsg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10139, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(sendMsg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10139, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Cleared before loading so a later group getter sorts the rebuilt groups.
            isSort = false;
            DefaultDAO defaultDAO = new DefaultDAO(context);
            List<MusicInfo> musicInfoList = null;
            // Mode 0 orders by the pinyin column, mode 1 by the artist key and mode 2 by addTime
            // newest first; any other value leaves musicInfoList null, so the cache is kept as it
            // was and no listener is told.
            int mLocalMusicSortMode = SettingManager.getInstance().getLocalMusicSortMode(context);
            if (mLocalMusicSortMode == 0) {
                // A stable split follows the query: songs whose pinyin passes
                // StringUtil.isStartWithEnglish move to the front in their order, and the rest
                // follow; a query result [b1 english, c2 other, a3 english] becomes [b1, a3, c2].
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ?", new String[]{"1"}, "pinyin asc");
                //歌名为英文的歌曲排在另一起
                List<MusicInfo> englishInfoList = new ArrayList<MusicInfo>();
                List<MusicInfo> otherInfoList = new ArrayList<MusicInfo>();
                if (musicInfoList != null) {
                    for (MusicInfo musicInfo : musicInfoList) {
                        if (StringUtil.isStartWithEnglish(musicInfo.pinyin)) {
                            englishInfoList.add(musicInfo);
                        } else {
                            otherInfoList.add(musicInfo);
                        }
                    }
                    // The query's own list is cleared and refilled, so musicInfoList is the same
                    // object the loop further down walks.
                    musicInfoList.clear();
                    musicInfoList.addAll(englishInfoList);
                    musicInfoList.addAll(otherInfoList);
                }
            } else if (mLocalMusicSortMode == 1) {
                // No ORDER BY here: the list is sorted in memory by the artist key ignoring case,
                // then split so artists that pass isStartWithEnglish come first, keeping the
                // sorted order inside each part.
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ?", new String[]{"1"}, null);
                if (musicInfoList != null) {
                    Collections.sort(musicInfoList, new Comparator<MusicInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public int compare(MusicInfo musicInfo1, MusicInfo musicInfo2) {
                            if (PatchProxy.isSupport(new Object[]{musicInfo1, musicInfo2}, this, changeQuickRedirect, false, 10125, new Class[]{MusicInfo.class, MusicInfo.class}, Integer.TYPE)) {
                                return ((Integer) PatchProxy.accessDispatch(new Object[]{musicInfo1, musicInfo2}, this, changeQuickRedirect, false, 10125, new Class[]{MusicInfo.class, MusicInfo.class}, Integer.TYPE)).intValue();
                            }
                            return Pinyin4JUtil.converterToSpell(musicInfo1.artist).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(musicInfo2.artist));
                        }
                    });

                    //歌手名为英文的歌曲排在一起
                    List<MusicInfo> englishInfoList = new ArrayList<MusicInfo>();
                    List<MusicInfo> otherInfoList = new ArrayList<MusicInfo>();
                    for (MusicInfo musicInfo : musicInfoList) {
                        if (StringUtil.isStartWithEnglish(Pinyin4JUtil.converterToSpell(musicInfo.artist))) {
                            englishInfoList.add(musicInfo);
                        } else {
                            otherInfoList.add(musicInfo);
                        }
                    }
                    musicInfoList.clear();
                    musicInfoList.addAll(englishInfoList);
                    musicInfoList.addAll(otherInfoList);
                }
            } else if (mLocalMusicSortMode == 2) {
                // Newest first, with no English split in this mode.
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ?", new String[]{"1"}, "addTime desc");
            }
            // A null query result leaves every cached list as it was; only a non-null result
            // triggers clear, which also empties albumList.
            if (musicInfoList != null) {
                clear();
                if (allMusicList == null) {
                    allMusicList = new ArrayList<MusicInfo>();
                }
                for (MusicInfo musicInfo : musicInfoList) {
                    try {
                        // A row that fails isShow is deleted from the table by path and left out
                        // of the cache; if isShow throws, the exception is printed and the song is
                        // still added.
                        if (!musicInfo.isShow()) {
                            defaultDAO.delete(MusicInfo.class, "path = ?", new String[]{musicInfo.path});
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    allMusicList.add(musicInfo);
                }
                // 添加歌手信息
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ?", new String[]{"1"}, "artist asc");
                if (musicInfoList != null) {
                    for (MusicInfo musicInfo : musicInfoList) {
                        addArtist(musicInfo);
                    }
                }
                // 添加文件夹信息
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ?", new String[]{"1"}, "path asc");
                if (musicInfoList != null) {
                    for (MusicInfo musicInfo : musicInfoList) {
                        addFolderInfo(musicInfo);
                    }
                }
                // Listeners run synchronously on this thread while the class monitor is still
                // held.
                if (sendMsg) {
                    notifyMusicDataChanged();
                }
            }
            // Set even when the query returned null, but skipped when an exception escaped earlier
            // in the try.
            DiyMusicInfoManager.needUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Incremental load for songs added at or after scanDateTime, without the class monitor: cached
     * songs in that window are removed, the matching rows are re-read and inserted at their sorted
     * place for the current mode, and only those rows are added to the existing artist and folder
     * groups; albumList is not touched.
     */
    public static void update( Context context, boolean sendMsg,  String scanDateTime) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(sendMsg ? (byte) 1 : (byte) 0), scanDateTime}, null, changeQuickRedirect, true, 10140, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(sendMsg ? (byte) 1 : (byte) 0), scanDateTime}, null, changeQuickRedirect, true, 10140, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            isSort = false;
            DefaultDAO defaultDAO = new DefaultDAO(context);
            List<MusicInfo> musicInfoList = null;
            int mLocalMusicSortMode = SettingManager.getInstance().getLocalMusicSortMode(context);
            if (mLocalMusicSortMode == 0) {
                // scanDateTime is compared as text, here in the query and with compareTo below;
                // with the 'yyyy-MM-dd HH:mm:ss' pattern that generateMusicInfo writes, strings of
                // equal width order the same way as the times they spell.
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ? and addTime >= ?", new String[]{"1", scanDateTime}, "pinyin asc");
                //歌名为英文的歌曲排在另一起
                List<MusicInfo> englishInfoList = new ArrayList<MusicInfo>();
                List<MusicInfo> otherInfoList = new ArrayList<MusicInfo>();
                if (musicInfoList != null) {
                    for (MusicInfo musicInfo : musicInfoList) {
                        if (StringUtil.isStartWithEnglish(musicInfo.pinyin)) {
                            englishInfoList.add(musicInfo);
                        } else {
                            otherInfoList.add(musicInfo);
                        }
                    }
                    musicInfoList.clear();
                    musicInfoList.addAll(englishInfoList);
                    musicInfoList.addAll(otherInfoList);
                }
            } else if (mLocalMusicSortMode == 1) {
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ? and addTime >= ?", new String[]{"1", scanDateTime}, null);
                if (musicInfoList != null) {
                    Collections.sort(musicInfoList, new Comparator<MusicInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public int compare(MusicInfo musicInfo1, MusicInfo musicInfo2) {
                            if (PatchProxy.isSupport(new Object[]{musicInfo1, musicInfo2}, this, changeQuickRedirect, false, 10126, new Class[]{MusicInfo.class, MusicInfo.class}, Integer.TYPE)) {
                                return ((Integer) PatchProxy.accessDispatch(new Object[]{musicInfo1, musicInfo2}, this, changeQuickRedirect, false, 10126, new Class[]{MusicInfo.class, MusicInfo.class}, Integer.TYPE)).intValue();
                            }
                            return Pinyin4JUtil.converterToSpell(musicInfo1.artist).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(musicInfo2.artist));
                        }
                    });

                    //歌手名为英文的歌曲排在一起
                    List<MusicInfo> englishInfoList = new ArrayList<MusicInfo>();
                    List<MusicInfo> otherInfoList = new ArrayList<MusicInfo>();
                    for (MusicInfo musicInfo : musicInfoList) {
                        if (StringUtil.isStartWithEnglish(Pinyin4JUtil.converterToSpell(musicInfo.artist))) {
                            englishInfoList.add(musicInfo);
                        } else {
                            otherInfoList.add(musicInfo);
                        }
                    }
                    musicInfoList.clear();
                    musicInfoList.addAll(englishInfoList);
                    musicInfoList.addAll(otherInfoList);
                }
            } else if (mLocalMusicSortMode == 2) {
                // Oldest first here, because each row is put at index 0 below: rows t1 < t2 < t3
                // end up as [t3, t2, t1, older songs], matching the newest-first order of the full
                // load.
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ? and addTime >= ?", new String[]{"1", scanDateTime}, "addTime asc");
            }
            if (musicInfoList != null) {
                if (allMusicList == null) {
                    allMusicList = new ArrayList<MusicInfo>();
                }

                // Removing first means rows re-read from the window replace their old cache
                // entries instead of appearing twice; entries with an empty or null addTime are
                // always kept.
                synchronized (lock) {
                    List<MusicInfo> removeList = new ArrayList<MusicInfo>();
                    for (MusicInfo musicInfo : allMusicList) {
                        if (!TextUtils.isEmpty(musicInfo.addTime) && musicInfo.addTime.compareTo(scanDateTime) >= 0) {
                            removeList.add(musicInfo);
                            System.out.println(">>>>syncScan (allMusicList remove addTime >= scanDateTime) MusicInfo=" + musicInfo.toString());
                        }
                    }
                    // removeAll matches by MusicInfo.equals; the removed songs stay in any artist
                    // or folder group that already held them.
                    allMusicList.removeAll(removeList);
                }
                System.out.println(">>>>syncScan scanDateTime=" + scanDateTime);
                System.out.println(">>>>syncScan scan (query from DB)--" + musicInfoList.size());
                System.out.println(">>>>syncScan scan (allMusicList remove not exist)--" + allMusicList.size());
                for (MusicInfo musicInfo : musicInfoList) {
                    try {
                        if (!musicInfo.isShow()) {
                            defaultDAO.delete(MusicInfo.class, "path = ?", new String[]{musicInfo.path});
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Mode 0 insertion: the new song goes before the first cached song whose
                    // pinyin is greater by case-sensitive compareTo, so with cached pinyins [a, c,
                    // e] a new 'd' stops at index 2 and gives [a, c, d, e].
                    if (mLocalMusicSortMode == 0) {
                        if (musicInfo.pinyin != null && musicInfo.pinyin.length() > 0) {
                            synchronized (lock) {
                                int index = 0;
                                for (MusicInfo cacheInfo : allMusicList) {
                                    if (musicInfo.pinyin.compareTo(cacheInfo.pinyin) < 0) {
                                        allMusicList.add(index, musicInfo);
                                        break;
                                    }
                                    index++;
                                }
                                // index reaches size only when the loop found no greater entry, so
                                // the song is appended; after an insert index is below the grown
                                // size, which keeps it from being added twice.
                                if (index == allMusicList.size()) {
                                    allMusicList.add(musicInfo);
                                }
                            }
                        } else {
                            // A song with an empty pinyin is appended at the end.
                            allMusicList.add(musicInfo);
                        }
                    } else if (mLocalMusicSortMode == 1) {
                        // Mode 1 does the same insertion keyed on the artist's converterToSpell
                        // form, recomputed for each cached song at every comparison.
                        String pinYin = Pinyin4JUtil.converterToSpell(musicInfo.artist);
                        if (pinYin != null && pinYin.length() > 0) {
                            synchronized (lock) {
                                int index = 0;
                                for (MusicInfo cacheInfo : allMusicList) {
                                    if (pinYin.compareTo(Pinyin4JUtil.converterToSpell(cacheInfo.artist)) < 0) {
                                        allMusicList.add(index, musicInfo);
                                        break;
                                    }
                                    index++;
                                }
                                if (index == allMusicList.size()) {
                                    allMusicList.add(musicInfo);
                                }
                            }
                        } else {
                            allMusicList.add(musicInfo);
                        }
                    } else if (mLocalMusicSortMode == 2) {
                        // Mode 2 prepends every new row.
                        allMusicList.add(0, musicInfo);
                    }
                }
                System.out.println(">>>>syncScan scan (allMusicList)--" + allMusicList.size());
                System.out.println(">>>>syncScan scan (DB new)--" + musicInfoList.size());
                // 添加歌手信息
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ? and addTime >= ?", new String[]{"1", scanDateTime}, "artist asc");
                if (musicInfoList != null) {
                    for (MusicInfo musicInfo : musicInfoList) {
                        addArtist(musicInfo);
                    }
                }
                // 添加文件夹信息
                musicInfoList = defaultDAO.queryToModel(MusicInfo.class, true, "isFilter = ? and addTime >= ?", new String[]{"1", scanDateTime}, "path asc");
                if (musicInfoList != null) {
                    for (MusicInfo musicInfo : musicInfoList) {
                        addFolderInfo(musicInfo);
                    }
                }
                if (sendMsg) {
                    notifyMusicDataChanged();
                }
            }
            DiyMusicInfoManager.needUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the cache and the three group lists; the scan methods call it after writing rows so
     * the next getter finds the lists empty and reloads from the database.
     */
    private static void clear() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10141, new Class[0], Void.TYPE);
            return;
        }
        if (allMusicList != null) {
            allMusicList.clear();
        }
        if (folderList != null) {
            folderList.clear();
        }
        if (albumList != null) {
            albumList.clear();
        }
        if (artistList != null) {
            artistList.clear();
        }
    }

    /**
     * 获取系统的数据库信息
     */
    private static void getMusicInfoFromSystemDB(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10142, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10142, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Without a context nothing is read or written.
        if (context == null) {
            Log.d("imusic", " context is null when getMusicInfoFromSystemDB");
            return;
        }
        // Reads every audio entry the system media store reports through MediaUtil; the loop below
        // keeps only those long enough.
        List<MediaUtil.MusicInfo> infoList = MediaUtil.getSystemMediaInfo(context, null, null, null);
        DefaultDAO defaultDAO = new DefaultDAO(context);
        MusicInfo musicInfo;
        List<MusicInfo> musicInfos = new ArrayList<MusicInfo>();

        // Phones whose PhoneUtil.getPhoneUA value is listed in the scan_ignore_duration resource
        // skip the minimum-length check.
        String[] mScanIgnoreDurationArray = context.getResources().getStringArray(R.array.scan_ignore_duration);
        List<String> scanIgnoreDurationList = Arrays.asList(mScanIgnoreDurationArray);

        // Because of the ||, the UA lookup runs only for songs of 20000 or less: a 15000 song is
        // kept only on a listed phone, a 25000 song always.
        for (MediaUtil.MusicInfo info : infoList) {

            //歌曲时长存疑，需要机型甄别
            if (info.duration > MIN_MUSIC_TIME || scanIgnoreDurationList.contains(PhoneUtil.getInstance(context).getPhoneUA())) {
                musicInfo = new MusicInfo();
                musicInfo.musicName = info.name;
                musicInfo.album = info.album;
                // The media store's '<unknown>' artist is stored as '未知', the same placeholder the
                // name-splitting code treats as a missing artist.
                musicInfo.artist = "<unknown>".equals(info.artist) ? "未知" : info.artist;
                musicInfo.path = info.path;
                musicInfo.size = info.size;
                // pinyin is derived from the title here; sort mode 0 orders the load query on it.
                musicInfo.pinyin = Pinyin4JUtil.converterToSpell(musicInfo.musicName);
                musicInfo.duration = info.duration;

                musicInfos.add(musicInfo);
            }
        }
        // One call writes all kept songs, keyed by the path column, with album, pinyin, size and
        // duration as the listed fields.
        defaultDAO.insertOrUpdateByField(musicInfos, new String[]{"album", "pinyin", "size", "duration"}, "path=?", new String[]{"path"});
        // The cache is emptied rather than updated, so the next getter reloads from the table.
        clear();
    }

    /**
     * Runs the import on a new thread and then sends empty message 0 to handler; handler is used
     * without a null check, so callers must pass one.
     */
    private static void getMusicInfoFromSystemDB( final Context context,  final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 10143, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 10143, new Class[]{Context.class, Handler.class}, Void.TYPE);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10127, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10127, new Class[0], Void.TYPE);
                    return;
                }
                getMusicInfoFromSystemDB(context);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 添加专辑信息
     */
    private static void addAlbum( MusicInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 10144, new Class[]{MusicInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 10144, new Class[]{MusicInfo.class}, Void.TYPE);
            return;
        }
        if (albumList == null) {
            albumList = new ArrayList<MusicInfoManager.Album>();
        }
        // For the first song an album group is created when info.album passes TextUtils.isEmpty
        // alone; a song without an album is left out of the album view.
        if (albumList.size() == 0) {
            if (!TextUtils.isEmpty(info.album)) {
                Album album = new Album();
                album.name = info.album;
                album.musicInfoList.add(info);
                albumList.add(album);
            }
        } else {
            // The loop does not break, so the song joins every group whose name equals info.album;
            // groups created by this method have distinct names, so that is at most one.
            boolean hasAlbum = false;
            for (Album album : albumList) {
                if (!TextUtils.isEmpty(album.name) && album.name.equals(info.album)) {
                    album.musicInfoList.add(info);
                    hasAlbum = true;
                }
            }
            // Here a new group also needs a name that is not blank after trim, so an album of only
            // spaces starts no group in this branch.
            if (!hasAlbum && info.album != null && !TextUtils.isEmpty(info.album.trim())) {
                Album album = new Album();
                album.name = info.album;
                album.musicInfoList.add(info);
                albumList.add(album);
            }
        }
    }

    /**
     * 添加歌手信息
     */
    private static void addArtist(MusicInfo info) {
        boolean hasArtist = false;
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 10145, new Class[]{MusicInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 10145, new Class[]{MusicInfo.class}, Void.TYPE);
            return;
        }
        try {
            if (artistList == null) {
                artistList = new ArrayList<MusicInfoManager.Artist>();
            }
            // setArtistText runs before matching, so a song with no artist named 'Song-Singer' is
            // grouped under 'Singer' and its musicName is shortened to 'Song' in place.
            setArtistText(info);

            // The first song always starts a group, even when its artist is null.
            if (artistList.size() == 0) {
                Artist artist = new Artist();
                artist.name = info.artist;
                artist.musicInfoList.add(info);
                artistList.add(artist);
                return;
            } else {
                try {
                    synchronized (sArtistLock) {
                        for (Artist mArtist : artistList) {
                            // A null artist never matches an existing group, so each such song
                            // after the first creates its own group with a null name.
                            if (mArtist == null || mArtist.name == null || info.artist == null) {
                                continue;
                            }
                            // Names match after trimming both sides, so 'Singer' and 'Singer '
                            // share a group, while a case difference keeps them apart; the first
                            // match wins.
                            if (mArtist.name.trim().equals(info.artist.trim())) {
                                mArtist.musicInfoList.add(info);
                                hasArtist = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only an unmatched song reaches the append below, which runs outside sArtistLock.
            if (hasArtist) {
                return;
            }
            Artist artist = new Artist();
            artist.name = info.artist;
            artist.musicInfoList.add(info);
            artistList.add(artist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in a missing artist from the song name: when artist is empty or '未知' and the name
     * contains '-' or '_', the name is split once and the two halves become name and artist; the
     * MusicInfo passed in is changed.
     */
    private static void setArtistText( MusicInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 10146, new Class[]{MusicInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 10146, new Class[]{MusicInfo.class}, Void.TYPE);
            return;
        }
        if ((TextUtils.isEmpty(info.artist) || info.artist.equals("未知")) && (info.musicName.contains("-") || info.musicName.contains("_"))) {
            String names[] = null;
            // '-' wins over '_': 'A_B-C' splits at '-' into 'A_B' and 'C'.
            if (info.musicName.contains("-")) {
                names = info.musicName.split("-", 2);
            } else {
                names = info.musicName.split("_", 2);
            }
            // split with limit 2 always yields two parts when the separator is present, even for
            // 'Song-', which gives artist ''; spaces around the separator are kept, so 'Song -
            // Singer' gives 'Song ' and ' Singer'.
            info.musicName = names[0];
            info.artist = names[1];
        }
    }

    /**
     * 添加文件夹信息
     */
    private static void addFolderInfo(MusicInfo info) {
        boolean hasFolder = false;
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 10147, new Class[]{MusicInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 10147, new Class[]{MusicInfo.class}, Void.TYPE);
            return;
        }
        // The folder key is the full parent path and the display name its last segment:
        // '/sdcard/Music/a.mp3' gives path '/sdcard/Music' and name 'Music'. info.path must
        // contain a directory, since getParentFile of a bare file name is null.
        File folder = new File(info.path);
        String folderName = folder.getParentFile().getName();
        String folderPath = folder.getParent();
        if (folderList == null) {
            folderList = new ArrayList<MusicInfoManager.Folder>();
        }
        // The first song starts the list without taking sFolderLock.
        if (folderList.size() == 0) {
            Folder mFolder = new Folder();
            mFolder.path = folderPath;
            mFolder.name = folderName;
            mFolder.musicInfoList.add(info);
            folderList.add(mFolder);
        } else {
            synchronized (sFolderLock) {
                for (Folder mFolder : folderList) {
                    // Matched on the full parent path, so two directories both called 'Music'
                    // under different parents stay separate groups; the first match wins and the
                    // loop stops.
                    if (folderPath.equals(mFolder.path)) {
                        mFolder.musicInfoList.add(info);
                        hasFolder = true;
                        break;
                    }
                }
            }
            if (!hasFolder) {
                Folder mFolder = new Folder();
                mFolder.path = folderPath;
                mFolder.name = folderName;
                mFolder.musicInfoList.add(info);
                folderList.add(mFolder);
            }
        }
    }

    /**
     * 获取歌手信息列表
     */
    public static synchronized List<Artist> getArtistList( Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10148, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10148, new Class[]{Context.class}, List.class);
        }
        // Same pattern as the album getter: loads on the calling thread when empty and returns a
        // copy sorted by the converterToSpell key of the artist name, leaving artistList unsorted.
        if (artistList == null || artistList.size() == 0) {
            update(context);
        }
        List<Artist> mArtistList = new ArrayList<MusicInfoManager.Artist>();
        if (artistList != null) {
            mArtistList.addAll(artistList);
            Collections.sort(mArtistList, new Comparator<Artist>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compare(Artist artist1, Artist artist2) {
                    if (PatchProxy.isSupport(new Object[]{artist1, artist2}, this, changeQuickRedirect, false, 10128, new Class[]{Artist.class, Artist.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{artist1, artist2}, this, changeQuickRedirect, false, 10128, new Class[]{Artist.class, Artist.class}, Integer.TYPE)).intValue();
                    } else {
                        return Pinyin4JUtil.converterToSpell(artist1.name).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(artist2.name));
                    }
                }
            });
        }
        return mArtistList;
    }

    /**
     * Asynchronous artist getter: with isEnforce true the worker always reloads from the database
     * before sorting and posting NAVIGATE_ARTIST; otherwise it reloads only when the list is
     * empty, and a loaded and sorted list is posted straight from the caller's thread.
     */
    public static synchronized void getArtistList( final Context context, final boolean isEnforce,  final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isEnforce ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 10149, new Class[]{Context.class, Boolean.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isEnforce ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 10149, new Class[]{Context.class, Boolean.TYPE, Handler.class}, Void.TYPE);
            return;
        } else if (isEnforce || artistList == null || artistList.size() == 0 || !isSort) {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10105, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10105, new Class[0], Void.TYPE);
                        return;
                    }
                    if (isEnforce || artistList == null || artistList.size() == 0) { //除了强制更新，歌手信息在之前已查询到则不重新查询
                        // update clears and refills artistList on this thread, and the copy below
                        // is taken after it returns.
                        update(context);
                    }
                    if (!isSort) {
                        sortMusicInfo();
                        isSort = true;
                    }
                    if (handler != null) {
                        List<Artist> mArtistList = new ArrayList<MusicInfoManager.Artist>();
                        mArtistList.addAll(artistList);
                        Message message = handler.obtainMessage();
                        message.obj = mArtistList;
                        message.what = MusicInfoManager.NAVIGATE_ARTIST;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        } else if (handler != null) {
            List<Artist> mArtistList = new ArrayList<MusicInfoManager.Artist>();
            mArtistList.addAll(artistList);
            Message message = handler.obtainMessage();
            message.obj = mArtistList;
            message.what = MusicInfoManager.NAVIGATE_ARTIST;
            handler.sendMessage(message);
        }
    }

    /**
     * Not synchronized. With artists cached it returns a copy and posts nothing; otherwise it
     * starts a worker that loads and posts NAVIGATE_ARTIST and returns null at once, so callers
     * must handle null and wait for the handler. This worker does not sort.
     */
    public static List<Artist> getArtistList( final Context context,  final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 10150, new Class[]{Context.class, Handler.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 10150, new Class[]{Context.class, Handler.class}, List.class);
        } else if (artistList != null && artistList.size() != 0) {
            List<Artist> mArtistList = new ArrayList<MusicInfoManager.Artist>();
            mArtistList.addAll(artistList);
            return mArtistList;
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10106, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10106, new Class[0], Void.TYPE);
                        return;
                    }
                    if (artistList == null || artistList.size() == 0) {
                        update(context);
                    }
                    if (handler != null) {
                        List<Artist> mArtistList = new ArrayList<MusicInfoManager.Artist>();
                        mArtistList.addAll(artistList);
                        Message message = handler.obtainMessage();
                        message.obj = mArtistList;
                        message.what = MusicInfoManager.NAVIGATE_ARTIST;
                        handler.sendMessage(message);
                    }
                }
            }.start();
            return null;
        }
    }

    /**
     * 获取文件夹信息列表
     */
    public static synchronized List<Folder> getFolderList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10151, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10151, new Class[]{Context.class}, List.class);
        }
        // Loads on the calling thread when empty and returns a copy sorted by the converterToSpell
        // key of each folder's display name.
        if (folderList == null || folderList.size() == 0) {
            update(context);
        }
        List<Folder> mFolderList = new ArrayList<MusicInfoManager.Folder>();
        if (folderList != null) {
            mFolderList.addAll(folderList);
            Collections.sort(mFolderList, new Comparator<Folder>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compare(Folder folder1, Folder folder2) {
                    if (PatchProxy.isSupport(new Object[]{folder1, folder2}, this, changeQuickRedirect, false, 10107, new Class[]{Folder.class, Folder.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{folder1, folder2}, this, changeQuickRedirect, false, 10107, new Class[]{Folder.class, Folder.class}, Integer.TYPE)).intValue();
                    } else {
                        return Pinyin4JUtil.converterToSpell(folder1.name).compareToIgnoreCase(Pinyin4JUtil.converterToSpell(folder2.name));
                    }
                }
            });
        }
        return mFolderList;
    }

    /**
     * Same flow as the artist overload with isEnforce, posting NAVIGATE_FOLDER with a copy of
     * folderList.
     */
    public static synchronized void getFolderList( final Context context, final boolean isEnforce,  final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isEnforce ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 10152, new Class[]{Context.class, Boolean.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isEnforce ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 10152, new Class[]{Context.class, Boolean.TYPE, Handler.class}, Void.TYPE);
            return;
        } else if (isEnforce || folderList == null || folderList.size() == 0 || !isSort) {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10108, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10108, new Class[0], Void.TYPE);
                        return;
                    }
                    if (isEnforce || folderList == null || folderList.size() == 0) {
                        update(context);
                    }
                    if (!isSort) {
                        sortMusicInfo();
                        isSort = true;
                    }
                    if (handler != null) {
                        List<Folder> mFolderList = new ArrayList<MusicInfoManager.Folder>();
                        mFolderList.addAll(folderList);
                        Message message = handler.obtainMessage();
                        message.obj = mFolderList;
                        message.what = MusicInfoManager.NAVIGATE_FOLDER;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        } else if (handler != null) {
            List<Folder> mFolderList = new ArrayList<MusicInfoManager.Folder>();
            mFolderList.addAll(folderList);
            Message message = handler.obtainMessage();
            message.obj = mFolderList;
            message.what = MusicInfoManager.NAVIGATE_FOLDER;
            handler.sendMessage(message);
        }
    }

    /**
     * Returns a copy when folders are cached; otherwise starts an unsorted background load that
     * posts NAVIGATE_FOLDER and returns null at once.
     */
    public static List<Folder> getFolderList( final Context context,  final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 10153, new Class[]{Context.class, Handler.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 10153, new Class[]{Context.class, Handler.class}, List.class);
        } else if (folderList != null && folderList.size() != 0) {
            List<Folder> mFolderList = new ArrayList<MusicInfoManager.Folder>();
            mFolderList.addAll(folderList);
            return mFolderList;
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10109, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10109, new Class[0], Void.TYPE);
                        return;
                    }
                    if (folderList == null || folderList.size() == 0) {
                        update(context);
                    }
                    if (handler != null) {
                        List<Folder> mFolderList = new ArrayList<MusicInfoManager.Folder>();
                        mFolderList.addAll(folderList);
                        Message message = handler.obtainMessage();
                        message.obj = mFolderList;
                        message.what = MusicInfoManager.NAVIGATE_FOLDER;
                        handler.sendMessage(message);
                    }
                }
            }.start();
            return null;
        }
    }

    /**
     * 删除不存在的歌曲信息
     */
    public static void delNotExistMusicInfo( List<MusicInfo> musicInfos){
        if (PatchProxy.isSupport(new Object[]{musicInfos}, null, changeQuickRedirect, true, 10154, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{musicInfos}, null, changeQuickRedirect, true, 10154, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // musicInfos is the list of songs that still exist; any cached song whose path is not in
        // it is dropped from allMusicList and from its artist and folder groups. The database is
        // not changed and album groups are not updated.
        if (allMusicList == null || allMusicList.size() == 0) {
            return;
        }
        System.out.println(">>>>syncScan scan (allMusicList)--" + allMusicList.size());
        List<MusicInfo> removeList = new ArrayList<MusicInfo>();

        try {
            synchronized (lock) {
                // The nested scan compares paths pairwise, up to n times m comparisons for n
                // cached and m existing songs; with cached paths [a, b, c] and input [a, c], only
                // b is collected.
                for (MusicInfo musicInfo : allMusicList) {
                    boolean exist = false;
                    for (MusicInfo info : musicInfos) {
                        if (musicInfo.path.equals(info.path)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        removeList.add(musicInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (removeList != null && removeList.size() > 0) {
            try {
                synchronized (lock) {
                    // Cache removal comes first, under lock; group cleanup follows one song at a
                    // time under the artist and folder locks.
                    allMusicList.removeAll(removeList);
                }
                boolean hasArtist = artistList != null && artistList.size() > 0;
                boolean hasFolder = folderList != null && folderList.size() > 0;
                // When neither group list has entries there is nothing more to clean.
                if (hasArtist || hasFolder) {
                    Artist artist;
                    Folder folder;
                    for (MusicInfo musicInfo : removeList) {
                        if (musicInfo == null) {
                            continue;
                        }
                        if (hasArtist) {
                            synchronized (sArtistLock) {
                                Iterator<Artist> iterator = artistList.iterator();
                                while (iterator.hasNext()) {
                                    artist = iterator.next();
                                    if (artist == null || artist.musicInfoList == null) {
                                        continue;
                                    }
                                    // Skips groups whose name differs from the song's artist,
                                    // except that null and '' count as the same, so a song with a
                                    // null artist matches a group named ''.
                                    if ((!TextUtils.isEmpty(artist.name) || !TextUtils.isEmpty(musicInfo.artist)) && !TextUtils.equals(artist.name, musicInfo.artist)) {
                                        continue;
                                    }
                                    // List.remove(Object) relies on MusicInfo.equals to find the
                                    // song inside the group.
                                    artist.musicInfoList.remove(musicInfo);
                                    // An artist left without songs is removed from artistList.
                                    if (artist.musicInfoList == null || artist.musicInfoList.size() == 0) {
                                        artistList.remove(artist);
                                    }
                                    // Leaving the iterator right after a structural change to
                                    // artistList keeps it from failing on its next call; each song
                                    // is removed from the first matching group only.
                                    break;
                                }
                            }
                        }
                        if (hasFolder && !TextUtils.isEmpty(musicInfo.path)) {
                            synchronized (sFolderLock) {
                                Iterator<Folder> iterator = folderList.iterator();
                                while (iterator.hasNext()) {
                                    folder = iterator.next();
                                    if (folder == null || folder.musicInfoList == null) {
                                        continue;
                                    }
                                    // Folder match uses the same parent path that addFolderInfo
                                    // stored, so for '/sdcard/Music/a.mp3' only the
                                    // '/sdcard/Music' group qualifies.
                                    if (!TextUtils.equals(folder.path, new File(musicInfo.path).getParent())) {
                                        continue;
                                    }
                                    folder.musicInfoList.remove(musicInfo);
                                    if (folder.musicInfoList == null || folder.musicInfoList.size() == 0) {
                                        folderList.remove(folder);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所有音乐信息
     */
    public static synchronized List<MusicInfo> getAllMusicInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10155, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10155, new Class[]{Context.class}, List.class);
        }
        // Loads synchronously on the calling thread when empty and returns a copy in the cache's
        // current order.
        if (allMusicList == null || allMusicList.size() == 0) {
            update(context);
        }
        List<MusicInfo> mList = new ArrayList<MusicInfo>();
        if (allMusicList != null) {
            mList.addAll(allMusicList);
        }
        return mList;
    }

    /**
     * 获取所有音乐信息
     */
    public static void getAllMusicInfo( final Context context, final boolean isEnforce,  final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isEnforce ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 10156, new Class[]{Context.class, Boolean.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isEnforce ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 10156, new Class[]{Context.class, Boolean.TYPE, Handler.class}, Void.TYPE);
            return;
        }
        // A null context returns without posting anything, so the handler never hears back.
        if (context == null) {
            return;
        }
        // Unless isEnforce is set, a non-empty cache is posted at once from the calling thread as
        // NAVIGATE_ALL without starting a thread.
        if (!isEnforce && allMusicList != null && allMusicList.size() != 0) {
            if (handler != null) {
                List<MusicInfo> mList = new ArrayList<MusicInfo>();
                mList.addAll(allMusicList);
                Message message = handler.obtainMessage();
                message.obj = mList;
                message.what = MusicInfoManager.NAVIGATE_ALL;
                handler.sendMessage(message);
            }
            return;
        }

        // Otherwise a worker reloads when forced or empty and then posts a copy whenever a handler
        // was given, even an empty one.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10110, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10110, new Class[0], Void.TYPE);
                    return;
                } else if (isEnforce || allMusicList == null || allMusicList.size() == 0) {
                    update(context);
                }
                if (handler != null) {
                    List<MusicInfo> mList = new ArrayList<MusicInfo>();
                    mList.addAll(allMusicList);
                    Message message = handler.obtainMessage();
                    message.obj = mList;
                    message.what = MusicInfoManager.NAVIGATE_ALL;
                    Log.d("result", "" + mList.size());
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 获取所有音乐信息
     */
    public static ArrayList<MusicInfo> getAllMusicInfo( final Context context,  final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 10157, new Class[]{Context.class, Handler.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 10157, new Class[]{Context.class, Handler.class}, ArrayList.class);
        } else if (context == null) {
            // A null context gives null, the same value returned while loading, so the return
            // value alone cannot tell the two apart.
            return null;
        } else if (allMusicList == null || allMusicList.size() == 0) {
            // Empty cache: loading goes to a worker that posts NAVIGATE_ALL, and null is returned
            // at once.
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10111, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10111, new Class[0], Void.TYPE);
                        return;
                    }
                    if (allMusicList == null || allMusicList.size() == 0) {
                        update(context);
                    }
                    if (handler != null) {
                        List<MusicInfo> mList = new ArrayList<MusicInfo>();
                        mList.addAll(allMusicList);
                        Message message = handler.obtainMessage();
                        message.obj = mList;
                        message.what = MusicInfoManager.NAVIGATE_ALL;
                        handler.sendMessage(message);
                    }
                }
            }.start();
            return null;
        }
        // Returns allMusicList itself, not a copy, so the caller sees later changes and any change
        // it makes goes straight into the cache; the cast holds because every assignment to
        // allMusicList in this class creates an ArrayList.
        return (ArrayList<MusicInfo>) allMusicList;
    }

    /**
     * Builds one PlayModel per song for the player, with musicType 1 for local files; names like
     * 'Song-Singer' are split as in setArtistText but the MusicInfo is left unchanged, and an
     * empty name or singer becomes '未知'.
     */
    public static List<PlayModel> musicInfoListToPlayModelList( List<MusicInfo> musicInfoList) {
        if (PatchProxy.isSupport(new Object[]{musicInfoList}, null, changeQuickRedirect, true, 10158, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{musicInfoList}, null, changeQuickRedirect, true, 10158, new Class[]{List.class}, List.class);
        }
        List<PlayModel> playModelList = new ArrayList<PlayModel>();
        if (musicInfoList != null) {
            for (int i = 0; i < musicInfoList.size(); i++) {
                MusicInfo musicInfo = musicInfoList.get(i);
                PlayModel playModel = new PlayModel();
                // && binds tighter than ||: the stored values are used when the artist is set and
                // not '未知', or when the name has neither '-' nor '_'; only a missing artist
                // together with a separated name triggers the split.
                if (!TextUtils.isEmpty(musicInfo.artist) && !musicInfo.artist.equals("未知") || !musicInfo.musicName.contains("-") && !musicInfo.musicName.contains("_")) {
                    playModel.musicName = musicInfo.musicName;
                    playModel.songerName = musicInfo.artist;
                } else {
                    String names[] = null;
                    if (musicInfo.musicName.contains("-")) {
                        names = musicInfo.musicName.split("-", 2);
                    } else {
                        names = musicInfo.musicName.split("_", 2);
                    }
                    playModel.musicName = names[0];
                    playModel.songerName = names[1];
                }
                // Checked after either branch, so '-Singer' with no artist, which splits into ''
                // and 'Singer', still gets '未知' as its title.
                if (TextUtils.isEmpty(playModel.musicName) || TextUtils.isEmpty(playModel.musicName.trim())) {
                    playModel.musicName = "未知";
                }
                if (TextUtils.isEmpty(playModel.songerName) || TextUtils.isEmpty(playModel.songerName.trim())) {
                    playModel.songerName = "未知";
                }
                try {
                    Flag flag = new Flag();
                    // Bit rate picks at most one quality flag: 640 and above sets surpassFlag, 320
                    // to 639 sqFlag, 191 to 319 hqFlag, 190 or less none; 500 therefore sets
                    // sqFlag, and the 640 that generateMusicInfo stores for tagless .ape and .flac
                    // files sets surpassFlag.
                    if (musicInfo.bit >= 640) {
                        flag.surpassFlag = 1;
                    } else if (musicInfo.bit >= 320) {
                        flag.sqFlag = 1;
                    } else if (musicInfo.bit > 190) {
                        flag.hqFlag = 1;
                    }

                    // The type checks are independent of the quality flag: 81 or 82 set
                    // soundRaidoFlag, while 83 and 85 each set a flag of their own.
                    if (musicInfo.type == 81 || musicInfo.type == 82) {
                        flag.soundRaidoFlag = 1;
                    }
                    if (musicInfo.type == 83) {
                        flag.ximalayaFlag = 1;
                    }
                    if (musicInfo.type == 85) {
                        flag.radioFlag = 1;
                    }

                    // The flags travel as a JSON string; a failure while building it is printed
                    // and leaves playModel.flag unset while the rest of the model is still filled.
                    playModel.flag = flag.toJSON(null).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // musicUrl takes the file path, so player rows for local songs are matched by path
                // elsewhere in this class.
                playModel.musicUrl = musicInfo.path;
                playModel.musicType = 1;
                playModel.resID = musicInfo.resID;
                playModel.pinYin = musicInfo.pinyin;
                playModel.size = musicInfo.size;
                playModel.duration = musicInfo.duration;
                playModel.resID = musicInfo.resID;
                playModel.type = musicInfo.type;
                playModel.isFavorite = musicInfo.isFavorite;
                playModel.favTime = musicInfo.favTime;

                playModelList.add(playModel);
            }
        }

        return playModelList;
    }

    public static MusicInfo playModelToMusicInfo( PlayModel playModel) {
        if (PatchProxy.isSupport(new Object[]{playModel}, null, changeQuickRedirect, true, 10159, new Class[]{PlayModel.class}, MusicInfo.class)) {
            return (MusicInfo) PatchProxy.accessDispatch(new Object[]{playModel}, null, changeQuickRedirect, true, 10159, new Class[]{PlayModel.class}, MusicInfo.class);
        }
        // Copies the fields shared with PlayModel; album, bit, type, addTime and isFilter are not
        // carried over and keep their initial values.
        MusicInfo mMusicInfo = new MusicInfo();
        mMusicInfo.musicName = playModel.musicName;
        mMusicInfo.path = playModel.musicUrl;
        mMusicInfo.artist = playModel.songerName;
        mMusicInfo.resID = playModel.resID;
        mMusicInfo.parentID = playModel.parentId;
        mMusicInfo.pinyin = playModel.pinYin;
        mMusicInfo.size = playModel.size;
        mMusicInfo.duration = playModel.duration;
        mMusicInfo.isFavorite = playModel.isFavorite;
        return mMusicInfo;
    }

    /**
     * Removes songs given as MusicInfo, Album, Artist, Folder or PlayModel objects, ignoring other
     * element types. The work goes to removeMusicFile, and when it reports back the songs leave
     * the cache, groups are rebuilt, handler gets empty message 0 and listeners are notified.
     */
    public static synchronized void remove( Context context,  final List list,  final Handler handler, boolean isDelLocFile) {
        if (PatchProxy.isSupport(new Object[]{context, list, handler, new Byte(isDelLocFile ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10160, new Class[]{Context.class, List.class, Handler.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list, handler, new Byte(isDelLocFile ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10160, new Class[]{Context.class, List.class, Handler.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Null or empty input returns without any message to handler.
        if (list == null || list.size() <= 0) {
            return;
        }
        List<MusicInfo> removeMusicList = new ArrayList<MusicInfo>();
        // Containers contribute their whole musicInfoList, so deleting an album, artist or folder
        // deletes every song in it; a song present in two selected containers is listed twice.
        for (Object obj : list) {
            if (obj instanceof MusicInfo) {
                removeMusicList.add((MusicInfo) obj);
            } else if (obj instanceof Album) {
                removeMusicList.addAll(((Album) obj).musicInfoList);
            } else if (obj instanceof Artist) {
                removeMusicList.addAll(((Artist) obj).musicInfoList);
            } else if (obj instanceof Folder) {
                removeMusicList.addAll(((Folder) obj).musicInfoList);
            } else if (obj instanceof PlayModel) {
                // A PlayModel becomes a new MusicInfo carrying path, name, artist, resID and
                // pinyin; it is later taken out of allMusicList by MusicInfo.equals, not by
                // identity.
                PlayModel playModel = (PlayModel) obj;
                MusicInfo musicInfo = new MusicInfo();
                musicInfo.musicName = playModel.musicName;
                musicInfo.path = playModel.musicUrl;
                musicInfo.artist = playModel.songerName;
                musicInfo.resID = playModel.resID;
                musicInfo.pinyin = playModel.pinYin;
                removeMusicList.add(musicInfo);
            }
        }

        // Constructed without a Looper argument, so it binds to the calling thread's Looper;
        // remove must be called on a thread that has one, such as the main thread.
        Handler toastHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10112, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10112, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // Runs after the background deletion posts its result, so the cache changes follow
                // the database changes.
                synchronized (lock) {
                    allMusicList.removeAll(removeMusicList);
                }
                updateWithOutQuery(context);
                // handler is used without a null check, so callers must pass one.
                handler.sendEmptyMessage(0);
                notifyMusicDataChanged();
            }
        };
        // Also reached when nothing was collected, for example from a list of unsupported types;
        // removeMusicFile then posts to toastHandler right away and the same cleanup runs with
        // nothing to remove.
        removeMusicFile(context, removeMusicList, toastHandler, isDelLocFile);
    }

    /**
     * 删除音乐文件
     */
    private static void removeMusicFile(final Context context,  final List<MusicInfo> removeMusicList,  final Handler handler, final boolean isDelLocFile) {
        if (PatchProxy.isSupport(new Object[]{context, removeMusicList, handler, new Byte(isDelLocFile ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10161, new Class[]{Context.class, List.class, Handler.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, removeMusicList, handler, new Byte(isDelLocFile ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10161, new Class[]{Context.class, List.class, Handler.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With nothing to delete the handler still gets message 0, so the caller's follow-up runs.
        if (removeMusicList == null || removeMusicList.size() <= 0) {
            if (handler != null) {
                handler.obtainMessage(0, 0, 0).sendToTarget();
            }
            return;
        }

        // Shows a progress dialog built from the skin's progressbar_horizontal layout; it is
        // created and shown on the calling thread, which therefore must be one that may touch
        // views.
        MainDialog dialog = DialogManager.createDialog(context);
        // Not cancelable, so the user cannot dismiss it before the background loop reports
        // completion.
        dialog.setCancelable(false);
        SkinManager skinManager = SkinManager.getInstance();
        View content = skinManager.layoutInflate(context, R.layout.progressbar_horizontal);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(layoutParams);
        final ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Progress counts songs: for 5 songs the bar runs from 0 to 5 and the label starts at
        // '(0/5)'.
        progressBar.setMax(removeMusicList.size());
        final TextView txtInfo = (TextView) content.findViewById(R.id.txtInfo);
        txtInfo.setText(String.format("(%d/%d)", 0, removeMusicList.size()));
        skinManager.setStyle(txtInfo, "TEXT_2");

        dialog.setContentView(content);
        dialog.setTitle("正在删除本地歌曲，请稍候...");
        dialog.show();

        // Bound to the main Looper so the background loop can update the views: arg1 is the number
        // done, arg2 the total, and what 1 closes the dialog after applying the last update.
        final Handler dlgHandler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10113, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10113, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                progressBar.setProgress(msg.arg1);
                txtInfo.setText(String.format("(%d/%d)", msg.arg1, msg.arg2));
                // An IllegalArgumentException from cancel is printed instead of propagating on the
                // main thread.
                if (msg.what == 1) {
                    try {
                        dialog.cancel();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Bound to the background looper from getThreadLooper; the whole deletion runs inside one
        // handleMessage call on that thread, started by the single message sent at the end of this
        // method.
        final Handler mHandler = new Handler(getThreadLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                int deleteCount = 0;
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10116, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10116, new Class[]{Message.class}, Void.TYPE);
                } else {
                    DefaultDAO defaultDAO = new DefaultDAO(context);
                    // The current song is read once before the loop, so a track change during
                    // deletion is not seen.
                    PlayModel curPlayModel = MusicPlayManager.getInstance(context).getPlayModel();

                    String[] mRemoveDBDelArray = context.getResources().getStringArray(R.array.del_sysDB_del_file);
                    List<String> delSysDBDelFileList = Arrays.asList(mRemoveDBDelArray);
                    delSysDBDelFileList.contains(PhoneUtil.getInstance(context).getPhoneUA());

                    // curPlayPath keeps the playing song's path for the main-thread step that
                    // picks the next song.
                    String curPlayPath = "";
                    if (curPlayModel != null) {
                        curPlayPath = curPlayModel.musicUrl;
                    }
                    List<PlayModel> removeList = new ArrayList<PlayModel>();
                    // Sampled before any stop, so after the current song is removed the next one
                    // is played only if music was playing when deletion began.
                    boolean isPlaying = MusicPlayManager.getInstance(context).isPlaying();
                    boolean stopPlay = false;
                    for (MusicInfo musicInfo : removeMusicList) {
                        // Play-list cleanup is prepared only when files are deleted; removing a
                        // song from the library alone keeps it in the play list.
                        if (isDelLocFile) {
                            PlayModel playModel = new PlayModel();
                            playModel.musicUrl = musicInfo.path;
                            playModel.musicType = 1;
                            // The playing local song is stopped at once and its play-list row is
                            // deleted later on the main thread by path; every other song goes into
                            // removeList for one batch delete after the loop.
                            if (curPlayModel != null && curPlayModel.musicType == 1 && musicInfo.path.equals(curPlayModel.musicUrl) && isDelLocFile) {
                                stopPlay = true;
                                MusicPlayManager.getInstance(context).stopPlayMusic(true);
                            } else {
                                removeList.add(playModel);
                            }
                        }
                        try {
                            // Marking isFilter '0' hides the row from the load queries in update,
                            // which all select isFilter '1'; without file deletion the row is kept
                            // and the song is only hidden.
                            musicInfo.isFilter = "0";
                            defaultDAO.update(musicInfo, new String[]{"isFilter"}, "path=?", new String[]{musicInfo.path});
                            // With file deletion the listening history, the download record with
                            // this save path and the row itself are removed as well.
                            if (isDelLocFile) {
                                ListenHistoryService.getInstance(context).deleteLocal(musicInfo.path, null);
                                defaultDAO.delete(DownloadInfo.class, "savePath=?", new String[]{musicInfo.path});
                                defaultDAO.delete(MusicInfo.class, "path=?", new String[]{musicInfo.path});
                            }
                        } catch (Exception e) {
                            // If any of those steps throws, the row is still deleted so the song
                            // does not stay in the table.
                            defaultDAO.delete(MusicInfo.class, "path=?", new String[]{musicInfo.path});
                            e.printStackTrace();
                        }
                        // Counted whether or not the file could be deleted, so the total reflects
                        // songs processed.
                        deleteCount++;
                        if (isDelLocFile) {
                            // The lyric file and a directory named after the song are removed only
                            // when the audio file itself was deleted.
                            boolean result = FileUtil.deleteFile(musicInfo.path);
                            if (result) {
                                try {
                                    // Replaces the extension with .lrc: '/m/Song.mp3' gives
                                    // '/m/Song.lrc'; a path without '.' makes substring throw,
                                    // which the catch below prints.
                                    String lyricFilePath = musicInfo.path.substring(0, musicInfo.path.lastIndexOf(".")) + ".lrc";
                                    FileUtil.deleteFile(lyricFilePath);
                                    // The same base path names a directory, '/m/Song' in that
                                    // example, which is removed with its content if it exists.
                                    String dirPath = musicInfo.path.substring(0, musicInfo.path.lastIndexOf("."));
                                    File dirFile = new File(dirPath);
                                    if (dirFile.exists()) {
                                        FileUtil.removeDir(dirFile);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // One progress update per song, such as (3/5) after the third of five.
                        dlgHandler.obtainMessage(0, deleteCount, removeMusicList.size()).sendToTarget();
                        try {
                            // Ring rows for the path are deleted for every song, whether or not
                            // the file was removed.
                            new DefaultDAO(context).delete(Ring.class, "path=?", new String[]{musicInfo.path});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // One batch delete of play-list rows matched on musicUrl and musicType, the
                    // two fields set on each PlayModel above.
                    if (isDelLocFile && removeList != null && removeList.size() > 0) {
                        defaultDAO.deleteListByField(removeList, "musicUrl=? and musicType=?", new String[]{"musicUrl", "musicType"});
                        removeList.clear();
                    }

                    // Choosing the next song runs on the main Looper because it calls into the
                    // player.
                    if (stopPlay) {
                        final String path = curPlayPath;
                        //切换下一首
                        new Handler(Looper.getMainLooper()) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void handleMessage(Message msg) {
                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10114, new Class[]{Message.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10114, new Class[]{Message.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    MusicPlayManager.getInstance(context).refreshPlayList();
                                    PlayModel playModel = MusicPlayManager.getInstance(context).getNextPlayInfo(true, false);
                                    // If the next song is the one just deleted, nothing is played
                                    // and the current model is set to null.
                                    if (playModel != null && !TextUtils.isEmpty(playModel.musicUrl) && playModel.musicUrl.equals(path)) {
                                        playModel = null;
                                    }
                                    // The deleted song's play-list row is removed here by path,
                                    // since it was kept out of the batch delete.
                                    new DefaultDAO(context).delete(PlayModel.class, "musicUrl=?", new String[]{path});
                                    if (playModel != null) {
                                        // Playback moves on to the next song only if music was
                                        // playing before; otherwise it becomes the current song
                                        // without starting and its picture is refreshed.
                                        if (isPlaying) {
                                            MusicPlayManager.getInstance(context).play(playModel);
                                        } else {
                                            MusicPlayManager.getInstance(context).setPlayModel(playModel);
                                            MusicPlayManager.getInstance(context).refreshPic(playModel);
                                        }
                                    } else {
                                        MusicPlayManager.getInstance(context).setCurPlayModelToNull();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.sendEmptyMessage(0);

                    }
                    // Download listeners are told only when files were deleted.
                    if (isDelLocFile) {
                        DownloadManager.getInstance().notifyDownloadCountChanged();
                    }
                    // Favorites are notified on the main thread in every case.
                    new Handler(Looper.getMainLooper()) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void handleMessage(Message msg) {
                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10115, new Class[]{Message.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10115, new Class[]{Message.class}, Void.TYPE);
                                return;
                            }
                            FavoriteManager.getInstance(context).notifyFavoriteChangeListener();
                        }
                    }.sendEmptyMessage(0);

                    // Carries the number processed in arg1; from remove this is toastHandler,
                    // which then updates the cache.
                    if (handler != null) {
                        Message message = handler.obtainMessage(0, deleteCount, 0);
                        message.sendToTarget();
                    }
                    // Sent last, after every progress message to the same main-thread handler, so
                    // the dialog closes only after the final count is shown.
                    dlgHandler.obtainMessage(1, deleteCount, removeMusicList.size()).sendToTarget();
                }
            }
        };
        // Starts the loop on the background thread; this method returns while deletion is still in
        // progress.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 删除音乐信息  系统的数据库删除
     */
    public static void removeMusicInfo( Context context,  List<Object> removeList,  Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, removeList, handler}, null, changeQuickRedirect, true, 10162, new Class[]{Context.class, List.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, removeList, handler}, null, changeQuickRedirect, true, 10162, new Class[]{Context.class, List.class, Handler.class}, Void.TYPE);
            return;
        }
        // result keeps the DefaultDAO outcome and mediaStoreResult the ContentResolver count; both
        // start at -1.
        long result = -1L;
        if (removeList == null || removeList.size() <= 0) {
            return;
        }
        // Unlike remove, PlayModel elements are not accepted here and are ignored.
        List<MusicInfo> removeMusicList = new ArrayList<MusicInfo>();
        for (Object obj : removeList) {
            if (obj instanceof MusicInfo) {
                removeMusicList.add((MusicInfo) obj);
            } else if (obj instanceof Album) {
                removeMusicList.addAll(((Album) obj).musicInfoList);
            } else if (obj instanceof Artist) {
                removeMusicList.addAll(((Artist) obj).musicInfoList);
            } else if (obj instanceof Folder) {
                removeMusicList.addAll(((Folder) obj).musicInfoList);
            }
        }
        try {
            int mediaStoreResult = -1;
            // Runs on the calling thread: each song's row is deleted from the MusicInfo table, its
            // system media store entry by the _data column, and its ring rows by path.
            for (MusicInfo musicInfo : removeMusicList) {
                result = new DefaultDAO(context).delete(MusicInfo.class, "path=?", new String[]{musicInfo.path});
                // ContentResolver.delete returns the number of rows removed, so 0 when the store
                // has no entry for the path; 0 still differs from -1 and lets the re-import run.
                mediaStoreResult = context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{musicInfo.path});
                try { //删除铃声
                    new DefaultDAO(context).delete(Ring.class, "path=?", new String[]{musicInfo.path});
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // result and mediaStoreResult hold only the last song's outcome. A list with no supported types
            // leaves both at -1, so no re-import happens and nothing is sent.
            if (handler != null && result != -1L && mediaStoreResult != -1) {
                // Re-imports from the system media store on this thread; that call ends with
                // clear, so the cache is emptied and the next getter reloads without the deleted
                // songs.
                getMusicInfoFromSystemDB(context);
                Message message = handler.obtainMessage(0);
                message.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanCachedMusicFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10163, new Class[0], Void.TYPE);
            return;
        }
        // Drops cached songs whose path contains '.imusic', in memory only; neither the groups nor
        // the database are rebuilt here.
        if (allMusicList != null && allMusicList.size() > 0) {
            synchronized (lock) {
                Iterator<MusicInfo> iterator = allMusicList.iterator();
                while (iterator.hasNext()) {
                    MusicInfo cacheInfo = iterator.next();
                    // Removal goes through the iterator so the loop can continue after each
                    // removal.
                    if (cacheInfo.path.contains(".imusic")) {
                        iterator.remove();
                    }
                }
            }
            // Listeners are notified whenever the cache was not empty, even if nothing matched.
            notifyMusicDataChanged();
        }
    }

    /**
     * Returns the looper of handlerThread, starting the thread the first time.
     */
    private static Looper getThreadLooper() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10164, new Class[0], Looper.class)) {
            return (Looper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10164, new Class[0], Looper.class);
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("musicInfoManager");
            handlerThread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // value is ready for new Handler.
        return handlerThread.getLooper();
    }

    /**
     * Asks MediaUtil.scanMedia to scan and, when its callback arrives with what 1 on the
     * background looper, imports from the system store and sends empty message 0 to mHandler if
     * one was given; other message codes are ignored.
     */
    public static synchronized void updateFromSystemDB( final Context context, final Handler mHandler) {
        if (PatchProxy.isSupport(new Object[]{context, mHandler}, null, changeQuickRedirect, true, 10165, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mHandler}, null, changeQuickRedirect, true, 10165, new Class[]{Context.class, Handler.class}, Void.TYPE);
            return;
        }
        MediaUtil.scanMedia(context, new Handler(getThreadLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10118, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10118, new Class[]{Message.class}, Void.TYPE);
                } else if (msg.what == 1) {
                    getMusicInfoFromSystemDB(context);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }

            }
        });
    }

    /**
     * With isSystemDb true it delegates to the scan-first variant above; otherwise it reads the
     * system store right away on a new thread and hands the whole list to
     * DefaultDAO.insertOrUpdateSystemDB together with mHandler and the '未知' placeholder.
     */
    public static synchronized void updateFromSystemDB( final Context context,  final Handler mHandler,  boolean isSystemDb) {
        if (PatchProxy.isSupport(new Object[]{context, mHandler, new Byte(isSystemDb ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10166, new Class[]{Context.class, Handler.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mHandler, new Byte(isSystemDb ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10166, new Class[]{Context.class, Handler.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isSystemDb) {
            updateFromSystemDB(context, mHandler);
            return;
        }

        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10119, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10119, new Class[0], Void.TYPE);
                    return;
                }
                List<MediaUtil.MusicInfo> infoList = MediaUtil.getSystemMediaInfo(context, null, null, null);
                new DefaultDAO(context).insertOrUpdateSystemDB(infoList, mHandler, "未知");

                // clear empties the cache so the next getter reloads; mHandler then gets message 0
                // without a null check, so it must be provided.
                MusicInfoManager.clear();
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Writes the results of an app-side scan on a new thread, using the application instance as
     * context, then clears the cache and sends mHandler message 0; an exception is printed and no
     * message is sent.
     */
    public static synchronized void updateMediaDB( List<MusicInfo> scanMediaInfoList,  List<String> selectFolderScanDir, final Handler mHandler) {
        if (PatchProxy.isSupport(new Object[]{scanMediaInfoList, selectFolderScanDir, mHandler}, null, changeQuickRedirect, true, 10167, new Class[]{List.class, List.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scanMediaInfoList, selectFolderScanDir, mHandler}, null, changeQuickRedirect, true, 10167, new Class[]{List.class, List.class, Handler.class}, Void.TYPE);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10120, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10120, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    ImusicApplication context = ImusicApplication.getInstence();
                    // A full scan, signalled by a null folder list, first sets isFilter to '0' on
                    // every row, the value the loaders treat as hidden; a folder scan skips this
                    // step.
                    if (selectFolderScanDir == null) {
                        new DefaultDAO(context).updateDataBySQL("update MusicInfo set isFilter = '0'");
                    }
                    new DefaultDAO(context).insertMediaDBForScan(scanMediaInfoList, mHandler, selectFolderScanDir);

                    MusicInfoManager.clear();
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();

    }

    /**
     * Same as the scan-first variant but asks MediaUtil.scanMediaFile to scan one path; on what 1
     * the whole system store is imported again, not just that file.
     */
    public static synchronized void updateFromSystemDB( final Context context,  String path,  final Handler mHandler) {
        if (PatchProxy.isSupport(new Object[]{context, path, mHandler}, null, changeQuickRedirect, true, 10168, new Class[]{Context.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path, mHandler}, null, changeQuickRedirect, true, 10168, new Class[]{Context.class, String.class, Handler.class}, Void.TYPE);
            return;
        }
        MediaUtil.scanMediaFile(context, path, new Handler(getThreadLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10121, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10121, new Class[]{Message.class}, Void.TYPE);
                } else if (msg.what == 1) {
                    getMusicInfoFromSystemDB(context);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }

            }
        });
    }

    /**
     * 更新下载后的数据库文件
     */
    public static void updateDownloadMedia( Context context,  MediaUtil.MusicInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{context, mediaInfo}, null, changeQuickRedirect, true, 10169, new Class[]{Context.class, MediaUtil.MusicInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mediaInfo}, null, changeQuickRedirect, true, 10169, new Class[]{Context.class, MediaUtil.MusicInfo.class}, Void.TYPE);
            return;
        }

        DefaultDAO defaultDAO = new DefaultDAO(context);

        // Same length rule as the system import: kept if longer than 20000 or if the phone's UA is
        // listed; otherwise the method does nothing and no listener hears of it.
        String[] mScanIgnoreDurationArray = context.getResources().getStringArray(R.array.scan_ignore_duration);
        List<String> scanIgnoreDurationList = Arrays.asList(mScanIgnoreDurationArray);
        if (mediaInfo.duration > MIN_MUSIC_TIME || scanIgnoreDurationList.contains(PhoneUtil.getInstance(context).getPhoneUA())) {

            MusicInfo musicInfo = new MusicInfo();
            musicInfo.musicName = mediaInfo.name;
            musicInfo.album = mediaInfo.album;
            musicInfo.artist = "<unknown>".equals(mediaInfo.artist) ? "未知" : mediaInfo.artist;
            musicInfo.path = mediaInfo.path;
            musicInfo.size = mediaInfo.size;
            musicInfo.duration = mediaInfo.duration;
            musicInfo.pinyin = Pinyin4JUtil.converterToSpell(musicInfo.musicName);
            // Keyed by path with album, pinyin and size as the listed fields; duration is set on
            // the object but is not in that list.
            defaultDAO.insertOrUpdate(musicInfo, new String[]{"album", "pinyin", "size"}, "path=?", new String[]{musicInfo.path});

            // Reads the stored row back by path and appends it to the end of allMusicList
            // regardless of the sort mode.
            List<MusicInfo> addList = defaultDAO.queryToModel(MusicInfo.class, true, "path=?", new String[]{musicInfo.path}, "pinyin asc");
            if (allMusicList != null) {
                allMusicList.addAll(addList);
            }

            // Groups are rebuilt from the cache and listeners told, both on the calling thread.
            updateWithOutQuery(context);
            notifyMusicDataChanged();
        }
    }

    /**
     * 通知音乐数据变更
     */
    private static void notifyMusicDataChanged() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10170, new Class[0], Void.TYPE);
        } else if (musicDataChangeListeners != null) {
            // Runs each live listener synchronously on the calling thread; collected references
            // are skipped.
            for (WeakReference<MusicDataChangeListener> ref : musicDataChangeListeners) {
                if (ref.get() != null) {
                    ref.get().musicDataChange();
                }
            }
        }
    }

    /**
     * 判断音乐文件是否存在
     */
    public static boolean existMusic( Context context,  MusicInfo musicInfo) {
        if (PatchProxy.isSupport(new Object[]{context, musicInfo}, null, changeQuickRedirect, true, 10171, new Class[]{Context.class, MusicInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, musicInfo}, null, changeQuickRedirect, true, 10171, new Class[]{Context.class, MusicInfo.class}, Boolean.TYPE)).booleanValue();
        }
        // May trigger a full database load on the calling thread when the cache is empty; the
        // match uses List.contains, that is MusicInfo.equals.
        List<MusicInfo> musicInfoList = getAllMusicInfo(context);
        return musicInfoList.contains(musicInfo);
    }

    public static boolean existMusic( Context context,  long resID,  String path) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(resID), path}, null, changeQuickRedirect, true, 10172, new Class[]{Context.class, Long.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Long(resID), path}, null, changeQuickRedirect, true, 10172, new Class[]{Context.class, Long.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // The probe carries only resID and path; whether it matches depends on which of those
        // fields MusicInfo.equals compares.
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.resID = resID;
        musicInfo.path = path;
        return existMusic(context, musicInfo);
    }

    public static String existMusic( Context context,  long resID) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(resID)}, null, changeQuickRedirect, true, 10173, new Class[]{Context.class, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Long(resID)}, null, changeQuickRedirect, true, 10173, new Class[]{Context.class, Long.TYPE}, String.class);
        }
        // resID 0 and negative values give null without a lookup.
        if (resID < 1) {
            return null;
        }
        // Returns the path of the first cached song with that resID, or null.
        List<MusicInfo> musicList = getAllMusicInfo(context);
        for (MusicInfo musicInfo : musicList) {
            if (musicInfo.resID == resID) {
                return musicInfo.path;
            }
        }
        return null;
    }

    /**
     * 添加本地的音乐
     */
    public static synchronized void updateSingleMusic( Context context,  String path,  String musicName,  long size) {
        if (PatchProxy.isSupport(new Object[]{context, path, musicName, new Long(size)}, null, changeQuickRedirect, true, 10174, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path, musicName, new Long(size)}, null, changeQuickRedirect, true, 10174, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Does nothing when a cached song already has this exact path.
        int findIndex = -1;
        if (allMusicList != null) {
            synchronized (lock) {
                for (int i = 0; i < allMusicList.size(); i++) {
                    MusicInfo cacheInfo = allMusicList.get(i);
                    if (cacheInfo != null && path.equals(cacheInfo.path)) {
                        findIndex = i;
                        break;
                    }
                }
            }
        }
        if (findIndex != -1) {
            return;
        }

        // Title, artist, album, duration and bit rate come from the file's tags or its name;
        // passing allMusicList lets the generator keep resID and addTime of a cached song at the
        // same path.
        MusicInfo musicInfo = generateMusicInfo(path, musicName, size, allMusicList);
        musicInfo.isOnline = false;
        musicInfo.fromIMusic = true;
        musicInfo.pinyin = Pinyin4JUtil.converterToSpell(musicInfo.musicName);
        // Marked local, created by this app and visible ('1'), the value every load query selects
        // on.
        musicInfo.isFilter = "1";
        // addTime is in the field list, so the row records when generateMusicInfo created it,
        // which places the song near the top in sort mode 2 after the reload.
        new DefaultDAO(context).insertOrUpdate(musicInfo, new String[]{"album", "pinyin", "size", "isOnline", "fromIMusic", "path", "isFilter", "addTime"}, "path=?", new String[]{musicInfo.path});
        // A full reload with sendMsg true replaces the cache and notifies listeners.
        update(context, true);
    }

    /**
     * 以ISO8859_1编码后出现负值字节（且之前没有'?'）时视为乱码
     */
    private static boolean checkMessyCode( String strName) {
        if (PatchProxy.isSupport(new Object[]{strName}, null, changeQuickRedirect, true, 10175, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{strName}, null, changeQuickRedirect, true, 10175, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (strName != null) {
                // ISO8859_1 encoding turns each character above 255 into '?' (63) and each
                // character from 128 to 255 into a negative byte, so 'abc' gives false, 'é' gives
                // true, and a '?' byte reached before any negative byte gives false.
                byte[] bytes = strName.getBytes("ISO8859_1");
                for (int i = 0; i < bytes.length; i++) {
                    byte b = bytes[i];
                    if (b == 63) {
                        return false;
                    }
                    if (b <= 0 && b < 0) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Builds a MusicInfo for a file from its tags, falling back to the file name when the title or
     * artist tag is empty, '<unknown>' or judged messy by StringUtil.isMessyCode; bit rate,
     * duration, size, path and the current time as addTime are filled in as well.
     */
    public static MusicInfo generateMusicInfo( String path,  String musicName, long musicSize) {
        if (PatchProxy.isSupport(new Object[]{path, musicName, new Long(musicSize)}, null, changeQuickRedirect, true, 10176, new Class[]{String.class, String.class, Long.TYPE}, MusicInfo.class)) {
            return (MusicInfo) PatchProxy.accessDispatch(new Object[]{path, musicName, new Long(musicSize)}, null, changeQuickRedirect, true, 10176, new Class[]{String.class, String.class, Long.TYPE}, MusicInfo.class);
        }
        boolean isMqms = false;
        MusicInfo mMusicInfo = new MusicInfo();
        String title = "";//标题
        String artist = "";//歌手
        String album = "";//唱片集
        String duration = "";//长度
        String bitrate = "";//比特率
        //获取歌曲信息
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // If reading the tags fails, the fields keep their empty initial values and the
            // file-name branch below is taken.
            mmr.setDataSource(path);
            title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);//标题
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);//歌手
            album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);//唱片集
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//长度
            // The bit-rate key is read only from ICE_CREAM_SANDWICH on; below that bitrate stays
            // empty and bit is left unset unless the lossless rule applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);//比特率
            } else {
                bitrate = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // release is in finally so the retriever is freed even when setDataSource throws.
            try {
                mmr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //有多个分隔符能够分隔歌名和歌手名（参考“阿卡贝拉男歌-[mqms]青花瓷 - 阿卡贝拉歌手[mqms]”）
        if (StringUtil.isEmptyString(title) || StringUtil.isEmptyString(artist) || "<unknown>".equals(title) || "<unknown>".equals(artist) || StringUtil.isMessyCode(title) || StringUtil.isMessyCode(artist)) {
            // File-name branch: the artist starts as '未知' and is overwritten only when the name
            // can be split.
            try {
                // Removing the '[mqms2]' marker also sets isMqms, which sends the name to the
                // second path rule below even outside its listed folders.
                if (musicName.contains("[mqms2]")) {
                    musicName = musicName.replace("[mqms2]", "");
                    isMqms = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int end = musicName.length();
            // Strips the extension only when the last '.' is past index 0: 'Song.mp3' gives
            // 'Song', while '.mp3' and 'Song' stay whole.
            String firstString = musicName.substring(0, musicName.lastIndexOf(".") > 0 ? musicName.lastIndexOf(".") : end);
            mMusicInfo.musicName = firstString;
            //歌手信息设置“未知”
            mMusicInfo.artist = "未知";
            // Empty only when musicName itself was empty after the marker removal.
            if (TextUtils.isEmpty(firstString)) {
                mMusicInfo.musicName = musicName;
                mMusicInfo.artist = "未知";
            } else {
                try {
                    // Separator priority is '--', then '-', then '_', splitting once: 'A--B-C'
                    // gives ['A', 'B-C'] and 'A-B_C' gives ['A', 'B_C'].
                    if (firstString.contains("-") || firstString.contains("_") || firstString.contains("--")) {
                        String names[] = null;
                        if (firstString.contains("--")) {
                            names = mMusicInfo.musicName.split("--", 2);
                        } else if (firstString.contains("-")) {
                            names = mMusicInfo.musicName.split("-", 2);
                        } else {
                            names = mMusicInfo.musicName.split("_", 2);
                        }
                        try {
                            //字符前面有空格，要进行去除
                            if (names != null && names[0] != null && names[0].startsWith(" ")) {
                                // Only leading whitespace is removed and a trailing space stays,
                                // so 'Song - Singer' gives 'Song ' and 'Singer'.
                                names[0] = names[0].replaceFirst("\\s+", "");
                            }
                            if (names != null && names[1] != null && names[1].startsWith(" ")) {
                                names[1] = names[1].replaceFirst("\\s+", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Two groups of path fragments decide the order of the halves: in the
                            // first group, or when the name used '--', the left half is the title
                            // and the right the artist. A name in neither group keeps its full
                            // text as title with artist '未知', so 'A-B' elsewhere stays 'A-B', and
                            // addArtist may later split it through setArtistText.
                            String cloudPath = "/iting/cloud";
                            String sharePath = "iting/shared";
                            String zxMusicCloudPath = "/iMusicBox/cloud";
                            String zxMusicSharePath = "/iMusicBox/shared";


                            String xiamiPath = "/xiami/audios";
                            String kuwoPath = "KuwoMusic/music";
                            String phone12530 = "12530/download";
                            if (path.contains(sharePath) || path.contains(cloudPath)
                                    || path.contains("/zxmusic/shared")
                                    || path.contains(zxMusicSharePath)
                                    || path.contains(zxMusicCloudPath)
                                    || path.contains(xiamiPath)
                                    || path.contains(kuwoPath)
                                    || path.contains(phone12530)
                                    || firstString.contains("--")) {
                                // 'Song--Singer' becomes title 'Song', artist 'Singer'.
                                mMusicInfo.musicName = names[0];
                                mMusicInfo.artist = names[1];
                            } else if (isMqms || path.contains("/qqmusic/song") || path.contains("kgmusic/download")
                                    || path.contains("netease/cloudmusic/Music")
                                    || path.contains("DUOMI/down") || path.contains("Baidu_music/download")) {
                                // Second group or marker: the right half holds the title. If it
                                // splits again, its first part is the title and its second the
                                // artist, so 'X-Song-Singer' gives 'Song' and 'Singer'; otherwise
                                // 'Singer-Song' gives title 'Song', artist 'Singer'.
                                if (names[1].contains("-") || names[1].contains("_") || names[1].contains("--")) {
                                    String nameSub[] = null;
                                    // The inner split prefers '-' and otherwise uses '_', so a
                                    // right half with '--' is split at its first '-', turning
                                    // 'A--B' into 'A' and '-B'.
                                    if (names[1].contains("-")) {
                                        nameSub = names[1].split("-", 2);
                                    } else {
                                        nameSub = names[1].split("_", 2);
                                    }
                                    try {
                                        //字符前面有空格，要进行去除
                                        if (nameSub != null && nameSub[0] != null && nameSub[0].startsWith(" ")) {
                                            nameSub[0] = nameSub[0].replaceFirst("\\s+", "");
                                        }
                                        if (nameSub != null && nameSub[1] != null && nameSub[1].startsWith(" ")) {
                                            nameSub[1] = nameSub[1].replaceFirst("\\s+", "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mMusicInfo.musicName = nameSub[0];
                                    mMusicInfo.artist = nameSub[1];
                                } else {
                                    mMusicInfo.musicName = names[1];
                                    mMusicInfo.artist = names[0];
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // No separator at all: the whole name is the title and the artist stays
                        // '未知'.
                        mMusicInfo.musicName = firstString;
                        mMusicInfo.artist = "未知";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Tag branch: leading whitespace is trimmed from both tags, trailing whitespace is
                // kept.
                title = title.replaceFirst("^\\s+", "");
                artist = artist.replaceFirst("^\\s+", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String firstString;
            try {
                //标题为乱码时使用文件名作为歌名
                if (checkMessyCode(title)) {
                    // checkMessyCode is a second test on the title alone; when it fires, the file
                    // name without marker and extension becomes the title, falling back to the tag
                    // if that name is empty, while the artist tag is kept.
                    System.out.println("check Messy Code=" + title);
                    try {
                        if (musicName.contains("[mqms2]")) {
                            musicName = musicName.replace("[mqms2]", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (musicName.lastIndexOf(".") > 0) {
                        firstString = musicName.substring(0, musicName.lastIndexOf("."));
                    } else {
                        firstString = musicName;
                    }
                    if (TextUtils.isEmpty(firstString)) {
                        firstString = title;
                    }
                } else {
                    firstString = title;
                }
            } catch (Exception e) {
                e.printStackTrace();
                firstString = title;
            }
            mMusicInfo.musicName = firstString;
            mMusicInfo.artist = artist;
        }
        try {
            // A missing or '<unknown>' album becomes '未知'.
            if (TextUtils.isEmpty(album) || "<unknown>".equals(album)) {
                album = "未知";
            }
            mMusicInfo.album = album;

            if (!TextUtils.isEmpty(bitrate)) {
                // Values above 1000 are divided by 1000 with integer division, so 320000 gives 320
                // while 128 stays 128; a non-numeric value throws, and the outer catch then also
                // skips the duration parse below.
                mMusicInfo.bit = Integer.parseInt(bitrate);
                if (mMusicInfo.bit > 1000) {
                    mMusicInfo.bit = mMusicInfo.bit / 1000;
                }
            }
            //通过后缀名来区分是否是无损
            if (mMusicInfo.bit <= 0 && (musicName.endsWith(".ape") || musicName.endsWith(".flac"))) {
                // Files whose name ends in .ape or .flac, matched case-sensitively, get 640 when
                // no usable bit rate was read; that value maps to the top quality flag in
                // musicInfoListToPlayModelList.
                mMusicInfo.bit = 640;
            }

            // The duration tag, in milliseconds, is parsed into an int; a bad value leaves
            // duration at its initial value.
            try {
                if (!TextUtils.isEmpty(duration)) {
                    mMusicInfo.duration = Integer.parseInt(duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // size and path are set after the parsing, so they are filled even when every tag step
        // failed.
        mMusicInfo.size = musicSize;
        mMusicInfo.path = path;
        // This 'yyyy-MM-dd HH:mm:ss' text is what the incremental update compares against
        // scanDateTime.
        mMusicInfo.addTime = DateUtils.getCurrentTimeFormat("yyyy-MM-dd HH:mm:ss");

        return mMusicInfo;
    }

    /**
     * Same steps as the three-argument overload, plus one: when oldMusicInfoList holds a song with
     * the same path, its resID and addTime are copied over.
     */
    public static MusicInfo generateMusicInfo( String path,  String musicName, long musicSize,  List<MusicInfo> oldMusicInfoList) {
        if (PatchProxy.isSupport(new Object[]{path, musicName, new Long(musicSize), oldMusicInfoList}, null, changeQuickRedirect, true, 10177, new Class[]{String.class, String.class, Long.TYPE, List.class}, MusicInfo.class)) {
            return (MusicInfo) PatchProxy.accessDispatch(new Object[]{path, musicName, new Long(musicSize), oldMusicInfoList}, null, changeQuickRedirect, true, 10177, new Class[]{String.class, String.class, Long.TYPE, List.class}, MusicInfo.class);
        }
        boolean isMqms = false;
        MusicInfo mMusicInfo = new MusicInfo();
        String title = "";//标题
        String artist = "";//歌手
        String album = "";//唱片集
        String duration = "";//长度
        String bitrate = "";//比特率
        //获取歌曲信息
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);//标题
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);//歌手
            album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);//唱片集
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//长度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);//比特率
            } else {
                bitrate = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //有多个分隔符能够分隔歌名和歌手名（参考“阿卡贝拉男歌-[mqms]青花瓷 - 阿卡贝拉歌手[mqms]”）
        if (StringUtil.isEmptyString(title) || StringUtil.isEmptyString(artist)
                || "<unknown>".equals(title) || "<unknown>".equals(artist) ||
                StringUtil.isMessyCode(title) || StringUtil.isMessyCode(artist)
                ) {
            try {
                if (musicName.contains("[mqms2]")) {
                    musicName = musicName.replace("[mqms2]", "");
                    isMqms = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int end = musicName.length();
            String firstString = musicName.substring(0, musicName.lastIndexOf(".") > 0 ? musicName.lastIndexOf(".") : end);
            mMusicInfo.musicName = firstString;
            //歌手信息设置“未知”
            mMusicInfo.artist = "未知";
            if (TextUtils.isEmpty(firstString)) {
                mMusicInfo.musicName = musicName;
                mMusicInfo.artist = "未知";
            } else {
                try {
                    if (firstString.contains("-") || firstString.contains("_") || firstString.contains("--")) {
                        String names[] = null;
                        if (firstString.contains("--")) {
                            names = mMusicInfo.musicName.split("--", 2);
                        } else if (firstString.contains("-")) {
                            names = mMusicInfo.musicName.split("-", 2);
                        } else {
                            names = mMusicInfo.musicName.split("_", 2);
                        }
                        try {
                            //字符前面有空格，要进行去除
                            if (names != null && names[0] != null && names[0].startsWith(" ")) {
                                names[0] = names[0].replaceFirst("\\s+", "");
                            }
                            if (names != null && names[1] != null && names[1].startsWith(" ")) {
                                names[1] = names[1].replaceFirst("\\s+", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String cloudPath = "/iting/cloud";
                            String sharePath = "iting/shared";
                            String zxMusicCloudPath = "/iMusicBox/cloud";
                            String zxMusicSharePath = "/iMusicBox/shared";


                            String xiamiPath = "/xiami/audios";
                            String kuwoPath = "KuwoMusic/music";
                            String phone12530 = "12530/download";
                            if (path.contains(sharePath) || path.contains(cloudPath)
                                    || path.contains("/zxmusic/shared")
                                    || path.contains(zxMusicSharePath)
                                    || path.contains(zxMusicCloudPath)
                                    || path.contains(xiamiPath)
                                    || path.contains(kuwoPath)
                                    || path.contains(phone12530)
                                    || firstString.contains("--")) {
                                mMusicInfo.musicName = names[0];
                                mMusicInfo.artist = names[1];
                            } else if (isMqms || path.contains("/qqmusic/song") || path.contains("kgmusic/download")
                                    || path.contains("netease/cloudmusic/Music")
                                    || path.contains("DUOMI/down") || path.contains("Baidu_music/download")) {
                                if (names[1].contains("-") || names[1].contains("_") || names[1].contains("--")) {
                                    String nameSub[] = null;
                                    if (names[1].contains("-")) {
                                        nameSub = names[1].split("-", 2);
                                    } else {
                                        nameSub = names[1].split("_", 2);
                                    }
                                    try {
                                        //字符前面有空格，要进行去除
                                        if (nameSub != null && nameSub[0] != null && nameSub[0].startsWith(" ")) {
                                            nameSub[0] = nameSub[0].replaceFirst("\\s+", "");
                                        }
                                        if (nameSub != null && nameSub[1] != null && nameSub[1].startsWith(" ")) {
                                            nameSub[1] = nameSub[1].replaceFirst("\\s+", "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mMusicInfo.musicName = nameSub[0];
                                    mMusicInfo.artist = nameSub[1];
                                } else {
                                    mMusicInfo.musicName = names[1];
                                    mMusicInfo.artist = names[0];
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        mMusicInfo.musicName = firstString;
                        mMusicInfo.artist = "未知";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                title = title.replaceFirst("^\\s+", "");
                artist = artist.replaceFirst("^\\s+", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String firstString;
            try {
                //标题为乱码时使用文件名作为歌名
                if (checkMessyCode(title)) {
                    System.out.println("check Messy Code=" + title);
                    try {
                        if (musicName.contains("[mqms2]")) {
                            musicName = musicName.replace("[mqms2]", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (musicName.lastIndexOf(".") > 0) {
                        firstString = musicName.substring(0, musicName.lastIndexOf("."));
                    } else {
                        firstString = musicName;
                    }
                    if (TextUtils.isEmpty(firstString)) {
                        firstString = title;
                    }
                } else {
                    firstString = title;
                }
            } catch (Exception e) {
                e.printStackTrace();
                firstString = title;
            }
            mMusicInfo.musicName = firstString;
            mMusicInfo.artist = artist;
        }
        try {
            if (TextUtils.isEmpty(album) || "<unknown>".equals(album)) {
                album = "未知";
            }
            mMusicInfo.album = album;

            if (!TextUtils.isEmpty(bitrate)) {
                mMusicInfo.bit = Integer.parseInt(bitrate);
                if (mMusicInfo.bit > 1000) {
                    mMusicInfo.bit = mMusicInfo.bit / 1000;
                }
            }
            //通过后缀名来区分是否是无损
            if (mMusicInfo.bit <= 0 && (musicName.endsWith(".ape") || musicName.endsWith(".flac"))) {
                mMusicInfo.bit = 640;
            }

            try {
                if (!TextUtils.isEmpty(duration)) {
                    mMusicInfo.duration = Integer.parseInt(duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMusicInfo.size = musicSize;
        mMusicInfo.path = path;
        mMusicInfo.addTime = DateUtils.getCurrentTimeFormat("yyyy-MM-dd HH:mm:ss");

        // Keeping the old addTime keeps the song's position in sort mode 2 and its original time
        // for the incremental update's window; the first cached match wins.
        if (oldMusicInfoList != null && oldMusicInfoList.size() > 0) {
            for (MusicInfo music : oldMusicInfoList) {
                if (music.path.equals(path)) {
                    mMusicInfo.resID = music.resID;
                    mMusicInfo.addTime = music.addTime;
                    break;
                }
            }
        }
        return mMusicInfo;
    }

    /**
     * Returns only a display title for a file, using the same tag test as generateMusicInfo. The
     * file-name rules differ: separators are '-' then '_' only, the first path group yields the
     * left half, the second group or the marker yields the right half without further splitting,
     * and any other name is returned whole.
     */
    public static String generateMusicName( String path,  String musicName) {
        if (PatchProxy.isSupport(new Object[]{path, musicName}, null, changeQuickRedirect, true, 10178, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, musicName}, null, changeQuickRedirect, true, 10178, new Class[]{String.class, String.class}, String.class);
        }
        boolean isMqms = false;
        String title = "";//标题
        String artist = "";//歌手
        //获取歌曲信息
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);//标题
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);//歌手
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //有多个分隔符能够分隔歌名和歌手名（参考“阿卡贝拉男歌-[mqms]青花瓷 - 阿卡贝拉歌手[mqms]”）
        if (StringUtil.isEmptyString(title) || StringUtil.isEmptyString(artist)
                || "<unknown>".equals(title) || "<unknown>".equals(artist) || StringUtil.isMessyCode(title) || StringUtil.isMessyCode(artist)
                ) {
            try {
                if (musicName.contains("[mqms2]")) {
                    musicName = musicName.replace("[mqms2]", "");
                    isMqms = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int end = musicName.length();
            // Extension stripping as in generateMusicInfo: 'Song.mp3' gives 'Song', '.mp3' stays
            // whole.
            String firstString = musicName.substring(0, musicName.lastIndexOf(".") > 0 ? musicName.lastIndexOf(".") : end);
            if (TextUtils.isEmpty(firstString)) {
                firstString = musicName;
            } else {
                if (firstString.contains("-") || firstString.contains("_")) {
                    String names[] = null;
                    if (firstString.contains("-")) {
                        names = firstString.split("-", 2);
                    } else {
                        names = firstString.split("_", 2);
                    }
                    try {
                        //字符前面有空格，要进行去除
                        if (names != null && names[0] != null && names[0].startsWith(" ")) {
                            names[0] = names[0].replaceFirst("\\s+", "");
                        }
                        if (names != null && names[1] != null && names[1].startsWith(" ")) {
                            names[1] = names[1].replaceFirst("\\s+", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String cloudPath = "/iting/cloud";
                    String sharePath = "iting/shared";

                    String zxMusicCloudPath = "/iMusicBox/cloud";
                    String zxMusicSharePath = "/iMusicBox/shared";


                    String xiamiPath = "/xiami/audios";
                    String kuwoPath = "KuwoMusic/music";
                    String phone12530 = "12530/download";
                    if (path.contains(sharePath) || path.contains(cloudPath)
                            || path.contains("/zxmusic/shared")
                            || path.contains(zxMusicSharePath)
                            || path.contains(zxMusicCloudPath)
                            || path.contains(xiamiPath) || path.contains(kuwoPath)
                            || path.contains(phone12530)) {
                        // 'Song-Singer' in a first-group folder returns 'Song'.
                        firstString = names[0];
                    } else if (isMqms || path.contains("/qqmusic/song") || path.contains("kgmusic/download")
                            || path.contains("netease/cloudmusic/Music")
                            || path.contains("DUOMI/down") || path.contains("Baidu_music/download")) {
                        // 'Singer-Song' in a second-group folder returns 'Song', and
                        // 'X-Song-Singer' returns 'Song-Singer'.
                        firstString = names[1];
                    }
                }
            }
            // A name with no separator, or outside both groups, comes back as the file name
            // without extension.
            return firstString;
        } else {
            try {
                title = title.replaceFirst("^\\s+", "");
                artist.replaceFirst("\\s+", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // As in generateMusicInfo, a title flagged by checkMessyCode is replaced by the file
            // name without marker and extension unless that is empty; otherwise the tag title is
            // returned.
            try {
                //标题为乱码时使用文件名作为歌名
                if (checkMessyCode(title)) {
                    System.out.println("check Messy Code=" + title);
                    String fileName;
                    try {
                        fileName = musicName.contains("[mqms2]") ? musicName.replace("[mqms2]", "") : musicName;
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileName = musicName;
                    }
                    if (fileName.lastIndexOf(".") > 0) {
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    }
                    if (!TextUtils.isEmpty(fileName)) {
                        return fileName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return title;
        }
    }

    /**
     * Moves a cached song to a new path: the entry is found by old path, its title recomputed from
     * the new file and name, the row keyed by the old path rewritten, and the whole cache reloaded
     * with listeners notified.
     */
    public static synchronized void updateMusicInfoPath(Context context,  String oldPath,  String newPath, String musicName) {
        if (PatchProxy.isSupport(new Object[]{context, oldPath, newPath, musicName}, null, changeQuickRedirect, true, 10179, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, oldPath, newPath, musicName}, null, changeQuickRedirect, true, 10179, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Empty paths or a cache that was never created leave everything unchanged; an old path
        // not in the cache also does nothing.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath) || allMusicList == null) {
            return;
        }

        int findIndex = -1;

        synchronized (lock) {
            for (int i = 0; i < allMusicList.size(); i++) {
                MusicInfo cacheInfo = allMusicList.get(i);
                if (cacheInfo != null && oldPath.equals(cacheInfo.path)) {
                    findIndex = i;
                    break;
                }
            }
        }


        if (findIndex >= 0) {
            MusicInfo existObj = allMusicList.get(findIndex);
            // generateMusicName reads tags from newPath, so the file must already exist at the new
            // location.
            existObj.musicName = generateMusicName(newPath, musicName);
            existObj.pinyin = Pinyin4JUtil.converterToSpell(existObj.musicName);
            existObj.path = newPath;
            // Matched on oldPath, because the row still carries the old path until this write.
            new DefaultDAO(context).insertOrUpdate(existObj, null, "path=?", new String[]{oldPath});

            update(context, true);
        }
    }

    /**
     * Counts cached songs without loading; an empty or not yet loaded cache gives 0.
     */
    public static int getLocalMusicNumber() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10180, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10180, new Class[0], Integer.TYPE)).intValue();
        }
        if (allMusicList != null && allMusicList.size() > 0) {
            return allMusicList.size();
        } else {
            return 0;
        }
    }

    /**
     * musicDataChange is called synchronously on the thread that made the change, so an
     * implementation that touches views must move to the main thread itself when that is a
     * background thread.
     */
    public interface MusicDataChangeListener {
        void musicDataChange();
    }

    /**
     * An album group: the name shared by its songs and those songs in the order they were added.
     */
    public static class Album {
        public String name;
        /**
         * Created empty with each group, so the add helpers append without a null check.
         */
        public List<MusicInfo> musicInfoList = new ArrayList<MusicInfo>();
    }

    /**
     * An artist group; name may be null or '' for songs without an artist.
     */
    public static class Artist {
        public String name;
        public List<MusicInfo> musicInfoList = new ArrayList<MusicInfo>();
    }

    /**
     * A folder group: path is the full parent directory used as the key, name its last segment
     * used for display and sorting.
     */
    public static class Folder {
        public String name;
        public String path;
        public List<MusicInfo> musicInfoList = new ArrayList<MusicInfo>();
    }

    public enum MediaScanInfo {
        SUCCESS_COUNT, FILTER_COUNT, ADD_COUNT, UPDATE_COUNT;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
