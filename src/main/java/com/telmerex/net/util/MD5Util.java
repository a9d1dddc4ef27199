/*
 * Hashes a string, a byte array or a file's content with MD5 and formats the digest through
 * SecurityUtil's lower-case hex conversion; any failure is logged and yields null.
 */
package com.telmerex.net.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Util {

    public static String getMD5String(String s) {
        if (s == null) {
            return null;
        }
        try {
            // The fixed UTF-8 encoding keeps the digest the same whatever the platform's default
            // charset is.
            return getMD5String(s.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMD5String(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return SecurityUtil.bytes2HexLowerCaseString(digest.digest(data));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * MD5 of a file's content, or null when it cannot be read.
     */
    public static String getFileMD5String(File file) {
        // Folders and missing files give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks keeps memory use flat for large files; try-with-resources
            // closes the stream on every path.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return SecurityUtil.bytes2HexLowerCaseString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileMD5String(String path) {
        // A null path gives null instead of building a File from null.
        return path == null ? null : getFileMD5String(new File(path));
    }
}
