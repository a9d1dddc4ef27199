/*
 * Loads an external skin package file into a separate Resources object and answers color and
 * drawable lookups from it, falling back to the app's own resources. A single shared instance
 * holds the current skin Resources, its package name and path, a default-skin flag and a list of
 * observers. init must run first, because every load and lookup reads the stored application
 * context. load reads or copies the package on a background thread, builds Resources over it and
 * saves the path; then, on the main thread, it swaps the fields and calls notifySkinUpdate so
 * observers query getColor and getDrawable again. Each method first lets PatchProxy dispatch to a
 * redirect registered for its numeric id and returns that result instead of running its own body.
 */
package com.telmerex.imusic.skinmanager.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.listener.ILoaderListener;
import com.telmerex.imusic.skinmanager.listener.ISkinLoader;
import com.telmerex.imusic.skinmanager.listener.ISkinUpdate;
import com.telmerex.imusic.utils.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 皮肤管理器
 * 整个皮肤包的管理加载操作
 */
public class SkinManager implements ISkinLoader {

    public static final String PRE_PREFERENCE_KEY = "COLORFUL_PRE_PREF_KEY";
    /**
     * Redirect handle read by every method's PatchProxy.isSupport check; when that check reports
     * true, the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds null until init resets the skin or a load finishes, the app's own Resources after a
     * reset or restoreDefaultTheme, or Resources over the skin package after a successful load.
     * Lookups treat it as a skin only when it is non-null and defaultSkin is false.
     */
    private Resources skinResources;
    private Context context;
    private String skinPackageName;
    /**
     * True when lookups must ignore skinResources and use the app's resources. init's reset,
     * restoreDefaultTheme and any failed load set it; only a successful load clears it.
     */
    private boolean defaultSkin = false;
    /**
     * Only a successful load assigns this; restoreDefaultTheme and failed loads leave the previous
     * value in place.
     */
    private String skinPath;// 资源包路径
    private static SkinManager instance;
    /**
     * Lock object guarding creation of the instance in getInstance.
     */
    private static Object instanceLock = new Object();

    /**
     * attach creates this list lazily, so it stays null until the first observer arrives;
     * notifySkinUpdate and detach both check for null.
     */
    private List<ISkinUpdate> updateListeners;

    private boolean initialized = false;

    private SkinManager() {

    }

