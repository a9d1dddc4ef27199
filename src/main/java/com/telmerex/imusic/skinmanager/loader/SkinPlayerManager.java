/*
 * Gives the player page its colours and drawables, taken from a downloaded skin package when one
 * is set and loads, otherwise from the app. The single instance loads the package once, in its
 * constructor. getColor and getDrawable map an app resource id to its entry name and look that
 * name up in the package; a lookup that finds nothing falls back to the app's resource.
 */
package com.telmerex.imusic.skinmanager.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.fenberen.ProtocolApplication;
import com.telmerex.imusic.skinmanager.config.SkinConfig;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Skin of the player page. A downloaded player skin package (SkinConfig's player skin path) is
 * loaded on first use; its colours and drawables are matched to the app's by entry name, and the
 * app's own resources answer whatever the package lacks or when no player skin is set.
 */
public class SkinPlayerManager {

    private static SkinPlayerManager instance;

    private Context context;
    private Resources skinResources;
    private String skinPackageName;

    private SkinPlayerManager(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to the context it was given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadPlayerSkin();
    }

    public static synchronized SkinPlayerManager getInstance() {
        if (instance == null) {
            instance = new SkinPlayerManager(ProtocolApplication.getInstance());
        }
        return instance;
    }

    private void loadPlayerSkin() {
        // Both fields are cleared first, so every early return below leaves the app's own
        // resources in use.
        skinResources = null;
        skinPackageName = null;
        if (!SkinConfig.isDownloadPlayerSkin(context)) {
            return;
        }
        String path = SkinConfig.getPlayerSkinPath(context);
        if (path == null || SkinConfig.DEFALT_SKIN.equals(path) || !new File(path).exists()) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info == null) {
                return;
            }
            // addAssetPath is not public API, so a fresh AssetManager gets the package path
            // through reflection; the Resources built on it share the app's display metrics and
            // configuration, so qualifiers resolve as they do for the app.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, path);
            Resources superRes = context.getResources();
            skinResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
            skinPackageName = info.packageName;
        } catch (Exception e) {
            Log.e("SkinPlayerManager", "load player skin failed: " + path, e);
            // Any failure leaves skinResources null, which is the only thing isSetPlayerSkin and
            // the getters test.
            skinResources = null;
        }
    }

    /**
     * True when a downloaded player skin is in use.
     */
    public boolean isSetPlayerSkin() {
        return skinResources != null;
    }

    public int getColor(int colorResId) {
        // The app colour is read first and is the answer unless the package has a colour with the
        // same entry name; an app id that does not exist throws here, outside the try.
        int color = context.getResources().getColor(colorResId);
        if (skinResources == null) {
            return color;
        }
        try {
            String resName = context.getResources().getResourceEntryName(colorResId);
            // For example, an app colour entry named player_bg is looked up as color player_bg in
            // the skin package; an id of 0 means the package has none.
            int id = skinResources.getIdentifier(resName, "color", skinPackageName);
            if (id != 0) {
                color = skinResources.getColor(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }

    public Drawable getDrawable(int drawableResId) {
        if (skinResources != null) {
            try {
                String resName = context.getResources().getResourceEntryName(drawableResId);
                int id = skinResources.getIdentifier(resName, "drawable", skinPackageName);
                if (id != 0) {
                    return skinResources.getDrawable(id);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return context.getResources().getDrawable(drawableResId);
    }
}
