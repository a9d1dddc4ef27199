/*
 * A Gallery configured as a left-aligned horizontal strip whose items stay fully opaque and sit 8
 * dp apart. Both constructors end in the two-argument one, which applies these settings.
 */
package com.telmerex.imusic.controller.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Gallery;

/**
 * 横向滑动的图片列表（应用截图）：左对齐、项与项之间留空隙的横向 AdapterView。
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp gap is converted to pixels by screen density, so it is 16 px at density 2.0.
        setSpacing((int) (8 * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.LEFT);
        setUnselectedAlpha(1.0f);
    }
}
