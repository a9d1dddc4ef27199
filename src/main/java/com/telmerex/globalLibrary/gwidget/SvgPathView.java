/*
 * Reads an icon's path data, colour and gravity from layout attributes into protected fields that
 * subclasses draw with. When the view is built from code or an attribute is absent, the defaults
 * stay: no icon, solid black and centre gravity.
 */
package com.telmerex.globalLibrary.gwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.fenberen.common.R;

/**
 * Base of the views that draw SVG path icons. Reads the attributes icon (path data), iconColor
 * and iconGravity (8 centre, 4 far edge, 0 start).
 */
public class SvgPathView extends View {
    public static final int GRAVITY_START = 0;
    public static final int GRAVITY_END = 4;
    public static final int GRAVITY_CENTER = 8;

    protected String icon;
    protected ColorStateList iconColor = ColorStateList.valueOf(Color.BLACK);
    protected int mGravity = GRAVITY_CENTER;

    public SvgPathView(Context context) {
        super(context);
    }

    public SvgPathView(Context context, AttributeSet attrs) {
        // The two-argument constructor delegates with defStyleAttr 0 so attributes are read in one
        // place only; the one-argument constructor reads none.
        this(context, attrs, 0);
    }

    public SvgPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.svgPathView, defStyleAttr, 0);
            icon = array.getString(R.styleable.svgPathView_icon);
            ColorStateList color = array.getColorStateList(R.styleable.svgPathView_iconColor);
            // getColorStateList gives null when iconColor is not set, and the black default is
            // kept.
            if (color != null) {
                iconColor = color;
            }
            mGravity = array.getInt(R.styleable.svgPathView_iconGravity, GRAVITY_CENTER);
            array.recycle();
        }
    }
}
