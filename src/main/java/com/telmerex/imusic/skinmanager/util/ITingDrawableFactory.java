/*
 * Builds rounded GradientDrawable shapes for the ITing screens: outlined frames, filled bars, a
 * left-to-right gradient, a layered horizontal progress bar, a circle and a search-bar background.
 * createDrawable maps an int style code to a private radius builder, which hands a corner radius
 * and color to createStrokeDrawable or createRoundedDrawable; dpToPx converts radii and stroke
 * widths to pixels. The static nightMode flag is written by createDrawable before any builder runs
 * and is read by dpToPx and the color getters, so those helpers depend on that call order. Every
 * method first asks PatchProxy whether a patch handles it and, if so, returns the patched result
 * instead of running its own body.
 */
package com.telmerex.imusic.skinmanager.util;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.ViewUtil;
import com.fenberen.ProtocolApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.test.R;

/**
 * 功能说明：用来获取ITing中用到的drawable样式
 */

public class ITingDrawableFactory {
	/**
	 * Style codes for createDrawable. Its switch matches the same values as literals 1 to 11, so
	 * changing a constant here does not change which builder that code selects.
	 */
	public static final int ITING_DRAWABLE_STYLE_RADIUS_12_FRAME_HIGHT_LIGHT = 1;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_12_FRAME_LOW_LIGTH = 2;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_4_FRAME_HIGHT_LIGHT = 3;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_4_FRAME_LOW_LIGTH = 4;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_17_FRAME_HIGHE_LIGHT = 5;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_17_FRAME_LOW_LIGHT = 6;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_18_FRAME_HIGHE_LIGHT = 7;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_18_FRAME_LOW_LIGHT = 8;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_18_FILLING_GRADIENT = 9;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_18_FILLING_HIGHT_LIGHT = 10;
	public static final int ITING_DRAWABLE_STYLE_RADIUS_18_FILLING_LOW_LIGHT = 11;
	/**
	 * Redirect passed to every PatchProxy.isSupport check in this class; each method passes its
	 * own distinct integer with it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	// When set, fixed colors and a fixed 2x density are used instead of the theme and the device density
	private static boolean nightMode = false;

    /**
     * Returns a new drawable for style codes 1 to 11, or null for any other code. The night flag
     * is stored before the switch and stays set after the call returns.
     */
    public static android.graphics.drawable.Drawable createDrawable(int style, boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style), new Byte(isNightMode ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17475, new Class[]{Integer.TYPE, Boolean.TYPE}, Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[]{new Integer(style), new Byte(isNightMode ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17475, new Class[]{Integer.TYPE, Boolean.TYPE}, Drawable.class);
        } else {
            // Must come first, because the builders see the flag only through dpToPx and the color
            // getters. createDIYHorizontalProgressBarDrawable also uses dpToPx, so it is sized by
            // whatever the last createDrawable call left here.
            nightMode = isNightMode;
            Drawable drawable = null;
            switch(style) {
                case 1:
                    drawable = createRadius12FrameDrawable(true);
                    break;
                case 2:
                    drawable = createRadius12FrameDrawable(false);
                    break;
                case 3:
                    drawable = createRadius4FrameDrawable(true);
                    break;
                case 4:
                    drawable = createRadius4FrameDrawable(false);
                    break;
                case 5:
                    drawable = createRadius17FrameDrawable(true);
                    break;
                case 6:
                    drawable = createRadius17FrameDrawable(false);
                    break;
                case 7:
                    drawable = createRadius18FrameDrawable(true);
                    break;
                case 8:
                    drawable = createRadius18FrameDrawable(false);
                    break;
                case 9:
                    drawable = createRadius18GradientDrawable();
                    break;
                case 10:
                    drawable = createRadius18FillingDrawable(true);
                    break;
                case 11:
                    drawable = createRadius18FillingDrawable(false);
                    break;
                default:
                    // An unknown style leaves drawable null and clears the flag.
                    nightMode = false;
            }

            return (Drawable)drawable;
        }
    }

    /**
     * Outline-only frame with a 12dp corner and a 0.3dp stroke, drawn at alpha 204 of 255 (80%).
     * Highlighted frames take the primary color, others the gray. In night mode the stroke is
     * (int)(0.3*2+0.5) = 1 px and the corner (int)(12*2+0.5) = 24 px.
     */
    private static android.graphics.drawable.Drawable createRadius12FrameDrawable(boolean isHighLight) {
        return (Drawable)(PatchProxy.isSupport(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17476, new Class[]{Boolean.TYPE}, Drawable.class) ? (Drawable)PatchProxy.accessDispatch(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17476, new Class[]{Boolean.TYPE}, Drawable.class) : (isHighLight ? createStrokeDrawable(dpToPx(0.3F), 12.0F, getPrimaryColor2(), 204) : createStrokeDrawable(dpToPx(0.3F), 12.0F, getGrayColor(), 204)));
    }

