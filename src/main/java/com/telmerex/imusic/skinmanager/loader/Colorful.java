package com.telmerex.imusic.skinmanager.loader;

import android.graphics.Color;

/**
 * Holds the app's theme colours. The theme delegate answers the primary colour (with its darker
 * shade for gradients) and the accent colour; SkinManager uses them in place of the colorPrimary
 * and colorAccent resources while no skin package is active.
 */
public class Colorful {

    private static ThemeDelegate delegate;

    private Colorful() {
    }

    public static ThemeDelegate getThemeDelegate() {
        if (delegate == null) {
            delegate = new ThemeDelegate(ThemeColor.RED, ThemeColor.RED);
        }
        return delegate;
    }

    /**
     * A theme colour: getColorRes gives the colour itself as ARGB, getDarkColorRes its darker
     * shade.
     */
    public enum ThemeColor {
        RED(Color.rgb(255, 64, 102), Color.rgb(255, 41, 104)),
        BLUE(Color.rgb(33, 150, 243), Color.rgb(25, 118, 210)),
        GREEN(Color.rgb(76, 175, 80), Color.rgb(56, 142, 60)),
        ORANGE(Color.rgb(255, 152, 0), Color.rgb(245, 124, 0));

        private final int colorRes;
        private final int darkColorRes;

        ThemeColor(int colorRes, int darkColorRes) {
            this.colorRes = colorRes;
            this.darkColorRes = darkColorRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public int getDarkColorRes() {
            return darkColorRes;
        }
    }

    public static class ThemeDelegate {
        private final ThemeColor primaryColor;
        private final ThemeColor accentColor;

        ThemeDelegate(ThemeColor primaryColor, ThemeColor accentColor) {
            this.primaryColor = primaryColor;
            this.accentColor = accentColor;
        }

        public ThemeColor getPrimaryColor() {
            return primaryColor;
        }

        public ThemeColor getAccentColor() {
            return accentColor;
        }
    }
}
