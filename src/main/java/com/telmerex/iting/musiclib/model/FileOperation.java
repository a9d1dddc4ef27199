/*
 * Keeps cached data as files under a storage root PATH, with each instance bound to its own
 * subfolder and file suffix. A caller first points the instance at a file or folder with initFile,
 * initDownloadFile, initAllFile or getDowloadFiles, which set the filename and file fields. The
 * read, write, size, list and delete methods then act on that field. Data is stored either as
 * whole byte arrays or as appended text lines, and getDataFromLocal parses such lines as JSON and
 * posts them to a Handler. PATH and secondarydir are static and each constructor rewrites them, so
 * the static helpers follow the most recently created instance.
 */
package com.telmerex.iting.musiclib.model;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.iting.musiclib.cmd.cmd_GetMusicTopSong;
import com.telmerex.iting.musiclib.cmd.cmd_getgedan_detail;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Wraps one cache file or directory under PATH + dir. Most methods act on the file field,
 * which initFile, initDownloadFile, initAllFile and getDowloadFiles set.
 */
public class FileOperation {
    /**
     * Robust hot-patch hook: in most methods, when PatchProxy.isSupport reports a replacement for
     * that method, the body is skipped and PatchProxy.accessDispatch's result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last path built by an init method: a folder path ending in "/" or a full file path for
     * initFile, a folder path without trailing slash for initDownloadFile and getDowloadFiles, or
     * the matched path for initAllFile.
     */
    private String filename = null;
    /**
     * Current target, either a file or a folder depending on which init method ran last; null
     * after closeFile.
     */
    private File file;
    /**
     * Appended to every name passed to initFile, exist, initDownloadFile and initAllFile; the
     * constructor replaces it only when given a non-null value.
     */
    private String suffix = ".dat";

    /**
     * Starting value before any constructor runs; the constructor replaces it with the cache
     * folder on external storage, and that path ends in "/".
     */
    private static String PATH = "/data/data/" + ImusicApplication.getInstence().getApplicationContext().getPackageName() + "/";
    /**
     * Folder name of the most recently constructed instance, used only by the static
     * getDownloadedFilePath.
     */
    private static String secondarydir = "";
    /** This instance's own folder under PATH, so a later instance does not move it. */
    private String dir = "";
    public int startPosition;
    public boolean insertdata = false;