    /**
     * Same frame with a 4dp corner, which is 8 px in night mode.
     */
    private static android.graphics.drawable.Drawable createRadius4FrameDrawable(boolean isHighLight) {
        return (Drawable)(PatchProxy.isSupport(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17477, new Class[]{Boolean.TYPE}, Drawable.class) ? (Drawable)PatchProxy.accessDispatch(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17477, new Class[]{Boolean.TYPE}, Drawable.class) : (isHighLight ? createStrokeDrawable(dpToPx(0.3F), 4.0F, getPrimaryColor2(), 204) : createStrokeDrawable(dpToPx(0.3F), 4.0F, getGrayColor(), 204)));
    }

    /**
     * Same frame with a 16.7dp corner. dpToPx truncates to int, so night mode gives
     * (int)(16.7*2+0.5) = 33 px, against 36 px for the 18dp frame.
     */
    private static android.graphics.drawable.Drawable createRadius17FrameDrawable(boolean isHighLight) {
        return (Drawable)(PatchProxy.isSupport(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17478, new Class[]{Boolean.TYPE}, Drawable.class) ? (Drawable)PatchProxy.accessDispatch(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17478, new Class[]{Boolean.TYPE}, Drawable.class) : (isHighLight ? createStrokeDrawable(dpToPx(0.3F), 16.7F, getPrimaryColor2(), 204) : createStrokeDrawable(dpToPx(0.3F), 16.7F, getGrayColor(), 204)));
    }

    private static android.graphics.drawable.Drawable createRadius18FrameDrawable(boolean isHighLight) {
        return (Drawable)(PatchProxy.isSupport(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17479, new Class[]{Boolean.TYPE}, Drawable.class) ? (Drawable)PatchProxy.accessDispatch(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17479, new Class[]{Boolean.TYPE}, Drawable.class) : (isHighLight ? createStrokeDrawable(dpToPx(0.3F), 18.0F, getPrimaryColor2(), 204) : createStrokeDrawable(dpToPx(0.3F), 18.0F, getGrayColor(), 204)));
    }

