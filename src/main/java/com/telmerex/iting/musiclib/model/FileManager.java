/*
 * Provides static helpers that store and read strings as files in the "file_cache" directory
 * through FileOperation. Each call builds a fresh FileOperation, calls initFile with the file
 * name, performs one write, read or delete, and then closes it. The two add methods are
 * synchronized on FileManager.class, so they exclude each other, while reads and deletes take no
 * lock. Except in delFile, any Exception or OutOfMemoryError is printed and turned into false or
 * null instead of being thrown.
 */
package com.telmerex.iting.musiclib.model;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FileManager {
    public static final String FILE_DIR = "file_cache";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns FileOperation's result for appending the content; a null content throws
     * NullPointerException inside the try, which is caught and returned as false.
     */
    public static synchronized boolean addFile(String fileName, String content) {
        if (PatchProxy.isSupport(new Object[]{fileName, content}, null, changeQuickRedirect, true, 14331, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName, content}, null, changeQuickRedirect, true, 14331, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        FileOperation fileOperation = null;
        try {
            fileOperation = new FileOperation("file_cache", null);
            fileOperation.initFile(fileName);
            // getBytes uses the platform default charset, so readers must decode with that same
            // charset, as getFileData does.
            boolean added = fileOperation.extraAddLine(content.getBytes());
            System.gc();
            return added;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOperation != null) {
                fileOperation.closeFile();
            }
        }
    }

    /**
     * Same flow as addFile, but the String itself goes to extraAddLineToLocal, so encoding is left
     * to FileOperation.
     */
    public static synchronized boolean addFileToLocal(String fileName, String content) {
        if (PatchProxy.isSupport(new Object[]{fileName, content}, null, changeQuickRedirect, true, 14332, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName, content}, null, changeQuickRedirect, true, 14332, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        FileOperation fileOperation = null;
        try {
            fileOperation = new FileOperation("file_cache", null);
            fileOperation.initFile(fileName);
            boolean added = fileOperation.extraAddLineToLocal(content);
            System.gc();
            return added;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOperation != null) {
                fileOperation.closeFile();
            }
        }
    }

    /**
     * Returns the whole file decoded with the default charset, or null when there is no data, the
     * file is empty, or reading fails.
     */
    public static String getFileData(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 14333, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 14333, new Class[]{String.class}, String.class);
        }
        FileOperation fileOperation = null;
        try {
            fileOperation = new FileOperation("file_cache", null);
            fileOperation.initFile(fileName);
            byte[] data = fileOperation.getData();
            // An array of length 0 makes length - 1 negative, so an empty file returns null, the
            // same result as missing data.
            if (data != null && data.length - 1 < 0) {
                return null;
            }
            String result = data != null ? new String(data) : null;
            fileOperation.closeFile();
            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After an OutOfMemoryError the cached file is deleted, so a later call does not try
            // to load the same oversized file again.
            if (fileOperation != null) {
                fileOperation.deleteFile();
            }
            return null;
        } catch (Exception e) {
            if (fileOperation != null) {
                fileOperation.closeFile();
            }
            e.printStackTrace();
            return null;
        } finally {
            if (fileOperation != null) {
                fileOperation.closeFile();
            }
        }
    }

    /**
     * Passes the handler and message code what to getDataFromLocal and returns its boolean; any
     * data reaches the caller through that handler, not through the return value.
     */
    public static boolean getFileDataFromLocal(String fileName, Handler handler, int what) {
        if (PatchProxy.isSupport(new Object[]{fileName, handler, new Integer(what)}, null, changeQuickRedirect, true, 14334, new Class[]{String.class, Handler.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName, handler, new Integer(what)}, null, changeQuickRedirect, true, 14334, new Class[]{String.class, Handler.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        FileOperation fileOperation = null;
        try {
            fileOperation = new FileOperation("file_cache", null);
            fileOperation.initFile(fileName);
            // The boolean comes straight from FileOperation; the only other way to get false is
            // through the catch blocks below.
            boolean dataFromLocal = fileOperation.getDataFromLocal(handler, what);
            fileOperation.closeFile();
            return dataFromLocal;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (fileOperation != null) {
                fileOperation.deleteFile();
            }
            return false;
        } catch (Exception e) {
            if (fileOperation != null) {
                fileOperation.closeFile();
            }
            e.printStackTrace();
            return false;
        } finally {
            if (fileOperation != null) {
                fileOperation.closeFile();
            }
        }
    }

    /**
     * Deletes the cache file only if it exists; unlike the other helpers it has no lock and no
     * catch, so failures reach the caller.
     */
    public static void delFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 14335, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 14335, new Class[]{String.class}, Void.TYPE);
            return;
        }
        FileOperation fileOperation = new FileOperation("file_cache", null);
        fileOperation.initFile(fileName);
        if (fileOperation.exist(fileName)) {
            fileOperation.deleteFile();
        }
    }
}
