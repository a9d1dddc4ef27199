/*
 * Static helpers convert between dp, sp and pixel sizes, read dimension resources, measure text
 * drawn with a Paint, and build state-dependent colour lists and drawables. Every method first
 * asks PatchProxy.isSupport, passing the shared changeQuickRedirect field; when that returns true,
 * the method returns the accessDispatch result and skips its own body. Most helpers that take a
 * Context fall back to ProtocolApplication.getInstance() when it is null, and return a neutral
 * value (the input unchanged, or 0) if that is null as well. getStringWidth builds on
 * getCharacterWidth, and the Context overload of newSelector resolves resource ids and then
 * delegates to the Drawable overload.
 */
package com.telmerex.imusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenberen.ProtocolApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtil {
    /**
     * Shared by every method below as the argument to PatchProxy.isSupport and accessDispatch;
     * while it lets isSupport return true, the method bodies in this class do not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scales by display density and rounds half up with the +0.5f. For example, density 2.75 and 3
     * dp give 8.25 + 0.5 = 8.75, which truncates to 8. The int cast truncates toward zero, so -1
     * dp at density 2 gives -1.5, which becomes -1 rather than -2.
     */
    public static int dip2px(Context c, int dipValue) {
        if (PatchProxy.isSupport(new Object[]{c, new Integer(dipValue)}, null, changeQuickRedirect, true, 17612, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{c, new Integer(dipValue)}, null, changeQuickRedirect, true, 17612, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (c == null) {
            c = ProtocolApplication.getInstance();
        }
        if (c == null) {
            return dipValue;
        }
        int dp2px = (int) ((c.getResources().getDisplayMetrics().density * dipValue) + 0.5f);
        // A positive dp value never maps to 0 px: a zero result is raised to 1 so a requested size
        // cannot vanish. Zero and negative inputs keep the computed value.
        if (dp2px != 0 || dipValue <= 0) {
            return dp2px;
        }
        return 1;
    }

    /**
     * Float version of the same conversion. For example, 0.5 dp at density 0.75 gives 0.375 + 0.5
     * = 0.875, which truncates to 0, and the check below then turns that into 1.
     */
    public static int dip2px(Context c, float dipValue) {
        if (PatchProxy.isSupport(new Object[]{c, new Float(dipValue)}, null, changeQuickRedirect, true, 17613, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{c, new Float(dipValue)}, null, changeQuickRedirect, true, 17613, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        int i = 1;
        if (c == null) {
            c = ProtocolApplication.getInstance();
        }
        if (c == null) {
            return (int) dipValue;
        }
        int dp2px = (int) ((c.getResources().getDisplayMetrics().density * dipValue) + 0.5f);
        // A zero result stays 0 when dipValue is zero or negative and becomes 1 when dipValue is
        // positive. Any nonzero result is returned untouched.
        if (dp2px == 0) {
            if (!(dipValue > 0.0f)) {
                i = dp2px;
            }
            dp2px = i;
        }
        return dp2px;
    }

    /**
     * Divides by density and rounds half up. For example, 100 px at density 3 gives 33.33 + 0.5,
     * which truncates to 33. With no Context available, the pixel value is returned truncated but
     * otherwise unconverted.
     */
    public static int px2dip(Context c, float pxValue) {
        if (PatchProxy.isSupport(new Object[]{c, new Float(pxValue)}, null, changeQuickRedirect, true, 17614, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{c, new Float(pxValue)}, null, changeQuickRedirect, true, 17614, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        if (c == null) {
            c = ProtocolApplication.getInstance();
        }
        if (c == null) {
            return (int) pxValue;
        }
        return (int) ((pxValue / c.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Uses scaledDensity rather than density, so the user's font-size setting affects the result.
     * For example, 14 at scaledDensity 3.3 gives 46.2 + 0.5, which truncates to 46.
     */
    public static int sp2px(Context c, int pxValue) {
        if (PatchProxy.isSupport(new Object[]{c, new Integer(pxValue)}, null, changeQuickRedirect, true, 17615, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{c, new Integer(pxValue)}, null, changeQuickRedirect, true, 17615, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (c == null) {
            c = ProtocolApplication.getInstance();
        }
        if (c == null) {
            return pxValue;
        }
        return (int) ((((float) pxValue) * c.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int sp2px(Context c, float pxValue) {
        if (PatchProxy.isSupport(new Object[]{c, new Float(pxValue)}, null, changeQuickRedirect, true, 17616, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{c, new Float(pxValue)}, null, changeQuickRedirect, true, 17616, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        if (c == null) {
            c = ProtocolApplication.getInstance();
        }
        if (c == null) {
            return (int) pxValue;
        }
        return (int) ((c.getResources().getDisplayMetrics().scaledDensity * pxValue) + 0.5f);
    }

    /**
     * Returns 0 for a negative id or when no Context or Resources can be found. Unlike
     * dimenId2Value, any exception thrown by getDimensionPixelSize is not caught here.
     */
    public static int dimenId2Px(Context context, int dimenId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(dimenId)}, null, changeQuickRedirect, true, 17617, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(dimenId)}, null, changeQuickRedirect, true, 17617, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        Context resolvedContext;
        if (context == null) {
            resolvedContext = ProtocolApplication.getInstance();
        } else {
            resolvedContext = context;
        }
        return (resolvedContext == null || resolvedContext.getResources() == null || dimenId < 0) ? 0 : resolvedContext.getResources().getDimensionPixelSize(dimenId);
    }

    public static float dimenId2Value(Context context, int dimenId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(dimenId)}, null, changeQuickRedirect, true, 17618, new Class[]{Context.class, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context, new Integer(dimenId)}, null, changeQuickRedirect, true, 17618, new Class[]{Context.class, Integer.TYPE}, Float.TYPE)).floatValue();
        }
        if (context == null) {
            context = ProtocolApplication.getInstance();
        }
        if (context == null || context.getResources() == null || dimenId < 0) {
            return 0.0f;
        }
        try {
            TypedValue typedValue = new TypedValue();
            // Passing true resolves references, so the TypedValue holds the final value. getFloat
            // then reads its data as a float, and any failure is printed and mapped to 0.
            context.getResources().getValue(dimenId, typedValue, true);
            return typedValue.getFloat();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    /**
     * Only views whose layout params are MarginLayoutParams are changed. With any other params
     * type, or with no params at all, the call does nothing.
     */
    public static void setMargin(View view, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, null, changeQuickRedirect, true, 17619, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, null, changeQuickRedirect, true, 17619, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (view.getLayoutParams() != null && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        }
    }

    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17620, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17620, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        Context resolvedContext;
        if (context == null) {
            resolvedContext = ProtocolApplication.getInstance();
        } else {
            resolvedContext = context;
        }
        if (resolvedContext == null) {
            return 0;
        }
        try {
            WindowManager windowManager;
            // An Activity supplies its own WindowManager. Any other Context asks for the "window"
            // system service.
            if (resolvedContext instanceof Activity) {
                windowManager = ((Activity) resolvedContext).getWindowManager();
            } else {
                windowManager = (WindowManager) resolvedContext.getSystemService("window");
            }
            if (!(windowManager == null || windowManager.getDefaultDisplay() == null)) {
                return windowManager.getDefaultDisplay().getWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no Context, no WindowManager or display, or an exception occurred.
        // A caller cannot tell these cases apart from the returned 0.
        return 0;
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int selected, int focused, int unable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(normal), new Integer(pressed), new Integer(selected), new Integer(focused), new Integer(unable)}, null, changeQuickRedirect, true, 17621, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(normal), new Integer(pressed), new Integer(selected), new Integer(focused), new Integer(unable)}, null, changeQuickRedirect, true, 17621, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, ColorStateList.class);
        }
        // Each colour pairs with the state set at the same index in the array below, and the first
        // set that matches the view's current states wins. focused appears twice, once combined
        // with another state and once alone. normal also appears twice, as the fourth set and as
        // the final empty set, which matches any state and acts as the fallback.
        int[] colors = new int[]{pressed, selected, focused, normal, focused, unable, normal};
        return new ColorStateList(new int[][]{new int[]{16842919, 16842910}, new int[]{16842913, 16842910}, new int[]{16842910, 16842908}, new int[]{16842910}, new int[]{16842908}, new int[]{16842909}, new int[0]}, colors);
    }

    public static StateListDrawable newSelector(Context context, int idNormal, int idPressed, int idFocused, int idUnable) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(idNormal), new Integer(idPressed), new Integer(idFocused), new Integer(idUnable)}, null, changeQuickRedirect, true, 17622, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{context, new Integer(idNormal), new Integer(idPressed), new Integer(idFocused), new Integer(idUnable)}, null, changeQuickRedirect, true, 17622, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, StateListDrawable.class);
        }
        // An id of -1 means "no drawable" and is passed on as null. The context is not replaced
        // when null here, so a non-null context is needed whenever any id is not -1.
        return newSelector(idNormal == -1 ? null : context.getResources().getDrawable(idNormal), idPressed == -1 ? null : context.getResources().getDrawable(idPressed), idFocused == -1 ? null : context.getResources().getDrawable(idFocused), idUnable != -1 ? context.getResources().getDrawable(idUnable) : null);
    }

    public static StateListDrawable newSelector(Drawable idNormal, Drawable idPressed, Drawable idFocused, Drawable idUnable) {
        if (PatchProxy.isSupport(new Object[]{idNormal, idPressed, idFocused, idUnable}, null, changeQuickRedirect, true, 17623, new Class[]{Drawable.class, Drawable.class, Drawable.class, Drawable.class}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{idNormal, idPressed, idFocused, idUnable}, null, changeQuickRedirect, true, 17623, new Class[]{Drawable.class, Drawable.class, Drawable.class, Drawable.class}, StateListDrawable.class);
        }
        // States are tried in the order they are added, so the more specific two-state sets come
        // before single states. The empty set is added last because it matches everything. Null
        // drawables are added as they are.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{16842919, 16842910}, idPressed);
        sd.addState(new int[]{16842910, 16842908}, idFocused);
        sd.addState(new int[]{16842910}, idNormal);
        sd.addState(new int[]{16842908}, idFocused);
        sd.addState(new int[]{16842909}, idUnable);
        sd.addState(new int[0], idNormal);
        return sd;
    }

    public static float getStringHeight(Paint tmpPaint) {
        if (PatchProxy.isSupport(new Object[]{tmpPaint}, null, changeQuickRedirect, true, 17624, new Class[]{Paint.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{tmpPaint}, null, changeQuickRedirect, true, 17624, new Class[]{Paint.class}, Float.TYPE)).floatValue();
        }
        if (tmpPaint == null) {
            return 0.0f;
        }
        Paint.FontMetrics fontMetrics = tmpPaint.getFontMetrics();
        // top is negative (above the baseline) and bottom is positive, so the difference is the
        // full line extent. For example, top -30 and bottom 8 give 38.
        return fontMetrics.bottom - fontMetrics.top;
    }

    public static float[] getCharacterWidth(Paint tmpPaint, String tmpStr) {
        if (PatchProxy.isSupport(new Object[]{tmpPaint, tmpStr}, null, changeQuickRedirect, true, 17625, new Class[]{Paint.class, String.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{tmpPaint, tmpStr}, null, changeQuickRedirect, true, 17625, new Class[]{Paint.class, String.class}, float[].class);
        } else if (TextUtils.isEmpty(tmpStr) || tmpPaint == null) {
            return null;
        } else {
            // Sized by String.length(), so there is one slot per UTF-16 char rather than per
            // displayed glyph.
            float[] widthArray = new float[tmpStr.length()];
            tmpPaint.getTextWidths(tmpStr, widthArray);
            return widthArray;
        }
    }

    public static float getStringWidth(Paint tmpPaint, String tmpStr) {
        if (PatchProxy.isSupport(new Object[]{tmpPaint, tmpStr}, null, changeQuickRedirect, true, 17626, new Class[]{Paint.class, String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{tmpPaint, tmpStr}, null, changeQuickRedirect, true, 17626, new Class[]{Paint.class, String.class}, Float.TYPE)).floatValue();
        }
        float textWidth = 0.0f;
        float[] tmpFloat = getCharacterWidth(tmpPaint, tmpStr);
        // A null array from getCharacterWidth leaves the width at 0. Otherwise the per-character
        // widths are summed; for example, [5, 6, 7] gives 18.
        if (tmpFloat != null) {
            for (float temp : tmpFloat) {
                textWidth += temp;
            }
        }
        return textWidth;
    }
}
