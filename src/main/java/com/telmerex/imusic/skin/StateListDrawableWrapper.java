/*
 * Turns a ThemeInfo's per-state fields into a StateListDrawable of pictures from SkinManager, a
 * StateListDrawable of plain colours, or a ColorStateList of text colours. All three add states in
 * the same order: pressed, then selected and checked, then normal. That order matters because the
 * first matching state wins, and the empty normal set matches every view.
 */
package com.telmerex.imusic.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the state backgrounds and text colours of a skin style from its _normal, _pressed and
 * _selected values; a state the style leaves unset uses the normal one.
 */
public class StateListDrawableWrapper {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] CHECKED = {android.R.attr.state_checked};
    /**
     * An empty state set matches any view state, so it must stay the last one added or it hides
     * the others.
     */
    private static final int[] NORMAL = {};

    private StateListDrawableWrapper() {
    }

    public static Drawable getStateListDrawable(Context context, ThemeInfo themeInfo) {
        SkinManager skin = SkinManager.getInstance();
        StateListDrawable drawable = new StateListDrawable();
        if (themeInfo.backgroundImage_pressed != null) {
            drawable.addState(PRESSED, skin.getBitmapDrawable(context, themeInfo.backgroundImage_pressed));
        }
        if (themeInfo.backgroundImage_selected != null) {
            Drawable selected = skin.getBitmapDrawable(context, themeInfo.backgroundImage_selected);
            drawable.addState(SELECTED, selected);
            drawable.addState(CHECKED, selected);
        }
        drawable.addState(NORMAL, skin.getBitmapDrawable(context, themeInfo.backgroundImage_normal));
        return drawable;
    }

    public static Drawable getBackgroundColorDrawable(ThemeInfo themeInfo) {
        StateListDrawable drawable = new StateListDrawable();
        // Colours are longs parsed from text, so an opaque one such as 0xFFFF0000 is positive, and
        // the cast keeps its low 32 bits as the ARGB int -65536; 0 means unset and skips the
        // state.
        if (themeInfo.backgroundColor_pressed > 0) {
            drawable.addState(PRESSED, new ColorDrawable((int) themeInfo.backgroundColor_pressed));
        }
        if (themeInfo.backgroundColor_selected > 0) {
            drawable.addState(SELECTED, new ColorDrawable((int) themeInfo.backgroundColor_selected));
            drawable.addState(CHECKED, new ColorDrawable((int) themeInfo.backgroundColor_selected));
        }
        // The normal colour goes in even when unset, and 0 then draws as fully transparent.
        drawable.addState(NORMAL, new ColorDrawable((int) themeInfo.backgroundColor_normal));
        return drawable;
    }

    public static ColorStateList getTextColorStateList(ThemeInfo themeInfo) {
        List<int[]> states = new ArrayList<int[]>();
        List<Integer> colors = new ArrayList<Integer>();
        if (themeInfo.textColor_pressed > 0) {
            states.add(PRESSED);
            colors.add((int) themeInfo.textColor_pressed);
        }
        if (themeInfo.textColor_selected > 0) {
            states.add(SELECTED);
            colors.add((int) themeInfo.textColor_selected);
            states.add(CHECKED);
            colors.add((int) themeInfo.textColor_selected);
        }
        states.add(NORMAL);
        colors.add((int) themeInfo.textColor_normal);
        // states and colors are parallel lists; with pressed and selected both set they hold four
        // entries (pressed, selected, checked, normal), and the loop unboxes the colours into the
        // int array ColorStateList needs.
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        return new ColorStateList(states.toArray(new int[0][]), colorArray);
    }
}