    public FileOperation(String path, String suffix) {
        try {
            // secondarydir and PATH are static, so the static helpers use the folder of the last
            // instance made. Each instance keeps its own folder in dir.
            FileOperation.secondarydir = path;
            this.dir = path;
            if (suffix != null) this.suffix = suffix;
            // If this lookup throws, PATH keeps its previous value, while secondarydir, dir and
            // suffix have already been updated.
            PATH = FileUtils.getExternalStoragePath(ImusicApplication.getInstence()) + "/" + ImusicApplication
                    .getInstence().getResources().getString(R.string.root_folder) + "/cache/";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result is true when no exception occurs, including when only the folder is made. A non-empty
     * filePath leaves file pointing at the .dat file, created empty if it was absent. A null or
     * empty filePath leaves file pointing at the folder, which is what getFileList needs.
     */
    public boolean initFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 14336, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 14336, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // With PATH ".../cache/", dir "list" and filePath "abc", the result is
        // ".../cache/list/abc.dat". getFileList appends child names directly to this value, so it
        // relies on the trailing slash.
        filename = PATH + dir + "/";
        if (checkSDcard()) {
            try {
                // 用filePath为，一个文件的 名字
                if (filePath != null && filePath.length() > 0) {
                    // The folder is created before the file because createNewFile fails when the
                    // parent folder does not exist.
                    file = new File(filename);
                    if (!file.exists()) {
                        // 如果路径不存在就创建
                        file.mkdirs();
                    }
                    // The file is only created when missing, so existing cached content is kept;
                    // addLine or extraAddLine decide whether to overwrite or append.
                    if (filePath != null && !"".equals(filePath)) {
                        filename = filename + filePath + this.suffix;
                        // 获取文件file
                        file = new File(filename);
                        if (!file.exists()) {
                        /* 如果文件不存在就创建该文件 */
                            file.createNewFile();
                        }
                    }
                } else {
                    file = new File(filename);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Works like initFile(String) but uses the given base instead of PATH. dir is appended to it
     * directly, so path should end with a separator: path "/x/", dir "list" and filePath "abc"
     * give "/x/list/abc.dat".
     */
    public boolean initFile(String path, String filePath) {
        if (PatchProxy.isSupport(new Object[]{path, filePath}, this, changeQuickRedirect, false, 14337, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path, filePath}, this, changeQuickRedirect, false, 14337, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        filename = path + dir + "/";
        if (checkSDcard()) {
            try {
                // 用filePath为，一个文件的 名字
                if (filePath != null && filePath.length() > 0) {
                    file = new File(filename);
                    if (!file.exists()) {
                        // 如果路径不存在就创建
                        file.mkdirs();
                    }
                    if (filePath != null && !"".equals(filePath)) {
                        filename = filename + filePath + this.suffix;
                        // 获取文件file
                        file = new File(filename);
                        if (!file.exists()) {
                        /* 如果文件不存在就创建该文件 */
                            file.createNewFile();
                        }
                    }
                } else {
                    file = new File(filename);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    // 获得文件的大小
    public long getFileSize() {
        // Returns -1 when the target is absent, otherwise File.length in bytes. Needs file to be
        // set by an init method first.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14338, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14338, new Class[0], Long.TYPE)).longValue();
        }
        if (!file.exists()) {
            return -1;
        }
        return file.length();
    }

    /**
     * Returns a fixed non-null label when external storage reports MEDIA_MOUNTED, and null when it
     * does not or when the state query throws.
     */
    public static String getRootName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14339, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14339, new Class[0], String.class);
        }
        String name = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                name = "可用sdcrad";
            }
        } catch (Exception e) {
        }
        return name;
    }

    // 判断SD卡是否可用
    public static synchronized boolean checkSDcard() {
        // Every read, write and list method gates on this result before touching the file system.
        return true;
    }

    // 判断SD卡是否剩余容间>5M
    public static synchronized boolean lowSDcard() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14340, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14340, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes and is inclusive, so exactly 5 MiB free
        // still counts as low.
        if (getAvailaleSize() <= 5 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    // 获取剩余容间
    public static long getAvailaleSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14341, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14341, new Class[0], Long.TYPE)).longValue();
        }
        // Measures free space on the external storage root, not on PATH itself, as block size
        // times available blocks. For example, 4096-byte blocks with 1,000 free blocks gives
        // 4,096,000 bytes.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /***
     * 获取SD卡名下的文件名,SD卡可写的情况下才可操作.如没有文件 则返回为空
     */
    public String[] getFileList() {
        // Needs file to be a folder, as left by initFile with an empty name. Gives null when file
        // is absent or not a folder, and an empty array when the folder holds no regular files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14342, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14342, new Class[0], String[].class);
        } else if (checkSDcard()) {
            Vector<String> fileName = new Vector();
            if (file.exists()) {
                if (file.isDirectory()) {
                    for (String str : file.list()) {
                        // Child paths are built by concatenation, so filename must end with "/" as
                        // initFile leaves it.
                        File f = new File(filename + str);
                        if (f.isFile()) {
                            // Only the last extension is removed, so "abc.dat" becomes "abc" and
                            // "a.b.dat" becomes "a.b". A name without a dot is kept whole.
                            // Subfolders are skipped.
                            if (str.lastIndexOf(".") >= 0) {
                                str = str.substring(0, str.lastIndexOf("."));
                            }
                            fileName.addElement(str);
                        }
                    }
                    String[] fileNameList = new String[0];
                    return fileName.toArray(fileNameList);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /* 用bWrite覆盖写入文件内容 */
    public boolean addLine(byte[] bWrite) {

        // Replaces the whole content of the current file with bWrite. Gives false when the file
        // does not exist or the write throws.
        if (PatchProxy.isSupport(new Object[]{bWrite}, this, changeQuickRedirect, false, 14343, new Class[]{byte[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bWrite}, this, changeQuickRedirect, false, 14343, new Class[]{byte[].class}, Boolean.TYPE)).booleanValue();
        }
        boolean bRet = true;
        if (checkSDcard()) {
            /* 判断文件或文件夹是否存在 */
            if (file.exists()) {
                FileOutputStream out = null;
                try {
                    // FileOutputStream without the append flag truncates the file first, so
                    // earlier content is lost even if the write then fails.
                    out = new FileOutputStream(file);
                    out.write(bWrite);
                    out.close();
                } catch (FileNotFoundException e1) {
                    System.out.println("写存储卡错误");
                    e1.printStackTrace();
                    bRet = false;
                } catch (IOException ex) {
                    System.out.println("写存储卡错误");
                    ex.printStackTrace();
                    bRet = false;
                } finally {
                    // The stream has already been closed after the write; this close in finally
                    // covers the case where write threw before that close ran.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                bRet = false;
            }
        }
        return bRet;
    }

    public void closeFile() {

        // Drops the reference only, since no stream stays open between calls. Methods that check
        // file for null afterwards act as if there is no target.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14344, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (file != null) {
                file = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 读取数据
     */

    public byte[] getData() {
        // Returns the whole file as bytes. Gives null when file is unset or missing, and also when
        // the file is empty.
        byte[] bWrite = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], byte[].class);
        }
        if (checkSDcard()) {
            if (file != null && file.exists()) {
                // The buffer is sized from File.length, cast to int, and filled by a single read
                // call.
                int leng = (int) file.length();
                bWrite = new byte[leng];
                FileInputStream out = null;
                try {
                    out = new FileInputStream(file);
                    out.read(bWrite, 0, leng);
                    out.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An empty file is reported as null rather than as a zero-length array, so callers
                // cannot tell it apart from a missing file.
                if (leng == 0) {
                    bWrite = null;
                }
            } else {
                bWrite = null;
            }
        }
        return bWrite;
    }

    /* 逐行读取缓存的JSON，解析后通过handler发送 */
    public boolean getDataFromLocal(Handler handler, int msgID) {
        BufferedReader br = null;
        // Reads the file as one JSON object per line, in the format extraAddLineToLocal writes.
        // msgID picks the response type and becomes Message.what, so each parsed line becomes one
        // message on handler.
        if (PatchProxy.isSupport(new Object[]{handler, new Integer(msgID)}, this, changeQuickRedirect, false, 14346, new Class[]{Handler.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{handler, new Integer(msgID)}, this, changeQuickRedirect, false, 14346, new Class[]{Handler.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean isSuccess = false;
        if (checkSDcard()) {
            if (file != null && file.exists()) {
                try {
                    br = new BufferedReader(new FileReader(file));
                    String tempString = null;
                    // readLine strips the "\r\n" that extraAddLineToLocal adds after each record.
                    while ((tempString = br.readLine()) != null) {
                        // Reading stops at the first blank line, so records after it are never
                        // parsed.
                        if ("".equals(tempString)) {
                            break;
                        }
                        if (!TextUtils.isEmpty(tempString)) {
                            try {
                                JSONObject jsons = new JSONObject(tempString);
                                if (jsons != null) {
                                    // 4 parses the line into a cmd_getgedan_detail response and 5
                                    // into a cmd_GetMusicTopSong response. Any other id parses the
                                    // JSON but sends nothing, yet still counts as success.
                                    if (4 == msgID) {
                                        cmd_getgedan_detail cmdGedanDetail = new cmd_getgedan_detail();
                                        cmdGedanDetail.response.fromJSON(jsons);
                                        if (handler != null) {
                                            Message msg = new Message();
                                            msg.what = msgID;
                                            msg.obj = cmdGedanDetail;
                                            handler.sendMessage(msg);
                                        }
                                    } else if (5 == msgID) {
                                        cmd_GetMusicTopSong cmdMusicTopSong = new cmd_GetMusicTopSong();
                                        cmdMusicTopSong.response.fromJSON(jsons);
                                        if (handler != null) {
                                            Message msg = new Message();
                                            msg.what = msgID;
                                            msg.obj = cmdMusicTopSong;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                    // True once at least one line parses as JSON, even if later
                                    // lines fail; a line that fails to parse is logged and
                                    // skipped.
                                    isSuccess = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }
        }
        return isSuccess;
    }

    /*
     * 额外添加一行字符串在文件的尾部 该函数是在原先基础之后继续添加数据,与addLine不一样的就是addLine是替换
     */
    public boolean extraAddLine(byte[] bWrite) {
        // Appends by reading the old bytes, then rewriting the file with those bytes followed by
        // bWrite. For a file holding "ab", extraAddLine of "cd" leaves "abcd". Gives false when
        // file is unset, missing, or the rewrite throws.
        if (PatchProxy.isSupport(new Object[]{bWrite}, this, changeQuickRedirect, false, 14347, new Class[]{byte[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bWrite}, this, changeQuickRedirect, false, 14347, new Class[]{byte[].class}, Boolean.TYPE)).booleanValue();
        }
        boolean bRet = false;
        byte[] saveReadData = null;
        if (checkSDcard() && file != null && file.exists()) {
            // The old content is read fully into memory before the output stream is opened,
            // because opening FileOutputStream truncates the file.
            int fileLeng = (int) file.length();
            saveReadData = new byte[fileLeng];
            FileInputStream inStream = null;
            try {
                inStream = new FileInputStream(file);
                inStream.read(saveReadData, 0, fileLeng);
                inStream.close();

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FileOutputStream mOut = null;
            try {
                // If this write fails after truncation, the previously read content is not
                // restored.
                mOut = new FileOutputStream(file);
                if (saveReadData != null) {
                    mOut.write(saveReadData);
                }
                mOut.write(bWrite);
                mOut.close();
                bRet = true;
            } catch (FileNotFoundException e1) {
                System.out.println("写存储卡错误");
                e1.printStackTrace();
            } catch (IOException ex) {
                System.out.println("写存储卡错误");
                ex.printStackTrace();
            } finally {
                if (mOut != null) {
                    try {
                        mOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }

    /***
     * 以追加方式写入一行文本，并在末尾写入换行
     */

    public boolean extraAddLineToLocal(String content) {
        // Unlike extraAddLine, this opens the file in append mode, so old content is not loaded
        // into memory. Each call adds content followed by "\r\n", giving one record per line for
        // getDataFromLocal.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 14348, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 14348, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isSuccess = false;
        if (checkSDcard() && file != null && file.exists()) {
            FileWriter fw = null;
            try {
                // FileWriter encodes with the platform default charset.
                fw = new FileWriter(file.getAbsolutePath(), true);
                fw.write(content);
                // Every record written is also sent to logcat with tag "content".
                Log.d("content", "content:" + content);
                fw.write("\r\n"); // 写入换行
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }

    public boolean deleteFile() {
        // Deletes whatever file points at, which may be a folder after initFile with an empty
        // name. File.delete's result is not checked, so true only means no exception was thrown.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14349, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14349, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            if (file != null) {
                file.delete();
            }
        } catch (Exception e) {
            System.out.println("删除文件IO异常");
            return false;
        }
        return true;
    }

    public boolean exist(String file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 14350, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 14350, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Checks for a cached entry without changing the file or filename fields. With dir "list",
        // exist("abc") tests ".../cache/list/abc.dat".
        String path = PATH + dir + "/";
        File figleFile = new File(path, file + suffix);
        return figleFile.exists();
    }

    /**
     * Deletes recursively, with children handled before their parent because File.delete fails on
     * a non-empty folder. bRet is set only in the folder branch, so a plain file yields false even
     * when it is removed. For a folder, the result is its own delete, which fails if any child was
     * left.
     */
    public static boolean deletDirectory(String filePath) {
        boolean bRet = false;
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 14351, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 14351, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (checkSDcard()) {
            File f = new File(filePath);
            if (f.exists()) {
                // 判断是否是一个文件
                if (f.isFile()) {
                    f.delete();
                }
                // 判断是否是一个文件夹
                else if (f.isDirectory()) {
                    // 得到文件夹中所有的文件
                    String[] file = f.list();
                    for (int i = 0; i < file.length; i++) {
                        deletDirectory(filePath + "/" + file[i]);
                    }
                    bRet = f.delete();

                }
            }
        }
        return bRet;
    }

    public static void deleteAllFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14352, new Class[0], Void.TYPE);
            return;
        }
        // Removes the whole PATH tree, including every instance's folder and PATH
        // itself.
        delDir(PATH);
    }

    /**
     * Same walk as deletDirectory, but the result of the final delete is ignored, so callers of
     * deleteAllFile get no report of what remained.
     */
    private static void delDir(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 14353, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 14353, new Class[]{String.class}, Void.TYPE);
            return;
        }
        File f = new File(filePath);
        if (f.exists()) {
            // 判断是否是一个文件
            if (f.isFile()) {
                f.delete();
            }
            // 判断是否是一个文件夹
            else if (f.isDirectory()) {
                // 得到文件夹中所有的文件
                String[] file = f.list();
                for (int i = 0; i < file.length; i++) {
                    deletDirectory(filePath + "/" + file[i]);
                }
                f.delete();
            }
        }
    }

    /**
     * @param filename 文件名
     * @return 下载文件
     * @Title: initDownloadFile
     * @Description: 初始化下载文件
     */
    public File initDownloadFile(String filename) {
        // Unlike initFile, this only creates the folder and returns the target File without
        // creating it, leaving the caller to write it. this.filename is left as the folder path
        // without a trailing slash.
        if (PatchProxy.isSupport(new Object[]{filename}, this, changeQuickRedirect, false, 14354, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{filename}, this, changeQuickRedirect, false, 14354, new Class[]{String.class}, File.class);
        }
        if (filename == null) {
            this.file = null;
        }
        this.filename = PATH + dir;
        this.file = new File(this.filename);
        if (!this.file.exists()) {
            this.file.mkdirs();
        }
        // With dir "music" and filename "song", the target is PATH + "music/song" plus the suffix,
        // for example ".../cache/music/song.dat".
        this.file = new File(this.filename, filename + this.suffix);
        return this.file;
    }

    public File getDownloadFile(String filename) {
        // Builds a path from PATH and this instance's dir with no suffix added, and changes no
        // fields; getDownloadFile("a.mp3") with dir "music" gives ".../cache/music/a.mp3".
        if (PatchProxy.isSupport(new Object[]{filename}, this, changeQuickRedirect, false, 14355, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{filename}, this, changeQuickRedirect, false, 14355, new Class[]{String.class}, File.class);
        }
        File file = new File(PATH + dir + "/" + filename);
        return file;
    }

    public static String getDownloadedFilePath(String filename) {
        if (PatchProxy.isSupport(new Object[]{filename}, null, changeQuickRedirect, true, 14356, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filename}, null, changeQuickRedirect, true, 14356, new Class[]{String.class}, String.class);
        }
        // Uses the static secondarydir rather than an instance's dir, so the result follows
        // whichever instance was constructed last and can differ from getDownloadFile on an older
        // instance.
        return PATH + FileOperation.secondarydir + "/" + filename;
    }

    /**
     * @return 下载文件列表，目录不存在时为null
     * @Title: getDowloadFiles
     * @Description: 获得下载文件列表
     */
    public File[] getDowloadFiles() {
        // Leaves file pointing at this instance's folder and returns all of its entries,
        // subfolders included. Gives null when the folder does not exist.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14357, new Class[0], File[].class)) {
            return (File[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14357, new Class[0], File[].class);
        }
        File[] files = null;
        this.filename = PATH + dir;
        this.file = new File(this.filename);
        if (!this.file.exists()) {
            return null;
        }
        files = this.file.listFiles();
        return files;
    }

    /**
     * @param filename 文件名
     * @return 是否找到
     * @Title: initAllFile
     * @Description: 在缓存目录下递归查找名为filename加后缀的非空文件
     */
    public boolean initAllFile(String filename) {
        boolean isExist = false;
        if (PatchProxy.isSupport(new Object[]{filename}, this, changeQuickRedirect, false, 14358, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filename}, this, changeQuickRedirect, false, 14358, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // The search compares against the full name with suffix, so initAllFile("abc") looks for
        // an entry named exactly "abc.dat".
        filename = filename + this.suffix;
        // Searches from PATH, not PATH plus dir, so a match may come from another
        // subfolder. The search is depth first, and the first match wins.
        File root = new File(PATH);
        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            // Entries directly under PATH go through the recursive overload, which descends into
            // folders and tests files.
            for (int i = 0; i < files.length; i++) {
                if (initAllFile(files[i], filename)) {
                    return true;
                }
            }
        }
        return isExist;
    }

    /**
     * Depth-first walk that returns as soon as one branch reports a match. On a match it moves
     * file and filename to the found entry, so later getData or addLine calls act on it. Blank
     * names never match.
     */
    private boolean initAllFile(File files, String filename) {
        boolean isExist = false;
        if (PatchProxy.isSupport(new Object[]{files, filename}, this, changeQuickRedirect, false, 14359, new Class[]{File.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{files, filename}, this, changeQuickRedirect, false, 14359, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (checkSDcard() && filename != null && !"".equals(filename.trim()) && files.exists()) {
            if (files.isDirectory()) {
                File[] list = files.listFiles();
                for (int i = 0; i < list.length; i++) {
                    if (initAllFile(list[i], filename)) {
                        return true;
                    }
                }
            } else if (files.isFile() && files.exists() && files.length() > 0) {
                if (filename.equals(files.getName())) {
                    isExist = true;
                    file = files;
                    this.filename = files.getPath();
                }
            }
        }
        return isExist;
    }

    /**
     * 将字节数据写入文件
     *
     * @param b    数据源
     * @param name 文件名
     * @return 写入的文件
     */
    public static File getFileFromBytes(final byte[] b, String name) {
        // Writes b to getDownloadedFilePath(name), so the folder comes from the last constructed
        // instance and no suffix is added. The parent folders are created first, and an existing
        // file is overwritten.
        if (PatchProxy.isSupport(new Object[]{b, name}, null, changeQuickRedirect, true, 14360, new Class[]{byte[].class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{b, name}, null, changeQuickRedirect, true, 14360, new Class[]{byte[].class, String.class}, File.class);
        }
        File file = null;
        BufferedOutputStream stream = null;
        try {
            file = new File(getDownloadedFilePath(name));
            file.getParentFile().mkdirs();
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The File object is created before any writing, so a non-null result does not by itself
        // show that the bytes were written.
        return file;
    }

    /**
     * Returns the current target as set by the last init method, or null after closeFile.
     */
    public File getFile() {
        return file;
    }

}
