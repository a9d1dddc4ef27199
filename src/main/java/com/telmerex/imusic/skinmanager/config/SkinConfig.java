/*
 * Saves and reads the skin choice for the app as a whole and for the player screen, and copies
 * bundled skin files out of assets onto storage. Paths and versions go through PreferencesUtils,
 * where the DEFALT_SKIN marker stands in for a path that was never saved. The two downloaded flags
 * live in the "imusic" store of SharedPreferencesUtil. Each method first asks PatchProxy whether
 * changeQuickRedirect takes the call, and runs its own body only when it does not. A failed
 * copyAssets resets the saved custom path, so later isDefaultSkin calls report true.
 */
package com.telmerex.imusic.skinmanager.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.telmerex.imusic.skinmanager.util.PreferencesUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 换肤配置
 *
 */

public class SkinConfig {

    public static final int FROM_INTERNAL = 0;
    public static final int FROM_EXTERNAL = 1;

    public static final String SKIN_NAME = "ITING_SKIN_BLACK_V4.3.0.skin";//内置默认包
    public static final String SKIN_SUFFIX = ".theme";//皮肤文件的后缀名
    public static final String SKIN_FOLER_NAME = "skin";
    public static final String DEFALT_SKIN_VERSION ="skin_default_version";
    /**
     * Marker kept in the path preferences in place of a real file path. Both path getters return
     * it when nothing was stored, and the isDefault checks compare against it, so a fresh install
     * counts as using the default skin.
     */
    public static final String DEFALT_SKIN = "skin_default";//缺省值 皮肤
    public static final String NAMESPACE = "http://schemas.android.com/android/skin";

    public static final String ATTR_SKIN_ENABLE = "enable";
    public static final String SKIN_FROM = "skin_from";

    public static final String PREF_CUSTOM_SKIN_PATH = "skin_custom_path";
    public static final String PREF_CUSTOM_SKIN_VERSION = "skin_custom_version";
    /**
     * 播放界面皮肤
     */
    public static final String PREF_PLAYER_SKIN_PATH = "skin_player_path";
    public static final String PREF_PLAYER_SKIN_VERSION = "skin_player_version";

