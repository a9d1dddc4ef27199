/*
 * Resolves the app's storage folders on external storage and handles file copying, deletion, size
 * formatting and image caching there. Most path getters take a template that contains the literal
 * "sdcard" and replace it with the root from getExternalStoragePath. That method keeps the root
 * saved under key "storagePath" in the "imusic" preferences only while it is still among the
 * volumes getStoragePathList reports; otherwise it saves and uses that list's first entry. The
 * volume scanners read StorageManager's volume list by reflection and can write the default
 * external directory to the same preference when they fall back to it, so calling them can change
 * the root that later lookups use. Music cache names come from MD5Util.getMD5String over the
 * track's name, singer and resource id, and the detail, cache and FFmpeg cache paths share that
 * key. Every method except toFileNamePart starts with a PatchProxy check that can return a
 * redirected result in place of its own body.
 */
package com.telmerex.imusic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.more.systemsettings.StorageModel;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.net.util.MD5Util;
import com.telmerex.net.util.PhoneUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class FileUtils {
    public static final String CacheFileName_FAVORITE_PLAYLIST = "itingcache_fav_playlist";
    public static final String CacheFileName_Radio = "itingcache_radio";
    public final static String CacheFileNameHomePage = "itingcache";
    public final static String CacheFileName_V4_GET_GATE_MODULE_PERSONALISE = "itingcahche_v4_get_gate_module_personalise";
    public final static String CacheFileName_V4_GET_GATE_MODULE_KSONG = "itingcahche_v4_get_gate_module_ksong";
    public final static String CacheFileName_V4_GET_GATE_MODULE = "itingcahche_v4_get_gate_module";
    /**
     * Every method's opening guard passes this static field to PatchProxy.isSupport; when that
     * call reports true, the method returns whatever PatchProxy.accessDispatch produces and skips
     * its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the whole file into memory by copying 2024-byte chunks into a growing
     * ByteArrayOutputStream. The result is null when the File is null, the file is missing, or any
     * read throws, so callers must check for null. An existing empty file gives a zero-length
     * array, not null.
     */
    public static byte[] readFileToBytes(File filen) {
        // This two-line guard has the same form in the methods below: a redirected call returns
        // the dispatched value at once and none of the local logic runs.
        if (PatchProxy.isSupport(new Object[]{filen}, null, changeQuickRedirect, true, 12116, new Class[]{File.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{filen}, null, changeQuickRedirect, true, 12116, new Class[]{File.class}, byte[].class);
        }
        byte[] data = null;
        if (filen != null && filen.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(filen));
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                byte[] buff = new byte[2024];
                int data1 = -1;
                while ((data1 = bis.read(buff)) != -1) {
                    bos.write(buff, 0, data1);
                }
                // Closing here and again in the finally block is harmless because closing an
                // already closed stream has no effect; the finally close is what releases the file
                // when read throws partway.
                bis.close();
                data = bos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Checks existence on a worker thread and blocks the caller for a fixed 20 ms before reading
     * the shared flag. The answer is true only if the worker found the file and set the flag
     * within that window; a lookup that takes longer is reported as false for this call.
     */
    public static boolean isExistsBySync(final String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 12117, new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 12117, new Class[]{String.class}, Boolean.TYPE);
        }
        // A one-element array lets the anonymous Runnable write a result the enclosing method can
        // read, and the same array is the worker's lock object.
        final byte[] flag = new byte[1];
        flag[0] = 0;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // This guard passes the Runnable itself and false as the static marker, unlike the
                // static methods' guards, which pass null and true.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12115, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12115, new Class[0], Void.TYPE);
                    return;
                }
                synchronized (flag) {
                    File file = new File(path);
                    if (file.exists()) {
                        flag[0] = 1;
                    }
                }

            }
        });
        t.start();
        try {
            Thread.sleep(20);
            // The worker is not joined after the sleep, so a result that arrives after this point
            // never reaches the returned value; interrupt is only a request to stop.
            if (t.isAlive()) {
                t.interrupt();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return (flag[0] == 1);


    }

    /**
     * 创建文件
     */
    public static File createFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 12118, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 12118, new Class[]{String.class}, File.class);
        }
        // Makes any missing parent folders through createDir, then creates the file empty;
        // createNewFile leaves an existing file untouched. fileName must contain a directory part:
        // for a bare name getParent returns null, and constructing a File from null throws
        // NullPointerException, which the IOException catch does not stop. After an IOException
        // the File object is still returned, so a non-null result does not prove the file exists.
        File file = null;
        try {
            file = new File(fileName);
            File fileParent = new File(file.getParent());
            if (!fileParent.exists()) {
                createDir(fileParent.toString());
            }

            file.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return file;
    }

    /**
     * 创建文件夹
     */
    public static File createDir(String dirName) {
        if (PatchProxy.isSupport(new Object[]{dirName}, null, changeQuickRedirect, true, 12119, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dirName}, null, changeQuickRedirect, true, 12119, new Class[]{String.class}, File.class);
        }
        // mkdirs creates every missing ancestor, but its boolean result is not checked, so the
        // returned File can name a folder that could not be made. A null dirName makes the
        // constructor throw, the exception is logged, and null is returned.
        File file = null;
        try {
            file = new File(dirName);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    public static String getDIYPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12120, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12120, new Class[]{Context.class}, String.class);
        }
        // replaceAll treats "sdcard" as a regular expression and replaces every occurrence; with
        // root "/storage/emulated/0" a template such as "sdcard/iting/patch" becomes
        // "/storage/emulated/0/iting/patch". Nothing is created on disk.
        String path = context.getString(R.string.diy_ring_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static int deleteFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 12121, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 12121, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // Return codes: 1 when the path does not exist, 0 once delete has been called (its boolean
        // result is not read), and 2 only when delete throws.
        File file = new File(filePath);
        if (!file.exists()) {
            return 1;
        }
        try {
            file.delete();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

    }

    //删除文件夹中的文件，再删除文件夹本身
    public static void delFolder(String folderPath) {
        String filePath;
        if (PatchProxy.isSupport(new Object[]{folderPath}, null, changeQuickRedirect, true, 12122, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folderPath}, null, changeQuickRedirect, true, 12122, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // delAllFile removes only the plain files directly inside the folder, and File.delete
        // removes a directory only when it is empty. A folder that holds subfolders therefore
        // survives together with them; deleteDirectory and deleteFolderFile walk subfolders as
        // well.
        try {
            delAllFile(folderPath); //删除完里面所有内容
            filePath = folderPath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); //删除空文件夹

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //彻底删除本地文件夹
    public static void deleteDirectory(String sPath) {
        if (PatchProxy.isSupport(new Object[]{sPath}, null, changeQuickRedirect, true, 12123, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sPath}, null, changeQuickRedirect, true, 12123, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null path is ignored. A trailing separator is added before the File is built; File
        // drops it again, so "/a/b" and "/a/b/" name the same folder. A missing path or a plain
        // file leads to no deletion at all.
        if (sPath != null) {
            try {
                String path = sPath;
                if (!path.endsWith(File.separator)) {
                    path = path + File.separator;
                }
                File dirFile = new File(path);
                if (dirFile != null && dirFile.exists() && dirFile.isDirectory()) {
                // 遍历删除文件夹下的所有文件(包括子目录)
                    File[] files = dirFile.listFiles();
                    // Files go through deleteFile and subfolders through recursion, so a folder is
                    // emptied before its own delete at the end. An exception inside a nested call
                    // is caught by that call, so the parent keeps going through its remaining
                    // entries.
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isFile()) {
                                // 删除子文件
                                FileUtils.deleteFile(files[i].getAbsolutePath().toString());
                            } else {
                                // 删除子目录
                                deleteDirectory(files[i].getAbsolutePath());
                            }
                        }
                    }

                    //删除文件夹本身
                    dirFile.delete();
                }
            } catch (Exception e) { //各种未知异常
                e.printStackTrace();
            }
        }
    }

    //删除某文件夹下面的所有文件
    public static boolean delAllFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 12124, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 12124, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }

        // Only plain files directly inside the folder are deleted; subfolders and their contents
        // are left in place. A missing path or a path that is not a folder returns at once with
        // nothing touched.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Exactly one separator ends up between folder and name, so "/a/b" and "/a/b/" both
            // give "/a/b/x.mp3" for an entry named "x.mp3".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
        }
        return flag;
    }

    //根据路径判断文件是否存在
    public static boolean isSDFileExist(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 12125, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 12125, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }

        // path is taken as relative to the default external storage directory, e.g. "iting/x.mp3"
        // is checked at "<external dir>/iting/x.mp3". This ignores the root chosen by
        // getExternalStoragePath, so it can disagree with paths built by the getters below.
        String sdpath = Environment.getExternalStorageDirectory() + "/";
        boolean flag = false;
        String path1 = sdpath + path;
        flag = new File(path1).exists();
        return flag;
    }

    public static File writeFromInput(String path, String filename, InputStream input) {


        if (PatchProxy.isSupport(new Object[]{path, filename, input}, null, changeQuickRedirect, true, 12126, new Class[]{String.class, String.class, InputStream.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{path, filename, input}, null, changeQuickRedirect, true, 12126, new Class[]{String.class, String.class, InputStream.class}, File.class);
        }
        // Copies the stream in 4 KB chunks into path + filename, creating the folder first and
        // truncating any existing file, because FileOutputStream opens without append. The input
        // stream is never closed here, so the caller still owns it. Failures are only logged: the
        // returned File may hold partial data, and a null path yields null.
        OutputStream output = null;
        File file = null;
        try {
            if (!path.endsWith("/"))
                path = path + "/";
            createDir(path);
            file = createFile(path + filename);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4096];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;

    }

    public static int CopyFile(String sourPath, String desPath) {
        if (PatchProxy.isSupport(new Object[]{sourPath, desPath}, null, changeQuickRedirect, true, 12127, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{sourPath, desPath}, null, changeQuickRedirect, true, 12127, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        // Return codes: 0 after a full copy, 1 when the source is missing, 2 when opening or
        // copying throws. An existing target is deleted before copying starts, so a result of 2
        // can leave no target or a partial one. Data moves in 512 KB chunks.
        final int sourceOk = 0;
        final int sourceNotExist = 1;
        final int targetError = 2;

        File source = new File(sourPath);
        if (!source.exists()) {
            return sourceNotExist;
        }

        File target = new File(desPath);
        if (target.exists()) {
            target.delete();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            final int BUF_SIZE = 1024 * 512;
            int len = 0;

            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[BUF_SIZE];
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();

        } catch (Exception e) {
            return targetError;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sourceOk;
    }

    public static boolean isExternalStorageExit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12128, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12128, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // The context is not used. Only MEDIA_MOUNTED counts as present, so storage mounted
        // read-only is reported as absent.
        boolean out = false;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            out = true;
        }
        return out;
    }

    public static String getFileSizeString(float fileSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(fileSize)}, null, changeQuickRedirect, true, 12129, new Class[]{Float.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Float(fileSize)}, null, changeQuickRedirect, true, 12129, new Class[]{Float.TYPE}, String.class);
        }
        // Zero or negative sizes return "0KB"; other sizes are scaled by fileSize. For example
        // 1536 gives {"1.50", "KB"} and "1.50KB", while 500 stays below 1024, gets an empty unit
        // and returns "500.00".
        if (fileSize <= 0) {
            return "0KB";
        }
        String[] fileSizeStr = fileSize(fileSize);
        String fileSizeStr1 = fileSizeStr[0] + fileSizeStr[1];
        return fileSizeStr1;
    }

    /**
     * 取得文件或文件夹的大小
     */
    public static long getFileSize(File f) {
        if (PatchProxy.isSupport(new Object[]{f}, null, changeQuickRedirect, true, 12130, new Class[]{File.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{f}, null, changeQuickRedirect, true, 12130, new Class[]{File.class}, Long.TYPE)).longValue();
        }
        // Adds up the lengths of all files below f, recursing into subfolders. A plain file passed
        // in gives 0 because listFiles returns null for it, and a folder that cannot be listed
        // also adds 0.
        long size = 0;
        File[] flist = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    public static String getExternalStoragePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12131, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12131, new Class[]{Context.class}, String.class);
        }
        // Each call scans volumes through getStoragePathList, which may show a toast and rewrite
        // the preference; when the saved path is stale the scan runs twice. The scanner's
        // fallbacks leave at least one entry in the list, which is why get(0) is taken without a
        // size check.
        String useStoragePath = null;
        String storagePath = SharedPreferencesUtil.getStringConfig(context,
                "imusic",
                "storagePath", null);
        if (storagePath == null) {
            List<String> storagePathList = FileUtils
                    .getStoragePathList(context);
            useStoragePath = storagePathList.get(0);
        } else {
            List<String> storagePathList = FileUtils
                    .getStoragePathList(context);
            // A saved root is kept only while it is still a mounted volume; otherwise the first
            // scanned root replaces it and is saved, so a removed card makes later lookups move to
            // the first volume.
            if (storagePathList.contains(storagePath)) {
                useStoragePath = storagePath;
            } else {
                useStoragePath = FileUtils.getStoragePathList(context).get(0);
                SharedPreferencesUtil.setConfig(context,
                        "imusic",
                        "storagePath",
                        useStoragePath);
            }
        }
        return useStoragePath;
    }

    /**
     * 获取音乐缓存路径
     */
    public static String getMusicCachePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12132, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12132, new Class[]{Context.class}, String.class);
        }

        // For the one device model matched by Build.MODEL, when storage is not mounted, the
        // template's "sdcard" becomes the fixed "/mnt/sdcard2" and getExternalStoragePath is not
        // called; in every other case the chosen root is used. The result carries no trailing
        // slash and the folder is not created.
        String path = context.getString(R.string.music_cache_path);
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            } else {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }
        return path;
    }

    /**
     * 获取视频铃声缓存路径
     */
    public static String getVVRCacheRootPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12133, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12133, new Class[]{Context.class}, String.class);
        }

        // Same root choice as getMusicCachePath with the condition written the other way round,
        // but a trailing "/" is always added so callers can append file names directly.
        String path = context.getString(R.string.videoring_root_path);
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            } else {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }
        if (!path.endsWith("/")) {
            path += "/";
        }

        return path;
    }

    /**
     * 获取视频铃声缓存临时路径
     */
    public static String getVVRCacheTempPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12134, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12134, new Class[]{Context.class}, String.class);
        }

        // Same root choice and trailing "/" as getVVRCacheRootPath, applied to the
        // temporary-folder template.
        String path = context.getString(R.string.videoring_temp_path);
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            } else {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }
        if (!path.endsWith("/")) {
            path += "/";
        }

        return path;
    }

    public static String getMusicFFmpegCacheDirPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12135, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12135, new Class[]{Context.class}, String.class);
        }

        // Same root choice as getMusicCachePath, applied to the FFmpeg cache template; no trailing
        // slash is added and nothing is created.
        String path = context.getString(R.string.music_fmp_cache_path);
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            } else {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }
        return path;
    }

    public static String getMusicFFmpegCacheFilePath(Context context, PlayModel music) {
        if (PatchProxy.isSupport(new Object[]{context, music}, null, changeQuickRedirect, true, 12136, new Class[]{Context.class, PlayModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, music}, null, changeQuickRedirect, true, 12136, new Class[]{Context.class, PlayModel.class}, String.class);
        }
        // Reuses getMusicCachePath(item, rootPath), so the file name matches the music cache name
        // for the same track and only the folder differs; a null item gives null.
        return getMusicCachePath(music, getMusicFFmpegCacheDirPath(context));
    }

    public static String getXimalayaMusicCachePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12137, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12137, new Class[]{Context.class}, String.class);
        }

        // The template here is a fixed literal rather than a string resource, so the result is
        // "<root>/ting".
        String path = "sdcard/ting";
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            } else {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }
        return path;
    }

    /**
     * 获取修复包的缓存路径
     */
    public static String getPatchCachePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12138, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12138, new Class[]{Context.class}, String.class);
        }
        // The folder name depends on AppUtil.isIMusicApp, giving for example
        // "/storage/emulated/0/iMusicBox/patch" or "/storage/emulated/0/iting/patch" once the root
        // is substituted.
        String path = "sdcard/iting/patch";
        if (AppUtil.isIMusicApp(context)) {
            path = "sdcard/iMusicBox/patch";
        }
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            } else {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }
        return path;
    }

    /**
     * 获取音乐缓存临时目录路径
     */
    public static String getMusicCacheTempPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12139, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12139, new Class[]{Context.class}, String.class);
        }

        // Same root choice as getMusicCachePath, applied to the music temp-folder template; the
        // folder is not created.
        String path = context.getString(R.string.music_cache_temppath);
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            } else {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }
        return path;
    }

    public static String getPhotoImagePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12140, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12140, new Class[]{Context.class}, String.class);
        }
        // With a null context the fixed literal templates are used in place of the string
        // resource, but the same null context is still passed to AppUtil.isIMusicApp and
        // getExternalStoragePath. The folder is then created through createDir and its absolute
        // path returned.
        String photoPath;
        File file = null;
        if (null == context) {
            photoPath = "sdcard/iting/headImg";
            if (AppUtil.isIMusicApp(context)) {
                photoPath = "sdcard/iMusicBox/headImg";
            }
            Log.w("LoadImage", "context is NULL");
        } else {
            photoPath = context.getResources().getString(R.string.image_head_path);
        }
        photoPath = photoPath.replaceAll("sdcard",
                getExternalStoragePath(context));
        file = createDir(photoPath);
        return file.getAbsolutePath();
    }

    public static String getTempImagePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12141, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12141, new Class[]{Context.class}, String.class);
        }
        // Uses the same template as getImageCachePath but always calls getExternalStoragePath,
        // with no device-model branch, and creates the folder before returning.
        String imagePath = context.getResources().getString(
                R.string.image_cache_path);
        imagePath = imagePath.replaceAll("sdcard",
                getExternalStoragePath(context));
        File file = createDir(imagePath);
        return file.getAbsolutePath();
    }

    public static String getMusicDownloadPathDetail(Context context, PlayModel item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 12142, new Class[]{Context.class, PlayModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 12142, new Class[]{Context.class, PlayModel.class}, String.class);
        }
        // Creates the music cache folder if needed and appends "/" + hash of musicName +
        // songerName + resID + ".imusic". getMusicCachePath(item, rootPath) builds the same key,
        // so both find the same cached file. Null fields join the hash input as the text "null"; a
        // null item throws.
        String musicPath = getMusicCachePath(context);
        File file = new File(musicPath);
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        musicPath += "/" + MD5Util.getMD5String(item.musicName + item.songerName + item.resID) + ".imusic";
        return musicPath;
    }

    public static String getMusicDownloadPathDetailNoSuffix(Context context, PlayModel item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 12143, new Class[]{Context.class, PlayModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 12143, new Class[]{Context.class, PlayModel.class}, String.class);
        }
        String musicPath = getMusicCachePath(context);
        File file = new File(musicPath);
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        // Same folder and hash as getMusicDownloadPathDetail, without the ".imusic" extension, so
        // callers can add their own suffix.
        musicPath += "/" + MD5Util.getMD5String(item.musicName + item.songerName + item.resID);
        return musicPath;
    }

    public static String getMusicCachePath(PlayModel item, String rootPath) {
        if (PatchProxy.isSupport(new Object[]{item, rootPath}, null, changeQuickRedirect, true, 12144, new Class[]{PlayModel.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{item, rootPath}, null, changeQuickRedirect, true, 12144, new Class[]{PlayModel.class, String.class}, String.class);
        }
        String musicPath = null;
        // Returns null when either argument is null; unlike the Context-based variants it creates
        // no folder.
        if (item != null && rootPath != null) {
            musicPath = rootPath + "/"
                    + MD5Util.getMD5String(item.musicName + item.songerName + item.resID) + ".imusic";
        }
        return musicPath;
    }

    public static String getImageCachePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12145, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12145, new Class[]{Context.class}, String.class);
        }

        // No folder is created here, and doBufferImage and getSdCardImage build their file paths
        // from this value.
        String path = context.getString(R.string.image_cache_path);
        if (Build.MODEL.endsWith("ZTE N880G")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = path.replaceAll("sdcard", "/mnt/sdcard2");
            } else {
                path = path.replaceAll("sdcard", getExternalStoragePath(context));
            }
        } else {
            path = path.replaceAll("sdcard", getExternalStoragePath(context));
        }

        return path;
    }

    public static String getKSongMusicDownloadPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12146, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12146, new Class[]{Context.class}, String.class);
        }
        // Like getDIYPath, this getter only rewrites the resource template and does not create the
        // folder.
        String path = context.getString(R.string.ksong_music_download_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static String getMusicDownloadPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12147, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12147, new Class[]{Context.class}, String.class);
        }
        // Plain download folder with no device-model branch and no creation; the PlayModel
        // overload below builds on it and creates the folder.
        String path = context.getString(R.string.music_download_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static String getMusicDownloadPath(Context context, PlayModel item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 12148, new Class[]{Context.class, PlayModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 12148, new Class[]{Context.class, PlayModel.class}, String.class);
        }
        // Builds a readable "<musicName>-<songerName>" name in the download folder, which is
        // created if missing. The extension depends on downloadUrl: the first of ".flac", ".ape"
        // or ".wav" found anywhere in the URL, otherwise ".mp3". For "AC/DC", "Band" and
        // ".../song.flac?x=1" the result ends in "/AC_DC-Band.flac"; a null URL gives ".mp3".
        String musicPath = getMusicDownloadPath(context);
        File file = new File(musicPath);
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        musicPath += "/" + toFileNamePart(item.musicName) + "-" + toFileNamePart(item.songerName);
        if (item.downloadUrl != null) {
            // contains rather than endsWith is used, so an extension inside a query string also
            // counts, and ".flac" wins over the later checks when a URL holds more than one.
            if (item.downloadUrl.contains(".flac")) {
                musicPath += ".flac";
            } else if (item.downloadUrl.contains(".ape")) {
                musicPath += ".ape";
            } else if (item.downloadUrl.contains(".wav")) {
                musicPath += ".wav";
            } else {
                musicPath += ".mp3";
            }
        } else {
            musicPath += ".mp3";
        }
        return musicPath;
    }

    /**
     * Turns both kinds of separator into "_" so a title cannot add folder levels to the path. A
     * null name passes through and is then joined as the text "null" by the caller.
     */
    private static String toFileNamePart(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    public static String getAppDownloadPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12149, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12149, new Class[]{Context.class}, String.class);
        }
        // Resource template with the root substituted; the folder is not created.
        String path = context.getString(R.string.app_download_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static String getSkinPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12150, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12150, new Class[]{Context.class}, String.class);
        }
        // Resource template with the root substituted; the folder is not created.
        String path = context.getString(R.string.skin_download_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static String getKSongMixDirPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12151, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12151, new Class[]{Context.class}, String.class);
        }
        // Resource template with the root substituted; the folder is not created.
        String path = context.getString(R.string.ksong_mix_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static String getKSongObbligatoDirPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12152, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12152, new Class[]{Context.class}, String.class);
        }
        // Resource template with the root substituted; the folder is not created.
        String path = context.getString(R.string.ksong_obbligato_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static String getKSongRootDirPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12153, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12153, new Class[]{Context.class}, String.class);
        }
        // Resource template with the root substituted; the folder is not created.
        String path = context.getString(R.string.ksong_root_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        return path;
    }

    public static String getLoadingPicDirPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12154, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12154, new Class[]{Context.class}, String.class);
        }
        // Built from the default external directory rather than getExternalStoragePath, ending in
        // "/cache/image/" under the app's package folder; nothing is created. An empty string
        // comes back if building the path throws.
        String filePath = "";
        try {
            // 外部存储/Android/data/
            filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/Android/data/"
                    + context.getPackageName()
                    + "/cache/image/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public static boolean copyFileFromAssets(Context context, String sourcePath, String desPath) {
        if (PatchProxy.isSupport(new Object[]{context, sourcePath, desPath}, null, changeQuickRedirect, true, 12155, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, sourcePath, desPath}, null, changeQuickRedirect, true, 12155, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }

        // openFd only works for assets stored uncompressed in the package; a compressed asset
        // throws, which is logged and returns false. The result is true when the target already
        // matched or a full copy finished.
        boolean success = false;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        AssetFileDescriptor assetFileDescriptor = null;

        try {
            AssetManager assets = context.getAssets();

            assetFileDescriptor = assets.openFd(sourcePath);

            File target = new File(desPath);
            // An existing target of the same length as the asset counts as already copied and is
            // not rewritten; any other length is deleted and copied again. Differences that keep
            // the length the same are not detected.
            if (target.exists()) {
                if (assetFileDescriptor == null || assetFileDescriptor.getLength() != target.length()) {
                    target.delete();
                } else {
                    success = true;
                }
            }
            if (!success) {
                in = new BufferedInputStream(assetFileDescriptor.createInputStream(), 1024 * 10);
                // createNewFile needs the parent folder to exist; otherwise it throws an
                // IOException and the method returns false. Because a mismatched target was
                // deleted above, a false result here means the file reappeared between the two
                // steps.
                boolean created = target.createNewFile();
                if (in != null && created) {
                    out = new BufferedOutputStream(new FileOutputStream(target), 1024 * 10);
                    int len = 0;
                    byte buffer[] = new byte[1024 * 10]; // 10KB
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The output is closed first so buffered data is flushed, then the input, then the
            // asset descriptor that both came from.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    @SuppressLint("SdCardPath")
    public static List<String> getStoragePathList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12156, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12156, new Class[]{Context.class}, List.class);
        }

        // Lists writable roots, one for each mounted volume reported by StorageManager, and
        // getExternalStoragePath takes index 0 of this list as its default. When storage is not
        // mounted, a warning toast is shown and the default external directory becomes both the
        // only entry and the saved preference.
        List<String> storagePathList = new ArrayList<String>();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AppUtils.showToastWarn(context, "SD卡还没准备好");
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            storagePathList.add(storagePath);
            SharedPreferencesUtil.setConfig(context,
                    "imusic",
                    "storagePath", storagePath);
        } else {
            // getExternalFilesDir可获取 Android/data/Package/files的根目录
            try {
                // Asks for the app-specific Download folder on primary storage and creates it if
                // absent; a null result throws inside this try and is only logged.
                File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                try {
                    StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

                    // getVolumeList and getVolumeState are looked up by name through reflection;
                    // scanning getMethods first means the volume loop runs only when both names
                    // exist, and otherwise the list stays empty for the fallback below.
                    Method[] m = mStorageManager.getClass().getMethods();
                    boolean bGetVolumeList = false;
                    boolean bGetVolumeState = false;
                    for (Method temp : m) {
                        if ("getVolumeList".equals(temp.getName())) {
                            bGetVolumeList = true;
                        }

                        if ("getVolumeState".equals(temp.getName())) {
                            bGetVolumeState = true;
                        }
                    }

                    if (bGetVolumeList && bGetVolumeState) {
                        Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
                        Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
                        // Each element is a storage volume; its getPath result is kept only when
                        // getVolumeState reports MEDIA_MOUNTED. Entries keep the order
                        // getVolumeList returns, which decides the default root.
                        Object[] invokes = (Object[]) getVolumeList.invoke(mStorageManager);
                        for (Object storageVolumeElement : invokes) {
                            String storagePath = (String) storageVolumeElement.getClass().getMethod("getPath")
                                    .invoke(storageVolumeElement);
                            if (Environment.MEDIA_MOUNTED.equals((String) getVolumeState.invoke(mStorageManager, storagePath))) {
                                Method isEmulated = storageVolumeElement.getClass().getMethod("isEmulated");
                                boolean removable = (Boolean) storageVolumeElement.getClass().getMethod("isRemovable")
                                        .invoke(storageVolumeElement);

                                // 判断是外置卡
                                if (!((Boolean) isEmulated.invoke(storageVolumeElement)) && removable) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        // For the one model matched here, the code first tries to
                                        // create the music download folder under the card root;
                                        // the root is kept if that folder exists afterwards, and
                                        // the package folder is appended only when it does not or
                                        // when the attempt throws.
                                        if (Build.MODEL != null && Build.MODEL.toLowerCase().equals("tcl p316l")) {
                                            // 无法在外置卡上创建下载目录时改用应用私有目录
                                            try {
                                                String musicPath = context.getString(R.string.music_download_path);
                                                musicPath = musicPath.replaceAll("sdcard", storagePath);
                                                File file = new File(musicPath);
                                                if (!file.exists()) {
                                                    file.mkdirs();
                                                }

                                                if (!file.exists()) {
                                                    storagePath += "/Android/data/"
                                                            + context.getPackageName();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                if (storagePath != null
                                                        && !storagePath.contains("/Android/data/")) {
                                                    storagePath += "/Android/data/"
                                                            + context.getPackageName();
                                                }
                                            }
                                        } else {
                                            storagePath += "/Android/data/"
                                                    + context.getPackageName();
                                        }
                                    }

                                }
                                // Internal and emulated volumes are added too, without a suffix,
                                // so the list can mix plain roots and package folders.
                                storagePathList.add(storagePath);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    storagePathList.add(storagePath);
                    SharedPreferencesUtil.setConfig(context,
                            "imusic",
                            "storagePath", storagePath);
                }
            }
            // Covers systems older than Gingerbread and scans that found nothing mounted, so the
            // returned list always has at least one entry.
            if (storagePathList == null || storagePathList.size() == 0) {
                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                storagePathList.add(storagePath);
                SharedPreferencesUtil.setConfig(context,
                        "imusic",
                        "storagePath", storagePath);
            }
        }
        return storagePathList;
    }

    @SuppressLint("SdCardPath")
    public static List<StorageModel> getStorageModelList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12157, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12157, new Class[]{Context.class}, List.class);
        }

        // Runs the same volume scan as getStoragePathList but wraps each root in a StorageModel
        // carrying the volume's isRemovable answer, so callers can show which roots sit on a
        // removable card. Fallback entries built from the default external directory are marked
        // not removable and saved to the preference.
        List<StorageModel> storageModelList = new ArrayList<StorageModel>();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AppUtils.showToastWarn(context, "SD卡还没准备好");
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StorageModel storageModel = new StorageModel();
            storageModel.storagePath = storagePath;
            storageModel.isRemovable = false;
            storageModelList.add(storageModel);

            SharedPreferencesUtil.setConfig(context,
                    "imusic",
                    "storagePath", storagePath);
        } else {
            // getExternalFilesDir可获取 Android/data/Package/files的根目录
            try {
                File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                try {
                    StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

                    Method[] m = mStorageManager.getClass().getMethods();
                    boolean bGetVolumeList = false;
                    boolean bGetVolumeState = false;
                    for (Method temp : m) {
                        if ("getVolumeList".equals(temp.getName())) {
                            bGetVolumeList = true;
                        }

                        if ("getVolumeState".equals(temp.getName())) {
                            bGetVolumeState = true;
                        }
                    }

                    if (bGetVolumeList && bGetVolumeState) {
                        Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
                        Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
                        Object[] invokes = (Object[]) getVolumeList.invoke(mStorageManager);
                        for (Object storageVolumeElement : invokes) {
                            String storagePath = (String) storageVolumeElement.getClass().getMethod("getPath")
                                    .invoke(storageVolumeElement);
                            if (Environment.MEDIA_MOUNTED.equals((String) getVolumeState.invoke(mStorageManager, storagePath))) {
                                Method isEmulated = storageVolumeElement.getClass().getMethod("isEmulated");
                                boolean removable = (Boolean) storageVolumeElement.getClass().getMethod("isRemovable")
                                        .invoke(storageVolumeElement);

                                // 判断是外置卡
                                if (!((Boolean) isEmulated.invoke(storageVolumeElement)) && removable) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        if (Build.MODEL != null && Build.MODEL.toLowerCase().equals("tcl p316l")) {
                                            // 无法在外置卡上创建下载目录时改用应用私有目录
                                            try {
                                                String musicPath = context.getString(R.string.music_download_path);
                                                musicPath = musicPath.replaceAll("sdcard", storagePath);
                                                File file = new File(musicPath);
                                                if (!file.exists()) {
                                                    file.mkdirs();
                                                }

                                                if (!file.exists()) {
                                                    storagePath += "/Android/data/"
                                                            + context.getPackageName();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                if (storagePath != null
                                                        && !storagePath.contains("/Android/data/")) {
                                                    storagePath += "/Android/data/"
                                                            + context.getPackageName();
                                                }
                                            }
                                        } else {
                                            storagePath += "/Android/data/"
                                                    + context.getPackageName();
                                        }
                                    }
                                }
                                // isRemovable is stored even when no package suffix was added, as
                                // on systems before KitKat.
                                StorageModel storageModel = new StorageModel();
                                storageModel.storagePath = storagePath;
                                storageModel.isRemovable = removable;
                                storageModelList.add(storageModel);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // As in getStoragePathList, a failing reflection call adds the default
                    // directory after any volumes already found and saves it.
                    ex.printStackTrace();
                    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    StorageModel storageModel = new StorageModel();
                    storageModel.storagePath = storagePath;
                    storageModel.isRemovable = false;
                    storageModelList.add(storageModel);
                    SharedPreferencesUtil.setConfig(context,
                            "imusic",
                            "storagePath", storagePath);
                }
            }
            // Ensures at least one model is returned, including on systems older than Gingerbread
            // where no scan runs.
            if (storageModelList == null || storageModelList.size() == 0) {
                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                StorageModel storageModel = new StorageModel();
                storageModel.storagePath = storagePath;
                storageModel.isRemovable = false;
                storageModelList.add(storageModel);
                SharedPreferencesUtil.setConfig(context,
                        "imusic",
                        "storagePath", storagePath);
            }
        }
        return storageModelList;
    }

    @SuppressLint("SdCardPath")
    public static List<String> getDIYScanStoragePathList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12158, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12158, new Class[]{Context.class}, List.class);
        }

        // Returns each mounted volume's path exactly as getPath gives it, with no package suffix,
        // which suits scanning whole volumes for local files. The Download folder lookup here
        // checks for null before creating it.
        List<String> storagePathList = new ArrayList<String>();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AppUtils.showToastWarn(context, "SD卡还没准备好");
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            storagePathList.add(storagePath);
            SharedPreferencesUtil.setConfig(context,
                    "imusic",
                    "storagePath", storagePath);
        } else {
            // getExternalFilesDir可获取 Android/data/Package/files的根目录
            try {
                File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (file != null && !file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                // Here a reflection failure is only logged; the default directory is then added by
                // the size check below, which also saves it.
                try {
                    Method[] m = mStorageManager.getClass().getMethods();
                    boolean bGetVolumeList = false;
                    boolean bGetVolumeState = false;
                    for (Method temp : m) {
                        if ("getVolumeList".equals(temp.getName())) {
                            bGetVolumeList = true;
                        }

                        if ("getVolumeState".equals(temp.getName())) {
                            bGetVolumeState = true;
                        }
                    }

                    if (bGetVolumeList && bGetVolumeState) {
                        Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
                        Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
                        Object[] invokes = (Object[]) getVolumeList.invoke(mStorageManager);
                        for (Object storageVolumeElement : invokes) {
                            String storagePath = (String) storageVolumeElement.getClass().getMethod("getPath")
                                    .invoke(storageVolumeElement);
                            if (Environment.MEDIA_MOUNTED.equals((String) getVolumeState.invoke(mStorageManager, storagePath))) {
                                Method isEmulated = storageVolumeElement.getClass().getMethod("isEmulated");
                                boolean removable = (Boolean) storageVolumeElement.getClass().getMethod("isRemovable")
                                        .invoke(storageVolumeElement);

                                // 判断是外置卡
                                if (!((Boolean) isEmulated.invoke(storageVolumeElement)) && removable) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    }

                                }
                                // Added unchanged, whether or not the volume is removable.
                                storagePathList.add(storagePath);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Covers an unmounted-free but empty scan and systems older than Gingerbread, so the
            // list is never empty.
            if (storagePathList.size() == 0) {
                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                storagePathList.add(storagePath);
                SharedPreferencesUtil.setConfig(context,
                        "imusic",
                        "storagePath", storagePath);
            }
        }
        return storagePathList;
    }

    @SuppressLint("SdCardPath")
    public static String getStorageInfo(String storagePath) {
        if (PatchProxy.isSupport(new Object[]{storagePath}, null, changeQuickRedirect, true, 12159, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{storagePath}, null, changeQuickRedirect, true, 12159, new Class[]{String.class}, String.class);
        }
        // 存储卡的总容量
        StatFs statFs = new StatFs(getStatFsPath(storagePath));
        long blockSize = statFs.getBlockSize();
        // Block counts are multiplied by a long block size, so the product is computed in long;
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which fileSize shows as
        // {"3.81", "GB"}.
        long total = statFs.getBlockCount() * blockSize;
        long avail = statFs.getAvailableBlocks() * blockSize;
        // 存储卡的已用空间
        long free = (statFs.getBlockCount() - statFs.getAvailableBlocks()) * blockSize;
        String[] ftotal = fileSize(total);
        String[] ffree = fileSize(free);
        String[] favail = fileSize(avail);
        // Only the total and available sizes reach the text, e.g. "共3.81GB ,  1.20GB可用".
        String storageInfo = "共" + ftotal[0] + ftotal[1]
                + " ,  "
                + favail[0] + favail[1] + "可用";
        return storageInfo;
    }

    public static String getStatFsPath(String storagePath) {
        if (PatchProxy.isSupport(new Object[]{storagePath}, null, changeQuickRedirect, true, 12160, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{storagePath}, null, changeQuickRedirect, true, 12160, new Class[]{String.class}, String.class);
        }
        // Cuts the path just before "/Android/data/", e.g.
        // "/storage/sdcard1/Android/data/<package>" becomes "/storage/sdcard1"; paths without that
        // part are returned unchanged.
        String useStoragePath = storagePath;
        if (storagePath.contains("/Android/data/")) {
            useStoragePath = storagePath.substring(0,
                    storagePath.indexOf("/Android/data/"));
        }
        return useStoragePath;
    }

    public static String[] fileSize(float f_filesize) {
        if (PatchProxy.isSupport(new Object[]{new Float(f_filesize)}, null, changeQuickRedirect, true, 12161, new Class[]{Float.TYPE}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{new Float(f_filesize)}, null, changeQuickRedirect, true, 12161, new Class[]{Float.TYPE}, String[].class);
        }
        // Divides by 1024 while the value is at least 1024, stopping at TB, and returns {number,
        // unit}. Values below 1024 keep an empty unit. The ".00" pattern always shows two decimals
        // and drops the leading zero, so 512 bytes gives "512.00" and 0.5 gives ".50".
        String str_filesize = "";
        if (f_filesize >= 1024) {
            str_filesize = "KB";
            f_filesize = f_filesize / 1024;
            if (f_filesize >= 1024) {
                str_filesize = "MB";
                f_filesize = f_filesize / 1024;
                if (f_filesize >= 1024) {
                    str_filesize = "GB";
                    f_filesize = f_filesize / 1024;
                    if (f_filesize >= 1024) {
                        str_filesize = "TB";
                        f_filesize = f_filesize / 1024;
                    }
                }
            }
        }
        DecimalFormat df = new DecimalFormat(".00");
        df.setGroupingSize(3);
        return new String[]{df.format(f_filesize), str_filesize};
    }

    /**
     * 缓存图片到本地SD卡
     */
    public static void doBufferImage(Context context, String imgurl,
                                     Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, imgurl, bitmap}, null, changeQuickRedirect, true, 12162, new Class[]{Context.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, imgurl, bitmap}, null, changeQuickRedirect, true, 12162, new Class[]{Context.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // Writes the bitmap into the image cache folder under the last path segment of imgurl. The
        // cache folder is not created here, so a missing folder ends in a logged
        // FileNotFoundException and no file.
        BufferedOutputStream bos = null;
        try {
            if (PhoneUtil.isHaveSDCard()) {
                String imgageCachePath = getImageCachePath(context);// 文件存储路径

                String filepath = imgageCachePath + "/"
                        + imgurl.substring(imgurl.lastIndexOf("/"));
                File f = new File(filepath);
                bos = new BufferedOutputStream(
                        new FileOutputStream(f));
                // Uses PNG when ".png" appears anywhere after the first character of the URL,
                // otherwise JPEG. The quality of 90 only matters for JPEG, since PNG output is
                // lossless.
                if (imgurl.indexOf(".png") > 0) {
                    // png格式
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                }
                bos.flush();
                bos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从SD卡中读取图片文件
     */
    public static Bitmap getSdCardImage(Context context, String imgurl) {
        if (PatchProxy.isSupport(new Object[]{context, imgurl}, null, changeQuickRedirect, true, 12163, new Class[]{Context.class, String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, imgurl}, null, changeQuickRedirect, true, 12163, new Class[]{Context.class, String.class}, Bitmap.class);
        }
        // Builds the same file name as doBufferImage, so it reads back what that method saved. The
        // image is decoded through createImageThumbnail and may come back downsampled; null means
        // no cached file or a failed decode.
        if (PhoneUtil.isHaveSDCard()) {
            String imgageCachePath = getImageCachePath(context);// 文件存储路径
            String filepath = imgageCachePath + "/"
                    + imgurl.substring(imgurl.lastIndexOf("/"));
            File f = new File(filepath);
            if (f != null && f.exists()) {
                return createImageThumbnail(f.getAbsolutePath());
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 创建图片缩略图
     */
    public static Bitmap createImageThumbnail(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 12164, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 12164, new Class[]{String.class}, Bitmap.class);
        }
        // Decodes in two passes: the first with inJustDecodeBounds only fills outWidth and
        // outHeight, then the sample size chosen from them limits the second, real decode to about
        // 960 × 540 = 518,400 pixels. A 4000 × 3000 image gets a sample size of 8 and is decoded
        // at 500 × 375.
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = computeSampleSize(options, -1, 960 * 540);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 12165, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 12165, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Rounds the base size to a power of two up to 8 and to a multiple of 8 above that. For
        // example 3 becomes 4, 5 becomes 8, 12 becomes 16 and 17 becomes 24.
        int initialSize = computeSampleSizeBase(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeSampleSizeBase(BitmapFactory.Options options,
                                             int minSideLength, int maxNumOfPixels) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 12166, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 12166, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // lowerBound is the smallest factor that brings the pixel count within maxNumOfPixels,
        // ceil(sqrt(w × h / max)); upperBound is the largest factor that keeps the shorter side at
        // least minSideLength. Passing -1 turns a limit off, with 128 as upperBound. For 1920 ×
        // 1080 and 518,400 pixels, sqrt(4) = 2 gives 2.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h
                / minSideLength));
        // When the two limits conflict, the pixel limit wins and the larger lowerBound is used.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static boolean isAvailableMusicFormat(String musicPath) {
        if (PatchProxy.isSupport(new Object[]{musicPath}, null, changeQuickRedirect, true, 12167, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{musicPath}, null, changeQuickRedirect, true, 12167, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Matching is case-sensitive, so "song.MP3" is rejected, and a null path throws
        // NullPointerException.
        return musicPath.endsWith(".mp3")
                || musicPath.endsWith(".wav")
                || musicPath.endsWith(".flac")
                || musicPath.endsWith(".aac")
                || musicPath.endsWith(".m4a")
                || musicPath.endsWith(".ape")
                || musicPath.endsWith(".wma");
    }

    public static List<String> getStorageRootPathList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12168, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12168, new Class[]{Context.class}, List.class);
        }

        // Lists every mounted volume root as getPath reports it, with no removable test and no
        // package suffix. Its fallbacks match getStoragePathList: the default external directory
        // is added and saved when storage is not mounted, the reflection fails, or nothing was
        // found.
        List<String> storagePathList = new ArrayList<String>();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AppUtils.showToastWarn(context, "SD卡还没准备好");
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            storagePathList.add(storagePath);
            SharedPreferencesUtil.setConfig(context,
                    "imusic",
                    "storagePath", storagePath);
        } else {
            // getExternalFilesDir可获取 Android/data/Package/files的根目录
            try {
                File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                try {
                    StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

                    Method[] m = mStorageManager.getClass().getMethods();
                    boolean bGetVolumeList = false;
                    boolean bGetVolumeState = false;
                    for (Method temp : m) {
                        if ("getVolumeList".equals(temp.getName())) {
                            bGetVolumeList = true;
                        }

                        if ("getVolumeState".equals(temp.getName())) {
                            bGetVolumeState = true;
                        }
                    }

                    if (bGetVolumeList && bGetVolumeState) {
                        Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
                        Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
                        Object[] invokes = (Object[]) getVolumeList.invoke(mStorageManager);
                        for (Object storageVolumeElement : invokes) {
                            String storagePath = (String) storageVolumeElement.getClass().getMethod("getPath")
                                    .invoke(storageVolumeElement);
                            if (Environment.MEDIA_MOUNTED.equals((String) getVolumeState.invoke(mStorageManager, storagePath))) {
                                storagePathList.add(storagePath);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    storagePathList.add(storagePath);
                    SharedPreferencesUtil.setConfig(context,
                            "imusic",
                            "storagePath", storagePath);
                }
            }
            if (storagePathList == null || storagePathList.size() == 0) {
                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                storagePathList.add(storagePath);
                SharedPreferencesUtil.setConfig(context,
                        "imusic",
                        "storagePath", storagePath);
            }
        }
        return storagePathList;
    }

    public static String getMvDownloadPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12169, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12169, new Class[]{Context.class}, String.class);
        }

        // Unlike the other download getters, this one creates the folder before returning its
        // path.
        String path = context.getString(R.string.mv_download_path);
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getChatPath(Context context, String imusicId) {
        if (PatchProxy.isSupport(new Object[]{context, imusicId}, null, changeQuickRedirect, true, 12170, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, imusicId}, null, changeQuickRedirect, true, 12170, new Class[]{Context.class, String.class}, String.class);
        }

        // imusicId is appended before the substitution, so replaceAll runs over the id as well,
        // and any "sdcard" inside it is also replaced. The per-id folder is created if missing.
        String path = context.getString(R.string.chat_save_path);
        path = path + "/" + imusicId;
        path = path.replaceAll("sdcard", getExternalStoragePath(context));
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String formatFileSize(long fileSize) {// 转换文件大小
        if (PatchProxy.isSupport(new Object[]{new Long(fileSize)}, null, changeQuickRedirect, true, 12171, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(fileSize)}, null, changeQuickRedirect, true, 12171, new Class[]{Long.TYPE}, String.class);
        }
        // Uses decimal thresholds of 1024 powers: bytes and K have no decimals, M has one and G
        // none, with half-even rounding. For example 1000 gives "1000B", 3000 gives "3K",
        // 5,242,880 gives "5.0M" and 3,221,225,472 gives "3G".
        DecimalFormat df = new DecimalFormat("#");
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            DecimalFormat df1 = new DecimalFormat("#.0");
            fileSizeString = df1.format((double) fileSize / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "G";
        }
        return fileSizeString;
    }

    //删除某文件夹下面的除了当前目录下的子目录中的所有文件
    public static void delAllFilesNotSubdirectory(String sPath) {
        if (PatchProxy.isSupport(new Object[]{sPath}, null, changeQuickRedirect, true, 12172, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sPath}, null, changeQuickRedirect, true, 12172, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Deletes only the plain files directly inside the folder; subfolders and everything in
        // them stay, as does the folder itself. A null, missing or non-folder path does nothing.
        if (sPath != null) {
            try {
                String path = sPath;
                if (!path.endsWith(File.separator)) {
                    path = path + File.separator;
                }
                File dirFile = new File(path);
                if (dirFile != null && dirFile.exists() && dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isFile()) {
                                // 删除子文件
                                FileUtils.deleteFile(files[i].getAbsolutePath().toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getFolderSize(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 12173, new Class[]{File.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 12173, new Class[]{File.class}, Long.TYPE)).longValue();
        }
        // Sums file lengths recursively like getFileSize. When listFiles returns null, as for a
        // plain file or an unreadable folder, the resulting exception is logged and the total so
        // far (0 for that call) is returned. A nested failure is caught in the nested call, so the
        // parent keeps counting.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Byte(deleteThisPath ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12174, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath, new Byte(deleteThisPath ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12174, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Children are always visited with deleteThisPath set to true, so the whole tree below is
        // removed; the flag only decides whether filePath itself goes too. A folder is deleted
        // only once listFiles shows it empty, and an empty or null path is ignored.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {//处理目录
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {//如果是文件，删除
                        file.delete();
                    } else { //目录
                        if (file.listFiles().length == 0) { //目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
