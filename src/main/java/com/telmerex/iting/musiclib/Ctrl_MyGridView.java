/*
 * Adds only the three standard view constructors and passes each one straight to MyGridView, so it
 * can be inflated from XML and otherwise behaves as MyGridView.
 */
package com.telmerex.iting.musiclib;

import android.content.Context;
import android.util.AttributeSet;

import com.telmerex.imusic.view.MyGridView;

/**
 * 放在滚动视图中的GridView，同MyGridView：按全部内容的高度测量，自身不滚动
 */
public class Ctrl_MyGridView extends MyGridView {

    public Ctrl_MyGridView(Context context) {
        super(context);
    }

    public Ctrl_MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ctrl_MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