    /**
     * Static hook read by the PatchProxy check at the top of each method. When isSupport accepts a
     * call, accessDispatch supplies the result and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 皮肤相关
     */
    public static String getCustomSkinPath(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17355, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17355, new Class[]{Context.class}, String.class);
        } else {
            // An unset key reads as the DEFALT_SKIN marker rather than as a file path, which is
            // what lets isDefaultSkin treat a never-saved choice as default.
            return PreferencesUtils.getString(ctx, PREF_CUSTOM_SKIN_PATH, DEFALT_SKIN);
        }
    }


    public static void saveSkinPath(Context ctx,String path){
        if (PatchProxy.isSupport(new Object[]{ctx, path}, null, changeQuickRedirect, true, 17356, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, path}, null, changeQuickRedirect, true, 17356, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        PreferencesUtils.putString(ctx, PREF_CUSTOM_SKIN_PATH, path);
    }

    public static String getCustomSkinVersion(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17357, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17357, new Class[]{Context.class}, String.class);
        } else {
            // An unset version reads as an empty string, unlike the path, which reads as
            // DEFALT_SKIN.
            return PreferencesUtils.getString(ctx, PREF_CUSTOM_SKIN_VERSION, "");
        }
    }

    public static void saveSkinVersion(Context ctx,String version){
        if (PatchProxy.isSupport(new Object[]{ctx, version}, null, changeQuickRedirect, true, 17358, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, version}, null, changeQuickRedirect, true, 17358, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        PreferencesUtils.putString(ctx, PREF_CUSTOM_SKIN_VERSION, version);
    }

    public static boolean isDefaultSkin(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17359, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17359, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Calling equals on the constant means a null stored path gives false instead of a
        // NullPointerException.
        return DEFALT_SKIN.equals(getCustomSkinPath(ctx));
    }

    public static boolean isDownloadSkin(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17360, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17360, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (ctx != null) {
            return SharedPreferencesUtil.getBooleanConfig(ctx, "imusic", "isDownloadSkin", false);
        } else {
            return false;
        }
    }

    public static void setIsDownloadSkin(Context ctx, boolean isDownloadSkin){
        if (PatchProxy.isSupport(new Object[]{ctx, new Byte(isDownloadSkin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17361, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, new Byte(isDownloadSkin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17361, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else if (ctx != null) {
            // Stored under its own key, apart from the isDownloadPlayerSkin key in the same
            // "imusic" store, so the app flag and the player flag change independently.
            SharedPreferencesUtil.setConfig(ctx, "imusic", "isDownloadSkin", Boolean.valueOf(isDownloadSkin));
        }
    }

    /**
     * 播放界面相关
     */
    public static String getPlayerSkinVersion(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17362, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17362, new Class[]{Context.class}, String.class);
        } else {
            return PreferencesUtils.getString(ctx, PREF_PLAYER_SKIN_VERSION, "");
        }
    }

    public static void savePlayerSkinVersion(Context ctx,String version){
        if (PatchProxy.isSupport(new Object[]{ctx, version}, null, changeQuickRedirect, true, 17363, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, version}, null, changeQuickRedirect, true, 17363, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        PreferencesUtils.putString(ctx, PREF_PLAYER_SKIN_VERSION, version);
    }

    public static String getPlayerSkinPath(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17364, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17364, new Class[]{Context.class}, String.class);
        } else {
            // The player path has its own key but shares the DEFALT_SKIN marker, so
            // isDefaultPlayerSkin works the same way as isDefaultSkin.
            return PreferencesUtils.getString(ctx, PREF_PLAYER_SKIN_PATH, DEFALT_SKIN);
        }
    }


    public static void savePlayerSkinPath(Context ctx,String path){
        if (PatchProxy.isSupport(new Object[]{ctx, path}, null, changeQuickRedirect, true, 17365, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, path}, null, changeQuickRedirect, true, 17365, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        PreferencesUtils.putString(ctx, PREF_PLAYER_SKIN_PATH, path);
    }

    public static void setIsDownloadPlayerSkin(Context ctx, boolean isDownloadPlayerSkin){
        if (PatchProxy.isSupport(new Object[]{ctx, new Byte(isDownloadPlayerSkin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17366, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, new Byte(isDownloadPlayerSkin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17366, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else if (ctx != null) {
            SharedPreferencesUtil.setConfig(ctx, "imusic", "isDownloadPlayerSkin", Boolean.valueOf(isDownloadPlayerSkin));
        }
    }

    public static boolean isDownloadPlayerSkin(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17367, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17367, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (ctx != null) {
            return SharedPreferencesUtil.getBooleanConfig(ctx, "imusic", "isDownloadPlayerSkin", false);
        } else {
            return false;
        }
    }

    public static boolean isDefaultPlayerSkin(Context ctx){
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 17368, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 17368, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // An unset player path reads as DEFALT_SKIN here, so it counts as the default player skin.
        return DEFALT_SKIN.equals(getPlayerSkinPath(ctx));
    }

    /**
     * 拷贝assets的皮肤到sdcard
     */
    public static boolean copyFileFromAssets(Context context, String name, String path) {
        if (PatchProxy.isSupport(new Object[]{context, name, path}, null, changeQuickRedirect, true, 17369, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, name, path}, null, changeQuickRedirect, true, 17369, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true when path ends up holding the asset. An existing file whose length equals
        // the asset length is kept without copying, and any other existing file is deleted and
        // rewritten. For example, a 2048-byte asset with a 2048-byte file at path returns true at
        // once. With a 1000-byte file there, the file is removed and all 2048 bytes are copied
        // again. Any exception, such as a missing asset, leaves result false.
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        AssetFileDescriptor afd = null;
        boolean result = false;
        try {
            // openFd exposes the asset length up front, which the size check needs. AssetManager
            // can only open uncompressed assets this way, so a compressed one throws here and the
            // method returns false.
            afd = context.getAssets().openFd(name);
            File filePath = new File(path);
            if (filePath.exists()) {
                if (afd != null && afd.getLength() == filePath.length()) {
                    result = true;
                } else {
                    filePath.delete();
                }
            }
            if (!result) {
                // Missing parent folders are created first, because createNewFile throws
                // IOException when the parent directory does not exist.
                File dir = new File(filePath.getParent());
                if (!dir.exists()) {
                    try {
                        dir = new File(filePath.getParent());
                        if (!dir.exists()) {
                            dir.mkdirs();
                            filePath = new File(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                filePath.createNewFile();

                bis = new BufferedInputStream(afd.createInputStream(), 1024 * 10);
                if (bis != null) {
                    bos = new BufferedOutputStream(new FileOutputStream(filePath, false), 1024 * 10);
                    byte[] buffer = new byte[1024 * 10];
                    int count = 0;
                    // Copies in 10 KB chunks until read reports the end of the asset. result
                    // becomes true only after the whole loop has finished.
                    while ((count = bis.read(buffer)) > 0) {
                        bos.write(buffer, 0, count);
                    }
                    result = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // bos is closed first, which flushes its last buffered chunk to the file. The asset
            // streams are closed afterwards. Close errors are only printed and do not change
            // result.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 拷贝assets下的文件到path所在目录
     */
    public static boolean copyAssets(Context context, String fileName, String path) {
        if (PatchProxy.isSupport(new Object[]{context, fileName, path}, null, changeQuickRedirect, true, 17370, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, fileName, path}, null, changeQuickRedirect, true, 17370, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // The target folder is path up to its last '/', and the file is written there under
        // fileName, so the last segment of path is ignored. For "/sdcard/skin/a.theme" and
        // "x.skin", the output is /sdcard/skin/x.skin. path must contain a '/', otherwise
        // substring(0, -1) throws before anything is opened.
        int len = path.lastIndexOf("/");
        File dir = new File(path.substring(0,len));
        if (!dir.exists()) {//如果文件夹不存在
            // If the folder cannot be made, the method returns false without touching the saved
            // skin path, unlike an IOException during the copy.
            if (!dir.mkdirs()) {//创建目标文件夹
                return false;
            }
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            File file = new File(dir,fileName);
            // An existing file of that name is overwritten from the start. There is no length
            // check as in copyFileFromAssets, so the asset is copied on every call.
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            is.close();
            fos.close();
        } catch (IOException e) {
            // Resets the custom skin path to DEFALT_SKIN so that a skin which failed to copy is
            // not kept as the saved choice. isDefaultSkin then returns true.
            saveSkinPath(context,DEFALT_SKIN);//防异常
            e.printStackTrace();
            return false;
        } finally {
            // The finally block also closes the streams when the copy fails partway. On success
            // they were already closed inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
