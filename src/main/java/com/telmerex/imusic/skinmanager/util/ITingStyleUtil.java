/*
 * Applies theme and skin styling to existing views: title bars, player tag text, tab strips and
 * the shared search bar. Each method reads theme colors through Colorful and skin resources
 * through SkinManager when it is called, so a view styled before a theme or skin change keeps its
 * old look until the method runs again. A null context or view makes any of these methods do
 * nothing. Every call is first offered to PatchProxy, which may run a patch in place of the body.
 */
package com.telmerex.imusic.skinmanager.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ITingStyleUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ITingStyleUtil() {
    }

    /**
     * On KitKat and later, pads the bar down by the status bar height. If isNeedSetBg, it picks a
     * background in priority order. A downloaded skin's title bar image comes first, with a
     * smaller variant below KitKat. Next is the night skin's flat title bar color. Last is a
     * left-to-right gradient from the theme primary to its dark variant.
     */
    public static void setTitleBarStyle(Context context, View titleBarLayout, boolean isNeedSetBg) {
        if (!PatchProxy.isSupport(new Object[]{context, titleBarLayout, new Byte(isNeedSetBg ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 11988, new Class[]{Context.class, View.class, Boolean.TYPE}, Void.TYPE)) {
            if(titleBarLayout != null && context != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusBarHeight = AppUtils.getStatusBarHeight(context);
                    // Sets all four paddings, so any left, right or bottom padding from the layout
                    // becomes 0.
                    titleBarLayout.setPadding(0, statusBarHeight, 0, 0);
                }

                if(isNeedSetBg) {
                    if(SkinConfig.isDownloadSkin(context)) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            titleBarLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.main_titlebar_bg));
                        } else {
                            titleBarLayout.setBackgroundDrawable(com.telmerex.imusic.skinmanager.loader.SkinManager.getInstance().getDrawable(R.drawable.main_titlebar_bg_small));
                        }
                    } else if(SkinManager.getInstance().isNightNodeSkin()) {
                        titleBarLayout.setBackgroundColor(com.telmerex.imusic.skinmanager.loader.SkinManager.getInstance().getColor(R.color.iting_v2_title_bar_color));
                    } else {
                        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes()});
                        titleBarLayout.setBackgroundDrawable(drawable);
                    }
                }

            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, titleBarLayout, new Byte(isNeedSetBg ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 11988, new Class[]{Context.class, View.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Same as the three-argument form with isNeedSetBg true, so the background is also set.
     */
    public static void setTitleBarStyle(Context context, View titleBarLayout) {
        if(PatchProxy.isSupport(new Object[]{context, titleBarLayout}, (Object)null, changeQuickRedirect, true, 11989, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, titleBarLayout}, (Object)null, changeQuickRedirect, true, 11989, new Class[]{Context.class, View.class}, Void.TYPE);
        } else {
            setTitleBarStyle(context, titleBarLayout, true);
        }
    }

    /**
     * Night players get the white color resource. Others get near-white text at alpha 138 of 255,
     * about 54% opacity.
     */
    public static void setPlayerTagTextViewStyle(Context context, TextView view, boolean isNightPlayer) {
        if(!PatchProxy.isSupport(new Object[]{context, view, new Byte(isNightPlayer ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 11990, new Class[]{Context.class, TextView.class, Boolean.TYPE}, Void.TYPE)) {
            if(context != null && view != null) {
                if(isNightPlayer) {
                    view.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    view.setTextColor(Color.argb(138, 254, 254, 254));
                }

            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, view, new Byte(isNightPlayer ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 11990, new Class[]{Context.class, TextView.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Stretches tabs across the strip and clears the divider color. Underline height, indicator
     * height and text size come from 1, 2 and 14 through TypedValue.applyDimension and the
     * context's display metrics, truncated to int. Colors depend on which app the context belongs
     * to. Both variants use the theme primary for the indicator and selected text, and the IMusic
     * one also makes the strip background transparent. If neither app check matches, no colors are
     * set. The tab background and subtext settings after the branch apply either way.
     */
    public static void setPagerSlidingTabStripStype(Context context, PagerSlidingTabStrip pagerSlidingTabStrip) {
        if(!PatchProxy.isSupport(new Object[]{context, pagerSlidingTabStrip}, (Object)null, changeQuickRedirect, true, 11991, new Class[]{Context.class, PagerSlidingTabStrip.class}, Void.TYPE)) {
            if(context != null && pagerSlidingTabStrip != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                pagerSlidingTabStrip.setShouldExpand(true);
                pagerSlidingTabStrip.setDividerColor(0);
                pagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(1, 1.0F, dm));
                pagerSlidingTabStrip.setIndicatorHeight((int)TypedValue.applyDimension(1, 2.0F, dm));
                pagerSlidingTabStrip.setTextSize((int)TypedValue.applyDimension(2, 14.0F, dm));
                if(AppUtil.isITingApp(context)) {
                    pagerSlidingTabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    pagerSlidingTabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
                    pagerSlidingTabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else if(AppUtil.isIMusicApp(context)) {
                    pagerSlidingTabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
                    pagerSlidingTabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    pagerSlidingTabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                    pagerSlidingTabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                }

                pagerSlidingTabStrip.setTabBackground(0);
                pagerSlidingTabStrip.setTabSubtextColor(-6710887, 14);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, pagerSlidingTabStrip}, (Object)null, changeQuickRedirect, true, 11991, new Class[]{Context.class, PagerSlidingTabStrip.class}, Void.TYPE);
        }
    }

    /**
     * Looks up three children by id and styles each only if it is found and has the expected type,
     * so a layout lacking any of them is skipped without error. The container gets
     * ITingDrawableFactory.createSearchBarBgDrawable, the edit text a hint color, and the search
     * label the theme primary text color.
     */
    public static void setCommonSearchBarStyle(Context context, View view) {
        if(!PatchProxy.isSupport(new Object[]{context, view}, (Object)null, changeQuickRedirect, true, 11992, new Class[]{Context.class, View.class}, Void.TYPE)) {
            if(view != null && context != null) {
                View searchBarContainerView = view.findViewById(R.id.common_search_bar_edittext_container_layout);
                if(searchBarContainerView != null && searchBarContainerView instanceof LinearLayout) {
                    ((LinearLayout)searchBarContainerView).setBackgroundDrawable(ITingDrawableFactory.createSearchBarBgDrawable());
                }

                View editText = view.findViewById(R.id.common_search_bar_edittext);
                if(editText != null && editText instanceof EditText) {
                    EditText et = (EditText)editText;
                    // Night skin hints use white at alpha 51 of 255 (20%). Otherwise they use the
                    // skin's light gray resource, the same one the drawable factory uses for its
                    // gray.
                    if(SkinManager.getInstance().isNightNodeSkin()) {
                        et.setHintTextColor(Color.argb(51, 255, 255, 255));
                    } else {
                        et.setHintTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
                    }
                }

                View searchButton = view.findViewById(R.id.common_search_bar_search_textview);
                if(searchButton != null && searchButton instanceof TextView) {
                    ((TextView)searchButton).setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                }

            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, view}, (Object)null, changeQuickRedirect, true, 11992, new Class[]{Context.class, View.class}, Void.TYPE);
        }
    }
}