    /**
     * Returns true only when a skin package's Resources is active (non-null and not flagged
     * default) and SkinConfig says the current skin is not a downloaded one; a default or missing
     * skin always gives false.
     */
    public boolean isNightNodeSkin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17420, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17420, new Class[0], Boolean.TYPE);
        }
        if (defaultSkin || skinResources == null || SkinConfig.isDownloadSkin(context)) {
            return false;
        }
        return true;
    }

    public String getSkinPath() {
        return this.skinPath;
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static SkinManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17421, new Class[0], SkinManager.class)) {
            return (SkinManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17421, new Class[0], SkinManager.class);
        }
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public String getSkinPackageName() {
        return this.skinPackageName;
    }

    public Resources getResources() {
        return this.skinResources;
    }

    /**
     * Must run before any load or lookup, since all of them dereference context. Keeping only the
     * application context stops the singleton from holding an Activity.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17422, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17422, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context.getApplicationContext();
        try {
            String skinVersion = SkinConfig.getCustomSkinVersion(context);
            // When the stored custom skin version is anything other than this fixed string, for
            // example on first run, the config is reset to the default skin and the string is
            // saved. The reset then happens once, until the stored version differs again. When the
            // versions match, skinResources stays null, which lookups also treat as no skin.
            if (!skinVersion.equals("ITING_SKIN_BLACK_V4.3.0.skin")) {
                SkinConfig.saveSkinVersion(context, "ITING_SKIN_BLACK_V4.3.0.skin");
                SkinConfig.setIsDownloadSkin(this.context, false);
                SkinConfig.saveSkinPath(this.context, "skin_default");
                skinResources = this.context.getResources();

                defaultSkin = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches back to the app's resources synchronously and notifies observers at once; skinPath
     * and skinPackageName keep their last values.
     */
    public void restoreDefaultTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17423, new Class[0], Void.TYPE);
            return;
        }
        SkinConfig.saveSkinPath(context, "skin_default");
        defaultSkin = true;
        skinResources = context.getResources();
        notifySkinUpdate();
    }

    /***
     * 恢复换肤(上次的皮肤)
     ***/
    public void load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17424, new Class[0], Void.TYPE);
            return;
        }
        // The saved path is passed through unchanged. If it is "skin_default", the task returns
        // null and only sets defaultSkin, because no callback is given.
        String skinPkgPath = SkinConfig.getCustomSkinPath(context);
        this.load(skinPkgPath, null);
    }

    /***
     * 恢复换肤(上次的皮肤)
     ***/
    public void load(ILoaderListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 17425, new Class[]{ILoaderListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 17425, new Class[]{ILoaderListener.class}, Void.TYPE);
            return;
        }
        String skinPkgPath = SkinConfig.getCustomSkinPath(context);
        // 默认皮肤（app内部资源）不需要验证
        boolean defaultSkin = SkinConfig.isDefaultSkin(context);
        if (defaultSkin) {
            return;
        }
        this.load(skinPkgPath, callback);
    }

    /**
     * load(换肤)
     */
    public void load(final String skinPkgPath, final ILoaderListener callback) {
        if (PatchProxy.isSupport(new Object[]{skinPkgPath, callback}, this, changeQuickRedirect, false, 17426, new Class[]{String.class, ILoaderListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{skinPkgPath, callback}, this, changeQuickRedirect, false, 17426, new Class[]{String.class, ILoaderListener.class}, Void.TYPE);
            return;
        }
        // AsyncTask splits the work: the file copy, package parse and Resources creation run off
        // the main thread, while callback calls and all field updates happen in onPreExecute and
        // onPostExecute on the main thread.
        new AsyncTask<String, Void, Resources>() {

            // Set in doInBackground and read in onPostExecute only when a Resources was returned.
            private String loadedPackageName;
            private String loadedPath;

            protected void onPreExecute() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17417, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17417, new Class[0], Void.TYPE);
                    return;
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            protected Resources doInBackground(String... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 17418, new Class[]{String[].class}, Resources.class)) {
                    return (Resources) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 17418, new Class[]{String[].class}, Resources.class);
                }
                try {
                    // execute below always passes exactly one path; any other count falls through
                    // to the final null.
                    if (params.length == 1) {
                        String skinPkgPath = params[0];
                        // The default marker yields null, which onPostExecute handles as a
                        // failure: it sets defaultSkin and calls callback.onFailed.
                        if (skinPkgPath.equals("skin_default")) {// default skin
                            return null;
                        } else {
                            File file = new File(skinPkgPath);
                            if (file == null || !file.exists()) {
                                // A missing file is restored from the app's assets, using the last
                                // path segment as the asset name. For "/sdcard/skins/night.skin",
                                // the asset "night.skin" is copied to that full path. If
                                // copyAssets returns false, the load ends with null.
                                String assets = skinPkgPath.substring(skinPkgPath.lastIndexOf(File.separator) + 1, skinPkgPath.length());
                                boolean result = SkinConfig.copyAssets(context, assets, skinPkgPath);
                                if (!result) {
                                    return null;
                                }
                            }
                            // getPackageArchiveInfo returns null for a file it cannot parse. The
                            // packageName read below then throws, the catch logs it and the task
                            // returns null.
                            PackageInfo mInfo = context.getPackageManager()
                                    .getPackageArchiveInfo(skinPkgPath,
                                            PackageManager.GET_ACTIVITIES);
                            Log.d("Colorful", "skinPkgPath:" + skinPkgPath);
                            loadedPackageName = mInfo.packageName;
                            // AssetManager's constructor and addAssetPath are not public API, so
                            // both are reached by reflection. Any failure here also lands in the
                            // catch and yields null.
                            AssetManager assetManager = AssetManager.class.newInstance();
                            Method addAssetPath = assetManager.getClass().getMethod(
                                    "addAssetPath", String.class);
                            addAssetPath.invoke(assetManager, skinPkgPath);
                            Resources superRes = context.getResources();
                            // Reusing the app's display metrics and configuration makes density
                            // and locale qualifiers in the skin resolve the same way they do in
                            // the app.
                            Resources skinResource = new Resources(assetManager,
                                    superRes.getDisplayMetrics(),
                                    superRes.getConfiguration());
                            // 保存皮肤路径
                            SkinConfig.saveSkinPath(context, skinPkgPath);
                            // The path is saved only on this success path, so a package that fails
                            // to load leaves the previously saved path in the config.
                            loadedPath = skinPkgPath;
                            return skinResource;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Resources result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17419, new Class[]{Resources.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17419, new Class[]{Resources.class}, Void.TYPE);
                    return;
                }
                // The result replaces skinResources even when it is null, so a failed load drops
                // any earlier skin and lookups fall back to the app. The package name and path
                // change only on success, and observers are notified only on success.
                skinResources = result;
                if (skinResources != null) {
                    skinPackageName = loadedPackageName;
                    skinPath = loadedPath;
                    defaultSkin = false;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // 皮肤加载完成，遍历所有订阅的View，修改其皮肤
                    notifySkinUpdate();
                } else {
                    defaultSkin = true;
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }
        }.execute(skinPkgPath);
    }

    /**
     * @see ISkinLoader#attach(ISkinUpdate);
     */
    @Override
    public void attach(ISkinUpdate observer) {
        // contains filters out duplicates, so each observer gets exactly one onThemeUpdate per
        // notification.
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 17427, new Class[]{ISkinUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 17427, new Class[]{ISkinUpdate.class}, Void.TYPE);
            return;
        }
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        if (!updateListeners.contains(observer)) {
            updateListeners.add(observer);
        }
    }

    /**
     * @see ISkinLoader#detach(ISkinUpdate);
     */
    @Override
    public void detach(ISkinUpdate observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 17428, new Class[]{ISkinUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 17428, new Class[]{ISkinUpdate.class}, Void.TYPE);
            return;
        }
        // Detaching an observer that was never attached, or detaching before any attach, does
        // nothing.
        if (updateListeners != null && updateListeners.contains(observer)) {
            updateListeners.remove(observer);
        }
    }

    /**
     * 通知订阅者更新皮肤
     */
    @Override
    public void notifySkinUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17429, new Class[0], Void.TYPE);
            return;
        }
        // Observers run in attach order on the calling thread. Attaching or detaching from inside
        // onThemeUpdate changes the list during the for-each and throws
        // ConcurrentModificationException.
        if (updateListeners != null) {
            for (ISkinUpdate observer : updateListeners) {
                observer.onThemeUpdate();
            }
        }
    }

    /**
     * The app's own color for the id is read first and serves as the fallback. With no active
     * skin, only two entry names are remapped: "colorAccent" and "colorPrimary" take their value
     * from Colorful's theme delegate, and every other name keeps the app color.
     */
    public int getColor(int colorResId) {
        if (PatchProxy.isSupport(new Object[]{colorResId}, this, changeQuickRedirect, false, 17430, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{colorResId}, this, changeQuickRedirect, false, 17430, new Class[]{int.class}, Integer.TYPE))
                    .intValue();
        }
        int originColor = context.getResources().getColor(colorResId);
        if (skinResources == null || defaultSkin) {
            String colorId = context.getResources().getResourceEntryName(colorResId);
            if (!TextUtils.isEmpty(colorId) && "colorAccent".equals(colorId)) {
                Log.e("Colorful", "getThemeDelegate() getColor 222 resName:" + colorId);
                originColor = Colorful.getThemeDelegate().getAccentColor()
                        .getColorRes();

            }
            if (!TextUtils.isEmpty(colorId) && "colorPrimary".equals(colorId)) {
                Log.e("Colorful", "getThemeDelegate() getColor 333 resName:" + colorId);
                originColor = Colorful.getThemeDelegate().getPrimaryColor()
                        .getColorRes();
            }
            return originColor;
        }
        // A skin overrides a color by defining one with the same entry name. For example, an app
        // id whose entry is "title_text" is looked up as color "title_text" in skinPackageName.
        // When the skin lacks it, getIdentifier returns 0, getColor(0) throws NotFoundException
        // and the catch keeps originColor.
        String resName = context.getResources().getResourceEntryName(colorResId);
        int trueResId = skinResources.getIdentifier(resName, "color",
                skinPackageName);
        int trueColor = originColor;
        try {
            trueColor = skinResources.getColor(trueResId);
        } catch (Resources.NotFoundException e) {

        }
        return trueColor;
    }

    /**
     * Uses the same name-matching scheme as getColor but for the "drawable" type. The app drawable
     * is the fallback when there is no active skin or the skin lacks the name.
     */
    public Drawable getDrawable(int drawableResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableResId)}, this, changeQuickRedirect, false, 17431, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(drawableResId)}, this, changeQuickRedirect, false, 17431, new Class[]{Integer.TYPE}, Drawable.class);
        }
        Drawable originDrawable = context.getResources()
                .getDrawable(drawableResId);
        if (skinResources == null || defaultSkin) {
            return originDrawable;
        }
        String resName = context.getResources().getResourceEntryName(
                drawableResId);
        int trueResId = skinResources.getIdentifier(resName, "drawable",
                skinPackageName);
        Drawable trueDrawable = originDrawable;
        try {
            // From Lollipop on, the two-argument form with a null theme is used, since the
            // one-argument form is deprecated there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                trueDrawable = skinResources.getDrawable(trueResId, null);
            } else {
                trueDrawable = skinResources.getDrawable(trueResId);
            }

        } catch (Resources.NotFoundException e) {

        }
        return trueDrawable;
    }

    /**
     * Resolves in order: the skin's color with the same entry name, otherwise the app's own state
     * list. A name the skin lacks (getIdentifier returns 0) goes straight to the app list. If
     * every lookup throws NotFoundException, a one-entry list is built from the app's plain color.
     */
    public ColorStateList convertToColorStateList(int colorResId) {
        if (PatchProxy.isSupport(new Object[]{colorResId}, this, changeQuickRedirect, false, 17432, new Class[]{Integer.TYPE}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{colorResId}, this, changeQuickRedirect, false, 17432, new Class[]{Integer.TYPE}, ColorStateList.class);
        }
        ColorStateList colorStateList;
        boolean hasSkinPkg = (skinResources != null && !defaultSkin);
        String resName = context.getResources().getResourceEntryName(
                colorResId);
        int trueResId = 0;
        if (hasSkinPkg) {
            trueResId = skinResources.getIdentifier(resName, "color", skinPackageName);
            if (trueResId == 0) {
                try {
                    colorStateList = context.getResources().getColorStateList(colorResId);
                    return colorStateList;
                } catch (Resources.NotFoundException e) {

                }
            } else {
                try {
                    colorStateList = skinResources.getColorStateList(trueResId);
                    return colorStateList;
                } catch (Resources.NotFoundException e) {

                }
            }
        } else {
            // 在系统中获取,查找系统预置App的对应的资源文件中查找
            try {
                colorStateList = context.getResources().getColorStateList(colorResId);
                return colorStateList;
            } catch (Resources.NotFoundException e) {

            }
        }
        int[][] state = new int[1][1];
        colorStateList = new ColorStateList(state,
                new int[]{context.getResources().getColor(colorResId)});
        return colorStateList;
    }

    /**
     * mutate() gives this drawable its own state, so tinting it does not change other drawables
     * loaded from the same resource. Skin packages are not consulted: the drawable always comes
     * from the application context.
     */
    public Drawable tintDrawableWithColor(@DrawableRes int drawableId, @ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableId), new Integer(color)}, this, changeQuickRedirect, false, 17433, new Class[]{Integer.TYPE, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(drawableId), new Integer(color)}, this, changeQuickRedirect, false, 17433, new Class[]{Integer.TYPE, Integer.TYPE}, Drawable.class);
        }
        // 使用极简的方式达到我们的目的
        Drawable tintDrawable = ContextCompat.getDrawable(context, drawableId).mutate();
        DrawableCompat.setTint(tintDrawable, color);
        return tintDrawable;
    }

    /**
     * Builds a rectangle filled with solidColor and rounded by cornerRadius in pixels. A positive
     * strokeWidthDp adds a border in the same color, converted from dp to pixels by
     * ViewUtil.dip2px; zero or a negative value means no border.
     */
    public GradientDrawable getDrawable(int strokeWidthDp, final int solidColor, float cornerRadius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strokeWidthDp), new Integer(solidColor), new Float(cornerRadius)}, this, changeQuickRedirect, false, 17434, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, GradientDrawable.class)) {
            return (GradientDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(strokeWidthDp), new Integer(solidColor), new Float(cornerRadius)}, this, changeQuickRedirect, false, 17434, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, GradientDrawable.class);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(solidColor);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadius);
        if (strokeWidthDp > 0) {
            gd.setStroke(ViewUtil.dip2px(context, strokeWidthDp),
                    solidColor);
        }
        return gd;
    }

    /**
     * Works like the three-argument form, but the border uses strokeColor, so border and fill can
     * differ.
     */
    public GradientDrawable getDrawable(int strokeWidthDp, final int strokeColor, final int solidColor, float cornerRadius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strokeWidthDp), new Integer(strokeColor), new Integer(solidColor), new Float(cornerRadius)}, this, changeQuickRedirect, false, 17435, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, GradientDrawable.class)) {
            return (GradientDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(strokeWidthDp), new Integer(strokeColor), new Integer(solidColor), new Float(cornerRadius)}, this, changeQuickRedirect, false, 17435, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, GradientDrawable.class);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(solidColor);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadius);
        if (strokeWidthDp > 0) {
            gd.setStroke(ViewUtil.dip2px(context, strokeWidthDp),
                    strokeColor);
        }
        return gd;
    }

    /**
     * StateListDrawable picks the first entry whose states all match, so the pressed entry must
     * stay ahead of the enabled-only one, and the empty set goes last to catch disabled views.
     * Here selectDrawable shows only while the view is both pressed and enabled.
     */
    public StateListDrawable getSelector(Drawable defaultDrawable, Drawable selectDrawable) {
        if (PatchProxy.isSupport(new Object[]{defaultDrawable, selectDrawable}, this, changeQuickRedirect, false, 17436, new Class[]{Drawable.class, Drawable.class}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{defaultDrawable, selectDrawable}, this, changeQuickRedirect, false, 17436, new Class[]{Drawable.class, Drawable.class}, StateListDrawable.class);
        }
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, selectDrawable);
        sd.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
        sd.addState(new int[]{}, defaultDrawable);
        return sd;
    }

    /**
     * Differs from getSelector only in the enabled-only entry: any enabled view shows
     * selectDrawable, and defaultDrawable appears only when the view is disabled.
     */
    public StateListDrawable getSelector2(Drawable defaultDrawable, Drawable selectDrawable) {
        if (PatchProxy.isSupport(new Object[]{defaultDrawable, selectDrawable}, this, changeQuickRedirect, false, 17437, new Class[]{Drawable.class, Drawable.class}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{defaultDrawable, selectDrawable}, this, changeQuickRedirect, false, 17437, new Class[]{Drawable.class, Drawable.class}, StateListDrawable.class);
        }
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, selectDrawable);
        sd.addState(new int[]{android.R.attr.state_enabled}, selectDrawable);
        sd.addState(new int[]{}, defaultDrawable);
        return sd;
    }

    /**
     * Fills an oval with the given color. The oval follows the view bounds, so equal width and
     * height give a circle.
     */
    public GradientDrawable getOVALDrawable(final int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 17438, new Class[]{Integer.TYPE}, GradientDrawable.class)) {
            return (GradientDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 17438, new Class[]{Integer.TYPE}, GradientDrawable.class);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setShape(GradientDrawable.OVAL);
        gd.setCornerRadius(5);
        return gd;
    }

}
