package com.telmerex.net.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the network library: existence and size checks, text files, folder removal.
 */
public class FileUtil {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True for an existing file that is not empty.
     */
    public static boolean fileAvaliable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Deletes a file; true when it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * Writes text (UTF-8) to a file, creating its folders and replacing an old file.
     */
    public static boolean createFile(String path, String content) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Writer writer = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            if (content != null) {
                writer.write(content);
            }
            writer.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A buffered stream writing a new file at path (folders created), or null when it cannot be
     * opened.
     */
    public static BufferedOutputStream getBufferedOutputStreamFromFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Size in bytes of a file, or of everything inside a folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Root for the app's files, ending in "/": the external storage when mounted, otherwise the
     * folder holding the apps' private data ("/data/data/").
     */
    public static String getRootFilePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }
        return Environment.getDataDirectory().getAbsolutePath() + "/data/";
    }

    /**
     * The last path segment of a URI, with characters that are not allowed in file names
     * replaced by "_".
     */
    public static String getValidFileName(URI uri) {
        String path = uri.getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(uri.toString().hashCode());
        }
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * Paths of all files under a folder, sub-folders included.
     */
    public static List<String> listFilePath(String dirPath) {
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(dirPath)) {
            return result;
        }
        collectFiles(new File(dirPath), result);
        return result;
    }

    private static void collectFiles(File file, List<String> result) {
        if (file.isFile()) {
            result.add(file.getAbsolutePath());
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collectFiles(child, result);
            }
        }
    }

    /**
     * Deletes a folder and everything in it.
     */
    public static boolean removeDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    removeDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
