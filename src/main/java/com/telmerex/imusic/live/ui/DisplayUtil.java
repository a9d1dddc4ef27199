/*
 * Converts dp and sp sizes to pixels through TypedValue.applyDimension, and sets a view's
 * background while keeping its padding. Each conversion has two forms: one takes the caller's
 * Resources, the other reads Resources.getSystem() and so needs no Context. Every public method
 * first asks PatchProxy whether a replacement is registered in changeQuickRedirect. If one is, it
 * returns that dispatched result instead of running its own body.
 */
package com.telmerex.imusic.live.ui;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 用于转换各单位
 */

public class DisplayUtil {
    /**
     * Consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** dp转化成px */
    public static float dpToPx(Resources resources, float dp) {
        // dp is boxed as a Float so it fits the dispatcher's Object array, and the dispatched
        // result is unboxed back to float.
        if (PatchProxy.isSupport(new Object[]{resources, new Float(dp)}, null, changeQuickRedirect, true, 9537, new Class[]{Resources.class, float.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{resources, new Float(dp)}, null, changeQuickRedirect, true, 9537, new Class[]{Resources.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        // With COMPLEX_UNIT_DIP, px = dp × density; 16 dp at density 2.0 gives
        // 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** sp转化成px */
    public static float spToPx(Resources resources, float sp) {
        if (PatchProxy.isSupport(new Object[]{resources, new Float(sp)}, null, changeQuickRedirect, true, 9538, new Class[]{Resources.class, float.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{resources, new Float(sp)}, null, changeQuickRedirect, true, 9538, new Class[]{Resources.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        // COMPLEX_UNIT_SP is scaled by scaledDensity, which follows the user's font size;
        // 14 sp at 3.0 gives 42 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /** sp转化成px */
    public static float spToPx(float sp) {
        if (PatchProxy.isSupport(new Object[]{new Float(sp)}, null, changeQuickRedirect, true, 9539, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(sp)}, null, changeQuickRedirect, true, 9539, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        // Resources.getSystem() carries the system display metrics, not the app's own
        // configuration, so this can differ from spToPx(Resources, float) when the app's Resources
        // are configured differently.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /** dp转化成px */
    public static float dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, 9540, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, 9540, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        // Same formula as the dp overload above but with system metrics: 10 dp at density 1.5
        // yields 15 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 对setBackgroundResource()方法进行补充，使其在设置背景后不会消除原有的内边距
     */
    public static void setBackgroundKeepPadding(View view, int resouceId) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(resouceId)}, null, changeQuickRedirect, true, 9541, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(resouceId)}, null, changeQuickRedirect, true, 9541, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // setBackgroundResource can replace the padding with the new drawable's own padding, so
        // all four sides are read first and written back afterwards.
        int bottom = view.getPaddingBottom();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int left = view.getPaddingLeft();
        view.setBackgroundResource(resouceId);
        view.setPadding(left, top, right, bottom);
    }
}
