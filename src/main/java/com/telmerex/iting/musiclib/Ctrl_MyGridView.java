package com.telmerex.iting.musiclib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动视图中的GridView：按全部内容的高度测量，自身不滚动
 */
public class Ctrl_MyGridView extends GridView {

    public Ctrl_MyGridView(Context context) {
        super(context);
    }

    public Ctrl_MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ctrl_MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
