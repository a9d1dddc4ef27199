/*
 * Loads a skin and applies its entries to Android views. A skin is a skin.xml style table, an
 * optional overlay for the screen density and image files, read from assets or from per-skin
 * folders under the app's files directory. The SkinManager singleton holds the parsed style and
 * animation maps, the current resource path and a soft bitmap cache. applyTheme switches the
 * source, saves the skin id, reparses, and then pushes the change to listeners, weakly tracked
 * views and a broadcast. applyStyle and setStyleSsoApi look up a style name and set background,
 * text, image, size, margins and list selector, loading the skin first if no table exists. Most
 * methods first offer their call to PatchProxy and run their own body only when that redirect is
 * not taken.
 */
package com.telmerex.imusic.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Eager singleton: INSTANCE is built when the class loads and getInstance returns it. All skin
 * state lives in its fields, so every caller shares one loaded skin.
 */
public final class SkinManager {

    /**
     * Maps the names of view setter operations to fixed int codes, the constants below, looked up
     * through getSkinMethoIndex.
     */
    private static class SkinMethod {
        public static final int SET_TEXT_SIZE = 0;
        public static final int SET_TEXT_COLOR = 1;
        public static final int SET_BACKGROUND = 2;
        public static final int SET_IMAGE_DRAWABLE = 3;
        public static final int SET_PADDING_LEFT = 4;
        public static final int SET_PADDING_TOP = 5;
        public static final int SET_PADDING_RIGHT = 6;
        public static final int SET_PADDING_BOTTOM = 7;
        public static final int SET_DIVIDER = 8;
        public static final int SET_DIVIDER_HEIGHT = 9;
        public static final int SET_CACHE_COLOR_HINT = 10;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Filled once by the static block and not written afterwards in this class, so lookups
         * only read it.
         */
        private static final Map<String, Integer> methodIndexes = new HashMap<String, Integer>();
        static {
            methodIndexes.put("setTextSize", SET_TEXT_SIZE);
            methodIndexes.put("setTextColor", SET_TEXT_COLOR);
            methodIndexes.put("setBackground", SET_BACKGROUND);
            methodIndexes.put("setImageDrawable", SET_IMAGE_DRAWABLE);
            methodIndexes.put("setPaddingLeft", SET_PADDING_LEFT);
            methodIndexes.put("setPaddingTop", SET_PADDING_TOP);
            methodIndexes.put("setPaddingRight", SET_PADDING_RIGHT);
            methodIndexes.put("setPaddingBottom", SET_PADDING_BOTTOM);
            methodIndexes.put("setDivider", SET_DIVIDER);
            methodIndexes.put("setDividerHeight", SET_DIVIDER_HEIGHT);
            methodIndexes.put("setCacheColorHint", SET_CACHE_COLOR_HINT);
        }