    /**
     * Bar filled with a gradient from getGradientStartColor to getGradientEndColor and an 18dp
     * corner, with no stroke and no alpha change.
     */
    private static android.graphics.drawable.Drawable createRadius18GradientDrawable() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 17480, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 17480, new Class[0], Drawable.class);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getGradientStartColor(), getGradientEndColor()});
            gradientDrawable.setCornerRadius((float)dpToPx(18.0F));
            return gradientDrawable;
        }
    }

    /**
     * Solid fill with an 18dp corner: primary color when highlighted, gray otherwise, at full
     * opacity because createRoundedDrawable sets no alpha.
     */
    private static android.graphics.drawable.Drawable createRadius18FillingDrawable(boolean isHighLight) {
        return (Drawable)(PatchProxy.isSupport(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17481, new Class[]{Boolean.TYPE}, Drawable.class) ? (Drawable)PatchProxy.accessDispatch(new Object[]{new Byte(isHighLight ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 17481, new Class[]{Boolean.TYPE}, Drawable.class) : (isHighLight ? createRoundedDrawable(18.0F, getPrimaryColor2()) : createRoundedDrawable(18.0F, getGrayColor())));
    }

    /**
     * radius is given in dp and converted here, while color must already be a resolved ARGB int.
     */
    private static GradientDrawable createRoundedDrawable(float radius, @ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius), new Integer(color)}, (Object)null, changeQuickRedirect, true, 17482, new Class[]{Float.TYPE, Integer.TYPE}, GradientDrawable.class)) {
            return (GradientDrawable)PatchProxy.accessDispatch(new Object[]{new Float(radius), new Integer(color)}, (Object)null, changeQuickRedirect, true, 17482, new Class[]{Float.TYPE, Integer.TYPE}, GradientDrawable.class);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius((float) dpToPx(radius));
            gradientDrawable.setColor(color);
            return gradientDrawable;
        }
    }

    /**
     * Outline with a transparent interior. Unlike radius, strokeWidth must already be in pixels,
     * which is why callers wrap it in dpToPx. The alpha of 0 to 255 applies to the whole drawable,
     * stroke included.
     */
    private static GradientDrawable createStrokeDrawable(int strokeWidth, float radius, @ColorInt int color, @IntRange(from = 0L, to = 255L) int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strokeWidth), new Float(radius), new Integer(color), new Integer(alpha)}, (Object)null, changeQuickRedirect, true, 17483, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class)) {
            return (GradientDrawable)PatchProxy.accessDispatch(new Object[]{new Integer(strokeWidth), new Float(radius), new Integer(color), new Integer(alpha)}, (Object)null, changeQuickRedirect, true, 17483, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius((float) dpToPx(radius));
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setStroke(strokeWidth, color);
            gradientDrawable.setAlpha(alpha);
            return gradientDrawable;
        }
    }

    /**
     * In night mode this assumes 2x density and rounds to nearest, so 0.3dp gives 1 and 18dp gives
     * 36. Otherwise it uses ViewUtil.dip2px with the application instance and returns 0 when there
     * is none, which makes strokes and corners 0.
     */
    private static int dpToPx(float dp) {
        return PatchProxy.isSupport(new Object[]{new Float(dp)}, (Object)null, changeQuickRedirect, true, 17484, new Class[]{Float.TYPE}, Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[]{new Float(dp)}, (Object)null, changeQuickRedirect, true, 17484, new Class[]{Float.TYPE}, Integer.TYPE)).intValue() : (nightMode ? (int)(dp * 2.0F + 0.5D) : (ProtocolApplication.getInstance() != null ? ViewUtil.dip2px(ProtocolApplication.getInstance(), dp) : 0));
    }

    /**
     * Fixed RGB value in night mode, else the current theme's primary color. getGradientStartColor
     * returns the same values.
     */
    private static int getPrimaryColor2() {
        return PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 17485, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 17485, new Class[0], Integer.TYPE)).intValue() : (nightMode ? Color.rgb(255, 43, 102) : Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
    }

    /**
     * Fixed RGB value in night mode, else the skin's v6_light_gray_color resource, so it follows
     * the loaded skin.
     */
    private static int getGrayColor() {
        return PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 17486, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 17486, new Class[0], Integer.TYPE)).intValue() : (nightMode ? Color.rgb(153, 153, 153) : SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
    }

    private static int getGradientStartColor() {
        return PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 17488, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 17488, new Class[0], Integer.TYPE)).intValue() : (nightMode ? Color.rgb(255, 43, 102) : Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
    }

    /**
     * In night mode this is a fixed RGB value slightly off the start color. Otherwise it is the
     * theme's dark primary variant, so the gradient runs from primary to dark primary.
     */
    private static int getGradientEndColor() {
        return PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 17489, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 17489, new Class[0], Integer.TYPE)).intValue() : (nightMode ? Color.rgb(255, 41, 104) : Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes());
    }

    /**
     * Layer 0 is a rounded track in a fixed color. Layer 1 is a rounded fill wrapped in a
     * ClipDrawable whose level decides how much of it shows. The fill is solid because both of its
     * gradient stops are the theme primary. The ids set on the two layers let a progress view find
     * each layer. Corners are 20dp through dpToPx and so follow the last nightMode. Any exception
     * is printed and null is returned, so callers must accept null.
     */
    public static android.graphics.drawable.Drawable createDIYHorizontalProgressBarDrawable() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 17490, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 17490, new Class[0], Drawable.class);
        } else {
            try {
                GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), Colorful.getThemeDelegate().getPrimaryColor().getColorRes()});
                progressDrawable.setCornerRadius((float)dpToPx(20.0F));
                progressDrawable.setShape(0);
                ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, 3, 1);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-1841944, -1841944});
                gradientDrawable.setCornerRadius((float)dpToPx(20.0F));
                gradientDrawable.setShape(0);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, clipDrawable});
                layerDrawable.setId(0, 16908288);
                layerDrawable.setId(1, 16908301);
                return layerDrawable;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Oval filled with the given ARGB color, with no stroke or fixed size, so its bounds come from
     * where it is drawn.
     */
    public static android.graphics.drawable.Drawable createCircleDrawable(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, (Object) null, changeQuickRedirect, true, 17491, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, (Object) null, changeQuickRedirect, true, 17491, new Class[]{Integer.TYPE}, Drawable.class);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(1);
            drawable.setColor(color);
            return drawable;
        }
    }

    /**
     * Uses a 2dp corner through ViewUtil.dip2px directly, so unlike the builders above it ignores
     * nightMode. Under a night skin the fill is black at alpha 26 of 255 (about 10%), letting the
     * background show through; otherwise it is an opaque fixed RGB color.
     */
    public static Drawable createSearchBarBgDrawable() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 17492, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 17492, new Class[0], Drawable.class);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius((float) ViewUtil.dip2px(ProtocolApplication.getInstance(), 2));
            if (SkinManager.getInstance().isNightNodeSkin()) {
                gradientDrawable.setColor(Color.argb(26, 0, 0, 0));
                return gradientDrawable;
            } else {
                gradientDrawable.setColor(Color.rgb(245, 245, 245));
                return gradientDrawable;
            }
        }
    }
}
