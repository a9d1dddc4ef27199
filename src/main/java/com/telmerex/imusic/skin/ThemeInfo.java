package com.telmerex.imusic.skin;

/**
 * One style of a skin file: a view's background, text, image, size and margins. Child elements of
 * a style fill the field of the same name (ThemeXmlParser); colours are long values from "#AARRGGBB"
 * or "0x..." text, 0 meaning unset. A style with a parent starts as a copy of it.
 */
public class ThemeInfo implements Cloneable {
    public String name;
    public String parent;
    public String backgroundImage;
    /** With _normal: the pressed and selected pictures of a state background. */
    public String backgroundImage_normal;
    public String backgroundImage_pressed;
    public String backgroundImage_selected;
    public long backgroundColor;
    public long backgroundColor_normal;
    public long backgroundColor_pressed;
    public long backgroundColor_selected;
    public float textSize;
    public long textColor;
    public long textColor_normal;
    public long textColor_pressed;
    public long textColor_selected;
    public String imageSource;
    public int width;
    public int height;
    public int margin;
    public int margin_left;
    public int margin_top;
    public int margin_right;
    public int margin_bottom;
    public String selector;

    @Override
    public ThemeInfo clone() {
        try {
            return (ThemeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