        /**
         * Returns the code for a setter name; for example "setDivider" gives 8. A null, empty or
         * unknown name gives -1, so -1 means no match.
         */
        public static int getSkinMethoIndex(String methodName) {
            // As in the other methods below, PatchProxy.isSupport is asked first, with the
            // arguments, the owning object (null for static code), changeQuickRedirect and the
            // method signature. When it agrees, accessDispatch supplies the result and the body
            // below is skipped.
            if (PatchProxy.isSupport(new Object[]{methodName}, null, changeQuickRedirect, true, 17309, new Class[]{String.class}, int.class)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{methodName}, null, changeQuickRedirect, true, 17309, new Class[]{String.class}, int.class))
                        .intValue();
            } else if (TextUtils.isEmpty(methodName) || !methodIndexes.containsKey(methodName)) {
                return -1;
            } else {
                return methodIndexes.get(methodName);
            }
        }
    }

    /**
     * Subclasses receive skin changes through onChanged. SkinManager calls notifyOnChanged on
     * every registered instance, and that call moves the work onto the main thread of mContext.
     */
    public static abstract class OnSkinChangedListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context mContext;
        /**
         * Created lazily on the first notification from the context's main looper, then reused.
         */
        public Handler uiHandler;

        public OnSkinChangedListener(Context context) {
            this.mContext = context;
        }

        /**
         * Runs on the main looper thread, posted by notifyOnChanged after each refresh.
         */
        public abstract void onChanged();

        /**
         * With a null context nothing is posted and onChanged is not called. The call is posted
         * rather than made directly, so it runs after the caller returns, even when notified from
         * the main thread. This lets onChanged unregister its own listener without touching
         * notifyOnSkinChangedListener's loop.
         */
        public void notifyOnChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17308, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17308, new Class[0], Void.TYPE);
            } else if (this.mContext != null) {
                if (this.uiHandler == null) {
                    this.uiHandler = new Handler(this.mContext.getMainLooper());
                }
                this.uiHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17307, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17307, new Class[0], Void.TYPE);
                        } else {
                            OnSkinChangedListener.this.onChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Intent action sent by notifyViewsChanged after every refresh; the literal used there has the
     * same value.
     */
    public static final String SKIN_CHANGE_BROADCAST_ACTION = "skin_change_broadcast_action";

    /**
     * ========== 仓位
     */
    public static final String INPUT_TEXT = "INPUT_TEXT"; // 输入栏
    /**
     * These names, and the ones below, are keys into name2theme. A name the loaded skin does not
     * define makes applyStyle return without changing the view.
     */
    public static final String INPUT_TEXT_AREA = "INPUT_TEXT_AREA"; // 输入栏中间区
    public static final String HINTBAR = "HINTBAR"; // 提示区
    public static final String HINTBAR__BG = "HINTBAR__BG"; // 提示区
    public static final String HINTBAR__TXT = "HINTBAR__TXT"; // 提示区文案
    public static final String MSG_POP__BG = "MSG_POP__BG"; // 消息提示区
    public static final String MSG_POP__ICON = "MSG_POP__ICON"; // 消息提示区
    public static final String MSG_POP__TXT = "MSG_POP__TXT"; // 消息提示区文案
    public static final String LIST_HEADER = "LIST_HEADER";// 列表头
    public static final String MENU_FIRST__BG = "MENU_FIRST__BG"; // 一级导航
    public static final String MENU_FIRST__TXT = "MENU_FIRST__TXT"; // 一级导航文案
    public static final String MENU_SECOND_LEFT__BG = "MENU_SECOND_LEFT__BG"; // 二级导航
    public static final String MENU_SECOND_LEFT__TXT = "MENU_SECOND_LEFT__TXT"; // 二级导航文案
    public static final String MENU_SECOND_CENTER__BG = "MENU_SECOND_CENTER__BG"; // 二级导航
    public static final String MENU_SECOND_CENTER__TXT = "MENU_SECOND_CENTER__TXT"; // 二级导航文案
    public static final String MENU_SECOND_RIGHT__BG = "MENU_SECOND_RIGHT__BG"; // 二级导航
    public static final String MENU_SECOND_RIGHT__TXT = "MENU_SECOND_RIGHT__TXT"; // 二级导航文案
    public static final String MAIN_BG = "MAIN_BG"; // 主背景
    public static final String SEARCH_INPUT__BG = "SEARCH_INPUT__BG"; // 搜索区

    public static final String SESSION_MSG_ME__BG = "SESSION_MSG_ME__BG";
    public static final String SESSION_MSG_ME__TXT = "SESSION_MSG_ME__TXT";
    public static final String SESSION_MSG_OTHER__BG = "SESSION_MSG_OTHER__BG";
    public static final String SESSION_MSG_OTHER__TXT = "SESSION_MSG_OTHER__TXT";
    public static final String EMPHASIS_MSSSAGE__TEXT = "EMPHASIS_MSSSAGE__TEXT";
    // 文本规范
    public static final String TEXT_1 = "TEXT_1";
    public static final String TEXT_2 = "TEXT_2";
    public static final String TEXT_3 = "TEXT_3";
    public static final String TEXT_4 = "TEXT_4";
    public static final String TEXT_5 = "TEXT_5";
    // <!--消息通知栏-->
    public static final String TEXT_NOTIFICATION = "TEXT_NOTIFICATION";
    public static final String BUTTON_EMBED = "BUTTON_EMBED"; // 嵌套按钮
    public static final String BUTTON_HORIZONTAL = "BUTTON_HORIZONTAL"; // 水平按钮
    public static final String BUTTON_VERTICAL = "BUTTON_VERTICAL"; // 按钮
    public static final String BUTTON_STANDALONG = "BUTTON_STANDALONG"; // 单独存在的按钮
    public static final String BUTTON_EMBED__SHOW_REPLY = "BUTTON_EMBED__SHOW_REPLY";
    public static final String BUTTON_EMBED__SET_SKIN = "BUTTON_EMBED__SET_SKIN";
    public static final String LIST_ITEM = "LIST_ITEM"; // 列表item
    public static final String LIST_ITEM_TITLE_1 = "LIST_ITEM_TITLE_1"; // 列表item
    public static final String LIST_ITEM_DESC_1 = "LIST_ITEM_DESC_1"; // 列表item
    public static final String LIST_ITEM_TITLE_2 = "LIST_ITEM_TITLE_2"; // 列表item
    public static final String LIST_ITEM_DESC_2 = "LIST_ITEM_DESC_2";// 列表item
    public static final String LIST_ITEM_TITLE_3 = "LIST_ITEM_TITLE_3";// 列表item的标题
    public static final String LIST_ITEM_DESC_3 = "LIST_ITEM_DESC_3"; // 列表item的文案
    public static final String LIST_ITEM_MORE_BTN = "LIST_ITEM_MORE_BTN"; // 列表item的更多按钮
    public static final String LIST_ITEM_SEPARATOR = "LIST_ITEM_SEPARATOR";// 列表item之间的分隔线
    /**
     * Its selector entry takes effect only on a ListView, because applyStyle sets a list selector
     * only for ListView instances.
     */
    public static final String LIST_VIEW = "LIST_VIEW";// 列表，加到ListView上的样式

    /**
     * ========== 页面
     */
    public static final String SEARCH_INPUT = "SEARCH_INPUT";// 搜索框
    public static final String SEARCH_START = "SEARCH_START";// 开始搜索
    public static final String SEARCH_START__BG = "SEARCH_START__BG";// 开始搜索
    public static final String SEARCH_COMMEND_TITLE = "SEARCH_COMMEND_TITLE";// 推荐搜索;
    public static final String SEARCH_COMMEND_ITEM = "SEARCH_COMMEND_ITEM";// 推荐搜索
    /**
     * 内置皮肤的ID
     */
    public static final String INTERNAL_SKIN_NAME = "0";
    private static final SkinManager INSTANCE = new SkinManager();
    /**
     * Matches digits, a semicolon and a non-empty rest. "12;title" gives group 1 "12" and group 2
     * "title"; "abc;x" and "12;" do not match.
     */
    private static final Pattern ID_NAME_PATTERN = Pattern.compile("(\\d+);(.+)");
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Animation definitions by name from the last parse. While this is null, startAnimation only
     * logs and returns.
     */
    public Map<String, AnimInfo> animations;
    /**
     * key 样式名称
     */
    public Map<String, ThemeInfo> name2theme;
    /**
     * Prefix for every skin resource: either the assets folder "defaultTheme/" or a per-skin
     * directory ending in "/", so resource names are appended directly.
     */
    public String themePath;
    /**
     * Decoded images by resource name. Soft references let the collector drop them under memory
     * pressure. applyTheme replaces the whole map, so a new skin does not get the old skin's
     * images from this cache.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache;
    private Map<String, List<String>> pendingStyleNames = new HashMap();
    /**
     * Starts at 160 dpi and is replaced by the display's densityDpi in initTheme. It sets the
     * target density for decoding and picks the overlay file.
     */
    private int screenDensity = 160;
    /**
     * Cleared the first time setting inNativeAlloc by reflection fails, so the lookup is not
     * retried on every decode.
     */
    private boolean nativeAllocEnabled = true;
    /**
     * key view value style 名称
     */
    private final Map<View, List<String>> viewStyleNames = new HashMap();
    /**
     * True for the internal skin; resources are then opened through the AssetManager instead of
     * the file system.
     */
    private boolean useAssets;
    /**
     * Views tracked through weak references, so tracking does not keep a view alive. refreshTheme
     * re-applies each entry's style and prunes entries whose view is gone, synchronizing on this
     * list while it does so.
     */
    List<ViewStyle> viewStyles;

    /**
     * Pairs one tracked view with a style name; the weak reference lets the view be collected.
     */
    public static class ViewStyle {
        public WeakReference<View> refView;
        public String styleName;
    }

    /**
     * Guarded by the SkinManager monitor, since register, unregister and notify are synchronized
     * methods. Duplicates are allowed, so a listener registered twice is notified twice.
     */
    List<OnSkinChangedListener> skinListeners = new ArrayList();

    private SkinManager() {
        this.viewStyles = new ArrayList();
        this.skinListeners = new ArrayList();
        this.bitmapCache = new HashMap();
        this.useAssets = false;
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports whether a style table exists. applyStyle and setStyleSsoApi call initTheme when it
     * is false, and applyTheme falls back to the internal skin.
     */
    public boolean isInit() {
        return this.name2theme != null;
    }


    /**
     * Root folder for downloaded skins, one subfolder per skin id, inside the app's private files
     * directory.
     */
    public String getSkinPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17310, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17310, new Class[]{Context.class}, String.class);
        }
        return context.getFilesDir().getPath() + "/skin";
    }


    /**
     * Inflates with no parent and without attaching, so the returned root has no layout params
     * until it is added to a parent.
     */
    public View layoutInflate(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, this, changeQuickRedirect, false, 17311, new Class[]{Context.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, this, changeQuickRedirect, false, 17311, new Class[]{Context.class, Integer.TYPE}, View.class);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return layoutInflater.inflate(resId, null, false);
    }


    public String getTestSkinPath() {
        return null;
    }

    /**
     * Folder of one skin, with a trailing slash. Skin id "5" gives <files>/skin/5/, and
     * getThemeResPath then appends names such as "skin.xml" directly.
     */
    public String getSkinPath(Context context, String skinId) {
        if (PatchProxy.isSupport(new Object[]{context, skinId}, this, changeQuickRedirect, false, 17312, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, skinId}, this, changeQuickRedirect, false, 17312, new Class[]{Context.class, String.class}, String.class);
        }
        return getSkinPath(context) + "/" + skinId + "/";
    }

    /**
     * Returns the cached bitmap while its soft reference is still live. Otherwise it decodes the
     * named skin resource, caches it and returns it. It returns null for a null or empty name, a
     * missing file or a failed decode.
     */
    public Bitmap getBitmapResource(Context context, String resName) {
        Bitmap bitmap = null;
        if (PatchProxy.isSupport(new Object[]{context, resName}, this, changeQuickRedirect, false, 17313, new Class[]{Context.class, String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, resName}, this, changeQuickRedirect, false, 17313, new Class[]{Context.class, String.class}, Bitmap.class);
        } else if (resName == null || "".equals(resName)) {
            return null;
        } else {
            // A cleared soft reference or a cached null counts as a miss, so the resource is
            // decoded again.
            if (this.bitmapCache.containsKey(resName) && this.bitmapCache.get(resName) != null && this.bitmapCache.get(resName).get() != null) {
                bitmap = this.bitmapCache.get(resName).get();
            }
            if (bitmap != null) {
                return bitmap;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Skin images are treated as drawn for 240 dpi and scaled to the screen density.
                // On a 160 dpi screen a 300x300 file decodes to 200x200; on 480 dpi it decodes to
                // 600x600.
                options.inDensity = 240;
                options.inTargetDensity = this.screenDensity;
                options.inPurgeable = true;
                if (this.nativeAllocEnabled) {
                    try {
                        // inNativeAlloc is set by reflection. If the field cannot be found or set,
                        // the exception turns further attempts off.
                        BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
                    } catch (Exception e) {
                        this.nativeAllocEnabled = false;
                    }
                }
                InputStream in = getThemeResInputStream(context, resName);
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                // A null result is cached too, but the check above treats it as a miss.
                this.bitmapCache.put(resName, new SoftReference(bitmap));
            } catch (OutOfMemoryError e2) {
                System.gc();
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Wraps getBitmapResource's result for use as a background. An image with a valid nine-patch
     * chunk becomes a stretchable NinePatchDrawable, using the padding NinePatchChunk parses from
     * that chunk. Any other image becomes a plain BitmapDrawable, and a missing image gives null.
     */
    public Drawable getBitmapDrawable(Context context, String resName) {
        if (PatchProxy.isSupport(new Object[]{context, resName}, this, changeQuickRedirect, false, 17314, new Class[]{Context.class, String.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, resName}, this, changeQuickRedirect, false, 17314, new Class[]{Context.class, String.class}, Drawable.class);
        }
        Bitmap bitmap = getBitmapResource(context, resName);
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return new NinePatchDrawable(context.getResources(), bitmap, chunk,
                NinePatchChunk.deserialize(chunk).mPaddings, null);
    }

    public synchronized void registerOnSkinChangedListener(OnSkinChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 17315,
                new Class[]{OnSkinChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    17315, new Class[]{OnSkinChangedListener.class}, Void.TYPE);
        } else {
            this.skinListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; a listener that is not in the list is ignored.
     */
    public synchronized void unRegisterOnSkinChangedListener(OnSkinChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 17316,
                new Class[]{OnSkinChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    17316, new Class[]{OnSkinChangedListener.class}, Void.TYPE);
        } else if (this.skinListeners.contains(listener)) {
            this.skinListeners.remove(listener);
        }
    }

    /**
     * Each listener only queues its own onChanged on the main thread, so the loop returns quickly
     * and listener code does not run inside it.
     */
    public synchronized void notifyOnSkinChangedListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17317,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17317,
                    new Class[0], Void.TYPE);
        } else {
            for (OnSkinChangedListener onSkinChangedListener : this.skinListeners) {
                onSkinChangedListener.notifyOnChanged();
            }
        }
    }

    public void setStyle(Activity activity) {
    }

    /**
     * Styles the view once, immediately. The view is not added to viewStyles or viewStyleNames, so
     * a later skin change does not restyle it through this call.
     */
    public void setStyle(View view, String styleName) {
        if (PatchProxy.isSupport(new Object[]{view, styleName}, this, changeQuickRedirect, false,
                17318, new Class[]{View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, styleName}, this, changeQuickRedirect,
                    false, 17318, new Class[]{View.class, String.class}, Void.TYPE);
            return;
        }
        applyStyle(view, styleName, true);
    }

    /**
     * Looks up styleName in the current table and sets each property the entry defines, in this
     * order: background, text size, text colour, image, width and height, margins, list selector.
     * An unknown name leaves the view untouched. The work runs on the caller's thread;
     * refreshTheme posts it to the view's handler.
     */
    private void applyStyle(View view, String styleName, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{view, styleName, new Byte(flag ? (byte) 1 : 0)},
                this, changeQuickRedirect, false, 17319, new Class[]{
                        View.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, styleName, new Byte(flag ? (byte) 1 : 0)},
                    this, changeQuickRedirect, false, 17319, new Class[]{
                            View.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // A style request before any skin is loaded triggers a full initTheme from the view's
            // context, which also parses the xml and notifies listeners.
            if (!isInit()) {
                Log.e("SkinManager", "the skin has not been initialized,it will be initialized again");
                initTheme(view.getContext());
            }
            Context context = view.getContext();
            ThemeInfo themeInfo = this.name2theme.get(styleName);
            if (themeInfo == null) {
                return;
            }
            // Backgrounds are tried in priority order and only one is set: a plain image, then a
            // plain colour, then an image state list, then a colour state list. The version check
            // uses setBackground from API 16 on and setBackgroundDrawable below it.
            if (themeInfo.backgroundImage != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackgroundDrawable(getBitmapDrawable(context, themeInfo.backgroundImage));
                } else {
                    view.setBackground(getBitmapDrawable(context,themeInfo.backgroundImage));
                }

            } else if (themeInfo.backgroundColor > 0) {
                // The check runs on the stored value before the int cast, so a colour is used only
                // when that stored value is positive; zero means no colour.
                view.setBackgroundColor((int) themeInfo.backgroundColor);
            } else if(themeInfo.backgroundImage_normal != null){
                // StateListDrawableWrapper builds the state-dependent background from this
                // ThemeInfo.
                view.setBackgroundDrawable(StateListDrawableWrapper.getStateListDrawable(view.getContext(), themeInfo));
            }else if (themeInfo.backgroundColor_normal > 0) {
                // A failure while building the colour background is printed and leaves the
                // previous background in place.
                try {
                        view.setBackgroundDrawable(StateListDrawableWrapper.getBackgroundColorDrawable(
                                themeInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The theme's text size is taken as raw pixels.
            if (themeInfo.textSize > 0 && (view instanceof TextView)) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, themeInfo.textSize);
            }

            // A single colour takes precedence over a state-dependent colour list built from the
            // same entry.
            if (themeInfo.textColor > 0 && (view instanceof TextView)) {
                ((TextView) view).setTextColor((int) themeInfo.textColor);
            }else if(themeInfo.textColor_normal > 0 && (view instanceof TextView)){
                ((TextView)view).setTextColor(StateListDrawableWrapper.getTextColorStateList(themeInfo));
            }
            // Applies to ImageViews only; a missing resource passes null to setImageBitmap.
            if (themeInfo.imageSource != null && (view instanceof ImageView)) {
                ((ImageView) view).setImageBitmap(getBitmapResource(context,themeInfo.imageSource));
            }

            // Integer.MIN_VALUE marks a dimension the skin leaves alone. The block runs when
            // either side is positive, then writes each side that is not MIN_VALUE. For example,
            // width 200 with height MIN_VALUE sets the width to 200 and keeps the current height.
            if (themeInfo.height > 0 || themeInfo.width > 0) {
                view.getLayoutParams().width = themeInfo.width != Integer.MIN_VALUE ? themeInfo.width
                        : view.getLayoutParams().width;
                view.getLayoutParams().height = themeInfo.height != Integer.MIN_VALUE ? themeInfo.height
                        : view.getLayoutParams().height;
            }

            // The shared margin fills each side left at 0. The result is written back into the
            // ThemeInfo, so it persists for every later view that uses this style: margin 10 with
            // margin_left 4 gives 4, 10, 10, 10.
            if (themeInfo.margin > 0) {
                themeInfo.margin_left = themeInfo.margin_left == 0 ? themeInfo.margin : themeInfo.margin_left;
                themeInfo.margin_top = themeInfo.margin_top == 0 ? themeInfo.margin : themeInfo.margin_top;
                themeInfo.margin_right = themeInfo.margin_right == 0 ? themeInfo.margin : themeInfo.margin_right;
                themeInfo.margin_bottom = themeInfo.margin_bottom == 0 ? themeInfo.margin : themeInfo.margin_bottom;
            }

            // Margins apply only when the view's layout params are MarginLayoutParams, which
            // depends on the parent layout.
            if ((themeInfo.margin_left > 0 || themeInfo.margin_top > 0 ||
                    themeInfo.margin_right > 0 || themeInfo.margin_bottom > 0) &&
                    (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams())
                        .setMargins(themeInfo.margin_left, themeInfo.margin_top, themeInfo.margin_right, themeInfo.margin_bottom);
            }
            // Blank selectors are ignored; an image name that fails to load leaves the current
            // selector.
            if ((view instanceof ListView) && themeInfo.selector != null && themeInfo.selector.trim().length() > 0) {
                ListView listView = (ListView) view;
                Drawable drawable = null;
                // A selector beginning with "0x" or "0X" is a colour parsed by Long.decode, for
                // example "0x7F000000". Anything else is the name of a skin image.
                if (!themeInfo.selector.startsWith("0x") && !themeInfo.selector.startsWith("0X")) {
                    drawable = getBitmapDrawable(context,themeInfo.selector);
                } else {
                    drawable = new ColorDrawable((int) Long.decode(themeInfo.selector).longValue());
                }
                if (drawable != null) {
                    listView.setSelector(drawable);
                }
            }
        }
    }

    /**
     * Applies a style the way applyStyle does, with the same property order and the same
     * fallbacks, except for the text size.
     */
    public void setStyleSsoApi(View view, String themeName, boolean isDefTextSize) {
        if (PatchProxy.isSupport(new Object[]{view, themeName, new Byte(isDefTextSize ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 17320, new Class[]{View.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, themeName, new Byte(isDefTextSize ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 17320, new Class[]{View.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            if (!isInit()) {
                Log.e("SkinManager", "the skin has not been initialized,it will be initialized again");
                initTheme(view.getContext());
            }
            Context context = view.getContext();
            ThemeInfo themeInfo = this.name2theme.get(themeName);
            if (themeInfo != null) {
                if (themeInfo.backgroundImage != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackgroundDrawable(getBitmapDrawable(context, this.name2theme.get(themeName).backgroundImage));
                    } else {
                        view.setBackground(getBitmapDrawable(context, this.name2theme.get(themeName).backgroundImage));
                    }
                } else if (themeInfo.backgroundColor > 0) {
                    view.setBackgroundColor((int) themeInfo.backgroundColor);
                } else if (themeInfo.backgroundImage_normal != null) {
                    view.setBackgroundDrawable(StateListDrawableWrapper.getStateListDrawable(view.getContext(), themeInfo));
                } else if (themeInfo.backgroundColor_normal > 0) {
                    try {
                        view.setBackgroundDrawable(StateListDrawableWrapper.getBackgroundColorDrawable(themeInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The size is always 14sp here; the theme's own size only decides whether any size
                // is set.
                if (themeInfo.textSize > 0.0f && (view instanceof TextView)) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                }
                if (themeInfo.textColor > 0 && (view instanceof TextView)) {
                    ((TextView) view).setTextColor((int) themeInfo.textColor);
                } else if (themeInfo.textColor_normal > 0 && (view instanceof TextView)) {
                    ((TextView) view).setTextColor(StateListDrawableWrapper.getTextColorStateList(themeInfo));
                }
                if (themeInfo.imageSource != null && (view instanceof ImageView)) {
                    ((ImageView) view).setImageBitmap(getBitmapResource(context, themeInfo.imageSource));
                }
                if (themeInfo.height > 0 || themeInfo.width > 0) {
                    view.getLayoutParams().width = themeInfo.width != Integer.MIN_VALUE ? themeInfo.width : view.getLayoutParams().width;
                    view.getLayoutParams().height = themeInfo.height != Integer.MIN_VALUE ? themeInfo.height : view.getLayoutParams().height;
                }
                // As in applyStyle, this writes the filled-in margins back into the shared
                // ThemeInfo.
                if (themeInfo.margin > 0) {
                    themeInfo.margin_left = themeInfo.margin_left == 0 ? themeInfo.margin : themeInfo.margin_left;
                    themeInfo.margin_top = themeInfo.margin_top == 0 ? themeInfo.margin : themeInfo.margin_top;
                    themeInfo.margin_right = themeInfo.margin_right == 0 ? themeInfo.margin : themeInfo.margin_right;
                    themeInfo.margin_bottom = themeInfo.margin_bottom == 0 ? themeInfo.margin : themeInfo.margin_bottom;
                }
                if ((themeInfo.margin_left > 0 || themeInfo.margin_top > 0 || themeInfo.margin_right > 0 || themeInfo.margin_bottom > 0) && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(themeInfo.margin_left, themeInfo.margin_top, themeInfo.margin_right, themeInfo.margin_bottom);
                }
                if ((view instanceof ListView) && themeInfo.selector != null && themeInfo.selector.trim().length() > 0) {
                    ListView listView = (ListView) view;
                    Drawable drawable = null;
                    // Same colour-or-image rule as applyStyle with the branches swapped. For
                    // example, "0xFF00FF00" decodes to 4278255360, and the int cast keeps the low
                    // 32 bits, giving the ARGB value 0xFF00FF00.
                    if (themeInfo.selector.startsWith("0x") || themeInfo.selector.startsWith("0X")) {
                        drawable = new ColorDrawable((int) Long.decode(themeInfo.selector).longValue());
                    } else {
                        drawable = getBitmapDrawable(context, themeInfo.selector);
                    }
                    if (drawable != null) {
                        listView.setSelector(drawable);
                    }
                }
            }
        }
    }


    /**
     * Looks up a named animation, sets it as the view's background and starts it when the view is
     * next about to draw. Unlike applyStyle, it does not load a skin on demand. With no parsed
     * skin, a null view, an empty name, an undefined name or no drawable, it only logs and
     * returns.
     */
    public void startAnimation(View targetView, String animName) {
        if (PatchProxy.isSupport(new Object[]{targetView, animName}, this, changeQuickRedirect, false, 17321, new Class[]{View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetView, animName}, this, changeQuickRedirect, false, 17321, new Class[]{View.class, String.class}, Void.TYPE);
        } else if (this.animations == null) {
            Log.e("SkinManager", "the skin has not been initialized");
        } else {
            if (targetView == null) {
                Log.e("SkinManage", "Can not start animation,the view is null");
            } else if (TextUtils.isEmpty(animName)) {
                Log.e("SkinManage", "Can not start animation,the param named animationName is empty");
            } else {
                AnimInfo animInfo = this.animations.get(animName);
                if (animInfo == null) {
                    Log.e("SkinManage", "Can not start animation,has not defined a animation named " + animName);
                    return;
                }
                final AnimationDrawable animDrawable = getAnimation(targetView.getContext(), animInfo);
                if (animDrawable == null) {
                    Log.e("SkinManage", "Could not start animation,because of could not produce a animation drawable from you definition,please check you skin xml");
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.setBackgroundDrawable(animDrawable);
                } else {
                    targetView.setBackground(animDrawable);
                }
                // The start is deferred to the first pre-draw callback, when the view is attached
                // and laid out. The listener removes itself, so it fires once.
                targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public boolean onPreDraw() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17305, new Class[0], Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17305, new Class[0], Boolean.TYPE)).booleanValue();
                        }
                        animDrawable.start();
                        targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels this one draw pass.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Builds a looping frame animation from an AnimInfo of type "frame", adding each frame's image
     * with its duration in order. Frames whose image cannot be loaded are skipped, so the result
     * may have fewer frames or none. Any other type gives null.
     */
    public AnimationDrawable getAnimation(Context context, AnimInfo animInfo) {
        if (PatchProxy.isSupport(new Object[]{context, animInfo}, this, changeQuickRedirect, false, 17322, new Class[]{Context.class, AnimInfo.class}, AnimationDrawable.class)) {
            return (AnimationDrawable) PatchProxy.accessDispatch(new Object[]{context, animInfo}, this, changeQuickRedirect, false, 17322, new Class[]{Context.class, AnimInfo.class}, AnimationDrawable.class);
        } else if ("frame".equals(animInfo.type)) {
            AnimationDrawable animBg = new AnimationDrawable();
            animBg.setOneShot(false);
            for (AnimInfo.Frame frame : animInfo.frames) {
                Drawable fdrawable = getBitmapDrawable(context, frame.source);
                if (fdrawable != null) {
                    animBg.addFrame(fdrawable, frame.duration);
                }
            }
            // Marks the drawable visible without asking it to restart.
            animBg.setVisible(true, false);
            return animBg;
        } else {
            return null;
        }
    }


    /**
     * Returns null when no skin is loaded or the name is not defined. The returned object is the
     * same entry applyStyle reads, so changing it changes later styling.
     */
    public ThemeInfo getSkinInfo(String styleName) {
        if (PatchProxy.isSupport(new Object[]{styleName}, this, changeQuickRedirect, false, 17323, new Class[]{String.class}, ThemeInfo.class)) {
            return (ThemeInfo) PatchProxy.accessDispatch(new Object[]{styleName}, this, changeQuickRedirect, false, 17323, new Class[]{String.class}, ThemeInfo.class);
        }
        ThemeInfo themeInfo = null;
        if (this.name2theme != null && this.name2theme.containsKey(styleName)) {
            themeInfo = this.name2theme.get(styleName);
        }
        return themeInfo;
    }

    /**
     * Plain concatenation with themePath, which already ends in "/". With themePath
     * "defaultTheme/", the name "skin.xml" gives "defaultTheme/skin.xml".
     */
    public String getThemeResPath(String resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 17324, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 17324, new Class[]{String.class}, String.class);
        }
        return this.themePath + resId;
    }

    /**
     * Opens a skin resource from assets for the internal skin, or from the skin folder otherwise.
     * It returns null when the resource is missing, is not a regular file or cannot be opened. The
     * caller owns the returned stream and closes it.
     */
    public InputStream getThemeResInputStream(Context context, String resName) {
        if (PatchProxy.isSupport(new Object[]{context, resName}, this, changeQuickRedirect, false, 17325, new Class[]{Context.class, String.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{context, resName}, this, changeQuickRedirect, false, 17325, new Class[]{Context.class, String.class}, InputStream.class);
        }
        String resPath = getThemeResPath(resName);
        try {
            if (this.useAssets) {
                return context.getAssets().open(resPath);
            }
            File file = new File(resPath);
            if (!file.exists() || !file.isFile()) {
                Log.d("SkinManager", "SkinManager:No such file or directory--" + resName);
                return null;
            }
            return new FileInputStream(resPath);
        } catch (IOException e) {
            Log.d("SkinManager", "SkinManager:No such file or directory--" + resName);
            return null;
        }
    }

    /**
     * Reads the display density, then loads the skin id saved in preferences. The themePath set
     * here is replaced inside applyTheme, which chooses the asset or file source for that id.
     */
    public void initTheme(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17326, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17326, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // densityDpi is the display's dots per inch, for example 480 on an xxhdpi screen; both
        // decoding and overlay selection use it.
        this.screenDensity = displayMetrics.densityDpi;
        String defaultSkinId = getDefaultSkinId(context);
        this.themePath = getSkinPath(context, defaultSkinId);
        applyTheme(context, defaultSkinId);
    }

    /**
     * Only stores the internal skin id "0" as the default. Nothing is reloaded, so the change
     * shows at the next initTheme.
     */
    public void resetTheme(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17327, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17327, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("default_skin_id", INTERNAL_SKIN_NAME).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to a skin. It replaces the bitmap cache, chooses where resources come from, saves
     * the id as the default, and reparses and redistributes everything through refreshTheme. If no
     * style table exists afterwards, it calls itself with the internal skin.
     */
    public void applyTheme(Context context, String skinId) {
        if (PatchProxy.isSupport(new Object[]{context, skinId}, this, changeQuickRedirect, false, 17328, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, skinId}, this, changeQuickRedirect, false, 17328, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // A new map rather than a cleared one, so bitmaps decoded for the old skin cannot be
        // returned under the same names.
        this.bitmapCache = new HashMap();
        String testSkin = getTestSkinPath();
        if (!TextUtils.isEmpty(testSkin)) {
            this.useAssets = false;
            this.themePath = testSkin;
        } else if (INTERNAL_SKIN_NAME.endsWith(skinId)) {
            this.useAssets = true;
            this.themePath = "defaultTheme/";
        } else {
            this.useAssets = false;
            this.themePath = getSkinPath(context, skinId);
        }
        try {
            // The id is saved with commit before parsing. An exception while saving or refreshing
            // is printed, and the isInit check below decides whether the internal skin is loaded.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("default_skin_id", skinId).commit();
            refreshTheme(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!getInstance().isInit()) {
            getInstance().applyTheme(context, INTERNAL_SKIN_NAME);
        }
    }

    /**
     * Reparses the skin at the current themePath, then informs listeners, tracked views and
     * broadcast receivers, in that order.
     */
    private void refreshTheme(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17329, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17329, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context != null) {
            themeParser(context);
        }
        notifyOnSkinChangedListener();
        if (this.viewStyles != null && this.viewStyles.size() > 0) {
            List<ViewStyle> removes = new ArrayList<>();
            synchronized (this.viewStyles) {
                for (final ViewStyle viewStyle : this.viewStyles) {
                    // A cleared weak reference means the view was collected. Its entry is
                    // collected for removal after the loop, so the list is not changed while it is
                    // being iterated.
                    final View view = viewStyle.refView != null ? viewStyle.refView.get() : null;
                    if (view != null) {
                        Handler handler = view.getHandler();
                        // Restyling is posted to the view's own handler, so it runs on that view's
                        // thread. A view with no handler, because it is not attached, is skipped
                        // this time but stays tracked.
                        if (handler != null) {
                            handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17306, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17306, new Class[0], Void.TYPE);
                                    } else {
                                        SkinManager.this.applyStyle(view, viewStyle.styleName, false);
                                    }
                                }
                            });
                        }
                    } else {
                        removes.add(viewStyle);
                    }
                }
                if (removes.size() > 0) {
                    this.viewStyles.removeAll(removes);
                }
            }
        }
        notifyViewsChanged(context);
    }

    /**
     * Deletes one skin's folder from storage. The loaded style table and bitmap cache are not
     * touched, even when skinId is the skin in use.
     */
    public void removeTheme(Context context, String skinId) {
        if (PatchProxy.isSupport(new Object[]{context, skinId}, this, changeQuickRedirect, false, 17330, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, skinId}, this, changeQuickRedirect, false, 17330, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        File file = new File(getSkinPath(context, skinId));
        if (file.exists()) {
            FileUtils.deleteDirectory(file.getPath());
        }
    }

    /**
     * Closes a resource stream, ignoring null and printing close failures so that parsing
     * continues.
     */
    private void closeThemeResInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the style and animation maps in two passes. The base skin.xml replaces both maps
     * outright; then the overlay for the exact screen density, if present, adds entries and
     * overrides those with the same name. On a 320 dpi screen, for example, a TEXT_1 in
     * skin-xhdpi.xml replaces the base TEXT_1.
     */
    public void themeParser(Context context) {
        InputStream is;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17331, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17331, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ThemeXmlParser themeXmlParser = new ThemeXmlParser();
        InputStream skinXml = getThemeResInputStream(context, "skin.xml");
        themeXmlParser.parser(context, skinXml);
        closeThemeResInputStream(skinXml);
        this.name2theme = themeXmlParser.getThemes();
        this.animations = themeXmlParser.getAnimations();
        is = null;
        // Only the exact densities 120, 160, 240, 320 and 480 have an overlay file; any other
        // densityDpi, such as 213 or 640, uses the base file alone.
        if (this.screenDensity == 120) {
            is = getThemeResInputStream(context, "skin-ldpi.xml");
        } else if (this.screenDensity == 160) {
            is = getThemeResInputStream(context, "skin-mdpi.xml");
        } else if (this.screenDensity == 240) {
            is = getThemeResInputStream(context, "skin-hdpi.xml");
        } else if (this.screenDensity == 320) {
            is = getThemeResInputStream(context, "skin-xhdpi.xml");
        } else if (this.screenDensity == 480) {
            is = getThemeResInputStream(context, "skin-xxhdpi.xml");
        }
        if (is != null) {
            ThemeXmlParser parser = new ThemeXmlParser();
            parser.parser(context, is);
            closeThemeResInputStream(is);
            Map<String, ThemeInfo> themes = parser.getThemes();
            // Creates the maps when the base pass left them null, so overlay entries are still
            // kept.
            if (this.name2theme == null) {
                this.name2theme = new HashMap();
            }
            if (themes != null && themes.size() > 0) {
                for (String key : themes.keySet()) {
                    this.name2theme.put(key, themes.get(key));
                }
            }
            Map<String, AnimInfo> anims = parser.getAnimations();
            if (this.animations == null) {
                this.animations = new HashMap();
            }
            if (anims != null && anims.size() > 0) {
                for (String key2 : anims.keySet()) {
                    this.animations.put(key2, anims.get(key2));
                }
            }
        }
    }

    public void useDefaultSkin(Context context) {
    }

    /**
     * Sends the skin-change broadcast, then re-applies every style recorded for each view in
     * viewStyleNames, on the calling thread and in list order. Where two styles set the same
     * property, the later one wins.
     */
    private void notifyViewsChanged(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17334, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17334, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        context.sendBroadcast(new Intent("skin_change_broadcast_action"));
        for (Map.Entry<View, List<String>> entry : this.viewStyleNames.entrySet()) {
            View view = entry.getKey();
            List<String> styles = entry.getValue();
            if (view != null && styles != null && !styles.isEmpty()) {
                for (String style : styles) {
                    applyStyle(view, style, false);
                }
            }
        }
    }

    /**
     * Reads the saved skin id from the preferences named after the package, or "0", the internal
     * skin, when none has been saved.
     */
    public String getDefaultSkinId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17337,
                new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
                    false, 17337, new Class[]{Context.class}, String.class);
        }
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("default_skin_id", INTERNAL_SKIN_NAME);
    }
}
