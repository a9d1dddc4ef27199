/*
 * Loads images into views and bitmap callbacks, using Glide for plain bitmaps and ImageViews and
 * IMSimpleDraweeView.setImageURI for drawee views. The drawee overloads for Fragment, Activity and
 * Context fill in defaults and funnel into three six-argument methods, where a width or height of
 * 0 means the size should be worked out from the view. Those methods call getImageSize, which
 * tries layout params, the measured size, the view's max size and finally the screen width, and
 * pass the result with a blur radius through an ImageOption. Every method first offers its call to
 * PatchProxy, and exceptions during loading are printed and swallowed rather than thrown.
 */
package com.telmerex.net.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.reflect.Field;

public class ImageLoaderUtils {
    /**
     * Static hook read by every PatchProxy check in this class; the anonymous classes below
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void load(Context context, String url, final GlideHandler handler) {
        // As in each method here, PatchProxy is asked first whether a patch handles this call; if
        // so, accessDispatch runs it with the same arguments and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, url, handler}, null, changeQuickRedirect, true, 18112, new Class[]{Context.class, String.class, GlideHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, handler}, null, changeQuickRedirect, true, 18112, new Class[]{Context.class, String.class, GlideHandler.class}, Void.TYPE);
            return;
        }
        // Integer.MIN_VALUE for both sides is Glide 3's original-size marker, so the bitmap is
        // decoded without being scaled to a target.
        load(context, url, handler, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void load(Context context, String url, final GlideHandler handler, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, url, handler, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 18113, new Class[]{Context.class, String.class, GlideHandler.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, handler, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 18113, new Class[]{Context.class, String.class, GlideHandler.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // asBitmap makes Glide hand a decoded Bitmap to the target, which is sized by width and
        // height; the request is tied to the given context.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (PatchProxy.isSupport(new Object[]{bitmap, animation}, this, changeQuickRedirect, false, 18111, new Class[]{Bitmap.class, GlideAnimation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap, animation}, this, changeQuickRedirect, false, 18111, new Class[]{Bitmap.class, GlideAnimation.class}, Void.TYPE);
                    return;
                }
                // A null handler is allowed and the bitmap is then dropped. No failure method is
                // overridden, so the handler only ever hears of a successful load.
                if (handler != null) {
                    handler.onLoadFinish(bitmap);
                }
            }
        });
    }

    public static void load(Context context, IMSimpleDraweeView uri, String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{context, uri, imageUrl}, null, changeQuickRedirect, true, 18114, new Class[]{Context.class, IMSimpleDraweeView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, imageUrl}, null, changeQuickRedirect, true, 18114, new Class[]{Context.class, IMSimpleDraweeView.class, String.class}, Void.TYPE);
            return;
        }
        // Defaults blur to false; the four-argument overload then supplies size 0 by 0.
        load(context, uri, imageUrl, false);
    }

    public static void load(Fragment fragment, IMSimpleDraweeView uri, String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{fragment, uri, imageUrl}, null, changeQuickRedirect, true, 18115, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, uri, imageUrl}, null, changeQuickRedirect, true, 18115, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class}, Void.TYPE);
            return;
        }
        load(fragment, uri, imageUrl, false);
    }

    public static void load(Activity activity, IMSimpleDraweeView uri, String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, imageUrl}, null, changeQuickRedirect, true, 18116, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri, imageUrl}, null, changeQuickRedirect, true, 18116, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class}, Void.TYPE);
            return;
        }
        load(activity, uri, imageUrl, false);
    }

    public static void load(Fragment fragment, IMSimpleDraweeView uri, String url, boolean isBlur) {
        // The boolean is passed to PatchProxy as a Byte of 1 or 0, with Boolean.TYPE in the
        // signature array.
        if (PatchProxy.isSupport(new Object[]{fragment, uri, url, new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18117, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, uri, url, new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18117, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Size 0 by 0 tells getImageSize to derive the size from the view.
        load(fragment, uri, url, 0, 0, isBlur);
    }

    public static void load(Activity activity, IMSimpleDraweeView uri, String url, boolean isBlur) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, url, new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18118, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri, url, new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18118, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        load(activity, uri, url, 0, 0, isBlur);
    }

    public static void load(Context context, IMSimpleDraweeView uri, String url, boolean isBlur) {
        if (PatchProxy.isSupport(new Object[]{context, uri, url, new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18119, new Class[]{Context.class, IMSimpleDraweeView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, url, new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18119, new Class[]{Context.class, IMSimpleDraweeView.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        load(context, uri, url, 0, 0, isBlur);
    }

    public static void load(Fragment fragment, IMSimpleDraweeView uri, String url, int Width, int Height) {
        if (PatchProxy.isSupport(new Object[]{fragment, uri, url, new Integer(Width), new Integer(Height)}, null, changeQuickRedirect, true, 18120, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, uri, url, new Integer(Width), new Integer(Height)}, null, changeQuickRedirect, true, 18120, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Keeps the caller's size but turns blur off.
        load(fragment, uri, url, Width, Height, false);
    }

    public static void load(Activity activity, IMSimpleDraweeView uri, String url, int Width, int Height) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, url, new Integer(Width), new Integer(Height)}, null, changeQuickRedirect, true, 18121, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri, url, new Integer(Width), new Integer(Height)}, null, changeQuickRedirect, true, 18121, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        load(activity, uri, url, Width, Height, false);
    }

    public static void load(Context context, IMSimpleDraweeView uri, String url, int Width, int Height) {
        if (PatchProxy.isSupport(new Object[]{context, uri, url, new Integer(Width), new Integer(Height)}, null, changeQuickRedirect, true, 18122, new Class[]{Context.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, url, new Integer(Width), new Integer(Height)}, null, changeQuickRedirect, true, 18122, new Class[]{Context.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        load(context, uri, url, Width, Height, false);
    }

    public static void load(Fragment fragment, IMSimpleDraweeView uri, String url, int imageWidth, int imageHeight, boolean isBlur) {
        if (PatchProxy.isSupport(new Object[]{fragment, uri, url, new Integer(imageWidth), new Integer(imageHeight), new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18123, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, uri, url, new Integer(imageWidth), new Integer(imageHeight), new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18123, new Class[]{Fragment.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Any exception from sizing or setImageURI is printed and swallowed, so a bad URL or view
        // never reaches the caller.
        try {
            // canLoadPic only checks for null, so a null view makes the call a no-op.
            if (canLoadPic(uri)) {
                // The size is worked out once, before the load starts, and captured by the option
                // below. A {0, 0} result is passed on as is.
                final int[] imageSize = getImageSize(uri, imageWidth, imageHeight);
                // A final copy so the anonymous ImageOption can capture the flag.
                final boolean blur = isBlur;
                uri.setImageURI(fragment, url, new IMSimpleDraweeView.ImageOption() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public int getImageWidth() {
                        return imageSize[0];
                    }

                    public int getImageHeight() {
                        return imageSize[1];
                    }

                    public int getBlurRadius() {
                        // Radius 25 when the caller asked for blur, otherwise 0.
                        return blur ? 25 : 0;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load(Activity activity, IMSimpleDraweeView uri, String url, int imageWidth, int imageHeight, boolean isBlur) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, url, new Integer(imageWidth), new Integer(imageHeight), new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18124, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri, url, new Integer(imageWidth), new Integer(imageHeight), new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18124, new Class[]{Activity.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Same steps as the Fragment overload, with the Activity passed to setImageURI.
            if (canLoadPic(uri)) {
                final int[] imageSize = getImageSize(uri, imageWidth, imageHeight);
                final boolean blur = isBlur;
                uri.setImageURI(activity, url, new IMSimpleDraweeView.ImageOption() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public int getImageWidth() {
                        return imageSize[0];
                    }

                    public int getImageHeight() {
                        return imageSize[1];
                    }

                    public int getBlurRadius() {
                        return blur ? 25 : 0;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load(Context context, IMSimpleDraweeView uri, String url, int imageWidth, int imageHeight, boolean isBlur) {
        if (PatchProxy.isSupport(new Object[]{context, uri, url, new Integer(imageWidth), new Integer(imageHeight), new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18125, new Class[]{Context.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, url, new Integer(imageWidth), new Integer(imageHeight), new Byte(isBlur ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 18125, new Class[]{Context.class, IMSimpleDraweeView.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Same steps again, with the plain Context passed to setImageURI.
            if (canLoadPic(uri)) {
                final int[] imageSize = getImageSize(uri, imageWidth, imageHeight);
                final boolean blur = isBlur;
                uri.setImageURI(context, url, new IMSimpleDraweeView.ImageOption() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public int getImageWidth() {
                        return imageSize[0];
                    }

                    public int getImageHeight() {
                        return imageSize[1];
                    }

                    public int getBlurRadius() {
                        return blur ? 25 : 0;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load(Context context, IMSimpleDraweeView sdv, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, sdv, new Integer(resId)}, null, changeQuickRedirect, true, 18126, new Class[]{Context.class, IMSimpleDraweeView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, sdv, new Integer(resId)}, null, changeQuickRedirect, true, 18126, new Class[]{Context.class, IMSimpleDraweeView.class, Integer.TYPE}, Void.TYPE);
        } else if (sdv != null && resId > 0) {
            try {
                sdv.setImageURI(context, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadToImageView(Activity activity, ImageView imageView, String value) {
        if (PatchProxy.isSupport(new Object[]{activity, imageView, value}, null, changeQuickRedirect, true, 18127, new Class[]{Activity.class, ImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, imageView, value}, null, changeQuickRedirect, true, 18127, new Class[]{Activity.class, ImageView.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Nothing is loaded for a null or finishing activity, nor for a null view or an empty
            // value.
            if (activity != null) {
                if (!activity.isFinishing()) {
                    if (imageView != null && !TextUtils.isEmpty(value)) {
                        // Any value starting with "http", which covers https too, is handed to
                        // Glide as a URL with no existence check.
                        if (value.startsWith("http")) {
                            IMSimpleDraweeView.initTagId();
                            Glide.with(activity).load(value).into(imageView);
                            return;
                        }
                        // Any other value is treated as a file path and loaded only if the file
                        // exists; otherwise the view is left unchanged.
                        File file = new File(value);
                        if (file.exists()) {
                            IMSimpleDraweeView.initTagId();
                            Glide.with(activity).load(value).into(imageView);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    private static boolean canLoadPic(IMSimpleDraweeView view) {
        // The only check shared by the drawee overloads before sizing and loading.
        return view != null;
    }

    // Uses the requested size if both sides are positive; otherwise falls back on layout params,
    // the current view size, the max size and finally the screen width. Returns {0, 0} if unknown.
    private static int[] getImageSize(IMSimpleDraweeView view, int imageWidth, int imageHeight) {
        int maxValue;
        if (PatchProxy.isSupport(new Object[]{view, new Integer(imageWidth), new Integer(imageHeight)}, null, changeQuickRedirect, true, 18128, new Class[]{IMSimpleDraweeView.class, Integer.TYPE, Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{view, new Integer(imageWidth), new Integer(imageHeight)}, null, changeQuickRedirect, true, 18128, new Class[]{IMSimpleDraweeView.class, Integer.TYPE, Integer.TYPE}, int[].class);
        }
        int realWidth = imageWidth;
        int realHeight = imageHeight;
        int[] result = {0, 0};
        // The fallbacks run if either side is not positive, and both sides are then recomputed.
        // For example, a request of 300 by 0 with layout width WRAP_CONTENT (-2) throws away the
        // requested 300, because realWidth is reset to 0 below.
        if (realWidth <= 0 || realHeight <= 0) {
            if (view != null) {
                // MATCH_PARENT and WRAP_CONTENT are negative, so only fixed layout sizes count;
                // anything else becomes 0 so the next fallback is tried.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    if (lp.width > 0) {
                        realWidth = lp.width;
                    } else {
                        realWidth = 0;
                    }
                    if (lp.height > 0) {
                        realHeight = lp.height;
                    } else {
                        realHeight = 0;
                    }
                } else {
                    realHeight = 0;
                    realWidth = 0;
                }
                // The measured width is 0 before the first layout pass, in which case the max-size
                // step below is tried next.
                if (realWidth == 0) {
                    realWidth = view.getWidth();
                    if (realWidth < 0 || realWidth >= Integer.MAX_VALUE) {
                        realWidth = 0;
                    }
                }
                if (realHeight == 0) {
                    realHeight = view.getHeight();
                    if (realHeight < 0 || realHeight >= Integer.MAX_VALUE) {
                        realHeight = 0;
                    }
                }
                if (realWidth == 0) {
                    // ImageView.getMaxWidth only exists from Jelly Bean on, so older releases read
                    // the private field by reflection instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        maxValue = getImageViewFileValue(view, "mMaxWidth");
                    } else {
                        maxValue = view.getMaxWidth();
                    }
                    // ImageView's default max size is Integer.MAX_VALUE, so an unset maximum lands
                    // here and becomes 0 rather than a huge request.
                    if (maxValue < 0 || maxValue >= Integer.MAX_VALUE) {
                        maxValue = 0;
                    }
                    realWidth = maxValue;
                }
                if (realHeight == 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        maxValue = getImageViewFileValue(view, "mMaxHeight");
                    } else {
                        maxValue = view.getMaxHeight();
                    }
                    if (maxValue < 0 || maxValue >= Integer.MAX_VALUE) {
                        maxValue = 0;
                    }
                    realHeight = maxValue;
                }
                // Only the width falls back to the screen. Example: request 0 by 0, layout width
                // MATCH_PARENT, layout height 200, view not yet laid out and no max width set
                // gives width 0 and height 200, so the width becomes the screen width, say 1080,
                // and the result is {1080, 200}. A missing height has no such fallback.
                if (realHeight > 0 && realWidth == 0) {
                    realWidth = getScreenWidth(view.getContext());
                }
            } else {
                realWidth = 0;
                realHeight = 0;
            }
        }
        // When the view is null the result stays {0, 0}. Otherwise, if either side is still not
        // positive, both are reported as 0 so the loader never gets a half-known size.
        if (view != null) {
            if (realWidth <= 0 || realHeight <= 0) {
                result[0] = 0;
                result[1] = 0;
            } else {
                result[0] = realWidth;
                result[1] = realHeight;
            }
        }
        return result;
    }

    // Reads a private int field of ImageView by reflection; returns 0 if missing or out of range.
    private static int getImageViewFileValue(Object object, String fieldName) {
        if (PatchProxy.isSupport(new Object[]{object, fieldName}, null, changeQuickRedirect, true, 18129, new Class[]{Object.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{object, fieldName}, null, changeQuickRedirect, true, 18129, new Class[]{Object.class, String.class}, Integer.TYPE)).intValue();
        }
        try {
            // The field is looked up on ImageView itself, because getDeclaredField does not see a
            // superclass's private fields through a subclass. getInt then fails, and 0 is
            // returned, unless the object is an ImageView.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = field.getInt(object);
            // This filters out ImageView's Integer.MAX_VALUE default as well as non-positive
            // values.
            if (fieldValue <= 0 || fieldValue >= Integer.MAX_VALUE) {
                return 0;
            }
            return fieldValue;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static int getScreenWidth(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 18130, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 18130, new Class[]{Context.class}, Integer.TYPE)).intValue();
        } else if (ctx == null) {
            return 0;
        } else {
            try {
                // An Activity supplies its own WindowManager; any other context is asked for the
                // "window" system service, and a failed cast or lookup is caught below.
                WindowManager w = ctx instanceof Activity ? ((Activity) ctx).getWindowManager() : (WindowManager) ctx.getSystemService("window");
                if (w == null || w.getDefaultDisplay() == null) {
                    return 0;
                }
                // Returns the default display's width in pixels through the older Display.getWidth
                // call. A missing manager or display gives 0.
                return w.getDefaultDisplay().getWidth();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Callback for the bitmap form of load. onLoadFinish runs from Glide's onResourceReady only
     * after a successful decode, and never on failure.
     */
    public interface GlideHandler {
        void onLoadFinish(Bitmap bitmap);
    }
}
